/*
 * Sets and reads three Wi-Fi system options: the sleep policy, the network-available notification
 * and whether Wi-Fi is switched on. The first two are stored as integer platform settings; the
 * third is done through WifiManager. handleParameter validates the name and value, then maps the
 * text value to an integer or an action. handleQuery reads the same state back and maps the
 * integers to text. SDK level decides which settings table is used: System or Secure at level 16
 * and below, Global above it. getCharacteristic builds one XML block from all queries.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

public class SystemCharacteristic extends Characteristic{
    public static final String ERR_FAILED = "ERR_FAILED";
    /**
     * Read once when the class loads; every settings branch compares it with 16 to choose the
     * table.
     */
    private static final int buildVersion = Build.VERSION.SDK_INT;
    boolean append = false;
    /**
     * Holds the result of the current handleParameter call, which resets it to SUCCESS at its
     * start.
     */
    private int returnVal = SUCCESS;

    private String[] validParms = {"WIFISLEEPPOLICY", "NETWORKNOTIFICATION", "WIFIACTION", "VERSION"};
    private String[] validQueries = {"WifiSleepPolicy", "NetworkNotification", "WiFiAction"};
    private Context context;
    WifiManager wm;
    
    /**
     * Constructor
     * @param context  Context used to access the Wi-Fi system service
     */
    public SystemCharacteristic(Context context) {
        super();
        this.initializeParameterNames(validParms);
        this.initializeQueryNames(validQueries);
        this.context = context;
        wm = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }
    
    /**
     * Turns a stored sleep-policy number into text by successive replacements, so "2" gives
     * "AlwaysOn". The replacement words contain no digits, so a later replace never alters an
     * earlier result. A number outside 0 to 2, such as "3", is returned as its digits.
     */
    private String getWifiSleepPolicy(String value) {
        
            return value.replace("0", "NeverOn").replace("1", "PluggedIn")
                    .replace("2", "AlwaysOn");
    }

    /**
     * Every failure replaces doc with an error document and stores an XML error string in
     * lastError. The method returns SUCCESS, ERROR for a bad name or value, or EXCEPTION when a
     * platform call reports failure.
     */
    @Override
    public int handleParameter(String pn, String pv, XmlDoc doc) throws  Exception {
        boolean result = true;
        returnVal = SUCCESS;
        // The name is upper-cased before lookup, so "wifiaction" matches WIFIACTION.
        if(!validParmNamesList.contains(pn.toUpperCase())) {
            doc=XmlHelper.createCharErrorDoc(doc, Characteristic.SYSTEM, "unknown");
            lastError = XmlHelper.createParmErrorString(doc, Characteristic.SYSTEM, pn, pv, "Param type is not supported");
            return ERROR;
        }
        if(pv == null || pv.isEmpty()) {
            doc=XmlHelper.createCharErrorDoc(doc, Characteristic.SYSTEM, "invalid");
            lastError = XmlHelper.createParmErrorString(doc, Characteristic.SYSTEM, pn, pv, "Param value is null");
            return ERROR;
        }
        
        // Parameter 0 is WIFISLEEPPOLICY
        // Parameter 1 is NETWORKNOTIFICATION
        // Parameter 2 is WIFIACTION
        
        switch(validParmNamesList.indexOf(pn.toUpperCase())) {
                
            case 0:// Wi-Fi sleep policy can be always on, Never on and On when Plugged on:
                // output string values at respective settings:
                // NeverOn=0, PluggedIn=1, AlwaysOn=2
                if (pv.equalsIgnoreCase("NeverOn")) {
                    // Only SDK levels up to 16 use Settings.System; later levels write the same
                    // key in Settings.Global.
                    if (buildVersion <= 16)
                        result &= Settings.System.putInt(
                            context.getContentResolver(), "wifi_sleep_policy",
                            0);
                    else
                        result &= Settings.Global.putInt(
                            context.getContentResolver(), "wifi_sleep_policy",
                            0);
                }

                else if (pv.equalsIgnoreCase("PluggedIn")) {
                    if (buildVersion <= 16)
                        result &= Settings.System.putInt(
                            context.getContentResolver(), "wifi_sleep_policy",
                            1);
                    else
                        result &= Settings.Global.putInt(
                            context.getContentResolver(), "wifi_sleep_policy",
                            1);
                }

                else if (pv.equalsIgnoreCase("AlwaysOn")) {
                    if (buildVersion <= 16)
                        result &= Settings.System.putInt(
                            context.getContentResolver(), "wifi_sleep_policy",
                            2);
                    else
                        result &= Settings.Global.putInt(
                            context.getContentResolver(), "wifi_sleep_policy",
                            2);
                }
                else {
                    // An unrecognised value leaves result true, so the check below cannot replace
                    // this ERROR with EXCEPTION.
                    doc=XmlHelper.createCharErrorDoc(doc, Characteristic.SYSTEM, "invalid");
                    lastError = XmlHelper.createParmErrorString(doc, Characteristic.SYSTEM, pn, pv, "Wrong value of WI-FI Sleep Policy");
                    returnVal = ERROR;
                }
                    
                // result becomes false only when one of the putInt calls above returned false.
                if (!result) {
                    doc=XmlHelper.createCharErrorDoc(doc, Characteristic.SYSTEM, "invalid");
                    lastError = XmlHelper.createParmErrorString(doc, Characteristic.SYSTEM, pn, pv, "Exception in setting WI-FI Sleep Policy");
                    returnVal = EXCEPTION;
                }
 
                break;
                
            case 1:// Setting to enable/disable the network notification
                // Only "true", in any case, enables the notification; every other value, such as
                // "false" or "yes", writes 0. The putInt result is not checked, so this case never
                // reports a failure.
                if (pv.equalsIgnoreCase("true")) {
                    if (buildVersion <= 16)
                        Settings.Secure.putInt(context.getContentResolver(),
                            "wifi_networks_available_notification_on",
                            1);
                    else
                        Settings.Global.putInt(context.getContentResolver(),
                            "wifi_networks_available_notification_on",
                            1);

                }
                else {
                    if (buildVersion <= 16)
                        Settings.Secure.putInt(context.getContentResolver(),
                            "wifi_networks_available_notification_on",
                            0);
                    else
                        Settings.Global.putInt(context.getContentResolver(),
                            "wifi_networks_available_notification_on",
                            0);
                }
                break;
               
            // A false return from setWifiEnabled becomes EXCEPTION, and any value other than
            // enable or disable becomes ERROR.
            case 2:// Enable/Disable of WI-FI
                if(pv.equalsIgnoreCase("enable")){
                    if(!wm.setWifiEnabled(true)){
                        doc=XmlHelper.createCharErrorDoc(doc, Characteristic.SYSTEM, "exception");
                        lastError = XmlHelper.createParmErrorString(doc, Characteristic.SYSTEM, pn, pv, "Error in enabling WI-FI Action");
                        returnVal = EXCEPTION;
                    }
                }
                else if(pv.equalsIgnoreCase("disable")){
                    if(!wm.setWifiEnabled(false)){
                        doc=XmlHelper.createCharErrorDoc(doc, Characteristic.SYSTEM, "exception");
                        lastError = XmlHelper.createParmErrorString(doc, Characteristic.SYSTEM, pn, pv, "Error in disabling WI-FI Action");
                        returnVal = EXCEPTION;
                    }
                }
                else{
                    doc=XmlHelper.createCharErrorDoc(doc, Characteristic.SYSTEM, "invalid");
                    lastError = XmlHelper.createParmErrorString(doc, Characteristic.SYSTEM, pn, pv, "Wrong value of WI-FI Action");
                    returnVal = ERROR;
                }
                // wait for the Wi-Fi state change
                long startTime = System.currentTimeMillis();
                // Busy-waits 6000 ms after every WIFIACTION request, whatever the value or
                // outcome, so the call returns only after that period.
                while((System.currentTimeMillis() - startTime) < 6000)
                {

                }
                break;
            
            // VERSION is accepted and returns SUCCESS without changing anything.
            case 3:
                // VERSION
                break;
                
            default:
                doc=XmlHelper.createCharErrorDoc(doc, Characteristic.SYSTEM, "unknown");
                lastError = XmlHelper.createParmErrorString(doc, Characteristic.SYSTEM, pn, pv, "unknown");
                returnVal = ERROR;
                break;
        }
        return returnVal;
    }
    
    /**
     * Function to query a Wi-Fi system setting
     * @param pn Parameter to query
     * @return String Value of the query
     */    
    public String handleQuery(String pn) {
        // For an unknown name the method returns ERR_FAILED and sets lastError to "unknown". For
        // the three known queries lastError stays ERR_SUCCESS.
        String retQuery = "ERR_FAILED";
        int retVal;
        lastError = "ERR_SUCCESS";
        // Unlike handleParameter, this method does not upper-case the name before looking it up.
        if(!validQueryNamesList.contains(pn)) {
            lastError = "unknown";
            return retQuery; 
        }
       
        switch(validQueryNamesList.indexOf(pn)) {
            // Query 0 is WifiSleepPolicy
            case 0:   {
                // A missing setting reads as 0, which maps to NeverOn.
                if (buildVersion <= 16)
                    retVal =
                            Settings.System.getInt(context.getContentResolver(),
                                "wifi_sleep_policy",
                                0);
                else
                    retVal =
                            Settings.Global.getInt(context.getContentResolver(),
                                "wifi_sleep_policy",
                                0);
                retQuery = this.getWifiSleepPolicy( String.valueOf(retVal));
            }    
                break;
                
            // Query 1 is Network Notification
            case 1: {
                if (buildVersion <= 16)
                    retVal =
                            Settings.Secure.getInt(context.getContentResolver(),
                                "wifi_networks_available_notification_on", 0);
                else
                    retVal =
                            Settings.Global.getInt(
                                context.getContentResolver(),
                                "wifi_networks_available_notification_on", 0);
                // Only a stored 1 reads as "true"; 0, a missing setting or any other number gives
                // "false".
                if (retVal == 1)
                    retQuery = "true";
                else
                    retQuery = "false";
            }
                break;
                
            // Reports the live WifiManager state rather than a stored setting.
            case 2: // Query 2 is to check Wi-Fi Action.
                // Check the status of Wi-Fi.
                if (wm.isWifiEnabled())
                    retQuery = "enable";
                else
                    retQuery = "disable";
                break;
                
            case 3:
                break;
               
            default:
                lastError = "invalid";
                break;
        }
        return retQuery;
    }

    /**
     * Pairs the name with handleQuery's answer as one XML parm, so error texts such as ERR_FAILED
     * are emitted as the value.
     */
    public String getParmValue(String parmName) {
        return XmlDoc.formParm(parmName,this.handleQuery(parmName));
    }

    /**
     * Places the three queries in validQueries order between SYSTEM open and close tags.
     */
    public String getCharacteristic() {
        String retCharQuery = XmlDoc.formCharOpen(Characteristic.SYSTEM);
        for(int i = 0; i < validQueries.length; i++) {
            retCharQuery += this.getParmValue(validQueries[i]);
        }
        retCharQuery += XmlDoc.formCharClose();
        return retCharQuery;
    }
    
}
