/*
 * Tests for the Batch plug-in, run through its registration broadcast and the Host stub. batch
 * builds requests from name/value pairs, and file writes inputs into a temporary folder. encode
 * builds binary batch files with the decoder's own Dsd, loaded from the DSD that registration
 * copied to DSD_DIR. Most replies are checked with a regular expression over the whole reply text.
 * Because the host does not know the Clock characteristic, a profile that actually reaches the
 * host comes back with an "Unknown characteristic" parm-error for Clock. That error is how these
 * tests detect that a profile was submitted.
 */
package com.symbol.mxmf.csp.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.symbol.csp.batchdecoder.BatchEncodedData;
import com.symbol.csp.batchdecoder.Dsd;
import com.symbol.csp.batchdecoder.EncodingType;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.host.Host;

/** The Batch plug-in's jobs through its start broadcast and the host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BatchCSPTest {
    /** The device folder where MX keeps the CSPs' DSDs (the host stand-in makes it; RegisterCSP.xml copies Batch.dsd there; TLClookup reads it). */
    static final File DSD_DIR = new File("/enterprise/usr/persist/cspmgr/dsd");
    /**
     * The Version query on its own. It is also embedded as a profile in versionQuery.
     */
    static final String VERSION_QUERY = "<wap-provisioningdoc><characteristic type=\"Batch\"><parm-query name=\"Version\"/></characteristic></wap-provisioningdoc>";
    /**
     * A profile the host rejects. Its error in a reply shows that the profile reached the host.
     */
    static final String CLOCK = "<wap-provisioningdoc><characteristic type=\"Clock\"><parm name=\"TimeZone\" value=\"GMT\"/></characteristic></wap-provisioningdoc>";

    /**
     * The folder and the files written by file are removed after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts from a new host install followed by the ready broadcast, so Batch is
        // registered before the test body runs.
        Host.install(app);
        Host.start(Constants.INTENT_READY_FOR_CSP_REGISTRATION);
    }

    /**
     * Arguments alternate name and value, so an odd count throws ArrayIndexOutOfBoundsException.
     * Values are not escaped, so callers escape any XML characters themselves. The DSD version is
     * fixed at 0.5.
     */
    static String batch(String... parms) {
        StringBuilder sb = new StringBuilder("<wap-provisioningdoc><characteristic type=\"Batch\" version=\"0.5\">");
        for (int i = 0; i < parms.length; i += 2) {
            sb.append("<parm name=\"").append(parms[i]).append("\" value=\"").append(parms[i + 1]).append("\"/>");
        }
        return sb.append("</characteristic></wap-provisioningdoc>").toString();
    }

    String file(String name, byte[] content) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), content);
        return f.getPath();
    }

    /** A binary batch made with the part's own encoder: the registered Batch DSD turns the profile into hex, whose bytes follow the encryption byte. */
    byte[] encode(String profile, int encryption) throws Exception {
        Dsd dsd = new Dsd(app);
        // reset(String) is private, so it is reached by reflection to load the registered
        // Batch.dsd.
        Method load = Dsd.class.getDeclaredMethod("reset", String.class);
        load.setAccessible(true);
        load.invoke(dsd, new File(DSD_DIR, "Batch.dsd").getPath());
        dsd.fromXml(profile);
        BatchEncodedData hex = new BatchEncodedData();
        // The hex text from toHex is read back one byte at a time by getByte until it returns -1.
        hex.setEncodedContent(dsd.toHex().getBytes(), EncodingType.Hex);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first byte is the encryption byte: 0 means none, and
        // rejectedRequestsAnswerWithErrors uses 2 to get the encryption error.
        out.write(encryption);
        for (int b; (b = hex.getByte(true)) != -1; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    public void registersWithTheHost() throws Exception {
        assertEquals(BatchCSPService.class.getName(), Host.registration("Batch").service.getClassName());
        // The copied DSD must describe the Batch characteristic.
        assertTrue(new String(Files.readAllBytes(new File(DSD_DIR, "Batch.dsd").toPath())).contains("<characteristic type=\"Batch\">"));
    }

    @Test
    public void launcherStartsAndRegisters() {
        // Installing again leaves Batch unregistered, as the next line checks.
        Host.install(app);
        assertNull(Host.registration("Batch"));
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The launcher only starts the service. The test builds that service from the started
        // intent and runs its start command.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(BatchCSPService.class, started).create().startCommand(0, 1);
        // Lets the host process the registration before it is checked.
        Host.idle();
        assertEquals(BatchCSPService.class.getName(), Host.registration("Batch").service.getClassName());
    }

    @Test
    public void versionQuery() {
        assertTrue(Host.request("Batch", VERSION_QUERY).contains("<parm name=\"Version\" value=\"1.0\"/>"));
        // beside a profile that runs without errors, the echoed request carries the answer
        String withProfile = Host.request("Batch", batch("BatchFileType", "1", "BatchFileAccessMethod", "3", "XmlFileData",
                XmlHelper.escapeString(VERSION_QUERY)).replace("</characteristic>", "<parm-query name=\"Version\"/></characteristic>"));
        assertTrue(withProfile, withProfile.contains("<parm name=\"Version\" value=\"1.0\"/>"));
    }

    @Test
    public void xmlFileIsSubmittedAndHostErrorsComeBack() throws Exception {
        String reply = Host.request("Batch", batch("BatchFileType", "1", "BatchFileAccessMethod", "2",
                "XmlFilePathAndName", file("clock.xml", CLOCK.getBytes())));
        // Access method 2 reads the profile from a path. Host errors come back as a Batch
        // characteristic-error that contains the Clock parm-error.
        assertTrue(reply, reply.matches(".*<characteristic-error [^>]*type=\"Batch\".*<parm-error desc=\"Unknown characteristic\" [^>]*value=\"Clock\".*"));
    }

    @Test
    public void embeddedXmlIsSubmitted() {
        String reply = Host.request("Batch", batch("BatchFileType", "1", "BatchFileAccessMethod", "3",
                "XmlFileData", CLOCK.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")));
        assertTrue(reply, reply.matches(".*<parm-error desc=\"Unknown characteristic\" [^>]*value=\"Clock\".*"));
    }

    @Test
    public void binaryBatchIsDecodedAndSubmitted() throws Exception {
        String profile = file("clock.xml", CLOCK.getBytes());
        String bin = file("batch.bin", encode(batch("BatchFileType", "1", "BatchFileAccessMethod", "2", "XmlFilePathAndName", profile), 0));
        // Type 2 is a binary batch. Its decoded record is the type-1 request pointing at
        // clock.xml.
        String reply = Host.request("Batch", batch("BatchFileType", "2", "BatchFileAccessMethod", "2", "BinFilePathAndName", bin));
        // the decoded Batch record reaches the host, which runs it: its profile's error comes back
        assertTrue(reply, reply.matches(".*<parm-error desc=\"Unknown characteristic\" [^>]*value=\"Clock\".*"));
    }

    @Test
    public void binaryBatchKeepsValuesHoldingXmlCharacters() throws Exception {
        // the record's embedded profile holds '<', '"' and an escaped '&': the decoded record must reach the host well-formed
        String embedded = XmlHelper.escapeString(CLOCK.replace("GMT", "R&amp;D"));
        String bin = file("batch.bin", encode(batch("BatchFileType", "1", "BatchFileAccessMethod", "3", "XmlFileData", embedded), 0));
        String reply = Host.request("Batch", batch("BatchFileType", "2", "BatchFileAccessMethod", "2", "BinFilePathAndName", bin));
        assertTrue(reply, reply.matches(".*<parm-error desc=\"Unknown characteristic\" [^>]*value=\"Clock\".*"));
    }

    @Test
    public void rejectedRequestsAnswerWithErrors() throws Exception {
        // Raising the DSD version from 0.5 to 0.6 makes it unsupported.
        String tooNew = Host.request("Batch", batch("BatchFileType", "1").replace("0.5", "0.6"));
        assertTrue(tooNew, tooNew.contains("Unsupported Version of DSD"));
        // A path that cannot be read gives the profile-decoding error.
        String missing = Host.request("Batch", batch("BatchFileType", "1", "BatchFileAccessMethod", "2", "XmlFilePathAndName", "/nonexistent/profile.xml"));
        assertTrue(missing, missing.contains("Could not decode profile data"));
        String unsupported = Host.request("Batch", batch("BatchFileType", "2", "BatchFileAccessMethod", "2",
                "BinFilePathAndName", file("type2.bin", encode(batch("BatchFileType", "1"), 2))));
        assertTrue(unsupported, unsupported.contains("Encryption is not supported in this version"));
        // a batch file cut short inside its last string: the decoder stops there, so the record reaches the host without its path
        byte[] whole = encode(batch("BatchFileType", "1", "BatchFileAccessMethod", "2", "XmlFilePathAndName", "/data/tmp/profile.xml"), 0);
        String truncated = Host.request("Batch", batch("BatchFileType", "2", "BatchFileAccessMethod", "2",
                "BinFilePathAndName", file("truncated.bin", Arrays.copyOf(whole, whole.length - 1))));
        assertTrue(truncated, truncated.contains("desc=\"No file given\""));
        // RequireOpaque is accepted as a name but answered as not implemented.
        String opaque = Host.request("Batch", batch("RequireOpaque", "1"));
        assertTrue(opaque, opaque.contains("desc=\"Param not implemented in this version\""));
    }
}
