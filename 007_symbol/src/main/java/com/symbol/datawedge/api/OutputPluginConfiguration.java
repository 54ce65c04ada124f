/*
 * Converts keystroke and intent output plugin settings between an external bundle form and
 * per-profile database rows. On set, setConfiguraion finds the plugin's table and rewrites
 * keystroke names (CR, LF, TAB, NONE) into numeric codes. It also renames the external enable key
 * to the stored one, then passes the bundle to the inherited updateSettings; intent values pass
 * through unchanged. On get, getPluginConfiguration starts from a bundle of defaults and overlays
 * the recognised stored rows, checking and converting each back into external form. The result is
 * wrapped with PLUGIN_NAME and PARAM_LIST.
 */
package com.symbol.datawedge.api;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.plugins.dwPrefsDbAdapter;

public class OutputPluginConfiguration extends PluginConfiguration
{
	
	private static final String TAG = ProfileSettings.class.getSimpleName();
	/**
	 * Gates the per-row and exception logging in the read paths.
	 */
	public static boolean DEBUG = false;
	
	/**
	 * The delay defaults also replace stored delays that fail to parse or fall outside 0..1000.
	 */
	private static final String DELAY_EXTENDED_ASCII_DEFAULT = "0";
	private static final String DELAY_CONTROL_DEFAULT = "0";
	private static final String ASCII_NO_VALUE = "NONE";
	/**
	 * External name of the keystroke enable flag; the database stores it as ime_output_enabled.
	 */
	private static final String KEYSTROKE_PLUGIN_ENABLE_PARAM = "keystroke_output_enabled";
	private String mKeyStrokeActionChar;
	private String mExtendedAsciiDelay;
	private String mControlCharDelay;
	private String mDeliveryMechanism;
	private String mIntentAction;
	private String mIntentCategory;
	private String mFlagReceiverForeground;
	private String mKeystrokePluginEnabled;
	private String mIntentPluginEnabled;
	
	public OutputPluginConfiguration(String pluginName, int profileID)
	{
		super(pluginName, profileID);
	}
	
	/**
	 * Returns PLUGIN_NOT_SUPPORTED when no table maps to the plugin name. The profile name stays
	 * empty when the service has no db helper.
	 */
	public ResultInfo setConfiguraion(Bundle pluginBundle)
	{
		String profileName = "";
		if(ScanningService.getInstance().getDbHelper() != null)
		{
			profileName = ScanningService.getInstance().getDbHelper().getProfileName(profileID);
		}
		ResultInfo resultInfo = new ResultInfo(true, "", profileName);
		
		String tableName = ProfileSettings.getTableNameByPluginName(pluginName);
		if(!tableName.isEmpty())
		{
			switch (pluginName)
			{
				case "INTENT":
					pluginBundle = mapIntentNamedValues(pluginBundle);
					break;
				case "KEYSTROKE":
					pluginBundle = mapKeystrokeNamedValues(pluginBundle);
					break;
				default:
					break;
			}
			// This replaces the initial success result, so a PLUGIN_BUNDLE_INVALID from a missing
			// PARAM_LIST reaches the caller.
			resultInfo = updateSettings(tableName, pluginBundle);
		}
		else
		{
			resultInfo = new ResultInfo(false, "PLUGIN_NOT_SUPPORTED", profileName);
		}
		return resultInfo;
	}
	
	/**
	 * Edits PARAM_LIST in place. For example "tab" becomes "9" and "None" becomes "-1", while
	 * other text such as "13" or "X" is kept as given.
	 */
	private Bundle mapKeystrokeNamedValues(Bundle pluginBundle)
	{
		if(pluginBundle != null)
		{
			Bundle paramBundle = pluginBundle.getBundle("PARAM_LIST");
			if(paramBundle != null)
			{
				String keyCodeWithPlaceHolder = paramBundle.getString("keystroke_action_char");
				if(keyCodeWithPlaceHolder != null)
				{
					if(keyCodeWithPlaceHolder.equalsIgnoreCase("CR"))
					{
						paramBundle.putString("keystroke_action_char", "13");
					}
					else if(keyCodeWithPlaceHolder.equalsIgnoreCase("LF"))
					{
						paramBundle.putString("keystroke_action_char", "10");
					}
					else if(keyCodeWithPlaceHolder.equalsIgnoreCase("TAB"))
					{
						paramBundle.putString("keystroke_action_char", "9");
					}
					else if(keyCodeWithPlaceHolder.equalsIgnoreCase("NONE"))
					{
						paramBundle.putString("keystroke_action_char", "-1");
					}
				}
				
				// Only true or false, in any case, is copied to ime_output_enabled. The external
				// key is removed either way, so a value like "yes" is dropped rather than stored.
				String isEnabled = paramBundle.getString(KEYSTROKE_PLUGIN_ENABLE_PARAM);
				if(isEnabled != null && !isEnabled.isEmpty())
				{
					if(isEnabled.equalsIgnoreCase(Boolean.TRUE.toString()) || isEnabled.equalsIgnoreCase(Boolean.FALSE.toString()))
					{
						paramBundle.putString("ime_output_enabled", isEnabled);
			    	}
			    }
			    paramBundle.remove(KEYSTROKE_PLUGIN_ENABLE_PARAM);
				pluginBundle.putBundle("PARAM_LIST", paramBundle);
			}
		}
		return pluginBundle;
	}

