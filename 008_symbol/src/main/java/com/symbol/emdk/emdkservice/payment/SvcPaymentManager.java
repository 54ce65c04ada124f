/*
 * Tracks payment terminals: one fixed supported PD40 descriptor, a list rebuilt from bonded
 * Bluetooth devices whose names start with MPOS, and a cache of SvcPaymentDevice objects created
 * on demand by index. getPairedDevicesInfo fills the paired list that getDevice searches, so a
 * device at a paired index can only be created after that scan has run. The class is also its own
 * broadcast receiver. Adding a connection listener registers it for ACL connect and disconnect
 * broadcasts, and each broadcast becomes a ConnectionStatus passed to the single internal
 * connectionListener. release releases every cached device, clears the lists and listeners, then
 * unregisters the receiver.
 */
package com.symbol.emdk.emdkservice.payment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.symbol.emdk.paymentframework.IPaymentFramework;
import com.symbol.emdk.pd40payment.PD40Payment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SvcPaymentManager extends BroadcastReceiver {

    /**
     * These three constants turn a MAC address into a device index: the colons are removed, then
     * characters 5 through 11 of the remaining twelve hex digits are parsed.
     */
    private static final String BT_DELIMITER = ":";
    private static final int    BT_START_ADDR = 5;
    private static final int    BT_END_ADDR = 12;

    /**
     * Holds only the descriptor built by simulateSupportedDevicesInfo, which has index 0 and is
     * marked as default.
     */
    ArrayList<SvcDeviceInfo>    supportedPaymentDevicesInfo =   new ArrayList<SvcDeviceInfo>();
    /**
     * Rebuilt on each getPairedDevicesInfo call. It is copy-on-write, so a loop over it works on a
     * snapshot even if the list is cleared or refilled meanwhile.
     */
    List<SvcDeviceInfo>         pairedPaymentDevicesInfo 	= 	new CopyOnWriteArrayList<SvcDeviceInfo>();
    IPaymentFramework			payment 					= 	null;
    /**
     * Public listeners. The list is null until the first addConnectionListener and is set back to
     * null when it becomes empty.
     */
    List<ISvcPaymentConnectionCallback> connectionListenerCallbacks = null;
    Context                     context;
    /**
     * The single receiver of the status objects built in onReceive, set through
     * setOnConnectionListener.
     */
    private PaymentDeviceConnectionListener connectionListener = null;
    /**
     * Created once by registerConnectionNotification and reused on later registrations.
     */
    private SvcConnectionCallback connectionCallbackPrivate;



    @SuppressLint("UseSparseArrays")
	public HashMap<Integer, SvcPaymentDevice> createdDevices = new HashMap<Integer, SvcPaymentDevice>();
    public enum ConnectionState
    {
        CONNECTED,
        DISCONNECTED
    }
    public enum DeviceIdentifier
    {
        DEFAULT,
        BLUETOOTH_PD40
    }



    /**
     * Fills the supported list before anything can query it, and creates the PD40Payment instance
     * that isPaymentDeviceInUse delegates to.
     */
    public SvcPaymentManager(Context context)
    {
        this.simulateSupportedDevicesInfo();
        this.context = context;
        this.payment = new PD40Payment();
    }

    /**
     * Clearing first means a repeated call still leaves exactly one descriptor, with index 0 and
     * empty version strings.
     */
    void simulateSupportedDevicesInfo()
    {
        supportedPaymentDevicesInfo.clear();
        SvcDeviceInfo deviceInfo = new SvcDeviceInfo();;
        deviceInfo.deviceType =               SvcDeviceInfo.DeviceType.PD40;
        deviceInfo.connectionType =           SvcDeviceInfo.ConnectionType.BLUETOOTH;
        deviceInfo.firmwareVersion =          "";
        deviceInfo.applicationVersion =       "";
        deviceInfo.friendlyName =             "MPOS";
        deviceInfo.deviceIndex =              0;
        deviceInfo.isDefaultDevice =          true;

        supportedPaymentDevicesInfo.add(deviceInfo);

    }

    /**
     * Returns the field itself, not a copy, so a caller's changes show up in later calls and in
     * getDevice.
     */
    public ArrayList<SvcDeviceInfo> getSupportedDevicesInfo()
    {
        return supportedPaymentDevicesInfo;
    }

    /**
     * Serves from the cache when it can. Otherwise it builds a device from a descriptor in the
     * paired or supported list whose deviceIndex equals pmtIndex, and caches it. It returns null
     * when neither list has that index, for example a nonzero index asked for before
     * getPairedDevicesInfo has run.
     */
    public SvcPaymentDevice getDevice(int pmtIndex)
    {
    	SvcPaymentDevice pmt = createdDevices.get(pmtIndex);
    	
        if(pmt == null)
        {
        	if(pmt == null)
        	{                    
                for (SvcDeviceInfo pmtInfo : pairedPaymentDevicesInfo) {
                    if (pmtInfo.deviceIndex == pmtIndex) {
                        pmt = new SvcPaymentDevice(pmtInfo, context, this);
                        createdDevices.put(pmtIndex, pmt);
                        break;
                    }
                }

                for (SvcDeviceInfo pmtInfo : supportedPaymentDevicesInfo) {
                    if (pmtInfo.deviceIndex == pmtIndex) {
                        pmt = new SvcPaymentDevice(pmtInfo, context, this);
                        createdDevices.put(pmtIndex, pmt);
                        break;
                    }
                }                                
        	}
        }
        
        return pmt;            
    }

    /**
     * Scans the default adapter's bonded devices and rebuilds the paired list from those whose
     * name starts with MPOS.
     */
    public List<SvcDeviceInfo> getPairedDevicesInfo(SvcDeviceInfo.DeviceType deviceType)
    {
        SvcDeviceInfo   deviceInfo;
        String          deviceName;

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bondedList = bluetoothAdapter.getBondedDevices();

        //go through the bonded devices and collect the MPOS ones
        pairedPaymentDevicesInfo.clear();
        // The list has already been cleared, so devices unpaired since the last call drop out, and
        // a null bonded set leaves the list empty.
        if(bondedList != null)
        {
            // Counts only descriptors actually added, so the first MPOS device added becomes the
            // default one.
            int index = 0;
            for (BluetoothDevice bluetoothDevice1 : bondedList) {
                boolean objectFound = false;
                deviceName = bluetoothDevice1.getName();
                if (deviceName != null && deviceName.startsWith("MPOS")) {
                      // Skips a bonded device whose address is already in the list, so each MAC
                      // appears at most once.
                      for (SvcDeviceInfo pmtInfo1 : pairedPaymentDevicesInfo) {
                        if (bluetoothDevice1.getAddress().equals(pmtInfo1.macAdress)) {
                            objectFound = true;
                            break;
                        }
                    }
                  if (!objectFound) {
                        deviceInfo = new SvcDeviceInfo();
                        deviceInfo.deviceType = SvcDeviceInfo.DeviceType.PD40;
                        deviceInfo.connectionType = SvcDeviceInfo.ConnectionType.BLUETOOTH;
                        deviceInfo.firmwareVersion = "";
                        deviceInfo.applicationVersion = "";
                        deviceInfo.friendlyName = bluetoothDevice1.getName();
                        deviceInfo.macAdress = bluetoothDevice1.getAddress();
                        if(index==0)
                        {
                            deviceInfo.isDefaultDevice = true;
                        }

                        // For example, the colon-free digits 0123456789AB give the substring
                        // 56789AB, which parses as hex to 90671531. Seven hex digits reach at most
                        // 268435455, which fits in an int, so the index is never negative.
                        deviceInfo.deviceIndex = Integer.parseInt(deviceInfo.macAdress.replaceAll(BT_DELIMITER, "").substring(BT_START_ADDR, BT_END_ADDR), 16);
                        pairedPaymentDevicesInfo.add(deviceInfo);
                      index++;
                    }
                  }
                }
            }

        // Returns the live list, and the next call clears and refills this same object.
        return pairedPaymentDevicesInfo;
    }

    public String isPaymentDeviceInUse(){
        return payment.isPaymentDeviceInUse();
    }

    /**
     * Releases every cached device before clearing the cache, then drops the paired entries and
     * listeners and unregisters this receiver. If one device's release throws, the exception
     * leaves the loop, and the later devices, the clearing and the unregistering are all skipped.
     */
    public void release() throws SvcPaymentException {
        if(createdDevices != null)
        {
        	 Iterator it = createdDevices.entrySet().iterator();
             while (it.hasNext()) {
                 Map.Entry pairs = (Map.Entry)it.next();
                 SvcPaymentDevice pmt = (SvcPaymentDevice) pairs.getValue();
                 
                 pmt.release();	    	        
            }
             createdDevices.clear();
        }
        
        if(pairedPaymentDevicesInfo != null) {
            pairedPaymentDevicesInfo.clear();
        }    
        if(connectionListenerCallbacks != null) {
            connectionListenerCallbacks.clear();
            connectionListenerCallbacks = null;
        }
        this.connectionCallbackPrivate = null;
        context.unregisterReceiver(this);

    }
    /**
     * Creates the copy-on-write list lazily, adds the callback without checking for duplicates,
     * and registers for ACL broadcasts again.
     */
    public void addConnectionListener(ISvcPaymentConnectionCallback connenctionCallback)
    {
        if(this.connectionListenerCallbacks == null)
        {
            this.connectionListenerCallbacks = new CopyOnWriteArrayList<ISvcPaymentConnectionCallback>();
        }
        this.connectionListenerCallbacks.add(connenctionCallback);
        registerConnectionNotification();
    }

    public void removeConnectionListener(ISvcPaymentConnectionCallback connenctionCallback)
    {
        if(this.connectionListenerCallbacks != null)
        {
            for(int pos = 0; pos < this.connectionListenerCallbacks.size(); pos++)
            {
                ISvcPaymentConnectionCallback connectionCallBack = connectionListenerCallbacks.get(pos);
                if (connectionCallBack.asBinder() == connenctionCallback.asBinder()) {
                    connectionListenerCallbacks.remove(connectionCallBack);
                    break;
                }
            }
            // Once the list is empty it is set back to null, which is the condition
            // unregisterConnectionNotification needs before it drops the private callback.
            if(connectionListenerCallbacks.size() <= 0)
            {
                connectionListenerCallbacks = null;
            }
            unregisterConnectionNotification();
        }
    }

    /**
     * Does nothing when there are no public listeners. Otherwise it registers this object once for
     * each ACL action and installs the shared private callback as the listener that onReceive
     * notifies.
     */
    void registerConnectionNotification()
    {
        //register the broadcast receivers
        if(this.connectionListenerCallbacks != null)
        {
            //register the broadcast receiver for payment device disconnection
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            context.registerReceiver(this, intentFilter);

            //register the broadcast receiver for payment device connection
            IntentFilter intentFilter1 = new IntentFilter();
            intentFilter1.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            context.registerReceiver(this, intentFilter1);
            if(connectionCallbackPrivate == null)
            {
                connectionCallbackPrivate = new SvcConnectionCallback(this);
            }
            this.setOnConnectionListener(connectionCallbackPrivate);
        }
    }

    void unregisterConnectionNotification()
    {
        // Drops the private callback only when no public listeners remain.
        if(this.connectionCallbackPrivate != null && this.connectionListenerCallbacks == null)
        {
            this.connectionCallbackPrivate = null;
        }
    }


    //connection callback interface
    public interface PaymentDeviceConnectionListener {
        void onConnectionChange(ConnectionStatus connectionStatus);
    }

    //payment device status class
    public class ConnectionStatus {
        /**
         * Stays null when onReceive handles an action other than the two ACL ones.
         */
        ConnectionState connectionState;
        SvcDeviceInfo deviceInfo = new SvcDeviceInfo();

        public ConnectionState getConnectionState() {
            return connectionState;
        }
        public SvcDeviceInfo getDeviceInfo() {
            return deviceInfo;
        }
    }

    void setOnConnectionListener(PaymentDeviceConnectionListener connectionCallbackPrivate)
    {
        this.connectionListener = connectionCallbackPrivate;
    }

    /**
     * Builds a fresh status for every broadcast. For an ACL disconnect or connect, it fills the
     * name, address, connected flag and state from the device extra. Any other action is still
     * delivered, with a null state and an empty descriptor. Nothing is sent when no listener is
     * installed.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        ConnectionStatus connectionStatus = new ConnectionStatus();
        if (action != null && action.compareTo("android.bluetooth.device.action.ACL_DISCONNECTED") == 0)
        {
            //Bluetooth device disconnected
            BluetoothDevice newDevice = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");

            connectionStatus.deviceInfo = new SvcDeviceInfo();
            connectionStatus.deviceInfo.friendlyName = newDevice.getName();
            connectionStatus.deviceInfo.isConnected = false;
            connectionStatus.connectionState = ConnectionState.DISCONNECTED;
            connectionStatus.deviceInfo.macAdress = newDevice.getAddress();
            connectionStatus.deviceInfo.applicationVersion = "";
        }
        else if(action != null && action.compareTo("android.bluetooth.device.action.ACL_CONNECTED") == 0)
        {
            //Bluetooth device connected
            BluetoothDevice newDevice = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");

            connectionStatus.deviceInfo = new SvcDeviceInfo();
            connectionStatus.deviceInfo.friendlyName = newDevice.getName();
            connectionStatus.deviceInfo.isConnected = true;
            connectionStatus.connectionState = ConnectionState.CONNECTED;
            connectionStatus.deviceInfo.macAdress = newDevice.getAddress();
            connectionStatus.deviceInfo.applicationVersion = "";
        }

        if (connectionListener != null) {
            connectionListener.onConnectionChange(connectionStatus);
        }
    }
}
