/*
 * Levels a face by rotating the whole bitmap, about the midpoint between eyes[0] and eyes[1], by
 * the angle of the line joining them. The output has the same size, so anything turned past the
 * edges is cut off. It expects eyes[0] to be the left eye, as FaceDetectEngine orders them. With
 * the eyes swapped the angle is near 180 degrees and the image turns upside down.
 */
package detect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Turns an image about the middle of a face's eyes so that the eyes lie level. The image keeps its
 * size; an image whose eyes already lie level comes back as it is.
 */
public abstract class FaceAligner {
    public static Bitmap align(Bitmap bitmap, PointF[] eyes) {
        // The angle of the eye line in degrees. For example, eyes at (100, 200) and (200, 210)
        // give atan2(10, 100), about 5.7.
        float degrees = (float) Math.toDegrees(Math.atan2(eyes[1].y - eyes[0].y, eyes[1].x - eyes[0].x));
        if (Math.abs(degrees) < 1f) {
            // Under one degree the input itself comes back, not a copy, so a caller must not
            // recycle one bitmap while still using the other.
            return bitmap;
        }
        // A new ARGB bitmap starts fully transparent, so corners the rotation leaves uncovered
        // stay transparent.
        Bitmap aligned = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(aligned);
        // Turning back by the same angle about the eye midpoint puts both eyes on one row and
        // keeps that midpoint where it was.
        canvas.rotate(-degrees, (eyes[0].x + eyes[1].x) / 2, (eyes[0].y + eyes[1].y) / 2);
        // Bitmap filtering smooths the edges that rotation would otherwise make jagged.
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return aligned;
    }
}
