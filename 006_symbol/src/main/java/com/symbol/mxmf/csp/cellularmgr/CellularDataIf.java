package com.symbol.mxmf.csp.cellularmgr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
  * Class to implement WWAN data enable/disable and data limit settings.
  *  */
class CellularDataIf
{
    private static final String LOG_TAG = "MxCellularMgrCSPService";

    private TelephonyManager mTelephonyManager;

    private ConnectivityManager mConnectivityManager;

    private NetworkPolicyManager mPolicyManager;

    /**
     * Holds the whole policy array from the last readNetworkPolicy call. The policy returned there
     * is edited in place, and writeNetworkPolicy sends this array back with every other policy in
     * it.
     */
    private NetworkPolicy[] mPolicies = null;

    /** Number of background writes queued but not yet finished. Guarded by this. */
    private int mPendingWrites = 0;

    public CellularDataIf(Context appContext) {
		mTelephonyManager = TelephonyManager.from(appContext);
		mConnectivityManager = ConnectivityManager.from(appContext);
		mPolicyManager = NetworkPolicyManager.from(appContext);
	}

	/**
	 * Inspects the underlying device and checks for WWAN data support
	 * @return True if the WWAN data is supported on this device
	 */
	public boolean isCellularDataSupported() {
        return mConnectivityManager.isNetworkSupported(ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Enables the WWAN data device
     * @param enable If true, enable WWAN otherwise disable.
     * @return True if the call went through, false if the method was not found or failed
     */
    public boolean setCellularDataEnabled(boolean enable) {

        Object mgrObject = null;

        Method method = null;
        // Looks up setDataEnabled on the runtime class of TelephonyManager first, and only if it
        // is absent there, on ConnectivityManager.
        try {
            mgrObject = mTelephonyManager;
            Class<?> telMgrClass = Class.forName(mgrObject.getClass().getName());
            method = telMgrClass.getMethod("setDataEnabled", boolean.class);

        }catch(NoSuchMethodException e) {
            // Not found, use ConnectivityService
            try {
                mgrObject = mConnectivityManager;
                Class<?> telMgrClass = Class.forName(mgrObject.getClass().getName());
                method = telMgrClass.getMethod("setDataEnabled", boolean.class);

            }catch(NoSuchMethodException f) {
                // give up, we don't know the method.
                f.printStackTrace();
            }catch(ClassNotFoundException f) {
                // give up, we don't know the method.
                f.printStackTrace();
            }catch (SecurityException f) {
                // have no access to the method
                f.printStackTrace();
            }
        }catch(ClassNotFoundException e) {
            // give up, we don't know the method.
            e.printStackTrace();
        }catch (SecurityException e) {
            // have no access to the method
            e.printStackTrace();
        }

        // method is still null when neither lookup succeeded, so the call does nothing, the
        // errors are printed and false is returned, as it is when the call itself fails.
        if(method != null) {
            try {
                method.setAccessible(true);
                method.invoke(mgrObject, enable);
                return true;

            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            } catch (IllegalAccessException e) {
                e.printStackTrace();

            } catch (InvocationTargetException e) {
                e.printStackTrace();

            }
        }
        return false;
    }

   /**
     * Check whether the WWAN data enabled
     */

    public boolean getCellularDataEnabled(){

        // Stays false on any lookup or invoke failure, so false also covers the case where the
        // state could not be read.
        boolean enabled = false;

        Object mgrObject = null;
        
        Method method = null;

        try {
            mgrObject = mTelephonyManager;
            Class<?> telMgrClass = Class.forName(mgrObject.getClass().getName());
            method = telMgrClass.getMethod("getDataEnabled");

        }catch(NoSuchMethodException e) {
            // Not found, use ConnectivityService
            try {
                mgrObject = mConnectivityManager;
                Class<?> telMgrClass = Class.forName(mgrObject.getClass().getName());
                method = telMgrClass.getMethod("getDataEnabled");

            }catch(NoSuchMethodException f) {
                // give up, we don't know the method.
                f.printStackTrace();
            }catch(ClassNotFoundException f) {
                // give up, we don't know the method.
                f.printStackTrace();
            }catch (SecurityException f) {
                // have no access to the method
                f.printStackTrace();
            }
        }catch(ClassNotFoundException e) {
            // give up, we don't know the method.
            e.printStackTrace();
        }catch (SecurityException e) {
            // have no access to the method
            e.printStackTrace();
        }

        if(method != null) {
            try {
                method.setAccessible(true);

                enabled = (Boolean) method.invoke(mgrObject);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            } catch (IllegalAccessException e) {
                e.printStackTrace();

            } catch (InvocationTargetException e) {
                e.printStackTrace();

            }
        }
        return enabled;

    }

    /**
     * Enables data limit for data
     * @param enable true to enable data limit, false to disable data limit
     * note: doesn't affect getCellularDataLimit() call immediately, a runtime setter for dataLimit property
     */
    public void setCellularDataLimitEnabled(boolean enable) {

        boolean needWrite = false;

        NetworkPolicy policy = readNetworkPolicy();

        if(policy != null) {

            // The default limit is the larger of 5 GiB (5368709120 bytes) and 120% of the warning.
            // A 5 GiB warning gives a 6 GiB limit, a 1 GiB warning gives 5 GiB, and a warning of
            // -1 also gives 5 GiB.
            final long defaultLimit = Math.max(5L* 1024*1024*1024, (long)(policy.warningBytes * 1.2f));

            if(enable && (policy.limitBytes != defaultLimit)) {

                policy.limitBytes = defaultLimit;
                needWrite = true;

            }else if(!enable && (policy.limitBytes != -1)) {

                // -1 means no limit, the same value readNetworkPolicy clamps smaller negatives to.
                policy.limitBytes = -1;
                needWrite = true;

            }
            if(needWrite)
                writeNetworkPolicy();

        }
    }

    /**
     * Check whether data limit is enabled
     * @return 1 if the default limit is set, 2 if another limit is set, 3 if there is no limit or no policy
     * note: doesn't reflect setCellularDataLimitEnabled() immediately, a runtime getter for dataLimit property
     */
    public int getCellularDataLimitEnabled() {

        NetworkPolicy policy = readNetworkPolicy();

               if(policy != null) {

                if(policy.limitBytes != -1) {

                     // Must match the formula in setCellularDataLimitEnabled, or a limit set there
                     // would be reported as 2.
                     final long defaultLimit = Math.max(5L* 1024*1024*1024, (long)(policy.warningBytes * 1.2f));

                     if(policy.limitBytes == defaultLimit) {
                            return 1; //default limit
                     }
                     else {
                           return 2; //other limit
                    }

                }

               }
               return 3; //no limit

    }

    /**
     * Sets the maximum data limit in Megabytes
     *
     * @param limitInMegaBytes in megabytes
     * note: doesn't affect getCellularDataLimit() call immediately, a runtime setter for dataLimit property
     */
    public void setCellularDataLimit(long limitInMegaBytes) {

        boolean needWrite = false;

        NetworkPolicy policy = readNetworkPolicy();

        if(policy != null) {

            if(policy.limitBytes != limitInMegaBytes) {

                // Megabytes to bytes, e.g. 100 becomes 104857600.
                policy.limitBytes = 1024 * 1024 *limitInMegaBytes;

                // Keeps the warning at or below the new limit.
                if(policy.warningBytes > policy.limitBytes) {

                    policy.warningBytes = policy.limitBytes;
                }

                needWrite = true;

            }

            if(needWrite)
                writeNetworkPolicy();

        }

    }

   /**
     * Gets the maximum data limit in Megabytes
     * note: doesn't reflect setCellularDataLimit() immediately, a runtime getter for dataLimit property
     */
    public long getCellularDataLimit() {

        long limit = -1;
        NetworkPolicy policy = null;
        policy = readNetworkPolicy();
        if(policy != null) {

            // Integer division drops partial megabytes. A limit of -1 bytes gives 0 here, so -1 is
            // returned only when no matching policy exists.
            limit = (policy.limitBytes/(1024*1024));
        }

        return limit;

    }

    /**
     * Sets the warning limit threshold in Megabytes
     * @param warningInMegaBytes in megabytes
     * note: doesn't affect getCellularDataWarning() call immediately, a runtime setter for warningLimit property
     */
    public void setCellularDataWarning(long warningInMegaBytes) {

        boolean needWrite = false;

        NetworkPolicy policy = readNetworkPolicy();
        if(policy != null) {

            if(policy.warningBytes != warningInMegaBytes) {

                policy.warningBytes = 1024 * 1024 *warningInMegaBytes;
                // The warning is capped at the current limit. With no limit (-1), it is kept as given.
                if(policy.limitBytes != -1 && policy.warningBytes > policy.limitBytes) {
                    policy.warningBytes = policy.limitBytes;
                }
                needWrite = true;
            }

            if(needWrite)
                writeNetworkPolicy();

        }
    }

   /**
     * Gets the warning limit threshold in Megabytes
     * note: doesn't reflect setCellularDataWarning() immediately, a runtime getter for warningLimit property
     */
    public long getCellularDataWarning() {

        long warning = -1;

        NetworkPolicy policy = readNetworkPolicy();

        if(policy != null) {

            // Truncates like getCellularDataLimit, so a warning of -1 bytes reads as 0.
            warning = (policy.warningBytes/(1024 * 1024));

        }

        return warning;

    }

    private NetworkPolicy readNetworkPolicy() {

        // Only the policy whose template covers all mobile traffic for the current subscriber ID
        // is used. If none matches, null is returned and every setter does nothing.
        final NetworkTemplate template =
            NetworkTemplate.buildTemplateMobileAll(mTelephonyManager.getSubscriberId());

        // Refetched on every call unless a write is still pending; then the pending array is reused
        // so its edits are kept.
        synchronized (this) {
            if (mPendingWrites == 0 || mPolicies == null)
                mPolicies = mPolicyManager.getNetworkPolicies();
        }

        for (int i = 0; i < mPolicies.length; i++) {

            final NetworkPolicy policy = mPolicies[i];

            if (!policy.template.equals(template)) continue;
            // clamp limitBytes and warningBytes below -1 to -1
            if (policy.limitBytes < -1)
                policy.limitBytes = -1;

            if (policy.warningBytes < -1)
                policy.warningBytes = -1;

            return policy;

        }

        return null;
    }

    private void writeNetworkPolicy() {

        // Writes on a background thread, so a getter called right after a setter may still see the
        // old value. The array to write is taken when the task is created.
        final NetworkPolicy[] policies = mPolicies;
        synchronized (this) {
            mPendingWrites++;
        }
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    mPolicyManager.setNetworkPolicies(policies);
                } finally {
                    synchronized (CellularDataIf.this) {
                        mPendingWrites--;
                    }
                }

                return null;
            }

        }.execute();

    }

}
