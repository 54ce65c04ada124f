/*
 * Adapts a Bluetooth barcode scanner to the service's SvcScanner contract. Enabling, disabling,
 * starting and stopping run as tasks posted to the barcode manager's handler thread. The caller
 * holds asyncObj from the post until wait(), and the task signals it with notify(), so each call
 * blocks until its task has run and left its result in the shared retValue. Two inner callbacks
 * are registered on the scanner while it is enabled. One turns ScanStatus transitions into
 * SvcStatusData notifications and keeps scannerStateInternal, isEnabled and isScanPending in step;
 * the other reports Bluetooth enable failures and timeouts as ERROR.
 */
package com.symbol.emdk.emdkservice.barcode;

import android.content.Context;
import android.util.Log;

import com.symbol.emdk.emdkservice.barcode.SvcStatusData.ScannerStates;
import com.symbol.scanning.Scanner;
import com.symbol.scanning.Scanner.ScanEventCallback;
import com.symbol.scanning.Scanner.ScanStatus;
import com.symbol.scanning.Scanner.ScannerConnection;
import com.symbol.scanning.Scanner.ScannerExceptions;
import com.symbol.scanning.ssi.BTSSIScanner;
import com.symbol.scanning.ssi.BTSSIScanner.BTScannerEventCallback;

public class SvcBluetoothScanner extends SvcScanner { 
	/**
	 * One static callback shared by every instance, built with a null manager; the register and
	 * unregister methods below manage it apart from any scanner object.
	 */
	private static com.symbol.emdk.emdkservice.barcode.SvcScanEventCallback mConnectionCallback = null;
	private BluetoothStatusEventCallback mStatusCallback = null ;
	private BluetoothEnableEventCallback mEnableCallback = null;
	/**
	 * True only after enable() got SUCCESS from the underlying scanner; disable() skips all
	 * teardown while it is false.
	 */
	boolean isEnableSuccess = false;
	private String TAG = SvcScanner.class.getCanonicalName ();

	public SvcBluetoothScanner (SvcScannerInfo devInfo, Context context, SvcBarcodeManager manager) throws SvcScannerException {
		super (devInfo, context, manager);
		Log.d (TAG, "SvcBluetoothScanner");
		Log.d (TAG, "SvcBluetoothScanner: mTriggerType = " + mTriggerType);
	}
	
	public static void registerConnectionNotification () {
		// Each call replaces the stored reference, and unregisterConnectionNotification only
		// removes the callback it currently holds.
		mConnectionCallback = new SvcScanEventCallback ((SvcBarcodeManager) null);
		// register for scanner events callback
		Scanner.registerScanEventCallback (mConnectionCallback, null);
		Log.d("dd:BT:","SvcBluetoothScanner::registerConnectionNotification");
	}
	
	public static void unregisterConnectionNotification () {
		if (mConnectionCallback != null) {
			Scanner.unRegisterScanEventCallback (mConnectionCallback);
		}
		Log.d("dd:BT:","SvcBluetoothScanner::unregisterConnectionNotification");
	}
	
