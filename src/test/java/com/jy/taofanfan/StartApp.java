/*
 * A single test that starts the test API server and then starts the app through AppRun. It draws
 * the activity left showing into a bitmap, writes the bitmap as a PNG and then stops the server.
 * The server must be up before the app starts, so that the app's first requests are answered.
 */
package com.jy.taofanfan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jy.taofanfan.ui.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.ApiServer;

/**
 * Starts the app as Android would: Robolectric creates the Application named in the manifest,
 * then the manifest's launcher activity opens (and the screens it hands over to), and the screen
 * shown is saved as target/start.png. The stand-in API server (stubs/server) runs on a free local
 * port meanwhile, with the app's server setting pointing at it. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = AppRun.server();
        // Returns the activity that is showing once the launcher has handed over; this is the one
        // drawn.
        Activity shown = AppRun.start();
        View root = shown.getWindow().getDecorView();
        // Drawn at the decor view's laid-out size, which follows the screen set in @Config.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The start.png system property can redirect the output. Otherwise the file goes under
        // target, and its folders are created first.
        File out = new File(System.getProperty("start.png", "target/start.png"));
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        AppRun.stop(server);
        System.out.println("Shown: " + shown.getClass().getName() + ", saved " + out.getAbsolutePath());
    }
}
