/*
 * Draws test faces and runs them through the face SDK and ML Kit inside Robolectric, and wraps
 * bitmaps as camera frames. face paints one of two people on a plain wall, with head pose and
 * expression options. mlFace and baseFace hand such a bitmap to the libraries, with waitFor
 * pumping the main looper until asynchronous callbacks arrive. frame packs a bitmap as NV21 bytes
 * behind three plane views and serves it through dynamic proxies of ImageProxy and ImageInfo.
 */
package com.ai.face;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import com.ai.face.base.baseImage.AddFaceUtils;
import com.ai.face.base.utils.DataConvertUtils;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Synthetic faces for the tests, and camera frames made of them. */
public final class FaceImages {
    /** Two people, told apart by skin, the size of the face, the eyes' spacing and size and the mouth's width. */
    private static final int[] SKIN = {0xFFEBC0A0, 0xFFB0603C}, FACE_W = {240, 270}, FACE_H = {300, 290},
            EYE_X = {52, 34}, EYE_W = {40, 26}, MOUTH_W = {56, 110};

    public static Bitmap face(int person) {
        // Facing straight ahead, with open eyes, a closed mouth and no smile.
        return face(person, 0, 0, false, false, false);
    }

    /**
     * A 480 x 640 frame with one face on a blue-grey wall. yaw and pitch move the eyes and mouth
     * sideways and up by that share of the face; closedEyes draws the eyes as lines, openMouth a
     * tall mouth and smile a curved one.
     */
    public static Bitmap face(int person, float yaw, float pitch, boolean closedEyes, boolean openMouth, boolean smile) {
        // The face is always centred on the frame's middle, (240, 320).
        Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(0xFF7890A8);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(SKIN[person]);
        // For person 0 this gives w 240, h 300 and top 170, so the oval spans x 120 to 360 and y
        // 170 to 470.
        float w = FACE_W[person], h = FACE_H[person], top = 320 - h / 2;
        c.drawOval(new RectF(240 - w / 2, top, 240 + w / 2, top + h), p);
        p.setColor(0xFF202020);
        // For person 0 with no pitch, the eyes sit at y 290 and the mouth at y 395. Positive pitch
        // raises both, and yaw moves both by yaw × face width.
        float dx = yaw * w, eyeY = top + 0.4f * h - pitch * h, mouthY = top + 0.75f * h - pitch * h;
        // Closed eyes are 4 px-high lines; open ones are 0.6 of the eye width, 24 px for person 0.
        float ew = EYE_W[person], eh = closedEyes ? 4 : ew * 0.6f;
        // side -1 and +1 place the two eyes at EYE_X either side of the centre, at x 188 and 292
        // for person 0.
        for (int side = -1; side <= 1; side += 2) {
            float ex = 240 + dx + side * EYE_X[person];
            c.drawOval(new RectF(ex - ew / 2, eyeY - eh / 2, ex + ew / 2, eyeY + eh / 2), p);
        }
        float mw = MOUTH_W[person], mx = 240 + dx;
        if (smile) {
            // The stroke style stays on the paint, which nothing draws with afterwards.
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(6);
            Path arc = new Path();
            arc.moveTo(mx - mw / 2, mouthY - 10);
            // The curve runs from corners 10 px above mouthY down through a control point 30 px
            // below it, which bends the line into a smile.
            arc.quadTo(mx, mouthY + 30, mx + mw / 2, mouthY - 10);
            c.drawPath(arc, p);
        } else {
            // An open mouth is 40 px tall against 4 px for a closed one.
            float mh = openMouth ? 40 : 4;
            c.drawOval(new RectF(mx - mw / 2, mouthY - mh / 2, mx + mw / 2, mouthY + mh / 2), p);
        }
        return b;
    }

