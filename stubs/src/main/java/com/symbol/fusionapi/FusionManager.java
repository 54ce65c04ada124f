/*
 * Stands in for the device's Fusion Wi-Fi API (com.symbol.fusionapi.FusionManager in
 * /system/framework/com.symbol.fusionmanager.jar), which 013's com.symbol.fusionwrapper.FusionManager
 * loads and calls by reflection: one instance keeping every setting it is given (802.11d,
 * country, band channel masks, the advanced, diagnostic and OmniTrail options, password
 * protection) and answering from it. Keys read back come from the configured networks.
 * Enum orders follow the wrapper's BAND and WifiChannelType, which pass ordinals.
 */
package com.symbol.fusionapi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FusionManager {
    public enum WifiSpectrumBand { BAND_2_4_GHz, BAND_5_0_GHz, BAND_AUTO }
    public enum WifiChannelType { ALL, Enabled }

    private static final String VERSION = "1.0";
    private static final int ALL_2_4 = 8191;      // channels 1 to 13
    private static final int ALL_5_0 = 16777215;  // the 24 channel indices
    private static FusionManager instance;

    private final Context context;
    private final Map<String, Object> settings = new HashMap<String, Object>();
    private final int[] bandChannels = {ALL_2_4, ALL_5_0};

    private FusionManager(Context context) {
        this.context = context;
    }

    public static synchronized FusionManager getInstance(Context context) {
        if (instance == null) instance = new FusionManager(context);
        return instance;
    }

    private Boolean set(String name, Object value) {
        settings.put(name, value);
        return true;
    }

    private boolean flag(String name) {
        return Boolean.TRUE.equals(settings.get(name));
    }

    private int number(String name, int unset) {
        Object value = settings.get(name);
        return value == null ? unset : (Integer) value;
    }

    // regulatory
    public Boolean set80211dEnabled(boolean on) { return set("11d", on); }
    public Boolean is80211dEnabled() { return flag("11d"); }
    public Boolean set80211dStrictModeEnabled(boolean on) { return set("11dStrict", on); }
    public Boolean is80211dStrictModeEnabled() { return flag("11dStrict"); }
    public Boolean setCountry(String code) { return set("country", code); }
    public String getCountry() { return (String) settings.get("country"); }
    public String getDriverCountry() { return (String) settings.get("country"); }

    /** Every ISO country with its English name. */
    private String[][] sendCountries() {
        String[] codes = Locale.getISOCountries();
        String[][] countries = new String[codes.length][];
        for (int i = 0; i < codes.length; i++) {
            countries[i] = new String[]{new Locale("", codes[i]).getDisplayCountry(Locale.ENGLISH), codes[i]};
        }
        return countries;
    }

    // bands and channels (bit n-1 = channel n on 2.4 GHz, channel index n on 5 GHz)
    public Boolean setWifiBandChannels(WifiSpectrumBand band, int mask) {
        bandChannels[band.ordinal()] = mask;
        return true;
    }

    public Integer getWifiBandChannels(WifiSpectrumBand band, WifiChannelType type) {
        if (type == WifiChannelType.ALL) return band == WifiSpectrumBand.BAND_2_4_GHz ? ALL_2_4 : ALL_5_0;
        return bandChannels[band.ordinal()];
    }

    public void setFrequencyBand(int band) { set("frequencyBand", band); }

    /** 2.4 GHz: 1 to 11 in the US and Canada, 1 to 13 elsewhere; 5 GHz: the 24 channels. */
    public int[] getBandChannels(WifiSpectrumBand band, String country) {
        if (band == WifiSpectrumBand.BAND_2_4_GHz) {
            int[] channels = new int[("US".equals(country) || "CA".equals(country)) ? 11 : 13];
            for (int i = 0; i < channels.length; i++) channels[i] = i + 1;
            return channels;
        }
        return new int[]{36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 140, 149, 153, 157, 161, 165};
    }

    // versions
    public HashMap<String, String> getAllComponentVersions() {
        HashMap<String, String> versions = new HashMap<String, String>();
        versions.put("Fusion", VERSION);
        return versions;
    }
    public String getComponentVersion(String name) { return getAllComponentVersions().get(name); }

    // advanced and diagnostic options
    public Boolean setUserType(int type) { return set("userType", type); }
    public Integer getUserType() { return number("userType", 0); }
    public Boolean setProfileRoamingEnabled(boolean on) { return set("profileRoaming", on); }
    public Boolean isProfileRoamingEnabled() { return flag("profileRoaming"); }
    public Boolean setPreauthEnabled(boolean on) { return set("preauth", on); }
    public Boolean isPreauthEnabled() { return flag("preauth"); }
    public Boolean setAutotimeEnabled(boolean on) { return set("autotime", on); }
    public Boolean isAutotimeEnabled() { return flag("autotime"); }
    public Boolean setHFSREnabled(boolean on) { return set("hfsr", on); }
    public Boolean isHFSREnabled() { return flag("hfsr"); }
    public Boolean setCCKMEnabled(boolean on) { return set("cckm", on); }
    public Boolean isCCKMEnabled() { return flag("cckm"); }
    public Boolean setFTEnabled(boolean on) { return set("ft", on); }
    public Boolean isFTEnabled() { return flag("ft"); }
    public Boolean setFTRICEnabled(boolean on) { return set("ftric", on); }
    public Boolean isFTRICEnabled() { return flag("ftric"); }
    public Boolean setOKCEnabled(boolean on) { return set("okc", on); }
    public Boolean isOKCEnabled() { return flag("okc"); }
    public Boolean setPMKIDEnabled(boolean on) { return set("pmkid", on); }
    public Boolean isPMKIDEnabled() { return flag("pmkid"); }
    public Boolean setFIPSEnabled(boolean on) { return set("fips", on); }
    public Boolean isFIPSEnabled() { return flag("fips"); }
    public Boolean setPowerSaveMode(int mode) { return set("powerSaveMode", mode); }
    public Integer getPowerSaveMode() { return number("powerSaveMode", 0); }
    public Boolean setFusionAdvancedLogging(boolean on) { return set("advancedLogging", on); }
    public Boolean getFusionAdvancedLogging() { return flag("advancedLogging"); }
    public Boolean setBandPreference(int band) { return set("bandPreference", band); }
    public Integer getBandPreference() { return number("bandPreference", 0); }
    public Boolean setPowerSaveType(int type) { return set("powerSaveType", type); }
    public Integer getPowerSaveType() { return number("powerSaveType", 0); }
    public Boolean set80211wState(int state) { return set("11w", state); }
    public Integer get80211wState() { return number("11w", 0); }
    public Boolean enableWanCountry(boolean on) { return set("wanCountry", on); }
    public String getWANCountryStatus() { return flag("wanCountry") ? "1" : "0"; }
    public Boolean setFTOverTheDS(boolean on) { return set("ftOverTheDS", on); }
    public Boolean isFTOverTheDS() { return flag("ftOverTheDS"); }
    public Boolean setAggregatedFT(boolean on) { return set("aggregatedFT", on); }
    public Boolean isAggregatedFT() { return flag("aggregatedFT"); }
    public Boolean setScanAssist(boolean on) { return set("scanAssist", on); }
    public Boolean isScanAssist() { return flag("scanAssist"); }
    public Boolean setCHD(boolean on) { return set("chd", on); }
    public Boolean isCHD() { return flag("chd"); }
    public Boolean setSubNetRoam(boolean on) { return set("subNetRoam", on); }
    public Boolean isSubNetRoamEnabled() { return flag("subNetRoam"); }
    public Boolean set80211kEnabled(boolean on) { return set("11k", on); }
    public Boolean is80211kEnabled() { return flag("11k"); }

    /** Back to the defaults: every setting dropped, all channels enabled. */
    public Boolean wifiFactoryReset() {
        settings.clear();
        bandChannels[0] = ALL_2_4;
        bandChannels[1] = ALL_5_0;
        return true;
    }

    // OmniTrail (setters answer 1 for success)
    public int setOTEnable(boolean on) { set("otEnable", on); return 1; }
    public int getOTEnabled() { return flag("otEnable") ? 1 : 0; }
    public int setOTInterval(int value) { set("otInterval", value); return 1; }
    public int getOTInterval() { return number("otInterval", 0); }
    public int setOTSubtype(int value) { set("otSubtype", value); return 1; }
    public int getOTSubType() { return number("otSubtype", 0); }
    public int setOTPriority(int value) { set("otPriority", value); return 1; }
    public int getOTPriority() { return number("otPriority", 0); }
    public int setOTFlag(int value) { set("otFlag", value); return 1; }
    public int getOTFlag() { return number("otFlag", 0); }
    public int setOTType(int value) { set("otType", value); return 1; }
    public int getOTType() { return number("otType", 0); }
    public int setOTDataRate(int value) { set("otDataRate", value); return 1; }
    public String getOTDataRate() { return String.valueOf(number("otDataRate", 0)); }
    /** Channel numbers, comma separated; read back as a mask per band (1 = 2.4 GHz: bit n-1 for
     * channel n; 2 = 5 GHz: bit k-1 for the k-th 5 GHz channel). */
    public int setOTChannel(String channels) { set("otChannel", channels); return 1; }
    public int getOTChannel(int band) {
        String channels = (String) settings.get("otChannel");
        int mask = 0;
        if (channels == null) return mask;
        int[] band5 = getBandChannels(WifiSpectrumBand.BAND_5_0_GHz, null);
        for (String channel : channels.split(",")) {
            int c = Integer.parseInt(channel.trim());
            if (band == 1 && c >= 1 && c <= 14) mask |= 1 << (c - 1);
            for (int k = 0; band == 2 && k < band5.length; k++) if (band5[k] == c) mask |= 1 << k;
        }
        return mask;
    }

    // password protected keys
    public int setPasswordProtectEncryption(boolean on, String key) { set("passwordProtect", on); set("passwordProtectKey", key); return 1; }
    public int getPasswordProtectEncryption() { return flag("passwordProtect") ? 1 : 0; }
    /** No prime counter is provisioned here, so there is none to read. */
    public String getPrimeCounter() { return (String) settings.get("primeCounter"); }

    // stored keys of a configured network (option = its SSID without quotes)
    private WifiConfiguration network(String ssid) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        for (WifiConfiguration config : wm.getConfiguredNetworks()) {
            if (("\"" + ssid + "\"").equals(config.SSID)) return config;
        }
        return null;
    }
    public String getPreSharedKey(String ssid, Context context, String key) { WifiConfiguration c = network(ssid); return c == null ? null : c.preSharedKey; }
    public String[] getWepKeys(String ssid, Context context, String key) { WifiConfiguration c = network(ssid); return c == null ? null : c.wepKeys; }
    public String getProfilePassword(String ssid, Context context, String key) { WifiConfiguration c = network(ssid); return c == null ? null : c.enterpriseConfig.getPassword(); }
}
