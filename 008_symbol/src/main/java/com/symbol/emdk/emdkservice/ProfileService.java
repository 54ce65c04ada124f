/*
 * Serves the remote interface that client apps bind to, sending each call either to a manager kept
 * for the calling app or to feature objects that all callers share. Profile, SimulScan, barcode
 * and notification calls turn Binder.getCallingUid() into a package name, look up that app's
 * SvcEMDKManager in emdkManagerObjList and forward to it. When the app has not called
 * initEMDKManager, these calls fall back to a fixed failure value, false or null. Payment, cradle,
 * diagnostic, secure NFC and serial calls instead use single fields that are created lazily and
 * seen alike by every caller. Many of those methods dereference their field without a null check,
 * so the matching initialize call has to come first. release tears down every per-app manager and
 * then the shared objects.
 */
package com.symbol.emdk.emdkservice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.Tag;
import android.os.Binder;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.emdk.emdkservice.barcode.ISvcScanConnectionCallback;
import com.symbol.emdk.emdkservice.barcode.ISvcScanDataCallback;
import com.symbol.emdk.emdkservice.barcode.ISvcScanStatusCallback;
import com.symbol.emdk.emdkservice.barcode.ScannerResults;
import com.symbol.emdk.emdkservice.barcode.SvcBarcodeManager;
import com.symbol.emdk.emdkservice.barcode.SvcErrorCode;
import com.symbol.emdk.emdkservice.barcode.SvcScannerConfig;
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
import com.symbol.emdk.emdkservice.notification.SvcNotificationDeviceInfo;
import com.symbol.emdk.emdkservice.passthruapduprocessor.SvcPassThruApduData;
import com.symbol.emdk.emdkservice.passthruapduprocessor.SvcPassThruApduProcessor;
import com.symbol.emdk.emdkservice.payment.ISvcPaymentConnectionCallback;
import com.symbol.emdk.emdkservice.payment.ISvcPaymentDataCallback;
import com.symbol.emdk.emdkservice.payment.SvcDeviceInfo;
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
import com.symbol.emdk.emdkservice.simulscan.SvcSimulScanDeviceInfo;
import com.symbol.emdk.emdkservice.simulscan.SvcSimulScanMultiTemplate;

import java.util.HashMap;
import java.util.List;

/**
 * EMDK Profile service implementation. All the APIs related to Profile parsing
 *              and device control will be handled here.
 */

public class ProfileService extends IEMDKService.Stub {
    String TAG = ProfileService.class.getSimpleName();

    /**
     * Shared by all client apps rather than kept per app. It is created lazily by pmtIntialize,
     * pmtGetSupportedDevicesInfo or pmtGetPairedDevicesInfo, and set back to null only by
     * pmtRelease; pmtUnIntialize releases it but leaves the reference in place.
     */
    private SvcPaymentManager paymentManager = null;
    /**
     * Set once by the constructor and used to resolve callers' package names, to read package
     * versions and to construct each shared feature object.
     */
    Context context = null;
    EMDKService emdkService = null;
    /**
     * Created by svcSecureNfcInitialize and cleared by svcSecureNfcUnInitialize; every mifare and
     * pass-through method below gets its SAM, Desfire, Plus SL3 or APDU object from here.
     */
    SvcSecureNfcManager svcSecureNfcManager = null;
    /**
     * Created by PersonalShopperInitialize and cleared by PersonalShopperUnInitialize together
     * with diagnostic; each crd method returns a failure value, false or null while this is null.
     */
    SvcCradle cradle = null;
    /**
     * Read only by diagGetDiagnosticData, which returns null while this field is null.
     */
    SvcDiagnostic diagnostic = null;
    /**
     * Holds the serial port object between sciIntialize and sciUnIntialize; sciEnable, sciDisable,
     * sciWrite, sciIsEnabled and sciRead use it directly.
     */
    private SvcSerialComm serialComm = null;

    // App-wise EMDKManager Object List.
    private HashMap<String, SvcEMDKManager> emdkManagerObjList = new HashMap<>();

    /**
     * Constructor
     */
    ProfileService(Context context, EMDKService emdkService) {
        // No feature object is created here; the per-app map starts empty and every shared field
        // stays null until its own initialize call or lazy creator runs.
        this.context = context;
        this.emdkService = emdkService;
    }

    /**
     * Releases all the EMDKManager objects and clears the list.
     */
    void release() {
        // Because clear() runs at the end of each pass, the outer loop finishes after a single
        // pass. An exception from one manager's release is logged and the loop moves on, so one
        // failing manager does not stop the others from being released.
        while(!emdkManagerObjList.isEmpty()) {
            for(SvcEMDKManager emdkMgr : emdkManagerObjList.values()) {
                try {
                    emdkMgr.release();
                } catch (Exception ex) {
                    /* Ideally this shouln't happen. We should get complete List of
                     *  EMDKManagers.
                     */
                    Log.d(TAG, "" + ex.getMessage());
                }
            }
            emdkManagerObjList.clear();
        }
        // The shared feature objects go with the service too.
        try {
            // All four calls sit in one try block, so an exception from an earlier call skips
            // those after it. The order is cradle and diagnostic, secure NFC, serial port, then
            // payment, and pmtUnIntialize leaves paymentManager non-null after releasing it.
            PersonalShopperUnInitialize();
            svcSecureNfcUnInitialize();
            sciUnIntialize();
            pmtUnIntialize();
        } catch (Exception ex) {
            Log.d(TAG, "" + ex.getMessage());
        }
    }

    /**
     * EMDKManager APIs
     */
    @Override
    public SvcResult initEMDKManager() throws RemoteException {

        // Ensure that this app doesn't call this API multiple times.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        // The package name resolved from the Binder UID is the key for every per-app lookup in
        // this class. Apps that share one UID resolve to the same name and so share one manager
        // entry.
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        // If OBJ found for this app, remove it.
        if (emdkManager != null) {
            // An existing manager for this app is released before it is replaced, so a second
            // initEMDKManager call leaves one live manager and drops whatever state the first one
            // held.
            emdkManager.release();
            emdkManagerObjList.remove(callingApp);
        }

        SvcResult result = new SvcResult();
        result.errorCode = ProfileHandler.STATUS_CODE.FAILURE.ordinal();

        // Create new EMDKManager Obj for this app and keep it in the list.
        emdkManager = new SvcEMDKManager(context, emdkService);
        // A constructor call never yields null, so this branch runs whenever SvcEMDKManager is
        // built. The FAILURE code set above is never returned: if the constructor throws, the
        // method exits by the exception instead.
        if (emdkManager != null)
        {
            emdkManagerObjList.put(callingApp, emdkManager);
            result.errorCode = ProfileHandler.STATUS_CODE.SUCCESS.ordinal();
        }

        return result;
    }

    @Override
    public SvcResult deinitEMDKManager() throws RemoteException {
        // Get the EMDKManager object for this app and release it.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if (emdkManager != null)
        {
            emdkManager.release();
            emdkManagerObjList.remove(callingApp);
        }

        // null is returned whether or not a manager was found, so callers get no status back from
        // this call.
        return null;
    }

    @Override
    public String getVersion(String versionName) throws RemoteException {
        Log.d(TAG, "getVersion - Entering");
        // The empty string is the result for an unknown name and for any exception, including a
        // null versionName failing on equalsIgnoreCase. For example, getVersion("barcode") still
        // takes the second branch because the comparison ignores case.
        String version = "";
        try {
            if(versionName.equalsIgnoreCase("EMDK")) {
                // Reports the versionName of the package this service itself runs in.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = packageInfo.versionName;
            }
            else if(versionName.equalsIgnoreCase("BARCODE")) {
                version = SvcBarcodeManager.getVersion();
            }
            else if(versionName.equalsIgnoreCase("MX"))
            {
                // Looks up another installed package by a fixed name; if it is not installed,
                // NameNotFoundException is caught and logged and the empty string is returned.
                version = context.getPackageManager().getPackageInfo("com.symbol.mxmf.csp.mx", 0).versionName;
            }
        }catch (PackageManager.NameNotFoundException e)
        {
            Log.d(TAG, "" + e.getMessage());
        }catch (Exception e)
        {
            Log.d(TAG, "" + e.getMessage());
        }
        Log.d(TAG, "getVersion - Leaving");
        return version;

    }

    /**
     * Register the callback to be notified when the particular feature is ready.
     * @return  Returns SvcResult object containing the status of the operation.
     */
    @Override
    public SvcResult registerFeatureReadyStatus(int featureType, ISvcFeatureStatusCallback statusCallback) throws RemoteException {
        SvcResult result = new SvcResult();
        // FAILURE remains only when the calling app has no manager; otherwise the manager's own
        // SvcResult replaces this object entirely.
        result.errorCode = ProfileHandler.STATUS_CODE.FAILURE.ordinal();

        // Get the EMDKManager object for this app and call its API to register.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            result = emdkManager.registerFeatureReadyStatus(featureType, statusCallback);

        return result;
    }

    /**
     * Profile Service APIs
     */
    @Override
    public boolean initializeProfileService(String profileXml) throws RemoteException {
        // false stands for the no-manager case as well as for whatever failure the manager
        // reports, and callers cannot tell the two apart.
        boolean retVal = false;

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.initializeProfileService(profileXml);

        return retVal;

    }

