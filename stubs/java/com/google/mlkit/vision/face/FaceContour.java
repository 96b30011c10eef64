package com.google.mlkit.vision.face;

import android.graphics.PointF;

import java.util.List;

/** Stand-in for ML Kit's FaceContour (com.google.mlkit:face-detection, not served here). */
public class FaceContour {
    public static final int UPPER_LIP_BOTTOM = 9;
    public static final int LOWER_LIP_TOP = 10;

    private final int type;
    private final List<PointF> points;

    FaceContour(int type, List<PointF> points) {
        this.type = type;
        this.points = points;
    }

    public int getFaceContourType() {
        return type;
    }

    public List<PointF> getPoints() {
        return points;
    }
}
