package com.symbol.emdk.emdkservice.notification;

import android.annotation.SuppressLint;
import android.content.Context;

import com.symbol.emdk.emdkservice.utils.SvcFrameworkAPIHandlerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the notification devices (ring scanners that take admin settings, and the external
 * vibrator), creates one SvcNotificationDevice per index on request, and runs their calls on its
 * handler thread.
 */
public class SvcNotificationManager {

    Context context;
    ArrayList<SvcNotificationDeviceInfo> supportedDevices = new ArrayList<SvcNotificationDeviceInfo>();
    @SuppressLint("UseSparseArrays")
    public Map<Integer, SvcNotificationDevice> createdDevices = new HashMap<Integer, SvcNotificationDevice>();
    SvcFrameworkAPIHandlerThread nfnHandlerThread = new SvcFrameworkAPIHandlerThread("NotificationHandlerThread");

    public SvcNotificationManager(Context context) throws SvcNotificationException {
        this.context = context;
        nfnHandlerThread.start();
        nfnHandlerThread.InitHandler();
        SvcDeviceUtils.getSupportedDevices(context, supportedDevices);
    }

    public List<SvcNotificationDeviceInfo> getSupportedDevicesInfo() {
        return supportedDevices;
    }

    /**
     * The device of that index, created on first request; null for an index no device has.
     */
    public SvcNotificationDevice getDevice(int deviceIndex) {
        SvcNotificationDevice device = createdDevices.get(deviceIndex);
        if (device == null) {
            for (SvcNotificationDeviceInfo deviceInfo : supportedDevices) {
                if (deviceInfo.deviceIndex == deviceIndex) {
                    try {
                        device = new SvcNotificationDevice(deviceInfo, context, this);
                    } catch (SvcNotificationException e) {
                        return null;
                    }
                    createdDevices.put(deviceIndex, device);
                    break;
                }
            }
        }
        return device;
    }

    public void release() {
        for (SvcNotificationDevice device : new ArrayList<SvcNotificationDevice>(createdDevices.values())) {
            try {
                device.unRegisterConnectionNotification();
                device.release();
            } catch (SvcNotificationException e) {
                // released devices leave the list either way
            }
        }
        createdDevices.clear();
        supportedDevices.clear();
        SvcDeviceUtils.deInitExternalVibrator();
        nfnHandlerThread.quit();
    }
}
