/*
 * Overlay graphic that draws a detected face's contour points and four landmarks as small red
 * dots. update stores the latest face and asks the overlay to redraw. draw then reads that face on
 * the drawing pass and maps each point through the base class's translateX/translateY into view
 * coordinates. Drawing is skipped until a face has been supplied.
 */
package com.ai.face.faceVerify.graphic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceContour;
import com.google.mlkit.vision.face.FaceLandmark;

import java.util.List;

public class FaceGraphic extends FaceTipsOverlay.Graphic {

    public final Paint pointPaint;
    public final Paint textPaint;

    public final Paint strokePaint;

    /**
     * Written by update on the detection side and read by draw, so it is volatile to make the
     * newest face visible to the drawing thread.
     */
    public volatile Face face = null;

    public FaceGraphic(FaceTipsOverlay overlay) {
        super(overlay);

        pointPaint = new Paint();
        pointPaint.setColor(Color.RED);
        pointPaint.setStrokeWidth(1);

        textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(33f);

        strokePaint = new Paint();
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);
    }

    /**
     * Only swaps the face reference; the actual drawing happens later, when the overlay
     * invalidation reaches draw.
     */
    public void update(Face face) {
        this.face = face;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Copied into a local once, so a concurrent update cannot change the face between the null
        // check and the point drawing.
        Face face = this.face;
        if (face == null) {
            return;
        }

        translateX(face.getBoundingBox().centerX());
        translateY(face.getBoundingBox().centerY());
        scaleX(face.getBoundingBox().width());
        scaleY(face.getBoundingBox().height());

        // Draws every contour point of the face
        List<FaceContour> contours = face.getAllContours();
        // Each point of every contour becomes a circle of radius 3 in pointPaint, after conversion
        // to overlay coordinates.
        for (FaceContour contour : contours) {
            for (PointF point : contour.getPoints()) {
                float xPoint = translateX(point.x);
                float yPoint = translateY(point.y);
                canvas.drawCircle(xPoint, yPoint, 3, pointPaint);
            }
        }


        // The left eye, right eye, left cheek and right cheek are each drawn only when the
        // detector reported that landmark, because getLandmark returns null for ones it did not
        // find.
        FaceLandmark landmark = face.getLandmark(FaceLandmark.LEFT_EYE);
        if (landmark != null) {
            float centerX = translateX(landmark.getPosition().x);
            float centerY = translateY(landmark.getPosition().y);
            canvas.drawCircle(centerX, centerY, 3, pointPaint);
        }

        landmark = face.getLandmark(FaceLandmark.RIGHT_EYE);
        if (landmark != null) {
            float centerX = translateX(landmark.getPosition().x);
            float centerY = translateY(landmark.getPosition().y);
            canvas.drawCircle(centerX, centerY, 3, pointPaint);
        }

        landmark = face.getLandmark(FaceLandmark.LEFT_CHEEK);
        if (landmark != null) {
            float centerX = translateX(landmark.getPosition().x);
            float centerY = translateY(landmark.getPosition().y);
            canvas.drawCircle(centerX, centerY, 3, pointPaint);
        }

        landmark = face.getLandmark(FaceLandmark.RIGHT_CHEEK);
        if (landmark != null) {
            float centerX = translateX(landmark.getPosition().x);
            float centerY = translateY(landmark.getPosition().y);
            canvas.drawCircle(centerX, centerY, 3, pointPaint);
        }
    }
}
