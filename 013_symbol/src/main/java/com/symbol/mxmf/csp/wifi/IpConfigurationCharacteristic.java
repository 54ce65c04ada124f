/*
 * Applies and reports the static IP settings (ip-details) of a Wi-Fi network profile on the
 * WifiConfiguration that NetworkProfileCharacteristic holds. handleParameter validates each
 * parameter and stores it in a static field; once the profile chose static addressing (UseDHCP 0)
 * and an address is known, the stored values are written as the configuration's static IP
 * configuration through the hidden WifiConfiguration setters, by reflection. Queries read the
 * configuration back.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.Context;
import android.net.LinkAddress;
import android.net.StaticIpConfiguration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.symbol.fusionwrapper.FusionManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class IpConfigurationCharacteristic extends Characteristic {

    /**
     * Static like the proxy values: every instance shares them and each constructor resets them.
     */
    private static String ipAddress = null;
    private static String gateway = null;
    private static String netMask = null;
    private static String dns1 = null;
    private static String dns2 = null;
    public static WifiConfiguration wifiConfig = null;
    /**
     * The position of each name is its case number in handleWifiParameter and handleQuery.
     */
    private String[] validParms = {"IPADDRESS", "GATEWAY", "NETMASK", "DNS1", "DNS2", "VERSION"};
    private String[] validQueries = {"IpAddress", "Gateway", "NetMask", "Dns1", "Dns2"};
    private int returnVal = SUCCESS;
    private Context context;
    FusionManager fmanager;

    public IpConfigurationCharacteristic(FusionManager fusionManager, Context inContext) {
        super();
        initializeParameterNames(validParms);
        initializeQueryNames(validQueries);
        fmanager = fusionManager;
        wifiConfig = NetworkProfileCharacteristic.wifiConfig;
        context = inContext;
        ipAddress = null;
        gateway = null;
        netMask = null;
        dns1 = null;
        dns2 = null;
    }

    private void handleWifiParameter(String parmName, String parmValue, XmlDoc doc) {
        switch (validParmNamesList.indexOf(parmName.toUpperCase())) {
            case 0: ipAddress = parmValue; break;
            case 1: gateway = parmValue; break;
            case 2: netMask = parmValue; break;
            case 3: dns1 = parmValue; break;
            case 4: dns2 = parmValue; break;
            case 5: return; // VERSION
        }
        // Written only for a static profile and once the address is known.
        if ("STATIC".equals(NetworkProfileCharacteristic.ipAssignment) && ipAddress != null) {
            try {
                setStaticIpConfiguration(wifiConfig);
            } catch (Exception e) {
                lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, IP_CONFIG, "invalid"), IP_CONFIG, parmName, parmValue, "Wrong value of " + parmName);
                returnVal = EXCEPTION;
            }
        }
    }

    @Override
    public int handleParameter(String parmName, String parmValue, XmlDoc doc) throws Exception {
        returnVal = SUCCESS;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, IP_CONFIG, "unsupported"), IP_CONFIG, parmName, parmValue, "Wifi is not enabled");
            returnVal = ERROR;
        } else if (!validParmNamesList.contains(parmName.toUpperCase())) {
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, IP_CONFIG, "unknown"), IP_CONFIG, parmName, parmValue, "Param type is not supported");
            returnVal = ERROR;
        } else if (parmValue == null || parmValue.isEmpty()) {
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, IP_CONFIG, "invalid"), IP_CONFIG, parmName, parmValue, "Param value is null");
            returnVal = ERROR;
        } else {
            handleWifiParameter(parmName, parmValue, doc);
        }
        return returnVal;
    }

    /**
     * Sets IP assignment STATIC and a static IP configuration built from the stored values. The
     * net mask gives the prefix length (its set bits); without one, 24 is used.
     */
    private static void setStaticIpConfiguration(WifiConfiguration config) throws Exception {
        int prefix = 24;
        if (netMask != null) {
            prefix = 0;
            for (byte b : InetAddress.getByName(netMask).getAddress())
                prefix += Integer.bitCount(b & 0xFF);
        }
        List<InetAddress> dnsServers = new ArrayList<InetAddress>();
        if (dns1 != null) dnsServers.add(InetAddress.getByName(dns1));
        if (dns2 != null) dnsServers.add(InetAddress.getByName(dns2));
        StaticIpConfiguration staticIp = new StaticIpConfiguration.Builder()
                .setIpAddress(new LinkAddress(InetAddress.getByName(ipAddress), prefix))
                .setGateway(gateway == null ? null : InetAddress.getByName(gateway))
                .setDnsServers(dnsServers)
                .build();
        Class<?> ipAssignmentType = config.getClass().getMethod("getIpAssignment").invoke(config).getClass();
        config.getClass().getMethod("setIpAssignment", ipAssignmentType)
                .invoke(config, Enum.valueOf((Class<Enum>) ipAssignmentType, "STATIC"));
        config.getClass().getMethod("setStaticIpConfiguration", StaticIpConfiguration.class).invoke(config, staticIp);
    }

    /**
     * "0" for static addressing and "1" for DHCP, as the profile's UseDHCP parm takes them; null
     * when the assignment can't be read or is neither.
     */
    public String getIpAssignment(WifiConfiguration config) {
        try {
            String assignment = config.getClass().getMethod("getIpAssignment").invoke(config).toString();
            if (assignment.equals("STATIC")) return "0";
            if (assignment.equals("DHCP")) return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getParmValue(String parmName) {
        return XmlDoc.formParm(parmName, handleQuery(parmName));
    }

    public String getCharacteristic() {
        String retCharQuery = XmlDoc.formCharOpen(IP_CONFIG);
        for (int i = 0; i < validQueries.length; i++) {
            retCharQuery += getParmValue(validQueries[i]);
        }
        retCharQuery += XmlDoc.formCharClose();
        return retCharQuery;
    }

    /**
     * Returns "ERR_FAILED" for a value that isn't set and, with lastError "unknown", for an
     * unknown name.
     */
    public String handleQuery(String queryName) {
        String retQuery = "ERR_FAILED";
        if (!validQueryNamesList.contains(queryName)) {
            lastError = "unknown";
            return retQuery;
        }
        try {
            StaticIpConfiguration staticIp = (StaticIpConfiguration) wifiConfig.getClass().getMethod("getStaticIpConfiguration").invoke(wifiConfig);
            if (staticIp == null) return retQuery;
            List<InetAddress> dnsServers = staticIp.getDnsServers();
            switch (validQueryNamesList.indexOf(queryName)) {
                case 0:
                    if (staticIp.getIpAddress() != null) retQuery = staticIp.getIpAddress().getAddress().getHostAddress();
                    break;
                case 1:
                    if (staticIp.getGateway() != null) retQuery = staticIp.getGateway().getHostAddress();
                    break;
                case 2:
                    if (staticIp.getIpAddress() != null) {
                        int mask = staticIp.getIpAddress().getPrefixLength() == 0 ? 0 : -1 << (32 - staticIp.getIpAddress().getPrefixLength());
                        retQuery = ((mask >>> 24) & 0xFF) + "." + ((mask >>> 16) & 0xFF) + "." + ((mask >>> 8) & 0xFF) + "." + (mask & 0xFF);
                    }
                    break;
                case 3:
                    if (dnsServers.size() > 0) retQuery = dnsServers.get(0).getHostAddress();
                    break;
                case 4:
                    if (dnsServers.size() > 1) retQuery = dnsServers.get(1).getHostAddress();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retQuery;
    }
}
