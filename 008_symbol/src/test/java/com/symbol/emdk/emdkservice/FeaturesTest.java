/*
 * Drives each device feature of IEMDKService through EmdkClient and checks the integer status code
 * returned at each step. The @Before method binds a client, keeps its service proxy and opens the
 * EMDK manager, so every test starts inside an open session. Each test takes one feature through
 * its lifecycle: initialize, get device, enable, use, then release or disable. Static reset and
 * present calls on the scanner, payment and SimulScan classes prepare what the feature will see.
 * Results that arrive through callback stubs are collected in lists and read only after
 * EmdkClient.settle has waited for delivery.
 */
package com.symbol.emdk.emdkservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.Parcel;

import com.symbol.emdk.emdkservice.diagnostic.SvcDiagnosticConfig;
import com.symbol.emdk.emdkservice.diagnostic.SvcDiagnosticData;
import com.symbol.emdk.emdkservice.mifaresam.SvcMifareSamResult;
import com.symbol.emdk.emdkservice.notification.SvcNotification;
import com.symbol.emdk.emdkservice.payment.ISvcPaymentDataCallback;
import com.symbol.emdk.emdkservice.payment.SvcPaymentData;
import com.symbol.emdk.emdkservice.serialcomm.SvcSerialCommResponse;
import com.symbol.emdk.emdkservice.simulscan.ISvcSimulScanProcessedDataCallback;
import com.symbol.emdk.emdkservice.simulscan.SimulScanData;
import com.symbol.emdk.emdkservice.simulscan.SvcSimulScanConfig;
import com.symbol.emdk.emdkservice.simulscan.SvcSimulScanParcelData;
import com.symbol.emdk.emdkservice.smartcard.SvcSmartcardException;
import com.symbol.emdk.emdkservice.smartcard.SvcSmartcardResult;
import com.symbol.emdk.emdkservice.smartcard.svcSmartcard;
import com.symbol.emdk.paymentframework.CardData;
import com.symbol.emdk.paymentframework.PaymentDataType;
import com.symbol.emdk.paymentframework.PaymentResults;
import com.symbol.emdk.pd40payment.PD40Payment;
import com.symbol.scanning.admin.AdminScanner;
import com.symbol.simulscan.SimulScanEngine;
import com.symbol.simulscan.form.ProcessedForm;
import com.symbol.simulscan.form.ProcessedRegion;
import com.symbol.simulscan.form.ProcessedTemplateElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The device features through the binder, each on its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {
    /**
     * Client bound fresh for each test; its call method runs a lambda against the service and
     * returns that lambda's value, which the tests cast and compare.
     */
    EmdkClient client;
    /**
     * Alias for client.service, reassigned on each bind; the lambdas read it through this, so they
     * always use the current test's proxy.
     */
    IEMDKService s;

    @Before
    public void bind() throws Exception {
        client = EmdkClient.bind(RuntimeEnvironment.getApplication(), "com.example.emdkclient");
        s = client.service;
        // Opening the manager here means each test body can start directly with a feature's own
        // initialize call.
        client.call(() -> s.initEMDKManager());
    }

    @Test
    public void simulScanHandsTheProcessedFormOverInAMemoryFile() throws Exception {
        // A CopyOnWriteArrayList, because the callback may add from a binder thread while the test
        // thread reads after settle.
        final List<Object> forms = new CopyOnWriteArrayList<Object>();
        // Order matters: the same device request answers 24 until ssdcIntialize has run.
        assertEquals(24, (int) client.call(() -> s.ssdcGetDevice(1)));     // before initialize: FEATURE_NOT_SUPPORTED
        assertEquals(0, (int) client.call(() -> s.ssdcIntialize()));
        // The result is not checked, but device 1 has to be obtained before the listener is added
        // and the device is enabled.
        client.call(() -> s.ssdcGetDevice(1));
        client.call(() -> s.ssdcAddDataListener(1, new ISvcSimulScanProcessedDataCallback.Stub() {
            @Override public IBinder asBinder() { return this; }
            // The processed form comes as a file descriptor in data.pfd; readForm turns it back
            // into a form, which is kept as an Object and cast to SimulScanData when read.
            @Override public void onSSDCData(SvcSimulScanParcelData data) { forms.add(EmdkStart.readForm(data.pfd)); }
        }));
        assertEquals(0, (int) client.call(() -> s.ssdcEnableDevice(1)));
        // Enabled but without a template, a read fails with 41, so the template has to be loaded
        // into the config first.
        assertEquals(41, (int) client.call(() -> s.ssdcReadDevice(1)));     // TEMPLATE_NOT_SET
        String xml = new String(Files.readAllBytes(new File("calls/template.xml").toPath()), StandardCharsets.UTF_8);
        SvcSimulScanConfig config = client.call(() -> s.ssdcGetConfig(1));
        // The handle returned by ssdcLoadTemplateXML is placed in the config's multiTemplate and
        // written back with ssdcSetConfig; the read at the later step only succeeds after this.
        config.multiTemplate = client.call(() -> s.ssdcLoadTemplateXML(xml));
        assertEquals(0, (int) client.call(() -> s.ssdcSetConfig(1, config)));
        List<ProcessedTemplateElement> regions = new ArrayList<ProcessedTemplateElement>();
        // One region named Tracking with barcode data 1Z999; the assertion below expects that data
        // as the first element of the delivered form.
        regions.add(new ProcessedRegion.Builder().setName("Tracking").setNumber(1).setProcessingMode("barcode").setData("1Z999").build());
        // Queues this form, so the next ssdcReadDevice produces it; the template name checked
        // below comes from template.xml, because the second argument here is null.
        SimulScanEngine.present(new ProcessedForm(regions, null));
        assertEquals(0, (int) client.call(() -> s.ssdcReadDevice(1)));
        EmdkClient.settle(300);
        SimulScanData form = (SimulScanData) forms.get(0);
        assertEquals("1Z999", form.getElements().get(0).getData());
        assertEquals("Shipping Label", form.getTemplate().getName());
    }

    @Test
    public void notificationReachesTheRingScanner() throws Exception {
        // Clears AdminScanner.played, so the last entry read below can only come from this test's
        // notify.
        AdminScanner.reset();
        client.call(() -> s.nfnInitialize());
        // Only index 0 exists; asking for index 3 returns 1.
        assertEquals(1, (int) client.call(() -> s.nfnGetDevice(3)));        // no such device
        assertEquals(0, (int) client.call(() -> s.nfnGetDevice(0)));
        assertEquals(0, (int) client.call(() -> s.nfnEnable(0)));
        // The parcel is written in the order SvcNotification.CREATOR reads it: device index, beep
        // count (-1 for none), LED colour, on time, off time and repeat count, then a vibrate
        // pattern and a vibrate duration; setDataPosition(0) rewinds before reading.
        Parcel p = Parcel.obtain();
        p.writeInt(0);                                      // device index
        p.writeInt(-1);                                     // no beep
        p.writeInt(0x00FF00); p.writeInt(500); p.writeInt(500); p.writeInt(2);   // LED
        p.writeIntArray(null); p.writeInt(300);             // vibrate 300 ms
        p.setDataPosition(0);
        SvcNotification green = SvcNotification.CREATOR.createFromParcel(p);
        assertEquals(0, (int) client.call(() -> s.nfnNotify(green)));
        // Each played entry maps a key to a list of values; key 5100 holds the LED colour as its
        // first value.
        assertEquals(0x00FF00, AdminScanner.played.get(AdminScanner.played.size() - 1).get(5100).get(0));   // after the reset
        assertEquals(0, (int) client.call(() -> s.nfnRelease(0)));
    }

    @Test
    public void aLowBeepAndAnEndlessLedKeepEachFieldInItsPlace() throws Exception {
        AdminScanner.reset();
        client.call(() -> s.nfnInitialize());
        client.call(() -> s.nfnGetDevice(0));
        assertEquals(0, (int) client.call(() -> s.nfnEnable(0)));
        Parcel p = Parcel.obtain();
        p.writeInt(0);                                      // device index
        // A beep count of 2, each tone given as frequency then duration: 100 Hz for 150 ms, then
        // 2000 Hz for 150 ms.
        p.writeInt(2); p.writeInt(100); p.writeInt(150); p.writeInt(2000); p.writeInt(150);   // beep 100 Hz, then 2000 Hz
        p.writeInt(0x00FF00); p.writeInt(500); p.writeInt(500); p.writeInt(-1);  // LED, repeated until cancelled
        p.writeIntArray(null); p.writeInt(0);
        p.setDataPosition(0);
        SvcNotification n = SvcNotification.CREATOR.createFromParcel(p);
        assertEquals(0, (int) client.call(() -> s.nfnNotify(n)));
        Map<Integer, List<Object>> played = AdminScanner.played.get(AdminScanner.played.size() - 1);
        // Worked: 500 ms on and 500 ms off become 50 = 0x32 each, and repeat -1 becomes 0xFF,
        // giving 0x00FF3232.
        assertEquals(0x00FF3232, played.get(5101).get(0));    // repeat 0xFF, then off and on time in tens of ms
        // Worked: 150 ms becomes 15 = 0x0F for each tone; the second tone (0x65, 0x0F) takes the
        // upper 16 bits and the first (0x01, 0x0F) the lower, giving 0x650F010F.
        assertEquals(0x650F010F, played.get(5102).get(0));    // 2000 Hz (step 0x65) above 100 Hz (step 0x01), 150 ms each
        assertEquals(0, (int) client.call(() -> s.nfnRelease(0)));
    }

    @Test
    public void paymentNeedsADataListenerThenDeliversTheCard() throws Exception {
        PD40Payment.reset();
        final List<SvcPaymentData> data = new CopyOnWriteArrayList<SvcPaymentData>();
        client.call(() -> s.pmtIntialize());
        client.call(() -> s.pmtGetDevice(0));
        // These are the same arguments as the successful read below; only the missing listener
        // makes this call return 31.
        assertEquals(31, (int) client.call(() -> s.pmtReadCardData(0, 12.5, 0, 255, 30)));   // NO_DATA_LISTENER
        // The block form with return null lets a call whose result is not used go through
        // client.call, which needs a value to return.
        client.call(() -> { s.pmtAddDataListener(0, new ISvcPaymentDataCallback.Stub() {
            @Override public IBinder asBinder() { return this; }
            @Override public void onData(SvcPaymentData d) { data.add(d); }
        }); return null; });
        assertEquals(0, (int) client.call(() -> s.pmtEnable(0, "MPOS-1", "00:11:22:33:44:55", false, "260101120000")));
        CardData card = new CardData(PaymentResults.SUCCESS, PaymentDataType.READCARDDATA);
        card.accountNumber = "4111111111111111";
        // Queues the card, so the next pmtReadCardData delivers it to the listener as
        // READCARDDATA.
        PD40Payment.present(card);
        assertEquals(0, (int) client.call(() -> s.pmtReadCardData(0, 12.5, 0, 255, 30)));
        EmdkClient.settle(200);
        assertEquals(SvcPaymentData.DataType.READCARDDATA, data.get(0).dataType);
        assertEquals("4111111111111111", data.get(0).cardData.accountNumber);
        assertEquals(0, (int) client.call(() -> s.pmtRelease(0)));
    }

    @Test
    public void pairingNeedsBluetoothOnAndTheDevicesConsent() throws Exception {
        // The default adapter starts disabled, so pairing returns 6 before it has been switched
        // on.
        assertEquals(6, (int) client.call(() -> s.snpPair("RS507", "00A0C6112233", "1234")));  // BLUETOOTH_NOT_ENABLED
        Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The second argument to call answers the pairing request for the same address in
        // colon-separated form, while snpPair takes it without separators.
        assertEquals(0, (int) client.call(() -> s.snpPair("RS507", "00A0C6112233", "1234"), EmdkStart.acceptPairing("00:A0:C6:11:22:33")));
        // Pairing the same address again returns 10 instead of 0.
        assertEquals(10, (int) client.call(() -> s.snpPair("RS507", "00A0C6112233", "1234")));  // DEVICE_ALREADY_PAIRED
        assertEquals(0, (int) client.call(() -> s.snpUnPair("RS507", "00A0C6112233")));
    }

    @Test
    public void cradleKeepsItsLocationAndDiagnosticsReadTheBattery() throws Exception {
        client.call(() -> s.PersonalShopperInitialize());
        assertEquals(0, (int) client.call(() -> s.crdEnable()));
        Parcel p = Parcel.obtain();
        // The three ints are read by SvcCradleLocation.CREATOR; the third becomes column, which is
        // why 6 is read back below.
        p.writeInt(4); p.writeInt(5); p.writeInt(6);
        p.setDataPosition(0);
        assertEquals(0, (int) client.call(() -> s.crdConfigSetLocation(com.symbol.emdk.emdkservice.cradle.SvcCradleLocation.CREATOR.createFromParcel(p))));
        assertEquals(6, client.call(() -> s.crdConfigGetCradleLocation()).column);
        // A sticky broadcast stays available to later readers, so the diagnostics call can read
        // level 64 of scale 100.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 64).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // A config built from an empty parcel, which leaves every field at the value the creator
        // reads from no data.
        SvcDiagnosticConfig config = SvcDiagnosticConfig.CREATOR.createFromParcel(Parcel.obtain());
        SvcDiagnosticData d = client.call(() -> s.diagGetDiagnosticData(4, config));
        // With a scale of 100, the charge equals the broadcast level, 64.
        assertEquals(64, d.batteryStateOfCharge);
        assertEquals(0, (int) client.call(() -> s.crdDisable()));
    }

    @Test
    public void secureNfcFindsNoSamHere() throws Exception {
        client.call(() -> s.svcSecureNfcInitialize());
        assertEquals(0, (int) client.call(() -> s.snfcGetAvailableSam()));   // SamType.NONE
        // With no SAM reported by snfcGetAvailableSam, the connect attempt reports
        // SAM_NOT_AVAILABLE in its result.
        assertEquals(SvcMifareSamResult.SAM_NOT_AVAILABLE, client.call(() -> s.mifareSamConnect()).result);
    }

    @Test
    public void smartcardPresenceBeforeConnectIsAnInvalidObject() throws Exception {
        try {
            // No connect call precedes this, so the presence check must throw; the AssertionError
            // below is not a SvcSmartcardException, so the catch does not swallow it.
            new svcSmartcard(RuntimeEnvironment.getApplication()).checkSmartCardPresence();
            throw new AssertionError("no exception");
        } catch (SvcSmartcardException e) {
            assertEquals(SvcSmartcardResult.INVALID_OBJECT, e.getResult());
        }
    }

    @Test
    public void aSmartcardStatusCodeLeavesTheSharedResultAlone() throws Exception {
        // Both constructors are non-public and are reached by reflection. The test checks that
        // building an exception with a status code leaves the shared enum constant's value as it
        // was: FAILURE stays 1 and INVALID_VALUE stays 6.
        Constructor<SvcSmartcardException> withMessage =
                SvcSmartcardException.class.getDeclaredConstructor(SvcSmartcardResult.class, int.class, String.class);
        Constructor<SvcSmartcardException> withCode =
                SvcSmartcardException.class.getDeclaredConstructor(SvcSmartcardResult.class, int.class);
        withMessage.setAccessible(true);
        withCode.setAccessible(true);
        withMessage.newInstance(SvcSmartcardResult.FAILURE, 0x6A82, "File not found");
        assertEquals(1, SvcSmartcardResult.FAILURE.getValue());
        withCode.newInstance(SvcSmartcardResult.INVALID_VALUE, 0x6700);
        assertEquals(6, SvcSmartcardResult.INVALID_VALUE.getValue());
    }

    @Test
    public void serialPortOnlyWhereThePropertySaysSerial() throws Exception {
        // sciIntialize reads this property: with usb it returns 8, with serial it returns 0.
        ShadowSystemProperties.override("ro.symbol.hwconfig.dex", "usb");
        assertEquals(8, (int) client.call(() -> s.sciIntialize()));           // FEATURE_NOT_SUPPORTED
        ShadowSystemProperties.override("ro.symbol.hwconfig.dex", "serial");
        assertEquals(0, (int) client.call(() -> s.sciIntialize()));
        assertEquals(0, (int) client.call(() -> s.sciEnable()));
        // Writes all 5 bytes of "Hello" and expects all 5 reported as written.
        assertEquals(5, client.call(() -> s.sciWrite("Hello".getBytes(), 5)).bytesWritten);
        SvcSerialCommResponse read = client.call(() -> s.sciRead(1000));      // the loopback plug returns it
        // Only the first readBufferLength bytes are decoded, so any unused tail of readBuffer is
        // left out.
        assertEquals("Hello", new String(read.readBuffer, 0, read.readBufferLength, StandardCharsets.UTF_8));
        assertEquals(0, (int) client.call(() -> s.sciDisable()));
    }
}
