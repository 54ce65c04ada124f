/*
 * Builds the notification device list for the service and turns notification requests into scanner
 * admin parameters. getSupportedDevices asks AdminScanner for scanner records and keeps those with
 * admin support whose type matches the Bluetooth RS6000 type. It converts each kept record to a
 * SvcNotificationDeviceInfo through getDeviceInfo, then appends one external-vibrator entry when
 * the vibrator library jar is present. Static fields hold the scanner lists, the RS6000 connection
 * flag and the vibrator binding, so scanner entries must be built before the vibrator entry, which
 * reads that flag. createRsmAttributes validates the LED, vibrate and beep settings and packs each
 * into hex digit strings, which hex2decimal turns into DWord AdminParam values; resetAdminParams
 * sends zeros for the same capability ids.
 */
package com.symbol.emdk.emdkservice.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.symbol.externalvibratorapi.ExternalVibrator;
import com.symbol.scanning.Scanner;
import com.symbol.scanning.ScannerInformation;
import com.symbol.scanning.admin.AdminExceptions;
import com.symbol.scanning.admin.AdminParam;
import com.symbol.scanning.admin.AdminScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("UseSparseArrays")
public class SvcDeviceUtils {

	private static String TAG = SvcDeviceUtils.class.getCanonicalName();
	/**
	 * Last list returned by AdminScanner.getListOfScanInfo; it keeps its old contents when a later
	 * query throws, and getDeviceInfo reads it when no scanner record is passed.
	 */
	private static List<ScannerInformation> scanInfoList = null;
	/**
	 * Filtered scanner records; a record's position in this list equals the deviceIndex given to
	 * its SvcNotificationDeviceInfo entry.
	 */
	static List<ScannerInformation> scanInfoSupportedList = new ArrayList<ScannerInformation>();
	/**
	 * Set while RS6000 entries are built and read by the external-vibrator getDeviceInfo to decide
	 * which entry is the default device.
	 */
	static boolean isRS6000Connected = false;

	private static ExternalVibrator externalVibratorService = null;
	/**
	 * True from construction of the ExternalVibrator until deInitExternalVibrator; while it is
	 * false, every vibrator call below does nothing.
	 */
	private static boolean isBound = false;

	private static Map<Integer, NotificationResults> notificationResultsLookUp;

