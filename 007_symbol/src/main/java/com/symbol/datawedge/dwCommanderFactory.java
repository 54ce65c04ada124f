/*
 * Maps a command code string to its handler: the enable and disable codes share one class,
 * "get_status" gets the status handler, and any other code yields null.
 */
package com.symbol.datawedge;

public class dwCommanderFactory {

    public static dwCommander createCommander(String commandCode) {
    	dwCommander result = null;
    	if (commandCode.equals(dwCommand.dwCommandCode.enable_datawedge.getValue()) || commandCode.equals(dwCommand.dwCommandCode.disable_datawedge.getValue())) {
    		result = new dwCommanderEnableDW(commandCode);
    	} else if (commandCode.equals(dwCommand.dwCommandCode.get_dwstatus.getValue())) {
    		result = new dwCommanderStatus();
    	}
    	return result;
    }
}
