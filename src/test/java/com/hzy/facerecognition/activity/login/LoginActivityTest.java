/*
 * Drives LoginActivity through its account, phone-code and assessor paths. Each test checks what
 * the attempt leaves behind: the next started Intent, the login stored in OauthHelper, saved
 * preferences, and any toast or field error. Most tests go through submit, where a null Intent
 * means the login was refused. The login field keeps the last opened screen, so its views and
 * strings can be read afterwards.
 */
package com.hzy.facerecognition.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.Screens;
import com.hzy.facerecognition.activity.main.MainActivity;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2-4 against the replacement server (users assessor, dev; password 123456). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest {
    /**
     * Set by submit and by the phone test. Read after submit returns, to reach that same screen's
     * views and resources.
     */
    private LoginActivity login;

    private Intent submit(String account, String password) throws Exception {
        // Every call builds a fresh activity with extra type "2". The account test checks that
        // this extra is passed on to MainActivity.
        login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", "2")).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Screens.nextIntent gives the activity the screen started next, or null when none was
        // started. The refusal tests depend on that null.
        return Screens.nextIntent(login);
    }

    @Test
    public void accountLoginStoresTheTokenAndOpensMainWithTheExtras() throws Exception {
        Intent main = submit("dev", "123456");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2", main.getStringExtra("type"));
        assertTrue(OauthHelper.getInstance().hasLogin());
        // The account name is saved under "phone_num", even when it is not a phone number.
        assertEquals("dev", SPUtils.getInstance().getString("phone_num"));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheLoginError() throws Exception {
        assertNull(submit("dev", "wrong1"));
        // A wrong password shows the login_error toast, starts no screen and stores no login.
        assertEquals(login.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertFalse(OauthHelper.getInstance().hasLogin());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        // Empty fields never reach a request: the account field gets the empty-account error and
        // nothing starts.
        assertNull(submit("", ""));
        assertEquals(login.getString(R.string.prompt_account_cannot_empty), ((EditText) login.findViewById(R.id.et_account)).getError().toString());
        // After switching to phone login, a five-digit number fails the phone check on send-code.
        // The error lands on the same account field.
        login.findViewById(R.id.tv_phone_login).performClick();
        ((EditText) login.findViewById(R.id.et_account)).setText("12345");
        login.findViewById(R.id.btn_send_code).performClick();
        assertEquals(login.getString(R.string.prompt_check_phone_num), ((EditText) login.findViewById(R.id.et_account)).getError().toString());
    }

    @Test
    public void phoneLoginUsesTheSmsCodeTheServerSent() throws Exception {
        // Opened with no type extra. The phone path then hands "fromLogin" to MainActivity.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_phone_login).performClick();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000002");
        login.findViewById(R.id.btn_send_code).performClick();
        // A one-element array lets the lambda keep the code it fetched.
        String[] code = new String[1];
        // Waits until the server holds a code for this number and the send button has been
        // disabled.
        Screens.await(() -> (code[0] = Screens.smsCode("13800000002")) != null && !login.findViewById(R.id.btn_send_code).isEnabled());
        ((EditText) login.findViewById(R.id.et_code)).setText(code[0]);
        login.findViewById(R.id.btn_login).performClick();
        Intent main = Screens.nextIntent(login);
        assertEquals("fromLogin", main.getStringExtra("type"));
        assertTrue(OauthHelper.getInstance().hasLogin());
    }

    @Test
    public void anAssessorWithoutAPhotoIsRefusedWithTheNoPhotoError() throws Exception {
        // The credentials are valid but this assessor has no attendance photo, so the login is
        // refused and no token is kept.
        assertNull(submit("assessor3", "123456"));
        assertEquals("登录失败，无考勤照片", ShadowToast.getTextOfLatestToast());
        assertFalse(OauthHelper.getInstance().hasLogin());
    }

    @Test
    public void assessorLoginFetchesTheAttendanceProfile() throws Exception {
        assertNotNull(submit("assessor", "123456"));
        // An assessor login also fetches the attendance profile. Its code and photo link end up in
        // OauthHelper.
        assertEquals(200, (int) OauthHelper.getInstance().getAttendanceInfo().getCode());
        assertTrue(OauthHelper.getInstance().getAttendancePhotoUrl().startsWith("http"));
    }
}
