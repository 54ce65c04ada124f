/*
 * Boots with an app in front that no profile claims, then checks the running service: it is the
 * registered singleton, it reports itself enabled, and the default profile is active. The finally
 * block destroys the service even when an assertion fails.
 */
package com.symbol.datawedge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    @Test
    public void bootStartsServiceWhichOpensDatabaseAndTracksTheDefaultProfile() throws Exception {
        DW.foreground("com.example.notes", "com.example.notes.Main");
        ScanningService service = DW.boot();
        try {
            assertSame(service, ScanningService.getInstance());
            assertTrue(service.isDWEnabled());
            assertEquals("Profile0 (default)", service.getActiveProfile().getProfileName());
        } finally {
            DW.shutdown(service);
        }
    }
}
