package com.symbol.mxmf.csp.batch;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.symbol.mxmf.csp.branding.SymbolBrand;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class helps in communicating with MX framework using XML
 */
public class MXMFCommunicator {

    private String TAG = "MXMFCommunicator";

    /**
     * Maximum no retry to be attempted to bind with MX framework
     */
    private static final int TRY_LIMIT = 20;

    /**
     * Used for keeping information about the retry attempted
     */
    private int mTryCount = 0;

    /**
     * Indicates the MX is binded or not
     */
    private volatile boolean mIsMxServiceAvailable = false;

    /**
     * This error shows that time out occurred while binding
     * with MX
     */
    public static final String MX_BINDING_TIME_OUT = "TIMEOUT";

    public static final String MX_EXCEPTION = "MX_EXCEPTION";

    /**
     * Get the reference for the context
     */
    Context _context;

    /**
     * Creates a MXMFCommunicator
     */
    public MXMFCommunicator(final Context _ctx) {
        this._context = _ctx;
    }

    /**
     * Binds with MX framework
     */
    public void BindOnStart() throws Exception {

        // A true result does not set mIsMxServiceAvailable, because that happens only in
        // onServiceConnected, so ProcessInput may still have to wait.
        if (!bindAidlMxFrameworkService()) {
            throw new Exception("Could not bind to MX service.");
        }
    }

    /**
     * This condition decides MX is binded successfully or not
     */
    public boolean isMxServiceAvailable() {
        return mIsMxServiceAvailable;
    }

    /**
     * Service connection to perform callbacks from the MX
     */
    private ServiceConnection mMxFrameworkServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {

            // Availability follows what MXMS reports for this connection, not merely the fact that
            // the callback fired.
            mIsMxServiceAvailable = SymbolBrand.MXMS.onServiceConnected ( name, service );

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The flag is cleared only when MXMS confirms that the disconnect concerns its
            // service.
            if ( SymbolBrand.MXMS.onServiceDisconnected ( name ) )
                mIsMxServiceAvailable = false;

        }
    };

    /**
     * Binds to AIDL MX Framework Service
     */
    private boolean bindAidlMxFrameworkService() {

        boolean bBind = false;

        // Any exception from init is only printed, so the bind is reported as failed (false).
        try {
            bBind = SymbolBrand.MXMS.init(_context, mMxFrameworkServiceConnection);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bBind;
    }

    /**
     * Unbinds the MX framework
     */
    public void unBind() {
        // Unbinds only while connected, but clears the flag either way, so a later ProcessInput
        // waits again.
        if (mIsMxServiceAvailable == true) {
            Log.d(TAG, "Unbind MXService");
            _context.unbindService(mMxFrameworkServiceConnection);
        }
        mIsMxServiceAvailable = false;
    }

    /**
     * Process the input text and gets back the
     * respective output
     */
    public String ProcessInput(String inputXML) {
        String retString;

        try {
            retString = "";
            if (isMxServiceAvailable() == false) {
                // Polls every 100 ms while mTryCount goes from 0 to 21, which is at most 21 sleeps
                // (about 2.1 s). The count is reset before each wait.
                mTryCount = 0;
                while (true) {
                    if (mTryCount > TRY_LIMIT)
                        break;

                    mTryCount++;
                    try {
                        // This blocks the calling thread; an interrupt is printed, the interrupt
                        // status is restored and polling stops.
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        Thread.currentThread().interrupt();
                        break;
                    }

                    if (isMxServiceAvailable() == true) {
                        retString = SymbolBrand.MXMS.submitXml(inputXML);
                        break;
                    }
                }

                // Returns a marker string instead of XML, so callers must check for
                // MX_BINDING_TIME_OUT first.
                if (isMxServiceAvailable() == false) {
                    mTryCount = 0;
                    Log.e(TAG,
                            "Timeout occured while binding to MX Service, Please check if MX is started");
                    return MX_BINDING_TIME_OUT;
                }

            } else
                retString = SymbolBrand.MXMS.submitXml(inputXML);

        } catch (Exception exp) {
            // Any failure in submitXml comes back as this marker string and is never thrown.
            retString = MX_EXCEPTION;
        }

        return retString;
    }

    /**
     * Check for the errors in the XML responses from MX
     */
    public boolean ErrorsInMXResponse(String response) {

        boolean errorsFound = false;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db;

        try {
            db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            // Because a declaration is prepended, a response that already has its own is rejected
            // with a SAXException.
            String xmlResponse = "<?xml version=\"1.0\"?>" + response;
            is.setCharacterStream(new StringReader(xmlResponse));
            try {
                org.w3c.dom.Document doc = db.parse(is);
                // Only errors nested inside wap-provisioningdoc count; a missing type or desc
                // attribute reads as an empty string.
                NodeList nodes = doc.getElementsByTagName("wap-provisioningdoc");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element dsdelement = (Element) nodes.item(i);
                    NodeList charErrors = dsdelement.getElementsByTagName("characteristic-error");
                    for (int j = 0; j < charErrors.getLength(); j++) {
                        Element errorelement = (Element) charErrors.item(j);
                        Log.e("Characteristic-Error, Failed to process DSD setting of type" + errorelement.getAttribute("type"), "Error Message:" + errorelement.getAttribute("desc"));
                        errorsFound = true;
                    }

                    NodeList paramErrors = dsdelement.getElementsByTagName("parm-error");
                    for (int j = 0; j < paramErrors.getLength(); j++) {
                        Element errorelement = (Element) paramErrors.item(j);
                        Log.e("Param-Error", errorelement.getAttribute("desc"));
                        errorsFound = true;
                    }
                }

            } catch (SAXException sax_exception) {
                // An unparseable response counts as an error, so an empty response also returns
                // true.
                errorsFound = true;
                Log.e("Error While processing MX response ", sax_exception.getMessage());
            } catch (IOException io_exception) {
                errorsFound = true;
                Log.e("Error While processing MX response ", io_exception.getMessage());
            }
        } catch (ParserConfigurationException parse_exception) {
            errorsFound = true;
            Log.e("Error While processing MX response ", parse_exception.getMessage());
        }

        return errorsFound;
    }
}
