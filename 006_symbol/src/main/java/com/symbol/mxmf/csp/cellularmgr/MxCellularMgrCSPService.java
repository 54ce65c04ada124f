/*
 * Android service that exposes a cellular-settings plugin to the MX Framework. onCreate() binds
 * FrameworkHelper to the settings proxy, reads RegisterCSP.xml from assets and copies
 * CellularMgr.dsd to the DsdFile path named in it. Each onStartCommand() then binds to the MX
 * Framework so FrameworkServiceConnection can send the registration and stop the service. When the
 * framework binds here, onBind() hands it the CellularMgrRequestHandler binder. The other helpers
 * read request XML, the package version, the caller's uid and the system-information proxy held in
 * sysInfoReporting.
 */
package com.symbol.mxmf.csp.cellularmgr;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.symbol.common.xml.XmlDocument;
import com.symbol.common.xml.XmlUtil;
import com.symbol.mxmf.IMxFrameworkService;
import com.symbol.osx.proxyframework.ISettingsService;
import com.symbol.osx.proxyframework.ISystemInformationReporting;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;

/*
 * CSP service for cellular settings. It registers the CSP with the MX Framework
 * and hands the MX Framework its request handler through onBind().
 */
public class MxCellularMgrCSPService extends Service 
{
    // Proxy to the MX Framework service
	IMxFrameworkService frameworkService;
	ISettingsService settingsService;
	/**
	 * Read by fetchOsxVersion() and waitForSysInfo(); bindSysInfoService() binds with
	 * sysInfoConnection only while this is null.
	 */
	ISystemInformationReporting sysInfoReporting;
	
	String pendingRequest=null;
	/**
	 * Registration XML with each line trimmed and joined; it is filled in onCreate() and read by
	 * FrameworkServiceConnection when it registers.
	 */
	String registerXml=null;
	/**
	 * Holds GSM until onCreate() replaces it with the phone type reported by TelephonyManager.
	 */
	int phoneType = TelephonyManager.PHONE_TYPE_GSM;
	FrameworkHelper frameworkHelper = null;
	
	// Connection to communicate with MxFramework
	ServiceConnection frameworkConnection = new FrameworkServiceConnection(this);
	private ServiceConnection sysInfoConnection = new SysInfoServiceConnection(this);
	
	// OSX version
	static float osxVersion;
	// Encoded value used in the registration request, set in onCreate()
	static String encodedConfig;
	
    /**** Private functions ****/
    
    // Read file from apk assets folder
    private String readAsset(String inFile) {
        // Stays null if the asset cannot be opened or read, and that null is what the caller gets.
        String tContents = null;

        try {
            InputStream stream = getAssets().open(inFile);
           
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder out = new StringBuilder();
            String line;
            while((line = reader.readLine()) != null){
                // Each line is trimmed and joined with no separator, so the lines "  <a>" and "
                // <b/>" become "<a><b/>"; text that spans lines loses the whitespace at each join.
                out.append(line.trim());
            }
            reader.close();
            tContents = out.toString();
        
        } catch (Exception e) {
        	e.printStackTrace();
         }
         return tContents;	    
    }
    
    // Check if it is an older MX version (if version is empty or smaller than MX4.4).
	boolean isDsdVersionSupported(XmlDocument arg0)
	{
		boolean bool=false;
	    String sMXVersion = XmlUtil.getCharacteristicVersion(arg0, "CellularMgr");

	    // A missing CellularMgr version counts as supported; otherwise the version is compared as
	    // a float, so "4.0" or "4.4" gives true and "5.0" gives false, and a non-numeric version
	    // throws NumberFormatException to the caller.
	    if ((sMXVersion == null) || (Float.valueOf(sMXVersion).floatValue() <= Float.valueOf("4.4").floatValue()))
	    	bool=true;
	    
	    return bool;
	}

