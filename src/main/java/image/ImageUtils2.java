/*
 * Prepares images for a face model: it memory-maps a model asset, crops and scales bitmaps, and
 * turns them into height×width×3 float arrays of normalized RGB. cropToFloats chains a scaled crop
 * into bitmapToFloats, and the transpose helpers reorder array axes while reusing the innermost
 * arrays.
 */
package image;

import detect.DetectedFace;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public abstract class ImageUtils2 {
    public static MappedByteBuffer loadModelFile(AssetManager assetManager, String fileName) throws IOException {
        // The mapping stays valid after the descriptor and its stream are closed.
        try (AssetFileDescriptor assetFileDescriptor = assetManager.openFd(fileName);
             FileInputStream inputStream = new FileInputStream(assetFileDescriptor.getFileDescriptor())) {
            // Maps only the asset's own byte range, from its start offset for its declared length,
            // because the descriptor points into the containing package file rather than a
            // standalone file.
            return inputStream
                    .getChannel()
                    .map(FileChannel.MapMode.READ_ONLY, assetFileDescriptor.getStartOffset(), assetFileDescriptor.getDeclaredLength());
        }
    }

    public static float[][][] bitmapToFloats(Bitmap bitmap) {
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        int depth = 3;
        float[][][] floats = new float[h][w][depth];
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, w, h);
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                // Pixels are packed ARGB ints in row-major order with stride w; alpha is dropped.
                final int val = pixels[i * w + j];
                // Each channel maps 0..255 through (v - 127.5) / 128, so 0 gives about -0.996 and
                // 255 about 0.996.
                float r = (((val >> 16) & 0xFF) - 127.5f) / 128.0f;
                float g = (((val >> 8) & 0xFF) - 127.5f) / 128.0f;
                float b = ((val & 0xFF) - 127.5f) / 128.0f;
                floats[i][j] = new float[]{r, g, b};
            }
        }
        return floats;
    }

    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }


    public static float[][][] cropToFloats(Bitmap bitmap, DetectedFace face, int imgSize) {
        Matrix matrix = new Matrix();
        // Separate x and y factors make the output roughly imgSize square: a 224×160 face with
        // imgSize 112 gives factors 0.5 and 0.7.
        float scaleWidth = (float) imgSize / face.getWidth();
        float scaleHeight = (float) imgSize / face.getHeight();
        matrix.postScale(scaleWidth, scaleHeight);
        Rect faceBound = face.getRect();
        // The crop starts at the face rect's top-left corner and must stay inside the bitmap, or
        // createBitmap throws.
        bitmap = Bitmap.createBitmap(bitmap, faceBound.left, faceBound.top, face.getWidth(), face.getHeight(), matrix, true);
        return ImageUtils2.bitmapToFloats(bitmap);
    }

    public static float[][][] transpose3d(float[][][] data) {
        int xlen = data.length;
        int ylen = data[0].length;
        int zlen = data[0][0].length;
        float[][][] transposed = new float[ylen][xlen][zlen];
        for (int i = 0; i < xlen; i++) {
            for (int j = 0; j < ylen; j++) {
                // Swaps the first two axes; innermost arrays are shared with data, not copied, so
                // a write to one shows in the other. Shape [2][3][4] becomes [3][2][4]; data must
                // be non-empty.
                transposed[j][i] = data[i][j];
            }
        }
        return transposed;
    }

    public static float[][][][] transpose4d(float[][][][] data) {
        int xlen = data.length;
        int ylen = data[0].length;
        int zlen = data[0][0].length;
        int qlen = data[0][0][0].length;
        float[][][][] transposed = new float[xlen][zlen][ylen][qlen];
        for (int i = 0; i < xlen; i++) {
            for (int j = 0; j < ylen; j++) {
                for (int k = 0; k < zlen; k++) {
                    // Swaps axes 1 and 2 while sharing innermost arrays, e.g. [1][3][4][5] becomes
                    // [1][4][3][5].
                    transposed[i][k][j] = data[i][j][k];
                }
            }
        }
        return transposed;
    }

    public static Bitmap crop(Bitmap image, Rect box) {
        int x = box.left;
        int y = box.top;
        int w = box.right - x;
        int h = box.bottom - y;
        return Bitmap.createBitmap(image, x, y, w, h);
    }
}
