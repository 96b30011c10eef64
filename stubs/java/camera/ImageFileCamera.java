package camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.impl.TagBundle;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Stand-in for the phone's camera, a device that is not rebuilt. CameraX runs here, but no camera
 * sits under it (Robolectric has none), so it can't bind. When the setting "camera.image" (a Java
 * system property, the picture Camera2View's stand-in shows too) names an image file, or the host
 * has no camera (then the picture is black), this device hands that picture, scaled into a 480x640
 * frame, to an ImageAnalysis analyzer as YUV_420_888 frames, on the analyzer's
 * executor, the next one shortly after the last is closed (as STRATEGY_KEEP_ONLY_LATEST delivers;
 * a closed frame's planes can't be read, as a device's can't),
 * while the owner is started; the caller then skips CameraX's binding. A later start for the same
 * owner replaces the earlier one, as CameraX's unbindAll and bind do.
 */
public final class ImageFileCamera {
    private static final Map<LifecycleOwner, Bitmap> BOUND = new WeakHashMap<>();

    private ImageFileCamera() {
    }

    /** False when no image is set (or it can't be read) and the host has a camera: that is to be bound. */
    public static boolean start(Context context, LifecycleOwner owner, Executor executor, ImageAnalysis.Analyzer analyzer) {
        String path = System.getProperty("camera.image");
        Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
        if (picture == null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) return false;
        // a camera's frame: the picture scaled into it, as a phone's camera sees it at its own resolution
        Bitmap shown = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        shown.eraseColor(0xFF000000);
        if (picture != null) {
            Matrix fit = new Matrix();
            fit.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()), new RectF(0, 0, 480, 640), Matrix.ScaleToFit.CENTER);
            new Canvas(shown).drawBitmap(picture, fit, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        synchronized (BOUND) {
            BOUND.put(owner, shown);
        }
        new Handler(Looper.getMainLooper()).post(() -> deliver(owner, executor, analyzer, shown));
        return true;
    }

    private static void deliver(LifecycleOwner owner, Executor executor, ImageAnalysis.Analyzer analyzer, Bitmap picture) {
        Lifecycle.State state = owner.getLifecycle().getCurrentState();
        synchronized (BOUND) {
            if (state == Lifecycle.State.DESTROYED || BOUND.get(owner) != picture) return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        Runnable next = () -> main.postDelayed(() -> deliver(owner, executor, analyzer, picture), 30);
        if (!state.isAtLeast(Lifecycle.State.STARTED)) {
            next.run();
            return;
        }
        try {
            executor.execute(() -> analyzer.analyze(new Frame(picture, next)));
        } catch (RejectedExecutionException e) {
            // the owner shut its executor down
        }
    }

    /** One frame: the picture as NV21, whose U and V planes share one buffer, as many phones give. */
    private static final class Frame implements ImageProxy {
        private final int width, height;
        private final Image.Plane[] planes;
        private final Runnable onClose;
        /**
         * The info is fixed when the frame is built, so every frame reports rotation 0 and an
         * identity transform, where CameraX reports the rotation needed to turn the image upright.
         */
        private final ImageInfo info = ImmutableImageInfo.create(TagBundle.emptyBundle(), System.nanoTime(), 0, new Matrix(), 0);
        private Rect cropRect;
        private boolean closed;

        Frame(Bitmap picture, Runnable onClose) {
            width = picture.getWidth() & ~1;
            height = picture.getHeight() & ~1;
            this.onClose = onClose;
            cropRect = new Rect(0, 0, width, height);
            int size = width * height;
            int[] argb = new int[size];
            picture.getPixels(argb, 0, width, 0, 0, width, height);
            byte[] nv21 = new byte[size * 3 / 2];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int c = argb[y * width + x], r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
                    nv21[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                    if (y % 2 == 0 && x % 2 == 0) {
                        int uv = size + y / 2 * width + x;
                        nv21[uv] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                        nv21[uv + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    }
                }
            }
            planes = new Image.Plane[]{plane(nv21, 0, size, 1), plane(nv21, size + 1, size / 2 - 1, 2), plane(nv21, size, size / 2 - 1, 2)};
        }

        private Image.Plane plane(byte[] data, int offset, int length, int pixelStride) {
            return new Image.Plane() {
                public int getRowStride() { return width; }
                public int getPixelStride() { return pixelStride; }
                public ByteBuffer getBuffer() { return ByteBuffer.wrap(data, offset, length).slice(); }
            };
        }

        @Override
        public synchronized void close() {
            if (closed) return;
            closed = true;
            onClose.run();
        }

        @NonNull
        @Override
        public Rect getCropRect() { return cropRect; }

        @Override
        public void setCropRect(Rect rect) { cropRect = rect == null ? new Rect(0, 0, width, height) : rect; }

        @Override
        public int getFormat() { return ImageFormat.YUV_420_888; }

        @Override
        public int getHeight() { return height; }

        @Override
        public int getWidth() { return width; }

        @NonNull
        @Override
        public PlaneProxy[] getPlanes() {
            if (closed) throw new IllegalStateException("Image is already closed");
            PlaneProxy[] out = new PlaneProxy[3];
            for (int i = 0; i < 3; i++) {
                Image.Plane p = planes[i];
                out[i] = new PlaneProxy() {
                    public int getRowStride() { return p.getRowStride(); }
                    public int getPixelStride() { return p.getPixelStride(); }
                    @NonNull
                    public ByteBuffer getBuffer() { return p.getBuffer(); }
                };
            }
            return out;
        }

        @NonNull
        @Override
        public ImageInfo getImageInfo() { return info; }

        @Override
        public Image getImage() {
            // This Image hands out its planes even after the frame is closed, unlike
            // android.media.Image, whose getPlanes throws IllegalStateException once closed. A new
            // wrapper is also built on each call.
            return new Image() {
                public int getFormat() { return ImageFormat.YUV_420_888; }
                public int getWidth() { return width; }
                public int getHeight() { return height; }
                public long getTimestamp() { return info.getTimestamp(); }
                public int getTransform() { return 0; }
                public int getScalingMode() { return 0; }
                public Image.Plane[] getPlanes() { return planes; }
                public void close() { Frame.this.close(); }
            };
        }
    }
}
