/*
 * Holds only string and enum constants, plus one validation helper: action names, extra keys,
 * bundle keys, notification types, result codes and plugin names for the com.symbol.datawedge.api
 * interface. Nothing here sends or receives anything. Callers put these values into outgoing
 * messages and compare incoming values against them, so every string must match the other side
 * exactly, including case. The two nested enums tie plugin categories to fixed integers and
 * profile configuration modes to their string constants, and ConfigMode.isValid checks a raw mode
 * string against those modes.
 */
package com.symbol.datawedge.api;

/**
 * Every member is static, so no code needs an instance. Apart from ConfigMode's field and helper,
 * everything is public.
 */
public class DataWedgeIntentKeys {
	/**
	 * Most values below start with the com.symbol.datawedge.api. prefix. This one is the bare
	 * ACTION name under that prefix, distinct from the longer ACTION_ names that follow.
	 */
	public static final String ACTION = "com.symbol.datawedge.api.ACTION";
    /**
     * These ACTION_ values drop the underscores inside the command word
     * (ACTION_SETDEFAULTPROFILE), while the ACTION_EXTRA_ keys for the same operations keep them
     * (SET_DEFAULT_PROFILE). One family cannot be derived from the other by a simple pattern.
     */
    public static final String ACTION_SET_DEFAULT_PROFILE = "com.symbol.datawedge.api.ACTION_SETDEFAULTPROFILE";
    public static final String ACTION_RESET_DEFAULT_PROFILE = "com.symbol.datawedge.api.ACTION_RESETDEFAULTPROFILE";
    public static final String ACTION_SWITCH_TO_PROFILE = "com.symbol.datawedge.api.ACTION_SWITCHTOPROFILE";
	public static final String NOTIFICATION_ACTION = "com.symbol.datawedge.api.NOTIFICATION_ACTION";
    public static final String RESULT_ACTION = "com.symbol.datawedge.api.RESULT_ACTION";

