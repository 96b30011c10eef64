package com.google.mlkit.vision.face;

/**
 * Stand-in for ML Kit's FaceDetection (com.google.mlkit:face-detection, not served by a registry
 * here): hands out the pixel-based FaceDetector of this folder.
 */
public class FaceDetection {
    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
