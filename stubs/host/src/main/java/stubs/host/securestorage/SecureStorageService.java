// Stand-in: the device's secure-storage service (action com.zalvidor.emdk.securestorage.SecureStorageController) that
// EncryptMgr (002_com) binds. It keeps installed keys, the SD card's encryption and the encrypted file systems in memory,
// so that what is installed or created lists back. Nothing is encrypted.
package stubs.host.securestorage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.zalvidor.emdk.securestorage.ISecureStorageService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


public class SecureStorageService extends ISecureStorageService.Stub {
    public static final String ACTION = "com.zalvidor.emdk.securestorage.SecureStorageController";
    public static final String PACKAGE = "com.zalvidor.emdk.securestorage";

    private final Map<String, String> keys = new LinkedHashMap<>();
    private final List<Bundle> efsList = new ArrayList<>();
    private String sdcardKey;
    private boolean sdcardMounted = true;
    private int phoneEncryptionState;

    /** Makes a fresh secure storage bindable by its action in this (Robolectric) process. */
    public static SecureStorageService install(Application app) {
        SecureStorageService service = new SecureStorageService();
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = PACKAGE;
        info.serviceInfo.name = PACKAGE + ".SecureStorageController";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(ACTION), info);
        // A system service that is already running: a bind connects at once.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage(PACKAGE), new ComponentName(PACKAGE, info.serviceInfo.name), service);
        return service;
    }

    private Bundle findEfs(String efsName, String storageType) {
        for (Bundle efs : efsList) {
            if (efs.getString("EfsName").equals(efsName) && efs.getString("StorageType").equals(storageType)) {
                return efs;
            }
        }
        return null;
    }

    @Override public synchronized boolean installEncryptKey(String keyName, String keyValue) {
        return keys.putIfAbsent(keyName, keyValue) == null;
    }

    @Override public synchronized boolean revokeEncryptKey(String keyName) {
        return keys.remove(keyName) != null;
    }

    @Override public synchronized List getKeyList() {
        List<Bundle> list = new ArrayList<>();
        for (String name : keys.keySet()) {
            Bundle key = new Bundle();
            key.putString("KeyName", name);
            list.add(key);
        }
        return list;
    }

    @Override public synchronized boolean encryptSdcard(String keyName) {
        if (!keys.containsKey(keyName)) return false;
        sdcardKey = keyName;
        return true;
    }

    @Override public synchronized boolean formatSdcard() {
        sdcardKey = null;
        efsList.removeIf(efs -> "sdcard".equals(efs.getString("StorageType")));
        return true;
    }

    @Override public synchronized boolean getSdcardEncryptionState() { return sdcardKey != null; }
    @Override public synchronized String getSdcardEncryptedKeyName() { return sdcardKey; }
    @Override public synchronized boolean isSdcardMounted() { return sdcardMounted; }
    @Override public synchronized void mountSdcard() { sdcardMounted = true; }
    @Override public synchronized void unmountSdcard(boolean force) { sdcardMounted = false; }

    @Override public synchronized boolean encryptPhone(String password) {
        phoneEncryptionState = 1;
        return true;
    }

    @Override public synchronized int getPhoneEncryptionState() { return phoneEncryptionState; }
    @Override public synchronized int updatePhoneEncryptionPassword(String password) { return phoneEncryptionState == 1 ? 0 : -1; }

    @Override public synchronized boolean createEfs(String efsName, String storageType, String keyName, String mountPath,
            boolean autoMount, long size) {
        if (!keys.containsKey(keyName) || findEfs(efsName, storageType) != null) return false;
        Bundle efs = new Bundle();
        efs.putString("EfsName", efsName);
        efs.putString("StorageType", storageType);
        efs.putString("KeyName", keyName);
        efs.putString("MountPath", mountPath);
        efs.putString("AutoMount", autoMount ? "1" : "0");
        efs.putString("Size", String.valueOf(size));
        efs.putBoolean("Mounted", autoMount);
        efsList.add(efs);
        return true;
    }

    @Override public synchronized boolean deleteEfs(String efsName, String storageType) {
        return efsList.remove(findEfs(efsName, storageType));
    }

    @Override public synchronized List getEfsList(String storageType) {
        List<Bundle> list = new ArrayList<>();
        for (Bundle efs : efsList) {
            if (efs.getString("StorageType").equals(storageType)) list.add(efs);
        }
        return list;
    }

    @Override public synchronized boolean checkEfsMountStatus(String efsName, String storageType) {
        Bundle efs = findEfs(efsName, storageType);
        return efs != null && efs.getBoolean("Mounted");
    }

    @Override public synchronized boolean mountEfs(String efsName, String storageType) {
        Bundle efs = findEfs(efsName, storageType);
        if (efs != null) efs.putBoolean("Mounted", true);
        return efs != null;
    }

    @Override public synchronized boolean unmountEfs(String efsName, String storageType) {
        Bundle efs = findEfs(efsName, storageType);
        if (efs != null) efs.putBoolean("Mounted", false);
        return efs != null;
    }
}
