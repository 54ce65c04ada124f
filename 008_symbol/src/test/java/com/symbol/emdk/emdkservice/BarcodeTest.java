/*
 * Robolectric tests of the barcode calls, made as a bound client would make them. Each test binds
 * through EmdkClient and initializes the manager, then drives init, get, listen, enable and read
 * for scanner index 0, while the Scanner class supplies labels and trigger presses. Collections
 * delivered to listener land in data, a CopyOnWriteArrayList because delivery and checking happen
 * on different threads. Each check after a read first waits with EmdkClient.settle. Scanner.reset
 * runs before and after every test, so presented labels and trigger state do not carry over.
 */
package com.symbol.emdk.emdkservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;

import com.symbol.datawedge.dwCommanderStatus.dwStatus;
import com.symbol.emdk.emdkservice.barcode.ISvcScanDataCallback;
import com.symbol.emdk.emdkservice.barcode.SvcScanData;
import com.symbol.emdk.emdkservice.barcode.SvcScanDataCollection;
import com.symbol.scanning.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The barcode API through the binder: the data-capture app steps aside, the scanner reads what is put in front of it. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {
    EmdkClient client;
    final List<SvcScanDataCollection> data = new CopyOnWriteArrayList<SvcScanDataCollection>();
    final ISvcScanDataCallback listener = new ISvcScanDataCallback.Stub() {
        @Override public IBinder asBinder() { return this; }
        @Override public void onData(SvcScanDataCollection collection) { data.add(collection); }
    };

    @Before
    public void bind() throws Exception {
        Scanner.reset();
        client = EmdkClient.bind(RuntimeEnvironment.getApplication(), "com.example.emdkclient");
        // initEMDKManager goes through client.call like every other service call here, so it runs
        // on the binder thread with the client's uid.
        client.call(new Callable<Object>() {
            @Override public Object call() throws Exception { return client.service.initEMDKManager(); }
        });
    }

    @After
    public void reset() {
        Scanner.reset();
    }

    /**
     * Maps a short command name to one binder call, run on the client's binder thread. a holds the
     * scanner index and, for read, a second argument. listen ignores the reply and returns 0. Any
     * unlisted name, such as "cancel", falls through to scnCancelRead.
     */
    int call(final String what, final int... a) throws Exception {
        return client.call(new Callable<Integer>() {
            @Override public Integer call() throws Exception {
                IEMDKService s = client.service;
                if (what.equals("init")) return s.scnIntialize();
                if (what.equals("uninit")) return s.scnUnIntialize();
                if (what.equals("get")) return s.scnGetDevice(a[0]);
                if (what.equals("enable")) return s.scnEnable(a[0]);
                if (what.equals("read")) return s.scnRead(a[0], a[1]);
                if (what.equals("listen")) { s.scnAddDataListener(a[0], listener); return 0; }
                return s.scnCancelRead(a[0]);
            }
        });
    }

    @Test
    public void readsWhatTheScannerSeesWhileTheDataCaptureAppStepsAside() throws Exception {
        assertEquals(0, call("init"));
        assertEquals(dwStatus.dw_disabled_temporally, EmdkClient.dataCaptureStatus);
        assertEquals(0, call("get", 0));
        call("listen", 0);
        assertEquals(0, call("enable", 0));
        Scanner.present("4006381333931", "LABEL-TYPE-EAN13");
        // With a second argument of 1, the label already presented is read without any trigger
        // press, unlike the 0 read further down.
        assertEquals(0, call("read", 0, 1));
        EmdkClient.settle(200);
        assertEquals(1, data.size());
        // The first delivered collection's first scan holds the label's bytes, and its label type
        // is decoded from the LABEL-TYPE-EAN13 name it was presented with.
        SvcScanData scan = data.get(0).getScanData().get(0);
        assertEquals("4006381333931", new String(scan.getRawData(), StandardCharsets.UTF_8));
        assertEquals(SvcScanData.LabelType.EAN13, scan.getLabelType());
        Scanner.present("ABC-123", "LABEL-TYPE-CODE128");
        assertEquals(0, call("read", 0, 0));    // hard: the read waits for the trigger
        // The label was presented before the read, yet it is delivered only after this trigger
        // press, as data.get(1).
        Scanner.pressTrigger(0, true);
        EmdkClient.settle(200);
        assertEquals("ABC-123", new String(data.get(1).getScanData().get(0).getRawData(), StandardCharsets.UTF_8));
        assertEquals(0, call("uninit"));
        assertEquals(dwStatus.dw_enabled_permanently, EmdkClient.dataCaptureStatus);
    }

    @Test
    public void aReadNeedsAnEnabledScannerAndNoPendingRead() throws Exception {
        call("init");
        call("get", 0);
        call("listen", 0);
        assertEquals(7, call("read", 0, 0));    // SCANNER_NOT_ENABLED
        call("enable", 0);
        assertEquals(0, call("read", 0, 0));
        assertEquals(9, call("read", 0, 1));    // ALREADY_SCANNING
        // "cancel" is not matched by name in call; it reaches scnCancelRead as the fall-through
        // case.
        assertEquals(0, call("cancel", 0));
        assertFalse(client.call(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception { return client.service.isReadPending(0); }
        }));
        assertTrue(data.isEmpty());
    }

    @Test
    public void removingAListenerRemovesThatListener() throws Exception {
        call("init");
        call("get", 0);
        final List<SvcScanDataCollection> other = new CopyOnWriteArrayList<SvcScanDataCollection>();
        final ISvcScanDataCallback first = new ISvcScanDataCallback.Stub() {
            @Override public IBinder asBinder() { return this; }
            @Override public void onData(SvcScanDataCollection collection) { other.add(collection); }
        };
        client.call(new Callable<Object>() {
            @Override public Object call() throws Exception {
                client.service.scnAddDataListener(0, first);
                client.service.scnAddDataListener(0, listener);
                client.service.scnRemoveDataListener(0, listener);
                return null;
            }
        });
        call("enable", 0);
        Scanner.present("ABC-123", "LABEL-TYPE-CODE128");
        call("read", 0, 1);
        EmdkClient.settle(200);
        assertEquals(1, other.size());
        assertTrue(data.isEmpty());
    }
}
