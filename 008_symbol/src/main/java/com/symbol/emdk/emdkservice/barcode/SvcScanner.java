/*
 * Wraps one scanner from com.symbol.scanning behind a service-side API. The constructor opens it,
 * enable and disable switch it on and off, read submits either a hard-trigger read or an immediate
 * scan, and cancelRead, release and safeRelease undo these. Most hardware calls are posted as a
 * Runnable to the manager's scanner handler thread while the caller holds asyncObj and then waits
 * on it; the Runnable writes its outcome to retValue and notifies, so each call runs as a blocking
 * step. Decoded data flows through dataCallbackPrivate, status events through
 * statusCallbackPrivate and SvcNotifier, and the DataWedge key callback turns key presses into
 * scan starts and cancels while a hard-trigger read is pending.
 */
package com.symbol.emdk.emdkservice.barcode;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;

import com.symbol.datawedge.IDWKeyEventCallback;
import com.symbol.scanning.Scanner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SvcScanner {

	private String TAG = SvcScanner.class.getCanonicalName();
	/**
	 * Alias for this object, used inside the anonymous Runnables where this refers to the Runnable
	 * itself.
	 */
	SvcScanner svcScannerObj = this;
	/** EMDK barcodeMngr object */
	SvcBarcodeManager barcodeMngr = null;
	/**
	 * Scanner Instance
	 */
	Scanner sfScannerObj = null;

	/**
	 * Checked by getScannerInfo together with isEnabled; nothing shown ever sets it false, so the
	 * refresh runs on every enabled call.
	 */
	boolean isScnInfoUpdateNeed = true;

	/**
	 * read picks the constant by ordinal through values(), so 0 is HARD, 1 is SOFT_ONCE and 2 is
	 * SOFT_ALWAYS; the constructor ignores its argument and id keeps its default of 0.
	 */
	public enum TriggerType {
		HARD(0), SOFT_ONCE(1), SOFT_ALWAYS(2);
		int id = 0;

		private TriggerType(int id) {

		}
	}

	/**
	 * Refreshed in place by getScannerInfo; its scannerIndex, deviceType and friendlyName drive
	 * open, the config calls and status notifications.
	 */
	SvcScannerInfo scannerInfo;
	/**
	 * Scanner Enabled Flag
	 */
	boolean isEnabled = false;

	/**
	 * Set first thing in release and safeRelease; from then on getConfig, setConfig and enable
	 * throw INVALID_OBJECT, and addDataListener and addStatusListener do nothing.
	 */
	boolean isReleased = false;

	/**
	 * Shared result slot. A handler Runnable writes a ScannerResults value or a Scanner error
	 * code, and the waiting caller reads it after wait returns. Each operation resets it to
	 * FAILURE first, so a Runnable that skips its work, for example because sfScannerObj is null,
	 * reports failure.
	 */
	int retValue = ScannerResults.FAILURE.getValue();
	/**
	 * Trigger Mode
	 */
	TriggerType mTriggerType = TriggerType.HARD;
	/**
	 * Notifier object for Listener Notifications
	 */
	SvcNotifier notifier = new SvcNotifier(this);

	/**
	 * Decode callback handed to startScanning and scanSubmitRead; it exists only while at least
	 * one data listener is registered.
	 */
	SvcDecodeCallback dataCallbackPrivate;

	/**
	 * Created and registered with the Scanner on the handler thread by registerStatusNotification,
	 * and unregistered there again once no status listener remains.
	 */
	SvcScanEventCallback statusCallbackPrivate;

	/**
	 * Null rather than empty when there are no data listeners; read checks for null to reject a
	 * scan that nobody would receive.
	 */
	List<ISvcScanDataCallback> dataListenerCallbacks = null;

	List<ISvcScanStatusCallback> statusListenerCallbacks = null;
	/**
	 * Android External Context
	 */
	Context context;
	/**
	 * Config Instance
	 */
	SvcScannerConfig prevConfig = null;

	/**
	 * Monitor for every handoff to the handler thread. The caller posts while holding it, so the
	 * Runnable cannot enter and notify until the caller has released the monitor inside wait();
	 * this keeps the notify from firing before the wait.
	 */
	Object asyncObj = new Object();

	/**
	 * Holds the same two key codes, as strings, that the key callback compares against.
	 */
	List<String> keyCodes = new ArrayList<String>();

	/**
	 * Is Scan Trigger Pending
	 */
	boolean isScanPending = false;
	/**
	 * Flag use to toggle HARD Trigger
	 */
	boolean hardTriggerToggle = false;
	/**
	 * Internal Current State of Scanner
	 */
	SvcStatusData.ScannerStates scannerStateInternal = SvcStatusData.ScannerStates.DISABLED;

	/**
	 * Set on every accepted key-down, so the matching key-up always cancels the read started by
	 * that press.
	 */
	boolean callCancelReadOnKeyUp = false;

	/**
	 * Recomputed by each read from the aim type in prevConfig; true only when the device's aimType
	 * is CONTINUOUSTRIGGER.
	 */
	boolean continuousRead = false;
	/** To keep read submited state in sync with key event */
	boolean isReadSubmittedOnKeyDown = false;
	/**
	 * onKeyUp and onKeyDown callback to identify Hard Trigger Press and Release Events
	 */
	public IDWKeyEventCallback mDWKeyEventCallback = new IDWKeyEventCallback.Stub() {

		// Reacts only while a hard-trigger read is pending (isScanPending) and only for key codes
		// 102 and 103. Auto-repeat events, which have a repeat count above 0, are consumed without
		// starting a second scan, and exceptions are swallowed so the key event is still reported
		// as handled.
		@Override
		public boolean onKeyDown(final int keyCode, KeyEvent event) throws RemoteException {
			Log.d(TAG, "onKeyDown");
			if (isScanPending && (keyCode == 102 || keyCode == 103)) {
				if (event.getRepeatCount() == 0) {
					try {
						Log.d(TAG, "startScanning");
						callCancelReadOnKeyUp = true;
						// Blocks until the handler thread has tried sfScannerObj.startScanning; if
						// the scanner is already scanning, nothing new is started.
						startScanning();
						isReadSubmittedOnKeyDown = true;
					} catch (Exception ex) {
					}
				}
				// Returning true consumes the key so it is not handled elsewhere; any other key,
				// or any key when no hard read is pending, returns false.
				return true;
			}
			return false;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) throws RemoteException {
			Log.d(TAG, "onKeyUp");
			// Trace for a hard-trigger read: read(0) sets isScanPending and mTriggerType HARD;
			// key-down starts scanning and sets both flags; this key-up calls cancelRead, which
			// clears isScanPending and cancels the submitted read, so one press and release ends
			// the hard read.
			if (isScanPending && (keyCode == 102 || keyCode == 103)) {
				if (event.getRepeatCount() == 0) {
					try {
						// Only act if a read was submitted on key down
						if (isReadSubmittedOnKeyDown) {
							// Cancel the read on key up when requested or in continuous read mode
							if (callCancelReadOnKeyUp || continuousRead) {
								cancelRead();
							}
							isReadSubmittedOnKeyDown = false;
						}
					} catch (Exception ex) {
					}
				}
				return true;
			}
			return false;
		}

	};

	SvcScanner(SvcScannerInfo scnInfo, Context context, SvcBarcodeManager bMngr) throws SvcScannerException {
		this.context = context;
		this.barcodeMngr = bMngr;
		this.scannerInfo = scnInfo;
		// open blocks until the handler thread has attempted Scanner.open; a failure leaves
		// sfScannerObj null, which the next check converts into SCANNER_INIT_FAILURE, whatever
		// error code open stored.
		open();
		Log.d("dd::SvcScanner", "sfScannerObj: " + sfScannerObj);
		if (sfScannerObj == null) {
			throw new SvcScannerException(ScannerResults.SCANNER_INIT_FAILURE);
		}
		// Both codes are added only after the scanner opened successfully.
		keyCodes.add(String.valueOf(103));
		keyCodes.add(String.valueOf(102));
	}

	/**
	 * To know if scanner is enabled or not
	 * 
	 * @return true if the scanner is enabled
	 */
	public boolean isEnabled() {
		return isEnabled;
	}

	/**
	 * @return isReleased to check whether the scanner is released or not
	 */
	public boolean isReleased() {
		return isReleased;
	}

	/**
	 * To know if read is pending or not
	 * 
	 * @return true if the scanner is scanning or a scan is pending
	 */
	public boolean isReadPending() {
		// When disabled this returns false without touching sfScannerObj. When enabled it is true
		// either while the hardware reports scanning or while a hard-trigger read is still
		// pending.
		if (isEnabled) {
			Log.d(TAG, "start - getScanStatus");
			if (sfScannerObj.getScanStatus() == Scanner.ScanStatus.SCAN_STATUS_SCANNING || isScanPending) {
				Log.d(TAG, "end - getScanStatus");
				return true;
			}
		}
		return false;
	}

	/**
	 * Get Information about the Specified Scanner
	 * 
	 * @return Scanner Information Object
	 */
	public SvcScannerInfo getScannerInfo() {
		// While enabled, refills the existing scannerInfo object through SvcScannerUtils; the same
		// instance is returned in every case.
		if (isScnInfoUpdateNeed && isEnabled) {
			SvcScannerUtils.getScannerInfo(scannerInfo.scannerIndex, null, this.scannerInfo);
			isScnInfoUpdateNeed = true;

		}
		return scannerInfo;
	}

	/**
	 * Get Current Configuration of the Specified Scanner
	 * 
	 * @return SvcScannerConfig The Stating Configuration for the Scanner
	 * @throws SvcScannerException
	 */
	public SvcScannerConfig getConfig() throws SvcScannerException {
		if (isReleased)
			throw new SvcScannerException(ScannerResults.INVALID_OBJECT);

		if (!isEnabled) {
			throw new SvcScannerException(ScannerResults.SCANNER_NOT_ENABLED);
		}

		SvcScannerConfig scnCofig = new SvcScannerConfig();

		// Reads the hardware settings on the calling thread, not the handler thread, but under
		// asyncObj so that no posted Runnable runs at the same time.
		synchronized (asyncObj) {
			scnCofig.getConfig(sfScannerObj, scannerInfo.deviceType);
		}

		if (prevConfig == null) {
			prevConfig = new SvcScannerConfig();
		}

		// Keeps a copy as prevConfig, which read uses for the aim type and setConfig passes back
		// to the Scanner.
		prevConfig.saveConfig(scnCofig);

		return scnCofig;
	}

	/**
	 * Set Configuration of the Specified Scanner
	 * 
	 * @param scannerConfig
	 *            Scanner Configuration Object
	 * @param barcodeManager
	 *            Barcode Manager passed to the configuration
	 * @throws SvcScannerException
	 */
	public void setConfig(final SvcScannerConfig scannerConfig, final SvcBarcodeManager barcodeManager)
			throws SvcScannerException {
		if (isReleased)
			throw new SvcScannerException(ScannerResults.INVALID_OBJECT);

		if (scannerConfig == null) {
			throw new SvcScannerException(ScannerResults.INVALID_VALUE);
		}

		if (!isEnabled) {
			throw new SvcScannerException(ScannerResults.SCANNER_NOT_ENABLED);
		}

		// Configuration is refused while the hardware is scanning or a hard-trigger read is
		// pending.
		if (isReadPending()) {
			throw new SvcScannerException(ScannerResults.ALREADY_SCANNING);
		}

		synchronized (asyncObj) {
			scannerConfig.setConfig(sfScannerObj, prevConfig, scannerInfo.deviceType, barcodeManager);
		}

		if (prevConfig == null) {
			prevConfig = new SvcScannerConfig();
		}

		// prevConfig is updated only after setConfig returned without an exception, so it tracks
		// the last configuration that was applied.
		prevConfig.saveConfig(scannerConfig);

	}

	/**
	 * Opens Specified Scanner
	 * 
	 * @throws SvcScannerException
	 */
	void open() throws SvcScannerException {
		Log.d(TAG, "SvcScanner::open");
		synchronized (asyncObj) {
			barcodeMngr.scnHanderThread.getHandler().post(new Runnable() {

				@Override
				public void run() {
					synchronized (asyncObj) {
						try {
							// Guards against opening twice; a scanner that is already open is left
							// as it is.
							if (sfScannerObj == null) {
								Log.d(TAG, "Scanner.open start: scannerIndex: " + scannerInfo.scannerIndex);
								sfScannerObj = Scanner.open(context, scannerInfo.scannerIndex);
								Log.d(TAG, "Scanner.open end");
							}
						} catch (Scanner.ScannerExceptions e) {
							e.printStackTrace();
							retValue = e.getError();
							sfScannerObj = null;
							Log.d(TAG, "Scanner.open ScannerExceptions: " + e.getError() + ": " + e.getMessage());
						}
						asyncObj.notify();
					}
				}
			});
			try {
				// The constructor thread sleeps here until the Runnable calls notify; an interrupt
				// ends the wait early and is only logged.
				asyncObj.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Enables the Scanner Hardware
	 * 
	 * @throws SvcScannerException
	 */
	public void enable() throws SvcScannerException {
		if (isReleased)
			throw new SvcScannerException(ScannerResults.INVALID_OBJECT);

		// Reset before the handler step; registerStatusNotification below may overwrite it, and
		// the handler Runnable sets SUCCESS only if sfScannerObj.enable() returns normally.
		retValue = ScannerResults.FAILURE.getValue();
		if (!isEnabled) {
			// Listeners added before enable get their callbacks here. Status registration needs an
			// open sfScannerObj because it registers against it on the handler thread.
			registerDataNotification();
			registerStatusNotification();
			synchronized (asyncObj) {
				barcodeMngr.scnHanderThread.getHandler().post(new Runnable() {

					@Override
					public void run() {
						synchronized (asyncObj) {
							if (sfScannerObj != null) {
								try {
									// Checked again on the handler thread because isEnabled may
									// have changed since the outer check was made.
									if (!isEnabled) {
										Log.d(TAG, "start - enable");
										sfScannerObj.enable();
										Log.d(TAG, "end - enable");
										isEnabled = true;
										retValue = ScannerResults.SUCCESS.getValue();
									}
								} catch (Scanner.ScannerExceptions e) {
									e.printStackTrace();
									retValue = e.getError();
									Log.d(TAG, "enable > run > error : " + e.getMessage());
								}
							}
							asyncObj.notify();
						}
					}
				});
				try {
					asyncObj.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// On failure both notifications are rolled back so a disabled scanner holds no
			// callbacks, then the Scanner error is mapped to a ScannerResults through
			// SvcScannerUtils.
			if (retValue != ScannerResults.SUCCESS.getValue()) {
				Log.d("dd:", "enable failure");
				unRegisterDataNotification();
				unRegisterStatusNotification();
				SvcScannerException exptn = new SvcScannerException(SvcScannerUtils.getScannerResult(retValue));
				throw exptn;
			}
		}
	}

	/**
	 * Disables the Scanner Hardware
	 * 
	 * @throws SvcScannerException
	 */
	public void disable() throws SvcScannerException {
		if (isEnabled) {
			// A pending read is cancelled first, which also sends IDLE to status listeners if the
			// state was WAITING.
			if (isScanPending) {
				cancelRead();
			}
			// Drops the decode callback only when no data listeners remain; the status callback
			// stays registered across disable.
			unRegisterDataNotification();
			retValue = ScannerResults.FAILURE.getValue();
			synchronized (asyncObj) {
				barcodeMngr.scnHanderThread.getHandler().post(new Runnable() {

					@Override
					public void run() {
						synchronized (asyncObj) {
							if (sfScannerObj != null) {
								Log.d(TAG, "start - getScanStatus");
								// An active scan is stopped before the hardware is disabled.
								if (sfScannerObj.getScanStatus() == Scanner.ScanStatus.SCAN_STATUS_SCANNING) {
									Log.d(TAG, "end - getScanStatus");
									Log.d(TAG, "start - stopScanning");
									sfScannerObj.stopScanning();
									Log.d(TAG, "end - stopScanning");
								}

								Log.d(TAG, "start - disable");
								sfScannerObj.disable();
								Log.d(TAG, "end - disable");
								isEnabled = false;
								retValue = ScannerResults.SUCCESS.getValue();
							}
							asyncObj.notify();
						}
					}
				});
				try {
					asyncObj.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (retValue != ScannerResults.SUCCESS.getValue()) {
				SvcScannerException exptn = new SvcScannerException(SvcScannerUtils.getScannerResult(retValue));
				throw exptn;
			}
		}
	}

	/**
	 * Releases Scanner instance
	 * 
	 * @throws SvcScannerException
	 */
	public void release() throws SvcScannerException {
		// Set before anything else, so no listener can be added while teardown runs.
		isReleased = true;
		retValue = ScannerResults.FAILURE.getValue();

		try {
			// Failures from cancelRead and disable are caught and stored so that teardown
			// continues through the callbacks and the hardware release.
			cancelRead();
		} catch (SvcScannerException ex) {
			retValue = ex.scannerResult.getValue();
		}

		try {
			disable();
		} catch (SvcScannerException ex) {
			retValue = ex.scannerResult.getValue();
		}
		// Drops this scanner's index from the manager's collection of created scanners;
		// safeRelease is the same sequence without this step.
		barcodeMngr.createdScannerDevices.remove(Integer.valueOf(scannerInfo.scannerIndex));
		// clear data and status callback list
		if (dataListenerCallbacks != null) {
			dataListenerCallbacks.clear();
			dataListenerCallbacks = null;
		}
		if (statusListenerCallbacks != null) {
			statusListenerCallbacks.clear();
			statusListenerCallbacks = null;
		}
		statusCallbackPrivate = null;
		dataCallbackPrivate = null;

		// The hardware release runs on the handler thread like the other Scanner calls; that step
		// sets retValue to SUCCESS whether or not sfScannerObj was present.
		synchronized (asyncObj) {
			barcodeMngr.scnHanderThread.getHandler().post(new Runnable() {

				@Override
				public void run() {
					synchronized (asyncObj) {
						if (sfScannerObj != null) {
							Log.d(TAG, "start - release");
							sfScannerObj.release();
							Log.d(TAG, "end - release");
						}
						retValue = ScannerResults.SUCCESS.getValue();

						asyncObj.notify();
					}
				}
			});
			try {
				asyncObj.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.d(TAG, "set scanner object to null: sfScannerObj");
			// Cleared after the wait, so any later Runnable finds it null and does nothing.
			sfScannerObj = null;
			Log.d(TAG, "release exit1 : " + retValue);
			if (retValue != ScannerResults.SUCCESS.getValue()) {
				Log.d(TAG, "release exception : " + retValue);
				SvcScannerException exptn = new SvcScannerException(SvcScannerUtils.getScannerResult(retValue));
				throw exptn;
			}
			Log.d(TAG, "release exit2 : ");
		}
	}

	/**
	 * Clears All Internal Resources
	 * 
	 * @throws SvcScannerException
	 */
	void safeRelease() throws SvcScannerException {
		// Same order as release: mark released, cancel, disable, clear listeners, then release the
		// hardware on the handler thread. It leaves the manager's createdScannerDevices untouched.
		isReleased = true;
		retValue = ScannerResults.FAILURE.getValue();

		try {
			cancelRead();
		} catch (SvcScannerException ex) {
			retValue = ex.scannerResult.getValue();
		}

		try {
			disable();
		} catch (SvcScannerException ex) {
			retValue = ex.scannerResult.getValue();
		}

		// clear data and status callback list
		if (dataListenerCallbacks != null) {
			dataListenerCallbacks.clear();
			dataListenerCallbacks = null;
		}
		if (statusListenerCallbacks != null) {
			statusListenerCallbacks.clear();
			statusListenerCallbacks = null;
		}
		statusCallbackPrivate = null;
		dataCallbackPrivate = null;

		synchronized (asyncObj) {
			barcodeMngr.scnHanderThread.getHandler().post(new Runnable() {

				@Override
				public void run() {
					synchronized (asyncObj) {
						if (sfScannerObj != null) {
							Log.d(TAG, "start - release");
							sfScannerObj.release();
							Log.d(TAG, "end - release");
						}
						retValue = ScannerResults.SUCCESS.getValue();

						asyncObj.notify();
					}
				}
			});
			try {
				asyncObj.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.d(TAG, "set scanner object to null: sfScannerObj");
			sfScannerObj = null;
			if (retValue != ScannerResults.SUCCESS.getValue()) {
				SvcScannerException exptn = new SvcScannerException(SvcScannerUtils.getScannerResult(retValue));
				throw exptn;
			}
		}
	}

	/**
	 * Submit a Scanning Request on the Specified Scanner
	 * 
	 * @param triggerType
	 *            The Trigger Type of the Read Request
	 * @throws SvcScannerException
	 */
	public void read(int triggerType) throws SvcScannerException {
		
		// Preconditions in order: enabled, at least one data listener, and no read already pending
		// or scanning; each one has its own ScannerResults code.
		if (!isEnabled) {
			throw new SvcScannerException(ScannerResults.SCANNER_NOT_ENABLED);
		}

		if (dataListenerCallbacks == null) {
			throw new SvcScannerException(ScannerResults.NO_DATA_LISTENER);
		}

		if (isScanPending || sfScannerObj.getScanStatus() == Scanner.ScanStatus.SCAN_STATUS_SCANNING) {
			throw new SvcScannerException(ScannerResults.ALREADY_SCANNING);
		}

		retValue = ScannerResults.FAILURE.getValue();

		// With no cached configuration, the current one is read from the hardware so the aim type
		// below can be taken from prevConfig.
		if (prevConfig == null) {
			SvcScannerConfig config = new SvcScannerConfig();

			synchronized (asyncObj) {
				config.getConfig(sfScannerObj, scannerInfo.deviceType);
			}

			prevConfig = new SvcScannerConfig();

			prevConfig.saveConfig(config);
		}

		// An index outside 0 to 2 throws ArrayIndexOutOfBoundsException here, before any scanner
		// state changes.
		TriggerType tempTrigger = TriggerType.values()[triggerType];

		continuousRead = false;
		// Device types other than IMAGER, CAMERA and LASER leave continuousRead false.
		switch (scannerInfo.deviceType) {
			case IMAGER:
				continuousRead = (prevConfig.readerParams.readerSpecific.imagerSpecific.aimType == SvcScannerConfig.AimType.CONTINUOUSTRIGGER); 
					break;
			case CAMERA:
				continuousRead = (prevConfig.readerParams.readerSpecific.cameraSpecific.aimType == SvcScannerConfig.AimType.CONTINUOUSTRIGGER); 
					break;
			case LASER:
				continuousRead = (prevConfig.readerParams.readerSpecific.laserSpecific.aimType == SvcScannerConfig.AimType.CONTINUOUSTRIGGER); 
					break;
			default:
				break;
		}

		// HARD does not scan now: it submits a read through scanSubmitRead and marks it pending,
		// so the key callback starts and cancels scanning. isScanPending is set before the submit
		// and cleared again if the submit fails.
		if (tempTrigger == TriggerType.HARD) {
			isScanPending = true;
			hardTriggerToggle = true;
			submitReadRequest();
			if (retValue != ScannerResults.SUCCESS.getValue()) {
				isScanPending = false;
				throw new SvcScannerException(SvcScannerUtils.getScannerResult(retValue));
			}
			// The WAITING notification is posted without waiting for it, so read returns while
			// listeners may not yet have been told.
			synchronized (asyncObj) {
				barcodeMngr.scnHanderThread.getHandler().post(new Runnable() {

					@Override
					public void run() {
						synchronized (asyncObj) {
							SvcStatusData statData = new SvcStatusData();
							statData.friendlyName = scannerInfo.friendlyName;
							statData.scannerState = SvcStatusData.ScannerStates.WAITING;
							scannerStateInternal = SvcStatusData.ScannerStates.WAITING;
							notifier.notify(statData);
						}
					}
				});
			}
			// Set explicitly because nothing after submitReadRequest in this branch writes
			// retValue.
			retValue = ScannerResults.SUCCESS.getValue();
		} else {
			// SOFT_ONCE and SOFT_ALWAYS both start scanning at once. isEnabled is checked again
			// under the lock, and startScanning's own synchronized block simply re-enters the same
			// monitor.
			synchronized (asyncObj) {
				if (!isEnabled) {
					throw new SvcScannerException(ScannerResults.SCANNER_NOT_ENABLED);
				}
				startScanning();
			}
		}
		if (retValue != ScannerResults.SUCCESS.getValue()) {
			SvcScannerException exptn = new SvcScannerException(SvcScannerUtils.getScannerResult(retValue));
			throw exptn;
		}
		// Stored only after a successful request; cancelRead uses it to choose between cancelling
		// a submitted read and stopping scanning.
		mTriggerType = tempTrigger;
	}

	/**
	 * Internal Method Used to Submit a Specified Read Request to Specified Scanner. Wrapper between Service-SDK.
	 */
	void startScanning() {
		retValue = ScannerResults.FAILURE.getValue();
		synchronized (asyncObj) {
			barcodeMngr.scnHanderThread.getHandler().post(new Runnable() {

				@Override
				public void run() {
					synchronized (asyncObj) {
						try {
							// If the scanner is missing or already scanning, retValue stays
							// FAILURE; the key handler then starts nothing and read throws.
							if ((sfScannerObj != null) && (sfScannerObj.getScanStatus() != Scanner.ScanStatus.SCAN_STATUS_SCANNING)) {
								Log.d(TAG, "start - startScanning");
								sfScannerObj.startScanning(dataCallbackPrivate);
								Log.d(TAG, "end - startScanning");
								retValue = ScannerResults.SUCCESS.getValue();
							}
						} catch (Scanner.ScannerExceptions e) {
							e.printStackTrace();
							retValue = e.getError();
						}
						asyncObj.notify();
					}
				}
			});
			try {
				asyncObj.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Internal Method Used to Submit a Hard Trigger Read Request to the Scanner.
	 */
	void submitReadRequest() {
		retValue = ScannerResults.FAILURE.getValue();
		synchronized (asyncObj) {
			barcodeMngr.scnHanderThread.getHandler().post(new Runnable() {

				@Override
				public void run() {
					synchronized (asyncObj) {
						try {
							if (sfScannerObj != null) {
								Log.d(TAG, "start - startScanning");
								// scanSubmitRead is given the same decode callback as
								// startScanning, so data from a hard-trigger scan reaches the data
								// listeners in the same way.
								sfScannerObj.scanSubmitRead(dataCallbackPrivate);
								Log.d(TAG, "end - startScanning");
								retValue = ScannerResults.SUCCESS.getValue();
							}
						} catch (Scanner.ScannerExceptions e) {
							e.printStackTrace();
							retValue = e.getError();
						}
						asyncObj.notify();
					}
				}
			});
			try {
				asyncObj.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Cancel a Pending Scan Request
	 * 
	 * @throws SvcScannerException
	 */
	public void cancelRead() throws SvcScannerException {

		// When disabled, nothing is done and no exception is thrown.
		if (isEnabled) {
			// A HARD read clears isScanPending before cancelling, so a later key press is ignored.
			// For soft reads the hardware is stopped only when a read is pending.
			if (mTriggerType == TriggerType.HARD) {
				isScanPending = false;
				cancelReadRequest();
			} else {
				if (isReadPending())
					stopScanning();
			}

			if (retValue != ScannerResults.SUCCESS.getValue()) {
				SvcScannerException exptn = new SvcScannerException(SvcScannerUtils.getScannerResult(retValue));
				throw exptn;
			}
		}
	}

	/**
	 * Internal Method Used to Cancel a Specified Read Request to Specified Scanner. Wrapper between Service-SDK.
	 */
	void stopScanning() {
		retValue = ScannerResults.FAILURE.getValue();
		synchronized (asyncObj) {
			barcodeMngr.scnHanderThread.getHandler().post(new Runnable() {

				@Override
				public void run() {
					synchronized (asyncObj) {
						if ((sfScannerObj != null)) {
							Log.d(TAG, "start - getScanStatus");
							if (sfScannerObj.getScanStatus() == Scanner.ScanStatus.SCAN_STATUS_SCANNING) {
								Log.d(TAG, "end - getScanStatus");
								Log.d(TAG, "start - stopScanning");
								sfScannerObj.stopScanning();
								Log.d(TAG, "end - stopScanning");
							}
							retValue = ScannerResults.SUCCESS.getValue();
						}
						// IDLE is sent only after a WAITING state, so a cancel with nothing
						// waiting produces no extra status event; this runs even when sfScannerObj
						// is null.
						if (scannerStateInternal == SvcStatusData.ScannerStates.WAITING) {
							SvcStatusData statData = new SvcStatusData();
							statData.friendlyName = scannerInfo.friendlyName;
							statData.scannerState = SvcStatusData.ScannerStates.IDLE;
							scannerStateInternal = SvcStatusData.ScannerStates.IDLE;
							notifier.notify(statData);
						}
						asyncObj.notify();
					}
				}
			});
			try {
				asyncObj.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Internal Method Used to Cancel a Submitted Hard Trigger Read Request.
	 */
	void cancelReadRequest() {
		retValue = ScannerResults.FAILURE.getValue();
		synchronized (asyncObj) {
			barcodeMngr.scnHanderThread.getHandler().post(new Runnable() {

				@Override
				public void run() {
					synchronized (asyncObj) {
						if ((sfScannerObj != null)) {
							Log.d(TAG, "start - getScanStatus");
							Log.d(TAG, "end - getScanStatus");
							Log.d(TAG, "start - stopScanning");
							// Cancels the read submitted by submitReadRequest, without first
							// checking the scan status.
							sfScannerObj.scanCancelRead();
							Log.d(TAG, "end - stopScanning");

							retValue = ScannerResults.SUCCESS.getValue();
						}
						if (scannerStateInternal == SvcStatusData.ScannerStates.WAITING) {
							SvcStatusData statData = new SvcStatusData();
							statData.friendlyName = scannerInfo.friendlyName;
							statData.scannerState = SvcStatusData.ScannerStates.IDLE;
							scannerStateInternal = SvcStatusData.ScannerStates.IDLE;
							notifier.notify(statData);
						}
						asyncObj.notify();
					}
				}
			});
			try {
				asyncObj.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Add Data Event Callback Listener
	 * 
	 * @param listener
	 *            The Data Event Callback
	 */
	public void addDataListener(ISvcScanDataCallback listener) {

		// Duplicates are not filtered, so the same listener added twice is held twice. The
		// CopyOnWriteArrayList lets status and data dispatch iterate while listeners change.
		if (!isReleased) {
			if (dataListenerCallbacks == null) {
				dataListenerCallbacks = new CopyOnWriteArrayList<ISvcScanDataCallback>();
			}

			dataListenerCallbacks.add(listener);

			// Creates the decode callback the first time a listener is added; later additions
			// reuse it.
			registerDataNotification();
		}
	}

	/**
	 * Remove Data Event Callback Listener
	 * 
	 * @param dataCallback
	 *            The Data Event Callback
	 */
	public void removeDataListener(ISvcScanDataCallback dataCallback) {

		if (dataListenerCallbacks != null) {

			// Matches on asBinder() because separate binder proxies for the same remote callback
			// are different Java objects but share one IBinder. Removing inside the loop is
			// allowed because the CopyOnWriteArrayList iterator walks a snapshot, and only the
			// first match is removed.
			for (ISvcScanDataCallback callback : dataListenerCallbacks) {
				if (callback.asBinder() == dataCallback.asBinder()) {
					dataListenerCallbacks.remove(callback);
					break;
				}
			}

			// The last listener's removal sets the list back to null, cancels any read in
			// progress, and then drops the decode callback, which unRegisterDataNotification does
			// only once the list is null.
			if (dataListenerCallbacks.size() == 0) {
				dataListenerCallbacks = null;
				try {
					cancelRead();
				} catch (SvcScannerException e) {
					e.printStackTrace();
				}
				unRegisterDataNotification();
			}
		}
	}

	/**
	 * Add Status Event Callback Listener
	 * 
	 * @param statusCallback
	 *            The Status Event Callback
	 */
	public void addStatusListener(ISvcScanStatusCallback statusCallback) {

		// Registers with the hardware only for the first status listener; later ones share
		// statusCallbackPrivate.
		if (!isReleased) {
			if (statusListenerCallbacks == null) {
				statusListenerCallbacks = new CopyOnWriteArrayList<ISvcScanStatusCallback>();
			}

			statusListenerCallbacks.add(statusCallback);

			registerStatusNotification();
		}
	}

	/**
	 * Remove Status Event Callback Listener
	 * 
	 * @param statusCallback
	 *            The Status Event Callback
	 */
	public void removeStatusListener(ISvcScanStatusCallback statusCallback) {

		if (statusListenerCallbacks != null) {

			// Same binder-identity match as removeDataListener; the callback is unregistered from
			// the Scanner only when the list becomes empty.
			for (ISvcScanStatusCallback callback : statusListenerCallbacks) {
				if (callback.asBinder() == statusCallback.asBinder()) {
					statusListenerCallbacks.remove(callback);
					break;
				}
			}

			if (statusListenerCallbacks.size() == 0) {
				statusListenerCallbacks = null;
				unRegisterStatusNotification();
			}
		}
	}

	void registerDataNotification() {
		// A purely local step with no handler call; a callback is created only when listeners
		// exist and none has been created yet.
		if (dataListenerCallbacks != null && dataCallbackPrivate == null) {
			dataCallbackPrivate = new SvcDecodeCallback(this);
		}
	}

	void unRegisterDataNotification() {
		// Keeps the decode callback while any data listener remains, so disable and
		// removeDataListener can both call this.
		if (dataCallbackPrivate != null && dataListenerCallbacks == null) {
			dataCallbackPrivate = null;
		}
	}

	void registerStatusNotification() {
		// Runs only for the first registration; nothing happens when no listener exists or a
		// callback is already registered.
		if (statusListenerCallbacks != null && statusCallbackPrivate == null) {
			retValue = ScannerResults.FAILURE.getValue();
			synchronized (asyncObj) {
				barcodeMngr.scnHanderThread.getHandler().post(new Runnable() {

					@Override
					public void run() {
						synchronized (asyncObj) {
							if (sfScannerObj != null) {
								// The callback is created on the handler thread and registered
								// against this object's sfScannerObj; if the scanner is not open,
								// no callback is created and retValue stays FAILURE.
								statusCallbackPrivate = new SvcScanEventCallback(svcScannerObj);
								Log.d(TAG, "start - registerScanEventCallback");
								Scanner.registerScanEventCallback(statusCallbackPrivate, svcScannerObj.sfScannerObj);
								Log.d(TAG, "end - registerScanEventCallback");
								retValue = ScannerResults.SUCCESS.getValue();
							}
							asyncObj.notify();
						}
					}
				});
				try {
					asyncObj.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	void unRegisterStatusNotification() {
		// Unregisters only once every status listener is gone; statusCallbackPrivate is cleared on
		// the handler thread only when sfScannerObj is still open.
		if (statusListenerCallbacks == null && statusCallbackPrivate != null) {
			retValue = ScannerResults.FAILURE.getValue();
			synchronized (asyncObj) {
				barcodeMngr.scnHanderThread.getHandler().post(new Runnable() {

					@Override
					public void run() {
						synchronized (asyncObj) {
							if (sfScannerObj != null) {
								Log.d(TAG, "start - unRegisterScanEventCallback");
								Scanner.unRegisterScanEventCallback(statusCallbackPrivate);
								statusCallbackPrivate = null;
								Log.d(TAG, "end - unRegisterScanEventCallback");
								retValue = ScannerResults.SUCCESS.getValue();
							}
							asyncObj.notify();
						}
					}
				});
				try {
					asyncObj.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
