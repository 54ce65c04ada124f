/*
 * Registers with a framework service over a one-shot binding. When the binding connects, an
 * interface derived from the binder is stored in the owning service's helper field, and a single
 * request is sent through it. The request is built from the service's registerCspXml, a token
 * derived from MxDevAdminCSPService.encryptedConfig, and the strings "CspMgr" and "ETV". The
 * connection is then unbound and the owning service stops itself, so each bind yields exactly one
 * registration attempt. A disconnect clears helper again.
 */
package com.symbol.mxmf.csp.devadmin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zalvidor.emdk.xml2.b;
import com.zalvidor.emdk.xml2.c;

class FrameworkServiceConnection implements ServiceConnection
{

    /** The service. */
    final MxDevAdminCSPService service;

    /**
     * Instantiates a new framework service connection.
     *
     * @param mxDevAdminCSPService the mx dev admin csp service
     */
    FrameworkServiceConnection( final MxDevAdminCSPService mxDevAdminCSPService )
    {
      service = mxDevAdminCSPService;
    }

    /**
     * On service connected.
     *
     * @param className the component name
     * @param serviceObject the service binder
     */
    @Override
    public void onServiceConnected( final ComponentName className, final IBinder serviceObject )
    {
      // The helper field is assigned before the debug check, so it is set whether or not logging
      // is on.
      service.helper = com.zalvidor.emdk.a.b.a( serviceObject );
      if ( service.helper != null && DevAdminCharacteristicBase.debugLogging )
      {
        Log.d( "MxDevAdminCSPService", "onServiceConnected: Mx framework service is connected" );
      }

      String sXML = ( null );

      try
      {
        b registerToFrmw = new b( service.registerCspXml );
        String token = new com.zalvidor.emdk.a.a.b().a( MxDevAdminCSPService.encryptedConfig );
        String request = c.a( registerToFrmw, "CspMgr", "ETV", token ).toString();
        // The second argument is passed as null, and the returned string is used only in the debug
        // log below.
        sXML = service.helper.a( request, null );
      }
      catch ( RemoteException e )
      {
        // the framework response stays null
      }
      if ( DevAdminCharacteristicBase.debugLogging )
      {
        Log.d( "MxDevAdminCSPService", "onServiceConnected: received Mx framework response: returnValueFromFramework=" + sXML );
      }

      // The unbind runs after the request whether it succeeded or raised RemoteException, ending
      // the connection once the single exchange is over.
      service.unbindService( service.mxFrameworkConnection );
      if ( DevAdminCharacteristicBase.debugLogging )
      {
        Log.d( "MxDevAdminCSPService", "onServiceConnected: unbindService" );
      }

      // Stopping comes after unbinding, tying the service's lifetime to this one registration
      // exchange.
      service.stopSelf();
      if ( DevAdminCharacteristicBase.debugLogging )
      {
        Log.d( "MxDevAdminCSPService", "onServiceConnected: stopSelf" );
      }
    }

    /**
     * On service disconnected.
     *
     * @param arg0 the component name
     */
    @Override
    public void onServiceDisconnected( final ComponentName arg0 )
    {
      // The field is cleared so it no longer holds the binder-derived object after the connection
      // is lost.
      service.helper = null;
      if ( DevAdminCharacteristicBase.debugLogging )
      {
        Log.d( "MxDevAdminCSPService", "onServiceDisconnected" );
      }
    }

}