	/**
	 * Registers the three callbacks before enabling so Bluetooth failures and status changes
	 * during enable are seen. If the enable fails, it unregisters them again and throws with the
	 * mapped result code. It does nothing when already enabled.
	 */
	@Override public void enable () throws SvcScannerException {
		Log.d (TAG, "SvcBluetoothScanner::enable");
		if (isReleased) {
			throw new SvcScannerException (ScannerResults.INVALID_OBJECT);			
		}
		// Starts as FAILURE, so a missing sfScannerObj or an interrupted wait leaves a failure
		// code and makes this method throw.
		retValue = ScannerResults.FAILURE.getValue ();
		if (!isEnabled) {
			registerBluetoothEnableNotification ();
			registerDataNotification ();
			registerStatusNotification ();
			// The lock is taken before posting: the task cannot enter its own synchronized block
			// until wait() releases asyncObj, so its notify() cannot come before this thread
			// waits.
			synchronized (asyncObj) {
				barcodeMngr.scnHanderThread.getHandler ().post (new Runnable () {
					@Override public void run () {
						synchronized (asyncObj) {
							if (sfScannerObj != null) {
								try {
									// Checked again on the handler thread, because the status
									// callback can set isEnabled between the outer check and this
									// task running.
									if (!isEnabled) {
										Log.d (TAG, "start - enable");
										sfScannerObj.enable ();
										Log.d (TAG, "end - enable");
										retValue = ScannerResults.SUCCESS.getValue ();
									}
								} catch (ScannerExceptions e) {
									e.printStackTrace ();
									retValue = e.getError ();
									Log.d (TAG, "enable > run > error : " + e.getMessage ());
								}
							}
							asyncObj.notify ();
						}
					}
				});
				try {
					asyncObj.wait ();
				} catch (InterruptedException e) {
					e.printStackTrace ();
				}
			}
			// Recorded before the failure branch so disable() knows whether there is anything to
			// tear down.
			isEnableSuccess = ScannerResults.SUCCESS.getValue() == retValue;
			if (retValue != ScannerResults.SUCCESS.getValue ()) {
			  	Log.d ("dd:", "SvcBluetoothScanner enable failure");
				cleanupOnBTEnableFailure();
				SvcScannerException exptn = new SvcScannerException(SvcScannerUtils.getScannerResult (retValue));
				throw exptn;
			} 
		}
	}	
	
	/**
	 * Also called from the Bluetooth failure and timeout callbacks; each unregister tolerates a
	 * null sfScannerObj and clears its callback field, so a later enable registers fresh ones.
	 */
	void cleanupOnBTEnableFailure() {
		Log.d("dd:", "cleanupOnBTEnableFailure");
		unregisterBluetoothEnableNotification();
		unRegisterDataNotification();
		unRegisterStatusNotification();
	}
	
	@Override public void disable () throws SvcScannerException {
		if (isEnableSuccess) {//Prevent to invoke disable when enable fail case
		  if (isScanPending) {//if in scanning
			  // Pending reads are cancelled first, while the data and status callbacks are still
			  // registered.
			  cancelRead ();
		  }

		  // The status callback is removed before the scanner is disabled, so the IDLE event that
		  // would clear isEnabled may not be delivered. The task below therefore clears isEnabled
		  // itself.
		  unregisterBluetoothEnableNotification();
		  unRegisterDataNotification ();
		  unRegisterStatusNotification();
		  retValue = ScannerResults.FAILURE.getValue ();
		  synchronized (asyncObj) {
			barcodeMngr.scnHanderThread.getHandler ().post (new Runnable () {
			  @Override public void run () {
				synchronized (asyncObj) {
				  if (sfScannerObj != null) {
					// Stop scanning first if a scan is in progress.
					Log.d (TAG, "start - getScanStatus");
					// A scan still running when disable is called is stopped first, then the
					// scanner is disabled.
					if (sfScannerObj.getScanStatus () == ScanStatus.SCAN_STATUS_SCANNING) {
					  Log.d (TAG, "end - getScanStatus");
					  Log.d (TAG, "start - stopScanning");
					  sfScannerObj.stopScanning ();
					  Log.d (TAG, "end - stopScanning");
					}
					Log.d (TAG, "start - disable");
					sfScannerObj.disable ();
					Log.d (TAG, "end - disable");
					isEnabled = false;
					retValue = ScannerResults.SUCCESS.getValue ();
				  }
				  asyncObj.notify ();
				}
			  }
			});
			try {
			  asyncObj.wait ();
			} catch (InterruptedException e) {
			  e.printStackTrace ();
			}
		  }
		  if (retValue != ScannerResults.SUCCESS.getValue ()) {
			SvcScannerException exptn = new SvcScannerException (SvcScannerUtils.getScannerResult (retValue));
			throw exptn;
		  }
		}
		// Reached when no exception was thrown, whether or not teardown ran; a throw above leaves
		// isEnableSuccess true, so a later disable tries again.
		isEnableSuccess = false;
  }

