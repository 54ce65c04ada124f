/*
 * Registers an EncryptMgr handler with the Mx framework, then answers EncryptMgr XML requests
 * about encrypted file systems and installed keys. onCreate reads the registration XML from the
 * assets and copies the DSD asset to the path that XML names. Each start command binds to the
 * framework, and the connection callback sends the registration with a fresh ETV parm, unbinds and
 * stops. Bound clients go through processXmlRequest, which starts secure storage, then processXML,
 * which checks version and caller before calling getCharacteristicTypesAll or the recursive
 * processXMLRequest. The recursion shares the static result and paramNames fields and resultStr.
 */
package com.symbol.mxmf.csp.encryptmgr;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zalvidor.emdk.multiuser.IMultiUserManager;
import com.zalvidor.emdk.mxframework.IMxFrameworkService;
import com.zalvidor.emdk.mxframework.etvencodingapp.MotoSecurityManager;
import com.symbol.mxmf.csp.batch.Characteristic;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * An Mx CSP service handling the EncryptMgr characteristic (encrypted file
 * systems and keys).
 */
public class MxEncryptMgrCSPService extends Service {
        private static final String TAG = "MxEncryptMgrCSPService";
        /**
         * Gates the verbose logging only. The error logs in transferBytes, onServiceConnected and
         * bindServices, and the info log in waitForServiceConnection, are written whatever this
         * flag holds.
         */
        public static Boolean DEBUG = false;
        public static int KK_API_LEVEL = 19;

        /**
         * Status shared by every level of the processXMLRequest recursion. Each call resets it to
         * SUCCESS on entry. The Details and Delete branches set it to ERROR, and a parent branch
         * reads it right after each nested call returns. Because it is static, all instances of
         * this service share one copy.
         */
        private static int result = 0;
        /**
         * Read only by the polling loop in waitForServiceConnection, which keeps sleeping while
         * this reference is non-null.
         */
        private static IMultiUserManager mMultiUserManager = null;
        /**
         * Assigned in onCreate and read in onServiceConnected, where it is passed to
         * MotoSecurityManager.getETV to build the ETV parm of the registration request.
         */
        private static String smPrivKey;
        
        /**
         * Characteristic type names. processXMLRequest and getCharacteristicTypesAll compare them
         * case-insensitively with the types found in a request, so "encryptmgr" selects the same
         * branch as "EncryptMgr". The delete branch matches the string held by DELETE_EFS_TLC.
         */
        public static final String ENCRYPT_MANAGER_TLC = "EncryptMgr";
        public static final String CREATE_EFS_TLC = "CreateEFS";
        public static final String CREATE_EFS_DETAILS_TLC = "CreateEFSDetails";
        public static final String DELETE_EFS_TLC = "DeleteEFSDetails";
        public static final String INSTALL_KEY_TLC = "InstallKey";
        public static final String INSTALL_KEY_DETAILS_TLC = "InstallKeyDetails";
        /**
         * Package and class of the framework service that bindAidlMxFrameworkService binds to with
         * an explicit component, so no intent resolution is involved.
         */
        private static final String MX_FRAMEWORK_PKG = "com.zalvidor.emdk.mxframework";
        private static final String MX_FRAMEWORK_SERVICE_CLS = "com.zalvidor.emdk.mxframework.MxFrameworkService";

        /**
         * Asset names. The registration XML is read into mRegisterCSPString in onCreate. The DSD
         * asset is copied out to the file system path that the registration XML gives in its
         * DsdFile parm.
         */
        private static final String REGISTER_CSP = "EncryptMgrRegistration.xml";
        private static final String CSP_DSD = "EncryptMgr.dsd";

        /**
         * Set from the binder in onServiceConnected and cleared in onServiceDisconnected. It is
         * used only for the single registration request sent from onServiceConnected.
         */
        private IMxFrameworkService mMxFrameworkService;
        /**
         * Registration XML as produced by getXml: trimmed lines joined with no separators. It
         * stays null if reading the asset failed.
         */
        private String mRegisterCSPString = null;

        /**
         * Handler objects for each characteristic level. The branches of processXMLRequest build a
         * new instance for each request they handle, and getCharacteristicTypesAll also rebuilds
         * the two Details handlers, so no handler state carries from one request to the next
         * through these fields.
         */
        private EncryptMgrCharacteristic mEncryptMgrCharacteristic;
        private CreateEFSCharacteristic mCreateEFSCharacteristic;
        private InstallKeyCharacteristic mInstallKeyCharacteristic;
        private InstallKeyDetailsCharacteristic mInstallKeyDetailsCharacteristic;
        private CreateEFSDetailsCharacteristic mCreateEFSDetailsCharacteristic;
        private DeleteEFSCharacteristic mDeleteEFSCharacteristic;
        
        /**
         * Normal parm names of the EncryptMgr characteristic. processXML fills it before calling
         * processXMLRequest, and the EncryptMgr branch refills it from the document it is given.
         * Both its passes loop over it, and it is static, so a nested EncryptMgr call would
         * replace the array the outer call reads.
         */
        private static String[] paramNames = null;
         
         /**
          * One secure storage manager shared by every handler built in this class. bindServices
          * starts it before each request, and the handlers receive this same instance through
          * their constructors.
          */
         private final SecureStorageManager mSecureStorage = new SecureStorageManager();

        /**
         * String describing the result of processing the MX request.
         */
        private String resultStr = "";

        /*
         * (non-Javadoc)
         * @see android.app.Service#onCreate()
         */
        @Override
        public void onCreate() {
                super.onCreate();

                // Set before any connection to the framework exists, because onServiceConnected
                // passes it to getETV when it builds the registration request.
                smPrivKey = new String("PRIVATE_KEY_PLACEHOLDER");

                // Load the register CSP
                mRegisterCSPString = getXml(REGISTER_CSP);
                // Parses the registration XML and takes element 0 of the CspMgr inner
                // characteristics, so the registration asset must contain a child characteristic
                // under CspMgr. That child's DsdFile parm gives the full output path for the DSD
                // copy.
                XmlDoc xdRegCSP = new XmlDoc(mRegisterCSPString);
                String[] innerCharStrRegCsp = XmlHelper.getXmlStringForInnerCharacteristics(xdRegCSP, "CspMgr");
                XmlDoc xdCspMgr = new XmlDoc(innerCharStrRegCsp[0]);
                String sDsdFileNameWithPath = XmlHelper.getParmValue(xdCspMgr, "DsdFile");
                // Copies the DSD asset out of the package to that path so it exists on the file
                // system before registration. Failures are only logged inside transferBytes, so
                // onCreate finishes either way.
                transferBytes(CSP_DSD,
                                sDsdFileNameWithPath);

                if (DEBUG) {
                        Log.d(TAG, "onCreate = " + mRegisterCSPString);
                }
        }

        /**
         * Each start command triggers one bind, and the registration happens in the connection
         * callback. START_NOT_STICKY means the system does not recreate the service with a null
         * intent if it is killed after returning from here.
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
                if (DEBUG) {
                        Log.d(TAG, "onStartCommand: flags=" + flags + " startId=" + startId + " intent="
                                        + intent);
                }
                bindAidlMxFrameworkService();
                return START_NOT_STICKY;
        }

        @Override
        public void onDestroy() {
                super.onDestroy();
        }
        /**
         * Clients that bind receive the AIDL stub below, which implements the same
         * IMxFrameworkService interface as the framework itself, so requests arrive through
         * processXmlRequest or processXML.
         */
        @Override
        public IBinder onBind(Intent intent) {
                return mEncryptMngrCSPBinder;
        }

