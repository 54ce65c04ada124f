package com.zalvidor.emdk.xml;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side Binder proxy. Each method packs its arguments into a Parcel, sends one synchronous
 * transaction to the remote object and unpacks the reply. Every call keeps the same wire contract:
 * the interface token comes first, then the arguments in declaration order. The reply holds an
 * exception header followed by the result. The receiving side reads in exactly this order, so
 * reordering any write or read here puts the two ends out of step. Transaction codes 1 through 62
 * are each used by exactly one method in this class. The receiving side fixes which operation each
 * code maps to, so giving two methods the same code or renumbering one calls the wrong operation
 * without any error.
 */
class MxAddonServiceManagerProxy implements AddonServiceManager {

    /**
     * The only state. It is never reassigned after construction, so all calls and asBinder go to
     * the same remote object.
     */
    private IBinder remote;

    /**
     * remote is stored without a check. A null binder shows up as a NullPointerException on the
     * first transact, not here.
     */
    MxAddonServiceManagerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public boolean isReady() throws RemoteException {
        // Both parcels come from the Parcel pool and go back in the finally block, even when
        // transact or readException throws, so a failing call does not leak them. Results are
        // copied into locals before the finally runs because a recycled parcel must not be read
        // again.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            // The descriptor must match the receiving stub's descriptor character for character.
            // It is repeated literally in every method, so a change has to be made in all of them.
            data.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            // Flags 0 makes this a blocking two-way call: the calling thread waits until the
            // remote returns. A dead remote raises RemoteException. The boolean returned by
            // transact is not checked here.
            remote.transact(41, data, reply, 0);
            // This must come before readInt because the reply starts with the exception header. It
            // rethrows any exception the remote wrote there before the payload is touched.
            reply.readException();
            // Booleans travel as ints, and any nonzero value counts as true, not only 1.
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    @Override
    public boolean isStarted() throws RemoteException {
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

    @Override
    public boolean isPaused() throws RemoteException {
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

    @Override
    public boolean isStopped() throws RemoteException {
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

    @Override
    public boolean isEnabled() throws RemoteException {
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

    @Override
    public boolean isActive() throws RemoteException {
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

    @Override
    public boolean isConnected() throws RemoteException {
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

    @Override
    public boolean isBusy() throws RemoteException {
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

    @Override
    public boolean isValid() throws RemoteException {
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

    @Override
    public boolean isSupported() throws RemoteException {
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

    @Override
    public boolean isLocked() throws RemoteException {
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

    @Override
    public boolean isInitialized() throws RemoteException {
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

    @Override
    public boolean isRunning() throws RemoteException {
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

    @Override
    public boolean isSuspended() throws RemoteException {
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

    @Override
    public boolean isAvailable() throws RemoteException {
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

    @Override
    public boolean isCharging() throws RemoteException {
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

    @Override
    public boolean isSecure() throws RemoteException {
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

    @Override
    public int getCount() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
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

    @Override
    public int getCodeFor(String data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int i = -1;
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeString(data);
            remote.transact(9, data1, reply, 0);
            reply.readException();
            i = reply.readInt();
        } finally {
            reply.recycle();
            data1.recycle();
        }
        return i;
    }

    @Override
    public int queryCodeByPair(String param, String data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeString(param);
            data1.writeString(data);
            remote.transact(10, data1, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override
    public int applyOption(String param, boolean data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeString(param);
            // Encodes the flag as 1 for true and 0 for false, the same encoding the setters
            // produce with data?1:0.
            if (data)
                data1.writeInt(1);
            else
                data1.writeInt(0);
            remote.transact(7, data1, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override
    public int applyOptions(String param, String data[]) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeString(param);
            data1.writeStringArray(data);
            remote.transact(8, data1, reply, 0);
            reply.readException();
            // The status int comes before the array in the reply. Reading the array first would
            // take the status as the array length.
            int i = reply.readInt();
            // readStringArray(String[]) fills the given array and throws if the reply's length
            // differs from data.length. For example, sending 3 entries and getting 2 back raises a
            // RuntimeException after the status was already read, and that status is then lost.
            reply.readStringArray(data);
            return i;
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override
    public boolean setPowerSaving(boolean data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeInt(data?1:0);
            remote.transact(1, data1, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public int getMode() throws RemoteException {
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

    @Override
    public boolean hasOption(String data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean flag = false;
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeString(data);
            remote.transact(14, data1, reply, 0);
            reply.readException();
            flag = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data1.recycle();
        }
        return flag;
    }

    @Override
    public boolean setScanEnabled(boolean data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeInt(data?1:0);
            remote.transact(3, data1, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override
    public int getLevel() throws RemoteException {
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

    @Override
    public boolean setBeepEnabled(boolean data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeInt(data?1:0);
            remote.transact(5, data1, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override
    public int getState() throws RemoteException {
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

    @Override
    public boolean setVibrateEnabled(boolean data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeInt(data?1:0);
            remote.transact(11, data1, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override
    public String getName() throws RemoteException {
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

    @Override
    public boolean setLedEnabled(boolean data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeInt(data?1:0);
            remote.transact(16, data1, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override
    public boolean isOpen() throws RemoteException {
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

    @Override
    public boolean setAutoRotate(boolean data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeInt(data?1:0);
            remote.transact(18, data1, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override
    public boolean isClosed() throws RemoteException {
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

    @Override
    public boolean setWakeLock(boolean data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeInt(data?1:0);
            remote.transact(29, data1, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override
    public boolean isDirty() throws RemoteException {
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

    @Override
    public boolean setDebugMode(boolean data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeInt(data?1:0);
            remote.transact(31, data1, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override
    public boolean isTracking() throws RemoteException {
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

    @Override
    public boolean setLogging(boolean data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeInt(data?1:0);
            remote.transact(39, data1, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override
    public boolean isRecording() throws RemoteException {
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

    @Override
    public boolean setTracing(boolean data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeInt(data?1:0);
            remote.transact(48, data1, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override
    public boolean isMuted() throws RemoteException {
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

    @Override
    public boolean setStrictMode(boolean data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeInt(data?1:0);
            remote.transact(50, data1, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override
    public void resetDevice() throws RemoteException {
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

    @Override
    public boolean setAutoConnect(boolean data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeInt(data?1:0);
            remote.transact(55, data1, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override
    public void commit() throws RemoteException {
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

    @Override
    public boolean setNotify(boolean data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeInt(data?1:0);
            remote.transact(57, data1, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override
    public void close() throws RemoteException {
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

    @Override
    public boolean setDefaultProfile(boolean data) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
            data1.writeInt(data?1:0);
            remote.transact(62, data1, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override
    public boolean isStarted2() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // No initializer is needed here. The return is reached only after the try block completes,
        // which always assigns flag.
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

    @Override
    public boolean isPaused2() throws RemoteException {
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

    @Override
    public boolean isConfigured() throws RemoteException {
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

    @Override
    public boolean isSealed() throws RemoteException {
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

    @Override
    public boolean isMapped() throws RemoteException {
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

    @Override
    public boolean isPersistent() throws RemoteException {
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

    @Override
    public boolean isShared() throws RemoteException {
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

    @Override
    public boolean isHidden() throws RemoteException {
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

    @Override
    public boolean isCached() throws RemoteException {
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

    @Override
    public boolean isCompressed() throws RemoteException {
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

    @Override
    public boolean isEncrypted() throws RemoteException {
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

    @Override
    public boolean isTrusted() throws RemoteException {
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
