/*
 * Receives the bind callbacks for FrameworkHelper.bindSettingsService() and stores the settings
 * proxy in the static FrameworkHelper.settingsService field, so getSettingsService() on any
 * FrameworkHelper returns null until the connection is made and again after it drops.
 */
package com.symbol.mxmf.csp.cellularmgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.symbol.osx.proxyframework.ISettingsService;

class FrameworkHelperConnection implements ServiceConnection
{
	// Owning FrameworkHelper
    final FrameworkHelper helper;
    
    FrameworkHelperConnection(FrameworkHelper arg0)
    {
        this.helper = arg0;
      }

  	// When connection is established
	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
	    FrameworkHelper.settingsService = ISettingsService.Stub.asInterface(arg1);
	  }

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
	    FrameworkHelper.settingsService = null;

	}

}