  /**
   * Reads the live settings from the scanner into a new config and keeps a copy in prevConfig, so
   * a later setConfig has the last known state to compare against.
   */
  @Override public SvcScannerConfig getConfig () throws SvcScannerException {
    Log.d (TAG, "SvcBluetoothScanner::getConfig");
    if (isReleased) {
      Log.d (TAG, "SvcBluetoothScanner::getConfig:: released");
      throw new SvcScannerException (ScannerResults.INVALID_OBJECT);      
    }	
    synchronized (asyncObj) {
      if (sfScannerObj == null) {
          Log.d (TAG, "SvcBluetoothScanner::getConfig:: sfScannerObj is null");
        throw new SvcScannerException (ScannerResults.INVALID_OBJECT);
      }
    }
    SvcScannerConfig config = new SvcScannerConfig ();
    synchronized (asyncObj) {
      config.getConfig (sfScannerObj, scannerInfo.deviceType);
    }
    if (prevConfig == null) {
      prevConfig = new SvcScannerConfig ();
    }
    prevConfig.saveConfig (config);	
    return config;
  }

  /**
   * Refused while a read is pending. The new settings are applied with prevConfig as the previous
   * state, and prevConfig is then overwritten with the config just applied.
   */
  @Override public void setConfig (SvcScannerConfig scannerConfig, SvcBarcodeManager barcodeManager)
          throws SvcScannerException {
    Log.d (TAG, "SvcBluetoothScanner::setConfig");
    if (isReleased) {
      throw new SvcScannerException (ScannerResults.INVALID_OBJECT);
    }
    synchronized (asyncObj) {
      if (sfScannerObj == null) {
        throw new SvcScannerException (ScannerResults.INVALID_OBJECT);
      }
    }
    if (scannerConfig == null)  {
      throw new SvcScannerException (ScannerResults.INVALID_VALUE);
    }
    if (isReadPending ()) {
      throw new SvcScannerException (ScannerResults.ALREADY_SCANNING);
    }
    synchronized (asyncObj) {
      scannerConfig.setConfig (sfScannerObj, prevConfig, scannerInfo.deviceType, barcodeManager);	
    }
    if (prevConfig == null) {
      prevConfig = new SvcScannerConfig ();
    }
    prevConfig.saveConfig (scannerConfig);
  }

  /**
   * Reports pending only while enabled: a scan or triggered scan in progress, or a read requested
   * but not yet started (isScanPending). When disabled it returns false even if isScanPending is
   * set.
   */
  @Override public boolean isReadPending () {
  	if (isEnabled) {
  		Log.d (TAG, "start - getScanStatus");
  		ScanStatus status;
  		synchronized (asyncObj) {
  			status = sfScannerObj.getScanStatus ();
  		}
  		Log.d (TAG, "end - getScanStatus");
  		if ((ScanStatus.SCAN_STATUS_SCANNING == status) || 
  				(ScanStatus.SCAN_STATUS_TRIGGEREDSCANNING == status) ||
  				isScanPending) {
  			return true;
  		}
  	}
  	return false;
  }

  /**
   * Idempotent: registers only when no status callback exists and a scanner object is present.
   */
  @Override void registerStatusNotification () {
  	Log.d (TAG, "SvcBluetoothScanner::registerStatusNotification");
  	if (mStatusCallback == null) {
  		synchronized (asyncObj) {
  			if (sfScannerObj != null) {
  				// Register the status callback on the underlying scanner object
  				mStatusCallback = new BluetoothStatusEventCallback (this);
  				Log.d (TAG, "start - registerScanEventCallback");
  				Scanner.registerScanEventCallback (mStatusCallback, svcScannerObj.sfScannerObj);
  				Log.d (TAG, "end - registerScanEventCallback");
  			}
  		}
  	}
  }

  @Override void unRegisterStatusNotification () {
  	Log.d (TAG, "SvcBluetoothScanner::unRegisterStatusNotification");
  	synchronized (asyncObj) {
  		if (sfScannerObj != null) {
  			Log.d (TAG, "start - unRegisterScanEventCallback");
  			Scanner.unRegisterScanEventCallback (mStatusCallback);
  			Log.d (TAG, "end - unRegisterScanEventCallback");
  		}
  	}
  	// Cleared even when no scanner object exists, so the next registerStatusNotification always
  	// builds a new callback.
  	mStatusCallback = null;
  }
  