    /** Runs the main looper, advancing its clock in small steps, until the condition holds (at most 20 s of real time). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper clock by 10 ms to run due main-thread tasks, then sleeps
        // 10 ms of real time so background work can progress. That allows at most 2000 rounds.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a result from the final round
        // still counts.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The face crop that AddFaceUtils makes of a person's face, as a screen does before verifying. */
    public static Bitmap baseFace(int person) throws InterruptedException {
        // A one-element array lets the anonymous callback hand back the bitmap.
        Bitmap[] out = new Bitmap[1];
        AddFaceUtils.Companion.getInstance(RuntimeEnvironment.getApplication()).checkFaceQuality(face(person), new AddFaceUtils.Callback() {
            // A quality failure throws AssertionError carrying the SDK's message.
            public void onFailed(String msg, int code) { throw new AssertionError(msg); }
            public void onSuccess(Bitmap bitmap) { out[0] = bitmap; }
        });
        // Waits because the callback can arrive after checkFaceQuality returns.
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /** ML Kit's InputImage logs through MlKitContext, which an app's merged manifest starts. */
    public static void startMlKit() {
        // Does nothing when ML Kit is already initialised, so any test may call this first.
        MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication());
    }

    /** What the ML Kit stand-in measures on a bitmap, with every mode on. */
    public static Face mlFace(Bitmap bitmap) {
        startMlKit();

        // All landmarks, contours and classification probabilities (eyes open, smiling) are turned
        // on, so judges can read any of them.
        FaceDetectorOptions options = new FaceDetectorOptions.Builder()
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL).build();
        // Reads the task result at once, so the detection must already be complete. get(0) takes
        // the first face and throws when none was found.
        return FaceDetection.getClient(options).process(InputImage.fromBitmap(bitmap, 0)).getResult().get(0);
    }

    /** A camera frame holding the bitmap as NV21, laid out as a phone camera's YUV_420_888 planes. */
    public static ImageProxy frame(Bitmap bitmap) {
        // size counts the luma bytes; the chroma data follows them as size / 2 more bytes.
        int w = bitmap.getWidth(), h = bitmap.getHeight(), size = w * h;
        int[] argb = new int[size];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        // NV21 stores all Y bytes first, then one V, U byte pair for each 2 x 2 pixel block.
        byte[] nv21 = DataConvertUtils.argbToNv21(argb, w, h);
        // The two chroma planes overlap one array with a pixel stride of 2: V starts at size and U
        // one byte later, each size / 2 - 1 long. For 480 x 640, size is 307200, V covers 307200
        // to 460798 and U covers 307201 to 460799, the last byte.
        Image.Plane[] planes = {plane(nv21, 0, size, w, 1), plane(nv21, size + 1, size / 2 - 1, w, 2), plane(nv21, size, size / 2 - 1, w, 2)};
        Image image = new Image() {
            public int getFormat() { return 35; }
            public int getWidth() { return w; }
            public int getHeight() { return h; }
            public long getTimestamp() { return 0; }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            public Image.Plane[] getPlanes() { return planes; }
            public void close() { }
        };
        // Only getRotationDegrees gets a value. Any other method returns null, which throws
        // NullPointerException when that method returns a primitive.
        ImageInfo info = (ImageInfo) Proxy.newProxyInstance(FaceImages.class.getClassLoader(), new Class<?>[]{ImageInfo.class},
                (proxy, method, args) -> method.getName().equals("getRotationDegrees") ? 0 : null);
        // Answers getImage, getImageInfo, getWidth and getHeight. Everything else returns null, so
        // close() does nothing.
        return (ImageProxy) Proxy.newProxyInstance(FaceImages.class.getClassLoader(), new Class<?>[]{ImageProxy.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getImage": return image;
                        case "getImageInfo": return info;
                        case "getWidth": return w;
                        case "getHeight": return h;
                        default: return null;
                    }
                });
    }

    /**
     * Each getBuffer call gives a new view whose index 0 is offset and whose capacity is length,
     * so reading one plane never moves another plane's position.
     */
    private static Image.Plane plane(byte[] data, int offset, int length, int rowStride, int pixelStride) {
        return new Image.Plane() {
            public int getRowStride() { return rowStride; }
            public int getPixelStride() { return pixelStride; }
            public ByteBuffer getBuffer() { return ByteBuffer.wrap(data, offset, length).slice(); }
        };
    }
}
