// Test/start helper (not a stand-in): makes EMDKService bindable with its intent action, binds it as a client app does and
// calls its binder as that client would, through IEMDKService's proxy (so every call and reply crosses a Parcel), on a binder
// thread with the client's uid, while the calling thread runs the main looper. It also makes the data-capture app's command
// binder bindable (007_symbol's own DWServiceBinder, over a ScanningService that only keeps the enable status here) and
// installs the MX host stand-in, with which a test-only plug-in (PlugIn) can register a characteristic.
package com.symbol.emdk.emdkservice;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.symbol.datawedge.DWServiceBinder;
import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.dwCommanderEnableDW.dwEnableCommandReturnVal;
import com.symbol.datawedge.dwCommanderStatus.dwStatus;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBinder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import stubs.host.Host;

public class EmdkClient {
    public static final String ACTION = "symbol.intent.action.emdkservice";

    /** The data-capture app's enable status, as its command binder reports and changes it. */
    public static dwStatus dataCaptureStatus = dwStatus.dw_enabled_permanently;

    private static final ExecutorService BINDER_THREAD = Executors.newSingleThreadExecutor();

    public final IEMDKService service;
    public final int uid;

    EmdkClient(IEMDKService service, int uid) {
        this.service = service;
        this.uid = uid;
    }

    /** Installs the host stand-in, makes the services bindable and binds EMDKService as clientPackage. */
    public static EmdkClient bind(Application app, String clientPackage) {
        Host.install(app);
        dataCaptureStatus = dwStatus.dw_enabled_permanently;
        Intent dw = new Intent("com.datawedge.DWServiceBinder").setClassName("com.symbol.datawedge", "com.symbol.datawedge.ScanningService");
        Host.bind(dw, dw.getComponent(), new DWServiceBinder(new DataCaptureApp()));
        Intent intent = new Intent(ACTION).setPackage(app.getPackageName());
        EMDKService emdkService = Robolectric.buildService(EMDKService.class, intent).create().get();
        Host.bind(intent, new ComponentName(app, EMDKService.class), emdkService.onBind(intent));
        final IBinder[] bound = new IBinder[1];
        app.bindService(intent, new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder service) { bound[0] = service; }
            @Override public void onServiceDisconnected(ComponentName name) {}
        }, Context.BIND_AUTO_CREATE);
        Host.idle();
        return new EmdkClient(IEMDKService.Stub.asInterface(new Remote(bound[0])), Host.uidOf(clientPackage));
    }

    /** The same binder, called as another client package. */
    public EmdkClient as(String clientPackage) {
        return new EmdkClient(service, Host.uidOf(clientPackage));
    }

    /** Runs one binder call as the client (a binder thread, the client's uid) and returns its reply. */
    public <T> T call(final Callable<T> binderCall) throws Exception {
        return call(binderCall, null);
    }

    /** The same, with what another device does (on the main thread) once the call has waited 200 ms. */
    public <T> T call(final Callable<T> binderCall, Runnable meanwhile) throws Exception {
        Future<T> reply = BINDER_THREAD.submit(new Callable<T>() {
            @Override public T call() throws Exception {
                ShadowBinder.setCallingUid(uid);
                return binderCall.call();
            }
        });
        long end = System.currentTimeMillis() + 60000;
        long start = System.currentTimeMillis();
        while (!reply.isDone() && System.currentTimeMillis() < end) {
            if (meanwhile != null && System.currentTimeMillis() > start + 200) {
                meanwhile.run();
                meanwhile = null;
            }
            Host.idle();
            Thread.sleep(5);
        }
        Host.idle();
        return reply.get(1, TimeUnit.MILLISECONDS);
    }

    /** Registers characteristic name with the host stand-in for PlugIn, its DSD file declaring dsdVersion. */
    public static String registerPlugIn(Application app, String name, String dsdVersion) throws Exception {
        File dsd = new File(app.getFilesDir(), name + ".dsd");
        Files.write(dsd.toPath(), ("<dsd characteristic=\"" + name + "\" version=\"" + dsdVersion + "\"/>").getBytes(StandardCharsets.UTF_8));
        String reply = Host.request("CspMgr", "<wap-provisioningdoc><characteristic type=\"CspMgr\"><characteristic type=\"" + name + "\">"
                + "<parm name=\"ServiceName\" value=\"" + PlugIn.class.getName() + "\"/><parm name=\"DsdFile\" value=\"" + dsd + "\"/>"
                + "</characteristic></characteristic></wap-provisioningdoc>");
        // The host creates the plug-in's service at its first request: here, on the main thread, as Robolectric wants.
        Host.request(name, "<wap-provisioningdoc><characteristic-query type=\"" + name + "\"/></wap-provisioningdoc>");
        return reply;
    }

    /** A test-only configuration plug-in: it applies every parm it is sent and answers with what it applied. */
    public static class PlugIn extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return new com.symbol.mxmf.IMxFrameworkService.Stub() {
                @Override public String processXML(String xml) { return xml; }
                @Override public String processXmlRequest(String xml, Map params) { return xml; }
                @Override public String getValue(String key) { return null; }
            };
        }
    }

    /** Lets queued callbacks run: the main looper for ms milliseconds. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            Host.idle();
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
    }

    /** The service's binder as another process sees it: no local interface, so the proxy parcels each call. */
    static class Remote extends Binder {
        private final IBinder target;

        Remote(IBinder target) {
            this.target = target;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return target.transact(code, data, reply, flags);
        }
    }

    /** The data-capture app's service as far as its command binder uses it: the enable status. */
    static class DataCaptureApp extends ScanningService {
        @Override
        public dwStatus getDWStatus() {
            return dataCaptureStatus;
        }

        @Override
        public dwEnableCommandReturnVal enableDataWedge(boolean enable, int mode) {
            dwEnableCommandReturnVal result = setStatus(enable, mode);
            System.out.println("  <- data-capture app: " + (enable ? "enable" : "disable") + " mode " + mode + " -> " + result + ", now " + dataCaptureStatus);
            return result;
        }

        private dwEnableCommandReturnVal setStatus(boolean enable, int mode) {
            boolean enabled = dataCaptureStatus == dwStatus.dw_enabled_permanently || dataCaptureStatus == dwStatus.dw_enabled_temporally;
            if (enable) {
                if (enabled) return dwEnableCommandReturnVal.dw_enable_already_enabled_permanantly;
                dataCaptureStatus = mode == 0 ? dwStatus.dw_enabled_permanently : dwStatus.dw_enabled_temporally;
                return dwEnableCommandReturnVal.dw_enable_success;
            }
            if (!enabled) return dwEnableCommandReturnVal.dw_disable_already_disabled_permanantly;
            dataCaptureStatus = new dwStatus[] {dwStatus.dw_disabled_permanently, dwStatus.dw_disabled_temporally,
                    dwStatus.dw_disabled_for_activity, dwStatus.dw_disabled_for_package}[mode];
            return dwEnableCommandReturnVal.dw_disable_success;
        }
    }
}
