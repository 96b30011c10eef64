/*
 * Shared steps for the shell tests. await alternates short real sleeps with main-looper idling so
 * that network replies delivered there get handled, and nextIntent and loginToMain build on it to
 * follow screen changes. clickText finds a view by its exact text, and smsCode pulls the newest
 * code for a phone out of the server log.
 */
package com.hzy.facerecognition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hzy.facerecognition.activity.login.LoginActivity;
import com.hzy.facerecognition.activity.main.MainActivity;

import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the app-shell tests: let the replacement server's answers arrive on the main looper,
 * catch the screen an activity opens, read the SMS code the server logged.
 */
public final class Screens {

    /** Idles the main looper (network callbacks arrive there) until cond holds or 3 s pass. */
    public static void await(Callable<Boolean> cond) throws Exception {
        // At most 30 passes of a 100 ms sleep plus 100 ms of looper idling; the condition is
        // checked before each pass, so one that already holds returns at once.
        for (int i = 0; i < 30 && !cond.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The next screen that from opens, or null if it opens none within the wait. */
    public static Intent nextIntent(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it consumed.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in through the login screen and opens the MainActivity it starts, with extras added. */
    public static MainActivity loginToMain(String account, Intent extras) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Intent main = nextIntent(login).putExtras(extras);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // A condition that never holds makes this idle the full 30 passes, about 3 s, giving the
        // new main screen time for its startup requests.
        await(() -> false);
        return activity;
    }

    /** Clicks the view showing text inside root (a dialog's action, a link). */
    public static boolean clickText(View root, String text) {
        // Depth-first; the first matching TextView is clicked and the walk returns its click
        // result.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /** The last code the server logged for phone. */
    public static String smsCode(String phone) throws Exception {
        Matcher m = Pattern.compile("SMS to " + phone + ": code (\\d+)").matcher(Files.readString(Paths.get("stubs/server/target/server.log")));
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }
}
