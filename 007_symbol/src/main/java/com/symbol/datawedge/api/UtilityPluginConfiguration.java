package com.symbol.datawedge.api;

/**
 * Plugin configuration for utility plugins; adds only a static DEBUG flag.
 */
public class UtilityPluginConfiguration  extends PluginConfiguration{
    public static boolean DEBUG = false;

    /**
     * For utility plugins
     *
     * @param pluginName    plugin name
     * @param profileID     profile ID
     */
    public UtilityPluginConfiguration(String pluginName, long profileID) {
        super(pluginName, profileID);
    }
}
