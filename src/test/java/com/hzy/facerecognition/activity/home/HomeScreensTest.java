/*
 * Exercises home, Mine, the password screens and push handling against the running server. call
 * sends a request through HZYBaseRequest and idles the main looper until the listener answers.
 * login builds on call and stores the token, and setPassword uses the SMS code parsed from the
 * server log to put a seeded password back after a test has changed it. Screens are built with
 * Robolectric and driven through click, type and answerDialog, and the screens they open are read
 * from the application's started-activity queue by nextStarted.
 */
package com.hzy.facerecognition.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.changed_password.ChangedPasswordActivity;
import com.hzy.facerecognition.activity.forget_password.ForgetPasswordActivity;
import com.hzy.facerecognition.activity.login.LoginActivity;
import com.hzy.facerecognition.activity.main.MainActivity;
import com.hzy.facerecognition.activity.mine.MineActivity;
import com.hzy.facerecognition.activity.push.PushActivity;
import com.hzy.facerecognition.activity.reset_password.ResetPasswordActivity;
import com.hzy.facerecognition.activity.section.SectionActivity;
import com.hzy.facerecognition.activity.webivew.H5FullScreenActivity;
import com.hzy.facerecognition.activity.webivew.H5SimpleActivity;
import com.hzy.facerecognition.common.utils.SM2Util;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.bean.login.OauthInfoBean;
import com.hzy.modulebase.db.GreenDaoManager;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.JUtils;
import com.hzy.modulebase.utils.Md5Utils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Home, Mine, the password screens and push messages, against the replacement server that .ci/run
 * starts (users dev 13800000002, adm 13800000003, assessor 13800000001; password 123456).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    private static void idleUntil(BooleanSupplier done) {
        // The 15 s limit is real time, while each pass advances the simulated looper clock 20 ms;
        // the final idle runs whatever is already due, even after a timeout.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ResponseBean call(String url, Map<String, Object> params, boolean json) {
        AtomicReference<Object> out = new AtomicReference<>();
        BaseResultListener l = new BaseResultListener() {
            public void onSuccess(ResponseBean bean) { out.set(bean); }
            // Storing the error code makes out non-null on any answer, so the wait ends; the
            // method returns null for an error or for no answer within 15 s.
            public boolean onError(Throwable e, int code) { out.set(code); return true; }
        };
        // json and form choose how params are sent: the token request goes as json, the SMS and
        // password endpoints as form.
        if (json) HZYBaseRequest.getInstance().post(null, false).json(url, params, l);
        else HZYBaseRequest.getInstance().post(null, false).form(url, params, l);
        idleUntil(() -> out.get() != null);
        return out.get() instanceof ResponseBean ? (ResponseBean) out.get() : null;
    }

    /** Logs in as LoginPresenter does and stores the login; false when the server refuses. */
    private static boolean login(String user, String password) {
        // The tenant, grant and scope are fixed as in FaceScreensTest's login; only the password
        // is SM2-encrypted.
        ResponseBean token = call("api/blade-auth/oauth/token", new HashMap<>(Map.of("tenantId", "000000", "username", user,
                "password", SM2Util.encrypt(password), "grant_type", "password", "scope", "all")), true);
        if (token == null) return false;
        // The database manager is reset before the token is saved, so the new login is stored
        // through a fresh instance.
        GreenDaoManager.resetInstance();
        OauthHelper.getInstance().saveOauthInfo(JUtils.parseObject(token.getDataJson(), OauthInfoBean.class));
        return true;
    }

    /** The last SMS code the server logged for this phone. */
    private static String smsCode(String phone) throws Exception {
        // Keeps both the six-digit code and the id after it, joined by a colon: a line "SMS to
        // 13800000002: code 123456 (id u2)" gives "123456:u2"; the last line logged wins.
        Matcher m = Pattern.compile("SMS to " + phone + ": code (\\d{6}) \\(id (\\w+)\\)").matcher(Files.readString(Path.of("stubs/server/target/server.log")));
        String code = null;
        while (m.find()) code = m.group(1) + ":" + m.group(2);
        return code;
    }

    /** Puts a user's password back through an SMS code, so that other tests find it as seeded. */
    private static void setPassword(String phone, String password) throws Exception {
        // The send request is awaited before the log is read; smsCode then gives the newest code
        // and id for this phone.
        call("/api/blade-auth/oauth/sms/send-validate", new HashMap<>(Map.of("tenantId", "000000", "phone", SM2Util.encrypt(phone))), false);
        String[] code = smsCode(phone).split(":");
        String md5 = Md5Utils.getMD5(password);
        // The new password goes as its MD5 hash in both fields, with the id and code split from
        // smsCode's result; a refused update fails the test.
        assertTrue(call("/api/blade-system/user/update-password-by-code", new HashMap<>(Map.of("id", code[1], "account", phone,
                "verifyCode", code[0], "newPassword", md5, "newPassword1", md5)), false).isSuccess());
    }

    private static TextView text(View v, String text) {
        // Depth-first search for a TextView whose text equals text exactly; the first one found is
        // returned, or null when there is none.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the button of the dialog on top that shows this text, after checking the message. */
    private static void answerDialog(String message, String button) {
        // The newest dialog is taken once; its message may not be there yet, so the wait re-reads
        // this same dialog's views.
        Dialog dialog = ShadowDialog.getLatestDialog();
        idleUntil(() -> text(dialog.getWindow().getDecorView(), message) != null);
        assertNotNull(message, text(dialog.getWindow().getDecorView(), message));
        text(dialog.getWindow().getDecorView(), button).performClick();
        // Idling after the click runs the button's handler and whatever it posts, such as starting
        // the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // The application-wide queue holds every activity any screen started; each call removes
        // the oldest, or returns null when it is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(Activity a, int id) {
        // Idling after the click lets posted work, and any screen it starts, run before the test
        // looks.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static RecyclerView loaded(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // Waits until the list has laid out at least one row, which needs the server's data to
        // have been bound.
        idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void homeShowsTheDevsApprovalsAndNoticesAndOpensTheirPages() {
        login("dev", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView approvals = loaded(main, R.id.approval_rv), notices = loaded(main, R.id.agenda_rv);
        // The dev user has exactly one pending approval; its row and the first notice carry the
        // server's fixture texts.
        assertEquals(1, approvals.getAdapter().getItemCount());
        assertEquals("人员变更申请", ((TextView) approvals.getChildAt(0).findViewById(R.id.tv_type)).getText());
        assertEquals("年底安全检查通知", ((TextView) notices.getChildAt(0).findViewById(R.id.tv_name)).getText());
        assertEquals(View.GONE, main.findViewById(R.id.emptyApproval_tx).getVisibility());
        // Drains the intent queued while MainActivity started, so the next read belongs to the
        // click.
        nextStarted();
        approvals.getChildAt(0).performClick();
        Intent detail = nextStarted();
        assertEquals(H5SimpleActivity.class.getName(), detail.getComponent().getClassName());
        // The detail opens in H5SimpleActivity with a relative path built from the approval's id.
        assertEquals("/approval-center/view-change?sourceFrom=1&id=9001", detail.getStringExtra("h5_url"));
        notices.getChildAt(0).performClick();
        assertEquals("/notification-announcement/view?id=9201", nextStarted().getStringExtra("h5_url"));
        click(main, R.id.tv_more_approval);
        assertEquals("/approval-center/index", nextStarted().getStringExtra("h5_url"));
    }

    @Test
    public void anAdmSeesAppealsAndAnEmptyListShowsTheEmptyText() throws Exception {
        // adm's password is set first, so the login doesn't depend on what earlier tests left
        // behind.
        setPassword("13800000003", "123456");
        login("adm", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        loaded(main, R.id.approval_rv).getChildAt(0).performClick();
        assertEquals("/compliance-supervision/assessment-result-statement/view?sourceFrom=1&id=9101", nextStarted().getStringExtra("h5_url"));
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        // Passing an empty list straight to the fragment shows the empty text without changing
        // server data.
        home.onApprovalSuccess(new ArrayList<>());
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyApproval_tx).getVisibility());
    }

    @Test
    public void theShortcutGridOpensTheClassOfEachEntry() {
        login("dev", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = loaded(main, R.id.commonApp_rv);
        // Four entries: the first opens SectionActivity with its MenuBean under menu_bean, and the
        // third opens a full-screen web page.
        assertEquals(4, grid.getAdapter().getItemCount());
        nextStarted();
        grid.getChildAt(0).performClick();
        Intent pick = nextStarted();
        assertEquals(SectionActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("坐标拾取", ((com.hzy.modulebase.bean.homepage.MenuBean) pick.getParcelableExtra("menu_bean")).getName());
        grid.getChildAt(2).performClick();
        assertEquals(H5FullScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mineShowsTheUserAndOpensThePolicies() {
        login("dev", "123456");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("李建设", ((TextView) mine.findViewById(R.id.user_name)).getText().toString());
        assertEquals("技术负责人", ((TextView) mine.findViewById(R.id.user_dept)).getText().toString());
        assertEquals("v1.0.0", ((TextView) mine.findViewById(R.id.tv_version)).getText().toString());
        click(mine, R.id.service_clause);
        // Both policy links end in fixed CDN paths; only the privacy link carries offSite set to
        // true.
        assertTrue(nextStarted().getStringExtra("h5_url").endsWith("/cdn/privacy/notice.html"));
        click(mine, R.id.privacy_policy);
        Intent privacy = nextStarted();
        assertTrue(privacy.getStringExtra("h5_url").endsWith("/cdn/privacy/privacy_android_sy.html"));
        assertTrue(privacy.getBooleanExtra("offSite", false));
    }

    @Test
    public void changingThePasswordLogsOutOrShowsTheServersMessage() throws Exception {
        login("assessor", "123456");
        ChangedPasswordActivity screen = Robolectric.buildActivity(ChangedPasswordActivity.class).setup().get();
        type(screen, R.id.oldpassword_et, "wrong1");
        type(screen, R.id.newpassword_et, "abc12345");
        type(screen, R.id.reEnterPassword_et, "abc12345");
        click(screen, R.id.confirm_btn);
        // The server's refusal message appears in a dialog, which is confirmed before the retry.
        answerDialog("原密码不正确", "确定");
        // The new-password fields keep their text, so only the old password is retyped for the
        // second try.
        type(screen, R.id.oldpassword_et, "123456");
        click(screen, R.id.confirm_btn);
        answerDialog(screen.getString(R.string.prompt_changed_succeed), "确定");
        // Success logs out: LoginActivity opens and the stored login is gone, while a fresh login
        // accepts the new password.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(OauthHelper.getInstance().hasLogin());
        assertTrue(login("assessor", "abc12345"));
        // Restores the seeded password so other tests can still log in as assessor.
        setPassword("13800000001", "123456");
    }

    @Test
    public void passwordInputsAreCheckedInOrderBeforeAnyRequest() {
        // No login is stored here, and every check happens on the screen itself.
        ChangedPasswordActivity screen = Robolectric.buildActivity(ChangedPasswordActivity.class).setup().get();
        click(screen, R.id.confirm_btn);
        // Each press stops at the first failing field and sets its error: first the empty old
        // password, then the new password, then the mismatch.
        assertEquals(screen.getString(R.string.prompt_password_cannot_empty), ((EditText) screen.findViewById(R.id.oldpassword_et)).getError());
        type(screen, R.id.oldpassword_et, "123456");
        type(screen, R.id.newpassword_et, "123456");
        click(screen, R.id.confirm_btn);
        assertEquals(screen.getString(R.string.prompt_check_password), ((EditText) screen.findViewById(R.id.newpassword_et)).getError());
        type(screen, R.id.newpassword_et, "abc12345");
        type(screen, R.id.reEnterPassword_et, "abc12346");
        click(screen, R.id.confirm_btn);
        assertEquals(screen.getString(R.string.prompt_password_do_not_match), ((EditText) screen.findViewById(R.id.reEnterPassword_et)).getError());
        // Validation failures show only as field errors; no dialog appears in any of the three
        // tries.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndBothScreensClose() throws Exception {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.phone_num_et, "13800000002");
        click(forget, R.id.verification_code_btn);
        TextView send = forget.findViewById(R.id.verification_code_btn);
        // The send button disables itself while its 60-second countdown runs.
        idleUntil(() -> !send.isEnabled());
        assertEquals("60 秒后重试", send.getText().toString());
        // "x" is not a valid code, so next shows a toast instead of opening the reset screen;
        // toasts are reset first so only this one counts.
        type(forget, R.id.verification_code_et, "x");
        ShadowToast.reset();
        click(forget, R.id.next_btn);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // Only the code part of smsCode's result is typed; this screen doesn't take the id.
        type(forget, R.id.verification_code_et, smsCode("13800000002").split(":")[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(forget, R.id.next_btn);
        idleUntil(() -> shadowOf(forget).peekNextStartedActivityForResult() != null);
        // The reset screen was started for a result, so it is read from that queue and built with
        // the same intent.
        Intent toReset = shadowOf(forget).getNextStartedActivityForResult().intent;
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, toReset).setup().get();
        type(reset, R.id.first_password_et, "abc12345");
        type(reset, R.id.second_password_et, "abc12345");
        click(reset, R.id.reset_btn);
        answerDialog(reset.getString(R.string.prompt_changed_succeed), "确定");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        // The reset screen's RESULT_OK is handed to the forget screen by hand; receiving it makes
        // that screen finish.
        shadowOf(forget).receiveResult(toReset, shadowOf(reset).getResultCode(), null);
        assertTrue(forget.isFinishing());
        assertTrue(login("dev", "abc12345"));
        // 61 simulated seconds outlast the 60-second countdown, so the button shows its send label
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(forget.getString(R.string.send_verification_code), send.getText().toString());
        // Restores dev's seeded password for the other tests.
        setPassword("13800000002", "123456");
    }

    private static PushActivity push(Intent intent) {
        return Robolectric.buildActivity(PushActivity.class, intent).setup().get();
    }

    @Test
    public void pushedOfflineAndRoleChangeClearTheLoginAndOpenLogin() {
        // Each row holds the pushed type code, the type extra expected on the login intent, and
        // the dialog message expected.
        for (String[] c : new String[][]{{"01", "0", "您的账号已在其他设备登录，请重新登录"}, {"02", "2", "您的角色信息已变更，请重新登录"}}) {
            // The push clears the login, so each case logs in again first.
            login("dev", "123456");
            // tcType marks a pushed command, and its JSON tcData names the type.
            PushActivity push = push(new Intent().putExtra("tcType", true).putExtra("tcData", "{\"type\":\"" + c[0] + "\"}"));
            assertFalse(OauthHelper.getInstance().hasLogin());
            answerDialog(c[2], "确定");
            Intent next = nextStarted();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(c[1], next.getStringExtra("type"));
            assertTrue(push.isFinishing());
        }
    }

    @Test
    public void aNotificationClickOpensItsPath() {
        // The url extra is JSON whose path opens unchanged in H5SimpleActivity.
        push(new Intent().putExtra("url", "{\"path\":\"/notification-announcement/view?id=9202\"}"));
        Intent page = nextStarted();
        assertEquals(H5SimpleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/notification-announcement/view?id=9202", page.getStringExtra("h5_url"));
    }

    @Test
    public void aVivoNotificationClickWithoutExtrasOrQueryClosesThePushScreen() {
        // With the manufacturer set to vivo, an intent without extras makes the push screen finish
        // at once.
        ShadowBuild.setManufacturer("vivo");
        assertTrue(push(new Intent()).isFinishing());
    }
}
