/*
 * Immutable-free value holder for one face-search match: the face box, the matched name, its
 * similarity score and an optional face image. All fields have public getters and setters.
 */
package com.ai.face.faceSearch.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class FaceSearchResult {
    private Rect rect;
    private String faceName;
    private float faceScore;
    private Bitmap faceBitmap;

    /**
     * Leaves faceBitmap null; it can be filled in later through setFaceBitmap.
     */
    public FaceSearchResult(Rect rect, String faceName, float faceScore) {
        this.rect = rect;
        this.faceName = faceName;
        this.faceScore = faceScore;
    }

    public Bitmap getFaceBitmap() {
        return faceBitmap;
    }

    /**
     * Same as the three-argument constructor, but also stores the face image in one step.
     */
    public FaceSearchResult(Rect rect, String faceName, float faceScore, Bitmap faceBitmap) {
        this.rect = rect;
        this.faceName = faceName;
        this.faceScore = faceScore;
        this.faceBitmap = faceBitmap;
    }

    public void setFaceBitmap(Bitmap faceBitmap) {
        this.faceBitmap = faceBitmap;
    }

    public String getFaceName() {
        return faceName;
    }

    public float getFaceScore() {
        return faceScore;
    }

    public Rect getRect() {
        return rect;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public void setFaceScore(float faceScore) {
        this.faceScore = faceScore;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

}
