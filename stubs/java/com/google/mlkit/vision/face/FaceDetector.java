package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ML Kit's FaceDetector (com.google.mlkit:face-detection, not served here). It
 * measures one face from the pixels: its box is the box of the skin-coloured pixels, the eyes are
 * the dark blobs in the upper left and right of the face, the mouth the dark blob in its lower
 * part. An eye's openness is its height against its width; the smile is how far the mouth's
 * corners sit above its middle; the lip contours are the top and bottom of the mouth's opening;
 * yaw and pitch come from how far the eyes sit from the face's centre line and from 40 % of its
 * height, roll from the eyes' slope. Results come through a completed Task, so its listeners run
 * on the main thread as ML Kit's do.
 */
public class FaceDetector {
    private final FaceDetectorOptions options;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        // Only an InputImage built from a bitmap can be read. One built from a media image or a
        // byte buffer gives a failed task here, where ML Kit accepts those too.
        if (bitmap == null) {
            return Tasks.forException(new IllegalArgumentException("only bitmap input is supported"));
        }
        return Tasks.forResult(detect(bitmap));
    }

    static boolean isSkin(int c) {
        int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        return r > 95 && g > 40 && b > 20 && r - Math.min(g, b) > 15 && r - g > 15 && r > b;
    }

    private List<Face> detect(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] rowLeft = new int[h], rowRight = new int[h];
        int l = w, t = h, r = -1, b = -1, skin = 0;
        for (int y = 0; y < h; y++) {
            rowLeft[y] = w;
            rowRight[y] = -1;
            for (int x = 0; x < w; x++) {
                if (isSkin(px[y * w + x])) {
                    skin++;
                    rowLeft[y] = Math.min(rowLeft[y], x);
                    rowRight[y] = x;
                    l = Math.min(l, x);
                    r = Math.max(r, x);
                    t = Math.min(t, y);
                    b = y;
                }
            }
        }
        // At most one face is ever returned, where ML Kit reports every face it finds.
        List<Face> faces = new ArrayList<>();
        if (skin < w * h / 50 || r - l + 1 < options.minFaceSize * w) {
            return faces;
        }
        // dark pixels count only between the skin of their row, so no background is taken in
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                int luma = (((c >> 16) & 0xff) * 3 + ((c >> 8) & 0xff) * 6 + (c & 0xff)) / 10;
                px[y * w + x] = luma < 90 && x > rowLeft[y] && x < rowRight[y] ? 1 : 0;
            }
        }
        Face face = new Face(new Rect(l, t, r + 1, b + 1));
        int fh = b + 1 - t, cx = (l + r + 1) / 2;
        Rect leftEye = darkBox(px, w, l, t, cx, t + fh * 11 / 20);
        Rect rightEye = darkBox(px, w, cx, t, r + 1, t + fh * 11 / 20);
        Rect mouth = darkBox(px, w, l, t + fh * 3 / 5, r + 1, b + 1);
        if (leftEye != null && rightEye != null) {
            float eyeX = (leftEye.exactCenterX() + rightEye.exactCenterX()) / 2;
            float eyeY = (leftEye.exactCenterY() + rightEye.exactCenterY()) / 2;
            face.eulerY = (eyeX - (l + r + 1) / 2f) / ((r + 1 - l) / 2f) * 60;
            face.eulerX = (0.4f - (eyeY - t) / fh) * 100;
            face.eulerZ = (float) Math.toDegrees(Math.atan2(rightEye.exactCenterY() - leftEye.exactCenterY(),
                    rightEye.exactCenterX() - leftEye.exactCenterX()));
            if (options.classificationMode == FaceDetectorOptions.CLASSIFICATION_MODE_ALL) {
                face.leftEyeOpenProbability = openness(rightEye);
                face.rightEyeOpenProbability = openness(leftEye);
            }
            // Only the two eye landmarks are set, where ML Kit's LANDMARK_MODE_ALL also gives the
            // mouth, nose, ears and cheeks.
            if (options.landmarkMode == FaceDetectorOptions.LANDMARK_MODE_ALL) {
                face.landmarks.put(FaceLandmark.LEFT_EYE, new FaceLandmark(new PointF(rightEye.exactCenterX(), rightEye.exactCenterY())));
                face.landmarks.put(FaceLandmark.RIGHT_EYE, new FaceLandmark(new PointF(leftEye.exactCenterX(), leftEye.exactCenterY())));
            }
        }
        if (mouth != null) {
            List<PointF> upper = new ArrayList<>(), lower = new ArrayList<>();
            // Each lip line gets seven points, where ML Kit gives nine for each of these two
            // contours. No other contour type is ever produced.
            float[] centres = new float[7];
            for (int k = 0; k < 7; k++) {
                int x = mouth.left + (k * 2 + 1) * mouth.width() / 14;
                int top = mouth.bottom, bottom = mouth.top - 1;
                for (int y = mouth.top; y < mouth.bottom; y++) {
                    if (px[y * w + x] == 1) {
                        top = Math.min(top, y);
                        bottom = y;
                    }
                }
                centres[k] = top > bottom ? mouth.exactCenterY() : (top + bottom) / 2f;
                upper.add(new PointF(x, top));
                lower.add(new PointF(x, bottom + 1));
            }
            if (options.contourMode == FaceDetectorOptions.CONTOUR_MODE_ALL) {
                face.contours.add(new FaceContour(FaceContour.UPPER_LIP_BOTTOM, upper));
                face.contours.add(new FaceContour(FaceContour.LOWER_LIP_TOP, lower));
            }
            if (options.classificationMode == FaceDetectorOptions.CLASSIFICATION_MODE_ALL) {
                float lift = centres[3] - (centres[0] + centres[6]) / 2;
                face.smilingProbability = Math.max(0f, Math.min(1f, 0.5f + 3 * lift / mouth.width()));
            }
        }
        faces.add(face);
        return faces;
    }

    private static Float openness(Rect eye) {
        return Math.max(0f, Math.min(1f, ((float) eye.height() / eye.width() - 0.15f) / 0.3f));
    }

    private static Rect darkBox(int[] dark, int w, int left, int top, int right, int bottom) {
        Rect box = null;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (dark[y * w + x] == 1) {
                    if (box == null) {
                        box = new Rect(x, y, x + 1, y + 1);
                    } else {
                        box.union(x, y, x + 1, y + 1);
                    }
                }
            }
        }
        return box;
    }
}
