/*
 * Android service that applies and queries DisplayMgr settings. On creation it reads
 * RegisterCSP.xml from assets and copies the DisplayMgr.dsd asset to the path named there. Each
 * start command binds to the framework service, and onBind hands out the request binder.
 * processRequest checks the characteristic type and binds the addon and system-info services. It
 * waits for their static references, feeds the screen-blanking-details parameters, then each
 * parameter and query to a DisplayMgrCharacteristic and each screen-blanking-details query to
 * that characteristic, builds the reply, then unbinds.
 */
package com.symbol.mxmf.csp.displaymgr;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.symbol.xml.query.XmlDocument;
import com.symbol.xml.query.XmlQuery;
import com.zebra.screenblanking.ScreenBlanking;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.stream.Stream;

public class MxDisplayMgrCSPService extends Service 
{
	private static final String TAG = "MxDisplayMgrCSPService";

	/**
	 * Poll interval for waitForServices; with its 100-try limit the wait gives up after about 100
	 * × 30 ms = 3 seconds, interrupted sleeps aside.
	 */
	private static final long BIND_WAIT_MS = 30L;

	String registerXml = null;
	
	/**
	 * Rebuilt for every request from the service references present at that moment.
	 */
	private DisplayMgrCharacteristic dispatcher = null;
	
	static String payload;

	// Service connection to MxFrameworkService
	com.symbol.mxmf.IMxFrameworkService frameworkService = null;
    ServiceConnection frameworkConnection = new FrameworkServiceConnection(this);	
    
	// Add-on and sysInfo service managers
	private ServiceConnection addonConnection = new AddonServiceConnection(this);
    /**
     * waitForServices loops until both this and systemInfoReporter are non-null.
     */
    public static com.symbol.osx.proxyframework.IMxAddonProxyManager addonManager = null;
    private ServiceConnection reportingConnection = new SysInfoServiceConnection(this);    
    private boolean addonBound, reportingBound;
    static com.symbol.osx.proxyframework.ISystemInformationReporting systemInfoReporter = null;
	
    private final com.symbol.mxmf.IMxFrameworkService.Stub frameworkBinder = new MxRequestHandler(this);
    
    /**
     * Returns null if the asset cannot be opened or read.
     */
    private String readAsset(String assetName) 
	{
        try
        {
            BufferedReader in = 
                    new BufferedReader(new InputStreamReader(getAssets().open(assetName)));
             
            StringBuilder sb = new StringBuilder();
           
            String line;
            while ((line = in.readLine()) != null)
            {
                // Lines are trimmed and joined with no separator, so indentation and line breaks
                // vanish and text that spans lines runs together.
                sb.append(line.trim());
            }
             
            in.close();
            if(StartDisplayMgrCSPService.debugEnabled)
            {
            	Log.d(TAG, "getXml: >> sb.toString() = " + sb.toString());
            }
            return sb.toString();
         }
         catch (Exception e)
         {
             e.printStackTrace();
             return null;
         }
    }
	
