/*
 * Runs as an Android service that registers a camera-control plug-in with an XML management
 * framework and then answers that framework's XML requests to block, unblock or report the front
 * and rear cameras. onCreate binds an add-on service that reads and changes camera block state,
 * loads the registration XML from assets, and copies the DSD asset to the path that XML names.
 * onStartCommand binds the framework service. Its connection callback fills the ETV and Alias
 * values into the registration request, sends it, unbinds and stops the started service. Requests
 * arriving through onBind pass a caller check and a DSD version check before processXMLRequest
 * parses set parameters, applies block changes through the add-on service and fills in query
 * answers.
 */
package com.symbol.mxmf.csp.cameramgr;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager;
import com.zalvidor.emdk.mxframework.IMxFrameworkService;
import com.zalvidor.emdk.mxframework.etvencodingapp.MotoSecurityManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class MxCameraCSPService extends Service {

    private static final String TAG = "MxCameraCSPService";
    private static final String MX_FRAMEWORK_PKG = "com.zalvidor.emdk.mxframework";
    private static final String MX_FRAMEWORK_SERVICE_CLS = "com.zalvidor.emdk.mxframework.MxFrameworkService";
    private static final String DSD_VERSION = "4.3";
    private static final String CAMERA_TLC = "CameraMgr";
    private static final String CSP_DSD = "CameraMgr.dsd";
    private static final String REGISTER_CSP = "RegisterCSP.xml";

    private static final String USE_FRONT_CAMERA = "UseFrontCamera";
    private static final String USE_REAR_CAMERA = "UseRearCamera";
    private static final String USE_ALL_CAMERAS = "UseAllCameras";

    /**
     * Values a set parameter may carry. ENABLE and DISABLE sit exactly one above the block states,
     * so subtracting 1 gives the block state (1 becomes 0, unblocked; 2 becomes 1, blocked), and
     * adding 1 maps a block state back.
     */
    private final static int CAMERA_DO_NOT_CHANGE = 0;
    private final static int CAMERA_ENABLE = 1;
    private final static int CAMERA_DISABLE = 2;

    /**
     * Block states as read from the add-on service. ABSENT is also the default kept when the
     * add-on service is not connected or its getter throws, and it is then treated as the camera
     * not being present.
     */
    private final static int BLOCK_STATUS_ABSENT = -1;
    private final static int BLOCK_STATUS_UNBLOCKED = 0;
    private final static int BLOCK_STATUS_BLOCKED = 1;

    /**
     * Registration XML read from assets in onCreate. The framework connection callback reads it,
     * so it must be loaded before onStartCommand binds.
     */
    private String mRegisterCSPString = null;
    /**
     * smPrivKey and smAlias are assigned in onCreate and are used only to fill the ETV and Alias
     * parameters of the registration request.
     */
    private static String smPrivKey;
    private static String smAlias;
    private IMxFrameworkService mMxFrameworkService;

    /**
     * Used for one-shot registration: each connection sends the request once, then unbinds and
     * stops the started service.
     */
    private ServiceConnection mAidlMxFrameworkServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mMxFrameworkService = IMxFrameworkService.Stub.asInterface(service);

            if (null != mMxFrameworkService) {
                if (StartCameraCSPService.DEBUG) Log.d(TAG, "onServiceConnected: Mx framework service is connected");
            }

            String returnValueFromFramework = null;
            // The ETV value is derived from smPrivKey, and both values are written into the CspMgr
            // characteristic before sending. Only RemoteException is caught, so a failed call
            // leaves the response null, which is only logged.
            try {
                XmlDoc xdRegisterCSPString = new XmlDoc(mRegisterCSPString);
                MotoSecurityManager sm = new MotoSecurityManager();
                String sETV = sm.getETV(smPrivKey);
                xdRegisterCSPString = XmlHelper.changeParmValue(xdRegisterCSPString, "CspMgr", "ETV", sETV);
                String sNewRegisterCSPString = XmlHelper.changeParmValue(xdRegisterCSPString, "CspMgr", "Alias", smAlias).toString();

                returnValueFromFramework = mMxFrameworkService.processXmlRequest(sNewRegisterCSPString, null);
            } catch (RemoteException e) {
                // do nothing
            }

            if (StartCameraCSPService.DEBUG) Log.d(TAG, "onServiceConnected: received Mx framework response: returnValueFromFramework=" + returnValueFromFramework);

            // Registration is done, so release the framework and stop
            unbindService(mAidlMxFrameworkServiceConnection);

            if (StartCameraCSPService.DEBUG) Log.d(TAG, "onServiceConnected: unbindService");

            // stopSelf ends only the started state. Under Android's service rules, the service
            // keeps running while the framework stays bound to mCameraCSPBinder.
            stopSelf();

            if (StartCameraCSPService.DEBUG) Log.d(TAG, "onServiceConnected: stopSelf");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mMxFrameworkService = null;

            if (StartCameraCSPService.DEBUG) Log.d(TAG, "onServiceDisconnected");
        }
    };

    /**
     * Binder returned from onBind. It implements the framework's own interface, so the framework
     * calls this plug-in the same way this service calls the framework.
     */
    private final IMxFrameworkService.Stub mCameraCSPBinder = new IMxFrameworkService.Stub() {

        @Override
        public String processXML(String request) {
            if (StartCameraCSPService.DEBUG) Log.i(TAG, "processXML: received Mx framework request: sRequest=" + request);
            // The extra map is only logged downstream, so an empty map behaves the same as any
            // other.
            return processXmlRequest(request, new HashMap<String, String>());
        }

        @Override
        public String processXmlRequest(String sRequest, Map mapExtra) {
            if (StartCameraCSPService.DEBUG) Log.i(TAG, "processXmlRequest: received Mx framework request: Request=" + sRequest);
            if (StartCameraCSPService.DEBUG) Log.d(TAG, "processXmlRequest: "+mapExtra);
            String sReturn;
            XmlDoc doc = new XmlDoc(sRequest);

            // The unauthorized reply is built from the request and returned without the DSD
            // version stamp that the other two paths add.
            if(!validateCaller()){
                sReturn = XmlHelper.createCharErrorDoc(doc, CAMERA_TLC, "Caller is Unauthorized").toString();
            }else {
                if(!validateDsd(doc)){
                    doc = XmlHelper.createCharErrorDoc(doc, CAMERA_TLC, "The DSD version is higher than current supported DSD " + DSD_VERSION);
                }else {
                    doc = processXMLRequest(new XmlDoc(sRequest));
                }
                // Both the DSD-version error and the processed result leave with the CameraMgr DSD
                // version set to DSD_VERSION.
                sReturn = XmlHelper.addOrChangeDSDVersion(doc, CAMERA_TLC, DSD_VERSION).toString();
                if (StartCameraCSPService.DEBUG) Log.i(TAG,"result from process xml ::" + sReturn);
            }
            return sReturn;
        }

    };

    private IMxAddonServiceManager mMxAddonMananger = null;
    /**
     * Kept bound for the whole service life and released in onDestroy. mMxAddonMananger stays null
     * until this connects, and processXMLRequest then reports both cameras as absent.
     */
    private ServiceConnection mMxAddonConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mMxAddonMananger = IMxAddonServiceManager.Stub.asInterface(service);
            Log.d(TAG, "INFO: mMxAddonService connected");

        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
            mMxAddonMananger = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        bindServices();
        // Set after bindServices but before any framework bind, because onStartCommand follows
        // onCreate and the callback that uses these values follows the bind.
        smPrivKey = "YOUR_PRIVATE_KEY";
        smAlias = "MxFrameworkDataWedge";
        mRegisterCSPString = getXml(REGISTER_CSP);

        // The DSD destination path comes from the DsdFile parameter of the first inner
        // characteristic under CspMgr in the registration XML.
        String[] innerCharStrRegCsp = XmlHelper.getXmlStringForInnerCharacteristics(new XmlDoc(mRegisterCSPString), "CspMgr");

        String sDsdFileNameWithPath = XmlHelper.getParmValue(new XmlDoc(innerCharStrRegCsp[0]), "DsdFile");

        // The DSD is copied on every create so the framework can read it at the path that
        // registration points it to.
        transferBytes(CSP_DSD, sDsdFileNameWithPath);

        if (StartCameraCSPService.DEBUG) Log.d(TAG, "onCreate = " + mRegisterCSPString);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (StartCameraCSPService.DEBUG) Log.d(TAG, "onStartCommand: flags=" + flags + " startId=" + startId + " intent=" + intent);

        // Each start binds again, so each start triggers one more registration through the
        // connection callback.
        bindAidlMxFrameworkService();

        // Don't restart until someone starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unbindServices();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mCameraCSPBinder;
    }

    /**
     * Lines are trimmed and joined with no separator, so indentation and line breaks disappear: "
     * <a>" followed by "  <b/>" becomes "<a><b/>". Any failure prints the stack trace and returns
     * null.
     */
    private String getXml(String fileName) {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(getAssets().open(fileName)))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while((line = br.readLine()) != null) {
                sb.append(line.trim());
            }
            br.close();
            if (StartCameraCSPService.DEBUG) Log.d(TAG, "getXml: >> sb.toString() = " + sb.toString());
            return sb.toString();
        } catch(Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception error) {
                return null;
            }
        }
        return null;
    }

    /**
     * Copies an asset to a file path in 1024-byte chunks, then runs chmod 644 on it. Exceptions
     * are swallowed, so a failure can leave a partial file or no file, and nothing is reported to
     * the caller.
     */
    public void transferBytes(String inputFileName, String sOutputfileName){
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            myInput = getAssets().open(inputFileName);

            //Open the output file as the output stream
            myOutput = new FileOutputStream(sOutputfileName);

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer))> 0){
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
            // Grant the DSD file read permission to other process, for mx framework to read
            Runtime.getRuntime().exec("chmod 644 " + sOutputfileName);
        } catch (Exception e) {
            // do nothing
        } finally {
            // The finally block closes whatever was opened when an exception cut the copy short.
            // On the normal path the streams are already closed here.
            closeQuietly(myOutput);
            closeQuietly(myInput);
        }
    }

    /**
     * Null is skipped and IOException on close is ignored, so cleanup never throws an IOException.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * The explicit component targets the framework service. BIND_AUTO_CREATE starts it if needed.
     * A false result is only logged, and registration then never happens for this start.
     */
    private void bindAidlMxFrameworkService() {
        Intent bindServiceIntent = new Intent();
        bindServiceIntent.setComponent(new ComponentName(MX_FRAMEWORK_PKG, MX_FRAMEWORK_SERVICE_CLS));
        boolean bBind = bindService(bindServiceIntent, mAidlMxFrameworkServiceConnection, Context.BIND_AUTO_CREATE);

        if (bBind) {
            if (StartCameraCSPService.DEBUG) Log.d(TAG, "bindAidlMxFrameworkService:  bindServiceIntent=" + bindServiceIntent);
        } else {
            if (StartCameraCSPService.DEBUG) Log.e(TAG, "bindAidlMxFrameworkService: bBind=" + bBind);
        }
    }

    private boolean validateDsd(XmlDoc xmlRequestDoc){
        // A request with no DSD version is accepted. Otherwise its version must not exceed
        // DSD_VERSION, compared number by number for each dot-separated part.
        String xmlDsdVersion = XmlHelper.getDSDVersion(xmlRequestDoc, CAMERA_TLC);
        return xmlDsdVersion == null ||
                compareVersions(xmlDsdVersion, DSD_VERSION) <= 0;
    }

    /**
     * Compares dot-separated parts as integers and pads a missing part with 0. "4.3" versus "4.10"
     * gives -1 because 3 < 10. "4.3.0" versus "4.3" gives 0. A non-numeric part makes
     * Integer.parseInt throw NumberFormatException, and this method does not catch it.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int na = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int nb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Binder.getCallingUid returns the uid of the process whose binder call is being handled. Its
     * package name must equal the framework package, ignoring case.
     */
    private boolean validateCaller(){
        int callingUid = Binder.getCallingUid();
        return  getPackageManager().getNameForUid(callingUid).equalsIgnoreCase(MX_FRAMEWORK_PKG);
    }

    /**
     * If bindService throws SecurityException, the method still returns true, because bResult
     * keeps its starting value.
     */
    private boolean bindServices() {
        boolean bResult = true;
        try {
            // Binds by action string within the add-on service's package (Android 5 and later refuse implicit service intents).
            bResult &= bindService(new Intent("com.zalvidor.emdk.proxyframework.IMxAddonServiceManager").setPackage("com.zalvidor.emdk.proxyframework"), mMxAddonConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException se) {
            // The application may lack the permission to bind to the add-on service.
            se.printStackTrace();
        }
        return bResult;
    }

    private void unbindServices() {
        if (mMxAddonConnection != null) {
            unbindService(mMxAddonConnection);
        }
    }


    /**
     * Runs in three phases: it parses the set parameters, applies block changes through the add-on
     * service, then fills in query answers. Each XmlHelper error or answer call returns a document
     * that replaces doc, so errors and answers accumulate in the reply.
     */
    private XmlDoc processXMLRequest(XmlDoc doc) {
        int index;

        String returnKeyNameArray[] = new String[1];
        String returnValueArray[] = new String[1];
        String returnerror[] = new String[1];

        boolean bBadCharacteristic = false;

        // Verify it is a request for the CameraMgr characteristic.
        String[] parse = XmlHelper.getCharacteristicTypes(doc);
        // Only the first characteristic type is checked. A mismatch replaces the whole reply with
        // a fresh query-error document built from null.
        if(!parse[0].equalsIgnoreCase(CAMERA_TLC)) {
            // Return an error.
            returnKeyNameArray[0] = "Reason";
            returnValueArray[0] = "Not Found";
            returnerror[0] = "Characteristic Types is not CameraMgr";

            doc = XmlHelper.genReturnXMLDoc(null, CAMERA_TLC, "Query Error", returnKeyNameArray, returnValueArray, returnerror);

        } else {
            // DO_NOT_CHANGE here means the parameter was not supplied or held an invalid value.
            int nEnableAllCameras = CAMERA_DO_NOT_CHANGE;
            int nEnableFrontCamera = CAMERA_DO_NOT_CHANGE;
            int nEnableRearCamera = CAMERA_DO_NOT_CHANGE;

            // Get characteristic type "CameraMgr" parameter Names
            String[] parmNames = XmlHelper.getNormalParmNamesByCharacteristic(doc, CAMERA_TLC);

            //load parameter names, values from arrays
            if(null != parmNames && parmNames.length > 0) {
                for(index=0; index<parmNames.length; index++) {
                    Log.i(TAG, "Found parm "+ parmNames[index]);

                    // Set parameter names are matched case-sensitively, while query names below
                    // are matched ignoring case.
                    if (parmNames[index].equals(USE_FRONT_CAMERA) || parmNames[index].equals(USE_REAR_CAMERA) || parmNames[index].equals(USE_ALL_CAMERAS)) {
                        String parmValue = XmlHelper.getParmValue(doc, CAMERA_TLC, parmNames[index]);
                        // A value that is missing or not a number leaves nValue at -1 and falls
                        // into the invalid-value branch.
                        int nValue = -1;
                        try {
                            nValue = Integer.parseInt(parmValue);
                        } catch (Exception e) {
                            Log.e(TAG, "Exception: "+e);
                        }

                        if( (CAMERA_DISABLE == nValue) || (CAMERA_ENABLE == nValue) ) {
                            // Record that the parameter should be set
                            if (parmNames[index].equals(USE_ALL_CAMERAS)) {
                                nEnableAllCameras = nValue;
                            } else if (parmNames[index].equals(USE_FRONT_CAMERA)) {
                                nEnableFrontCamera = nValue;
                            } else if (parmNames[index].equals(USE_REAR_CAMERA)) {
                                nEnableRearCamera = nValue;
                            }
                        } else {
                            Log.e(TAG, "Invalid value "+parmValue);
                            doc = XmlHelper.createParmErrorDoc(doc, CAMERA_TLC, parmNames[index], parmValue, "Invalid value");
                            // Only invalid values set bBadCharacteristic. An unsupported parameter
                            // name adds a parameter error but does not stop valid parameters from
                            // being applied.
                            bBadCharacteristic = true;
                        }
                    } else {
                        // Return an error
                        Log.e(TAG, "Unsupported parm");
                        doc = XmlHelper.createParmErrorDoc(doc, CAMERA_TLC, parmNames[index], null, "Unsupported parm");
                    }
                }
            }

            // The two getters are tried separately, so one camera can read as absent while the
            // other reads a real status.
            int nFrontCameraBlockStatus = BLOCK_STATUS_ABSENT;
            int nBackCameraBlockStatus = BLOCK_STATUS_ABSENT;
            if(mMxAddonMananger == null){
                Log.e(TAG, "Not connected to mMxAddonService");
            }else{
                try {
                    nFrontCameraBlockStatus = mMxAddonMananger.getFrontCameraStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    nBackCameraBlockStatus = mMxAddonMananger.getBackCameraStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Update the camera block status
            int nNewFrontCameraBlockStatus = nFrontCameraBlockStatus;
            // The new states start equal to the current ones, so a camera is only changed when a
            // supplied parameter overrides its state.
            int nNewBackCameraBlockStatus = nBackCameraBlockStatus;

            // A single invalid value cancels every change in this request and adds a
            // characteristic-level error.
            if(bBadCharacteristic) {
                doc = XmlHelper.createCharErrorDoc(doc, CAMERA_TLC, XmlDoc.ERR_UNSUPPORTED);
            } else {

                // Update the "AllCameras" status only if "AllCameras" was supplied
                if(nEnableAllCameras != CAMERA_DO_NOT_CHANGE) {
                    // UseAllCameras is applied first, and the per-camera parameters then override
                    // it. For example, UseAllCameras=2 with UseFrontCamera=1 gives front 0
                    // (unblocked) and rear 1 (blocked).
                    nNewFrontCameraBlockStatus = nEnableAllCameras-1; // Convert the "nEnableAllCameras" value to a block state
                    nNewBackCameraBlockStatus = nEnableAllCameras-1;  // Convert the "nEnableAllCameras" value to a block state
                }

                // Update the status only if the front camera was supplied
                if (nEnableFrontCamera != CAMERA_DO_NOT_CHANGE) {
                    nNewFrontCameraBlockStatus = nEnableFrontCamera-1; // Convert the "nEnableFrontCamera" value to a block state
                }

                // Update the status only if the rear camera was supplied
                if (nEnableRearCamera != CAMERA_DO_NOT_CHANGE) {
                    nNewBackCameraBlockStatus = nEnableRearCamera-1; // Convert the "nEnableRearCamera" value to a block state
                }

                // One or both of the cameras must be available
                if(BLOCK_STATUS_ABSENT == nFrontCameraBlockStatus && BLOCK_STATUS_ABSENT == nBackCameraBlockStatus){
                    // When both cameras are absent, this error is added and so are the front and
                    // rear errors below, giving three parameter errors even if no set parameter
                    // was sent.
                    doc = XmlHelper.createParmErrorDoc(doc, CAMERA_TLC, "UseAllCameras", null , "Unsupported parm");
                }

                // Is the front camera present
                if (BLOCK_STATUS_ABSENT == nFrontCameraBlockStatus) {
                    // Return an error
                    doc = XmlHelper.createParmErrorDoc(doc, CAMERA_TLC, "UseFrontCamera", null, "Unsupported parm");
                } else {
                    // Only update the front camera status if it is supported on the device
                    if (nNewFrontCameraBlockStatus != nFrontCameraBlockStatus) {
                        try {
                            // The add-on service is called only when the state changes. A
                            // non-absent status means the getter succeeded, so the manager was
                            // connected when the status was read.
                            mMxAddonMananger.blockFrontCamera(nNewFrontCameraBlockStatus == BLOCK_STATUS_BLOCKED);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Is the rear camera present
                if (BLOCK_STATUS_ABSENT == nBackCameraBlockStatus) {
                    // Return an error
                    doc = XmlHelper.createParmErrorDoc(doc, CAMERA_TLC, "UseRearCamera", null, "Unsupported parm");
                } else {
                    // Only update the back camera status if it is supported on the device
                    if (nNewBackCameraBlockStatus != nBackCameraBlockStatus) {
                        try {
                            // This mirrors the front-camera case: a thrown exception is printed
                            // and the reply does not record it.
                            mMxAddonMananger.blockBackCamera(nNewBackCameraBlockStatus == BLOCK_STATUS_BLOCKED);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Get characteristic of type "CameraMgr" parameter queries.
            String[] queryNames = XmlHelper.getParmQueryTypes(doc, CAMERA_TLC);

            //load parameter names, values from arrays
            if(null != queryNames && queryNames.length > 0) {
                // Queries are answered after any changes are applied, so they see the states just
                // set.
                for(index=0; index<queryNames.length; index++) {
                    Log.d(TAG, "parm-query " + queryNames[index]);

                    if(queryNames[index].equalsIgnoreCase("Version")) {
                        String parmValue = "Unknown";
                        try {
                            // The reported version is this app's versionName. It stays "Unknown"
                            // if the package lookup fails.
                            parmValue = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        doc = XmlHelper.convertParmQueriesDoc(doc, new String[] { queryNames[index] }, new String[] { parmValue });
                    } else if (queryNames[index].equalsIgnoreCase(USE_ALL_CAMERAS)) {
                        // When no camera is present, the query is answered 2 (disable) and an
                        // unsupported-parameter error is also attached.
                        if( (BLOCK_STATUS_ABSENT == nFrontCameraBlockStatus) && (BLOCK_STATUS_ABSENT == nBackCameraBlockStatus) )
                        {
                            // Return an error, both cameras are unsupported so return unsupported
                            doc = XmlHelper.convertParmQueriesDoc(doc, new String[] { queryNames[index] }, new String[] { Integer.toString(CAMERA_DISABLE) });
                            doc = XmlHelper.createParmErrorDoc(doc, CAMERA_TLC, queryNames[index], null, "Unsupported parm");
                        } else if (!bBadCharacteristic && nEnableAllCameras != CAMERA_DO_NOT_CHANGE) {
                            doc = XmlHelper.convertParmQueriesDoc(doc, new String[] { queryNames[index] }, new String[] { Integer.toString(nEnableAllCameras) });
                        } else {
                            // Aggregates the intended states. Both unblocked gives 1. Both blocked
                            // gives 2. One blocked and one unblocked gives 0. An absent camera
                            // affects neither flag, so front unblocked with rear absent gives 1.
                            boolean bAllEnabled = true;
                            boolean bAllDisabled = true;

                            if (nNewFrontCameraBlockStatus == BLOCK_STATUS_UNBLOCKED) {
                                bAllDisabled = false;
                            } else if (BLOCK_STATUS_BLOCKED == nNewFrontCameraBlockStatus) {
                                bAllEnabled = false;
                            }

                            if (nNewBackCameraBlockStatus == BLOCK_STATUS_UNBLOCKED) {
                                bAllDisabled = false;
                            } else if (BLOCK_STATUS_BLOCKED == nNewBackCameraBlockStatus) {
                                bAllEnabled = false;
                            }

                            int nStatus = CAMERA_DO_NOT_CHANGE;
                            if (bAllEnabled) {
                                nStatus = CAMERA_ENABLE;
                            } else if (bAllDisabled) {
                                nStatus = CAMERA_DISABLE;
                            }
                            doc = XmlHelper.convertParmQueriesDoc(doc, new String[] { queryNames[index] }, new String[] { Integer.toString(nStatus) });

                        }
                    } else if (queryNames[index].equalsIgnoreCase(USE_FRONT_CAMERA)) {
                        if (BLOCK_STATUS_ABSENT == nFrontCameraBlockStatus) {
                            // Return an error
                            doc = XmlHelper.convertParmQueriesDoc(doc, new String[] { queryNames[index] }, new String[] { Integer.toString(CAMERA_DISABLE) });
                            doc = XmlHelper.createParmErrorDoc(doc, CAMERA_TLC, queryNames[index], null, "Unsupported parm");
                        } else if (!bBadCharacteristic && nEnableFrontCamera != CAMERA_DO_NOT_CHANGE) {
                            doc = XmlHelper.convertParmQueriesDoc(doc, new String[] { queryNames[index] }, new String[] { Integer.toString(nEnableFrontCamera) });
                        } else {
                            // Block state + 1 converts back to a parameter value: unblocked 0
                            // becomes 1, blocked 1 becomes 2. This reflects the intended state,
                            // even if the block call threw.
                            doc = XmlHelper.convertParmQueriesDoc(doc, new String[] { queryNames[index] }, new String[] { Integer.toString(nNewFrontCameraBlockStatus+1) });
                        }
                    } else if (queryNames[index].equalsIgnoreCase(USE_REAR_CAMERA)) {
                        if (BLOCK_STATUS_ABSENT == nBackCameraBlockStatus) {
                            // Return an error
                            doc = XmlHelper.convertParmQueriesDoc(doc, new String[] { queryNames[index] }, new String[] { Integer.toString(CAMERA_DISABLE) });
                            doc = XmlHelper.createParmErrorDoc(doc, CAMERA_TLC, queryNames[index], null, "Unsupported parm");
                        } else if (!bBadCharacteristic && nEnableRearCamera != CAMERA_DO_NOT_CHANGE) {
                            doc = XmlHelper.convertParmQueriesDoc(doc, new String[] { queryNames[index] }, new String[] { Integer.toString(nEnableRearCamera) });
                        } else {
                            doc = XmlHelper.convertParmQueriesDoc(doc, new String[] { queryNames[index] }, new String[] { Integer.toString(nNewBackCameraBlockStatus+1) });
                        }
                    } else {
                        // Any other query name is answered "unsupported" and also gets a parameter
                        // error.
                        doc = XmlHelper.convertParmQueriesDoc(doc, new String[] { queryNames[index] }, new String[]{"unsupported"});
                        doc = XmlHelper.createParmErrorDoc(doc, CAMERA_TLC, queryNames[index], null, "Unsupported parm");
                    }
                }
            }
        }

        // Returns the accumulated document, or the query-error document built when the
        // characteristic type did not match.
        return doc;
    }
}