  /**
   * Throws INVALID_OBJECT when there is no scanner object. Any other error, including the cast to
   * the Bluetooth SSI type failing, is only logged, so enable() goes on without the enable
   * callback.
   */
  void registerBluetoothEnableNotification () throws SvcScannerException {
    if (mEnableCallback == null) {
      synchronized (asyncObj) {
        if (sfScannerObj != null) {
          try {
            Log.d (TAG, "construct BluetoothEnableEventCallback");
            mEnableCallback = new BluetoothEnableEventCallback (this);
            Log.d (TAG, "start - registerBTScannerEventCallback");
            ((BTSSIScanner)sfScannerObj).registerBTScannerEventCallback (mEnableCallback);
            Log.d (TAG, "end - registerBTScannerEventCallback");
          } catch (Throwable e) {
        	Log.d (TAG, "BluetoothEnableEventCallback exception: " + e.getMessage ());
            e.printStackTrace ();
          }
        } else {
        	throw new SvcScannerException (ScannerResults.INVALID_OBJECT);
        }
      }
    }
  }
  
  /**
   * Errors are logged and swallowed; the field is cleared either way.
   */
  void unregisterBluetoothEnableNotification () {
	    synchronized (asyncObj) {
	        if (sfScannerObj != null) {
	          try {
	        	Log.d (TAG, "start - unregisterBTScannerEventCallback");
	            ((BTSSIScanner)sfScannerObj).unregisterBTScannerEventCallback (mEnableCallback);
	            Log.d (TAG, "end - unregisterBTScannerEventCallback");
	          } catch (Throwable e) {
	        	Log.d (TAG, "unregisterBTScannerEventCallback exception: " + e.getMessage ());
	            e.printStackTrace ();
	          }
	        }
	    }
	    mEnableCallback = null;
  }
  
  /**
   * Called from the status callback on a TRIGGERED event. It starts a scan on the calling thread,
   * not the handler, and only when a read is pending and data listeners exist. It always returns
   * 0; start errors are only logged.
   */
  int triggeredScan () {
  	int status = 0;
  	Log.d (TAG, "SvcBluetoothScanner::triggeredScan: isScanPending = " + isScanPending);
  	if (isScanPending) {
  		if (dataListenerCallbacks != null) {
  			try {
  				Log.d (TAG, "SvcBluetoothScanner::triggeredScan: startScanning");
                  synchronized (asyncObj) {
                      sfScannerObj.startScanning(dataCallbackPrivate);
                  }
              } catch (ScannerExceptions e) {
  				Log.d (TAG, "SvcBluetoothScanner::triggeredScan: startScanning: ScannerExceptions: " + e.getMessage ());
  				e.printStackTrace ();
  			}
  		}
  	}
  	return status;
  }
  
  /**
   * Called from the status callback when SCANNING follows TRIGGEREDSCANNING; it stops the scan
   * directly rather than through the handler.
   */
  void stopScan () {
	  Log.d (TAG, "SvcBluetoothScanner::stopScan");
	  synchronized (asyncObj) {
		  sfScannerObj.stopScanning ();
	  }
  }
  
  /**
   * Does not throw; the outcome is left in retValue. It stays FAILURE unless the scanner was in
   * SCAN_STATUS_ENABLED, so starting while already scanning or disabled is reported as failure.
   */
  @Override void startScanning () {
	  Log.d (TAG, "SvcBluetoothScanner::startScanning");
	  retValue = ScannerResults.FAILURE.getValue ();
	  synchronized (asyncObj) { 
		  barcodeMngr.scnHanderThread.getHandler ().post (new Runnable () {
			  @Override public void run () {
				  synchronized (asyncObj) {
					  try {
						  if (sfScannerObj != null && ScanStatus.SCAN_STATUS_ENABLED == sfScannerObj.getScanStatus ()) {
							  						  
							  Log.d (TAG, "start - startScanning");
							  sfScannerObj.startScanning (dataCallbackPrivate);
							  Log.d (TAG, "end - startScanning");
							  retValue = ScannerResults.SUCCESS.getValue ();							  
						  }
					  } catch (ScannerExceptions e) {
						  e.printStackTrace ();
						  retValue = e.getError ();			  
					  }
					  asyncObj.notify ();
				  }
			  }
		  });
		  try {
			  asyncObj.wait ();
		  } catch (InterruptedException e) {
			  e.printStackTrace ();
		  }
	  }
  }
  
