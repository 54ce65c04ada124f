/*
 * Wraps a serial port object from the DEX library for the service layer, turning its calls and
 * error codes into SerialCommResults values. enable opens the port and disable closes it, each by
 * posting the work to a handler thread and blocking on asyncObj until that work signals back;
 * write sends bytes the same way, while read takes data from svcUsbDataCallback, which enable
 * registers as the port's callback. The isEnabled flag and usbPortObj gate the port operations,
 * and the static isSerialPortInUse, shared by all instances, steers how mapErrorCode reports code
 * -3. The config and signal calls first probe the installed DEX class by reflection and report
 * FEATURE_NOT_SUPPORTED when a method is absent; getPortInfo probes the same way but returns empty
 * names instead. release disables the port and, in legacy mode, also stops the private handler
 * thread and unregisters the DEX receiver, which ends the object's use in that mode.
 */
package com.symbol.emdk.emdkservice.serialcomm;

import android.content.Context;
import android.util.Log;

import com.symbol.dex.DEX;
import com.symbol.dex.PortInfo;
import com.symbol.dex.SerialCommConfig;
import com.symbol.emdk.emdkservice.SvcResult;
import com.symbol.emdk.emdkservice.utils.SvcFrameworkAPIHandlerThread;
import com.symbol.emdk.emdkservice.utils.SystemPropertyReader;

import java.nio.ByteBuffer;

public class SvcSerialComm{
    private static String TAG = SvcSerialComm.class.getSimpleName();
    /**
     * Static, so one instance's successful enable is visible to every other instance; mapErrorCode
     * reads it to choose between COMM_PORT_IN_USE and DEVICE_NOT_CONNECTED for code -3, and
     * disable and release clear it.
     */
    static boolean isSerialPortInUse=false;

    private static boolean DEBUG = false;

    /**
     * Receives incoming data once enable registers it with setSwypeCallback; read takes data from
     * it with a timeout, and disable closes it.
     */
    SvcUsbDataCallback svcUsbDataCallback = new SvcUsbDataCallback();
    Context context = null;
    /**
     * Null until enable's runnable creates it; a successful close or an exception during open sets
     * it back to null, and the config, signal and port-info methods call it directly on the
     * caller's thread.
     */
    DEX usbPortObj = null;
    PortInfo portInfo = null;
    /**
     * Chooses the construction path here, the DEX constructor in enable, and whether release stops
     * the handler thread.
     */
    boolean isLegacy = false;
    /**
     * Lock and wait/notify signal between the calling thread and the runnables posted to the
     * handler thread; callers hold it while posting and then wait, which releases it so the
     * runnable can enter, do the port work and notify.
     */
    Object asyncObj = new Object();
    /**
     * Result slot written by the posted runnables and read back by the waiting caller after wait
     * returns, so enable, disable and write each reset it to FAILURE before posting.
     */
    int retValue = SerialCommResults.FAILURE.getValue();
    /**
     * Set only after a successful open and cleared only after a successful close; read, write and
     * the config and signal methods refuse to act while it is false.
     */
    boolean isEnabled = false;

    /**
     * Private handler thread used in legacy mode; the non-legacy constructor path replaces it with
     * the thread passed in, leaving this one unstarted.
     */
    SvcFrameworkAPIHandlerThread serialCommHanderThread = new SvcFrameworkAPIHandlerThread("SerialCommHandlerThread");

