/*
 * Builds ActivityMain through its whole lifecycle, then reads from its shadow the launch it queued
 * and builds that activity from the same intent. show runs the queued main-looper work first, so
 * everything posted during setup is on screen. It then prints every visible text depth-first
 * through print and draws the window's root view into a PNG. The target/ folder must already
 * exist, since FileOutputStream does not create directories.
 */
package com.dradador.xykey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.xykey.activities.ActivityMain;
import com.dradador.xykey.activities.ActivityMount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

/**
 * The README's start command: launches ActivityMain in its host, Robolectric, prints the texts it
 * shows, then does the same for the screen it starts on top (the unlock screen), each drawn to a PNG
 * in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        show(main, "target/main.png");
        // Null if ActivityMain started nothing for a result, in which case the next line throws.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        System.out.println("started on top: " + next.intent.getComponent().getShortClassName()
                + " (request " + next.requestCode + ")");
        // Started with the very intent ActivityMain queued, so the unlock screen gets the same
        // extras it would get in the app.
        show(Robolectric.buildActivity(ActivityMount.class, next.intent).setup().get(), "target/mount.png");
    }

    private static void show(Activity activity, String png) throws Exception {
        // Without idling, work that setup posted to the main thread would not have run yet, and
        // texts or layout could be missing.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(root);
        // Sized from the laid-out window: w360dp-h640dp at xhdpi's factor of 2 gives 720 by 1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painted white first, so areas no view fills come out white instead of transparent in the
        // PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("drawn to " + png);
    }

    private static void print(View view) {
        // Returning before the recursion also skips every child of an invisible or gone view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field falls back to its hint, so input boxes still print their prompt; a
            // view with neither prints nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
