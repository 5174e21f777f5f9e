package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ContentServer;

/**
 * Starts the app as a person would: the content server replacement on loopback, then MainActivity
 * (and, with -Dlink=…, the screen that link opens); prints the screen's texts and writes it to
 * target/screen.png. Run by the README's start command; not a test of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        // The server starts before MainActivity so that the first requests find it. The finally
        // block stops it even when a screen fails.
        ContentServer server = ContentServer.start();
        try {
            Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Without -Dlink only the home screen is shown.
            String link = System.getProperty("link", "");
            if (!link.isEmpty()) {
                Go2Util.goTo(screen, link, "", "", null);
                // Robolectric does not start the next screen itself. The intent it recorded is
                // built here by hand, extras included.
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next == null) {
                    System.out.println("The link opens no screen of this app: " + link);
                } else {
                    screen = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                }
            }
            // The -Dwait property gives the time in milliseconds and defaults to 3000.
            long end = System.currentTimeMillis() + Long.getLong("wait", 3000);
            while (System.currentTimeMillis() < end) {
                // The app's clock goes on with the wait, so that delayed work runs as it would.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                // The real sleep gives background threads, such as network requests, time to
                // finish between the looper steps.
                Thread.sleep(50);
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("== " + screen.getClass().getSimpleName());
            for (String text : Screens.texts(root)) {
                System.out.println(text);
            }
            // The size comes from the laid-out decor view, so the picture matches the screen as
            // drawn.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            // The path is relative to the working directory. FileOutputStream does not make the
            // target folder, so it must exist.
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen written to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
