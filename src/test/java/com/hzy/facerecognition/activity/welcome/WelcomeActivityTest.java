/*
 * Drives WelcomeActivity under Robolectric through the shared SPUtils preferences. With no stored
 * "firstboot" value, the activity shows a dialog. Its OK button records consent in two preference
 * keys and starts LoginActivity. With "firstboot" stored as false, no dialog appears, and the
 * activity picks its next screen from "login_state" once the main looper has run past the splash.
 * Each preference has to be written before buildActivity, because the activity reads them during
 * setup.
 */
package com.hzy.facerecognition.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.login.LoginActivity;
import com.hzy.facerecognition.activity.main.MainActivity;
import com.hzy.modulebase.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 1: the privacy gate on the first start, the splash on later ones. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstStartAcceptStoresTheConsentAndOpensLogin() {
        // setup() carries the activity through create, start and resume, so the dialog is already
        // showing when the next line looks it up.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertFalse(SPUtils.getInstance().getBoolean("firstboot", true));
        assertTrue(SPUtils.getInstance().getBoolean("zhj_temp_del_hms_token", false));
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartGoesOnAfterTheSplashByLoginState() {
        SPUtils.getInstance().put("firstboot", false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // The main looper is paused, so the splash's delayed step only runs when looper time is
        // advanced. Without these 700 ms, getNextStartedActivity would still be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // Only "login_state" changes for the second activity, because "firstboot" is still false
        // from above. Setting it to "login_all" switches the destination from LoginActivity to
        // MainActivity.
        SPUtils.getInstance().put("login_state", "login_all");
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
