/*
 * Declares what an API handler offers: success or failure replies to a request intent, information
 * queries, and processing of incoming intents.
 */
package com.symbol.datawedge.api;

import android.content.Intent;
import android.os.Bundle;

public interface IAPIManager {
	
	void sendSuccessResultIntent(Intent receivedInitialIntent);
	
	void sendSuccessResultIntent(Intent receivedInitialIntent, Bundle bundle);
	
	void sendFailureResultIntent(Intent receivedInitialIntent, Bundle bundle);
	
	void sendFailureResultIntent(Intent receivedInitialIntent, String error);
	
	Intent queryDWInformation(Intent requestIntent);
	
	void processIntent(Intent someIntent);
}
