/*
 * Calls the app's public helpers directly, without launching HomeAct: the APKModel parcel round
 * trip and equality, the stored app count, the storage permission check and openPlay. Each test
 * starts from a fresh Robolectric application, so no count is stored and no permission is granted
 * yet.
 */
package com.brividex.apkextractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcel;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void apkModelSurvivesAParcelAndComparesAllFiveFields() {
        APKModel model = new APKModel("Notes", "com.example.notes", "/data/app/notes.apk", true, "2.1");
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Writing leaves the parcel position at the end, so it must be rewound before reading or
        // nothing would be read.
        parcel.setDataPosition(0);
        APKModel read = APKModel.CREATOR.createFromParcel(parcel);

        assertEquals(model, read);
        assertEquals(model.hashCode(), read.hashCode());
        assertTrue(read.isSystemApp());
        assertEquals("/data/app/notes.apk", read.getSourceDir());
        // copy takes its arguments in a different order from the constructor: name, path, package,
        // version, flag.
        assertEquals(model, model.copy("Notes", "/data/app/notes.apk", "com.example.notes", "2.1", true));
        read.setSystemApp(false);
        // Changing only the flag, and then only the version, breaks equality each time, so both
        // fields take part in equals.
        assertNotEquals(model, read);
        read.setSystemApp(true);
        read.setVersion("2.2");
        assertNotEquals(model, read);
    }

    @Test
    public void storedAppCountIsReadBack() {
        // A fresh application has no stored count, and reading it gives 0.
        assertEquals(0, StoredAppUtil.readAppCount(context));
        StoredAppUtil.storeAppCount(context, 42);
        assertEquals(42, StoredAppUtil.readAppCount(context));
    }

    @Test
    public void setPermissionTellsWhetherStorageIsGranted() {
        assertFalse(checkPermission.setPermission(context));
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(checkPermission.setPermission(context));
    }

    @Test
    public void openPlayFallsBackToTheWebPageThenToAToast() {
        // With checkActivities on, starting an intent that no activity resolves throws instead of
        // being recorded, so the first openPlay call records nothing.
        shadowOf(context).checkActivities(true);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        APKModelViewHolder holder = new APKModelViewHolder(new FrameLayout(activity));

        holder.openPlay("com.example.notes", activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Neither the Play intent nor the web page resolves here, so only the toast remains.
        assertEquals("There are some problems in opening in google play!", ShadowToast.getTextOfLatestToast());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.notes"));
        // Registering a handler for the web page intent lets the second call start it.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        holder.openPlay("com.example.notes", activity);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
