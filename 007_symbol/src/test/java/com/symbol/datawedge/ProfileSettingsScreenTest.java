/*
 * Opens the settings screen of profile 0 and changes its intent output settings by calling each
 * preference's change listener directly. It then pauses the screen and checks that a scan is
 * broadcast with the chosen action.
 */
package com.symbol.datawedge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** dwProfileSettings: an output setting changed on the screen is saved and used by the next scan. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsScreenTest {

    @Test
    public void intentOutputSetOnTheScreenDeliversTheNextScan() throws Exception {
        DW.foreground("com.example.notes", "com.example.notes.Main");
        ScanningService service = DW.boot();
        try {
            ActivityController<dwProfileSettings> screen = Robolectric.buildActivity(dwProfileSettings.class,
                    new Intent().putExtra("profile_id", 0).putExtra("profilename", "Profile0 (default)")).setup();
            // Delivery 2 is the broadcast case, which is why the check below reads broadcast
            // intents.
            String[][] changes = {{"intent_output_enabled", null}, {"intent_action", "com.example.SCAN"}, {"intent_delivery", "2"}};
            for (String[] c : changes) {
                Preference p = screen.get().findPreference(c[0]);
                // A null value marks the checkbox, which takes Boolean.TRUE; the others take
                // strings. The assertion requires every listener to accept its value.
                assertTrue(c[0], p.getOnPreferenceChangeListener().onPreferenceChange(p, c[1] == null ? (Object) Boolean.TRUE : c[1]));
            }
            // The screen is paused before scanning, the point at which the test expects the
            // changes to be in effect.
            screen.pause();
            DW.settle(1200);

            DW.scan("R-7", "LABEL-TYPE-CODE128");
            String delivered = null;
            for (Intent b : shadowOf(DW.app()).getBroadcastIntents())
                if ("com.example.SCAN".equals(b.getAction()))
                    delivered = b.getStringExtra("com.symbol.datawedge.data_string");
            assertEquals("R-7", delivered);
        } finally {
            // Runs in finally so the service stops even when an assertion fails.
            DW.shutdown(service);
        }
    }
}
