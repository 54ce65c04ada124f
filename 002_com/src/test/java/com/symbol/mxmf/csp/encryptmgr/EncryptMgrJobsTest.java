/*
 * Drives EncryptMgr under Robolectric, with a SecureStorageService installed on the same
 * application. Each test begins with Host, then storage, then the start broadcast. Requests are
 * wrapped in an EncryptMgr characteristic and sent through Host. Results are checked in the reply
 * text, in characteristic-query listings, and in the storage service's state. The tests cover
 * installing and revoking keys, SD card encryption, creating and deleting an encrypted file
 * system, missing storage, the version query, and a foreign caller.
 */
package com.symbol.mxmf.csp.encryptmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Host;
import stubs.host.securestorage.SecureStorageService;

/** EncryptMgr's jobs as the host drives them: start broadcast, registration, then requests through the host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EncryptMgrJobsTest {
    /**
     * A 64-character value. refusesABadKeyValue drops its first character to get 63 and expects a
     * refusal.
     */
    private static final String KEY = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
    /**
     * Kept so tests can read the SD card key name straight from the service.
     */
    private SecureStorageService storage;

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        storage = SecureStorageService.install(app);
        Host.start("com.zalvidor.emdk.mxframework.intent.READY_FOR_CSP_REGISTRATION");
    }

    private static String request(String body) {
        return Host.request("EncryptMgr", "<wap-provisioningdoc><characteristic type=\"EncryptMgr\">" + body
                + "</characteristic></wap-provisioningdoc>");
    }

    private static String installKey(String name, String value) {
        // InstallKeyAction appears both at the EncryptMgr level and inside InstallKey. A null
        // value leaves out the InstallKeyValue parm, which the tests expect to produce a random
        // key. Name and value are pasted into the XML unescaped, so they must not contain quotes
        // or '<'.
        return request("<parm name=\"InstallKeyAction\" value=\"1\"/><characteristic type=\"InstallKey\">"
                + "<parm name=\"InstallKeyAction\" value=\"1\"/><characteristic type=\"InstallKeyDetails\">"
                + "<parm name=\"InstallKeyName\" value=\"" + name + "\"/>"
                + (value == null ? "" : "<parm name=\"InstallKeyValue\" value=\"" + value + "\"/>")
                + "</characteristic></characteristic>");
    }

    private static String list(String type) {
        // Tests look for names in quotes, so "k1" does not also match a name like "k10".
        return request("<characteristic-query type=\"" + type + "\"/>");
    }

    @Test
    public void registersWithTheHostAndCopiesTheDsd() {
        assertNotNull(Host.registration("EncryptMgr"));
        assertTrue(new java.io.File(Host.registration("EncryptMgr").dsdFile).isFile());
    }

    @Test
    public void installsKeysGivenOrRandomAndListsThem() {
        installKey("k1", KEY);
        installKey("k2", null);
        String listing = list("InstallKey");
        assertTrue(listing, listing.contains("\"k1\"") && listing.contains("\"k2\""));
    }

    @Test
    public void installsARandomKeyForEachNameGivenWithoutValues() {
        // Both names listed separately means the comma-separated list is split, and the space
        // before "r2" is dropped.
        String reply = installKey("r1, r2", null);
        assertFalse(reply, reply.contains("characteristic-error"));
        String listing = list("InstallKey");
        assertTrue(listing, listing.contains("\"r1\"") && listing.contains("\"r2\""));
    }

    @Test
    public void refusesABadKeyValue() {
        // The listing is checked as well, so the refusal must not leave a partly installed key
        // behind.
        String reply = installKey("bad", KEY.substring(1));
        assertTrue(reply, reply.contains("characteristic-error"));
        assertFalse(list("InstallKey").contains("\"bad\""));
    }

    @Test
    public void revokesAKey() {
        installKey("k1", KEY);
        // Revocation needs no nested characteristic: its action and name are parms at the
        // EncryptMgr level.
        request("<parm name=\"RevokeKeyAction\" value=\"1\"/><parm name=\"RevokeKeyName\" value=\"k1\"/>");
        assertFalse(list("InstallKey").contains("\"k1\""));
    }

    @Test
    public void encryptsAndFormatsTheSdCardAndAnswersItsState() throws Exception {
        installKey("sd", KEY);
        request("<parm name=\"SdCardOperation\" value=\"1\"/><parm name=\"SdCardKeyName\" value=\"sd\"/>");
        assertEquals("sd", storage.getSdcardEncryptedKeyName());
        String reply = request("<parm-query name=\"SdCardOperation\"/>");
        assertTrue(reply, reply.contains("name=\"SdCardOperation\" value=\"1\""));
        // The query follows the parm in the same characteristic and already reads 0, so "2" takes
        // effect before the query is answered.
        reply = request("<parm name=\"SdCardOperation\" value=\"2\"/><parm-query name=\"SdCardOperation\"/>");
        assertTrue(reply, reply.contains("name=\"SdCardOperation\" value=\"0\""));
    }

    @Test
    public void stopsAtAnInstallKeyErrorBeforeTheSdCardIsEncrypted() {
        installKey("sd", KEY);
        // InstallKeyDetails has a value but no name. The SdCard parms come first in the document,
        // yet the test expects no encryption, so the SD card step must wait for the nested
        // InstallKey to succeed.
        String reply = request("<parm name=\"SdCardOperation\" value=\"1\"/><parm name=\"SdCardKeyName\" value=\"sd\"/>"
                + "<characteristic type=\"InstallKey\"><parm name=\"InstallKeyAction\" value=\"1\"/>"
                + "<characteristic type=\"InstallKeyDetails\"><parm name=\"InstallKeyValue\" value=\"" + KEY + "\"/>"
                + "</characteristic></characteristic>");
        assertTrue(reply, reply.contains("Key names are not avaliable"));
        assertNull(storage.getSdcardEncryptedKeyName());
    }

    @Test
    public void createsListsAndDeletesAnEncryptedFileSystem() {
        installKey("efsKey", KEY);
        // Mount path and auto-mount are left out, showing they are optional; only name, storage
        // type and key name are required. The action is set at the top level and again inside
        // CreateEFS.
        request("<parm name=\"CreateEFSAction\" value=\"1\"/><characteristic type=\"CreateEFS\">"
                + "<parm name=\"CreateEFSAction\" value=\"1\"/><characteristic type=\"CreateEFSDetails\">"
                + "<parm name=\"CreateEFSName\" value=\"vault\"/><parm name=\"CreateEFSStorageType\" value=\"internal\"/>"
                + "<parm name=\"CreateEFSKeyName\" value=\"efsKey\"/><parm name=\"CreateEFSSize\" value=\"16\"/>"
                + "</characteristic></characteristic>");
        assertTrue(list("CreateEFS").contains("\"vault\""));
        // DeleteEFSDetails sits directly under EncryptMgr, without a wrapper like CreateEFS.
        request("<parm name=\"DeleteEFSAction\" value=\"1\"/><characteristic type=\"DeleteEFSDetails\">"
                + "<parm name=\"DeleteEFSName\" value=\"vault\"/><parm name=\"DeleteEFSStorageType\" value=\"internal\"/>"
                + "</characteristic>");
        assertFalse(list("CreateEFS").contains("\"vault\""));
    }

    @Test
    public void refusesAnEncryptedFileSystemWithAMissingParm() {
        // With only the name given, the first missing required parm is the storage type, and the
        // reply reports it as missing.
        String reply = request("<parm name=\"CreateEFSAction\" value=\"1\"/><characteristic type=\"CreateEFS\">"
                + "<parm name=\"CreateEFSAction\" value=\"1\"/><characteristic type=\"CreateEFSDetails\">"
                + "<parm name=\"CreateEFSName\" value=\"vault\"/></characteristic></characteristic>");
        assertTrue(reply, reply.contains("is missing"));
        assertFalse(list("CreateEFS").contains("\"vault\""));
    }

    @Test
    public void answersAnErrorWhenNoPackageServesSecureStorage() {
        Application app = RuntimeEnvironment.getApplication();
        // Removing the resolve info leaves no package to serve the storage action, so the key
        // install must answer with an error.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(SecureStorageService.ACTION),
                SecureStorageService.PACKAGE);
        String reply = installKey("k1", KEY);
        assertTrue(reply, reply.contains("characteristic-error"));
    }

    @Test
    public void answersItsVersion() {
        String reply = request("<parm-query name=\"Version\"/>");
        assertTrue(reply, reply.contains("value=\"4.3\""));
    }

    @Test
    public void refusesAnUnknownCharacteristicAndAnotherCaller() {
        // An unknown nested characteristic type is answered with an error rather than ignored.
        String reply = Host.request("EncryptMgr", "<wap-provisioningdoc><characteristic type=\"EncryptMgr\">"
                + "<characteristic type=\"Bogus\"/></characteristic></wap-provisioningdoc>");
        assertTrue(reply, reply.contains("characteristic-error"));
        reply = Host.requestFrom("com.example.other", "EncryptMgr", "<wap-provisioningdoc><characteristic type=\"EncryptMgr\">"
                + "<parm-query name=\"Version\"/></characteristic></wap-provisioningdoc>");
        assertTrue(reply, reply.contains("Caller is Unauthorized"));
    }
}
