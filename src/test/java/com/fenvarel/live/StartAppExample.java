/*
 * Alternates two steps until it reaches PrivacyMainActivity or the deadline: it screenshots the
 * current screen, then polls that screen for the next activity it started and launches it through
 * its full lifecycle. Content providers are set up first because App and the screens depend on
 * them at startup.
 */
package com.fenvarel.live;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app, run by stubs/run-app (not part of the test run): sets up the
 * manifest's content providers as Android would, launches the launcher activity with the real App,
 * follows the activities the app itself starts until the privacy screen shows (or 30 s pass) and
 * writes a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppExample {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0);
        // The first activity the package resolves for MAIN with LAUNCHER is taken, so that list
        // must not be empty.
        Activity activity = launch(launchers.get(0).activityInfo.name, intent);
        File dir = new File("target/screens");
        dir.mkdirs();
        // One deadline covers the whole walk, not each screen.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            screenshot(activity, dir);
            if (activity.getClass().getSimpleName().equals("PrivacyMainActivity")) {
                return;
            }
            Intent next = null;
            // Polls every 100 ms of real time, idling the looper and then reading the next intent
            // the current screen started.
            while (next == null && System.currentTimeMillis() < end) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                // Running out of time ends the walk quietly, without failing.
                return;
            }
            activity = launch(next.getComponent().getClassName(), next);
        }
    }

    private static Activity launch(String className, Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(className).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs the work the new screen posted during setup before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void screenshot(Activity activity, File dir) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid out
        // still gets a 1-by-1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are named by simple class name, so a screen visited twice overwrites its earlier
        // picture.
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getName() + " -> " + file);
    }
}
