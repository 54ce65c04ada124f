/*
 * Builds one scanning profile's plugin graph and routes input data and events through it. The
 * constructor reads the profile name from the profiles database and creates the scanner input
 * plugin, plus MSR and SimulScan inputs when supported. It links every input to three chains, each
 * running advanced formatting, then basic formatting, then the keystroke, intent or IP output.
 * routeData sends an input's bundle only down the chains whose output plugin is enabled. enable
 * and disable switch the inputs, the formatting plugins and SwipeAssist together, and key and
 * SwipeAssist events reach SimulScan or the scanner only while the profile is enabled.
 */
package com.symbol.datawedge;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.symbol.datawedge.api.ResultInfo;
import com.symbol.datawedge.plugins.AdvancedFormattingPlugin;
import com.symbol.datawedge.plugins.BasicFormattingPlugin;
import com.symbol.datawedge.plugins.IPOutputPlugin;
import com.symbol.datawedge.plugins.IntentPlugin;
import com.symbol.datawedge.plugins.KeystrokePlugin;
import com.symbol.datawedge.plugins.MSRPlugin;
import com.symbol.datawedge.plugins.ScannerPlugin;
import com.symbol.datawedge.plugins.SimulScanPlugin;
import com.symbol.datawedge.plugins.SwipeAssistPlugin;
import com.symbol.scanning.Scanner;
import com.symbol.swipeassist.config.Settings;

import java.util.ArrayList;

/**
 * 
 * @description 
 * 	The function of ScanningProfile is used to dynamically combine the plugin control flow
 *  at running time.
 *  
 */

public class ScanningProfile {
	
	public static boolean DEBUG = false;
	protected static final String TAG = ScanningProfile.class.getSimpleName();
	private ScanningService mService = null;
	/**
	 * Terminal output plugins in the fixed order keystroke, intent, IP; routeData uses an index
	 * into this list to decide which chain of an input may receive data.
	 */
	ArrayList<DWPlugin> mOutputPlugins = new ArrayList<DWPlugin>();
	int mProfileID = -1;
	private ScannerPlugin mScannerPlugin = null;
	private MSRPlugin mMSRPlugin = null;
	private BasicFormattingPlugin mFormatPluginIntent = null;
	private BasicFormattingPlugin mFormatPluginKeystroke = null;
	private BasicFormattingPlugin mFormatPluginIP = null;
	private AdvancedFormattingPlugin mADFPluginKeystroke = null;
	private AdvancedFormattingPlugin mADFPluginIntent = null;
	private AdvancedFormattingPlugin mADFPluginIP = null;
	private KeystrokePlugin mKeyStrokePlugin = null;
	private IntentPlugin mIntentPlugin = null;
	private IPOutputPlugin mIPOutputPlugin = null;
	private SimulScanPlugin mSimulScanPlugin = null;
	private SwipeAssistPlugin mSwipeAssistPlugin = null;
	/**
	 * Changed only by setEnabled and read by isEnabled. It is separate from mProfileEnabled, which
	 * enable and disable set and which gates key and SwipeAssist events.
	 */
	private boolean mEnabled = false;
	String mProfileName;
	boolean mProfileEnabled=false;
	public ScanningProfile(ScanningService context, int profileID){
		long ScanningProfileStart = System.currentTimeMillis();
		
		mService = context;
		mProfileID = profileID;
		mOutputPlugins.clear();
		
		
		dwProfilesDbAdapter dbProfilesHelper = dwProfilesDbAdapter.getInstance(context);
		dbProfilesHelper.open();
		
		mProfileName = dbProfilesHelper.getProfileName(profileID);
		// A missing name is logged only when DEBUG is on. Construction continues, and the null
		// name is passed to the scanner plugin and returned by getProfileName.
		if(mProfileName == null && DEBUG)
			Log.d(TAG, "Cannot find profile name for ID " + profileID);
		
		
		/* Scanner Input Plugin */
		mScannerPlugin = new ScannerPlugin(profileID, context);
		mScannerPlugin.setProfileName(mProfileName);
		
		if(ScanningService.MSRCheck.getMSRHW()) {
			/* MSR Input Plugin */
			mMSRPlugin = new MSRPlugin(profileID, context);
		}
		
		if(SimulScanPlugin.isSimulScanSupported()){
			mSimulScanPlugin = new SimulScanPlugin(profileID, context);
		}

		/* SwipeAssist Input Plugin */
		mSwipeAssistPlugin = new SwipeAssistPlugin(profileID,"plugin_input_ssb", context);

		/* Keystroke output with additional format and filtering plugins. */
		mFormatPluginKeystroke = new BasicFormattingPlugin(profileID,"plugin_output_keystroke", context);
		mADFPluginKeystroke =  new AdvancedFormattingPlugin(profileID,"plugin_output_keystroke", context);
		mKeyStrokePlugin = new KeystrokePlugin(profileID, context);
		// Each input is linked to the keystroke chain first, then intent, then IP, the same order
		// as mOutputPlugins, which routeData relies on to pair each chain with its output.
		mScannerPlugin.setOutput(mADFPluginKeystroke);
		if(mMSRPlugin != null)
			mMSRPlugin.setOutput(mADFPluginKeystroke);
		if(mSimulScanPlugin != null)
			mSimulScanPlugin.setOutput(mADFPluginKeystroke);
		mADFPluginKeystroke.setOutput(mFormatPluginKeystroke);
		mFormatPluginKeystroke.setOutput(mKeyStrokePlugin);

		/* Intent output plugin with additional format and filtering plugins. */
		mIntentPlugin = new IntentPlugin(profileID, context);
		mFormatPluginIntent = new BasicFormattingPlugin(profileID,"plugin_output_intent", context);
		mADFPluginIntent = new AdvancedFormattingPlugin(profileID,"plugin_output_intent", context);
		mScannerPlugin.setOutput(mADFPluginIntent);
		if(mMSRPlugin != null)
			mMSRPlugin.setOutput(mADFPluginIntent);
		if(mSimulScanPlugin != null)
			mSimulScanPlugin.setOutput(mADFPluginIntent);
		mADFPluginIntent.setOutput(mFormatPluginIntent);
		mFormatPluginIntent.setOutput(mIntentPlugin);

		/* IP output Plug-in with additional formatting and filtering plug-ins. */
		mIPOutputPlugin = new IPOutputPlugin(profileID, context);
		mFormatPluginIP = new BasicFormattingPlugin(profileID,"plugin_output_ip", context);
		mADFPluginIP = new AdvancedFormattingPlugin(profileID,"plugin_output_ip", context);
		mScannerPlugin.setOutput(mADFPluginIP);
		if(mMSRPlugin != null)
			mMSRPlugin.setOutput(mADFPluginIP);
		if(mSimulScanPlugin != null)
			mSimulScanPlugin.setOutput(mADFPluginIP);
		mADFPluginIP.setOutput(mFormatPluginIP);
		mFormatPluginIP.setOutput(mIPOutputPlugin);

		// The explicit indexes 0, 1 and 2 fix the order that routeData matches against each
		// input's next-plugin list.
		mOutputPlugins.add(0, mKeyStrokePlugin);
		mOutputPlugins.add(1, mIntentPlugin);
		mOutputPlugins.add(2, mIPOutputPlugin);
		
		if(DEBUG) Log.d(TAG, String.format("ScanningProfile() took %d ms", (System.currentTimeMillis()-ScanningProfileStart)));
	}