    /**
     * Both paths leave serialCommHanderThread ready for enable, disable and write, which all post
     * their port work to its handler.
     */
    public SvcSerialComm(Context context, PortInfo port, SvcFrameworkAPIHandlerThread svcFrameworkAPIHandlerThread, boolean isLegacy) throws SerialCommException {
        if(DEBUG) {
            Log.d(TAG, "#EMDK-SVC# SvcSerialComm() [Start]");
        }

        this.context = context;
        this.portInfo = port;
        this.isLegacy = isLegacy;

        // In legacy mode the object owns its handler thread: the thread is started before its
        // handler is initialized, and the DEX receiver is registered with the context; release
        // undoes both only in this mode.
        if(this.isLegacy){
            if(DEBUG) {
                Log.d(TAG, "#EMDK-SVC# SvcSerialComm() Legacy request");
            }
            serialCommHanderThread.start();
            serialCommHanderThread.InitHandler();
            SvcFrameworkAPIHandlerThread.prepareLooper();

            DEX.DexRegisterRecv(context);
        }else {
            // Non-legacy callers supply the thread, so release never quits it.
            serialCommHanderThread = svcFrameworkAPIHandlerThread;
        }

        if(DEBUG) {
            Log.d(TAG, "#EMDK-SVC# SvcSerialComm() [End]");
        }
    }

    /**
     * The single-port form the service binder uses: legacy mode, with its own handler thread.
     */
    public SvcSerialComm(Context context) throws SerialCommException {
        // Legacy mode makes enable build the port with the no-argument DEX constructor, so the
        // null port is never read.
        this(context, null, null, true);
    }

    /**
     * Reports support only when the system property ro.symbol.hwconfig.dex equals "serial"
     * ignoring case; any other value makes it false.
     */
    public static boolean isSupported(Context context){
        boolean ret = true;

        if(0 != SystemPropertyReader.get(context, "ro.symbol.hwconfig.dex").compareToIgnoreCase("serial")) {
            if(DEBUG) {
                Log.d(TAG, "SerialComm Feature is not Supported");
            }
            ret = false;
        }
        return ret;
    }

    /**
     * Exposes the flag as 1 or 0; the port methods test it with 1 == isEnabled().
     */
    public int isEnabled() {
        return isEnabled ? 1 : 0;
    }

    /**
     * Opens the port at most once: when already enabled it returns ALREADY_ENABLED without
     * touching the port, otherwise it returns what mapErrorCode made of the open() result, or
     * FAILURE if anything threw. Being synchronized on this object along with disable and write,
     * only one of them posts and waits at a time.
     */
    public synchronized int enable(){
        if(DEBUG) {
            Log.d(TAG, "Entering SerialComm enable method.");
        }

        retValue = SerialCommResults.FAILURE.getValue();

        try {
            synchronized(asyncObj) {
                if(0 == isEnabled()) {
                    // Open the port on the handler thread and wait for it to finish
                    serialCommHanderThread.getHandler().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    int ret = SerialCommResults.FAILURE.getValue();
                                    // The runnable must take asyncObj itself, and it can only get
                                    // it once the caller is inside wait, so its notify cannot fire
                                    // before the caller starts waiting.
                                    synchronized(asyncObj) {
                                        try {
                                            // Legacy objects, and non-legacy objects without a
                                            // PortInfo, use the no-argument DEX constructor; only
                                            // a supplied PortInfo selects a specific port.
                                            if(isLegacy) {
                                                usbPortObj = new DEX();//Backward compatibility
                                            }else{
                                                if(portInfo != null) {
                                                    usbPortObj = new DEX(portInfo);
                                                }else{
                                                    if(DEBUG) {
                                                        Log.d(TAG, "#EMDK-SVC# SerialComm:enable() New EMDK, but old DEX, hence creating old dex object");
                                                    }

                                                    usbPortObj = new DEX();//Backward compatibility
                                                }
                                            }

                                            ret = usbPortObj.open();
                                            if (DEBUG) {
                                                Log.d(TAG, "Port open() result: " + ret);
                                            }

                                            // For example open() returning 0 maps to SUCCESS and
                                            // -7 maps to COMM_PORT_IN_USE.
                                            retValue = mapErrorCode(ret);

                                            // Recreates the callback when release has set it to
                                            // null, so an enable after release still registers a
                                            // live callback.
                                            if (svcUsbDataCallback == null) {
                                                svcUsbDataCallback = new SvcUsbDataCallback();
                                            }

                                            // The callback is attached and both flags set only on
                                            // SUCCESS, so a failed open leaves isEnabled false.
                                            if (retValue == SerialCommResults.SUCCESS.getValue()) {
                                                usbPortObj.setSwypeCallback(svcUsbDataCallback);
                                                isSerialPortInUse = true;
                                                isEnabled = true;
                                            }
                                        } catch (Exception e) {
                                            retValue = SerialCommResults.FAILURE.getValue();
                                            // Dropping the port object makes a later disable
                                            // report NOT_ENABLED.
                                            usbPortObj = null;
                                        }
                                        // Wakes the caller blocked in asyncObj.wait(); it runs on
                                        // every path, including after an exception.
                                        asyncObj.notify();
                                    }
                                }
                            }
                    );
                    try{
                        // Releases asyncObj and blocks until the runnable's notify; if
                        // interrupted, the trace is printed and retValue is returned as it stands
                        // at that moment.
                        asyncObj.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else{
                    // A second enable leaves the open port and its callback untouched.
                    retValue = SerialCommResults.ALREADY_ENABLED.getValue();
                }
            }
        }catch(Exception ex){
            Log.d(TAG, "Exception: "+ex.getMessage());
            retValue = SerialCommResults.FAILURE.getValue();
        }

