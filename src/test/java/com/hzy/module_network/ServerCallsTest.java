/*
 * Drives HZYBaseRequest's get and post builders end to end against a running server, then asserts
 * either on the decoded ResponseBean or on the error code handed to the listener. Every
 * asynchronous request goes through call(). It wraps the listener, stores the first result in an
 * AtomicReference and steps the paused Robolectric main looper through idleUntil until a result
 * appears. login() saves the returned OAuth info through OauthHelper, so later requests in the
 * same test carry that user's token. The view field turns onFailure messages into text that tests
 * can compare.
 */
package com.hzy.module_network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hzy.facerecognition.common.utils.SM2Util;
import com.hzy.module_network.helper.UploadHelper;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.application.BaseApplication;
import com.hzy.modulebase.bean.chooseimage.AttachmentsDTO;
import com.hzy.modulebase.bean.acquisition.ProjectAttendMapVOListDTO;
import com.hzy.modulebase.bean.acquisition.SectionBean;
import com.hzy.modulebase.bean.login.AttendanceBean;
import com.hzy.modulebase.bean.login.OauthInfoBean;
import com.hzy.modulebase.bean.other.CompareBean;
import com.hzy.modulebase.db.GreenDaoManager;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.framework.BaseView;
import com.hzy.modulebase.utils.JUtils;
import com.hzy.modulebase.utils.Md5Utils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Requests through HZYBaseRequest against the replacement server that .ci/run starts
 * (stubs/server, reached through the system property hzy.server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ServerCallsTest {
    /**
     * Every message passed to view.onFailure is appended here in order with no separator, so two
     * failures in one test would read as one joined string.
     */
    private final StringBuilder failures = new StringBuilder();
    /**
     * Only onFailure records anything; the loading hooks are empty so requests given this view can
     * run with no real screen.
     */
    private final BaseView view = new BaseView() {
        public void showLoading() {}
        public void hideLoading() {}
        public void onFailure(String msg) { failures.append(msg); }
    };

    /**
     * Steps the main looper 20 ms at a time until done is true or 15000 ms of wall-clock time have
     * passed. On timeout it returns without error, so call() then hands back null.
     */
    private static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // One more full idle runs work that was posted together with the result, such as a
        // follow-up logout, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs one asynchronous call and returns its ResponseBean, or the error code. */
    private static Object call(Consumer<BaseResultListener> request) {
        // Ends up holding a ResponseBean from onSuccess or an Integer from onError, which callers
        // tell apart by instanceof or a cast.
        AtomicReference<Object> out = new AtomicReference<>();
        request.accept(new BaseResultListener() {
            public void onSuccess(ResponseBean bean) { out.set(bean); }
            // Only the numeric code is kept and the Throwable is dropped, so tests compare against
            // values such as 400, 401 or -1.
            public boolean onError(Throwable e, int code) { out.set(code); return true; }
        });
        idleUntil(() -> out.get() != null);
        return out.get();
    }

    /**
     * Posts password-grant credentials as JSON, with the password encrypted by SM2Util, and passes
     * view so a rejected login reports its message into failures. On an error code nothing is
     * saved, the previous session stays and the Integer is returned.
     */
    private Object login(String user, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", "000000");
        params.put("username", user);
        params.put("password", SM2Util.encrypt(password));
        params.put("grant_type", "password");
        params.put("scope", "all");
        Object reply = call(l -> HZYBaseRequest.getInstance().post(view, false).json("api/blade-auth/oauth/token", params, l));
        if (reply instanceof ResponseBean) {
            // Databases are opened per user until reset (see DbHelpersTest), so resetting first
            // makes the new OAuth info land in the database of the user who just logged in.
            GreenDaoManager.resetInstance();
            OauthHelper.getInstance().saveOauthInfo(JUtils.parseObject(((ResponseBean) reply).getDataJson(), OauthInfoBean.class));
        }
        return reply;
    }

    /**
     * Passes no view, so failures stay empty. The cast fails with ClassCastException if the call
     * ended in onError with an Integer code.
     */
    private static ResponseBean get(String url, Map<String, Object> params) {
        return (ResponseBean) call(l -> HZYBaseRequest.getInstance().get(null, false).query(url, params, l));
    }

    /**
     * Same as get(): no view and a cast to ResponseBean. A server-side rejection that arrives as a
     * ResponseBean can still be read through getCode(), as the last test does.
     */
    private static ResponseBean post(String url, Object json) {
        return (ResponseBean) call(l -> HZYBaseRequest.getInstance().post(null, false).json(url, json, l));
    }

    /**
     * The page query has statusName fixed in the path and paging in the params map. dev is
     * expected to see exactly one record. After switching to assessor, the same request still
     * yields a ResponseBean, but one that is not successful.
     */
    @Test
    public void loginGivesARawTokenThatLaterCallsCarry() {
        ResponseBean token = (ResponseBean) login("dev", "123456");
        assertTrue(token.isSuccess());
        // The role name is read back from the stored OAuth info, which shows that login() saved
        // the token reply.
        assertEquals("dev", OauthHelper.getInstance().loadOauthInfo().getRoleName());
        ResponseBean page = get("api/blade-supervision/personnel-change-apply/page?statusName=1", Map.of("current", 1, "size", 6));
        assertEquals(1, JSON.parseObject(page.getDataJson()).getJSONArray("records").size());
        // an assessor has no approvals to see
        login("assessor", "123456");
        assertFalse(get("api/blade-supervision/personnel-change-apply/page?statusName=1", Map.of()).isSuccess());
    }

    /**
     * login() takes the onError path and returns the Integer 400. Because view is passed, the text
     * shown to the user comes through onFailure, and nothing else in this test writes to failures.
     */
    @Test
    public void aWrongPasswordShowsTheCodesOwnMessage() {
        assertEquals(400, login("assessor", "654321"));
        assertEquals("用户名或密码错误", failures.toString());
    }

    /**
     * First half: a stored access token the server rejects is replaced on the next call, and the
     * call still succeeds. Second half: with an unknown refresh token, the call ends in 401 and
     * the session is dropped. The logout is waited for with idleUntil because it arrives through
     * the main looper rather than within the call.
     */
    @Test
    public void anExpiredTokenIsRefreshedOnceAndAFailedRefreshLogsOut() {
        login("assessor", "123456");
        OauthInfoBean info = OauthHelper.getInstance().loadOauthInfo();
        info.setAccessToken("expired");
        OauthHelper.getInstance().saveOauthInfo(info);
        // Success here, together with the token no longer being the planted value, shows that the
        // refresh ran and the request was retried with the new token.
        assertTrue(get("api/blade-desk/notice/page", Map.of("current", 1, "size", 6)).isSuccess());
        assertNotEquals("expired", OauthHelper.getInstance().getAccountToken());

        info = OauthHelper.getInstance().loadOauthInfo();
        info.setAccessToken("expired");
        info.setRefreshToken("unknown");
        OauthHelper.getInstance().saveOauthInfo(info);
        // nudeQuery sends no parameters; the 401 comes back through onError, so call() returns an
        // Integer.
        assertEquals(401, call(l -> HZYBaseRequest.getInstance().get(null, false).nudeQuery("api/blade-desk/notice/page", l)));
        idleUntil(() -> !OauthHelper.getInstance().hasLogin());
        assertFalse(OauthHelper.getInstance().hasLogin());
    }

    @Test
    public void anUploadedFileIsServedBack() throws Exception {
        login("assessor", "123456");
        File file = File.createTempFile("upload", ".txt");
        Files.writeString(file.toPath(), "考勤附件");
        AtomicReference<List<AttachmentsDTO>> out = new AtomicReference<>();
        UploadHelper.getInstance().ossUpload(null, List.of(file.getPath()), false, new UploadHelper.OSSUploadResultListener() {
            public void onSuccess(List<AttachmentsDTO> fileResults) { out.set(fileResults); }
            public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        });
        idleUntil(() -> out.get() != null);
        AttachmentsDTO attachment = out.get().get(0);
        // The extension comes from the ".txt" suffix given to createTempFile.
        assertEquals("txt", attachment.getFileExt());
        // syncNudeQuery returns the raw body, so the comparison is on bytes as written by
        // writeString in UTF-8.
        assertArrayEquals(Files.readAllBytes(file.toPath()), HZYBaseRequest.getInstance().get().syncNudeQuery(attachment.getLink()).bytes());
        // a body that is no JSON object reaches the listener as an error
        assertEquals(-1, call(l -> HZYBaseRequest.getInstance().get(null, false).nudeQuery(attachment.getLink(), l)));
    }

    @Test
    public void checkInsAreStoredForTheirOwnAssessorAndListedByMonth() {
        login("assessor", "123456");
        // fastjson's lenient parser accepts the unquoted keys and single-quoted values in this
        // literal.
        JSONObject in = JSONObject.parseObject("{projectId:'4001',lotId:'3001',partConstUnitId:'6001',assessorId:'7001'}");
        in.put("checkTime", "2026-11-28 08:30:00");
        JSONObject out = (JSONObject) in.clone();
        out.put("checkTime", "2025-12-31 18:00:00");
        assertTrue(post("api/blade-supervision/personnel-check/submit", List.of(in, out)).isSuccess());
        JSONObject other = (JSONObject) in.clone();
        other.put("assessorId", "7999");
        assertFalse(post("api/blade-supervision/personnel-check/submit", List.of(other)).isSuccess());

        // The HashMap copy carries in's ids as query parameters. Removing checkTime from it leaves
        // in untouched, and the date range then bounds the listing to one month.
        Map<String, Object> month = new HashMap<>(in);
        month.remove("checkTime");
        month.put("startDate", "2026-11-01");
        month.put("endDate", "2026-11-30");
        List<JSONObject> listed = JSON.parseArray(get("api/blade-supervision/personnel-check/list", month).getDataJson(), JSONObject.class);
        assertTrue(listed.stream().anyMatch(c -> c.getString("checkTime").equals("2026-11-28 08:30:00")));
        // Both checks are needed: anyMatch shows the submitted record is listed, and allMatch
        // shows that nothing outside the month, including out, is listed.
        assertTrue(listed.stream().allMatch(c -> c.getString("checkTime").startsWith("2026-11")));
    }

    @Test
    public void aVersionIsOfferedOnlyWhenNewer() {
        ResponseBean older = (ResponseBean) call(l -> HZYBaseRequest.getInstance().post(null, false).form("api/blade-system/app/check", Map.of("versionCode", "1"), l));
        assertTrue(JSON.parseObject(older.getDataJson()).getString("downloadUrl").startsWith("http"));
        ResponseBean same = (ResponseBean) call(l -> HZYBaseRequest.getInstance().post(null, false).form("api/blade-system/app/check", Map.of("versionCode", "2"), l));
        assertNull(same.getData());
    }

    @Test
    public void aPasswordResetTakesTheLoggedSmsCodeOnce() throws Exception {
        Map<String, Object> send = new HashMap<>(Map.of("tenantId", "000000", "phone", SM2Util.encrypt("13800000003")));
        String sid = JSON.parseObject(((ResponseBean) call(l -> HZYBaseRequest.getInstance().post(view).query("/api/blade-auth/oauth/sms/send-validate", send, l))).getDataJson()).getString("id");
        // The log path is relative to the working directory, so the test must run where
        // stubs/server/target/server.log is reachable.
        Matcher logged = Pattern.compile("code (\\d{6}) \\(id " + sid + "\\)").matcher(Files.readString(Path.of("stubs/server/target/server.log")));
        assertTrue(logged.find());
        Map<String, Object> reset = new HashMap<>(Map.of("id", sid, "account", "13800000003", "verifyCode", logged.group(1),
                "newPassword", Md5Utils.getMD5("new-secret"), "newPassword1", Md5Utils.getMD5("new-secret")));
        String url = "/api/blade-system/user/update-password-by-code";
        assertTrue(((ResponseBean) call(l -> HZYBaseRequest.getInstance().post(view).form(url, reset, l))).isSuccess());
        assertFalse(((ResponseBean) call(l -> HZYBaseRequest.getInstance().post(view).form(url, reset, l))).isSuccess());
        assertEquals(400, login("adm", "123456"));
        // This successful login makes adm, with the new password, the current session. The change
        // request below sends the old password's digest and is refused with the message checked
        // next.
        assertTrue(login("adm", "new-secret") instanceof ResponseBean);
        Map<String, Object> change = Map.of("oldPassword", Md5Utils.getMD5("123456"), "newPassword", "a", "newPassword1", "a");
        ResponseBean changed = (ResponseBean) call(l -> HZYBaseRequest.getInstance().post(view).form("api/blade-system/user/update-password", change, l));
        assertEquals("原密码不正确", changed.getMsg());
    }

    @Test
    public void theAssessorsProfileCarriesFencesAndAPhotoThatMatchesItself() throws Exception {
        login("assessor", "123456");
        ResponseBean reply = (ResponseBean) call(l -> HZYBaseRequest.getInstance().get(null, false).nudeQuery("api/blade-projectlot/projectLot/projectLotByPhoneAndDeptId", l));
        OauthHelper.getInstance().saveAttendanceInfo(JUtils.parseObject(reply.getDataJson(), AttendanceBean.class));
        assertTrue(OauthHelper.getInstance().getAttendanceMap().get(0).getBdPosition().startsWith("[{"));
        String link = OauthHelper.getInstance().getAttendancePhotoUrl();
        String photo = Base64.getEncoder().encodeToString(HZYBaseRequest.getInstance().get().syncNudeQuery(link).bytes());
        String compare = "api/blade-face/face/compare";
        assertTrue(JUtils.parseObject(post(compare, Map.of("base64ImgA", link, "base64ImgB", photo)).getDataJson(), CompareBean.class).isResult());
        assertFalse(post(compare, Map.of("base64ImgA", link, "base64ImgB", "bm90IGFuIGltYWdl")).isSuccess());
    }

    @Test
    public void aSavedAreaIsListedWithItsSection() {
        login("dev", "123456");
        ProjectAttendMapVOListDTO area = new ProjectAttendMapVOListDTO(7L, null, "3002", "北门", "30.1,114.1;30.2,114.2", 2);
        String id = JUtils.parseObject(post("api/blade-projectattendmap/projectAttendMap/save", area).getDataJson(), ProjectAttendMapVOListDTO.class).getId();
        List<SectionBean> sections = JUtils.parseArray(get("api/blade-projectlot/projectLot/projectLotList", Map.of()).getDataJson(), SectionBean.class);
        SectionBean lot = sections.stream().filter(b -> b.getId().equals("3002")).findFirst().get();
        assertTrue(lot.getProjectAttendMapVOList().stream().anyMatch(a -> id.equals(a.getId())));
        area.setProjectLotId("9999");
        assertEquals(400, post("api/blade-projectattendmap/projectAttendMap/save", area).getCode());
    }
}
