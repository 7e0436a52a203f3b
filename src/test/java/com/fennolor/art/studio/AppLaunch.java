/*
 * A Robolectric test that runs the launch path end to end and saves PNG screenshots along the way.
 * start builds the splash activity and advances the main looper, then builds MainActivity from the
 * intent the splash started. It runs the service the splash started until that service stops
 * itself or the wait runs out, then takes a final screenshot. screenshot lays out any activity's
 * decor view at a fixed pixel size and writes it into a folder.
 */
package com.fennolor.art.studio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.activity.SplashActivity;
import com.fennolor.art.studio.service.StatusService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command: starts the app as the device would (SplashActivity, its 2 s, then the
 * MainActivity intent it started, with the StatusService it started) and writes a screenshot of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLaunch {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        screenshot(splash, "splash");
        // Advancing the main looper runs delayed posts due within 2 s, so the next-activity intent
        // read below is whatever the splash started in that time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash started: " + next + ", splash finishing: " + splash.isFinishing());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // the StatusService the splash started: it asks the content server and broadcasts its status
        Intent status = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<StatusService> service = Robolectric.buildService(StatusService.class, status).create().startCommand(0, 1);
        // Polls up to 200 times at 50 ms, about 10 s, idling the main looper so the service's
        // posted work runs, and stops early once the service has called stopSelf.
        for (int i = 0; i < 200 && !Shadows.shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Another 3 s of main-looper time lets delayed UI work in MainActivity run before the home
        // screenshot is taken.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        screenshot(main, "home");
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // 1080x1920 pixels matches the 360x640 dp qualifier at xxhdpi's 3x density.
        int w = 1080, h = 1920;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The screens.dir system property overrides the output folder; the mkdirs result is
        // ignored, so a folder that cannot be made shows up as the FileOutputStream exception.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + new File(dir, name + ".png").getAbsolutePath());
    }
}
