/*
 * Puts the demo screen in front before boot so the tracker starts on its profile, then presents a
 * label and clicks the screen's scan button. That profile's intent output starts an activity. The
 * test feeds that intent back to the screen as a new intent and expects the label's data in the
 * output view.
 */
package com.symbol.datawedge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.symbol.scanning.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The demo screen's scan button pulls the soft trigger; its profile's intent output brings the data back to the screen. */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    @Test
    public void scanButtonScansAndTheScreenShowsTheData() throws Exception {
        DW.foreground("com.symbol.datawedge", "com.symbol.datawedge.DWDemoActivity");
        ScanningService service = DW.boot();
        try {
            ActivityController<DWDemoActivity> demo = Robolectric.buildActivity(DWDemoActivity.class).setup();
            assertEquals("DWDemo", service.getActiveProfile().getProfileName());
            Scanner.present("4006381333931", "LABEL-TYPE-EAN13");
            demo.get().findViewById(R.id.softscanbutton).performClick();
            DW.settle(300);

            // The data is delivered by starting an activity, so it is read from the started
            // activities and not from the broadcasts.
            Intent data = shadowOf(DW.app()).getNextStartedActivity();
            assertEquals("com.symbol.datawedge.DWDEMO", data.getAction());
            demo.newIntent(data);
            assertEquals("4006381333931", ((TextView) demo.get().findViewById(R.id.output_view)).getText().toString());
        } finally {
            DW.shutdown(service);
        }
    }
}
