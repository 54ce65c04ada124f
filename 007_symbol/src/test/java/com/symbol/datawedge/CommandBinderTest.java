/*
 * Reaches two interfaces through the service's onBind: the command binder, returned for the intent
 * action used at boot, and the key event interface, returned for a plain intent. Commands are XML,
 * with their parameters as a second XML string. Replies are compared as exact strings, so
 * attribute order and spacing matter.
 */
package com.symbol.datawedge;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The binder part 008 uses: processCommand enable/disable/get_status, and key events while disabled. */
@RunWith(RobolectricTestRunner.class)
public class CommandBinderTest {
    private ScanningService service;
    private IDWServiceBinder binder;

    @Before
    public void boot() throws Exception {
        DW.foreground("com.example.notes", "com.example.notes.Main");
        service = DW.boot();
        binder = IDWServiceBinder.Stub.asInterface(service.onBind(new Intent("com.datawedge.DWServiceBinder")));
    }

    @After
    public void shutdown() {
        DW.shutdown(service);
    }

    @Test
    public void disableAndEnableChangeTheStatus() throws Exception {
        assertEquals("<dwcmd code=\"get_status\" return=\"success\"><status>1</status></dwcmd>", binder.processCommand("<dwcmd code=\"get_status\"/>", ""));
        // Mode 0 is accepted here; the next test shows a mode of 7 being refused.
        assertEquals("<dwcmd code=\"disable_datawedge\" return=\"success\"><reason>1</reason></dwcmd>",
                binder.processCommand("<dwcmd code=\"disable_datawedge\"/>", "<x><mode>0</mode></x>"));
        DW.settle(100);
        // Passes both when no profile is active and when the active profile is disabled.
        assertFalse(service.getActiveProfile() != null && service.getActiveProfile().mProfileEnabled);
        // Disabling again while already disabled is refused with reason 2.
        assertEquals("<dwcmd code=\"disable_datawedge\" return=\"fail\"><reason>2</reason></dwcmd>",
                binder.processCommand("<dwcmd code=\"disable_datawedge\"/>", "<x><mode>0</mode></x>"));
        assertEquals("<dwcmd code=\"enable_datawedge\" return=\"success\"><reason>1</reason></dwcmd>",
                binder.processCommand("<dwcmd code=\"enable_datawedge\"/>", "<x><mode>0</mode></x>"));
        // The longer settle gives the tracker time to bring the profile back and enable it.
        DW.settle(1200);
        assertTrue(service.getActiveProfile().mProfileEnabled);
    }

    @Test
    public void badModeAndUnknownCommandFail() throws Exception {
        assertEquals("<dwcmd code=\"enable_datawedge\" return=\"fail\"><reason>2</reason></dwcmd>",
                binder.processCommand("<dwcmd code=\"enable_datawedge\"/>", "<x><mode>7</mode></x>"));
        // An unknown command code gets no reply string at all, null rather than a failure element.
        assertNull(binder.processCommand("<dwcmd code=\"reboot\"/>", ""));
    }

    @Test
    public void registeredKeysReachTheClientOnlyWhileDisabled() throws Exception {
        final List<Integer> keys = new ArrayList<Integer>();
        assertTrue(binder.registerKeyEvent(new IDWKeyEventCallback.Stub() {
            public boolean onKeyDown(int keyCode, KeyEvent event) { keys.add(keyCode); return true; }
            public boolean onKeyUp(int keyCode, KeyEvent event) { keys.add(-keyCode); return true; }
        }, Arrays.asList(String.valueOf(KeyEvent.KEYCODE_BUTTON_L1))));
        // The keyboard's own interface, through which hardware keys are passed to the service.
        IKeyEventNotification keyboard = IKeyEventNotification.Stub.asInterface(service.onBind(new Intent()));
        KeyEvent l1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1);

        keyboard.onKeyDown(KeyEvent.KEYCODE_BUTTON_L1, l1);
        // While the service is enabled, the registered client is not called.
        assertTrue(keys.isEmpty());

        binder.processCommand("<dwcmd code=\"disable_datawedge\"/>", "<x><mode>0</mode></x>");
        DW.settle(100);
        assertTrue(keyboard.onKeyDown(KeyEvent.KEYCODE_BUTTON_L1, l1));
        // R1 was not registered, so it is not handled and the call returns false.
        assertFalse(keyboard.onKeyDown(KeyEvent.KEYCODE_BUTTON_R1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R1)));
        assertTrue(keyboard.onKeyUp(KeyEvent.KEYCODE_BUTTON_L1, l1));
        // The callback records a key down as the key code and a key up as its negative, giving one
        // entry for each.
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_BUTTON_L1, -KeyEvent.KEYCODE_BUTTON_L1), keys);
        assertTrue(binder.unRegisterKeyEvent());
    }
}
