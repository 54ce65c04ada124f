package com.symbol.mxmf.csp.cellularmgr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.zalvidor.emdk.proxyframework.ISettingsService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Binds to the settings proxy service and holds its interface.
 */
public class ConnectToService  {
	/** Activity tag */
	private static String TAG = "MxCellularMgr";

	/** Mx context */
	private Context mConnectToService;

	/** Mx settings service interface */
	private static ISettingsService mSettingsService = null;

	/** Whether a binding is currently registered */
	private boolean mBound = false;

	/**
	 * Constructor
	 * @param aContext Context object
	 */
	public ConnectToService(Context aContext) {
		mConnectToService = aContext;
		Log.i(TAG, "MxFrameworkHelper:  mContextFrameworkService=" + mConnectToService);
	}

	/**
	 * Event types for the event queue.
	 */
	enum Event {
		Event,
		Stop;
	}

	/** Event queue */
	BlockingQueue<Event> queue = new LinkedBlockingQueue<Event>();
	
	/**
	 * Get MxSettings object
	 * @return the instance of MxSettings
	 */
	public ISettingsService getInstaller() {
		// Can return null before the asynchronous bind completes or after the service disconnects.
		return mSettingsService;
	}
	
	/**
	 * Bind to MxSettings
	 */
	public void bindProxyServices() {

		try
		{
			// The Intent action is the interface's class name. A SecurityException is only
			// printed, which leaves the service null.
			mBound = mConnectToService.bindService(new Intent(ISettingsService.class.getName()).setPackage(ISettingsService.class.getPackage().getName()), mCellularMgrServiceConnection,
					Context.BIND_AUTO_CREATE);
		}
		catch (SecurityException e)
		{	
			e.printStackTrace();
		}


	}

	/**
	 * Unbind from MxSettings
	 */
	public void unbindProxyServices () {
		// Unbinding is skipped while no binding is registered; it still runs after the service has disconnected.
		if (mBound) {
			mConnectToService.unbindService(mCellularMgrServiceConnection);
			mBound = false;
		}

	}

	/**
	 *  This will be used by bindService method
	 */
	public ServiceConnection mCellularMgrServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {

			mSettingsService = ISettingsService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {

			mSettingsService = null;

		}
	};
}
