package com.symbol.mxmf.csp.cellularmgr;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.symbol.osx.proxyframework.ISettingsService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/*
 * The FrameworkHelper class binds to the OSX settings proxy service and keeps its interface.
 */
public class FrameworkHelper
{
	BlockingQueue queue = new LinkedBlockingQueue();
	private static String logTag = "MxCellularMgr";
	private Context context;

	static ISettingsService settingsService = null;

	// Helper connection
	public ServiceConnection connection = new FrameworkHelperConnection(this);

	// Constructor
	public FrameworkHelper(Context arg0)
	{
		this.context = arg0;
		Log.i(logTag, "MxFrameworkHelper:  mContextFrameworkService=" + this.context);
	}

	// Return settings service
	public ISettingsService getSettingsService() {
		return settingsService;
	}

	// Method to bind to settings service
	public void bindSettingsService() {
	    try {
	        Intent bind = new Intent(ISettingsService.class.getName());
	        bind.setPackage(ISettingsService.class.getPackage().getName());
	        context.bindService(bind, connection, Context.BIND_AUTO_CREATE);
	      } catch (SecurityException e) {
	        e.printStackTrace();
	      }
	  }

}
