/*
 * Sets and reads back the 802.1X enterprise authentication details of a Wi-Fi profile. The profile
 * itself is built elsewhere and shared through the static wifiConfig. The constructor finds
 * reflection handles for the running API level and then applies the EAP and phase-2 method named
 * by NetworkProfileCharacteristic.Authentication. On API 18 and below it uses the public
 * enterprise fields of WifiConfiguration; above that it uses WifiEnterpriseConfig. handleParameter
 * checks each incoming parameter and hands it to handleWifiParameter, which writes CA or client
 * certificate aliases. handleQuery, getParmValue and getCharacteristic read those aliases back as
 * XML, and getAuthentication turns the current EAP settings into a code string. The reflection
 * handles are static and are filled only by the constructor, so an instance must be built before
 * any other call.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.symbol.fusionwrapper.FusionManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Parameter and query names are registered with the base class. The switches below rely on each
 * name's position in validParms and validQueries, so reordering those arrays changes which branch
 * handles which name.
 */
public class AuthDetailsCharacteristic extends Characteristic {
	/**
	 * Binary name of the nested class. Class.getName uses '$' for member classes, so this string
	 * is what matches an entry returned by WifiConfiguration.getClasses on older builds.
	 */
	final String INT_ENTERPRISEFIELD_NAME = "android.net.wifi.WifiConfiguration$EnterpriseField";
	/**
	 * Names of public WifiConfiguration fields matched by exact name in the constructor. Each
	 * match fills the wcef Field handle of the same meaning; a name that is absent leaves its
	 * handle null.
	 */
	private static final String INT_CA_CERT = "ca_cert";
	private static final String INT_CLIENT_CERT = "client_cert";
	private static final String INT_EAP = "eap";
	private static final String INT_PHASE1 = "phase1";
	private static final String INT_PHASE2 = "phase2";
	private static final String INT_KEY_ID = "key_id";
	private static final String INT_ENGINE_ID = "engine_id";
	private static final String INT_PAC_FILE = "pac_file";
	private static final String INT_PRIVATE_KEY = "private_key";

	final String ENTERPRISE_EAP = "TLS";
	final String ENTERPRISE_CLIENT_CERT = "keystore://USRCERT_";
	final String ENTERPRISE_PRIV_KEY = "keystore://USRPKEY_CertificateName";
	/**
	 * Prefix for key_id on older builds, joined with the same certificate name as client_cert.
	 */
	final String ENTERPRISE_KEY_ID = "USRPKEY_";
	final String ENTERPRISE_ENGINE_ID = "keystore";
	/**
	 * PAC file path written for both EAP-FAST variants on both API paths.
	 */
	final String ENTERPRISE_PAC_PATH = "/data/misc/wifi/pac1";
	/**
	 * Written into phase1 on older builds and passed to setFastProvisioning on newer ones.
	 */
	static final String ENTERPRISE_FAST_PROVISIONING = "fast_provisioning=1";
	final String ENTERPRISE_PHASE2 = "";
	final String ENTERPRISE_ANON_IDENT = "ABC";
	final String ENTERPRISE_CA_CERT = "keystore://CACERT_";

	/**
	 * Read once. Throughout the class, 18 and below selects the EnterpriseField reflection path,
	 * and anything higher selects WifiConfiguration.enterpriseConfig.
	 */
	private static final int buildVersion = Build.VERSION.SDK_INT;
	/**
	 * Older-path handles. wcefSetValue and wcefGetValue are the "setValue" and "value" methods of
	 * the nested field type, and they are invoked on the object held in each wcef field.
	 */
	private static Class[] wcClasses = null;
	private static Class wcEnterpriseField = null;
	private static Method wcefSetValue = null;
	private static Method wcefGetValue = null;
	/**
	 * Public and static, so every instance and outside code share one configuration. Each
	 * construction repoints it at NetworkProfileCharacteristic.wifiConfig, and all writes below go
	 * to that object.
	 */
	public static WifiConfiguration wifiConfig = null;
	/**
	 * Newer-path handles, looked up by method name on WifiEnterpriseConfig and invoked
	 * reflectively.
	 */
	private static Class enterpriseConfigClass = null;
	private static Method setCaCertAlias = null;
	private static Method getCaCertAlias = null;
	private static Method setClientCertAlias = null;
	private static Method getClientCertAlias = null;
	private static Method setFastProvisioning = null;
	private static Method setPacFile = null;
	/**
	 * EAP method values passed to setEapMethod by the LEAP and EAP-FAST branches.
	 * getAuthentication does not decode them.
	 */
	private static int LEAP_KK = 99;
	private static int FAST_KK = 100;
	/**
	 * Set whenever a client certificate parameter is handled; this class never clears it.
	 */
	private static boolean userCert = false;
	/**
	 * True when an old build has no nested EnterpriseField type. The wcef fields are then written
	 * directly with Field.set instead of through setValue, and getAuthentication and handleQuery
	 * skip reading them.
	 */
	private static boolean noEnterpriseFieldType = false;

	private static String eapType = null;

