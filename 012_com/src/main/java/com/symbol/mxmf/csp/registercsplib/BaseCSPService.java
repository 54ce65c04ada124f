/*
 * Registers a configuration service provider with the MX framework each time the service is
 * started. It reads a registration XML from the app's assets, copies the DSD asset to the path
 * named in that XML, then binds to the framework, submits a request built from the XML and the ETV
 * value, and unbinds. The asset names come from public fields that start empty, so they need
 * values before onStartCommand runs; processRequest is left to subclasses.
 */
package com.symbol.mxmf.csp.registercsplib;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.symbol.mxmf.csp.branding.SymbolBrand;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public abstract class BaseCSPService extends Service implements IProcessCSP {

    protected static final String TAG = BaseCSPService.class.getName();
    private static final String CHMODE_644 = "chmod 644 ";

    public static final String CERT_FILE_NAME = "CERT_FILE_NAME";
    public static final String CSP_DSD_FILENAME = "CSP_DSD";
    public static final String ETV_ENCODED = "ETV_ENCODED";
    public static final String INSTALL_CERT_XML_FILENAME = "INSTALL_CERT";
    public static final String REGISTER_CSP_FILENAME = "REGISTER_CSP";

    private static final String TAG_DSD_FILE = "DsdFile";
    private static final String TAG_CERT_CLIENT = "CertFileClient";
    private static final String TAG_CERT_MGR = "CertMgr";
    private static final String TAG_CSP_MGR = "CspMgr";

    /**
     * Holds the service as a Context so the anonymous ServiceConnection, where this means the
     * connection, can pass the service to MXMS.term.
     */
    public Context _context;

    protected static final String TAG_ETV = "ETV";

    public String mInstallCertXmlString = "";
    public String mRegisterCSPString = "";

    public String mCertFileName = "";
    public String mRegisterCspFileName = "";
    public String mCspDsdFileName = "";
    public String mInstallCertFileName = "";
    public String mEtvEncoded = "";


    private static boolean mIsMxServiceAvailable = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "In OnCREATE..");
        _context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        printAssestsFromChild(intent);
        // Must run before the bind below, because onServiceConnected builds the registration from
        // mRegisterCSPString, which this step fills.
        extractFilesFromAssests();
        bindAidlMxFrameworkService();
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, which is harmless since it is never read.
        return START_STICKY;
    }

    private void printAssestsFromChild(Intent intent) {
        Log.d(TAG, "mRegisterCspFileName  :" + mRegisterCspFileName);

        Log.d(TAG, "mCspDsdFileName  :" + mCspDsdFileName);

        Log.d(TAG, "mInstallCertFileName  :" + mInstallCertFileName);

        Log.d(TAG, "mCertFileName  :" + mCertFileName);

        Log.d(TAG, "mEtvEncoded  :" + mEtvEncoded);
    }

    private void extractFilesFromAssests() {

        Log.d(TAG, "extract Files From Assests ");
        // Null if the asset cannot be opened or read.
        mRegisterCSPString = getXml(mRegisterCspFileName);

        Log.d(TAG, "mInstallCertXmlString :" + mInstallCertXmlString);
        Log.d(TAG, "mRegisterCSPString :" + mRegisterCSPString);

        // Only the first inner characteristic of CspMgr is used; its DsdFile parm supplies the
        // destination path for the DSD copy.
        String[] innerCharStrRegCsp = XmlHelper.getXmlStringForInnerCharacteristics(
                new XmlDoc(mRegisterCSPString), TAG_CSP_MGR);

        String sDsdFileNameWithPath = XmlHelper.getParmValue(new XmlDoc(innerCharStrRegCsp[0]),
                TAG_DSD_FILE);
        transferBytes(mCspDsdFileName, sDsdFileNameWithPath);

    }

    private String getXml(String fileName) {
        String result;
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    getAssets().open(fileName))
            );
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are trimmed and joined with no separator, so "<a>\n  <b/>" becomes
                // "<a><b/>", and text wrapped across lines loses the break between words.
                sb.append(line.trim());
            }
            br.close();
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Read failures give null instead of an exception.
            result = null;
        }
        return result;
    }
    public void transferBytes(String inputFileName,String sOutputfileName)
    {
        Log.d(TAG, "transferBytes: inputFileName : " + inputFileName +
                ", sOutputfileName :" + sOutputfileName);
        try {
            // Both streams close when this block ends, so the file is fully written before chmod
            // runs.
            try (InputStream myInput = getAssets().open(inputFileName);
                 OutputStream myOutput = new FileOutputStream(sOutputfileName)) {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream; a 2500-byte asset is written as 1024, 1024,
                // then 452 bytes.
                while ((length = myInput.read(buffer)) > 0)
                    myOutput.write(buffer, 0, length);

                myOutput.flush();
            }
            // Mode 644 lets other users read the copied file while only its owner can write it.
            Runtime.getRuntime().exec(CHMODE_644 + sOutputfileName);
            Log.d(TAG, "transferBytes end");
        } catch (Exception e) {
            // Failures are only logged; the caller gets no sign that the copy failed.
            e.printStackTrace();
        }
    }

    private ServiceConnection mMxFrameworkServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mIsMxServiceAvailable = SymbolBrand.MXMS.onServiceConnected(className, service);

            String registerXML = SymbolBrand.MXMS.createRegisterCSPstring(mRegisterCSPString, mEtvEncoded);

            String register_result = SymbolBrand.MXMS.submitXml(registerXML);

            Log.d(TAG, "onServiceConnected: received Mx framework response: returnValueFromFramework=" + register_result);
            // Unbinds right after the single submission, so each start command sends one
            // registration and keeps no connection.
            SymbolBrand.MXMS.term(_context, this);
            Log.d(TAG, "onServiceConnected: unbinding Service");

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // The flag is cleared only when MXMS reports that it handled this disconnect.
            if (SymbolBrand.MXMS.onServiceDisconnected(className)) mIsMxServiceAvailable = false;
            Log.d(TAG, "onServiceDisconnected");
        }
    };

    private void bindAidlMxFrameworkService() {
        SymbolBrand.MXMS.init(this, mMxFrameworkServiceConnection);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind, intent " + intent);
        // Binding clients receive the stub from SymbolBrand.MXMS, not a binder built here.
        return SymbolBrand.MXMS.getServiceStub(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public abstract String processRequest(String ipcCommand);
}