    /**
     * Each ACTION_EXTRA_ value names one operation under the shared prefix. The constant name does
     * not always mirror the text: ACTION_EXTRA_GET_DISABLED_LIST ends in GET_DISABLED_APP_LIST.
     * Use the constant rather than rebuilding the string from its name.
     */
    public static final String ACTION_EXTRA_GET_VERSION_INFO = "com.symbol.datawedge.api.GET_VERSION_INFO";
    public static final String ACTION_EXTRA_SOFT_SCAN_TRIGGER	= "com.symbol.datawedge.api.SOFT_SCAN_TRIGGER";
    public static final String ACTION_EXTRA_SWITCH_TO_PROFILE = "com.symbol.datawedge.api.SWITCH_TO_PROFILE";
    public static final String ACTION_EXTRA_GET_CONFIG = "com.symbol.datawedge.api.GET_CONFIG";
    public static final String ACTION_EXTRA_SET_CONFIG = "com.symbol.datawedge.api.SET_CONFIG";
    public static final String ACTION_EXTRA_RESTORE_CONFIG = "com.symbol.datawedge.api.RESTORE_CONFIG";
    public static final String ACTION_EXTRA_SET_DEFAULT_PROFILE = "com.symbol.datawedge.api.SET_DEFAULT_PROFILE";
    public static final String ACTION_EXTRA_RESET_DEFAULT_PROFILE = "com.symbol.datawedge.api.RESET_DEFAULT_PROFILE";
    public static final String ACTION_EXTRA_GET_ACTIVE_PROFILE = "com.symbol.datawedge.api.GET_ACTIVE_PROFILE";
    public static final String ACTION_EXTRA_ENABLE_DATAWEDGE = "com.symbol.datawedge.api.ENABLE_DATAWEDGE";
    public static final String ACTION_EXTRA_GET_DATAWEDGE_STATUS = "com.symbol.datawedge.api.GET_DATAWEDGE_STATUS";
    public static final String ACTION_EXTRA_GET_SCANNER_STATUS = "com.symbol.datawedge.api.GET_SCANNER_STATUS";
    public static final String ACTION_EXTRA_GET_PROFILES_LIST = "com.symbol.datawedge.api.GET_PROFILES_LIST";
    public static final String ACTION_EXTRA_CLONE_PROFILE = "com.symbol.datawedge.api.CLONE_PROFILE";
    public static final String ACTION_EXTRA_CREATE_PROFILE = "com.symbol.datawedge.api.CREATE_PROFILE";
    public static final String ACTION_EXTRA_DELETE_PROFILE = "com.symbol.datawedge.api.DELETE_PROFILE";
    public static final String ACTION_EXTRA_RENAME_PROFILE = "com.symbol.datawedge.api.RENAME_PROFILE";
    public static final String ACTION_EXTRA_GET_DISABLED_LIST = "com.symbol.datawedge.api.GET_DISABLED_APP_LIST";
    public static final String ACTION_EXTRA_SET_DISABLED_APP_LIST = "com.symbol.datawedge.api.SET_DISABLED_APP_LIST";
    public static final String ACTION_EXTRA_SWITCH_SCANNER = "com.symbol.datawedge.api.SWITCH_SCANNER";
    public static final String ACTION_EXTRA_SCANNER_INPUT_PLUGIN	= "com.symbol.datawedge.api.SCANNER_INPUT_PLUGIN";
    public static final String ACTION_EXTRA_ENUMERATE_SCANNERS = "com.symbol.datawedge.api.ENUMERATE_SCANNERS";
    public static final String ACTION_EXTRA_SWITCH_SCANNER_PARAMS = "com.symbol.datawedge.api.SWITCH_SCANNER_PARAMS";
    public static final String ACTION_EXTRA_REGISTER_FOR_NOTIFICATION = "com.symbol.datawedge.api.REGISTER_FOR_NOTIFICATION";
    public static final String ACTION_EXTRA_UNREGISTER_FOR_NOTIFICATION = "com.symbol.datawedge.api.UNREGISTER_FOR_NOTIFICATION";
    /**
     * Unlike its neighbours, this key has no package prefix and is just SEND_RESULT. A check for
     * the com.symbol.datawedge.api. prefix would not match it.
     */
    public static final String ACTION_EXTRA_SEND_RESULT = "SEND_RESULT";
    public static final String ACTION_EXTRA_RESULT_CATEGORY = "com.symbol.datawedge.api.RESULT_CATEGORY";

    /**
     * A second set of action names in the compact spelling, such as ACTION_SOFTSCANTRIGGER.
     * ACTION_GET_SCANNER_STATUS is the exception here because its text keeps the underscores.
     */
    public static final String ACTION_SOFT_SCAN_TRIGGER	= "com.symbol.datawedge.api.ACTION_SOFTSCANTRIGGER";
    public static final String ACTION_SCANNER_INPUT_PLUGIN = "com.symbol.datawedge.api.ACTION_SCANNERINPUTPLUGIN";
    public static final String ACTION_ENUMERATED_SCANNER_LIST = "com.symbol.datawedge.api.ACTION_ENUMERATEDSCANNERLIST";
    public static final String ACTION_ENUMERATE_SCANNERS = "com.symbol.datawedge.api.ACTION_ENUMERATESCANNERS";
    public static final String ACTION_GET_SCANNER_STATUS = "com.symbol.datawedge.api.ACTION_GET_SCANNER_STATUS";

    /**
     * Short unprefixed values rather than keys. Their text is just the command word, such as
     * START_SCANNING or ENABLE_PLUGIN.
     */
    public static final String DWAPI_START_SCANNING = "START_SCANNING";
    public static final String DWAPI_STOP_SCANNING = "STOP_SCANNING";
    public static final String DWAPI_TOGGLE_SCANNING = "TOGGLE_SCANNING";
	public static final String DWAPI_ENABLE_PLUGIN = "ENABLE_PLUGIN";
	public static final String DWAPI_DISABLE_PLUGIN = "DISABLE_PLUGIN";

