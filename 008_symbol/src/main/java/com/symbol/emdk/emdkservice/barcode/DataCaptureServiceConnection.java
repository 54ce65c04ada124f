/*
 * Binds to a remote scanning service and uses its XML command interface to read, disable and
 * restore the service's enabled state. The constructor starts the bind, and onServiceConnected
 * stores the binder and wakes a caller blocked in waitTillDWIsConnected. Until that connection
 * exists, getStatus reports UNINITIALIZED and connectionInit returns false. connectionInit records
 * the first real state it sees and temporarily disables an enabled service; connectionDeinit puts
 * the recorded state back and forgets it, and release unbinds. Every command goes through
 * processCommand, and its XML reply is checked with XPath for a matching code and a success
 * return.
 */
package com.symbol.emdk.emdkservice.barcode;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.datawedge.IDWServiceBinder;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

// Implements a connection to the DataWedge Service
public class DataCaptureServiceConnection implements ServiceConnection {
    private String TAG = DataCaptureServiceConnection.class.getCanonicalName();
    private IDWServiceBinder dwService;
    private boolean isDWServiceConnected = false;
    private Context context = null;
    /**
     * Monitor shared by onServiceConnected and waitTillDWIsConnected; the connected flag is set
     * and notified while holding it.
     */
    protected Object asyncObj = new Object();
    /**
     * This count and the next flag are set back to zero and false by release.
     */
    int dataWedgeScanningDisableRequestCount = 0;
    boolean isEmdkDisabledDataWedgeScanning = false;
    private static String DW_BIND_KEY_EVENT_ACTION = "com.datawedge.DWServiceBinder";
    private static String DW_BIND_KEY_EVENT_CLASS_NAME = "com.symbol.datawedge.ScanningService";
    /**
     * Status captured by connectionInit; isDWSavedStatusValid marks whether it is held, and
     * connectionDeinit restores it and then clears both.
     */
    private DwStatus mDwSavedStatus = DwStatus.UNINITIALIZED;
    private boolean isDWSavedStatusValid = false;
    private boolean isDWBound = false;

    /**
     * Binding is asynchronous: dwService is set later in onServiceConnected. Callers should use
     * waitTillDWIsConnected() before sending commands. The bindService result is kept for
     * getDWBindStatus().
     */
    public DataCaptureServiceConnection(Context context) {
        this.context = context;
        Intent intent = new Intent(DW_BIND_KEY_EVENT_ACTION);
        intent.setClassName("com.symbol.datawedge", DW_BIND_KEY_EVENT_CLASS_NAME);
        //  Use bindService to initialize the connection with the service
        isDWBound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        // False means the bind request was not accepted; the result is still kept for
        // getDWBindStatus.
        if (isDWBound) {
            Log.d(TAG, "Connection to the DataWedge initiated.");
        }
    }

