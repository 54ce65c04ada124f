/*
 * Manages the DevAdminDetails characteristic, which turns one device admin component on or off.
 * handleParameter checks each package or class value against the device admins the settings
 * service reports and stores it. commit then reads AppAsDevAdminCharacteristic.devAdminEnabled,
 * queues a turn-on or turn-off step and runs it through applyAdminAction, which calls the settings
 * service and re-reads the result from the device policy manager. The outcome comes back through
 * the static actionSucceeded flag and a text description, and that text goes into the XML error
 * when the step fails. The admin and status lists are static, so every new instance replaces them
 * for all instances.
 */
package com.symbol.mxmf.csp.devadmin;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.common.profile.ProfileDocument;
import com.symbol.common.xml.XmlDocument;
import com.symbol.common.xml.XmlTree;
import com.symbol.common.xml.XmlUtil;
import com.symbol.common.xml.XmlUtils;
import com.symbol.osx.proxyframework.ISettingsService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DevAdminDetailsCharacteristic extends DevAdminCharacteristicBase {

	private static String logTag = "DevAdminDetailsCharacteristic";
	/**
	 * Set by applyAdminAction and read by commit straight after the call. Because it is static, a
	 * path that never assigns it leaves the value from an earlier call.
	 */
	private static boolean actionSucceeded = false;
	/**
	 * isPackageInstalled, isClassInstalled and refreshAdminStatus all append to this list. Only
	 * the constructor replaces it, so its entries build up across calls.
	 */
	private static ArrayList installedAdmins = null;
	/**
	 * Filled by refreshAdminStatus with one status per installedAdmins position, in the encoding
	 * noted there.
	 */
	private static ArrayList adminStatuses = null;
	/**
	 * Set by handleParameter and used by commit to build the ComponentName. commit sets it to null
	 * after a successful step.
	 */
	private String packageName;
	private String className;

	private int resultCode = SUCCESS;

	/**
	 * Registered as param names. The switches in handleParameter and getComponentField expect
	 * DEVADMINPKG at index 0 and DEVADMINCLASS at index 1.
	 */
	private String[] queryKeys = { "DEVADMINPKG", "DEVADMINCLASS" };
	private String[] versionKeys = { "VERSION" };

	private Context context;
	/**
	 * Holds Integer operation codes. commit is the only method that adds to it or clears it.
	 */
	private List pendingOperations;


	public DevAdminDetailsCharacteristic(Context context) {
		registerParamNames(queryKeys);
		registerQueryNames(versionKeys);
		this.context = context;
		pendingOperations = new ArrayList();
		installedAdmins = new ArrayList();
		adminStatuses = new ArrayList();
	}


	/**
	 * Operation 1 activates the component named by packageName and className; any other value
	 * removes it. commit checks that both names are non-null before calling. The method returns a
	 * description of the outcome and sets actionSucceeded.
	 */
	private String applyAdminAction(int deviceAdminOperation)
			throws RemoteException {

		String output = "";
		ComponentName cn = new ComponentName(packageName, className);

		if (deviceAdminOperation == 1) {
			try {

				// A component that is already active is skipped and reported as a success.
				if (!MxDevAdminCSPService.devicePolicyManager.isAdminActive(cn)) {

					MxDevAdminCSPService.settingsService.setActiveAdmin(cn);
					try {
						// Waits 40 ms before the state is read again. An interrupt is only
						// printed, and the check below still runs.
						Thread.sleep(40);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
					// Success is decided by reading isAdminActive again, not by anything
					// setActiveAdmin returns.
					if (MxDevAdminCSPService.devicePolicyManager.isAdminActive(cn)) {
						output = "Successfully Activated as Device Admin:: package name::"
								+ packageName
								+ " and class name::"
								+ className;
						if (debug)
							Log.d(logTag, output);
						actionSucceeded = true;
					} else {
						output = "Could not activate as Device Admin:: package name::"
								+ packageName
								+ " and class name::"
								+ className;
						if (debug)
							Log.d(logTag, output);
						actionSucceeded = false;
					}

				} else {
					output = "package name::"
							+ packageName
							+ " and class name::"
							+ className
							+ ":: is already an Active Device Admin";
					if (debug)
						Log.d(logTag, output);
					actionSucceeded = true;
				}
			} catch (RemoteException e) {
				actionSucceeded = false;
				output = "Failed to add as Device Admin due to Remote Exception. The APP's  package name is::"
						+ packageName
						+ " and class name is::"
						+ className;
				if (debug)
					Log.d(logTag, output);
				e.printStackTrace();
			}
		} else {

			// When devicePolicyManager is null, this stays an empty list, and the loop below does
			// nothing.
			List activeCompName = new ArrayList();
			if (MxDevAdminCSPService.devicePolicyManager != null) {
				activeCompName = MxDevAdminCSPService.devicePolicyManager.getActiveAdmins();
				if (null != activeCompName) {
					Log.d(logTag,"activeAdmins compon names" 
							+ MxDevAdminCSPService.devicePolicyManager.getActiveAdmins());
					if (debug)
						Log.d(logTag,"successful in retreiving all active admins in devadminaction method");
				} else {
					output = "there are no active device admins on the device";
					actionSucceeded = true;
					if (debug)
						Log.d(logTag,"there are no active device admins on the device");

				}
				try {
					Thread.sleep(40);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}

			} else {
				if (debug)
					Log.d(logTag,"Unable to bind with Device Policy Manager");
				actionSucceeded = false;
				output = "Unable to bind with Device Policy Manager";
			}

			// now deactivate the admin from deviceAdmins list.
			if (MxDevAdminCSPService.devicePolicyManager.getActiveAdmins() != null) {

				// Looks for cn among the active admins. On a match it removes the component,
				// re-checks isAdminActive and breaks. Example: with active [A, B] and cn = B, i =
				// 0 does not match and is not the last index, then i = 1 matches and B is removed.
				// With cn = C, i = 1 is the last index, so that branch reports success without
				// removing anything.
				for (int i = 0; i < activeCompName.size(); i++) {

					if (activeCompName.get(i).equals(cn)) {
						if (MxDevAdminCSPService.settingsService != null) {

							MxDevAdminCSPService.settingsService.removeActiveAdmin(cn);
							try {
								Thread.sleep(40);
							} catch (InterruptedException e) {

								e.printStackTrace();
							}

							if (!MxDevAdminCSPService.devicePolicyManager.isAdminActive(cn)) {
								output = "Successfully removed as Device Admin:: package name::"
										+ packageName
										+ " and class name::"
										+ className;
								if (debug)
									Log.d(logTag, output);
								actionSucceeded = true;
							} else {
								output = "package name::"
										+ packageName
										+ " and class name::"
										+ className
										+ " is still an active Device Admin and hence remove active admin action has failed";
								if (debug)
									Log.d(logTag, output);
								actionSucceeded = false;
							}

						} else {
							output = "Unable to bind with SettingsService";
							if (debug)
								Log.d(logTag, "Unable to bind with SettingsService");
							actionSucceeded = false;
						}

						break;
					} else {
						// Only the final iteration writes a result when nothing matched. With an
						// empty list, neither output nor actionSucceeded changes.
						if (i == activeCompName.size() - 1) {
							output = "package name::" + packageName
									+ " and class name::" + className
									+ " is now an active admin";
							actionSucceeded = true;
							if (debug)
								Log.d(logTag, output);
						}
					}

				}
			} else {
				if (debug)
					Log.d(logTag, "there are no active admins on the device");

			}
		}
		return output;
	}


	/**
	 * Copies every device admin from the settings service into installedAdmins. It then returns
	 * true if any entry's class name equals the value, whatever its package. It returns false when
	 * the service is unbound or the list is null. A RemoteException falls through to the final
	 * return true.
	 */
	private boolean isClassInstalled(String value) {

		ISettingsService sevice = MxDevAdminCSPService.settingsService;
		try {
			if (sevice != null) {

				if (MxDevAdminCSPService.settingsService.getAllDeviceAdmins() != null) {
					for (int i = 0; i < MxDevAdminCSPService.settingsService.getAllDeviceAdmins()
							.size(); i++) {

						if (MxDevAdminCSPService.settingsService.getAllDeviceAdmins().size() == 0) {
							return false;

						} else {
							installedAdmins.add(MxDevAdminCSPService.settingsService
									.getAllDeviceAdmins().get(i));
							if (debug)
								Log.d(logTag,"allAdmins compon names" 
										+ MxDevAdminCSPService.settingsService.getAllDeviceAdmins());
							if (debug)
								Log.d(logTag,"successful in retreiving all installed admins in devadminaction method");
						}
					}

					// Returns true on the first match and false at the last index. If
					// installedAdmins is empty, neither return is reached and the method ends at
					// return true.
					for (int i = 0; i < installedAdmins.size(); i++) {
						if (((ComponentName) installedAdmins.get(i))
								.getClassName().equals(value)) {

							return true;
						} else {

							if (i == installedAdmins.size() - 1) {
								return false;
							}
						}
					}
				} else {
					if (debug)
						Log.d(logTag,"no device admins are installed on the device");
					return false;
				}
			} else {

				return false;

			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return true;
	}


	/**
	 * Chooses package (index 0) or class (index 1) of cn from the field name, ignoring case. Any
	 * other name gives null.
	 */
	private String getComponentField(String field, ComponentName cn) {
		String value = null;
		switch (paramNames.indexOf(field.toUpperCase())) {
		case 0:
			value = cn.getPackageName();
			if (debug)
				Log.i(logTag,"Retrun value from handlequery of devadmindetails in case 0:: "
						+ value);
			break;
		case 1:
			value = cn.getClassName();
			if (debug)
				Log.i(logTag,"Retrun value from handlequery of devadmindetails in case 1:: "
						+ value);
			break;
		}
		return value;
	}

	/**
	 * Same copy-and-scan as isClassInstalled, but it matches on package name. pkgFound starts
	 * true, so a RemoteException ends in a return of true. Only an unbound service sets pkgFound
	 * to false.
	 */
	private boolean isPackageInstalled(String value) {
		boolean pkgFound = true;

		if (MxDevAdminCSPService.settingsService != null) {
			try {

				if (MxDevAdminCSPService.settingsService.getAllDeviceAdmins() != null) {
					for (int i = 0; i < MxDevAdminCSPService.settingsService.getAllDeviceAdmins()
							.size(); i++) {

						if (MxDevAdminCSPService.settingsService.getAllDeviceAdmins().size() == 0) {
							if (debug)
								Log.d(logTag,"there are no device admins installed on the device");
							return false;

						} else {

							installedAdmins.add(MxDevAdminCSPService.settingsService
									.getAllDeviceAdmins().get(i));
							if (debug)
								Log.d(logTag,"allAdmins compon names" 
										+ MxDevAdminCSPService.settingsService.getAllDeviceAdmins());
							if (debug)
								Log.d(logTag,"successful in retreiving all installed admins in devadminaction method");
						}
					}

					for (int i = 0; i < installedAdmins.size(); i++) {
						if (((ComponentName) installedAdmins.get(i))
								.getPackageName().equals(value)) {

							return true;
						} else {

							if (i == installedAdmins.size() - 1) {
								if (debug)
									Log.d(logTag,"package name ::" + packageName
											+ " and class name: " + className
											+ " are invalid");
								return false;
							}
						}
					}

				} else {
					if (debug)
						Log.d(logTag,"no device admins are installed on the device");
					return false;
				}
			} catch (RemoteException e) {

				e.printStackTrace();
			}

		} else {

			if (debug)
				Log.d(logTag,"Unable to bind with SettingsService");
			pkgFound = false;
		}

		return pkgFound;
	}

	/**
	 * First appends every device admin to installedAdmins. Then, for each entry, it records
	 * whether the device policy manager reports it as active.
	 */
	private void refreshAdminStatus() {

		if (MxDevAdminCSPService.settingsService != null) {

			try {
				if (MxDevAdminCSPService.settingsService.getAllDeviceAdmins() != null) {

					for (int i = 0; i < MxDevAdminCSPService.settingsService.getAllDeviceAdmins()
							.size(); i++) {

						if (MxDevAdminCSPService.settingsService.getAllDeviceAdmins().size() == 0) {
							if (debug)
								Log.d(logTag,"there are no device admins installed on the device");
							return;

						} else {
							if (debug)
								Log.d(logTag,"allAdmins compon names" 
										+ MxDevAdminCSPService.settingsService.getAllDeviceAdmins());
							installedAdmins.add(MxDevAdminCSPService.settingsService
									.getAllDeviceAdmins().get(i));
							if (debug)
								Log.d(logTag,"successful in retreiving all installed admins in adminStatus method");
						}
					}
				} else {
					if (debug)
						Log.d(logTag,"there are no device admins installed on the device");

				}

			} catch (RemoteException e) {
				e.printStackTrace();
			}

			try {
				if (MxDevAdminCSPService.settingsService.getAllDeviceAdmins() != null) {
					for (int i = 0; i < installedAdmins.size(); i++) {

						if (debug)
							Log.d(logTag,"allAdmins compon name 11" 
									+ installedAdmins.get(i));

						// 1 marks an active admin, 2 an inactive one
						if (MxDevAdminCSPService.devicePolicyManager
								.isAdminActive((ComponentName) installedAdmins
										.get(i))) {
							// add(i, ...) inserts instead of replacing. On a second call the new
							// statuses take indexes 0..n-1 and the older entries shift to the end;
							// for example [a, b] becomes [x, y, a, b].
							adminStatuses.add(i, Integer.valueOf(1));

						} else {
							adminStatuses.add(i, Integer.valueOf(2));
						}
						if (debug)
							Log.d(logTag, "admin status of:::"
									+ installedAdmins.get(i) + "is  "
									+ adminStatuses.get(i));
					}
				} else {
					if (debug)
						Log.d(logTag,"there are no device admins installed on the device");

				}

			} catch (RemoteException e) {
				e.printStackTrace();
			}

		} else {

			if (debug)
				Log.d(logTag,"Unable to bind with SettingsService");

		}

	}

	/**
	 * Queues one operation from devAdminEnabled and runs everything queued. The last operation
	 * processed decides resultCode. On failure, the error text goes into the inherited status
	 * field. The reassigned xmlTree is local to this method.
	 */
	public int commit(XmlDocument xmlTree) throws RemoteException,
			InterruptedException {

		resultCode = SUCCESS;

		// 1 turns the device admin on, 0 turns it off
		if (AppAsDevAdminCharacteristic.devAdminEnabled) {
			pendingOperations.add(Integer.valueOf(1));
		} else {
			pendingOperations.add(Integer.valueOf(0));
		}
		for (Iterator iterator = pendingOperations.iterator(); iterator
				.hasNext();) {
			int operationValue = ((Integer) iterator.next()).intValue();
			String description = "";
			switch (operationValue) {
			case 1:
				if (debug)
					Log.d(logTag,"inside turn on action of commit operation mode in devadmindetails characteristic");

				// Both names are required. If either is missing, the step fails with a "missing"
				// error and applyAdminAction is not called.
				if (packageName != null) {
					if (className != null) {
						description = applyAdminAction(1);

						if (debug)
							Log.d(logTag,"output of turn on action of commit operation mode in devadmindetails characteristic is " 
									+ description 
									+ " and its integer output is   " 
									+ actionSucceeded);

						// An InterruptedException from this sleep propagates out of commit.
						Thread.sleep(40);

						if (actionSucceeded) {
							resultCode = SUCCESS;
							// Clearing packageName means a later commit fails with "Package name
							// is missing" until a new package param arrives. className is kept.
							packageName = null;
						} else {

							xmlTree = XmlUtil.setCharacteristicError(xmlTree, "DevAdminDetails",
									"invalid");
							status = XmlUtils.buildParmErrorResult(xmlTree, "DevAdminDetails",
									"DevAdminAction", "Turn on", description);
							if (debug)
								Log.d(logTag,"output of turn on action of commit operation mode in devadmindetails characteristic is kiraaaa"
										+ status);
							
							resultCode = FAILURE;
						}

					} else {

						xmlTree = XmlUtil.setCharacteristicError(xmlTree, "DevAdminDetails", "missing");
						status = XmlUtils.buildParmErrorResult(xmlTree, "DevAdminDetails",
								"DevAdminAction", "Turn On",
								"Class name is missing");
						resultCode = FAILURE;
					}
				} else {

					xmlTree = XmlUtil.setCharacteristicError(xmlTree, "DevAdminDetails", "missing");
					status = XmlUtils.buildParmErrorResult(xmlTree, "DevAdminDetails",
							"DevAdminAction", "Turn On",
							"Package name is missing");
					resultCode = FAILURE;
				}

				break;
			case 0:
				if (debug)
					Log.d(logTag,"inside turn off action of commit operation mode in devadmindetails characteristic");

				if (packageName != null) {
					if (className != null) {
						description = applyAdminAction(0);
						if (debug)
							Log.d(logTag,"output of turn off action of commit operation mode in devadmindetails characteristic is "
									+ description
									+ " and it's integer output is   "
									+ actionSucceeded);

						Thread.sleep(40);

						if (actionSucceeded) {

							resultCode = SUCCESS;
							packageName = null;
						} else {

							xmlTree = XmlUtil.setCharacteristicError(xmlTree, "DevAdminDetails",
									"characteristic");
							status = XmlUtils.buildParmErrorResult(xmlTree, "DevAdminDetails",
									"DevAdminAction", "Turn off", description);
							resultCode = FAILURE;
						}

					} else {

						xmlTree = XmlUtil.setCharacteristicError(xmlTree, "DevAdminDetails", "missing");
						status = XmlUtils.buildParmErrorResult(xmlTree, "DevAdminDetails",
								"DevAdminAction", "Turn OFF",
								"Class name is missing");
						resultCode = FAILURE;
					}
				} else {

					xmlTree = XmlUtil.setCharacteristicError(xmlTree, "DevAdminDetails", "missing");
					status = XmlUtils.buildParmErrorResult(xmlTree, "DevAdminDetails",
							"DevAdminAction", "Turn Off",
							"Package name is missing");
					resultCode = FAILURE;
				}

				break;
			case 2:
				resultCode = SUCCESS;
				break;

			default:

				break;
			}

		}
		// Resets the queue for the next commit. If an exception leaves the loop, this clear is
		// skipped, and the queued operation runs again on the next commit.
		pendingOperations.clear();

		return resultCode;
	}


	/**
	 * Resets status, then rejects unknown names and null or empty values. Known names are checked
	 * against the installed device admins before their value is stored.
	 */
	@Override
	public int handleParameter(String pName, String paramValue,
			ProfileDocument profile) {
		XmlDocument xmlTree = profile;
		resultCode = SUCCESS;
		status = "ERR_SUCCESS";

		if (debug)
			Log.d(logTag,"param Type is in handleParameter:: " + pName);

		if (!paramNames.contains(pName.toUpperCase())) {

			xmlTree = XmlUtil.setCharacteristicError(xmlTree, "DevAdminDetails", "unsupported");
			status = XmlUtils.buildParmErrorResult(xmlTree, "DevAdminDetails", pName,
					paramValue, "Param type is not supported");
			return FAILURE;
		}

		if (debug)
			Log.d(logTag,"param Type is in handleParameter:: " + pName
					+ "  value is ::" + paramValue);

		if ((paramValue != null) && ((!paramValue.isEmpty()))) {
			
			// Runs before the lookups, which read MxDevAdminCSPService.settingsService.
			// SettingsServiceConnection fills that field when the binding connects.
			MxDevAdminCSPService.waitForServices();


			switch (paramNames.indexOf(pName.toUpperCase())) {
			case 0:

				if (isPackageInstalled(paramValue)) {

					packageName = paramValue;
					resultCode = SUCCESS;
				} else {

					xmlTree = XmlUtil.setCharacteristicError(xmlTree, "DevAdminDetails", "invalid");
					status = XmlUtils
							.buildParmErrorResult(xmlTree, "DevAdminDetails", pName, paramValue,
									"Package name is invalid as it is not installed on the device");
					resultCode = FAILURE;

				}

				// The value is stored even when the check failed, so a later commit still uses it,
				// while FAILURE goes back to the caller.
				packageName = paramValue;

				break;
			case 1:

				if (isClassInstalled(paramValue)) {

					className = paramValue;
					resultCode = SUCCESS;
				} else {

					xmlTree = XmlUtil.setCharacteristicError(xmlTree, "DevAdminDetails", "invalid");
					status = XmlUtils
							.buildParmErrorResult(xmlTree, "DevAdminDetails", pName, paramValue,
									"Class name is invalid as it is not installed on the device");
					resultCode = FAILURE;

				}

				// As with the package, the class name is kept even after a failed check.
				className = paramValue;

				break;
			default:

				xmlTree = XmlUtil.setCharacteristicError(xmlTree, "DevAdminDetails", "unknown");
				status = XmlUtils.buildParmErrorResult(xmlTree, "DevAdminDetails",
						pName, paramValue, "Wrong value of parm-name");
				return FAILURE;

			}

		} else {

			xmlTree = XmlUtil.setCharacteristicError(xmlTree, "DevAdminDetails", "invalid");
			status = XmlUtils.buildParmErrorResult(xmlTree, "DevAdminDetails", pName,
					paramValue, "Param value is null or empty");
			return FAILURE;
		}

		return resultCode;

	}


	/**
	 * Builds the query reply for one component: an opening tag, one parm per queryKeys entry and a
	 * closing tag. For example, package p and class c give devadminpkg = p and devadminclass = c.
	 */
	public String getCharacteristic(ComponentName cn) {
		String charInputToCSP = XmlTree.formCharOpen("DevAdminDetails");

		for (int i = 0; i < queryKeys.length; i++) {
			charInputToCSP += buildQueryField(queryKeys[i], cn);
		}
		charInputToCSP += XmlTree.formCharClose();

		if (debug)
			Log.d(logTag,"getCharacteristic in devadmindetails return char query output"
					+ charInputToCSP);

		return charInputToCSP;
	}


	public String buildQueryField(String fieldName, ComponentName cn) {

		// The parm name is lowercased, and getComponentField uppercases it again for the index
		// lookup.
		return XmlTree.formParm(fieldName.toLowerCase(), getComponentField(
				fieldName, cn));

	}

	/**
	 * Refreshes before returning, which also fills adminStatuses. Call this before
	 * getAdminStatuses, which does not refresh.
	 */
	public List getInstalledAdmins() {
		refreshAdminStatus();
		return installedAdmins;
	}

	public List getAdminStatuses() {
		return adminStatuses;
	}

}
