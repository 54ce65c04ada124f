/*
 * Client-side proxy that turns each interface call into a synchronous Binder transaction on a
 * remote object. Each method packs the interface descriptor and its arguments into a pooled data
 * parcel and sends it with a numeric code. It then rethrows any exception the other side reported
 * and unpacks the result from the reply parcel. The codes 1 to 5, and the order in which arguments
 * are written, must match what the stub's onTransact reads for each code.
 */
package com.symbol.osx.proxyframework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ISystemInformationReporting$Stub$Proxy
  implements ISystemInformationReporting
{
  private IBinder remote;
  
  ISystemInformationReporting$Stub$Proxy(IBinder remoteBinder)
  {
    this.remote = remoteBinder;
  }
  
  public IBinder asBinder()
  {
    return this.remote;
  }
  
  public void close(int handle)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    // Both parcels come from the pool and are recycled in finally, so they go back even when
    // transact or readException throws.
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.ISystemInformationReporting");
      data.writeInt(handle);
      // Flag 0 makes the call block until the service answers, so the reply is complete before
      // readException reads the status it carries.
      this.remote.transact(2, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public String getInterfaceDescriptor()
  {
    return "com.symbol.osx.proxyframework.ISystemInformationReporting";
  }
  
  public String getMXVersionInfo()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.ISystemInformationReporting");
      this.remote.transact(5, data, reply, 0);
      reply.readException();
      // The string is read only after readException, matching the stub, which writes the
      // no-exception marker before the value.
      String versionInfo = reply.readString();
      return versionInfo;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public String[] list(String path)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.ISystemInformationReporting");
      // A null path is written as a null string, and the stub passes it on unchanged to list.
      data.writeString(path);
      this.remote.transact(4, data, reply, 0);
      reply.readException();
      String[] entries = reply.createStringArray();
      return entries;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public int open(String path)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.ISystemInformationReporting");
      data.writeString(path);
      this.remote.transact(1, data, reply, 0);
      reply.readException();
      int handle = reply.readInt();
      return handle;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public int read(int handle, byte[] buffer)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.ISystemInformationReporting");
      data.writeInt(handle);
      // The whole buffer is sent, so the service receives an array of the same length to fill,
      // along with its current contents.
      data.writeByteArray(buffer);
      this.remote.transact(3, data, reply, 0);
      reply.readException();
      int bytesRead = reply.readInt();
      // The returned bytes are copied into the caller's own buffer, so data comes back through the
      // argument while the return value carries the count; readByteArray throws if the reply
      // array's length differs from the buffer's.
      reply.readByteArray(buffer);
      return bytesRead;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
