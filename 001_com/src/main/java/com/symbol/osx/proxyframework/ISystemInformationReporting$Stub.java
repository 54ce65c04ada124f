/*
 * Server-side base for the same interface: a service subclasses it and implements the five
 * operations, and onTransact decodes each incoming code, checks the descriptor, calls the matching
 * method and writes its result into the reply. Callers use asInterface, which picks between the
 * local object and a proxy.
 */
package com.symbol.osx.proxyframework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ISystemInformationReporting$Stub
  extends Binder
  implements ISystemInformationReporting
{
  public ISystemInformationReporting$Stub()
  {
    // Registering this object under the descriptor lets queryLocalInterface on this binder return
    // the stub itself, which asInterface relies on for callers in the same process.
    attachInterface(this, "com.symbol.osx.proxyframework.ISystemInformationReporting");
  }
  
  public static ISystemInformationReporting asInterface(IBinder binder)
  {
    ISystemInformationReporting reporting;
    if (binder == null) {
      reporting = null;
    } else {
      // For a binder that lives in this process the stub itself is returned and calls run
      // directly; otherwise the query gives null and a proxy wraps the binder.
      IInterface localInterface = binder.queryLocalInterface("com.symbol.osx.proxyframework.ISystemInformationReporting");
      if ((localInterface != null) && ((localInterface instanceof ISystemInformationReporting))) {
        reporting = (ISystemInformationReporting)localInterface;
      } else {
        reporting = new ISystemInformationReporting$Stub$Proxy(binder);
      }
    }
    return reporting;
  }
  
  public IBinder asBinder()
  {
    return this;
  }
  
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled = true;
    switch (code)
    {
    case 1: 
    {
      // enforceInterface consumes and checks the token the proxy wrote first, so argument reads
      // start at the right position and a mismatched caller is rejected with an exception.
      data.enforceInterface("com.symbol.osx.proxyframework.ISystemInformationReporting");
      int handle = open(data.readString());
      // The no-exception marker must come before the result, since the proxy calls readException
      // before reading anything else.
      reply.writeNoException();
      reply.writeInt(handle);
      break;
    }
    case 2: 
      data.enforceInterface("com.symbol.osx.proxyframework.ISystemInformationReporting");
      close(data.readInt());
      reply.writeNoException();
      break;
    case 3: 
    {
      data.enforceInterface("com.symbol.osx.proxyframework.ISystemInformationReporting");
      int handle = data.readInt();
      // createByteArray yields a fresh array of the caller's length; read fills it in place and
      // the whole array is written back for the proxy to copy into its buffer.
      byte[] buffer = data.createByteArray();
      int bytesRead = read(handle, buffer);
      reply.writeNoException();
      reply.writeInt(bytesRead);
      reply.writeByteArray(buffer);
      break;
    }
    case 4: 
    {
      data.enforceInterface("com.symbol.osx.proxyframework.ISystemInformationReporting");
      String[] entries = list(data.readString());
      reply.writeNoException();
      reply.writeStringArray(entries);
      break;
    }
    case 5: 
    {
      data.enforceInterface("com.symbol.osx.proxyframework.ISystemInformationReporting");
      String versionInfo = getMXVersionInfo();
      reply.writeNoException();
      reply.writeString(versionInfo);
      break;
    }
    // Binder interface descriptor query
    case 1598968902: 
      reply.writeString("com.symbol.osx.proxyframework.ISystemInformationReporting");
      break;
    default: 
      // Any other code goes to the base Binder handling, and its answer becomes the return value.
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    return handled;
  }
}
