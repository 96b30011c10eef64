/*
 * Runs LivenessJudge.judgeAction over short sequences of drawn face frames under Robolectric,
 * measuring each frame with mlFace. Each check starts with an empty record list and keeps only the
 * verdict returned for its last frame. The test covers each action being done, a face that never
 * moves, an action number that is not handled, and the stricter blink rule of the accurate mode.
 */
package app.face.liveness;

import static com.ai.face.FaceImages.face;
import static com.ai.face.FaceImages.mlFace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.graphics.Bitmap;

import com.ai.face.faceVerify.verify.liveness.LivenessDetectionMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivenessJudgeTest {
    /**
     * The record list is shared by all frames of one call, so earlier frames count toward the last
     * verdict, and a new list per call keeps checks apart.
     */
    private static boolean judge(int action, LivenessDetectionMode mode, Bitmap... frames) {
        List<ActionTypeRecord> records = new ArrayList<>();
        boolean passed = false;
        for (Bitmap frame : frames) passed = LivenessJudge.judgeAction(action, mlFace(frame), records, mode);
        return passed;
    }

    @Test
    public void eachActionPassesOnceItIsDoneAndNotWhileTheFaceStaysStill() {
        LivenessDetectionMode fast = LivenessDetectionMode.FAST;
        // closedMouth is the very same bitmap as still, since face(0) already draws a mouth only 4
        // px high.
        Bitmap still = face(0), closedMouth = still;
        Bitmap open = face(0, 0, 0, false, true, false), smile = face(0, 0, 0, false, false, true);
        Bitmap blink = face(0, 0, 0, true, false, false);
        // A yaw of ±0.1 shifts the eyes and mouth 24 px sideways for person 0, since 0.1 × 240 is
        // 24.
        Bitmap left = face(0, -0.1f, 0, false, false, false), right = face(0, 0.1f, 0, false, false, false);
        // A pitch of ±0.1 moves the eyes and mouth 30 px up or down, since 0.1 × 300 is 30.
        Bitmap up = face(0, 0, 0.1f, false, false, false), down = face(0, 0, -0.1f, false, false, false);
        // Each sequence ends on the moved frame because only the last verdict is returned. Actions
        // 1 to 5 are paired, in order, with an open mouth, a smile, a blink, a turn and a nod.
        boolean[] done = {judge(1, fast, closedMouth, open, open), judge(2, fast, still, smile),
                judge(3, fast, still, blink), judge(4, fast, left, right), judge(5, fast, up, down)};
        // Comparing the printed array shows all five outcomes in one failure message.
        assertEquals("[true, true, true, true, true]", java.util.Arrays.toString(done));
        for (int action = 1; action <= 5; action++) {
            // Three identical frames must not pass any action.
            assertFalse(judge(action, fast, still, still, still));
        }
        // Action 6 fails even with a full left-to-right turn.
        assertFalse(judge(6, fast, left, right));
        // the accurate mode wants two closed-eye frames and three open eyes
        assertFalse(judge(3, LivenessDetectionMode.ACCURACY, still, blink));
        // Two blinks, each after an open frame, pass here where a single blink did not.
        assertEquals(true, judge(3, LivenessDetectionMode.ACCURACY, still, blink, still, blink));
    }
}
