/*
 * Server-side dispatcher for the system information reporting interface, turning each incoming
 * transaction code into a call on the abstract methods a subclass implements. asInterface returns
 * the local object when the binder is in this process and a proxy otherwise. read and close take
 * the int handle that open returns, so a client calls open first and reuses its result. Every
 * reply starts with an empty exception header before any result.
 */
package com.zalvidor.emdk.proxyframework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ISystemInformationReporting$Stub extends Binder
  implements ISystemInformationReporting
{
  public ISystemInformationReporting$Stub()
  {
    // Registration lets queryLocalInterface find this object, so same-process callers bypass
    // marshalling.
    attachInterface(this, "com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
  }

  public static ISystemInformationReporting asInterface(IBinder binder)
  {
    ISystemInformationReporting reporting;
    if (binder == null)
    {
      reporting = null;
    }
    else
    {
      IInterface localInterface = binder.queryLocalInterface("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
      // A local match is used directly; any other non-null binder is remote and is wrapped in a
      // proxy.
      if ((localInterface != null) && ((localInterface instanceof ISystemInformationReporting)))
        reporting = (ISystemInformationReporting)localInterface;
      else
        reporting = new ISystemInformationReporting$Stub$Proxy(binder);
    }
    return reporting;
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled = true;
    switch (code)
    {
    case 1:
    {
      // The interface token is checked before reading, and a mismatch throws a SecurityException.
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
      int handle = open(data.readString());
      reply.writeNoException();
      reply.writeInt(handle);
      break;
    }
    case 2:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
      close(data.readInt());
      reply.writeNoException();
      break;
    case 3:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
      int handle = data.readInt();
      // createByteArray allocates a fresh array of the sent length; read fills it, and that same
      // array is written back so the proxy can copy it into the caller's buffer.
      byte[] buffer = data.createByteArray();
      int count = read(handle, buffer);
      reply.writeNoException();
      // The count goes before the buffer, the order in which the proxy reads them.
      reply.writeInt(count);
      reply.writeByteArray(buffer);
      break;
    }
    case 4:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
      String[] entries = list(data.readString());
      reply.writeNoException();
      reply.writeStringArray(entries);
      break;
    }
    case 5:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
      String versionInfo = getMXVersionInfo();
      reply.writeNoException();
      reply.writeString(versionInfo);
      break;
    }
    // Descriptor query: answered with the descriptor string alone, without an interface check.
    case 1598968902:
      reply.writeString("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
      break;
    default:
      // Unknown codes go to Binder's own handling, which returns false if it does not recognise
      // them.
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    return handled;
  }
}
