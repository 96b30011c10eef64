/*
 * Decides whether a face has performed a requested liveness action (smile, open mouth, blink,
 * shake or nod) from readings of ML Kit Face results gathered over several frames. judgeAction
 * appends the current frame's reading to a list the caller owns, then calls the matching judge
 * method. That method scans every record of the action's type and looks for readings at opposite
 * extremes, or for a wide enough spread. The static currentMode, set on each judgeAction call,
 * picks the FAST or the other thresholds for all judge methods and for measureMouthOpen, so
 * calling those directly uses whatever mode was last set.
 */
package app.face.liveness;

import logging.Logger;

import com.ai.face.faceVerify.verify.VerifyStatus.ALIVE_DETECT_TYPE_ENUM;
import com.ai.face.faceVerify.verify.liveness.LivenessDetectionMode;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceContour;

import java.util.List;
import java.util.Objects;

public abstract class LivenessJudge
{
    /**
     * Shared by all callers because it is static; it stays FAST until judgeAction overwrites it.
     */
    public static LivenessDetectionMode currentMode = LivenessDetectionMode.FAST;

    /**
     * Returns false for an unknown action code and leaves the list untouched. The list is the only
     * memory of earlier frames, so the caller keeps passing the same list across frames and clears
     * it when starting a new action.
     */
    public static boolean judgeAction(int actionCode, Face face, List<ActionTypeRecord> actionTypeRecords, LivenessDetectionMode mode)
    {
        currentMode = mode;
        boolean flag = false;

        switch (actionCode)
        {
            case ALIVE_DETECT_TYPE_ENUM.SMILE:
                // A frame with no smile probability adds no record but is still judged on the
                // earlier records.
                if (face.getSmilingProbability() != null)
                {
                    actionTypeRecords.add(new ActionTypeRecord(ALIVE_DETECT_TYPE_ENUM.SMILE, face.getSmilingProbability()));
                    Logger.i("face-liveNess", "微笑值：" + face.getSmilingProbability());
                }
                flag = judgeSmile(actionTypeRecords);

                break;
            case ALIVE_DETECT_TYPE_ENUM.OPEN_MOUSE:
                // Every frame is recorded, including -1 for an in-between or unmeasurable mouth;
                // judgeMouthOpen ignores those values.
                float mouthOpenDegree = measureMouthOpen(face);
                actionTypeRecords.add(new ActionTypeRecord(ALIVE_DETECT_TYPE_ENUM.OPEN_MOUSE, mouthOpenDegree));
                flag = judgeMouthOpen(actionTypeRecords);

                break;
            case ALIVE_DETECT_TYPE_ENUM.BLINK:

                if (face.getRightEyeOpenProbability() != null)
                {
                    // Each frame adds two BLINK records, right eye then left, so one frame with
                    // both eyes shut counts twice in judgeEyes.
                    actionTypeRecords.add(new ActionTypeRecord(ALIVE_DETECT_TYPE_ENUM.BLINK, face.getRightEyeOpenProbability()));
                    actionTypeRecords.add(new ActionTypeRecord(ALIVE_DETECT_TYPE_ENUM.BLINK, face.getLeftEyeOpenProbability()));
                    Logger.i("face-liveNess", "眨眼值：" + face.getRightEyeOpenProbability());
                } else
                {
                    // the text is built but not used
                    Objects.toString(face.getRightEyeOpenProbability());
                }
                Objects.toString(face.getRightEyeOpenProbability());

                flag = judgeEyes(actionTypeRecords);


                break;

            case ALIVE_DETECT_TYPE_ENUM.SHAKE_HEAD:
                // Only yaw beyond ±5 degrees is recorded, so a frontal face adds nothing.
                if (face.getHeadEulerAngleY() < -5 || face.getHeadEulerAngleY() > 5)
                {
                    actionTypeRecords.add(new ActionTypeRecord(ALIVE_DETECT_TYPE_ENUM.SHAKE_HEAD, face.getHeadEulerAngleY()));
                    Logger.i("face-liveNess", "左右摇头值：" + face.getHeadEulerAngleY());
                }
                flag = judgeHeadShake(actionTypeRecords);
                break;
            case ALIVE_DETECT_TYPE_ENUM.NOD_HEAD:
                // Pitch within ±3 degrees is not recorded.
                if (face.getHeadEulerAngleX() < -3 || face.getHeadEulerAngleX() > 3)
                {
                    actionTypeRecords.add(new ActionTypeRecord(ALIVE_DETECT_TYPE_ENUM.NOD_HEAD, face.getHeadEulerAngleX()));
                    Logger.i("face-liveNess", " 上下点头值： " + face.getHeadEulerAngleX());
                }
                flag = judgeHeadNod(actionTypeRecords);
                break;
            default:
                break;
        }
        return flag;
    }

