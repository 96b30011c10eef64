/*
 * Replaces YuvImage.compressToJpeg under Robolectric so code that JPEG-encodes NV21 camera frames
 * can run on the host. The @RealObject field gives access to the YuvImage being shadowed, so its
 * data and size can be read. compressToJpeg converts each pixel of the requested rectangle from
 * NV21 to opaque ARGB with fixed-point BT.601 arithmetic. It then hands the pixels to Bitmap,
 * which writes the JPEG at the given quality to the stream. The rectangle must lie inside the
 * image, or the reads run past the buffer.
 */
package com.ai.face;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * Stand-in for the device's native JPEG encoder behind YuvImage.compressToJpeg, which Robolectric
 * (the host) lacks: this shadow turns the NV21 rectangle into ARGB (BT.601) and lets Bitmap write
 * the JPEG. Registered for every run, tests and start.sh alike, in robolectric.properties.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        byte[] yuv = real.getYuvData();
        int w = real.getWidth(), h = real.getHeight();
        int[] argb = new int[rect.width() * rect.height()];
        for (int y = rect.top; y < rect.bottom; y++) {
            for (int x = rect.left; x < rect.right; x++) {
                // NV21 stores the full Y plane (w*h bytes) first, then one interleaved V,U byte
                // pair for each 2x2 block. Row y/2 of that plane starts w bytes apart, and x & ~1
                // picks the pair's even column, so V sits at uv and U at uv + 1.
                int uv = w * h + (y / 2) * w + (x & ~1);
                // The coefficients are scaled by 256 and the +128 rounds the later >> 8. For
                // example, Y=16 with U=V=128 gives c=128 and black, while Y=235 gives c=65390,
                // which shifts to 255.
                int c = 298 * ((yuv[y * w + x] & 0xff) - 16) + 128, v = (yuv[uv] & 0xff) - 128, u = (yuv[uv + 1] & 0xff) - 128;
                // Saturated colours overshoot 0..255 before the shift, so each channel is clamped.
                int r = clamp((c + 409 * v) >> 8), g = clamp((c - 100 * u - 208 * v) >> 8), b = clamp((c + 516 * u) >> 8);
                argb[(y - rect.top) * rect.width() + x - rect.left] = 0xFF000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(argb, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
