// Stand-in: the device's settings proxy service interface (com.symbol.osx.proxyframework), written from 001_com's
// ISettingsServiceStubProxy (descriptor, codes 11-13, 21, 42, 45) and its ISettingsService$Stub; only the members the plug-ins call.
// getScreenLockType / setScreenLockType (011_com) stand in no piece: they take the next free codes, 49 and 50.
package com.symbol.osx.proxyframework;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ISettingsService extends IInterface {

    List<ComponentName> getAllDeviceAdmins() throws RemoteException;

    void setActiveAdmin(ComponentName admin) throws RemoteException;

    void removeActiveAdmin(ComponentName admin) throws RemoteException;

    void setBackgroundDataSetting(boolean enabled) throws RemoteException;

    boolean setBackgroundDataUI(boolean enable) throws RemoteException;

    boolean setDataRoamingUI(boolean enable) throws RemoteException;

    String getScreenLockType() throws RemoteException;

    String setScreenLockType(String type) throws RemoteException;

    public static abstract class Stub extends Binder implements ISettingsService {

        private static final String DESCRIPTOR = "com.symbol.osx.proxyframework.ISettingsService";
        static final int TRANSACTION_getAllDeviceAdmins = 11;
        static final int TRANSACTION_setActiveAdmin = 12;
        static final int TRANSACTION_removeActiveAdmin = 13;
        static final int TRANSACTION_setBackgroundDataSetting = 21;
        static final int TRANSACTION_setBackgroundDataUI = 42;
        static final int TRANSACTION_setDataRoamingUI = 45;
        static final int TRANSACTION_getScreenLockType = 49;
        static final int TRANSACTION_setScreenLockType = 50;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISettingsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if ((localInterface != null) && (localInterface instanceof ISettingsService)) {
                return (ISettingsService) localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_getAllDeviceAdmins: {
                data.enforceInterface(DESCRIPTOR);
                List<ComponentName> admins = getAllDeviceAdmins();
                reply.writeNoException();
                reply.writeTypedList(admins);
                return true;
            }
            case TRANSACTION_setActiveAdmin:
                data.enforceInterface(DESCRIPTOR);
                setActiveAdmin(data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            case TRANSACTION_removeActiveAdmin:
                data.enforceInterface(DESCRIPTOR);
                removeActiveAdmin(data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            case TRANSACTION_setBackgroundDataSetting:
                data.enforceInterface(DESCRIPTOR);
                setBackgroundDataSetting(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case TRANSACTION_setBackgroundDataUI: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = setBackgroundDataUI(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_setDataRoamingUI: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = setDataRoamingUI(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_getScreenLockType: {
                data.enforceInterface(DESCRIPTOR);
                String type = getScreenLockType();
                reply.writeNoException();
                reply.writeString(type);
                return true;
            }
            case TRANSACTION_setScreenLockType: {
                data.enforceInterface(DESCRIPTOR);
                String type = setScreenLockType(data.readString());
                reply.writeNoException();
                reply.writeString(type);
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISettingsService {

            private IBinder remote;

            Proxy(IBinder proxy) {
                remote = proxy;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public List<ComponentName> getAllDeviceAdmins() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAllDeviceAdmins, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(ComponentName.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setActiveAdmin(ComponentName admin) throws RemoteException {
                transactAdmin(TRANSACTION_setActiveAdmin, admin);
            }

            @Override
            public void removeActiveAdmin(ComponentName admin) throws RemoteException {
                transactAdmin(TRANSACTION_removeActiveAdmin, admin);
            }

            private void transactAdmin(int code, ComponentName admin) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (null != admin) {
                        data.writeInt(1);
                        admin.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setBackgroundDataSetting(boolean enabled) throws RemoteException {
                transactFlag(TRANSACTION_setBackgroundDataSetting, enabled);
            }

            @Override
            public boolean setBackgroundDataUI(boolean enable) throws RemoteException {
                return transactFlag(TRANSACTION_setBackgroundDataUI, enable);
            }

            @Override
            public boolean setDataRoamingUI(boolean enable) throws RemoteException {
                return transactFlag(TRANSACTION_setDataRoamingUI, enable);
            }

            // The void setter (code 21) has no result in its reply; the boolean ones answer an int.
            private boolean transactFlag(int code, boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return code != TRANSACTION_setBackgroundDataSetting && 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getScreenLockType() throws RemoteException {
                return transactString(TRANSACTION_getScreenLockType, null);
            }

            @Override
            public String setScreenLockType(String type) throws RemoteException {
                return transactString(TRANSACTION_setScreenLockType, type);
            }

            private String transactString(int code, String arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_setScreenLockType) {
                        data.writeString(arg);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
