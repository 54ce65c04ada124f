package com.symbol.osx.securestorage;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface; every method crosses a process boundary and may throw RemoteException if the
 * remote call fails.
 */
public interface ISecureStorageService
  extends IInterface
{
  /**
   * Each EFS operation identifies a volume by its backing file together with its mount point.
   */
  public abstract boolean checkEfsMountStatus(String efsFile, String mountPoint)
    throws RemoteException;
  
  public abstract boolean createEfs(String efsFile, String mountPoint, String keyName, String owner, boolean autoMount, long size)
    throws RemoteException;
  
  public abstract boolean deleteEfs(String efsFile, String mountPoint)
    throws RemoteException;
  
  public abstract boolean encryptPhone(String password)
    throws RemoteException;
  
  public abstract boolean encryptSdcard(String keyName)
    throws RemoteException;
  
  public abstract boolean formatSdcard()
    throws RemoteException;
  
  /**
   * Raw List return; the element type is not fixed here, so callers must cast.
   */
  public abstract List getEfsList(String filter)
    throws RemoteException;
  
  public abstract List getKeyList()
    throws RemoteException;
  
  /**
   * Returns an int rather than a boolean, so more than two states can be reported.
   */
  public abstract int getPhoneEncryptionState()
    throws RemoteException;
  
  public abstract String getSdcardEncryptedKeyName()
    throws RemoteException;
  
  public abstract boolean getSdcardEncryptionState()
    throws RemoteException;
  
  public abstract boolean installEncryptKey(String keyName, String keyValue)
    throws RemoteException;
  
  public abstract boolean isSdcardMounted()
    throws RemoteException;
  
  public abstract boolean mountEfs(String efsFile, String mountPoint)
    throws RemoteException;
  
  public abstract void mountSdcard()
    throws RemoteException;
  
  public abstract boolean revokeEncryptKey(String keyName)
    throws RemoteException;
  
  public abstract boolean unmountEfs(String efsFile, String mountPoint)
    throws RemoteException;
  
  public abstract void unmountSdcard(boolean force)
    throws RemoteException;
  
  public abstract int updatePhoneEncryptionPassword(String password)
    throws RemoteException;
}