    @Override
    public String setProfile(String flag, String profile) throws RemoteException {
        String retVal = "";

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.setProfile(flag, profile);
        else
            retVal = ProfileHandler.createResponseXMLEx(ProfileHandler.STATUS_CODE.FAILURE, ProfileHandler.EXTENDED_STATUS_CODE.DEPENDACY_COMPONENT_FAILURE,false, false, "");

        return retVal;
    }

    @Override
    public String getProfile(String profile) throws RemoteException {
        String xmlString = "";

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            xmlString = emdkManager.getProfile(profile);
        else
            xmlString = "Failed,STATUS_CODE="+ProfileHandler.STATUS_CODE.FAILURE.getValue()+",EXTENDED_STATUS_CODE="+ProfileHandler.EXTENDED_STATUS_CODE.NONE.getValue();

        return xmlString;
    }

    @Override
    public SvcProfileResult processProfileCompatibility(String profile, String userInput) throws RemoteException {
        // Returned unchanged when the app has no manager, so callers get a default-constructed
        // object rather than null.
        SvcProfileResult result = new SvcProfileResult();

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            result =  emdkManager.processProfileCompatibility(profile, userInput);

        return result;
    }

    @Override
    public void unInitializeProfileService() throws RemoteException {

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        // Without a manager the call does nothing and reports nothing back.
        if(emdkManager != null)
            emdkManager.unInitializeProfileService();

        return;

    }

    /**
     * SimulScan APIs
      */
    @Override
    public int ssdcIntialize() throws RemoteException {
        // Each SimulScan method has the same shape: resolve the caller's manager, forward the
        // call, and otherwise return SimulScanResults.FAILURE's value, false or null. Device
        // indices are passed through unchanged and interpreted only by the per-app manager.
        int retVal = SimulScanResults.FAILURE.getValue();
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
             retVal = emdkManager.ssdcIntialize();

        return retVal;
    }

    @Override
    public int ssdcUnIntialize() throws RemoteException {
        int retVal = SimulScanResults.FAILURE.getValue();
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.ssdcUnIntialize();

        return retVal;
    }

    @Override
    public int ssdcGetDevice(int index) throws RemoteException {
        // index is forwarded as given; this class does not check it against
        // ssdcGetSupportedDevicesInfo.
        int retVal = SimulScanResults.FAILURE.getValue();
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.ssdcGetDevice(index);

        return retVal;
    }
    
    @Override
    public int ssdcRelease(int deviceIndex) throws RemoteException {
        int retVal = SimulScanResults.FAILURE.getValue();
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.ssdcRelease(deviceIndex);

        return retVal;
    }

    @Override
    public int ssdcEnableDevice(int index) throws RemoteException {
        int retVal = SimulScanResults.FAILURE.getValue();
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.ssdcEnableDevice(index);

        return retVal;
    }

    @Override
    public boolean ssdcIsEnabled(int index) {
        // With no manager this reads as not enabled, which callers cannot tell apart from a
        // disabled reader.
        boolean retVal = false;
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.ssdcIsEnabled(index);

        return retVal;
    }
    
    @Override
    public int ssdcDisable(int index) throws RemoteException {
        int retVal = SimulScanResults.FAILURE.getValue();
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.ssdcDisable(index);

        return retVal;
    }

    @Override
    public int ssdcReadDevice(int index) throws RemoteException {
        int retVal = SimulScanResults.FAILURE.getValue();
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.ssdcReadDevice(index);

        return retVal;
    }

    @Override
    public int ssdcCancelRead(int index) {
        int retVal = SimulScanResults.FAILURE.getValue();
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.ssdcCancelRead(index);

        return retVal;
    }
    
    @Override
    public boolean ssdcIsReadPending(int index) {
        // false covers both a missing manager and a reader with no pending read.
        boolean retVal = false;
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.ssdcIsReadPending(index);

        return retVal;
    }

    @Override
    public SvcSimulScanConfig ssdcGetConfig(int index) {
        // null means either no manager or whatever null the manager itself returns.
        SvcSimulScanConfig config = null;
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            config = emdkManager.ssdcGetConfig(index);

        return config;
    }

    @Override
    public int ssdcSetConfig(int index, SvcSimulScanConfig simulScanConfig) {
        int retVal = SimulScanResults.FAILURE.getValue();
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.ssdcSetConfig(index, simulScanConfig);

        return retVal;
    }

    @Override
    public List<SvcSimulScanDeviceInfo> ssdcGetSupportedDevicesInfo() throws RemoteException {
        // A missing manager yields null rather than an empty list, so callers have to check for
        // null before iterating.
        List<SvcSimulScanDeviceInfo> deviceList = null;
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid(Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if (emdkManager != null)
            deviceList = emdkManager.ssdcGetSupportedDevicesInfo();

        return deviceList;
    }
    
    public int ssdcAddStatusListener(int deviceIndex, ISvcSimulScanReaderStatusCallback listener) throws RemoteException {
        // Returns the manager's result code, or FAILURE without a manager. The matching remove
        // method below returns nothing and does nothing when no manager exists.
        int result = SimulScanResults.FAILURE.getValue();

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if (emdkManager != null)
            result = emdkManager.ssdcAddStatusListener(deviceIndex, listener);

        return result;
    }

    public void ssdcRemoveStatusListener(int deviceIndex, ISvcSimulScanReaderStatusCallback listener) throws RemoteException {

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            emdkManager.ssdcRemoveStatusListener(deviceIndex, listener);

        return;
    }

    public int ssdcAddDataListener(int deviceIndex, ISvcSimulScanProcessedDataCallback listener) throws RemoteException {
        // Data listeners follow the same rule as status listeners: FAILURE when the app has no
        // manager, otherwise whatever the manager reports.
        int result = SimulScanResults.FAILURE.getValue();

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if (emdkManager != null)
            result = emdkManager.ssdcAddDataListener(deviceIndex, listener);

        return result;
    }

    public void ssdcRemoveDataListener(int deviceIndex, ISvcSimulScanProcessedDataCallback listener) throws RemoteException {

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            emdkManager.ssdcRemoveDataListener(deviceIndex, listener);

        return;
    }

    @Override
    public SvcSimulScanMultiTemplate ssdcLoadTemplateUri(Uri templateUri) {
        // The template URI is forwarded unchanged; null comes back when the app has no manager.
        SvcSimulScanMultiTemplate matchingTemplate = null;
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            matchingTemplate = emdkManager.ssdcLoadTemplateUri(templateUri);

        return matchingTemplate;
    }

    @Override
    public SvcSimulScanMultiTemplate ssdcLoadTemplateXML(String template) {
        // Same as ssdcLoadTemplateUri, but the template arrives as an XML string instead of a URI.
        SvcSimulScanMultiTemplate matchingTemplate = null;
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            matchingTemplate = emdkManager.ssdcLoadTemplateXML(template);

        return matchingTemplate;
    }

    /**
    * Barcode Scan APIs
     */
    @Override
    public int scnIntialize() throws RemoteException {
        // Barcode methods use the same per-app delegation as SimulScan, with
        // ScannerResults.FAILURE's value, false or null as the no-manager fallback.
        int retVal = ScannerResults.FAILURE.getValue();
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.scnIntialize();

        return retVal;
    }

    @Override
    public int scnUnIntialize() throws RemoteException {
        // Defaults to 0 rather than ScannerResults.FAILURE's value, unlike the other barcode
        // methods that return a result code.
        int retVal = 0;
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
         retVal = emdkManager.scnUnIntialize();

    return retVal;
}

    public List<SvcScannerInfo> scnGetSupportedDevicesInfo() throws RemoteException {
        // null rather than an empty list when the app has no manager.
        List<SvcScannerInfo> deviceList = null;

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            deviceList = emdkManager.scnGetSupportedDevicesInfo();

        return deviceList;
    }

    @Override
    public SvcScannerInfo scnGetScannerInfo(int deviceIndex) throws RemoteException {
        // null when the app has no manager; deviceIndex is not range-checked here.
        SvcScannerInfo scannerInfo = null;

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            scannerInfo = emdkManager.scnGetScannerInfo(deviceIndex);

        return scannerInfo;
    }

    @Override
    public int scnGetDevice(int deviceIndex) throws RemoteException {
        int retVal = ScannerResults.FAILURE.getValue();
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.scnGetDevice(deviceIndex);

        return retVal;
    }

    @Override
    public int scnRelease(int deviceIndex) throws RemoteException {
        int retVal = ScannerResults.FAILURE.getValue();;
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.scnRelease(deviceIndex);

        return retVal;
    }

    @Override
    public int scnEnable(int deviceIndex) throws RemoteException {
        int retVal = ScannerResults.FAILURE.getValue();;
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.scnEnable(deviceIndex);

        return retVal;
    }

    @Override
    public boolean scnIsEnabled(int deviceIndex) {
        boolean retVal = false;
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.scnIsEnabled(deviceIndex);

        return retVal;
    }

    @Override
    public int scnDisable(int deviceIndex) throws RemoteException {
        int retVal = ScannerResults.FAILURE.getValue();;
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.scnDisable(deviceIndex);

        return retVal;
    }

    @Override
    public int scnRead(int deviceIndex, int timeOut) throws RemoteException {
        // timeOut goes to the manager unchanged; what a particular value means is decided there.
        int retVal = ScannerResults.FAILURE.getValue();;
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.scnRead(deviceIndex, timeOut);

        return retVal;
    }

    @Override
    public int scnCancelRead(int deviceIndex) throws RemoteException {
        int retVal = ScannerResults.FAILURE.getValue();;
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.scnCancelRead(deviceIndex);

        return retVal;
    }

    @Override
    public SvcScannerConfig scnGetConfig(int deviceIndex) throws RemoteException {
        SvcScannerConfig config = null;
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            config = emdkManager.scnGetConfig(deviceIndex);

        return config;
    }

    /**
     * The listener is handed to the app's manager; with no manager it is dropped and the caller
     * gets no signal.
     */
    @Override
    public void scnAddDataListener(int deviceIndex,
                                   ISvcScanDataCallback dataListener) throws RemoteException {
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            emdkManager.scnAddDataListener(deviceIndex, dataListener);

        return;
    }

    @Override
    public void scnRemoveDataListener(int deviceIndex,
                                      ISvcScanDataCallback dataListener) throws RemoteException {
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            emdkManager.scnRemoveDataListener(deviceIndex, dataListener);

        return;
    }

    @Override
    public void scnAddStatusListener(int deviceIndex,
                                     ISvcScanStatusCallback statusListener) throws RemoteException {
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            emdkManager.scnAddStatusListener(deviceIndex, statusListener);

        return;
    }

    @Override
    public void scnRemoveStatusListener(int deviceIndex,
                                        ISvcScanStatusCallback statusListener) throws RemoteException {
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            emdkManager.scnRemoveStatusListener(deviceIndex, statusListener);

        return;
    }

    /**
     * Connection listeners are registered per app rather than per device index, unlike the data
     * and status listeners above.
     */
    @Override
    public void scnAddConnectionListener(
            ISvcScanConnectionCallback connenctionListener) throws RemoteException {
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            emdkManager.scnAddConnectionListener(connenctionListener);

        return;
    }

    @Override
    public void scnRemoveConectionListener(
            ISvcScanConnectionCallback connenctionListener) throws RemoteException {
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            emdkManager.scnRemoveConectionListener(connenctionListener);

        return;
    }

    @Override
    public SvcErrorCode scnSetConfig(int deviceIndex, SvcScannerConfig config) throws RemoteException {
        // A default-constructed SvcErrorCode stands for the no-manager case; its contents come
        // from SvcErrorCode's own constructor.
        SvcErrorCode error = new SvcErrorCode();
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            error = emdkManager.scnSetConfig(deviceIndex, config);

        return error;
    }

    @Override
    public SvcScannerConfig scnGetDefaultConfig(int deviceIndex) throws RemoteException
    {
        SvcScannerConfig config = null;
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            config = emdkManager.scnGetDefaultConfig(deviceIndex);

        return config;
    }

    @Override
    public boolean isReadPending(int deviceIndex) throws RemoteException
    {
        // false covers both a missing manager and a device with no read pending.
        boolean retVal = false;
        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());
        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.isReadPending(deviceIndex);

        return retVal;
    }