    /**
     * Passes in three cases: at least two SMILE records exceed the mode threshold and the spread
     * is over 0.11; one record exceeds it and another is below 0.31; or the spread alone is over
     * 0.22. FAST example: 0.75 and 0.2 give one high and one low, so the smile passes.
     */
    public static boolean judgeSmile(List<ActionTypeRecord> actionTypeRecords)
    {
        float maxValue = 0, minValue = 0;
        int judgeSum = 0;
        int judgeSmallSum = 0;
        float smileNum = 0.7f;
        if (currentMode.equals(LivenessDetectionMode.FAST))
            smileNum = 0.7f;
        else
            smileNum = 0.80f;

        for (ActionTypeRecord value : actionTypeRecords)
        {
            if (value.getActionType() == ALIVE_DETECT_TYPE_ENUM.SMILE)
            {
                Float smile = value.getValue();
                // Zero doubles as "unset", so the first record seeds both the maximum and the
                // minimum.
                if (smile > maxValue || maxValue == 0)
                    maxValue = smile;

                if (smile < minValue || minValue == 0)
                    minValue = smile;

                if (smile > smileNum)
                {
                    judgeSum++;
                } else if (smile < 0.31f)
                {
                    judgeSmallSum++;
                }
            }
        }

        return (judgeSum > 1 && (maxValue - minValue > 0.11))
                || (judgeSum > 0 && (judgeSmallSum > 0)) || ((maxValue - minValue > 0.22));
    }

    /**
     * Needs at least two open readings (1) and one closed reading (0); -1 readings are ignored.
     * For example, 0, -1, 1, 1 passes, while 1, 1 alone does not.
     */
    public static boolean judgeMouthOpen(List<ActionTypeRecord> actionTypeRecords)
    {
        int judgeSum = 0;
        int judgeSmallAndNoSum = 0;

        for (ActionTypeRecord value : actionTypeRecords)
        {
            if (value.getActionType() == ALIVE_DETECT_TYPE_ENUM.OPEN_MOUSE)
            {
                if (value.getValue() == 0)
                {
                    judgeSmallAndNoSum++;
                } else if (value.getValue() == 1)
                    judgeSum++;
            }
        }
        return judgeSum > 1 && judgeSmallAndNoSum > 0;
    }

