/*
 * Command handler contract: given a context and data, produce an XML reply string.
 */
package com.symbol.datawedge;

import android.content.Context;

public interface dwCommander {

	String processCommand();
	
	void setContext(Context context);
	
	void setCommandData(String data);
}
