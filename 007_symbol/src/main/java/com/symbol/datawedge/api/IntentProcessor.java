package com.symbol.datawedge.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * This class handles processing of incoming intents and routes them to the appropriate intent
 * manager based on the intent action and the extras the intent carries.
 */

public class IntentProcessor
{
    /**
     * Log lines from this class appear under IntentAPIManager's tag.
     */
    private static final String TAG = IntentAPIManager.class.getSimpleName();
    private static IntentProcessor instance;
    // Debug control variable
    public static boolean DEBUG = false;
    IntentAPIManager intentAPIManager;

    /**
     * The constructor is public, so instances made here are separate from the one held by
     * getInstance.
     */
    public IntentProcessor(IntentAPIManager pIntentAPIManager) {
        this.intentAPIManager = pIntentAPIManager;
    }

    /**
     * Gets instance of the current IntentProcessor object, creates a new object if is does not
     * already exist.
     *
     * @param pIntentAPIManager IntentAPIManager object.
     * @return IntentProcessor object.
     */
    public static IntentProcessor getInstance(IntentAPIManager pIntentAPIManager) {
        // The argument only takes effect on the first call. Later calls return the existing
        // instance and ignore whatever manager is passed.
        if (instance == null) {
            instance = new IntentProcessor(pIntentAPIManager);
        }
        return instance;
    }

    /**
     * Internal enum of type of intents.
     */
    enum IntentManagerType {
        COMMAND, CONFIGURATION, QUERY, NOTIFICATION, UNKNOWN
    }