    /**
     * Each RESULT_ key is its request key with RESULT_ inserted after the prefix, so GET_CONFIG
     * becomes RESULT_GET_CONFIG. The one exception is the scanner status key below, whose text is
     * RESULT_SCANNER_STATUS, without GET_.
     */
    public static final String RESULT_ACTION_EXTRA_GET_VERSION_INFO = "com.symbol.datawedge.api.RESULT_GET_VERSION_INFO";
    public static final String RESULT_ACTION_EXTRA_GET_ACTIVE_PROFILE = "com.symbol.datawedge.api.RESULT_GET_ACTIVE_PROFILE";
    public static final String RESULT_ACTION_EXTRA_GET_CONFIG = "com.symbol.datawedge.api.RESULT_GET_CONFIG";
    public static final String RESULT_ACTION_EXTRA_GET_DATAWEDGE_STATUS = "com.symbol.datawedge.api.RESULT_GET_DATAWEDGE_STATUS";
    public static final String RESULT_ACTION_EXTRA_GET_SCANNER_STATUS = "com.symbol.datawedge.api.RESULT_SCANNER_STATUS";
    public static final String RESULT_ACTION_EXTRA_GET_PROFILES_LIST = "com.symbol.datawedge.api.RESULT_GET_PROFILES_LIST";
    public static final String RESULT_ACTION_EXTRA_GET_DISABLED_LIST = "com.symbol.datawedge.api.RESULT_GET_DISABLED_APP_LIST";
    public static final String RESULT_ACTION_EXTRA_ENUMERATE_SCANNERS = "com.symbol.datawedge.api.RESULT_ENUMERATE_SCANNERS";


    /**
     * The two registration keys are prefixed, but the three NOTIFICATION_TYPE_ strings after them
     * are bare words, not prefixed keys.
     */
    public static final String ACTION_EXTRA_REGISTER_FOR_NOTIFICATION_APPLICATION_NAME = "com.symbol.datawedge.api.APPLICATION_NAME";
    public static final String ACTION_EXTRA_REGISTER_FOR_NOTIFICATION_NOTIFICATION_TYPE = "com.symbol.datawedge.api.NOTIFICATION_TYPE";
    public static final String NOTIFICATION_TYPE_SCANNER_STATUS = "SCANNER_STATUS";
    public static final String NOTIFICATION_TYPE_PROFILE_SWITCH = "PROFILE_SWITCH";
    public static final String NOTIFICATION_TYPE_CONFIGURATION_UPDATE = "CONFIGURATION_UPDATE";

    public static final String EXTRA_PROFILENAME = "com.symbol.datawedge.api.EXTRA_PROFILENAME";
    public static final String EXTRA_PARAM = "com.symbol.datawedge.api.EXTRA_PARAMETER";
	/**
	 * These two keys are lowercase, while nearly every other key here is uppercase. String keys
	 * are case-sensitive, so Enabled or ENABLED would not match enabled.
	 */
	public static final String KEY_PLUGIN_ENABLED = "enabled";
	public static final String PLUGIN_KEYSTROKE_ENABLED_KEY_FOR_INTENT = "keystroke_output_enabled";

    /**
     * Bundle keys are bare uppercase words without the package prefix. PROFILE_NAME has the same
     * text as RESULT_ACTION_LABEL_RESULT_CODE_PROFILE_NAME further down, so a lookup by that text
     * cannot tell which constant the caller meant.
     */
    public static final String BUNDLE_EXTRA_ACTIVITY_LIST = "ACTIVITY_LIST";
    public static final String BUNDLE_EXTRA_CONFIG_MODE = "CONFIG_MODE";
    public static final String BUNDLE_EXTRA_PACKAGE_NAME = "PACKAGE_NAME";
    public static final String BUNDLE_EXTRA_PLUGIN_CONFIG = "PLUGIN_CONFIG";
    public static final String BUNDLE_EXTRA_PLUGIN_NAME = "PLUGIN_NAME";
    public static final String BUNDLE_EXTRA_PARAM_LIST = "PARAM_LIST";
    public static final String BUNDLE_EXTRA_PROFILE_NAME = "PROFILE_NAME";
    public static final String BUNDLE_EXTRA_OUTPUT_PLUGIN_NAME = "OUTPUT_PLUGIN_NAME";
    public static final String BUNDLE_EXTRA_PROFILE_ENABLED = "PROFILE_ENABLED";
    public static final String BUNDLE_EXTRA_RESET_CONFIG = "RESET_CONFIG";