	/**
	 * Field handles for the older path; each stays null unless a public field of that exact name
	 * exists.
	 */
	private static Field wcefKeyId = null;
	private static Field wcefPhase1 = null;
	private static Field wcefEngineId = null;
	private static Field wcefCaCert = null;
	private static Field wcefClientCert = null;
	private static Field wcefEap = null;
	private static Field wcefPhase2 = null;
	private static Field wcefPrivateKey = null;
	private static Field wcefPacFile = null;
	private static Field wcefEngine = null;
	String ca_cert;
	String client_cert;
	String key_id;
	String private_key;
	String ser_name;
	boolean append = false;
	FusionManager fmanager;
	private Context appContext;
	public WifiManager wifiManager;

	/**
	 * Index order drives handleWifiParameter: 0 CA certificate, 1 and 2 client certificate, 3
	 * VERSION (accepted but ignored). handleParameter upper-cases the incoming name before looking
	 * it up.
	 */
	private String[] validParms = { "OPTIONALSERVERCERTIFICATE",
			"MANDATORYCLIENTCERTIFICATE", "OPTIONALCLIENTCERTIFICATE",
			"VERSION" };
	/**
	 * Matched case-sensitively in handleQuery, with no upper-casing, and in index order: 0 CA
	 * alias, 1 and 2 client alias.
	 */
	private String[] validQueries = { "OptionalServerCertificate",
			"MandatoryClientCertificate", "OptionalClientCertificate" };
	private String xmlCharName = "auth-details";
	/**
	 * Holds the result of the current handleParameter call; it is reset to SUCCESS at the start of
	 * each call.
	 */
	private int returnVal = SUCCESS;

