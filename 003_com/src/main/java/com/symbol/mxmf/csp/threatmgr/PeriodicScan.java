/*
 * Keeps the periodic scan and extra-folder settings, loading them from a private app file on
 * construction and writing the whole set back after each change. The enable and set methods work
 * on the static timer, timer task and observer list of MxThreatMgrCSPService, so that state is
 * shared with the service. While scanning is on, a fixed-rate Timer broadcasts a start request to
 * the root detection package. While extra folders are on, each MxThreatMgrFileObserver in the
 * shared list watches one folder. The stored flags decide whether an enable call acts, so they
 * must match the live timer and observers.
 */
package com.symbol.mxmf.csp.threatmgr;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.symbol.osx.threatdetectionservice.IThreatDetectionService;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class PeriodicScan {

	private static final int iMSecPerSec = 1000;
	private static final int iSecPerMinute = 60;

	private IThreatDetectionService mThreatDetectionService;
	private Context mContext;
	private static final String TAG = "PeriodicScan";

	/**
	 * One line, e.g. "true:30:false:/a:/b", holding the scan flag, the interval in minutes, the
	 * folder flag and then one token per folder.
	 */
	private static final String configurationFileName = "threatMgrConfig";

	/*
	 * Scan interval in minutes
	 */
	private  int iScanInterval = 30;
	/*
	 *  True only if the periodic scan is initiated and is enabled
	 */
	private boolean psEnabled = false;
	/*
	 *  True only if the extra folders scanning is enabled
	 */
	private boolean efEnabled = false;
	/*
	 *  Array list storing folder names
	 */
	private ArrayList<String> efFolders;

	/**
	 * Only loads the saved values and starts no timer or observer; if the file is missing or empty
	 * the defaults stay: scanning off, 30 minutes, folders off, none listed.
	 */
	PeriodicScan(IThreatDetectionService threatDetectionService, Context context){

		mThreatDetectionService = threatDetectionService;
		mContext = context;
		efFolders = new ArrayList<String>();
		getThreatMgrConfiguration();
	}

	private void getThreatMgrConfiguration()
	{
		try {
			FileInputStream fis = mContext.openFileInput(configurationFileName);
			BufferedInputStream bis = new BufferedInputStream(fis);
			DataInputStream dis = new DataInputStream(bis);
			// readLine returns null on an empty file, so split throws the NullPointerException
			// caught below.
			String fileLine = dis.readLine();
			String[] token = fileLine.split(":");
			// contains, not equals, so any token that includes "true" turns the flag on.
			if(token[0].contains("true"))
				psEnabled = true;
			else
				psEnabled = false;
			iScanInterval = Integer.valueOf(token[1]);
			if(token[2].contains("true"))
				efEnabled = true;
			else
				efEnabled= false;
			for(int i =3;i<token.length;i++){
				efFolders.add(token[i]);
			}
			dis.close();
			bis.close();
			fis.close();
		} catch (FileNotFoundException e) {
			Log.e(TAG, configurationFileName + " not found");
		} catch (IOException e) {
			Log.e(TAG, "IO Exception reading " + configurationFileName);
		} catch (NullPointerException e) {
			Log.e(TAG, "Empty " + configurationFileName + " file found");
		}
	}

	/**
	 * Rebuilds the line in the order the reader expects and overwrites the file, e.g. scanning on,
	 * interval 15, folders off and ["/a","/b"] give "true:15:false:/a:/b". A failure is only
	 * logged.
	 */
	private void putThreatMgrConfiguration()
	{
		String configuration = "";
		if(psEnabled)
			configuration = configuration+ "true"+":";
		else
			configuration = configuration+ "false"+":";
		configuration = configuration+ Integer.toString(iScanInterval);
		if(efEnabled)
			configuration = configuration + ":" + "true" ;
		else
			configuration = configuration + ":" + "false" ;
		for(int i=0;i<efFolders.size();i++){
			configuration = configuration+ ":" + efFolders.get(i);
		}

		try {
			FileOutputStream fos = mContext.openFileOutput(configurationFileName, Context.MODE_PRIVATE);
			fos.write(configuration.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			Log.e(TAG, "Failed to create " + configurationFileName);			
		} catch (IOException e) {
			Log.e(TAG, "Failed to write " + configurationFileName);
		}
	}

	/**
	 * Replaces the shared timer and task; each run broadcasts ROOT_DETECTION_START to the
	 * rootdetection package only.
	 */
	private void setTheTimer(){
		MxThreatMgrCSPService.timer = new Timer();
		MxThreatMgrCSPService.t = new TimerTask() {
			@Override
			public void run() {
				Intent startFullScan = new Intent();
				startFullScan.setAction("com.symbol.osx.rootdetection.ROOT_DETECTION_START");
				startFullScan.setPackage("com.symbol.osx.rootdetection");
				mContext.sendBroadcast(startFullScan);
			}
		};
		// The delay is multiplied only by 1000 while the period is also multiplied by 60, so with
		// 30 the first broadcast comes after 30 000 ms and the later ones every 1 800 000 ms.
		MxThreatMgrCSPService.timer.scheduleAtFixedRate(MxThreatMgrCSPService.t, iScanInterval * iMSecPerSec , iScanInterval * iSecPerMinute * iMSecPerSec);
	}
	
	/**
	 * Acts only when the flag changes: it starts or stops every shared observer and then saves. A
	 * call with the current state does nothing, and true is always returned.
	 */
	public boolean enableExtraFolders( boolean enableExtraFolders ){

		boolean succeeded = true;

		if ( enableExtraFolders == true ){
			if (efEnabled == false){
				if(MxThreatMgrCSPService.efFoldersObsv.size()>0){
					for (int i=0; i < MxThreatMgrCSPService.efFoldersObsv.size();i++)
						MxThreatMgrCSPService.efFoldersObsv.get(i).startWatching();
				}
				// update the global configuration
				efEnabled = enableExtraFolders;
				putThreatMgrConfiguration();
			}	
		}

		if ( enableExtraFolders == false ){
			if (efEnabled == true){
				if(MxThreatMgrCSPService.efFoldersObsv.size()>0){
					for (int i=0; i < MxThreatMgrCSPService.efFoldersObsv.size();i++)
						MxThreatMgrCSPService.efFoldersObsv.get(i).stopWatching();
				}
				// update the global configuration
				efEnabled = enableExtraFolders;
				putThreatMgrConfiguration();
			}			
		}
		return succeeded;
	}
	
	/**
	 * On a change it either schedules a new timer or cancels the shared one, then saves; true is
	 * always returned.
	 */
	public boolean enablePeriodicScan(boolean enablePeriodicScan){
		boolean succeeded = true;
		
		if (enablePeriodicScan == true){
			if ( psEnabled == false){
				setTheTimer();
				// update the global configuration
				psEnabled = enablePeriodicScan;
				putThreatMgrConfiguration();
			}	
		}

		if ( enablePeriodicScan == false ){
			if( psEnabled == true){
				if(MxThreatMgrCSPService.timer !=null)
					MxThreatMgrCSPService.timer.cancel();
				
				// update the global configuration
				psEnabled = enablePeriodicScan;
				putThreatMgrConfiguration();
			}

		}

		return succeeded;		
	}
	
	/**
	 * e.g. ["/a","/b"] gives "/a,/b"; an empty list gives "".
	 */
	public String getFolderList(){
		String folderList ="";
		if(efFolders.size()>0){
			for (String folder:efFolders){
				folderList =folderList +	folder + ","; 
			}
			folderList=folderList.substring(0, folderList.length() - 1);
		}
		return folderList;
	}
	
	public int getPeriodicScanInterval(){
		return iScanInterval;
	}
	
	public boolean isExtraFoldersEnabled(){
		return efEnabled;
	}
	
	public boolean isPeriodicScanEnabled(){
		return psEnabled;
	}
	
	public boolean setFolderList(String folderList){
		boolean succeeded = true;
		// remove from the end so that no observer is skipped
		for(int i=MxThreatMgrCSPService.efFoldersObsv.size() - 1; i >= 0; i--){
			if(efEnabled)
				MxThreatMgrCSPService.efFoldersObsv.get(i).stopWatching();	
			MxThreatMgrCSPService.efFoldersObsv.remove(i);
		}

		// The regex trims spaces around commas, e.g. "/a , /b/" gives "/a" and "/b/"; an empty
		// string yields one empty name, which is watched as "/".
		efFolders = new ArrayList<String>(Arrays.asList(folderList.split("\\s*,\\s*")));
		for(int i=0; i < efFolders.size(); i++){
			String folderName = efFolders.get(i);
			// The separator is added only to the observer path, because onEvent builds the
			// reported path as folder + path; efFolders keeps the name as given.
			if(!folderName.endsWith(File.separator))
				folderName+=File.separator;
			MxThreatMgrCSPService.efFoldersObsv.add(new MxThreatMgrFileObserver(folderName, mContext));
			// get(i) is the observer just added, because the loop above emptied the list.
			if(efEnabled)
				MxThreatMgrCSPService.efFoldersObsv.get(i).startWatching();	
		}
		putThreatMgrConfiguration();
		return succeeded;		
	}
	
	/**
	 * The interval is in minutes, and an unchanged value does nothing. While scanning is on, the
	 * old timer is cancelled and a new one is scheduled. A zero or negative value reaches
	 * scheduleAtFixedRate, which throws IllegalArgumentException for a non-positive period.
	 */
	public boolean setPeriodicScanInterval(int ScanInterval){
		
		boolean succeeded = true;
		if(iScanInterval != ScanInterval){
			
			// Apply the new scan time
			iScanInterval = ScanInterval;
			if ( psEnabled == true ){
				// cancel the timer only if it exists
				if( MxThreatMgrCSPService.timer != null )
					MxThreatMgrCSPService.timer.cancel();
				setTheTimer();
				
			}
			// update the global configuration
			putThreatMgrConfiguration();
		}
		return succeeded;
	}
}
