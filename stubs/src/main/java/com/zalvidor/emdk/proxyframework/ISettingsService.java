// Stand-in: the device's settings proxy service interface (com.zalvidor.emdk.proxyframework), written from 001_com's
// ISettingsService$Stub (codes 1 and 2, descriptor) and the proxy of the same codes; only the members the plug-ins call.
package com.zalvidor.emdk.proxyframework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISettingsService extends IInterface
{
  boolean securePutString(String name, String value) throws RemoteException;

  boolean securePutInt(String name, int value) throws RemoteException;

  public static abstract class Stub extends Binder implements ISettingsService
  {
    private static final String DESCRIPTOR = "com.zalvidor.emdk.proxyframework.ISettingsService";
    static final int TRANSACTION_securePutString = 1;
    static final int TRANSACTION_securePutInt = 2;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static ISettingsService asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      if ((localInterface != null) && ((localInterface instanceof ISettingsService)))
        return (ISettingsService)localInterface;
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      switch (code)
      {
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      case TRANSACTION_securePutString:
      {
        data.enforceInterface(DESCRIPTOR);
        boolean result = securePutString(data.readString(), data.readString());
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case TRANSACTION_securePutInt:
      {
        data.enforceInterface(DESCRIPTOR);
        boolean result = securePutInt(data.readString(), data.readInt());
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      }
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements ISettingsService
    {
      private IBinder remote;

      Proxy(IBinder proxy)
      {
        remote = proxy;
      }

      @Override
      public IBinder asBinder()
      {
        return remote;
      }

      @Override
      public boolean securePutString(String name, String value) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(name);
          data.writeString(value);
          remote.transact(TRANSACTION_securePutString, data, reply, 0);
          reply.readException();
          return 0 != reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean securePutInt(String name, int value) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(name);
          data.writeInt(value);
          remote.transact(TRANSACTION_securePutInt, data, reply, 0);
          reply.readException();
          return 0 != reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
