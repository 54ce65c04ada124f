package com.symbol.mxmf.csp.threatmgr;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.zalvidor.emdk.mxframework.IMxFrameworkService;
import com.zalvidor.emdk.proxyframework.ISystemInformationReporting;
import com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService;
import com.zalvidor.emdk.xml2.MxFrameworkProxy;
import com.zalvidor.emdk.xml2.MxFrameworkStub;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Service hosting the ThreatMgr CSP. Each start binds to MxFramework to register the CSP. Requests
 * then arrive through stubBinder and are answered as xml strings.
 */
public class MxThreatMgrCSPService extends Service {

	// Input of the token sent with the CSP registration, set in onCreate
	static String encodedConfig;

	String registrationXml = null;
	

	/**
	 * Holds the xml being worked on; processCommand overwrites it after every step and returns it
	 * as the reply.
	 */
	private String currentParams = "";

	private CounterMeasureRequest counterMeasure;

	/**
	 * Binder handed out by onBind; the command handler calls back into this service.
	 */
	private final IMxFrameworkService.Stub stubBinder = new ThreatMgrCommandHandler(this);

	IMxFrameworkService emdkService=null;
	IThreatDetectionService threatService;
	ISystemInformationReporting reportingService;
	private ServiceConnection threatConnection = new ThreatDetectionServiceConnection(this);
	private boolean threatBound;
	ServiceConnection frameworkConnection = new EmdkServiceConnection(this);
	private ServiceConnection reportingConnection = new ProxyFrameworkServiceConnection(this);
	ThreatConfigurator threatConfigurator;
	// Periodic scan state (PeriodicScan)
	static Timer timer;
	static TimerTask t;
	static ArrayList<MxThreatMgrFileObserver> efFoldersObsv = new ArrayList<MxThreatMgrFileObserver>();
	/*
	 * Sets the message on the queried element and returns the result in xml format
	 */
	private String formatReply(MxFrameworkStub contextXml, String queryString, String message){
		MxFrameworkStub mxf= MxFrameworkProxy.updateChildValues(contextXml,queryString, message);
		return mxf.toString();
	}
	/*
	 * Reads the asset file as string
	 */
	private String readAsset(String fileName){
		String contents=null;
		try{
			BufferedReader in = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));
			StringBuilder sb = new StringBuilder();
			String s = null;
			while ((s = in.readLine()) != null) {
				sb.append(s.trim());
			}
			in.close();			
			contents=sb.toString();
		}catch(Exception ex){
			ex.printStackTrace();
		}		

		return contents;
	}

	/*
	 * Returns threat configuration 
	 */
	String buildThreatReply(String queryString,String elementName,String incomingParams){	
		boolean  ret;
		MxFrameworkStub context = new MxFrameworkStub(incomingParams);
		String[] values=MxFrameworkProxy.getChildNames(context,queryString);
		String threatConfig=null;
		String mdmClientName=null;

		// Only the first ThreatName child is used; the method returns as soon as it is handled.
		// Children without a ThreatName give the "missing" reply below.
		if(values!=null && values.length > 0){

			for(String element:values){
				if(element.equals("ThreatName")){
					String name = MxFrameworkProxy.getChildText(context, queryString,element);
					String mappedName = mapThreatName(name);

					// Names not listed in mapThreatName are answered as unsupported without
					// calling the threat service.
					if ( mappedName == null)
					{
						return formatReply(context, queryString, "Threat Name not supported");
					}
					try {						
						 // The configuration is loaded only when the dump reports true. The MDM
						 // client name is asked for only from MX 4.3 on; before that null is
						 // passed.
						 ret=threatService.dumpThreatConfiguration();
						 if(threatConfigurator.getMxVersion() >= 4.3)
						 mdmClientName = threatService.getMdmClientName();
						if (ret)	{
							threatConfig = ThreatConfigLoader.loadThreatConfig(mappedName, mdmClientName);
							return threatConfig;
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();  
					}catch(JSONException e){
						e.printStackTrace();
					}
					return formatReply(context, queryString, "Error in reading Threat Configuration");
				}
			}
		}
		else{
			return formatReply(context, queryString, "Threat Name is missing");
		}				
		return formatReply(context, queryString, "Threat Name is missing");
	}
	
	/*
	 *  Returns true when the client version is missing or not above 4.3
	 */	
 
	boolean isLegacyVersion( MxFrameworkStub context)
	{
		// The version text is compared as a float, so "4.3" itself counts as legacy. Text that is
		// not a number throws NumberFormatException.
		String version = MxFrameworkProxy.getElementText(context, "ThreatMgr");
		Float supportedVersion = Float.valueOf("4.3");
	
		if (version == null || Float.valueOf(version) <= supportedVersion)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/*
	 * Returns mapped threat name 
	 */
	private static String mapThreatName(String threatName){
		
		// Returns null for any name not in this table. The table is rebuilt on every call.
		Map<String, String> mapping = new HashMap<String, String>();
		mapping.put("MaxPasswordAttempts", "MaxPasswordLimit");
		mapping.put("MDMClientRemoval", "MDMClientRemoval");
		mapping.put("ExternallyDetected", "MDMConsoleCommand");
		mapping.put("ExchangeActiveSyncCommand", "EasCommand");
		mapping.put("DeviceisRooted", "RootedDevice");
		
		String mappedThreatName = mapping.get(threatName);
		
		return mappedThreatName;
	}
	/*
	 * Function parses the input xml and process as per request 
	 */
	final String processCommand(String command, String contextXml)	{		
		MxFrameworkStub context;
		String[] elements;
		String[] names;
		// resultCode is not reset here, so it keeps its earlier value until a later step assigns
		// it.
		currentParams = contextXml;

		context = new MxFrameworkStub(currentParams);

		//If command is "ThreatMgr" the service reads the ThreatMgr element details
		if(command.trim().equalsIgnoreCase("ThreatMgr")){

			// The first ThreatMgr entry found is processed recursively. On retry or error its
			// reply replaces that element in the request.
			elements = MxFrameworkProxy.getElementDetails(context,"ThreatMgr");
			names = MxFrameworkProxy.getElementPaths(context,"ThreatMgr");
			if( names!= null && names.length > 0){				
				currentParams = processCommand( elements[0],names[0]);
				//RESULT_RETRY: the nested element was updated, put it back into the request
				if( CounterMeasureBase.RESULT_RETRY == resultCode){
					MxFrameworkStub replacingXml= new MxFrameworkStub(currentParams);
					context = MxFrameworkProxy.replaceElement(context,elements[0], replacingXml);
					currentParams = context.toString();
				}
				//If Error is encountered then it returns RESULT_ERROR code
				else if( CounterMeasureBase.RESULT_ERROR == resultCode){
					MxFrameworkStub replacingXml= new MxFrameworkStub(currentParams);
					context = MxFrameworkProxy.replaceElement(context,elements[0], replacingXml);
					currentParams = context.toString();
					return currentParams;
				}
			}		
			// threatConfigurator handles the ThreatMgr parameters. On retry the context is rebuilt so
			// the query pass sees the updated xml.
			currentParams = runCommands(context, threatConfigurator, "ThreatMgr");
			if ( resultCode == CounterMeasureBase.RESULT_RETRY) {
				context = new MxFrameworkStub(currentParams);
			}

			else if ( resultCode == CounterMeasureBase.RESULT_ERROR) {
				return currentParams;
			}

			currentParams = runQuery(context, threatConfigurator, "ThreatMgr");
			// On a query error the reply comes from threatConfigurator.getResult(), not from runQuery's
			// returned string.
			if( resultCode == CounterMeasureBase.RESULT_ERROR)
			{				
				currentParams = threatConfigurator.getResult();
				return currentParams;
			}

		}
		//If command is "CounterMeasure" the service reads the CounterMeasure element details
		else if(command.trim().equalsIgnoreCase("CounterMeasure"))
		{
			// A fresh request for every CounterMeasure command, so pending codes start empty.
			// threatConfigurator.bundleProvider is pointed at it.
			counterMeasure = new CounterMeasureRequest();
			threatConfigurator.bundleProvider = counterMeasure ;

			//three passes for CounterMeasure: 1st sets the parameters,
			//2nd builds the counter measure requests, 3rd queries the results

			//Passes the parameters to the counter measure request
			currentParams = runCommands(context, counterMeasure, command);
			if( resultCode == CounterMeasureBase.RESULT_RETRY)
			{
				context = new MxFrameworkStub(currentParams);
			}
			else if ( resultCode == CounterMeasureBase.RESULT_ERROR) {
				return currentParams;
			}

			//Requests are built only when setting the parameters succeeded
			if ( resultCode == CounterMeasureBase.RESULT_SUCCESS){

				 resultCode = counterMeasure.buildBundle(context);
				if( CounterMeasureBase.RESULT_RETRY == resultCode){
					currentParams = counterMeasure.getResult();
					context = new MxFrameworkStub(currentParams);
				}
				else if( CounterMeasureBase.RESULT_ERROR == resultCode){
					currentParams = counterMeasure.getResult();
					return currentParams;
				}
			}
			//End CounterMeasure loop
			currentParams = runQuery(context, counterMeasure, command);		
			if ( resultCode == CounterMeasureBase.RESULT_ERROR) {
				return currentParams;
			}

		}

		//If command is other than "CounterMeasure","ThreatMgr" the service replies as operation not supported		
		else{		
			// Any other command is marked UNSUPPORTED_TYPE and ends with RESULT_ERROR.
			context = MxFrameworkProxy.updateChildValues(context, command, MxFrameworkStub.UNSUPPORTED_TYPE);
			currentParams = MxFrameworkProxy.formatElement(context,"ThreatMgr",command,command,MxFrameworkStub.UNSUPPORTED_TYPE);
			resultCode = CounterMeasureBase.RESULT_ERROR;
		}
		return currentParams;
	}
	/*
	 * Binds to the MxFramework service
	 */
	private void bindFramework() {

		// Explicit component, so only the MxFramework service is bound. The actual registration
		// happens in EmdkServiceConnection.onServiceConnected.
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.zalvidor.emdk.mxframework","com.zalvidor.emdk.mxframework.MxFrameworkService"));

		if(true == bindService(intent, frameworkConnection, Context.BIND_AUTO_CREATE))
		{

		}
	}
	/*
	 * Returns the configuration of all threats, or an error reply
	 */
	final String buildAllThreatsReply(String command, String queryElement){
		String threatConfig = null;
		boolean  policyUpdateStatus ;
		String mdmClientName=null;
		MxFrameworkStub context = new MxFrameworkStub(queryElement);  
		try {
			policyUpdateStatus = threatService.dumpThreatConfiguration();
			if(threatConfigurator.getMxVersion() >= 4.3)
				mdmClientName = threatService.getMdmClientName();
			if (policyUpdateStatus)	{
				threatConfig = ThreatConfigLoader.loadThreatConfig(null,mdmClientName);
				return threatConfig ;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();  
		}catch(JSONException e){
			e.printStackTrace();
		}
		String threatNotSupported = "Threat Name not supported";
		return formatReply(context, command, threatNotSupported);
	}
	/*
	 * Verifies caller is MxFramework
	 */
	final boolean isCallerMxFramework() {
		// Must be read on the binder thread handling the request; outside a transaction it is this
		// process's own uid.
		int uid = android.os.Binder.getCallingUid();

		String callerPackage = getPackageManager().getNameForUid(uid);

		// The package name is compared case-insensitively.
		return callerPackage.equalsIgnoreCase("com.zalvidor.emdk.mxframework");
	}
	/*
	 * Binds to ThreatDetectionService and ReportingService
	 */
	final boolean bindServices() {
		boolean bound = false;
		try {
			// Binds by interface name within the service's package (Android 5 and later refuse implicit
			// service intents). bindService is evaluated before "&& bound" so the second
			// bind is always attempted. The result is true only if both succeed.
			bound = bindService(new Intent(IThreatDetectionService.class.getName()).setPackage("com.zalvidor.emdk.threatdetectionservice"), threatConnection,
					Context.BIND_AUTO_CREATE);
			threatBound = bound;
			bound = bindService(new Intent(ISystemInformationReporting.class.getName()).setPackage("com.zalvidor.emdk.proxyframework"), reportingConnection,
					Context.BIND_AUTO_CREATE) && bound;

		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return bound;
	}
	/*
	 * Unbinds the threat detection service
	 */
	final void unbindThreatService() {
		// Unbinds while the binding is registered, also before it connected or after the service
		// disconnected.
		if (threatBound) {
			unbindService(threatConnection);
			threatBound = false;
		}
	}
	/*
	 * Verifies service bind is successful
	 */
	final boolean waitForServices() {
		int count = 0;
		boolean threatServiceBound = false;
		// Polls up to 100 × 30 ms, about 3 s, and stops early once both services are set.
		// Connection callbacks arrive on the main thread, so waiting there always times out.
		// Interrupts are swallowed and do not end the wait.
		while ((threatService == null || reportingService == null) && count < 100) {
			try {
				Thread.sleep(30);
				count++;
			} catch (InterruptedException e) {
			}
		}
		// The result reflects only threatService; a missing reportingService does not make this
		// false.
		threatServiceBound = threatService != null ? true : threatServiceBound;
		return threatServiceBound;
	}

	/**
	 * Shared status written by runCommands, runQuery and processCommand, and read by
	 * processCommand after each pass.
	 */
	public int resultCode = CounterMeasureBase.RESULT_SUCCESS;

	/*
	 * Passes each parameter of the element to the handler and returns the resulting xml
	 */
	public String runCommands(MxFrameworkStub context,CounterMeasureBase cb, String keys) {

		String result = context.toString();

		int status = CounterMeasureBase.RESULT_SUCCESS;

		// A null child list returns the input xml unchanged.
		String[] commandElements = MxFrameworkProxy.getChildNames(context,keys);

		if (commandElements != null) {
			for (int numCommand = 0; numCommand < commandElements.length; numCommand++) {
				try {
					// Names and values are trimmed. A null child text throws on trim and is
					// handled by the catch below.
					status  = cb.setParam(commandElements[numCommand].trim(),
							MxFrameworkProxy.getChildText(context, keys, commandElements[numCommand]).trim(), context);

					//RESULT_RETRY: the handler updated the xml
					if (CounterMeasureBase.RESULT_RETRY == status){
						result= cb.getResult();
						resultCode = CounterMeasureBase.RESULT_RETRY;
						// Later parameters are read from the updated xml.
						context = new MxFrameworkStub(result);
					}
					//If Operation fails
					else if (CounterMeasureBase.RESULT_ERROR == status) {
						result = cb.getResult();
						resultCode = CounterMeasureBase.RESULT_ERROR;
						return result;
					}
				} catch ( Exception e) {
					e.printStackTrace(); 

					// A throwing parameter is marked NOTSUPPORTED with the exception message, and
					// the loop continues with RESULT_RETRY.
					status = CounterMeasureBase.RESULT_RETRY;
					resultCode = status;
					context = MxFrameworkProxy.updateChildValues(context,keys,MxFrameworkStub.NOTSUPPORTED);
					result = MxFrameworkProxy.formatElement(context,keys,commandElements[numCommand],commandElements[numCommand],e.getMessage());
				}
			}
		}
		return result;
	}

	public void copyAssetExecutable(String assetFileName, String dirName){		
		try
		{
			InputStream inputStream = getAssets().open(assetFileName);  
			// dirName is the destination file path, not a directory.
			OutputStream outputStream = new FileOutputStream(dirName);
			byte[] buffer = new byte[1024];
			int length;

			while ((length = inputStream.read(buffer)) > 0)
			{
				outputStream.write(buffer, 0, length);
			}
			outputStream.flush();
			outputStream.close();
			inputStream.close();
			// chmod 644 makes the copied file readable by everyone, writable by this app alone.
			Runtime.getRuntime().exec("chmod 644 " + dirName);

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	/*
	 * Queries each parameter of the element and returns the result in xml format
	 */
	public String runQuery(MxFrameworkStub context,CounterMeasureBase cb,String params){
		String result = context.toString();
		String[] queryElements = MxFrameworkProxy.getQueryElements(context,params);
		String[] values;

		if(queryElements.length>0){
			values = new String[queryElements.length];
		}else{
			values = null;
		}	

		if (queryElements != null) {
			for (int numQuery = 0; numQuery < queryElements.length; numQuery++) {
				int status = CounterMeasureBase.RESULT_SUCCESS;
				try {        	
					status  = cb.queryParam(queryElements[numQuery].trim(),context);
					//If operation fails
					if( CounterMeasureBase.RESULT_ERROR == status){          		
						result = cb.getResult();
						resultCode = CounterMeasureBase.RESULT_ERROR;
						return result;
					}
					// Each handler's reply is kept in the slot matching its query element and
					// later put in place of that element's token.
					values[numQuery]=cb.getResult();
				} catch ( PackageManager.NameNotFoundException e) {      

					status = CounterMeasureBase.RESULT_RETRY;
					resultCode = status;
					context = MxFrameworkProxy.updateChildValues(context,params,MxFrameworkStub.NOTSUPPORTED);
					result = MxFrameworkProxy.formatElement(context,params,queryElements[numQuery],queryElements[numQuery],e.getMessage());
				} catch (Exception e) {      	

					// Other exceptions only set RESULT_RETRY, leaving that value slot null.
					status = CounterMeasureBase.RESULT_RETRY;
					resultCode = status;
					e.printStackTrace();
				}
			}
		}
		if(values!=null && values.length >0){
			result = MxFrameworkProxy.replaceTokens(context,queryElements,values);        
		}
		return result;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Read by EmdkServiceConnection to generate the registration token.
		encodedConfig = "EC5ED862DEDDDCECD1DAD5F65A945A2BD1DDDDDDD9DCD85ED874EC5ED878DEDDDCDE5EDDDDDC70D8958BC230DCD67FBD746825CB2D7C353EDA7D95EE644285A988142153C4F253879EB8C8FD4DCD97618058E39817168CC60912EB632257C8038AABBEE95A975CDECC948EA238E0647F8389F5B7A9791B2A3C006B1EE92E82C1DF5BE9897A953E47E634A61F4D541730D526E97FE5CB98FCA246EB36CC0D6BF78EE3AFB1A589230C59EEAD5183C871C1B829681EC9875BB17D15D8115C8B1D31EACE63F33AEB7921855C0D3C7FFD9B801C8FD39F0F6428C70D8A7B20C28F32EF69B6C1EA4C54DE5A22FA1BC4D3D6228BDD825BBAFA54C3FC0F4C25B83275745782E1CFD279B3771B3A2DB31458A160383796F83DE8D5A63C9F7C5AEC45C059A97261C5C6456BDEDFDDDCDDDE5EDDDCF0DD48657FDD5DF5EB52228B21256CF5C4B0B45D12AAC5BC259905DC3691EB985ED0E46501784C6AE6D4FD7427A27CC0D712ED6CB92A16F5124BF0956EB4E7D5D57CA1593FD833BE0DBD56E0DDEE764C881119102DA113179BB8B41474928BCE9F08725B8BCC61F8432A706218DACF12312C06EE413B894EEDFB2AD07DA026EFF4A9131C3824440B3BB868B5390FA12DB3428345E27C534E567233368A67DB04560F86B5CD1A49702429DCB3058C299940984534CDAB7791C5A56A6910D964FC9245C6DBA102D1263A5DF219C77A1D0660683EAE4012998CB56A65B67157B337D17E124BBBDAF01C67E57954597B78B371E416E7A9F093291EF353A7D5AB52EDDE5D5DDC3C777CA529A51F4C7887D5A047AB7C9FEEA7306E5C7453721FAC273EF627A91ED08C92225AC49397ACAC267C71547B592B06C71742D22C3D473322E740E8DBF19B41550ADEE4CA4539BD760C94325155E6997A4E7FA4861066BCDDF27B892891DC684C949FC839E2D2132E4B733ECA96A688008774A9CE3234044DA8724AAA79DE5D5DDC18DDDED253B6EB8CC16E2C9A5AEE0639DDD3F4B3531CB362D36BAAE1D3FD9C705BF8CA22C4C2CAFB1FB4844E8EC98B79BF9ECE70A014709E894877E3735A0FF6CEAD824CE65F7CE7198C9E1FE44F91463BB18B2CDA88FD912B8303FCA8E1BF9D5056F4574A0F037F65D6D21108068DDB7CB3ED0E3CA0D86EF0179FF73DD2E0F7DE5D5CA91BDFC9B0F2F0379EA11A2B83640EAA3B40EBA990F9CD9144A3E29092F8D04FAD95C4BCF15F1431139CF63E04493200E4CA961F338F2117DB7498F64F68BE421ACCE0C91450DA71C27A4445C33E5274D96499428D673EE1643ABFE4990469A1E459B3716EC002FCF2E77020233FCD68ADA80FC335774AD98CBF8B619B842D8DDE5D5DDC56DDF76D48142875E89CD5B142536CCCD132029572714CDCDE4C36B34FAB4A8D3F099987FFFCD725AF8019DC9D97997631A484F146726C47D8FA35B07136DC9883EB2F41C54ACF20DD6D1D8CEF9958C2118F330A0C413709E544DB9E4E497A519C7BDAB99E51B775478365506F4EDF2746666CC6D6A99B05F0EC2D066F874E5DDE5D5DDC5A5D35AA7F284CCC7F9472659BFCE9CB5F342CFB2B78324850BD05B1C7E3998683D727AD53AFB8AC4BCA9B9329C5416A47E568975AD7DF7E3EEB7DD7DC6B1B34A0E353EA03DF0C95FD4BBF0D594922FC4C0B74222F261DB828223977A61B3F38A007C3B2CC1B358F1AD21E5849655674D70D690D22BCFDAB0F97527E73566D63";
		registrationXml = MxThreatMgrCSPService.this.readAsset("RegisterCSP.xml");
		// The DsdFile path is taken from the first CspMgr element of RegisterCSP.xml, and
		// ThreatMgr.dsd is copied there. This must happen before onStartCommand registers the CSP.
		String paths [] = MxFrameworkProxy.getElementPaths(new MxFrameworkStub(registrationXml),"CspMgr");
		String path = MxFrameworkProxy.findValueByName(new MxFrameworkStub(paths[0]),"DsdFile");
		this.copyAssetExecutable("ThreatMgr.dsd", path);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return stubBinder;
	}	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start binds again. The connection registers the CSP, unbinds and stops the
		// service.
		bindFramework();
		return Service.START_NOT_STICKY;
	}
}
