/*
 * Carries out the enable and disable DataWedge commands. The constructor fixes the direction from
 * the command code, setCommandData may replace the default mode 0 with a valid mode from the data
 * XML, and setContext keeps the context only when it is a ScanningService. processCommand then
 * asks that service for the outcome and wraps it in a dwcmd reply. Both setters must be called
 * first, or the reply reports failure and mode 0 is used.
 */
package com.symbol.datawedge;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class dwCommanderEnableDW implements dwCommander {
	private boolean mEnableCommand = true;
	@SuppressWarnings("unused")
	private boolean mPersist = true;
	private Document mDataXML = null;
	private ScanningService mService = null;
	private int mMode = dwEnableMode.permenent.getValue();
	
	/**
	 * Enable and disable values share reason strings, so "1" means success in either direction,
	 * and only the two success values report isSuccess true.
	 */
	public enum dwEnableCommandReturnVal {
		dw_enable_success(true, "1"), // Success
		//Fails enable
		dw_enable_failed(false, "0"),
		dw_enable_already_enabled_permanantly(false, "2"), // Already enabled
		dw_enable_already_enabled_temporaly(false, "3"), // Enabled currently
		dw_disable_success(true,"1"), // Success
		dw_disable_failed(false, "0"),
		dw_disable_already_disabled_permanantly(false,"2"), // Disabled already
		dw_disable_already_disabled_temporaly(false,"3"),//disabled as of now
		dw_disable_already_disabled_for_activity(false,"4"), // disabled for current activity
		dw_disable_already_disabled_for_package(false,"5") ; // disabled for package
		
		private boolean mSuccess;
		private String mReason;
		
		dwEnableCommandReturnVal(boolean succes, String reason) {
			mSuccess = succes;
			mReason = reason;
		}
		
		public boolean isSuccess() {
			return mSuccess;
		}
		
		public String getReason() {
			return mReason;
		}
	}
	
	public enum dwEnableMode {
		permenent(0),
		temporary(1);

		private final int mode;

		dwEnableMode(int value) {
			mode = value;
		}
		
		public static boolean isValid(int val) {
			boolean ret = false;
			for (dwEnableMode code: values()) {
				if (code.getValue() == val){
					ret = true;
					break;
				}
			}
			return ret;			
		}
		public int getValue() {
			return mode;
		}
	}
	
	public enum dwDisableMode {
		permenent(0),
		temporary(1),
		for_current_activity(2),
		for_current_package(3);

		
		private final int mode;

		dwDisableMode(int value) {
			mode = value;
		}
		
		public static boolean isValid(int val) {
			boolean ret = false;
			for (dwDisableMode code: values()) {
				if (code.getValue() == val){
					ret = true;
					break;
				}
			}
			return ret;			
		}
		public int getValue() {
			return mode;
		}
	}
	
	
	/**
	 * Any code other than disable_datawedge, including an unknown one, makes an enable command.
	 */
	public dwCommanderEnableDW(String commandCode) {
		if (commandCode.equals(dwCommand.dwCommandCode.disable_datawedge.getValue())) {
			mEnableCommand = false;
		} else {
			mEnableCommand = true;
		}
	}

	@Override
	public String processCommand() {
		// Without a service the reply carries this direction's failed value, with reason "0".
		dwEnableCommandReturnVal result = dwEnableCommandReturnVal.dw_enable_failed;
		
		if (!mEnableCommand) {
			result = dwEnableCommandReturnVal.dw_disable_failed;
		}
		
		if (mService != null) {
			result = mService.enableDataWedge(mEnableCommand,mMode);
		}
		
		// A successful enable yields <dwcmd code="enable_datawedge"
		// return="success"><reason>1</reason></dwcmd>; the code attribute follows mEnableCommand,
		// not the result.
		return "<dwcmd code=\"" + 
				(mEnableCommand ? dwCommand.dwCommandCode.enable_datawedge.getValue() : dwCommand.dwCommandCode.disable_datawedge.getValue()) + "\"" +
				" return=\"" + (result.isSuccess() ? "success": "fail" )+ "\">" +
				"<reason>" + result.getReason() + "</reason>" +
				"</dwcmd>";
	}

	@Override
	public void setCommandData(String data) {
		mDataXML = dwCommand.getDocumentFromString(data);
		
		if (mDataXML != null) {
			try {
				Node node;
				// Reads the text of the root's first child node, so the mode element must come
				// first, e.g. <data><mode>1</mode></data> gives 1; a missing text node or
				// non-numeric text throws and is caught below, keeping the previous mode.
				Node command = mDataXML.getFirstChild();
				Node mode = command.getFirstChild();
				if (mode != null) {
					node = mode.getFirstChild();
					String val = node.getNodeValue();
					if (val != null && !val.isEmpty()) {
						int nVal = Integer.parseInt(val);
						// Check for given mode validity
						if (mEnableCommand) {
							if (dwEnableMode.isValid(nVal)) {
								mMode = nVal;
							}
						} else {
							if (dwDisableMode.isValid(nVal)) {
								mMode = nVal;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setContext(Context context) {
		if (context != null) {
			if (context instanceof ScanningService) {
				mService = (ScanningService) context;
			}
		}
	}
}
