/*
 * Applies the sample file one line at a time, so only single-line statements beginning with
 * lowercase insert reach the database; any other line is skipped. The capture asserts nothing, and
 * it uses native graphics mode so the bitmap holds rendered pixels.
 */
package com.evdelor.android.balmoral;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: loads the sample programme from stubs/ into the app's database, starts MainActivity
 * as a phone would, and writes what the screen shows to target/launch.png.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        DBHelper db = new DBHelper(app, app.getString(R.string.database_name));
        for (String line : Files.readAllLines(Paths.get("stubs/sample-programme.sql"))) {
            // The check is case-sensitive and anchored at the line start, so an uppercase or
            // indented insert is ignored.
            if (line.startsWith("insert")) {
                db.getWritableDatabase().execSQL(line);
            }
        }
        db.close();

        View screen = Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
