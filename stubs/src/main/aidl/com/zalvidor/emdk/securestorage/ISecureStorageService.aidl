// The device secure-storage service's interface (another program on the device), from 002_com's
// com.symbol.osx.securestorage.ISecureStorageService, under the name the code imports; its stand-in is stubs.host.securestorage.SecureStorageService.
package com.zalvidor.emdk.securestorage;


/**
 * Binder interface; every method crosses a process boundary and may throw RemoteException if the
 * remote call fails.
 */
interface ISecureStorageService
{
  /**
   * Each EFS operation identifies a volume by its backing file together with its mount point.
   */
  boolean checkEfsMountStatus(String efsFile, String mountPoint);
  
  boolean createEfs(String efsFile, String mountPoint, String keyName, String owner, boolean autoMount, long size);
  
  boolean deleteEfs(String efsFile, String mountPoint);
  
  boolean encryptPhone(String password);
  
  boolean encryptSdcard(String keyName);
  
  boolean formatSdcard();
  
  /**
   * Raw List return; the element type is not fixed here, so callers must cast.
   */
  List getEfsList(String filter);
  
  List getKeyList();
  
  /**
   * Returns an int rather than a boolean, so more than two states can be reported.
   */
  int getPhoneEncryptionState();
  
  String getSdcardEncryptedKeyName();
  
  boolean getSdcardEncryptionState();
  
  boolean installEncryptKey(String keyName, String keyValue);
  
  boolean isSdcardMounted();
  
  boolean mountEfs(String efsFile, String mountPoint);
  
  void mountSdcard();
  
  boolean revokeEncryptKey(String keyName);
  
  boolean unmountEfs(String efsFile, String mountPoint);
  
  void unmountSdcard(boolean force);
  
  int updatePhoneEncryptionPassword(String password);
}
