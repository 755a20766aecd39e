package com.banking;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import server.BankServer;

/**
 * The app's start as the launcher makes it, under Robolectric and nothing more: the application
 * class that the manifest names, then SplashActivity; the main looper and the started services run
 * (AppHost) and each screen the app starts is started in turn, until the app rests on a screen
 * that starts no other. That screen's class and visible texts are printed, and its picture is saved
 * to target/start-screen.png. The bank's servers are the stand-in under stubs/server, started on
 * the app's base_url.
 *
 * Not a test of the default run: mvn -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Category(NativeGraphics.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        BankServer server = AppHost.startServer();
        try {
            launch();
        } finally {
            server.stop();
        }
    }

    private void launch() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity screen = new AppHost().launch(AppHost.launcherIntent());
        System.out.println("Resting screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        for (String text : visibleTexts(root, new ArrayList<String>())) {
            System.out.println("  " + text);
        }
        File png = new File("target", "start-screen.png");
        save(root, png);
        System.out.println("Screenshot: " + png.getPath());
    }

    private static List<String> visibleTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** Draws the view (a screen's or a dialog's decor view) into a PNG, the picture of what the user sees. */
    public static void save(View root, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
