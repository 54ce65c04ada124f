package com.symbol.mxmf.csp.devadmin;

import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.symbol.common.xml.XmlDocument;
import com.symbol.common.xml.XmlUtils;
import com.symbol.osx.proxyframework.ISettingsService;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

public class MxDevAdminCSPService extends Service  {
	com.symbol.mxmf.IMxFrameworkService frameworkHandle;
	/**
	 * Static so that one handle is shared by all instances and passed to each new
	 * DevAdminCharacteristic; null until bound, and bindSupportServices binds only while it is
	 * still null.
	 */
	public static ISettingsService settingsService = null;

	private DevAdminCharacteristic cspProcessor = null;
	private DevAdminDetailsCharacteristic adminManager = null;
	private AppAsDevAdminCharacteristic appAsDevAdminProcessor = null;
	/**
	 * Assigned in onCreate, so it is null before the service has been created.
	 */
	public static DevicePolicyManager devicePolicyManager;
	/**
	 * Every processXmlRequest call first resets this to the raw request, so if no branch
	 * overwrites it the request is echoed back; inner recursive calls also write it, and the outer
	 * call keeps their value unless it overwrites it.
	 */
	private String output = "";

	public static int sdkLevel = 19;

	public static com.symbol.osx.proxyframework.ISystemInformationReporting systemInfoReporting = null;
	/**
	 * Monitor that waitForServices waits on; the waiting thread releases it while blocked.
	 */
	static Object lock = new Object();

	ServiceConnection mxFrameworkConnection = new MxFrameworkConnection(
			this);
	 private final com.symbol.mxmf.IMxFrameworkService.Stub serviceBinder = new CspRequestHandler(this);
	private ServiceConnection settingsConnection = new SettingsServiceConnection(this);
	private ServiceConnection reportingConnection = new DeviceAdminProxyConnection(this);

	/**
	 * Overwritten on every DevAdmin call, including recursive ones, so it holds only the parm
	 * names of the most recent DevAdmin request.
	 */
	static String[] paramTypes = null;

	/**
	 * Status of the most recent processing step; every processXmlRequest call sets it to SUCCESS
	 * first and leaves its final outcome here, which the calling level reads right after a
	 * recursive call returns.
	 */
	private static int resultCode = 0;

	static String encodedBlob;