	private Bundle mapIntentNamedValues(Bundle pluginBundle)
	{
		return pluginBundle;
	}
	
	/**
	 * Returns null for an unsupported plugin, and also for a supported one that is neither INTENT
	 * nor KEYSTROKE.
	 */
	public Bundle getPluginConfiguration()
	{
		Bundle resultBundle = null;
		String tableName = ProfileSettings.getTableNameByPluginName(pluginName);
		if(!tableName.isEmpty())
		{
			switch (pluginName)
			{
				case "INTENT":
					resultBundle = getIntentNamedValues();
					break;
				case "KEYSTROKE":
					resultBundle = getKeystrokeNamedValues();
					break;
				default:
					break;
			}
		}
		return resultBundle;
	}
	
	private Bundle getKeystrokeNamedValues()
    {
    	Bundle pluginConfigBundle = null;
    	dwPrefsDbAdapter dbHelper = null;
        Cursor cursor = null;
        Bundle mKeystrokeParams = new Bundle();
        try
        {
	        // Starting from defaults means every parameter appears in the result even without a
	        // stored row.
	        mKeystrokeParams = getDefaultKeystrokeParams();
	        pluginConfigBundle = new Bundle();
	        dbHelper = new dwPrefsDbAdapter("plugin_output_keystroke",ScanningService.getInstance());
	        dbHelper.open();
	        // Column 0 of each row is the parameter name and column 1 its value.
	        cursor = dbHelper.getAllParams((int)profileID);
           
	        while (cursor != null && !cursor.isAfterLast()) 
	        {
	       	    if(DEBUG)
	    	   	{
	                Log.d(TAG, cursor.getString(0) + " " + cursor.getString(1));
	    	   	}
	       	   	if(cursor.getString(0).equals("keystroke_action_char"))
	       	   	{
		            try
		            {
		                // Reverses the set mapping: 9 gives TAB, 10 gives LF, 13 gives CR, and any
		                // other number, such as 32 or -1, gives NONE. Unparseable text leaves the
		                // default NONE.
		                int keyCodeValue = Integer.parseInt(cursor.getString(1));
		                String keyStrokeActionChar;
		                switch(keyCodeValue)
		                {
		                	case 0x09:
		                		keyStrokeActionChar = "TAB";
		                		break;
		                	case 0x0A:
		                		keyStrokeActionChar = "LF";
		                		break;
		                	case 0x0D:
		                		keyStrokeActionChar = "CR";
		                		break;
		                	case -1:
		                		keyStrokeActionChar = ASCII_NO_VALUE;
		                		break;
		                	default:
		                		keyStrokeActionChar = ASCII_NO_VALUE;
		                		break;
		                }
		            	mKeystrokeParams.putString(cursor.getString(0),keyStrokeActionChar);
		            }
		            catch (Exception exception)
		            {
		            	//DO NOTHING
		            }
	       	   	}
	       	 else
	       	 if(cursor.getString(0).equals("ime_output_enabled"))
	       	 {
	       		// The stored ime_output_enabled is reported under the external key. Non-boolean
	       		// text becomes true, and a null value leaves the default true.
	       		if(cursor.getString(1) != null)
				{
	       			if(cursor.getString(1).equalsIgnoreCase(Boolean.TRUE.toString()) || cursor.getString(1).equalsIgnoreCase(Boolean.FALSE.toString()))
					{
	       				mKeystrokeParams.putString(KEYSTROKE_PLUGIN_ENABLE_PARAM, cursor.getString(1));
					}
	       			else
	       			{
	       				mKeystrokeParams.putString(KEYSTROKE_PLUGIN_ENABLE_PARAM, Boolean.TRUE.toString());
	       			}
	    	   }
	       	 }
	       	else if(cursor.getString(0).equals("keystroke_delay_extended_ascii"))
	       	 {
	       		// Parse failure sets 0, and the finally block still stores a value. So "abc" gives
	       		// "0", "250" stays "250", and 1500 or -5 fall back to the default "0".
	       		int delayVal = 0;
	       		try
	       		{
	       			delayVal = Integer.parseInt(cursor.getString(1));
	       		}
	       		catch(Exception exception)
	       		{
	       			delayVal = 0;
	       		}
	       		finally
	       		{
	       			if(delayVal >= 0 && delayVal <= 1000)
	       			{
	       				mKeystrokeParams.putString(cursor.getString(0), delayVal + "");
	       			}
	       			else
	       			{
	       				mKeystrokeParams.putString(cursor.getString(0), DELAY_EXTENDED_ASCII_DEFAULT);
	       			}
	       		}
	       		
	       	 }
		     else if(cursor.getString(0).equals("keystroke_delay_control_chars"))
			 {
		  		// Same parse-and-range rule as the extended ASCII delay, e.g. "2000" becomes "0".
		  		int ctrlval = 0;
		  		try
		  		{
		  			ctrlval = Integer.parseInt(cursor.getString(1));
		  		}
		  		catch(Exception exception)
		  		{
		  			ctrlval = 0;
		  		}
		  		finally
		  		{
		  			if(ctrlval >= 0 && ctrlval <= 1000)
	       			{
		  				mKeystrokeParams.putString(cursor.getString(0), ctrlval + "");
	       			}
		  			else
		  			{
		  				mKeystrokeParams.putString(cursor.getString(0), DELAY_CONTROL_DEFAULT);
		  			}
	       		}
			 }
	         // Unrecognised parameter names are skipped here without changing the result.
	         cursor.moveToNext();
	       }
        }
        catch (Exception exception)
        {
    	   // Any exception while reading ends the scan. Values gathered before it are still
    	   // returned over the defaults.
    	   if(DEBUG)
    	   {
    		   Log.d(TAG, exception.toString());
    	   }
        }
        finally
        {
            if(cursor != null)
                cursor.close();
            dbHelper.close();
        }
		if(mKeystrokeParams != null)
		{
			// Wraps the parameters in the same PLUGIN_NAME and PARAM_LIST shape that
			// setConfiguraion accepts.
			pluginConfigBundle.putString("PLUGIN_NAME", pluginName);
			pluginConfigBundle.putBundle("PARAM_LIST", mKeystrokeParams);
		}
        return pluginConfigBundle;
    }
	
