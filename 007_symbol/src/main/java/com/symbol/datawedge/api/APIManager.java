/*
 * Base implementation of IAPIManager that turns the outcome of a DataWedge API command into a
 * result intent. The base processIntent does nothing and queryDWInformation returns null, so
 * subclasses supply the handling they need. The four success and failure overloads all funnel into
 * sendResultIntent. That method finds which command the received intent carried and builds a
 * RESULT_ACTION intent. It tags the intent with the category from getResultIntentCategory and
 * dispatches it through IntentAPIManager.sendResultIntent. GET_CONFIG always gets a reply, while
 * other commands get one only when the caller asked for it with SEND_RESULT.
 */
package com.symbol.datawedge.api;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class APIManager implements IAPIManager
{
    public static final String TAG = APIManager.class.getCanonicalName();

    /**
     * Mutable static flag that gates the category log in getResultIntentCategory; subclasses
     * declare their own DEBUG, which hides this one, so getResultIntentCategory always reads this
     * field.
     */
    public static boolean DEBUG = false;

    /**
     * Intentionally empty in the base; APINotificationManager overrides it to handle registration
     * extras.
     */
    @Override
    public void processIntent( final Intent recievedIntent )
    {

    }

    /**
     * Returns null in the base; APIQueryManager overrides it to build query replies.
     */
    @Override
    public Intent queryDWInformation( final Intent queryIntent )
    {
        return null;
    }

    @Override
    public void sendSuccessResultIntent( final Intent recievedIntent )
    {
        // An empty bundle means a non-GET_CONFIG reply carries no RESULT_INFO extra, because
        // sendResultIntent attaches the bundle only when it is non-empty.
        final Bundle bundle = new Bundle();
        sendResultIntent( true, bundle, recievedIntent );
    }

    @Override
    public void sendSuccessResultIntent( final Intent recievedIntent, final Bundle bundle )
    {
        sendResultIntent( true, bundle, recievedIntent );
    }

    @Override
    public void sendFailureResultIntent( final Intent recievedIntent, final String resultCode )
    {
        final Bundle bundle = new Bundle();
        // The failure code rides in the bundle under RESULT_CODE, so the reply's RESULT_INFO
        // contains it; on success the same key is stripped.
        bundle.putString( "RESULT_CODE", resultCode );
        sendResultIntent( false, bundle, recievedIntent );
    }

    @Override
    public void sendFailureResultIntent( final Intent recievedIntent, final Bundle resultBundle )
    {
        // resultBundle may be null here; the non-GET_CONFIG path checks for null before touching
        // it.
        sendResultIntent( false, resultBundle, recievedIntent );
    }

    /**
     * Identifies the command, then either replies to GET_CONFIG unconditionally or replies to
     * other commands only when SEND_RESULT is set.
     */
    private void sendResultIntent(final boolean bSendSuccess, final Bundle resultBundle, final Intent recievedIntent)
    {
        // Stays empty when none of the known command extras is present, which suppresses any reply
        // in the else branch below.
        String intentRequestName = "";

        // The first matching extra wins, so an intent carrying both SWITCH_TO_PROFILE and
        // GET_CONFIG is treated as SWITCH_TO_PROFILE and gets no GET_CONFIG reply.
        if(recievedIntent.hasExtra("com.symbol.datawedge.api.ENABLE_DATAWEDGE"))
        {
            intentRequestName = "com.symbol.datawedge.api.ENABLE_DATAWEDGE";
        }
        else if(recievedIntent.hasExtra("com.symbol.datawedge.api.SOFT_SCAN_TRIGGER"))
        {
            intentRequestName = "com.symbol.datawedge.api.SOFT_SCAN_TRIGGER";
        }
        else if(recievedIntent.hasExtra("com.symbol.datawedge.api.SCANNER_INPUT_PLUGIN"))
        {
            intentRequestName = "com.symbol.datawedge.api.SCANNER_INPUT_PLUGIN";
        }
        else if(recievedIntent.hasExtra("com.symbol.datawedge.api.SET_DEFAULT_PROFILE"))
        {
            intentRequestName = "com.symbol.datawedge.api.SET_DEFAULT_PROFILE";
        }
        else if(recievedIntent.hasExtra("com.symbol.datawedge.api.RESET_DEFAULT_PROFILE"))
        {
            intentRequestName = "com.symbol.datawedge.api.RESET_DEFAULT_PROFILE";
        }
        else if(recievedIntent.hasExtra("com.symbol.datawedge.api.SWITCH_TO_PROFILE"))
        {
            intentRequestName = "com.symbol.datawedge.api.SWITCH_TO_PROFILE";
        }
        else if(recievedIntent.hasExtra("com.symbol.datawedge.api.CREATE_PROFILE"))
        {
            intentRequestName = "com.symbol.datawedge.api.CREATE_PROFILE";
        }
        else if(recievedIntent.hasExtra("com.symbol.datawedge.api.DELETE_PROFILE"))
        {
            intentRequestName = "com.symbol.datawedge.api.DELETE_PROFILE";
        }
        else if(recievedIntent.hasExtra("com.symbol.datawedge.api.CLONE_PROFILE"))
        {
            intentRequestName = "com.symbol.datawedge.api.CLONE_PROFILE";
        }
        else if(recievedIntent.hasExtra("com.symbol.datawedge.api.RENAME_PROFILE"))
        {
            intentRequestName = "com.symbol.datawedge.api.RENAME_PROFILE";
        }
        else if(recievedIntent.hasExtra("com.symbol.datawedge.api.RESTORE_CONFIG"))
        {
            intentRequestName = "com.symbol.datawedge.api.RESTORE_CONFIG";
        }
        else if(recievedIntent.hasExtra("com.symbol.datawedge.api.SET_CONFIG"))
        {
            intentRequestName = "com.symbol.datawedge.api.SET_CONFIG";
        }
        else if(recievedIntent.hasExtra("com.symbol.datawedge.api.GET_CONFIG"))
        {
            intentRequestName = "com.symbol.datawedge.api.GET_CONFIG";
        }
        else if(recievedIntent.hasExtra("com.symbol.datawedge.api.SWITCH_SCANNER"))
        {
            intentRequestName = "com.symbol.datawedge.api.SWITCH_SCANNER";
        }
        else if(recievedIntent.hasExtra("com.symbol.datawedge.api.SWITCH_SCANNER_PARAMS"))
        {
            intentRequestName = "com.symbol.datawedge.api.SWITCH_SCANNER_PARAMS";
        }
        else if(recievedIntent.hasExtra("com.symbol.datawedge.api.SET_DISABLED_APP_LIST"))
        {
            intentRequestName = "com.symbol.datawedge.api.SET_DISABLED_APP_LIST";
        }

        // A GET_CONFIG reply ignores SEND_RESULT and success/failure alike and puts the whole
        // bundle under RESULT_GET_CONFIG.
        if((intentRequestName  != null) && !intentRequestName.isEmpty() &&  intentRequestName.equalsIgnoreCase("com.symbol.datawedge.api.GET_CONFIG"))
        {
            final Intent resultintent = new Intent();
            resultintent.setAction("com.symbol.datawedge.api.RESULT_ACTION");
            resultintent.putExtra("com.symbol.datawedge.api.RESULT_GET_CONFIG", resultBundle);
            resultintent.addCategory(getResultIntentCategory(recievedIntent));
            IntentAPIManager.sendResultIntent(resultintent);
        }
        else
        {
            boolean isSendResultRequired = false;
            if( recievedIntent.hasExtra("SEND_RESULT"))
            {
                // The extra is read as a String, and parseBoolean gives true only for "true" in
                // any case; a missing string (for example a boolean extra) yields null and
                // therefore false.
                isSendResultRequired = Boolean.parseBoolean(recievedIntent.getStringExtra("SEND_RESULT"));
            }

            if(isSendResultRequired && (intentRequestName  != null) && !intentRequestName.isEmpty())
            {
                final Intent resultintent = new Intent();
                resultintent.setAction("com.symbol.datawedge.api.RESULT_ACTION");
                // Echoes the command name found above so the receiver knows which request this
                // reply answers.
                resultintent.putExtra("COMMAND", intentRequestName);
                if(recievedIntent.hasExtra("COMMAND_IDENTIFIER"))
                {
                    // The caller's identifier is copied through unchanged so it can match replies
                    // to requests.
                    resultintent.putExtra("COMMAND_IDENTIFIER", recievedIntent.getStringExtra("COMMAND_IDENTIFIER"));
                }


                resultintent.putExtra("RESULT", (bSendSuccess == true) ? "SUCCESS" : "FAILURE");

                if( resultBundle != null )
                {
                    // The caller's bundle is modified in place; for example, a success call with
                    // {RESULT_CODE: "X"} loses the key, the bundle becomes empty, and no
                    // RESULT_INFO is attached.
                    if(bSendSuccess && resultBundle.containsKey("RESULT_CODE"))
                    {
                        resultBundle.remove("RESULT_CODE");
                    }

                    if(!resultBundle.isEmpty())
                    {
                        resultintent.putExtra("RESULT_INFO", resultBundle);
                    }
                }
                resultintent.addCategory(getResultIntentCategory(recievedIntent));
                IntentAPIManager.sendResultIntent(resultintent);
            }
        }
    }

    /**
     * Returns Intent.CATEGORY_DEFAULT unless the request carried a String RESULT_CATEGORY extra;
     * if that extra is present but reads as null, the default is kept.
     */
    String getResultIntentCategory( final Intent recievedIntent )
    {
        String category = Intent.CATEGORY_DEFAULT;
        if (recievedIntent.hasExtra("com.symbol.datawedge.api.RESULT_CATEGORY"))
        {
            final String addCategory = recievedIntent.getStringExtra("com.symbol.datawedge.api.RESULT_CATEGORY");
            if (DEBUG)
            {
                Log.d(TAG, "Category: " + addCategory);
            }

            if (addCategory != null)
            {
                category = addCategory;
            }
        }

        return category;
    }
}
