/*
 * Installs apps into Robolectric's package manager, launches HomeAct through its lifecycle and
 * reads the list back as package names. install writes a small APK file into the cache folder, so
 * copying and sharing have real bytes to work with. launch drains the main looper before
 * returning. rows forces a measure and a layout so the RecyclerView has child views to read, and
 * row depends on rows for that layout.
 */
package com.brividex.apkextractor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: apps installed on Robolectric's device, and HomeAct launched as Android does. */
final class Apps {
    private Apps() {
    }

    static Context context() {
        // Every helper uses this one Robolectric application, so installs and launches share its
        // package manager and cache folder.
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app whose APK is a file of a few bytes. */
    static PackageInfo install(String label, String packageName, boolean system) throws IOException {
        File apk = new File(context().getCacheDir(), packageName + ".apk");
        Files.write(apk.toPath(), ("apk of " + packageName).getBytes());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Every installed app gets versionName "2.1", which is why extracted files are named like
        // Notes_2.1.apk.
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        // FLAG_SYSTEM is the only flag ever set; a user app gets no flags at all.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context().getPackageManager()).installPackage(info);
        return info;
    }

    static HomeAct launch() {
        ActivityController<HomeAct> controller = Robolectric.buildActivity(HomeAct.class).setup();
        // Runs the work that create, start and resume posted to the main thread before the
        // activity is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The package names of the rows that the list shows. */
    static List<String> rows(HomeAct activity) {
        RecyclerView list = activity.findViewById(R.id.rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // The RecyclerView creates its rows only during layout; a 320 by 2000 px area leaves room
        // for all the rows these tests use.
        list.layout(0, 0, 320, 2000);
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            packages.add(text(list.getChildAt(i).findViewById(R.id.textView2)));
        }
        return packages;
    }

    /** The row of the given package, laid out. */
    static View row(HomeAct activity, String packageName) {
        RecyclerView list = activity.findViewById(R.id.rv);
        int index = rows(activity).indexOf(packageName);
        return list.getChildAt(index);
    }
}
