/*
 * Clicks the buttons of the Notes row in a launched HomeAct and checks what each one does. Extract
 * copies the APK to external storage, and Share sends it in a chooser through a content URI. Open
 * starts the app's launcher activity, and the icon opens the details fragment. Each test installs
 * Notes and launches with AsyncTask work run inline, so the row is laid out before the test body
 * runs. Share and Extract need storage access: tests grant it through the application's shadow,
 * and without it the buttons only request it.
 */
package com.brividex.apkextractor;

import static com.brividex.apkextractor.Apps.install;
import static com.brividex.apkextractor.Apps.launch;
import static com.brividex.apkextractor.Apps.row;
import static com.brividex.apkextractor.Apps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The jobs of a row of the list: Share, Open, Extract and the app-info screen. */
@RunWith(RobolectricTestRunner.class)
public class RowTest {
    private static final String NOTES = "com.example.notes";
    private PackageInfo notes;
    private HomeAct activity;
    private View row;

    @Before
    public void showNotes() throws Exception {
        // Running the work inline lets the scan finish during launch, so row can find Notes.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        notes = install("Notes", NOTES, false);
        activity = launch();
        row = row(activity, NOTES);
    }

    private void grantStorage() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void extractCopiesTheApkToThePathThatTheToastNames() throws Exception {
        grantStorage();
        row.findViewById(R.id.tv3).performClick();

        String toast = ShadowToast.getTextOfLatestToast();
        // Notes at version 2.1 gives the file name Notes_2.1.apk.
        String path = Utilitiess.Companion.getAppFolderName() + "/Notes_2.1.apk";
        assertEquals("APK Extracted! at '" + path + "'", toast);
        // The copy must match, byte for byte, the APK file that install wrote.
        assertArrayEquals(Files.readAllBytes(new File(notes.applicationInfo.sourceDir).toPath()),
                Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void shareSendsTheApkThroughAChooser() throws Exception {
        grantStorage();
        row.findViewById(R.id.tv1).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.android.package-archive", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The APK is passed as a content URI rather than a file path; reading it back through the
        // content resolver returns the bytes that install wrote.
        assertEquals("content", stream.getScheme());
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertEquals("apk of " + NOTES, new String(in.readAllBytes()));
        }
    }

    @Test
    public void withoutStoragePermissionShareAndExtractAskForItAndDoNothing() {
        for (int button : new int[]{R.id.tv1, R.id.tv3}) {
            // Comparing request objects before and after shows that each click made a new request
            // rather than leaving the earlier one in place.
            ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();
            row.findViewById(button).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertNotSame(before, request);
            // Each button asks with request code 123, and only for write access to external
            // storage.
            assertEquals(123, request.requestCode);
            assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        }
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(Utilitiess.Companion.getAppFolderName(), "Notes_2.1.apk").exists());
    }

    @Test
    public void openStartsTheLaunchIntentAndNothingWithoutOne() {
        row.findViewById(R.id.tv2).performClick();
        // Notes has no launcher activity yet, so Open starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName main = new ComponentName(NOTES, NOTES + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN action with the LAUNCHER category is what the package manager looks for when it
        // builds an app's launch intent.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        row.findViewById(R.id.tv2).performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void appInfoShowsTheDetailsAndBackRemovesIt() {
        row.findViewById(R.id.appIconIV).performClick();
        // The fragment transaction is posted, so the looper must run before the fragment can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment info = activity.getSupportFragmentManager().findFragmentById(R.id.fragContainer);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragContainer).getVisibility());
        assertEquals(NOTES, text(info.getView().findViewById(R.id.tvInfoPackage)));
        String details = text(info.getView().findViewById(R.id.tvInfoDesc));
        // The text starts with the name, package and version blocks, each a label line, then the
        // value, then a blank line; the path only has to appear somewhere in the text.
        assertTrue(details, details.startsWith("App Name - \nNotes\n\nPackage Name - \n" + NOTES + "\n\nVersion - 2.1\n\n"));
        assertTrue(details, details.contains("App Path - \n" + notes.applicationInfo.sourceDir));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back removes the details fragment instead of showing the exit dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragContainer));
        assertNull(activity.getFragmentManager().findFragmentByTag("MyAppsFrag"));
    }
}