	/**
	 * Keystroke defaults are no action char (NONE), zero delays and enabled true. They are also
	 * recorded in the instance fields.
	 */
	private Bundle getDefaultKeystrokeParams()
	{
		Bundle paramBundle = new Bundle();
		mKeyStrokeActionChar = ASCII_NO_VALUE;
    	mExtendedAsciiDelay = DELAY_EXTENDED_ASCII_DEFAULT;
    	mControlCharDelay = DELAY_CONTROL_DEFAULT;
    	mKeystrokePluginEnabled = Boolean.TRUE.toString();
    	
		paramBundle.putString("keystroke_action_char", mKeyStrokeActionChar);
    	paramBundle.putString("keystroke_delay_extended_ascii", mExtendedAsciiDelay);
	    paramBundle.putString("keystroke_delay_control_chars", mControlCharDelay);
        paramBundle.putString(KEYSTROKE_PLUGIN_ENABLE_PARAM, mKeystrokePluginEnabled);
		return paramBundle;
	}
	
	/**
	 * Mirrors the keystroke reader, but for intent rows and with its own defaults and validation.
	 */
	private Bundle getIntentNamedValues()
    {
    	Bundle pluginConfigBundle = null;
        dwPrefsDbAdapter dbHelper = null;
        Cursor cursor = null;
        Bundle mIntentParams = new Bundle();
        try
        {
    	   mIntentParams = getDefaultIntentParams();
           pluginConfigBundle = new Bundle();
           dbHelper = new dwPrefsDbAdapter("plugin_output_intent",ScanningService.getInstance());
           dbHelper.open();
           cursor = dbHelper.getAllParams((int)profileID);
           // Holds the last parsed intent_delivery so the foreground flag can depend on it. Row
           // order therefore matters: a foreground row read before the delivery row sees null.
           String deliveryMechanismVal = null;
           while (cursor != null && !cursor.isAfterLast()) 
	       {
	       	   if(DEBUG)
	    	   {
	               Log.d(TAG, cursor.getString(0) + " " + cursor.getString(1));
	    	   }
		   if(cursor.getString(0).equals("intent_delivery"))
	       	   {
       	
		            try
		            {
		                // Delivery values 0, 1 and 2 are kept, and another number such as 7
		                // becomes "0". Unparseable text leaves the default "0" and does not update
		                // deliveryMechanismVal.
		                int deliveryMechanism = Integer.parseInt(cursor.getString(1));
		                switch(deliveryMechanism)
		                {
		                	case 0:
		                		deliveryMechanismVal = "0";
		                		break;
		                	case 1:
		                		deliveryMechanismVal = "1";
		                		break;
		                	case 2:
		                		deliveryMechanismVal = "2";
				   		        break;
		                	default:
		                		deliveryMechanismVal = "0";
		                		break;
		                }
		            	mIntentParams.putString(cursor.getString(0),deliveryMechanismVal);
		            }
		            catch (Exception exception)
		            {
		            	//DO NOTHING
		            }
	       	   	}
		else
        	    	if(cursor.getString(0).equals("intent_output_enabled"))
	       	 	{
	       		// Unlike the keystroke enable flag, non-boolean text here becomes false.
	       		if(cursor.getString(1) != null)
				{
	       			if(cursor.getString(1).equalsIgnoreCase(Boolean.TRUE.toString())  || cursor.getString(1).equalsIgnoreCase(Boolean.FALSE.toString()))
				{
	       				mIntentParams.putString("intent_output_enabled", cursor.getString(1));
				}
	       	        else
	       	        {
	       	        	mIntentParams.putString("intent_output_enabled", Boolean.FALSE.toString());
	       	        }
	       		}
	       	}
	       	else if(cursor.getString(0).equals("intent_action"))
		{
			// Action and category are copied verbatim, without validation.
			mIntentParams.putString(cursor.getString(0),cursor.getString(1));
	       	}
	       	else if(cursor.getString(0).equals("intent_category"))
       	 	{
       		mIntentParams.putString(cursor.getString(0),cursor.getString(1));
       	 	}
		else if(cursor.getString(0).equals("intent_flag_receiver_foreground"))
		{
			// The flag is kept only when intent_delivery was already read as 2. Otherwise,
			// including when the delivery row comes later, it is reported as false.
			if(cursor.getString(1) != null)
			{
				// The foreground flag only applies to broadcast delivery
				if(deliveryMechanismVal != "2")
				{
					mIntentParams.putString("intent_flag_receiver_foreground", Boolean.FALSE.toString());
				}
				else
				{
					if(cursor.getString(1).equalsIgnoreCase(Boolean.TRUE.toString())  || cursor.getString(1).equalsIgnoreCase(Boolean.FALSE.toString()))
					{
						mIntentParams.putString(cursor.getString(0), cursor.getString(1));
					} 
					else
					{
						mIntentParams.putString("intent_flag_receiver_foreground", Boolean.FALSE.toString());
					} 
				} 
	       	}
	        }
	         cursor.moveToNext();
	       }
        }
        catch (Exception exception)
        {
     	   if(DEBUG)
     	   {
     		   Log.d(TAG, exception.toString());
     	   }
        }
        finally
        {
            if(cursor != null)
                cursor.close();
            dbHelper.close();
        }
        if(mIntentParams != null)
        {
        	pluginConfigBundle.putString("PLUGIN_NAME", pluginName);
        	pluginConfigBundle.putBundle("PARAM_LIST", mIntentParams);
        }
        return pluginConfigBundle;
	}
	/**
	 * Intent defaults are empty action and category, delivery "0", and foreground flag and output
	 * both false. They are also recorded in the instance fields.
	 */
	private Bundle getDefaultIntentParams()
	{
		Bundle paramBundle = new Bundle();
		mIntentAction = "";
    	mIntentCategory = "";
    	mDeliveryMechanism  = "0";
    	mFlagReceiverForeground = Boolean.FALSE.toString();
    	mIntentPluginEnabled = Boolean.FALSE.toString();
    	
    	paramBundle.putString("intent_action", mIntentAction);
    	paramBundle.putString("intent_category", mIntentCategory);
    	paramBundle.putString("intent_delivery", mDeliveryMechanism);
    	paramBundle.putString("intent_flag_receiver_foreground", mFlagReceiverForeground);
    	paramBundle.putString("intent_output_enabled", mIntentPluginEnabled);
		return paramBundle;
	}
}
