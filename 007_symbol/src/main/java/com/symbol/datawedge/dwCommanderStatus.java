/*
 * Answers the status command by asking the ScanningService passed to setContext for the current
 * DataWedge state; command data is ignored.
 */
package com.symbol.datawedge;

import android.content.Context;

public class dwCommanderStatus implements dwCommander {
	ScanningService mService = null;
	
	public enum dwStatus {
		dw_status_unknown(0),
		dw_enabled_permanently(1),
		dw_enabled_temporally(2),
		dw_disabled_permanently(3),
		dw_disabled_temporally(4),
		dw_disabled_for_activity(5),
		dw_disabled_for_package(6);
		
		private final int mStatusCode;
		
		public int getValue(){
			return mStatusCode;
		}
		dwStatus(int value) {
			mStatusCode = value;
		}
	}
	
	@Override
	public void setCommandData(String data) {
		
	}
	
	@Override
	public String processCommand() {
		// The reply says fail only for status 0, whether no service was set or the service
		// reported unknown; e.g. status 1 gives <dwcmd code="get_status"
		// return="success"><status>1</status></dwcmd>.
		dwStatus result = dwStatus.dw_status_unknown;
		if (mService != null) {
			result = mService.getDWStatus();
		}
		
		return "<dwcmd code=\"" + 
				dwCommand.dwCommandCode.get_dwstatus.getValue() +"\"" +
				" return=\"" + (result.equals(dwStatus.dw_status_unknown) ? "fail": "success" ) + "\">" +
				"<status>" + result.getValue() + "</status>" +
				"</dwcmd>";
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
