/*
 * Boots the service with a notes app in front, opens the settings screen, and works its
 * preferences by calling their listeners directly. One test turns the app off, then checks the
 * service state and the status reply through the bound command interface. One exports a profile,
 * deletes it, and imports the file back through the picker. One restores defaults from a settings
 * screen started by the profile list, then hands the screen's result back to that list.
 */
package com.symbol.datawedge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

/** dwSettings: enable/disable the app, import a profile file, restore defaults. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private ScanningService service;
    private dwSettings screen;

    @Before
    public void boot() throws Exception {
        DW.foreground("com.example.notes", "com.example.notes.Main");
        service = DW.boot();
        screen = Robolectric.buildActivity(dwSettings.class).setup().get();
    }

    @After
    public void shutdown() {
        DW.shutdown(service);
    }

    private void click(String key) {
        Preference p = screen.findPreference(key);
        // Calling the click listener directly stands in for a tap; the preference must have one
        // set.
        p.getOnPreferenceClickListener().onPreferenceClick(p);
    }

    @Test
    public void disablingTheAppStopsItsProfileAndIsKept() throws Exception {
        CheckBoxPreference enabled = (CheckBoxPreference) screen.findPreference(dwSettings.SETTINGS_DW_ENABLE);
        // The listener must accept false for the change to count.
        assertTrue(enabled.getOnPreferenceChangeListener().onPreferenceChange(enabled, false));
        DW.settle(200);
        assertFalse(service.isDWEnabled());
        // This passes either with no active profile or with one that is not enabled.
        assertFalse(service.getActiveProfile() != null && service.getActiveProfile().mProfileEnabled);
        // With the app off, get_status over the binder must answer with status 3.
        assertEquals("<dwcmd code=\"get_status\" return=\"success\"><status>3</status></dwcmd>",
                IDWServiceBinder.Stub.asInterface(service.onBind(new Intent("com.datawedge.DWServiceBinder"))).processCommand("<dwcmd code=\"get_status\"/>", ""));
    }

    @Test
    public void importsAProfileFilePickedInTheDefaultFolder() throws Exception {
        dwProfilesDbAdapter profiles = dwProfilesDbAdapter.getInstance(DW.app());
        dwProfilesDbAdapter.profileRow row = new dwProfilesDbAdapter.profileRow();
        row.name = "Dock";
        int id = (int) profiles.createProfile(row);
        File folder = DW.app().getExternalFilesDirs(null)[0];
        // Export needs the profile to exist; it is deleted afterwards so that only the import can
        // bring Dock back.
        assertTrue(dwDatabaseHelper.exportProfileDB(folder.getPath(), "Dock"));
        profiles.deleteProfile(id);

        click(dwSettings.KEY_IMPORT_PROFILE);
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The picker lists files by name, and the item for the exported Dock file is clicked.
        picker.clickOnItem(Arrays.asList(picker.getItems()).indexOf("dwprofile_Dock.db"));
        // The import may finish later, so this polls up to 50 times, running queued UI tasks and
        // sleeping 50 ms between checks, about 2.5 seconds at most.
        for (int i = 0; i < 50 && profiles.getProfileIdByName("Dock") < 0; i++) {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            Thread.sleep(50);
        }
        DW.settle(100);
        assertTrue(profiles.getProfileIdByName("Dock") > 0);
    }

    @Test
    public void restoreDefaultsDropsOwnProfiles() throws Exception {
        dwProfilesDbAdapter.profileRow row = new dwProfilesDbAdapter.profileRow();
        row.name = "Dock";
        dwProfilesDbAdapter.getInstance(DW.app()).createProfile(row);
        dwProfiles profilesScreen = Robolectric.buildActivity(dwProfiles.class).setup().get();
        profilesScreen.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        // The intent comes from the list's startActivityForResult so the result can go back to
        // that list; it replaces the screen built in boot.
        Intent settings = shadowOf(profilesScreen).getNextStartedActivityForResult().intent;
        screen = Robolectric.buildActivity(dwSettings.class, settings).setup().get();

        click(dwSettings.KEY_RESTORE);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the confirm click before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // The list receives the finished settings screen's result code, as it would after a real
        // return.
        shadowOf(profilesScreen).receiveResult(settings, shadowOf(screen).getResultCode(), null);
        DW.settle(200);
        dwProfilesDbAdapter profiles = dwProfilesDbAdapter.getInstance(DW.app());
        assertEquals(-1, profiles.getProfileIdByName("Dock"));
        // Only the two profiles present at boot remain.
        assertEquals(2, profiles.fetchAllProfiles().getCount());
    }
}