  /**
   * Stops only a scan that is actually running, and reports SUCCESS whenever a scanner object
   * exists, even if nothing was scanning.
   */
  @Override void stopScanning () { 
    Log.d (TAG, "SvcBluetoothScanner::stopScanning");
    retValue = ScannerResults.FAILURE.getValue ();
    synchronized (asyncObj) { 
      barcodeMngr.scnHanderThread.getHandler ().post (new Runnable () {
        @Override public void run () {
          synchronized (asyncObj) {
            if (sfScannerObj != null) {
                Log.d (TAG, "start - getScanStatus");
                ScanStatus status = sfScannerObj.getScanStatus ();			
  			  Log.d (TAG, "end - getScanStatus");
  			  if ((ScanStatus.SCAN_STATUS_SCANNING == status) || 
  			      (ScanStatus.SCAN_STATUS_TRIGGEREDSCANNING == status)) {
    	          Log.d (TAG, "start - stopScanning");
  				  sfScannerObj.stopScanning ();
  				  Log.d (TAG, "end - stopScanning");
  			      
  			  }
  			  retValue = ScannerResults.SUCCESS.getValue ();
  			}
  			// WAITING is set when a hard-trigger session is waiting for its next trigger; stopping
  			// here reports IDLE so listeners do not stay in WAITING. The notification runs on the
  			// handler thread while asyncObj is held.
  			if (SvcStatusData.ScannerStates.WAITING == scannerStateInternal) {
	  		  SvcStatusData status = new SvcStatusData ();
              status.friendlyName = scannerInfo.friendlyName;
              status.scannerState = SvcStatusData.ScannerStates.IDLE;  			  
    		  scannerStateInternal = SvcStatusData.ScannerStates.IDLE;
    		  notifier.notify (status);
  			}
  			asyncObj.notify ();
          }
        }
      });
      try {
        asyncObj.wait ();
      } catch (InterruptedException e) {
        e.printStackTrace ();
      }
    }
  }
    
  /**
   * Maps scanner ScanStatus events to service states and notifications. Decisions depend on the
   * previous status, so events are expected in the order the scanner delivers them.
   */
  class BluetoothStatusEventCallback implements ScanEventCallback {
	SvcBluetoothScanner mScanner;
	/**
	 * Last status seen; several cases treat the same new status differently depending on whether
	 * it follows TRIGGEREDSCANNING.
	 */
	ScanStatus mPrevScanStatus;

	BluetoothStatusEventCallback (SvcBluetoothScanner scanner) {
		Log.d (TAG, "BluetoothStatusEventCallback");
		mScanner = scanner;
		if (mScanner != null && mScanner.sfScannerObj != null) {
			// Seeded from the scanner's current status so the first event is compared with the
			// real prior state; it falls back to IDLE when there is no scanner.
			mPrevScanStatus = mScanner.sfScannerObj.getScanStatus ();
			Log.d (TAG, "1:BluetoothStatusEventCallback:mPrevScanStatus = " + mPrevScanStatus);
		} else {
			mPrevScanStatus = Scanner.ScanStatus.SCAN_STATUS_IDLE;
			Log.d (TAG, "2:BluetoothStatusEventCallback:mPrevScanStatus = " + mPrevScanStatus);
		}
	}
		
		@Override
		public void onConnectionChange(Scanner scanner,
				ScannerConnection connectionState,
				com.symbol.scanning.Scanner.ScannerInfo scannerInfo, int prevScannerIndex) {
			Log.d (TAG, "BluetoothStatusEventCallback:onConnectionChange: " + scanner + ": " + connectionState);
		}

