package com.google.mlkit.vision.face;

/**
 * Stand-in for ML Kit's FaceDetectorOptions (com.google.mlkit:face-detection, not served here):
 * the modes the callers set and the minimum face width as a share of the image width.
 */
public class FaceDetectorOptions {
    public static final int LANDMARK_MODE_NONE = 1, LANDMARK_MODE_ALL = 2;
    public static final int CONTOUR_MODE_NONE = 1, CONTOUR_MODE_ALL = 2;
    public static final int CLASSIFICATION_MODE_NONE = 1, CLASSIFICATION_MODE_ALL = 2;
    public static final int PERFORMANCE_MODE_FAST = 1, PERFORMANCE_MODE_ACCURATE = 2;

    final int landmarkMode, contourMode, classificationMode;
    final float minFaceSize;

    FaceDetectorOptions(Builder b) {
        landmarkMode = b.landmarkMode;
        contourMode = b.contourMode;
        classificationMode = b.classificationMode;
        minFaceSize = b.minFaceSize;
    }

    public static class Builder {
        int landmarkMode = LANDMARK_MODE_NONE, contourMode = CONTOUR_MODE_NONE, classificationMode = CLASSIFICATION_MODE_NONE;
        float minFaceSize = 0.1f;

        /**
         * The mode is ignored and not kept here, unlike ML Kit's builder, which stores it in the
         * options.
         */
        public Builder setPerformanceMode(int mode) {
            return this;
        }

        public Builder setLandmarkMode(int mode) {
            landmarkMode = mode;
            return this;
        }

        public Builder setContourMode(int mode) {
            contourMode = mode;
            return this;
        }

        public Builder setClassificationMode(int mode) {
            classificationMode = mode;
            return this;
        }

        public Builder setMinFaceSize(float size) {
            minFaceSize = size;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(this);
        }
    }
}
