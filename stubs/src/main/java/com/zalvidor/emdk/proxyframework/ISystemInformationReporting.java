// Stand-in: the device's system information proxy service interface (com.zalvidor.emdk.proxyframework), written from 003_com's
// ISystemInformationReporting / AppLockoutServiceStub / AppLockoutServiceProxy and 001_com's $Stub pieces; only the member called, same descriptor and code.
package com.zalvidor.emdk.proxyframework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISystemInformationReporting extends IInterface
{
  String getMXVersionInfo() throws RemoteException;

  public static abstract class Stub extends Binder implements ISystemInformationReporting
  {
    private static final String DESCRIPTOR = "com.zalvidor.emdk.proxyframework.ISystemInformationReporting";
    static final int TRANSACTION_getMXVersionInfo = 5;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static ISystemInformationReporting asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      if ((localInterface != null) && ((localInterface instanceof ISystemInformationReporting))) {
        return (ISystemInformationReporting)localInterface;
      }
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      switch (code)
      {
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      case TRANSACTION_getMXVersionInfo:
        data.enforceInterface(DESCRIPTOR);
        String versionInfo = getMXVersionInfo();
        reply.writeNoException();
        reply.writeString(versionInfo);
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements ISystemInformationReporting
    {
      private IBinder remote;

      Proxy(IBinder remoteBinder)
      {
        this.remote = remoteBinder;
      }

      public IBinder asBinder()
      {
        return this.remote;
      }

      public String getMXVersionInfo() throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.remote.transact(TRANSACTION_getMXVersionInfo, data, reply, 0);
          reply.readException();
          return reply.readString();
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