		@Override
		public void onScanEvent(Scanner scanner, ScanStatus newScanStatus) {
			Log.d (TAG, "BluetoothStatusEventCallback:onScanEvent:" + scanner + ": " + newScanStatus);
			SvcStatusData statusData = null;
			switch(newScanStatus) {
			// IDLE from the scanner means it is no longer enabled, reported to listeners as
			// DISABLED.
			case SCAN_STATUS_IDLE:	
				mScanner.isEnabled = false;				
				statusData = new SvcStatusData ();				
				statusData.friendlyName = mScanner.scannerInfo.friendlyName;
				statusData.scannerState = SvcStatusData.ScannerStates.DISABLED;
	    		mScanner.scannerStateInternal = ScannerStates.DISABLED;		
				break;
			case SCAN_STATUS_ENABLED:
				mScanner.isEnabled = true;					
				// Emits IDLE only on a change. For example, SCANNING then ENABLED after a decode
				// reports IDLE once and ends the pending one-shot read; a second ENABLED while
				// already IDLE sends nothing.
				if (SvcStatusData.ScannerStates.IDLE != mScanner.scannerStateInternal) {
			  	  statusData = new SvcStatusData ();
			  	  statusData.friendlyName = mScanner.scannerInfo.friendlyName;
		          statusData.scannerState = SvcStatusData.ScannerStates.IDLE;
		          mScanner.scannerStateInternal = ScannerStates.IDLE;		          
		          if (mScanner.isScanPending) {//if scan pending, reset to false
		        	  mScanner.isScanPending = false;
		        	  if (mScanner.mTriggerType == SvcScanner.TriggerType.SOFT_ONCE) {// if one shot revert back to HARD trigger type
		        		  mScanner.mTriggerType = TriggerType.HARD;
		        	  }
		        	  mScanner.callCancelReadOnKeyUp = false;
		          }
				}
				break;
			case SCAN_STATUS_SCANNING:
				// SCANNING right after TRIGGEREDSCANNING ends that triggered session; the scan is
				// stopped and no SCANNING state is reported.
				if (ScanStatus.SCAN_STATUS_TRIGGEREDSCANNING == mPrevScanStatus) {
					//Previous state was triggered scanning, so stop scanning now.
					SvcBluetoothScanner.this.stopScan ();					
				} else {
					statusData = new SvcStatusData ();
					statusData.friendlyName = mScanner.scannerInfo.friendlyName;
					statusData.scannerState = SvcStatusData.ScannerStates.SCANNING;
					mScanner.scannerStateInternal = ScannerStates.SCANNING;
				}
				break;
			case SCAN_STATUS_TRIGGERED: 
				// TRIGGERED after TRIGGEREDSCANNING closes the triggered read and reports IDLE;
				// any other TRIGGERED starts the pending read through triggeredScan.
				if (ScanStatus.SCAN_STATUS_TRIGGEREDSCANNING == mPrevScanStatus) {
				  statusData = new SvcStatusData ();
				  statusData.friendlyName = mScanner.scannerInfo.friendlyName;
		          statusData.scannerState = SvcStatusData.ScannerStates.IDLE;
		          mScanner.scannerStateInternal = ScannerStates.IDLE;		          
		          if (mScanner.isScanPending) { //If scan pending, reset state to false.
		        	  mScanner.isScanPending = false;
					  if (mScanner.mTriggerType == SvcScanner.TriggerType.SOFT_ONCE) {// if one shot revert back to HARD trigger type
						  mScanner.mTriggerType = TriggerType.HARD;
					  }
					  mScanner.callCancelReadOnKeyUp = false;
		          }
				} else {				  
					SvcBluetoothScanner.this.triggeredScan ();
				}
				break;
			case SCAN_STATUS_TRIGGEREDSCANNING: 
				statusData = new SvcStatusData ();
				statusData.friendlyName = mScanner.scannerInfo.friendlyName;
				statusData.scannerState = SvcStatusData.ScannerStates.SCANNING;
				mScanner.scannerStateInternal = ScannerStates.SCANNING;			
				break;
			case SCAN_STATUS_WAITFORTRIGGER: 
				synchronized (mScanner.asyncObj) {
		    		// Alternates on each WAITFORTRIGGER. With the toggle false it reports IDLE,
		    		// drops the pending read and cancels the session; with it true it reports
		    		// WAITING. The flip below makes the pattern false, true, false for three
		    		// events: IDLE, WAITING, IDLE.
		    		if (!mScanner.hardTriggerToggle) {		    			
		    		  statusData = new SvcStatusData ();
		    		  statusData.friendlyName = mScanner.scannerInfo.friendlyName;
		    		  statusData.scannerState = SvcStatusData.ScannerStates.IDLE;
		    		  mScanner.scannerStateInternal = ScannerStates.IDLE;		    		  
		    		  mScanner.isScanPending = false;
		    		  mScanner.sfScannerObj.scanCancelRead (); // close the current session, but don't disable the scanner
		    		} else {
		    		  statusData = new SvcStatusData ();
		    		  statusData.friendlyName = mScanner.scannerInfo.friendlyName;
		    		  statusData.scannerState = SvcStatusData.ScannerStates.WAITING;
		              mScanner.scannerStateInternal = ScannerStates.WAITING;		        
		    		}
		    		mScanner.hardTriggerToggle = (mScanner.hardTriggerToggle) ? false : true;					
				}		    	
				break;
			default:
				Log.d (TAG, "BluetoothStatusEventCallback::onScanEvent...default case reached!");
			}
			// Updated for every event, including the default case, so the next event compares with
			// this one.
			mPrevScanStatus = newScanStatus;
			if (statusData != null) {
				Log.d (TAG, "onScanEvent...Triggering: " + statusData.scannerState.toString ());
				// Notifications from this callback are serialized on its own monitor, not on
				// asyncObj.
				synchronized (this) {
				  mScanner.notifier.notify (statusData);//callback
				}
			}
		}
	  }