    /**
     * 判断点头是否存在
     */
    public static boolean judgeHeadNod(List<ActionTypeRecord> actionTypeRecords)
    {
        // Each NOD_HEAD pitch falls into one bucket only, through the else-if chain: strong
        // positive (> param2), strong negative (< param1), weak positive (> param4) or weak
        // negative (< param3).
        float maxValue = 0, minValue = 0;
        int judgeSum1 = 0;
        int judgeSmallSum1 = 0;
        int judgeSmallAndNoSum = 0;
        int judgeSmallAndNoSum2 = 0;

        float param1 = 0, param2 = 0, param3 = 0, param4 = 0;
        if (currentMode.equals(LivenessDetectionMode.FAST))
        {
            param1 = -8;
            param2 = 9;
            param3 = -5;
            param4 = 5;
        } else
        {
            param1 = -14;
            param2 = 14;
            param3 = -6;
            param4 = 7;
        }
        for (ActionTypeRecord value : actionTypeRecords)
        {
            if (value.getActionType() == ALIVE_DETECT_TYPE_ENUM.NOD_HEAD)
            {
                float rotX = value.getValue();
                if (rotX > param2)
                {
                    judgeSum1++;
                } else if (rotX < param1)
                {
                    judgeSmallSum1++;
                } else if (rotX > param4)
                {
                    judgeSmallAndNoSum2++;
                } else if (rotX < param3)
                {
                    judgeSmallAndNoSum++;
                }

                // Zero means "unset" here too, so the first pitch seeds both extremes.
                if (rotX > maxValue || maxValue == 0)
                    maxValue = rotX;

                if (rotX < minValue || minValue == 0)
                    minValue = rotX;
            }
        }
        boolean flag1, flag2;
        flag1 = judgeSum1 > 0 && judgeSmallSum1 > 0;
        flag2 = judgeSmallAndNoSum2 > 0 && judgeSmallAndNoSum > 1;

        int filterValue = 15;
        if (currentMode.equals(LivenessDetectionMode.FAST))
            filterValue = 15;
        else
            filterValue = 19;

        boolean flag3 = judgeSmallAndNoSum2 > 1 && judgeSmallAndNoSum > 0;
        // FAST example: 10, -6 and -7 give one strong positive and two weak negatives, so flag4
        // passes; the spread of 17 also exceeds 15, which sets flag5.
        boolean flag4 = judgeSum1 > 0 && judgeSmallAndNoSum > 1;
        // The spread threshold is 15 degrees in FAST mode and 19 in the other mode.
        boolean flag5 = maxValue - minValue > filterValue;
        boolean flag6 = judgeSmallSum1 > 0 && judgeSmallAndNoSum2 > 1;

        return flag1 || flag2 || flag3 || flag4 || flag5 || flag6;
    }

    /**
     * Unlike judgeHeadNod, the strong and weak checks are two separate chains, so a strong yaw
     * also counts as weak on the same side. judgeSum and judgeSmallSum count strong negative and
     * strong positive yaw; judgeSmallAndNoSum2 and judgeSmallAndNoSum count weak negative and weak
     * positive yaw.
     */
    public static boolean judgeHeadShake(List<ActionTypeRecord> actionTypeRecords)
    {
        float maxValue = 0, minValue = 0;
        int judgeSum = 0;
        int judgeSmallSum = 0;
        int judgeSmallAndNoSum2 = 0;
        int judgeSmallAndNoSum = 0;

        float param1 = 0, param2 = 0, param3 = 0, param4 = 0;

        // FAST uses ±10 for strong and ±6 for weak; the other mode uses ±12 and ±9.
        if (currentMode.equals(LivenessDetectionMode.FAST))
        {
            param1 = -10;
            param2 = 10;
            param3 = -6;
            param4 = 6;

        } else
        {
            param1 = -12;
            param2 = 12;
            param3 = -9;
            param4 = 9;
        }

        for (ActionTypeRecord value : actionTypeRecords)
        {
            if (value.getActionType() == ALIVE_DETECT_TYPE_ENUM.SHAKE_HEAD)
            {
                float rotY = value.getValue();
                if (rotY < param1)
                {
                    judgeSum++;
                } else if (rotY > param2)
                {
                    judgeSmallSum++;
                }

                if (rotY < param3)
                {
                    judgeSmallAndNoSum2++;
                } else if (rotY > param4)
                {
                    judgeSmallAndNoSum++;
                }


                if (rotY > maxValue || maxValue == 0)
                    maxValue = rotY;

                if (rotY < minValue || minValue == 0)
                    minValue = rotY;
            }
        }

        // Passes when readings on both sides appear in any of these mixes, or when the spread is
        // over 23 degrees. FAST example: -12, 8 and 7 give judgeSum 1 and judgeSmallAndNoSum 2, so
        // the shake passes even though the 20-degree spread alone would not.
        boolean flag = ((judgeSmallAndNoSum2 > 1 && judgeSmallAndNoSum > 1)) || (judgeSmallSum > 0 && judgeSum > 0) || (judgeSmallAndNoSum2 > 1 && judgeSmallSum > 0)
                || (judgeSum > 0 && judgeSmallAndNoSum > 1) || (maxValue - minValue > 23);

        if (flag)
        {
            Logger.d("face-liveNess", "--- 左右摇头动作通过");
        }

        return flag;

    }

