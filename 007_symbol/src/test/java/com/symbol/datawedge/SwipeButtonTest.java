/*
 * Checks the floating scan button that profile 0 shows once ssb_show is stored as "true" and the
 * profiles reload. The test finds the button's hit zone among the windows added through the window
 * manager shadow. It then presents a CODE128 barcode and touches down on that zone. "F-1" must
 * arrive as a keystroke while the button is held. After the touch is released, the active
 * profile's scanner plugin must be back to waiting for a trigger.
 */
package com.symbol.datawedge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.symbol.datawedge.plugins.dwPrefsDbAdapter;
import com.symbol.scanning.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The floating scan button of a profile that shows it: holding it scans, releasing it stops. */
@RunWith(RobolectricTestRunner.class)
public class SwipeButtonTest {

    /**
     * Returns null when no view with that id is under root.
     */
    private static View find(View root, int id) {
        return root.findViewById(id);
    }

    @Test
    public void holdingTheButtonScans() throws Exception {
        DW.foreground("com.example.notes", "com.example.notes.Main");
        ScanningService service = DW.boot();
        try {
            List<String> keystrokes = DW.keyboard(service);
            dwPrefsDbAdapter db = new dwPrefsDbAdapter("plugin_input_ssb", DW.app());
            db.open();
            db.setParamValue(0, "ssb_show", "true");
            service.onProfileChanged();
            DW.settle(1500);

            View hitzone = null;
            // Every window view is searched; when several hold a hit zone, the last one found is
            // kept.
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(DW.app().getSystemService(Context.WINDOW_SERVICE))).getViews())
                if (find(v, R.id.hitzone_scan_button) != null)
                    hitzone = find(v, R.id.hitzone_scan_button);
            assertNotNull("button shown", hitzone);

            Scanner.present("F-1", "LABEL-TYPE-CODE128");
            long t = SystemClock.uptimeMillis();
            // The press goes down at (10,10). The release at 493 reuses down time t with an event
            // time 700 ms later, so the hold covers the 600 ms settle.
            hitzone.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            DW.settle(600);
            assertEquals("[F-1]", keystrokes.toString());
            hitzone.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 10, 0));
            DW.settle(300);
            // A status of waiting for a trigger shows that releasing the button ended the read
            // started by the press.
            assertEquals(Scanner.ScanStatus.SCAN_STATUS_WAITFORTRIGGER, service.getActiveProfile().getScannerPlugin().getScanStatus());
        } finally {
            DW.shutdown(service);
        }
    }
}
