/*
 * Runs a device OS update. It checks the battery level and the model, OS and build from
 * UpdateConfig, binds to a privileged command-runner service, and once connected builds an update
 * script and runs it through that service. One of two runner interfaces is used, picked by whether
 * Build.MANUFACTURER contains a fixed string; the same test is made when binding and when wrapping
 * the returned binder. validateDevice throws when a check fails, and startDeviceUpdate only
 * requests the bind. The update work continues in onServiceConnected on a worker thread, and
 * release deletes the working files and unbinds. Each step adds status to the shared
 * ResultsLogger, saves it, and reports a STATUSFLAG with a string-resource text to the
 * IStatusListener.
 */
package com.symbol.emdkosupdatelib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.symbol.osx.proxyframework.IPrivilegedCommandRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UpdateManager {

	static String TAG = UpdateManager.class.getSimpleName();
	/**
	 * Key passed with every addStatusInfo call in this class.
	 */
	private static String statusXMLTag = "Status";

	private Context context = null;
	private ResultsLogger resultsLogger = null;
	private ScriptCreator scriptCreater = null;
	private IStatusListener statusCallback = null;

	/**
	 * Built in the constructor; supplies the model, OS and build checks and the isRemoveInstaller
	 * switch.
	 */
	public UpdateConfig updateConfig = null;

	/**
	 * onServiceConnected sets only one of these two runners, chosen by the manufacturer test, and
	 * onServiceDisconnected clears both. sendRecoveryUpdateRequest tries _rb first, then _nrb.
	 */
	private com.zalvidor.emdk.proxyframework.IPrivilegedCommandRunner privilegedCommandRunner_nrb = null;
	private IPrivilegedCommandRunner privilegedCommandRunner_rb = null;
	/**
	 * Holds the result of the last bindService call until unbind runs, so unbindService is called
	 * only while a bind is recorded.
	 */
	private boolean isServiceBound = false;

	/**
	 * One instance is used for both bindService and unbindService, because Android matches an
	 * unbind to the connection object that was bound.
	 */
	private ServiceConnection privilegedCmdRunnerConnection = new ServiceConnection() {

		// Uses the same manufacturer test as bindToPrivilegedCmdRunner, so the binder is wrapped
		// with the interface whose intent was bound.
		public void onServiceConnected(ComponentName className, IBinder service)

		{
			// Connected to the service. Lets get the Interface for the service.

			if (Build.MANUFACTURER.contains("Zebra Technologies"))
				privilegedCommandRunner_rb = IPrivilegedCommandRunner.Stub
				.asInterface(service);
			else
				privilegedCommandRunner_nrb = com.zalvidor.emdk.proxyframework.IPrivilegedCommandRunner.Stub
				.asInterface(service);

			Log.d("DevLogN", "connected");
			// Android calls onServiceConnected on the main thread. The update work copies files
			// and waits on processes, so it runs on its own thread.
			final Thread workerThread = new Thread(new Runnable() {

				@Override
				public void run() {
					String statusString = Utils.getStringResourceByName(context,
							"status_service_connected");
					Log.d("DevLogN", "connected,statusString++++++="
							+ statusString);
					try {
						Log.d("DevLog", "connected,statusString++++++ IN TER="
								+ statusString);
						resultsLogger.addStatusInfo(statusXMLTag, statusString);
						Log.d("DevLog", "connected,statusString+ resultsLogger +++++="
								+ resultsLogger);
						statusCallback
						.onStatus(
								IStatusListener.STATUSFLAG.UPDATER_SERVICE_CONNECTED,
								statusString);

						Log.d("DevLogN", "sendRecoveryUpdateRequest--++++");
						// Starts only after the connected status has been logged and reported.
						// Exceptions from logging or the callback above skip it and are only
						// logged below.
						sendRecoveryUpdateRequest();
						Log.d("DevLog", "sendRecoveryUpdateRequest----");

					} catch (Exception ex) {
						Log.d("DevLog", "God Exception ex" + ex.toString());
						Log.d(TAG,
								"Exception: " + ex.getMessage());
					}
					Thread.yield();
				}
			});
			workerThread.start(); // Start the worker thread.

		}

		// Clearing both runners sends any later sendRecoveryUpdateRequest to its
		// error_service_notconnected branch. A disconnect is always logged as FAILURE and saved.
		public void onServiceDisconnected(ComponentName className) {
			privilegedCommandRunner_nrb = null;
			privilegedCommandRunner_rb = null;
			String statusString = Utils.getStringResourceByName(context,
					"status_service_disconnected");
			resultsLogger.addStatusInfo(statusXMLTag, statusString);
			resultsLogger.logResult(Results.FAILURE, statusString);
			resultsLogger.save();
			Log.d(TAG,
					statusString);
			statusCallback
					.onStatus(
							IStatusListener.STATUSFLAG.UPDATER_SERVICE_DISCONNECTED,
							statusString);
		}
	};

	/**
	 * The logger is created first, so a failure in UpdateConfig or ScriptCreator can still be
	 * recorded before the exception is rethrown. The null check covers a failure in the
	 * ResultsLogger constructor itself.
	 */
	public UpdateManager(Context context, Activity activity,
			IStatusListener statusCallbackObj) throws Exception {

		try {
			this.context = context;
			statusCallback = statusCallbackObj;

			resultsLogger = new ResultsLogger();
			updateConfig = new UpdateConfig(this.context);
			scriptCreater = new ScriptCreator(this.context, activity,
					updateConfig);

		} catch (Exception ex) {
			Log.d(TAG, ex.getMessage());
			if (resultsLogger != null) {
				resultsLogger.addStatusInfo(statusXMLTag, ex.getMessage());
				resultsLogger.logResult(Results.FAILURE, ex.getMessage());
				resultsLogger.save();
			}
			throw ex;
		}
	}

	/**
	 * The checks run in a fixed order, and the first one that fails picks the Results code. For
	 * example, a battery at 25% gives LOW_BATTERY_LEVEL even on an unsupported model. The method
	 * returns normally only when every check passes; otherwise it logs, saves and throws with the
	 * status text.
	 */
	public void validateDevice() throws Exception {

		boolean result = false;
		String statusStr = "";
		// Stays FAILURE when an exception, not a failed check, ends the try block; the exception
		// message then becomes the status text.
		Results errorCode = Results.FAILURE;

		try {
			// The threshold is exclusive: 29.9 fails and 30.0 passes. The 50.0 fallback from
			// getBatteryLevel always passes.
			if (getBatteryLevel() < 30) {
				errorCode = Results.LOW_BATTERY_LEVEL;
				statusStr = Utils.getStringResourceByName(context,
						"error_battery_low");
			} else if (!updateConfig.isSupportedModel()) {
				errorCode = Results.NOT_SUPPORTED_DEVICE;
				statusStr = Utils.getStringResourceByName(context,
						"error_supported_device");
			} else if (!updateConfig.isSupportedOS()) {
				errorCode = Results.NOT_SUPPORTED_OS;
				statusStr = Utils.getStringResourceByName(context,
						"error_supported_os");
			} else if (!updateConfig.isSupportedBuild()) {
				errorCode = Results.NOT_SUPPORTED_BSP;
				statusStr = Utils.getStringResourceByName(context,
						"error_supported_bsp");
			} else {
				result = true;
			}
		} catch (Exception ex) {
			result = false;
			statusStr = ex.getMessage();
		} finally {
			if (!result) {
				Log.d(TAG, statusStr);
				if (resultsLogger != null) {
					resultsLogger.addStatusInfo(statusXMLTag, statusStr);
					resultsLogger.logResult(errorCode, statusStr);
					resultsLogger.save();
				}
				throw new Exception(statusStr);
			}
		}

	}

	private float getBatteryLevel() {

		// Passing a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without
		// registering anything.
		Intent batteryIntent = context.registerReceiver(null, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

		// Fall back to 50% when the battery extras are missing.
		if (level == -1 || scale == -1) {
			return 50.0f;
		}

		// Float division keeps the fraction: level 150 with scale 200 gives 75.0.
		return ((float) level / (float) scale) * 100.0f;
	}

	/**
	 * A true result from bindService means only that the bind was requested.
	 * UPDATER_SERVICE_CONNECTED is reported later from onServiceConnected. Any exception from the
	 * reporting steps is caught and logged.
	 */
	public void startDeviceUpdate() throws Exception {

		String statusStr;
		boolean ret = false;
		try {
			statusStr = Utils.getStringResourceByName(context,
					"status_connecting_service");

			resultsLogger.addStatusInfo(statusXMLTag, statusStr);

			statusCallback.onStatus(
					IStatusListener.STATUSFLAG.UPDATE_INIT_IN_PROGRESS,
					statusStr);

			// Cleared so the block below can tell an exception message from a plain false return;
			// the false return falls back to error_binding_service.
			statusStr = "";
			ret = bindToPrivilegedCmdRunner();
			Log.d("DevLog", "ret =" + ret);
		} catch (Exception ex) {
			statusStr = ex.getMessage();
		}

		try {
			if (!ret) {
				if (statusStr.length() == 0) {
					statusStr = Utils.getStringResourceByName(context,
							"error_binding_service");
				}

				resultsLogger.addStatusInfo(statusXMLTag, statusStr);
				resultsLogger.logResult(Results.FAILURE, statusStr);
				resultsLogger.save();

				statusCallback.onStatus(
						IStatusListener.STATUSFLAG.FAILURE, statusStr);

			}
		} catch (Exception ex) {
			Log.d(TAG,
					"Exception:" + ex.getMessage());
		}
	}

	/**
	 * Deletes the update package, the script and the recovery command file from the app script
	 * folder. It then logs a FAILURE result and saves it, and drops the logger, so a second call
	 * skips that step. An exception at any step ends the remaining steps and is only logged.
	 */
	public void release() {

		try {

			FileUtils
					.deleteFiles(FileUtils.getAppScriptFolderPath(context)
							+ "/" + FileUtils.getUpdatePkgName());
			FileUtils
					.deleteFiles(FileUtils.getAppScriptFolderPath(context)
							+ "/" + FileUtils.getScriptFileName());
			FileUtils.deleteFiles(FileUtils
					.getAppScriptFolderPath(context)
					+ "/"
					+ FileUtils.getRecoveryCommandFileName());

			if (resultsLogger != null) {
				resultsLogger.logResult(Results.FAILURE, "Failed");
				resultsLogger.save();
				resultsLogger = null;
			}

			unbindToPrivilegedCmdRunner();
		} catch (Exception ex) {
			Log.d(TAG, "Exception:" + ex.getMessage());
		}
	}

	/**
	 * The intent action is the interface's fully qualified name, and its package is the
	 * interface's Java package name. The bindService result is kept in isServiceBound and
	 * returned.
	 */
	public boolean bindToPrivilegedCmdRunner() {
		boolean retVal = false;
		Log.d("DevLog", "SDK_Version=" + Build.VERSION.SDK_INT+" "+Build.MANUFACTURER.contains("Zebra Technologies"));
		if(Build.MANUFACTURER.contains("Zebra Technologies")){
			Intent bindIntent = new Intent(IPrivilegedCommandRunner.class.getName()).setPackage(IPrivilegedCommandRunner.class.getPackage().getName());
			retVal = this.context.bindService(bindIntent,
					privilegedCmdRunnerConnection, Context.BIND_AUTO_CREATE);
		}else{
			Intent bindIntent = new Intent(com.zalvidor.emdk.proxyframework.IPrivilegedCommandRunner.class.getName()).setPackage(com.zalvidor.emdk.proxyframework.IPrivilegedCommandRunner.class.getPackage().getName());
			retVal = this.context.bindService(bindIntent,
					privilegedCmdRunnerConnection, Context.BIND_AUTO_CREATE);

		}

		isServiceBound = retVal;
		return retVal;
	}

	public void unbindToPrivilegedCmdRunner() {
		if (isServiceBound) {
			this.context.unbindService(privilegedCmdRunnerConnection);
			isServiceBound = false;
		}
	}
	/**
	 * Builds the same script path that release deletes. Return codes from createUpdateScript: 0
	 * runs the update, 1 means cancelled, 2 means no update is needed, and a negative value means
	 * script creation failed. Other positive values match no branch and report nothing beyond the
	 * progress status already added.
	 */
	private void sendRecoveryUpdateRequest() {
		Log.d("DevLog", "Eureka Idiot Inside");
		final String scriptFile = FileUtils.getAppScriptFolderPath(context)
				+ "/" + FileUtils.getScriptFileName();

		Log.d("DevLogN", "Eureka Idiot Insidessss");
		try {

			if (privilegedCommandRunner_rb != null) {
				Log.d("DevLogN", "privilegedCommandRunner_rb");
				String  statusString   = Utils.getStringResourceByName(context,
						"status_update_progress");
				resultsLogger.addStatusInfo(statusXMLTag, statusString);
				int ret = scriptCreater.createUpdateScript();

				// Deleted before ret is checked, so the file is removed whatever the script
				// creation returns.
				File file = new File("/storage/sdcard0/EmdkUpdate.zip");
				boolean deleted = file.delete();
				if (ret == 0) {
					// _rb is assigned only when the manufacturer test holds, and
					// Build.MANUFACTURER is fixed, so in practice this turns on SDK_INT >= 19.
					// Lower levels take the script path below.
					if(Build.MANUFACTURER.contains("Zebra Technologies") && Build.VERSION.SDK_INT >=19){
						Log.d("DevLogA", "Deleted="+deleted);
						String FILENAME = "EmdkUpdate.zip";
						InputStream inStream = null;
						OutputStream outStream = null;

						// Copies the asset, in 2048-byte chunks, to the path deleted above. read
						// returns -1 at end of stream, so the > 0 test ends the loop there.
						try {
							AssetManager am = context.getAssets();
							inStream = am.open(FILENAME);

							outStream = new FileOutputStream("/storage/sdcard0/" + FILENAME);

							byte[] buffer = new byte[2048];

							int length;
							while ((length = inStream.read(buffer)) > 0) {
								outStream.write(buffer, 0, length);
							}

							outStream.flush();
						} finally {
							// Each stream is closed in its own try, so a failed close of the input
							// still lets the output close.
							if (inStream != null) {
								try {
									inStream.close();
								} catch (IOException e) {

									Log.d(TAG,
											"Exception: " + e.getMessage());
								}
							}

							if (outStream != null) {
								try {
									outStream.close();
								} catch (IOException e) {
									Log.d(TAG,
											"Exception: " + e.getMessage());
								}
							}
						}
						scriptCreater.createEmdkUpdatePropFile_Cache();

						Intent i = new Intent(context, BindToMxService.class);
						context.startService(i);

						// The installer is removed only on SDK level 19 exactly, and only when the
						// config asks for it. The wait is skipped when execute returns -1.
						if(Build.VERSION.SDK_INT == 19 && updateConfig.isRemoveInstaller()) {
							String cmd = "pm uninstall com.symbol.emdkosupdater"
									+ "\n";
							int procId = privilegedCommandRunner_rb.execute(cmd);
							if (procId != -1) {
								privilegedCommandRunner_rb.wait(procId, 120000);
							}
						}
					}
					else {
						/* Send recovery command */
						statusString = Utils.getStringResourceByName(context,
								"status_update_progress");

						// SUCCESS is logged and saved before the script runs, so it is the last
						// saved result if execution never returns here. Once the wait returns, the
						// flag is cleared and FAILURE with error_failed_send_update_request is
						// logged and reported.
						resultsLogger.logResult(Results.SUCCESS, statusString);
						resultsLogger.save();

						statusCallback
								.onStatus(
										IStatusListener.STATUSFLAG.UPDATE_INIT_IN_PROGRESS,
										statusString);

						int processID = privilegedCommandRunner_rb
								.execute("/system/bin/sh " + scriptFile);

						if (processID != -1) {
							privilegedCommandRunner_rb.wait(processID,
									300000);
						}

						resultsLogger.isErrorStatusLogged = false;
						statusString = Utils
								.getStringResourceByName(
										context,
										"error_failed_send_update_request");

						resultsLogger
								.addStatusInfo(statusXMLTag, statusString);
						resultsLogger.logResult(Results.FAILURE,
								statusString);
						resultsLogger.save();

						Log.d(TAG,
								statusString);
						statusCallback
								.onStatus(IStatusListener.STATUSFLAG.FAILURE,
										statusString);
					}

				} else if (ret == 1) {
					// A cancelled installation is logged and reported as FAILURE.
					statusString = Utils.getStringResourceByName(context,
							"error_installation_cancelled");

					resultsLogger.addStatusInfo(statusXMLTag, statusString);
					resultsLogger.logResult(Results.FAILURE, statusString);
					resultsLogger.save();

					Log.d(TAG,
							statusString);
					statusCallback.onStatus(IStatusListener.STATUSFLAG.FAILURE,
							statusString);
				} else if (ret == 2) {
					Log.d("DevLog", "Hitting 1");
					// This path is logged as DEVICE_ALREADY_UPDATED and reported as
					// DEVICE_UPDATE_NOT_REQUIRED. With isRemoveInstaller on, the uninstall command
					// runs and a FAILURE flag with status_failed follows.
					statusString = Utils.getStringResourceByName(context,
							"status_device_update_not_required");

					resultsLogger.addStatusInfo(statusXMLTag, statusString);
					resultsLogger.logResult(Results.DEVICE_ALREADY_UPDATED,
							statusString);
					resultsLogger.save();

					Log.d(TAG,
							statusString);
					statusCallback.onStatus(
							IStatusListener.STATUSFLAG.DEVICE_UPDATE_NOT_REQUIRED,
							statusString);
					// Unlike the _nrb branch, this path also starts BindToMxService when no update
					// is needed.
					Intent i = new Intent(context, BindToMxService.class);
					context.startService(i);
					if(updateConfig.isRemoveInstaller()) {
						String cmd = "pm uninstall com.symbol.emdkosupdater" + "\n";
						int procId = privilegedCommandRunner_rb.execute(cmd);
						if (procId != -1) {
							privilegedCommandRunner_rb.wait(procId, 120000);
						}
						statusString = Utils.getStringResourceByName(context,
								"status_failed");
						statusCallback.onStatus(IStatusListener.STATUSFLAG.FAILURE,
								statusString);
					}


				} else if (ret < 0) {
					// Any negative return value is treated as a script-creation error.
					statusString = Utils.getStringResourceByName(context,
							"error_script_creation");
					resultsLogger.addStatusInfo(statusXMLTag, statusString);
					resultsLogger.logResult(Results.FAILURE, statusString);
					resultsLogger.save();
					Log.d(TAG,
							statusString);
					statusCallback
							.onStatus(IStatusListener.STATUSFLAG.FAILURE,
									statusString);

				}
			} else {
				// Handles the return codes the same way as the _rb path, but ret 0 always runs the
				// shell script without copying the asset. Its uninstall passes 300000 to wait,
				// where the _rb path passes 120000.
				if (privilegedCommandRunner_nrb != null) {
					String statusString = Utils.getStringResourceByName(context,
							"status_update_progress");
					resultsLogger.addStatusInfo(statusXMLTag, statusString);
					int ret = scriptCreater.createUpdateScript();

					if (ret == 0) {
						statusString = Utils.getStringResourceByName(context,
								"status_update_progress");

						resultsLogger.logResult(Results.SUCCESS, statusString);
						resultsLogger.save();

						statusCallback
								.onStatus(
										IStatusListener.STATUSFLAG.UPDATE_INIT_IN_PROGRESS,
										statusString);

						int processID = privilegedCommandRunner_nrb
								.execute("/system/bin/sh " + scriptFile);

						if (processID != -1) {
							privilegedCommandRunner_nrb.wait(processID, 300000);
						}

						resultsLogger.isErrorStatusLogged = false;
						statusString = Utils
								.getStringResourceByName(
										context,
										"error_failed_send_update_request");

						resultsLogger.addStatusInfo(statusXMLTag, statusString);
						resultsLogger.logResult(Results.FAILURE, statusString);
						resultsLogger.save();

						Log.d(TAG,
								statusString);
						statusCallback
								.onStatus(IStatusListener.STATUSFLAG.FAILURE,
										statusString);

					} else if (ret == 1) {
						statusString = Utils.getStringResourceByName(context,
								"error_installation_cancelled");

						resultsLogger.addStatusInfo(statusXMLTag, statusString);
						resultsLogger.logResult(Results.FAILURE, statusString);
						resultsLogger.save();

						Log.d(TAG,
								statusString
								);
						statusCallback.onStatus(IStatusListener.STATUSFLAG.FAILURE,
								statusString);
					} else if (ret == 2) {
						Log.d("DevLog", "Hitting22");
						statusString = Utils.getStringResourceByName(context,
								"status_device_update_not_required");

						resultsLogger.addStatusInfo(statusXMLTag, statusString);
						resultsLogger.logResult(Results.DEVICE_ALREADY_UPDATED,
								statusString);
						resultsLogger.save();

						Log.d(TAG,
								statusString);
						statusCallback.onStatus(
								IStatusListener.STATUSFLAG.DEVICE_UPDATE_NOT_REQUIRED,
								statusString);

						if(updateConfig.isRemoveInstaller()) {
							String cmd = "pm uninstall com.symbol.emdkosupdater" + "\n";
							int procId = privilegedCommandRunner_nrb.execute(cmd);
							if (procId != -1) {
								privilegedCommandRunner_nrb.wait(procId, 300000);
							}
							statusString = Utils.getStringResourceByName(context,
									"status_failed");
							statusCallback.onStatus(IStatusListener.STATUSFLAG.FAILURE,
									statusString);
						}


					} else if (ret < 0) {
						statusString = Utils.getStringResourceByName(context,
								"error_script_creation");
						resultsLogger.addStatusInfo(statusXMLTag, statusString);
						resultsLogger.logResult(Results.FAILURE, statusString);
						resultsLogger.save();
						Log.d(TAG,
								statusString);
						statusCallback
								.onStatus(IStatusListener.STATUSFLAG.FAILURE,
										statusString);

					}

				} else {
					// Reached when neither runner is set, for example after onServiceDisconnected.
					String statusString = Utils.getStringResourceByName(context,
							"error_service_notconnected");
					resultsLogger.addStatusInfo(statusXMLTag, statusString);
					resultsLogger.logResult(Results.FAILURE, statusString);
					resultsLogger.save();
					Log.d(TAG,
							statusString);
					statusCallback.onStatus(IStatusListener.STATUSFLAG.FAILURE,
							statusString);
				}
			}
		} catch (Exception ex) {
			// Any exception from script creation, file I/O, execute or wait is logged as FAILURE,
			// saved and reported here, so nothing propagates to the worker thread.
			resultsLogger.addStatusInfo(statusXMLTag, ex.getMessage());
			resultsLogger.logResult(Results.FAILURE, ex.getMessage());
			resultsLogger.save();
			Log.d(TAG,
					"Exception: " + ex.getMessage());
			statusCallback.onStatus(IStatusListener.STATUSFLAG.FAILURE,
					ex.getMessage());
		}
	}
}
