/*
 * Wraps one notification device, either an imager reached through AdminScanner or an external
 * vibrator reached through SvcDeviceUtils, behind enable, disable, notify, cancelNotification and
 * release. Every one of these operations posts a Runnable to the manager's nfnHandlerThread
 * handler and blocks on asyncObj until that Runnable has touched the hardware and called notify().
 * The Runnable reports its outcome through the shared retValue field, and the caller turns any
 * non-SUCCESS value into a SvcNotificationException. Callers must call enable() before notify() or
 * cancelNotification(), and a disconnect event marks the object invalid so that most later calls
 * are refused.
 */
package com.symbol.emdk.emdkservice.notification;

import android.content.Context;
import android.util.Log;

import com.symbol.scanning.ScannerInformation;
import com.symbol.scanning.admin.AdminExceptions;
import com.symbol.scanning.admin.AdminParam;
import com.symbol.scanning.admin.AdminScanner;

import java.util.List;

public class SvcNotificationDevice {

    private String TAG = SvcNotificationDevice.class.getCanonicalName();
    /**
     * Open imager handle, created on the handler thread in enable() and released and nulled by
     * disable(), release() or a failed enable(); it stays null for the vibrator type.
     */
    AdminScanner adminScanner = null;
    SvcNotificationDevice svcDevice = this;
    SvcNotificationDeviceInfo svcDeviceInfo = null;
    SvcNotificationManager svcNotificationManager = null;
    /**
     * Connection-event listener registered at most once per registration cycle;
     * unRegisterConnectionNotification() nulls it so a later registerConnectionNotification()
     * registers again.
     */
    private SvcAdminEventCallback svcAdminEventCallback = null;
    /**
     * Scanner descriptor picked from SvcDeviceUtils.scanInfoSupportedList by this device's index;
     * it is used both to open the scanner and to register and unregister the connection callback.
     */
    private ScannerInformation mDefaultscannerInfo = null;
    /**
     * Vibrator notification copied from the caller's SvcNotification on the calling thread, then
     * read by the Runnable that notify() posts.
     */
    SvcNotification.Notification notification = null;
    Context context = null;
    /**
     * Set to true only by a successful enable() and back to false by disable() or release();
     * disable, notify and cancelNotification refuse to run while it is false.
     */
    boolean isEnabled = false;
    /**
     * Becomes true on a disconnect event and nothing here resets it, so after a disconnect enable,
     * disable, notify and cancelNotification always throw DEVICE_INVALID.
     */
    boolean isInvalid = false;
    /**
     * Imager attributes built on the calling thread in notify() and applied by the posted Runnable
     * on the handler thread.
     */
    List<AdminParam> setAtribs = null;

    /**
     * Monitor for the caller/handler handshake. The caller holds it while posting and only
     * releases it inside wait(), so the Runnable cannot enter its own synchronized block and call
     * notify() before the caller is already waiting.
     */
    Object asyncObj = new Object();
    Object asyncLock = new Object();
    /**
     * Result code written by the handler-thread Runnable and read by the caller once wait()
     * returns; each operation resets or overwrites it, so it only holds the result of the most
     * recent call.
     */
    int retValue = NotificationResults.FAILURE.getValue();
    int deviceIndex = -1;

    SvcNotificationDevice() {
    }

    /**
     * Only stores the collaborators; no hardware is opened or registered until enable() runs.
     */
    SvcNotificationDevice(SvcNotificationDeviceInfo svcDeviceInfo, Context context, SvcNotificationManager svcNotificationManager) throws SvcNotificationException {
        this.svcDeviceInfo = svcDeviceInfo;
        this.context = context;
        this.svcNotificationManager = svcNotificationManager;
    }

