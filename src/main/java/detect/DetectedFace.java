/*
 * Holds a face box as four public edges that expand and clamp change in place, so getRect, the
 * size getters and getArea always read the current box. Score and landmarks are fixed at
 * construction. The landmarks array is the caller's own, not a copy, and expand and clamp never
 * move its points.
 */
package detect;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * One face found by FaceDetectEngine: its box in image pixels, how much of the box is skin, and
 * the centres of its left and right eye. Callers fix its shape (expand), fit it into the image
 * (clamp) and then read its box (getRect).
 */
public class DetectedFace {
    /**
     * These edges are mutable. Right and bottom are exclusive, as in Rect, so the width is right -
     * left.
     */
    public int left, top, right, bottom;
    public final PointF[] landmarks;
    /**
     * The share of the box that is skin, in (0, 1]. Changing the box does not change it.
     */
    private final float score;

    public DetectedFace(Rect box, float score, PointF[] landmarks) {
        left = box.left;
        top = box.top;
        right = box.right;
        bottom = box.bottom;
        this.score = score;
        this.landmarks = landmarks;
    }

    public float getScore() {
        return score;
    }

    public int getWidth() {
        return right - left;
    }

    public int getHeight() {
        return bottom - top;
    }

    /**
     * Measured on the current box, so it changes after expand or clamp.
     */
    public int getArea() {
        return getWidth() * getHeight();
    }

    public Rect getRect() {
        return new Rect(left, top, right, bottom);
    }

    /**
     * Makes the box a square on its longer side around the same centre, the shape of the face crops.
     */
    public void expand() {
        // Example: box (0, 0, 100, 60) gives side 100 and centre (50, 30), so the box becomes (0,
        // -20, 100, 80). right and bottom are set from left and top plus side, so the side stays
        // exact even when halving an odd side drops a pixel from the centring.
        int side = Math.max(getWidth(), getHeight());
        int cx = (left + right) / 2, cy = (top + bottom) / 2;
        left = cx - side / 2;
        top = cy - side / 2;
        right = left + side;
        bottom = top + side;
    }

    /**
     * Keeps the box inside a width x height image.
     */
    public void clamp(int width, int height) {
        // Cuts only the edges that lie past the image, so the example above becomes (0, 0, 100,
        // 80) and is no longer square. It never reorders edges, so a box lying wholly outside the
        // image ends with zero or negative size.
        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(width, right);
        bottom = Math.min(height, bottom);
    }
}
