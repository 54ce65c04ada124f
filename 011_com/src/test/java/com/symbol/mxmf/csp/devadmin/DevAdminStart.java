package com.symbol.mxmf.csp.devadmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Start;

/** The start command's runner for 011 (011_com/start.properties): an admin app installed on the device, then the host's start run. */
@RunWith(RobolectricTestRunner.class)
public class DevAdminStart {
    @Test
    public void start() throws Exception {
        DevAdminTest.installAdmin();
        new Start.Run().start();
    }
}
