/*
 * Starts the local API server from the seed file and points the app's URLs at it, then launches
 * the manifest's launcher activity. After the splash has had time to route, it builds the activity
 * the splash started and walks that screen's view tree for visible texts. It then draws the decor
 * view into a bitmap and saves it as a PNG, which needs the NATIVE graphics mode to produce real
 * pixels. The server is stopped in finally, so it stops even when a step throws.
 */
package com.lanrania.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import apiserver.ApiServer;
import com.lanrania.market.config.AppConfig;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app the way its host does (the manifest's Application, then the launcher
 * activity) against the local API server, lets the splash run, opens the screen it routes to, and
 * prints that screen's visible texts and writes its screenshot to target/screen.png.
 * Run it with: mvn -B test -Dtest=AppRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        ApiServer server = new ApiServer(new File("stubs/apiserver/seed.json"));
        server.start();
        try {
            // The URLs are set before the launcher is built, because the splash makes its first
            // requests as it starts.
            AppConfig.DM_JSON_URL = server.baseUrl() + "/dm.json";
            AppConfig.BASE_URL = server.baseUrl();
            Application app = RuntimeEnvironment.getApplication();
            // The launcher class is found from the package manager, so the run follows whatever
            // the manifest declares.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
            System.out.println("APP application=" + app.getClass().getName() + " launcher=" + launcher.getName());
            // Gives the splash 2000 ms for its timer and requests; if it has started nothing by
            // then, next is null and the run stops at getComponent.
            ServerTestBase.idle(2000);
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ServerTestBase.idle(500);
            StringBuilder texts = new StringBuilder();
            collectTexts(screen.getWindow().getDecorView(), texts);
            System.out.println("APP SCREEN " + screen.getClass().getName() + " texts:" + texts);
            View decor = screen.getWindow().getDecorView();
            // The bitmap takes the decor view's size from the layout that setup ran.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("APP SCREENSHOT " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks depth-first in child order, prunes any subtree that is INVISIBLE or GONE, drops empty
     * texts and appends each text as " [text]".
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
