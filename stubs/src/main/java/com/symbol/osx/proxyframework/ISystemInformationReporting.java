// Stand-in: the device's system information proxy service interface (com.symbol.osx.proxyframework), written from the
// ISystemInformationReporting$Stub / $Stub$Proxy pieces in 001_com; only the member the plug-ins call, same descriptor and code.
package com.symbol.osx.proxyframework;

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
    private static final String DESCRIPTOR = "com.symbol.osx.proxyframework.ISystemInformationReporting";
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
