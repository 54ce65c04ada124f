/*
 * Applies and reports the proxy settings of a Wi-Fi network profile by changing the
 * WifiConfiguration that NetworkProfileCharacteristic holds. handleParameter validates each
 * incoming parameter and hands it to handleWifiParameter, which stores it in static fields. A
 * port, bypass or PAC value then writes a proxy into the configuration through reflection. On API
 * 21 and above this calls the hidden setProxy with an IpConfiguration.ProxySettings constant and a
 * ProxyInfo. On older levels it sets a ProxyProperties object on linkProperties and then sets the
 * proxySettings field. Queries first reload the statics from the configuration's private proxy
 * fields, then handleQuery formats each one, so the host must arrive before the port or bypass
 * that triggers the write.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.Context;
import android.net.ProxyInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.symbol.fusionwrapper.FusionManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ProxyConfigurationCharacteristic extends Characteristic {

    private static final String TAG = "ProxyConfiguration-WifiConfigCSP";
    /**
     * These values are static, so every instance shares them; each constructor resets them, and
     * the reflective writers read them instead of taking arguments.
     */
    private static String proxyHostName = null;
    private static int proxyPort = -1;
    private static String byPassProxy = null;
    private static String pac = null;
    /**
     * Holds the reference that NetworkProfileCharacteristic has when this object is constructed,
     * so that profile must be set up first; every proxy write changes that object.
     */
    public static WifiConfiguration wifiConfig = null;
    boolean append = false;
    /**
     * The position of each name is its case number in handleWifiParameter, so the order must match
     * those cases; names are uppercase because lookups uppercase the incoming name.
     */
    private String[] validParms = {"PROXYHOSTNAME", "PROXYPORT", "BYPASSPROXY", "PROXYPAC", "VERSION"};
    /**
     * Lookups against these names are case-sensitive, and each position is its case number in
     * handleQuery; getCharacteristic walks them in this order.
     */
    private String[] validQueries = {"ProxyHostName", "ProxyPort", "BypassProxy", "ProxyPac"};
    private String xmlCharName = "proxy-details";
    private int returnVal = SUCCESS;
    private Context context;
    public WifiManager wifiManager;
    FusionManager fmanager;

    public ProxyConfigurationCharacteristic(FusionManager fusionManager, Context inContext) {
        super();
        initializeParameterNames(validParms);
        initializeQueryNames(validQueries);
        fmanager = fusionManager;
        wifiConfig = NetworkProfileCharacteristic.wifiConfig;
        context = inContext;
        // Clears values left by an earlier instance so that a new profile starts with no host,
        // port -1 (meaning unset), no bypass list and no PAC.
        proxyHostName = null;
        proxyPort = -1;
        byPassProxy = null;
        pac = null;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // Give a disabled Wifi radio some time before continuing
        if (!wifiManager.isWifiEnabled()) {
            long startTime = System.currentTimeMillis();
            while (System.currentTimeMillis() - startTime < 6000) ;
        }
    }

    /*
     * This function will handle all of the wifi parameters passed in by the elements
     * routine. It will call all of the specific profile parameter functions to store
     * the parameters passed in.
     */
    private void handleWifiParameter(String parmName, String parmValue, XmlDoc doc) {
        // The case is the name's index in validParms after uppercasing, so "proxyPort" becomes
        // "PROXYPORT" and selects case 1.
        switch (validParmNamesList.indexOf(parmName.toUpperCase())) {
            case 0:
                // The host is only stored here and nothing is written; it takes effect when a
                // later port or bypass parameter calls setProxyProperties.
                proxyHostName = XmlHelper.unEscapeString(parmValue);
                break;
            case 1:
                // The port is applied only when the network profile selected STATIC. Otherwise the
                // value is ignored and the call still succeeds. setProxyProperties catches its own
                // exceptions, so this catch only sees parse failures: "80a" gives
                // NumberFormatException and returns EXCEPTION.
                if (NetworkProfileCharacteristic.proxySelection != null && NetworkProfileCharacteristic.proxySelection.equals("STATIC")) {
                    try {
                        proxyPort = Integer.parseInt(parmValue.toString());
                        setProxyProperties(wifiConfig);
                    } catch (Exception e) {
                        lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, PROXY_CONFIG, "exception"), PROXY_CONFIG, parmName, parmValue, e.getMessage());
                        returnVal = EXCEPTION;
                    }
                }
                break;
            case 2:
                // Bypass is applied whatever the proxy selection is, and it writes a direct proxy
                // with the host and port stored so far, which is port -1 if no port has arrived
                // yet.
                byPassProxy = XmlHelper.unEscapeString(parmValue);
                try {
                    setProxyProperties(wifiConfig);
                } catch (Exception e) {
                    lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, PROXY_CONFIG, "exception"), PROXY_CONFIG, parmName, parmValue, e.getMessage());
                    returnVal = EXCEPTION;
                }
                break;
            case 3:
                // The PAC address is stored and applied only when the profile's selection equals
                // "PAC", ignoring case; otherwise it is ignored without error.
                if (NetworkProfileCharacteristic.proxySelection != null && NetworkProfileCharacteristic.proxySelection.equalsIgnoreCase("PAC")) {
                    pac = XmlHelper.unEscapeString(parmValue);
                    try {
                        setPacProxyProperties(wifiConfig);
                    } catch (Exception e) {
                        lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, PROXY_CONFIG, "exception"), PROXY_CONFIG, parmName, parmValue, e.getMessage());
                        returnVal = EXCEPTION;
                    }
                }
                break;
            // VERSION is accepted and needs no action.
            case 4:
                break;
            default:
                lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, PROXY_CONFIG, "exception"), PROXY_CONFIG, parmName, parmValue, "exception");
                returnVal = ERROR;
                break;
        }
    }

    /*
     *  This access method should be used to pass a parm down from a parent. This must be
     *  overloaded if the characteristic needs to set only certain parms at run time like
     *  CTLFILE.
     */
    @Override
    public int handleParameter(String parmName, String parmValue, XmlDoc doc) throws Exception {
        // The status is reset on every call so a failure from an earlier parameter doesn't leak
        // into this one. The checks run in order: Wi-Fi enabled, known name, non-empty value.
        returnVal = SUCCESS;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, PROXY_CONFIG, "unsupported"), PROXY_CONFIG, parmName, parmValue, "Wifi is not enabled");
            returnVal = ERROR;
        } else if (!validParmNamesList.contains(parmName.toUpperCase())) {
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, PROXY_CONFIG, "unknown"), PROXY_CONFIG, parmName, parmValue, "Param type is not supported");
            returnVal = ERROR;
        } else if (parmValue == null || parmValue.isEmpty()) {
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, PROXY_CONFIG, "invalid"), PROXY_CONFIG, parmName, parmValue, "Param value is null");
            returnVal = ERROR;
        } else {
            handleWifiParameter(parmName, parmValue, doc);
        }
        return returnVal;
    }

    /**
     * Sets the public proxySettings enum field to the constant with the given name, for example
     * "STATIC". Enum.valueOf throws IllegalArgumentException for a name the enum lacks.
     */
    public static void setProxySettings(String assign, WifiConfiguration wifiConf) throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException {
        setEnumField(wifiConf, assign, "proxySettings");
    }

    /**
     * Builds a static proxy from the shared host, port and bypass fields. Every exception is
     * printed and swallowed, so callers never learn whether the write took effect.
     */
    private static void setProxyProperties(WifiConfiguration config) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                // The enum class is loaded by name because it is not part of the public SDK; its
                // type is needed both to find setProxy and to resolve the constant.
                Class proxySettings = Class.forName("android.net.IpConfiguration$ProxySettings");

                Method setProxy = config.getClass().getDeclaredMethod("setProxy", proxySettings, ProxyInfo.class);
                setProxy.setAccessible(true);

                List<String> exclList = new ArrayList<>();
                if (byPassProxy != null) {
                    // The bypass list is split on commas without trimming, so "a.com, b.com" gives
                    // the entries "a.com" and " b.com".
                    String[] proxy = byPassProxy.split(",");
                    for (int i = 0; i < proxy.length; i++) {
                        exclList.add(proxy[i]);
                    }
                }
                ProxyInfo desiredProxy = ProxyInfo.buildDirectProxy(proxyHostName, proxyPort, exclList);

                // Enum.valueOf resolves the STATIC constant from the enum class loaded above; it
                // is passed as the first argument of setProxy.
                Object[] methodParams = new Object[]{Enum.valueOf(proxySettings, "STATIC"), desiredProxy};

                setProxy.invoke(config, methodParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below API 21 the proxy lives in the public linkProperties field. If that field is
            // null nothing is written and the mode stays unchanged.
            try {
                Object linkProperties = getField(config, "linkProperties");
                if (linkProperties != null) {
                    Class proxyPropertiesClass = Class.forName("android.net.ProxyProperties");
                    Class[] setHttpProxyParams = new Class[1];
                    setHttpProxyParams[0] = proxyPropertiesClass;
                    Class lpClass = Class.forName("android.net.LinkProperties");
                    Method setHttpProxy = lpClass.getDeclaredMethod("setHttpProxy", setHttpProxyParams);
                    setHttpProxy.setAccessible(true);

                    // The three-argument ProxyProperties constructor takes host, port and the
                    // whole bypass string unsplit, unlike the list used on the newer path.
                    Class[] proxyPropertiesCtorParamTypes = new Class[3];
                    proxyPropertiesCtorParamTypes[0] = String.class;
                    proxyPropertiesCtorParamTypes[1] = int.class;
                    proxyPropertiesCtorParamTypes[2] = String.class;

                    Constructor proxyPropertiesCtor = proxyPropertiesClass.getConstructor(proxyPropertiesCtorParamTypes);

                    Object[] proxyPropertiesCtorParams = new Object[3];
                    proxyPropertiesCtorParams[0] = proxyHostName;
                    proxyPropertiesCtorParams[1] = proxyPort;
                    proxyPropertiesCtorParams[2] = byPassProxy;

                    Object proxySettings = proxyPropertiesCtor.newInstance(proxyPropertiesCtorParams);

                    Object[] params = new Object[1];
                    params[0] = proxySettings;

                    setHttpProxy.invoke(linkProperties, params);

                    // This runs only after setHttpProxy succeeded, so an exception earlier in the
                    // block leaves the proxy mode as it was.
                    setProxySettings("STATIC", config);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The PAC counterpart of setProxyProperties: the shared pac string is parsed into a Uri for
     * ProxyInfo.buildPacProxy on API 21 and above. Failures are printed and swallowed here too.
     */
    private static void setPacProxyProperties(WifiConfiguration config) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Class proxySettings = Class.forName("android.net.IpConfiguration$ProxySettings");

                Method setProxy = config.getClass().getDeclaredMethod("setProxy", proxySettings, ProxyInfo.class);
                setProxy.setAccessible(true);
                Uri mPacFileUrl = Uri.parse(pac);

                ProxyInfo desiredProxy = ProxyInfo.buildPacProxy(mPacFileUrl);
                Object[] methodParams = new Object[]{Enum.valueOf(proxySettings, "PAC"), desiredProxy};
                setProxy.invoke(config, methodParams);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Object linkProperties = getField(config, "linkProperties");
                if (linkProperties != null) {
                    Class proxyPropertiesClass = Class.forName("android.net.ProxyProperties");
                    Class[] setHttpProxyParams = new Class[1];
                    setHttpProxyParams[0] = proxyPropertiesClass;
                    Class lpClass = Class.forName("android.net.LinkProperties");
                    Method setHttpProxy = lpClass.getDeclaredMethod("setHttpProxy", setHttpProxyParams);
                    setHttpProxy.setAccessible(true);

                    // Older levels use the one-argument ProxyProperties constructor, which takes
                    // the PAC address as a plain string.
                    Class[] proxyPropertiesCtorParamTypes = new Class[1];
                    proxyPropertiesCtorParamTypes[0] = String.class;

                    Constructor proxyPropertiesCtor = proxyPropertiesClass.getConstructor(proxyPropertiesCtorParamTypes);

                    Object[] proxyPropertiesCtorParams = new Object[1];
                    proxyPropertiesCtorParams[0] = pac;

                    Object proxySettings = proxyPropertiesCtor.newInstance(proxyPropertiesCtorParams);

                    Object[] params = new Object[1];
                    params[0] = proxySettings;

                    setHttpProxy.invoke(linkProperties, params);

                    setProxySettings("PAC", config);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Class.getField finds only public fields, inherited ones included, so this reads fields such
     * as linkProperties that the configuration exposes publicly.
     */
    private static Object getField(Object obj, String name)
            throws SecurityException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        Field f = obj.getClass().getField(name);
        return f.get(obj);
    }

    /**
     * The field's declared type is treated as the enum class, so value must be the exact constant
     * name, for example "PAC".
     */
    private static void setEnumField(Object obj, String value, String name)
            throws SecurityException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        Field f = obj.getClass().getField(name);
        f.set(obj, Enum.valueOf((Class<Enum>) f.getType(), value));
    }

    /**
     * Reloads host, port and bypass from the private fields of the proxy object inside
     * linkProperties, overwriting whatever handleParameter stored. If mHttpProxy is null, getClass
     * throws, the exception is printed, and the statics keep their previous values.
     */
    public void getProxyDetails(WifiConfiguration config) {
        try {
            Field f = config.getClass().getField("linkProperties");
            Object linkProperties = f.get(config);
            if (linkProperties != null) {

                f = linkProperties.getClass().getDeclaredField("mHttpProxy");
                f.setAccessible(true);
                Object mproxy = f.get(linkProperties);

                f = mproxy.getClass().getDeclaredField("mHost");
                f.setAccessible(true);
                proxyHostName = (String) f.get(mproxy);

                f = mproxy.getClass().getDeclaredField("mPort");
                f.setAccessible(true);
                // mPort is read as a boxed Integer and unboxed into the int field.
                proxyPort = (Integer) f.get(mproxy);

                f = mproxy.getClass().getDeclaredField("mExclusionList");
                f.setAccessible(true);
                byPassProxy = (String) f.get(mproxy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads only the PAC address, from the private mPacFileUrl field of the same proxy object;
     * any failure leaves pac unchanged.
     */
    public void getPacProxyDetails(WifiConfiguration config) {
        try {
            Field f = config.getClass().getField("linkProperties");
            Object linkProperties = f.get(config);
            if (linkProperties != null) {

                f = linkProperties.getClass().getDeclaredField("mHttpProxy");
                f.setAccessible(true);
                Object mproxy = f.get(linkProperties);

                f = mproxy.getClass().getDeclaredField("mPacFileUrl");
                f.setAccessible(true);
                pac = (String) f.get(mproxy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the handleQuery result as an XML parm, including failure strings such as "ERR_FAILED".
     */
    public String getParmValue(String parmName) {
        String retQuery;
        retQuery = handleQuery(parmName);
        return (XmlDoc.formParm(parmName, retQuery));
    }

    /**
     * The codes "1" and "3" are the ones getProxySettings produces for STATIC and PAC; any other
     * selection gives an empty characteristic.
     */
    public String getCharacteristic() {
        String retCharQuery, val;
        retCharQuery = XmlDoc.formCharOpen(PROXY_CONFIG);

        if (NetworkProfileCharacteristic.proxySelection.equalsIgnoreCase("1")) {
            getProxyDetails(wifiConfig);

            for (int i = 0; i < validQueries.length; i++) {
                val = getParmValue(validQueries[i]);
                // A value that isn't set comes back as "ERR_FAILED". For BypassProxy that entry is
                // dropped, while other failed entries stay. For example, host and port set, no
                // bypass and no PAC gives host, port and a ProxyPac entry holding ERR_FAILED.
                if (val.contains("ERR_FAILED")) {
                    if (!validQueries[i].equalsIgnoreCase("BypassProxy")) {
                        retCharQuery += val;
                    }
                } else {
                    retCharQuery += val;
                }
            }
        } else if (NetworkProfileCharacteristic.proxySelection.equalsIgnoreCase("3")) {
            getPacProxyDetails(wifiConfig);

            // In PAC mode only the ProxyPac parm is emitted, after reloading the PAC address.
            for (int i = 0; i < validQueries.length; i++) {
                if (validQueries[i].equalsIgnoreCase("ProxyPac")) {
                    val = getParmValue(validQueries[i]);
                    retCharQuery += val;
                }
            }
        }

        retCharQuery += XmlDoc.formCharClose();

        return (retCharQuery);
    }

    /**
     * Returns "ERR_FAILED" by default, so unset values and unknown names both yield it. Unknown
     * names also set lastError to "unknown". Names must match validQueries exactly, unlike
     * parameter names, which are uppercased first.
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
                        // An unset or empty host leaves the default "ERR_FAILED"; a set value is
                        // XML-escaped before it is returned.
                        if (proxyHostName == null || proxyHostName.isEmpty()) {
                            break;
                        } else {
                            retQuery = XmlHelper.escapeString(proxyHostName);
                            break;
                        }
                    case 1:
                        // -1 is the unset marker from the constructor, so a port that was never
                        // set reports "ERR_FAILED".
                        if (proxyPort != -1)
                            retQuery = String.valueOf(proxyPort);
                        break;
                    case 2:
                        if (byPassProxy == null || byPassProxy.isEmpty())
                            break;
                        else {
                            retQuery = XmlHelper.escapeString(byPassProxy);
                            break;
                        }
                    case 3:
                        if (pac == null || pac.isEmpty()) {
                            break;
                        } else {
                            retQuery = XmlHelper.escapeString(pac);
                            break;
                        }
                    case 4:
                        break;
                    default:
                        retQuery = "invalid";
                        break;
                }
            }
        }
        return retQuery;
    }

    /**
     * Turns the enum constant's name into the profile's proxy codes: STATIC gives "1", PAC gives
     * "3", any other constant gives "0", and an unreadable field gives null.
     */
    public String getProxySettings(WifiConfiguration wifiConf) {
        String value = getEnumField(wifiConf, "proxySettings");
        if (value == null || value.isEmpty()) {
            return null;
        } else if (value.equals("STATIC")) {
            return "1"; //Proxy is selected
        } else if (value.equals("PAC")) {
            return "3"; //PAC is selected
        } else {
            return "0"; //No proxy is selected
        }
    }

    /**
     * Returns the field value's toString, which for an enum is the constant name. Reflection
     * failures are printed and give null.
     */
    private static String getEnumField(Object obj, String name) {
        String value = null;
        try {
            Field f = obj.getClass().getField(name);
            value = f.get(obj).toString();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Log.e(TAG, "Field name error");
        }
        return value;
    }
}
