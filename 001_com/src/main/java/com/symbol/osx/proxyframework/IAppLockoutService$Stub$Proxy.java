/*
 * A client-side Binder proxy that turns each service method into one blocking transaction on the
 * remote binder held in mRemote. Each transacting method obtains a request and a reply Parcel and
 * writes the interface descriptor token, then its arguments in a fixed order. It calls transact
 * with its own code and checks the reply for a remote exception before reading any result. Codes 1
 * to 33 are each used by exactly one method, and the service must read the arguments in the same
 * order they are written. Boolean results travel as an int where non-zero means true, lists come
 * back as string array lists, and key data comes back as a HashMap.
 */
package com.symbol.osx.proxyframework;

import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the lockout interface by marshalling calls only; no results are cached and there is
 * no shared state besides the binder, so each call reflects the service's answer at that moment.
 */
class IAppLockoutService$Stub$Proxy
  implements IAppLockoutService
{
  /**
   * The binder that every transaction goes through; it is also handed back by asBinder so callers
   * can pass the same remote on.
   */
  private IBinder mRemote;
  
  /**
   * Stores the binder without checking it; a null remote is not rejected here and fails with a
   * NullPointerException at the first transact.
   */
  IAppLockoutService$Stub$Proxy(IBinder remote)
  {
    this.mRemote = remote;
  }
  
  /**
   * Sends code 20 with the package name followed by an optional signature, and returns whether the
   * service answered with a non-zero int.
   */
  public boolean addAppKey(String packageName, Signature signature)
    throws RemoteException
  {
    // Starting at true and clearing it on 0 gives the same non-zero-means-true rule that the other
    // methods get by starting at false and setting it on non-zero.
    boolean result = true;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(packageName);
      // A leading flag tells the service whether a signature follows
      if (signature != null)
      {
        data.writeInt(1);
        // The signature writes its own fields after the flag 1, so the service must read the flag
        // first to know whether to unmarshal a signature; with null only the flag 0 is sent.
        signature.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      // Flags 0 make this a two-way call, so the thread blocks until the service has written the
      // reply.
      this.mRemote.transact(20, data, reply, 0);
      // The reply begins with an exception header; reading it first rethrows a service-side
      // exception here, and skipping it would make the next readInt read the header instead of the
      // result.
      reply.readException();
      int value = reply.readInt();
      if (value == 0) {
        result = false;
      }
      return result;
    }
    finally
    {
      // Both parcels are recycled in finally so they go back to the pool even when transact or
      // readException throws; neither may be used after this.
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 28, one package name in; for example a reply int of 1 yields true and 0 yields false.
   */
  public boolean addAppToAllowedXml(String packageName)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(packageName);
      this.mRemote.transact(28, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 5; the application is written before the group, so swapping the arguments would make the
   * service read each string as the other.
   */
  public boolean addApplicationToGroup(String application, String group)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(application);
      data.writeString(group);
      this.mRemote.transact(5, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 1 with the group name; uses the same start-at-true pattern as addAppKey, and maps the
   * reply the same way.
   */
  public boolean addGroup(String group)
    throws RemoteException
  {
    boolean result = true;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(group);
      this.mRemote.transact(1, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value == 0) {
        result = false;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 3; user first, then group, mirroring addApplicationToGroup with a user in place of an
   * application.
   */
  public boolean addUserToGroup(String user, String group)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(user);
      data.writeString(group);
      this.mRemote.transact(3, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 18 with the package name; the reply int is turned into a boolean, non-zero meaning true.
   */
  public boolean allowPackageInstallation(String packageName)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(packageName);
      this.mRemote.transact(18, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Returns the stored binder itself rather than a new object, so identity comparisons on the
   * result match the remote passed to the constructor.
   */
  public IBinder asBinder()
  {
    return this.mRemote;
  }
  
  /**
   * Code 26; there is no return value, so after the exception check nothing more is read from the
   * reply.
   */
  public void blockPackage(String packageName, boolean block)
    throws RemoteException
  {
    int blockFlag = 0;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(packageName);
      // The parcel carries the boolean as an int: true is sent as 1 and false keeps the initial 0.
      if (block) {
        blockFlag = 1;
      }
      data.writeInt(blockFlag);
      this.mRemote.transact(26, data, reply, 0);
      reply.readException();
      // Returning inside try still runs the finally block, so the parcels are recycled on this
      // path too.
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 22 sends only the flag and optional signature, with no package name, unlike addAppKey
   * which puts the name first.
   */
  public boolean deleteAppKeyByKey(Signature signature)
    throws RemoteException
  {
    boolean result = true;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      // A leading flag tells the service whether a signature follows
      if (signature != null)
      {
        data.writeInt(1);
        signature.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.mRemote.transact(22, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value == 0) {
        result = false;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 21 identifies the key by package name alone; the by-key variant uses code 22.
   */
  public boolean deleteAppKeyByName(String packageName)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(packageName);
      this.mRemote.transact(21, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 6, with the same argument order as addApplicationToGroup: application, then group.
   */
  public boolean deleteApplicationFromGroup(String application, String group)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(application);
      data.writeString(group);
      this.mRemote.transact(6, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 2; only the group name follows the token.
   */
  public boolean deleteGroup(String group)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(group);
      this.mRemote.transact(2, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 4; user then group, the same layout as addUserToGroup.
   */
  public boolean deleteUserFromGroup(String user, String group)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(user);
      data.writeString(group);
      this.mRemote.transact(4, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 8 with no arguments beyond the descriptor token; its counterpart enableApplicationLock
   * uses code 7.
   */
  public boolean disableApplicationLock()
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      this.mRemote.transact(8, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 16, no arguments; enableHomeKey uses 15 and isHomeKeyDisabled uses 33.
   */
  public boolean disableHomeKey()
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      this.mRemote.transact(16, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 7, no arguments; returns the service's non-zero-as-true answer.
   */
  public boolean enableApplicationLock()
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      this.mRemote.transact(7, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 15, no arguments, same reply handling as disableHomeKey.
   */
  public boolean enableHomeKey()
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      this.mRemote.transact(15, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 27; the list is rebuilt from the reply, and createStringArrayList gives null rather than
   * an empty list if the service wrote a null list.
   */
  public List getAllAllowedAppsXml()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      this.mRemote.transact(27, data, reply, 0);
      reply.readException();
      ArrayList list = reply.createStringArrayList();
      return list;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 25; values are unmarshalled with this class's class loader, and the raw Map type leaves
   * key and value types unchecked for the caller.
   */
  public Map getAppKeyData()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      this.mRemote.transact(25, data, reply, 0);
      reply.readException();
      HashMap map = reply.readHashMap(getClass().getClassLoader());
      return map;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 24; the int mode is returned as read, with no range check, and pairs with setAppKeyMode
   * on code 23.
   */
  public int getAppKeyMode()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      this.mRemote.transact(24, data, reply, 0);
      reply.readException();
      int mode = reply.readInt();
      return mode;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 10 with a group name; returns the string list the service wrote, or null if it wrote a
   * null list.
   */
  public List getApplicationsInGroup(String group)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(group);
      this.mRemote.transact(10, data, reply, 0);
      reply.readException();
      ArrayList list = reply.createStringArrayList();
      return list;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 9, no arguments; the whole group list comes back in one reply.
   */
  public List getGroups()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      this.mRemote.transact(9, data, reply, 0);
      reply.readException();
      ArrayList list = reply.createStringArrayList();
      return list;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 12 with a user name; the reply is unmarshalled the same way as in getGroups.
   */
  public List getGroupsForUser(String user)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(user);
      this.mRemote.transact(12, data, reply, 0);
      reply.readException();
      ArrayList list = reply.createStringArrayList();
      return list;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Returns the same descriptor literal that each transaction writes as its token, with no Binder
   * call; the literals are separate, so renaming the interface means changing every copy.
   */
  public String getInterfaceDescriptor()
  {
    return "com.symbol.osx.proxyframework.IAppLockoutService";
  }
  
  /**
   * Code 13 with a user name; the list is built from the reply exactly as in getGroupsForUser.
   */
  public List getPermittedApplicationsForUser(String user)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(user);
      this.mRemote.transact(13, data, reply, 0);
      reply.readException();
      ArrayList list = reply.createStringArrayList();
      return list;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 11 with a group name; this is the reverse lookup of getGroupsForUser, which uses code 12.
   */
  public List getUsersInGroup(String group)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(group);
      this.mRemote.transact(11, data, reply, 0);
      reply.readException();
      ArrayList list = reply.createStringArrayList();
      return list;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 32; unlike the boolean queries, the int status is passed back raw, so the caller must
   * interpret its values.
   */
  public int hasValidSignature(String packageName)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(packageName);
      this.mRemote.transact(32, data, reply, 0);
      reply.readException();
      int status = reply.readInt();
      return status;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 30 with the package name; non-zero reply means true.
   */
  public boolean isAppAllowedToSubmitXml(String packageName)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(packageName);
      this.mRemote.transact(30, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 17, no arguments; reports the state that enableApplicationLock and disableApplicationLock
   * change through codes 7 and 8.
   */
  public boolean isAppLockEnabled()
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      this.mRemote.transact(17, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 14 with the package name; non-zero reply means true.
   */
  public boolean isApplicationAllowed(String packageName)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(packageName);
      this.mRemote.transact(14, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 33, the highest code this proxy uses; no arguments beyond the token.
   */
  public boolean isHomeKeyDisabled()
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      this.mRemote.transact(33, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 19; the package name goes first and the installer name second, and the service must read
   * them in that order.
   */
  public boolean isPackageInstallationAllowed(String packageName, String installerPackageName)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(packageName);
      data.writeString(installerPackageName);
      this.mRemote.transact(19, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 29 removes one package; removeAllAddedAppFromAllowedXml on code 31 takes no name.
   */
  public boolean removeAddedAppFromAllowedXml(String packageName)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeString(packageName);
      this.mRemote.transact(29, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 31 with no arguments; the reply int is mapped to a boolean as elsewhere.
   */
  public boolean removeAllAddedAppFromAllowedXml()
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      this.mRemote.transact(31, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 23; the mode is written unchecked, so any int, including negative values, reaches the
   * service as is.
   */
  public boolean setAppKeyMode(int mode)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.symbol.osx.proxyframework.IAppLockoutService");
      data.writeInt(mode);
      this.mRemote.transact(23, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
