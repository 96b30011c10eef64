/*
 * Tests FaceVerifyUtils by feeding camera frames built from sample faces through goVerify. Each
 * verifier is configured with a 0.85 threshold and callbacks that record into three shared lists:
 * verdicts, tips and failures. Motion liveness is driven by reading the latest action tip in the
 * range 1..5 and answering with a matching pose from pose(). Frames alternate between two states
 * so that the action is seen happening, and a neutral face is sent once ACTION_OK has appeared.
 * Sleeps and looper idling give the wall-clock waits between steps time to pass, and retryVerify
 * is checked to reset timers and scores.
 */
package com.ai.face.faceVerify.verify;

import static com.ai.face.FaceImages.baseFace;
import static com.ai.face.FaceImages.face;
import static com.ai.face.FaceImages.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.ai.face.FaceImages;
import com.ai.face.faceVerify.verify.liveness.LivenessType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceVerifyUtilsTest {
    /**
     * Only tips 1..5 are treated as action requests by the pose-driving loops. Other tip codes are
     * looked up by their VerifyStatus names.
     */
    private final List<Integer> tips = new ArrayList<>();
    private final List<Boolean> verdicts = new ArrayList<>();
    private final List<Integer> failures = new ArrayList<>();

    /**
     * Defaults to two motion steps, which the motion test relies on when it counts two distinct
     * actions.
     */
    private FaceVerifyUtils verifier(Bitmap base, LivenessType type) {
        return verifier(base, type, 2);
    }

    private FaceVerifyUtils verifier(Bitmap base, LivenessType type, int steps) {
        FaceVerifyUtils utils = new FaceVerifyUtils();
        utils.setDetectorParams(new FaceProcessBuilder.Builder(RuntimeEnvironment.getApplication())
                .setBaseBitmap(base).setThreshold(0.85f).setLivenessType(type).setMotionLivenessStepSize(steps)
                .setProcessCallBack(new ProcessCallBack() {
                    public void onVerifyMatched(boolean matched, float similarity, float silentScore, Bitmap bitmap) {
                        verdicts.add(matched);
                    }
                    public void onProcessTips(int code) {
                        tips.add(code);
                    }
                    public void onFailed(int code) {
                        failures.add(code);
                    }
                }).create());
        return utils;
    }

    @Test
    public void matchesTheBaseFaceAndRejectsAnother() throws Exception {
        Bitmap base = baseFace(0);
        FaceVerifyUtils same = verifier(base, LivenessType.NONE);
        // Two frames of the same face are enough for exactly one true verdict.
        for (int i = 0; i < 2; i++) same.goVerify(frame(face(0)), 5);
        assertEquals(List.of(true), verdicts);

        verdicts.clear();
        FaceVerifyUtils other = verifier(base, LivenessType.NONE);
        // Eleven frames of another face still give only one verdict, and it is false.
        for (int i = 0; i < 11; i++) other.goVerify(frame(face(1)), 5);
        assertEquals(List.of(false), verdicts);
    }

    @Test
    public void motionLivenessAsksForTwoActionsThenMatches() throws Exception {
        FaceImages.startMlKit();
        FaceVerifyUtils utils = verifier(baseFace(0), LivenessType.MOTION);
        // the SDK waits a second of wall-clock time between actions and 2.5 s after the last
        for (int i = 0; i < 100 && verdicts.isEmpty(); i++) {
            int action = 0;
            // Later tips override earlier ones, so action ends up as the most recent request, or 0
            // if none has been made yet.
            for (int tip : tips) if (tip >= 1 && tip <= 5) action = tip;
            // Once ACTION_OK is seen, a neutral face is sent so the remaining checks see a steady
            // face.
            utils.goVerify(frame(pose(tips.contains(VerifyStatus.VERIFY_DETECT_TIPS_ENUM.ACTION_OK) ? 0 : action, i)), 5);
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals(List.of(true), verdicts);
        // Exactly two different actions were asked for, matching the step count of 2.
        assertEquals(2, tips.stream().filter(t -> t >= 1 && t <= 5).distinct().count());
        assertTrue(tips.contains(VerifyStatus.VERIFY_DETECT_TIPS_ENUM.ACTION_OK));
    }

    @Test
    public void anOutOfRangeStepCountMeansNoMotionSteps() throws Exception {
        FaceImages.startMlKit();
        // A step count of 3 is treated as no motion steps: three plain frames give a verdict and
        // no action tip appears.
        FaceVerifyUtils utils = verifier(baseFace(0), LivenessType.MOTION, 3);
        for (int i = 0; i < 3; i++) {
            utils.goVerify(frame(face(0)), 5);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of(true), verdicts);
        assertTrue(tips.stream().noneMatch(t -> t >= 1 && t <= 5));
    }

    @Test
    public void aRetryStartsTheSessionAfresh() throws Exception {
        FaceImages.startMlKit();
        // a retry while the timer runs gives the new session its whole time
        FaceVerifyUtils motion = verifier(null, LivenessType.MOTION, 1);
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        motion.retryVerify();
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertFalse(tips.contains(VerifyStatus.VERIFY_DETECT_TIPS_ENUM.ACTION_TIME_OUT));
        // without a base image each finished motion session says so, also after a retry
        act(motion, () -> tips.contains(VerifyStatus.ALIVE_DETECT_TYPE_ENUM.ALIVE_CHECK_DONE));
        motion.retryVerify();
        tips.clear();
        act(motion, () -> tips.contains(VerifyStatus.ALIVE_DETECT_TYPE_ENUM.ALIVE_CHECK_DONE));
        assertTrue(tips.contains(VerifyStatus.ALIVE_DETECT_TYPE_ENUM.ALIVE_CHECK_DONE));

        // after a retry, silent liveness gathers new scores before the next verdict
        FaceVerifyUtils silent = verifier(baseFace(0), LivenessType.SILENT);
        // Frames are fed until silent liveness yields its first verdict, capped at 100 tries.
        for (int i = 0; i < 100 && verdicts.isEmpty(); i++) {
            silent.goVerify(frame(face(0)), 5);
            Thread.sleep(20);
        }
        silent.retryVerify();
        silent.goVerify(frame(face(0)), 5);
        // Straight after the retry one frame is not enough, so the verdict list still holds only
        // the first result.
        assertEquals(List.of(true), verdicts);
    }

    /** Feeds frames doing the action last asked for until done holds, at most 100. */
    private void act(FaceVerifyUtils utils, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            int action = 0;
            for (int tip : tips) if (tip >= 1 && tip <= 5) action = tip;
            utils.goVerify(frame(pose(tips.contains(VerifyStatus.VERIFY_DETECT_TIPS_ENUM.ACTION_OK) ? 0 : action, i)), 5);
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    /** The face doing the asked action: mouth open, smile, blink, head shake or nod, in turns. */
    private static Bitmap pose(int action, int i) {
        // Alternating odd and even frames toggles the feature or swings the head, so each action
        // is seen in motion. Eyes, mouth and smile states come from the boolean arguments, and the
        // two float arguments turn the head either way.
        boolean odd = i % 2 == 1;
        switch (action) {
            case 1: return face(0, 0, 0, false, odd, false);
            case 2: return face(0, 0, 0, false, false, odd);
            case 3: return face(0, 0, 0, odd, false, false);
            case 4: return face(0, odd ? 0.1f : -0.1f, 0, false, false, false);
            case 5: return face(0, 0, odd ? 0.1f : -0.1f, false, false, false);
            default: return face(0);
        }
    }

    @Test
    public void tellsOfMissingFacesAndAMissingBaseImage() throws Exception {
        FaceVerifyUtils utils = verifier(null, LivenessType.NONE);
        // A blank frame yields only the no-face tip and no failure.
        utils.goVerify(frame(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)), 5);
        assertEquals(List.of(VerifyStatus.VERIFY_DETECT_TIPS_ENUM.ACTION_NO_FACE), tips);
        // A real face with no base image fails with ACTION_NO_BASE_IMG instead of a verdict.
        utils.goVerify(frame(face(0)), 5);
        assertEquals(List.of(VerifyStatus.VERIFY_DETECT_TIPS_ENUM.ACTION_NO_BASE_IMG), failures);
    }

    @Test
    public void scoresTwoBitmaps() throws Exception {
        Bitmap a = baseFace(0);
        Application app = RuntimeEnvironment.getApplication();
        // A bitmap scored against its own copy comes out at 1 within 0.001.
        assertEquals(1f, VerifyUtils.evaluateFaceSimi(app, a, a.copy(Bitmap.Config.ARGB_8888, false)), 0.001f);
        // Two different sample faces score below the 0.85 threshold used by the verifiers above.
        assertTrue(VerifyUtils.evaluateFaceSimi(app, a, baseFace(1)) < 0.85f);
    }
}
