/*
 * Drives one Bluetooth scan-and-pair attempt as a broadcast receiver: discovery results, pairing
 * requests and bond-state changes each update the shared result field. Every update happens while
 * holding the monitor of the asyncLock object given to the constructor. The final outcomes
 * (bonded, bond removed, discovery finished, or already paired when found) call notifyAll on that
 * lock, so a thread waiting on it can then read result. A found device with the expected name is
 * paired through pairDevice, and a pairing request for the requested device gets the configured
 * PIN through setPin. The helpers reach BluetoothDevice methods through reflection and turn every
 * reflective failure into a result code instead of an exception.
 */
package com.symbol.emdk.emdkservice.scanandpair;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BluetoothOperations extends BroadcastReceiver
{
    private String TAG = BluetoothOperations.class.getSimpleName();
    /**
     * Monitor shared with the creator. notifyAll on it is only legal while holding it, which is
     * why all of onReceive's work runs inside a synchronized block.
     */
    private Object asyncLock;
    boolean isDevicePaired = false;
    /**
     * Latest outcome. It starts as FAILURE and is overwritten by each relevant broadcast.
     */
    ScanAndPairResults result = ScanAndPairResults.FAILURE;
    /**
     * Compared with a sentinel string in onReceive, and when the two are equal no PIN is set.
     */
    private String pairingPin = "";
    private String deviceName = "";
    private String macAddress = "";
    /**
     * Set when a pairing request for the requested device is handled, read through
     * isEnabledPaired, and cleared only by resetPairedState.
     */
    public boolean isPairedState = false;

    public boolean isEnabledPaired()
    {
        return this.isPairedState;
    }

    public void resetPairedState()
    {
        this.isPairedState = false;
    }

    /**
     * Stores what identifies the target device. In isRequestedDevice, a non-empty macAddress takes
     * precedence over deviceName.
     */
    BluetoothOperations(Object asyncLock, String deviceName, String macAddress, String pin)
    {
        this.asyncLock = asyncLock;
        this.pairingPin = pin;
        this.deviceName = deviceName;
        this.macAddress = macAddress;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {

            Log.d(TAG, "Inside recieve broadcast ...");
            String action = intent.getAction();

            // Holding the lock for the whole dispatch keeps result and isPairedState consistent
            // for a waiter and makes the notifyAll calls valid.
            synchronized (this.asyncLock)
            {
                // A pairing request for another device records DEVICE_PAIRING_FAILED. For the
                // requested device, the branch reports already paired, sets the PIN, or keeps the
                // earlier result when the PIN equals the sentinel, and in each of these cases it
                // marks isPairedState. This branch calls no notifyAll, so a waiter keeps waiting
                // for the bond-state broadcast.
                if (action != null && action.compareTo("android.bluetooth.device.action.PAIRING_REQUEST") == 0)
                {
                    Log.d(TAG, "Pairing request ...");
                    BluetoothDevice newDevice = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    String devicePin = this.pairingPin;
                    if (newDevice != null)
                    {
                        if (!isRequestedDevice(newDevice))
                        {
                            result = ScanAndPairResults.DEVICE_PAIRING_FAILED;
                        }
                        else
                        {
                            if (newDevice.getBondState() == 12)
                            {
                                //Already paired, so no need for pin pairing.
                                Log.d(TAG, "Device already paired.");
                                result = ScanAndPairResults.DEVICE_ALREADY_PAIRED;
                            } else
                            {
                                //not paired. So need to set pin and then pair.
                                if (devicePin.compareTo("NO_PIN!@") != 0)
                                {
                                    result = setPin(newDevice, devicePin);
                                }
                            }

                            Log.d(TAG, "Device successfully paired. ");
                            isPairedState = true;
                        }
                    }
                    else
                    {
                        Log.d(TAG, "Error in retrieving the Bluetooth device from Broadcast Receiver intent !");
                        result = ScanAndPairResults.BLUETOOTH_DEVICE_DISCOVERY_FAILED;
                    }
                }

                // Discovery matches by name only, not by MAC. A match that is already bonded ends
                // the wait at once. Otherwise discovery is cancelled before pairDevice starts
                // bonding, and the outcome arrives later as a bond-state broadcast. A non-matching
                // device only records PAIRING_TIMEDOUT, which a later broadcast can overwrite.
                if (action != null && action.compareTo("android.bluetooth.device.action.FOUND") == 0)
                {
                    Log.d(TAG, "Device discovery ...");
                    BluetoothDevice device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    if (device != null)
                    {
                        Log.d(TAG, "Device Name : " + device.getName());
                        Log.d(TAG, "bluetoothInfo deviceName : " + this.deviceName);

                        if (device.getName().equals(this.deviceName))
                        {
                            if (device.getBondState() == 12)
                            {
                                Log.d(TAG, "Device already paired.");
                                result = ScanAndPairResults.DEVICE_ALREADY_PAIRED;
                                this.asyncLock.notifyAll();
                            } else
                            {
                                Log.d(TAG, "Device found. So cancelling discovery and sending pairing request...");
                                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                                result = pairDevice(device);
                            }
                        }
                        else
                        {
                            Log.d(TAG, "Discovery Timeout .");
                            Log.d(TAG, "Unable to find the device.");
                            result = ScanAndPairResults.PAIRING_TIMEDOUT;
                        }
                    }
                    else
                    {
                        Log.d(TAG, "Remote device is null.");
                    }

                }
                else if (action != null && action.compareTo("android.bluetooth.device.action.BOND_STATE_CHANGED") == 0)
                {
                    // BONDING is only logged. BONDED and NONE are final states and wake waiters
                    // with SUCCESS or DEVICE_PAIRING_FAILED.
                    BluetoothDevice bondedDevice;

                    Log.d(TAG, "Device Bond State Changed");
                    bondedDevice = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");

                    if (bondedDevice.getBondState() == BluetoothDevice.BOND_BONDING)
                    {
                        Log.d(TAG, "Device still BOND_BONDING");
                    }
                    else if (bondedDevice.getBondState() == BluetoothDevice.BOND_BONDED)
                    {
                        Log.d(TAG, "Device is paired");
                        result = ScanAndPairResults.SUCCESS;
                        this.asyncLock.notifyAll();
                    }
                    else if (bondedDevice.getBondState() == BluetoothDevice.BOND_NONE)
                    {
                        Log.d(TAG, "BluetoothDevice.BOND_NONE");
                        result = ScanAndPairResults.DEVICE_PAIRING_FAILED;
                        this.asyncLock.notifyAll();
                    }
                }
                else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
                {
                    // The end of discovery records BLUETOOTH_DEVICE_DISCOVERY_FAILED and wakes
                    // waiters, replacing whatever was recorded before.
                    Log.d(TAG, "Discovery Finished.");
                    Log.d(TAG, "Unable to find the device.");
                    result = ScanAndPairResults.BLUETOOTH_DEVICE_DISCOVERY_FAILED;
                    this.asyncLock.notifyAll();

                }
            }
        }
        catch (Exception e)
        {
            // Any exception in the dispatch, such as one caused by a missing device extra, is
            // logged and recorded as DEVICE_PAIRING_FAILED, and this path calls no notifyAll.
            Log.d(TAG, "Exception:" + e.getMessage());
            e.printStackTrace();
            result = ScanAndPairResults.DEVICE_PAIRING_FAILED;
        }

    }
    /**
     * When a MAC was given, compares it in normalized form, ignoring case, with the device's
     * address. Otherwise it requires an exact name match, so a null stored name never matches.
     */
    private boolean isRequestedDevice(BluetoothDevice device)
    {
        if (this.macAddress != null && !this.macAddress.isEmpty())
        {
            String expectedAddress = getFormattedBTAddress(this.macAddress);
            return expectedAddress != null && expectedAddress.equalsIgnoreCase(device.getAddress());
        }
        return this.deviceName != null && this.deviceName.equals(device.getName());
    }

    /**
     * Inserts a colon after every second character when the input has fewer than six
     * colon-separated parts. For example, 0123456789AB becomes 01:23:45:67:89:AB, and an
     * odd-length input such as 12345 gives 12:34:5, with no trailing colon in either case. Input
     * with six or more parts is returned unchanged, and a null input ends in the catch and returns
     * null.
     */
    protected String getFormattedBTAddress(String btAddress)
    {
        try
        {
            if (btAddress.split(":").length < 6)
            {
                Log.d(TAG, "BT Address invalid. So formatting address....");
                char[] btAddrChar = btAddress.toCharArray();
                StringBuilder tempAddr = new StringBuilder();
                for (int i = 0; i < btAddrChar.length; i++)
                {
                    tempAddr.append(btAddrChar[i]);
                    if ((i % 2 != 0) && (i != btAddrChar.length - 1))
                    {
                        tempAddr.append(':');
                    }
                }
                return tempAddr.toString();
            }
            else
            {
                Log.d(TAG, "BT Address is well formed already. ");
                return btAddress;
            }

        }
        catch (Exception e)
        {
            Log.d(TAG, "Error while formatting Bluetooth address !");
            e.printStackTrace();
            try
            {
                return null;
            }
            catch (Exception ex)
            {
                return null;
            }

        }
    }
    /**
     * Cancels any discovery, normalizes the address and asks the default adapter for the device
     * object. Any failure, including an address the adapter rejects, returns null.
     */
    protected BluetoothDevice getBluetoothDevice(String bluetoothAddress)
    {
        BluetoothDevice remoteDevice;

        try
        {
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            String btAddress = getFormattedBTAddress(bluetoothAddress);
            remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(btAddress);
            return remoteDevice;
        }
        catch (Exception e)
        {
            Log.d(TAG, "Error while creating initiating Device Object from address !");
            e.printStackTrace();
            return null;
        }

    }
    /**
     * Returns early for a device that is already bonded. Otherwise it confirms pairing and starts
     * bonding through reflection. SUCCESS only reports that createBond returned true, and
     * onReceive learns the real outcome from bond-state broadcasts. Any reflective failure gives
     * DEVICE_PAIRING_FAILED.
     */
    protected ScanAndPairResults pairDevice(BluetoothDevice btDevice)
    {
        try
        {
            if (btDevice.getBondState() == BluetoothDevice.BOND_BONDED)
            {
                //Already paired, so no need for pin pairing, so return.
                Log.d(TAG, "Already paired.");
                return ScanAndPairResults.DEVICE_ALREADY_PAIRED;
            }

            Log.d(TAG, "Trying to pair...");

            // Its return value is ignored, and if this call throws, createBond is never attempted.
            btDevice.getClass().getMethod("setPairingConfirmation", boolean.class).invoke(btDevice, true);

            Method m = btDevice.getClass().getMethod("createBond", (Class[]) null);
            Boolean success = (Boolean) m.invoke(btDevice, (Object[]) null);

            if (success)
            {
                Log.d(TAG, "sending pairing request ...");
                return ScanAndPairResults.SUCCESS;
            }
            else
            {
                Log.d(TAG, "Error in sending pair request !");
                return ScanAndPairResults.DEVICE_PAIRING_FAILED;
            }

        }
        catch (NoSuchMethodException e)
        {
            Log.d(TAG, "No such Method Exception !");
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            Log.d(TAG, "Illegal Argument Exception !");
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            Log.d(TAG, "Illegal Access Exception !");
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            Log.d(TAG, "Invocation target Exception !");
            e.printStackTrace();
        }
        return ScanAndPairResults.DEVICE_PAIRING_FAILED;

    }


    /**
     * Converts the PIN string to bytes with convertPinToBytes and passes them to setPin, both
     * through reflection. A false result and any reflective failure both map to
     * INVALID_PAIRING_PIN, so a missing method reads the same as a refused PIN.
     */
    public ScanAndPairResults setPin(BluetoothDevice btDevice, String pinString)
    {
        try
        {
            Log.d(TAG, "setting default pin...");
            Method convert = btDevice.getClass().getMethod("convertPinToBytes", String.class);
            byte[] pin = (byte[]) convert.invoke(btDevice, pinString);
            Method setPin = btDevice.getClass().getMethod("setPin", byte[].class);
            boolean success = (boolean) setPin.invoke(btDevice, new Object[]{pin});
            if (success)
            {
                Log.d(TAG, "Device successfully paired.");
                return ScanAndPairResults.SUCCESS;
            }
            else
            {
                Log.d(TAG, "Unable to pair !");
                return ScanAndPairResults.INVALID_PAIRING_PIN;
            }

        }
        catch (NoSuchMethodException e)
        {
            Log.d(TAG, "No such Method Exception !");
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            Log.d(TAG, "Illegal Argument Exception !");
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            Log.d(TAG, "Illegal Access Exception !");
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            Log.d(TAG, "Invocation target Exception !");
            e.printStackTrace();
        }
        return ScanAndPairResults.INVALID_PAIRING_PIN;
    }
    /**
     * Works like pairDevice but for removeBond. A device that is not bonded yields
     * DEVICE_NOT_PAIRED without any reflective call, and a false return or a reflective failure
     * yields DEVICE_UNPAIRING_FAILED.
     */
    public ScanAndPairResults unpairDevice(BluetoothDevice btDevice)
    {
        try
        {
            if (btDevice.getBondState() != BluetoothDevice.BOND_BONDED)
            {
                Log.d(TAG, "Device not paired. So cannot unpair");
                return ScanAndPairResults.DEVICE_NOT_PAIRED;
            }

            Log.d(TAG, "Trying to unpair..");
            Method m = btDevice.getClass().getMethod("removeBond", (Class[]) null);
            Boolean success = (Boolean) m.invoke(btDevice, (Object[]) null);

            if (success)
            {
                Log.d(TAG, "Unpaired successfully.");
                return ScanAndPairResults.SUCCESS;
            }
            else
            {
                Log.d(TAG, "Unable to unpair !");
                return ScanAndPairResults.DEVICE_UNPAIRING_FAILED;
            }
        }
        catch (NoSuchMethodException e)
        {
            Log.d(TAG, "No such Method Exception !");
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            Log.d(TAG, "Illegal Argument Exception !");
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            Log.d(TAG, "Illegal Access Exception !");
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            Log.d(TAG, "Invocation target Exception !");
            e.printStackTrace();
        }
        return ScanAndPairResults.DEVICE_UNPAIRING_FAILED;

    }
}