    /**
     * The version keys are plain component words such as DATAWEDGE and SIMULSCAN.
     * BUNDLE_EXTRA_SIMULSCAN_VERSION has the same text as PLUGIN_NAME_SIMULSCAN at the end of the
     * class.
     */
    public static final String BUNDLE_EXTRA_APP_LIST = "APP_LIST";
    public static final String BUNDLE_EXTRA_BARCODE_SCANNING_VERSION = "BARCODE_SCANNING";
    public static final String BUNDLE_EXTRA_DATAWEDGE_VERSION = "DATAWEDGE";
    public static final String BUNDLE_EXTRA_DECODER_LIBRARY_VERSION = "DECODER_LIBRARY";
    public static final String BUNDLE_EXTRA_SCANNER_FIRMWARE_VERSION = "SCANNER_FIRMWARE";
    public static final String BUNDLE_EXTRA_SIMULSCAN_VERSION = "SIMULSCAN";
    
    /**
     * There are four profile configuration mode strings, but only the first three back a
     * ConfigMode constant. REMOVE is defined here, yet ConfigMode.isValid returns false for it.
     */
    public static final String PROFILE_CONFIG_MODE_CREATE_IF_NOT_EXIST = "CREATE_IF_NOT_EXIST";
    public static final String PROFILE_CONFIG_MODE_OVERWRITE = "OVERWRITE";
    public static final String PROFILE_CONFIG_MODE_UPDATE = "UPDATE";
    public static final String PROFILE_CONFIG_MODE_REMOVE = "REMOVE";

    /**
     * Unlike the other bundle keys, this one has its own DWAPI_KEY_ prefix and the compact
     * spelling without inner underscores.
     */
    public static final String KEY_ENUMERATED_SCANNER_LIST = "DWAPI_KEY_ENUMERATEDSCANNERLIST";