	/**
	 * Builds the query answer from the device's current admins rather than from the request: one
	 * DevAdmin/AppAsDevAdmin block per active admin, carrying that admin's status as
	 * DevAdminAction plus the manager's details fragment. For example, two active admins give two
	 * consecutive DevAdmin blocks; no active admins give one block with action "0" and an empty
	 * DevAdminDetails.
	 */
	String getCharacteristicTypes(XmlDocument doc) {
		if (DevAdminCharacteristicBase.debug)
			Log.d("MxDevAdminCSPService", "inside getCharacteristicTypes ");

		 String resultsString = XmlDocument.formDocOpen();
		// Only characteristic names queried under DevAdmin are considered; a name other than
		// AppAsDevAdmin adds nothing to the result.
		String[] charList = XmlUtils.getQueriedCharacteristics(doc, "DevAdmin");
		if (DevAdminCharacteristicBase.debug)
			Log.d("MxDevAdminCSPService", "getCharacteristicTypes innerCharQueryType "
					+ charList.length);

		if (charList != null && charList.length != 0) {
			for (String charName : charList) {
				if (DevAdminCharacteristicBase.debug)
					Log.d("MxDevAdminCSPService", "getCharacteristicTypes charName " + charName);
				if (charName != null && !charName.isEmpty()) {
					if ((charName.equalsIgnoreCase("AppAsDevAdmin"))) {
						if (DevAdminCharacteristicBase.debug)
							Log.d("MxDevAdminCSPService", "getCharacteristicTypes charName INSTALL_KEY");

						adminManager = new DevAdminDetailsCharacteristic(this);
						// The admin list and the status list are read separately and paired by
						// index in the loop below, so the status list must be at least as long as
						// the admin list.
						List adminslist = adminManager.getInstalledAdmins();
						Log.d("MxDevAdminCSPService", "adminslist in getchar func in service::"+adminslist);
						List adminsStatuslist = adminManager.getAdminStatuses();
						Log.d("MxDevAdminCSPService", "adminsStatuslist in getchar func in service ::"+adminsStatuslist);
			            // With no active admins, a placeholder with action "0" is still returned,
			            // so a query never yields an empty DevAdmin section.
			            if(adminslist.size()==0){
			            	String temp = XmlDocument.formCharOpen("DevAdmin");
					        temp = temp + XmlDocument.formCharOpen("AppAsDevAdmin");
					        temp = temp + XmlDocument.formParm("DevAdminAction", "0");
					        temp = temp + XmlDocument.formCharOpen("DevAdminDetails");
					        temp = temp+ XmlDocument.formCharClose();
					        temp = temp+ XmlDocument.formCharClose();
					        temp = temp + XmlDocument.formCharClose();
					        resultsString = resultsString + temp;
			            } else{

					for (int i =0;  i < adminslist.size() ; i++){
					String temp = XmlDocument.formCharOpen("DevAdmin");
					temp = temp + XmlDocument.formCharOpen("AppAsDevAdmin");
					// adminsStatuslist.get(i) is the status for the admin at the same index in
					// adminslist; its toString becomes the parm value.
					temp = temp + XmlDocument.formParm("DevAdminAction", adminsStatuslist.get(i).toString());
					if (DevAdminCharacteristicBase.debug)
						Log.i("MxDevAdminCSPService", "before executing getcharacteristic in service :  " + resultsString + temp);
					// The list elements are raw objects and are cast to ComponentName here; the
					// manager returns the details as an XML string that is appended unchanged.
					temp = temp + adminManager.getCharacteristic((ComponentName) adminslist.get(i));
					if (DevAdminCharacteristicBase.debug)
						Log.i("MxDevAdminCSPService", "after executing getcharacteristic in service :  " + resultsString + temp);
					temp = temp + XmlDocument.formCharClose();
					temp = temp + XmlDocument.formCharClose();
					resultsString = resultsString + temp;
					}
					}
			            }
				}
			}
		}

		// The version stamp is applied to the finished document; if setCharacteristicVersion
		// returns null, the unstamped string is returned as is.
		resultsString += XmlDocument.formDocClose();
		XmlDocument dresult = XmlUtils.setCharacteristicVersion(new XmlDocument(
				resultsString), "DevAdmin", "6.0");
		if (dresult != null) {
			if (DevAdminCharacteristicBase.debug)
				Log.i("MxDevAdminCSPService", "final query dresult" + dresult.toString());
			resultsString = dresult.toString();
		}
		return resultsString;
	}


