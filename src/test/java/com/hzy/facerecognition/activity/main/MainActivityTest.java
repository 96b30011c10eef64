/*
 * Logs in through Screens.loginToMain and then checks MainActivity. The checks cover which tab
 * fragment is visible, whether the work tab appears for each role, the mine-tab extra, logout, the
 * update offer and the crash report. Queued main-thread work is let run through Screens.await. A
 * condition of false is passed where the test only needs the wait itself.
 */
package com.hzy.facerecognition.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.Screens;
import com.hzy.facerecognition.activity.home.HomeFragment;
import com.hzy.facerecognition.activity.login.LoginActivity;
import com.hzy.facerecognition.activity.mine.MineFragment;
import com.hzy.facerecognition.application.MyApplication;
import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.DateUtils;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5 and 7 (and job 4's other roles) after a login against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Tab fragments are tagged with their class name. A fragment that was never added gives null
     * here, so this throws rather than returning false.
     */
    private static boolean shown(MainActivity main, Class<?> fragment) {
        return main.getSupportFragmentManager().findFragmentByTag(fragment.getName()).isVisible();
    }

    @Test
    public void tabsSwitchAndOtherRolesGetNoWorkTab() throws Exception {
        // dev is not an assessor, so the work tab is gone.
        MainActivity main = Screens.loginToMain("dev", new Intent());
        assertEquals(View.GONE, main.findViewById(R.id.work).getVisibility());
        assertTrue(shown(main, HomeFragment.class));
        main.findViewById(R.id.mine).performClick();
        // A condition that never holds makes await run until its limit, so the fragment switch has
        // committed before the check.
        Screens.await(() -> false);
        assertTrue(shown(main, MineFragment.class));
        assertFalse(shown(main, HomeFragment.class));
        main.findViewById(R.id.home).performClick();
        Screens.await(() -> false);
        assertTrue(shown(main, HomeFragment.class));
    }

    @Test
    public void deepLinkExtrasLandOnMine() throws Exception {
        // The to_tab_mine extra makes the screen open on mine, with home hidden.
        MainActivity main = Screens.loginToMain("dev", new Intent().putExtra("to_tab_mine", true));
        assertTrue(shown(main, MineFragment.class));
        assertFalse(shown(main, HomeFragment.class));
    }

    @Test
    public void logoutFromMineReturnsToLoginWithTheLoginCleared() throws Exception {
        MainActivity main = Screens.loginToMain("dev", new Intent().putExtra("to_tab_mine", true));
        main.findViewById(R.id.tv_logout).performClick();
        // The logout button only asks first. Pressing confirm in its dialog is what clears the
        // login and starts LoginActivity.
        assertTrue(Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertFalse(OauthHelper.getInstance().hasLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerServerVersionIsOfferedForUpdate() throws Exception {
        // job 6: the app is version 1, the replacement server holds version 2
        MainActivity main = Screens.loginToMain("dev", new Intent());
        // The version check finishes after the screen opens, so the test waits for the offer
        // dialog to exist.
        Screens.await(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(Screens.clickText(offer.getWindow().getDecorView(), main.getString(R.string.btn_update)));
        // the download ends in the installer (or first the setting that allows it)
        assertNotNull(Screens.nextIntent(main));
    }

    @Test
    public void aCrashReportKeepsTheUserButNotTheTokens() throws Exception {
        Screens.loginToMain("dev", new Intent());
        // The crash handler replaces the process-wide default. The previous handler is kept and
        // put back afterwards so later tests are not affected.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        MyApplication.getIns().firstBootInitialize(); // as after the privacy dialog: the crash handler
        // The installed handler is called directly with a new thread instead of throwing, so the
        // test thread keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread(), new IllegalStateException("crash"));
        Thread.setDefaultUncaughtExceptionHandler(before);
        // The report sits under the log folder, in a subfolder for today's date, with the file
        // name spelled as the app writes it.
        String report = Files.readString(Path.of(Constants.FilePath.HZY_PATH, "log", DateUtils.getTodyYMDString(), "carshInfo.txt"));
        // The user id must follow "userId:" on the next line. Neither token may appear anywhere in
        // the file.
        assertTrue(report.contains("userId:\n" + OauthHelper.getInstance().getUserId()));
        assertFalse(report.contains(OauthHelper.getInstance().getAccountToken()));
        assertFalse(report.contains(OauthHelper.getInstance().getRefreshToken()));
    }

    @Test
    public void anAssessorOfAnOpenLockedLotGetsTheWorkTab() throws Exception {
        // assessor belongs to a lot that is open and locked, so the work tab is shown.
        MainActivity main = Screens.loginToMain("assessor", new Intent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.work).getVisibility());
    }
}
