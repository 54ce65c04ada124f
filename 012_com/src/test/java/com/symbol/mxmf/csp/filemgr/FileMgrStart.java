package com.symbol.mxmf.csp.filemgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystemEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Start;

/**
 * The start command's runner for FileMgr (012_com/start.properties): the default start (host, broadcast, requests) with an FTP server
 * on this machine's port 2121 for the FTP requests (user filemgr, password filemgr, /srv/hello.txt), listing its files at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class FileMgrStart {
    @Test
    public void start() throws Exception {
        FakeFtpServer ftp = new FakeFtpServer();
        ftp.setServerControlPort(2121);
        ftp.addUserAccount(new UserAccount("filemgr", "filemgr", "/srv"));
        UnixFakeFileSystem files = new UnixFakeFileSystem();
        files.add(new DirectoryEntry("/srv"));
        files.add(new FileEntry("/srv/hello.txt", "hello from the FTP server on 127.0.0.1\n"));
        ftp.setFileSystem(files);
        ftp.start();
        try {
            new Start.Run().start();
        } finally {
            ftp.stop();
        }
        for (Object e : files.listFiles("/srv")) {
            System.out.println("== FTP server file " + ((FileSystemEntry) e).getPath() + " (" + ((FileSystemEntry) e).getSize() + " bytes)");
        }
    }
}
