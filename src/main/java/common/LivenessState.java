/*
 * update overwrites both keys in one edit of a private preferences file. apply saves to disk in
 * the background, and a null type is stored as the text "null".
 */
package common;

import android.content.Context;

import com.ai.face.faceVerify.verify.liveness.LivenessType;

/**
 * Keeps, in the app's preferences, whether the current face check has passed its liveness step and
 * which liveness type it runs.
 */
public abstract class LivenessState {
    public static void update(Context context, boolean passed, LivenessType type) {
        context.getSharedPreferences("face_sdk_liveness", Context.MODE_PRIVATE).edit()
                .putBoolean("passed", passed).putString("type", String.valueOf(type)).apply();
    }
}