        if(DEBUG) {
            Log.d(TAG, "Exiting SerialComm enable method. Result:"+retValue);
        }
        return retValue;
    }

    /**
     * Closes the callback first, then, if a port object exists, posts the close to the handler
     * thread and waits as enable does; with no port object it returns NOT_ENABLED.
     */
    public synchronized int disable(){
        if(DEBUG) {
            Log.d(TAG, "Entering SerialComm disable method.");
        }

        retValue = SerialCommResults.FAILURE.getValue();

        try {
            // The callback is closed even when no port is open; a failure here is only logged, so
            // the port close still runs.
            svcUsbDataCallback.close();
        } catch (Exception ex) {
            Log.d(TAG, "Exception when svcUsbDataCallback.close(): " + ex.getMessage());
        }

        try {
            synchronized(asyncObj) {
                // Tests the port object rather than isEnabled, so a port object kept after a
                // failed close can be closed by a retry.
                if(null != usbPortObj) {

                    serialCommHanderThread.getHandler().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    int ret = SerialCommResults.FAILURE.getValue();
                                    if(DEBUG) {
                                        Log.d(TAG, "Entering thread to close the serial comm port.");
                                    }

                                    synchronized(asyncObj) {
                                        try {
                                            ret = usbPortObj.close();
                                            if (DEBUG) {
                                                Log.d(TAG, "DEX.close() result: " + ret);
                                            }

                                            retValue = mapErrorCode(ret);

                                            // Only a successful close clears the flags, detaches
                                            // the callback and drops the port; on any other code
                                            // the port object is kept.
                                            if (retValue == SerialCommResults.SUCCESS.getValue()) {
                                                isSerialPortInUse = false;
                                                isEnabled = false;
                                                usbPortObj.setSwypeCallback(null);
                                                usbPortObj = null;
                                            }
                                        } catch (Exception e) {
                                            retValue = SerialCommResults.FAILURE.getValue();
                                        }
                                        if(DEBUG) {
                                            Log.d(TAG, "Exiting thread to close the serial comm port.");
                                        }

                                        asyncObj.notify();
                                    }
                                }
                            }
                    );

                    try{
                        asyncObj.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else{
                    retValue = SerialCommResults.NOT_ENABLED.getValue();
                }
            }

        } catch(Exception ex) {
            Log.d(TAG, "Exception in disable: " + ex.getMessage());
            retValue = SerialCommResults.FAILURE.getValue();
        }

        if(DEBUG) {
            Log.d(TAG, "Exiting SerialComm disable method. Result:" + retValue);
        }
        return retValue;
    }

    /**
     * Not synchronized and does not use the handler thread: it reads from svcUsbDataCallback on
     * the caller's thread. Checks run in the order enabled, connected, timeout of at least 0,
     * returning NOT_ENABLED, DEVICE_NOT_CONNECTED or INVALID_VALUE for the first that fails.
     */
    public SvcSerialCommResponse read(int readTimeOut) {
        if(DEBUG) {
            Log.d(TAG, "Entering SerialComm read method.");
        }
        SvcSerialCommResponse result = new SvcSerialCommResponse();

        if(isEnabled) {

            // Connection is checked through the static DEX.isDexConnected, not through this
            // object's port.
            if(DEX.isDexConnected()) {

                if(readTimeOut >=0) {
                    try {
                        result.readBuffer = svcUsbDataCallback.read(readTimeOut);
                        // SUCCESS is reported even when the callback returns null; then
                        // readBufferLength keeps its default.
                        result.errorCode = SerialCommResults.SUCCESS.getValue();
                        if (result.readBuffer != null)
                            result.readBufferLength = result.readBuffer.length;

                    } catch (SerialCommException ex) {
                        Log.d(TAG, "SerialCommException: " + ex.getMessage());
                        // A SerialCommException carries its own result, which is returned as is
                        // rather than through mapErrorCode.
                        result.errorCode= ex.getResult().getValue();
                    }  catch (Exception e) {
                        Log.d(TAG, "Exception: " + e.getMessage());
                        result.errorCode = SerialCommResults.FAILURE.getValue();
                    }

                    if(DEBUG) {
                        Log.d(TAG, "Exiting SerialComm read method. Result:" + result.errorCode);
                    }
                }else{
                    result.errorCode = SerialCommResults.INVALID_VALUE.getValue();
                    if(DEBUG) {
                        Log.d(TAG, "Exiting SerialComm read method.  Result: " + result.errorCode);
                    }
                }

            }else{
                result.errorCode = SerialCommResults.DEVICE_NOT_CONNECTED.getValue();
                if(DEBUG) {
                    Log.d(TAG, "Exiting SerialComm read method.  Result: " + result.errorCode);
                }

            }
        }else{
            result.errorCode = SerialCommResults.NOT_ENABLED.getValue();
            if(DEBUG) {
                Log.d(TAG, "Exiting SerialComm read method. Result: " + result.errorCode);
            }

        }
        return result;
    }

    /**
     * Validates in order: enabled, connected, a non-null non-empty array with bytesToWrite of at
     * least 0, and bytesToWrite no more than SvcUsbDataCallback.maxBufferSz; the first failing
     * check sets the error code. Valid requests are sent on the handler thread while the caller
     * waits on asyncObj, as in enable.
     */
    public synchronized SvcSerialCommResponse write(final byte[] data, final int bytesToWrite){
        if(DEBUG) {
            Log.d(TAG, "Entering SerialComm write method.");
        }
        SvcSerialCommResponse result = new SvcSerialCommResponse();

        if(isEnabled) {
            if (DEX.isDexConnected()) {
                // A bytesToWrite of 0 passes, and it may exceed data.length; only the fallback
                // path below trims it to the array size.
                if(bytesToWrite >= 0 && data != null && data.length > 0) {
                    if (bytesToWrite <= SvcUsbDataCallback.maxBufferSz) {

                        retValue = SerialCommResults.FAILURE.getValue();
                        try {
                            synchronized(asyncObj) {

                                byte[] writeBuffer = data;
                                int writeLength = bytesToWrite;
                                // Both the port object and the flag must be set before anything is
                                // posted, since the runnable calls sendData on usbPortObj.
                                if(usbPortObj != null && 1 == isEnabled()) {
                                    serialCommHanderThread.getHandler().post(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    synchronized (asyncObj) {
                                                        try {
                                                            byte[] response1;
                                                            int response2;
                                                            try {
                                                                // This DEX call takes the length directly and
                                                                // returns the count written or a negative DEX code,
                                                                // which mapErrorCode translates; a return of 8 gives
                                                                // SUCCESS with bytesWritten 8.
                                                                int ret = usbPortObj.sendData(writeBuffer, writeLength);
                                                                if (ret < 0) {
                                                                    retValue = mapErrorCode(ret);
                                                                } else {
                                                                    result.bytesWritten = ret;
                                                                    retValue = SerialCommResults.SUCCESS.getValue();
                                                                }
                                                            } catch (NoSuchMethodError e) {
                                                                // Older DEX library: length is passed in and returned through a byte array
                                                                int tempWriteLen = writeLength;
                                                                // Caps the copy at the array size: data of 10 bytes
                                                                // with bytesToWrite 20 copies 10 bytes, so arraycopy
                                                                // cannot run past the source.
                                                                if (writeBuffer.length < tempWriteLen) {
                                                                    tempWriteLen = writeBuffer.length;
                                                                }
                                                                byte[] tempWriteBuffer = new byte[tempWriteLen];
                                                                System.arraycopy(writeBuffer, 0, tempWriteBuffer, 0, tempWriteLen);
                                                                // The length travels as a 4-byte big-endian array
                                                                // that the library can overwrite with the count
                                                                // written; ByteBuffer.wrap reads big-endian too, so
                                                                // 10 goes out as {0,0,0,10} and reads back as 10.
                                                                response1 = intToByteArray(tempWriteLen);
                                                                response2 = usbPortObj.sendData(tempWriteBuffer, response1);
                                                                retValue = mapErrorCode(response2);
                                                                result.bytesWritten = ByteBuffer.wrap(response1).getInt();
                                                                // On this path a return of -1 with every requested
                                                                // byte written is treated as SUCCESS, overriding the
                                                                // FAILURE that mapErrorCode gives -1; for example 10
                                                                // requested and 10 reported.
                                                                if (response2 == -1 && tempWriteLen == result.bytesWritten) {
                                                                    retValue = SerialCommResults.SUCCESS.getValue();
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            retValue = SerialCommResults.FAILURE.getValue();
                                                        }
                                                        asyncObj.notify();
                                                    }
                                                }
                                            }
                                    );
                                    try{
                                        asyncObj.wait();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    retValue = SerialCommResults.NOT_ENABLED.getValue();
                                }
                            }
                        }catch(Exception e){
                            retValue = SerialCommResults.FAILURE.getValue();
                        }
                        // Read after the wait, once the runnable has stored its result in
                        // retValue.
                        result.errorCode = retValue;

                        if (DEBUG) {
                            Log.d(TAG, "Exiting SerialComm write method. Result:" + result.errorCode);
                        }
                    } else {
                        result.errorCode = SerialCommResults.DATA_SIZE_TOO_LARGE.getValue();


                        if (DEBUG) {
                            Log.d(TAG, "Exiting SerialComm write method. Result:" + result.errorCode);
                        }
                    }
                }else{
                    result.errorCode = SerialCommResults.INVALID_VALUE.getValue();
                    if(DEBUG) {
                        Log.d(TAG, "Exiting SerialComm write method. Result:" + result.errorCode);
                    }
                }
            } else {
                result.errorCode = SerialCommResults.DEVICE_NOT_CONNECTED.getValue();
                if(DEBUG) {
                    Log.d(TAG, "Exiting SerialComm write method. Result:" + result.errorCode);
                }

            }
        }else{
            result.errorCode = SerialCommResults.NOT_ENABLED.getValue();
            if(DEBUG) {
                Log.d(TAG, "Exiting SerialComm write method. Result:" + result.errorCode);
            }
        }
        return result;
    }


    /**
     * Attempts disable and returns its result, then for legacy objects stops and drops the private
     * handler thread and unregisters the DEX receiver; non-legacy objects leave their shared
     * thread running. Both modes drop the callback and clear the static in-use flag.
     */
    public int release(){
        if(DEBUG) {
            Log.d(TAG, "#EMDK-SVC# SvcSerialComm release() [Start]");
        }

        int ret = SerialCommResults.FAILURE.getValue();
        try {
            ret = disable();
        }catch(Exception ex){
            Log.d(TAG, "Exception while disabling: "+ex.getMessage());
        }

        if(isLegacy){
            if(DEBUG) {
                Log.d(TAG, "#EMDK-SVC# SvcSerialComm release() legacy request");
            }
            serialCommHanderThread.quit();
            serialCommHanderThread = null;
            DEX.DexUnRegisterRecv();
        }

        svcUsbDataCallback = null;
        // Cleared whatever disable returned, so mapErrorCode's -3 case afterwards reports
        // DEVICE_NOT_CONNECTED.
        isSerialPortInUse = false;

        if(DEBUG) {
            Log.d(TAG, "#EMDK-SVC# SvcSerialComm release() [End]");
        }

        return ret;
    }

    /**
     * Maps the DEX error codes to the corresponding SerialCommResults values.
     *
     * @param errorCode DEX error code.
     *
     * @return corresponding SerialCommResults value, or the code unchanged if it is not known
     */
    private int mapErrorCode(int errorCode) {

        // A code with no matching case is returned as it came in, so 5 stays 5.
        int ret = errorCode;
        switch (errorCode) {
            case 0:
                ret = SerialCommResults.SUCCESS.getValue();
                break;

            case -1:
                ret = SerialCommResults.FAILURE.getValue();
                break;

            // The result depends on the static isSerialPortInUse: if any instance has opened the
            // port it becomes COMM_PORT_IN_USE, otherwise DEVICE_NOT_CONNECTED.
            case -3:
                if(isSerialPortInUse) {
                    ret = SerialCommResults.COMM_PORT_IN_USE.getValue();
                }else {
                    ret = SerialCommResults.DEVICE_NOT_CONNECTED.getValue();
                }
                break;

            case -2:
                ret = SerialCommResults.DATA_SIZE_TOO_LARGE.getValue();
                break;

            case -6:
                ret = SerialCommResults.ALREADY_ENABLED.getValue();
                break;
            case -5:
                ret =  SerialCommResults.NOT_ENABLED.getValue();
                break;

            case -4:
                ret = SerialCommResults.FEATURE_NOT_SUPPORTED.getValue();
                break;

            case -7:
                ret = SerialCommResults.COMM_PORT_IN_USE.getValue();
                break;

            case -8:
                ret = SerialCommResults.READ_ONLY_SIGNAL.getValue();
                break;

            case -9:
                ret = SerialCommResults.SIGNAL_OUT_OF_RANGE.getValue();
                break;

            case -10:
                ret = SerialCommResults.INVALID_VALUE.getValue();
                break;
        }

        return ret;
    }

    /**
     * Packs the int most significant byte first: i = 0 takes bits 24 to 31 and i = 3 bits 0 to 7,
     * so 300 becomes {0,0,1,44}.
     */
    private byte[] intToByteArray(final int value) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            int offset = (b.length - 1 - i) * 8;
            b[i] = (byte) ((value >>> offset) & 0xFF);
        }
        return b;
    }

    /**
     * Runs on the caller's thread, not the handler thread. A missing DEX.getConfig is reported as
     * FEATURE_NOT_SUPPORTED; otherwise an enabled port's result code is mapped and the four
     * settings are copied. If the library returns null, the config keeps its initial errorCode of
     * 1 and zeroed settings.
     */
    public SvcSerialCommConfig getConfig(){
        SvcSerialCommConfig svcSerialCommConfig = new SvcSerialCommConfig();

        try {
            // Throws NoSuchMethodException if the installed DEX library lacks this API
            DEX.class.getMethod("getConfig");

            if(usbPortObj != null && 1 == isEnabled()) {
                com.symbol.dex.SerialCommResults retVal = usbPortObj.getConfig();

                if(retVal != null){
                    svcSerialCommConfig.errorCode = mapErrorCode(retVal.errorCode);

                    // Tests the raw DEX code, before mapping, so the settings are filled only when
                    // the library returned 0.
                    if(retVal.errorCode == 0){
                        svcSerialCommConfig.baudRate = retVal.config.baudRates;

                        svcSerialCommConfig.parity = retVal.config.parity;
                        svcSerialCommConfig.dataBit = retVal.config.dataBits;
                        svcSerialCommConfig.stopBit = retVal.config.stopBits;
                    }

                }

            }else{
                svcSerialCommConfig.errorCode = SerialCommResults.NOT_ENABLED.getValue();
            }
        } catch (NoSuchMethodException e) {
            svcSerialCommConfig.errorCode = SerialCommResults.FEATURE_NOT_SUPPORTED.getValue();
            svcSerialCommConfig.errorMessage = SerialCommResults.FEATURE_NOT_SUPPORTED.getDescription();
            if(DEBUG) {
                Log.d(TAG, "Exception: " + e.getMessage());
            }

        }catch(Exception ex){
            svcSerialCommConfig.errorCode = SerialCommResults.FAILURE.getValue();
            svcSerialCommConfig.errorMessage = "" + ex.getMessage();;
            if(DEBUG) {
                Log.d(TAG, "Exception: " + ex.getMessage());
            }
        }
        return svcSerialCommConfig;
    }

    /**
     * Probes for DEX.setConfig(SerialCommConfig) the same way, then copies the four settings field
     * by field into the library's config type and applies them on the caller's thread. A null
     * config gives INVALID_VALUE and a disabled port NOT_ENABLED, both without calling the
     * library.
     */
    public SvcResult setConfig(final SvcSerialCommConfig svcSerialCommConfig){
        SvcResult svcResult = new SvcResult();

        try {
            DEX.class.getMethod("setConfig", SerialCommConfig.class);

            if(usbPortObj != null && 1 == isEnabled()) {

                if(svcSerialCommConfig != null){
                    SerialCommConfig config = new SerialCommConfig();
                    config.baudRates = svcSerialCommConfig.baudRate;
                    config.dataBits = svcSerialCommConfig.dataBit;
                    config.parity = svcSerialCommConfig.parity;
                    config.stopBits = svcSerialCommConfig.stopBit;

                    com.symbol.dex.SerialCommResults retVal = usbPortObj.setConfig(config);

                    svcResult.errorCode = mapErrorCode(retVal.errorCode);
                    // Concatenating with "" turns a null library message into the text "null"
                    // instead of a null description.
                    svcResult.errorDescription = ""+retVal.errorMessage;
                }else{
                    svcResult.errorCode = SerialCommResults.INVALID_VALUE.getValue();
                    svcResult.errorDescription = SerialCommResults.INVALID_VALUE.getDescription();
                }
            }else{
                svcResult.errorCode = SerialCommResults.NOT_ENABLED.getValue();
            }
        } catch (NoSuchMethodException e) {
            svcResult.errorCode = SerialCommResults.FEATURE_NOT_SUPPORTED.getValue();
            svcResult.errorDescription = SerialCommResults.FEATURE_NOT_SUPPORTED.getDescription();
            if(DEBUG) {
                Log.d(TAG, "Exception: " + e.getMessage());
            }

        }catch(Exception ex){
            svcResult.errorCode = SerialCommResults.FAILURE.getValue();
            svcResult.errorDescription = "" + ex.getMessage();;
            Log.d(TAG, "Exception: " + ex.getMessage());

        }

        return svcResult;
    }

    /**
     * Probes for getSignalState(int), then reads the signal from the port on the caller's thread;
     * the state comes back in result.data as 1 for true and 0 for false, beside the mapped code
     * and the library's message. A throw from the library call is caught by the inner try and
     * returned as FAILURE with its message.
     */
    public SvcResult getControlSignalState(final int controlSignal){

        SvcResult result = new SvcResult();

        try {
            DEX.class.getMethod("getSignalState", int.class);

            if(usbPortObj != null && 1 == isEnabled()) {
                try {
                    com.symbol.dex.SerialCommResults retVal = usbPortObj.getSignalState(controlSignal);
                    result.errorCode = mapErrorCode(retVal.errorCode);
                    result.errorDescription = retVal.errorMessage;
                    result.data = (retVal.signalState)?1:0;
                } catch (Exception ex) {
                    result.errorCode = SerialCommResults.FAILURE.getValue();
                    result.errorDescription = "" + ex.getMessage();;
                    Log.d(TAG, "Exception: " + ex.getMessage());
                }
            }else{
                result.errorCode = SerialCommResults.NOT_ENABLED.getValue();
            }
        } catch (NoSuchMethodException e) {
            result.errorCode = SerialCommResults.FEATURE_NOT_SUPPORTED.getValue();
            result.errorDescription = SerialCommResults.FEATURE_NOT_SUPPORTED.getDescription();
            if(DEBUG) {
                Log.d(TAG, "Exception: " + e.getMessage());
            }

        }catch(Exception ex){
            result.errorCode = SerialCommResults.FAILURE.getValue();
            result.errorDescription = "" + ex.getMessage();;
            Log.d(TAG, "Exception: " + ex.getMessage());
        }

        return result;
    }

    /**
     * Same probe-then-call pattern for setSignalState(int, boolean); it needs an enabled port and
     * returns the mapped code and the library's message, so a raw -8 becomes READ_ONLY_SIGNAL.
     */
    public SvcResult setControlSignalState(final int controlSignal, final boolean status){
        SvcResult result = new SvcResult();

        try {
            DEX.class.getMethod("setSignalState", int.class, boolean.class);

            if(usbPortObj != null && 1 == isEnabled()) {
                com.symbol.dex.SerialCommResults retVal = usbPortObj.setSignalState(controlSignal, status);
                result.errorCode = mapErrorCode(retVal.errorCode);
                result.errorDescription = retVal.errorMessage;
            }else{
                result.errorCode = SerialCommResults.NOT_ENABLED.getValue();
            }
        } catch (NoSuchMethodException e) {
            result.errorCode = SerialCommResults.FEATURE_NOT_SUPPORTED.getValue();
            result.errorDescription = SerialCommResults.FEATURE_NOT_SUPPORTED.getDescription();
            if(DEBUG) {
                Log.d(TAG, "Exception: " + e.getMessage());
            }

        }catch(Exception ex){
            result.errorCode = SerialCommResults.FAILURE.getValue();
            result.errorDescription = "" + ex.getMessage();;
            Log.d(TAG, "Exception: " + ex.getMessage());
        }

        return result;
    }
    
    /**
     * Unlike the other port queries it needs only a port object, not the enabled flag. Each path
     * that cannot produce names, including a missing DEX.getPortInfo, returns an info with two
     * empty strings rather than null. The local variable shadows the portInfo field, which is left
     * unchanged.
     */
    public SvcSerialPortInfo getPortInfo(){
    	SvcSerialPortInfo portInfo = null;

        try {
            DEX.class.getMethod("getPortInfo");

            if(usbPortObj != null){
                PortInfo port = usbPortObj.getPortInfo();

                if(port != null){
                    portInfo = new SvcSerialPortInfo(port.friendlyPortName, port.portName);
                }else{
                    if(DEBUG) {
                        Log.d(TAG, "portInfo is null");
                    }

                    portInfo = new SvcSerialPortInfo("", "");
                }

            }else{
                if(DEBUG) {
                    Log.d(TAG, "usbPortObj is null");
                }
                portInfo = new SvcSerialPortInfo("", "");
            }
        } catch (NoSuchMethodException e) {
            if(DEBUG) {
                Log.d(TAG, "Exception: " + e.getMessage());
            }
            portInfo = new SvcSerialPortInfo("", "");
        }catch(Exception ex){
            Log.d(TAG, "Exception: " + ex.getMessage());
            portInfo = new SvcSerialPortInfo("", "");
        }

    	return portInfo;
    }

}
