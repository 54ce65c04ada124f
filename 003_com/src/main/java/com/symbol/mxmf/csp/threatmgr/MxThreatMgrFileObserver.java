package com.symbol.mxmf.csp.threatmgr;

import android.content.Context;
import android.content.Intent;
import android.os.FileObserver;
import android.util.Log;

/**
 * Uses FileObserver to monitor a folder and broadcasts an intent
 * for every change of the files in that folder.
 */
public class MxThreatMgrFileObserver extends FileObserver {

	private static final String OBSERVER_INTENT = "com.symbol.mxmf.csp.threatmgr.folderchange";

	private String folder;

	private Context mContext;

	private static final String TAG = "ThreatMgrCSP";


	/**
	 * Constructor 
	 * @param path folder to watch
	 * @param mContext context used to send the broadcast
	 */
	public MxThreatMgrFileObserver(String path, Context mContext) {
		// ALL_EVENTS means every kind of change in the folder produces a broadcast.
		super(path, FileObserver.ALL_EVENTS);
		this.folder = path;
		this.mContext = mContext;
	}

	@Override
	public void finalize() {
		super.finalize();
	}

	@Override
	public void onEvent(int event, String path) {

		Intent folderChange = new Intent(OBSERVER_INTENT);
		// path is relative to the watched folder, so folder must end with a separator to form a
		// full path. setFolderList ensures that.
		folderChange.putExtra("Folder",folder + path);
		folderChange.putExtra("Event", event);
		Log.i(TAG,"Folder Change Detected");
		// Every event is broadcast with no filtering, so bursts of changes give one broadcast
		// each.
		mContext.sendBroadcast(folderChange);


	}

	@Override
	public void startWatching() {
		super.startWatching();
	} 

	@Override
	public void stopWatching() {
		super.stopWatching();
	}

}