	/**
	 * Dispatches b to each next plugin of input whose matching output plugin is enabled, pairing
	 * the two lists by position. For example, with the next list in wiring order, keystroke output
	 * disabled and intent enabled, index 0 (the keystroke chain) is skipped and index 1 (the
	 * intent chain) receives b. Entries beyond the third never receive data, because
	 * mOutputPlugins has no output at that index.
	 */
	public void routeData(DWPlugin input, Bundle b){
		int numOutput = 0;
		for (DWPlugin pl : input.mNextPluginList)
		{ 
			if (DEBUG)  Log.d(TAG, "Send data to plugin : " + pl.getPluginId());
		
			
			if (mOutputPlugins.size() > numOutput)
			{
				DWPlugin output = mOutputPlugins.get(numOutput);
				
				if ((output != null) && output.isEnabled()){
					
					// output plug-in is enabled: dispatch and measure the processing time
					long ts = System.currentTimeMillis();
					// The logged time is how long pl.input takes, labelled with the output
					// plugin's ID rather than pl's.
					pl.input(b);
					if(DEBUG){
						Log.d(TAG,"Time taken to process data by "+ output.getPluginId()+" "+ (System.currentTimeMillis() - ts) +"ms");
					}
				}else{
					if( DEBUG && (output != null) ){
						Log.d(TAG,"Plugin  "+output.getPluginId()+" is disabled. Not dispatching data");
					}
				}
			}
			// The counter advances for skipped entries too, so positions stay aligned with
			// mOutputPlugins.
			numOutput++;
		}
	}

	
	/**
	 * Sets mProfileEnabled first, so key events are accepted from here on. It then enables the
	 * formatting plugins before the inputs that feed them. The keystroke, intent and IP outputs
	 * are not switched here; routeData checks their own enabled state.
	 */
	public void enable(){
		mProfileEnabled = true;
		
		long profileEnableTs=System.currentTimeMillis();
		if (mADFPluginKeystroke != null)
			mADFPluginKeystroke.enable();
		if (mADFPluginIntent != null)
			mADFPluginIntent.enable();
		if (mADFPluginIP != null)
			mADFPluginIP.enable();
		if (mFormatPluginKeystroke != null)
			mFormatPluginKeystroke.enable();
		if (mFormatPluginIntent != null)
			mFormatPluginIntent.enable();
		if (mFormatPluginIP != null)
			mFormatPluginIP.enable();

		if (mScannerPlugin != null)
			mScannerPlugin.enable();
		if (mMSRPlugin != null)
			mMSRPlugin.enable();
		if(mSimulScanPlugin != null)
			mSimulScanPlugin.enable();

		// This check must come after the input enables above, because it reads the scanner and
		// SimulScan enabled state those calls set; if neither is enabled, SwipeAssist stays off.
		if(isScannerORSSDCEnabled() && mSwipeAssistPlugin != null){
			mSwipeAssistPlugin.setDefaultSettings(mService.getDefaultSwipeAssistSettings());
			mSwipeAssistPlugin.enable();
		}
		
		if (DEBUG) Log.d(TAG, String.format("enable took %d ms", (System.currentTimeMillis() - profileEnableTs)));
	}

