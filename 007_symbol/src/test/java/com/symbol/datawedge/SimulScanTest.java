/*
 * Checks that a form captured by SimulScan reaches the keyboard client as one keystroke string.
 * The test turns the SimulScan property on, boots the service with a notes app in front, and
 * stores SimulScan settings for profile 0. It reloads the profiles, presents a two-region form and
 * pulls a soft trigger.
 */
package com.symbol.datawedge;

import static org.junit.Assert.*;


import com.symbol.datawedge.plugins.dwPrefsDbAdapter;
import com.symbol.simulscan.SimulScanEngine;
import com.symbol.simulscan.form.ProcessedForm;
import com.symbol.simulscan.form.ProcessedRegion;
import com.symbol.simulscan.form.ProcessedTemplateElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** SimulScan input: on a device that has it, a captured form's regions go through the profile's chain. */
@RunWith(RobolectricTestRunner.class)
public class SimulScanTest {

    @Test
    public void capturedFormIsDeliveredAsKeystrokes() throws Exception {
        // Set before DW.boot() so the property is already in place when the service starts.
        ShadowSystemProperties.override("ro.emdk.simulscan.enable", "true");
        DW.foreground("com.example.notes", "com.example.notes.Main");
        ScanningService service = DW.boot();
        try {
            List<String> keystrokes = DW.keyboard(service);
            dwPrefsDbAdapter db = new dwPrefsDbAdapter("plugin_input_simulscan", DW.app());
            db.open();
            // Profile 0's rows in the plugin_input_simulscan table enable the input, pick the
            // engine's default template and set the region separator option to "1".
            db.setParamValue(0, "simulscan_input_enabled", "true");
            db.setParamValue(0, "simulscan_template", SimulScanEngine.DEFAULT_TEMPLATE);
            db.setParamValue(0, "simulscan_region_separator", "1");
            // Stored settings only take effect once the profiles reload; the settle gives that
            // reload time to run.
            service.onProfileChanged();
            DW.settle(1500);

            List<ProcessedTemplateElement> regions = new ArrayList<ProcessedTemplateElement>();
            regions.add(new ProcessedRegion.Builder().setName("Lot").setNumber(1).setProcessingMode("barcode").setData("LOT-5").build());
            regions.add(new ProcessedRegion.Builder().setName("Qty").setNumber(2).setProcessingMode("ocr").setData(new String[] {"12", "pcs"}).build());
            // The form is placed in front of the engine before the trigger, so the read that the
            // trigger starts has data to return.
            SimulScanEngine.present(new ProcessedForm(regions, null));
            service.triggerScanner(ScanningProfile.SOFT_TRIGGER.START_SCANNING);
            DW.settle(1500);
            // A single injected string is expected: region 1's "LOT-5", then a tab between regions
            // (separator "1"), then the two text lines of region 2 joined by a space.
            assertEquals(Arrays.asList("LOT-5\t12 pcs"), keystrokes);
        } finally {
            DW.shutdown(service);
        }
    }
}
