/*
 * Forwards each ISettingsService call to a remote IBinder as one synchronous Binder transaction.
 * Every method follows the same steps: obtain a request and a reply Parcel, write the interface
 * token and then the arguments in a fixed order, call transact with an integer code for that
 * method and flags 0, rethrow any exception the service wrote into the reply, and then read the
 * result. The only state shared between calls is the binder stored by the constructor. Each
 * method's parcels are local to that call and are recycled in a finally block. The argument order
 * and codes must match what the receiving side reads, or it will decode the wrong values or run
 * the wrong operation.
 */
package com.symbol.osx.proxyframework;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageStats;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * This class is package-private, so callers reach it through the ISettingsService interface, and
 * asBinder gives them back the underlying binder.
 */
class ISettingsServiceStubProxy implements ISettingsService {

    /**
     * Written as the first item of every request by writeInterfaceToken, so the receiving side can
     * confirm the request is for this interface before it reads any arguments.
     */
    private static final String DESCRIPTOR = "com.symbol.osx.proxyframework.ISettingsService";

    /**
     * Stores the binder that every method transacts on. Nothing else is initialised, so calls can
     * be made as soon as the object is built.
     */
    ISettingsServiceStubProxy(IBinder proxy) {
        remote = proxy;
    }

    @Override
    public IBinder asBinder() {
        // Returns the same binder that was given to the constructor, unchanged.
        return remote;
    }

    public String getInterfaceDescriptor() {
        // Exposes the token that every method writes at the start of its request.
        return DESCRIPTOR;
    }

    @Override
    public boolean securePutString(String name, String value) throws RemoteException {

        // Parcels come from a pool, and each must be recycled once after use. The finally block
        // below does this for both parcels.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _result;

        try {
            // The token goes first and the arguments follow in the order the service reads them,
            // here the name and then the value, both as strings.
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(name);
            data.writeString(value);
            // Flags 0 makes this a two-way call, so the calling thread blocks until the service
            // has written the reply or the transaction fails with RemoteException.
            remote.transact(1, data, reply, 0);
            // If the service reported an exception, it is rethrown here before any result is read.
            // A normal reply starts with a zero marker, which this call consumes so that the next
            // read lands on the result.
            reply.readException();
            // The boolean comes back as an int, and any non-zero value counts as true. For
            // example, a reply of 1 gives true and 0 gives false.
            _result = 0 != reply.readInt();

        } finally {
            // Runs even when transact throws or readException rethrows, so the pooled parcels are
            // always returned. In that case the exception propagates and _result is never
            // returned.
            reply.recycle();
            data.recycle();
        }

        return _result;
    }