	/**
	 * Turns off SwipeAssist and the input plugins and hides the SSB through the service. The
	 * formatting plugins are left as they are, and enable switches them on again anyway.
	 */
	public void disable(){
		long profileDisableTS = System.currentTimeMillis();
		mProfileEnabled=false;
		if(mSwipeAssistPlugin != null)
			mSwipeAssistPlugin.disable();	 
		
		if (mScannerPlugin != null)
			mScannerPlugin.disable();
		if (mMSRPlugin != null)
			mMSRPlugin.disable();
		if(mSimulScanPlugin != null)
			mSimulScanPlugin.disable();
		
		if(mService != null)
			mService.hideSSB();

		if (DEBUG) Log.d(TAG, String.format("disable took %d ms", (System.currentTimeMillis() - profileDisableTS)));
	}
	
	public ResultInfo enableScannerPlugin() {
		mScannerPlugin.enable();
		return mScannerPlugin.isScannerEnabled() ? new ResultInfo(true, "", mProfileName) : new ResultInfo(false, "SCANNER_ENABLE_FAILED", mProfileName);
	}

	public void enableMSR(){
		if(mMSRPlugin != null)
			mMSRPlugin.enable();
	}

	public void disableMSR(){
		if(mMSRPlugin != null)
			mMSRPlugin.disable();
	}

	/**
	 * Example: if latestSettings.enabled is false and the plugin's settings say true,
	 * latestSettings.enabled becomes true and is sent when a SwipeAssist client is connected; if
	 * the two are equal, nothing is sent. A null latestSettings sends the plugin's own settings
	 * instead. A plugin without settings gets the service defaults and is enabled. Nothing happens
	 * unless SwipeAssist is enabled in the service and the scanner or SimulScan is enabled.
	 */
	public void updateSwipeAssist(Settings latestSettings) {
		//sends the SwipeAssist settings to the client, or enables the swipeassist plugin with default settings if it has none
				long swipeAssistTs=System.currentTimeMillis();
				if ( (mService.isSwipeAssistEnabled() && isScannerORSSDCEnabled())) {
					if(mSwipeAssistPlugin != null) {
						Settings s = mSwipeAssistPlugin.getSettings();
						if(null != s) {
							if (null != latestSettings) {
								// compare, only send if "enabled" changed
								if(latestSettings.enabled != s.enabled) {
									//enabled has changed so update bean and send changes to client
									latestSettings.enabled = s.enabled;
									if(null != mService.getSwipeAssistClient())
										mService.sendDCPSettings(latestSettings);
								}
																
							} else {
								if(null != mService.getSwipeAssistClient())
									mService.sendDCPSettings(s);
							}
							
						} else {
							mSwipeAssistPlugin.setDefaultSettings(mService.getDefaultSwipeAssistSettings());
							mSwipeAssistPlugin.enable();
							
						}

					}
				}
				if (DEBUG) Log.d(TAG, "updating SwipeAssist took " + (System.currentTimeMillis()-swipeAssistTs));
	}
	
	/**
	 * True when the scanner plugin or the SimulScan plugin exists and reports itself enabled; this
	 * gates SwipeAssist in enable and updateSwipeAssist.
	 */
	private boolean isScannerORSSDCEnabled(){
		return ( (mScannerPlugin != null && mScannerPlugin.isEnable())  || (mSimulScanPlugin != null && mSimulScanPlugin.isEnabled()) );
	}
	