	// Handle Version parameter request
	final String processVersionRequest(XmlDocument arg0)
	{
		String sVal = null;
		// Read the parameter names of the characteristic
	    String[] sList = XmlUtil.getParmNames(arg0,"CellularMgr");
	    // Only requests that name a Version parameter get a response; any other request returns
	    // null.
	    if (Arrays.asList(sList).contains("Version"))
	    {
	      try
	      {
	        String[] sArray1 = { "Version" };

	        PackageInfo tPackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	        // A null versionName is turned into an exception so that it takes the same error path
	        // as a failed package lookup.
	        if (tPackageInfo.versionName == null) {
	          throw new Exception();
	        }
	        String[] tArray2 = { tPackageInfo.versionName };
	        sVal = XmlUtil.buildParameterResponse(arg0, sArray1, tArray2);
	      }
	      catch (Exception tException)
	      {
	        // The error path blanks the parameter values, marks the CellularMgr characteristic
	        // with an error and adds a Version parameter error, returning the resulting XML.
	        XmlDocument tXml = XmlUtil.setParameterValues(arg0, sList, new String[] { "" });
	        tXml = XmlUtil.setCharacteristicError(tXml, "CellularMgr", "Could not return version");
	        sVal = XmlUtil.addParameterError(tXml, "CellularMgr", "Version", "", "Could not return version");
	        Log.e("MxCellularMgrCSPService", "processXmlRequest: sError = " + sVal);
	      }
	    }
	    return sVal;
	}

	final boolean isCallerMxFramework()
	{
		int callingUid = Binder.getCallingUid();
		// Accepts the caller only when the package name for the binder's calling uid equals
		// com.symbol.mxmf, ignoring case; it must run during an incoming binder call to see the
		// remote uid rather than this process's own.
		return getPackageManager().getNameForUid(callingUid).equalsIgnoreCase("com.symbol.mxmf");
	}

	// Explicitly binds to MxFramework service
	private void bindFrameworkService()
	{
		Intent bindServiceIntent = new Intent();
		bindServiceIntent.setComponent(new ComponentName("com.symbol.mxmf", "com.symbol.mxmf.MxFrameworkService"));
		// Flag 1 is Context.BIND_AUTO_CREATE, so the framework service is created if needed;
		// registration continues in FrameworkServiceConnection.onServiceConnected().
		boolean bBind = bindService(bindServiceIntent, this.frameworkConnection, 1);
		if (bBind)
			Log.i("MxCellularMgrCSPService", "bindAidlMxFrameworkService:  bindServiceIntent=" + bindServiceIntent);
		else
			Log.i("MxCellularMgrCSPService", "bindAidlMxFrameworkService: bBind=" + bBind);
	}
	