    public boolean getDWBindStatus() {
        return isDWBound;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Log.d(TAG, "Connecting to DataWedge Service...");
        dwService = IDWServiceBinder.Stub.asInterface(service);
        Log.d(TAG, "Connected to DataWedge Service");
        synchronized (asyncObj) {
            // Set under the lock before notify, so a waiter that wakes sees true.
            isDWServiceConnected = true;
            asyncObj.notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        Log.d(TAG, "Disconnecting from DataWedge Service...");
        // Nothing is notified here; later commands find the flag false and return without calling
        // the service.
        dwService = null;
        isDWServiceConnected = false;
        Log.d(TAG, "Disconnected from DataWedge Service");
    }

    /**
     * Returns 0 when connected, otherwise -1 after a single wait of at most 1000 ms. The first
     * check is outside the lock, so a connection made just before the wait is not signalled, but
     * the timed wait still ends and the recheck returns 0. An interrupt is printed and falls
     * through to the recheck.
     */
    public int waitTillDWIsConnected() {
        int retVal = -1;
        if (isDWServiceConnected) {
            retVal = 0;
        } else {
            synchronized (asyncObj) {
                try {
                    asyncObj.wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (isDWServiceConnected) {
                retVal = 0;
            }
        }
        return retVal;
    }

    /**
     * Does nothing unless the service is bound. The saved DW status is left untouched.
     */
    public void release() {
        // Unbind the connection using the context used to initialize the connection
        if (isDWBound) {
            Log.d(TAG, "The connection to the DataWedge Service is closing...");
            // Unbinds with the same Context that bound; dwService is cleared here because an
            // explicit unbind does not trigger onServiceDisconnected.
            context.unbindService(this);
            isDWBound = false;
            dwService = null;
            isDWServiceConnected = false;
            this.isEmdkDisabledDataWedgeScanning = false;
            this.dataWedgeScanningDisableRequestCount = 0;
            Log.d(TAG, "The connection to the DataWedge Service was closed");
        }
    }

    public boolean connectionInit() {
        boolean result = false;
        // One status read serves both the snapshot and the switch.
        DwStatus tempStatus = getStatus();
        // Only the first real status is saved, so repeated init calls keep the original state for
        // connectionDeinit; UNINITIALIZED (not connected or a bad reply) is never saved.
        if(!isDWSavedStatusValid && tempStatus != DwStatus.UNINITIALIZED) {
            mDwSavedStatus = tempStatus;
            isDWSavedStatusValid = true;
        }
        switch (tempStatus) {
            case ENABLED_PERMANENTLY:
            case ENABLED_TEMPORARILY:
                // An enabled service is disabled temporarily and confirmed by reading the status
                // again, not by disableDw's return. Example: saved ENABLED_PERMANENTLY, re-read
                // status 4 gives DISABLED_TEMPORARILY and true.
                disableDw(DwDisableMode.DISABLE_TEMPORARILY);
                if (getStatus() == DwStatus.DISABLED_TEMPORARILY) {
                    result = true;
                } else {
                    result = false;
                }
                break;
            // Any disabled state is accepted as it is; UNKNOWN and UNINITIALIZED match no case and
            // return false.
            case DISABLED_PERMANENTLY:
            case DISABLED_TEMPORARILY:
            case DISABLED_FOR_CURRENT_ACTIVITY:
            case DISABLED_FOR_CURRENT_PACKAGE:
                result = true;
                break;
        }
        return result;
    }

    public boolean connectionDeinit() {
        // Starts true, so having no saved status, or finding the current status already equal to
        // it, counts as success without sending a command.
        boolean result = true;
        if(isDWSavedStatusValid) {
            DwStatus current = getStatus();
            if(current != mDwSavedStatus) {
                // Each saved state maps to the command and mode that recreates it, e.g.
                // DISABLED_FOR_CURRENT_PACKAGE sends disable mode 3; a saved UNKNOWN sends
                // nothing.
                switch (mDwSavedStatus) {
                    case ENABLED_PERMANENTLY:
                        enableDw(DwEnableMode.ENABLE_PERMANENTLY);
                        break;
                    case ENABLED_TEMPORARILY:
                        enableDw(DwEnableMode.ENABLE_TEMPORARILY);
                        break;
                    case DISABLED_PERMANENTLY:
                        disableDw(DwDisableMode.DISABLE_PERMANENTLY);
                        break;
                    case DISABLED_TEMPORARILY:
                        disableDw(DwDisableMode.DISABLE_TEMPORARILY);
                        break;
                    case DISABLED_FOR_CURRENT_ACTIVITY:
                        disableDw(DwDisableMode.DISABLE_FOR_CURRENT_ACTIVITY);
                        break;
                    case DISABLED_FOR_CURRENT_PACKAGE:
                        disableDw(DwDisableMode.DISABLE_FOR_CURRENT_PACKAGE);
                        break;
                }

                // Success is judged by re-reading the status, not by the command's return.
                current = getStatus();
                if(DwStatus.UNINITIALIZED != mDwSavedStatus) {
                    if (current == mDwSavedStatus) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
                else {
                    result = true;
                }
            }
            // Cleared whether the restore succeeded or not, so the next connectionInit takes a
            // fresh snapshot.
            mDwSavedStatus = DwStatus.UNINITIALIZED;
            isDWSavedStatusValid = false;
        }
        return result;
    }

    /**
     * getStatus turns the reply number into a constant with values()[n], so declaration order is
     * the numbering used in replies and each id equals its ordinal; reordering constants would
     * change decoding.
     */
    enum DwStatus {
        UNKNOWN(0),
        ENABLED_PERMANENTLY(1),
        ENABLED_TEMPORARILY(2),
        DISABLED_PERMANENTLY(3),
        DISABLED_TEMPORARILY(4),
        DISABLED_FOR_CURRENT_ACTIVITY(5),
        DISABLED_FOR_CURRENT_PACKAGE(6),
        UNINITIALIZED(7),;

        private final int id;

        DwStatus(int id) {
            this.id = id;
        }
    }

    private DwStatus getStatus() {
        // UNINITIALIZED is returned when not connected, when the reply is not a successful
        // get_status, or when parsing fails, including a non-numeric status.
        int status = DwStatus.UNINITIALIZED.ordinal();
        // Not connected returns UNINITIALIZED without calling the service; connected with no
        // binder returns UNKNOWN.
        if (isDWServiceConnected) {
            if (dwService == null) {
                return DwStatus.UNKNOWN;
            }
            try {
                // The request has no payload; the reply must carry code get_status and return
                // success before its status element is read.
                String commandXml = "<dwcmd code=\"get_status\" type=\"xml\" />";
                String responseXml = dwService.processCommand(commandXml, "");
                DocumentBuilderFactory xmlFact = DocumentBuilderFactory.newInstance();
                xmlFact.setNamespaceAware(false);
                try {
                    DocumentBuilder builder = xmlFact.newDocumentBuilder();
                    XPathFactory xpathFactory = XPathFactory.newInstance();
                    String expr = "//dwcmd/@code";
                    XPath xpath = xpathFactory.newXPath();
                    Document doc = builder.parse(new InputSource(new StringReader(responseXml)));
                    // Example: a reply whose dwcmd has code get_status, return success and a
                    // status element containing 1 yields ENABLED_PERMANENTLY.
                    if (((String) xpath.compile(expr).evaluate(doc, XPathConstants.STRING)).equalsIgnoreCase("get_status")) {
                        expr = "//dwcmd/@return";
                        if (((String) xpath.compile(expr).evaluate(doc, XPathConstants.STRING)).equalsIgnoreCase("success")) {
                            expr = "//dwcmd/status";
                            String strStatus = ((String) xpath.compile(expr).evaluate(doc, XPathConstants.STRING));
                            status = Integer.parseInt(strStatus);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (RemoteException e) {
                Log.d(TAG, "getStatus RemoteException " + e.getMessage());
            } catch (Exception e) {
                Log.d(TAG, "getStatus Exception " + e.getMessage());
            }
        }
        return DwStatus.values()[status];
    }

    /**
     * Ids are the numbers placed in the mode element of enable commands.
     */
    enum DwEnableMode {
        ENABLE_PERMANENTLY(0),
        ENABLE_TEMPORARILY(1);

        private final int id;

        DwEnableMode(int id) {
            this.id = id;
        }

        int getValue() {
            return this.id;
        }
    }

    /**
     * Sends enable_datawedge with the mode as payload, e.g. ENABLE_TEMPORARILY gives
     * <dwdata><mode>1</mode></dwdata>. Returns true only when the reply's code is enable_datawedge
     * and its return is success; not connected, no binder, a remote failure or an unparsable reply
     * all give false. Callers here ignore the result and re-read the status.
     */
    private boolean enableDw(DwEnableMode mode) {
        Log.d("dd:", "enableDw");
        boolean result = false;
        if (isDWServiceConnected) {
            if (dwService == null) {
                return result;
            }
            try {
                String commandXml = "<dwcmd code=\"enable_datawedge\" type=\"xml\" />";
                String modeXml = "<dwdata><mode>" + mode.getValue() + "</mode></dwdata>";
                String responseXml = dwService.processCommand(commandXml, modeXml);
                DocumentBuilderFactory xmlFact = DocumentBuilderFactory.newInstance();
                xmlFact.setNamespaceAware(false);
                try {
                    DocumentBuilder builder = xmlFact.newDocumentBuilder();
                    XPathFactory xpathFactory = XPathFactory.newInstance();
                    String expr = "//dwcmd/@code";
                    XPath xpath = xpathFactory.newXPath();
                    Document doc = builder.parse(new InputSource(new StringReader(responseXml)));
                    if (((String) xpath.compile(expr).evaluate(doc, XPathConstants.STRING)).equalsIgnoreCase("enable_datawedge")) {
                        expr = "//dwcmd/@return";
                        result = ((String) xpath.compile(expr).evaluate(doc, XPathConstants.STRING)).equalsIgnoreCase("success");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (RemoteException e) {
                Log.w(TAG, "enableDw RemoteException " + e.getMessage());
            } catch (Exception e) {
                Log.w(TAG, "enableDw Exception " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Ids are the mode numbers sent with disable commands.
     */
    enum DwDisableMode {
        DISABLE_PERMANENTLY(0),
        DISABLE_TEMPORARILY(1),
        DISABLE_FOR_CURRENT_ACTIVITY(2),
        DISABLE_FOR_CURRENT_PACKAGE(3);

        private final int id;

        DwDisableMode(int id) {
            this.id = id;
        }

        int getValue() {
            return this.id;
        }
    }

    /**
     * Works like enableDw with the disable_datawedge code; DISABLE_FOR_CURRENT_ACTIVITY sends mode
     * 2. A reply naming a different command leaves the result false.
     */
    private boolean disableDw(DwDisableMode mode) {
        Log.d("dd:", "disableDw");
        boolean result = false;
        if (isDWServiceConnected) {
            if (dwService == null) {
                return result;
            }
            try {
                String commandXml = "<dwcmd code=\"disable_datawedge\" type=\"xml\" />";
                String modeXml = "<dwdata><mode>" + mode.getValue() + "</mode></dwdata>";
                // A RemoteException from this call is logged below and the result stays false.
                String responseXml = dwService.processCommand(commandXml, modeXml);
                DocumentBuilderFactory xmlFact = DocumentBuilderFactory.newInstance();
                xmlFact.setNamespaceAware(false);
                try {
                    DocumentBuilder builder = xmlFact.newDocumentBuilder();
                    XPathFactory xpathFactory = XPathFactory.newInstance();
                    String expr = "//dwcmd/@code";
                    XPath xpath = xpathFactory.newXPath();
                    Document doc = builder.parse(new InputSource(new StringReader(responseXml)));
                    if (((String) xpath.compile(expr).evaluate(doc, XPathConstants.STRING)).equalsIgnoreCase("disable_datawedge")) {
                        expr = "//dwcmd/@return";
                        result = ((String) xpath.compile(expr).evaluate(doc, XPathConstants.STRING)).equalsIgnoreCase("success");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (RemoteException e) {
                Log.w(TAG, "disableDw RemoteException " + e.getMessage());
            } catch (Exception e) {
                Log.w(TAG, "disableDw Exception " + e.getMessage());
            }
        }
        return result;
    }
}