    public static final String DWAPI_DATAWEDGE_STATUS_ENABLED = "ENABLED";
    public static final String DWAPI_DATAWEDGE_STATUS_DISABLED = "DISABLED";
    /**
     * These scanner list field names are bare uppercase words, like the bundle keys above.
     */
    public static final String ACTION_ENUMERATE_SCANNERS_EXTRA_SCNNAME = "SCANNER_NAME";
    public static final String ACTION_ENUMERATE_SCANNERS_EXTRA_SCN_INDEX = "SCANNER_INDEX";
    public static final String ACTION_ENUMERATE_SCANNERS_EXTRA_SCN_CONNECTION = "SCANNER_CONNECTION_STATE";
    public static final String ACTION_ENUMERATE_SCANNERS_EXTRA_SUPPORTED_SCANNERS = "SUPPORTED_SCANNERS";
    /**
     * Result field names and result codes are plain strings, not enum values. Compare them with
     * equals, because a string that arrives from outside is generally a different object from
     * these literals, so == would fail.
     */
    public static final String RESULT_ACTION_EXTRA_RESULT = "RESULT";
    public static final String RESULT_ACTION_EXTRA_RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_ACTION_EXTRA_RESULT_INFO = "RESULT_INFO";
    public static final String RESULT_ACTION_LABEL_RESULT_CODE = "RESULT_CODE";
    public static final String RESULT_ACTION_LABEL_RESULT_CODE_PROFILE_NAME = "PROFILE_NAME";
    public static final String RESULT_ACTION_LABEL_RESULT_CODE_SOURCE_PROFILE_NAME = "SOURCE_PROFILE_NAME";
    public static final String RESULT_ACTION_LABEL_RESULT_CODE_PREVIOUS_PROFILE = "PREVIOUS_PROFILE";
    public static final String RESULT_ACTION_LABEL_RESULT_CODE_PREVIOUS_DEFAULT_PROFILE = "PREVIOUS_DEFAULT_PROFILE";
    public static final String RESULT_ACTION_EXTRA_COMMAND_IDENTIFIER = "COMMAND_IDENTIFIER";
    public static final String RESULT_ACTION_EXTRA_COMMAND = "COMMAND";
    /**
     * The result codes are bare uppercase words. RESULT_ACTION_EXTRA_RESULT_FAILURE sits among
     * them rather than next to RESULT_ACTION_EXTRA_RESULT_SUCCESS above.
     */
    public static final String RESULT_ACTION_RESULT_CODE_BUNDLE_EMPTY = "BUNDLE_EMPTY";
    public static final String RESULT_ACTION_RESULT_CODE_UNKNOWN = "UNKNOWN";
    public static final String RESULT_ACTION_EXTRA_RESULT_FAILURE = "FAILURE";
    public static final String RESULT_ACTION_RESULT_CODE_PROFILE_ALREADY_SET = "PROFILE_ALREADY_SET";
    public static final String RESULT_ACTION_RESULT_CODE_NO_ACTIVE_PROFILE = "NO_ACTIVE_PROFILE";
    public static final String RESULT_ACTION_RESULT_CODE_PROFILE_ALREADY_EXISTS = "PROFILE_ALREADY_EXISTS";
    public static final String RESULT_ACTION_RESULT_CODE_PROFILE_NOT_FOUND = "PROFILE_NOT_FOUND";
    public static final String RESULT_ACTION_RESULT_CODE_PROFILE_DISABLED = "PROFILE_DISABLED";
    public static final String RESULT_ACTION_RESULT_CODE_PLUGIN_NOT_SUPPORTED = "PLUGIN_NOT_SUPPORTED";
    public static final String RESULT_ACTION_RESULT_CODE_PLUGIN_DISABLED = "PLUGIN_DISABLED";
    public static final String RESULT_ACTION_RESULT_CODE_INPUT_NOT_ENABLED = "INPUT_NOT_ENABLED";
    public static final String RESULT_ACTION_RESULT_CODE_PARAMETER_NOT_SUPPORTED = "PARAMETER_NOT_SUPPORTED";
    public static final String RESULT_ACTION_RESULT_CODE_PARAMETER_INVALID = "PARAMETER_INVALID";
    public static final String RESULT_ACTION_RESULT_CODE_PLUGIN_BUNDLE_INVALID = "PLUGIN_BUNDLE_INVALID";
    public static final String RESULT_ACTION_RESULT_CODE_DATAWEDGE_ALREADY_ENABLED = "DATAWEDGE_ALREADY_ENABLED";
    public static final String RESULT_ACTION_RESULT_CODE_DATAWEDGE_DISABLED = "DATAWEDGE_DISABLED";
    public static final String RESULT_ACTION_RESULT_CODE_DATAWEDGE_ALREADY_DISABLED = "DATAWEDGE_ALREADY_DISABLED";
    /**
     * This is the only code that contains spaces: INVALID PACKAGE OR ACTIVITY. Its word order also
     * differs from the constant name, so it cannot be produced by joining the name's words with
     * underscores.
     */
    public static final String RESULT_ACTION_RESULT_CODE_PACKAGE_OR_ACTIVITY_INVALID = "INVALID PACKAGE OR ACTIVITY";
    public static final String RESULT_ACTION_RESULT_CODE_PROFILE_HAS_APP_ASSOCIATION = "PROFILE_HAS_APP_ASSOCIATION";
    public static final String RESULT_ACTION_RESULT_CODE_APP_ALREADY_ASSOCIATED = "APP_ALREADY_ASSOCIATED";
    public static final String RESULT_ACTION_RESULT_CODE_APP_NOT_IN_DISABLED_LIST = "APP_NOT_IN_DISABLED_LIST";
    public static final String RESULT_ACTION_RESULT_CODE_APP_ALREADY_IN_DISABLED_LIST = "APP_ALREADY_IN_DISABLED_LIST";
    public static final String RESULT_ACTION_RESULT_CODE_SCANNER_NOT_CONNECTED = "SCANNER_NOT_CONNECTED";
    public static final String RESULT_ACTION_RESULT_CODE_SCANNER_ALREADY_ENABLED = "SCANNER_ALREADY_ENABLED";
    public static final String RESULT_ACTION_RESULT_CODE_SCANNER_ENABLE_FAILED = "SCANNER_ENABLE_FAILED";
    public static final String RESULT_ACTION_RESULT_CODE_SCANNER_DISABLE_FAILED = "SCANNER_DISABLE_FAILED";
    public static final String RESULT_ACTION_RESULT_CODE_SCANNER_ALREADY_DISABLED = "SCANNER_ALREADY_DISABLED";
    public static final String RESULT_ACTION_RESULT_CODE_PROFILE_NAME_EMPTY = "PROFILE_NAME_EMPTY";
    public static final String RESULT_ACTION_RESULT_CODE_SCANNER_DISABLED = "SCANNER_DISABLED";
    public static final String RESULT_ACTION_RESULT_CODE_VALUE_INVALID = "VALUE_INVALID";
    public static final String RESULT_ACTION_RESULT_CODE_VALUE_NOT_SUPPORTED = "VALUE_NOT_SUPPORTED";
    public static final String RESULT_ACTION_RESULT_CODE_OPERATION_NOT_ALLOWED = "OPERATION_NOT_ALLOWED";

