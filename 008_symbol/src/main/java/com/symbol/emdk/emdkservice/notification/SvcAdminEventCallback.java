package com.symbol.emdk.emdkservice.notification;

import com.symbol.scanning.ScannerInformation;
import com.symbol.scanning.admin.AdminScanner;

/**
 * The admin event callback of one notification device: a connection change of its scanner
 * reaches the device and the manager's list of supported devices.
 */
class SvcAdminEventCallback implements AdminScanner.AdminEventCallback {
    SvcNotificationDevice device;
    SvcNotificationManager notificationManager;

    SvcAdminEventCallback(SvcNotificationDevice device, SvcNotificationManager notificationManager) {
        this.device = device;
        this.notificationManager = notificationManager;
    }

    @Override
    public void onConnectionChange(ScannerInformation scannerInfo, boolean connected) {
        if (connected) {
            device.deviceConnectedEventReceived();
        } else {
            device.deviceDisconnectedEventReceived();
        }
        SvcDeviceUtils.updateSupportedDevices(notificationManager, scannerInfo, connected);
    }
}