	static {
		// Built once when the class loads, mapping each NotificationResults code to its constant;
		// if two constants share a code, the later one in declaration order wins.
		try {
			NotificationResults[] vals = NotificationResults.values();
			notificationResultsLookUp = new HashMap<Integer, NotificationResults>(
					vals.length);
			for (NotificationResults nfnRes : vals) {
				notificationResultsLookUp.put(nfnRes.getValue(), nfnRes);
			}
		} catch (Exception e) {
			Log.e(TAG, "#EMDK-SVC# notificationResultsLookUp exception: "
					+ e.getMessage());
		}
	}
	/**
	 * Fetches list of supported devices
	 * @param context
	 * @param availableDevicesList
	 */
	static void getSupportedDevices(Context context, ArrayList<SvcNotificationDeviceInfo> availableDevicesList){

		Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils::getSupportedDevices() [Start]");
		try{
			if(scanInfoSupportedList == null){
				scanInfoSupportedList = new ArrayList<ScannerInformation>();
			}
			// Every call rebuilds from scratch: both lists are emptied and the RS6000 flag is
			// reset, so entries from an earlier call never survive.
			scanInfoSupportedList.clear();
			availableDevicesList.clear();
			isRS6000Connected = false;
			// Counts only kept scanner records, so indexes stay consecutive when other scanner
			// types are skipped; e.g. records [other type, RS6000] give the RS6000 entry index 0.
			int index =0;
			try {
				//get List of ScannerInformation
				scanInfoList = AdminScanner.getListOfScanInfo();
			} catch(AdminExceptions e) {
				Log.e(TAG, "#EMDK-SVC# SvcDeviceUtils::getSupportedDevices() AdminExceptions: "+e.getMessage());
				e.printStackTrace();
			}

			if(scanInfoList != null && !scanInfoList.isEmpty()){
				for(ScannerInformation scanInfo: scanInfoList){
					if(scanInfo.isAdminSupportAvailable && scanInfo.mScannerType.compareToIgnoreCase(Scanner.ScannerInfo.ScannerType.SCANNER_BLUETOOTH_RS6000.toString()) == 0){
						scanInfoSupportedList.add(scanInfo);
						SvcNotificationDeviceInfo deviceInfo = getDeviceInfo(index,scanInfo,null,false);
						if(deviceInfo != null){
							Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils::getSupportedDevices() device = " + deviceInfo.friendlyName
										+ " : index = " + deviceInfo.deviceIndex );
							availableDevicesList.add(deviceInfo);
						}
						index++;
					}
				}
			}
			else{
				Log.i(TAG, "#EMDK-SVC# RS6000 is not supported.");
			}

			// The vibrator entry takes the next index after all RS6000 entries, and it is built
			// after them because its default flag depends on isRS6000Connected.
			if(isExternalVibratorSupported()) {

				// Binding must happen before getDeviceInfo(index, null), whose connection check
				// returns false while unbound.
				initExternalVibrator(context);
				SvcNotificationDeviceInfo deviceInfo = getDeviceInfo(index,null);
				if(deviceInfo != null) {
					Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils::getSupportedDevices() device = " + deviceInfo.friendlyName
									+ " : index = " + deviceInfo.deviceIndex );
					availableDevicesList.add(deviceInfo);
				}

			} else {

				Log.d(TAG, "#EMDK-SVC# SvcDeviceUtils::getSupportedDevices() External Vibrator is not supported.");
			}
		}
		catch(VerifyError e){
			e.printStackTrace();
			Log.d(TAG, "#EMDK-SVC# SvcDeviceUtils::getSupportedDevices() Exception = " + e.getMessage());
			return;
		}

		Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils::getSupportedDevices() [End]");
	}

	/**Fetches device info for given scanInfo & notificationDeviceInfo
	 * @param deviceIndex
	 * @param scnInfo
	 * @param deviceInfo
	 * @param getListOfScanInfo
	 * @return notificationDeviceInfo
	 **/
	static SvcNotificationDeviceInfo getDeviceInfo(int deviceIndex, ScannerInformation scnInfo, SvcNotificationDeviceInfo deviceInfo, boolean getListOfScanInfo){
		Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils::getDeviceInfo() [Start]");
		// With getListOfScanInfo true the cached scanner list is refreshed first; on
		// AdminExceptions the old cache is kept.
		if(getListOfScanInfo){
			try {
				//get List of ScannerInformation
				scanInfoList = AdminScanner.getListOfScanInfo();
			} catch (AdminExceptions e) {
				Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils::getDeviceInfo() getListOfScanInfo() + "+e.getMessage());
				e.printStackTrace();
			}
		}

		// With no record given, the supported list is rebuilt from the cached scanInfoList and the
		// record at deviceIndex is used, so the cache must be set and deviceIndex must be below
		// the number of supported records, or this throws.
		if(scnInfo == null){
			scanInfoSupportedList.clear();
			for(ScannerInformation scanInfo: scanInfoList){
				if(scanInfo.isAdminSupportAvailable && scanInfo.mScannerType.compareToIgnoreCase(Scanner.ScannerInfo.ScannerType.SCANNER_BLUETOOTH_RS6000.toString()) == 0){
					scanInfoSupportedList.add(scanInfo);
				}
			}
			scnInfo = scanInfoSupportedList.get(deviceIndex);
		}

		if(scnInfo != null){
			// Reuses the caller's object when one is given; fields not set here, such as
			// modelNumber when the record has none, keep their old values.
			if(deviceInfo == null){
				deviceInfo = new SvcNotificationDeviceInfo();
			}
			deviceInfo.deviceIndex=deviceIndex;
			deviceInfo.friendlyName = scnInfo.mFriendlyName;
			deviceInfo.deviceType = SvcNotificationDeviceInfo.DeviceType.UNDEFINED;
			deviceInfo.connectionType =  SvcNotificationDeviceInfo.ConnectionType.UNDEFINED;
			if(scnInfo.mModelNumber!=null)
				deviceInfo.modelNumber = scnInfo.mModelNumber;

			// Any Throwable while the connected flag is read is printed and leaves isConnected
			// unchanged.
			try {
				if(scnInfo.mIsConnected != 0)
					deviceInfo.isConnected = true;
				else
					deviceInfo.isConnected = false;
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Only the RS6000 type gets concrete type, connection and capability flags; a
			// connected RS6000 becomes the default and sets the shared flag, and with several
			// RS6000 records the last one processed decides that flag.
			if(scnInfo.mScannerType.compareToIgnoreCase(Scanner.ScannerInfo.ScannerType.SCANNER_BLUETOOTH_RS6000.toString()) == 0){
				deviceInfo.deviceType = SvcNotificationDeviceInfo.DeviceType.IMAGER;
				deviceInfo.connectionType = SvcNotificationDeviceInfo.ConnectionType.BLUETOOTH_SSI;
				if(deviceInfo.isConnected){
					deviceInfo.isDefaultDevice = true;
					isRS6000Connected = true;	
				}
				else{
					deviceInfo.isDefaultDevice = false;
					isRS6000Connected = false;
				}
				
				deviceInfo.isLEDSupported = true;
				deviceInfo.isBeepSupported = true;
				deviceInfo.isVibrateSupported = true;
			}


		}
		Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils::getDeviceInfo() [End]");
		return deviceInfo;
	}


	/**Fetches device info for given deviceIndex & notificationDeviceInfo
	 * @param deviceIndex
	 * @param deviceInfo
	 * @return notificationDeviceInfo
	 **/
	static SvcNotificationDeviceInfo getDeviceInfo(int deviceIndex, SvcNotificationDeviceInfo deviceInfo){

		Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils::getDeviceInfo() 2 [Start]");

		if(deviceInfo == null){
			deviceInfo = new SvcNotificationDeviceInfo();
		}
		// Describes the external vibrator, which supports vibrate only, with no LED or beep.
		deviceInfo.deviceIndex=deviceIndex;
		deviceInfo.friendlyName = "External Vibrator";
		deviceInfo.modelNumber = "";
		deviceInfo.deviceType = SvcNotificationDeviceInfo.DeviceType.VIBRATOR;
		deviceInfo.connectionType =  SvcNotificationDeviceInfo.ConnectionType.PLUGGABLE;

		if(isExternalVibratorConnected()) {
			deviceInfo.isConnected = true;

		} else {
			deviceInfo.isConnected = false;
		}

		// Default only when the vibrator is connected and no RS6000 was connected when scanner
		// entries were last built, so a connected RS6000 takes priority.
		if(isRS6000Connected == false) {
			if(deviceInfo.isConnected) {
				deviceInfo.isDefaultDevice = true;
				
			} else {

				deviceInfo.isDefaultDevice = false;
			}
		} else {

			deviceInfo.isDefaultDevice = false;
		}
		deviceInfo.isLEDSupported = false;
		deviceInfo.isBeepSupported = false;
		deviceInfo.isVibrateSupported = true;

		Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils::getDeviceInfo() 2 [End]");
		return deviceInfo;
	}

	private static boolean isExternalVibratorSupported() {

		boolean returnVar = false;
		Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils.isExternalVibratorSupported()");

		// Support is judged only by whether the vibrator API jar exists on the system framework
		// path.
		File file = new File("/system/framework/com.symbol.externalvibratorapi.jar");
		if(file.exists()) {

			returnVar  = true;
		}
		return  returnVar;
	}

	static void initExternalVibrator(Context c) {

		Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils.initExternalVibrator()");
		// Creates the ExternalVibrator at most once per bind cycle; isBound is set right after
		// construction, not by any callback.
		if(isBound==false) {
			if(externalVibratorService == null) {	
	
				externalVibratorService = new ExternalVibrator(c);
				isBound = true;
				Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils.initExternalVibrator() :: ExternalVibratorService : opening ...");
			}
		}
	}

	static void deInitExternalVibrator() {

		Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils.deInitExternalVibrator()");

		// Disconnects and clears the instance so the next initExternalVibrator builds a fresh one.
		if(isBound) {
			externalVibratorService.disconnect();
			externalVibratorService = null;
			isBound = false;
			Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils.deInitExternalVibrator() :: ExternalVibratorService : closing ...");
		}
	}

	static boolean isExternalVibratorConnected() {

		Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils.isExternalVibratorConnected()");
		boolean isConnected = false;

		if(isBound) {
			isConnected = externalVibratorService.hasVibrator();
		}
		return isConnected;
	}

	static void setExternalVibratorOff() {

		Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils.setExternalVibratorOff()");

		if(isBound) {
			externalVibratorService.vibratorOff();
		}
	}

	/**
	 * vibrateTime is passed to the vibrator unchanged, with no scaling or range check here.
	 */
	static void setExternalVibratorOn(long vibrateTime) {

		Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils.setExternalVibratorOn()");

		if(isBound) {
			externalVibratorService.vibratorOn(vibrateTime);
		}
	}

	static NotificationResults getNotificationResult(int errCode){
		NotificationResults results = notificationResultsLookUp.get(errCode);
		
		// A code with no matching constant maps to UNDEFINED rather than null, so callers always
		// get a constant.
		if(results == null) {
			results = NotificationResults.UNDEFINED;
		}

		return results;
	}

	static void updateSupportedDevices(SvcNotificationManager notificationManager, ScannerInformation scnInfo,
			boolean connectionState) {
		// On disconnect, the first entry whose friendly name matches ignoring case is removed, and
		// the loop stops at once so the iterator is not advanced over a list changed behind it.
		if(!connectionState){
			Iterator<SvcNotificationDeviceInfo> iterator = notificationManager.supportedDevices.iterator();
			while(iterator.hasNext()){
				SvcNotificationDeviceInfo deviceInfo = iterator.next();
				if(deviceInfo.friendlyName.equalsIgnoreCase(scnInfo.mFriendlyName)){
					notificationManager.supportedDevices.remove(deviceInfo);
					break;
				}
			}
		} else {
			// On connect, a fresh entry is appended with an index equal to the current list size,
			// and the cached scanner list is refreshed along the way.
			SvcNotificationDeviceInfo deviceInfo = getDeviceInfo(notificationManager.supportedDevices.size(),scnInfo,null,true);
			notificationManager.supportedDevices.add(deviceInfo);
		}	
	}

	static List<AdminParam> createRsmAttributes(SvcNotification svcNotification,AdminScanner adminScanner) throws SvcNotificationException {

		Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils.createRsmAttributes(notification) [Start]");
		SvcNotification.Notification notification = svcNotification.getNotification();
		// Parameters are collected in the order LED color, LED timing, vibrate, beep, with the
		// action parameter last; a validation failure throws before the list is returned, so no
		// partial list reaches the caller.
		List<AdminParam> setAtribs = new ArrayList<>();
		AdminParam<Integer> ledColor = null;
		try {
			// If a parameter cannot be created, the exception is logged and that parameter is left
			// out, while validation of the rest continues.
			ledColor = AdminParam.CreateAdminParam(AdminParam.CapabilityDataTypes.CapabilityDataTypeDWord);
		} catch (AdminExceptions ex) {
			Log.e(TAG, "#EMDK-SVC# createRsmAttributes.Triggering LED exception: "
							+ ex.getMessage());
		}

		String hexColor = null;

		// Color 0 skips validation. %06X yields at least six upper-case digits, so only colors
		// from 1 to 0xFFFFFF pass; e.g. 0xFF0000 gives #FF0000, while a negative color gives eight
		// digits and is rejected.
		if (notification.led.color != 0){
			hexColor = String.format("#%06X", notification.led.color);
			Log.i(TAG, "#EMDK-SVC# createRsmAttributes.hexColor: " + hexColor);
			if(!validateHexColorCode(hexColor)) {
				throw new SvcNotificationException(NotificationResults.INVALID_VALUE);
			}	
		}

		//LED color
		if (ledColor != null) {
			ledColor.mCapabilityId = 5100;
			// The raw color int is sent, not the hex string built above.
			ledColor.add(notification.led.color);
			setAtribs.add(ledColor);
		}

		int onTime = notification.led.onTime;
		int offTime = notification.led.offTime;
		int repeatCount = notification.led.repeatCount;
		Log.i(TAG, "#EMDK-SVC# createRsmAttributes. onTime: " + onTime + " offTime : " + offTime + " repeatCount: " + repeatCount);
		// LED timing packs four bytes as two hex digits each: a leading 00, then repeatCount,
		// offTime and onTime, with both times divided by ten and rounded up by roundToCeil.
		String hexString = "00";
		if (onTime < 0) {
			throw new SvcNotificationException(NotificationResults.INVALID_VALUE);
		}

		if (offTime < 0) {
			throw new SvcNotificationException(NotificationResults.INVALID_VALUE);
		}
		// -1 is allowed and masks to 255 (ff) below; e.g. onTime 500, offTime 250 and repeatCount
		// 3 give 00 03 19 32, i.e. 0x31932 = 203058.
		if (repeatCount < -1) {
			throw new SvcNotificationException(NotificationResults.INVALID_VALUE);
		}
		repeatCount = repeatCount & 0xFF;


		// Values under 16 need a leading zero so each field keeps two digits and the later fields
		// stay byte-aligned.
		if(repeatCount < 16){
			hexString += "0"+Integer.toHexString(repeatCount);
		}
		else{
			hexString += Integer.toHexString(repeatCount);
		}

		if(roundToCeil( offTime) <16){
			hexString += "0" + Integer.toHexString( roundToCeil( offTime));
		}
		else{
			hexString += Integer.toHexString(roundToCeil( offTime));
		}

		if(roundToCeil( onTime) <16){
			hexString += "0" + Integer.toHexString(roundToCeil( onTime));
		}
		else{
			hexString += Integer.toHexString(roundToCeil( onTime));
		}

		int decLedTime = hex2decimal(hexString.trim());
		Log.i(TAG, "#EMDK-SVC# createRsmAttributes LED hexString: " + hexString);
		Log.i(TAG, "#EMDK-SVC# createRsmAttributes LED int value of hex: " + decLedTime);

		AdminParam <Integer> ledTime = null;
		try {
			ledTime = AdminParam.CreateAdminParam(AdminParam.CapabilityDataTypes.CapabilityDataTypeDWord);
		} catch (AdminExceptions ex) {
			Log.e(TAG, "#EMDK-SVC# createRsmAttributes.Triggering LED exception: "
							+ ex.getMessage());
		}

		//LED timings
		if (ledTime != null) {
			ledTime.mCapabilityId = 5101;
			ledTime.add(decLedTime);
			setAtribs.add(ledTime);
		}

		AdminParam <Integer> rs6000Vibrator_1 = null;
		AdminParam<Integer> rs6000Vibrator_2 = null;
		try {
			rs6000Vibrator_1 = AdminParam.CreateAdminParam(
					AdminParam.CapabilityDataTypes.CapabilityDataTypeDWord);
		} catch (AdminExceptions ex) {
			Log.e(TAG, "#EMDK-SVC# createRsmAttributes.Triggering LED exception: "
							+ ex.getMessage());
		}


		//Vibrator pattern
		int arrVibratorPatternInOrdr[] = new int[8];
		// The eight slots above form two DWords of four bytes; elements are stored reversed within
		// each group of four, so element 0 lands in the lowest byte once getVibratorHexString
		// joins slots 0 to 3.
		if(notification.vibrate.pattern != null){
			for(int i = 0;i<notification.vibrate.pattern.length;i++){
				// Any negative element rejects the whole notification; elements past the eighth
				// are checked but not stored.
				if(notification.vibrate.pattern[i] <0){
					throw new SvcNotificationException(NotificationResults.INVALID_VALUE);
				}
				if(i== 0){
					arrVibratorPatternInOrdr[3] = Math.round(notification.vibrate.pattern[i]);
				}
				if(i== 1){
					arrVibratorPatternInOrdr[2] = Math.round(notification.vibrate.pattern[i]);
				}
				if(i== 2){
					arrVibratorPatternInOrdr[1] = Math.round(notification.vibrate.pattern[i]);
				}
				if(i== 3){
					arrVibratorPatternInOrdr[0] = Math.round(notification.vibrate.pattern[i]);
				}
				if(i== 4){
					arrVibratorPatternInOrdr[7] = Math.round(notification.vibrate.pattern[i]);
				}
				if(i== 5){
					arrVibratorPatternInOrdr[6] = Math.round(notification.vibrate.pattern[i]);
				}
				if(i== 6){
					arrVibratorPatternInOrdr[5] = Math.round(notification.vibrate.pattern[i]);
				}
				if(i== 7){
					arrVibratorPatternInOrdr[4] = Math.round(notification.vibrate.pattern[i]);
				}
			}
			//initialize AdminParam for vibratorPattern
			if(notification.vibrate.pattern.length<=4){

				//vibratorPattern1
				if (rs6000Vibrator_1 != null) {
					// Up to four elements fit in capability 5106, and longer patterns also fill
					// 5107 from slots 4 to 7; e.g. pattern {100, 200} sets slot 3 to 100 and slot
					// 2 to 200, giving hex 0000140a, i.e. 5130.
					rs6000Vibrator_1 = prepareVibratePattern_rs6000(5106, arrVibratorPatternInOrdr, rs6000Vibrator_1);
					setAtribs.add(rs6000Vibrator_1);
				}	
			}
			else{
				try {
					rs6000Vibrator_2 = AdminParam.CreateAdminParam(
							AdminParam.CapabilityDataTypes.CapabilityDataTypeDWord);
				} catch (AdminExceptions ex) {
					Log.e(TAG, "#EMDK-SVC# createRsmAttributes.Triggering LED exception: "
									+ ex.getMessage());
				}

				//vibratorPattern1
				if (rs6000Vibrator_1 != null) {
					rs6000Vibrator_1 = prepareVibratePattern_rs6000(5106, arrVibratorPatternInOrdr, rs6000Vibrator_1);
					setAtribs.add(rs6000Vibrator_1);
				}	
				//vibratorPattern2
				if (rs6000Vibrator_2 != null) {
					rs6000Vibrator_2 = prepareVibratePattern_rs6000(5107, arrVibratorPatternInOrdr, rs6000Vibrator_2);
					setAtribs.add(rs6000Vibrator_2);
				}
			}
		}
		else{
			// Without a pattern, a positive time becomes two slots: slot 3 fixed at 10 and slot 2
			// holding the time, e.g. time 500 gives 00003201 = 12801; time 0 adds no vibrate
			// parameter.
			if(notification.vibrate.time<0){
				throw new SvcNotificationException(NotificationResults.INVALID_VALUE);
			}
			if(notification.vibrate.time>0){
				arrVibratorPatternInOrdr[3] = 10;
				arrVibratorPatternInOrdr[2] = Math.round(notification.vibrate.time);


				if (rs6000Vibrator_1 != null) {
					rs6000Vibrator_1 = prepareVibratePattern_rs6000(5106, arrVibratorPatternInOrdr, rs6000Vibrator_1);
					setAtribs.add(rs6000Vibrator_1);
				}
			}
		}


		//beep pattern
		if (notification.beep.pattern != null) {
			// Four beep DWords carry two pattern entries each: 5102 takes entries 0-1, 5103
			// entries 2-3, 5104 entries 4-5 and 5105 entries 6-7; a failed creation drops only
			// that DWord.
			AdminParam <Integer> beep_1 = null,beep_2 = null,beep_3 = null,beep_4 = null;

			//frequencey1 & beeptime1
			try {
				beep_1 = AdminParam.CreateAdminParam(
						AdminParam.CapabilityDataTypes.CapabilityDataTypeDWord);
				beep_1.mCapabilityId = 5102;

				hexString = getBeepHexString(0,2,notification);
				Log.d(TAG,"#EMDK-SVC# Beep1 Hex string "+hexString);
				beep_1.add(hex2decimal(hexString));
				setAtribs.add(beep_1);

			} catch (AdminExceptions ex) {
				Log.e(TAG, "#EMDK-SVC# createRsmAttributes.Triggering beep1 exception: "
								+ ex.getMessage());
			}

			//frequencey2 & beeptime2
			try {
				beep_2 = AdminParam.CreateAdminParam(
						AdminParam.CapabilityDataTypes.CapabilityDataTypeDWord);
				beep_2.mCapabilityId = 5103;

				hexString = getBeepHexString(2,4,notification);
				Log.i(TAG,"#EMDK-SVC# Beep2 Hex string "+hexString);
				beep_2.add(hex2decimal(hexString));
				setAtribs.add(beep_2);					

			} catch (AdminExceptions ex) {
				Log.e(TAG, "#EMDK-SVC# createRsmAttributes.Triggering beep2 exception: "
								+ ex.getMessage());
			}

			//frequencey3 & beeptime3
			try {
				beep_3 = AdminParam.CreateAdminParam(
						AdminParam.CapabilityDataTypes.CapabilityDataTypeDWord);
				beep_3.mCapabilityId = 5104;

				hexString = getBeepHexString(4,6,notification);
				Log.i(TAG,"#EMDK-SVC# Beep3 Hex string "+hexString);
				beep_3.add(hex2decimal(hexString));
				setAtribs.add(beep_3);

			} catch (AdminExceptions ex) {
				Log.e(TAG, "#EMDK-SVC# createRsmAttributes.Triggering beep3 exception: "
								+ ex.getMessage());
			}

			//frequencey4 & beeptime4
			try {
				beep_4 = AdminParam.CreateAdminParam(
						AdminParam.CapabilityDataTypes.CapabilityDataTypeDWord);
				beep_4.mCapabilityId = 5105;

				hexString = getBeepHexString(6,8,notification);
				Log.i(TAG,"#EMDK-SVC# Beep4 Hex string "+hexString);
				beep_4.add(hex2decimal(hexString));
				setAtribs.add(beep_4);

			} catch (AdminExceptions ex) {
				Log.e(TAG, "#EMDK-SVC# createRsmAttributes.Triggering beep4 exception: "
								+ ex.getMessage());
			}

		}

		// Trigger action parameter

		AdminParam<Character> triggeringParam = null;
		try {
			triggeringParam = AdminParam.CreateAdminParam(
					AdminParam.CapabilityDataTypes.CapabilityDataTypeAction);
		} catch (AdminExceptions ex) {
			Log.e(TAG, "#EMDK-SVC# createRsmAttributes.Triggering Param exception: "
							+ ex.getMessage());
		}

		// Appended after every value parameter, with the same id, property and value as in
		// resetAdminParams.
		if (triggeringParam != null) {
			triggeringParam.mCapabilityId = 6000;
			triggeringParam.mProperty = (byte) 7;
			int hex = 0xD1;
			Character val = (Character.toChars(hex))[0];
			triggeringParam.add(val);
			setAtribs.add(triggeringParam);
		}

		Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils.createRsmAttributes(notification) [Finish]");

		return setAtribs;
	}

	/**
	 * @param base
	 * @param conditionValue
	 * @param notification
	 * @return hxadecimal String for Beep Frequencies
	 * @throws SvcNotificationException
	 */
	static String getBeepHexString(int base,int conditionValue,SvcNotification.Notification notification) throws SvcNotificationException{
		// Both halves default to "0", so a range with no entries yields "00", which is 0.
		String []beepControl = new String[2];
		beepControl[1] = "0";
		beepControl[0] = "0";	
		int count = 0;
		// Each non-null entry becomes four hex digits: the frequency index from
		// validateBeepFrequency, then the time rounded up by roundToCeil. The first non-null entry
		// in the range fills the low half and the second the high half, so a null entry shifts the
		// next one down.
		for(int i=base;i<conditionValue;i++){
			StringBuffer hexString = new StringBuffer();
			if((notification.beep.pattern.length)-1 >= i){
				if(notification.beep.pattern[i]!= null){

					int beepTime = roundToCeil(notification.beep.pattern[i].time);
					int beepFreq = notification.beep.pattern[i].frequency;	
					if(beepTime<0){
						throw new SvcNotificationException(NotificationResults.INVALID_VALUE);
					}
					if(beepFreq<0){
						throw new SvcNotificationException(NotificationResults.INVALID_VALUE);
					}

					hexString.append(String.format("%02x", validateBeepFrequency(beepFreq)));
					if(beepTime < 16){
						hexString.append("0"+Integer.toHexString(beepTime));
					}
					else{
						hexString.append(Integer.toHexString(beepTime));
					}

					if(count==0){
						beepControl[1] = ""+hexString;
					}
					if(count==1){
						beepControl[0] = ""+hexString;
					}
					count++;
				}
			}
		}

		// E.g. entry 0 at 440 Hz for 100 with entry 1 absent: 440 maps to 49 (31) and 100 to 10
		// (0a), giving "0" + "310a", which hex2decimal reads as 12554.
		return beepControl[0]+beepControl[1].trim();
	}

	/**validate the Beep frequencies
	 * @param freq
	 * @return validated beepFrequency
	 */
	static int validateBeepFrequency(int freq) {
		int index = 0;
		if(freq > 0)
		{
			// Takes 24 steps per doubling of frequency around 440, where dividing by ln 2 gives
			// log base 2 and the cast truncates; e.g. 440 gives 49.5, so 49, and 880 gives 73.
			// Results are clamped to 1..127, and an input of zero or less returns 0.
			index = (int) (24.0 * (Math.log((double)freq/440.0)/.6931471806) + 49.5);
			if(index < 1) index = 1;
			else if(index > 127) index = 127;
		}
		return index;
	}

	/**
	 * @param base
	 * @param conditionValue
	 * @param intArr
	 * @return vibratePattern hex string
	 */
	static String getVibratorHexString(int base,int conditionValue,int []intArr){

		StringBuffer hexString = new StringBuffer();
		for(int i=base;i<conditionValue;i++){

			// Each slot is clamped: above 2550 becomes 2550, 1 to 9 becomes 10 and negatives
			// become 0, so after roundToCeil every byte is 0 or 1 to 255, e.g. 5 gives 01 and 3000
			// gives ff.
			int intVibrateTime = intArr[i];
			if (intVibrateTime > 2550){
				intVibrateTime = 2550;
			}
				

			if (intVibrateTime >0)
				if (intVibrateTime < 10)
					intVibrateTime = 10;
			if (intVibrateTime < 0)
				intVibrateTime = 0;

			intVibrateTime = roundToCeil(intVibrateTime);

			if(intVibrateTime < 16){
				hexString.append("0"+Integer.toHexString(intVibrateTime));
			}
			else{
				hexString.append(Integer.toHexString(intVibrateTime));
			}
		}	
		return hexString.toString();
	}


	/**
	 * @param capabilityId
	 * @param arrVibratorPatternInOrdr
	 * @param rs6000Vibrator
	 * @return vibratePattern 
	 */
	static  AdminParam<Integer> prepareVibratePattern_rs6000(int capabilityId,int []arrVibratorPatternInOrdr,AdminParam <Integer> rs6000Vibrator){

		String hexString;
		// Id 5106 reads slots 0-3, and any other id reads slots 4-7.
		if(capabilityId ==5106){
			hexString = getVibratorHexString(0,4, arrVibratorPatternInOrdr);
		}
		else{
			hexString = getVibratorHexString(4,8, arrVibratorPatternInOrdr);
		}	
		Integer decVibratorTime = hex2decimal(hexString.trim());
		Log.i(TAG,"#EMDK-SVC# Vibrator1 hex : "+hexString);
		rs6000Vibrator.mCapabilityId = capabilityId;
		Log.i(TAG,"#EMDK-SVC# Vibrator1 decimal value of hex: "+decVibratorTime);
		rs6000Vibrator.add(decVibratorTime);
		return rs6000Vibrator;
	}

	/**converts a string of hexadecimal value to its equivalent decimal value.
	 * @param s
	 * @return decimal value
	 */
	public static int hex2decimal(String s) {
		// Upper-casing is needed because toHexString and %02x produce lower-case digits that this
		// table lacks; each digit's table position is its value, e.g. "1a" gives 16*1+10 = 26.
		String digits = "0123456789ABCDEF";
		s = s.toUpperCase();
		int val = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int d = digits.indexOf(c);
			val = 16*val + d;
		}
		return val;
	}
	
	/**Resets the LED, vibrator and beep parameters of the given scanner
	 * @param adminScanner
	 **/
	public static void resetAdminParams(AdminScanner adminScanner) {

		Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils.resetAdminParams [Start]");
		List<AdminParam> setAtribs = new ArrayList<>();

		// These are the eight DWord ids that createRsmAttributes can set, each sent as 0 and
		// followed by the action parameter.
		int[] capabilityIDList = {5100, 5101, 5106, 5107, 5102, 5103, 5104, 5105};

		for (int i = 0; i < capabilityIDList.length; i++){

			try {
				AdminParam<Integer> param = AdminParam.CreateAdminParam(
						AdminParam.CapabilityDataTypes.CapabilityDataTypeDWord);
				param.mCapabilityId = capabilityIDList[i];
				param.add(0);
				setAtribs.add(param);
			}  catch (AdminExceptions ex) {
				Log.e(TAG, "#EMDK-SVC# SvcDeviceUtils.resetAdminParams CreateAdminParam exception: " + ex.getMessage());
			}
		}

		AdminParam<Character> triggeringParam = null;
		try {
			triggeringParam = AdminParam.CreateAdminParam(
					AdminParam.CapabilityDataTypes.CapabilityDataTypeAction);
		} catch (AdminExceptions ex) {
			Log.e(TAG, "#EMDK-SVC# SvcDeviceUtils.resetAdminParams Triggering Param exception: "
					+ ex.getMessage());
		}

		if (triggeringParam != null) {
			triggeringParam.mCapabilityId = 6000;
			triggeringParam.mProperty = (byte) 7;
			int hex = 0xD1;
			Character val = (Character.toChars(hex))[0];
			triggeringParam.add(val);
			setAtribs.add(triggeringParam);
		}

		//Reset Admin Params Code here
		if(adminScanner != null) {
			// Nothing is sent when adminScanner is null, and a failed send is logged, not thrown.
			try {
				Log.d(TAG, "#EMDK-SVC# SvcDeviceUtils.resetAdminParams set attributes [Before]");
				adminScanner.setAttributes(setAtribs,false);
				Log.d(TAG, "#EMDK-SVC# SvcDeviceUtils.resetAdminParams set attributes [After]");
			} catch (AdminExceptions e) {
				Log.e(TAG, "#EMDK-SVC# SvcDeviceUtils.resetAdminParams exception: "+e.getMessage());
			}

		}
		Log.i(TAG, "#EMDK-SVC# SvcDeviceUtils.resetAdminParams [End]");
	}

	static boolean validateHexColorCode(String hexColorCode) {

		// Accepts # followed by exactly three or six hex digits of either case.
		String HEX_PATTERN = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";
		Pattern pattern = Pattern.compile(HEX_PATTERN);
		Matcher matcher = pattern.matcher(hexColorCode);
		return matcher.matches();
	}

	static int roundToCeil(int inputValue) {
		// Divides by ten and rounds up, e.g. 25 gives 3, 20 gives 2 and 0 gives 0; negatives down
		// to -9 also give 0.
		int result = (int) Math.ceil(inputValue/10.0);
		return result;
	}
}
