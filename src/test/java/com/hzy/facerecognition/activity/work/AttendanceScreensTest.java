/*
 * Runs WorkFragment inside a bare AppCompatActivity host. Static helpers set up each run: they log
 * in through HZYBaseRequest, store the token and attendance profile with OauthHelper, set the
 * network state and the GPS position, then add the fragment. They then pump the main looper until
 * server replies and the location have been handled. Tests read the fragment's views (check-in
 * button, range label, calendar cells, the local-queue row) and answer the face screen by
 * delivering a result to the host. The helpers are public static and can be called from other test
 * classes. Every test first drops the local database files, so queued check-ins and cached months
 * never carry over.
 */
package com.hzy.facerecognition.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.face_recognition.FaceRecognitionActivity;
import com.hzy.facerecognition.activity.face_recognition_hybrid.FaceRecognitionHybridActivity;
import com.hzy.facerecognition.common.utils.SM2Util;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.bean.login.AttendanceBean;
import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.bean.login.OauthInfoBean;
import com.hzy.modulebase.db.GreenDaoManager;
import com.hzy.modulebase.db.helper.AttendanceInfoHelper;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.FileUtils;
import com.hzy.modulebase.utils.JUtils;
import com.yayandroid.locationmanager.LocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The Work tab (WorkFragment) against the replacement server: fences, face check-in online and
 * offline, and the month calendar. The face screen is not run: its result is delivered as Android
 * would.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceScreensTest {

    @Before
    public void startClean() {
        dropLocalData();
    }

    /** Each test starts with no local data: the databases' folder outlives a test. */
    public static void dropLocalData() {
        // The DAO singleton is reset and then its folder emptied, so the next OauthHelper or
        // AttendanceInfoHelper access starts from an empty database folder.
        GreenDaoManager.resetInstance();
        FileUtils.deleteAllInDir(Constants.FilePath.HZY_PATH + Constants.FilePath.DATABASE_PATH);
    }

    /**
     * Advances the paused main looper in 20 ms steps of looper time until the condition holds or
     * 15 s of wall-clock time pass. The final assert turns a timeout into a failure instead of
     * letting the test go on with stale views.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets server replies arrive with the clock held, then lets a location fix come in. */
    static void settle() {
        // For 1.5 s of real time, idle() runs only tasks already due, without moving the looper
        // clock. Callbacks posted from network threads are therefore delivered, and the 20 ms
        // sleeps give those threads time to post.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A single jump of 6 s of looper time then lets delayed work, such as the location
        // request, finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    /**
     * Turns an asynchronous request into a blocking call. The listener stores the bean, and
     * idleUntil pumps the looper until it is set. Any error fails the test from inside onError.
     */
    public static ResponseBean call(Consumer<BaseResultListener> request) {
        AtomicReference<ResponseBean> out = new AtomicReference<>();
        request.accept(new BaseResultListener() {
            public void onSuccess(ResponseBean bean) { out.set(bean); }
            public boolean onError(Throwable e, int code) { throw new AssertionError(e); }
        });
        idleUntil(() -> out.get() != null);
        return out.get();
    }

    public static void login(String user) {
        // Map.of is immutable, so the request receives a mutable HashMap copy of these parameters.
        Map<String, Object> params = new HashMap<>(Map.of("tenantId", "000000", "username", user, "password", SM2Util.encrypt("123456"),
                "grant_type", "password", "scope", "all"));
        ResponseBean token = call(l -> HZYBaseRequest.getInstance().post(null, false).json("api/blade-auth/oauth/token", params, l));
        // The DAO instance is reset before the token is saved, so the write goes through a newly
        // obtained instance after dropLocalData removed the files.
        GreenDaoManager.resetInstance();
        OauthHelper.getInstance().saveOauthInfo(JUtils.parseObject(token.getDataJson(), OauthInfoBean.class));
    }

    public static void fix(double latitude, double longitude) {
        Location fix = new Location("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // This is the yayandroid LocationManager, set statically. The position has to be set
        // before work() or a relocation click, which then read it.
        LocationManager.setFix(fix);
    }

    static void online(boolean on) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A new NetworkCapabilities carries no capabilities. Offline therefore means the active
        // network reports no INTERNET capability, not that there is no network.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (on) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    static String photo() throws Exception {
        // nanoTime in the name gives every call its own file. The check-in image then never
        // collides with the stored profile photo, and its deletion can be checked on its own.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face-" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 64x64 bitmap written as a JPEG is enough to give a decodable photo file.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Logs the assessor in with the profile the app fetches at login (plus extra fences) and opens the Work tab. */
    static View work(String user, AttendanceBean.ProjectAttendMapVOListDTO... fences) throws Exception {
        login(user);
        // The profile comes from the server's projectLotByPhoneAndDeptId reply. Extra fences are
        // appended to its fence list before it is saved, so the fragment finds them next to the
        // server's own.
        AttendanceBean info = JUtils.parseObject(call(l -> HZYBaseRequest.getInstance().get(null, false)
                .nudeQuery("api/blade-projectlot/projectLot/projectLotByPhoneAndDeptId", l)).getDataJson(), AttendanceBean.class);
        info.getProjectAttendMapVOList().addAll(List.of(fences));
        OauthHelper.getInstance().saveAttendanceInfo(info);
        OauthHelper.getInstance().saveAttendancePhotoLocalPath(photo());
        // Location and camera are granted before the fragment is added, so no permission request
        // interrupts its start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WorkFragment fragment = WorkFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists once settle() has let
        // the replies and location arrive.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment.requireView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean relocatedInRange(View work, double latitude, double longitude) {
        fix(latitude, longitude);
        work.findViewById(R.id.btnRelocation).performClick();
        settle();
        // The enabled state of the check-in button is the in-range decision. The label must agree
        // with it, so both are checked together for every relocation.
        boolean in = work.findViewById(R.id.btnStartWork).isEnabled();
        assertEquals(in ? "已进入考勤区域范围：" : "未进入考勤区域范围", text(work, R.id.tv_in_range));
        return in;
    }

    /** Clicks check-in and answers the face screen it opens with a captured image. */
    static String checkIn(View work, Class<?> faceScreen) throws Exception {
        work.findViewById(R.id.btnStartWork).performClick();
        ShadowActivity host = shadowOf((Activity) work.getContext());
        // The intent comes from the host's record of activities started for a result.
        // receiveResult hands RESULT_OK and the "fileLocal" path back through the host, the way
        // Android would deliver the face screen's answer.
        Intent face = host.getNextStartedActivityForResult().intent;
        assertEquals(faceScreen.getName(), face.getComponent().getClassName());
        String image = photo();
        host.receiveResult(face, Activity.RESULT_OK, new Intent().putExtra("fileLocal", image));
        return image;
    }

    /** The calendar cell of the given day of the month on display (the grid opens with the last days of the month before). */
    static TextView day(View work, int day) {
        ViewGroup calendar = work.findViewById(R.id.calendarView);
        // The grid's children are rows of seven cells, so index i maps to row i / 7 and column i %
        // 7. Cells before the first one showing 1 belong to the previous month and are skipped.
        // For example, if cells 0 to 2 show 29, 30 and 31 and cell 3 shows 1, then from is 3 and
        // day 4 is cell 6. Next-month cells at the end come after every real day, so a valid day
        // is found before them.
        int from = -1;
        for (int i = 0; i < calendar.getChildCount() * 7; i++) {
            TextView cell = (TextView) ((ViewGroup) calendar.getChildAt(i / 7)).getChildAt(i % 7);
            // Only the first line is parsed, because a day with a check-in carries a second line
            // after the number.
            int shown = Integer.parseInt(cell.getText().toString().split("\n")[0]);
            if (shown == 1 && from < 0) from = i;
            if (from >= 0 && shown == day) return cell;
        }
        throw new AssertionError("no day " + day);
    }

    @Test
    public void aFixInsideAPolygonOrWithin500mOfARoutePointEnablesCheckIn() throws Exception {
        AttendanceBean.ProjectAttendMapVOListDTO route = new AttendanceBean.ProjectAttendMapVOListDTO();
        route.setPosition("30.6000,114.4000");
        route.setDrawingMethod(2);
        // The network stays off for the whole test, and the first position lies inside the seed
        // fence, so check-in is enabled as soon as the tab opens.
        online(false);
        fix(30.505, 114.305);
        View work = work("assessor", route);
        assertTrue(work.findViewById(R.id.btnStartWork).isEnabled());
        // the seed fence is a polygon (drawingMethod 1): about 220 m from its corner is still outside
        assertFalse(relocatedInRange(work, 30.4985, 114.2985));
        // any other drawingMethod makes each point a 500 m circle
        assertTrue(relocatedInRange(work, 30.6030, 114.4000));
        // 0.0060 degrees of latitude is about 667 m, past the 500 m circle. The 0.0030 degrees
        // above is about 333 m, inside it.
        assertFalse(relocatedInRange(work, 30.6060, 114.4000));
    }

    @Test
    public void aFaceCheckInOnlineIsSubmittedAndTheMonthShowsTheDay() throws Exception {
        // Online, a check-in goes through FaceRecognitionHybridActivity and is submitted at once.
        // The tip text changes only after the server answers, hence the wait, and the local-queue
        // row stays hidden because nothing was queued.
        online(true);
        fix(30.505, 114.305);
        View work = work("assessor2");
        checkIn(work, FaceRecognitionHybridActivity.class);
        idleUntil(() -> "已打卡".equals(text(work, R.id.tv_check_record_tip)));
        assertTrue(day(work, LocalDate.now().getDayOfMonth()).getText().toString().endsWith("✅"));
        assertEquals(View.GONE, work.findViewById(R.id.ll_local).getVisibility());
    }

    @Test
    public void anOfflineCheckInIsQueuedAndUploadedLater() throws Exception {
        online(false);
        fix(30.505, 114.305);
        View work = work("assessor");
        // Offline, the button opens FaceRecognitionActivity instead of the hybrid screen. The
        // record is kept in the local database and the tip updates without any server call.
        String image = checkIn(work, FaceRecognitionActivity.class);
        assertEquals("已打卡", text(work, R.id.tv_check_record_tip));
        assertEquals(View.VISIBLE, work.findViewById(R.id.ll_local).getVisibility());
        assertEquals(1, AttendanceInfoHelper.getInstance().loadAllAttendances().size());

        online(true);
        // Once the network is back, tapping tv_local uploads the queue. The row hides when it is
        // empty, the stored record is gone, the queued photo file is deleted, and today's cell
        // gets its mark.
        work.findViewById(R.id.tv_local).performClick();
        idleUntil(() -> work.findViewById(R.id.ll_local).getVisibility() == View.GONE);
        assertTrue(AttendanceInfoHelper.getInstance().loadAllAttendances().isEmpty());
        assertFalse(new File(image).exists());
        assertTrue(day(work, LocalDate.now().getDayOfMonth()).getText().toString().endsWith("✅"));
    }

    @Test
    public void theCalendarShowsTheServersMonthAndTheCachedOneOffline() throws Exception {
        // a check-in on the 3rd of next month, which no other test uses
        LocalDate next = LocalDate.now().plusMonths(1).withDayOfMonth(3);
        // The check-in is submitted straight to the server, for a day that no other test touches,
        // so the calendar can only show it from the server or from the cached month.
        login("assessor");
        Map<String, Object> check = Map.of("projectId", "4001", "lotId", "3001", "partConstUnitId", "6001", "assessorId", "7001",
                "checkTime", next + " 08:30:00");
        assertTrue(call(l -> HZYBaseRequest.getInstance().post(null, false).json("api/blade-supervision/personnel-check/submit", List.of(check), l)).isSuccess());
        fix(0, 0);
        // Online must run first: its month reply fills the local cache that the offline run reads.
        // dropLocalData runs only before each test, so the cache survives from one pass to the
        // next.
        for (boolean on : new boolean[]{true, false}) {
            online(on);
            View work = work("assessor");
            ViewGroup calendar = work.findViewById(R.id.calendarView);
            // the grid's last cell is always in next month: selecting it turns the month
            ((ViewGroup) calendar.getChildAt(5)).getChildAt(6).performClick();
            idleUntil(() -> day(work, 3).getText().toString().endsWith("✅"));
            // Removing everything up to 年 and the 月 from a header of the form Y年M月 leaves just M,
            // the month number.
            assertEquals(next.getMonthValue() + "", text(work, R.id.tvYear).replaceAll(".*年|月", ""));
            // The 4th has no check-in, so its cell is the bare number with no second line.
            assertEquals("4", day(work, 4).getText().toString());
        }
    }
}
