/*
 * Boots the launcher screen under Robolectric with native graphics, waits a fixed time for
 * start-up work, then dumps the visible texts of the screen and of any dialog showing over it. It
 * draws whichever window is on top into a bitmap and writes it as a PNG, so the result can be
 * inspected by hand rather than asserted.
 */
package com.os.soft.lztapp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.os.soft.lztapp.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android would (BaseApplication, then the launcher SplashActivity) under
 * Robolectric with the backend stand-in, lets it settle, prints the texts the resumed screen shows
 * and saves a screenshot as target/start.png. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The backend is fetched before the activity is built, so it is already in place when
        // start-up begins.
        TestBackend.get();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The condition is never true and the result is ignored, so this call only gives the app
        // up to 10 000 ms to finish start-up.
        TestBackend.await(() -> false, 10_000);
        // This can be null when no dialog was ever shown, which is why every later use checks it
        // first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== resumed screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        // A showing dialog covers the screen, so its window is drawn; otherwise the activity's own
        // decor view is used.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        // Running the main looper's pending work first lets layout settle before the sizes are
        // read.
        shadowOf(screen.getMainLooper()).idle();
        // Bitmap.createBitmap rejects a width or height of 0, so an unmeasured view still yields a
        // 1 by 1 image rather than an exception.
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE stops the walk for its whole subtree,
     * and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
