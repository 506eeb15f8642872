/*
 * Builds HomeAct with native graphics and polls until the small progress bar is no longer visible.
 * It then prints the title, the two totals and each shown row, and draws the window's decor view
 * into a PNG. The test installs no apps of its own, so the output reflects only the packages
 * Robolectric's device already has.
 */
package com.brividex.apkextractor;

import static com.brividex.apkextractor.Apps.text;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here: launches HomeAct as Android would, waits for its scan, prints what the
 * screen shows and writes target/homeact.png. Run by the README's start command, not by `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HomeAct activity = Robolectric.buildActivity(HomeAct.class).setup().get();
        View miniProgressbar = activity.findViewById(R.id.miniProgressbar);
        // Polls at most 200 rounds of 50 ms, about ten seconds of sleep in all. Each round idles
        // the looper so posted results reach the screen; after the last round, whatever is shown
        // gets printed.
        for (int i = 0; i < 200 && miniProgressbar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println(text(activity.findViewById(R.id.tvDescUserApps)) + "   " + text(activity.findViewById(R.id.tvDescSysApps)));
        ViewGroup list = activity.findViewById(R.id.rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("- " + text(row.findViewById(R.id.textView1)) + "  (" + text(row.findViewById(R.id.textView2)) + ")");
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode is what makes
        // draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative, so a target folder must already exist in the working directory;
        // PNG is lossless, so the quality value 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/homeact.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen picture: target/homeact.png");
    }
}