    /**
     * 检测张嘴幅度大小
     * <p>
     * 用来判断是否张嘴
     */
    public static float measureMouthOpen(Face face)
    {
        // Stays -1 when either lip contour is missing from the face's contours.
        float mouthOpenDegree = -1;

        List<FaceContour> faceContour = face.getAllContours();
        FaceContour upContour = null;
        FaceContour downContour = null;
        for (FaceContour contour : faceContour)
        {
            if (contour.getFaceContourType() == FaceContour.UPPER_LIP_BOTTOM)
            {
                upContour = contour;
            }
            if (contour.getFaceContourType() == FaceContour.LOWER_LIP_TOP)
            {
                downContour = contour;
            }
        }
        if (upContour != null && downContour != null)
        {
            // Takes the middle point of each lip edge; the gap is positive when the lower lip sits
            // below the upper one, because image y grows downward.
            float upYCoord = upContour.getPoints().get(upContour.getPoints().size() / 2).y;
            float downYCoord = downContour.getPoints().get(downContour.getPoints().size() / 2).y;
            float dValue = downYCoord - upYCoord;

            if (currentMode.equals(LivenessDetectionMode.FAST))
            {
                Logger.i("face-liveNess", "Fast " + "张嘴幅度：" + dValue);
                // FAST example: a gap of 18 maps to 1 (open), but the other mode needs more than
                // 21, so 18 gives -1 there; a gap under 6 gives 0 (closed) in both modes.
                if (dValue < 6)
                {
                    mouthOpenDegree = 0f;
                } else if (dValue > 15)
                {
                    mouthOpenDegree = 1f;
                } else
                {
                    mouthOpenDegree = -1f;
                }
            } else
            {

                Logger.i("face-liveNess", "ACCURATE " + "张嘴幅度：" + dValue);
                if (dValue < 6)
                {
                    mouthOpenDegree = 0f;
                } else if (dValue > 21)
                {
                    mouthOpenDegree = 1f;
                } else
                {
                    mouthOpenDegree = -1f;
                }

            }


        }
        return mouthOpenDegree;
    }


    public static boolean judgeEyes(List<ActionTypeRecord> actionTypeRecords)
    {
        // A BLINK record counts as open above the mode threshold, set below, or as closed below
        // 0.2; values in between count as neither.
        int judgeSum = 0;
        int judgeSmallSum = 0;
        float eyesOpenProbability = 0;

        if (currentMode.equals(LivenessDetectionMode.FAST))
        {
            eyesOpenProbability = 0.82f;
        } else
        {
            eyesOpenProbability = 0.92f;
        }
        for (ActionTypeRecord value : actionTypeRecords)
        {
            if (value.getActionType() == ALIVE_DETECT_TYPE_ENUM.BLINK)
            {
                float eyeOpen = value.getValue();

                if (eyeOpen > eyesOpenProbability)
                {
                    judgeSum++;
                } else if (eyeOpen < 0.2)
                {
                    judgeSmallSum++;
                }

            }
        }

        boolean flag;
        // FAST needs one closed and two open records, the other mode two closed and three open.
        // Since each frame adds both eyes, one frame at 0.95 and one at 0.1 give 2 open and 2
        // closed, which passes FAST but not the other mode.
        if (currentMode.equals(LivenessDetectionMode.FAST))
        {
            flag = judgeSmallSum > 0 && judgeSum > 1;
        } else
        {
            flag = judgeSmallSum > 1 && judgeSum > 2;
        }

        return flag;

    }
}
