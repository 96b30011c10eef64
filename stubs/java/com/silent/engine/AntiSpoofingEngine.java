package com.silent.engine;

import android.content.res.AssetManager;

/**
 * Stand-in for the native silent anti-spoofing engine (com.silent.engine, no published package;
 * its native model can't run here). The score is the luma contrast inside the face box of an NV21
 * frame: its standard deviation over 40, capped at 1, so a flat or washed-out face scores low.
 * A box that leaves the frame scores 0.
 */
public class AntiSpoofingEngine {
    private boolean ready;

    public AntiSpoofingEngine(AssetManager assets) {
    }

    public boolean init() {
        ready = true;
        return true;
    }

    public float detectLive(byte[] nv21, int width, int height, int orientation, FaceBox box) {
        if (!ready || box.left < 0 || box.top < 0 || box.right > width || box.bottom > height
                || box.right <= box.left || box.bottom <= box.top) {
            return 0f;
        }
        double sum = 0, squares = 0;
        int n = (box.right - box.left) * (box.bottom - box.top);
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                int luma = nv21[y * width + x] & 0xff;
                sum += luma;
                squares += luma * luma;
            }
        }
        double mean = sum / n;
        return (float) Math.min(1.0, Math.sqrt(Math.max(0, squares / n - mean * mean)) / 40);
    }

    public void destroy() {
        ready = false;
    }
}
