/*
 * Exercises the profile list screen with a launcher in front. Profiles are made, renamed, cloned
 * and deleted through its menus and name dialogs, and the results are read back by name from
 * dwProfilesDbAdapter. enterName answers the latest dialog and reports whether a second alert
 * appeared. contextItem fakes a context-menu choice on a given profile id. The asserted counts
 * rest on two profiles existing at boot, Profile0 (default) and DWDemo.
 */
package com.symbol.datawedge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher screen dwProfiles: create, rename, clone, delete a profile; the About box. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesScreenTest {
    private ScanningService service;
    private dwProfiles screen;
    private dwProfilesDbAdapter db;

    @Before
    public void boot() throws Exception {
        DW.foreground(DW.HOME_PACKAGE, DW.HOME_PACKAGE + ".Launcher");
        service = DW.boot();
        screen = Robolectric.buildActivity(dwProfiles.class).setup().get();
        db = dwProfilesDbAdapter.getInstance(screen);
    }

    @After
    public void shutdown() {
        DW.shutdown(service);
    }

    /** Answers the latest name dialog with name and OK; returns the alert it raised, if any. */
    private AlertDialog enterName(String name) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DW.settle(50);
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog other than the one just answered means the screen raised an alert, such as name
        // in use; the same dialog means the name was accepted.
        return latest == dialog ? null : latest;
    }

    private void contextItem(int itemId, final long profileId) {
        screen.onContextItemSelected(new RoboMenuItem(itemId) {
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // Only getMenuInfo is overridden: the profile id travels as the row id of the menu
                // info, while position and view stay fixed.
                return new AdapterView.AdapterContextMenuInfo(new TextView(screen), 0, profileId);
            }
        });
    }

    @Test
    public void createRenameCloneDeleteProfile() throws Exception {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.new_profile));
        assertNull(enterName("Warehouse"));
        int id = db.getProfileIdByName("Warehouse");
        // New profiles are expected to get ids above 9 here.
        assertTrue(id > 9);

        contextItem(R.id.rename_profile, id);
        assertNull(enterName("Dock"));
        assertEquals(id, db.getProfileIdByName("Dock"));
        // -1 is what getProfileIdByName returns for a name that is absent.
        assertEquals(-1, db.getProfileIdByName("Warehouse"));

        contextItem(R.id.clone_profile, id);
        assertNull(enterName("Dock copy"));
        int clone = db.getProfileIdByName("Dock copy");
        // The clone gets a fresh id, higher than its source's.
        assertTrue(clone > id);

        contextItem(R.id.delete_profile, clone);
        // Delete asks for confirmation first; OK on the latest dialog confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DW.settle(50);
        assertEquals(-1, db.getProfileIdByName("Dock copy"));
        // Three are left: the two profiles present at boot, plus Dock.
        assertEquals(3, db.fetchAllProfiles().getCount());
    }

    @Test
    public void nameInUseIsRefusedOnCreateAndRename() throws Exception {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.new_profile));
        AlertDialog alert = enterName("DWDemo");
        // DWDemo already exists, so the name-in-use alert appears and no profile is added.
        assertEquals(screen.getString(R.string.profile_name_inuse_title), shadowOf(alert).getTitle());
        assertEquals(2, db.fetchAllProfiles().getCount());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.new_profile));
        enterName("Dock");
        contextItem(R.id.rename_profile, db.getProfileIdByName("Dock"));
        // Renaming to the default profile's name raises an alert, and Dock keeps its name.
        assertNotNull(enterName("Profile0 (default)"));
        assertTrue(db.getProfileIdByName("Dock") > 0);
    }

    @Test
    public void defaultProfileOffersNoDelete() {
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        // Row id 0 is the default profile, whose menu offers edit but neither delete nor rename.
        screen.onCreateContextMenu(menu, screen.getListView(), new AdapterView.AdapterContextMenuInfo(new TextView(screen), 0, 0));
        assertNotNull(menu.findItem(R.id.edit_profile));
        assertNull(menu.findItem(R.id.delete_profile));
        assertNull(menu.findItem(R.id.rename_profile));
    }

    @Test
    public void aboutBoxShowsVersions() {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.about));
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        String text = ((TextView) ((ScrollView) shadowOf(about).getView()).getChildAt(0)).getText().toString();
        // The version lines sit in the text with no separator, so the expected prefix runs
        // straight from one line into the next.
        assertTrue(text, text.startsWith("Version: 6.0Scanning framework: 1.0"));
        assertTrue(text, text.contains("2D Barcode Imager: 1.0"));
    }
}
