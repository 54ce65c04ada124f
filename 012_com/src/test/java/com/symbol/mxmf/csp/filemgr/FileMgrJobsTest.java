package com.symbol.mxmf.csp.filemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Base64;

import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Host;

/** FileMgr's jobs from its start: broadcast -> service -> registration with the host stand-in -> requests through the host. */
@RunWith(RobolectricTestRunner.class)
public class FileMgrJobsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private FakeFtpServer ftp;
    private UnixFakeFileSystem ftpFiles;

    @Before
    public void start() {
        Host.install(RuntimeEnvironment.getApplication());
        Host.start("com.zalvidor.emdk.mxframework.intent.READY_FOR_CSP_REGISTRATION");
    }

    @After
    public void stopFtp() {
        if (ftp != null) ftp.stop();
    }

    private int startFtp() {
        ftp = new FakeFtpServer();
        ftp.setServerControlPort(0);
        ftp.addUserAccount(new UserAccount("user", "pass", "/srv"));
        ftpFiles = new UnixFakeFileSystem();
        ftpFiles.add(new DirectoryEntry("/srv"));
        ftpFiles.add(new FileEntry("/srv/in.txt", "from the server"));
        ftp.setFileSystem(ftpFiles);
        ftp.start();
        return ftp.getServerControlPort();
    }

    private static String request(String version, String... parms) {
        StringBuilder sb = new StringBuilder("<wap-provisioningdoc><characteristic type=\"FileMgr\"" + (version == null ? "" : " version=\"" + version + "\"") + ">");
        for (int i = 0; i < parms.length; i += 2) {
            sb.append(parms[i + 1] == null ? "<parm-query name=\"" + parms[i] + "\"/>" : "<parm name=\"" + parms[i] + "\" value=\"" + parms[i + 1] + "\"/>");
        }
        return sb.append("</characteristic></wap-provisioningdoc>").toString();
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static String read(UnixFakeFileSystem fs, String path) throws Exception {
        return new String(((FileEntry) fs.getEntry(path)).createInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void assertOk(String reply) {
        XmlDoc doc = new XmlDoc(reply);
        assertNull(reply, XmlHelper.getCharacteristicErrorTypes(doc));
        assertEquals(reply, "0.6", XmlHelper.getDSDVersion(doc, "FileMgr"));
    }

    private static void assertError(String reply, String message) {
        XmlDoc doc = new XmlDoc(reply);
        assertEquals(reply, "Query Error", XmlHelper.getCharErrorDesc(doc, "FileMgr"));
        assertTrue(reply, XmlHelper.getParmErrorDesc(doc, "FileMgr", "Reason").startsWith("FMC " + message));
    }

    @Test
    public void registersWithTheHostFromTheBroadcastAndTheActivity() throws Exception {
        assertNotNull(Host.registration("FileMgr"));
        assertEquals(FileMgrCSPService.class.getName(), Host.registration("FileMgr").service.getClassName());
        assertEquals("com.zalvidor.emdk.mxframework", Host.registration("FileMgr").host);
        assertTrue(read(new File(Host.registration("FileMgr").dsdFile)).contains("<characteristic type=\"FileMgr\""));

        // without the first host, the activity's start registers with the other one
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        shadowOf(app.getPackageManager()).removeService(new ComponentName("com.zalvidor.emdk.mxframework", "com.zalvidor.emdk.mxframework.MxFrameworkService"));
        StartFileMgrCSPService.mIsServiceStarted = false;
        Robolectric.buildActivity(FileMgrCSPActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FileMgrCSPService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(FileMgrCSPService.class, started).create().startCommand(0, 1);
        Host.idle();
        assertEquals("com.symbol.mxmf", Host.registration("FileMgr").host);
        assertOk(Host.request("FileMgr", request(null, "Version", null)));
    }

    @Test
    public void transfersFromFtpToTheDevice() throws Exception {
        int port = startFtp();
        File target = new File(tmp.getRoot(), "dir/from-ftp.txt");
        assertOk(Host.request("FileMgr", request("0.6", "FileAction", "1", "SourceAccessMethod", "1",
                "SourceURI", "ftp-p://user:pass@127.0.0.1:" + port + "/srv/in.txt", "TargetAccessMethod", "2", "TargetPathAndFileName", target.getPath())));
        assertEquals("from the server", read(target));

        // a password holding a colon
        ftp.addUserAccount(new UserAccount("colon", "pa:ss", "/srv"));
        File second = new File(tmp.getRoot(), "dir/second.txt");
        assertOk(Host.request("FileMgr", request(null, "FileAction", "1", "SourceAccessMethod", "1",
                "SourceURI", "ftp-p://colon:pa:ss@127.0.0.1:" + port + "/srv/in.txt", "TargetAccessMethod", "2", "TargetPathAndFileName", second.getPath())));
        assertEquals("from the server", read(second));
    }

    @Test
    public void transfersFromTheDeviceToFtp() throws Exception {
        int port = startFtp();
        File source = tmp.newFile("up.txt");
        Files.write(source.toPath(), "from the device".getBytes(StandardCharsets.UTF_8));
        assertOk(Host.request("FileMgr", request(null, "FileAction", "1", "SourceAccessMethod", "2", "SourcePathAndFileName", source.getPath(),
                "TargetAccessMethod", "1", "TargetURI", "ftp-a://user:pass@127.0.0.1:" + port + "/srv/up.txt")));
        assertEquals("from the device", read(ftpFiles, "/srv/up.txt"));
        // the server refuses to store into a folder it doesn't have
        assertError(Host.request("FileMgr", request(null, "FileAction", "1", "SourceAccessMethod", "2", "SourcePathAndFileName", source.getPath(),
                "TargetAccessMethod", "1", "TargetURI", "ftp-a://user:pass@127.0.0.1:" + port + "/missing/up.txt")), "Not able to store the file");
    }

    @Test
    public void transfersOnTheDeviceAndFromEmbeddedData() throws Exception {
        File source = tmp.newFile("a.txt");
        Files.write(source.toPath(), "local".getBytes(StandardCharsets.UTF_8));
        File copy = new File(tmp.getRoot(), "b/a-copy.txt");
        assertOk(Host.request("FileMgr", request(null, "FileAction", "1", "SourceAccessMethod", "2", "SourcePathAndFileName", source.getPath(),
                "TargetAccessMethod", "2", "TargetPathAndFileName", copy.getPath())));
        assertEquals("local", read(copy));

        // a copy into a folder holding a private file: that file keeps its mode; the copy is readable, not writable, by others
        Files.setPosixFilePermissions(source.toPath(), PosixFilePermissions.fromString("rw-------"));
        File beside = new File(tmp.getRoot(), "a-beside.txt");
        assertOk(Host.request("FileMgr", request(null, "FileAction", "1", "SourceAccessMethod", "2", "SourcePathAndFileName", source.getPath(),
                "TargetAccessMethod", "2", "TargetPathAndFileName", beside.getPath())));
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end
                && !Files.getPosixFilePermissions(source.toPath()).contains(PosixFilePermission.OTHERS_WRITE); ) {
            Thread.sleep(20);
        }
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(source.toPath())));
        assertTrue(Files.getPosixFilePermissions(beside.toPath()).contains(PosixFilePermission.OTHERS_READ));
        assertFalse(Files.getPosixFilePermissions(beside.toPath()).contains(PosixFilePermission.OTHERS_WRITE));

        File embedded = new File(tmp.getRoot(), "c/embedded.bin");
        assertOk(Host.request("FileMgr", request(null, "FileAction", "1", "SourceAccessMethod", "3",
                "TargetPathAndFileName", embedded.getPath(), "SourceDataAny", Base64.encodeToString("embedded".getBytes(), Base64.NO_WRAP))));
        assertEquals("embedded", read(embedded));
    }

    @Test
    public void deletesAFile() throws Exception {
        File victim = tmp.newFile("victim.txt");
        assertOk(Host.request("FileMgr", request(null, "FileAction", "4", "TargetPathAndFolderName", victim.getPath())));
        assertFalse(victim.exists());
        assertError(Host.request("FileMgr", request(null, "FileAction", "4", "TargetPathAndFolderName", victim.getPath())), "File doesn't exist");
    }

    @Test
    public void answersTheVersionQueryOnly() {
        XmlDoc reply = new XmlDoc(Host.request("FileMgr", request(null, "Version", null, "Other", null)));
        assertEquals("1.0", XmlHelper.getParmValue(reply, "FileMgr", "Version"));
        assertEquals("Query Not Supported", XmlHelper.getParmValue(reply, "FileMgr", "Other"));
    }

    @Test
    public void refusesBadAccessMethodMissingFileUnknownActionAndNewerDsd() throws Exception {
        int port = startFtp();
        File target = new File(tmp.getRoot(), "never.txt");
        assertError(Host.request("FileMgr", request(null, "FileAction", "1", "SourceAccessMethod", "1",
                "SourceURI", "ftp://user:pass@127.0.0.1:" + port + "/srv/in.txt", "TargetAccessMethod", "2", "TargetPathAndFileName", target.getPath())),
                "EROOR: couldn't initialize FTP client");
        assertError(Host.request("FileMgr", request(null, "FileAction", "1", "SourceAccessMethod", "1",
                "SourceURI", "ftp-p://user:pass@127.0.0.1:" + port + "/srv/missing.txt", "TargetAccessMethod", "2", "TargetPathAndFileName", target.getPath())),
                "File not found");
        assertFalse(target.exists());
        assertError(Host.request("FileMgr", request(null, "FileAction", "1", "SourceAccessMethod", "2", "SourcePathAndFileName", target.getPath(),
                "TargetAccessMethod", "2", "TargetPathAndFileName", target.getPath() + ".copy")), target.getPath());
        assertError(Host.request("FileMgr", request(null, "FileAction", "9")), "Selected File Action Not Implemented");
        assertError(Host.request("FileMgr", request(null, "FileAction", "one")), "ReqXMLParserNum");
        assertError(Host.request("FileMgr", request("0.7", "FileAction", "4", "TargetPathAndFolderName", target.getPath())),
                "Version 0.7 of Characteristic is not supported");
    }
}
