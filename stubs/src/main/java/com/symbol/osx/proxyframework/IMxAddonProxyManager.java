// Stand-in: the device's add-on proxy manager interface (com.symbol.osx.proxyframework), written from the IMxAddonProxyManager$Stub
// piece in 001_com; only the members the plug-ins call (the screenshot switch, for 005_com), same descriptor and codes.
package com.symbol.osx.proxyframework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMxAddonProxyManager extends IInterface
{
  boolean enableScreenshot() throws RemoteException;

  boolean disableScreenshot() throws RemoteException;

  boolean isScreenshotEnabled() throws RemoteException;

  public static abstract class Stub extends Binder implements IMxAddonProxyManager
  {
    private static final String DESCRIPTOR = "com.symbol.osx.proxyframework.IMxAddonProxyManager";
    static final int TRANSACTION_enableScreenshot = 78;
    static final int TRANSACTION_disableScreenshot = 79;
    static final int TRANSACTION_isScreenshotEnabled = 80;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IMxAddonProxyManager asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      if ((localInterface != null) && ((localInterface instanceof IMxAddonProxyManager))) {
        return (IMxAddonProxyManager)localInterface;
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
      case TRANSACTION_enableScreenshot:
      case TRANSACTION_disableScreenshot:
      case TRANSACTION_isScreenshotEnabled:
        data.enforceInterface(DESCRIPTOR);
        boolean result = code == TRANSACTION_enableScreenshot ? enableScreenshot()
            : code == TRANSACTION_disableScreenshot ? disableScreenshot() : isScreenshotEnabled();
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IMxAddonProxyManager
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

      private boolean call(int code) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.remote.transact(code, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean enableScreenshot() throws RemoteException { return call(TRANSACTION_enableScreenshot); }

      public boolean disableScreenshot() throws RemoteException { return call(TRANSACTION_disableScreenshot); }

      public boolean isScreenshotEnabled() throws RemoteException { return call(TRANSACTION_isScreenshotEnabled); }
    }
  }
}
