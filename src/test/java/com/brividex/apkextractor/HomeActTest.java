/*
 * Drives HomeAct end to end under Robolectric with a user app, a system app and the app's own
 * package installed. AsyncTask work normally runs at once through overrideExecutor. Tests that
 * need to see the screen mid-scan collect that work in held instead and run it by hand. The remote
 * switches come from a JSON tree written to a temporary file named by the "firebase.database.file"
 * property. Dialogs, toasts, started activities and the ad banner are checked through Robolectric
 * shadows.
 */
package com.brividex.apkextractor;

import static com.brividex.apkextractor.Apps.install;
import static com.brividex.apkextractor.Apps.launch;
import static com.brividex.apkextractor.Apps.rows;
import static com.brividex.apkextractor.Apps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdView;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActTest {
    /**
     * The app's own package is installed under Robolectric and counts as a user app, so it shows
     * up in every user list.
     */
    private static final String SELF = "com.brividex.apkextractor";
    /** Background work of AsyncTask, held until run by the test. */
    private final List<Runnable> held = new ArrayList<>();

    @Before
    public void installApps() throws Exception {
        // With Runnable::run, each AsyncTask's background work runs at once on the thread that
        // executes it, so launch returns with the scan already finished.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install("Notes", "com.example.notes", false);
        install("Settings", "com.android.settings", true);
    }

    @After
    public void clearRemoteTree() {
        // Clearing the property after each test means the next test reads an empty tree again.
        System.clearProperty("firebase.database.file");
    }

    @Test
    public void startListsUserAppsAndCachesThem() {
        HomeAct activity = launch();

        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(Arrays.asList(SELF, "com.example.notes"), rows(activity));
        View notes = Apps.row(activity, "com.example.notes");
        assertEquals("Notes", text(notes.findViewById(R.id.textView1)));
        assertNotNull(((ImageView) notes.findViewById(R.id.appIconIV)).getDrawable());
        // The app's own package and Notes are user apps and Settings is a system app, so 2 + 1 = 3
        // rows are cached below.
        assertEquals("User Apps : 2", text(activity.findViewById(R.id.tvDescUserApps)));
        assertEquals("Sys Apps : 1", text(activity.findViewById(R.id.tvDescSysApps)));
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.miniProgressbar).getVisibility());
        assertEquals(3, new myDBApps(activity).getAPKsCount());
        assertEquals(3, StoredAppUtil.readAppCount(activity));
    }

    @Test
    public void laterLaunchShowsCachedRowsOnceBeforeItsScanAndNoFirstMessage() throws Exception {
        HomeAct first = launch();
        Dialog firstMessage = ShadowDialog.getLatestDialog();
        assertEquals("This is one time process, let it complete!!", message(firstMessage));
        first.finish();
        // A new app changes the count, so the second scan stores every app again.
        install("Camera", "com.example.camera", false);
        launch().finish();
        // The app's own package, Notes, Settings and Camera make 4 rows.
        assertEquals(4, new myDBApps(first).getAPKsCount());
        // A removed app leaves the cache with the next scan.
        shadowOf(first.getPackageManager()).deletePackage("com.example.notes");
        launch().finish();
        // With Notes removed, the app's own package, Settings and Camera are left: 3 rows.
        assertEquals(3, new myDBApps(first).getAPKsCount());

        // Holding the scan lets the test see what the third launch shows before its scan runs.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        HomeAct third = launch();
        assertEquals(Arrays.asList(SELF, "com.example.camera"), rows(third));
        assertEquals("User Apps : 2", text(third.findViewById(R.id.tvDescUserApps)));
        assertEquals(View.VISIBLE, third.findViewById(R.id.miniProgressbar).getVisibility());
        // This is still the first launch's dialog object, so neither later launch showed the
        // first-time message.
        assertEquals(firstMessage, ShadowDialog.getLatestDialog());
    }

    private static String message(Dialog dialog) {
        return text(dialog.findViewById(android.R.id.message));
    }

    private void select(HomeAct activity, int item) {
        SpeedDialView speedDial = activity.findViewById(R.id.speedDial);
        // open(false) opens the speed dial without animation, so its items can be clicked at once.
        speedDial.open(false);
        ((FabWithLabelView) speedDial.findViewById(item)).getFab().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void speedDialSwitchesKindsAndRefreshesButWaitsForAScan() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        HomeAct activity = launch();
        // While the scan is held, choosing a kind only raises a toast.
        select(activity, R.id.menu_system);
        assertEquals("Please wait apps are loading...", ShadowToast.getTextOfLatestToast());
        // The scan ends; what it starts after that runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // held has a single entry here, the launch's scan. The executor is already Runnable::run
        // when it runs, so anything that scan starts also runs inline.
        held.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();

        select(activity, R.id.menu_system);
        // The system kind lists only Settings, and both totals keep the values the scan left.
        assertEquals(Arrays.asList("com.android.settings"), rows(activity));
        assertEquals("Sys Apps : 1", text(activity.findViewById(R.id.tvDescSysApps)));
        assertEquals("User Apps : 2", text(activity.findViewById(R.id.tvDescUserApps)));

        install("Clock", "com.android.clock", true);
        select(activity, R.id.menu_refresh);
        // Refresh scans again in the current system kind, so the new Clock app appears after
        // Settings and the system total becomes 2.
        assertEquals(Arrays.asList("com.android.settings", "com.android.clock"), rows(activity));
        assertEquals("Sys Apps : 2", text(activity.findViewById(R.id.tvDescSysApps)));

        select(activity, R.id.menu_users);
        assertEquals(Arrays.asList(SELF, "com.example.notes"), rows(activity));
    }

    @Test
    public void searchFiltersTheShownKindByNameOrPackageInAnyCase() {
        HomeAct activity = launch();
        // The search view sits in the options menu, which Robolectric builds during setup.
        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu()
                .findItem(R.id.app_bar_menu_search).getActionView();

        search.setQuery("NOTES", false);
        assertEquals(Arrays.asList("com.example.notes"), rows(activity));
        search.setQuery("Com.Brividex", false);
        assertEquals(Arrays.asList(SELF), rows(activity));
        search.setQuery("settings", false);
        // Settings is a system app and the user kind is shown, so the query matches nothing.
        assertEquals(0, rows(activity).size());
        search.setQuery("", false);
        assertEquals(2, rows(activity).size());
    }

    private DialogFragment backPress(HomeAct activity) {
        activity.onBackPressed();
        // The exit dialog is a platform DialogFragment, so the platform fragment manager must run
        // its pending transactions before the dialog can be found by tag.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("MyAppsFrag");
    }

    @Test
    public void backShowsTheExitDialogWhoseYesFinishesAndCancelDismisses() {
        HomeAct activity = launch();

        DialogFragment dialog = backPress(activity);
        assertTrue(dialog.getDialog().isShowing());
        dialog.getView().findViewById(R.id.ivDialogCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(null, activity.getFragmentManager().findFragmentByTag("MyAppsFrag"));

        // After the cancel the tag is free again, so this back press shows a new dialog; its Yes
        // button finishes the activity.
        backPress(activity).getView().findViewById(R.id.ivDialogYes).performClick();
        assertTrue(activity.isFinishing());
    }

    private HomeAct launchWithRemoteTree(String json) throws Exception {
        File tree = File.createTempFile("firebase", ".json");
        Files.write(tree.toPath(), json.getBytes());
        // The property is set before launch, so this launch reads the tree that was just written.
        System.setProperty("firebase.database.file", tree.getPath());
        return launch();
    }

    @Test
    public void remoteSwitchCloses() throws Exception {
        // A live value of "0" makes HomeAct finish right at launch.
        assertTrue(launchWithRemoteTree("{\"kadityalabs\":{\"live\":{\"apke\":\"0\"}}}").isFinishing());
    }

    @Test
    public void remoteSwitchesKeepTheAppOpenAndShowTheUpdateDialog() throws Exception {
        HomeAct activity = launchWithRemoteTree("{\"kadityalabs\":{\"live\":{\"apke\":\"1\"},"
                + "\"redirect\":{\"apke\":\"https://example.org/update\"},\"links\":{\"sfw\":\"https://example.org/learn\"}}}");

        assertFalse(activity.isFinishing());
        assertEquals("https://example.org/learn", activity.learToUse);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New Update Available You Must Update Now!", message(update));
        // The positive button opens the redirect value in an ACTION_VIEW intent.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/update", opened.getDataString());
    }

    /** Here no ad arrives: the SDK's own threads time a request out a minute after it starts. */
    private static void waitTillGivenUp(AdView banner) throws InterruptedException {
        // Runs at most 2000 rounds. Each round moves the main looper clock one second and sleeps 5
        // ms of real time so the SDK's threads can run; the loop stops as soon as loading ends.
        for (int i = 0; i < 2000 && banner.isLoading(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(5);
        }
        assertFalse(banner.isLoading());
    }

    @Test
    public void bannerIsRequestedOnStartAndReloadsOnlyUntilDestroyed() throws Exception {
        ActivityController<HomeAct> controller = Robolectric.buildActivity(HomeAct.class).setup();
        AdView banner = controller.get().findViewById(R.id.adViewBottom);
        assertTrue(banner.isLoading());
        waitTillGivenUp(banner);
        // Calling onAdLoaded by hand acts as a delivered ad; two seconds later the banner is
        // loading again, so a load schedules the next request.
        banner.getAdListener().onAdLoaded();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(banner.isLoading());

        waitTillGivenUp(banner);
        banner.getAdListener().onAdLoaded();
        // Destroying the activity before the delayed reload is due means no request is in flight
        // after the same two seconds.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(banner.isLoading());
    }
}
