/*
 * Launches the app's launcher activity as a user would and follows it to the screen it settles on.
 * start resolves the launch intent and accepts the first-run privacy dialog when one is showing.
 * It then keeps building whatever activity the current top one started, idling the main looper two
 * simulated seconds after each step so posted and delayed work runs. The final screen is laid out
 * at 1080×1920, drawn to a PNG, and its visible texts are printed through texts.
 */
package com.hzy.facerecognition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The program's start for a user (start.sh runs it, not `mvn test`): MyApplication from the
 * manifest, then the launcher WelcomeActivity; the first-run privacy dialog is accepted as a user
 * would, each screen it opens is followed, and the last one is written to target/screen.png and its
 * visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The package manager's launch intent names the launcher activity declared in the
        // manifest, so no activity class is hard-coded here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity top = start(launch);
        settle();
        // Only a dialog still showing counts; a dialog shown and dismissed during startup is
        // skipped.
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            System.out.println("Privacy dialog: " + texts(privacy.getWindow().getDecorView(), new StringBuilder()));
            privacy.findViewById(R.id.btn_ok).performClick();
            System.out.println("(accepted)");
            settle();
        }
        // Each pass reads and consumes the intent the current top started, builds that activity
        // and settles; the loop ends when the newest top has started nothing.
        for (Intent next; (next = shadowOf(top).getNextStartedActivity()) != null; settle()) {
            top = start(next);
        }
        View root = top.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at the bitmap's size, so the drawing
        // fills the whole 1080×1920 ARGB_8888 bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + top.getClass().getSimpleName() + " (target/screen.png): " + texts(root, new StringBuilder()));
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // setup() drives the activity through create, start and resume; the class is taken from
        // the intent's component, which must therefore be set.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static StringBuilder texts(View v, StringBuilder out) {
        // A hidden view ends the walk for its whole subtree.
        if (!v.isShown()) return out;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty field falls back to its hint, so a blank input still shows up in the
            // output.
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) out.append(" [").append(s).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