    @Override
    public boolean securePutInt(String name, int value) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _result;

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(name);
            // The int is written as the value itself. The service must read a string and then an
            // int in that order.
            data.writeInt(value);
            remote.transact(2, data, reply, 0);
            reply.readException();
            _result = 0 != reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }

        return _result;
    }

    @Override
    public boolean securePutLong(String name, long value) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _result;

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(name);
            // Written as a 64-bit long, so the service must read a long at this position. Reading
            // an int would misalign the parcel.
            data.writeLong(value);
            remote.transact(3, data, reply, 0);
            reply.readException();
            _result = 0 != reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }

        return _result;
    }

    @Override
    public boolean securePutFloat(String name, float value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _result;

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(name);
            // Written as a 32-bit float. The method is otherwise the same as the other securePut
            // methods apart from its transaction code.
            data.writeFloat(value);
            remote.transact(4, data, reply, 0);
            reply.readException();
            _result = 0 != reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }

        return _result;
    }

    @Override
    public int getBacklightBrightness() throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        int _result;

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Only the token is sent, because this getter takes no arguments.
            remote.transact(6, data, reply, 0);
            reply.readException();
            // The int from the service is returned as is, with no range check on this side.
            _result = reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }

        return _result;
    }

    @Override
    public void setBacklightBrightness(int brightness) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The brightness is sent unchanged, so any limits on its range can be enforced only by
            // the service.
            data.writeInt(brightness);
            remote.transact(5, data, reply, 0);
            // Methods that return nothing still call readException, so a failure inside the
            // service reaches the caller as an exception instead of being dropped.
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public float[] getAnimationScales() throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        float[] _value;

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(7, data, reply, 0);
            reply.readException();
            // createFloatArray reads a length and then that many floats. A length of -1 in the
            // reply yields null, so callers can get null rather than an empty array.
            _value = reply.createFloatArray();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return _value;
    }

    @Override
    public void setAnimationScales(float[] scales) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // writeFloatArray writes a length of -1 for a null array, so null is passed through to
            // the service rather than rejected here.
            data.writeFloatArray(scales);
            remote.transact(8, data, reply, 0);
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isLocationProviderEnabled(String provider) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _result;

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(provider);
            remote.transact(9, data, reply, 0);
            reply.readException();
            // A non-zero int from the service means the named provider is reported as enabled.
            _result = 0 != reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }

        return _result;

    }

    @Override
    public void setLocationProviderEnabled(String provider, boolean enabled)
            throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(provider);
            // The boolean is encoded as the int 1 or 0, which matches how the boolean replies in
            // this class are decoded.
            data.writeInt(enabled ? 1 : 0);
            remote.transact(10, data, reply, 0);
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public List getAllDeviceAdmins() throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        List _value;

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(11, data, reply, 0);
            reply.readException();
            // Reads a count and then each ComponentName, each preceded by its own presence marker.
            // A count of -1 gives null instead of a list.
            _value = reply.createTypedArrayList(ComponentName.CREATOR);

        } finally {
            reply.recycle();
            data.recycle();
        }

        return _value;
    }

    @Override
    public void setActiveAdmin(ComponentName admin) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(DESCRIPTOR);

            // A nullable parcelable is sent as a marker int followed by the object, or the marker
            // alone. For example, a null admin makes the request hold the token and then a single
            // 0, and the service must read the marker before it tries to read a ComponentName.
            if (null != admin) {
                data.writeInt(1);
                admin.writeToParcel(data, 0);

            } else {
                data.writeInt(0);
            }

            remote.transact(12, data, reply, 0);
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public void removeActiveAdmin(ComponentName admin) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(DESCRIPTOR);

            // Uses the same marker encoding as setActiveAdmin and differs only in its transaction
            // code.
            if (null != admin) {
                data.writeInt(1);
                admin.writeToParcel(data, 0);

            } else {
                data.writeInt(0);
            }

            remote.transact(13, data, reply, 0);
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public void updateShortcut(char shortcut, Intent shortcutIntent) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The char is widened to its int code unit, so 'a' travels as 97. The service has to
            // narrow it back to a char.
            data.writeInt(shortcut);
            // The shortcut intent uses the same 1-or-0 marker, so a null intent is sent as a lone
            // 0.
            if (null != shortcutIntent) {
                data.writeInt(1);
                shortcutIntent.writeToParcel(data, 0);

            } else {
                data.writeInt(0);
            }

            remote.transact(16, data, reply, 0);
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public Intent getIntentForShortcut(char shortcut) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        Intent _value;

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(shortcut);
            remote.transact(14, data, reply, 0);
            reply.readException();
            // The reply marker decides whether an Intent follows. A zero means the service had no
            // intent for this shortcut, so null is returned and nothing more is read.
            int _i = reply.readInt();
            _value = (0 != _i) ? Intent.CREATOR.createFromParcel(reply) : null;

        } finally {
            reply.recycle();
            data.recycle();
        }

        return _value;
    }

    @Override
    public void clearShortcut(char shortcut) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Only the shortcut char is sent, as an int, with no intent after it.
            data.writeInt(shortcut);
            remote.transact(15, data, reply, 0);
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public boolean changeAppSDCardState(String packageName, boolean isEnable)
            throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value;

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            // The package name comes first and then the flag as 1 or 0. The boolean result comes
            // from the reply int.
            data.writeInt(isEnable ? 1 : 0);
            remote.transact(19, data, reply, 0);
            reply.readException();
            _value = 0 != reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }

        return _value;
    }

    @Override
    public PackageStats getPackageSize(String packageName) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        PackageStats _value;

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            remote.transact(20, data, reply, 0);
            reply.readException();
            int _i = reply.readInt();
            // Uses the same presence marker as getIntentForShortcut. A zero gives null instead of
            // a PackageStats object.
            _value = (0 != _i) ? PackageStats.CREATOR.createFromParcel(reply) : null;

        } finally {
            reply.recycle();
            data.recycle();
        }

        return _value;
    }

    @Override
    public void forceAppStop(String packageName) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            // This method has its own transaction code, separate from forceStopPackage, even
            // though both send only a package name.
            remote.transact(17, data, reply, 0);
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public boolean clearAppData(String packageName) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value;

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            remote.transact(18, data, reply, 0);
            reply.readException();
            // A non-zero reply int is returned as true. The client treats any non-zero value the
            // same way.
            _value = 0 != reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }

        return _value;
    }

    @Override
    public void setBackgroundDataSetting(boolean enabled) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {

            data.writeInterfaceToken(DESCRIPTOR);
            // The setting is sent as 1 or 0, and no result is read apart from the exception check.
            data.writeInt(enabled ? 1 : 0);
            remote.transact(21, data, reply, 0);
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public void setTime(long when) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {

            data.writeInterfaceToken(DESCRIPTOR);
            // The time is written as a 64-bit value with no conversion or validation on this side.
            data.writeLong(when);
            remote.transact(22, data, reply, 0);
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setTimeZone(String timeZone) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {

            data.writeInterfaceToken(DESCRIPTOR);
            // The zone is sent as a plain string. writeString also accepts null, so a null zone
            // reaches the service as null.
            data.writeString(timeZone);
            remote.transact(23, data, reply, 0);
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean mountSDCard() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value;
        
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The request carries only the token. The service's int answer is turned into a
            // boolean below.
            remote.transact(24, data, reply, 0);
            reply.readException();
            _value = 0 != reply.readInt();
            
        } finally {
            reply.recycle();
            data.recycle();
        }
        
        return _value;
    }

    @Override
    public boolean unMountSDCard() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value;
        
        try {
            
            data.writeInterfaceToken(DESCRIPTOR);
            // This is the same pattern as mountSDCard with a different code, and only the
            // transaction code tells the two requests apart.
            remote.transact(25, data, reply, 0);
            reply.readException();
            _value = 0 != reply.readInt();
            
        } finally {
            reply.recycle();
            data.recycle();
        }
        
        return _value;
    }

    @Override
    public boolean eraseSDCard() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value;
        
        try {
            
            data.writeInterfaceToken(DESCRIPTOR);
            // The request holds no arguments, so the operation depends entirely on the transaction
            // code.
            remote.transact(26, data, reply, 0);
            reply.readException();
            _value = 0 != reply.readInt();
            
        } finally {
            reply.recycle();
            data.recycle();
        }

        return _value;
    }

    @Override
    public List getAllLocales() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        List _value;

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(27, data, reply, 0);
            reply.readException();
            // createStringArrayList reads a count and then that many strings. A count of -1 gives
            // null rather than an empty list.
            _value = reply.createStringArrayList();
            
        } finally {
            reply.recycle();
            data.recycle();
        }
        
        return _value;
    }

    @Override
    public String getCurrentLocale() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        String _value;
        
        try {

            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(28, data, reply, 0);
            reply.readException();
            // readString returns null when the service wrote a null string, so callers must allow
            // for a missing locale.
            _value = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _value;
    }

    @Override
    public boolean setCurrentLocale(String locale) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value;
        
        try {

            data.writeInterfaceToken(DESCRIPTOR);
            // The locale string is sent unchanged. Whether its format is accepted is shown only by
            // the boolean reply.
            data.writeString(locale);
            remote.transact(29, data, reply, 0);
            reply.readException();
            _value = 0 != reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }
        
        return _value;
    }

    @Override
    public boolean getApplicationEnabledSetting(String packageName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value;
        
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            // Returns the service's answer as a boolean, where any non-zero int counts as enabled.
            remote.transact(39, data, reply, 0);
            reply.readException();
            _value = 0 != reply.readInt();
            
        } finally {
            reply.recycle();
            data.recycle();
        }
        
        return _value;
    }

    @Override
    public boolean setApplicationEnabledSetting(String packageName, boolean enabled )
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value;
        
        try {

            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            // The package name comes first and then the flag as 1 or 0. The reply int reports the
            // outcome.
            data.writeInt(enabled ? 1 : 0);
            remote.transact(38, data, reply, 0);
            reply.readException();
            _value = 0 != reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }
        
        return _value;
    }
    
    @Override
    public boolean getBackgroundDataStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value;
        
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Uses a different code from getBackgroundDataUIStatus, so the two calls can return
            // different values.
            remote.transact(44, data, reply, 0);
            reply.readException();
            _value = 0 != reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }
        
        return _value;
    }

    @Override
    public boolean getBackgroundDataUIStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value;
        
        try {
            
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(43, data, reply, 0);
            reply.readException();
            _value = 0 != reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }
        
        return _value;
    }

    @Override
    public boolean setBackgroundDataUI(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value;
        
        try {
            
            data.writeInterfaceToken(DESCRIPTOR);
            // The flag is encoded as 1 or 0, and the boolean result comes from the reply int.
            data.writeInt(enable ? 1 : 0);
            remote.transact(42, data, reply, 0);
            reply.readException();
            _value = 0 != reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }
        
        return _value;
    }

    @Override
    public boolean getDataRoamingUIStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value;
        
        try {
            
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(46, data, reply, 0);
            reply.readException();
            // The request carries only the token, and a non-zero reply int gives true.
            _value = 0 != reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }
        
        return _value;
    }

    @Override
    public boolean setDataRoamingUI(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value;
        
        try {
            
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(enable ? 1 : 0);
            // The enable flag is encoded the same way as the other setters, as 1 or 0.
            remote.transact(45, data, reply, 0);
            reply.readException();
            _value = 0 != reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }
        
        return _value;
    }

    @Override
    public boolean getDataRoamingStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value;
        
        try {
            
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(48, data, reply, 0);
            reply.readException();
            // This call is separate from getDataRoamingUIStatus and uses its own transaction code.
            _value = 0 != reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }
        
        return _value;
    }

    @Override
    public boolean setDataRoaming(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value;
        
        try {
            
            data.writeInterfaceToken(DESCRIPTOR);
            // The flag is sent as 1 or 0, and the reply int becomes the returned boolean.
            data.writeInt(enabled ? 1 : 0);
            remote.transact(47, data, reply, 0);
            reply.readException();
            _value = 0 != reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }
        
        return _value;
    }

    @Override
    public boolean setWifiProxySettings(String proxy) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value;
        
        try {

            data.writeInterfaceToken(DESCRIPTOR);
            // The proxy string is sent unchanged, with no parsing or validation on this side.
            data.writeString(proxy);
            remote.transact(41, data, reply, 0);
            reply.readException();
            _value = 0 != reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }
        
        return _value;
    }

    @Override
    public void forceStopPackage(String packageName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            // Its code differs from the one forceAppStop uses, so the service handles the two as
            // separate requests.
            remote.transact(40, data, reply, 0);
            reply.readException();
            
        } finally {
            reply.recycle();
            data.recycle();
        }
        
    }

    @Override
    public void clearLock() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            
            data.writeInterfaceToken(DESCRIPTOR);
            // Only the token is sent, and the call finishes once the service's reply has been
            // checked for an exception.
            remote.transact(35, data, reply, 0);
            reply.readException(); 
            
        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public void saveLockPassword(String password) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {

            data.writeInterfaceToken(DESCRIPTOR);
            // The string is sent unchanged with no checks here, so an empty or null value goes to
            // the service as it is.
            data.writeString(password);
            remote.transact(36, data, reply, 0);
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isLockPasswordEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value; 
        
        try {

            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(37, data, reply, 0);
            reply.readException();
            // A non-zero reply int is returned as true.
            _value = 0 != reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }

        return _value;
    }

    @Override
    public boolean latinIMEGetBoolean(String name, boolean value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _value;
        
        try {
            
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(name);
            // The second argument is sent after the name as 1 or 0. The returned value is read
            // entirely from the reply int.
            data.writeInt(value ? 1 : 0);
            remote.transact(31, data, reply, 0);
            reply.readException();
            _value = 0 != reply.readInt();
            
        } finally {
            reply.recycle();
            data.recycle();
        }

        return _value;
    }

    @Override
    public void latinIMEPutBoolean(String name, boolean value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(name);
            // Sent as a name followed by a 1-or-0 int. The write order is the same as
            // latinIMEGetBoolean, and only the code tells them apart.
            data.writeInt(value ? 1 : 0);
            remote.transact(32, data, reply, 0);
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public String latinIMEGetString(String name, String defaultValue) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        String _value;

        try {

            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(name);
            // Both strings are sent in order. The result is whatever string the service writes
            // back, which may be null.
            data.writeString(defaultValue);
            remote.transact(33, data, reply, 0);
            reply.readException();
            _value = reply.readString();
            
        } finally {
            reply.recycle();
            data.recycle();
        }

        return _value;
    }

    @Override
    public void latinIMEPutString(String name, String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(name);
            // The name and the value are written in that order, and nothing is read from the reply
            // apart from the exception check.
            data.writeString(value);
            remote.transact(34, data, reply, 0);
            reply.readException();
            
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void closeSettingsActivities() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {

            data.writeInterfaceToken(DESCRIPTOR);
            // Only the token is sent. The call blocks until the service replies, and any failure
            // is rethrown by readException.
            remote.transact(30, data, reply, 0);
            reply.readException();
            
        } finally {
            reply.recycle();
            data.recycle();
        }

    }
    
    /**
     * Assigned only in the constructor and only read after that. It is the sole state shared
     * across calls.
     */
    private IBinder remote;

}
