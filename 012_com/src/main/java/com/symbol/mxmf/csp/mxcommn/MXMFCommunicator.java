package com.symbol.mxmf.csp.mxcommn;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MXMFCommunicator
{
    private String                          TAG = MXMFCommunicator.class.getSimpleName();
    Context                                 _context;
    private static MXMFCommunicator         thisInstance = null;
    private static volatile boolean         mIsMxServiceAvailable = false;
    private static boolean                  mIsStagingInProgress = false;
    public static final String              MX_BINDING_TIME_OUT = "TIMEOUT";
    public static final String              MX_EXCEPTION = "MX_EXCEPTION";
    private int                             mTryCount = 0;
    private static final int                TRY_LIMIT = 20;

    /**
     * Creates and returns the instance of this clss
     */
    public static synchronized MXMFCommunicator getMxComminicator(Context _ctx){
        if( thisInstance == null ){
            thisInstance = new MXMFCommunicator(_ctx.getApplicationContext());
        }
        return thisInstance;
    }

    @Override
    protected void finalize() throws Throwable {
        synchronized (MXMFCommunicator.class) {
            if (thisInstance == this) {
                thisInstance = null;
            }
        }
    }

    private MXMFCommunicator(Context _ctx) {
        _context = _ctx;
    }

    /**
     * It will make a bind request to MX service
     */
    public void BindOnStart() throws Exception {
        if (!bindAidlMxFrameworkService()) {
            throw new Exception("Could not bind to MX service.");
        }
    }

    /**
     * It will returns the status of MX binding service
     */
    public boolean isMxServiceAvailable(){
        return mIsMxServiceAvailable;
    }

    private ServiceConnection mMxFrameworkServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mIsMxServiceAvailable = SymbolBrand.MXMS.onServiceConnected(className, service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (SymbolBrand.MXMS.onServiceDisconnected(className)) {
                mIsMxServiceAvailable = false;
            }
        }
    };

	/**
     * It will returns the status of the binding request to MX service
     * @return if not successfully bound returns false,else true
     * */
	private boolean bindAidlMxFrameworkService() {
        boolean bBind = false;
        try {
            if (SymbolBrand.MXMS.init(_context, mMxFrameworkServiceConnection)) {
                bBind = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bBind;
    }

    /**
     * It will unbind the MX framework service
     */
    public void unBind() {
        if (mIsMxServiceAvailable) {
            Log.d(TAG, "Unbind MXService");
			_context.unbindService(mMxFrameworkServiceConnection);
        }
		mIsMxServiceAvailable = false;
		// Invalidate the earlier instance of MXMFCommunicator, a new instance will be created on the next getMxComminicator call
		thisInstance = null;
    }

    /**
     * It will return the current OSX version of the Device
     * @return Device OSX version string
     */
	public String getOSxVersion(){
        return SymbolBrand.MXMS.getOSxVersion(_context);
    }

   /**
    * It will process the MX input Xml byprovisioning the XML to MX Framework
    * service
    * @param inputXML
    * @return the Output XML
    */
    public synchronized String ProcessInput(String inputXML) {
        SetStagingStatus(true);

        String mxString;
        try {
            if (waitForServiceToBeReady()) {
                mxString = SymbolBrand.MXMS.submitXml(inputXML);
            } else {
                invalidateMxService();
                Log.d(TAG, "In ProcessInput, bind status: " + bindAidlMxFrameworkService());
                mTryCount = 0;
                Log.e(TAG, "Timeout occured while binding to MX Service, Please check if MX is started");
                mxString = MX_BINDING_TIME_OUT;
            }
        } catch (Exception e) {
            mxString = e.getMessage();
            e.printStackTrace();
        }

        SetStagingStatus(false);

        return mxString;
    }

   /**
    * This method is used to check whether the MX Framework Service is ready or
    * not
    * @return the status. If MX framework service is ready , returns true else
    * false
    */
	public boolean waitForServiceToBeReady(){
        int nTimeout = 0;
        while(!mIsMxServiceAvailable && nTimeout < 100) {
        	try {
				Thread.sleep(40);
				nTimeout++;
			} catch (InterruptedException e) {
			}
        }
        return mIsMxServiceAvailable;
    }

   /**
    * This method is used to reset MXService through which communication is done.
    */
    private void invalidateMxService() {
        if (SymbolBrand.MXMS.isServiceConnected()) {
            unBind();
        }
        mIsMxServiceAvailable = false;
    }

   /**
    * This method is used to check whether the MX Frame work response has
    * errors inside its wap-provisioningdoc
    * @param response
    * @return the status. If there any errors returns true else false.
    */
    @SuppressWarnings("null")
    public boolean ErrorsInMXResponse(String response) {
        boolean hasErrors = false;
        if (response.isEmpty()) {
            Log.e(TAG,"Empty response from MX..");
           hasErrors = true;
        } else {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // reject DOCTYPE declarations so no external entities are resolved
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder db = null;
            try {
                db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader("<?xml version=\"1.0\"?>" + response));

                try {
                    Document doc = db.parse(is);
                    NodeList dsdlist = doc.getElementsByTagName("wap-provisioningdoc");

                    for (int i = 0; i < dsdlist.getLength(); i++) {
                        Element dsdelement = (Element) dsdlist.item(i);

                        NodeList charErrorList = dsdelement.getElementsByTagName("characteristic-error");
                        for (int e = 0; e < charErrorList.getLength(); e++) {
                            Element errorelement = (Element) charErrorList.item(e);
                            Log.e("Characteristic-Error, Failed to process DSD setting of type" + errorelement.getAttribute("type"),
                                    "Error Message:" + errorelement.getAttribute("desc"));
                            hasErrors = true;
                        }

                        NodeList parmErrorList = dsdelement.getElementsByTagName("parm-error");
                        for (int e = 0; e < parmErrorList.getLength(); e++) {
                            Element errorelement = (Element) parmErrorList.item(e);
                            Log.e("Param-Error", errorelement.getAttribute("desc"));
                            hasErrors = true;
                        }
                    }
                } catch (SAXException e) {
                    hasErrors = true;
                    Log.e("Error While processing MX response ", e.getMessage());
                } catch (IOException e) {
                    hasErrors = true;
                    Log.e("Error While processing MX response ", e.getMessage());
                }
            } catch (ParserConfigurationException e1) {
                hasErrors = true;
                Log.e("Error While processing MX response ", e1.getMessage());
            }
        }
        return hasErrors;
    }

   /**
    * This method is used to get Staging progress status
    * @return the status. If Staging is in progress returns true else false
    */
    public static boolean getStagingStatus() {
        return mIsStagingInProgress;
    }

   /**
    * This method is used to set Staging progress status
    * @param isprogress true if staging is in progress else false
    */
    public static void SetStagingStatus(boolean isprogress) {
        mIsStagingInProgress = isprogress;
    }

    /**
    * Method to get whether MX is installed or not in the device.
    * @return The return value true if MX is installed. False if not.
    */
    public boolean GetIfMXInstalled() {
        boolean status = false;
        try {
            status = SymbolBrand.MXMS.checkIfMXInstalled(_context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return status;
    }
}
