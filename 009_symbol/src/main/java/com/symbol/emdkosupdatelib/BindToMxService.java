/*
 * A started Android service picks one XML profile from the app's assets when it is created, then
 * sends that XML to an external framework service on each start command. The choice depends on
 * whether an update archive exists on external storage and on the remove-installer flag from
 * UpdateConfig. startMxOp binds to the framework service and sends the XML right away if it
 * already holds a proxy; if not, it sets PROCSS_XML so that onServiceConnected sends it. Either
 * path runs processXML on a new thread, logs the outcome, then unbinds and stops the service.
 */
package com.symbol.emdkosupdatelib;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.mxmf.IMxFrameworkService;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class BindToMxService extends Service {

	/**
	 * Application context cached in onCreate and used both to build UpdateConfig and to open the
	 * asset files.
	 */
	private Context _context = null;

	private IMxFrameworkService mxFrameworkService;
	/**
	 * Guards the check of mxFrameworkService and the PROCSS_XML handoff between startMxOp and the
	 * connection callbacks.
	 */
	private Object mxFrameworkServiceLock = new Object();

	/**
	 * The XML chosen in onCreate; null means there is nothing to send, and startMxOp then stops
	 * the service.
	 */
	private String xmlString = null;
	// Set when the XML must be processed as soon as the MX service connects
	private boolean PROCSS_XML = false;

	ServiceConnection mxFrameworkConnection = new ServiceConnection()
	{
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			Log.d("SOS", "SErviceConnected");
			mxFrameworkService = IMxFrameworkService.Stub.asInterface(service);
			synchronized(mxFrameworkServiceLock)
			{
				Log.d("SOS", "SErviceConnected22222");
				// This is true only when startMxOp found no proxy and deferred the work to this
				// callback; otherwise startMxOp has already sent the XML itself.
				if(PROCSS_XML)
				{
					Log.d("SOS", "SErviceConnected33333");
			        // processXML is a remote call that waits for the reply, so it runs off the
			        // callback thread.
			        new Thread() {
			    		public void run() 
			    		{ 
						    	try
								{
						    		Log.d("SOS", "SErviceConnected444444===0" + xmlString);
									final String returnXml = mxFrameworkService.processXML(xmlString);
						    		Log.d("SOS", "returnXml===0" + returnXml);
		
						    		XmlDoc returnDoc = new XmlDoc(returnXml);
									String[] succeeded;
									// A null array from getCharacteristicErrorTypes is logged as
									// success, and any returned array as failure.
									succeeded = XmlHelper.getCharacteristicErrorTypes(returnDoc);
									if (null == succeeded)
									    Log.d("TA", "ProcessXML SUCCESS,ret=" + returnXml);
									else
									    Log.d("TA", "ProcessXML FAILURE,ret=" + returnXml);
									
								} catch (RemoteException e) {
									e.printStackTrace();
									PROCSS_XML = false;
									Log.d("TA", "Error StartMXOP = "+ e.getMessage());
									e.printStackTrace();
								}
						    
								// Runs whether processXML returned or threw RemoteException, so
								// each start ends after one attempt by unbinding and stopping the
								// service.
								unBindToMx();
								stopSelf();
			    		} 
			    	}.start();
			    	// Cleared once the work is handed to the thread so that a later reconnection
			    	// does not send the XML again.
			    	PROCSS_XML = false;
				}
			}
		}

		public void onServiceDisconnected(ComponentName className)
		{
			synchronized(mxFrameworkServiceLock)
			{
				mxFrameworkService=null;
			}
		}

	};

	UpdateConfig updateConfig;
	
	@Override
	public void onCreate() {
    	
		Log.d("TA", "Inside onCreate");
		_context = getApplicationContext();
		try {
			// If parsing the configuration throws, updateConfig stays null, and the asset choice
			// below falls back to the null cases.
			updateConfig = new UpdateConfig(_context);
		} catch (SAXException e) {
			Log.d("Uninstall", "Inside SAXException");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("Uninstall", "Inside IOException");
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			Log.d("Uninstall", "Inside ParserConfigurationException");
		}
		Log.d("Uninstall", "updateConfig==="+updateConfig);
		Log.d("Uninstall", "!updateConfig.isRemoveInstaller()==="+(updateConfig != null ? String.valueOf(!updateConfig.isRemoveInstaller()) : "null"));
		
		// Example trace: archive present and isRemoveInstaller() false gives
		// EMDKConfig_Persistent.xml. Archive present with the flag true, or with updateConfig
		// null, gives EMDKConfig.xml. Archive absent with the flag true gives
		// EMDKConfig_Uninstall.xml, and any other case leaves xmlString null.
		File file = new File("/storage/sdcard0/EmdkUpdate.zip");
		boolean exists = file.exists();
			if(exists)
			{
				Log.d("GK", "updateConfig="+updateConfig);
				xmlString = localgetXmlAsString(_context, "EMDKConfig.xml");
		    	Log.d("SOS", "updateConfig2="+android.os.Build.VERSION.SDK_INT);
				if(updateConfig!=null)
				{
					if(!updateConfig.isRemoveInstaller())
					{
						xmlString = localgetXmlAsString(_context, "EMDKConfig_Persistent.xml");
					}		
				}
			}
			else
			{
				if(updateConfig!=null && updateConfig.isRemoveInstaller())
				{
					Log.d("Uninstall", "Inside Uninstallation");
					xmlString = localgetXmlAsString(_context, "EMDKConfig_Uninstall.xml");
				}
			}
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("SOS", "OH MY GOD");
    	startMxOp();
		// START_STICKY asks the system to restart the service if it is killed, and a restart calls
		// onStartCommand again.
		return START_STICKY;
	}
	
	@Override
    public IBinder onBind(Intent intent) 
    {
        // Returning null means clients cannot bind; the service only works when it is started.
        return null;
    }

	private String localgetXmlAsString(Context context, String xmlFilepath) {

        BufferedReader br = null;

        StringBuilder stringBuilder = new StringBuilder();

        try {

            // Each line is trimmed and appended with no separator, so line breaks and edge
            // whitespace are dropped. On an IOException the method logs it and returns null.
            InputStream inputStream = context.getAssets().open(xmlFilepath);

            br = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line.trim());
            }
            br.close();
            return stringBuilder.toString();
        } catch (IOException e) {

            Log.e("TA", "Error opening asset " + xmlFilepath);

        } finally {

            if (br != null) {

                try {
                    br.close();
                } catch (IOException e) {
                    Log.e("TA", "Error closing asset " + xmlFilepath);
                }
            }
        }
        return null;
    }
	
    private boolean bindToMx() {
        Log.d("TA", "Inside bindtoMX()");
        Intent it = new Intent();
        Log.d("TA", "it ="+it);

        it.setClassName("com.symbol.mxmf", "com.symbol.mxmf.MxFrameworkService");
        Log.d("TA", "it.getClass "+it.getClass());

        boolean isBound = false;
        try
        {
        	// BIND_AUTO_CREATE starts the target service if it is not running; any exception is
        	// treated as not bound.
        	isBound = this.bindService(it,mxFrameworkConnection,Service.BIND_AUTO_CREATE);
        	Log.d("TA", "isBound "+isBound);
        }catch(Exception ex) {}
        return isBound;
        
    }
    
    private void unBindToMx()
    {
    	Intent it = new Intent();
    	it.setClassName("com.symbol.mxmf", "com.symbol.mxmf.MxFrameworkService");
    	try
    	{
    		// unbindService throws when the connection is not bound; such exceptions are ignored
    		// here.
    		this.unbindService(mxFrameworkConnection);
    	}catch(Exception ex) {}
    }
    
	private  void startMxOp() {
	    	Log.d("TA", "Inside StartMXoP");
	    	PROCSS_XML = false;
	    	if (xmlString == null)
	    	{
	    		stopSelf();
	    		return;
	    	}
	    	Log.d("SOS", "bindToMx");
	    	// When binding fails, the method returns without calling stopSelf, so the service
	    	// stays running.
	    	if (!this.bindToMx())
	        {
	            return;
	        }
	    	Log.d("SOS", "bindToMx1");
	        synchronized (this.mxFrameworkServiceLock)
	        {
	        	Log.d("SOS", "mxFrameworkServiceLock");
	            // Null means no connection has delivered a proxy yet, so the XML is sent later
	            // from onServiceConnected instead.
	            if (null == this.mxFrameworkService)
	            {
	            	// Not connected yet; onServiceConnected will process the XML
	            	PROCSS_XML = true;
	                return;
	            }
	            	Log.d("SOS", "mxFrameworkService");
					
			        // These are the same steps as in onServiceConnected, used when a proxy is
			        // already held.
			        new Thread() {
			    		public void run() 
			    		{ 
						    	try
								{
						    		Log.d("SOS", "Inside ===" + xmlString);
									final String returnXml = mxFrameworkService.processXML(xmlString);
		
						    		XmlDoc returnDoc = new XmlDoc(returnXml);
									String[] succeeded;
									succeeded = XmlHelper.getCharacteristicErrorTypes(returnDoc);
									if (null == succeeded)
									    Log.d("TA", "ProcessXML SUCCESS,ret=" + returnXml);
									else
									    Log.d("TA", "ProcessXML FAILURE,ret=" + returnXml);
									
								} catch (RemoteException e) {
									e.printStackTrace();
									PROCSS_XML = false;
									Log.d("TA", "Error StartMXOP = "+ e.getMessage());
									e.printStackTrace();
								}
					    
								unBindToMx();
								stopSelf();
			    		} 
			    	}.start();
			    	PROCSS_XML = false;
				
	            
	        }
	    }
}
