/*
 * Forwards each IMxAddonServiceManager call to a remote service through one IBinder, turning
 * arguments into a request Parcel and turning the reply Parcel back into a Java value. Each method
 * except asBinder follows the same sequence: obtain a request and a reply parcel, write the
 * interface descriptor, write any arguments in order, call transact with a fixed code, read the
 * exception header, read the result if there is one, and recycle both parcels in finally. The only
 * shared state is the binder given to the constructor, and no result is cached, so every status
 * getter makes a fresh round trip. Transaction codes 1 to 62 are each used by exactly one method,
 * and they must match the dispatch on the service side.
 */
package com.zalvidor.emdk.xml;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager;

/**
 * Package-private, so only classes in com.zalvidor.emdk.xml can build one; other code reaches it
 * only through the IMxAddonServiceManager interface.
 */
class MxAddonServiceManagerProxy implements IMxAddonServiceManager {

    /**
     * Every method except asBinder calls transact on this binder, so it must be non-null before
     * the first call. Nothing in the class reassigns it after construction.
     */
    private IBinder remote;

    /**
     * Keeps the binder as given; nothing here checks it for null or asks whether it speaks this
     * interface.
     */
    MxAddonServiceManagerProxy(IBinder remote) {
        this.remote = remote;
    }

    /**
     * Sends code 41 with no argument beyond the descriptor and turns the single reply int into a
     * boolean.
     */
    @Override
    public boolean enablePowerButtonInstantlyLock() throws RemoteException {
        // Parcels come from a shared pool through obtain, so both must go back through recycle in
        // the finally block, even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The false start value is never returned on failure: an exception from transact or
        // readException leaves the method before the return, so a caller sees false only when the
        // service replied 0.
        boolean flag = false;
        try {
            // The descriptor must come first, because the receiving side reads it before any
            // argument and compares it with its own descriptor.
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            // Flag 0 makes this a blocking two-way call: the thread waits until the service has
            // filled the reply parcel.
            remote.transact(41, data, reply, 0);
            // Reads the header the service wrote before the result. If the service reported an
            // exception, it is rethrown here and the int below is never read.
            reply.readException();
            // Any non-zero int counts as true, so 1 gives true, 0 gives false, and an unexpected 2
            // also gives true.
            flag = reply.readInt() != 0;
        } finally {
            // Runs only after the result has been copied into flag, so nothing reads the reply
            // once it is back in the pool.
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Sends code 42, the partner of 41. No argument is written, so the direction of the change is
     * carried only by which code is sent.
     */
    @Override
    public boolean disablePowerButtonInstantlyLock() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(42, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 43 returns the service's current answer. The proxy keeps no record of earlier enable or
     * disable results, so calling this right after one of them still costs a round trip.
     */
    @Override
    public boolean getPowerButtonInstantlyLockStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(43, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Sends code 44 with nothing but the descriptor. No caller data goes into the parcel, so any
     * check rests on what the binder layer itself gives the service, such as the calling uid.
     */
    @Override
    public boolean isCallingPackageOSX() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(44, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Codes 45, 46 and 47 form an enable, disable and status group, each with an empty argument
     * list.
     */
    @Override
    public boolean enableSDcardUsage() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(45, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Same as the enable call except for code 46. The reply int is turned into a boolean the same
     * way.
     */
    @Override
    public boolean disableSDcardUsage() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(46, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * The reply holds just one int after the exception header, so this boolean is the whole answer
     * from code 47.
     */
    @Override
    public boolean getSDcardUsageStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(47, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 49 takes no argument, unlike the two airplane setters with codes 48 and 62, which each
     * write the requested state as an int.
     */
    @Override
    public boolean getAirplaneModeStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(49, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 51 follows setSafeMode's 50 in the numbering. A reply of 0 maps to false.
     */
    @Override
    public boolean getSafeModeStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(51, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 52 is separate from enablePowerButtonInstantlyLock's 41. The proxy treats the two as
     * unrelated calls and sends no argument to either.
     */
    @Override
    public boolean TurnOnPwrBtnInstantLock() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(52, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 53 is the counterpart of 52, and again only the code tells the service which way to
     * switch.
     */
    @Override
    public boolean TurnOffPwrBtnInstantLock() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(53, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 54 is the status call of the 52 and 53 group, read back as a non-zero-is-true boolean.
     */
    @Override
    public boolean getTurnOnPwrBtnInstantLockStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(54, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 56 reads back what setDisplayPwrBtnMenu sends with code 55.
     */
    @Override
    public boolean getDisplayPwrBtnMenuStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(56, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 58 is the status partner of setEnablePwrBtnMenu's 57. It is distinct from 56, so the
     * two menu getters cannot be swapped.
     */
    @Override
    public boolean getEnablePwrBtnMenuStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(58, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Codes 59, 60 and 61 form another enable, disable and status group with no arguments.
     */
    @Override
    public boolean enableBTPairingPopup() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(59, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Uses code 60; the only difference from the enable call is the code.
     */
    @Override
    public boolean disableBTPairingPopup() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(60, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 61 returns the service's current value for this group on each call.
     */
    @Override
    public boolean getBTPairingPopupStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(61, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Returns the reply int as it is, without mapping it to a boolean, so reading the value is
     * left to the caller.
     */
    @Override
    public int getFrontCameraStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The -1 start value is never returned: a failure throws before the return, so the result
        // is always the int the service wrote.
        int i = -1;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(2, data, reply, 0);
            reply.readException();
            i = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return i;
    }

    /**
     * urlName is the only argument after the descriptor. A null is written as Parcel's null
     * marker, so it reaches the service as null instead of failing here.
     */
    @Override
    public int removeFromHostsFile(String urlName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int i = -1;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeString(urlName);
            // Code 9 removes and code 10 adds, while the other hosts-file calls use 7 and 8.
            remote.transact(9, data, reply, 0);
            reply.readException();
            i = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return i;
    }

    /**
     * The order of the writes is part of the protocol: the service reads hostName first and
     * hostNameIp second, so swapping the two writes would swap the values on the other side.
     */
    @Override
    public int addToHostsFileWithIP(String hostName, String hostNameIp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeString(hostName);
            data.writeString(hostNameIp);
            remote.transact(10, data, reply, 0);
            reply.readException();
            // The return expression is evaluated before finally runs, so the int is read from the
            // reply before the reply is recycled.
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Writes the string and then the flag under code 7, and passes the reply int back unchanged.
     */
    @Override
    public int addToHostsFile(String urlToBlock, boolean addWWWPrefix) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeString(urlToBlock);
            // Encodes the flag as 1 for true and 0 for false, the same encoding the setters
            // produce with addWWWPrefix?1:0.
            if (addWWWPrefix)
                data.writeInt(1);
            else
                data.writeInt(0);
            remote.transact(7, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * ipAddress is both input and output: its current contents are sent, and the service's answer
     * is copied back into the same array object, so the caller reads the results from its own
     * array, not from the return value.
     */
    @Override
    public int getIpFromHostsFile(String urlName, String[] ipAddress) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeString(urlName);
            // writeStringArray writes the length before the elements, and a null array is written
            // as length -1.
            data.writeStringArray(ipAddress);
            remote.transact(8, data, reply, 0);
            reply.readException();
            // The status comes before the array because the service writes them in that order, and
            // Parcel fields must be read in the order they were written.
            int i = reply.readInt();
            // readStringArray(String[]) fills the given array and throws if the reply's length
            // differs from ipAddress.length. For example, sending 3 entries and getting 2 back raises a
            // RuntimeException after the status was already read, and that status is then lost.
            reply.readStringArray(ipAddress);
            return i;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 1 equals IBinder.FIRST_CALL_TRANSACTION, the lowest code open to user calls and the
     * start of the 1 to 62 range.
     */
    @Override
    public boolean blockFrontCamera(boolean block) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            // true becomes 1 and false becomes 0, a single int after the descriptor.
            data.writeInt(block?1:0);
            remote.transact(1, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Returns the same binder the constructor received, so code that needs the underlying binder,
     * for example to compare two proxies, gets the object that transactions go through.
     */
    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Code 4 follows blockBackCamera's 3, the same setter-then-getter numbering as the front
     * camera (1, 2) and the imager (5, 6).
     */
    @Override
    public int getBackCameraStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int i = -1;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(4, data, reply, 0);
            reply.readException();
            i = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return i;
    }

    /**
     * Code 14 writes the URL string and turns the reply into a boolean. getHomePage reads the
     * value back under code 13.
     */
    @Override
    public boolean setHomePage(String URLName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeString(URLName);
            remote.transact(14, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 3 carries the requested state as a 1 or 0 int.
     */
    @Override
    public boolean blockBackCamera(boolean block) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeInt(block?1:0);
            remote.transact(3, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Like the camera getters, returns the service's int unchanged; -1 is only the start value
     * before the call.
     */
    @Override
    public int getImagerStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int i = -1;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(6, data, reply, 0);
            reply.readException();
            i = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return i;
    }

    /**
     * Code 5 sends the requested imager state, which pairs with getImagerStatus on 6.
     */
    @Override
    public boolean blockImager(boolean block) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeInt(block?1:0);
            remote.transact(5, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 12 returns a raw int, not a boolean, unlike most getters here.
     */
    @Override
    public int getBluetoothStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int i = -1;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(12, data, reply, 0);
            reply.readException();
            i = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return i;
    }

    /**
     * Code 11 comes before getBluetoothStatus's 12, keeping the setter-before-getter order of
     * codes 1 to 6.
     */
    @Override
    public boolean blockBluetooth(boolean block) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeInt(block?1:0);
            remote.transact(11, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * readString gives null if the service wrote a null string, so a null result can come from the
     * service. An exception never leaves the start value in place.
     */
    @Override
    public String getHomePage() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String s = null;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(13, data, reply, 0);
            reply.readException();
            s = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return s;
    }

    /**
     * Here the setter has the higher code, 16, and the getter the lower, 15, the reverse of the
     * camera pairs, so the codes cannot be derived from method order.
     */
    @Override
    public boolean setSaveFormData(boolean saveFormData) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeInt(saveFormData?1:0);
            remote.transact(16, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 15 takes no argument and returns the service's current value.
     */
    @Override
    public boolean getSaveFormData() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(15, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 18 writes the flag as 1 or 0. getRememberPasswords uses 17.
     */
    @Override
    public boolean setRememberPasswords(boolean remPassword) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeInt(remPassword?1:0);
            remote.transact(18, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 17; a reply of 0 gives false.
     */
    @Override
    public boolean getRememberPasswords() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(17, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 29 sends the state, and getAppInfoStatus reads it back with 30.
     */
    @Override
    public boolean blockAppInfo(boolean block) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeInt(block?1:0);
            remote.transact(29, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Codes 19 to 22 cover the clipboard: enable, disable, clear and status, all with empty
     * argument lists.
     */
    @Override
    public boolean enableClipboard() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(19, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * The block parameter is sent unchanged as 1 or 0 under code 31. Which value means shown or
     * hidden is up to the service.
     */
    @Override
    public boolean setWiFiUIStatus(boolean block) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeInt(block?1:0);
            remote.transact(31, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 20 is the disable partner of 19.
     */
    @Override
    public boolean disableClipboard() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(20, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 39 sends status as 1 or 0. getWWANStatus reads it back with 40.
     */
    @Override
    public boolean setWWANStatus(boolean status) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeInt(status?1:0);
            remote.transact(39, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 21 sends no argument; only the reply int tells whether the service reports success.
     */
    @Override
    public boolean clearClipboard() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(21, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 48 and turnOnAirplaneMode's 62 both send a boolean int, but under different codes, so
     * the service can handle them differently.
     */
    @Override
    public boolean setAirplaneMode(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeInt(enable?1:0);
            remote.transact(48, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 22 is the status call of the clipboard group.
     */
    @Override
    public boolean getClipboardStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(22, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 50 writes enable as 1 or 0, paired with the status call on 51.
     */
    @Override
    public boolean setSafeMode(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeInt(enable?1:0);
            remote.transact(50, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Nothing is read after the exception header. A normal return means only that the service
     * replied without reporting an exception.
     */
    @Override
    public void factoryReset() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(23, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 55 sends the menu display state, read back by code 56.
     */
    @Override
    public boolean setDisplayPwrBtnMenu(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeInt(enable?1:0);
            remote.transact(55, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Like factoryReset, a void call under code 24 whose only reply content checked is the
     * exception header.
     */
    @Override
    public void enterpriseReset() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(24, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 57 sends the state, read back by code 58.
     */
    @Override
    public boolean setEnablePwrBtnMenu(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeInt(enable?1:0);
            remote.transact(57, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 25 is the third void call, with the same exception-only reply handling.
     */
    @Override
    public void fullDeviceWipe() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(25, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 62 is the highest code this proxy sends.
     */
    @Override
    public boolean turnOnAirplaneMode(boolean turnOnAirplane) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data.writeInt(turnOnAirplane?1:0);
            remote.transact(62, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Codes 26, 27 and 28 cover enable, status and disable for this setting, with the status code
     * in the middle.
     */
    @Override
    public boolean enableEnterpriseResetUI() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Left unassigned, yet the compiler accepts it: the return is reached only when the try
        // block completes normally, and that path assigns flag.
        boolean flag;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(26, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 27 reads back the setting changed by codes 26 and 28.
     */
    @Override
    public boolean getEnterpriseResetUIStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(27, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 28 is the disable call, numbered after the status call.
     */
    @Override
    public boolean disableEnterpriseResetUI() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(28, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 30 reads back what blockAppInfo sent with code 29.
     */
    @Override
    public boolean getAppInfoStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(30, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 32 reads back what setWiFiUIStatus sent with code 31.
     */
    @Override
    public boolean getWiFiUIStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(32, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Codes 33, 34 and 35 form an enable, disable and status group with no arguments.
     */
    @Override
    public boolean enableAutoCorrection() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(33, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 34; the only difference from the enable call is the code.
     */
    @Override
    public boolean disableAutoCorrection() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(34, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 35 returns the current value as a non-zero-is-true boolean.
     */
    @Override
    public boolean getAutoCorrectionStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(35, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Codes 36, 37 and 38 form another enable, disable and status group.
     */
    @Override
    public boolean enableInstallApps() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(36, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 37 disables, with no argument sent.
     */
    @Override
    public boolean disableInstallApps() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(37, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 38 reads the current value from the service on each call.
     */
    @Override
    public boolean getInstallAppsStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(38, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    /**
     * Code 40 reads back the state sent by setWWANStatus with code 39.
     */
    @Override
    public boolean getWWANStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag;
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            remote.transact(40, data, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }
}
