/*
 * Fetches the "multiuser" system service binder and wraps it as an IMultiUserManager client.
 */
package com.zalvidor.emdk.multiuser;

import android.os.ServiceManager;

public final class MultiUserApi {

    public static IMultiUserManager getMultiUserManager() {
        // The service is looked up again on every call, with no caching.
        return IMultiUserManager.Stub.asInterface(ServiceManager.getService("multiuser"));
    }
}
