package com.symbol.mxmf.csp.encryptmgr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zalvidor.emdk.securestorage.ISecureStorageService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps the bound ISecureStorageService. Most wrappers catch every exception, including the
 * NullPointerException thrown before the service connects, and return false, -1 or an empty list.
 */
public final class SecureStorageManager {

    private final static String TAG = "SecureStorageManager";

    private static final String SECURESTORAGE_SERVICE = "com.zalvidor.emdk.securestorage.SecureStorageController";
    private Context mParentContext = null;
    private volatile ISecureStorageService mService = null;

    /**
     * Polling interval in milliseconds used by waitForServiceToBeReady.
     */
    private static final int SLEEP_TIME = 40;
    /**
     * Number of polls (10 s in all) before waitForServiceToBeReady gives up.
     */
    private static final int WAIT_LIMIT = 250;
    /**
     * Constructor.
     */
    public SecureStorageManager(){

    }

    /**
     * The connection to the Service.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            Log.d(TAG, "SecureStorage service connection established");

            // Set on the connection callback, so mService stays null until the bind completes
            // after startService returns.
            mService = ISecureStorageService.Stub.asInterface(service);

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d(TAG, "SecureStorage service connection disconnected");
        }
    };

    /**
     * Install a new encrypted key with the given name and given value. Note:
     * the format of given value is a hex string of 64 characters.
     * Returns false on error.
     */
    public boolean installEncryptKey(String keyName, String keyHexValue)
            throws RemoteException {
        boolean hr = false;
        // 1. check length
        int len = keyHexValue.trim().length();

        // The trimmed value must be exactly 64 characters, all hex digits. For example, 63
        // characters or a "g" is rejected without calling the service.
        if (64 != len) {
            Log.e(TAG, "Error in installEncryptKey: Key length is " + len + ", it must be 64 hexadecimal characters!");
        } else if (!keyHexValue.trim().matches("[\\da-fA-F]+")) {
            // 2. check if contains non hexadecimal character
            Log.e(TAG, "Error in installEncryptKey: Key contains non hexadecimal character!");
        } else {
            try {
                hr = mService.installEncryptKey(keyName, keyHexValue.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hr;
    }

    /**
     * Revoke the key with the given name. Returns false on error.
     */
    public boolean revokeEncryptKey(String keyName) {
        boolean hr = false;
        try {
            hr = mService.revokeEncryptKey(keyName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hr;
    }

    /**
     * Check if the sdcard is mounted. Returns false on error.
     */
    public boolean isSdcardMounted() {
        boolean hr = false;
        try {
            hr = mService.isSdcardMounted();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hr;
    }

    /**
     * Get the encryption state of sd card: 1 if encrypted, 0 if not,
     * -1 on error or if the service is not available.
     */
    public int getSdcardEncryptionState() {
        int hr = -1;
        boolean state;
        try {
            // This is the only wrapper that checks for a missing service first. The others rely on
            // the catch block instead.
            if (mService == null) {
                Log.d(TAG, "mService is null! Service is not avaiable yet!");
            } else {
                state = mService.getSdcardEncryptionState();
                // Maps the service's boolean to 1 for encrypted and 0 for not encrypted, keeping
                // -1 for error.
                hr = (true == state) ? 1 : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hr;
    }

    /**
     * Format sd card. Returns false on error.
     */
    public boolean formatSdcard() {
        boolean hr = false;
        try {
            hr = mService.formatSdcard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hr;
    }

    /**
     * Get the encryption state of phone. Returns -1 on error.
     */
    public int getPhoneEncryptionState() {
        int hr = -1;
        try {
            hr = mService.getPhoneEncryptionState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hr;
    }

    /**
     * Change the password of a phone.
     *
     * @param passwd
     *            The new password.
     * @return The result of the service, or -1 on error.
     */
    public int updatePhoneEncryptionPassword(String passwd) {
        int hr = -1;
        try {
            hr = mService.updatePhoneEncryptionPassword(passwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hr;
    }

    /**
     * Set a password to encrypt the phone.
     *
     * @param passwd
     *            The password used to encrypt a phone.
     * @return false on error
     */
    public boolean encryptPhone(String passwd) {
        boolean hr = false;
        try {
            hr = mService.encryptPhone(passwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hr;
    }

    /**
     * Encrypt sd card with the given key name. Returns false on error.
     */
    public boolean encryptSdcardWithKeyname(String keyName) {
        boolean hr = false;
        try {
            hr = mService.encryptSdcard(keyName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hr;
    }

    /**
     * Create an Encrypted File System. Parameter name description: efsName:
     * file system name storageType: storage to create it in keyName: the key
     * name that is used to encrypt EFS mountPath: the mount path
     * isAutoMount: whether it's automatically mounted efsSize: the maximum
     * size of the EFS. Returns false on error.
     */
    public boolean createEfs(String efsName, String storageType,
            String keyName, String mountPath, boolean isAutoMount, long efsSize) {
        boolean hr = false;
        try {
            hr = mService.createEfs(efsName, storageType, keyName, mountPath,
                    isAutoMount, efsSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hr;
    }

    /**
     * Delete an Encrypted File System. Parameter name description: efsName:
     * file system name storageType: storage it is in. Returns false on error.
     */
    public boolean deleteEfs(String efsName, String storageType) {
        boolean hr = false;
        try {
            hr = mService.deleteEfs(efsName, storageType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hr;
    }

    /**
     * Check EFS mount status. Returns false on error.
     */
    public boolean checkEfsMountStatus(String efsName, String storageType) {
        boolean hr = false;
        try {
            // The service is queried twice, so the logged state and the returned state come from
            // separate calls.
            Log.d(TAG, "checkEfsMountStatus: " + "efsName=" + efsName + " storageType=" + storageType + " Mounted=" +  mService.checkEfsMountStatus(efsName, storageType) );
            hr = mService.checkEfsMountStatus(efsName, storageType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hr;
    }

    /**
     * Mount EFS. Returns false on error.
     */
    public boolean mountEfs(String efsName, String storageType) {
        boolean hr = false;
        try {
            hr = mService.mountEfs(efsName, storageType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hr;
    }

    /**
     * Unmount EFS. Returns false on error.
     */
    public boolean unmountEfs(String efsName, String storageType) {
        boolean hr = false;
        try {
            hr = mService.unmountEfs(efsName, storageType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hr;
    }

    /**
     * Get the list of file systems in the given storage as a list of Bundles.
     */
    @SuppressWarnings("unchecked")
    public List<Bundle> getEfsList(String storageType) {
        List<Bundle> efsList;
        try {
            efsList = mService.getEfsList(storageType);
        } catch (Exception e) {

            e.printStackTrace();
            /**
             * Return an empty list on error instead of null.
             */
            efsList = Collections.unmodifiableList(new ArrayList<Bundle>());
        }
        return efsList;
    }

    /**
     * Get key information from internal key storage. Returns an empty list
     * on error.
     */
    @SuppressWarnings("unchecked")
    public List<Bundle> getKeyList() {
        List<Bundle> keyList;
        try {
            keyList = mService.getKeyList();
        } catch (Exception e) {
            e.printStackTrace();
            /**
             * Return an empty list on error instead of null.
             */
            keyList = Collections.unmodifiableList(new ArrayList<Bundle>());
        }
        return keyList;
    }

    /**
     * Start Secure Storage service
     * <p>
     *
     * @param context
     *            The Context for this service.
     */
    public boolean startService(Context context) {
        boolean bSuccess = false;
        // bind to the Secure Storage service
        if (mParentContext == null && context != null) {
            Intent serviceIntent = new Intent(SECURESTORAGE_SERVICE);
            // Service intents must be explicit from Android 5 on: name the package that serves the action,
            // and start and bind nothing when no package serves it.
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent, 0);
            if (services.isEmpty()) return false;
            serviceIntent.setPackage(services.get(0).serviceInfo.packageName);
            context.startService(serviceIntent);
            bSuccess = context.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            if (bSuccess) {
                // mParentContext is set only after a successful bind and serves as the "bound"
                // flag for the other methods.
                mParentContext = context;
            }
        }
        if (mParentContext != null) {
            bSuccess = true;
        } else {
            bSuccess = false;
        }
        return bSuccess;
    }

    /**
     * Wait until the SecureStorageService is connected.
     * @return true if the service is ready
     */
    public boolean waitForServiceToBeReady()
    {
         // Returns false at once if never bound. Otherwise it polls until onServiceConnected sets
         // mService, for at most WAIT_LIMIT polls. Interrupts are swallowed and polling continues.
         for (int polls = 0; mParentContext != null && mService == null && polls < WAIT_LIMIT; polls++){
             try {
                 Thread.sleep(SLEEP_TIME);
             } catch (InterruptedException e) {}
         }
         return (mParentContext != null && mService != null) ? true : false;
     }


    /**
     * Stop the Secure Storage service
     */
    public void stopService() {
        if (mParentContext != null) {
            mParentContext.unbindService(mServiceConnection);
            mParentContext = null;
            mService = null;
        }

    }

    /**
     * Method to remove white spaces around comma separated values
     * @param inputstring
     * @return the trimmed comma separated values
     */

    public String removeWhitespace(String inputstring){
        String outputstring = new String();
        String[] tokens;
        // String.split drops trailing empty tokens, so "a , b," becomes "a,b", and "" stays "".
        tokens = inputstring.split(",");
        if (tokens.length == 0) {
            return outputstring;
        }
        for (int i = 0; i < tokens.length-1; i++) {
            outputstring += tokens[i].trim() + ",";
        }
        outputstring += tokens[tokens.length-1].trim();
        return outputstring;
    }

    /**
     * Method to check if key is installed or not
     * @param keyName
     * @return true if the key is installed
     */
    public boolean iskeyPresent(String keyName){
        boolean keyFound = false;
        // getKeyList returns an empty list on error, so a failed lookup reports the key as not
        // present.
        List<Bundle> keyList = getKeyList();

        if(keyList.size() > 0){
            for(int i=0; i < keyList.size(); i ++){
                // Compare the given keyName with list of KeyNames
                if(keyName.compareTo(keyList.get(i).getString("KeyName")) == 0){
                    return true;
                }
            }
        }
        return keyFound;
    }

}