	/**
	 * NetworkProfileCharacteristic.wifiConfig and Authentication must already be set before this
	 * runs, because both are used here.
	 */
	public AuthDetailsCharacteristic(FusionManager fm, Context context) {
		initializeParameterNames(validParms);
		initializeQueryNames(validQueries);
		fmanager = fm;
		// Copies the reference, not the object, so the EAP settings applied below land in the
		// network profile's own configuration.
		wifiConfig = NetworkProfileCharacteristic.wifiConfig;
		appContext = context;
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		// Busy-wait six seconds when Wi-Fi is off
		if (!(wifiManager.isWifiEnabled())) {
			long startTime = System.currentTimeMillis();
			long time = 0;
			while (time < 6000) {
				time = System.currentTimeMillis() - startTime;
			}
		}
		// All reflection lookups and the EAP setup share one try block. Any exception not caught
		// by an inner handler skips the rest and is only printed, which can leave later handles
		// null.
		try {
			Field[] wcefFields = null;

			if (buildVersion <= 18) {
				// getClasses returns the public member classes, including inherited ones; the loop
				// stops at the first name match.
				wcClasses = WifiConfiguration.class.getClasses();
				for (Class wcClass : wcClasses) {
					if (wcClass.getName().equals(INT_ENTERPRISEFIELD_NAME)) {
						wcEnterpriseField = wcClass;
						break;
					}
				}
				// A missing nested type switches every later older-path write to plain Field.set.
				if (wcEnterpriseField == null) {
					noEnterpriseFieldType = true;
				}
				// Scans all public fields once and keeps only the ten names of interest; the
				// else-if chain means each field fills at most one handle.
				wcefFields = WifiConfiguration.class.getFields();
				for (Field wcF : wcefFields) {
					if (wcF.getName().equals(INT_CA_CERT))
						wcefCaCert = wcF;
					else if (wcF.getName().equals(INT_CLIENT_CERT))
						wcefClientCert = wcF;
					else if (wcF.getName().equals(INT_EAP))
						wcefEap = wcF;
					else if (wcF.getName().equals(INT_PHASE1))
						wcefPhase1 = wcF;
					else if (wcF.getName().equals(INT_PHASE2))
						wcefPhase2 = wcF;
					else if (wcF.getName().equals(INT_KEY_ID))
						wcefKeyId = wcF;
					else if (wcF.getName().equals(INT_ENGINE_ID))
						wcefEngineId = wcF;
					else if (wcF.getName().equals(INT_PAC_FILE))
						wcefPacFile = wcF;
					else if (wcF.getName().equals(INT_PRIVATE_KEY))
						wcefPrivateKey = wcF;
					else if (wcF.getName().equals("engine"))
						wcefEngine = wcF;
				}
				// Only when the nested type exists are its accessor methods looked up. Otherwise
				// wcefSetValue and wcefGetValue stay null and are never used, because every use is
				// guarded by the same flag.
				if (!noEnterpriseFieldType) {
					for (Method m : wcEnterpriseField.getMethods()) {
						if (m.getName().trim().equals("setValue"))
							wcefSetValue = m;
						if (m.getName().trim().equals("value"))
							wcefGetValue = m;
					}
				}
			} else {
				// Class.forName throws when the class is absent; the outer catch absorbs that,
				// leaving all newer-path handles null.
				enterpriseConfigClass = Class
						.forName("android.net.wifi.WifiEnterpriseConfig");
				// Methods are matched by name only, across all public methods of the class, so any
				// overload with the same name would also match.
				for (Method m : enterpriseConfigClass.getMethods()) {
					if (m.getName().equals("setCaCertificateAlias"))
						setCaCertAlias = m;
					if (m.getName().equals("setClientCertificateAlias"))
						setClientCertAlias = m;
					if (m.getName().equals("setPacFile"))
						setPacFile = m;
					if (m.getName().equals("setFastProvisioning"))
						setFastProvisioning = m;

					if (m.getName().equals("getCaCertificateAlias"))
						getCaCertAlias = m;
					if (m.getName().equals("getClientCertificateAlias"))
						getClientCertAlias = m;
				}
			}

			// Authentication is compared case-insensitively against each supported name. A null
			// value or an unknown name leaves wifiConfig's EAP settings untouched.
			if (null != NetworkProfileCharacteristic.Authentication) {
				if (NetworkProfileCharacteristic.Authentication
						.equalsIgnoreCase("PEAP-NONE")) {
					// PEAP-NONE changes settings only on newer builds. getAuthentication reads the
					// pair 0,0 as PEAP with phase 2 "NONE".
					if (buildVersion > 18) {
						wifiConfig.enterpriseConfig.setEapMethod(0);
						wifiConfig.enterpriseConfig.setPhase2Method(0);
					}

				} else if (NetworkProfileCharacteristic.Authentication
						.equalsIgnoreCase("PEAP-MSCHAPV2")) {
					// The numeric pair written here (0,3) is the one getAuthentication decodes
					// back to PEAP with "auth=MSCHAPV2".
					if (buildVersion > 18) {
						wifiConfig.enterpriseConfig.setEapMethod(0);
						wifiConfig.enterpriseConfig.setPhase2Method(3);
					} else {
						// With the nested type present, the EnterpriseField object is fetched from
						// wifiConfig and its setValue is called. Without it, the same field is
						// treated as a plain String and written directly.
						if (!noEnterpriseFieldType) {
							try {
								wcefSetValue.invoke(
										wcefEap.get(wifiConfig),
										"PEAP");
								wcefSetValue
										.invoke(wcefPhase2.get(wifiConfig),
												"auth=MSCHAPV2");
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
						} else {
							try {
								wcefEap.set(wifiConfig,
										"PEAP");
								wcefPhase2
										.set(wifiConfig,
												"auth=MSCHAPV2");
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					}
				} else if (NetworkProfileCharacteristic.Authentication
						.equalsIgnoreCase("LEAP")) {

					// LEAP sets only the EAP method; phase 2 is left as it was on both paths.
					if (buildVersion > 18)
						wifiConfig.enterpriseConfig.setEapMethod(LEAP_KK);

					else {
						if (!noEnterpriseFieldType) {
							try {
								wcefSetValue.invoke(wcefEap.get(wifiConfig),
										"LEAP");
							} catch (IllegalArgumentException e2) {
								e2.printStackTrace();
							} catch (IllegalAccessException e2) {
								e2.printStackTrace();
							} catch (InvocationTargetException e2) {
								e2.printStackTrace();
							}
						} else {
							try {
								wcefEap.set(wifiConfig,
										"LEAP");
							} catch (IllegalArgumentException e2) {
								e2.printStackTrace();
							} catch (IllegalAccessException e2) {
								e2.printStackTrace();
							}
						}
					}
				} else if (NetworkProfileCharacteristic.Authentication
						.equalsIgnoreCase("EAP-TTLS-MSCHAP")) {

					// TTLS variants share EAP method 2 and differ only in phase 2: 2 for MSCHAP, 3
					// for MSCHAPV2, 1 for PAP. getAuthentication uses the same pairs.
					if (buildVersion > 18) {
						wifiConfig.enterpriseConfig.setEapMethod(2);
						wifiConfig.enterpriseConfig.setPhase2Method(2);
					} else {
						if (!noEnterpriseFieldType) {
							try {
								wcefSetValue.invoke(
										wcefEap.get(wifiConfig),
										"TTLS");
								wcefSetValue
										.invoke(wcefPhase2.get(wifiConfig),
												"auth=MSCHAP");
							} catch (IllegalArgumentException e2) {
								e2.printStackTrace();
							} catch (IllegalAccessException e2) {
								e2.printStackTrace();
							} catch (InvocationTargetException e2) {
								e2.printStackTrace();
							}
						} else {
							try {
								wcefEap.set(wifiConfig,
										"TTLS");
								wcefPhase2
										.set(wifiConfig,
												"auth=MSCHAP");
							} catch (IllegalArgumentException e2) {
								e2.printStackTrace();
							} catch (IllegalAccessException e2) {
								e2.printStackTrace();
							}
						}

					}
				} else if (NetworkProfileCharacteristic.Authentication
						.equalsIgnoreCase("EAP-TTLS-MSCHAPV2")) {
					if (buildVersion > 18) {
						wifiConfig.enterpriseConfig.setEapMethod(2);
						wifiConfig.enterpriseConfig.setPhase2Method(3);
					} else {
						if (!noEnterpriseFieldType) {
							try {
								wcefSetValue.invoke(
										wcefEap.get(wifiConfig),
										"TTLS");
								wcefSetValue
										.invoke(wcefPhase2.get(wifiConfig),
												"auth=MSCHAPV2");
							} catch (IllegalArgumentException e2) {
								e2.printStackTrace();
							} catch (IllegalAccessException e2) {
								e2.printStackTrace();
							} catch (InvocationTargetException e2) {
								e2.printStackTrace();
							}
						} else {
							try {
								wcefEap.set(wifiConfig,
										"TTLS");
								wcefPhase2
										.set(wifiConfig,
												"auth=MSCHAPV2");
							} catch (IllegalArgumentException e2) {
								e2.printStackTrace();
							} catch (IllegalAccessException e2) {
								e2.printStackTrace();
							}
						}
					}
				} else if (NetworkProfileCharacteristic.Authentication
						.equalsIgnoreCase("EAP-TTLS-PAP")) {
					if (buildVersion > 18) {
						wifiConfig.enterpriseConfig.setEapMethod(2);
						wifiConfig.enterpriseConfig.setPhase2Method(1);
					} else {
						if (!noEnterpriseFieldType) {
							try {
								wcefSetValue.invoke(
										wcefEap.get(wifiConfig),
										"TTLS");
								wcefSetValue
										.invoke(wcefPhase2.get(wifiConfig),
												"auth=PAP");
							} catch (IllegalArgumentException e2) {
								e2.printStackTrace();
							} catch (IllegalAccessException e2) {
								e2.printStackTrace();
							} catch (InvocationTargetException e2) {
								e2.printStackTrace();
							}
						} else {
							try {
								wcefEap.set(wifiConfig,
										"TTLS");
								wcefPhase2
										.set(wifiConfig,
												"auth=PAP");
							} catch (IllegalArgumentException e2) {
								e2.printStackTrace();
							} catch (IllegalAccessException e2) {
								e2.printStackTrace();
							}
						}
					}
				} else if (NetworkProfileCharacteristic.Authentication
						.equalsIgnoreCase("EAP-TLS")) {
					// On older builds EAP-TLS writes only the eap field, so any earlier phase2
					// value stays.
					if (buildVersion > 18) {
						wifiConfig.enterpriseConfig.setEapMethod(1);
						wifiConfig.enterpriseConfig.setPhase2Method(0);
					} else {
						if (!noEnterpriseFieldType) {
							try {
								wcefSetValue
										.invoke(wcefEap.get(wifiConfig),
												"TLS");
							} catch (IllegalArgumentException e2) {
								e2.printStackTrace();
							} catch (IllegalAccessException e2) {
								e2.printStackTrace();
							} catch (InvocationTargetException e2) {
								e2.printStackTrace();
							}
						} else {
							try {
								wcefEap.set(wifiConfig,
										"TLS");
							} catch (IllegalArgumentException e2) {
								e2.printStackTrace();
							} catch (IllegalAccessException e2) {
								e2.printStackTrace();
							}
						}
					}
				} else if (NetworkProfileCharacteristic.Authentication
						.equalsIgnoreCase("EAP-FAST-MSCHAPV2")) {
					// Besides the method pair, EAP-FAST needs the PAC file and provisioning flag.
					// These are set through the reflected handles, which stay null if the lookup
					// failed. A resulting NullPointerException is not one of the three caught
					// types, so it reaches the outer catch.
					if (buildVersion > 18) {
						wifiConfig.enterpriseConfig.setEapMethod(FAST_KK);
						wifiConfig.enterpriseConfig.setPhase2Method(3);
						try {
							setPacFile.invoke(wifiConfig.enterpriseConfig,
									ENTERPRISE_PAC_PATH);
							setFastProvisioning.invoke(
									wifiConfig.enterpriseConfig,
									ENTERPRISE_FAST_PROVISIONING);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					} else {
						// The older EAP-FAST path writes four fields in order: eap, phase2,
						// pac_file and phase1. An exception stops at the field that failed and
						// keeps the earlier writes.
						if (!noEnterpriseFieldType) {
							try {
								wcefSetValue.invoke(wcefEap.get(wifiConfig),
										"FAST");
								wcefSetValue
										.invoke(wcefPhase2.get(wifiConfig),
												"auth=MSCHAPV2");
								wcefSetValue.invoke(wcefPacFile.get(wifiConfig),
										ENTERPRISE_PAC_PATH);

								wcefSetValue.invoke(
										wcefPhase1.get(wifiConfig),
										ENTERPRISE_FAST_PROVISIONING);
							} catch (IllegalArgumentException e2) {
								e2.printStackTrace();
							} catch (IllegalAccessException e2) {
								e2.printStackTrace();
							} catch (InvocationTargetException e2) {
								e2.printStackTrace();
							}
						} else {
							try {
								wcefEap.set(wifiConfig, "FAST");
								wcefPhase2
										.set(wifiConfig,
												"auth=MSCHAPV2");
								wcefPacFile.set(wifiConfig,
										ENTERPRISE_PAC_PATH);
								wcefPhase1.set(wifiConfig,
										ENTERPRISE_FAST_PROVISIONING);
							} catch (IllegalArgumentException e2) {
								e2.printStackTrace();
							} catch (IllegalAccessException e2) {
								e2.printStackTrace();
							}
						}
					}
				} else if (NetworkProfileCharacteristic.Authentication
						.equalsIgnoreCase("EAP-FAST-GTC")) {
					// Same as EAP-FAST-MSCHAPV2 except for phase 2 value 4, which
					// getAuthentication pairs with GTC.
					if (buildVersion > 18) {
						wifiConfig.enterpriseConfig.setEapMethod(FAST_KK);
						wifiConfig.enterpriseConfig.setPhase2Method(4);
						try {
							setPacFile.invoke(wifiConfig.enterpriseConfig,
									ENTERPRISE_PAC_PATH);
							setFastProvisioning.invoke(
									wifiConfig.enterpriseConfig,
									ENTERPRISE_FAST_PROVISIONING);

						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					} else {
						if (!noEnterpriseFieldType) {
							try {
								wcefSetValue.invoke(wcefEap.get(wifiConfig),
										"FAST");
								wcefSetValue
										.invoke(wcefPhase2.get(wifiConfig),
												"auth=GTC");
								wcefSetValue.invoke(wcefPacFile.get(wifiConfig),
										ENTERPRISE_PAC_PATH);

								wcefSetValue.invoke(
										wcefPhase1.get(wifiConfig),
										ENTERPRISE_FAST_PROVISIONING);
							} catch (IllegalArgumentException e2) {
								e2.printStackTrace();
							} catch (IllegalAccessException e2) {
								e2.printStackTrace();
							} catch (InvocationTargetException e2) {
								e2.printStackTrace();
							}
						} else {
							try {
								wcefEap.set(wifiConfig, "FAST");
								wcefPhase2
										.set(wifiConfig,
												"auth=GTC");
								wcefPacFile.set(wifiConfig,
										ENTERPRISE_PAC_PATH);
								wcefPhase1.set(wifiConfig,
										ENTERPRISE_FAST_PROVISIONING);
							} catch (IllegalArgumentException e2) {
								e2.printStackTrace();
							} catch (IllegalAccessException e2) {
								e2.printStackTrace();
							}
						}
					}
				} else if (NetworkProfileCharacteristic.Authentication
						.equalsIgnoreCase("PEAP-GTC")) {

					// PEAP-GTC writes the pair 0,4, which getAuthentication decodes as PEAP with
					// "auth=GTC".
					if (buildVersion > 18) {
						wifiConfig.enterpriseConfig.setEapMethod(0);
						wifiConfig.enterpriseConfig.setPhase2Method(4);
					} else {
						if (!noEnterpriseFieldType) {
							try {
								wcefSetValue.invoke(
										wcefEap.get(wifiConfig),
										"PEAP");
								wcefSetValue
										.invoke(wcefPhase2.get(wifiConfig),
												"auth=GTC");
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
						} else {
							try {
								wcefEap.set(wifiConfig,
										"PEAP");
								wcefPhase2
										.set(wifiConfig,
												"auth=GTC");
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the branch by the upper-cased name's index in validParmNamesList. Reflection
	 * exceptions are not caught here and go up to handleParameter, which turns them into an
	 * EXCEPTION result.
	 */
	public void handleWifiParameter(String pn, String pv, XmlDoc doc)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {

		switch (validParmNamesList.indexOf(pn.toUpperCase())) {

		case 0: {
			if (buildVersion > 18) {
				setCaCertAlias.invoke(wifiConfig.enterpriseConfig,
						XmlHelper.unEscapeString(pv));
			} else {
				if (!noEnterpriseFieldType)
					wcefSetValue.invoke(wcefCaCert.get(wifiConfig),
							ENTERPRISE_CA_CERT.concat(XmlHelper.unEscapeString(pv)));
				else
					wcefCaCert.set(wifiConfig, ENTERPRISE_CA_CERT
							.concat(XmlHelper.unEscapeString(pv)));
			}
			break;
		}
		case 1: {
			// Mandatory and optional client certificates run identical code; only the parameter
			// name differs.
			userCert = true;

			if (buildVersion > 18) {

				setClientCertAlias.invoke(wifiConfig.enterpriseConfig,
						XmlHelper.unEscapeString(pv));

			} else {
				if (!noEnterpriseFieldType) {
					wcefSetValue.invoke(wcefClientCert.get(wifiConfig),
							ENTERPRISE_CLIENT_CERT.concat(XmlHelper.unEscapeString((pv))));
					wcefSetValue.invoke(wcefKeyId.get(wifiConfig),
							ENTERPRISE_KEY_ID.concat(XmlHelper.unEscapeString((pv))));
					wcefSetValue.invoke(wcefEngineId.get(wifiConfig),
							ENTERPRISE_ENGINE_ID);
					wcefSetValue.invoke(wcefEngine.get(wifiConfig), "1");
				} else {
					wcefClientCert.set(wifiConfig, ENTERPRISE_CLIENT_CERT
							.concat(XmlHelper.unEscapeString((pv))));
					wcefKeyId
							.set(wifiConfig, ENTERPRISE_KEY_ID.concat(XmlHelper.unEscapeString((pv))));
					wcefEngineId.set(wifiConfig, ENTERPRISE_ENGINE_ID);
					wcefEngine.set(wifiConfig, "1");

				}

			}

			break;
		}
		// Same writes as the mandatory case, so whichever client certificate parameter comes last
		// wins.
		case 2: {
			userCert = true;

			if (buildVersion > 18) {

				setClientCertAlias.invoke(wifiConfig.enterpriseConfig,
						XmlHelper.unEscapeString(pv));

			} else {
				if (!noEnterpriseFieldType) {
					wcefSetValue.invoke(wcefClientCert.get(wifiConfig),
							ENTERPRISE_CLIENT_CERT.concat(XmlHelper.unEscapeString((pv))));
					wcefSetValue.invoke(wcefKeyId.get(wifiConfig),
							ENTERPRISE_KEY_ID.concat(XmlHelper.unEscapeString((pv))));
					wcefSetValue.invoke(wcefEngineId.get(wifiConfig),
							ENTERPRISE_ENGINE_ID);
					wcefSetValue.invoke(wcefEngine.get(wifiConfig), "1");
				} else {
					wcefClientCert.set(wifiConfig, ENTERPRISE_CLIENT_CERT
							.concat(XmlHelper.unEscapeString((pv))));
					wcefKeyId
							.set(wifiConfig, ENTERPRISE_KEY_ID.concat(XmlHelper.unEscapeString((pv))));
					wcefEngineId.set(wifiConfig, ENTERPRISE_ENGINE_ID);
					wcefEngine.set(wifiConfig, "1");

				}

			}

			break;
		}
		// VERSION is accepted but changes nothing, so it returns SUCCESS.
		case 3:
			break;
		// Reached only for a name with no case above. It records an "unknown" error and sets
		// returnVal so handleParameter returns ERROR.
		default:
			lastError = XmlHelper.createParmErrorString(
					XmlHelper.createCharErrorDoc(doc,
							AUTH_DETAILS, "unknown"),
					AUTH_DETAILS, pn, pv, "unknown");
			returnVal = ERROR;
		}

	}

	/**
	 * Checks run in a fixed order, and the first failure returns ERROR with lastError set: Wi-Fi
	 * must be enabled, the name must be known after upper-casing, and the value must be non-empty.
	 * Resetting returnVal and lastError first keeps an earlier call's result from leaking into
	 * this one.
	 */
	@Override
	public int handleParameter(String pn, String pv, XmlDoc doc)
			throws Exception {

		returnVal = SUCCESS;
		lastError = "ERR_SUCCESS";
		WifiManager wm = (WifiManager) appContext
				.getSystemService(Context.WIFI_SERVICE);
		if (!(wm.isWifiEnabled())) {
			lastError = XmlHelper.createParmErrorString(
					XmlHelper.createCharErrorDoc(doc, AUTH_DETAILS,
							"unsupported"), AUTH_DETAILS, pn, pv,
					"Wifi is not enabled");
			return ERROR;
		} else if (validParmNamesList.contains(pn.toUpperCase()) == false) {
			lastError = XmlHelper.createParmErrorString(
					XmlHelper.createCharErrorDoc(doc, AUTH_DETAILS, "unknown"),
					AUTH_DETAILS, pn, pv, "Param type is not supported");
			return ERROR;
		} else if ((pv == null) || (pv.isEmpty())) {
			lastError = XmlHelper.createParmErrorString(
					XmlHelper.createCharErrorDoc(doc, AUTH_DETAILS, "invalid"),
					AUTH_DETAILS, pn, pv, "Param value is null");
			return ERROR;
		}

		// Only the three reflection exceptions become EXCEPTION results carrying their message.
		// Any other exception leaves this method through its throws clause.
		try {
			handleWifiParameter(pn, pv, doc);
		} catch (IllegalAccessException e) {
			lastError = XmlHelper.createParmErrorString(
					XmlHelper
							.createCharErrorDoc(doc, AUTH_DETAILS, "exception"),
					AUTH_DETAILS, pn, pv, e.getMessage());
			returnVal = EXCEPTION;
		} catch (IllegalArgumentException e) {
			lastError = XmlHelper.createParmErrorString(
					XmlHelper
							.createCharErrorDoc(doc, AUTH_DETAILS, "exception"),
					AUTH_DETAILS, pn, pv, e.getMessage());
			returnVal = EXCEPTION;
		} catch (InvocationTargetException e) {
			lastError = XmlHelper.createParmErrorString(
					XmlHelper
							.createCharErrorDoc(doc, AUTH_DETAILS, "exception"),
					AUTH_DETAILS, pn, pv, e.getMessage());
			returnVal = EXCEPTION;
		}
		// SUCCESS unless handleWifiParameter set ERROR or one of the catches set EXCEPTION.
		return returnVal;
	}

	/**
	 * Works in two stages. It first derives eap and phase2 strings from whichever API path is
	 * active, then maps that pair, or eap alone, to a code string. "ERR_FAILED" is the fallback
	 * when nothing matches.
	 */
	public String getAuthentication() {
		String eap = null, phase2 = null;

		// Newer builds translate the numeric method pair into the same strings older builds store,
		// so one mapping table below serves both paths. The LEAP and FAST method values have no
		// case here, so eap stays null and the result is "ERR_FAILED".
		if (buildVersion > 18) {

			int eapMethod = wifiConfig.enterpriseConfig.getEapMethod();
			int phase2Authentication = wifiConfig.enterpriseConfig
					.getPhase2Method();

			Log.e("wifiConfig", "[EAP PHASE eapMethod]" + eapMethod);
			Log.e("wifiConfig", "[EAP PHASE 2 AUTHENTICATION]"
					+ phase2Authentication);
			if (eapMethod == 0 && phase2Authentication == 3) {
				eap = "PEAP";
				phase2 = "auth=MSCHAPV2";
			} else if (eapMethod == 1) {
				// TLS ignores the phase-2 number. "NONE" fails every pair test below, so the
				// single-eap fallback returns "1".
				eap = "TLS";
				phase2 = "NONE";
			} else if (eapMethod == 0 && phase2Authentication == 0) {
				eap = "PEAP";
				phase2 = "NONE";
			} else if (eapMethod == 0 && phase2Authentication == 4) {
				eap = "PEAP";
				phase2 = "auth=GTC";
			} else if (eapMethod == 2 && phase2Authentication == 2) {
				eap = "TTLS";
				phase2 = "auth=MSCHAP"; // MSCHAP
			} else if (eapMethod == 2 && phase2Authentication == 3) {
				eap = "TTLS";
				phase2 = "auth=MSCHAPV2"; // MSCHAPV2
			} else if (eapMethod == 2 && phase2Authentication == 1) {
				eap = "TTLS";
				phase2 = "auth=PAP"; // PAP
			}

		} else {
			// A failed read leaves eap or phase2 null. When the nested type is missing, both stay
			// null and the result is "ERR_FAILED".
			if (!noEnterpriseFieldType) {
				try {
					eap = (String) (wcefGetValue.invoke(wcefEap.get(wifiConfig),
							(Object[]) null));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				Log.e("wifiConfig", "[EAP METHOD]" + eap);
			}
			if (!noEnterpriseFieldType) {
				try {
					phase2 = (String) (wcefGetValue.invoke(
							wcefPhase2.get(wifiConfig), (Object[]) null));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e("wifiConfig", "[EAP PHASE 2 AUTHENTICATION]" + phase2);
			}
		}
		// The pair table needs both strings non-empty. For example, TTLS with "auth=PAP" returns
		// "8", while PEAP with "NONE" matches no pair and falls through.
		if (null != eap && !(eap.isEmpty()) && null != phase2
				&& !(phase2.isEmpty())) {
			if (eap.equals("PEAP")
					&& phase2.equals("auth=MSCHAPV2")) {
				return "2";
			} else if (eap.equals("PEAP")
					&& phase2.equals("auth=GTC")) {
				return "10";
			} else if (eap.equals("FAST")
					&& phase2.equals("auth=GTC")) {
				return "13";
			} else if (eap.equals("FAST")
					&& phase2.equals("auth=MSCHAPV2")) {
				return "11";
			} else if (eap.equals("TTLS")
					&& phase2.equals("auth=MSCHAP")) {
				return "6";
			} else if (eap.equals("TTLS")
					&& phase2.equals("auth=MSCHAPV2")) {
				return "7";
			} else if (eap.equals("TTLS")
					&& phase2.equals("auth=PAP")) {
				return "8";
			}
		}
		// Fallback by eap alone, so PEAP with an unmatched phase 2 returns "14". Any other eap
		// string, including TTLS or FAST with an unmatched phase 2, returns "ERR_FAILED".
		if (null != eap && !(eap.isEmpty())) {
			if (eap.equals("TLS")) {
				return "1";
			} else if (eap.equals("LEAP")) {
				return "4";
			} else if (eap.equals("PEAP")) {
				return "14";
			}
		}

		return "ERR_FAILED";
	}

	/**
	 * Wraps whatever handleQuery returns, including error text such as "ERR_FAILED", as a parm
	 * element. getCharacteristic filters on that text.
	 */
	public String getParmValue(String parmName) {

		return XmlDoc.formParm(parmName, handleQuery(parmName));
	}

	/**
	 * Builds one nested XML block: open tag, encryption details, user credentials (only for the
	 * Enterprise type), certificate parameters (only when Authentication is also set), then the
	 * close tag. New child characteristic objects are created on every call.
	 */
	public String getCharacteristic() {
		String retCharQuery = XmlDoc.formCharOpen(AUTH_DETAILS);
		EncryptionDetailsCharacteristic encryptDetails = new EncryptionDetailsCharacteristic(
				fmanager, appContext);
		retCharQuery += encryptDetails.getCharacteristic();

		if (NetworkProfileCharacteristic.AuthenticationType != null
				&& NetworkProfileCharacteristic.AuthenticationType
						.equalsIgnoreCase("Enterprise")) {
			UserCredentialCharacteristic userDetails = new UserCredentialCharacteristic(
					fmanager, appContext);
			retCharQuery += userDetails.getCharacteristic();
		}

		if (NetworkProfileCharacteristic.AuthenticationType != null
				&& NetworkProfileCharacteristic.Authentication != null
				&& NetworkProfileCharacteristic.AuthenticationType
						.equalsIgnoreCase("Enterprise")) {

			// The server certificate element is left out when the query failed or found no alias.
			String value = getParmValue(validQueries[0]);// "OptionalServerCertificate"

			if (!(value.contains("ERR_FAILED"))) {
				retCharQuery += value;
			}

			// When Authentication equals "1", the mandatory client certificate element is always
			// added, even if it holds "ERR_FAILED". Otherwise the optional element is added only
			// when it succeeded.
			if (NetworkProfileCharacteristic.Authentication
					.equalsIgnoreCase("1")) {
				retCharQuery += getParmValue(validQueries[1]);// "MandatoryClientCertificate"
			} else {
				String value1 = getParmValue(validQueries[2]);// "OptionalClientCertificate"

				if (!(value1.contains("ERR_FAILED"))) {
					retCharQuery += value1;
				}

			}

		}

		retCharQuery += XmlDoc.formCharClose();
		return retCharQuery;
	}

	/**
	 * Names match case-sensitively. When Wi-Fi is off, the message text itself is returned as the
	 * value, and an unknown name returns "ERR_FAILED" with lastError set to "unknown".
	 */
	public String handleQuery(String pn) {
		String retQuery = "ERR_FAILED";

		WifiManager wm = (WifiManager) appContext
				.getSystemService(Context.WIFI_SERVICE);
		if (!(wm.isWifiEnabled())) {
			return retQuery = "Wifi is not enabled";
		} else if (validQueryNamesList.contains(pn) == false) {
			lastError = "unknown";
			return retQuery;

		}

		String retval = null;

		switch (validQueryNamesList.indexOf(pn)) {

		case 0: {
			retval = null;
			// Newer builds return the stored alias as-is. Older builds remove the prefix that
			// handleWifiParameter added, so the value a caller set is the value it reads back.
			if (buildVersion > 18) {
				try {
					retval = (String) getCaCertAlias.invoke(
							wifiConfig.enterpriseConfig, (Object[]) null);
				} catch (IllegalAccessException e) {
					lastError = "ERR_FAILED";
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					lastError = "ERR_FAILED";
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					lastError = "ERR_FAILED";
					e.printStackTrace();
				}

				if (retval != null && !(retval.isEmpty())) {
					retQuery = XmlHelper.escapeString(retval);
				}
			} else {

				if (!noEnterpriseFieldType)
					try {
						retval = (String) (wcefGetValue.invoke(
								wcefCaCert.get(wifiConfig), (Object[]) null));
					} catch (Exception e) {
						e.printStackTrace();
					}
				// Assumes the stored value starts with ENTERPRISE_CA_CERT, as handleWifiParameter
				// writes it. The substring starts at index 18, which is that prefix's length.
				if (retval != null && !(retval.isEmpty())) {
					retQuery = XmlHelper.escapeString(retval.substring(
							ENTERPRISE_CA_CERT.length(), retval.length()));
				}
			}

			Log.e("Authdetails", "[EAP CA CERTIFICATE]" + retQuery);
			break;
		}
		// Both client certificate queries read the same alias, matching the identical writes in
		// handleWifiParameter.
		case 1:
		case 2: {
			retval = null;
			if (buildVersion > 18) {
				try {
					retval = (String) (getClientCertAlias.invoke(
							wifiConfig.enterpriseConfig, (Object[]) null));
				} catch (IllegalAccessException e) {
					lastError = "ERR_FAILED";
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					lastError = "ERR_FAILED";
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					lastError = "ERR_FAILED";
					e.printStackTrace();
				}
				if (retval != null && !(retval.isEmpty())) {
					retQuery = XmlHelper.escapeString(retval);
				}
			} else {

				if (!noEnterpriseFieldType)
					try {
						retval = (String) (wcefGetValue.invoke(
								wcefClientCert.get(wifiConfig), (Object[]) null));
					} catch (Exception e) {
						e.printStackTrace();
					}
				if (retval != null && !(retval.isEmpty())) {
					retQuery = XmlHelper.escapeString(retval.substring(
							ENTERPRISE_CLIENT_CERT.length(), retval.length()));
				}
			}
			Log.e("Authdetails", "[EAP CLIENT CERT]" + retQuery);
			break;
		}

		// Leaves retQuery as "ERR_FAILED".
		case 3: {
			break;
		}

		// Any other index returns "invalid" rather than an error code.
		default:
			retQuery = "invalid";
		}
		return retQuery;
	}
}
