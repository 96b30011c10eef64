package com.google.mlkit.vision.face;

import android.graphics.Rect;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for ML Kit's Face (com.google.mlkit:face-detection, not served here): what FaceDetector measured. */
public class Face {
    final Rect boundingBox;
    Float smilingProbability, leftEyeOpenProbability, rightEyeOpenProbability;
    float eulerX, eulerY, eulerZ;
    final List<FaceContour> contours = new ArrayList<>();
    final SparseArray<FaceLandmark> landmarks = new SparseArray<>();

    Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public Float getSmilingProbability() {
        return smilingProbability;
    }

    public Float getLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    public Float getRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }

    public float getHeadEulerAngleX() {
        return eulerX;
    }

    public float getHeadEulerAngleY() {
        return eulerY;
    }

    public float getHeadEulerAngleZ() {
        return eulerZ;
    }

    public List<FaceContour> getAllContours() {
        return contours;
    }

    public FaceLandmark getLandmark(int type) {
        return landmarks.get(type);
    }
}
