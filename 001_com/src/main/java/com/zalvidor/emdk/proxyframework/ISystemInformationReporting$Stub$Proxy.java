/*
 * Client-side proxy for the system information reporting interface. Each method packs its
 * arguments into a pooled request Parcel behind the interface token, sends it to the remote binder
 * under a fixed transaction code, rethrows any exception the service reported, then reads the
 * result. The codes and field order must match the stub's onTransact exactly. read is the one call
 * that moves data both ways: it sends the caller's buffer and copies the returned bytes back into
 * it.
 */
package com.zalvidor.emdk.proxyframework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ISystemInformationReporting$Stub$Proxy
  implements ISystemInformationReporting
{
  private IBinder remote;

  ISystemInformationReporting$Stub$Proxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public void close(int handle)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
      data.writeInt(handle);
      // Flag 0 makes the call synchronous, so transact blocks until the reply arrives.
      this.remote.transact(2, data, reply, 0);
      // readException rethrows any exception the service wrote in place of the no-exception
      // header.
      reply.readException();
    }
    finally
    {
      // Recycling in finally returns both parcels to the pool even when transact or readException
      // throws.
      reply.recycle();
      data.recycle();
    }
  }

  public String getInterfaceDescriptor()
  {
    return "com.zalvidor.emdk.proxyframework.ISystemInformationReporting";
  }

  @Override
  public String getMXVersionInfo()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
      this.remote.transact(5, data, reply, 0);
      reply.readException();
      return reply.readString();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public String[] list(String path)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
      data.writeString(path);
      this.remote.transact(4, data, reply, 0);
      reply.readException();
      return reply.createStringArray();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public int open(String name)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
      data.writeString(name);
      this.remote.transact(1, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public int read(int handle, byte[] buffer)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    int count;
    try
    {
      data.writeInterfaceToken("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
      data.writeInt(handle);
      data.writeByteArray(buffer);
      this.remote.transact(3, data, reply, 0);
      reply.readException();
      // The count comes before the buffer in the reply, matching the order the stub writes them.
      count = reply.readInt();
      // readByteArray copies into the caller's existing array, so the returned array must have the
      // same length as buffer.
      reply.readByteArray(buffer);
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return count;
  }
}