    /**
     * Opens and checks the device on the handler thread and throws unless the outcome is SUCCESS.
     * For example, an imager that opens but reports itself as not connected ends with
     * DEVICE_NOT_CONNECTED; the scanner is then released and the exception carries that code.
     */
    public void enable() throws SvcNotificationException {
        Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::enable()");
        // The invalid check comes before the enabled check, so a disconnected device reports
        // DEVICE_INVALID even if it is still marked enabled.
        if (isInvalid) {
            Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::enable():DEVICE_INVALID");
            throw new SvcNotificationException(NotificationResults.DEVICE_INVALID);
        }
        // Starting from FAILURE means a device type that neither branch handles, or an imager
        // whose handle is already non-null, ends the call with a FAILURE exception.
        retValue = NotificationResults.FAILURE.getValue();
        if(isEnabled) {
            Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::enable():failure:DEVICE_ALREADY_ENABLED");
            throw new SvcNotificationException(NotificationResults.DEVICE_ALREADY_ENABLED);
        }

        // The caller must not be running on nfnHandlerThread itself, because the posted Runnable
        // can only run after this thread blocks in wait().
        synchronized (asyncObj) {
            svcNotificationManager.nfnHandlerThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (asyncObj) {
                        if (svcDeviceInfo.deviceType == SvcNotificationDeviceInfo.DeviceType.IMAGER) {
                            // The open branch runs only when no handle exists, which is why the
                            // failure path below nulls adminScanner so that a later enable() can
                            // try again.
                            if (adminScanner == null) {
                                // Fetches the descriptor by index from the supported-scanner list;
                                // an index outside that list raises an exception from get() on the
                                // handler thread.
                                mDefaultscannerInfo = SvcDeviceUtils.scanInfoSupportedList.get(svcDeviceInfo.deviceIndex);
                                // The connection callback is registered before open, so connect
                                // and disconnect events for this scanner reach
                                // SvcAdminEventCallback from the start.
                                registerConnectionNotification();
                                try {
                                    Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::enable():AdminScanner.open("+mDefaultscannerInfo.mFriendlyName+") - Start");
                                    adminScanner = AdminScanner.open(mDefaultscannerInfo);
                                    Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::enable():AdminScanner.open("+mDefaultscannerInfo.mFriendlyName+") - End");
                                } catch (AdminExceptions adminExceptions) {
                                    Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::enable():AdminScanner.open AdminExceptions: " + adminExceptions.getMessage());
                                    retValue = NotificationResults.FAILURE.getValue();
                                    adminScanner = null;
                                }
                                if (adminScanner != null) {
                                    try {
                                        // Opening alone does not count as success; the scanner
                                        // must also report itself connected before isEnabled is
                                        // set.
                                        if (adminScanner.isScannerConnected()) {
                                            isEnabled = true;
                                            retValue = NotificationResults.SUCCESS.getValue();
                                            Log.d(TAG, "#EMDK-SVC# SvcNotificationDevice::enable():AdminScanner:success");
                                        } else {
                                            retValue = NotificationResults.DEVICE_NOT_CONNECTED.getValue();
                                            Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::enable():DEVICE_NOT_CONNECTED");
                                        }
                                    } catch (AdminExceptions adminExceptions) {
                                        Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::enable():AdminScanner.isScannerConnected AdminExceptions: " + adminExceptions.getMessage());
                                        retValue = NotificationResults.FAILURE.getValue();
                                    }
                                }
                            }
                        } else if (svcDeviceInfo.deviceType == SvcNotificationDeviceInfo.DeviceType.VIBRATOR) {
                            // A vibrator has no handle to open, so enabling only checks that the
                            // external vibrator is currently connected.
                            if (SvcDeviceUtils.isExternalVibratorConnected()) {
                                isEnabled = true;
                                retValue = NotificationResults.SUCCESS.getValue();
                                Log.d(TAG, "#EMDK-SVC# SvcNotificationDevice::enable():ExtVib:success");
                            } else {
                                Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::enable():ExtVib:DEVICE_NOT_CONNECTED");
                                retValue = NotificationResults.DEVICE_NOT_CONNECTED.getValue();
                            }
                        }
                        // Wakes the caller blocked in wait() below; it runs inside the same
                        // monitor, so the caller resumes only after this block exits.
                        asyncObj.notify();
                    }
                }
            });
            try {
                // If this thread is interrupted, it falls through to the retValue check with
                // whatever value is stored at that moment.
                asyncObj.wait();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        // On any failure, a handle opened during this call is released and nulled, so isEnabled
        // stays false and the next enable() goes through the open branch again.
        if (retValue != NotificationResults.SUCCESS.getValue()) {
            if(adminScanner != null) {
                try {
                    adminScanner.release();
                } catch (AdminExceptions adminExceptions) {
                    adminExceptions.printStackTrace();
                }
                adminScanner = null;
            }
            Log.e(TAG,"#EMDK-SVC# SvcNotificationDevice::enable():Failure");
            SvcNotificationException exptn = new SvcNotificationException(SvcDeviceUtils.getNotificationResult(retValue));
            throw exptn;
        }
    }

    /**
     * Resets imager parameters and releases the scanner, or switches the external vibrator off,
     * and clears isEnabled in both cases. A device that was never enabled throws
     * DEVICE_NOT_ENABLED before anything is posted.
     */
    public void disable() throws SvcNotificationException {
        Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::disable()");
        if (isInvalid) {
            Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::disable() DEVICE_INVALID");
            throw new SvcNotificationException(NotificationResults.DEVICE_INVALID);
        }
        if (!isEnabled) {
            Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::disable():DEVICE_NOT_ENABLED");
            throw new SvcNotificationException(NotificationResults.DEVICE_NOT_ENABLED);
        } else {
            synchronized (asyncObj) {
                svcNotificationManager.nfnHandlerThread.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (asyncObj) {
                            if (svcDeviceInfo.deviceType == SvcNotificationDeviceInfo.DeviceType.IMAGER) {
                                try {
                                    if(adminScanner != null) {
                                        // The parameter reset runs while the handle is still open;
                                        // a failure here is only logged and release still
                                        // proceeds.
                                        SvcDeviceUtils.resetAdminParams(adminScanner);
                                        Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::disable(): Reset params success");
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::disable() SvcDeviceUtils.resetAdminParams() Exception: " + e.getMessage());
                                }
                                // SUCCESS is recorded only if release() completes; if it throws,
                                // isEnabled stays true and the handle stays non-null.
                                try {
                                    if (adminScanner != null) {
                                        adminScanner.release();
                                        adminScanner = null;
                                    }
                                    isEnabled = false;
                                    retValue = NotificationResults.SUCCESS.getValue();
                                    Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::disable() adminScanner.release(): Success");
                                } catch (AdminExceptions adminExceptions) {
                                    adminExceptions.printStackTrace();
                                    Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::disable() adminScanner.release() AdminExceptions: " + adminExceptions.getMessage());
                                    retValue = NotificationResults.FAILURE.getValue();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::disable() adminScanner.release() Exception: " + e.getMessage());
                                    retValue = NotificationResults.FAILURE.getValue();
                                }
                            } else if (svcDeviceInfo.deviceType == SvcNotificationDeviceInfo.DeviceType.VIBRATOR) {
                                // The vibrator is switched off only if it is still connected; a
                                // disconnected vibrator is disabled anyway and still reports
                                // SUCCESS.
                                if (SvcDeviceUtils.isExternalVibratorConnected()) {
                                    SvcDeviceUtils.setExternalVibratorOff();
                                }
                                isEnabled = false;
                                retValue = NotificationResults.SUCCESS.getValue();
                                Log.d(TAG, "#EMDK-SVC# SvcNotificationDevice::disable():ExtVib:success");
                            }
                            asyncObj.notify();
                        }
                    }
                });
                try {
                    asyncObj.wait();
                } catch (InterruptedException e1) {
                    Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::disable() InterruptedException: " + e1.getMessage());
                    e1.printStackTrace();
                }
            }
        }
        // retValue is not reset at the start of disable(), so an interrupted wait() leaves the
        // value from the previous operation to decide whether an exception is thrown.
        if (retValue != NotificationResults.SUCCESS.getValue()){
            Log.e(TAG,"#EMDK-SVC# SvcNotificationDevice::disable() - Failure");
            SvcNotificationException exptn = new SvcNotificationException(SvcDeviceUtils.getNotificationResult(retValue));
            throw exptn;
        }
    }

    /**
     * Unlike the other operations, release() checks neither isInvalid nor isEnabled, so it also
     * works after a disconnect. It does not unregister the connection callback; that is left to
     * unRegisterConnectionNotification().
     */
    public void release() throws SvcNotificationException {
        Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::release()");
        // Resetting to FAILURE makes an unrecognized device type, or an interrupted wait, end in
        // an exception.
        retValue = NotificationResults.FAILURE.getValue();

        synchronized (asyncObj) {
            svcNotificationManager.nfnHandlerThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (asyncObj) {
                    if (svcDeviceInfo.deviceType == SvcNotificationDeviceInfo.DeviceType.IMAGER) {
                        try {
                            if (adminScanner != null) {
                                SvcDeviceUtils.resetAdminParams(adminScanner);
                                Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::release(): Reset params success");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::release() AdminScanner.release Exception 1: " + e.getMessage());
                        }
                        try {
                            if (adminScanner != null) {
                                adminScanner.release();
                                adminScanner = null;
                            }
                            isEnabled = false;
                            retValue = NotificationResults.SUCCESS.getValue();
                            // Only the imager branch removes this device's index from the
                            // manager's createdDevices collection, and only after the handle is
                            // released. The vibrator branch leaves that entry in place.
                            svcNotificationManager.createdDevices.remove(Integer.valueOf(svcDeviceInfo.deviceIndex));
                            Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::release(): Success");
                        } catch (AdminExceptions adminExceptions) {
                            adminExceptions.printStackTrace();
                            Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::release() AdminScanner.release AdminExceptions 2: " + adminExceptions.getMessage());
                            retValue = NotificationResults.FAILURE.getValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::release() AdminScanner.release Exception: " + e.getMessage());
                            retValue = NotificationResults.FAILURE.getValue();
                        }
                    } else if (svcDeviceInfo.deviceType == SvcNotificationDeviceInfo.DeviceType.VIBRATOR) {
                        // Same vibrator handling as disable(): it switches off if connected and
                        // reports SUCCESS whether or not the vibrator is connected.
                        if (SvcDeviceUtils.isExternalVibratorConnected()) {
                            SvcDeviceUtils.setExternalVibratorOff();
                        }
                        isEnabled = false;
                        retValue = NotificationResults.SUCCESS.getValue();
                        Log.d(TAG, "#EMDK-SVC# SvcNotificationDevice::release():ExtVib:success");
                    }
                    asyncObj.notify();
                    }
                }
            });
            try {
                asyncObj.wait();
            } catch (InterruptedException e) {
                Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::release() InterruptedException: " + e.getMessage());
                e.printStackTrace();
            }
        }
        if (retValue != NotificationResults.SUCCESS.getValue()) {
            Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::release() - Failure");
            SvcNotificationException exptn = new SvcNotificationException(SvcDeviceUtils.getNotificationResult(retValue));
            throw exptn;
        }
    }

    /**
     * Returns the cached flag without querying the hardware.
     */
    public boolean isEnabled() {
        Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::isEnabled()");
        return isEnabled;
    }

    /**
     * Refreshes svcDeviceInfo through getDeviceInfo() first, so the connection state returned
     * reflects the latest query rather than the value held at construction.
     */
    public boolean isConnected() {
        Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::isConnected()");
        getDeviceInfo();
        return svcDeviceInfo.isConnected;
    }

    /**
     * Updates the shared svcDeviceInfo object in place through the SvcDeviceUtils overload that
     * matches the device type, then returns that same instance. Other device types are returned
     * unchanged.
     */
    public SvcNotificationDeviceInfo getDeviceInfo() {
        Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::getDeviceInfo()");
        if (svcDeviceInfo.deviceType == SvcNotificationDeviceInfo.DeviceType.IMAGER) {
            SvcDeviceUtils.getDeviceInfo(svcDeviceInfo.deviceIndex, null, svcDeviceInfo,true);
        } else if (svcDeviceInfo.deviceType == SvcNotificationDeviceInfo.DeviceType.VIBRATOR) {
            SvcDeviceUtils.getDeviceInfo(svcDeviceInfo.deviceIndex, svcDeviceInfo);
        }
        return svcDeviceInfo;
    }

    /**
     * Starts a notification on the handler thread and throws unless it succeeds. The payload is
     * prepared on the calling thread first, so an exception from createRsmAttributes or
     * getNotification escapes before anything is posted.
     */
    public void notify(SvcNotification svcNotification) throws SvcNotificationException {
        Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::notify()");
        // FAILURE is the default outcome: an imager whose handle is null or that reports itself
        // disconnected leaves this value unchanged and the call throws.
        retValue = NotificationResults.FAILURE.getValue();

        if (isInvalid) {
            Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::notify() DEVICE_INVALID");
            throw new SvcNotificationException(NotificationResults.DEVICE_INVALID);
        }

        if (!isEnabled) {
            Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::notify() DEVICE_NOT_ENABLED");
            throw new SvcNotificationException(NotificationResults.DEVICE_NOT_ENABLED);
        }

        if (svcDeviceInfo.deviceType == SvcNotificationDeviceInfo.DeviceType.IMAGER) {
            // The attribute list is built against the current handle and kept in a field so the
            // posted Runnable can apply it.
            setAtribs = SvcDeviceUtils.createRsmAttributes(svcNotification, adminScanner);
        } else if (svcDeviceInfo.deviceType == SvcNotificationDeviceInfo.DeviceType.VIBRATOR) {
            notification = svcNotification.getNotification();
        }

        synchronized (asyncObj) {
            svcNotificationManager.nfnHandlerThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (asyncObj) {
                        if (svcDeviceInfo.deviceType == SvcNotificationDeviceInfo.DeviceType.IMAGER) {
                            try {
                                if (adminScanner != null) {
                                    Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::notify() (adminScanner != null)");
                                    if(adminScanner.isScannerConnected()) {
                                        Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::notify() adminScanner.isScannerConnected()");
                                        // Parameters are reset before the new attributes are
                                        // applied, so the scanner receives this notification's
                                        // attribute set on top of reset values.
                                        SvcDeviceUtils.resetAdminParams(adminScanner);
                                        Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::notify() set attributes [Before]");
                                        adminScanner.setAttributes(setAtribs, false);
                                        Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::notify() set attributes [After]");
                                        retValue = NotificationResults.SUCCESS.getValue();
                                        Log.i(TAG, "#EMDK-SVC# Notification Device::notify success");
                                    }
                                }
                            } catch (AdminExceptions adminExceptions) {
                                adminExceptions.printStackTrace();
                                retValue = NotificationResults.FAILURE.getValue();
                                Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::notify() AdminExceptions: " + adminExceptions.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                                retValue = NotificationResults.FAILURE.getValue();
                                Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::notify() Exceptions: " + e.getMessage());
                            }
                        } else if (svcDeviceInfo.deviceType == SvcNotificationDeviceInfo.DeviceType.VIBRATOR) {
                            Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::notify() [Start]");
                            if (SvcDeviceUtils.isExternalVibratorConnected()) {
                                // Any vibration still running is switched off before the new
                                // duration is started.
                                SvcDeviceUtils.setExternalVibratorOff();
                                // Zero counts as valid and a negative time is rejected. For
                                // example, time 500 switches the vibrator off, then on for 500,
                                // and returns SUCCESS; time -1 yields INVALID_VALUE, which
                                // getNotificationResult turns into the thrown exception's code.
                                if (notification.vibrate.time >= 0) {
                                    SvcDeviceUtils.setExternalVibratorOn(notification.vibrate.time);
                                    retValue = NotificationResults.SUCCESS.getValue();
                                    Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::notify() success");
                                } else {
                                    Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::notify() INVALID_VALUE");
                                    retValue = NotificationResults.INVALID_VALUE.getValue();
                                }
                            } else {
                                Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::notify() DEVICE_NOT_CONNECTED");
                                retValue = NotificationResults.DEVICE_NOT_CONNECTED.getValue();
                            }
                            Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::notify() [End]");
                        }
                        asyncObj.notify();
                    }
                }
            });

            try {
                asyncObj.wait();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        // The code the handler thread produced is mapped back to a NotificationResults value for
        // the exception; only SUCCESS returns normally.
        if (retValue != NotificationResults.SUCCESS.getValue()) {
            Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::notify() Error");
            SvcNotificationException exptn = new SvcNotificationException(SvcDeviceUtils.getNotificationResult(retValue));
            throw exptn;
        } else {
            Log.d(TAG, "#EMDK-SVC# SvcNotificationDevice.notify() [End]");
        }
    }

    /**
     * Stops any notification in progress without disabling the device: the imager gets its
     * parameters reset and the vibrator is switched off. Both checks run before retValue is reset,
     * so a rejected call leaves the previous value in place.
     */
    public void cancelNotification() throws SvcNotificationException {
        Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::cancelNotification()");
        if (isInvalid) {
            Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::cancelNotification() DEVICE_INVALID");
            throw new SvcNotificationException(NotificationResults.DEVICE_INVALID);
        }

        if (!isEnabled) {
            Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::cancelNotification() DEVICE_NOT_ENABLED");
            throw new SvcNotificationException(NotificationResults.DEVICE_NOT_ENABLED);
        }
        retValue = NotificationResults.FAILURE.getValue();

        synchronized (asyncObj) {
            svcNotificationManager.nfnHandlerThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (asyncObj) {
                        if (svcDeviceInfo.deviceType == SvcNotificationDeviceInfo.DeviceType.IMAGER) {
                            try {
                                // As in notify(), a null handle or a disconnected scanner leaves
                                // retValue at FAILURE.
                                if (adminScanner != null) {
                                    Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::cancelNotification() (adminScanner != null)");
                                    if(adminScanner.isScannerConnected()) {
                                        Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::cancelNotification() adminScanner.isScannerConnected()");
                                        SvcDeviceUtils.resetAdminParams(adminScanner);
                                        retValue = NotificationResults.SUCCESS.getValue();
                                        Log.i(TAG, "#EMDK-SVC# Notification Device::cancelNotification success");
                                    }
                                }
                            } catch (AdminExceptions adminExceptions) {
                                adminExceptions.printStackTrace();
                                retValue = NotificationResults.FAILURE.getValue();
                                Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::cancelNotification() AdminExceptions: " + adminExceptions.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                                retValue = NotificationResults.FAILURE.getValue();
                                Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::cancelNotification() Exceptions: " + e.getMessage());
                            }
                        }
                        // This is a separate if rather than else-if, but the device type matches
                        // at most one of the two branches, so only one of them runs.
                        if (svcDeviceInfo.deviceType == SvcNotificationDeviceInfo.DeviceType.VIBRATOR) {
                            if (SvcDeviceUtils.isExternalVibratorConnected()) {
                                SvcDeviceUtils.setExternalVibratorOff();
                                retValue = NotificationResults.SUCCESS.getValue();
                                Log.i(TAG, "#EMDK-SVC# Notification Device::cancelNotification success");
                            } else {
                                Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::notify() DEVICE_NOT_CONNECTED");
                                retValue = NotificationResults.DEVICE_NOT_CONNECTED.getValue();
                            }
                        }
                        asyncObj.notify();
                    }
                }
            });
            try {
                asyncObj.wait();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        if (retValue != NotificationResults.SUCCESS.getValue()) {
            Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::cancelNotification() Error");
            SvcNotificationException exptn = new SvcNotificationException(SvcDeviceUtils.getNotificationResult(retValue));
            throw exptn;
        } else {
            Log.d(TAG, "#EMDK-SVC# SvcNotificationDevice.cancelNotification() [End]");
        }
    }

    /**
     * Only logs; it does not clear isInvalid, so a device that reconnects after a disconnect stays
     * invalid.
     */
    public void deviceConnectedEventReceived() {
        Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice: " + svcDeviceInfo.friendlyName + ": CONNECTED");
    }

    public void deviceDisconnectedEventReceived() {
        // The device becomes permanently invalid, and later enable, disable, notify and
        // cancelNotification calls throw DEVICE_INVALID. release() is not blocked by this flag.
        isInvalid = true;
        Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice: " + svcDeviceInfo.friendlyName + ": DISCONNECTED");
    }

    /**
     * Registers a single SvcAdminEventCallback for mDefaultscannerInfo, so enable() must already
     * have set that descriptor. A failed registration is only logged, and the callback field stays
     * set, so later calls will not retry.
     */
    void registerConnectionNotification () {
        // The null check prevents a second registration when enable() runs again after a failed
        // attempt.
        if (svcAdminEventCallback == null) {
            svcAdminEventCallback = new SvcAdminEventCallback(this, svcNotificationManager);
            try {
                AdminScanner.registerScanEventCallback(svcAdminEventCallback, mDefaultscannerInfo);
                Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::AdminScanner.registerScanEventCallback() success");
            } catch (AdminExceptions adminExceptions) {
                Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::AdminScanner.registerScanEventCallback() failed");
                adminExceptions.printStackTrace();
            } catch (Exception e) {
                Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::Exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters using the same descriptor that was used to register, and does nothing if no
     * callback was registered.
     */
    public void unRegisterConnectionNotification() {
        if (svcAdminEventCallback != null) {
            try {
                AdminScanner.unRegisterScanEventCallback(mDefaultscannerInfo);
                Log.i(TAG, "#EMDK-SVC# SvcNotificationDevice::AdminScanner.unRegisterScanEventCallback() success");
            } catch (Exception e) {
                Log.e(TAG, "#EMDK-SVC# SvcNotificationDevice::AdminScanner.unRegisterScanEventCallback() failed");
                e.printStackTrace();
            }
            // The field is cleared even if unregistering threw, so a later enable() will register
            // a fresh callback.
            svcAdminEventCallback = null;
        }
    }
}
