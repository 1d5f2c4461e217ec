/*
 * Starts the app through StartedApp, lets it run for a while, then lays out and draws its window
 * into a 1080×1920 bitmap and writes it as a PNG under target, printing the class of the screen on
 * top.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app in Robolectric, its host here, and saves a
 * screenshot of the screen. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        StartedApp app = StartedApp.launch();
        System.out.println("Backend stand-in at " + StartedApp.backend().baseUrl());
        // Each idle() is five looper passes with 20 ms sleeps, so these 40 rounds give the app
        // about four seconds of wall time.
        for (int i = 0; i < 40; i++) {
            app.idle();
        }
        View screen = app.activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly the bitmap's size, so the draw below
        // fills the whole image.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        app.idle();
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + app.screen().getClass().getSimpleName() + ": " + file);
    }
}
