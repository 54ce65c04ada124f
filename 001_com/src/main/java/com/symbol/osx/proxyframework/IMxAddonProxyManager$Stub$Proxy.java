/*
 * Client-side Binder proxy that turns each IMxAddonProxyManager call into one synchronous
 * transaction on the wrapped IBinder. Every method follows the same path. It obtains a request and
 * a reply Parcel, writes the interface token and any arguments, then calls transact with a fixed
 * code from 1 to 77. It rethrows any exception carried back in the reply, reads the result and
 * recycles both parcels. Booleans travel as ints, 1 or 0 going out and any nonzero value meaning
 * true coming back. The only shared state is the remote binder given to the constructor.
 */
package com.symbol.osx.proxyframework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Package-private implementation of IMxAddonProxyManager that holds no logic of its own: each
 * interface method maps to one transaction code, and the code numbers must agree with whatever
 * decodes these transactions on the receiving side, or calls would reach the wrong handler.
 */
class IMxAddonProxyManager$Stub$Proxy
  implements IMxAddonProxyManager
{
  /**
   * Binder to the remote object, set once in the constructor and used by every method for
   * transact; nothing here checks it for null, so a null binder fails on the first call rather
   * than at construction.
   */
  private IBinder remote;

  /**
   * Wraps an existing binder without contacting it; no transaction happens until the first
   * interface method is called.
   */
  IMxAddonProxyManager$Stub$Proxy(IBinder remote)
  {
    this.remote = remote;
  }

  /**
   * Returns the wrapped binder itself, so Binder code that needs the underlying object gets the
   * same one the proxy talks through.
   */
  public IBinder asBinder()
  {
    return this.remote;
  }

  /**
   * Must be the same string that every method writes with writeInterfaceToken, since that token is
   * what the receiving side compares against to accept the call.
   */
  public String getInterfaceDescriptor()
  {
    return "com.symbol.osx.proxyframework.IMxAddonProxyManager";
  }

  /**
   * Sends code 1 with the flag encoded as an int and returns the remote answer as a boolean; a
   * reply of 0 gives false, and any other value, such as 1 or -1, gives true.
   */
  public boolean blockFrontCamera(boolean block)
    throws RemoteException
  {
    // Parcels come from a shared pool, which is why both are handed back with recycle in the
    // finally block instead of being left to garbage collection.
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      // The token must be written first: the receiving side reads it before any argument, so
      // writing the argument ahead of it would shift every field it reads.
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      // Parcel has no plain boolean write here, so true is sent as 1 and false as 0.
      _data.writeInt(block ? 1 : 0);
      // Flag 0 makes this a two-way call: the thread blocks until the remote side has filled
      // _reply. A dead remote process surfaces as a RemoteException from this call.
      this.remote.transact(1, _data, _reply, 0);
      // The reply starts with an exception header; reading it first rethrows any exception the
      // remote side reported and moves past the header, so the following readInt sees the real
      // result.
      _reply.readException();
      // Read before the finally block runs, so the value survives the recycle of _reply.
      int _result = _reply.readInt();
      // Nonzero test rather than equality with 1, so any nonzero reply counts as true.
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      // Runs on every exit, including when transact or readException throws, so the pooled parcels
      // are never leaked; neither parcel may be used after this point.
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Sends code 2 with no arguments and returns the raw int from the reply unchanged; this proxy
   * gives the values no meaning and does not map them to booleans.
   */
  public int getFrontCameraStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    // Declared outside try so it can be returned after the finally block; the effect is the same
    // as returning inside try as the boolean methods do.
    int _result;
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(2, _data, _reply, 0);
      _reply.readException();
      _result = _reply.readInt();
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
    // Reached only if no exception was thrown, so _result is always assigned here.
    return _result;
  }

  /**
   * Same shape as blockFrontCamera but with code 3; codes follow the order of methods in this
   * class, not the order in which the interface declares them.
   */
  public boolean blockBackCamera(boolean block)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(block ? 1 : 0);
      this.remote.transact(3, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 4, no arguments, raw int result passed through as is.
   */
  public int getBackCameraStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    int _result;
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(4, _data, _reply, 0);
      _reply.readException();
      _result = _reply.readInt();
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
    return _result;
  }

  /**
   * Code 5 with the flag sent as 1 or 0; reply decoded with the same nonzero rule.
   */
  public boolean blockImager(boolean block)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(block ? 1 : 0);
      this.remote.transact(5, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 6; returns the remote int without interpretation.
   */
  public int getImagerStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    int _result;
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(6, _data, _reply, 0);
      _reply.readException();
      _result = _reply.readInt();
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
    return _result;
  }

  /**
   * Code 7 with two arguments, and their order matters: the string goes first and the int-encoded
   * flag second, matching the order in which the receiver must read them. The int result is
   * returned as sent.
   */
  public int addToHostsFile(String senderAppName, boolean allow)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      // writeString accepts null and marks it as such in the parcel, so a null name reaches the
      // receiver as null rather than failing here.
      _data.writeString(senderAppName);
      _data.writeInt(allow ? 1 : 0);
      this.remote.transact(7, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 8 treats ipAddress as an in-out buffer: its current contents are sent, and after the call
   * the strings in the reply are copied back into the same array. The caller sees the new values
   * in its own array, and the return value is the separate int the remote side wrote before the
   * array.
   */
  public int getIpFromHostsFile(String senderAppName, String[] ipAddress)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeString(senderAppName);
      // Writes the length followed by each element, so the receiver gets the array size it will
      // have to write back.
      _data.writeStringArray(ipAddress);
      this.remote.transact(8, _data, _reply, 0);
      _reply.readException();
      // The reply layout is int then array, so the result must be read before the strings;
      // swapping these two reads would misparse both.
      int _result = _reply.readInt();
      // Fills the caller's array in place; Parcel.readStringArray into an existing array expects
      // the returned length to match the array's length, so an array of 2 with a reply of 3
      // strings throws instead of being resized.
      _reply.readStringArray(ipAddress);
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 9 sends only the name string and returns the remote int unchanged.
   */
  public int removeFromHostsFile(String senderAppName)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeString(senderAppName);
      this.remote.transact(9, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 10 sends two strings in fixed order, the name and then the address text; the proxy does
   * not check the address format, so any string, including null, is passed on.
   */
  public int addToHostsFileWithIP(String senderAppName, String ipAdress)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeString(senderAppName);
      _data.writeString(ipAdress);
      this.remote.transact(10, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 11; the flag is written as 1 or 0 and the reply int is turned into a boolean.
   */
  public boolean blockBluetooth(boolean block)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(block ? 1 : 0);
      this.remote.transact(11, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 12; one of the few getters that returns the raw int rather than a boolean.
   */
  public int getBluetoothStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    int _result;
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(12, _data, _reply, 0);
      _reply.readException();
      _result = _reply.readInt();
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
    return _result;
  }

  /**
   * Code 13 is the only call whose result is a string; the result is read after the exception
   * header like the others.
   */
  public String getHomePage()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    String _result;
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(13, _data, _reply, 0);
      _reply.readException();
      // readString can yield null if the remote side wrote a null string, so callers should not
      // assume a non-null result.
      _result = _reply.readString();
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
    return _result;
  }

  /**
   * Code 14 sends one string and decodes the reply int with the nonzero rule.
   */
  public boolean setHomePage(String homePage)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeString(homePage);
      this.remote.transact(14, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 15; no arguments, only the interface token goes out.
   */
  public boolean getSaveFormData()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(15, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
        return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 16; the flag is sent as 1 or 0.
   */
  public boolean setSaveFormData(boolean allow)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(allow ? 1 : 0);
      this.remote.transact(16, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 17; boolean decoded from the reply int.
   */
  public boolean getRememberPasswords()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(17, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 18; the flag is sent as 1 or 0 and the reply int is decoded as a boolean.
   */
  public boolean setRememberPasswords(boolean allow)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(allow ? 1 : 0);
      this.remote.transact(18, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 19; takes no argument, so which action the receiver takes depends only on the code,
   * unlike the set-style methods that send a flag.
   */
  public boolean enableClipboard()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(19, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 20, paired by name with code 19 but otherwise identical in shape: token only, boolean
   * reply.
   */
  public boolean disableClipboard()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(20, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 21; same token-only request and boolean reply.
   */
  public boolean clearClipboard()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(21, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 22; boolean decoded from the reply int.
   */
  public boolean getClipboardStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(22, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 23 returns nothing, but it is still a blocking two-way call: the caller waits for the
   * reply and only learns of failure through a thrown exception.
   */
  public void factoryReset()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(23, _data, _reply, 0);
      // With no result to read, this call is the only point where a remote failure becomes visible
      // to the caller.
      _reply.readException();
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 24; void, same blocking call and exception-only reporting as factoryReset.
   */
  public void enterpriseReset()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(24, _data, _reply, 0);
      _reply.readException();
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 25; void, and like the other two it reads no payload from the reply.
   */
  public void fullDeviceWipe()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(25, _data, _reply, 0);
      _reply.readException();
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 26; boolean decoded from the reply int.
   */
  public boolean enableEnterpriseResetUI()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(26, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 27; boolean decoded from the reply int.
   */
  public boolean getEnterpriseResetUIStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(27, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 28; token only, boolean reply.
   */
  public boolean disableEnterpriseResetUI()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(28, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 29; the parameter is named allow, but the proxy treats it like every other flag and sends
   * true as 1, so its meaning is decided entirely by the receiver.
   */
  public boolean blockAppInfo(boolean allow)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(allow ? 1 : 0);
      this.remote.transact(29, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 30; boolean decoded from the reply int.
   */
  public boolean getAppInfoStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(30, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 31; the flag is sent as 1 or 0.
   */
  public boolean setWiFiUIStatus(boolean allow)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(allow ? 1 : 0);
      this.remote.transact(31, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 32; boolean decoded from the reply int.
   */
  public boolean getWiFiUIStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(32, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 33; token only.
   */
  public boolean enableAutoCorrection()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(33, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 34; token only.
   */
  public boolean disableAutoCorrection()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(34, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 35; boolean decoded from the reply int.
   */
  public boolean getAutoCorrectionStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(35, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 36; token only, boolean reply.
   */
  public boolean enableInstallApps()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(36, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 37; token only, boolean reply.
   */
  public boolean disableInstallApps()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(37, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 38; boolean decoded from the reply int.
   */
  public boolean getInstallAppsStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(38, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 39; the flag is sent as 1 or 0.
   */
  public boolean setWWANStatus(boolean allow)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(allow ? 1 : 0);
      this.remote.transact(39, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 40; boolean decoded from the reply int.
   */
  public boolean getWWANStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(40, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 41; token only, boolean reply.
   */
  public boolean enablePowerButtonInstantlyLock()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(41, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 42; token only, boolean reply.
   */
  public boolean disablePowerButtonInstantlyLock()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(42, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 43; boolean decoded from the reply int.
   */
  public boolean getPowerButtonInstantlyLockStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(43, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 44 sends nothing but the interface token, so any answer can depend only on what the
   * receiving side knows about the incoming call itself.
   */
  public boolean isCallingPackageOSX()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(44, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 45; token only, boolean reply.
   */
  public boolean enableSDcardUsage()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(45, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 46; token only, boolean reply.
   */
  public boolean disableSDcardUsage()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(46, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 47; boolean decoded from the reply int.
   */
  public boolean getSDcardUsageStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(47, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 48; sends the flag as 1 or 0 and decodes the reply with the nonzero rule.
   */
  public boolean setAirplaneMode(boolean allow)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(allow ? 1 : 0);
      this.remote.transact(48, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 49; boolean decoded from the reply int.
   */
  public boolean getAirplaneModeStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(49, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 50; the flag is sent as 1 or 0.
   */
  public boolean setSafeMode(boolean allow)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(allow ? 1 : 0);
      this.remote.transact(50, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 51; boolean decoded from the reply int.
   */
  public boolean getSafeModeStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(51, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 52; separate from codes 41 and 42 even though the names are close, so changing one set of
   * codes does not affect the other.
   */
  public boolean turnOnPwrBtnInstantLock()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(52, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 53; token only, boolean reply.
   */
  public boolean turnOffPwrBtnInstantLock()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(53, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 54; boolean decoded from the reply int.
   */
  public boolean getTurnOnPwrBtnInstantLockStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(54, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 55; the flag is sent as 1 or 0.
   */
  public boolean setDisplayPwrBtnMenu(boolean allow)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(allow ? 1 : 0);
      this.remote.transact(55, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 56; boolean decoded from the reply int.
   */
  public boolean getDisplayPwrBtnMenuStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(56, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 57; the flag is sent as 1 or 0.
   */
  public boolean setEnablePwrBtnMenu(boolean allow)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(allow ? 1 : 0);
      this.remote.transact(57, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 58; boolean decoded from the reply int.
   */
  public boolean getEnablePwrBtnMenuStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(58, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 59; token only, boolean reply.
   */
  public boolean enableBTPairingPopup()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(59, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 60; token only, boolean reply.
   */
  public boolean disableBTPairingPopup()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(60, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 61; boolean decoded from the reply int.
   */
  public boolean getBTPairingPopupStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(61, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 62 sends a flag just as setAirplaneMode does with code 48; the two differ on the wire
   * only by code, so the receiver alone separates them.
   */
  public boolean turnOnAirplaneMode(boolean allow)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(allow ? 1 : 0);
      this.remote.transact(62, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 63; the flag is sent as 1 or 0.
   */
  public boolean setReducedSysSettings(boolean allow)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(allow ? 1 : 0);
      this.remote.transact(63, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 64; boolean decoded from the reply int.
   */
  public boolean getReducedSysSettings()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(64, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 65 sends a key and a value and returns nothing; the caller gets no status back, so a
   * rejected pair is only visible if the remote side reports it as an exception.
   */
  public void setSystemProperty(String key, String value)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      // Key is written before value, and the receiver must read them in that order; swapping these
      // lines would silently exchange the two strings.
      _data.writeString(key);
      _data.writeString(value);
      this.remote.transact(65, _data, _reply, 0);
      _reply.readException();
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 66; token only, boolean reply.
   */
  public boolean enableBrowserAddressBar()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(66, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 67; token only, boolean reply.
   */
  public boolean disableBrowserAddressBar()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(67, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 68; boolean decoded from the reply int.
   */
  public boolean isBrowserAddressBarEnabled()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(68, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 69; the flag is sent as 1 or 0.
   */
  public boolean setEthernetUIStatus(boolean allow)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(allow ? 1 : 0);
      this.remote.transact(69, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 70; boolean decoded from the reply int.
   */
  public boolean getEthernetUIStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(70, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 71 sends a flag and returns a boolean, while its reading counterpart with code 72 returns
   * a raw int, so callers cannot assume that int is only 0 or 1.
   */
  public boolean setEthernetState(boolean allow)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(allow ? 1 : 0);
      this.remote.transact(71, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 72 returns the reply int unchanged, using the assign-then-return-after-finally form of
   * the other int getters.
   */
  public int getEthernetState()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    int _result;
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(72, _data, _reply, 0);
      _reply.readException();
      _result = _reply.readInt();
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
    return _result;
  }

  /**
   * Code 73; the flag is sent as 1 or 0.
   */
  public boolean setAppSectionSettingUI(boolean allow)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(allow ? 1 : 0);
      this.remote.transact(73, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 74; boolean decoded from the reply int.
   */
  public boolean getAppSectionSettingUIStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(74, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 75; the flag is sent as 1 or 0.
   */
  public boolean setNtpSyncUI(boolean allow)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      _data.writeInt(allow ? 1 : 0);
      this.remote.transact(75, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 76; boolean decoded from the reply int.
   */
  public boolean getNtpSyncUIStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(76, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 77, the highest code in this proxy; it sends only the token and returns a boolean, and
   * like every call here it blocks until the remote side replies.
   */
  public boolean initiateNtpSync()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.symbol.osx.proxyframework.IMxAddonProxyManager");
      this.remote.transact(77, _data, _reply, 0);
      _reply.readException();
      int _result = _reply.readInt();
      if (_result != 0) {
          return true;
      }
      return false;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }
}