  /**
   * Handles Bluetooth connection failures reported while enabling. Each handler unregisters all
   * three callbacks, this one included, and reports ERROR; isEnabled is left unchanged.
   */
  class BluetoothEnableEventCallback implements BTScannerEventCallback {
	SvcBluetoothScanner mScanner;
	BluetoothEnableEventCallback (SvcBluetoothScanner scanner) {
		Log.d (TAG, "BluetoothEnableEventCallback");
		mScanner = scanner;
	}
	
	/**
	 * The notification still goes out after cleanup, because this object keeps its own reference
	 * to the scanner even after the scanner's mEnableCallback field is cleared.
	 */
	public void onEnableFail () {
		Log.d (TAG, ":BluetoothEnableEventCallback::onEnableFail mScanner" + mScanner);
		if (mScanner != null) {
			mScanner.cleanupOnBTEnableFailure();
			SvcStatusData statusData = new SvcStatusData();
			statusData.friendlyName = mScanner.scannerInfo.friendlyName;
			statusData.scannerState = SvcStatusData.ScannerStates.ERROR;
			mScanner.scannerStateInternal = ScannerStates.ERROR;
			synchronized (this) {
				mScanner.notifier.notify (statusData);//callback
			}
		}
	}

	/**
	 * Same handling as onEnableFail: the connection was not established in time, so callbacks are
	 * removed and ERROR is reported.
	 */
	public void onEstablishConectionTimeout () {
		Log.d(TAG, ":BluetoothEnableEventCallback::onEstablishConectionTimeout mScanner" + mScanner);
		if (mScanner != null) {
			mScanner.cleanupOnBTEnableFailure();
			SvcStatusData statusData = new SvcStatusData();
			statusData.friendlyName = mScanner.scannerInfo.friendlyName;
			statusData.scannerState = SvcStatusData.ScannerStates.ERROR;
			mScanner.scannerStateInternal = ScannerStates.ERROR;
			synchronized (this) {
				mScanner.notifier.notify (statusData);//callback
			}
		}
	}

  }

}
