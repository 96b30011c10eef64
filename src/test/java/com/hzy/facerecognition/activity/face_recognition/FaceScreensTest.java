/*
 * Drives the face check-in activities with the camera fed the image file named by the camera.image
 * system property. Images come from FaceImages and are written to temporary PNGs by save. run,
 * leftAfterMatch and matchInLastSecond open a screen, wait for its outcome and tear it down, and
 * fileLocal checks the returned photo path. Screens that let the server compare first log in
 * through login so that requests carry a token; the local base face is stored through OauthHelper
 * before each check.
 */
package com.hzy.facerecognition.activity.face_recognition;

import static com.ai.face.FaceImages.baseFace;
import static com.ai.face.FaceImages.face;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ai.face.FaceImages;
import com.hzy.facerecognition.activity.face_recognition_hybrid.FaceRecognitionHybridActivity;
import com.hzy.facerecognition.activity.face_recognition_online.FaceRecognitionOnlineActivity;
import com.hzy.facerecognition.activity.face_recognition_online.FaceRecognitionOnlineActivity2;
import com.hzy.facerecognition.common.utils.SM2Util;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.bean.login.OauthInfoBean;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.framework.BaseView;
import com.hzy.modulebase.utils.FaceAIConfig;
import com.hzy.modulebase.utils.JUtils;
import com.hzy.modulebase.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The face check-in screens, the camera stand-in showing a face the test chose. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceScreensTest {
    /**
     * The same file the server serves under files/assessor-7001.jpg, used here as both the camera
     * image and the attendance photo.
     */
    private static final String ASSESSOR_PHOTO = "stubs/server/files/assessor-7001.jpg";
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        FaceImages.startMlKit();
    }

    @After
    public void tearDown() {
        // Cleared so a later test never inherits this test's camera image.
        System.clearProperty("camera.image");
    }

    private String save(Bitmap bitmap) throws Exception {
        // Each file is new under the rule's temporary folder, which the rule deletes after the
        // test.
        File file = dir.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Opens the screen with the camera showing the image file until it finishes, then closes it. */
    private Activity run(Class<? extends Activity> screen, String shown) throws Exception {
        System.setProperty("camera.image", shown);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        // Waits until the screen finishes itself, by a match, a timeout or a failure; the
        // lifecycle is then wound down so the returned activity's result can be read.
        FaceImages.waitFor(controller.get()::isFinishing);
        return controller.pause().stop().destroy().get();
    }

    /** Opens the screen until it shows its success dialog, then leaves it (home button) and lets it finish. */
    private Activity leftAfterMatch(Class<? extends Activity> screen, String shown) throws Exception {
        System.setProperty("camera.image", shown);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        // Any dialog counts, so ShadowDialog must hold none from an earlier screen; that is why
        // the first test resets it before calling this.
        FaceImages.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Pausing and stopping is what the home button does; the screen must still finish on its
        // own afterwards.
        controller.pause().stop();
        FaceImages.waitFor(controller.get()::isFinishing);
        return controller.destroy().get();
    }

    /**
     * Like run, but the clock first moves to the last second of the screen's 12-second countdown,
     * so the match comes in that second; the screen's success dialog must be the last one shown.
     */
    private Activity matchInLastSecond(Class<? extends Activity> screen, String shown) throws Exception {
        System.setProperty("camera.image", shown);
        // Reset so the loop below waits for this screen's dialog and not an older one.
        ShadowDialog.reset();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        // 11 200 ms of the 12 000 ms countdown pass at once, leaving 800 ms for the match.
        ShadowSystemClock.advanceBy(Duration.ofMillis(11_200));
        // Each pass idles the main looper 1 ms and sleeps 5 ms of real time for background work;
        // it stops at the first dialog or after 2000 passes.
        for (int i = 0; i < 2000 && ShadowDialog.getLatestDialog() == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        // Two more seconds let the countdown run out, so a later dialog would replace the success
        // one and the assertion below would fail.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打卡成功!"));
        return controller.pause().stop().destroy().get();
    }

    private static String fileLocal(Activity screen) {
        // Requires RESULT_OK and an existing file at the fileLocal extra; the path is used as the
        // assertion message.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String path = shadowOf(screen).getResultIntent().getStringExtra("fileLocal");
        assertTrue(path, new File(path).isFile());
        return path;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void login() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", "000000");
        params.put("username", "assessor");
        params.put("password", SM2Util.encrypt("123456"));
        params.put("grant_type", "password");
        params.put("scope", "all");
        ResponseBean[] reply = new ResponseBean[1];
        // An error fails the test at once; the success is awaited below and the token saved
        // through OauthHelper, so later requests carry it.
        HZYBaseRequest.getInstance().post((BaseView) null, false).json("api/blade-auth/oauth/token", params, new BaseResultListener() {
            public void onSuccess(ResponseBean bean) { reply[0] = bean; }
            public boolean onError(Throwable e, int code) { throw new AssertionError(e); }
        });
        FaceImages.waitFor(() -> reply[0] != null);
        OauthHelper.getInstance().saveOauthInfo(JUtils.parseObject(reply[0].getDataJson(), OauthInfoBean.class));
    }

    @Test
    public void offlineCheckInMatchesTheStoredFaceAndTimesOutOnAnother() throws Exception {
        // baseFace(0) becomes the stored base and face(0) the camera image, so the two match;
        // face(1) does not, and the screen times out.
        OauthHelper.getInstance().saveAttendanceCropPhotoLocalPath(save(baseFace(0)));
        assertTrue(fileLocal(run(FaceRecognitionActivity.class, save(face(0)))).startsWith(FaceAIConfig.CACHE_CAPTURE_FACE_DIR));

        Activity other = run(FaceRecognitionActivity.class, save(face(1)));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
        // On a timeout the result is RESULT_CANCELED and the newest dialog shows the failure text.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打卡失败!"));

        // The failure dialog above would otherwise end leftAfterMatch's wait at once.
        ShadowDialog.reset();
        fileLocal(leftAfterMatch(FaceRecognitionActivity.class, save(face(0))));
    }

    @Test
    public void withoutABasePhotoTheAttendancePhotoIsCroppedOrTheScreenTimesOut() throws Exception {
        // With neither a base nor an attendance photo stored, the screen can only time out.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(run(FaceRecognitionActivity.class, save(face(0)))).getResultCode());

        // Now the uncropped attendance photo is the only source: the screen crops it, stores the
        // crop's path, and matches face(0).
        OauthHelper.getInstance().saveAttendancePhotoLocalPath(save(face(0)));
        fileLocal(run(FaceRecognitionActivity.class, save(face(0))));
        assertTrue(new File(OauthHelper.getInstance().getAttendanceCropPhotoLocalPath()).isFile());
    }

    @Test
    public void cameraXFragmentFramesReachTheVerifier() throws Exception {
        OauthHelper.getInstance().saveAttendanceCropPhotoLocalPath(save(baseFace(0)));
        fileLocal(run(FaceRecognitionActivity2.class, save(face(0))));
    }

    /** The device can't match the assessor's face with another's base; the server compares it with the attendance photo. */
    @Test
    public void hybridCheckInSendsTheFourthAttemptToTheServer() throws Exception {
        login();
        OauthHelper.getInstance().saveAttendanceCropPhotoLocalPath(save(baseFace(0)));
        // the assessor's own photo, as the server serves it, before the camera at a camera's resolution
        OauthHelper.getInstance().saveAttendancePhotoLocalPath(ASSESSOR_PHOTO);
        // The stored base is baseFace(0), which the device can't match with the assessor's photo,
        // so the server decides.
        fileLocal(run(FaceRecognitionHybridActivity.class, ASSESSOR_PHOTO));
    }

    /** An on-device match saves the matched face, even when the screen is left before it is saved; a capture that can't be saved returns no result. */
    @Test
    public void hybridCheckInSavesTheMatchedFaceOrReturnsNothing() throws Exception {
        OauthHelper.getInstance().saveAttendanceCropPhotoLocalPath(save(baseFace(0)));
        fileLocal(leftAfterMatch(FaceRecognitionHybridActivity.class, save(face(0))));

        // A regular file now sits where the capture folder is expected, so saving the matched face
        // fails and the screen returns RESULT_CANCELED.
        FaceAIConfig.CACHE_CAPTURE_FACE_DIR = dir.newFile().getPath() + File.separator; // a file where the folder goes
        assertEquals(Activity.RESULT_CANCELED, shadowOf(run(FaceRecognitionHybridActivity.class, save(face(0)))).getResultCode());
    }

    @Test
    public void onlineCheckInsLetTheServerCompare() throws Exception {
        login();
        OauthHelper.getInstance().saveAttendancePhotoLocalPath(ASSESSOR_PHOTO);
        fileLocal(run(FaceRecognitionOnlineActivity.class, ASSESSOR_PHOTO));
        // face(0) is not the assessor, so the server comparison fails and the screen cancels.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(run(FaceRecognitionOnlineActivity.class, save(face(0)))).getResultCode());

        // The second online screen gets the attendance photo as a server URL, built from the
        // hzy.server property and stored under attendance_photo_url in sp_oauth_info.
        SPUtils.getInstance("sp_oauth_info").put("attendance_photo_url", System.getProperty("hzy.server") + "files/assessor-7001.jpg");
        fileLocal(run(FaceRecognitionOnlineActivity2.class, ASSESSOR_PHOTO));
        // The same match again, but with the countdown nearly spent.
        fileLocal(matchInLastSecond(FaceRecognitionOnlineActivity2.class, ASSESSOR_PHOTO));
    }
}