	// Get OSX version
	final String fetchOsxVersion() {
		String sMxVersion = null;
		try {
			if (sysInfoReporting != null) {
				sMxVersion = sysInfoReporting.getMXVersionInfo();
			} else {
				sMxVersion = null;
			}
			Log.i("MxCellularMgrCSPService", "getOsxVersion: sMxVersion = " + sMxVersion);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (sMxVersion != null) {
			// The text is split on underscores and the first three characters of the third part
			// are parsed, so "A_B_7.1.2" sets osxVersion to 7.1; fewer than three parts, or a
			// third part shorter than three characters, throws an unchecked exception that is not
			// caught here.
			String[] version = sMxVersion.split("_");
			osxVersion = Float.parseFloat(version[2].substring(0, 3));
			Log.i("MxCellularMgrCSPService", "getOsxVersion: mFloatOsxVersion = " + osxVersion);
		} else {
			Log.e("MxCellularMgrCSPService", "getOsxVersion: sMxVersion = " + sMxVersion);
			sMxVersion = null;
		}
		return sMxVersion;
	}
	
	// Explicitly bind to SystemInformationReporting service 
	final boolean bindSysInfoService()
    {
		boolean bBind = false;
		try {
			// A bind is attempted only while no system-information proxy is held, so no new bind
			// is made once one exists.
			if(sysInfoReporting == null)
			{
				Intent bind = new Intent("com.symbol.osx.proxyframework.ISystemInformationReporting");
				bind.setPackage("com.symbol.osx.proxyframework");
				bBind = false & bindService(bind, sysInfoConnection, BIND_AUTO_CREATE);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}		
		return bBind;
    }
	
	// Wait for explicit service binding
	final boolean waitForSysInfo()
	{
		int iCount = 0;
		// Polls every 30 ms for at most 100 counted sleeps, about three seconds; an interrupted
		// sleep is not counted, so interrupts lengthen the wait.
		while ((sysInfoReporting == null) && (iCount < 100))
			try
			{
				Thread.sleep(30L);
				iCount++;
			}
			catch (InterruptedException localInterruptedException) {}
		return sysInfoReporting != null;
	}
	
	// Copy an assets file to the given path and make it world-readable
	public void copyAssetToFile(String sAssetFileName, String sNewFilePath)
	{
		// Any exception during the copy or the permission changes is swallowed, so a failure shows
		// only as a missing or partial file.
		try {
			InputStream in = getAssets().open(sAssetFileName);
			OutputStream out = new FileOutputStream(sNewFilePath);
		 
			byte[] buf = new byte[1024];
			int length = 0;
		 
			// Copies in 1024-byte chunks until read() reports the end of the stream.
			while ((length = in.read(buf)) > 0) {
				out.write(buf, 0, length);
			}
			out.flush();
			out.close();
			in.close();
			// Grant world-readable permission; only the owner may write
			File newFile = new File(sNewFilePath);
			// Read access is granted to everyone, write access is removed for everyone and then
			// given back to the owner, leaving the file readable by all but writable only by this
			// app.
			newFile.setReadable(true, false);
			newFile.setWritable(false, false);
			newFile.setWritable(true, true);
		} catch (Exception e){
		}
	}
	    
    /**** Lifecycle methods ****/
    
    // Returns the request handler binder to the MX Framework
	@Override
	public IBinder onBind(Intent arg0)
	{
	    // The same handler instance, created when the service object is constructed, is returned
	    // for every bind.
	    return binder;
	}

	// Create connection to MxFramework service
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Instantiate frameworkHelper - helper connection
		frameworkHelper = new FrameworkHelper(getApplicationContext());
		
		// Bind
		frameworkHelper.bindSettingsService();
		
		// Set here so that it is ready before any onStartCommand() runs, since
		// FrameworkServiceConnection reads this static value when it builds the registration
		// request.
		encodedConfig = "EC5ED862DEDDDCECD1DAD5F65A945A2BD1DDDDDDD9DCD85ED874EC5ED878DEDDDCDE5EDDDDDC70D8958BC230DCD67FBD746825CB2D7C353EDA7D95EE644285A988142153C4F253879EB8C8FD4DCD97618058E39817168CC60912EB632257C8038AABBEE95A975CDECC948EA238E0647F8389F5B7A9791B2A3C006B1EE92E82C1DF5BE9897A953E47E634A61F4D541730D526E97FE5CB98FCA246EB36CC0D6BF78EE3AFB1A589230C59EEAD5183C871C1B829681EC9875BB17D15D8115C8B1D31EACE63F33AEB7921855C0D3C7FFD9B801C8FD39F0F6428C70D8A7B20C28F32EF69B6C1EA4C54DE5A22FA1BC4D3D6228BDD825BBAFA54C3FC0F4C25B83275745782E1CFD279B3771B3A2DB31458A160383796F83DE8D5A63C9F7C5AEC45C059A97261C5C6456BDEDFDDDCDDDE5EDDDCF0DD48657FDD5DF5EB52228B21256CF5C4B0B45D12AAC5BC259905DC3691EB985ED0E46501784C6AE6D4FD7427A27CC0D712ED6CB92A16F5124BF0956EB4E7D5D57CA1593FD833BE0DBD56E0DDEE764C881119102DA113179BB8B41474928BCE9F08725B8BCC61F8432A706218DACF12312C06EE413B894EEDFB2AD07DA026EFF4A9131C3824440B3BB868B5390FA12DB3428345E27C534E567233368A67DB04560F86B5CD1A49702429DCB3058C299940984534CDAB7791C5A56A6910D964FC9245C6DBA102D1263A5DF219C77A1D0660683EAE4012998CB56A65B67157B337D17E124BBBDAF01C67E57954597B78B371E416E7A9F093291EF353A7D5AB52EDDE5D5DDC3C777CA529A51F4C7887D5A047AB7C9FEEA7306E5C7453721FAC273EF627A91ED08C92225AC49397ACAC267C71547B592B06C71742D22C3D473322E740E8DBF19B41550ADEE4CA4539BD760C94325155E6997A4E7FA4861066BCDDF27B892891DC684C949FC839E2D2132E4B733ECA96A688008774A9CE3234044DA8724AAA79DE5D5DDC18DDDED253B6EB8CC16E2C9A5AEE0639DDD3F4B3531CB362D36BAAE1D3FD9C705BF8CA22C4C2CAFB1FB4844E8EC98B79BF9ECE70A014709E894877E3735A0FF6CEAD824CE65F7CE7198C9E1FE44F91463BB18B2CDA88FD912B8303FCA8E1BF9D5056F4574A0F037F65D6D21108068DDB7CB3ED0E3CA0D86EF0179FF73DD2E0F7DE5D5CA91BDFC9B0F2F0379EA11A2B83640EAA3B40EBA990F9CD9144A3E29092F8D04FAD95C4BCF15F1431139CF63E04493200E4CA961F338F2117DB7498F64F68BE421ACCE0C91450DA71C27A4445C33E5274D96499428D673EE1643ABFE4990469A1E459B3716EC002FCF2E77020233FCD68ADA80FC335774AD98CBF8B619B842D8DDE5D5DDC56DDF76D48142875E89CD5B142536CCCD132029572714CDCDE4C36B34FAB4A8D3F099987FFFCD725AF8019DC9D97997631A484F146726C47D8FA35B07136DC9883EB2F41C54ACF20DD6D1D8CEF9958C2118F330A0C413709E544DB9E4E497A519C7BDAB99E51B775478365506F4EDF2746666CC6D6A99B05F0EC2D066F874E5DDE5D5DDC5A5D35AA7F284CCC7F9472659BFCE9CB5F342CFB2B78324850BD05B1C7E3998683D727AD53AFB8AC4BCA9B9329C5416A47E568975AD7DF7E3EEB7DD7DC6B1B34A0E353EA03DF0C95FD4BBF0D594922FC4C0B74222F261DB828223977A61B3F38A007C3B2CC1B358F1AD21E5849655674D70D690D22BCFDAB0F97527E73566D63";
		
	    // Read CSP component info from the RegisterCSP.xml in the application assets folder
		registerXml = readAsset("RegisterCSP.xml");
		
		// Get phone type
		phoneType = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType();
        
        // Transform string to XML.
 		XmlDocument tXml = new XmlDocument(registerXml);
 		// Read CSP component info
 		String[] component = XmlUtil.getCharacteristics(tXml, "CspMgr");
 		// Read DSD file path in the component
 		String dsdFile = XmlUtil.getParmValue(new XmlDocument(component[0]), "DsdFile");
 		// Copy asset file to the DSD file path
 		copyAssetToFile("CellularMgr.dsd", dsdFile);
 		
		Log.i("MxCellularMgrCSPService", "onCreate = " + registerXml);
    }
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
	
	// Binds to the MX Framework service; the service is not restarted if it is killed.
	@Override
	public int onStartCommand(Intent arg0, int arg1, int arg2) {
		Log.i("MxCellularMgrCSPService", "onStartCommand: flags=" + arg1 + " startId=" + arg2 + " intent=" + arg0);
		// Every start command binds again, and the connection unbinds and calls stopSelf() after
		// it registers; START_NOT_STICKY keeps the system from recreating the service after it is
		// killed with no pending start.
		bindFrameworkService();
		return START_NOT_STICKY;
	}
    
    // Binder handed to the MX Framework
    private final IMxFrameworkService.Stub binder = new CellularMgrRequestHandler(this);
}
