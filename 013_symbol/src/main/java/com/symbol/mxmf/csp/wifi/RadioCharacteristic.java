/*
 * Applies and reports the Wi-Fi band selection. When a FusionManager is present, handleParameter
 * sets bands through its setBand calls. Without one, and only on one device name below API 18, it
 * rewrites a BandCapability line in an INI file under data/misc/wifi. Queries ask the manager
 * which band is enabled, and getCharacteristic nests the channel characteristic inside the radio
 * one.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.symbol.fusionwrapper.FusionManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

public class RadioCharacteristic extends Characteristic {

    FusionManager fmanager;
    /**
     * The position of each name is its case number in both handleWifiParameter overloads, so the
     * order must match those cases.
     */
    private String[] validParms = {"BANDSELECTION", "VERSION"};
    private String[] validQueries = {"BandSelection"};
    private int returnVal = SUCCESS;
    private Context context;
    boolean append = false;
    public WifiManager wifiManager;

    public RadioCharacteristic(FusionManager fusionManager, Context inContext) {
        super();
        initializeParameterNames(validParms);
        initializeQueryNames(validQueries);
        fmanager = fusionManager;
        context = inContext;

        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // Give a disabled Wifi radio some time before continuing
        if (!wifiManager.isWifiEnabled()) {
            long startTime = System.currentTimeMillis();
            while (System.currentTimeMillis() - startTime < 6000) ;
        }
    }

    /*
     * Applies the band selection through the FusionManager.
     */
    public int handleWifiParameter(FusionManager fusionManager, String parmName, String parmValue, XmlDoc doc) {
        returnVal = SUCCESS;
        boolean status24 = false, status50 = false, statusAuto = false;

        switch (validParmNamesList.indexOf(parmName.toUpperCase())) {
            case 0:
                if (parmValue.equalsIgnoreCase("2.4GHz")) {
                    status24 = fusionManager.setBand(FusionManager.BAND.BAND_2_4_GHz, true, "");
                    status50 = fusionManager.setBand(FusionManager.BAND.BAND_5_0_GHz, false, "");
                    if (!status24 || !status50) {
                        lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, RADIO, "exception"), RADIO, parmName, parmValue, "Error in setting BANDSELECTION ");
                        returnVal = EXCEPTION;
                    }
                } else if (parmValue.equalsIgnoreCase("5.0GHz")) {
                    status50 = fusionManager.setBand(FusionManager.BAND.BAND_5_0_GHz, true, "");
                    status24 = fusionManager.setBand(FusionManager.BAND.BAND_2_4_GHz, false, "");
                    if (!status24 || !status50) {
                        lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, RADIO, "exception"), RADIO, parmName, parmValue, "Error in setting BANDSELECTION ");
                        returnVal = EXCEPTION;
                    }
                } else if (parmValue.equalsIgnoreCase("Auto")) {
                    try {
                        boolean ret = fusionManager.setBand(FusionManager.BAND.BAND_AUTO, true, "");
                        Log.d("RadioCharacteristic ", "RadioCharacteristic setBand " + ret);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    statusAuto = fusionManager.setBand(FusionManager.BAND.BAND_AUTO, true, "");
                    if (!statusAuto) {
                        lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, RADIO, "exception"), RADIO, parmName, parmValue, "Error in setting BANDSELECTION ");
                        returnVal = EXCEPTION;
                    }
                } else if (!parmValue.equalsIgnoreCase("")) {
                    lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, RADIO, "unsupported"), RADIO, parmName, parmValue, "wrong value of BANDSELECTION ");
                    returnVal = EXCEPTION;
                }
                break;
            // VERSION is accepted and needs no action.
            case 1:
                break;
            default:
                lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, RADIO, "unknown"), RADIO, parmName, parmValue, "unknown");
                returnVal = ERROR;
                break;
        }
        return (returnVal);
    }

    /*
     * This function will handle all of the Wifi parameters passed in by the elements
     * routine. On a TC55 the band selection is written to the WCNSS config file.
     */
    public int handleWifiParameter(String parmName, String parmValue, XmlDoc doc) throws Exception {
        int returnVal;
        returnVal = SUCCESS;
        // On any other device, or on API 18 and above, every parameter returns ERROR with
        // "unsupported", whatever its name.
        if (Build.DEVICE.equalsIgnoreCase("TC55") && Build.VERSION.SDK_INT < 18) {
            switch (validParmNamesList.indexOf(parmName.toUpperCase())) {
                case 0:
                    IniFile ini = new IniFile();
                    if (parmValue.equalsIgnoreCase("Auto")) {
                        String oldLine = "BandCapability=";
                        String newLine = "BandCapability=0";
                        String file = "data/misc/wifi/WCNSS_qcom_cfg.ini";
                        ini.replaceINI(file, oldLine, newLine);
                        append = true;
                    } else if (parmValue.equalsIgnoreCase("2.4GHz")) {
                        String oldLine = "BandCapability=";
                        String newLine = "BandCapability=1";
                        String file = "data/misc/wifi/WCNSS_qcom_cfg.ini";
                        ini.replaceINI(file, oldLine, newLine);
                        append = true;
                    } else if (parmValue.equalsIgnoreCase("5.0GHz")) {
                        String oldLine = "BandCapability=";
                        String newLine = "BandCapability=2";
                        String file = "data/misc/wifi/WCNSS_qcom_cfg.ini";
                        ini.replaceINI(file, oldLine, newLine);
                        append = true;
                    } else {
                        lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, RADIO, "unsupported"), RADIO, parmName, parmValue, "Wrong value of BANDSELECTION");
                        returnVal = EXCEPTION;
                    }
                    break;
                case 1:
                    break;
                default:
                    lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, RADIO, "unknown"), RADIO, parmName, parmValue, "unknown");
                    returnVal = ERROR;
                    break;
            }
        } else {
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, RADIO, "unsupported"), RADIO, parmName, parmValue, "Wrong device, not a TC55");
            returnVal = ERROR;
        }
        return (returnVal);
    }

    /*
     *  This access method should be used to pass a Parm down from a parent. This must be
     *  overloaded if the Characteristic needs to set only certain Parms at run time like
     *  CTLFILE.
     */
    @Override
    public int handleParameter(String parmName, String parmValue, XmlDoc doc) throws Exception {
        // Status and lastError are reset on every call, then the same validation order as the
        // proxy handler runs: Wi-Fi enabled, known name, non-empty value.
        returnVal = SUCCESS;
        lastError = "ERR_SUCCESS";
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, RADIO, "unsupported"), RADIO, parmName, parmValue, "Wifi is not enabled");
            returnVal = ERROR;
        } else if (!validParmNamesList.contains(parmName.toUpperCase())) {
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, RADIO, "unknown"), RADIO, parmName, parmValue, "Param type is not supported");
            returnVal = ERROR;
        } else if (parmValue == null || parmValue.isEmpty()) {
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, RADIO, "invalid"), RADIO, parmName, parmValue, "Param value is null");
            returnVal = ERROR;
        } else {
            // Whether a FusionManager is present decides which overload applies the band.
            if (fmanager != null)
                returnVal = handleWifiParameter(fmanager, parmName, parmValue, doc);
            else
                returnVal = handleWifiParameter(parmName, parmValue, doc);
        }
        return returnVal;
    }

    public String getParmValue(String parmName) {
        String retQuery;
        retQuery = handleQuery(parmName);
        return (XmlDoc.formParm(parmName, retQuery));
    }

    /**
     * The BandSelection parm comes first. Then a new ChannelCharacteristic adds its complete
     * characteristic before the close tag, so the channel section sits inside the radio section.
     */
    public String getCharacteristic() {
        String retCharQuery;
        retCharQuery = XmlDoc.formCharOpen(RADIO);
        for (int i = 0; i < validQueries.length; i++) {
            retCharQuery += getParmValue(validQueries[i]);
        }
        ChannelCharacteristic channel = new ChannelCharacteristic(fmanager, context);
        retCharQuery += channel.getCharacteristic();
        retCharQuery += XmlDoc.formCharClose();
        return (retCharQuery);
    }

    /**
     * Without a FusionManager, BandSelection always reports "ERR_FAILED". Unknown or mis-cased
     * names set lastError to "unknown" and also report "ERR_FAILED".
     */
    public String handleQuery(String queryName) {
        String retQuery = "ERR_FAILED";
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            retQuery = "Wifi is not enabled";
        } else {
            if (!validQueryNamesList.contains(queryName)) {
                lastError = "unknown";
            } else {
                switch (validQueryNamesList.indexOf(queryName)) {
                    case 0:
                        if (fmanager != null) {
                            // Auto is checked first, so it wins even if 5.0 GHz is also enabled.
                            // "2.4GHz" is a fallback for when neither is enabled, not the result
                            // of a positive check.
                            if (fmanager.isBandEnabled(FusionManager.BAND.BAND_AUTO))
                                retQuery = "Auto";
                            else if (fmanager.isBandEnabled(FusionManager.BAND.BAND_5_0_GHz))
                                retQuery = "5.0GHz";
                            else
                                retQuery = "2.4GHz";
                        }
                        break;
                    default:
                        retQuery = "invalid";
                        break;
                }
            }
        }
        return (retQuery);
    }

}
