/*
 * Routes service calls to lazily created feature managers: profiles, ssdc readers, barcode
 * scanners, payment devices, cradle and diagnostic, notifications, secure NFC cards and serial
 * communication. Each feature has an initialize method that fills its manager field. Its device
 * methods look devices up through that manager and turn outcomes and exceptions into integer
 * codes, null or empty result objects. An uninitialize method releases the manager and nulls the
 * field. The barcode and ssdc managers share the DataCaptureServiceConnection stored on
 * EMDKService, while the profile handler uses the MxServiceConnection held here. release() runs
 * the uninitialize steps, each guarded separately.
 */
package com.symbol.emdk.emdkservice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.Tag;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.symbol.emdk.emdkservice.ProfileHandler.EXTENDED_STATUS_CODE;
import com.symbol.emdk.emdkservice.ProfileHandler.STATUS_CODE;
import com.symbol.emdk.emdkservice.barcode.DataCaptureServiceConnection;
import com.symbol.emdk.emdkservice.barcode.ISvcScanConnectionCallback;
import com.symbol.emdk.emdkservice.barcode.ISvcScanDataCallback;
import com.symbol.emdk.emdkservice.barcode.ISvcScanStatusCallback;
import com.symbol.emdk.emdkservice.barcode.ScannerResults;
import com.symbol.emdk.emdkservice.barcode.SvcBarcodeManager;
import com.symbol.emdk.emdkservice.barcode.SvcErrorCode;
import com.symbol.emdk.emdkservice.barcode.SvcScanner;
import com.symbol.emdk.emdkservice.barcode.SvcScannerConfig;
import com.symbol.emdk.emdkservice.barcode.SvcScannerException;
import com.symbol.emdk.emdkservice.barcode.SvcScannerInfo;
import com.symbol.emdk.emdkservice.cradle.SvcCradle;
import com.symbol.emdk.emdkservice.cradle.SvcCradleException;
import com.symbol.emdk.emdkservice.cradle.SvcCradleInfo;
import com.symbol.emdk.emdkservice.cradle.SvcCradleLedFlashInfo;
import com.symbol.emdk.emdkservice.cradle.SvcCradleLocation;
import com.symbol.emdk.emdkservice.cradle.SvcCradleResults;
import com.symbol.emdk.emdkservice.diagnostic.SvcDiagnostic;
import com.symbol.emdk.emdkservice.diagnostic.SvcDiagnosticConfig;
import com.symbol.emdk.emdkservice.diagnostic.SvcDiagnosticData;
import com.symbol.emdk.emdkservice.diagnostic.SvcDiagnosticException;
import com.symbol.emdk.emdkservice.diagnostic.SvcDiagnosticResults;
import com.symbol.emdk.emdkservice.mifaredesfire.SvcMifareDesfire;
import com.symbol.emdk.emdkservice.mifaredesfire.SvcMifareDesfireData;
import com.symbol.emdk.emdkservice.mifareplusl3.SvcMifarePlusSL3;
import com.symbol.emdk.emdkservice.mifareplusl3.SvcMifarePlusSL3Data;
import com.symbol.emdk.emdkservice.mifaresam.SvcAdditionalAuthData;
import com.symbol.emdk.emdkservice.mifaresam.SvcMifareSam;
import com.symbol.emdk.emdkservice.mifaresam.SvcMifareSamData;
import com.symbol.emdk.emdkservice.mifaresam.SvcMifareSamResult;
import com.symbol.emdk.emdkservice.mifaresam.SvcSamDiverseParams;
import com.symbol.emdk.emdkservice.mifaresam.SvcSamKey;
import com.symbol.emdk.emdkservice.notification.NotificationResults;
import com.symbol.emdk.emdkservice.notification.SvcNotification;
import com.symbol.emdk.emdkservice.notification.SvcNotificationDevice;
import com.symbol.emdk.emdkservice.notification.SvcNotificationDeviceInfo;
import com.symbol.emdk.emdkservice.notification.SvcNotificationException;
import com.symbol.emdk.emdkservice.notification.SvcNotificationManager;
import com.symbol.emdk.emdkservice.passthruapduprocessor.SvcPassThruApduData;
import com.symbol.emdk.emdkservice.passthruapduprocessor.SvcPassThruApduProcessor;
import com.symbol.emdk.emdkservice.payment.ISvcPaymentConnectionCallback;
import com.symbol.emdk.emdkservice.payment.ISvcPaymentDataCallback;
import com.symbol.emdk.emdkservice.payment.SvcDeviceInfo;
import com.symbol.emdk.emdkservice.payment.SvcDeviceInfo.DeviceType;
import com.symbol.emdk.emdkservice.payment.SvcInterfaceConfig;
import com.symbol.emdk.emdkservice.payment.SvcPaymentConfig;
import com.symbol.emdk.emdkservice.payment.SvcPaymentData;
import com.symbol.emdk.emdkservice.payment.SvcPaymentDevice;
import com.symbol.emdk.emdkservice.payment.SvcPaymentErrorCode;
import com.symbol.emdk.emdkservice.payment.SvcPaymentException;
import com.symbol.emdk.emdkservice.payment.SvcPaymentManager;
import com.symbol.emdk.emdkservice.payment.SvcPaymentResults;
import com.symbol.emdk.emdkservice.payment.SvcPromptPinMessage;
import com.symbol.emdk.emdkservice.payment.SvcReadCardMessage;
import com.symbol.emdk.emdkservice.payment.SvcTagData;
import com.symbol.emdk.emdkservice.scanandpair.BlutoothPairManager;
import com.symbol.emdk.emdkservice.scanandpair.ScanAndPairResults;
import com.symbol.emdk.emdkservice.securenfc.SvcSecureNfcManager;
import com.symbol.emdk.emdkservice.serialcomm.SerialCommException;
import com.symbol.emdk.emdkservice.serialcomm.SerialCommResults;
import com.symbol.emdk.emdkservice.serialcomm.SvcSerialComm;
import com.symbol.emdk.emdkservice.serialcomm.SvcSerialCommResponse;
import com.symbol.emdk.emdkservice.simulscan.ISvcSimulScanProcessedDataCallback;
import com.symbol.emdk.emdkservice.simulscan.ISvcSimulScanReaderStatusCallback;
import com.symbol.emdk.emdkservice.simulscan.SimulScanResults;
import com.symbol.emdk.emdkservice.simulscan.SvcSimulScanConfig;
import com.symbol.emdk.emdkservice.simulscan.SvcSimulScanDevice;
import com.symbol.emdk.emdkservice.simulscan.SvcSimulScanDeviceInfo;
import com.symbol.emdk.emdkservice.simulscan.SvcSimulScanException;
import com.symbol.emdk.emdkservice.simulscan.SvcSimulScanManager;
import com.symbol.emdk.emdkservice.simulscan.SvcSimulScanMultiTemplate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SvcEMDKManager {
	/**
	 * Log tag for the messages this class writes; it is the simple class name, so log lines from
	 * here can be filtered by it.
	 */
	String TAG = SvcEMDKManager.class.getSimpleName();
	/**
	 * context builds the managers and is used to read package versions; emdkService holds the
	 * dataCaptureServiceConnection that the barcode and ssdc managers share.
	 */
	Context context = null;
	EMDKService emdkService = null;	
	/**
	 * Each manager field below starts null and is set by its initialize method; a null field is
	 * how most device methods tell that a feature was not initialized or has been released.
	 */
	private SvcBarcodeManager barcodeManager = null;
	private  SvcSimulScanManager ssdcManager = null;
	private ProfileHandler profileManager=null;
	private SvcPaymentManager paymentManager = null;
	private SvcNotificationManager notificationManager=null;
	/**
	 * Created in the constructor and handed to ProfileHandler; unInitializeProfileService releases
	 * and nulls it, and initializeProfileService creates a new one when it finds null.
	 */
	MxServiceConnection mxServiceConnection = null;
	SvcSecureNfcManager svcSecureNfcManager = null;
	/**
	 * cradle and diagnostic are created together by PersonalShopperInitialize and dropped together
	 * by PersonalShopperUnInitialize.
	 */
	SvcCradle cradle=null;
	SvcDiagnostic diagnostic=null;
	private SvcSerialComm serialComm = null;
	
	/**
	 * Created on the first registerFeatureReadyStatus call and reused by later calls; release()
	 * leaves it in place.
	 */
	FeatureReadinessNotifier featureInitNotifyManager = null;
	
	/**
	 * The MX connection is opened before any profile call so initializeProfileService can pass it
	 * straight to ProfileHandler. The version lookup only writes a log line; getVersion handles
	 * its own errors, so it does not stop construction.
	 */
	SvcEMDKManager(Context emdkContext, EMDKService emdkService) {
		
		this.context = emdkContext;
		this.emdkService = emdkService;
		mxServiceConnection = new MxServiceConnection(this.context);
		// get emdk version
		logEmdkVersion();
	}
	
	/**
	 * Reads this service's own versionName through getVersion("EMDK"); an empty or null value is
	 * logged as it is rather than treated as an error.
	 */
	void logEmdkVersion() {
		try {
			// get emdk version
			String emdkVer = getVersion("EMDK");
			Log.d(TAG, "EMDK Version=" + emdkVer);
		} catch (RemoteException e) {
			Log.d(TAG, "Failed get EMDK Version");
			if (e != null) e.printStackTrace();
		}
	}

	/**
	 * Teardown order is profile service, barcode, ssdc, payment, cradle and diagnostic, serial,
	 * notification, then secure NFC. Each step has its own try, so an exception from one manager
	 * still lets the later ones release; the errors are only printed. Each step checks its own
	 * field first, so a feature that was never initialized is skipped without effect.
	 */
	void release() {

		// release profile manager
		try {
			unInitializeProfileService();
		} catch (RemoteException e) {
			if (e != null) e.printStackTrace();
		}

		// release barcode manager
		try {
			scnUnIntialize();
		} catch (Exception e) {
			if (e != null) e.printStackTrace();
		}
		// release ssdc manager
		try {
			ssdcUnIntialize();
		} catch (Exception e) {
			if (e != null) e.printStackTrace();
		}
		// release pmt manager
		try {
			pmtUnIntialize();
		} catch (Exception e) {
			if (e != null) e.printStackTrace();
		}
		// release PersonalShopperUnInitialize
		try {
			PersonalShopperUnInitialize();
		} catch (Exception e) {
			if (e != null) e.printStackTrace();
		}
		// release serialComm manager
		try {
			sciUnIntialize();
		} catch (Exception e) {
			if (e != null) e.printStackTrace();
		}
		// release notification manager
		try {
			nfnUnInitialize();
		} catch (Exception e) {
			if (e != null) e.printStackTrace();
		}
		// release svcSecureNfcManager manager
		try {
			svcSecureNfcUnInitialize();
		} catch (Exception e) {
			if (e != null) e.printStackTrace();
		}

		// release managers
		profileManager = null;
	}
	

	/**
	 * The notifier is constructed with a reference to this manager and kept for later
	 * registrations; the SvcResult it produces for the feature and callback is returned unchanged.
	 */
	public SvcResult registerFeatureReadyStatus(int feature, ISvcFeatureStatusCallback statusCallback) throws RemoteException {
		if(featureInitNotifyManager == null)
			featureInitNotifyManager = new FeatureReadinessNotifier(this);
		
		return featureInitNotifyManager.notifyFeatureReadiness(feature, statusCallback);
	}
	
	/**
	 * Returns true unless building or resetting the ProfileHandler threw; the exception is logged
	 * and printed, not rethrown. A first call builds the handler with sVersion and the current MX
	 * connection, while later calls keep the handler and its connection and only pass the new
	 * version to reset.
	 */
	public boolean initializeProfileService(String sVersion) throws RemoteException {
		
		// Creates the ProfileHandler, or resets the existing one.
		
		Log.d(TAG, "initializeProfileService - starts");
		boolean isSuccess = true;
		// The connection is null after unInitializeProfileService, so it is recreated here before
		// a new handler needs it.
		if(mxServiceConnection == null)
			mxServiceConnection = new MxServiceConnection(context);
		try {
			if(profileManager == null) {
				profileManager = new ProfileHandler(context, sVersion, mxServiceConnection);
			} else {
				profileManager.reset(sVersion);
			}
			isSuccess = true;	
		}
		catch(Exception exc)
		{
			isSuccess = false;
			Log.d(TAG, "initializeProfileService:" + exc.getMessage());
			exc.printStackTrace();
		}
		Log.d(TAG, "initializeProfileService - ends");
		return isSuccess;
			
	}
	
	/**
	 * Turns Base64 text into a String[] written with Java serialization. Any failure, such as
	 * invalid Base64, a missing stream header or a disallowed class, is swallowed and yields null.
	 * setProfile takes null to mean the text is not an encoded array.
	 */
	private String[] encodedeStringToArray(String encodedString) {		
		try {
		    // Base64.decode throws IllegalArgumentException on malformed input, and the
		    // ObjectInputStream constructor reads the stream header at once, so text that is not a
		    // serialized stream fails here and ends in the catch below.
		    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base64.decode(encodedString, Base64.DEFAULT));
		    ObjectInputStream inputStream = new ObjectInputStream(byteArrayInputStream) {
		    	@Override
		    	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		    		// The class filter compares the binary name of String[], so every other class,
		    		// including arrays of other element types, is rejected with
		    		// InvalidClassException before readObject returns.
		    		if (!String[].class.getName().equals(desc.getName())) {
		    			throw new InvalidClassException(desc.getName());
		    		}
		    		return super.resolveClass(desc);
		    	}

		    	@Override
		    	protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
		    		// Proxy classes are refused outright, since the only accepted payload is a
		    		// plain String array.
		    		throw new InvalidClassException("proxy");
		    	}
		    };
		    
		    // The cast holds because resolveClass has already refused every other class for the
		    // top-level object.
		    return (String[]) inputStream.readObject();
		} catch (Exception e) { }

	    return null;
	}

	/**
	 * Delegates to the profile handler when one exists; otherwise the default SvcProfileResult
	 * built above is returned. If the handler throws, its message goes into errorDescription of
	 * that default object, so nothing the handler produced before the throw is returned.
	 */
	public SvcProfileResult processProfileCompatibility(String szProfileName, String extraData) throws RemoteException {

		SvcProfileResult svcProfileResult = new SvcProfileResult();
		
		try {
			if(profileManager != null)
				svcProfileResult = profileManager.processProfileCompatibility(szProfileName, extraData);
		} catch (Exception e) {
			Log.d(TAG, "createProfile: " + e.getMessage());
			svcProfileResult.errorDescription = "Caught exception : " + e.getMessage();
		}

		return svcProfileResult;
	}

	/**
	 * Returns the XML response from doSetProfile, or a failure response XML when no handler exists
	 * or an exception is thrown. extraData arrives either as an encoded String[] or as a plain
	 * string, and in both cases the handler receives an array.
	 */
	public String setProfile(String profileName, String extraData) throws RemoteException {
		String szProfileResult = "";
		String[] tExtraData = null;
		
		try {
			if (extraData == null) {
                // A null extraData becomes a one-element array whose only element is null, so the
                // handler still gets an array of length 1.
                tExtraData = new String[1];
            } else {
                // Example: the Base64 form of a serialized array {"a","b"} becomes a two-element
                // array; a string that does not decode to a serialized String[] is wrapped below
                // as a one-element array holding the original text.
                tExtraData = encodedeStringToArray(extraData);
                if (tExtraData == null) {
                    // Not an encoded string array: wrap the plain string
                    tExtraData = new String[]{extraData};
                }
            }

			if(profileManager != null) {
				szProfileResult = profileManager.doSetProfile(profileName, tExtraData);
			}
			else {
				// Without a handler the response XML reports a dependency component failure, so
				// the caller gets a parseable result instead of an exception.
				szProfileResult = ProfileHandler.createResponseXMLEx(ProfileHandler.STATUS_CODE.FAILURE, ProfileHandler.EXTENDED_STATUS_CODE.DEPENDACY_COMPONENT_FAILURE, false,false, "");
			}
		}
		catch(Exception exc)
		{
			Log.d(TAG, "createProfile: " + exc.getMessage());
			// The exception message travels inside the response XML, so the caller can see why the
			// call failed.
			szProfileResult = ProfileHandler.createResponseXMLEx(ProfileHandler.STATUS_CODE.FAILURE, ProfileHandler.EXTENDED_STATUS_CODE.GENERAL_EXCEPTION_OCCURED, "Caught exception : " + exc.getMessage(),false, false, "");
		}
		return szProfileResult;
	}	

	/**
	 * Parses an XML string into a namespace-aware DOM. The string becomes bytes through the
	 * platform default charset, UTF-8 on Android; parse errors are thrown to the caller.
	 */
	public org.w3c.dom.Document loadXMLFromString(String xml) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		DocumentBuilder builder  = factory.newDocumentBuilder();
		return builder.parse(new ByteArrayInputStream(xml.getBytes()));
	}	
	
	/**
	 * Reads the value attribute of the code parm under the nested extended_status characteristic
	 * and maps it to an EXTENDED_STATUS_CODE. Any failure, from parsing to number conversion,
	 * yields NONE instead of an exception.
	 */
	private EXTENDED_STATUS_CODE getExtStatusCodeFromXMLString(String xml)
	{
		String strStatusCode = "";
		int iStatusCode = -1;

		// NONE is also the answer when the XML parses but no constant has the parsed number.
		EXTENDED_STATUS_CODE response = EXTENDED_STATUS_CODE.NONE;
		try {
			org.w3c.dom.Document xmlDocument = loadXMLFromString(xml);
			if(xmlDocument != null)
			{
				XPath xpath = XPathFactory.newInstance().newXPath();
				// The path expects extended_status as a characteristic nested inside another
				// characteristic under the root, one level deeper than the status block read by
				// getStatusCodeFromXMLString. Example: a root holding characteristic, then
				// characteristic type=extended_status, then parm name=code value=3 yields the
				// number 3.
				String xpathPattern = "/wap-provisioningdoc/characteristic/characteristic[@type='extended_status']/parm[@name='code']";
		        XPathExpression expr = xpath.compile(xpathPattern);
		        Object result = expr.evaluate(xmlDocument, XPathConstants.NODESET);
		        NodeList statusNodes = (NodeList)result;
		        // item(0) is null when the path matches nothing. The resulting
		        // NullPointerException or a non-numeric value is caught below, and the method then
		        // returns NONE, as it does for an id no constant has.
		        Node currNodeItem = statusNodes.item(0);
		        NamedNodeMap currNodeAttrs = currNodeItem.getAttributes();
		        // Only the value attribute is read; the name='code' filter has already been
		        // applied by the XPath.
		        strStatusCode = currNodeAttrs.getNamedItem("value").getNodeValue();
		        // Example: value="12" parses to 12, which the loop below compares with each
		        // constant's getValue().
		        iStatusCode = Integer.parseInt(strStatusCode);
		        // The extended code is mapped by the constant's id, the number createResponseXMLEx
		        // writes into the XML.
		        for (EXTENDED_STATUS_CODE code : EXTENDED_STATUS_CODE.values()) {
		            // The loop does not stop at a match, so if two constants shared an id the one
		            // declared last would be returned.
		            if (code.getValue() == iStatusCode) {
		                response = code;
		            }
		        }
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		
		return response;
	}

	/**
	 * Reads the code parm from the top-level status characteristic and maps it onto STATUS_CODE
	 * with a fixed switch. Unlike the extended variant it catches nothing: a parse error, a
	 * missing node or a non-numeric value is thrown to the caller, and getProfile turns that into
	 * a failure string.
	 */
	private STATUS_CODE getStatusCodeFromXMLString(String xml) throws Exception
	{
		String strStatusCode = "";
		int iStatusCode = -1;

		// FAILURE remains the result for any number outside 0 to 11, for example 12 or -1.
		STATUS_CODE response = STATUS_CODE.FAILURE;
		org.w3c.dom.Document xmlDocument = loadXMLFromString(xml);
		if(xmlDocument != null)
		{
			XPath xpath = XPathFactory.newInstance().newXPath();
			String xpathPattern = "/wap-provisioningdoc/characteristic[@type='status']/parm[@name='code']";
	        XPathExpression expr = xpath.compile(xpathPattern);
	        Object result = expr.evaluate(xmlDocument, XPathConstants.NODESET);
	        NodeList statusNodes = (NodeList)result;
	        Node currNodeItem = statusNodes.item(0);
	        NamedNodeMap currNodeAttrs = currNodeItem.getAttributes();
	        strStatusCode = currNodeAttrs.getNamedItem("value").getNodeValue();
	        iStatusCode = Integer.parseInt(strStatusCode);
	        
			// The mapping is by literal number, not by each constant's getValue(). Example:
			// value="8" gives PROCESSING and value="0" gives SUCCESS.
			switch(iStatusCode)
			{
				case 0:response = STATUS_CODE.SUCCESS;break;
				case 1:response = STATUS_CODE.FAILURE;break;
				case 2:response = STATUS_CODE.UNKNOWN;break;
				case 3:response = STATUS_CODE.NULL_POINTER;break;
				case 4:response = STATUS_CODE.EMPTY_PROFILENAME;break;
				case 5:response = STATUS_CODE.EMDK_NOT_OPENED;break;
				case 6:response = STATUS_CODE.CHECK_XML;break;
				case 7:response = STATUS_CODE.PREVIOUS_REQUEST_IN_PROGRESS;break;
				case 8:response = STATUS_CODE.PROCESSING;break;
				case 9:response = STATUS_CODE.NO_DATA_LISTENER;break;
				case 10:response = STATUS_CODE.FEATURE_NOT_READY_TO_USE;break;
				case 11:response = STATUS_CODE.FEATURE_NOT_SUPPORTED;break;
			}
		}
		
		return response;
	}	
	
	/**
	 * Returns the profile content on success, or a failure string that is not XML. The failure
	 * form is Failed,STATUS_CODE=s,EXTENDED_STATUS_CODE=e, optionally followed by ,MESSAGE=...,
	 * where s and e are the getValue() numbers of the parsed codes.
	 */
	public String getProfile(String profileName) throws RemoteException {
		STATUS_CODE statusCode = STATUS_CODE.FAILURE;
		EXTENDED_STATUS_CODE extStatusCode = EXTENDED_STATUS_CODE.NONE;
		// Preset so that, when no profile handler exists, the method returns this string built
		// from FAILURE and NONE.
		String szProfileResult = "Failed,STATUS_CODE=" + statusCode.getValue() + 
				",EXTENDED_STATUS_CODE=" + extStatusCode.getValue();
		try {
			if(profileManager != null)
			{
				// The one-element array works as an out parameter: the return value of
				// doGetProfile is the status XML, while element 0 is what the caller receives on
				// success.
				String[] extraData = new String[1];
				szProfileResult = profileManager.doGetProfile(profileName, extraData);
				// Both codes are read from the same response XML. If reading the status throws,
				// control jumps to the catch with statusCode still at FAILURE.
				statusCode = getStatusCodeFromXMLString(szProfileResult);
				extStatusCode = getExtStatusCodeFromXMLString(szProfileResult);
				if(statusCode == STATUS_CODE.SUCCESS)
				{
					// On SUCCESS the status XML is discarded; if doGetProfile left element 0
					// unset, the method returns null.
					szProfileResult = extraData[0];
				}
				else
				{
					szProfileResult = "Failed,STATUS_CODE=" + statusCode.getValue() + 
							",EXTENDED_STATUS_CODE=" + extStatusCode.getValue();	
				}
			}
		}
		catch(Exception exc)
		{
			// The message is appended under a MESSAGE= key, and the extended code is forced to
			// GENERAL_EXCEPTION_OCCURED whatever was parsed before the throw.
			String exMessage = "Caught exception : " + exc.getMessage();
			if(exMessage != null && !exMessage.isEmpty())
			{
				Log.d(TAG, "getProfile: " + exMessage);
				exMessage = ",MESSAGE=" + exMessage;
			}
			else
			{
				exMessage = "";
			}
			extStatusCode = EXTENDED_STATUS_CODE.GENERAL_EXCEPTION_OCCURED;
			szProfileResult = "Failed,STATUS_CODE=" + statusCode.getValue() + 
					",EXTENDED_STATUS_CODE=" + extStatusCode.getValue() + exMessage;
		}
		return szProfileResult;
	}

	/**
	 * Returns a versionName for EMDK (this package), BARCODE or MX, with the type matched without
	 * regard to case. Any other type, a null type, a missing package or any exception yields the
	 * empty string. A package whose versionName is null makes the method return null.
	 */
	public String getVersion(String versionType) throws RemoteException {

		Log.d(TAG, "getVersion - Entering" );
		String szVersion = "";

		try {
			PackageInfo pInfo;
			if (versionType.equalsIgnoreCase("EMDK")) {
				// EMDK reads this service's own package entry through the context, with no flags.
				pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
				szVersion = pInfo.versionName;				
			}
			else if (versionType.equalsIgnoreCase("BARCODE")) {
				// BARCODE is a static call on SvcBarcodeManager and does not use the
				// barcodeManager field.
				szVersion = SvcBarcodeManager.getVersion();
			}
			else if (versionType.equalsIgnoreCase("MX")) {
				// MX reads the versionName of the fixed package named here; if it is not
				// installed, NameNotFoundException is caught below and the empty string is
				// returned.
				pInfo = context.getPackageManager().getPackageInfo("com.symbol.mxmf.csp.mx", 0);
				szVersion = pInfo.versionName;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		catch (Exception exc) {
			exc.printStackTrace();
		}
		Log.d(TAG, "getVersion - Leaving" );
		return szVersion;
	}

	/**
	 * Releases the MX connection before the handler and nulls both, so the next
	 * initializeProfileService builds a fresh connection and a fresh ProfileHandler instead of
	 * calling reset on the old one.
	 */
	public void unInitializeProfileService() throws RemoteException {
		
		if (mxServiceConnection != null) {
			mxServiceConnection.release();
			mxServiceConnection = null;
		}
		if(profileManager != null)
			profileManager.release();
		profileManager = null;
	}

	/**
	 * Returns SUCCESS when an ssdc manager exists after the call; a repeated call keeps the
	 * existing manager and reports SUCCESS again. A construction failure is logged and leaves the
	 * field null, so FAILURE is returned and a later call tries again.
	 */
	public int ssdcIntialize() throws RemoteException {
		int retVal = SimulScanResults.FAILURE.getValue();
		if( ssdcManager == null){
			// The data capture connection lives on EMDKService and is shared with scnIntialize, so
			// whichever of the two features initializes first creates it and the other reuses it.
			if(emdkService.dataCaptureServiceConnection == null)
				emdkService.dataCaptureServiceConnection = new DataCaptureServiceConnection(context);
			try
			{
				// If construction throws, the connection created above stays on EMDKService for
				// the next attempt or for the barcode manager.
				ssdcManager = new SvcSimulScanManager(emdkService, emdkService.dataCaptureServiceConnection);
			}
			catch(SvcSimulScanException e)
			{
				ssdcManager = null;
				Log.e(TAG, "Caught exception : " + e.getMessage());
			}
		}
		
		if(ssdcManager != null)
			retVal = SimulScanResults.SUCCESS.getValue();
		
		return retVal;
	}

	/**
	 * Returns 0 in every path that completes; the shared data capture connection on EMDKService
	 * stays in place for the barcode manager.
	 */
	public int ssdcUnIntialize() throws RemoteException {
		if( ssdcManager != null){
			ssdcManager.release();
			ssdcManager = null;
		}
		return 0;
	}
	
	/**
	 * Returns SUCCESS when the manager yields a reader for the id. Here a missing manager and a
	 * missing reader both give FEATURE_NOT_SUPPORTED, whereas the other ssdc device methods give
	 * FAILURE for a missing manager.
	 */
	public int ssdcGetDevice(int ssdcReaderId) throws RemoteException {
		int retVal = SimulScanResults.FEATURE_NOT_SUPPORTED.getValue();
		if( ssdcManager != null){
			SvcSimulScanDevice reader = ssdcManager.getDevice(ssdcReaderId);
			if(reader != null){
				retVal = SimulScanResults.SUCCESS.getValue();
			}
		}
		return retVal;
	}
	
	/**
	 * Returns SUCCESS after reader.release(true), the result carried by a SvcSimulScanException,
	 * or FAILURE for a missing manager, a missing reader or any other exception. Unlike enable and
	 * disable, a missing reader gives FAILURE rather than FEATURE_NOT_SUPPORTED.
	 */
	public int ssdcRelease(int ssdcReaderId) throws RemoteException {
		int retVal = SimulScanResults.FAILURE.getValue();
		if( ssdcManager != null){
			SvcSimulScanDevice reader = ssdcManager.getDevice(ssdcReaderId);
			if(reader != null){
				try{
					reader.release(true);
					retVal = SimulScanResults.SUCCESS.getValue();
				}
				catch(SvcSimulScanException e)
				{
					Log.e(TAG, "Caught exception : " + e.getMessage());
					// e.getResult() passes the reader's own result code to the caller instead of a
					// generic FAILURE.
					retVal = e.getResult().getValue();
				}
				catch(Exception e){
					Log.e(TAG, "Caught exception : " + e.getMessage());
				}
			}	
		}
		return retVal;
	}
	
	/**
	 * Result mapping shared by most ssdc device calls below: FAILURE without a manager,
	 * FEATURE_NOT_SUPPORTED when getDevice returns null, and SUCCESS when the reader call returns.
	 * A SvcSimulScanException gives its own result code, and any other exception leaves FAILURE
	 * and is only logged.
	 */
	public int ssdcEnableDevice(int ssdcReaderId) throws RemoteException {
		int retVal = SimulScanResults.FAILURE.getValue();
		
		if( ssdcManager != null){
			SvcSimulScanDevice reader = ssdcManager.getDevice(ssdcReaderId);
			if(reader == null){
				retVal = SimulScanResults.FEATURE_NOT_SUPPORTED.getValue();
			}
			else{
				try{
					reader.enable();
					retVal = SimulScanResults.SUCCESS.getValue();
				}
				catch(SvcSimulScanException e)
				{
					Log.e(TAG, "Caught exception : " + e.getMessage());
					retVal = e.getResult().getValue();
				}
				catch(Exception e){
					Log.e(TAG, "Caught exception : " + e.getMessage());
				}
			}
		}
		return retVal;
	}
	
	/**
	 * False both when the reader is disabled and when the manager or reader is missing, so this
	 * value alone cannot tell those cases apart.
	 */
	public boolean ssdcIsEnabled(int ssdcReaderId) {
		boolean isEnabled = false;
		
		if( ssdcManager != null){
			SvcSimulScanDevice reader = ssdcManager.getDevice(ssdcReaderId);
			if(reader != null){
				isEnabled = reader.isEnabled();					
			}
		}
		return isEnabled;
	}
	
	/**
	 * Same result mapping as ssdcEnableDevice, applied to reader.disable().
	 */
	public int ssdcDisable(int ssdcReaderId) throws RemoteException {
		int retVal = SimulScanResults.FAILURE.getValue();
		if( ssdcManager != null){
			SvcSimulScanDevice reader = ssdcManager.getDevice(ssdcReaderId);
			if(reader == null){
				retVal = SimulScanResults.FEATURE_NOT_SUPPORTED.getValue();
			}
			else{
				try{
					reader.disable();
					retVal = SimulScanResults.SUCCESS.getValue();
				}
				catch(SvcSimulScanException e)
				{
					Log.e(TAG, "Caught exception : " + e.getMessage());
					retVal = e.getResult().getValue();
				}
				catch(Exception e){
					Log.e(TAG, "Caught exception : " + e.getMessage());
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Same result mapping as ssdcEnableDevice for reader.read(). No captured data comes back here;
	 * the int only reports whether the call to read() threw.
	 */
	public int ssdcReadDevice(int ssdcReaderId) throws RemoteException {
		int retVal = SimulScanResults.FAILURE.getValue();
		if( ssdcManager != null){
			SvcSimulScanDevice reader = ssdcManager.getDevice(ssdcReaderId);
			if(reader == null){
				retVal = SimulScanResults.FEATURE_NOT_SUPPORTED.getValue();
			}
			else{
				try{
					reader.read();
					retVal = SimulScanResults.SUCCESS.getValue();
				}
				catch(SvcSimulScanException e)
				{
					Log.e(TAG, "Caught exception : " + e.getMessage());
					retVal = e.getResult().getValue();
				}
				catch(Exception e){
					Log.e(TAG, "Caught exception : " + e.getMessage());
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Same result mapping as ssdcEnableDevice for reader.cancelRead().
	 */
	public int ssdcCancelRead(int ssdcReaderId)
	{
		int retVal = SimulScanResults.FAILURE.getValue();	
		if( ssdcManager != null){
			SvcSimulScanDevice reader = ssdcManager.getDevice(ssdcReaderId);
			if(reader == null){
				retVal = SimulScanResults.FEATURE_NOT_SUPPORTED.getValue();				
			}
			else{			
				try{
					reader.cancelRead();
					retVal = SimulScanResults.SUCCESS.getValue();
				}
				catch(SvcSimulScanException e)
				{
					Log.e(TAG, "Caught exception : Caught exception : " + e.getMessage());
					retVal = e.getResult().getValue();
				}
				catch(Exception e){
					Log.e(TAG, "Caught exception : Caught exception : " + e.getMessage());
				}
			}
		}
		return retVal;
	}
	
	/**
	 * False for a missing manager or reader as well as for no pending read.
	 */
	public boolean ssdcIsReadPending(int ssdcReaderId)
	{
		boolean readPending = false;
		
		if( ssdcManager != null){
			SvcSimulScanDevice reader = ssdcManager.getDevice(ssdcReaderId);
			if(reader != null){
				readPending = reader.isReadPending();					
			}
		}
		return readPending;
	}
	
	/**
	 * Returns the reader's configuration, or null when the manager or reader is missing or
	 * getConfig throws. The exception is only logged, so a null result carries no reason.
	 */
	public SvcSimulScanConfig ssdcGetConfig(int ssdcReaderId)
	{
		SvcSimulScanConfig retConfig = null;
		if( ssdcManager != null)
		{
			SvcSimulScanDevice reader = ssdcManager.getDevice(ssdcReaderId);
			if(reader == null)
			{
				retConfig = null;				
			}
			else
			{			
				try
				{
					retConfig = reader.getConfig();
				}
				catch(SvcSimulScanException e)
				{
					Log.e(TAG, "Caught exception : " + e.getMessage());
				}
				catch(Exception e)
				{
					Log.e(TAG, "Caught exception : " + e.getMessage());
				}
			}
		}
		return retConfig;
	}
	
	/**
	 * Applies config through reader.setConfig with the same result mapping as ssdcEnableDevice, so
	 * a SvcSimulScanException from setConfig reaches the caller as its own result code.
	 */
	public int ssdcSetConfig(int ssdcReaderId, SvcSimulScanConfig config)
	{
		int retVal = SimulScanResults.FAILURE.getValue();   
    	if( ssdcManager != null)
    	{
    		SvcSimulScanDevice reader = ssdcManager.getDevice(ssdcReaderId);
    		if(reader == null){
    			retVal = SimulScanResults.FEATURE_NOT_SUPPORTED.getValue();
    		}
    		else
    		{			
    			try
    			{
    				reader.setConfig(config);
    	    		retVal = SimulScanResults.SUCCESS.getValue();
    			}
    			catch(SvcSimulScanException e)
    			{
    				Log.e(TAG, "Caught exception : " + e.getMessage());
    				retVal = e.getResult().getValue();
    			}
    			catch(Exception e)
    			{
    				Log.e(TAG, "Caught exception : " + e.getMessage());
    			}
    		}
    	}
		return retVal;
	}
	
	/**
	 * Precondition: ssdcIntialize must have succeeded, because ssdcManager is used here without a
	 * null check.
	 */
	public List<SvcSimulScanDeviceInfo> ssdcGetSupportedDevicesInfo() throws RemoteException {
		return ssdcManager.getSupportedDevicesInfo();
	}
	


	/**
	 * Registers the status callback on the reader; result codes follow ssdcEnableDevice.
	 */
	public int ssdcAddStatusListener(int ssdcReaderId, ISvcSimulScanReaderStatusCallback callback) throws RemoteException {

		int retVal = SimulScanResults.FAILURE.getValue();   
    	if( ssdcManager != null)
    	{
    		SvcSimulScanDevice reader = ssdcManager.getDevice(ssdcReaderId);
    		if(reader == null)
    		{
    			retVal = SimulScanResults.FEATURE_NOT_SUPPORTED.getValue();
    		}
    		else
    		{			
    			try
    			{
    				reader.addStatusListener(callback);
    	    		retVal = SimulScanResults.SUCCESS.getValue();	
    			}
    			catch(SvcSimulScanException e)
    			{
    				Log.e(TAG, "Caught exception : " + e.getMessage());
    				retVal = e.getResult().getValue();
    			}
    			catch(Exception e)
    			{
    				Log.e(TAG, "Caught exception : " + e.getMessage());
    			}
    		}
    	}
		return retVal;
	}
	
	/**
	 * No result is returned: a missing manager or reader makes this call do nothing, and errors
	 * during removal are only logged.
	 */
	public void ssdcRemoveStatusListener(int ssdcReaderId, ISvcSimulScanReaderStatusCallback callback) throws RemoteException {

    	if(ssdcManager != null)
    	{
    		SvcSimulScanDevice reader = ssdcManager.getDevice(ssdcReaderId);
    		if(reader != null){
    			try
    			{
    				reader.removeStatusListener(callback);
    			}
    			catch(SvcSimulScanException e)
    			{
    				Log.e(TAG, "Caught exception : " + e.getMessage());
    			}
    			catch(Exception e)
    			{
    				Log.e(TAG, "Caught exception : " + e.getMessage());
    			}
    		}
    	}
	}
	
	/**
	 * Registers dataCallBack through addSSDCDataListener, with the same result mapping as
	 * ssdcEnableDevice.
	 */
	public int ssdcAddDataListener(int ssdcReaderId, ISvcSimulScanProcessedDataCallback dataCallBack) throws RemoteException {
		int retVal = SimulScanResults.FAILURE.getValue(); 
		
		if(ssdcManager != null)
    	{
    		SvcSimulScanDevice reader = ssdcManager.getDevice(ssdcReaderId);
    		if(reader == null)
    		{
    			retVal = SimulScanResults.FEATURE_NOT_SUPPORTED.getValue();
    		}
    		else
    		{			
    			try
    			{
    				reader.addSSDCDataListener(dataCallBack);
    	    		retVal = SimulScanResults.SUCCESS.getValue();
    			}
    			catch(SvcSimulScanException e)
    			{
    				Log.e(TAG, "Caught exception : " + e.getMessage());
    				retVal = e.getResult().getValue();
    			}
    			catch(Exception e)
    			{
    				Log.e(TAG, "Caught exception : " + e.getMessage());
    			}
    		}
    	}
		
		return retVal;
	}
	
	/**
	 * Counterpart of ssdcAddDataListener with no result; a missing manager or reader is ignored
	 * without any signal.
	 */
	public void ssdcRemoveDataListener(int ssdcReaderId, ISvcSimulScanProcessedDataCallback dataCallBack) throws RemoteException {

		if(ssdcManager != null)
    	{
    		SvcSimulScanDevice reader = ssdcManager.getDevice(ssdcReaderId);
    		if(reader != null){
    			try
    			{
    				reader.removeSSDCDataListener(dataCallBack);
    			}
    			catch(SvcSimulScanException e)
    			{
    				Log.e(TAG, "Caught exception : " + e.getMessage());
    			}
    			catch(Exception e)
    			{
    				Log.e(TAG, "Caught exception : " + e.getMessage());
    			}
    		}
    	}
	}
	
	/**
	 * Loads a template from a Uri through the manager; null means either no manager or a load
	 * failure, whose message goes only to the log.
	 */
	public SvcSimulScanMultiTemplate ssdcLoadTemplateUri(Uri path)
	{
		SvcSimulScanMultiTemplate retVal = null; 
		
		if(ssdcManager != null)
    	{
			try
			{			
				retVal = ssdcManager.loadTemplateUri(path);
			}
			catch(SvcSimulScanException e)
			{
				Log.e(TAG, "Caught exception : " + e.getMessage());
			}
			catch(Exception e)
			{
				Log.e(TAG, "Caught exception : " + e.getMessage());
			}
    	}
		return retVal;
	}

	/**
	 * Same as ssdcLoadTemplateUri, but the template is given as an XML string.
	 */
	public SvcSimulScanMultiTemplate ssdcLoadTemplateXML(String xmlString)
	{
		SvcSimulScanMultiTemplate retVal = null; 
		
		if(ssdcManager != null)
    	{
			try
			{			
				retVal = ssdcManager.loadTemplateXML(xmlString);
			}
			catch(SvcSimulScanException e)
			{
				Log.e(TAG, "Caught exception : " + e.getMessage());
			}
			catch(Exception e)
			{
				Log.e(TAG, "Caught exception : " + e.getMessage());
			}
    	}
		return retVal;
	}
	

	/**
	 * Returns 0 when a barcode manager exists after the call and 1 otherwise, as raw numbers
	 * rather than ScannerResults values. The manager is built on the data capture connection
	 * shared with ssdcIntialize, and a repeated call keeps the existing manager.
	 */
	public int scnIntialize() throws RemoteException {
		int retVal;
		if(barcodeManager == null){
			if(emdkService.dataCaptureServiceConnection == null)
				emdkService.dataCaptureServiceConnection = new DataCaptureServiceConnection(context);
			try {
				barcodeManager = new SvcBarcodeManager(context, emdkService.dataCaptureServiceConnection);
			} catch (SvcScannerException e) {
				barcodeManager = null;
			}
		}
		retVal = (barcodeManager != null)?0:1;
		return retVal;
	}

	/**
	 * Returns 0 in every path that completes; releasing the manager leaves the shared data capture
	 * connection on EMDKService.
	 */
	public int scnUnIntialize() throws RemoteException {
		if(barcodeManager != null){
			barcodeManager.release();
			barcodeManager = null;
		}
		return 0;
	}

	/**
	 * Precondition for this method and the scanner device methods below: scnIntialize must have
	 * created barcodeManager, since they use it without a null check. Of the barcode methods, only
	 * the two connection listener methods test it.
	 */
	public List<SvcScannerInfo> scnGetSupportedDevicesInfo() throws RemoteException {
		return barcodeManager.getSupportedDevicesInfo();
	}
	
	/**
	 * Looks the scanner up in the manager's createdScannerDevices only; getDevice is not called,
	 * so an id not already present there yields null.
	 */
	public SvcScannerInfo scnGetScannerInfo(int devID) throws RemoteException {
		SvcScanner scanner = barcodeManager.createdScannerDevices.get(devID);
		if(scanner != null)
			return scanner.getScannerInfo();
		else
			return null;
	}

	/**
	 * Returns 0 when barcodeManager.getDevice yields a scanner for devIndex and 1 otherwise, as
	 * raw numbers like scnIntialize.
	 */
	public int scnGetDevice(int devIndex) throws RemoteException {
		int retVal = 1;
		SvcScanner scanner = barcodeManager.getDevice(devIndex);
		if(scanner  != null){
			retVal = 0;
		}
		return retVal;
	}
	
	/**
	 * Outcome mapping: SUCCESS, the SvcScannerException's own result, or FAILURE for an id not in
	 * createdScannerDevices or any other exception.
	 */
	public int scnRelease(int devID) throws RemoteException {
		int retVal = ScannerResults.FAILURE.getValue();
		SvcScanner scanner = barcodeManager.createdScannerDevices.get(devID);
		if(scanner  != null){
			try{
				 scanner.release();
				 retVal = ScannerResults.SUCCESS.getValue();
			}
			catch(SvcScannerException e)
			{
				Log.d(TAG, "Caught exception : " + e.getMessage());
				retVal = e.getResult().getValue();
			}
			catch(Exception e){
				Log.d(TAG, "Caught exception : " + e.getMessage());
			}
		}
		return retVal;
	}
	
	/**
	 * Same lookup and mapping as scnRelease, applied to scanner.enable().
	 */
	public int scnEnable(int devID) throws RemoteException {
		int retVal = ScannerResults.FAILURE.getValue();
		SvcScanner scanner = barcodeManager.createdScannerDevices.get(devID);
		if(scanner  != null){
			try{
				scanner.enable();
				retVal = ScannerResults.SUCCESS.getValue();
			}
			catch(SvcScannerException e)
			{
				Log.d(TAG, "Caught exception : " + e.getMessage());
				retVal = e.getResult().getValue();
			}
			catch(Exception e){
				Log.d(TAG, "Caught exception : " + e.getMessage());
			}
		}
		return retVal;
	}
	
	/**
	 * False for an unknown id as well as for a disabled scanner.
	 */
	public boolean scnIsEnabled(int devID) {
		boolean isEnabled = false;
		SvcScanner scn = barcodeManager.createdScannerDevices.get(devID);
		if(scn != null)
			isEnabled =  scn.isEnabled();
		return isEnabled;
	}

	/**
	 * This call resolves the device through barcodeManager.getDevice(devID) rather than
	 * createdScannerDevices; the result mapping matches scnRelease.
	 */
	public int scnDisable(int devID) throws RemoteException {
		int retVal = ScannerResults.FAILURE.getValue();
		SvcScanner scanner = barcodeManager.getDevice(devID);
		if(scanner  != null){
			try{
				scanner.disable();
				retVal = ScannerResults.SUCCESS.getValue();
			}
			catch(SvcScannerException e)
			{
				Log.d(TAG, "Caught exception : " + e.getMessage());
				retVal = e.getResult().getValue();
			}
			catch(Exception e){
				Log.d(TAG, "Caught exception : " + e.getMessage());
			}
		}
		return retVal;
	}
	
	/**
	 * triggerTypeInt is passed through unchanged. Only SvcScannerException is caught and turned
	 * into its result code; any other exception propagates to the caller.
	 */
	public int scnRead(int devID, int triggerTypeInt) throws RemoteException {
		int retVal = ScannerResults.FAILURE.getValue();
		SvcScanner scn = barcodeManager.createdScannerDevices.get(devID);
		if(scn != null ) {
			try {
				
				scn.read(triggerTypeInt);
				retVal =ScannerResults.SUCCESS.getValue();
				
			} catch(SvcScannerException exc) {
				Log.d(TAG, "Caught exception : " + exc.getMessage());
				retVal = exc.getResult().getValue();
			}
		}
		return retVal;
	}
	
	/**
	 * Only SvcScannerException becomes a result code here; other exceptions reach the caller.
	 */
	public int scnCancelRead(int devID) throws RemoteException {
		int retVal = ScannerResults.FAILURE.getValue();
		SvcScanner scn = barcodeManager.createdScannerDevices.get(devID);
		if(scn != null ) {
			try {
				scn.cancelRead();
				retVal =ScannerResults.SUCCESS.getValue();
			} catch(SvcScannerException e) {
				Log.d(TAG, "Caught exception : " + e.getMessage());
				retVal = e.getResult().getValue();
			} 
		}
		return retVal;
	}
	

	/**
	 * Null both for an unknown id and when getConfig throws, after the stack trace is printed.
	 */
	public SvcScannerConfig scnGetConfig(int devID) throws RemoteException {
		SvcScanner scn = barcodeManager.createdScannerDevices.get(devID);
		if(scn != null ) {
			try {
				return scn.getConfig();
			} catch (SvcScannerException  e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * These listener methods do nothing for an unknown id and report no result, so a failed
	 * registration is not visible to the caller.
	 */
	public void scnAddDataListener(int devID, ISvcScanDataCallback statusCallback) throws RemoteException {
		SvcScanner scn = barcodeManager.createdScannerDevices.get(devID);
		if(scn != null) {
			scn.addDataListener(statusCallback);
		}
	}
	
	public void scnRemoveDataListener(int devID,ISvcScanDataCallback statusCallback) throws RemoteException {
		SvcScanner scn = barcodeManager.createdScannerDevices.get(devID);
		if(scn != null) {
			scn.removeDataListener(statusCallback);
		}
	}
	
	public void scnAddStatusListener(int devID, ISvcScanStatusCallback statusCallback) throws RemoteException {
		SvcScanner scn = barcodeManager.createdScannerDevices.get(devID);
		if(scn != null) {
			scn.addStatusListener(statusCallback);
		}
	}

	public void scnRemoveStatusListener(int devID, ISvcScanStatusCallback statusCallback) throws RemoteException {
		SvcScanner scn = barcodeManager.createdScannerDevices.get(devID);
		if(scn != null) {
			scn.removeStatusListener(statusCallback);
		}
	}

	/**
	 * These two methods check barcodeManager themselves, so they have no effect before
	 * scnIntialize.
	 */
	public void scnAddConnectionListener(ISvcScanConnectionCallback statusCallback) throws RemoteException {
		if(barcodeManager != null) {
			barcodeManager.addConnectionListener(statusCallback);
		}
	}
	
	public void scnRemoveConectionListener(ISvcScanConnectionCallback statusCallback) throws RemoteException {
		if(barcodeManager != null) {
			barcodeManager.removeConnectionListener(statusCallback);
		}
		
	}
	
	/**
	 * Returns a default-constructed SvcErrorCode for an unknown id, a SUCCESS code with its
	 * description when setConfig returns, or the exception's result with its message. The manager
	 * itself is passed to setConfig along with the config.
	 */
	public SvcErrorCode scnSetConfig(int devID, SvcScannerConfig config) throws RemoteException {
		SvcErrorCode error = new SvcErrorCode();
		SvcScanner scn = barcodeManager.createdScannerDevices.get(devID);
		if(scn != null ) {
			try {
				scn.setConfig(config, barcodeManager);
				error = new SvcErrorCode(ScannerResults.SUCCESS.getValue(), ScannerResults.SUCCESS.getDescription());
			} catch(SvcScannerException exc) {
				Log.d(TAG, "Caught exception : " + exc.getMessage());
				error = new SvcErrorCode(exc.getResult().getValue(), exc.getMessage());
			} 
		}
		return error;
	}
	
	
	/**
	 * Builds a new SvcScannerConfig and lets resetToDefault fill it for this scanner; the config
	 * is only returned, it is not applied with setConfig here. Null for an unknown id or when
	 * resetToDefault throws.
	 */
	public SvcScannerConfig scnGetDefaultConfig(int devID) throws RemoteException {
		SvcScanner scn = barcodeManager.createdScannerDevices.get(devID);
		if(scn != null ) {
			try {
				SvcScannerConfig config = new SvcScannerConfig();
				config.resetToDefault(scn);
				return config;
			} catch (SvcScannerException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * False for an unknown id, which looks the same as no read pending.
	 */
	public boolean isReadPending(int devID) throws RemoteException {
		SvcScanner scn = barcodeManager.createdScannerDevices.get(devID);
		if(scn != null ) {
			return scn.isReadPending();
		}
		return false;
	}
	
	/**
	 * Creates the payment manager on the first call and reports SUCCESS when one exists
	 * afterwards; a repeated call keeps the existing manager. If the constructor throws, the
	 * exception reaches the caller instead of a result code.
	 */
	public int pmtIntialize() throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		if (paymentManager == null) {
			paymentManager = new SvcPaymentManager(context);
		}
		if (paymentManager != null) {
			retVal = SvcPaymentResults.SUCCESS;
		}
		return retVal.getValue();
	}
	
	/**
	 * Returns SUCCESS after release, the exception's result if release throws, or FAILURE when no
	 * manager exists. The field is not cleared here; pmtRelease sets it to null after calling
	 * this.
	 */
	public int pmtUnIntialize() throws RemoteException  {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		if (paymentManager != null) {
			try {
				paymentManager.release();
				retVal = SvcPaymentResults.SUCCESS;
			} catch (SvcPaymentException exc) {
				exc.printStackTrace();
				retVal = exc.getResult();
			}
		}
		return retVal.getValue();
	}
	
	/**
	 * Releases the created device at pmtIndex, then tears down the whole payment manager. The
	 * returned code reflects only the device release: SUCCESS, the exception's result or FAILURE,
	 * and it is FAILURE when there is no such device or no manager.
	 */
	public int pmtRelease(int pmtIndex) throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		if (paymentManager != null) {
			// An index not present in createdDevices skips the device release, but the manager
			// teardown below still runs.
			SvcPaymentDevice pmtDevice = paymentManager.createdDevices.get(pmtIndex);
			if(pmtDevice  != null){
				try{
					pmtDevice.release();
					retVal = SvcPaymentResults.SUCCESS;
				}
				catch(SvcPaymentException e) {
					Log.d(TAG, "Caught exception : " + e.getMessage());
					retVal = e.getResult();
				}
				catch(Exception e){
					Log.d(TAG, "Caught exception : " + e.getMessage());
					retVal = SvcPaymentResults.FAILURE;
				}
			}
			// The manager is released and dropped even when device release failed. Any later pmt*
			// call that does not create the manager itself needs pmtIntialize again.
			try {
				pmtUnIntialize();
			} catch (IllegalArgumentException e) {
				// Its receiver is registered only once a connection listener was added.
				Log.d(TAG, "Caught exception : " + e.getMessage());
			}
			paymentManager = null;
		}
		return retVal.getValue();
	}
	
	/**
	 * Creates the payment manager when needed, so this call works before pmtIntialize; the list
	 * comes straight from the manager.
	 */
	public List<SvcDeviceInfo> pmtGetSupportedDevicesInfo() throws RemoteException {
		
		if (paymentManager == null) {
			paymentManager = new SvcPaymentManager(context);
		}
		
		return paymentManager.getSupportedDevicesInfo();
		
	}
	
	/**
	 * Precondition for this method and the payment device methods below that use paymentManager
	 * directly: a manager must exist, from pmtIntialize or a method that creates one on demand,
	 * since it is used without a null check. pmtRelease sets the field back to null.
	 */
	public int pmtGetDevice(int pmtIndex) throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice payment = paymentManager.getDevice(pmtIndex);
		if (payment != null) {
			retVal = SvcPaymentResults.SUCCESS;
		}
		
		return retVal.getValue();
	}
	
	/**
	 * Null when getDevice yields no device for the index.
	 */
	public SvcDeviceInfo pmtGetDeviceInfo(int pmtIndex) throws RemoteException {
		
		SvcDeviceInfo returnDevInfo = null;
		
		SvcPaymentDevice payment = paymentManager.getDevice(pmtIndex);
		if (payment != null) {
			returnDevInfo = payment.getDeviceInfo();
		}
		return returnDevInfo;
	}
	
	/**
	 * this method for enabling the payment device
	 * @param pmtPaymentDeviceIndex - Payment Device Index
	 * @param szAccessId - Bluetooth payment capable device Access ID
	 * @param szDeviceName - Bluetooth Device friendly name
	 * @param bForce - boolean value for Force enabling the payment device
	 * @param szAppName - application name
	 * @return result value
	 * @throws RemoteException
	 * 
	 */
	public int pmtEnable(int pmtPaymentDeviceIndex, String szAccessId,
							String szDeviceName, boolean bForce, String szAppName)
														throws RemoteException {
		
		// FAILURE when no device exists for the index; otherwise SUCCESS, or the
		// SvcPaymentException's result when enable throws.
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		
		//Get Payment Object
		SvcPaymentDevice payment = paymentManager.getDevice(pmtPaymentDeviceIndex);
		if (payment != null) {
			try {
				payment.enable(szAccessId, szDeviceName, bForce, szAppName);
				retVal = SvcPaymentResults.SUCCESS;
			}catch (SvcPaymentException exc) {
				exc.printStackTrace();
				retVal = exc.getResult();
			}
			
		}
		
		return retVal.getValue();
		
	}
	
	/**
	 * This method for disabling the payment device
	 * @param pmtPaymentDeviceIndex - Payment Device Index
	 * @return result value
	 * @throws RemoteException
	 * 
	 */
	public int pmtDisable(int pmtPaymentDeviceIndex) throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		
		//Get Payment Object
		SvcPaymentDevice payment = paymentManager.getDevice(pmtPaymentDeviceIndex);
		if (payment != null) {
			try {
				// disable() returns its own result code, so SUCCESS is not assumed here as it is
				// in pmtEnable.
				retVal = payment.disable();
			}catch (SvcPaymentException exc) {
				exc.printStackTrace();
				retVal = exc.getResult();
			}
		}
		return retVal.getValue();
	}
	
	
	/**
	 * Display lines, menu items and timeout go to promptMenu unchanged; the device's result is
	 * returned, or FAILURE when no device exists.
	 */
	public int pmtPromtMenu(int deviceIndex,String line1,String line2,
			String menu1,String menu2,String menu3,String menu4,int timeOut)
					throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceIndex);
		if (paymentObject != null) {
			retVal = paymentObject
					.promptMenu(line1,line2,menu1,menu2,menu3,menu4,timeOut);
		}
		
		return retVal.getValue();
	}

	/**
	 * Message lines, the confirmation flag and the timeout go to promptMessage unchanged; FAILURE
	 * only when no device exists.
	 */
	public int pmtPromptMessage(int deviceIndex, String msg1, String msg2, 
			String msg3, String msg4, boolean getUserConfirmation, int timeOut) 
					throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceIndex);
		if (paymentObject != null) {
			retVal = paymentObject
					.promptMessage(msg1, msg2, msg3, msg4, getUserConfirmation, timeOut);
		}
		return retVal.getValue();
	}
	
	/**
	 * No result: an unknown index leaves the listener unregistered without any signal to the
	 * caller.
	 */
	public void pmtAddDataListener(int deviceIndex,
			ISvcPaymentDataCallback statusCallback) 
					throws RemoteException {
		SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceIndex);
		if (paymentObject != null) {
			paymentObject.addDataListener(statusCallback);
		}
	}

	/**
	 * Removal has no result and does nothing for an unknown index.
	 */
	public void pmtRemoveDataListener(int deviceIndex,
			ISvcPaymentDataCallback statusCallBack) 
					throws RemoteException {
		SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceIndex);
		if (paymentObject != null) {
			paymentObject.removeDataListener(statusCallBack);
		}
	}
	
	/**
	 * The abort result comes from the device; FAILURE only when getDevice yields nothing.
	 */
	public int pmtAbort(int deviceIndex) 
			throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceIndex);
		if (paymentObject != null) {
			retVal = paymentObject.abort();
		}
		return retVal.getValue();
	}
	
	/**
	 * Variant with a custom read-card message; pmtReadCardData below calls the shorter
	 * readCardData overload without it.
	 */
	public int pmtReadCardDataWithMessage(int deviceIndex, double amount, 
			double cashBackAmount, int readMode, int readTimeOut, 
			SvcReadCardMessage readCMsg) 
			throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceIndex);
		if (paymentObject != null) {
			retVal = paymentObject.readCardData(amount, cashBackAmount, 
									readMode, readTimeOut, readCMsg);
		}
		return retVal.getValue();
	}
	
	/**
	 * Amounts, read mode and timeout are passed through unchanged; no range checks are made here.
	 */
	public int pmtReadCardData(int deviceIndex, double amount, 
			double cashBackAmount, int readMode, int readTimeOut) 
					throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceIndex);
		if (paymentObject != null) {
			retVal = paymentObject.readCardData(amount, cashBackAmount, 
									readMode, readTimeOut);
		}
		return retVal.getValue();
	}
	
	/**
	 * Returns the device's result for disableKeypad, or FAILURE for a missing device.
	 */
	public int pmtDisableKeypad(int deviceIndex) 
			throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceIndex);
		if (paymentObject != null) {
			retVal = paymentObject.disableKeypad();
		}
		return retVal.getValue();
	}
	
	/**
	 * isTimeoutAbsent picks the overload: true calls enableKeypad() and ignores timeout, false
	 * calls enableKeypad(timeout). Example: (0, 30, true) enables with no timeout, while (0, 30,
	 * false) passes 30.
	 */
	public int pmtEnableKeyPad(int deviceIndex, int timeout, 
			boolean isTimeoutAbsent) throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceIndex);
		if (paymentObject != null) {
			if (isTimeoutAbsent) {
				retVal = paymentObject.enableKeypad();
			} else {
				retVal = paymentObject.enableKeypad(timeout);
			}
		}
		return retVal.getValue();
	}
	
	//promptPin Method Start
	public int pmtPromptPinWithMessage(int deviceIndex, 
			String accountNumber ,int minPinLength,int maxPinLength,boolean isPinOptional,
			int timeOut, SvcPromptPinMessage promptPinMsg ) 
					throws RemoteException {
		// Variant with a custom prompt message; the PIN length bounds and the optional flag go to
		// promptPin unchanged and are not checked here.
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceIndex);
		if (paymentObject != null) {
			retVal = paymentObject.promptPin(accountNumber,minPinLength,maxPinLength,
											isPinOptional, timeOut, promptPinMsg);
			
		}
		return retVal.getValue();
	}
	
	public int pmtPromptPin(int deviceIndex, 
			String accountNumber ,int minPinLength,int maxPinLength,
				boolean isPinOptional, int timeOut ) 
						throws RemoteException {
				// Same as pmtPromptPinWithMessage without the custom message; FAILURE only for a
				// missing device.
				SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
				SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceIndex);
				if (paymentObject != null) {
				retVal = paymentObject.promptPin(accountNumber,minPinLength,maxPinLength,
						isPinOptional, timeOut);

				}
				return retVal.getValue();
			}
	
	//PromptPin Method End
	
	
	public int pmtIsEnabled(int devIndex) throws RemoteException {
		// Returns 1 for an enabled device and 0 both for a disabled one and for an unknown index.
		SvcPaymentDevice paymentObject = paymentManager.getDevice(devIndex);
		if (paymentObject != null) {
			if (paymentObject.isEnabled()) {
				return 1;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}
	
	/**
	 * Amount, language code, tip, cash-back and surcharge options go to promptAdditionalInfo
	 * unchanged; FAILURE only when no device exists.
	 */
	public int pmtPromptAdditionalInfo(int deviceIndex, double amount, 
			int langCode, boolean promptForTip, boolean cashBack, 
			double surcharge, int timeout) throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceIndex);
		if (paymentObject != null) {
			retVal = paymentObject.promptAdditionalInfo(amount, 
						langCode, promptForTip, cashBack, surcharge , timeout);
		}
		return retVal.getValue();
	}
	
	
	
	/**
	 * Returns the device's SvcPaymentData, or null when no device exists; the two battery getters
	 * that follow behave the same way.
	 */
	public SvcPaymentData pmtCreateMac(int devIndex, String macData) throws RemoteException {
		SvcPaymentDevice paymentObject = paymentManager.getDevice(devIndex);
		if (paymentObject != null) {
			return paymentObject.createMac(macData);
		} else {
			return null;
		}
	}

	public SvcPaymentData pmtGetBatteryLevel(int devIndex) throws RemoteException {
		SvcPaymentDevice paymentObject = paymentManager.getDevice(devIndex);
		if (paymentObject != null) {
			return paymentObject.getBatteryLevel();
		} else {
			return null;
		}
	}

	public SvcPaymentData pmtGetLowBatteryThreshold(int devIndex) throws RemoteException {
		SvcPaymentDevice paymentObject = paymentManager.getDevice(devIndex);
		if (paymentObject != null) {
			return paymentObject.getLowBatteryThreshold();
		} else {
			return null;
		}
	}

	/**
	 * Passes the threshold and its message to the device; FAILURE for a missing device.
	 */
	public int pmtSetLowBatteryThreshold(int devIndex, int lowThreshold, 
			String lowBatterMessage) throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice paymentObject = paymentManager.getDevice(devIndex);
		if (paymentObject != null) {
			retVal = paymentObject.setLowBatteryThreshold(lowThreshold, lowBatterMessage);
		}
		return retVal.getValue();
	}
	
	/**
	 * tagList is handed to the device as is; this method itself returns only the result code.
	 */
	public int pmtGetEmvTags(int deviceIndex, List<String> tagList) 
			throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceIndex);
		if (paymentObject != null) {
			retVal = paymentObject.getEmvTags(tagList);
		}
		return retVal.getValue();
	}
	
	/**
	 * tagsList goes to setEmvTags unchanged; FAILURE for a missing device.
	 */
	public int pmtSetEmvTags(int deviceIndex, List<String> tagsList) 
			throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceIndex);
		if (paymentObject != null) {
			retVal = paymentObject.setEmvTags(tagsList);
		}
		return retVal.getValue();
	}
	
	/**
	 * All authorization amounts, flags, tags and the timeout go to authorizeCard unchanged;
	 * FAILURE only for a missing device.
	 */
	public int pmtAuthorizeCard(int pmtDeviceIndex, double amount, 
			double cashBackAmount, int merchantDecision, List<String> tags, 
			boolean displayResult, boolean pinTryExceedStatus, 
			boolean displayAmount, boolean displayAppExpired, int timeOut) 
					throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice payment = paymentManager.getDevice(pmtDeviceIndex);
		if (payment != null) {
			retVal = payment.authorizeCard(amount, cashBackAmount, merchantDecision, 
					tags, displayResult, pinTryExceedStatus, displayAmount, 
					displayAppExpired, timeOut);
		}
		return retVal.getValue();
	}

	
	/**
	 * The MAC block, key and message strings go to validateMac unchanged, and the device result is
	 * returned.
	 */
	public int pmtValidateMac(int pmtDeviceIndex, String macBlock, 
			int langCode, String tpkKey, String takKey, 
			String message1, String message2, String macData) 
					throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice payment = paymentManager.getDevice(pmtDeviceIndex);
		if (payment != null) {
			retVal = payment.validateMac(macBlock, 
					langCode, tpkKey, takKey, message1, message2, macData);
		}
		return retVal.getValue();
	}

	/**
	 * Completes an online step with the host decision and tag data; FAILURE when no device exists
	 * for the index.
	 */
	public int pmtCompleteOnlineEmv(int pmtDeviceIndex, int hostDecision, 
			boolean displayMsg, List<SvcTagData> tagDataList) 
					throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice payment = paymentManager.getDevice(pmtDeviceIndex);
		if (payment != null) {
			// hostDecision is an index into SvcPaymentDevice.HostDecision.values(): 0 picks the
			// first declared constant and 1 the second, and a number outside the range throws
			// ArrayIndexOutOfBoundsException to the caller.
			retVal = payment.completeOnlineEmv(SvcPaymentDevice.HostDecision.values()[hostDecision], 
					displayMsg, tagDataList);
		}
		return retVal.getValue();
	}

	
	/**
	 * Returns a default-constructed SvcPaymentErrorCode for a missing device, a SUCCESS code with
	 * its description, or the exception's result with its message after a Caught exception prefix.
	 */
	public SvcPaymentErrorCode pmtSetConfig(int devIndex, 
			SvcPaymentConfig svcPaymentConfig) throws RemoteException {
		SvcPaymentErrorCode error = new SvcPaymentErrorCode();
		SvcPaymentDevice payment = paymentManager.getDevice(devIndex);
		if (payment != null) {
			try {
				payment.setConfig(svcPaymentConfig);
				error = new SvcPaymentErrorCode(SvcPaymentResults.SUCCESS
						.getValue(), SvcPaymentResults.SUCCESS.getDescription());
			} catch (SvcPaymentException excp) {
				excp.printStackTrace();
				error = new SvcPaymentErrorCode(excp.getResult().getValue(),
						"Caught exception : " + excp.getMessage());
			}
		}
		return error;
	}
	
	/**
	 * Null for a missing device.
	 */
	public SvcPaymentConfig pmtGetConfig(int devIndex) throws RemoteException {
		SvcPaymentDevice payment = paymentManager.getDevice(devIndex);
		if (payment != null) {
			return payment.getConfig();
		}
		return null;
	}
	
	/**
	 * The interface config goes to setInterfaceConfig unchanged; FAILURE for a missing device.
	 */
	public int pmtSetInterfaceConfig(int devIndex, 
			SvcInterfaceConfig svcInterfaceConfig) throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice payment = paymentManager.getDevice(devIndex);
		if (payment != null) {
			retVal = payment.setInterfaceConfig(svcInterfaceConfig);
		}
		return retVal.getValue();
	}

	/**
	 * Null for a missing device or when getInterfaceConfig throws; the exception is only printed.
	 */
	public SvcInterfaceConfig pmtGetInterfaceConfig(int devIndex) 
			throws RemoteException {
		SvcPaymentDevice payment = paymentManager.getDevice(devIndex);
		if (payment != null) {
			try {
				return payment.getInterfaceConfig();
			} catch (SvcPaymentException exc) {
				exc.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Display text and title go to removeCard unchanged; FAILURE for a missing device.
	 */
	public int pmtRemoveCard(int pmtDeviceIndex, String display, String title) 
			throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice payment = paymentManager.getDevice(pmtDeviceIndex);
		if (payment != null) {
			retVal = payment.removeCard(display, title);
		}
		return retVal.getValue();
	}
	
	/**
	 * This method for getting the paired devices info
	 * @param pmtDeviceTpye - Payment Device Type
	 * @return list of paired device info
	 * 
	 */	
	public List<SvcDeviceInfo> pmtGetPairedDevicesInfo(int pmtDeviceTpye) 
			throws RemoteException {
		
		// Creates the manager on demand like pmtGetSupportedDevicesInfo. pmtDeviceTpye is an index
		// into DeviceType.values(), so 0 selects the first declared type, and an out-of-range
		// number throws ArrayIndexOutOfBoundsException.
		if(paymentManager == null){
			paymentManager = new SvcPaymentManager(context);
		}
		
		return paymentManager.getPairedDevicesInfo(
				DeviceType.values()[pmtDeviceTpye]);
			
	}
	
	/**
	 * downloadMode and fileName are passed through; FAILURE for a missing device.
	 */
	public int pmtDownloadFile(int deviceIndex, int downloadMode, String fileName) 
			throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice payment = paymentManager.getDevice(deviceIndex);
		if (payment != null) {
			retVal = payment.downloadFile(downloadMode, fileName);
		}
		return retVal.getValue();
	}
	
	/**
	 * this method for pairing payment capable devices to the device
	 * @param szPaymentDeviceName - Bluetooth payment capable device Name
	 * @param szPaymentDeviceAccessId - Bluetooth payment capable device Access ID
	 * @param szPin - Pin number
	 * @return ordinal of the pairing result
	 * @throws RemoteException
	 * 
	 */
	public int snpPair(String szPaymentDeviceName,
			String szPaymentDeviceAccessId,
			String szPin) 
					throws RemoteException {
		
		// A new pair manager is built on each call and nothing is kept afterwards. The result is
		// the enum's ordinal, its position in declaration order, not a getValue() code as used by
		// the other result enums here.
		BlutoothPairManager bluetoothPairManager = 
				new BlutoothPairManager(context);
		ScanAndPairResults result = bluetoothPairManager.pair(szPaymentDeviceName, 
				szPaymentDeviceAccessId, 
				szPin);
		return result.ordinal();
	}
	
	/**
	 * This method for UnPairing the device to Payment Object
	 * @param szPaymentDeviceName - Bluetooth payment capable device Name
	 * @param szPaymentDeviceAccessId - Bluetooth payment capable device Access ID
	 * @return ordinal of the unpairing result
	 * @throws RemoteException
	 * 
	 */
	public int snpUnPair(String szPaymentDeviceName, 
			String szPaymentDeviceAccessId) 
					throws RemoteException {
		// Same as snpPair: a fresh pair manager per call, with the ordinal of the unpair result
		// returned.
		BlutoothPairManager bluetoothPairManager = 
				new BlutoothPairManager(context);
		ScanAndPairResults result = bluetoothPairManager
				.unpair(szPaymentDeviceName, szPaymentDeviceAccessId);
		return result.ordinal();
	}
	
	/**
	 * 1 when the static check reports Bluetooth enabled, 0 otherwise; no payment manager is
	 * needed.
	 */
	public int snpIsBluetoothEnabled() 
					throws RemoteException {
		
		return BlutoothPairManager.isBluetoothEnabled()?1:0;
	}

	
	/**
	 * Does nothing before a payment manager exists, so a listener added that early is not kept.
	 */
	public void pmtAddConnectionListener(ISvcPaymentConnectionCallback statusCallback) 
							throws RemoteException {
		
		if(paymentManager != null){
			paymentManager.addConnectionListener(statusCallback);
		}
	}
	
	/**
	 * Does nothing when no payment manager exists.
	 */
	public void pmtRemoveConectionListener(ISvcPaymentConnectionCallback statusCallback) 
							throws RemoteException {
		if(paymentManager != null){
			paymentManager.removeConnectionListener(statusCallback);
		}
	}
	
	/**
	 * Null when no payment manager exists; otherwise the manager's string is returned unchanged.
	 */
	public String pmtIsPaymentDeviceInUse(int paymentDeviceType) 
						throws RemoteException{
		
		String retVal = null;
		
		if (paymentManager != null) {
			retVal = paymentManager.isPaymentDeviceInUse();
		}
		
		return retVal;
	}
	
	/**
	 * The fileXML bytes go to downloadBuffer with the type; FAILURE for a missing device.
	 */
	public int pmtDownloadFileBuffer(int devIndex, int downLoadType, byte[] fileXML) 
			throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice payment = paymentManager.getDevice(devIndex);
		if (payment != null) {
			retVal = payment.downloadBuffer(downLoadType, fileXML);
		}
		return retVal.getValue();
	}
	
	/**
	 * An exception from setDateTime is only printed, and FAILURE is returned.
	 */
	public int pmtSetDateTime(int devIndex, String dataTime) 
			throws RemoteException {
		SvcPaymentResults retVal = SvcPaymentResults.FAILURE;
		SvcPaymentDevice payment = paymentManager.getDevice(devIndex);
		if (payment != null) {
			try {
				retVal = payment.setDateTime(dataTime);
			} catch (SvcPaymentException e) {
				e.printStackTrace();
			}
		}
		return retVal.getValue();
	}

	
	/**
	 * Null for a missing device.
	 */
	public SvcPaymentData pmtGetDateTime(int devIndex) throws RemoteException {
		SvcPaymentDevice payment = paymentManager.getDevice(devIndex);
		if (payment != null) {
			return payment.getDateTime();
		} else {
			return null;
		}
	}

	/**
	 * Creates the cradle and diagnostic objects when their fields are null. Whenever it completes,
	 * the method returns SUCCESS; a failed creation leaves the field null and is only logged. Such
	 * a failure shows up later as FAILURE or null from the crd and diag methods.
	 */
	public int PersonalShopperInitialize() throws RemoteException {
		SvcCradleResults retVal = SvcCradleResults.SUCCESS;

		// create SvcCradle object
		if (cradle == null)
			try {
				cradle = new SvcCradle(context);
			} catch (SvcCradleException e) {
				e.printStackTrace();
			}

		// Throwing and catching the exception in one place only prints a stack trace; nothing
		// leaves the method.
		if (cradle == null) {
			Log.e(TAG, "Failure creating SvcCradleObject");
			try {
				throw new SvcCradleException(SvcCradleResults.FAILURE);
			} catch (SvcCradleException e) {
				e.printStackTrace();
			}
		}
		// Creating object for SvcDiagnostic
		if (diagnostic == null)
			try {
				// A diagnostic failure does not undo a cradle created above; each object is kept
				// or missing on its own.
				diagnostic = new SvcDiagnostic(context);
			} catch (SvcDiagnosticException e) {
				e.printStackTrace();
			}
		if (diagnostic == null) {
			Log.e(TAG, "Failure creating SvcDiagnosticObject");
			try {
				throw new SvcDiagnosticException(SvcDiagnosticResults.FAILURE);
			} catch (SvcDiagnosticException e) {
				e.printStackTrace();
			}
		}

		return retVal.getValue();
	}

	/**
	 * Returns SUCCESS only when the cradle was enabled and disable() succeeded; a present but
	 * disabled cradle, a disable error or a missing cradle all give FAILURE. The diagnostic object
	 * is simply dropped, with no release call.
	 */
	public int PersonalShopperUnInitialize() throws RemoteException {
		SvcCradleResults retVal = SvcCradleResults.FAILURE;
		if (cradle == null) {

			Log.d(TAG, "supportedcradle is null");

		} else {

			try {
				// A disabled cradle skips disable() but is still dropped below.
				if (cradle.isEnabled()) {
					Log.d(TAG, "supportedCradle is enabled. Disabling it now");
					cradle.disable();
					retVal = SvcCradleResults.SUCCESS;
				}
			} catch (SvcCradleException e) {

				e.printStackTrace();
			}

			// Cleared even after a disable error, so the next PersonalShopperInitialize builds a
			// new cradle.
			cradle = null;

		}

		// release diagnostic object
		if (diagnostic == null) {

			Log.d(TAG, "supportedDiagnostic is null");

		} else {
			diagnostic = null;

		}

		return retVal.getValue();
	}

	/**
	 * FAILURE when no cradle exists; otherwise SUCCESS, or the SvcCradleException's result.
	 */
	public int crdEnable() throws RemoteException {
		SvcCradleResults retVal = SvcCradleResults.FAILURE;
		if (cradle != null) {
			try {
				cradle.enable();
				retVal = SvcCradleResults.SUCCESS;
			} catch (SvcCradleException e) {
				e.printStackTrace();
				retVal = e.getResult();
			}
		}
		return retVal.getValue();
	}

	/**
	 * Same mapping as crdEnable, applied to disable().
	 */
	public int crdDisable() throws RemoteException {
		SvcCradleResults retVal = SvcCradleResults.FAILURE;
		if (cradle != null) {
			try {
				cradle.disable();
				retVal = SvcCradleResults.SUCCESS;
			} catch (SvcCradleException e) {
				e.printStackTrace();
				retVal = e.getResult();
			}
		}
		return retVal.getValue();
	}

	/**
	 * False for a missing cradle and when isEnabled throws.
	 */
	public boolean crdIsEnabled() throws RemoteException {
		if (cradle != null) {
			try {
				return cradle.isEnabled();
			} catch (SvcCradleException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * On success the cradle's own int result is returned directly; FAILURE applies only to a
	 * missing cradle, and an exception's result replaces it.
	 */
	public int crdUnlock(int duration, SvcCradleLedFlashInfo flashInfo) throws RemoteException {
		SvcCradleResults retVal = SvcCradleResults.FAILURE;
		if (cradle != null) {
			try {
				return cradle.unlock(duration, flashInfo);
			} catch (SvcCradleException e) {
				e.printStackTrace();
				retVal = e.getResult();
			}
		}
		return retVal.getValue();
	}

	/**
	 * Same pattern as crdUnlock: count and flash info go to flashLeds, and its int result is
	 * returned.
	 */
	public int crdFlashLeds(int count, SvcCradleLedFlashInfo flashInfo) throws RemoteException {
		SvcCradleResults retVal = SvcCradleResults.FAILURE;
		if (cradle != null) {
			try {
				return cradle.flashLeds(count, flashInfo);

			} catch (SvcCradleException e) {
				e.printStackTrace();
				retVal = e.getResult();
			}
		}
		return retVal.getValue();
	}

	/**
	 * Null for a missing cradle or when getCradleInfo throws.
	 */
	public SvcCradleInfo crdGetCradleInfo() throws RemoteException {
		if (cradle != null) {
			try {
				return cradle.getCradleInfo();

			} catch (SvcCradleException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * False for a missing cradle or an exception, which looks the same as fast charging being off.
	 */
	public boolean crdConfigGetFCState() throws RemoteException {
		if (cradle != null) {
			try {
				return cradle.getFastChargingState();

			} catch (SvcCradleException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Returns setFastChargingState's own int on success, as crdUnlock does.
	 */
	public int crdConfigSetFCState(boolean state) throws RemoteException {
		SvcCradleResults retVal = SvcCradleResults.FAILURE;
		if (cradle != null) {
			try {
				return cradle.setFastChargingState(state);
			} catch (SvcCradleException e) {
				e.printStackTrace();
				retVal = e.getResult();
			}
		}
		return retVal.getValue();
	}


	/**
	 * Returns setLocation's own int on success; FAILURE for a missing cradle, or the exception's
	 * result.
	 */
	public int crdConfigSetLocation(SvcCradleLocation location) throws RemoteException {
		SvcCradleResults retVal = SvcCradleResults.FAILURE;
		if (cradle != null) {
			try {
				return cradle.setLocation(location);
			} catch (SvcCradleException e) {
				e.printStackTrace();
				retVal = e.getResult();
			}
		}
		return retVal.getValue();
	}


	/**
	 * Null for a missing cradle or when getLocation throws.
	 */
	public SvcCradleLocation crdConfigGetCradleLocation() throws RemoteException {
		if (cradle != null) {
			try {
				return cradle.getLocation();
			} catch (SvcCradleException e) {
				e.printStackTrace();
			}
		}
		
		return null;
		
	}

	/**
	 * Passes the service context along with the code and config ids; null when
	 * PersonalShopperInitialize did not create the diagnostic object or when the call throws.
	 */
	public SvcDiagnosticData diagGetDiagnosticData(int diagcode, SvcDiagnosticConfig configids)
			throws RemoteException {
		if (diagnostic != null) {
			try {
				return diagnostic.getDiagnosticData(context,diagcode,configids);
			} catch (SvcDiagnosticException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
/**
 * This method is responsible for creating NotificationManager instance.
 * 
 * @return - device operation result, for success 0, failure 1.
 * @throws RemoteException
 */
		
	
	public int nfnInitialize() throws RemoteException {
		// A repeated call keeps the existing manager. A construction failure is logged and leaves
		// the field null, so a later call tries again.
		int retVal;
		Log.d(TAG, "#EMDK-SVC# ProfileService::nfnInitialize()" );
		if(notificationManager == null){
			try {
				notificationManager = new SvcNotificationManager(context);
			} catch (SvcNotificationException e) {
				Log.d(TAG, "#EMDK-SVC# ProfileService::SvcNotificationException=" + e.getMessage() );
				e.printStackTrace();
				notificationManager = null;
			}
		}
		retVal = (notificationManager != null) ? 0 : 1;
		return retVal;
	}
	

	/**
	 * Returns 0 in every path that completes, whether or not a manager was released.
	 */
	public int nfnUnInitialize() throws RemoteException {
		Log.d(TAG, "#EMDK-SVC# ProfileService::nfnUnInitialize()" );
		if(notificationManager != null){
			notificationManager.release();
			notificationManager = null;
		}
		return 0;
	}
	
	
	/**
	 * Precondition for this method and the notification device methods below: nfnInitialize must
	 * have created the manager, since it is used without a null check.
	 */
	public List<SvcNotificationDeviceInfo> nfnGetSupportedDevicesInfo()
			throws RemoteException {
		Log.d(TAG, "#EMDK-SVC# ProfileService::nfnGetSupportedDevicesInfo()" );
		return notificationManager.getSupportedDevicesInfo();
	}

	/**
	 * Returns 0 when getDevice yields a device for deviceType and 1 otherwise, as raw numbers.
	 */
	public int nfnGetDevice(int deviceType) throws RemoteException {
		Log.d(TAG, "#EMDK-SVC# ProfileService::nfnGetDevice()" );
		int retVal = 1;
		SvcNotificationDevice device = notificationManager.getDevice(deviceType);
		if(device  != null){
			retVal = 0;
		}
		return retVal;
	}
	
	/**
	 * Looks the id up in createdDevices and returns null when it is absent.
	 */
	public SvcNotificationDeviceInfo nfnGetDeviceInfo(int devID)
			throws RemoteException {
		Log.d(TAG, "#EMDK-SVC# ProfileService::nfnGetDeviceInfo()" );
		SvcNotificationDevice device = notificationManager.createdDevices.get(devID);
		return device != null ? device.getDeviceInfo(): null;
	}

	
	/**
	 * The target device comes from psdkNotification.getDeviceIndex(), so the notification carries
	 * its own device index. Result: SUCCESS, the exception's result, or FAILURE for an unknown
	 * index or any other exception.
	 */
	public int nfnNotify(SvcNotification psdkNotification) throws RemoteException {
		Log.d(TAG, "#EMDK-SVC# ProfileService::nfnNotify()" );
		int retVal = NotificationResults.FAILURE.getValue();
		SvcNotificationDevice device = notificationManager.createdDevices.get(psdkNotification.getDeviceIndex());
		if(device  != null){
			try{
				device.notify(psdkNotification);
				retVal = NotificationResults.SUCCESS.getValue();
			}
			catch(SvcNotificationException e)
			{
				Log.d(TAG, "#EMDK-SVC# ProfileService::nfnNotify Exception 1: " + e.getMessage());
				retVal = e.getResult().getValue();
			}
			catch(Exception e){
				Log.d(TAG, "#EMDK-SVC# ProfileService::nfnNotify Exception 2: " + e.getMessage());
			}
		}
		return retVal;
	}

	
	/**
	 * Resolves the device through getDevice rather than createdDevices; the mapping matches
	 * nfnNotify.
	 */
	public int nfnCancelNotification(int devID) throws RemoteException {
		Log.i(TAG, "#EMDK-SVC# ProfileService::nfnCancelNotification()");
		int retVal = NotificationResults.FAILURE.getValue();

    	SvcNotificationDevice device = notificationManager.getDevice(devID);
		if(device  != null){
			try{
				device.cancelNotification();
	    		retVal = NotificationResults.SUCCESS.getValue();	
			}
			catch(SvcNotificationException e)
			{
				Log.e(TAG, "#EMDK-SVC# ProfileService::nfnCancelNotification() Caught exception : " + e.getMessage());
				retVal = e.getResult().getValue();
			}
			catch(Exception e){
				Log.e(TAG, "#EMDK-SVC# ProfileService::nfnCancelNotification() Caught exception : " + e.getMessage());
			}
		}
		return retVal;
	}
	
	
	/**
	 * Resolves through createdDevices, whereas nfnDisable and nfnRelease call getDevice; the
	 * mapping matches nfnNotify.
	 */
	public int nfnEnable(int deviceIndex) throws RemoteException {
		Log.i(TAG, "#EMDK-SVC# ProfileService::nfnEnable()");
		int retVal = NotificationResults.FAILURE.getValue();
		SvcNotificationDevice device = notificationManager.createdDevices.get(deviceIndex);
		if(device  != null){
			try{
				device.enable();
				retVal = NotificationResults.SUCCESS.getValue();
			}
			catch(SvcNotificationException e)
			{
				Log.e(TAG, "#EMDK-SVC# ProfileService::SvcNotificationException : " + e.getMessage());
				retVal = e.getResult().getValue();
			}
			catch(Exception e){
				Log.e(TAG, "#EMDK-SVC# ProfileService::Exception : " + e.getMessage());
			}
		}
		return retVal;
    }
	
	
	/**
	 * Same mapping as nfnNotify, applied to disable().
	 */
	public int nfnDisable(int deviceIndex) throws RemoteException {
		Log.i(TAG, "#EMDK-SVC# ProfileService::nfnDisable()");
		int retVal = NotificationResults.FAILURE.getValue();
		SvcNotificationDevice device = notificationManager.getDevice(deviceIndex);
		if(device  != null){
			try{
				device.disable();
	    		retVal = NotificationResults.SUCCESS.getValue();
			}
			catch(SvcNotificationException e)
			{
				Log.e(TAG, "#EMDK-SVC# ProfileService::nfnDisable() Caught exception : " + e.getMessage());
				retVal = e.getResult().getValue();
			}
			catch(Exception e){
				Log.e(TAG, "#EMDK-SVC# ProfileService::nfnDisable() Caught exception : " + e.getMessage());
			}
		}
		return retVal;
    }
	
	
	/**
	 * Releases this one device only; the manager stays until nfnUnInitialize.
	 */
	public int nfnRelease(int devIndex) throws RemoteException {
		Log.i(TAG, "#EMDK-SVC# ProfileService::nfnRelease() [Start]");
		int retVal = NotificationResults.FAILURE.getValue();
		SvcNotificationDevice device = notificationManager.getDevice(devIndex);
		if(device  != null){
			try{
				 device.release();
				 retVal = NotificationResults.SUCCESS.getValue();
			}
			catch(SvcNotificationException e)
			{
				Log.d(TAG, "Caught exception : " + e.getMessage());
				retVal = e.getResult().getValue();
			}
			catch(Exception e){
				Log.d(TAG, "Caught exception : " + e.getMessage());
			}
		}
		return retVal;
	}
	

	/**
	 * False for an unknown id as well as for a device that is not connected.
	 */
	public boolean nfnIsConnected(int devId) throws RemoteException {
		Log.d(TAG, "### ProfileService::nfnIsConnected()" );
        SvcNotificationDevice device = notificationManager.createdDevices.get(devId);
        if(device != null) {
        	return device.isConnected();
        } else {
        	return false;
        }
	}

	/**
	 * False for an unknown id as well as for a disabled device.
	 */
	public boolean nfnIsEnabled(int devId) throws RemoteException {
		Log.d(TAG, "### ProfileService::nfnIsEnabled()" );
        SvcNotificationDevice device = notificationManager.createdDevices.get(devId);
		if(device != null) {
			return device.isEnabled();
		} else {
			return false;
		}
	}

	
	/**
	 * Creates the secure NFC manager on the first call and returns SUCCESS once it exists; a
	 * constructor exception reaches the caller instead of a result code.
	 */
	public int svcSecureNfcInitialize() throws RemoteException {
		int result = SvcMifareSamResult.FAILURE.getValue();
		if (svcSecureNfcManager == null){
			svcSecureNfcManager = new SvcSecureNfcManager(context);
		}
		if (svcSecureNfcManager != null) {
			result = SvcMifareSamResult.SUCCESS.getValue();
		}
		return result;
	}

	/**
	 * SUCCESS only when a manager was present and has been released; FAILURE when there was none.
	 */
	public int svcSecureNfcUnInitialize() throws RemoteException{
		int result = SvcMifareSamResult.FAILURE.getValue();
		if (svcSecureNfcManager != null) {
			svcSecureNfcManager.release();
			svcSecureNfcManager = null;
			result = SvcMifareSamResult.SUCCESS.getValue();
		}
		return result;
	}

	/**
	 * Static query that needs no initialized manager; snfcGetTechTagType below is static as well.
	 */
	public int snfcGetAvailableSam() throws RemoteException{
		return SvcSecureNfcManager.getAvailableSam();
	}

	public int snfcGetTechTagType(Tag tag) throws RemoteException{
		return SvcSecureNfcManager.getTagTechType(tag);
	}

	//Mifare sam start
	public SvcMifareSamData mifareSamConnect() throws RemoteException{
		// Precondition for the card methods below: svcSecureNfcInitialize must have created
		// svcSecureNfcManager, which they use without a null check. When the manager has no SAM
		// instance, a default-constructed result object is returned instead of null, so callers
		// always get an object to inspect.
		SvcMifareSamData result;
		SvcMifareSam svcMifareSam = svcSecureNfcManager.getSamInstance();
		if (svcMifareSam != null) {
			result = svcMifareSam.connect();
		} else {
			result = new SvcMifareSamData();
		}
		return result;
	}
	public SvcMifareSamData mifareSamClose() throws RemoteException{
		SvcMifareSamData result;
		SvcMifareSam svcMifareSam = svcSecureNfcManager.getSamInstance();
		if (svcMifareSam != null) {
			result = svcMifareSam.close();
		} else {
			result = new SvcMifareSamData();
		}
		return result;
	}
	public SvcMifareSamData mifareSamGetSamInfo() throws RemoteException{
		SvcMifareSamData result;
		SvcMifareSam svcMifareSam = svcSecureNfcManager.getSamInstance();
		if (svcMifareSam != null) {
			result = svcMifareSam.getCardVersionInfo();
		} else {
			result = new SvcMifareSamData();
		}
		return result;
	}
	/**
	 * Authentication material, key and additional data go to authenticateSam unchanged.
	 */
	public SvcMifareSamData mifareSamAuthenticateSam(byte[] u8PlainAuthMaterial,
			SvcSamKey txtSamKey, SvcAdditionalAuthData txtAddAuthData) throws RemoteException{
		SvcMifareSamData result;
		SvcMifareSam svcMifareSam = svcSecureNfcManager.getSamInstance();
		if (svcMifareSam != null) {
			result = svcMifareSam.authenticateSam(u8PlainAuthMaterial, txtSamKey, txtAddAuthData);
		} else {
			result = new SvcMifareSamData();
		}
		return result;
	}
	// Mifare sam end
	//Mifare Desfire start
	public SvcMifareDesfireData mifareDesEnable(Tag tag) throws RemoteException{
		// The desfire methods follow the SAM pattern: they delegate to getDesfireInstance() and
		// return a default-constructed SvcMifareDesfireData when it is null.
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.enable(tag);
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	public SvcMifareDesfireData mifareDesDisable() throws RemoteException{
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.disable();
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}

	public SvcMifareDesfireData mifareDesCardInfo() throws RemoteException{
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.getDesfireCardVersionInfo();
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	/**
	 * Auth mode, card key number, SAM key and diversification parameters are passed through
	 * unchanged.
	 */
	public SvcMifareDesfireData mifareDesAuthenticate(int iAuthMode,
			int iCardKeyNo, SvcSamKey txtSamKey,
			SvcSamDiverseParams txtSamDiverseParams) throws RemoteException{
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.authenticate(iAuthMode, iCardKeyNo, txtSamKey, txtSamDiverseParams);
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	/**
	 * The application id goes to selectApplication unchanged.
	 */
	public SvcMifareDesfireData mifareDesSelectApplication(int i4AppId) throws RemoteException{
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.selectApplication(i4AppId);
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	public SvcMifareDesfireData mifareDesGetApplicationIDs() throws RemoteException{
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.getApplicationIDs();
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	public SvcMifareDesfireData mifareDesGetValue(byte u8FileId) throws RemoteException{
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.getValue(u8FileId);
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	
	/**
	 * Mode, file id, communication mode and credit value are passed through unchanged; no range
	 * check on the amount is made here.
	 */
	public SvcMifareDesfireData mifareDesCredit(int i4Mode, byte u8FileId, int i4FileCommnMode, int i4CreditValue) throws RemoteException{
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.credit(i4Mode, u8FileId, i4FileCommnMode, i4CreditValue);
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	/**
	 * File id, communication mode and value go to debit unchanged.
	 */
	public SvcMifareDesfireData mifareDesDebit(byte u8FileId, int iFileCommMode, int i4Value) throws RemoteException{
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.debit(u8FileId, iFileCommMode, i4Value);
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	/**
	 * This class keeps no transaction state of its own between credit, debit and commit; commit
	 * and abort are separate calls forwarded as they come.
	 */
	public SvcMifareDesfireData mifareDesCommitTransaction() throws RemoteException{

		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.commitTransaction();
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	
	public SvcMifareDesfireData mifareDesAbortTransaction() throws RemoteException{
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.abortTransaction();
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	/**
	 * The file location selector goes to getFileIDs unchanged.
	 */
	public SvcMifareDesfireData mifareDesGetFileIDs(int iFileLocation) throws RemoteException{
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.getFileIDs(iFileLocation);
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	/**
	 * Offset and length go to readData as given; no bounds are checked here.
	 */
	public SvcMifareDesfireData mifareDesReadData(byte u8FileNo, int iFileComMode,
			int i4Offset, int i4NumberOfBytes) throws RemoteException{

		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.readData(u8FileNo, iFileComMode, i4Offset, i4NumberOfBytes);
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	public SvcMifareDesfireData mifareDesReadRecord(byte u8FileId, int iFileComMode,
			int i4Offset, int i4NumberOfRecords) throws RemoteException{

		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.readRecord(u8FileId, iFileComMode, i4Offset, i4NumberOfRecords);
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	/**
	 * Offset and plain data go to writeData unchanged.
	 */
	public SvcMifareDesfireData mifareDesWriteData(byte u8FileId, int iFileComMode,
			int i4Offset, byte[] u8PlainData) throws RemoteException{
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.writeData(u8FileId, iFileComMode, i4Offset, u8PlainData);
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	/**
	 * Both a byte count and the data array are passed; this method does not check that they agree.
	 */
	public SvcMifareDesfireData mifareDesWriteRecord(byte u8FileId, int iFileComMode, int i4Offset,
			int i4NumberOfBytesToBeWritten, byte[] mPlainData) throws RemoteException{

		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.writeRecord(u8FileId, iFileComMode, i4Offset, i4NumberOfBytesToBeWritten, mPlainData);
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	public SvcMifareDesfireData mifareDesResetRecord(byte u8FileId) throws RemoteException{
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.resetRecord(u8FileId);
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	public SvcMifareDesfireData mifareDesGetKeyVersion(byte u8KeyNo) throws RemoteException{
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.getKeyVersion(u8KeyNo);
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	public SvcMifareDesfireData mifareDesGetFreeMemory() throws RemoteException{
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.getFreeMemory();
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	public SvcMifareDesfireData mifareDesGetDFNames() throws RemoteException{
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.getDFNames();
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	public SvcMifareDesfireData mifareDesGetKeySettings() throws RemoteException{
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.getKeySettings();
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	public SvcMifareDesfireData mifareDesGetFileSettings(byte u8FileNo) throws RemoteException{
		SvcMifareDesfireData result;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.getFileSettings(u8FileNo);
		} else {
			result = new SvcMifareDesfireData();
		}
		return result;
	}
	/**
	 * False when no desfire instance exists.
	 */
	public boolean mifareDesIsEnabled() throws RemoteException{
		boolean result = false;
		SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
		if (svcMifareDesfire != null) {
			result = svcMifareDesfire.isEnabled();
		}
		return result;
	}
	// Mifare Desfire end
	//Mifare Plus start
	public SvcMifarePlusSL3Data mifarePlusSl3Enable(Tag tag) throws RemoteException{
		// The SL3 methods mirror the others: they delegate to getPlusSl3Instance() and return a
		// default-constructed SvcMifarePlusSL3Data when it is null.
		SvcMifarePlusSL3Data result;
		SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
		if (svcMifarePlusSL3 != null) {
			result = svcMifarePlusSL3.enable(tag);
		} else {
			result = new SvcMifarePlusSL3Data();
		}
		return result;
	}
	public SvcMifarePlusSL3Data mifarePlusSl3Disable() throws RemoteException{
		SvcMifarePlusSL3Data result;
		SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
		if (svcMifarePlusSL3 != null) {
			result = svcMifarePlusSL3.disable();
		} else {
			result = new SvcMifarePlusSL3Data();
		}
		return result;
	}
	/**
	 * Admin key block, SAM key, diversification bytes and capability bytes go to
	 * firstAuthentication unchanged.
	 */
	public SvcMifarePlusSL3Data mifarePlusSl3FirstAuthentication(int adminKeyBlock,
			SvcSamKey samKeyData, byte[] samDiverseParams, byte[] pcdCapabilities)
					throws RemoteException{
		SvcMifarePlusSL3Data result;
		SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
		if (svcMifarePlusSL3 != null) {
			result = svcMifarePlusSL3.firstAuthentication(adminKeyBlock, samKeyData, samDiverseParams, pcdCapabilities);
		} else {
			result = new SvcMifarePlusSL3Data();
		}
		return result;
	}
	public SvcMifarePlusSL3Data mifarePlusSl3FollowingAuthentication(int adminKeyBlock,
			SvcSamKey txtSamKey, byte[] samDiverseParams) throws RemoteException{
		SvcMifarePlusSL3Data result;
		SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
		if (svcMifarePlusSL3 != null) {
			result = svcMifarePlusSL3.followingAuthentication(adminKeyBlock, txtSamKey, samDiverseParams);
		} else {
			result = new SvcMifarePlusSL3Data();
		}
		return result;
	}
	/**
	 * Resets authentication through the instance; a default-constructed result object when none
	 * exists.
	 */
	public SvcMifarePlusSL3Data mifarePlusSl3ResetAuthentication() throws RemoteException{
		SvcMifarePlusSL3Data result;
		SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
		if (svcMifarePlusSL3 != null) {
			result = svcMifarePlusSL3.resetAuthentication();
		} else {
			result = new SvcMifarePlusSL3Data();
		}
		return result;
	}
	public SvcMifarePlusSL3Data mifarePlusSl3IsValueBlock(boolean createMACOnResponse, int blockNumber)
	throws RemoteException{
		SvcMifarePlusSL3Data result;
		SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
		if (svcMifarePlusSL3 != null) {
			result = svcMifarePlusSL3.isValueBlock(createMACOnResponse, blockNumber);
		} else {
			result = new SvcMifarePlusSL3Data();
		}
		return result;
	}
	/**
	 * Encryption and MAC flags, start block and block count go to readBlock unchanged.
	 */
	public SvcMifarePlusSL3Data mifarePlusSl3ReadBlock(boolean enableEncryption,
			boolean createMACOnCommand, boolean createMACOnResponse,
			int blockNumber, int numberOfBlocks)
					throws RemoteException{
		SvcMifarePlusSL3Data result;
		SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
		if (svcMifarePlusSL3 != null) {
			result = svcMifarePlusSL3.readBlock(enableEncryption, createMACOnCommand,
					createMACOnResponse, blockNumber, numberOfBlocks);
		} else {
			result = new SvcMifarePlusSL3Data();
		}
		return result;
	}
	/**
	 * Flags, block number and data go to writeBlock unchanged; the data length is not checked
	 * here.
	 */
	public SvcMifarePlusSL3Data mifarePlusSl3WriteBlock(boolean enableEncryption,
			boolean createMACOnResponse, int blockNumber, byte[] plainDataToWrite)
					throws RemoteException{
		SvcMifarePlusSL3Data result;
		SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
		if (svcMifarePlusSL3 != null) {
			result = svcMifarePlusSL3.writeBlock(enableEncryption, createMACOnResponse, blockNumber, plainDataToWrite);
		} else {
			result = new SvcMifarePlusSL3Data();
		}
		return result;
	}

	public SvcMifarePlusSL3Data mifarePlusSl3ReadValue(boolean enableEncryption,
			boolean createMACOnCommand, boolean createMACOnResponse, int blockNumber)
					throws RemoteException{
		SvcMifarePlusSL3Data result;
		SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
		if (svcMifarePlusSL3 != null) {
			result = svcMifarePlusSL3.readValue(enableEncryption, createMACOnCommand,
					createMACOnResponse, blockNumber);
		} else {
			result = new SvcMifarePlusSL3Data();
		}
		return result;
	}
	/**
	 * The integer value is passed to writeValue as given.
	 */
	public SvcMifarePlusSL3Data mifarePlusSl3WriteValue(boolean enableEncryption,
			boolean createMACOnResponse, int blockNumber, int value)
					throws RemoteException{
		SvcMifarePlusSL3Data result;
		SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
		if (svcMifarePlusSL3 != null) {
			result = svcMifarePlusSL3.writeValue(enableEncryption, createMACOnResponse, blockNumber, value);
		} else {
			result = new SvcMifarePlusSL3Data();
		}
		return result;
	}

	/**
	 * Source block and value go to increment unchanged; decrement, transfer and restore below
	 * follow the same form.
	 */
	public SvcMifarePlusSL3Data mifarePlusSl3Increment(boolean createMACOnResponse,
			int sourceBlockNumber, int value)
					throws RemoteException{
		SvcMifarePlusSL3Data result;
		SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
		if (svcMifarePlusSL3 != null) {
			result = svcMifarePlusSL3.increment(createMACOnResponse, sourceBlockNumber, value);
		} else {
			result = new SvcMifarePlusSL3Data();
		}
		return result;
	}
	public SvcMifarePlusSL3Data mifarePlusSl3Decrement(boolean createMACOnResponse,
			int sourceBlockNumber, int value)
					throws RemoteException{
		SvcMifarePlusSL3Data result;
		SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
		if (svcMifarePlusSL3 != null) {
			result = svcMifarePlusSL3.decrement(createMACOnResponse, sourceBlockNumber, value);
		} else {
			result = new SvcMifarePlusSL3Data();
		}
		return result;
	}
	public SvcMifarePlusSL3Data mifarePlusSl3Transfer(boolean createMACOnResponse,
			int destinationBlockNumber)
					throws RemoteException{
		SvcMifarePlusSL3Data result;
		SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
		if (svcMifarePlusSL3 != null) {
			result = svcMifarePlusSL3.transfer(createMACOnResponse, destinationBlockNumber);
		} else {
			result = new SvcMifarePlusSL3Data();
		}
		return result;
	}
	public SvcMifarePlusSL3Data mifarePlusSl3Restore(boolean createMACOnResponse,
			int sourceBlockNumber)
					throws RemoteException{
		SvcMifarePlusSL3Data result;
		SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
		if (svcMifarePlusSL3 != null) {
			result = svcMifarePlusSL3.restore(createMACOnResponse, sourceBlockNumber);
		} else {
			result = new SvcMifarePlusSL3Data();
		}
		return result;
	}
	/**
	 * Source and destination block numbers are passed separately to incrementTransfer as given.
	 */
	public SvcMifarePlusSL3Data mifarePlusSl3IncrementTransfer(
			boolean createMACOnResponse, int sourceBlockNumber,
			int destinationBlockNumber, int value)
					throws RemoteException{
		SvcMifarePlusSL3Data result;
		SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
		if (svcMifarePlusSL3 != null) {
			result = svcMifarePlusSL3.incrementTransfer(createMACOnResponse, 
					sourceBlockNumber, destinationBlockNumber, value);
		} else {
			result = new SvcMifarePlusSL3Data();
		}
		return result;
	}
	public SvcMifarePlusSL3Data mifarePlusSl3DecrementTransfer(
			boolean createMACOnResponse, int sourceBlockNumber,
			int destinationBlockNumber, int value)
					throws RemoteException{
		SvcMifarePlusSL3Data result;
		SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
		if (svcMifarePlusSL3 != null) {
			result = svcMifarePlusSL3.decrementTransfer(createMACOnResponse,
					sourceBlockNumber, destinationBlockNumber, value);
		} else {
			result = new SvcMifarePlusSL3Data();
		}
		return result;
	}

	/**
	 * False when no SL3 instance exists.
	 */
	public boolean mifarePlusSl3IsEnabled() throws RemoteException{
		boolean result = false;
		SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
		if (svcMifarePlusSL3 != null) {
			result = svcMifarePlusSL3.isEnabled();
		}
		return result;
	}
	//Mifare Plus end
	//Pass Through start	
	public SvcPassThruApduData passThruEnable(int i4protocolType) throws RemoteException{
		// The pass-through methods use getPassThruApduProcessor() and return a default-constructed
		// SvcPassThruApduData when it is null.
		SvcPassThruApduData result;
		SvcPassThruApduProcessor svcPassThruApduProcessor = svcSecureNfcManager.getPassThruApduProcessor();
		if (svcPassThruApduProcessor != null) {
			result = svcPassThruApduProcessor.enable(i4protocolType);
		} else {
			result = new SvcPassThruApduData();
		}
		return result;
	}
	public SvcPassThruApduData passThruDisable() throws RemoteException{
		SvcPassThruApduData result;
		SvcPassThruApduProcessor svcPassThruApduProcessor = svcSecureNfcManager.getPassThruApduProcessor();
		if (svcPassThruApduProcessor != null) {
			result = svcPassThruApduProcessor.disable();
		} else {
			result = new SvcPassThruApduData();
		}
		return result;
	}
	
	/**
	 * The version type number goes to getVersion unchanged.
	 */
	public SvcPassThruApduData passThruGetVersion(int i4VersionType) throws RemoteException{
		SvcPassThruApduData result;
		SvcPassThruApduProcessor svcPassThruApduProcessor = svcSecureNfcManager.getPassThruApduProcessor();
		if (svcPassThruApduProcessor != null) {
			result = svcPassThruApduProcessor.getVersion(i4VersionType);
		} else {
			result = new SvcPassThruApduData();
		}
		return result;
	}
	/**
	 * The send bytes, expected receive length and protocol flag go to process unchanged.
	 */
	public SvcPassThruApduData passThruProcess(byte[] u8SendData, int iExpectedRecvLength,
			boolean createProtocolWithData) throws RemoteException{
		SvcPassThruApduData result;
		SvcPassThruApduProcessor svcPassThruApduProcessor = svcSecureNfcManager.getPassThruApduProcessor();
		if (svcPassThruApduProcessor != null) {
			result = svcPassThruApduProcessor.process(u8SendData, iExpectedRecvLength, createProtocolWithData);
		} else {
			result = new SvcPassThruApduData();
		}
		return result;
	}
	//Pass Through end
	
	public int sciIntialize() throws RemoteException{
		// Returns FEATURE_NOT_SUPPORTED when isSupported is false. Otherwise any earlier instance
		// is released first, so a second call replaces it rather than keeping two, and the result
		// is 0 or the SerialCommException's code.
		int retVal;
		if (SvcSerialComm.isSupported(context)) {
			// Because the old instance is released and nulled before construction, a failed
			// construction leaves serialComm null.
			sciUnIntialize();
			try {
				serialComm = new SvcSerialComm(context); 
				retVal = 0;
			} catch (SerialCommException e) {
				retVal = e.getResult().getValue();
			}
		} else {
			retVal = SerialCommResults.FEATURE_NOT_SUPPORTED.getValue();
		}
		return retVal;
	}
	/**
	 * Returns the code from release(), or 0 when nothing was open.
	 */
	public int sciUnIntialize() throws RemoteException {
		int retVal = 0;
		if (serialComm != null) {
			retVal = serialComm.release();
			serialComm = null;
		}
		return retVal;
	}
	/**
	 * Precondition for the serial calls below: a successful sciIntialize, since serialComm is used
	 * without a null check. Each returns the serial object's own result unchanged.
	 */
	public int sciEnable() throws RemoteException {
		return serialComm.enable();
	}
	public int sciDisable() throws RemoteException {
		return serialComm.disable();
	}
	
	/**
	 * bytesToWrite is passed alongside the array rather than taken from its length.
	 */
	public SvcSerialCommResponse sciWrite(byte[] toWrite, int bytesToWrite) throws RemoteException {
		return (serialComm.write(toWrite, bytesToWrite));
	}
	
	public int sciIsEnabled() throws RemoteException {
		return serialComm.isEnabled();
		
	}
	
	/**
	 * The timeout goes to read unchanged, and the response object comes straight back.
	 */
	public SvcSerialCommResponse sciRead(int timeout) throws RemoteException {
		return (serialComm.read(timeout));
	}
	
}
