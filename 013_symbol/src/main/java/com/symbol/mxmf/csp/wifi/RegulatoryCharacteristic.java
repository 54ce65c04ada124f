/*
 * Applies and reports the Wi-Fi regulatory country setting for a configuration request.
 * handleParameter is the entry point for setting a value. It rejects the request unless Wi-Fi is
 * on, the name is known and the value is non-empty, and then picks either a FusionManager-based
 * handler or a handler that edits a config file on one device model and older platform levels.
 * Queries go through handleQuery, and getParmValue and getCharacteristic wrap its answers into
 * XML. The returnVal field holds the result of the current handler call and is reset at the start
 * of each one.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.symbol.fusionwrapper.FusionManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

public class RegulatoryCharacteristic extends Characteristic {
        String packageName = new String();
        String className = new String();
        Intent intent = new Intent();
        String intentType = new String();
        boolean append = false;

        private int returnVal = SUCCESS;
        public WifiManager wm = null;

        private String[] validParms = {"COUNTRY", "VERSION"};
        private String[] validQueries = {"Country"};
        FusionManager fmanager;
        private Context context;
        public RegulatoryCharacteristic(FusionManager fusionmanager, Context context) {
            super();
            this.initializeParameterNames(validParms);
            this.initializeQueryNames(validQueries);
            fmanager = fusionmanager;
            this.context = context;

            wm = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
            // give Wi-Fi some time when it is not enabled yet
            if (false == wm.isWifiEnabled()){
                // When Wi-Fi is off at construction, this loop blocks the calling thread. It only
                // measures elapsed time and never re-checks the Wi-Fi state, so it always runs the
                // full 6000 ms.
                long startTime = System.currentTimeMillis();
                while((System.currentTimeMillis() - startTime) < 6000)
                {

                }
            }
        }

    /**
     * Sets the country through the FusionManager. AUTO turns 802.11d on. Any other value turns
     * 802.11d off and then sets the upper-cased value as the country, so "us" becomes
     * setCountry("US"). Every failed call stores an XML error in lastError and returns EXCEPTION.
     */
    public int handleWifiParameter(FusionManager fm, String pn, String pv, XmlDoc doc) {
        returnVal = SUCCESS;

        // The case number is the name's position in the list built from validParms, so COUNTRY is
        // 0 and VERSION is 1. VERSION is accepted but changes nothing.
        switch(validParmNamesList.indexOf(pn.toUpperCase())) {
        case 0:
            // set 802.11d
            {
                if (pv.equalsIgnoreCase("AUTO")) {
                    if (!fm.set802_11d(true)) {
                        lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,
                                Characteristic.REGULATORY, "exception"), Characteristic.REGULATORY, pn, pv,
                                "Error in enabling wifi country to AUTO ");
                        returnVal = EXCEPTION;
                    }
                }else {
                    // Recorded before 802.11d is switched off, so that a failed country change can
                    // put it back.
                    boolean _11dOn = fm.is802_11dEnabled();
                    if (!fm.set802_11d(false)) {
                        lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,
                                Characteristic.REGULATORY, "exception"), Characteristic.REGULATORY, pn, pv,
                                "Error in disabling 802.11d ");
                        returnVal = EXCEPTION;
                    }else if (!fm.setCountry(pv.toUpperCase())) {
                        // 802.11d is restored only if it was on before; if it was already off, it
                        // stays off after the failed attempt.
                        if (_11dOn)
                            fm.set802_11d(true);
                        lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,
                                Characteristic.REGULATORY, "exception"), Characteristic.REGULATORY, pn, pv,
                                "Error in setting country ");
                        returnVal = EXCEPTION;
                    }
                }
            }
            break;

        case 1:
            // Version
            break;

        default:
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, Characteristic.REGULATORY,
                    "unknown"), Characteristic.REGULATORY, pn, pv, "unknown");
            returnVal = ERROR;
            break;
        }
        return returnVal;
    }

    /**
     * Sets the country by rewriting two keys in a WCNSS config file instead of calling the
     * FusionManager. This runs only when Build.DEVICE is TC55 and SDK_INT is below 18. On any
     * other device it returns ERROR with an "unsupported" error and touches no file.
     */
    public int handleWifiParameter(String pn, String pv, XmlDoc doc) throws Exception {
        returnVal = SUCCESS;
        if(Build.DEVICE.equalsIgnoreCase("TC55") && Build.VERSION.SDK_INT < 18){
            switch(validParmNamesList.indexOf(pn.toUpperCase())) {
            case 0:
                // override the country code in the WCNSS config file
                {
                    IniFile iniFile = new IniFile();
                    // Null, empty or AUTO disables the override and writes FFF as the code. Null
                    // and empty values cannot arrive through handleParameter, which rejects them
                    // first.
                    if(pv == null || pv.isEmpty() || pv.equalsIgnoreCase("AUTO")){
                        iniFile.replaceINI("data/misc/wifi/WCNSS_qcom_cfg.ini",
                                "gOverrideCCEnabled=", "gOverrideCCEnabled=0");
                        iniFile.replaceINI("data/misc/wifi/WCNSS_qcom_cfg.ini",
                                "gOverrideCC=", "gOverrideCC=FFF");
                        append = true;
                    }else{
                        // The value is written exactly as given, without upper-casing, so "de"
                        // gives gOverrideCC=de.
                        iniFile.replaceINI("data/misc/wifi/WCNSS_qcom_cfg.ini",
                                "gOverrideCCEnabled=", "gOverrideCCEnabled=1");
                        iniFile.replaceINI("data/misc/wifi/WCNSS_qcom_cfg.ini",
                                "gOverrideCC=", "gOverrideCC=" + pv);
                        append = true;
                    }
                }
                break;

            case 1:
                // Version
                break;

            default:
                lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, Characteristic.REGULATORY,
                        "unknown"), Characteristic.REGULATORY, pn, pv, "unknown");
                returnVal = ERROR;
                break;
            }
        }else{
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, Characteristic.REGULATORY,
                    "unsupported"), Characteristic.REGULATORY, pn, pv, "Wrong device, not a TC55");
            returnVal = ERROR;
        }

        return returnVal;

    }

    @Override
    public int handleParameter(String pn, String pv, XmlDoc doc) throws Exception {
        lastError = "ERR_SUCCESS";
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if(!wm.isWifiEnabled()){
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, Characteristic.REGULATORY,
                    "unsupported"), Characteristic.REGULATORY, pn, pv, "Wifi is not enabled");
            return ERROR;
        }
        if(!validParmNamesList.contains(pn.toUpperCase())) {
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, Characteristic.REGULATORY,
                    "unknown"), Characteristic.REGULATORY, pn, pv, "Param type is not supported");
            return ERROR;
        }
        if(pv == null || pv.isEmpty()) {
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, Characteristic.REGULATORY,
                    "invalid"), Characteristic.REGULATORY, pn, pv, "Param value is null");
            return ERROR;
        }
        // A handler runs only when WiFiConfigCharacteristic.useRegulatory is null or equals "1",
        // ignoring case. A non-null FusionManager always takes precedence over the file-editing
        // path.
        if(WiFiConfigCharacteristic.useRegulatory == null){
            if (fmanager != null) {
                returnVal = handleWifiParameter(fmanager, pn, pv, doc);
            }else{
                returnVal = handleWifiParameter(pn, pv, doc);
            }
        }else if(WiFiConfigCharacteristic.useRegulatory != null && WiFiConfigCharacteristic.useRegulatory.equalsIgnoreCase("1")){
            if (fmanager != null) {
                returnVal = handleWifiParameter(fmanager, pn, pv, doc);
            }else{
                returnVal = handleWifiParameter(pn, pv, doc);
            }
        }

        return returnVal;
    }
    
    public String getParmValue(String parmName) {
        return XmlDoc.formParm(parmName,handleQuery(parmName));
    }

    /**
     * Places one parm element per entry of validQueries, in array order, between REGULATORY open
     * and close tags.
     */
    public String getCharacteristic() {
        String retCharQuery = XmlDoc.formCharOpen(Characteristic.REGULATORY);
        for(int i = 0; i < validQueries.length; i++) {
            retCharQuery += this.getParmValue(validQueries[i]);
        }
        retCharQuery += XmlDoc.formCharClose();
        return retCharQuery;
    }

    /**
     * Always returns a value string rather than an error code. It gives "Wifi is not enabled" when
     * Wi-Fi is off, and ERR_FAILED with lastError set to "unknown" for an unknown name. For
     * Country it gives AUTO, the current country or ERR_FAILED.
     */
    public String handleQuery(String pn) {
        String retQuery = "ERR_FAILED";
        
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if(!wm.isWifiEnabled())
        {
            retQuery = "Wifi is not enabled";
            return retQuery;
        }

        // Unlike handleParameter, this method does not upper-case the name before looking it up.
        if(!validQueryNamesList.contains(pn)) {
            lastError = "unknown";
            return retQuery; 
        }
       
        switch(validQueryNamesList.indexOf(pn)) {
            // Query 0 is Country
            case 0:
                if (fmanager != null) {
                    // When 802.11d is on, the answer is AUTO regardless of any stored country.
                    // With no FusionManager, or when getCountry returns null, the answer stays
                    // ERR_FAILED.
                    if (fmanager.is802_11dEnabled()) {
                        retQuery = "AUTO";
                    } else {
                        if (fmanager.getCountry() != null)
                            retQuery = fmanager.getCountry();
                    }
                }
                break;

            // default case for invalid queries
            default:
                retQuery = "invalid";
                break;
        }
        return retQuery;
    }
}