    /**
     * Each category carries an explicit integer equal to its current position, from UNKNOWN 0 to
     * UTILITY 4. Reading value instead of ordinal() keeps the numbers fixed if constants are
     * reordered or inserted.
     */
    public enum PluginType {
        UNKNOWN(0),
        INPUT(1),
        OUTPUT(2),
        PROCESS(3),
        UTILITY(4);

        public final int value;
        private PluginType(int value) {
            this.value = value;
        }
    }

    /**
     * Covers only three of the four mode strings above. Each constant's name field holds the same
     * text as its own name(), for example OVERWRITE.name equals OVERWRITE.
     */
    public enum ConfigMode {
        CREATE_IF_NOT_EXIST(PROFILE_CONFIG_MODE_CREATE_IF_NOT_EXIST),
        OVERWRITE(PROFILE_CONFIG_MODE_OVERWRITE),
        UPDATE(PROFILE_CONFIG_MODE_UPDATE);

        final String name;

        ConfigMode(String name) {
            this.name = name;
        }

        /**
         * Returns true only for an exact, case-sensitive match with one of the three modes. Null
         * returns false because equals is called on the constant's string, not on the argument;
         * REMOVE and update also return false. Only code in com.symbol.datawedge.api can call it,
         * because it is package-private.
         */
        static boolean isValid(String name) {
            return CREATE_IF_NOT_EXIST.name.equals(name) ||
                    OVERWRITE.name.equals(name) ||
                    UPDATE.name.equals(name);
        }
    }

    /**
     * Plugin names are bare uppercase words. The four PLUGIN_KEYSTROKE_ strings (NONE, LF, CR,
     * TAB) are listed among the plugin names but are not plugin names themselves.
     */
    public static final String PLUGIN_NAME_DCP = "DCP";
    public static final String PLUGIN_NAME_MSR = "MSR";
    public static final String PLUGIN_NAME_BARCODE = "BARCODE";
    public static final String PLUGIN_NAME_ADF = "ADF";
    public static final String PLUGIN_NAME_BDF = "BDF";
    public static final String PLUGIN_NAME_KEYSTROKE = "KEYSTROKE";
    public static final String PLUGIN_KEYSTROKE_NONE_STRING = "NONE";
    public static final String PLUGIN_KEYSTROKE_LF_STRING = "LF";
    public static final String PLUGIN_KEYSTROKE_CR_STRING = "CR";
    public static final String PLUGIN_KEYSTROKE_TAB_STRING = "TAB";
    /**
     * INTENT, IP and SIMULSCAN follow the same bare uppercase form as the other plugin names.
     */
    public static final String PLUGIN_NAME_INTENT = "INTENT";
    public static final String PLUGIN_NAME_IP = "IP";
    public static final String PLUGIN_NAME_SIMULSCAN = "SIMULSCAN";
}
