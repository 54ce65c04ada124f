/*
 * Android service that plugs the file manager into the base CSP service: on each start it fills
 * the base class's file-name fields from Constants, it hands each XML request to a fresh
 * FileMgrCSPProcess, and it clears the shared started flag when destroyed.
 */
package com.symbol.mxmf.csp.filemgr;

import android.content.Intent;
import android.util.Log;

import com.symbol.mxmf.csp.filemgr.business.Constants;
import com.symbol.mxmf.csp.filemgr.business.FileMgrCSPProcess;
import com.symbol.mxmf.csp.registercsplib.BaseCSPService;

public class FileMgrCSPService extends BaseCSPService {
	private static final String TAG = FileMgrCSPService.class.getName();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// These inherited fields are assigned before super.onStartCommand runs, so they already
		// hold the Constants values during that call.
		mRegisterCspFileName = Constants.REGISTER_CSP;
		mCspDsdFileName = Constants.CSP_DSD;
        mInstallCertFileName = Constants.INSTALL_CERT;
        mCertFileName =Constants.CERT_FILE_NAME;
        mEtvEncoded = Constants.ETV_ENCODED;
		Log.d(TAG, "onStartCommand: flags=" + flags + " startId=" + startId + " intent=" + intent);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resetting the flag lets FileMgrCSPActivity start the service again on its next launch.
		StartFileMgrCSPService.mIsServiceStarted = false;
	}

	/**
	 * Here's we process the request received from the Backend.
	 * 
	 * @param mxXmlRequest
	 * @return
	 */
	@Override
	public String processRequest(final String mxXmlRequest) {
		final FileMgrCSPProcess cspProcess = new FileMgrCSPProcess();
		return cspProcess.processMxRequest(mxXmlRequest, this);
	}
}