	/**
	 * Reads the whole asset and trims each line before joining with no separator, so indentation
	 * and line breaks disappear; any failure is printed and null is returned.
	 */
	private String readAsset (String xmlfilename){

		try (BufferedReader in = new BufferedReader(new InputStreamReader(getAssets().open(xmlfilename)))) {

			String   inputLine;
			StringBuilder sb = new StringBuilder();
			while ((inputLine = in.readLine()) != null) {
				sb.append(inputLine.trim());
			}
			in.close();
			if (DevAdminCharacteristicBase.debug)
				Log.d("MxDevAdminCSPService", "getXml: >> sb.toString() = " + sb.toString());
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Processes the given characteristic of a request and returns the resulting XML.
	 */
	final String processXmlRequest(String charName, XmlDocument doc,
			String request) {
		if (DevAdminCharacteristicBase.debug)
			Log.i("MxDevAdminCSPService", "request ::" + request);
		// Both shared fields are reset before branching; the branch is chosen by charName ignoring
		// case and surrounding spaces, and any other name yields an unsupported error.
		resultCode = DevAdminCharacteristicBase.SUCCESS;
		output = request;
		if (charName.trim().equalsIgnoreCase("DevAdmin")) {

			paramTypes = XmlUtils.getParmNames(doc,
					"DevAdmin");
			// A new processor is made for each DevAdmin request and given the shared
			// settingsService, which is null if the settings service has not been bound yet.
			cspProcessor = new DevAdminCharacteristic(this,
					settingsService);
			for (int j = 0; j < paramTypes.length; j++) {

				if (DevAdminCharacteristicBase.debug)
					Log.d("MxDevAdminCSPService", "param Type is " + paramTypes[j]);
				try {
					// Name and value are trimmed before processing; if getParmValue yields null,
					// trim throws, the catch below logs it, and the loop moves on to the next
					// parm.
					resultCode = cspProcessor.processParm(
							paramTypes[j].trim(),
							XmlUtils.getParmValue(doc, "DevAdmin",
									paramTypes[j]).trim(), doc);
					// On EXCEPTION the processor's status XML replaces doc, so the remaining
					// parms, the inner characteristics and the queries all read that status
					// document instead of the request.
					if (DevAdminCharacteristic.EXCEPTION == resultCode) {
						output = cspProcessor.getStatus();

						doc = new XmlDocument(output);
						if (DevAdminCharacteristicBase.debug)
							Log.d("MxDevAdminCSPService", "output from processing  " + paramTypes[j]
									+ "  is  " + doc);
					} else if (DevAdminCharacteristic.FAILURE == resultCode) {
						// FAILURE aborts the whole request at once: inner characteristics and
						// queries are skipped and only the processor status is returned.
						output = cspProcessor.getStatus();
						if (DevAdminCharacteristicBase.debug)
							Log.d("MxDevAdminCSPService", "output from processing  " + paramTypes[j]
									+ "  is  " + output);
						return output;

					} else if (DevAdminCharacteristic.PENDING == resultCode) {
						// PENDING is handled like EXCEPTION: the status becomes the working
						// document and processing continues.
						output = cspProcessor.getStatus();
						doc = new XmlDocument(output);
						if (DevAdminCharacteristicBase.debug)
							Log.d("MxDevAdminCSPService", "output from processing  " + paramTypes[j]
									+ "  is  " + doc);
					}
				} catch (Exception ex) {
					// A thrown exception leaves resultCode at whatever the last successful call
					// set, and the loop continues with the next parm.
					if (DevAdminCharacteristicBase.debug)
						Log.d("MxDevAdminCSPService", "param Type Exception " + ex.getMessage());
					ex.printStackTrace();
				}
			}
			if (DevAdminCharacteristicBase.debug)
				Log.d("MxDevAdminCSPService", "param done now proceed to inner chars ");

			// Main Phase ; executing inner characteristics
			String[] innerCharParamType = XmlUtils.getInnerCharacteristicTypes(doc,
					"DevAdmin");
			if (innerCharParamType != null
					&& !innerCharParamType.equals("")) {
				String[] innerChar = XmlUtils.getInnerCharacteristics(doc,
							"DevAdmin");

				// mDoc starts as the current document and accumulates each merged inner result in
				// order.
				XmlDocument mDoc = doc;
				for (int i = 0; i < innerCharParamType.length; i++) {
					// The inner characteristic's own XML is passed as both document and request;
					// the call resets resultCode to SUCCESS and leaves its final outcome there for
					// the checks below.
					String resultFromInnerChar = processXmlRequest(
							innerCharParamType[i], new XmlDocument(
									innerChar[i]), innerChar[i]);
					if (DevAdminCharacteristicBase.debug)
						Log.i("MxDevAdminCSPService", "result from inner char::"
								+ resultFromInnerChar + "the resutl value is ::"
								+ resultCode);
					// On SUCCESS the inner result is merged under its type name; an EXCEPTION or
					// PENDING outcome from the inner call is not merged.
					if (resultCode == DevAdminCharacteristicBase.SUCCESS) {
						mDoc = XmlUtils
								.mergeCharacteristic(
										mDoc,
										innerCharParamType[i],
										new XmlDocument(
												resultFromInnerChar));
						Log.d("MxDevAdminCSPService", "inside char success");
						output = mDoc.toString();
					} else if (resultCode == DevAdminCharacteristicBase.FAILURE) {
						if (DevAdminCharacteristicBase.debug)
							Log.i("MxDevAdminCSPService", "inside char error of "
									+ innerCharParamType[i]
									+ " the value of doc is  " + mDoc
									+ " the value of char to be merged is  "
									+ resultFromInnerChar);
						mDoc = XmlUtils
								.mergeCharacteristic(
										mDoc,
										innerCharParamType[i],
										new XmlDocument(
												resultFromInnerChar));
						Log.d("MxDevAdminCSPService", "inside char error" );
						// The static hasError flag decides whether the DevAdmin element is tagged
						// with the static errorType.
						if(DevAdminCharacteristic.hasError) {
							mDoc = XmlUtils.setErrorType(mDoc, "DevAdmin",DevAdminCharacteristic.errorType);
						}

						output = mDoc.toString();
						if (DevAdminCharacteristicBase.debug)
							Log.i("MxDevAdminCSPService", "result from inner char of appasdevadmin isss" +
									"::" + output);
					}
				}
				// The merged document replaces doc so that the query phase below reads the inner
				// results.
				doc = mDoc;
			}

			String[] queriedParamType = XmlUtils.getQueriedParms(doc, "DevAdmin");
			if (DevAdminCharacteristicBase.debug)
				Log.d("MxDevAdminCSPService", "param Query length" + queriedParamType.length);
			String[] intermediate_value ;
			// With no queried parms the array stays null and the loop below runs zero times.
			if(queriedParamType.length>0){
				intermediate_value = new String[queriedParamType.length];
			}else intermediate_value = null;

			if (queriedParamType != null) {
				for (int j = 0; j < queriedParamType.length; j++) {
					// Reset per query so that if processQuery throws, resultCode stays SUCCESS and
					// that query's slot stays null.
					resultCode = DevAdminCharacteristicBase.SUCCESS;
					if (DevAdminCharacteristicBase.debug)
						Log.d("MxDevAdminCSPService", "param Query is " + queriedParamType[j]);
					try {
						resultCode = cspProcessor.processQuery(
								queriedParamType[j].trim(), doc);

						if (DevAdminCharacteristicBase.debug)
							Log.d("MxDevAdminCSPService", "result of processing normal parm Query"
									+ ":" + queriedParamType[j] + "is  "
									+ resultCode);
						// A query FAILURE returns only that query's status, discarding the
						// statuses gathered for earlier queries.
						if (DevAdminCharacteristicBase.FAILURE == resultCode) {
							output = cspProcessor.getStatus();
							return output;
						}
						else{
							// Statuses are stored by index so that setQueryResults can pair them
							// with queriedParamType; for queries A and B, slot 0 holds A's status
							// and slot 1 holds B's.
							intermediate_value[j] = cspProcessor.getStatus();

							if (DevAdminCharacteristicBase.debug)
								Log.d("MxDevAdminCSPService", "result of processing normal parm Query when result is exception or success isss: "
										+ queriedParamType[j] + "is  "
										+ intermediate_value[j]);
						}
					} catch (Exception ex) {
						if (DevAdminCharacteristicBase.debug)
							Log.d("MxDevAdminCSPService", "param query Exception "
									+ ex.getMessage());
					}

				}
				// Query results are written only when no error was flagged; otherwise output keeps
				// its earlier value, which is the merged document or the raw request.
				if(intermediate_value != null && intermediate_value.length>0 && !DevAdminCharacteristic.hasError){
					output = XmlUtils.setQueryResults(doc, queriedParamType, intermediate_value);
				}
			}
			if (DevAdminCharacteristicBase.debug)
				Log.i("MxDevAdminCSPService", "output from devadmin char processing in processxmlrequest::"
						+ output);

			return output;
		} else if (charName.trim().equalsIgnoreCase("DevAdminDetails")) {
			if (DevAdminCharacteristicBase.debug)
				Log.i("MxDevAdminCSPService","inside devadmin details char in processxmlrequest");
			resultCode = DevAdminCharacteristicBase.SUCCESS;

			if (DevAdminCharacteristicBase.debug)
				Log.i("MxDevAdminCSPService","inside devadmin details and doc is :"+doc.toString());
			// In this branch each parm goes through DevAdminManager and a single commit follows;
			// the branch does not return on success, so the result comes from the shared return at
			// the end.
			String[] devadminDetailsparams = XmlUtils.getParmNames(doc,
					"DevAdminDetails");
			if (DevAdminCharacteristicBase.debug)
				Log.i("MxDevAdminCSPService","devadmindetails param names::"+devadminDetailsparams.toString());
			if (devadminDetailsparams != null) {
				if (DevAdminCharacteristicBase.debug)
					Log.i("MxDevAdminCSPService","devadmindetails param names not null");
				adminManager = new DevAdminDetailsCharacteristic(this);
				for (int j = 0; j < devadminDetailsparams.length; j++) {
					if (DevAdminCharacteristicBase.debug)
						Log.i("MxDevAdminCSPService","inside for loop of devadmindetails char processing in processxmlrequest");
					try {
						resultCode = adminManager.processParm(
								devadminDetailsparams[j].trim(),
								XmlUtils.getParmValue(doc,
										"DevAdminDetails",
										devadminDetailsparams[j]).trim(), doc);
						if (DevAdminCharacteristicBase.debug)
							Log.i("MxDevAdminCSPService","result for each parms in devadmindetails tlc :;"+resultCode);

                        // As in the DevAdmin branch, an EXCEPTION status becomes the working
                        // document that later parms and the commit read.
                        if (DevAdminCharacteristic.EXCEPTION == resultCode) {
							output = adminManager.getStatus();
							doc = new XmlDocument(output);
						} else if (DevAdminCharacteristic.FAILURE == resultCode) {
							output = adminManager.getStatus();

							if (DevAdminCharacteristicBase.debug)
								Log.i("MxDevAdminCSPService","result for somaaa "+adminManager.status);
							if (DevAdminCharacteristicBase.debug)
								Log.i("MxDevAdminCSPService","result in case of error in devadmindetails tlc in processxmlrequest::"+output);
							return output;

							}

					} catch (Exception ex) {
						if (DevAdminCharacteristicBase.debug)
							Log.d("MxDevAdminCSPService", "param Type Exception "
									+ ex.getMessage());
						ex.printStackTrace();
					}

				}
							// Only the last parm's code decides the commit: if parm X gave
							// EXCEPTION and the later parm Y gave SUCCESS, commit still runs; if
							// the last parm gave EXCEPTION, it does not.
							if (resultCode == DevAdminCharacteristicBase.SUCCESS) {
							try {
								// commit receives doc, which may already have been replaced by a
								// status document above.
								resultCode = adminManager.commit(doc);
								if (DevAdminCharacteristicBase.EXCEPTION == resultCode) {
									output = adminManager.getStatus();
									Log.i("MxDevAdminCSPService", "commitOperationMode EXCEPTION = "+output);
									doc = new XmlDocument(output);
								} else if (DevAdminCharacteristicBase.FAILURE == resultCode) {
									output = adminManager.getStatus();
									return output;
								}

							} catch (Exception e) {
								// The exception message serves both as the error type and as the
								// error text of a parm result named commitopmode.
								String tagvalue = e.getMessage();
								e.printStackTrace();
								doc=XmlUtils.setErrorType(doc,"DevAdminDetails",tagvalue);
								output=XmlUtils.buildParmErrorResult(doc,"DevAdminDetails","commitopmode","commitopmode",tagvalue);
								return output;
							}
						}
					} else {
				// Reached only when getParmNames returns null for DevAdminDetails; no manager is
				// created and no commit runs.
				doc=XmlUtils.setErrorType(doc,"DevAdminDetails","unknown");
				output=XmlUtils.buildErrorResult(doc,"DevAdminDetails","DevAdmin pkg and class names are not available");
							}
			if (DevAdminCharacteristicBase.debug)
				Log.i("MxDevAdminCSPService", "output from devadmindetails char processing in processxmlrequest::"
						+ output);

		} else if (charName.trim().equalsIgnoreCase("AppAsDevAdmin")) {
			// Normal parms run first and the inner characteristics next; an inner FAILURE returns
			// at once with the document merged so far.
			resultCode = DevAdminCharacteristicBase.SUCCESS;
			String[] appasdevadminnormalParminnercharlist = XmlUtils.getParmNames(doc,
					"AppAsDevAdmin");
			appAsDevAdminProcessor = new AppAsDevAdminCharacteristic(this);
			// With no parms an error result is set in output, but the inner characteristics are
			// still processed and may overwrite it.
			if(appasdevadminnormalParminnercharlist != null && appasdevadminnormalParminnercharlist.length > 0){
			for (int j = 0; j < appasdevadminnormalParminnercharlist.length; j++) {

				if (DevAdminCharacteristicBase.debug)
					Log.d("MxDevAdminCSPService", "param Type is " + appasdevadminnormalParminnercharlist[j]);
				try {
					resultCode = appAsDevAdminProcessor.processParm(
							appasdevadminnormalParminnercharlist[j].trim(),
							XmlUtils.getParmValue(doc, "AppAsDevAdmin",
									appasdevadminnormalParminnercharlist[j]).trim(), doc);

					if (DevAdminCharacteristic.EXCEPTION == resultCode) {
						output = appAsDevAdminProcessor.getStatus();
						doc = new XmlDocument(output);
					} else if (DevAdminCharacteristic.FAILURE == resultCode) {
						output = appAsDevAdminProcessor.getStatus();

						return output;
					}
				} catch (Exception ex) {
					if (DevAdminCharacteristicBase.debug)
						Log.d("MxDevAdminCSPService", "param Type Exception " + ex.getMessage());
					ex.printStackTrace();
				}
			}
			}else{
				doc = XmlUtils.setErrorType(doc,"AppAsDevAdmin","unknown");
				output=XmlUtils.buildErrorResult(doc,"DevAdminDetails","DevAdmin action is not available");
			}
			if (DevAdminCharacteristicBase.debug)
				Log.i("MxDevAdminCSPService", "output from appasdevadmin normal parm processing in processxmlrequest::"
						+ output);
			// getting inner chars for appasdevamin and calling main process
			// xml request again for each inner char
			String[] innerCharParamType = XmlUtils.getInnerCharacteristicTypes(doc,
					"AppAsDevAdmin");
			if(innerCharParamType != null && !innerCharParamType.equals("")) {
				String[] innerChar = XmlUtils.getInnerCharacteristics(doc,
						"AppAsDevAdmin");
				XmlDocument tempDoc = doc;
				for (int i = 0; i < innerCharParamType.length; i++) {
					// Each inner characteristic is processed recursively; the inner call's final
					// resultCode chooses between merging and stopping below.
					String resultFromInnerChar = processXmlRequest(innerCharParamType[i], new XmlDocument(innerChar[i]), innerChar[i]);
					if (DevAdminCharacteristicBase.debug)
						Log.i("MxDevAdminCSPService", "result from inner char of appAsDevAdmin::" + resultFromInnerChar);
						// A SUCCESS result is merged and processing continues; EXCEPTION or
						// PENDING results are neither merged nor stop the loop.
						if (resultCode == DevAdminCharacteristicBase.SUCCESS) {
							tempDoc = XmlUtils.mergeCharacteristic(tempDoc, innerCharParamType[i], new XmlDocument(resultFromInnerChar));
							output = tempDoc.toString();
						} else if (resultCode == DevAdminCharacteristicBase.FAILURE) {
							tempDoc = XmlUtils.mergeCharacteristic(tempDoc, innerCharParamType[i], new XmlDocument(resultFromInnerChar));
							output = tempDoc.toString();
							return output;
						}
					}
				}else {
				// Reached only when getInnerCharacteristicTypes returns null.
				doc=XmlUtils.setErrorType(doc,"AppAsDevAdmin","unknown");
				output=XmlUtils.buildErrorResult(doc,"AppAsDevAdmin","inner char of appAsDevAdmin is not available");
			}

			if (DevAdminCharacteristicBase.debug)
				Log.i("MxDevAdminCSPService", "output from appasdevadmin inner char processing in processxmlrequest::"
						+ output);
		} else {
			if (DevAdminCharacteristicBase.debug)
				Log.i("MxDevAdminCSPService", "unsupported char::");
			// The document returned by setErrorType is not kept; the returned error is built from
			// a null document.
			XmlUtils.setErrorType(doc, "DevAdmin", "unsupported");
			output=XmlUtils.buildErrorResult(null,"DevAdmin","unsupported");
		}

		if (DevAdminCharacteristicBase.debug)
			Log.i("MxDevAdminCSPService", "final output from processXmlRequest::" + output);
		return output;
	}

	/**
	 * Blocks the calling thread until both static proxy handles are non-null, for at most five
	 * seconds; the condition is re-checked every second, and an interrupt is swallowed so waiting
	 * resumes.
	 */
	public static void waitForServices() {
		long end = System.currentTimeMillis() + 5000;
		synchronized (lock) {
			while ((settingsService == null || systemInfoReporting == null) && System.currentTimeMillis() < end) {
				try {
					lock.wait(1000);
				} catch (InterruptedException e) {

				}
			}
		}
	}

	/**
	 * A request with no DevAdmin version counts as at most 6; "5.1" gives true and "6.1" gives
	 * false, and text that Float.valueOf cannot parse throws NumberFormatException.
	 */
	final boolean isVersionAtMost6(String version){
		String versiongiven= XmlUtils.getVersion(new XmlDocument(version), "DevAdmin");
		return  (versiongiven==null || (Float.valueOf(versiongiven) <= Float.valueOf("6.0")));
	}


	String registerXml = null;

	/**
	 * Binds by explicit component with BIND_AUTO_CREATE so the target service is created if it is
	 * not running; a failed bind is only logged, and only in debug builds.
	 */
	private void bindMxFrameworkService() {
		Intent bindServiceIntent = new Intent();
		bindServiceIntent.setComponent(new ComponentName("com.symbol.mxmf", "com.symbol.mxmf.MxFrameworkService"));
		boolean bBind = bindService(bindServiceIntent, mxFrameworkConnection, Context.BIND_AUTO_CREATE);

		if (bBind) {
			if (DevAdminCharacteristicBase.debug)
				Log.d("MxDevAdminCSPService", "bindAidlMxFrameworkService:  bindServiceIntent=" + bindServiceIntent);
		} else {
			if (DevAdminCharacteristicBase.debug)
				Log.e("MxDevAdminCSPService", "bindAidlMxFrameworkService: bBind=" + bBind);
		}

	}

	/**
	 * Binder.getCallingUid reports the process making the current binder call, so this check is
	 * meaningful only inside an incoming IPC; the name is compared ignoring case.
	 */
	final boolean isCallerMxmf() {
		int callingUid = Binder.getCallingUid();
		return getPackageManager().getNameForUid(callingUid).equalsIgnoreCase("com.symbol.mxmf");
	}




	/**
	 * Binds only the proxy services whose handles are still null; the settings intent takes its
	 * action from the interface's class name and its package from the interface's Java package.
	 */
	final void bindSupportServices(){
		if(settingsService == null){
			Intent settintService = new Intent (ISettingsService.class.getName());
			settintService.setPackage(ISettingsService.class.getPackage().getName());
			bindService(settintService, settingsConnection, Context.BIND_AUTO_CREATE);
		}
		if(systemInfoReporting == null){
			Intent reportingService = new Intent ("com.symbol.osx.proxyframework.ISystemInformationReporting");
			reportingService.setPackage("com.symbol.osx.proxyframework");
			bindService(reportingService, reportingConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {

		// Every client receives the same binder instance, built once with this service.
		return serviceBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		devicePolicyManager = (DevicePolicyManager)getSystemService(Context.DEVICE_POLICY_SERVICE);

        encodedBlob = "EC5ED862DEDDDCECD1DAD5F65A945A2BD1DDDDDDD9DCD85ED874EC5ED878DEDDDCDE5EDDDDDC70D8958BC230DCD67FBD746825CB2D7C353EDA7D95EE644285A988142153C4F253879EB8C8FD4DCD97618058E39817168CC60912EB632257C8038AABBEE95A975CDECC948EA238E0647F8389F5B7A9791B2A3C006B1EE92E82C1DF5BE9897A953E47E634A61F4D541730D526E97FE5CB98FCA246EB36CC0D6BF78EE3AFB1A589230C59EEAD5183C871C1B829681EC9875BB17D15D8115C8B1D31EACE63F33AEB7921855C0D3C7FFD9B801C8FD39F0F6428C70D8A7B20C28F32EF69B6C1EA4C54DE5A22FA1BC4D3D6228BDD825BBAFA54C3FC0F4C25B83275745782E1CFD279B3771B3A2DB31458A160383796F83DE8D5A63C9F7C5AEC45C059A97261C5C6456BDEDFDDDCDDDE5EDDDCF0DD48657FDD5DF5EB52228B21256CF5C4B0B45D12AAC5BC259905DC3691EB985ED0E46501784C6AE6D4FD7427A27CC0D712ED6CB92A16F5124BF0956EB4E7D5D57CA1593FD833BE0DBD56E0DDEE764C881119102DA113179BB8B41474928BCE9F08725B8BCC61F8432A706218DACF12312C06EE413B894EEDFB2AD07DA026EFF4A9131C3824440B3BB868B5390FA12DB3428345E27C534E567233368A67DB04560F86B5CD1A49702429DCB3058C299940984534CDAB7791C5A56A6910D964FC9245C6DBA102D1263A5DF219C77A1D0660683EAE4012998CB56A65B67157B337D17E124BBBDAF01C67E57954597B78B371E416E7A9F093291EF353A7D5AB52EDDE5D5DDC3C777CA529A51F4C7887D5A047AB7C9FEEA7306E5C7453721FAC273EF627A91ED08C92225AC49397ACAC267C71547B592B06C71742D22C3D473322E740E8DBF19B41550ADEE4CA4539BD760C94325155E6997A4E7FA4861066BCDDF27B892891DC684C949FC839E2D2132E4B733ECA96A688008774A9CE3234044DA8724AAA79DE5D5DDC18DDDED253B6EB8CC16E2C9A5AEE0639DDD3F4B3531CB362D36BAAE1D3FD9C705BF8CA22C4C2CAFB1FB4844E8EC98B79BF9ECE70A014709E894877E3735A0FF6CEAD824CE65F7CE7198C9E1FE44F91463BB18B2CDA88FD912B8303FCA8E1BF9D5056F4574A0F037F65D6D21108068DDB7CB3ED0E3CA0D86EF0179FF73DD2E0F7DE5D5CA91BDFC9B0F2F0379EA11A2B83640EAA3B40EBA990F9CD9144A3E29092F8D04FAD95C4BCF15F1431139CF63E04493200E4CA961F338F2117DB7498F64F68BE421ACCE0C91450DA71C27A4445C33E5274D96499428D673EE1643ABFE4990469A1E459B3716EC002FCF2E77020233FCD68ADA80FC335774AD98CBF8B619B842D8DDE5D5DDC56DDF76D48142875E89CD5B142536CCCD132029572714CDCDE4C36B34FAB4A8D3F099987FFFCD725AF8019DC9D97997631A484F146726C47D8FA35B07136DC9883EB2F41C54ACF20DD6D1D8CEF9958C2118F330A0C413709E544DB9E4E497A519C7BDAB99E51B775478365506F4EDF2746666CC6D6A99B05F0EC2D066F874E5DDE5D5DDC5A5D35AA7F284CCC7F9472659BFCE9CB5F342CFB2B78324850BD05B1C7E3998683D727AD53AFB8AC4BCA9B9329C5416A47E568975AD7DF7E3EEB7DD7DC6B1B34A0E353EA03DF0C95FD4BBF0D594922FC4C0B74222F261DB828223977A61B3F38A007C3B2CC1B358F1AD21E5849655674D70D690D22BCFDAB0F97527E73566D63";

		// The registration asset must have a CspMgr characteristic whose first inner
		// characteristic carries a DsdFile parm; str[0] throws if there is none.
		registerXml = readAsset ("RegisterCSP.xml");
		String[] str=XmlUtils.getInnerCharacteristics(new XmlDocument(registerXml),"CspMgr");
		String dsdFilename = XmlUtils.findParmValue(new XmlDocument(str[0]), "DsdFile");
		// The DSD asset is copied to the path given by the registration XML on every creation of
		// the service, replacing any earlier copy.
		copyAssetToFile("DevAdmin.dsd",dsdFilename);
		if(DevAdminCharacteristicBase.debug)
			Log.d("MxDevAdminCSPService", "onCreate = " + registerXml);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(DevAdminCharacteristicBase.debug)
			Log.d("MxDevAdminCSPService","onStartCommand: flags="+flags+" startId="+startId+" intent="+intent);

		// Each start request binds again; START_NOT_STICKY tells Android not to recreate the
		// service after it is killed unless a new start intent arrives.
		bindMxFrameworkService();
		return START_NOT_STICKY;
	}

	/**
	 * Copies the specified asset to the given file and sets its
	 * permissions to be world readable.
	 *
	 * @param assetName
	 *            The name of the asset to copy to file.
	 * @param newFileName
	 *            The name of the newly created file.
	 */
	public void copyAssetToFile(String assetName, String newFileName) {
		// Copies in 1024-byte chunks until read reports no more data; any exception ends the copy
		// silently, which can leave a partial file.
		try (InputStream is = getAssets().open(assetName);
				OutputStream os = new FileOutputStream(newFileName)) {
			byte[] data = new byte[1024];
			int available = 0;

			while ((available = is.read(data)) > 0) {
				os.write(data, 0, available);
			}

			os.flush();
			os.close();
			is.close();

			// Runtime.exec starts chmod as a separate process and does not wait for it to finish
			// or check its exit status.
			Runtime.getRuntime().exec("chmod 644 " + newFileName);

		} catch (Exception ignore) {
		}
	}
}
