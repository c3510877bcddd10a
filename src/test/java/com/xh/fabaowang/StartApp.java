/*
 * Runs one launch flow under Robolectric with native graphics and renders the resulting main
 * screen to a PNG file. start() builds the launcher and taps confirm on any dialog it shows. It
 * then advances the main looper and passes the launcher's next started intent into a new
 * MainActivity. save() sizes, lays out and draws that activity's window into a bitmap.
 */
package com.xh.fabaowang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.xh.fabaowang.ui.login.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the stand-in API server and the app in its host, Robolectric, from LauncherActivity:
 * accepts the agreement, waits for MainActivity and saves a picture of it as
 * target/screenshots/main.png. Run it with `mvn test -Dtest=StartApp` (README); it is not one of
 * the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // getLatestDialog returns null when no dialog was shown, so confirm is tapped only when a
        // dialog exists.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        }
        // Advances the paused main looper's clock by three seconds, so posts delayed up to that
        // time run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Passing the launcher's intent lets MainActivity see the extras the launcher put in it.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        save(main, new File("target/screenshots/main.png"));
    }

    static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // A fixed 1080x1920 size, set with EXACTLY specs, forces the decor view to that size
        // whatever the device configuration.
        int width = 1080, height = 1920;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Real pixels from this draw depend on the NATIVE graphics mode declared on the class.
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
