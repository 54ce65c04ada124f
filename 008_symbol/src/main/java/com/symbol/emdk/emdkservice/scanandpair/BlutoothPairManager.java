/*
 * Pairs or unpairs a Bluetooth device named by MAC address, device name or both, and reports the
 * outcome as a ScanAndPairResults value. Each call first checks that the default adapter is on,
 * then registers a BluetoothOperations broadcast receiver on the stored context and does its work
 * inside a block synchronized on asyncLock. pair tries the address first and falls back to
 * discovery by name, waiting on asyncLock with a timeout and then reading the receiver's result
 * field. unpair tries the address, then searches the bonded devices by name. Paths that register
 * the receiver unregister it either just before their own early return or through the registered
 * flag at the end.
 */
package com.symbol.emdk.emdkservice.scanandpair;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import java.util.Set;

public class BlutoothPairManager {

    String TAG = BlutoothPairManager.class.getSimpleName();
    private IntentFilter mBtIntentFilter = null;
    /**
     * Kept between calls: pair replaces it every time, while unpair reuses whatever instance is
     * already here.
     */
    private BluetoothOperations mBtOperations = null;
    private Context context = null;
    /**
     * Milliseconds for each wait, so 50 seconds. pair can wait twice in a row (address attempt,
     * then discovery by name), which comes to roughly 100 seconds in the worst case.
     */
    final int TIMEOUT = 50000;
    /**
     * Passed to every BluetoothOperations instance. pair and unpair hold it across their whole
     * step 2 block, and wait() gives it up while waiting.
     */
    Object asyncLock = new Object();
    public BlutoothPairManager(Context context){
        this.context = context;
    }

    /**
     * A null or empty pin is refused before anything is registered. A null name or address makes
     * an isEmpty call throw, and the generic catch turns that into DEVICE_PAIRING_FAILED.
     */
    public ScanAndPairResults pair(String deviceName, String address, String pin){
        ScanAndPairResults result = ScanAndPairResults.DEVICE_PAIRING_FAILED;
        String bluetoothDeviceAddress = address;
        boolean registered = false;
        try{
            //		      Step1 - Check if on/off.
            if(!BluetoothAdapter.getDefaultAdapter().isEnabled()){
                return ScanAndPairResults.BLUETOOTH_NOT_ENABLED;
            }

            if((pin != null) && (pin.isEmpty() != true)){

                // At least one way to find the device is needed. For example, address "" and name
                // "Printer" passes and goes straight to discovery by name.
                if(!(bluetoothDeviceAddress.isEmpty()) || ! (deviceName.isEmpty())){
                    // Created on every call, so it holds this call's name, address and pin, and no
                    // earlier result or state.
                    mBtOperations = new BluetoothOperations(asyncLock,deviceName,address,pin);
                    mBtIntentFilter = new IntentFilter();
                    mBtIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
                    mBtIntentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
                    mBtIntentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                    context.registerReceiver(mBtOperations, mBtIntentFilter);
                    registered = true;

                    //		          Step 2 - Device Discovery ...
                    synchronized (asyncLock){
                        if(bluetoothDeviceAddress.isEmpty() != true){
                            BluetoothDevice mDevice =  mBtOperations.getBluetoothDevice(bluetoothDeviceAddress);
                            if(mDevice != null){

                                //				            	Step3 - Pair the discovered device
                                Log.d(TAG, "Bluetooth address : "+mDevice.getAddress());
                                // DEVICE_ALREADY_PAIRED is returned without waiting. Any other
                                // result only starts pairing, and the final outcome is read from
                                // the receiver after the wait.
                                result = mBtOperations.pairDevice(mDevice);
                                if(result.equals(ScanAndPairResults.DEVICE_ALREADY_PAIRED)){
                                    //					          	 Do Nothing
                                }
                                else{
                                    // wait returns normally on timeout as well as on notify, so
                                    // result is whatever the receiver holds at that moment.
                                    asyncLock.wait(TIMEOUT);
                                    result = mBtOperations.result;
                                    if(result.equals(ScanAndPairResults.SUCCESS) || mBtOperations.isEnabledPaired()){
                                        //						            	Paired, nothing more to do
                                    }
                                    else{
                                        Log.d(TAG, "Device MAC Address not valid. So initiating discovery with device name...");
                                        // With an empty name there is nothing to discover by, so
                                        // the receiver's last result is returned as is.
                                        if(!deviceName.isEmpty()){
                                            boolean isDiscoveryStarted = BluetoothAdapter.getDefaultAdapter().startDiscovery();
                                            Log.d(TAG, "Is Discovery Started :"+isDiscoveryStarted);
                                            if(isDiscoveryStarted){
                                                asyncLock.wait(TIMEOUT);
                                                result = mBtOperations.result;
                                            }
                                            else{
                                                result = ScanAndPairResults.BLUETOOTH_DEVICE_DISCOVERY_FAILED;
                                            }
                                        }
                                    }
                                }
                                // This return skips the unregister at the end of the method, so
                                // this path unregisters the receiver itself.
                                mBtOperations.resetPairedState();
                                context.unregisterReceiver(mBtOperations);
                                return result;
                            }
                            else if(deviceName.isEmpty()){
                                Log.d(TAG, "Invalid MAC address");
                                result = ScanAndPairResults.INVALID_BLUETOOTH_DEVICE_INFO;
                                context.unregisterReceiver(mBtOperations);
                                return result;
                            }
                        }

                        // Reached when no address was given, or when the address found no device
                        // but a name was given.
                        if(!(deviceName.isEmpty())){

                            Log.d(TAG, "Device MAC Address not available. So initiating discovery...");
                            boolean isDiscoveryStarted = BluetoothAdapter.getDefaultAdapter().startDiscovery();
                            Log.d(TAG, "Is Discovery Started :"+isDiscoveryStarted);
                            if(isDiscoveryStarted){
                                asyncLock.wait(TIMEOUT);
                                result = mBtOperations.result;
                            }
                            else{
                                result = ScanAndPairResults.BLUETOOTH_DEVICE_DISCOVERY_FAILED;
                            }
                        }
                    }
                }
                else{
                    return ScanAndPairResults.INVALID_BLUETOOTH_DEVICE_INFO;
                }
            }
            else{
                return ScanAndPairResults.INVALID_PAIRING_PIN;
            }
        }catch(InterruptedException iEx){
            Log.d(TAG, "Unable to wait during scan and pair !");
            result = ScanAndPairResults.PAIRING_TIMEDOUT;
            iEx.printStackTrace();
        }
        catch(Exception ex){
            Log.d(TAG, "Error occurred:"+ex.getMessage());
            result = ScanAndPairResults.DEVICE_PAIRING_FAILED;
            ex.printStackTrace();
        }
        // Covers the fall-through from discovery by name and any exception raised after
        // registration. Paths that returned early have already unregistered.
        if(registered)
            context.unregisterReceiver(mBtOperations);
        return result;
    }


