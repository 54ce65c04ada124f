package com.symbol.mxmf.csp.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.symbol.fusionwrapper.FusionManager;
import com.symbol.mxmf.csp.registercsplib.BaseCSPService;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi plug-in service: registers with the MX framework (BaseCSPService) and answers its
 * requests. Each parm of the Wi-Fi characteristic and of its nested characteristics goes, in
 * document order, to the Characteristic class of its type; the network profiles a network-profile
 * characteristic queues are then applied through WifiManager.
 */
public class MxWifiConfigCSPService extends BaseCSPService {
	private static final String TAG = "MxWifiConfigCSPService";
	private boolean refused; // a parm or nested characteristic of the network-profile being processed was refused

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The part holds no ETV key material, so mEtvEncoded stays empty.
		mRegisterCspFileName = "RegisterCSP.xml";
		mCspDsdFileName = "Wi-Fi.dsd";
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public String processRequest(String xml) {
		XmlDoc doc = new XmlDoc(xml);
		XmlDoc result = doc;
		try {
			FusionManager fm = FusionManager.getInstance(this);
			Node top = doc.getFirstCharacteristic(null);
			if (top != null && doc.isQuery(top)) {
				// characteristic-query: the options, then each configured network profile
				WiFiConfigCharacteristic wifi = new WiFiConfigCharacteristic(this);
				String reply = wifi.getOptionCharacteristic();
				List<WifiConfiguration> networks = wifi.wm.getConfiguredNetworks();
				for (int i = 0; networks != null && i < networks.size(); i++) {
					reply += wifi.getProfileChracteristic(networks.get(i));
				}
				result = new XmlDoc(XmlDoc.formDocOpen() + reply + XmlDoc.formDocClose());
			} else {
				for (Node n = top; n != null; n = doc.getNextCharacteristic(n)) {
					result = processCharacteristic(doc, n, result, fm);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "processRequest", e);
			XmlDoc error = XmlHelper.createCharErrorDoc(result, Characteristic.WIFI, "exception: " + e.getClass().getName()); // the desc attribute takes no quotes
			if (error != null) result = error;
		}
		XmlDoc versioned = XmlHelper.addOrChangeDSDVersion(result, Characteristic.WIFI, Characteristic.DSD_VERSION);
		return (versioned != null ? versioned : result).toString();
	}

	private Characteristic createCharacteristic(String type, FusionManager fm) {
		if (type.equalsIgnoreCase(Characteristic.WIFI)) return new WiFiConfigCharacteristic(this);
		if (type.equalsIgnoreCase(Characteristic.REGULATORY)) return new RegulatoryCharacteristic(fm, this);
		if (type.equalsIgnoreCase(Characteristic.RADIO)) return new RadioCharacteristic(fm, this);
		if (type.equalsIgnoreCase(Characteristic.CHANNEL_SELECTION)) return new ChannelCharacteristic(fm, this);
		if (type.equalsIgnoreCase(Characteristic.SYSTEM)) return new SystemCharacteristic(this);
		if (type.equalsIgnoreCase(Characteristic.ADVANCED_OPTIONS)) return new AdvancedCharacteristic(fm, this);
		if (type.equalsIgnoreCase(Characteristic.DIAGNOSTIC_OPTIONS)) return new DiagnosticCharacteristic(fm, this);
		if (type.equalsIgnoreCase(Characteristic.NETWORK_PROFILE)) return new NetworkProfileCharacteristic(fm, this);
		if (type.equalsIgnoreCase(Characteristic.AUTH_DETAILS)) return new AuthDetailsCharacteristic(fm, this);
		if (type.equalsIgnoreCase(Characteristic.ENCRYPTION_DETAILS)) return new EncryptionDetailsCharacteristic(fm, this);
		if (type.equalsIgnoreCase(Characteristic.KEY_DETAILS)) return new KeyDetailsCharacteristic(fm, this);
		if (type.equalsIgnoreCase(Characteristic.USER_CREDENTIALS)) return new UserCredentialCharacteristic(fm, this);
		if (type.equalsIgnoreCase(Characteristic.IP_CONFIG)) return new IpConfigurationCharacteristic(fm, this);
		if (type.equalsIgnoreCase(Characteristic.PROXY_CONFIG)) return new ProxyConfigurationCharacteristic(fm, this);
		if (type.equalsIgnoreCase(Characteristic.ENTERPRISE_CONFIG)) return new EnterpriseConfigCharacteristic(fm, this);
		if (type.equalsIgnoreCase(Characteristic.HOTSPOT)) return new HotSpotCharacteristic(fm);
		if (type.equalsIgnoreCase(Characteristic.OMNITRAIL)) return new OmniTrailCharacteristic(fm, this);
		return null;
	}

	/**
	 * Hands each parm and parm-query of the characteristic node to its class, and each nested
	 * characteristic to a class of its own, in document order. Returns the reply document so far.
	 */
	private XmlDoc processCharacteristic(XmlDoc doc, Node charNode, XmlDoc result, FusionManager fm) throws Exception {
		String type = doc.getCharacteristicType(charNode);
		Characteristic c = createCharacteristic(type, fm);
		if (c == null) {
			refused = true;
			XmlDoc error = XmlHelper.createCharErrorDoc(result, type, "unknown");
			return error != null ? error : result;
		}
		if (c instanceof NetworkProfileCharacteristic) refused = false;
		for (Node n = doc.getFirstSubNode(charNode); n != null; n = doc.getNextSubNode(n)) {
			if (doc.isCharacteristic(n)) {
				result = processCharacteristic(doc, n, result, fm);
			} else if (doc.isQuery(n)) {
				String pn = doc.getParmName(n);
				String value;
				if (c instanceof WiFiConfigCharacteristic) {
					// the Wi-Fi characteristic answers through lastError
					if (c.handleQuery(pn, result) != Characteristic.SUCCESS) {
						result = replyOrSame(c.lastError, result);
						continue;
					}
					value = c.lastError;
				} else {
					value = c.handleQuery(pn);
				}
				XmlDoc answered = XmlHelper.convertParmQueriesDoc(result, new String[]{pn}, new String[]{XmlHelper.unEscapeString(value)});   // answers come escaped
				if (answered != null) result = answered;
			} else if (doc.isParm(n)) {
				c.changedDoc = result;
				if (c.handleParameter(doc.getParmName(n), doc.getParmValue(n), result) == Characteristic.SUCCESS) {
					if (c.changedDoc != null && c.changedDoc.isValid()) result = c.changedDoc;
				} else {
					refused = true;
					result = replyOrSame(c.lastError, result);
				}
			}
		}
		if (c instanceof NetworkProfileCharacteristic) {
			result = applyProfiles(result);
		}
		return result;
	}

	private static XmlDoc replyOrSame(String xml, XmlDoc result) {
		XmlDoc reply = (xml == null) ? null : new XmlDoc(xml);
		return (reply != null && reply.isValid()) ? reply : result;
	}

	/**
	 * Applies the profiles NetworkProfileCharacteristic queued with their network actions, none if the profile was refused.
	 */
	private XmlDoc applyProfiles(XmlDoc result) {
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		List<WifiConfiguration> configs = new ArrayList<WifiConfiguration>(NetworkProfileCharacteristic.wifiConfigurations);
		List<String> actions = new ArrayList<String>(NetworkProfileCharacteristic.networkAction);
		NetworkProfileCharacteristic.wifiConfigurations.clear();
		NetworkProfileCharacteristic.networkAction.clear();
		for (int i = 0; !refused && i < configs.size(); i++) {
			WifiConfiguration config = configs.get(i);
			String action = actions.get(i);
			boolean ok;
			if (action.equals("Add")) {
				int id = (config.networkId == -1) ? wm.addNetwork(config) : wm.updateNetwork(config);
				ok = id != -1 && wm.enableNetwork(id, false);
			} else if (action.equals("Disconnect")) {
				ok = wm.disconnect();
			} else if (config.networkId == -1 || wm.updateNetwork(config) == -1) {
				ok = false; // no configured network has this SSID, or its edits were not saved
			} else if (action.equals("Remove")) {
				ok = wm.removeNetwork(config.networkId);
			} else if (action.equals("Connect")) {
				ok = wm.enableNetwork(config.networkId, true) && wm.reconnect();
			} else if (action.equals("Enable")) {
				ok = wm.enableNetwork(config.networkId, false);
			} else {
				ok = wm.disableNetwork(config.networkId);
			}
			ok = ok && wm.saveConfiguration();
			if (!ok) {
				XmlDoc error = XmlHelper.createParmErrorDoc(result, Characteristic.NETWORK_PROFILE, "SSID", null, "Unable to " + action + " network profile");
				if (error != null) result = error;
			}
		}
		return result;
	}
}
