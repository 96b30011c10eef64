package com.google.mlkit.vision.face;

import android.graphics.PointF;

/** Stand-in for ML Kit's FaceLandmark (com.google.mlkit:face-detection, not served here). */
public class FaceLandmark {
    public static final int LEFT_CHEEK = 1;
    public static final int LEFT_EYE = 4;
    public static final int RIGHT_CHEEK = 7;
    public static final int RIGHT_EYE = 10;

    private final PointF position;

    FaceLandmark(PointF position) {
        this.position = position;
    }

    public PointF getPosition() {
        return position;
    }
}
