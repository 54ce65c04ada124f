/*
 * Installs one app with a single activity and boots with the home screen in front. It then links
 * the whole app to a new profile through the app list screen's two dialogs: first the installed
 * apps, then that app's activities, whose first entry is the wildcard. The tracker is then
 * expected to pick that profile for an activity of the app, the default profile for an unrelated
 * app, and the demo profile for the demo screen.
 */
package com.symbol.datawedge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** dwAppList associates an app (all its activities, "*") with a profile; the tracker then switches to it. */
@RunWith(RobolectricTestRunner.class)
public class AppAssociationTest {
    private static final String PKG = "com.example.inventory";
    private ScanningService service;

    @Before
    public void boot() throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = PKG;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = PKG;
        ActivityInfo main = new ActivityInfo();
        main.packageName = PKG;
        main.name = PKG + ".Main";
        // Only Main is declared, so the later switch on Reports can come only from the wildcard
        // and not from a listed activity.
        pi.activities = new ActivityInfo[] {main};
        shadowOf(DW.app().getPackageManager()).installPackage(pi);
        DW.foreground(DW.HOME_PACKAGE, DW.HOME_PACKAGE + ".Launcher");
        service = DW.boot();
    }

    @After
    public void shutdown() {
        DW.shutdown(service);
    }

    @Test
    public void wildcardAssociationSwitchesEveryActivityOfTheApp() throws Exception {
        dwProfilesDbAdapter profiles = dwProfilesDbAdapter.getInstance(DW.app());
        dwProfilesDbAdapter.profileRow row = new dwProfilesDbAdapter.profileRow();
        row.name = "Inventory";
        // createProfile returns a long row id, and the screen receives it as an int extra named
        // "pid".
        int pid = (int) profiles.createProfile(row);

        dwAppList screen = Robolectric.buildActivity(dwAppList.class,
                new Intent().putExtra("pid", pid).putExtra("profilename", "Inventory")).setup().get();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.new_app));
        ShadowAlertDialog apps = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Clicks the package by its position among the first dialog's items.
        apps.clickOnItem(Arrays.asList(apps.getItems()).indexOf(PKG));
        ShadowAlertDialog activities = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("*", activities.getItems()[0]);
        activities.clickOnItem(0);
        // A short settle runs what the dialog click posts, so the screen's list holds the new
        // association before it is counted.
        DW.settle(50);
        assertEquals(1, screen.getListAdapter().getCount());

        DW.foreground(PKG, PKG + ".Reports");
        // The 1200 ms give the tracker thread time to see the change of foreground app and switch
        // profiles.
        DW.settle(1200);
        assertEquals("Inventory", service.getActiveProfile().getProfileName());
        DW.foreground("com.example.notes", "com.example.notes.Main");
        DW.settle(1200);
        assertEquals("Profile0 (default)", service.getActiveProfile().getProfileName());
        DW.foreground("com.symbol.datawedge", "com.symbol.datawedge.DWDemoActivity");
        DW.settle(1200);
        assertEquals("DWDemo", service.getActiveProfile().getProfileName());
    }
}
