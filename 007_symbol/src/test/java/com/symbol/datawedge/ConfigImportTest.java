/*
 * Exports a profile together with its app association to a temporary folder, deletes the profile,
 * and brings it back by dropping the file into the folder the service watches. The tracker must
 * then switch to it. A text file following the same naming pattern must leave the profile set
 * unchanged. Teardown empties the watched folder so that no file carries over into the next boot.
 */
package com.symbol.datawedge;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** A dwprofile_NAME.db dropped into the auto-import folder is imported and the profiles reload; a bad file is refused. */
@RunWith(RobolectricTestRunner.class)
public class ConfigImportTest {
    private static final File AUTOIMPORT = new File(dwDatabaseHelper.DATAWEDGE_AUTO_IMPORT_FOLDER);
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ScanningService service;

    @Before
    public void boot() throws Exception {
        DW.foreground("com.example.notes", "com.example.notes.Main");
        service = DW.boot();
    }

    @After
    public void shutdown() {
        DW.shutdown(service);
        for (File f : AUTOIMPORT.listFiles())
            f.delete();
    }

    @Test
    public void droppedProfileIsImported() throws Exception {
        dwProfilesDbAdapter profiles = dwProfilesDbAdapter.getInstance(DW.app());
        dwProfilesDbAdapter.profileRow row = new dwProfilesDbAdapter.profileRow();
        row.name = "Inventory";
        int id = (int) profiles.createProfile(row);
        dwAppListDbAdapter.getInstance(DW.app()).createApp(id, "*", "com.example.inventory");
        // The test depends on the export writing dwprofile_Inventory.db into the given folder,
        // which the drop step below picks up by that name.
        assertTrue(dwDatabaseHelper.exportProfileDB(tmp.getRoot().getPath(), "Inventory"));
        // Deleting the profile first means the later lookup can succeed only through the import.
        assertTrue(profiles.deleteProfile(id));
        assertEquals(-1, profiles.getProfileIdByName("Inventory"));

        DW.dropIntoAutoImport(service, new File(tmp.getRoot(), "dwprofile_Inventory.db"));
        assertTrue(profiles.getProfileIdByName("Inventory") > 0);
        DW.foreground("com.example.inventory", "com.example.inventory.Main");
        DW.settle(1200);
        assertEquals("Inventory", service.getActiveProfile().getProfileName());
    }

    @Test
    public void badFileIsNotImported() throws Exception {
        File bad = tmp.newFile("dwprofile_Broken.db");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not a database".getBytes());
        }
        DW.dropIntoAutoImport(service, bad);
        assertEquals(-1, dwProfilesDbAdapter.getInstance(DW.app()).getProfileIdByName("Broken"));
        // The default profile and the demo profile are all that remain.
        assertEquals(2, dwProfilesDbAdapter.getInstance(DW.app()).fetchAllProfiles().getCount());
    }
}
