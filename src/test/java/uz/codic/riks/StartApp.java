/*
 * Launches the app's launcher activity under Robolectric and keeps moving to whichever activity
 * the current one started, until none is pending. It then renders the final screen's decor view to
 * a PNG and prints that screen's class name and texts. AppTestHelper.next supplies each started
 * activity, and the capture waits for visible text so a screen that is still loading is not saved.
 */
package uz.codic.riks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a device's launcher does, follows the screens it opens, then saves the last one
 * to target/start.png and prints its texts. Not part of the default test run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("uz.codic.riks");
        // Resolving with flags 0 picks the activity this package registers for MAIN with the
        // LAUNCHER category; if there is none, info is null and the next line fails.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        // Each pass replaces the activity with the one it started, so the loop follows a chain of
        // screens to the one that stays.
        while (shadowOf(activity).peekNextStartedActivity() != null) {
            activity = AppTestHelper.next(activity);
        }
        Activity shown = activity;
        AppTestHelper.waitFor(() -> !AppTestHelper.texts(shown.getWindow().getDecorView()).isEmpty());
        AppTestHelper.idle();
        View root = shown.getWindow().getDecorView();
        // The class-level native graphics mode is what lets this draw real pixels. The decor view
        // must already be laid out, because createBitmap throws on a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName() + " (target/start.png)");
        AppTestHelper.texts(root, true).forEach(text -> System.out.println("  " + text));
    }
}
