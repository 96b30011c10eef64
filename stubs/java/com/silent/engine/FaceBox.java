package com.silent.engine;

/**
 * Stand-in for the native anti-spoofing library's FaceBox (com.silent.engine, no published
 * package): a face's box in frame pixels and its detection confidence.
 */
public class FaceBox {
    public final int left, top, right, bottom;
    public final float confidence;

    public FaceBox(int left, int top, int right, int bottom, float confidence) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.confidence = confidence;
    }
}
