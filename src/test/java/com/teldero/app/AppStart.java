package com.teldero.app;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start runner (README): Robolectric hosts the app. It starts the server replacement on the data
 * file of -Dstart.data (default stubs/server-data.json) and points the settings at it, creates the
 * Application that the manifest names, launches the manifest's launcher activity (or the one named by
 * -Dstart.activity, with the string extras of -Dstart.extras=key=value,key=value) and follows each
 * activity that the app starts until the screen stays; then runs the steps of -Dstart.steps
 * (tap:ID, tap:"TEXT", type:ID=TEXT, swipe:ID=up|down, back, wait:MS, ';'-separated), printing the screen's activity
 * and texts after each, and saves the last screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver(new File(System.getProperty("start.data", "stubs/server-data.json")));
        System.out.println("Application: " + driver.app.getClass().getName());
        System.out.println("Server: " + driver.server.host());
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            driver.launch();
        } else {
            Intent intent = new Intent().setComponent(new ComponentName(driver.app, name));
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            driver.launch(intent);
        }
        driver.print();
        driver.steps(System.getProperty("start.steps", ""), true);
        List<View> windows = driver.windows();
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows) {
            boolean activity = root == windows.get(0);
            int mode = activity ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
            root.measure(View.MeasureSpec.makeMeasureSpec(480, mode), View.MeasureSpec.makeMeasureSpec(800, mode));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            int save = canvas.save();
            canvas.translate((480 - root.getMeasuredWidth()) / 2f, (800 - root.getMeasuredHeight()) / 2f);
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
        driver.stop();
    }
}