        /**
         * Opens an asset, reads it line by line, trims each line and appends it with no separator,
         * so indentation and line breaks disappear. For example "<a>\n  <b/>\n</a>" becomes
         * "<a><b/></a>". Whitespace inside text content that sits at a line edge is lost too. Any
         * exception is printed and null is returned.
         */
        private String getXml(String fileName) {
                try {
                        BufferedReader br = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));
                        StringBuilder sb = new StringBuilder();
                        String line = null;

                        while ((line = br.readLine()) != null) {
                                // readLine has already dropped the line terminator, and trim
                                // removes the leading and trailing blanks, so adjacent tags end up
                                // directly next to each other.
                                sb.append(line.trim());
                        }
                        br.close();

                        if (DEBUG) {
                                Log.d(TAG, "getXml: >> sb.toString() = " + sb.toString());
                        }
                        return sb.toString();
                } catch (Exception e) {
                        e.printStackTrace();
                }
                return null;
        }

        /**
         * Copies an asset byte for byte to an absolute output path, replacing any existing file,
         * and then sets the copy's mode through a shell command.
         */
        public void transferBytes(String inputFileName, String sOutputfileName) {

                // Any failure here is caught and logged, including a missing asset or an
                // unwritable path. The method returns nothing the caller can check.
                InputStream myInput = null;
                OutputStream myOutput = null;
                try {

                        myInput = this.getAssets().open(inputFileName);

                        String outFileName = sOutputfileName;
                        myOutput = new FileOutputStream(outFileName);
                        // Copies in 1024-byte chunks. read returns -1 at the end of the asset,
                        // which ends the loop. A read of 0 bytes would end it as well.
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = myInput.read(buffer)) > 0) {
                                myOutput.write(buffer, 0, length);
                        }

                        // Close the streams
                        myOutput.flush();
                        // These explicit closes run only on success. The finally block closes both
                        // streams again, which covers the paths where an exception skipped these
                        // lines and is harmless for streams that are already closed.
                        myOutput.close();
                        myInput.close();
                        // The command makes the file readable by all users and writable by its
                        // owner (mode 644). The spawned process is not waited for, so the method
                        // can return before the mode has changed.
                        Runtime.getRuntime().exec("chmod 644 " + sOutputfileName);

                } catch (Exception e) {
                        Log.e(TAG, "transferBytes: copy of " + inputFileName + " failed", e);
                } finally {
                        closeQuietly(myOutput);
                        closeQuietly(myInput);
                }

        }

        /**
         * Closes a stream if one was opened. A null argument is skipped and an IOException from
         * close is discarded, so cleanup in finally blocks cannot throw.
         */
        private static void closeQuietly(Closeable c) {
                if (c != null) {
                        try {
                                c.close();
                        } catch (IOException e) {
                        }
                }
        }

        /**
         * Binds to the framework service by explicit component. BIND_AUTO_CREATE starts that
         * service if it is not already running. The bind result is only logged when DEBUG is on,
         * and stopSelf is reached only from onServiceConnected, so if binding fails this service
         * stays started.
         */
        private void bindAidlMxFrameworkService() {
                /* Bind to the remote MxFramework Service. */
                Intent bindServiceIntent = new Intent();
                bindServiceIntent.setComponent(new ComponentName(MX_FRAMEWORK_PKG, MX_FRAMEWORK_SERVICE_CLS));
                boolean bBind = bindService(bindServiceIntent, mAidlMxFrameworkServiceConnection,
                                Context.BIND_AUTO_CREATE);

                if (bBind) {
                        if (DEBUG) {
                                Log.d(TAG, "bindAidlMxFrameworkService:  bindServiceIntent=" + bindServiceIntent);
                        }
                } else {
                        if (DEBUG) {
                                Log.e(TAG, "bindAidlMxFrameworkService: bBind=" + bBind);
                        }
                }
        }

        /**
         * Drives the one-shot registration. When the framework connects, the callback sends the
         * registration XML, then unbinds and stops this service. Every start command repeats the
         * cycle with a new bind.
         */
        private ServiceConnection mAidlMxFrameworkServiceConnection = new ServiceConnection() {

                public void onServiceConnected(ComponentName componentName, IBinder iService) {
                        // asInterface wraps the raw binder in the AIDL proxy, or returns the local
                        // object when the binder lives in the same process.
                        mMxFrameworkService = IMxFrameworkService.Stub.asInterface(iService);

                        if (mMxFrameworkService != null && DEBUG)
                                Log.d(TAG, "onServiceConnected: Mx framework service is connected");

                        /* Register CSP */
                        String returnValueFromFramework = null;
                        try {
                                // Parses the stored registration XML again for each connection and
                                // replaces the ETV parm of the CspMgr characteristic with a value
                                // computed from smPrivKey. The edited document is then sent with a
                                // null extras map.
                                XmlDoc xdRegisterCSPString = new XmlDoc(mRegisterCSPString);
                                MotoSecurityManager msm = new MotoSecurityManager();
                                String ETV = msm.getETV(smPrivKey);
                                XmlDoc xdETV = XmlHelper.changeParmValue(xdRegisterCSPString, "CspMgr", "ETV", ETV);
                                String sNewRegisterCSPString = xdETV.toString();
                                returnValueFromFramework = mMxFrameworkService.processXmlRequest(
                                                sNewRegisterCSPString, null);
                        } catch (RemoteException e) {
                                // Only RemoteException is caught, and returnValueFromFramework
                                // then stays null. The framework's response is only logged and is
                                // not checked here.
                                Log.e(TAG, "onServiceConnected: processXmlRequest failed", e);
                        }

                        if (DEBUG) {
                                Log.d(TAG, "onServiceConnected: received Mx framework response: returnValueFromFramework="
                                                + returnValueFromFramework);
                        }

                        /* Unbind from the Service */
                        unbindService(mAidlMxFrameworkServiceConnection);
                        // Unbinding comes first, then stopSelf ends the started state. Clients
                        // bound to mEncryptMngrCSPBinder still keep the service alive under the
                        // normal Android binding rules.
                        if (DEBUG) {
                                Log.d(TAG, "onServiceConnected: unbindService");
                        }
                        // stopSelf
                        MxEncryptMgrCSPService.this.stopSelf();
                        if (DEBUG) {
                                Log.d(TAG, "onServiceConnected: stopSelf");
                        }
                }

                // Called when the framework process goes away while bound. Clearing the reference
                // drops the dead proxy. onServiceConnected assigns a new one before it sends
                // anything.
                public void onServiceDisconnected(ComponentName componentName) {
                        mMxFrameworkService = null;
                        if (DEBUG) {
                                Log.d(TAG, "onServiceDisconnected");
                        }
                }
        };

        /**
         * Implementation of the AIDL interface of this MX service.
         */
        private final IMxFrameworkService.Stub mEncryptMngrCSPBinder = new IMxFrameworkService.Stub() {

                /*
                 * (non-Javadoc)
                 * @see
                 * com.zalvidor.emdk.mxframework.IMxFrameworkService
                 * #processXML(java.lang.String)
                 */
                public synchronized String processXML(String request) {
                        // Entry point for one request. The method is synchronized on the stub, so
                        // calls through processXML or processXmlRequest run one at a time and do
                        // not interleave on the shared static fields and resultStr. It validates
                        // first, then picks the query path or the set path.
                        if (DEBUG) {
                                Log.i(TAG, "processXML: received Mx framework request: sRequest=" + request);
                        }

                        // Parsed once here. The error documents below are built from this tree, so
                        // they carry the request's own structure around the error text.
                        XmlDoc doc = new XmlDoc(request);

                        // The DSD version is checked before the caller. A request with too high a
                        // version is rejected even from an accepted caller, and an unsupported
                        // caller with a valid version gets the "Caller is Unauthorized" error.
                        if (validateDsd(request) == false) {
                                return XmlHelper.createCharErrorDoc(doc, ENCRYPT_MANAGER_TLC,
                                                "The DSD version is higher than current supported DSD 4.3").toString();
                        } else if (validateCaller() == false) {
                                return XmlHelper.createCharErrorDoc(doc, ENCRYPT_MANAGER_TLC,
                                                "Caller is Unauthorized").toString();
                        }
                        String[] characteristicQueryTypes = null;
                        if (DEBUG) {
                                Log.i(TAG, "char - query2 ==" + characteristicQueryTypes);
                        }
                        // Reads the inner characteristic queries under EncryptMgr. These are the
                        // requests that ask for the current state of whole characteristics, not
                        // for single parms.
                        characteristicQueryTypes = XmlHelper.getInnerCharQueries(doc, ENCRYPT_MANAGER_TLC);

                        if (DEBUG && (characteristicQueryTypes != null)) {
                                Log.i(TAG, "char - query ==" + characteristicQueryTypes.toString());
                        }
                        // checks whether
                        // all manager
                        // queries
                        if ((characteristicQueryTypes != null) && (characteristicQueryTypes.length > 0)) {
                                return getCharacteristicTypesAll(doc);
                        } else {
                                // Only element 0 of the characteristic types is passed on. Any
                                // further top-level characteristic in the request is not
                                // processed, and processXMLRequest's branches decide what that
                                // first type means.
                                String[] characteristicType = XmlHelper.getCharacteristicTypes(doc);
                                // Fills the static paramNames before the recursion starts. The
                                // EncryptMgr branch recomputes the same list from the document it
                                // receives.
                                paramNames = XmlHelper
                                                .getNormalParmNamesByCharacteristic(doc, ENCRYPT_MANAGER_TLC);
                                String sReturn = processXMLRequest(characteristicType[0], doc, request);
                                // Whatever string processXMLRequest returns (a merged document, an
                                // error document or the echoed request) is parsed again and
                                // stamped with DSD version 4.3 under EncryptMgr before it goes
                                // back to the caller.
                                XmlDoc xd = new XmlDoc(sReturn);
                                String s = XmlHelper.addOrChangeDSDVersion(xd, ENCRYPT_MANAGER_TLC, "4.3")
                                                .toString();
                                if (DEBUG) {
                                        Log.d(TAG, "Result from EncryptMgrCSP " + s);
                                }
                                return s;
                        }
                }

                /*
                 * (non-Javadoc)
                 * @see
                 * com.zalvidor.emdk.mxframework.IMxFrameworkService
                 * #processXmlRequest(java.lang.String, java.util.Map)
                 */
                public String processXmlRequest(String sRequest, Map mapExtra) {
                        // The extras map is only logged. Secure storage is started and its
                        // readiness awaited before processXML runs, so every handler built during
                        // processing finds the service up. The boolean from bindServices is not
                        // checked, so processing goes ahead even if the start failed.
                        if (DEBUG) {
                                Log.d(TAG, "processXmlRequest: " + mapExtra);
                        }

                        bindServices();

                        return processXML(sRequest);
                }
        };

        /**
         * Process the characteristic
         */
        private String getCharacteristicTypesAll(XmlDoc doc) {
                // Builds a full state response by string concatenation: document open, one
                // EncryptMgr block per result, document close. InstallKey yields one block per
                // stored key with InstallKeyAction 1, or a single empty InstallKeyDetails block
                // with action 0 when there are no keys. CreateEFS works the same way over the
                // internal and then the sdcard lists. Any other name adds nothing.
                XmlDoc dresult = null;
                if (DEBUG) {
                        Log.d(TAG, "inside getCharacteristicTypes " + "");
                }
                // Opens the response document. Each block appended below closes its own EncryptMgr
                // characteristic, so the blocks sit side by side under the document root.
                String content = XmlDoc.formDocOpen();
                String[] innerCharQueryType = XmlHelper.getInnerCharQueries(doc, ENCRYPT_MANAGER_TLC);
                if (DEBUG) {
                        Log.d(TAG, "getCharacteristicTypes innerCharQueryType " + "" + innerCharQueryType.length);
                }

                if (innerCharQueryType == null || innerCharQueryType.length == 0)
                        ;
                else {
                        for (String charName : innerCharQueryType) {
                                if (DEBUG) {
                                        Log.d(TAG, "getCharacteristicTypes charName " + "" + charName);
                                }

                                // Null and empty names are skipped. Each name is matched
                                // case-insensitively, and a name asked for twice produces its
                                // blocks twice.
                                if (charName == null || charName.isEmpty())
                                        continue;
                                else if (charName.equalsIgnoreCase(INSTALL_KEY_TLC)) {
                                        if (DEBUG) {
                                                Log.d(TAG, "getCharacteristicTypes charName " + "" + "INSTALL_KEY");
                                        }
                                        // A fresh Details handler is built for each query, sharing
                                        // mSecureStorage. It renders one stored key Bundle into
                                        // its InstallKeyDetails characteristic XML.
                                        mInstallKeyDetailsCharacteristic = new InstallKeyDetailsCharacteristic(
                                                        this, mSecureStorage);
                                        List<Bundle> keyList = mSecureStorage.getKeyList();
                                        String retCharQuery = null;
                                        // With no stored keys the response still carries an
                                        // InstallKey block. Action 0 and an empty
                                        // InstallKeyDetails characteristic tell the reader that
                                        // nothing is installed, in place of omitting the
                                        // characteristic.
                                        if (keyList.size() == 0) {
                                                content += XmlDoc.formCharOpen(ENCRYPT_MANAGER_TLC);
                                                content += XmlDoc.formCharOpen(INSTALL_KEY_TLC);
                                                content += XmlDoc.formParm("InstallKeyAction", "0");
                                                retCharQuery = XmlDoc.formCharOpen(INSTALL_KEY_DETAILS_TLC);
                                                content += retCharQuery + XmlDoc.formCharClose();
                                                content += XmlDoc.formCharClose();
                                                content += XmlDoc.formCharClose();
                                        } else {
                                                // One complete EncryptMgr/InstallKey pair per key.
                                                // For example, three stored keys produce three
                                                // sibling EncryptMgr blocks, each with action 1 and
                                                // that key's details.
                                                for (int index = 0; index < keyList.size(); index++) {
                                                        content += XmlDoc.formCharOpen(ENCRYPT_MANAGER_TLC);
                                                        content += XmlDoc.formCharOpen(INSTALL_KEY_TLC);
                                                        content += XmlDoc.formParm("InstallKeyAction", "1");
                                                        content += mInstallKeyDetailsCharacteristic
                                                                        .getCharacteristic(keyList.get(index));
                                                        content += XmlDoc.formCharClose();
                                                        content += XmlDoc.formCharClose();
                                                }
                                        }
                                } else if (charName.equalsIgnoreCase(CREATE_EFS_TLC)) {
                                        if (DEBUG) {
                                                Log.d(TAG, "getCharacteristicTypes charName CREATE_EFS_TLC");
                                        }
                                        mCreateEFSDetailsCharacteristic = new CreateEFSDetailsCharacteristic(
                                                        this, mSecureStorage);
                                        // The two storage locations are fetched separately. Both
                                        // lists must be empty for the action 0 block; otherwise
                                        // internal entries are emitted first, then sdcard entries.
                                        List<Bundle> listInternal = mSecureStorage.getEfsList("internal");
                                        List<Bundle> listSD = mSecureStorage.getEfsList("sdcard");
                                        int index = 0;
                                        String retCharQuery = null;
                                        // Empty case, as for keys: one block with CreateEFSAction
                                        // 0 and an empty CreateEFSDetails characteristic.
                                        if ((listInternal.size() == 0) && (listSD.size() == 0)) {
                                                content += XmlDoc.formCharOpen(ENCRYPT_MANAGER_TLC);
                                                content += XmlDoc.formCharOpen(CREATE_EFS_TLC);
                                                content += XmlDoc.formParm("CreateEFSAction", "0");
                                                retCharQuery = XmlDoc.formCharOpen(CREATE_EFS_DETAILS_TLC);
                                                content += retCharQuery + XmlDoc.formCharClose();
                                                content += XmlDoc.formCharClose();
                                                content += XmlDoc.formCharClose();
                                        } else {
                                                if (DEBUG) {
                                                        Log.d(TAG,
                                                                        "getCharacteristicTypes charName CREATE_EFS_TLC came inside");
                                                }
                                                // Example: two internal file systems and one on the
                                                // sdcard give three EncryptMgr blocks, the two
                                                // internal ones first, each with action 1 and
                                                // details from getCharacteristic.
                                                for (index = 0; index < listInternal.size(); index++) {
                                                        if (DEBUG) {
                                                                Log.d(TAG,
                                                                                "getCharacteristicTypes charName CREATE_EFS_TLC11");
                                                        }
                                                        content += XmlDoc.formCharOpen(ENCRYPT_MANAGER_TLC);
                                                        content += XmlDoc.formCharOpen(CREATE_EFS_TLC);
                                                        if (DEBUG) {
                                                                Log.d(TAG,
                                                                                "getCharacteristicTypes charName CREATE_EFS_TLC22");
                                                        }
                                                        content += XmlDoc.formParm("CreateEFSAction", "1");
                                                        if (DEBUG) {
                                                                Log.d(TAG,
                                                                                "getCharacteristicTypes charName CREATE_EFS_TLC33");
                                                        }
                                                        content += mCreateEFSDetailsCharacteristic
                                                                        .getCharacteristic(listInternal
                                                                                        .get(index));
                                                        if (DEBUG) {
                                                                Log.d(TAG,
                                                                                "getCharacteristicTypes charName CREATE_EFS_TLC44");
                                                        }
                                                        content += XmlDoc.formCharClose();
                                                        content += XmlDoc.formCharClose();
                                                        if (DEBUG) {
                                                                Log.d(TAG,
                                                                                "getCharacteristicTypes charName CREATE_EFS_TLC55"
                                                                                                + content);
                                                        }
                                                        if (DEBUG) {
                                                                Log.d(TAG,
                                                                                "getCharacteristicTypes charName CREATE_EFS_TLC66::"
                                                                                                + content);
                                                        }
                                                }
                                                for (index = 0; index < listSD.size(); index++) {
                                                        content += XmlDoc.formCharOpen(ENCRYPT_MANAGER_TLC);
                                                        content += XmlDoc.formCharOpen(CREATE_EFS_TLC);
                                                        content += XmlDoc.formParm("CreateEFSAction", "1");
                                                        content += mCreateEFSDetailsCharacteristic
                                                                        .getCharacteristic(listSD.get(index));
                                                        content += XmlDoc.formCharClose();
                                                        content += XmlDoc.formCharClose();
                                                }
                                        }
                                }
                        }
                }
                // Closes the document opened at the start. When no names matched, the response is
                // an empty document.
                content += XmlDoc.formDocClose();

                // Stamps DSD version 4.3 on the EncryptMgr characteristic. If
                // addOrChangeDSDVersion returns null, the unstamped concatenated text is returned
                // as it is.
                dresult = XmlHelper.addOrChangeDSDVersion(new XmlDoc(content), ENCRYPT_MANAGER_TLC, "4.3");
                if (null != dresult) {
                        if (DEBUG) {
                                Log.i(TAG, "final query dresult" + dresult.toString());
                        }
                        content = dresult.toString();
                }
                return content;
        }

        /**
         * Accepts a request whose EncryptMgr DSD version is missing or not above 4.3, comparing
         * the two as float values. For example "4.2" and "4.3" pass, while "4.4" and "5.0" fail
         * and lead to the version error in processXML.
         */
        private boolean validateDsd(String xmlRequest) {
                /*
                 * Check for the DSD version, if the Dsd version is higher than
                 * our supported DSD then dont process the request rather error
                 */
                XmlDoc xmlRequestDoc = new XmlDoc(xmlRequest);
                String xmlDsdVersion = XmlHelper.getDSDVersion(xmlRequestDoc, ENCRYPT_MANAGER_TLC);
                if (null == xmlDsdVersion || Float.valueOf(xmlDsdVersion) <= Float.valueOf("4.3"))
                        return true;
                return false;
        }

        /**
         * Accepts the call only when the package manager's name for the Binder calling uid equals
         * the framework package name, ignoring case. Binder.getCallingUid gives the uid of the
         * process that sent the current transaction.
         */
        private boolean validateCaller() {
                /* Check the calling package name, if it is from Mx framework only pass */
                int callingUid = Binder.getCallingUid();
                return MxEncryptMgrCSPService.this.getPackageManager().getNameForUid(callingUid)
                                .equalsIgnoreCase("com.zalvidor.emdk.mxframework");
        }


        /**
         * Handles one characteristic and returns its result XML, recursing into inner
         * characteristics. strQuery picks the branch. doc is the parsed characteristic and request
         * its text. resultStr and the static result carry the outcome, and the caller one level up
         * reads the static result after each nested call.
         */
        private String processXMLRequest(String strQuery, XmlDoc doc, String request) {
                XmlDoc return_doc = null;
                String[] innerCharTypes = null;
                String[] innerCharXmls = null;
                String[] queryResultsList = null;
                if (DEBUG) {
                        Log.i(TAG, "request ::" + request);
                }
                // resultStr starts as the request text, so a branch that neither fails nor builds
                // an answer returns its input unchanged. The static result is reset for this
                // level.
                resultStr = request;
                result = Characteristic.SUCCESS;

                // EncryptMgr runs in four steps: normal parms other than the two SdCard ones, then
                // inner characteristics (recursively), then the SdCard parms, then parm queries.
                // The SdCard parms therefore see the document after the inner results have been
                // merged in.
                if (strQuery.trim().equalsIgnoreCase(ENCRYPT_MANAGER_TLC)) {
                        paramNames = XmlHelper.getNormalParmNamesByCharacteristic(doc, ENCRYPT_MANAGER_TLC);
                        // A new handler for each EncryptMgr level. It shares mSecureStorage and is
                        // reused by the SdCard pass and the query pass below.
                        mEncryptMgrCharacteristic = new EncryptMgrCharacteristic(this, mSecureStorage);
                        // SdCardOperation and SdCardKeyName are applied after the inner characteristics
                        for (int index = 0; index < paramNames.length; index++) {
                                if (!paramNames[index].equalsIgnoreCase("SdCardOperation")
                                                && !paramNames[index].equalsIgnoreCase("SdCardKeyName")) {
                                        if (DEBUG) {
                                                Log.d(TAG, "param Type is " + paramNames[index]);
                                        }
                                        // This local shadows the static result inside the loop, so
                                        // a parm outcome here does not change the status that a
                                        // parent level reads.
                                        int result = Characteristic.SUCCESS;
                                        try {
                                                // Both the parm name and its value are trimmed
                                                // before they reach the handler, and the current doc
                                                // is passed along so the handler can read sibling
                                                // parms.
                                                result = mEncryptMgrCharacteristic
                                                                .handleParameter(paramNames[index].trim(),
                                                                                XmlHelper.getParmValue(doc,
                                                                                                ENCRYPT_MANAGER_TLC,
                                                                                                paramNames[index])
                                                                                                .trim(),
                                                                                doc);
                                                // EXCEPTION does not stop the loop. The handler's
                                                // last error text replaces doc, so later parms, the
                                                // inner characteristics and the queries all work on
                                                // that error document. ERROR returns the last error
                                                // at once, and inner characteristics and queries are
                                                // skipped.
                                                if (EncryptMgrCharacteristic.EXCEPTION == result) {
                                                        resultStr = mEncryptMgrCharacteristic.getLastError();
                                                        doc = new XmlDoc(resultStr);
                                                } else if (EncryptMgrCharacteristic.ERROR == result) {
                                                        resultStr = mEncryptMgrCharacteristic.getLastError();
                                                        return resultStr;
                                                }
                                        } catch (Exception e) {
                                                // An exception from the handler or from reading the
                                                // parm value is printed and the loop moves on to the
                                                // next parm. resultStr and doc stay as they were.
                                                if (DEBUG) {
                                                        Log.d(TAG, "param Type Exception " + e.getMessage());
                                                }
                                                e.printStackTrace();
                                        }
                                }
                        }

                        if (DEBUG) {
                                Log.d(TAG, "param done noe inners ");
                        }
                        // handle the Inner Characteristics of this char
                        innerCharTypes = XmlHelper.getInnerCharTypesOneLvl(doc, ENCRYPT_MANAGER_TLC);
                        // Inner types are taken one level deep. innerCharXmls is indexed in step
                        // with innerCharTypes, so entry z of each array must describe the same
                        // child.
                        if ((innerCharTypes != null) && (!innerCharTypes.equals(""))) {
                                innerCharXmls = XmlHelper.getXmlStringForInnerCharacteristics(doc,
                                                ENCRYPT_MANAGER_TLC);

                                // Loop through the Inner Characteristics
                                String innerCharResult = null;
                                for (int z = 0; z < innerCharTypes.length; z++) {
                                        // Each child is handled by a recursive call on its own
                                        // XML. That call resets the static result on entry, so the
                                        // check below sees only this child's outcome.
                                        innerCharResult = processXMLRequest(innerCharTypes[z], new XmlDoc(
                                                        innerCharXmls[z]), innerCharXmls[z]);
                                        if (DEBUG) {
                                                Log.i(TAG,
                                                                "result from inner char::" + innerCharResult);
                                        }
                                        // This reads the static result, reset when the nested
                                        // call starts and set by any nested Details or Delete
                                        // branch, not the loop locals above.
                                        if (result == Characteristic.SUCCESS) {
                                                // On SUCCESS the child's result replaces that child
                                                // in doc, and resultStr follows. Later children, the
                                                // SdCard pass and the queries all read the merged
                                                // doc.
                                                doc = XmlHelper.mergeCharIntoDoc(doc, innerCharTypes[z],
                                                                new XmlDoc(innerCharResult));
                                                resultStr = doc.toString();
                                        } else if (result == Characteristic.ERROR) {
                                                // On ERROR the failing child's result is merged for
                                                // the reply only, and the method returns without
                                                // touching the remaining children, the SdCard parms
                                                // or the queries. Any other status matches neither
                                                // case, so that child's result is dropped.
                                                resultStr = XmlHelper.mergeCharIntoDoc(doc, innerCharTypes[z],
                                                                new XmlDoc(innerCharResult)).toString();
                                                return resultStr;
                                        }
                                }
                        }
                        // Second pass for SdCardOperation and SdCardKeyName. It reads values from
                        // doc as changed by the merges and by any EXCEPTION replacement above.
                        for (int index = 0; index < paramNames.length; index++) {
                                if (paramNames[index].equalsIgnoreCase("SdCardOperation")
                                                || paramNames[index].equalsIgnoreCase("SdCardKeyName")) {
                                        if (DEBUG) {
                                                Log.d(TAG, "param Type is " + paramNames[index]);
                                        }
                                        // Same handling as the first pass, with a shadowing local.
                                        // An ERROR here returns at once and the queries are not
                                        // answered.
                                        int result = Characteristic.SUCCESS;
                                        try {
                                                result = mEncryptMgrCharacteristic
                                                                .handleParameter(paramNames[index].trim(),
                                                                                XmlHelper.getParmValue(doc,
                                                                                                ENCRYPT_MANAGER_TLC,
                                                                                                paramNames[index])
                                                                                                .trim(),
                                                                                doc);
                                                if (EncryptMgrCharacteristic.EXCEPTION == result) {
                                                        resultStr = mEncryptMgrCharacteristic.getLastError();
                                                        doc = new XmlDoc(resultStr);
                                                } else if (EncryptMgrCharacteristic.ERROR == result) {
                                                        resultStr = mEncryptMgrCharacteristic.getLastError();
                                                        return resultStr;
                                                }
                                        } catch (Exception e) {
                                                if (DEBUG) {
                                                        Log.d(TAG, "param Type Exception " + e.getMessage());
                                                }
                                                e.printStackTrace();
                                        }
                                }
                        }
                        // fetch all queries
                        String[] queryNames = XmlHelper.getParmQueryTypes(doc, ENCRYPT_MANAGER_TLC);
                        // Query names are read from the current doc, after the merges and any
                        // EXCEPTION replacement. The length is read here, so getParmQueryTypes
                        // must return an array, which may be empty.
                        if (DEBUG) {
                                Log.d(TAG, "param Query length" + "" + queryNames.length);
                        }
                        // The result array exists only when there is at least one query, matching
                        // the guard before convertParmQueriesString below.
                        if (queryNames.length > 0) {
                                queryResultsList = new String[queryNames.length];
                        }
                        if ((queryNames != null)) {
                                for (int index = 0; index < queryNames.length; index++) {
                                        int result = Characteristic.SUCCESS;
                                        if (DEBUG) {
                                                Log.d(TAG, "param Query is " + queryNames[index]);
                                        }
                                        try {
                                                // Each query's answer is whatever the handler
                                                // reports through getLastError after handleQuery. An
                                                // ERROR status returns that text as the whole reply,
                                                // and the queries after it are not run.
                                                result = mEncryptMgrCharacteristic
                                                                .handleQuery(queryNames[index].trim(), doc);
                                                if (Characteristic.ERROR == result) {
                                                        resultStr = mEncryptMgrCharacteristic.getLastError();
                                                        return resultStr;
                                                }
                                                queryResultsList[index] = mEncryptMgrCharacteristic
                                                                .getLastError();
                                        } catch (Exception e) {
                                                if (DEBUG) {
                                                        Log.d(TAG, "param query Exception " + e.getMessage());
                                                }
                                                // An exception while querying ends processing with
                                                // an error document naming the query, built on the
                                                // current doc.
                                                resultStr = XmlHelper.createCharErrorDoc(doc, ENCRYPT_MANAGER_TLC,
                                                                "Query " + queryNames[index] + " failed").toString();
                                                return resultStr;
                                        }
                                }// end of for
                                // With queries, the reply is doc with each query replaced by its
                                // answer, in the same order as queryNames. With none, resultStr
                                // stays as the earlier steps left it: the merged doc text, an
                                // EXCEPTION error text or the request echo.
                                if (null != queryResultsList && queryResultsList.length > 0) {
                                        resultStr = XmlHelper.convertParmQueriesString(doc, queryNames,
                                                        queryResultsList);
                                }
                        }
                } else if (strQuery.trim().equalsIgnoreCase(CREATE_EFS_DETAILS_TLC)) {
                        // CreateEFSDetails runs only when the static flag
                        // CreateEFSCharacteristic.sCreateEFSAction is true. This method never sets
                        // that flag, so its value comes from the handler class. Steps: parms,
                        // required-parm check, then createEFS on the doc.
                        if (DEBUG) {
                                Log.i(TAG, "came for createEFS");
                        }
                        result = Characteristic.SUCCESS;
                        if (CreateEFSCharacteristic.sCreateEFSAction) {
                                if (DEBUG) {
                                        Log.i(TAG, "came for createEFS got true value");
                                }
                                if (DEBUG) {
                                        Log.i(TAG, "came for createEFS and doc is :" + doc.toString());
                                }
                                String[] createEFSParamNames = XmlHelper.getNormalParmNamesByCharacteristic(doc,
                                                CREATE_EFS_DETAILS_TLC);
                                if (DEBUG) {
                                        Log.i(TAG, "createEFS got true value then procced::"
                                                        + createEFSParamNames.toString());
                                }
                                if (createEFSParamNames != null) {
                                        if (DEBUG) {
                                                Log.i(TAG, "log1");
                                        }
                                        mCreateEFSDetailsCharacteristic = new CreateEFSDetailsCharacteristic(this,
                                                        mSecureStorage);
                                        for (int p = 0; p < createEFSParamNames.length; p++) {
                                                if (DEBUG) {
                                                        Log.i(TAG, "log2");
                                                }
                                                // This local shadows the static result for the whole
                                                // loop body, including the assignment in the
                                                // EXCEPTION case.
                                                int result = Characteristic.SUCCESS;
                                                try {
                                                        if (DEBUG) {
                                                                Log.i(TAG, "came for createEFS :::looping..");
                                                        }
                                                        result = mCreateEFSDetailsCharacteristic.handleParameter(
                                                                        createEFSParamNames[p].trim(), XmlHelper
                                                                                        .getParmValue(doc,
                                                                                                        CREATE_EFS_DETAILS_TLC,
                                                                                                        createEFSParamNames[p])
                                                                                        .trim(),
                                                                        doc);
                                                        if (DEBUG) {
                                                                Log.i(TAG, "result for each parms :;" + result);
                                                        }
                                                        if (EncryptMgrCharacteristic.EXCEPTION == result) {
                                                                result = Characteristic.EXCEPTION;
                                                                resultStr = mCreateEFSDetailsCharacteristic
                                                                                .getLastError();
                                                                doc = new XmlDoc(resultStr);
                                                        } else if (EncryptMgrCharacteristic.ERROR == result) {
                                                                // Qualified with the class name to reach the static
                                                                // field past the local, so the parent sees ERROR,
                                                                // merges this error and stops.
                                                                MxEncryptMgrCSPService.result = Characteristic.ERROR;
                                                                resultStr = mCreateEFSDetailsCharacteristic
                                                                                .getLastError();
                                                                if (DEBUG) {
                                                                        Log.i(TAG, "result in case of error ::"
                                                                                        + resultStr);
                                                                }
                                                                return resultStr;
                                                        }
                                                } catch (Exception e) {
                                                        if (DEBUG) {
                                                                Log.d(TAG, "param Type Exception " + e.getMessage());
                                                        }
                                                        e.printStackTrace();
                                                }
                                        }
                                        // Outside the loop, result names the static field again,
                                        // so the ERROR assignment below reaches the parent. The
                                        // required-parm check runs after every parm has been
                                        // handed to the handler.
                                        int allparams = mCreateEFSDetailsCharacteristic.areAllParmAvaliable(doc);
                                        if (DEBUG) {
                                                Log.i(TAG, "RESULT FOR areAllParmAvaliable ::" + allparams);
                                        }
                                        if (Characteristic.ERROR == allparams) {
                                                result = Characteristic.ERROR;
                                                resultStr = mCreateEFSDetailsCharacteristic.getLastError();
                                                return resultStr;
                                        }

                                        // On ERROR the static status and the reply are set, but
                                        // the method does not return early; it falls through to
                                        // the final return. On success resultStr still holds the
                                        // request echo, or the last EXCEPTION text, and that
                                        // becomes the merged child.
                                        int createEFSResult = mCreateEFSDetailsCharacteristic.createEFS(doc);
                                        if (Characteristic.ERROR == createEFSResult) {
                                                result = Characteristic.ERROR;
                                                resultStr = mCreateEFSDetailsCharacteristic.getLastError();

                                        }
                                }
                        } else {
                                // When the flag is false an error string is returned, but the
                                // static result stays SUCCESS, so a parent merges it through its
                                // success path and carries on with its other children.
                                return_doc = XmlHelper.createCharErrorDoc(doc, CREATE_EFS_DETAILS_TLC,
                                                XmlDoc.ERR_UNKNOWN);
                                resultStr = XmlHelper.createCharErrorString(return_doc, CREATE_EFS_DETAILS_TLC,
                                                "CreatEFSAction is not avaliable");
                        }
                        if (DEBUG) {
                                Log.i(TAG, "output from createEFS::" + resultStr);
                        }
                } else if (strQuery.trim().equalsIgnoreCase(DELETE_EFS_TLC)) {
                        // DeleteEFSDetails follows the CreateEFSDetails pattern, gated on
                        // EncryptMgrCharacteristic.sDeleteEFSAction. There is no else case: with
                        // the flag false the request echo is returned with SUCCESS.
                        if (DEBUG) {
                                Log.i(TAG, "came for deleteEFS");
                        }
                        result = Characteristic.SUCCESS;
                        if (EncryptMgrCharacteristic.sDeleteEFSAction) {
                                String[] deleteEFSParamNames = XmlHelper.getNormalParmNamesByCharacteristic(doc,
                                                DELETE_EFS_TLC);
                                if (DEBUG) {
                                        Log.i(TAG, "Delete got true value then procced::"
                                                        + deleteEFSParamNames.toString());
                                }
                                if (deleteEFSParamNames != null) {
                                        if (DEBUG) {
                                                Log.i(TAG, "log1");
                                        }
                                        mDeleteEFSCharacteristic = new DeleteEFSCharacteristic(this, mSecureStorage);
                                        for (int p = 0; p < deleteEFSParamNames.length; p++) {
                                                if (DEBUG) {
                                                        Log.i(TAG, "log2");
                                                }
                                                // Shadows the static result as in the create branch.
                                                // Only the qualified assignment in the ERROR case
                                                // reaches the parent.
                                                int result = Characteristic.SUCCESS;
                                                try {
                                                        if (DEBUG) {
                                                                Log.i(TAG, "came for Delete :::looping..");
                                                        }
                                                        result = mDeleteEFSCharacteristic.handleParameter(
                                                                        deleteEFSParamNames[p].trim(),
                                                                        XmlHelper.getParmValue(doc, DELETE_EFS_TLC,
                                                                                        deleteEFSParamNames[p]).trim(),
                                                                        doc);
                                                        if (DEBUG) {
                                                                Log.i(TAG, "result for each parms :;" + result);
                                                        }
                                                        if (EncryptMgrCharacteristic.EXCEPTION == result) {
                                                                result = Characteristic.EXCEPTION;
                                                                resultStr = mDeleteEFSCharacteristic.getLastError();
                                                                doc = new XmlDoc(resultStr);
                                                        } else if (EncryptMgrCharacteristic.ERROR == result) {
                                                                MxEncryptMgrCSPService.result = Characteristic.ERROR;
                                                                resultStr = mDeleteEFSCharacteristic.getLastError();
                                                                if (DEBUG) {
                                                                        Log.i(TAG, "result in case of error ::"
                                                                                        + resultStr);
                                                                }
                                                                return resultStr;
                                                        }
                                                } catch (Exception e) {
                                                        if (DEBUG) {
                                                                Log.d(TAG, "param Type Exception " + e.getMessage());
                                                        }
                                                        e.printStackTrace();
                                                }
                                        }
                                        // Runs after all parms, with result again naming the
                                        // static field. ERROR returns the handler's message, and
                                        // deleteEFS is not called.
                                        int allparams = mDeleteEFSCharacteristic.areAllParmAvaliable(doc);
                                        if (DEBUG) {
                                                Log.i(TAG, "RESULT FOR areAllParmAvaliable ::" + allparams);
                                        }
                                        if (Characteristic.ERROR == allparams) {
                                                result = Characteristic.ERROR;
                                                resultStr = mDeleteEFSCharacteristic.getLastError();
                                                return resultStr;
                                        }

                                        // A deleteEFS failure sets the static ERROR and the reply
                                        // text and then falls through to the final return, as in
                                        // the create branch.
                                        int deleteEFSResult = mDeleteEFSCharacteristic.deleteEFS(doc);
                                        if (Characteristic.ERROR == deleteEFSResult) {
                                                result = Characteristic.ERROR;
                                                resultStr = mDeleteEFSCharacteristic.getLastError();

                                        }
                                }
                        }
                } else if (strQuery.trim().equalsIgnoreCase(INSTALL_KEY_DETAILS_TLC)) {
                        // InstallKeyDetails is gated on InstallKeyCharacteristic.sInstallKeyAction
                        // and otherwise mirrors the other Details branches, except that it goes
                        // straight from the parms to InstallKeys with no separate required-parm
                        // check.
                        if (DEBUG) {
                                Log.i(TAG, "came for deleteEFS");
                        }
                        result = Characteristic.SUCCESS;
                        if (InstallKeyCharacteristic.sInstallKeyAction) {
                                String[] installKeyParamNames = XmlHelper.getNormalParmNamesByCharacteristic(doc,
                                                INSTALL_KEY_DETAILS_TLC);
                                if (DEBUG) {
                                        Log.i(TAG, "Install Keys got true value then procced::"
                                                        + installKeyParamNames.toString());
                                }
                                if (installKeyParamNames != null) {
                                        if (DEBUG) {
                                                Log.i(TAG, "log1");
                                        }
                                        mInstallKeyDetailsCharacteristic = new InstallKeyDetailsCharacteristic(this,
                                                        mSecureStorage);
                                        for (int p = 0; p < installKeyParamNames.length; p++) {
                                                if (DEBUG) {
                                                        Log.i(TAG, "log2");
                                                }
                                                // Shadowing local, as in the other Details loops.
                                                // Only the qualified assignment in the ERROR case
                                                // marks failure for the parent.
                                                int result = Characteristic.SUCCESS;
                                                try {
                                                        if (DEBUG) {
                                                                Log.i(TAG, "came for install :::looping..");
                                                        }
                                                        result = mInstallKeyDetailsCharacteristic.handleParameter(
                                                                        installKeyParamNames[p].trim(),
                                                                        XmlHelper.getParmValue(doc,
                                                                                        INSTALL_KEY_DETAILS_TLC,
                                                                                        installKeyParamNames[p]).trim(),
                                                                        doc);
                                                        if (DEBUG) {
                                                                Log.i(TAG, "result for each parms install key :;"
                                                                                + result);
                                                        }
                                                        if (EncryptMgrCharacteristic.EXCEPTION == result) {
                                                                result = Characteristic.EXCEPTION;
                                                                resultStr = mInstallKeyDetailsCharacteristic
                                                                                .getLastError();
                                                                doc = new XmlDoc(resultStr);
                                                        } else if (EncryptMgrCharacteristic.ERROR == result) {
                                                                MxEncryptMgrCSPService.result = Characteristic.ERROR;
                                                                resultStr = mInstallKeyDetailsCharacteristic
                                                                                .getLastError();
                                                                if (DEBUG) {
                                                                        Log.i(TAG,
                                                                                        "result in case of error install key::"
                                                                                                        + resultStr);
                                                                }
                                                                return resultStr;
                                                        }
                                                } catch (Exception e) {
                                                        if (DEBUG) {
                                                                Log.d(TAG, "param Type Exception " + e.getMessage());
                                                        }
                                                        e.printStackTrace();
                                                }
                                        }

                                        // A failure sets the static ERROR and the reply and falls
                                        // through. On success the reply stays the request echo or
                                        // the last EXCEPTION text.
                                        int installKeysResult = mInstallKeyDetailsCharacteristic.InstallKeys(doc);
                                        if (Characteristic.ERROR == installKeysResult) {
                                                result = Characteristic.ERROR;
                                                resultStr = mInstallKeyDetailsCharacteristic.getLastError();

                                        }

                                }
                        }
                } else if (strQuery.trim().equalsIgnoreCase(CREATE_EFS_TLC)) {
                        // CreateEFS handles its own parms first and then its inner
                        // characteristics, with the same merge and stop rules as EncryptMgr. It
                        // has no SdCard pass and no query pass. Its handler is built without the
                        // secure storage manager.
                        String[] createEFSParams = null;
                        createEFSParams = XmlHelper.getNormalParmNamesByCharacteristic(doc, CREATE_EFS_TLC);
                        mCreateEFSCharacteristic = new CreateEFSCharacteristic(this);
                        
                        if (createEFSParams != null) {
                                if (createEFSParams.length > 0) {
                                        for (int index = 0; index < createEFSParams.length; index++) {

                                                if (DEBUG) {
                                                        Log.d(TAG, "param Type is " + createEFSParams[index]);
                                                }
                                                // Local status for this parm only. EXCEPTION swaps
                                                // doc for the error text and continues; ERROR
                                                // returns that error at once.
                                                int result = Characteristic.SUCCESS;
                                                try {
                                                        result = mCreateEFSCharacteristic
                                                                        .handleParameter(createEFSParams[index].trim(),
                                                                                        XmlHelper.getParmValue(doc,
                                                                                                        CREATE_EFS_TLC,
                                                                                                        createEFSParams[index])
                                                                                                        .trim(),
                                                                                        doc);
                                                        if (EncryptMgrCharacteristic.EXCEPTION == result) {
                                                                resultStr = mCreateEFSCharacteristic.getLastError();
                                                                doc = new XmlDoc(resultStr);
                                                        } else if (EncryptMgrCharacteristic.ERROR == result) {
                                                                resultStr = mCreateEFSCharacteristic.getLastError();
                                                                return resultStr;
                                                        }
                                                } catch (Exception e) {
                                                        if (DEBUG) {
                                                                Log.d(TAG, "param Type Exception " + e.getMessage());
                                                        }
                                                        e.printStackTrace();
                                                }
                                        }//end of for
                                }
                        }//end of if
                        // Inner types and their XML are read from the current doc, so an EXCEPTION
                        // replacement above changes which children are found here.
                        innerCharTypes = XmlHelper.getInnerCharTypesOneLvl(doc, CREATE_EFS_TLC);
                        if ((innerCharTypes != null) && (!innerCharTypes.equals(""))) {
                                innerCharXmls = XmlHelper.getXmlStringForInnerCharacteristics(doc, CREATE_EFS_TLC);

                                // Loop through the Inner Characteristics
                                String innerCharResult = null;
                                for (int z = 0; z < innerCharTypes.length; z++) {
                                        // Each child is handled recursively and its static result
                                        // is read at once. SUCCESS merges the child into doc,
                                        // ERROR merges it into the reply and returns, and any
                                        // other status drops it.
                                        innerCharResult = processXMLRequest(innerCharTypes[z],
                                                        new XmlDoc(innerCharXmls[z]), innerCharXmls[z]);
                                        if (DEBUG) {
                                                Log.i(TAG, "result from inner char of CREATEEFS::" + innerCharResult);
                                        }
                                        if (result == Characteristic.SUCCESS) {
                                                doc = XmlHelper.mergeCharIntoDoc(doc, innerCharTypes[z], new XmlDoc(
                                                                innerCharResult));
                                                resultStr = doc.toString();
                                        } else if (result == Characteristic.ERROR) {
                                                resultStr = XmlHelper.mergeCharIntoDoc(doc, innerCharTypes[z],
                                                                new XmlDoc(innerCharResult)).toString();
                                                return resultStr;
                                        }
                                }
                        }
                }//end of Else If

                else if (strQuery.trim().equalsIgnoreCase(INSTALL_KEY_TLC)) {
                        // InstallKey repeats the CreateEFS pattern: its own parms, then each inner
                        // characteristic, which normally reaches the InstallKeyDetails branch
                        // through recursion.
                        String[] installKeyParams = null;
                        installKeyParams = XmlHelper.getNormalParmNamesByCharacteristic(doc, INSTALL_KEY_TLC);
                        mInstallKeyCharacteristic = new InstallKeyCharacteristic(this);
                        if (installKeyParams != null) {
                                if (installKeyParams.length > 0) {
                                        for (int index = 0; index < installKeyParams.length; index++) {

                                                if (DEBUG) {
                                                        Log.d(TAG, "param Type is " + installKeyParams[index]);
                                                }
                                                // Shadowing local; a parm outcome here does not set
                                                // the status that a parent level reads.
                                                int result = Characteristic.SUCCESS;
                                                try {
                                                        result = mInstallKeyCharacteristic
                                                                        .handleParameter(installKeyParams[index].trim(),
                                                                                        XmlHelper.getParmValue(doc,
                                                                                                        INSTALL_KEY_TLC,
                                                                                                        installKeyParams[index])
                                                                                                        .trim(),
                                                                                        doc);
                                                        if (EncryptMgrCharacteristic.EXCEPTION == result) {
                                                                resultStr = mInstallKeyCharacteristic.getLastError();
                                                                doc = new XmlDoc(resultStr);
                                                        } else if (EncryptMgrCharacteristic.ERROR == result) {
                                                                resultStr = mInstallKeyCharacteristic.getLastError();
                                                                return resultStr;
                                                        }
                                                } catch (Exception e) {
                                                        if (DEBUG) {
                                                                Log.d(TAG, "param Type Exception " + e.getMessage());
                                                        }
                                                        e.printStackTrace();
                                                }
                                        }//end of for
                                }
                        }//end of if
                        // Children are found in the current doc, after any EXCEPTION replacement
                        // by the parms above.
                        innerCharTypes = XmlHelper.getInnerCharTypesOneLvl(doc, INSTALL_KEY_TLC);
                        if ((innerCharTypes != null) && (!innerCharTypes.equals(""))) {
                                innerCharXmls = XmlHelper.getXmlStringForInnerCharacteristics(doc, INSTALL_KEY_TLC);

                                // Loop through the Inner Characteristics
                                String innerCharResult = null;
                                for (int z = 0; z < innerCharTypes.length; z++) {
                                        // Same merge rules as CreateEFS: SUCCESS merges and
                                        // continues, ERROR merges into the reply and returns, and
                                        // other values drop the child's result.
                                        innerCharResult = processXMLRequest(innerCharTypes[z],
                                                        new XmlDoc(innerCharXmls[z]), innerCharXmls[z]);
                                        if (DEBUG) {
                                                Log.i(TAG, "result from inner char of CREATEEFS::" + innerCharResult);
                                        }
                                        if (result == Characteristic.SUCCESS) {
                                                doc = XmlHelper.mergeCharIntoDoc(doc, innerCharTypes[z], new XmlDoc(
                                                                innerCharResult));
                                                resultStr = doc.toString();
                                        } else if (result == Characteristic.ERROR) {
                                                resultStr = XmlHelper.mergeCharIntoDoc(doc, innerCharTypes[z],
                                                                new XmlDoc(innerCharResult)).toString();
                                                return resultStr;
                                        }
                                }
                        }
                }
                else {
                        // Any other type name gets an unsupported error string, while the static
                        // result stays SUCCESS, so a parent merges that string as a normal child
                        // result.
                        if (DEBUG) {
                                Log.i(TAG, "unsupported char::");
                        }
                        return_doc = XmlHelper.createCharErrorDoc(doc, strQuery, XmlDoc.ERR_UNSUPPORTED);
                        resultStr = XmlHelper.createCharErrorString(return_doc, strQuery,
                                        XmlDoc.ERR_UNSUPPORTED);
                }
                if (DEBUG) {
                        Log.i(TAG, "final output from processXmlRequest::" + resultStr);
                }
                // Every branch that does not return early ends here with whatever resultStr holds
                // at this point.
                return resultStr;
        }

        /**
         * Starts the secure storage service with the application context so its lifetime is not
         * tied to this service's context. It then calls waitForServiceToBeReady even when the
         * start returned false, and reports false in that case.
         */
        private boolean bindServices() {


                boolean bResult = true;
                
                if (!mSecureStorage.startService(getApplicationContext())) {
                        Log.e(TAG, "Cannot Bind To Secure Storage Service");
                        bResult = false;
                }
                mSecureStorage.waitForServiceToBeReady();
                return bResult;
        }

        /**
         * Stops the secure storage service started by bindServices.
         */
        private void unbindServices() {


                // Security Manager
                if (mSecureStorage != null) {
                        mSecureStorage.stopService();
                }
        }

        /**
         * Polls every 40 milliseconds while mMultiUserManager is non-null and ignores interrupts.
         * It then returns whether mSecureStorage is set, which is the final field initialized at
         * construction.
         */
        private boolean waitForServiceConnection() {
                Log.i(TAG, "+waitForServiceToBeReady");

                while (mMultiUserManager != null) {
                        try {
                                Thread.sleep(40);
                        } catch (InterruptedException e) {

                        }
                }

                return ((mSecureStorage != null));
        }

        

}
