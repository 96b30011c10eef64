/*
 * Static helpers that move camera frames between formats. imageProxy2Bitmap packs an ImageProxy's
 * planes into one NV21 buffer with planesToYuvBuffer; nv21ToBitmap then compresses that buffer to
 * JPEG, optionally cropped by centerRect, decodes it and rotates or mirrors it with rotateBitmap.
 * In the other direction, bitmapToNv21 and argbToNv21 build NV21 bytes from bitmap pixels, and
 * bitmapToRgb drops the fourth byte of each pixel. getRect computes a centered square for a frame
 * without touching its pixels.
 */
package com.ai.face.base.utils;

import logging.Logger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public class DataConvertUtils {
    public DataConvertUtils() {
    }

    /**
     * Copies the whole buffer from position 0 up to its limit, so the caller's buffer position
     * does not matter; rectSize > 0 limits the JPEG to centerRect's square, any exception yields
     * null, and isBackCamera is passed on as the horizontal flip.
     */
    public static Bitmap nv21ToBitmap(ByteBuffer sourceData, int imageWidth, int imageHeight, int rotate, int rectSize, boolean isBackCamera) {

        sourceData.rewind();
        byte[] bytes = new byte[sourceData.limit()];
        sourceData.get(bytes, 0, bytes.length);
        try {
            // 创建YuvImage对象，传入NV21格式的字节数组
            YuvImage yuvImage = new YuvImage(bytes, ImageFormat.NV21, imageWidth, imageHeight, null);
            // 压缩为JPEG格式
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            if (rectSize > 0) {
                yuvImage.compressToJpeg(centerRect(imageWidth, imageHeight, rectSize), 100, outputStream);
            } else {
                yuvImage.compressToJpeg(
                        new Rect(0, 0, imageWidth, imageHeight), 100, outputStream);
            }


            byte[] jpegBytes = outputStream.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);

            // 释放资源
            outputStream.close();
            // rotateBitmap recycles the decoded bitmap whenever it returns a new one.
            return rotateBitmap(bitmap, rotate, isBackCamera, false);
        } catch (Exception e) {
            Log.e("VisionProcessorBase", "Error: " + e.getMessage());
            return null;
        }
    }

    public static ByteBuffer planesToYuvBuffer(Image.Plane[] planes, int width, int height) {
        // The output holds w*h luma bytes followed by w*h/2 interleaved V,U bytes; for 640x480
        // that is 307200 + 153600 = 460800 bytes.
        int ySize = width * height;
        int expectedUvSize = ySize / 4;
        byte[] data = new byte[ySize + 2 * expectedUvSize];

        // When the U and V planes overlap as one interleaved VU block, three bulk copies suffice:
        // Y, then the first V byte, then the U plane, which already holds the remaining U,V pairs;
        // these relative reads advance the plane buffers.
        if (hasNv21Layout(planes, width, height)) {
            // NV21 layout: the U and V planes share one interleaved buffer
            planes[0].getBuffer().get(data, 0, ySize); // copy Y plane

            planes[2].getBuffer().get(data, ySize, 1); // copy V from V plane first byte
            planes[1].getBuffer().get(data, ySize + 1, 2 * ySize / 4 - 1); // then whole U plane
            return ByteBuffer.wrap(data);
        }

        // Otherwise each plane is copied with copyPlane at stride 2, V into the even slots and U
        // into the odd slots after the luma, which gives NV21's V-first order.
        copyPlane(planes[0], width, height, data, 0, 1); // copy Y plane
        copyPlane(planes[1], width, height, data, ySize + 1, 2); // copy U plane
        copyPlane(planes[2], width, height, data, ySize, 2); // copy V plane

        return ByteBuffer.wrap(data);
    }

    /**
     * Assumes four bytes per pixel and keeps the first three of each; a 2x2 bitmap gives 16 bytes
     * in and 12 bytes out.
     */
    public static byte[] bitmapToRgb(Bitmap bitmap) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] byteArray = byteBuffer.array();
        int size = byteArray.length / 4 * 3;
        byte[] rgbArray = new byte[size];
        for (int i = 0; i < byteArray.length / 4; i++) {
            rgbArray[i * 3] = byteArray[i * 4];
            rgbArray[i * 3 + 1] = byteArray[i * 4 + 1];
            rgbArray[i * 3 + 2] = byteArray[i * 4 + 2];
        }
        return rgbArray;
    }


    /**
     * 转为 “nv21”（YUV 图像格式）
     */
    public static byte[] bitmapToNv21(Bitmap bitmap, int width, int height) {
        // Returns null for a null bitmap or one smaller than the requested size; otherwise only
        // the top-left width x height region is read, with stride width.
        if (bitmap == null || bitmap.getWidth() < width || bitmap.getHeight() < height) {
            return null;
        }
        int length = width * height;
        int[] pixels = new int[length];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return argbToNv21(pixels, width, height);
    }

    /**
     * Fixed-point RGB-to-YUV conversion: the coefficients are scaled by 256, adding 128 rounds
     * before the shift, and results are clamped to 0..255. Example: white (255,255,255) gives Y =
     * ((56100 + 128) >> 8) + 16 = 235 and U = V = 128.
     */
    public static byte[] argbToNv21(int[] argb, int width, int height) {
        int frameSize = width * height;
        byte[] yuv = new byte[frameSize * 3 / 2];

        int yIndex = 0;
        int uvIndex = frameSize;
        int r, g, b, y, u, v;
        int index = 0;

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                r = (argb[index] & 0xff0000) >> 16;
                g = (argb[index] & 0xff00) >> 8;
                b = argb[index] & 0xff;
                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;

                yuv[yIndex++] = (byte) ((y < 0) ? 0 : ((y > 255) ? 255 : y));
                // NV21：V==>U
                if (j % 2 == 0 && index % 2 == 0 && uvIndex <= yuv.length - 2) {
                    yuv[uvIndex++] = (byte) ((v < 0) ? 0 : ((v > 255) ? 255 : v));
                    yuv[uvIndex++] = (byte) ((u < 0) ? 0 : ((u > 255) ? 255 : u));
                }
                index++;
            }
        }
        return yuv;
    }

    /**
     * Reads the frame size from the underlying image, orders it as short and long sides, and
     * returns a square of side short - 2*padding, centered along the long axis, with x spanning
     * the short side. Example: 640x480 with padding 20 gives Rect(20, 100, 460, 540).
     */
    public static Rect getRect(ImageProxy imageProxy, int padding) {


        int mImageLength = Objects.requireNonNull(imageProxy.getImage()).getWidth();
        int mImageWidth = imageProxy.getImage().getHeight();

        if (mImageLength > mImageWidth) {
            int imageWidth = Objects.requireNonNull(imageProxy.getImage()).getWidth();
            mImageLength = mImageWidth;
            mImageWidth = imageWidth;
        }

        int firstPosition = mImageWidth / 2 - mImageLength / 2;
        int lastPosition = mImageWidth / 2 + mImageLength / 2;
        int offset = padding;
        Logger.d("1NN1", mImageLength + "   " + mImageWidth + "  " + offset + "  " + (firstPosition + offset) + "  " + (mImageLength - offset) + " " + (lastPosition - offset));
        return new Rect(offset,
                firstPosition + offset,
                mImageLength - offset,
                lastPosition - offset);

    }

    // Centered square inside the image, kept length pixels away from the shorter sides
    public static Rect centerRect(int imageWidth, int imageHeight, int length) {
        // The side equals the shorter dimension minus 2*length. Example: 640x480 with length 40
        // gives offset 200 and Rect(120, 40, 520, 440), a 400-pixel centered square; 480x640 gives
        // Rect(40, 120, 440, 520).
        int offset;
        int top;
        int left = length;
        if (imageWidth > imageHeight) {
            offset = imageHeight / 2 - length;
            left = imageWidth / 2 - offset;
            top = length;
        } else {
            offset = imageWidth / 2 - length;
            top = imageHeight / 2 - offset;
        }
        int right = imageWidth / 2 + offset;
        int bottom = imageHeight / 2 + offset;

        Logger.d("faceAI", imageWidth + "   " + imageHeight + "  " + left + "  " + top + "  " + right + " " + bottom);
        return new Rect(left, top, right, bottom);
    }

    /**
     * Returns null when the proxy has no backing image; rect > 0 crops to centerRect's square
     * before rotation, and mirror reaches rotateBitmap as the horizontal flip.
     */
    public static Bitmap imageProxy2Bitmap(@NonNull ImageProxy image, int rect, boolean mirror) {
        if (image.getImage() == null) {
            return null;
        }

        ByteBuffer nv21Buffer =
                planesToYuvBuffer(image.getImage().getPlanes(),
                        image.getWidth(), image.getHeight());

        return nv21ToBitmap(nv21Buffer, image.getWidth(),
                image.getHeight(), image.getImageInfo().getRotationDegrees(), rect, mirror);
    }

    /**
     * Detects interleaved chroma by moving the V view forward one byte and the U view's limit back
     * one, then comparing their remaining bytes; for 640x480 the V view must have 153598 bytes
     * left and match U byte for byte. Position and limit are restored so later relative reads
     * start where they were.
     */
    public static boolean hasNv21Layout(Image.Plane[] planes, int width, int height) {
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();

        int vPos = vBuffer.position();
        int uLim = uBuffer.limit();
        vBuffer.position(vPos + 1); // move forward since U == V + 1 byte
        uBuffer.limit(uLim - 1); // forward cause limit < capacity, as final byte is not in U buffer

        boolean isDirectAndIdentical =
                vBuffer.remaining() == (2 * width * height / 4 - 2) && vBuffer.compareTo(uBuffer) == 0;
        vBuffer.position(vPos);
        uBuffer.limit(uLim);

        return isDirectAndIdentical;
    }

    public static void copyPlane(
            Image.Plane plane, int width, int height, byte[] data, int offset, int pixelStride) {
        ByteBuffer buffer = plane.getBuffer();
        buffer.rewind();

        // The row count is the buffer length over the row stride, rounded up, since the last row
        // may lack padding; height / numRow gives 1 for full-size planes and 2 for half-size
        // chroma. Example: a 640x480 chroma plane with 240 rows copies 320 samples per row.
        int numRow = (buffer.limit() + plane.getRowStride() - 1) / plane.getRowStride();
        if (numRow == 0) {
            return;
        }
        int scaleFactor = height / numRow;
        int numCol = width / scaleFactor;

        int outputPos = offset;
        int rowStart = 0;
        for (int row = 0; row < numRow; row++) {
            int inputPos = rowStart;
            for (int col = 0; col < numCol; col++) {
                // The absolute get leaves the buffer position untouched; input steps by the
                // plane's pixel stride and output by the requested stride.
                data[outputPos] = buffer.get(inputPos);
                outputPos += pixelStride;
                inputPos += plane.getPixelStride();
            }
            rowStart += plane.getRowStride();
        }
    }

    /**
     * Rotation is applied before the mirror, and filtering is on; callers must not use input after
     * this call unless it is the returned object, because input is recycled when a new bitmap is
     * made.
     */
    public static Bitmap rotateBitmap(Bitmap input, int rotationDegrees, boolean flipX, boolean flipY) {
        Matrix matrix = new Matrix();

        // Rotate the image back to straight.
        matrix.postRotate(rotationDegrees);

        // Mirror the image along the X or Y axis.
        matrix.postScale(flipX ? -1.0f : 1.0f, flipY ? -1.0f : 1.0f);
        Bitmap rotatedBitmap =
                Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);

        // Recycle the old bitmap if it has changed.
        if (rotatedBitmap != input) {
            input.recycle();
        }
        return rotatedBitmap;
    }
}