    /***********************
     * Payment Service APIs
     ***********************/

    @Override
    public int pmtIntialize() throws RemoteException {
        // The manager is shared by every caller, so a second app's call reuses the object created
        // by the first. After construction the null check below passes, so the method returns
        // SUCCESS unless the constructor throws.
        SvcPaymentResults result = SvcPaymentResults.FAILURE;

        if (paymentManager == null)
            paymentManager = new SvcPaymentManager(context);

        if (paymentManager != null)
            result = SvcPaymentResults.SUCCESS;

        return result.getValue();
    }

    @Override
    public int pmtUnIntialize() throws RemoteException {
        // FAILURE is returned when no manager exists. A SvcPaymentException from release supplies
        // its own result code. The field is not cleared here.
        SvcPaymentResults result = SvcPaymentResults.FAILURE;

        if (paymentManager != null) {
            try {
                paymentManager.release();
                result = SvcPaymentResults.SUCCESS;
            } catch (SvcPaymentException ex) {
                ex.printStackTrace();
                result = ex.getResult();
            }
        }

        return result.getValue();
    }

    @Override
    public int pmtRelease(int deviceIndex) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        if (paymentManager != null) {

            // The device is looked up directly in the manager's createdDevices by deviceIndex, not
            // through getDevice, so a device that was never created is skipped without an error.
            SvcPaymentDevice pmtDevice = paymentManager.createdDevices.get(deviceIndex);
            if (pmtDevice != null) {
                try {
                    pmtDevice.release();
                    result = SvcPaymentResults.SUCCESS;
                } catch (SvcPaymentException ex) {
                    Log.d(TAG, "Caught exception : " + ex.getMessage());
                    result = ex.getResult();
                } catch (Exception ex) {
                    Log.d(TAG, "Caught exception : " + ex.getMessage());
                    result = SvcPaymentResults.FAILURE;
                }
            }
            // pmtUnIntialize runs and the field is nulled whether or not a device was found.
            // Afterwards every getDevice-based payment call needs the manager recreated, and the
            // returned value reflects only the device release.
            try {
                pmtUnIntialize();
            } catch (IllegalArgumentException ex) {
                // Its receiver is registered only once a connection listener was added.
                Log.d(TAG, "Caught exception : " + ex.getMessage());
            }
            paymentManager = null;
        }
        return result.getValue();
    }

    @Override
    public List<SvcDeviceInfo> pmtGetSupportedDevicesInfo() throws RemoteException {
        // Created lazily here so the supported-device list can be read before pmtIntialize.
        if (paymentManager == null)
            paymentManager = new SvcPaymentManager(context);

        return paymentManager.getSupportedDevicesInfo();
    }

    @Override
    public int pmtGetDevice(int deviceType) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        // paymentManager is dereferenced without a null check here and in every getDevice-based
        // payment method below. pmtIntialize or one of the lazily creating queries must have run,
        // and pmtRelease must not have run since.
        SvcPaymentDevice payment = paymentManager.getDevice(deviceType);

        if (payment != null)
            result = SvcPaymentResults.SUCCESS;

        return result.getValue();
    }

    @Override
    public SvcDeviceInfo pmtGetDeviceInfo(int deviceType) throws RemoteException {

        // null when getDevice finds no device for deviceType.
        SvcPaymentDevice payment = paymentManager.getDevice(deviceType);
        return (payment != null) ? payment.getDeviceInfo() : null;
    }

    @Override
    public int pmtEnable(int deviceInfo, String deviceId, String bluetoothAddress, boolean takeSnapShot, String dateTime) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        // deviceInfo chooses the device through getDevice; the other arguments go to enable
        // unchanged. SUCCESS is reported only when enable returns without throwing, and a
        // SvcPaymentException replaces it with the exception's result.
        SvcPaymentDevice payment = paymentManager.getDevice(deviceInfo);
        if (payment != null) {
            try {
                payment.enable(deviceId, bluetoothAddress, takeSnapShot, dateTime);
                result = SvcPaymentResults.SUCCESS;
            } catch (SvcPaymentException ex) {
                ex.printStackTrace();
                result = ex.getResult();
            }
        }
        return result.getValue();
    }

    @Override
    public int pmtDisable(int deviceInfo) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice payment = paymentManager.getDevice(deviceInfo);
        if (payment != null) {
            try {
                // The result comes from disable itself rather than being set to SUCCESS; an
                // exception supplies its own result instead.
                result = payment.disable();
            } catch (SvcPaymentException ex) {
                ex.printStackTrace();
                result = ex.getResult();
            }
        }
        return result.getValue();
    }

    @Override
    public int pmtPromtMenu(int deviceInfo, String title, String subTitle, String menuItem1, String menuItem2, String menuItem3, String menuItem4, int timeOut) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        if (paymentObject != null) {
            // The four menu item strings are passed through in order; the reply code comes from
            // the device.
            result = paymentObject.promptMenu(title, subTitle, menuItem1, menuItem2, menuItem3, menuItem4, timeOut);
        }
        return result.getValue();
    }

    @Override
    public int pmtPromptMessage(int deviceInfo, String title, String subTitle, String message, String messageType, boolean userConfirmation, int readTimeout) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        if (paymentObject != null) {
            // The title, message, message type, confirmation flag and timeout go to the device
            // unchanged.
            result = paymentObject.promptMessage(title, subTitle, message, messageType, userConfirmation, readTimeout);
        }
        return result.getValue();
    }

    @Override
    public void pmtAddDataListener(int deviceInfo, ISvcPaymentDataCallback dataCallback) throws RemoteException {
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        if (paymentObject != null) {
            // With no device for deviceInfo, the callback is dropped and the caller is not told.
            paymentObject.addDataListener(dataCallback);
        }
    }

    @Override
    public void pmtRemoveDataListener(int deviceInfo, ISvcPaymentDataCallback dataCallback) throws RemoteException {
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        if (paymentObject != null) {
            paymentObject.removeDataListener(dataCallback);
        }
    }

    @Override
    public int pmtAbort(int deviceInfo) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        if (paymentObject != null) {
            result = paymentObject.abort();
        }
        return result.getValue();
    }

    @Override
    public int pmtReadCardDataWithMessage(int deviceInfo, double amount, double otherAmount, int cardType, int readTimeOut, SvcReadCardMessage readCardMessage) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        if (paymentObject != null) {
            // The overload that also takes a SvcReadCardMessage; pmtReadCardData below calls the
            // one without it.
            result = paymentObject.readCardData(amount, otherAmount, cardType, readTimeOut, readCardMessage);
        }
        return result.getValue();
    }

    @Override
    public int pmtReadCardData(int deviceInfo, double amount, double otherAmount, int cardType, int readTimeOut) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        if (paymentObject != null) {
            result = paymentObject.readCardData(amount, otherAmount, cardType, readTimeOut);
        }
        return result.getValue();
    }

    @Override
    public int pmtDisableKeypad(int deviceInfo) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        if (paymentObject != null) {
            result = paymentObject.disableKeypad();
        }
        return result.getValue();
    }

    @Override
    public int pmtEnableKeyPad(int deviceInfo, int readTimeOut, boolean disableTimer) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        if (paymentObject != null) {
            // When disableTimer is true the no-argument enableKeypad runs and readTimeOut is
            // ignored. For example, (deviceInfo, 30, true) never passes 30 on, while (deviceInfo,
            // 30, false) calls enableKeypad(30).
            if (disableTimer)
                result = paymentObject.enableKeypad();
            else
                result = paymentObject.enableKeypad(readTimeOut);
        }
        return result.getValue();
    }

    @Override
    public int pmtPromptPinWithMessage(int deviceInfo, String accountNumber, int pinMinLength, int pinMaxLength, boolean pinBypassEnabled, int readTimeOut, SvcPromptPinMessage promptPinMessage) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        if (paymentObject != null) {
            // The overload that also takes a SvcPromptPinMessage; pmtPromptPin below passes the
            // same PIN length limits and bypass flag without it.
            result = paymentObject.promptPin(accountNumber, pinMinLength, pinMaxLength, pinBypassEnabled, readTimeOut, promptPinMessage);
        }
        return result.getValue();
    }

    @Override
    public int pmtPromptPin(int deviceInfo, String accountNumber, int pinMinLength, int pinMaxLength, boolean pinBypassEnabled, int readTimeOut) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        if (paymentObject != null) {
            result = paymentObject.promptPin(accountNumber, pinMinLength, pinMaxLength, pinBypassEnabled, readTimeOut);
        }
        return result.getValue();
    }

    @Override
    public int pmtIsEnabled(int deviceInfo) throws RemoteException {
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        // 1 only when the device exists and reports enabled; a missing device and a disabled one
        // both give 0.
        return (paymentObject != null) ? (paymentObject.isEnabled() ? 1 : 0) : 0;
    }

    @Override
    public int pmtPromptAdditionalInfo(int deviceInfo, double amount, int numMenuItems, boolean disablePriceTip, boolean disableAmountKeypad, double priceItem, int menuTimeOut) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        if (paymentObject != null) {
            // Amounts, menu count, the two disable flags and the timeout go to the device
            // unchanged.
            result = paymentObject.promptAdditionalInfo(amount, numMenuItems, disablePriceTip, disableAmountKeypad, priceItem, menuTimeOut);
        }
        return result.getValue();
    }


    @Override
    public SvcPaymentData pmtCreateMac(int deviceInfo, String macData) throws RemoteException {
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        // null when there is no device; otherwise the device's SvcPaymentData for the MAC request.
        return (paymentObject != null) ? paymentObject.createMac(macData) : null;
    }


    @Override
    public SvcPaymentData pmtGetBatteryLevel(int deviceInfo) throws RemoteException {
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        return (paymentObject != null) ? paymentObject.getBatteryLevel() : null;
    }


    @Override
    public SvcPaymentData pmtGetLowBatteryThreshold(int deviceInfo) throws RemoteException {
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        return (paymentObject != null) ? paymentObject.getLowBatteryThreshold() : null;
    }


    @Override
    public int pmtSetLowBatteryThreshold(int deviceInfo, int threshold, String message) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        if (paymentObject != null) {
            // The threshold and message go to the device unchanged; FAILURE is returned only when
            // there is no device.
            result = paymentObject.setLowBatteryThreshold(threshold, message);
        }
        return result.getValue();
    }


    @Override
    public int pmtGetEmvTags(int deviceInfo, List<String> tagList) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        if (paymentObject != null) {
            // Only a result code comes back through this call.
            result = paymentObject.getEmvTags(tagList);
        }
        return result.getValue();
    }


    @Override
    public int pmtSetEmvTags(int deviceInfo, List<String> tagList) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice paymentObject = paymentManager.getDevice(deviceInfo);
        if (paymentObject != null) {
            result = paymentObject.setEmvTags(tagList);
        }
        return result.getValue();
    }

    @Override
    public int pmtAuthorizeCard(int deviceInfo, double transactionAmt, double otherAmt, int transactionType, List<String> dataList, boolean disableCard, boolean failed, boolean blocked, boolean fraud, int readTimeOut) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice payment = paymentManager.getDevice(deviceInfo);
        // The amounts, transaction type, data list and four status flags are passed through in the
        // order received.
        if (payment != null)
            result = payment.authorizeCard(transactionAmt, otherAmt, transactionType, dataList, disableCard, failed, blocked, fraud, readTimeOut);
        return result.getValue();
    }

    @Override
    public int pmtValidateMac(int decryptedDataLen, String cryptograph, int cryptographType, String workingKeyBlock,
                              String watchingKeyBlock, String keyLabel, String keyCheckValue, String formatType) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        // decryptedDataLen is the value given to getDevice to pick the device, and it is not among
        // the arguments forwarded to validateMac.
        SvcPaymentDevice payment = paymentManager.getDevice(decryptedDataLen);
        if (payment != null) {
            result = payment.validateMac(cryptograph, cryptographType, workingKeyBlock, watchingKeyBlock, keyLabel, keyCheckValue, formatType);
        }
        return result.getValue();
    }

    @Override
    public int pmtCompleteOnlineEmv(int deviceInfo, int networkType, boolean networkStatus, List<SvcTagData> tagDataList) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice payment = paymentManager.getDevice(deviceInfo);
        if (payment != null)
            result = payment.completeOnlineEmv(SvcPaymentDevice.HostDecision.values()[networkType], networkStatus, tagDataList);
        return result.getValue();
    }


    @Override
    public SvcPaymentErrorCode pmtSetConfig(int deviceInfo, SvcPaymentConfig config) throws RemoteException {
        // A default-constructed SvcPaymentErrorCode is returned when there is no device.
        SvcPaymentErrorCode error = new SvcPaymentErrorCode();
        SvcPaymentDevice payment = paymentManager.getDevice(deviceInfo);
        if (payment != null) {
            try {
                payment.setConfig(config);
                // On success the code carries SUCCESS's value and description. On failure it
                // carries the exception's result value and a message prefixed with "Caught
                // exception : ".
                error = new SvcPaymentErrorCode(SvcPaymentResults.SUCCESS.getValue(), SvcPaymentResults.SUCCESS.getDescription());
            } catch (SvcPaymentException ex) {
                ex.printStackTrace();
                error = new SvcPaymentErrorCode(ex.getResult().getValue(), "Caught exception : " + ex.getMessage());
            }
        }
        return error;
    }


    @Override
    public SvcPaymentConfig pmtGetConfig(int deviceInfo) throws RemoteException {
        SvcPaymentDevice payment = paymentManager.getDevice(deviceInfo);
        return (payment != null) ? payment.getConfig() : null;
    }


    @Override
    public int pmtSetInterfaceConfig(int deviceInfo, SvcInterfaceConfig interfaceConfig) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice payment = paymentManager.getDevice(deviceInfo);
        if (payment != null)
            result = payment.setInterfaceConfig(interfaceConfig);
        return result.getValue();
    }


    @Override
    public SvcInterfaceConfig pmtGetInterfaceConfig(int deviceInfo) throws RemoteException {
        SvcPaymentDevice payment = paymentManager.getDevice(deviceInfo);
        if (payment != null) {
            try {
                // null comes back both when there is no device and when the device throws, so
                // callers cannot tell these cases apart.
                return payment.getInterfaceConfig();
            } catch (SvcPaymentException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public int pmtRemoveCard(int deviceInfo, String message, String messageType) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice payment = paymentManager.getDevice(deviceInfo);
        // The message and message type are passed through; FAILURE is returned only when there is
        // no device.
        if (payment != null)
            result = payment.removeCard(message, messageType);
        return result.getValue();
    }

    @Override
    public List<SvcDeviceInfo> pmtGetPairedDevicesInfo(int deviceType) throws RemoteException {
        if (paymentManager == null)
            paymentManager = new SvcPaymentManager(context);

        // Created lazily like pmtGetSupportedDevicesInfo. deviceType is used as an ordinal into
        // SvcDeviceInfo.DeviceType.values(), and a value out of range throws
        // ArrayIndexOutOfBoundsException.
        return paymentManager.getPairedDevicesInfo(SvcDeviceInfo.DeviceType.values()[deviceType]);
    }

    @Override
    public int pmtDownloadFile(int deviceTYpe, int fileDownLoadType, String fileLocation) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        // The download type and file location go to the device unchanged.
        SvcPaymentDevice payment = paymentManager.getDevice(deviceTYpe);

        if (payment != null)
            result = payment.downloadFile(fileDownLoadType, fileLocation);
        return result.getValue();
    }

    @Override
    public void pmtAddConnectionListener(ISvcPaymentConnectionCallback listener) throws RemoteException {
        // Unlike the getDevice-based methods, this checks for a manager, so a listener added
        // before the manager exists is dropped without an error.
        if (paymentManager != null)
            paymentManager.addConnectionListener(listener);
        return;
    }

    @Override
    public void pmtRemoveConectionListener(ISvcPaymentConnectionCallback listener) throws RemoteException {
        if (paymentManager != null)
            paymentManager.removeConnectionListener(listener);
        return;
    }

    @Override
    public String pmtIsPaymentDeviceInUse(int deviceType) throws RemoteException {
        String result = null;

        // deviceType is not used; null comes back when no manager exists.
        if (paymentManager != null)
            result = paymentManager.isPaymentDeviceInUse();
        return result;
    }

    /**
     * Sends a file buffer to the specified payment device.
     *
     * @param deviceType index of the payment device to which the buffer is sent.
     * @param downloadType type of the download.
     * @param fileBuffer is the source buffer of the file content
     * @return the value of the SvcPaymentResults returned by the device, SvcPaymentResults.FAILURE if there is no device
     */
    @Override
    public int pmtDownloadFileBuffer(int deviceType, int downloadType, byte[] fileBuffer) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        // The buffer and download type go to the device unchanged; FAILURE is returned only when
        // there is no device.
        SvcPaymentDevice payment = paymentManager.getDevice(deviceType);

        if (payment != null)
            result = payment.downloadBuffer(downloadType, fileBuffer);
        return result.getValue();
    }

    @Override
    public int pmtSetDateTime(int deviceType, String dateTime) throws RemoteException {
        SvcPaymentResults result = SvcPaymentResults.FAILURE;
        SvcPaymentDevice payment = paymentManager.getDevice(deviceType);

        if (payment != null)
        {
            try {
                // An exception is only printed and leaves FAILURE in place, unlike pmtEnable,
                // which reports the exception's own result.
                result = payment.setDateTime(dateTime);
            } catch (SvcPaymentException ex) {
                ex.printStackTrace();
            }
        }

        return result.getValue();
    }

    @Override
    public SvcPaymentData pmtGetDateTime(int deviceType) throws RemoteException {
        SvcPaymentData data = null;
        SvcPaymentDevice payment = paymentManager.getDevice(deviceType);

        if (payment != null)
        {
            // null when there is no device.
            data = payment.getDateTime();
        }

        return data;
    }
    /*****************************
     * Scan And Pair Service APIs
     ******************************/
    @Override
    public int snpPair(String name, String address, String pin) throws RemoteException {
        // A new pair manager is built for each call, so this class keeps no pairing state between
        // calls. The reply is the enum's ordinal rather than a value field, so its meaning depends
        // on the declaration order of ScanAndPairResults.
        BlutoothPairManager bluetoothPairManager = new BlutoothPairManager(context);
        ScanAndPairResults result = bluetoothPairManager.pair(name, address, pin);
        int retVal = result.ordinal();

        return retVal;
    }

    @Override
    public int snpUnPair(String name, String address) throws RemoteException {
        BlutoothPairManager bluetoothPairManager = new BlutoothPairManager(context);
        // Like snpPair: a fresh manager, and the result's ordinal as the return value.
        ScanAndPairResults result = bluetoothPairManager.unpair(name, address);
        int retVal = result.ordinal();

        return retVal;

    }

    @Override
    public int snpIsBluetoothEnabled() throws RemoteException {
        // Static check that needs no pair manager instance; true maps to 1 and false to 0.
        boolean retVal = BlutoothPairManager.isBluetoothEnabled();

        return retVal ? 1 : 0;
    }

    /*****************************
     * Cradle Service APIs
     ******************************/
	@Override
	public int PersonalShopperInitialize() throws RemoteException {
		// result is never reassigned, so SUCCESS is returned even when SvcCradle or SvcDiagnostic
		// could not be created. The failure shows up later, as crd methods returning FAILURE or
		// diagGetDiagnosticData returning null.
		SvcCradleResults result = SvcCradleResults.SUCCESS;

		// Existing objects are reused, so repeated initialize calls from any app do not reset the
		// cradle or diagnostic objects.
		if (cradle == null)
			try {
				cradle = new SvcCradle(context);
			} catch (SvcCradleException e) {
				e.printStackTrace();
			}

		if (cradle == null) {
			Log.e(TAG, "Failure creating SvcCradleObject");
			try {
				// The exception is created and caught right here, so it only prints a stack trace
				// and nothing reaches the caller.
				throw new SvcCradleException(SvcCradleResults.FAILURE);
			} catch (SvcCradleException e) {
				e.printStackTrace();
			}
		}

		// Created independently of cradle, so one of the two can exist while the other does not.
		if (diagnostic == null)
			try {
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
		return result.getValue();
	}

	@Override
	public int PersonalShopperUnInitialize() throws RemoteException {
		// SUCCESS only when the cradle was enabled and disable returned normally. A cradle that
		// exists but is already disabled is still cleared yet reports FAILURE, so two calls in a
		// row on an enabled cradle return SUCCESS and then FAILURE.
		SvcCradleResults result = SvcCradleResults.FAILURE;
		if (cradle == null) {
			Log.d(TAG, "supportedcradle is null");
		} else {
			try {
				if (cradle.isEnabled()) {
					Log.d(TAG, "supportedCradle is enabled. Disabling it now");
					cradle.disable();
					result = SvcCradleResults.SUCCESS;
				}
			} catch (SvcCradleException e) {
				e.printStackTrace();
			}
			// Cleared even when isEnabled or disable threw, so the next PersonalShopperInitialize
			// builds a new SvcCradle.
			cradle = null;
		}

		if (diagnostic == null) {
			Log.d(TAG, "supportedDiagnostic is null");
		} else {
			// Dropped without any release call, and its state has no effect on the returned
			// result.
			diagnostic = null;
		}
		return result.getValue();
	}

    @Override
    public int crdEnable() throws RemoteException {
        SvcCradleResults result = SvcCradleResults.FAILURE;
        if (cradle != null) {
            try {
                // SUCCESS only when enable returns without throwing; a SvcCradleException replaces
                // it with the exception's own result.
                cradle.enable();
                result = SvcCradleResults.SUCCESS;
            } catch (SvcCradleException e) {
                e.printStackTrace();
                result = e.getResult();
            }
        }
        return result.getValue();
    }

    @Override
    public int crdDisable() throws RemoteException {
        SvcCradleResults result = SvcCradleResults.FAILURE;
        if (cradle != null) {
            try {
                cradle.disable();
                result = SvcCradleResults.SUCCESS;
            } catch (SvcCradleException e) {
                e.printStackTrace();
                result = e.getResult();
            }
        }
        return result.getValue();
    }

    @Override
    public boolean crdIsEnabled() throws RemoteException {
        if (cradle != null) {
            try {
                // false covers a missing cradle, an exception and a disabled cradle alike.
                return cradle.isEnabled();
            } catch (SvcCradleException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public int crdUnlock(int duration, SvcCradleLedFlashInfo ledflashInfo) throws RemoteException {
        SvcCradleResults result = SvcCradleResults.FAILURE;
        if (cradle != null) {
            try {
                // On success the cradle's own return code is passed straight back. FAILURE remains
                // only when no cradle exists, and an exception supplies its result instead.
                // crdFlashLeds, crdConfigSetFCState and crdConfigSetLocation work the same way.
                return cradle.unlock(duration, ledflashInfo);
            } catch (SvcCradleException e) {
                e.printStackTrace();
                result = e.getResult();
            }
        }
        return result.getValue();
    }

    @Override
    public int crdFlashLeds(int duration, SvcCradleLedFlashInfo ledflashInfo) throws RemoteException {
        SvcCradleResults result = SvcCradleResults.FAILURE;
        if (cradle != null) {
            try {
                return cradle.flashLeds(duration, ledflashInfo);
            } catch (SvcCradleException e) {
                e.printStackTrace();
                result = e.getResult();
            }
        }
        return result.getValue();
    }

    @Override
    public SvcCradleInfo crdGetCradleInfo() throws RemoteException {
        if (cradle != null) {
            try {
                // null when there is no cradle or the call throws.
                return cradle.getCradleInfo();
            } catch (SvcCradleException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean crdConfigGetFCState() throws RemoteException {
        if (cradle != null) {
            try {
                // false is also the answer when there is no cradle or the query throws.
                return cradle.getFastChargingState();
            } catch (SvcCradleException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public int crdConfigSetFCState(boolean fcState) throws RemoteException {
        SvcCradleResults result = SvcCradleResults.FAILURE;
        if (cradle != null) {
            try {
                return cradle.setFastChargingState(fcState);
            } catch (SvcCradleException e) {
                e.printStackTrace();
                result = e.getResult();
            }
        }
        return result.getValue();
    }

    @Override
    public int crdConfigSetLocation(SvcCradleLocation location) throws RemoteException {
        SvcCradleResults result = SvcCradleResults.FAILURE;
        if (cradle != null) {
            try {
                return cradle.setLocation(location);
            } catch (SvcCradleException e) {
                e.printStackTrace();
                result = e.getResult();
            }
        }
        return result.getValue();
    }

    @Override
    public SvcCradleLocation crdConfigGetCradleLocation() throws RemoteException {
        if (cradle != null) {
            try {
                // null when there is no cradle or the call throws.
                return cradle.getLocation();
            } catch (SvcCradleException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /*****************************
     * Diagnostic Service APIs
     ******************************/
    @Override
    public SvcDiagnosticData diagGetDiagnosticData(int paramCount, SvcDiagnosticConfig config) throws RemoteException {
        if (diagnostic != null) {
            try {
                // diagnostic receives the service context together with the caller's parameter
                // count and config. null comes back when diagnostic was never created or throws
                // SvcDiagnosticException.
                return diagnostic.getDiagnosticData(context, paramCount, config);
            } catch (SvcDiagnosticException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /*****************************
     * Notification Service APIs
     ******************************/
    @Override
    public int nfnInitialize() throws RemoteException
    {
        // Defaults to 1 when the app has no manager. nfnUnInitialize (0) and nfnGetDevice (1) also
        // use plain integers, while the other nfn methods fall back to
        // NotificationResults.FAILURE's value.
        int retVal = 1;

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());

        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.nfnInitialize();

        return retVal;
    }

    @Override
    public int nfnUnInitialize() throws RemoteException
    {
        int retVal = 0;

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());

        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.nfnUnInitialize();

        return retVal;
    }

    @Override
    public List<SvcNotificationDeviceInfo> nfnGetSupportedDevicesInfo() throws RemoteException
    {
        // null rather than an empty list when the app has no manager.
        List<SvcNotificationDeviceInfo> deviceList = null;

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());

        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            deviceList = emdkManager.nfnGetSupportedDevicesInfo();

        return deviceList;
    }

    @Override
    public int nfnGetDevice(int deviceIndex) throws RemoteException
    {
        int retVal = 1;

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());

        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.nfnGetDevice(deviceIndex);

        return retVal;
    }

    @Override
    public SvcNotificationDeviceInfo nfnGetDeviceInfo(int deviceIndex) throws RemoteException
    {
        // null when the app has no manager; deviceIndex is not range-checked here.
        SvcNotificationDeviceInfo deviceInfo = null;

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());

        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            deviceInfo = emdkManager.nfnGetDeviceInfo(deviceIndex);

        return deviceInfo;
    }

    @Override
    public int nfnNotify(SvcNotification notification) throws RemoteException
    {
        // The notification object goes to the app's manager unchanged.
        int retVal = NotificationResults.FAILURE.getValue();

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());

        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.nfnNotify(notification);

        return retVal;
    }

    @Override
    public int nfnCancelNotification(int id) throws RemoteException
    {
        // id is forwarded as given; matching it to an earlier notification is left to the manager.
        int retVal = NotificationResults.FAILURE.getValue();

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());

        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.nfnCancelNotification(id);

        return retVal;
    }

    @Override
    public int nfnEnable(int deviceIndex) throws RemoteException
    {
        int retVal = NotificationResults.FAILURE.getValue();

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());

        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.nfnEnable(deviceIndex);

        return retVal;
    }

    @Override
    public int nfnDisable(int deviceIndex) throws RemoteException
    {
        int retVal = NotificationResults.FAILURE.getValue();

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());

        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.nfnDisable(deviceIndex);

        return retVal;
    }

    @Override
    public int nfnRelease(int deviceIndex) throws RemoteException
    {
        int retVal = NotificationResults.FAILURE.getValue();

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());

        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.nfnRelease(deviceIndex);

        return retVal;
    }

    @Override
    public boolean nfnIsConnected(int deviceIndex) throws RemoteException
    {
        // false covers both a missing manager and a disconnected device.
        boolean retVal = false;

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());

        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.nfnIsConnected(deviceIndex);

        return retVal;
    }

    @Override
    public boolean nfnIsEnabled(int deviceIndex) throws RemoteException
    {
        boolean retVal = false;

        // Get the EMDKManager object for this app and call its API.
        String callingApp = context.getPackageManager().getNameForUid( Binder.getCallingUid());

        SvcEMDKManager emdkManager = emdkManagerObjList.get(callingApp);
        if(emdkManager != null)
            retVal = emdkManager.nfnIsEnabled(deviceIndex);

        return retVal;
    }

    /**
     * Secure NFC Service APIs
     *
     */
    @Override
    public int svcSecureNfcInitialize() throws RemoteException
    {
        // Shared by every caller, and an existing manager is reused. After construction the null
        // check passes, so SUCCESS is returned unless the constructor throws.
        int result = SvcMifareSamResult.FAILURE.getValue();

        if (svcSecureNfcManager == null)
            svcSecureNfcManager = new SvcSecureNfcManager(context);

        if (svcSecureNfcManager != null)
            result = SvcMifareSamResult.SUCCESS.getValue();

        return result;

    }

    @Override
    public int svcSecureNfcUnInitialize() throws RemoteException
    {
        int result = SvcMifareSamResult.FAILURE.getValue();

        // The manager is released and nulled; FAILURE is returned when none exists.
        if (svcSecureNfcManager != null) {
            svcSecureNfcManager.release();
            svcSecureNfcManager = null;
            result = SvcMifareSamResult.SUCCESS.getValue();
        }

        return result;

    }

    @Override
    public int snfcGetAvailableSam() throws RemoteException
    {
        // Static call, so it works before svcSecureNfcInitialize.
        return SvcSecureNfcManager.getAvailableSam();
    }

    @Override
    public int snfcGetTechTagType(Tag tag) throws RemoteException
    {
        // Static call on the given tag, so it also needs no manager instance.
        return SvcSecureNfcManager.getTagTechType(tag);
    }

    @Override
    public SvcMifareSamData mifareSamConnect() throws RemoteException
    {
        SvcMifareSamData data = null;

        // svcSecureNfcManager is dereferenced without a null check here and in every mifare and
        // pass-through method below, so svcSecureNfcInitialize must have run and no uninitialize
        // since. A missing SAM instance yields a default-constructed SvcMifareSamData instead of
        // null.
        SvcMifareSam svcMifareSam = svcSecureNfcManager.getSamInstance();
        if(svcMifareSam != null)
            data = svcMifareSam.connect();
        else
            data = new SvcMifareSamData();

        return data;

    }

    @Override
    public SvcMifareSamData mifareSamClose() throws RemoteException
    {
        SvcMifareSamData data = null;

        SvcMifareSam svcMifareSam = svcSecureNfcManager.getSamInstance();
        if(svcMifareSam != null)
            data = svcMifareSam.close();
        else
            data = new SvcMifareSamData();

        return data;

    }

    @Override
    public SvcMifareSamData mifareSamGetSamInfo() throws RemoteException
    {
        SvcMifareSamData data = null;

        SvcMifareSam svcMifareSam = svcSecureNfcManager.getSamInstance();
        // SAM info is read through getCardVersionInfo on the SAM instance.
        if(svcMifareSam != null)
            data = svcMifareSam.getCardVersionInfo();
        else
            data = new SvcMifareSamData();

        return data;

    }

    @Override
    public SvcMifareSamData mifareSamAuthenticateSam(byte[] keyData, SvcSamKey samKey, SvcAdditionalAuthData authdata) throws RemoteException
    {
        SvcMifareSamData data = null;

        SvcMifareSam svcMifareSam = svcSecureNfcManager.getSamInstance();
        // The key bytes, SvcSamKey and additional auth data go to the SAM unchanged.
        if(svcMifareSam != null)
            data = svcMifareSam.authenticateSam(keyData, samKey, authdata);
        else
            data = new SvcMifareSamData();

        return data;

    }

    @Override
    public SvcMifareDesfireData mifareDesEnable(Tag tag) throws RemoteException
    {
        SvcMifareDesfireData data = null;

        // Every Desfire method uses the one instance the manager returns. This call hands it the
        // tag, and a missing instance yields a default-constructed SvcMifareDesfireData.
        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        if(svcMifareDesfire != null)
            data = svcMifareDesfire.enable(tag);
        else
            data = new SvcMifareDesfireData();

        return data;

    }

    @Override
    public SvcMifareDesfireData mifareDesDisable() throws RemoteException
    {
        SvcMifareDesfireData data = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        if(svcMifareDesfire != null)
            data = svcMifareDesfire.disable();
        else
            data = new SvcMifareDesfireData();

        return data;

    }

    @Override
    public SvcMifareDesfireData mifareDesCardInfo() throws RemoteException
    {
        SvcMifareDesfireData data = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        // Card info is read through getDesfireCardVersionInfo.
        if(svcMifareDesfire != null)
            data = svcMifareDesfire.getDesfireCardVersionInfo();
        else
            data = new SvcMifareDesfireData();

        return data;

    }

    @Override
    public SvcMifareDesfireData mifareDesAuthenticate(int authtype, int SamKeyNo, SvcSamKey samKey, SvcSamDiverseParams samDiverstParam) throws RemoteException
    {
        SvcMifareDesfireData data = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        // The auth type, SAM key number, key and diversification parameters go through unchanged.
        if(svcMifareDesfire != null)
            data = svcMifareDesfire.authenticate(authtype, SamKeyNo, samKey, samDiverstParam);
        else
            data = new SvcMifareDesfireData();

        return data;

    }

    @Override
    public SvcMifareDesfireData mifareDesSelectApplication(int applicationId) throws RemoteException
    {
        SvcMifareDesfireData data = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        // applicationId is forwarded as given; no range check is done here.
        if(svcMifareDesfire != null)
            data = svcMifareDesfire.selectApplication(applicationId);
        else
            data = new SvcMifareDesfireData();

        return data;

    }

    @Override
    public SvcMifareDesfireData mifareDesGetApplicationIDs() throws RemoteException
    {
        SvcMifareDesfireData data = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        if(svcMifareDesfire != null)
            data = svcMifareDesfire.getApplicationIDs();
        else
            data = new SvcMifareDesfireData();

        return data;

    }

    @Override
    public SvcMifareDesfireData mifareDesGetValue(byte fileID) throws RemoteException
    {
        SvcMifareDesfireData data = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        // fileID is a byte here and in the other Desfire file calls, so values above 127 must be
        // passed as negative bytes.
        if(svcMifareDesfire != null)
            data = svcMifareDesfire.getValue(fileID);
        else
            data = new SvcMifareDesfireData();

        return data;

    }

    @Override
    public SvcMifareDesfireData mifareDesCredit(int creditType, byte fileID, int commSetting, int value) throws RemoteException
    {
        SvcMifareDesfireData data = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        // creditType, fileID, communication setting and value go through unchanged; the debit call
        // below has no type argument.
        if(svcMifareDesfire != null)
            data = svcMifareDesfire.credit(creditType, fileID, commSetting, value);
        else
            data = new SvcMifareDesfireData();

        return data;

    }

    @Override
    public SvcMifareDesfireData mifareDesDebit(byte fileID, int commSettings, int value) throws RemoteException
    {
        SvcMifareDesfireData data = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        if(svcMifareDesfire != null)
            data = svcMifareDesfire.debit(fileID, commSettings, value);
        else
            data = new SvcMifareDesfireData();

        return data;

    }

    @Override
    public SvcMifareDesfireData mifareDesCommitTransaction() throws RemoteException
    {
        SvcMifareDesfireData data = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        // Commit and abort take no arguments and work on whatever the Desfire instance holds.
        if(svcMifareDesfire != null)
            data = svcMifareDesfire.commitTransaction();
        else
            data = new SvcMifareDesfireData();

        return data;

    }

    @Override
    public SvcMifareDesfireData mifareDesAbortTransaction() throws RemoteException
    {
        SvcMifareDesfireData data = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        if(svcMifareDesfire != null)
            data = svcMifareDesfire.abortTransaction();
        else
            data = new SvcMifareDesfireData();

        return data;

    }

    @Override
    public SvcMifareDesfireData mifareDesGetFileIDs(int fileIDType) throws RemoteException
    {
        SvcMifareDesfireData data = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        if(svcMifareDesfire != null)
            data = svcMifareDesfire.getFileIDs(fileIDType);
        else
            data = new SvcMifareDesfireData();

        return data;

    }

    @Override
    public SvcMifareDesfireData mifareDesReadData(byte fileID, int commSetting, int offset, int length) throws RemoteException
    {
        SvcMifareDesfireData data = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        // The offset and length go through unchanged; the record read below has the same
        // signature.
        if(svcMifareDesfire != null)
            data = svcMifareDesfire.readData(fileID, commSetting, offset, length);
        else
            data = new SvcMifareDesfireData();

        return data;

    }

    @Override
    public SvcMifareDesfireData mifareDesReadRecord(byte fileID, int commSettings, int offset, int length) throws RemoteException
    {
        SvcMifareDesfireData data = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        if(svcMifareDesfire != null)
            data = svcMifareDesfire.readRecord(fileID, commSettings, offset, length);
        else
            data = new SvcMifareDesfireData();

        return data;

    }

    @Override
    public SvcMifareDesfireData mifareDesWriteData(byte fileID, int commSettings, int offset, byte[] data) throws RemoteException
    {
        SvcMifareDesfireData sData = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        // The local is named sData because the parameter already uses the name data.
        if(svcMifareDesfire != null)
            sData = svcMifareDesfire.writeData(fileID, commSettings, offset, data);
        else
            sData = new SvcMifareDesfireData();

        return sData;

    }

    @Override
    public SvcMifareDesfireData mifareDesWriteRecord(byte fileID, int commSettings, int offset, int length, byte[] data) throws RemoteException
    {
        SvcMifareDesfireData sData = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        // The record write also takes a length next to the data array; both go through unchanged.
        if(svcMifareDesfire != null)
            sData = svcMifareDesfire.writeRecord(fileID, commSettings, offset, length, data);
        else
            sData = new SvcMifareDesfireData();

        return sData;

    }

    @Override
    public SvcMifareDesfireData mifareDesResetRecord(byte fileID) throws RemoteException
    {
        SvcMifareDesfireData sData = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        if(svcMifareDesfire != null)
            sData = svcMifareDesfire.resetRecord(fileID);
        else
            sData = new SvcMifareDesfireData();

        return sData;

    }

    @Override
    public SvcMifareDesfireData mifareDesGetKeyVersion(byte keyNo) throws RemoteException
    {
        SvcMifareDesfireData sData = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        if(svcMifareDesfire != null)
            sData = svcMifareDesfire.getKeyVersion(keyNo);
        else
            sData = new SvcMifareDesfireData();

        return sData;

    }

    @Override
    public SvcMifareDesfireData mifareDesGetFreeMemory() throws RemoteException
    {
        SvcMifareDesfireData sData = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        if(svcMifareDesfire != null)
            sData = svcMifareDesfire.getFreeMemory();
        else
            sData = new SvcMifareDesfireData();

        return sData;

    }

    @Override
    public SvcMifareDesfireData mifareDesGetDFNames() throws RemoteException
    {
        SvcMifareDesfireData sData = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        if(svcMifareDesfire != null)
            sData = svcMifareDesfire.getDFNames();
        else
            sData = new SvcMifareDesfireData();

        return sData;

    }

    @Override
    public SvcMifareDesfireData mifareDesGetKeySettings() throws RemoteException
    {
        SvcMifareDesfireData sData = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        if(svcMifareDesfire != null)
            sData = svcMifareDesfire.getKeySettings();
        else
            sData = new SvcMifareDesfireData();

        return sData;

    }

    @Override
    public SvcMifareDesfireData mifareDesGetFileSettings(byte fileNo) throws RemoteException
    {
        SvcMifareDesfireData sData = null;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        if(svcMifareDesfire != null)
            sData = svcMifareDesfire.getFileSettings(fileNo);
        else
            sData = new SvcMifareDesfireData();

        return sData;

    }

    @Override
    public boolean mifareDesIsEnabled() throws RemoteException
    {
        boolean retVal = false;

        SvcMifareDesfire svcMifareDesfire = svcSecureNfcManager.getDesfireInstance();
        // false when the manager has no Desfire instance.
        if(svcMifareDesfire != null)
            retVal = svcMifareDesfire.isEnabled();

        return retVal;

    }

    @Override
    public SvcMifarePlusSL3Data mifarePlusSl3Enable(Tag tag) throws RemoteException
    {
        SvcMifarePlusSL3Data data = null;

        // Plus SL3 methods follow the Desfire pattern with their own instance; a missing instance
        // yields a default-constructed SvcMifarePlusSL3Data.
        SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
        if(svcMifarePlusSL3 != null)
            data = svcMifarePlusSL3.enable(tag);
        else
            data = new SvcMifarePlusSL3Data();

        return data;

    }

    @Override
    public SvcMifarePlusSL3Data mifarePlusSl3Disable() throws RemoteException
    {
        SvcMifarePlusSL3Data data = null;

        SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
        if(svcMifarePlusSL3 != null)
            data = svcMifarePlusSL3.disable();
        else
            data = new SvcMifarePlusSL3Data();

        return data;

    }

    @Override
    public SvcMifarePlusSL3Data mifarePlusSl3FirstAuthentication(int blockNo, SvcSamKey samKey, byte[] realTimeCardData, byte[] randomNumberD) throws RemoteException
    {
        SvcMifarePlusSL3Data data = null;

        SvcMifarePlusSL3 svcMifarePlusSL3 =svcSecureNfcManager.getPlusSl3Instance();
        // The first authentication also passes randomNumberD, while the following authentication
        // below passes only the block, key and card data.
        if(svcMifarePlusSL3 != null)
            data = svcMifarePlusSL3.firstAuthentication(blockNo, samKey, realTimeCardData, randomNumberD);
        else
            data = new SvcMifarePlusSL3Data();

        return data;

    }

    @Override
    public SvcMifarePlusSL3Data mifarePlusSl3FollowingAuthentication(int blockNo, SvcSamKey samKey, byte[] realTimeCardData) throws RemoteException
    {
        SvcMifarePlusSL3Data data = null;

        SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
        if(svcMifarePlusSL3 != null)
            data = svcMifarePlusSL3.followingAuthentication(blockNo, samKey, realTimeCardData);
        else
            data = new SvcMifarePlusSL3Data();

        return data;

    }

    @Override
    public SvcMifarePlusSL3Data mifarePlusSl3ResetAuthentication() throws RemoteException
    {
        SvcMifarePlusSL3Data data = null;

        SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
        if(svcMifarePlusSL3 != null)
            data = svcMifarePlusSL3.resetAuthentication();
        else
            data = new SvcMifarePlusSL3Data();

        return data;

    }

    @Override
    public SvcMifarePlusSL3Data mifarePlusSl3IsValueBlock(boolean isSl3, int blockNo) throws RemoteException
    {
        SvcMifarePlusSL3Data data = null;

        SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
        // isSl3 and blockNo go through unchanged; the answer comes back inside
        // SvcMifarePlusSL3Data.
        if(svcMifarePlusSL3 != null)
            data = svcMifarePlusSL3.isValueBlock(isSl3, blockNo);
        else
            data = new SvcMifarePlusSL3Data();

        return data;

    }

    @Override
    public SvcMifarePlusSL3Data mifarePlusSl3ReadBlock(boolean isSl3, boolean encrypt, boolean receiveMac, int commMode, int blockNo) throws RemoteException
    {
        SvcMifarePlusSL3Data data = null;

        SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
        // The encryption, MAC and communication mode flags go through unchanged in the order
        // received.
        if(svcMifarePlusSL3 != null)
            data = svcMifarePlusSL3.readBlock(isSl3, encrypt, receiveMac, commMode, blockNo);
        else
            data = new SvcMifarePlusSL3Data();

        return data;

    }

    @Override
    public SvcMifarePlusSL3Data mifarePlusSl3WriteBlock(boolean encrypted, boolean macOnResponse, int blockNo, byte[] data) throws RemoteException
    {
        SvcMifarePlusSL3Data sData = null;

        SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
        if(svcMifarePlusSL3 != null)
            sData = svcMifarePlusSL3.writeBlock(encrypted, macOnResponse, blockNo, data);
        else
            sData = new SvcMifarePlusSL3Data();

        return sData;

    }

    @Override
    public SvcMifarePlusSL3Data mifarePlusSl3ReadValue(boolean encrypted, boolean macOnCmd, boolean macOnResponse, int blockNo) throws RemoteException
    {
        SvcMifarePlusSL3Data sData = null;

        SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
        // The MAC flag on the command goes through here; the write and increment calls below take
        // only a response MAC flag.
        if(svcMifarePlusSL3 != null)
            sData = svcMifarePlusSL3.readValue(encrypted, macOnCmd, macOnResponse, blockNo);
        else
            sData = new SvcMifarePlusSL3Data();

        return sData;

    }

    @Override
    public SvcMifarePlusSL3Data mifarePlusSl3WriteValue(boolean encrypted, boolean macOnResponse, int blockNo, int value) throws RemoteException
    {
        SvcMifarePlusSL3Data sData = null;

        SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
        if(svcMifarePlusSL3 != null)
            sData = svcMifarePlusSL3.writeValue(encrypted, macOnResponse, blockNo, value);
        else
            sData = new SvcMifarePlusSL3Data();

        return sData;

    }

    @Override
    public SvcMifarePlusSL3Data mifarePlusSl3Increment(boolean macOnResponse, int blockNo, int value) throws RemoteException
    {
        SvcMifarePlusSL3Data sData = null;

        SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
        // The value goes through unchanged; decrement below has the same shape.
        if(svcMifarePlusSL3 != null)
            sData = svcMifarePlusSL3.increment(macOnResponse, blockNo, value);
        else
            sData = new SvcMifarePlusSL3Data();

        return sData;

    }

    @Override
    public SvcMifarePlusSL3Data mifarePlusSl3Decrement(boolean macOnResponse, int blockNo, int value) throws RemoteException
    {
        SvcMifarePlusSL3Data sData = null;

        SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
        if(svcMifarePlusSL3 != null)
            sData = svcMifarePlusSL3.decrement(macOnResponse, blockNo, value);
        else
            sData = new SvcMifarePlusSL3Data();

        return sData;

    }

    @Override
    public SvcMifarePlusSL3Data mifarePlusSl3Transfer(boolean macOnResponse, int blockNo) throws RemoteException
    {
        SvcMifarePlusSL3Data sData = null;

        SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
        // Transfer and restore take only the response MAC flag and block number.
        if(svcMifarePlusSL3 != null)
            sData = svcMifarePlusSL3.transfer(macOnResponse, blockNo);
        else
            sData = new SvcMifarePlusSL3Data();

        return sData;

    }

    @Override
    public SvcMifarePlusSL3Data mifarePlusSl3Restore(boolean macOnResponse, int blockNo) throws RemoteException
    {
        SvcMifarePlusSL3Data sData = null;

        SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
        if(svcMifarePlusSL3 != null)
            sData = svcMifarePlusSL3.restore(macOnResponse, blockNo);
        else
            sData = new SvcMifarePlusSL3Data();

        return sData;

    }

    @Override
    public SvcMifarePlusSL3Data mifarePlusSl3IncrementTransfer(boolean macOnResponse, int srcBlockNo, int destBlockNo, int value) throws RemoteException
    {
        SvcMifarePlusSL3Data sData = null;

        SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
        // Source and destination blocks differ here, unlike increment, which names one block.
        if(svcMifarePlusSL3 != null)
            sData = svcMifarePlusSL3.incrementTransfer(macOnResponse, srcBlockNo, destBlockNo, value);
        else
            sData = new SvcMifarePlusSL3Data();

        return sData;

    }

    @Override
    public SvcMifarePlusSL3Data mifarePlusSl3DecrementTransfer(boolean macOnResponse, int srcBlockNo, int destBlockNo, int value) throws RemoteException
    {
        SvcMifarePlusSL3Data sData = null;

        SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
        if(svcMifarePlusSL3 != null)
            sData = svcMifarePlusSL3.decrementTransfer(macOnResponse, srcBlockNo, destBlockNo, value);
        else
            sData = new SvcMifarePlusSL3Data();

        return sData;

    }

    @Override
    public boolean mifarePlusSl3IsEnabled() throws RemoteException
    {
        boolean retVal = false;

        SvcMifarePlusSL3 svcMifarePlusSL3 = svcSecureNfcManager.getPlusSl3Instance();
        // false when the manager has no Plus SL3 instance.
        if(svcMifarePlusSL3 != null)
            retVal = svcMifarePlusSL3.isEnabled();

        return retVal;

    }

    @Override
    public SvcPassThruApduData passThruEnable(int protocol) throws RemoteException
    {
        SvcPassThruApduData sData = null;

        // The pass-through processor comes from the same manager; a missing one yields a
        // default-constructed SvcPassThruApduData.
        SvcPassThruApduProcessor svcPassThruApduProcessor = svcSecureNfcManager.getPassThruApduProcessor();
        if(svcPassThruApduProcessor != null)
            sData = svcPassThruApduProcessor.enable(protocol);
        else
            sData = new SvcPassThruApduData();

        return sData;

    }

    @Override
    public SvcPassThruApduData passThruDisable() throws RemoteException
    {
        SvcPassThruApduData sData = null;

        SvcPassThruApduProcessor svcPassThruApduProcessor = svcSecureNfcManager.getPassThruApduProcessor();
        if(svcPassThruApduProcessor != null)
            sData = svcPassThruApduProcessor.disable();
        else
            sData = new SvcPassThruApduData();

        return sData;

    }

    @Override
    public SvcPassThruApduData passThruGetVersion(int protocol) throws RemoteException
    {
        SvcPassThruApduData sData = null;

        SvcPassThruApduProcessor svcPassThruApduProcessor = svcSecureNfcManager.getPassThruApduProcessor();
        // protocol goes through unchanged, as in passThruEnable.
        if(svcPassThruApduProcessor != null)
            sData = svcPassThruApduProcessor.getVersion(protocol);
        else
            sData = new SvcPassThruApduData();

        return sData;

    }

    @Override
    public SvcPassThruApduData passThruProcess(byte[] apduCmd, int maxRespLen, boolean userInputEnable) throws RemoteException
    {
        SvcPassThruApduData sData = null;

        SvcPassThruApduProcessor svcPassThruApduProcessor = svcSecureNfcManager.getPassThruApduProcessor();
        // The APDU bytes, maximum response length and user-input flag go to the processor
        // unchanged.
        if(svcPassThruApduProcessor != null)
            sData = svcPassThruApduProcessor.process(apduCmd, maxRespLen, userInputEnable);
        else
            sData = new SvcPassThruApduData();

        return sData;

    }
    /*************************************
     * Serial COMM related APIs
     *************************************/
    /**
     * Initialize SerialCommManager
     */

    @Override
    public int sciIntialize() throws RemoteException {
        // 0 stays when the port object is created. A SerialCommException supplies its own result
        // value, and an unsupported device gives FEATURE_NOT_SUPPORTED without touching
        // serialComm.
        int ret = 0;
        if(SvcSerialComm.isSupported(context)) {
            // Any earlier port object is released first, so calling this again replaces it. If
            // construction then fails, serialComm stays null.
            sciUnIntialize();
            try {
                serialComm = new SvcSerialComm(context);
            } catch (SerialCommException ex) {
                ret = ex.getResult().getValue();
            }
        }
        else
        {
            ret = SerialCommResults.FEATURE_NOT_SUPPORTED.getValue();
        }
        return ret;
    }

    @Override
    public int sciUnIntialize() throws RemoteException {
        int ret = 0;
        // Returns the release result, or 0 when there was nothing to release.
        if (serialComm != null) {
            ret = serialComm.release();
            serialComm = null;
        }
        return ret;
    }

    @Override
    public int sciEnable() throws RemoteException {
        // serialComm is dereferenced without a null check here and in the serial methods below, so
        // sciIntialize must have succeeded and sciUnIntialize must not have run since.
        return serialComm.enable();
    }

    @Override
    public int sciDisable() throws RemoteException {
        return serialComm.disable();
    }

    @Override
    public SvcSerialCommResponse sciWrite(byte[] writeData, int timeout) throws RemoteException {
        // The data and timeout go to the port unchanged, and its response object is returned as
        // is.
        return serialComm.write(writeData, timeout);
    }

    @Override
    public int sciIsEnabled() throws RemoteException {
        // The port reports its state as an int, which is passed back unchanged.
        return serialComm.isEnabled();
    }

    @Override
    public SvcSerialCommResponse sciRead(int readRetry) throws RemoteException {
        // readRetry goes to the port unchanged.
        return serialComm.read(readRetry);
    }
}