    /**
     * If the intent is supported by DataWedge, process it using one of the managers, otherwise,
     * ignore it.
     *
     * @param context context the intent was received in.
     * @param intent incoming intent to process.
     */
    public void processIntent(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent without an action is ignored, and the error is logged only when DEBUG is set.
        if (action == null) {
            if (DEBUG)
                Log.e(TAG, "INVALID intent");
        } else {
            if (DEBUG)
                Log.d(TAG, "ACTION: " + action);
            // Actions rejected here are dropped with no log, even when DEBUG is on, and their
            // extras are never examined.
            if (isIntentSupported(action)) {
                // Configuration extras are checked first, so SET_CONFIG, GET_CONFIG or
                // RESTORE_CONFIG on the generic ACTION (the only action the configuration manager
                // acts on) routes the intent to configuration. For
                // the generic ACTION, query extras win over configuration and command extras. An
                // intent carrying both GET_VERSION_INFO and CREATE_PROFILE is handled only as a
                // query. Each intent reaches exactly one manager, and the older zalvidor
                // action names route the same as their symbol counterparts.
                IntentManagerType intentManagerType = IntentManagerType.UNKNOWN;

                // Determine which type of intent we have and set the IntentManagerType
                // accordingly.
                if (action.equals("com.symbol.datawedge.api.ACTION") && ((intent.
                                hasExtra("com.symbol.datawedge.api.SET_CONFIG")) ||
                        (intent.
                                hasExtra("com.symbol.datawedge.api.GET_CONFIG")) ||
                        (intent.hasExtra("com.symbol.datawedge.api.RESTORE_CONFIG"))))
                    // Extra was set config, get config or restore config then we have
                    // a configuration manager intent.
                    intentManagerType = IntentManagerType.CONFIGURATION;
                else if ((action.equals("com.symbol.datawedge.api.ACTION_SWITCHTOPROFILE")) ||
                        (action.equals("com.zalvidor.emdk.datawedge.api.ACTION_SWITCHTOPROFILE")) ||
                        (action.equals("com.symbol.datawedge.api.ACTION_SCANNERINPUTPLUGIN")) ||
                        (action.equals("com.zalvidor.emdk.datawedge.api.ACTION_SCANNERINPUTPLUGIN")) ||
                        (action.equals("com.symbol.datawedge.api.ACTION_SETDEFAULTPROFILE")) ||
                        (action.equals("com.zalvidor.emdk.datawedge.api.ACTION_SETDEFAULTPROFILE")) ||
                        (action.equals("com.symbol.datawedge.api.ACTION_RESETDEFAULTPROFILE")) ||
                        (action.equals("com.zalvidor.emdk.datawedge.api.ACTION_RESETDEFAULTPROFILE")) ||
                        (action.equals("com.symbol.datawedge.api.ACTION_SOFTSCANTRIGGER")) ||
                        (action.equals("com.zalvidor.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER")))
                    // Action was switch to profile, scanner input plugin, set default
                    // profile, reset default profile or soft scan trigger then we have a command
                    // manager intent.
                    intentManagerType = IntentManagerType.COMMAND;
                else if ((action.equals("com.symbol.datawedge.api.ACTION_GET_SCANNER_STATUS") ||
                        (action.equals("com.symbol.datawedge.api.ACTION_ENUMERATESCANNERS")) ||
                        (action.equals("com.zalvidor.emdk.datawedge.api.ACTION_ENUMERATESCANNERS"))))
                    intentManagerType = IntentManagerType.QUERY;
                else if (action.equals("com.symbol.datawedge.api.ACTION")) {
                    // General action intent
                    if ((intent.hasExtra("com.symbol.datawedge.api.GET_PROFILES_LIST")) ||
                            (intent.hasExtra("com.symbol.datawedge.api.GET_ACTIVE_PROFILE")) ||
                            (intent.hasExtra("com.symbol.datawedge.api.GET_VERSION_INFO")) ||
                            (intent.hasExtra("com.symbol.datawedge.api.GET_DATAWEDGE_STATUS")) ||
                            (intent.hasExtra("com.symbol.datawedge.api.ENUMERATE_SCANNERS")) ||
                            (intent.hasExtra("com.symbol.datawedge.api.GET_SCANNER_STATUS")))
                        // Action with query extras, then we have a query manager
                        // intent.
                        intentManagerType = IntentManagerType.QUERY;
                    else if ((intent.hasExtra("com.symbol.datawedge.api.CREATE_PROFILE"))
                            || (intent.hasExtra("com.symbol.datawedge.api.DELETE_PROFILE"))
                            || (intent.hasExtra("com.symbol.datawedge.api.CLONE_PROFILE"))
                            || (intent.hasExtra("com.symbol.datawedge.api.RENAME_PROFILE"))
                            || intent.hasExtra("com.symbol.datawedge.api.SET_DISABLED_APP_LIST") ||
                            (intent.hasExtra("com.symbol.datawedge.api.GET_DISABLED_APP_LIST"))
                    )// profile and disabled app list management
                        intentManagerType = IntentManagerType.CONFIGURATION;
                    else if ((intent.hasExtra("com.symbol.datawedge.api.ENABLE_DATAWEDGE")) ||
                            (intent.hasExtra("com.symbol.datawedge.api.SCANNER_INPUT_PLUGIN")) ||
                            (intent.hasExtra("com.symbol.datawedge.api.SOFT_SCAN_TRIGGER")) ||
                            (intent.hasExtra("com.symbol.datawedge.api.SWITCH_TO_PROFILE")) ||
                            (intent.hasExtra("com.symbol.datawedge.api.SET_DEFAULT_PROFILE")) ||
                            (intent.hasExtra("com.symbol.datawedge.api.RESET_DEFAULT_PROFILE")) ||
                            (intent.hasExtra("com.symbol.datawedge.api.SWITCH_SCANNER")) ||
                            (intent.hasExtra("com.symbol.datawedge.api.SWITCH_SCANNER_PARAMS")))
                        intentManagerType = IntentManagerType.COMMAND;
                    else if ((intent.hasExtra("com.symbol.datawedge.api.REGISTER_FOR_NOTIFICATION")) || intent.hasExtra("com.symbol.datawedge.api.UNREGISTER_FOR_NOTIFICATION"))
                        intentManagerType = IntentManagerType.NOTIFICATION;
                }

                // An intent left as UNKNOWN, such as the generic ACTION with none of the listed
                // extras, falls to the default branch.
                switch (intentManagerType) {
                    case COMMAND:
                        APICommandManager commandManager = APICommandManager.getInstance();
                        commandManager.processIntent(intent);
                        break;

                    case QUERY:
                        APIQueryManager queryManager = APIQueryManager.getInstance();
                        // A null result means the query produced no reply, so nothing is broadcast
                        // back.
                        Intent resultIntent = queryManager.queryDWInformation(intent);
                        if (resultIntent != null) {
                            // The reply is sent through IntentAPIManager's static method, not
                            // through the manager passed to this processor.
                            IntentAPIManager.sendResultIntent(resultIntent);
                        }
                        break;

                    case CONFIGURATION:
                        APIConfigurationManager configurationManager =
                                APIConfigurationManager.getInstance();
                        configurationManager.processIntent(intent);
                        break;

                    case NOTIFICATION:
                        APINotificationManager notificationManager =
                                APINotificationManager.getInstance();
                        notificationManager.processIntent(intent);
                        break;

                    default:
                        // Unlike the other log calls here, this one is not gated by DEBUG, so
                        // unmatched supported intents are always logged.
                        Log.d(TAG, "Unknown intent type.");
                        break;
                }
            }
        }
    }

    /**
     * Checks if the intent provided is supported by DataWedge.
     *
     * @param action string of intent received
     * @return true if supported.
     */
    boolean isIntentSupported(String action) {
        // Whether an action is supported is decided entirely by IntentAPIManager.isActionValid.
        return IntentAPIManager.isActionValid(action);
    }
}
