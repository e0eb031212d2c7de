package com.prirolix.elinker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (mvn -q test -Dtest=StartApp): launches Start_Main against the replacement server as a fresh install
 * (or logged in as the data file's resident with -Dstate=2), prints the texts on its screen and writes
 * target/screenshots/start_main.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        if ("2".equals(System.getProperty("state"))) loginAsResident();
        Start_Main main = startMain();
        long until = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > until);
        View root = main.getWindow().getDecorView();
        System.out.println("---- Start_Main shows:\n" + texts(root) + "----");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start_main.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