	public void enableScannerPlugin(Scanner.ScannerInfo si) {
		mScannerPlugin.enable(si);
	}

	public ResultInfo disableScannerPlugin() {
		mScannerPlugin.disable();
		return mScannerPlugin.isScannerEnabled() ? new ResultInfo(false, "SCANNER_DISABLE_FAILED", mProfileName) : new ResultInfo(true, "", mProfileName);
	}

	public void disableSimulScanPlugin(){
		if(DEBUG) Log.d(TAG,"Disable SimulScan with the device suspend.");
		if(mSimulScanPlugin != null)
			mSimulScanPlugin.disable();
	}

	public void enableSimulScanPlugin(){
		if(DEBUG) Log.d(TAG,"Enable SimulScan with the device resume.");
		if(mSimulScanPlugin != null)
			mSimulScanPlugin.enable();
	}
	/**
	 * This function is used to set scanner parameters to the selected profile ID.
	 * @return true if parameter was set successfully. Otherwise, return false.
	 */
	public boolean setScannerparameters(String key, String value){
		// Returns false without calling the plugin when key or value is null or the scanner plugin
		// is not enabled.
		boolean bRet=false;
		if(key!=null && value!=null && mScannerPlugin != null){
			if(mScannerPlugin.isEnable())
				bRet = mScannerPlugin.setScannerparameters(key, value);
		}
		return bRet;
	}
	
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event){
		boolean bConsumeEvent = false;
		//do not consume anything from Scanner service if current profile not enabled
		if(!mProfileEnabled) {
			return bConsumeEvent;
		}
		
		if(DEBUG) Log.d(TAG, "Keycode " + keyCode);			
		//KeyUps are passed to the scanner plugin only
		bConsumeEvent = mScannerPlugin.onKeyUp(keyCode, event);
		return bConsumeEvent;
	}
	
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event){
		boolean bConsumeEvent = false;
		//do not consume anything from Scanner service if current profile not enabled
		if(!mProfileEnabled) {
			return bConsumeEvent;
		}
		
		if(DEBUG) Log.d(TAG, "Keycode " + keyCode);
		// SimulScan takes precedence: while it is enabled, the scanner plugin does not see the
		// key-down at all.
		if (mSimulScanPlugin != null && mSimulScanPlugin.isEnabled()){
				bConsumeEvent = mSimulScanPlugin.onKeyDown(keyCode, event);
		}else if(mScannerPlugin != null){
			bConsumeEvent = mScannerPlugin.onKeyDown(keyCode, event);
		}
		return bConsumeEvent;
	}
	public boolean onSwipeAssistEvent(SwipeAssistPlugin.SwipeAssistEvent event) {
		boolean bConsumeEvent = false;
		
		if(DEBUG) Log.d(TAG,"onSwipeAssistEvent()"+event.name());
		//do not consume anything from SwipeAssist service if current profile not enabled
		if(!mProfileEnabled) {
			return bConsumeEvent;
		}
		
		// Same precedence as onKeyDown: an enabled SimulScan plugin gets the event instead of the
		// scanner plugin.
		if (mSimulScanPlugin != null && mSimulScanPlugin.isEnabled()){
			bConsumeEvent = mSimulScanPlugin.onSwipeAssistEvent(event);
		} else if(mScannerPlugin != null){
			bConsumeEvent = mScannerPlugin.onSwipeAssistEvent(event);
		}
		return bConsumeEvent;
	}
	
	public void readParams() {
	}

	public enum SOFT_TRIGGER{
		START_SCANNING,
		STOP_SCANNING,
		TOGGLE_SCANNING
	};
	/**
	 * The scanner plugin is always triggered when present, and an enabled SimulScan plugin is
	 * triggered as well, so both may act on one soft trigger.
	 */
	public void triggerScanner(SOFT_TRIGGER value) {
		if(mScannerPlugin != null){
			mScannerPlugin.trigger(value);
		} 
		if(mSimulScanPlugin != null && mSimulScanPlugin.isEnabled()){
			mSimulScanPlugin.trigger(value);
		}
	}

	public ScannerPlugin getScannerPlugin() {
		return mScannerPlugin;
	}
	
	
	public SimulScanPlugin getmSimulScanPlugin(){
		return mSimulScanPlugin;
	}
	
	public SwipeAssistPlugin getSwipeAssistPlugin() {
		return mSwipeAssistPlugin;
	}
	
	public int getProfileID() {
		return mProfileID;
	}
	
	public String getProfileName() {
		return mProfileName;
	}
	
	void setProfileName(String newName) {
		mProfileName = newName;
	}

	public boolean isEnabled() {
		return mEnabled;
	}
	
	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

}