    /**
     * Unlike pair, this needs no pin. A null name or address throws inside the try and yields
     * DEVICE_UNPAIRING_FAILED.
     */
    public ScanAndPairResults unpair(String deviceName, String deviceAddress){
        ScanAndPairResults result = ScanAndPairResults.FAILURE;
        String bluetoothDeviceAddress = deviceAddress;
        boolean registered = false;
        try{

            if(!BluetoothAdapter.getDefaultAdapter().isEnabled()){
                return ScanAndPairResults.BLUETOOTH_NOT_ENABLED;
            }

            if(!(bluetoothDeviceAddress.isEmpty()) || ! (deviceName.isEmpty())){

                // An instance left by an earlier pair or unpair is reused as is, still holding
                // that call's name, address and pin.
                if(mBtOperations == null)
                    mBtOperations = new BluetoothOperations(asyncLock,deviceName,deviceAddress,"");

                // Only pairing requests are listened for here. Unpairing does not wait on
                // asyncLock, so its result comes straight from unpairDevice.
                mBtIntentFilter = new IntentFilter();
                mBtIntentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
                context.registerReceiver(mBtOperations, mBtIntentFilter);
                registered = true;

                //		      Step 2 - Getting Bluetooth Device Object ...
                synchronized (asyncLock){
                    if(bluetoothDeviceAddress.isEmpty() != true){
                        BluetoothDevice mDevice = mBtOperations.getBluetoothDevice(bluetoothDeviceAddress);
                        if(mDevice != null){

                            //				            	Step3 - Unpair the device
                            Log.d(TAG, "Bluetooth address : "+mDevice.getAddress());
                            result = mBtOperations.unpairDevice(mDevice);
                            // The bonded list is searched only when unpairing by address did not
                            // succeed and a name is available.
                            if(result.equals(ScanAndPairResults.SUCCESS) || deviceName.isEmpty()){
                                //					          	 Do Nothing
                            }
                            else{
                                Log.d(TAG, "Device Address not Valid. So fetching device from bonded list...");
                                Set<BluetoothDevice> setDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                                for(BluetoothDevice blueDevice : setDevices){
                                    // Takes the first bonded device whose name equals deviceName
                                    // exactly, since equals is case-sensitive.
                                    if(blueDevice.getName().equals(deviceName)){
                                        result = mBtOperations.unpairDevice(blueDevice);
                                        break;
                                    }
                                }
                            }
                            context.unregisterReceiver(mBtOperations);
                            return result;
                        }
                        else if(deviceName.isEmpty()){
                            Log.d(TAG, "Invalid MAC address");
                            result = ScanAndPairResults.INVALID_BLUETOOTH_DEVICE_INFO;
                            context.unregisterReceiver(mBtOperations);
                            return result;
                        }
                    }

                    // If no bonded device matches the name, the loop ends without returning and
                    // result stays FAILURE.
                    if(!(deviceName.isEmpty())){

                        Log.d(TAG, "Device Address not available. So fetching device from bonded list...");
                        Set<BluetoothDevice> setDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                        for(BluetoothDevice blueDevice : setDevices){
                            if(blueDevice.getName().equals(deviceName)){
                                BluetoothDevice mDevice = blueDevice;
                                result = mBtOperations.unpairDevice(mDevice);
                                context.unregisterReceiver(mBtOperations);
                                return result;
                            }
                        }
                    }
                }
            }
            else{
                return ScanAndPairResults.INVALID_BLUETOOTH_DEVICE_INFO;
            }
        }catch(Exception ex){
            Log.d(TAG, "Error occurred:"+ex.getMessage());
            result = ScanAndPairResults.DEVICE_UNPAIRING_FAILED;
            ex.printStackTrace();
        }
        if(registered)
            context.unregisterReceiver(mBtOperations);
        return result;
    }


    /**
     * Reads the default adapter's current state directly, with no receiver or lock.
     */
    public static boolean isBluetoothEnabled(){
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

}