    boolean isCompatible(XmlDocument doc)
    {
        String v1 = XmlQuery.getVersion(doc, "DisplayMgr");
        if (v1 == null)
            return true;
        
        // Versions compare as floats: 4.3 and 5.0 pass, 5.1 fails, and a missing version passes. A
        // non-numeric string makes Float.valueOf throw NumberFormatException.
        return Float.valueOf(v1) <= Float.valueOf("5.0");
    }
    
    
	@Override
	public IBinder onBind(Intent intent) 
	{
		return frameworkBinder;
	}

	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		payload = "EC5ED862DEDDDCECD1DAD5F65A945A2BD1DDDDDDD9DCD85ED874EC5ED878DEDDDCDE5EDDDDDC70D8958BC230DCD67FBD746825CB2D7C353EDA7D95EE644285A988142153C4F253879EB8C8FD4DCD97618058E39817168CC60912EB632257C8038AABBEE95A975CDECC948EA238E0647F8389F5B7A9791B2A3C006B1EE92E82C1DF5BE9897A953E47E634A61F4D541730D526E97FE5CB98FCA246EB36CC0D6BF78EE3AFB1A589230C59EEAD5183C871C1B829681EC9875BB17D15D8115C8B1D31EACE63F33AEB7921855C0D3C7FFD9B801C8FD39F0F6428C70D8A7B20C28F32EF69B6C1EA4C54DE5A22FA1BC4D3D6228BDD825BBAFA54C3FC0F4C25B83275745782E1CFD279B3771B3A2DB31458A160383796F83DE8D5A63C9F7C5AEC45C059A97261C5C6456BDEDFDDDCDDDE5EDDDCF0DD48657FDD5DF5EB52228B21256CF5C4B0B45D12AAC5BC259905DC3691EB985ED0E46501784C6AE6D4FD7427A27CC0D712ED6CB92A16F5124BF0956EB4E7D5D57CA1593FD833BE0DBD56E0DDEE764C881119102DA113179BB8B41474928BCE9F08725B8BCC61F8432A706218DACF12312C06EE413B894EEDFB2AD07DA026EFF4A9131C3824440B3BB868B5390FA12DB3428345E27C534E567233368A67DB04560F86B5CD1A49702429DCB3058C299940984534CDAB7791C5A56A6910D964FC9245C6DBA102D1263A5DF219C77A1D0660683EAE4012998CB56A65B67157B337D17E124BBBDAF01C67E57954597B78B371E416E7A9F093291EF353A7D5AB52EDDE5D5DDC3C777CA529A51F4C7887D5A047AB7C9FEEA7306E5C7453721FAC273EF627A91ED08C92225AC49397ACAC267C71547B592B06C71742D22C3D473322E740E8DBF19B41550ADEE4CA4539BD760C94325155E6997A4E7FA4861066BCDDF27B892891DC684C949FC839E2D2132E4B733ECA96A688008774A9CE3234044DA8724AAA79DE5D5DDC18DDDED253B6EB8CC16E2C9A5AEE0639DDD3F4B3531CB362D36BAAE1D3FD9C705BF8CA22C4C2CAFB1FB4844E8EC98B79BF9ECE70A014709E894877E3735A0FF6CEAD824CE65F7CE7198C9E1FE44F91463BB18B2CDA88FD912B8303FCA8E1BF9D5056F4574A0F037F65D6D21108068DDB7CB3ED0E3CA0D86EF0179FF73DD2E0F7DE5D5CA91BDFC9B0F2F0379EA11A2B83640EAA3B40EBA990F9CD9144A3E29092F8D04FAD95C4BCF15F1431139CF63E04493200E4CA961F338F2117DB7498F64F68BE421ACCE0C91450DA71C27A4445C33E5274D96499428D673EE1643ABFE4990469A1E459B3716EC002FCF2E77020233FCD68ADA80FC335774AD98CBF8B619B842D8DDE5D5DDC56DDF76D48142875E89CD5B142536CCCD132029572714CDCDE4C36B34FAB4A8D3F099987FFFCD725AF8019DC9D97997631A484F146726C47D8FA35B07136DC9883EB2F41C54ACF20DD6D1D8CEF9958C2118F330A0C413709E544DB9E4E497A519C7BDAB99E51B775478365506F4EDF2746666CC6D6A99B05F0EC2D066F874E5DDE5D5DDC5A5D35AA7F284CCC7F9472659BFCE9CB5F342CFB2B78324850BD05B1C7E3998683D727AD53AFB8AC4BCA9B9329C5416A47E568975AD7DF7E3EEB7DD7DC6B1B34A0E353EA03DF0C95FD4BBF0D594922FC4C0B74222F261DB828223977A61B3F38A007C3B2CC1B358F1AD21E5849655674D70D690D22BCFDAB0F97527E73566D63";
		registerXml = readAsset("RegisterCSP.xml");
		XmlDocument registerXmlDoc = new XmlDocument(registerXml);
        // The first CspMgr characteristic's DsdFile parameter names the path that the bundled
        // DisplayMgr.dsd asset is copied to.
        String[] result = XmlQuery.getCharacteristics(registerXmlDoc, "CspMgr");
        XmlDocument resultDoc = new XmlDocument(result[0]);
        String fileName = XmlQuery.getParmValue(resultDoc, "DsdFile");
        copyAssetToFile("DisplayMgr.dsd",fileName);
        if(StartDisplayMgrCSPService.debugEnabled)
        {
        	Log.d(TAG, "onCreate = " + registerXml);
        }
	}

	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if(StartDisplayMgrCSPService.debugEnabled)
		{
			Log.d(TAG, "onStartCommand: flags=" + flags + " startId=" + startId + " intent=" + intent);
		}
		bindFrameworkService();
		// START_NOT_STICKY means the system does not recreate the service after killing it.
		return Service.START_NOT_STICKY;
    }
	
	
	private void bindFrameworkService()
	{
	    Intent bindServiceIntent = new Intent();
	    bindServiceIntent.setComponent(new ComponentName("com.symbol.mxmf", "com.symbol.mxmf.MxFrameworkService"));
		
		// A false result is only logged when debugEnabled is on; no retry follows.
		boolean bBind = bindService(bindServiceIntent, frameworkConnection, BIND_AUTO_CREATE);
		if(bBind) 
		{
         	if(StartDisplayMgrCSPService.debugEnabled)
			{
				Log.d(TAG, "bindAidlMxFrameworkService:  bindServiceIntent=" + bindServiceIntent);
			}
		}
		else 
		{
			if(StartDisplayMgrCSPService.debugEnabled)
			{
				Log.e(TAG, "bindAidlMxFrameworkService: bBind=" + bBind);
			}
		}
		
	}

	
    /**
     * Checks against com.symbol.mxmf to see who's calling
     * 
     * @return true if the caller is com.symbol.mxmf
     */
    final boolean isCallerFramework()
    {
        int uid = Binder.getCallingUid();
        // Maps the calling UID to its package name and compares it ignoring case.
        // Binder.getCallingUid reports the caller only while a binder call is being handled;
        // elsewhere it returns this process's own UID.
        return getPackageManager().getNameForUid(uid).equalsIgnoreCase("com.symbol.mxmf");
    }
	
	
	/**
	 * Binds addon and sysInfo services to communicate.
	 *
	 * @return success
	 */
	private boolean bindAddonServices()
	{
		boolean bBind = false;
		try
		{
			Intent addonServiceIntent = new Intent("com.symbol.osx.proxyframework.IMxAddonServiceManager");
			addonServiceIntent.setPackage("com.symbol.osx.proxyframework");
	
			bBind = addonBound = bindService(addonServiceIntent, addonConnection, BIND_AUTO_CREATE);
		
			Intent sysinfoServiceIntent = new Intent("com.symbol.osx.proxyframework.ISystemInformationReporting");
			sysinfoServiceIntent.setPackage("com.symbol.osx.proxyframework");
		    
			// Both binds are attempted, and &= makes the result true only if both succeed. A
			// SecurityException leaves whatever value bBind held before the throw.
			bBind &= reportingBound = bindService(sysinfoServiceIntent, reportingConnection, BIND_AUTO_CREATE);
		}
		catch(SecurityException e)
		{
			e.printStackTrace();
		}
		
		return bBind;
	}

	
	/** 
	 * Unbinds the addon and sysInfo services.
	 *
	 */
	private void unbindAddonServices()
	{
		// Each connection is unbound while registered, also when its service has disconnected.
		if(addonBound)
		{
		  unbindService(addonConnection);
		  addonBound = false;
		}
		if(reportingBound)
		{   
			unbindService(reportingConnection);
			reportingBound = false;
		}
	}

    /**
     * fromPath is the destination: the asset named file is streamed into it in 1024-byte chunks,
     * and the copy is then given mode 644. Failures are not reported to the caller.
     */
    public void copyAssetToFile(String file,String fromPath)
    {   	
    	InputStream in = null;
    	OutputStream out = null;
    	try 
    	{	    			    		
    		in = getAssets().open(file);
    		out = new FileOutputStream(fromPath);
    		byte[] buf = new byte[1024];
    		int len;
    		while ((len = in.read(buf)) > 0) 
    		{
    			out.write(buf, 0, len);
    		}
    		out.flush();
    		out.close();
    		in.close();
    		Runtime.getRuntime().exec("chmod 644 " + fromPath);
    	} 
    	catch (Exception e) 
    	{
    	}
    }
	
    /**
     * The for(;;) loop runs once so that break can jump to the final return. in starts as the
     * request text, becomes the working document text and ends as the reply. A wrong
     * characteristic type produces a query error document instead.
     */
    final String processRequest(String in) 
	{		
		String[] keys = new String[1];
    	String[] values = new String[1];
    	String[] desc = new String[1];
		
		for(;;) 
		{
			// Check for correct characteristic.
			XmlDocument doc = new XmlDocument(in);
			String[] cstics = XmlQuery.getCharacteristicTypes(doc);
			// Only the first characteristic type is examined, ignoring case.
			if( cstics.length == 0 || cstics[0].equalsIgnoreCase("DisplayMgr") == false ) 
			{
				keys[0] = "Reason";
				values[0] = "Not Found";
				desc[0] = "Characteristic Types is not DisplayMgr";
				in = XmlQuery.buildErrorDocument(null, "DisplayMgr", "Query Error", keys, values, desc).toXml(false);
				break;
			}
		
			// Query the management services...
			bindAddonServices();
			// Blocks the calling thread for up to about 3 seconds until both service references
			// are set.
			waitForServices();
			dispatcher = new DisplayMgrCharacteristic(this, addonManager, systemInfoReporter, new ScreenBlanking(this));
			// Its SUCCESS, ERROR, EXCEPTION and UNSUPPORTED results have the values of ParamResult's
			// ACTION_NONE, ACTION_STOP, ACTION_REPLACE and ACTION_APPEND.
			// The screen-blanking-details characteristic holds what enabling screen blanking needs.
			dispatcher.screenBlankingDetails = new ScreenBlankingDetailsCharacteristic(this);
			for (String name : XmlQuery.getParmNames(doc, "screen-blanking-details"))
			{
				if (ParamResult.ACTION_STOP == dispatcher.screenBlankingDetails.handleParameter(name, XmlQuery.getCharacteristicParmValue(doc, "screen-blanking-details", name), doc))
					return dispatcher.screenBlankingDetails.getLastError();
			}
			
			
			int action = ParamResult.ACTION_NONE;
			
			// Apply all of the query parameters.
       		String[] types = XmlQuery.getParmNames(doc, "DisplayMgr");
            for( int i=0; i < types.length; i++) 
			{
            	if(StartDisplayMgrCSPService.debugEnabled)
            		Log.d(TAG, "param Type is " + types[i]);
				try 
				{
				    action = ParamResult.ACTION_NONE;
                    // Parameter names come from the original document, but each value is looked up
                    // in the current doc. After a REPLACE or APPEND, later parameters are
                    // therefore read from the handler's status document.
                    action = dispatcher.handleParameter(types[i].trim(), XmlQuery.getCharacteristicParmValue(doc,"DisplayMgr", types[i]).trim(), doc);
            
				    // Under REPLACE or APPEND, the handler's status becomes the working document
				    // for the remaining parameters and the queries. Under STOP, that status is
				    // returned before any query runs.
				    if( ParamResult.ACTION_REPLACE == action ) 
                    {
                        in = dispatcher.getLastError();
                        doc = new XmlDocument(in);
					} 
                    else 
                    {
                        if( ParamResult.ACTION_STOP == action ) 
                        {
                            in = dispatcher.getLastError();
                            return in;
                        }
						else if( ParamResult.ACTION_APPEND == action ) 
						{
							in = dispatcher.getLastError();
							doc = new XmlDocument(in);
						}
					}
				} 
				catch( Exception e) 
				{
					// A parameter whose handler throws is logged and skipped; the remaining
					// parameters still run.
					if(StartDisplayMgrCSPService.debugEnabled)
					{
						Log.d(TAG, "param Type Exception " + e.getMessage());
					}
                    e.printStackTrace();
				}
			}
			
			String[] displayQueries = XmlQuery.getParmQueries(doc, "DisplayMgr");
			// The screen-blanking-details queries follow the DisplayMgr ones and go to that characteristic.
			String[] queries = Stream.concat(Arrays.stream(displayQueries), Arrays.stream(XmlQuery.getParmQueries(doc, "screen-blanking-details"))).toArray(String[]::new);

			if(StartDisplayMgrCSPService.debugEnabled)
			{
				Log.d(TAG, "param Query length" + queries.length);
			}       			
			
			String[] responses = null;
			// responses stays null when there are no queries, so buildQueryResponse is skipped and
			// in keeps its current text.
			if ( queries.length > 0 ) 
			{	
				responses = new String[queries.length];
			}

             // Save each parameter query result to the response document.
			if(queries != null)
			{				
				for(int i=0; i < queries.length; i++) 
				{
					try 
					{
						Characteristic handler = (i < displayQueries.length) ? dispatcher : dispatcher.screenBlankingDetails;
						action = handler.handleQuery(queries[i].trim(), doc);
							   
						if( ParamResult.ACTION_STOP == action ) 
						{
							in = handler.getLastError();
							return in;
						}
						else
						{
							// A query whose handler throws leaves its slot in responses null.
							responses[i] = handler.getLastError();
						}
					} 
                    catch (Exception e) 
                    {
                    	if(StartDisplayMgrCSPService.debugEnabled)
                		{
                    		Log.d(TAG, "param query Exception " + e.getMessage());
                		}
                    }
				}
				
         	   if(responses != null && responses.length > 0)
         	   {
         		  in = XmlQuery.buildQueryResponse(doc, queries, responses);
         	   }
			}

            // Unbind the management services.
			unbindAddonServices();			
			
			break;
		}
        
		return in;

    }
   
    /**
     * Polls every 30 ms until both static service references are non-null and returns false after
     * 100 sleeps. An interrupted sleep does not advance the count, so interrupts lengthen the
     * wait.
     */
    public boolean waitForServices()
	{
		int count = 0;

		while(addonManager == null || systemInfoReporter == null)
		{
			if(count >= 100)
			{
				return false;
			}
			else
			{
				try
				{
					Thread.sleep(BIND_WAIT_MS);
					count++;
				}
				catch(InterruptedException e)
				{
				}
			}
		}
		return true;
	}
}
