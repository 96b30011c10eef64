/*
 * Shows a still picture as the camera preview and turns it into photos, and copies a video file
 * into recordings. onResume loads the picture into the view and onPause drops it. onTakePhoto
 * builds a fresh mutable copy of the picture, draws the watermark scaled from view to photo size,
 * writes a JPEG and posts the finish callback to the main thread. startRecord only remembers a
 * path, which stopRecord fills and then clears. Each finger lift reports a focus point to the
 * listener.
 */
package com.hzy.videoeditor.camera2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.hzy.videoeditor.VideoEditorSDK;
import com.hzy.videoeditor.listener.TakePhotoListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Camera preview, photo and video. The camera behind it is a device and is not rebuilt: a plain
 * stand-in whose picture is the image file named by the setting "camera.image" (a Java system
 * property; a black frame when unset) and whose video is the file named by "camera.video". With
 * the watermark on, the picture the app renders into shooting.jpg under its external files
 * directory is drawn at the bottom left of the photo, above the bottom position given.
 */
public class Camera2View extends AppCompatImageView {

    /**
     * Receives the touch point in this view's pixels on each finger lift. This view always passes
     * true for isAutoFocus.
     */
    public interface OnFocusListener {
        void onFocus(float x, float y, boolean isAutoFocus);
    }

    private boolean mWatermark;
    /**
     * The y position, in view pixels, where the watermark's bottom edge goes. A value of 0 or less
     * puts the watermark at the photo's bottom.
     */
    private int mBottomY;
    /**
     * Set by startRecord and cleared by stopRecord. Null means no recording is open.
     */
    private String mRecordPath;
    private OnFocusListener mFocusListener;

    public Camera2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER_CROP fills the view while keeping the picture's aspect ratio and crops whatever
        // spills over.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setWatermark(boolean watermark) {
        mWatermark = watermark;
    }

    /** "0" back or "1" front; the stand-in device shows the same picture on both. */
    public void setCameraType(String cameraType) {
    }

    public void setBottomPosition(int x, int y) {
        mBottomY = y;
    }

    public void setOnFocusListener(OnFocusListener listener) {
        mFocusListener = listener;
    }

    /**
     * Decodes the file again on every call. It falls back to an opaque black 720 x 1280 frame when
     * the property is unset or the file cannot be decoded.
     */
    private static Bitmap devicePicture() {
        String image = System.getProperty("camera.image");
        Bitmap picture = image == null ? null : BitmapFactory.decodeFile(image);
        if (picture == null) {
            picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.BLACK);
        }
        // Returns a mutable copy because decodeFile gives an immutable bitmap, and drawWatermark
        // needs to draw on it.
        return picture.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Writes the photo as JPEG to path, then tells the listener in a later main-thread message. */
    public void onTakePhoto(String path, TakePhotoListener listener) {
        Bitmap photo = devicePicture();
        if (mWatermark) drawWatermark(photo);
        File file = new File(path);
        // Creates any missing parent folders, so path must name a file inside some folder.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // When the write fails, the listener is never told.
            return;
        }
        // Posting means the callback always runs after this method returns, even when the method
        // is called on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> listener.onTakePhotoFinish(path));
    }

    /**
     * Maps view pixels to photo pixels. For example, with a 360 x 640 view, a 720 x 1280 photo and
     * mBottomY 600: scale is 2 and bottom is 600 * 1280 / 640 = 1200. A 200 x 50 mark is then
     * drawn into (0, 1100, 400, 1200). Before layout, when the width is 0, the scale falls back to
     * 1.
     */
    private void drawWatermark(Bitmap photo) {
        // Needs VideoEditorSDK.init to have run first, since getContext is null before that.
        File file = new File(VideoEditorSDK.getContext().getExternalFilesDir(null), "shooting.jpg");
        Bitmap mark = BitmapFactory.decodeFile(file.getPath());
        // With no decodable mark file, the photo stays unmarked.
        if (mark == null) return;
        float scale = getWidth() > 0 ? photo.getWidth() / (float) getWidth() : 1f;
        // Multiplies before dividing so integer maths keeps precision. Both mBottomY and the view
        // height must be positive for the mapping to apply.
        int bottom = mBottomY > 0 && getHeight() > 0 ? mBottomY * photo.getHeight() / getHeight() : photo.getHeight();
        // The height uses the same width-based scale, which keeps the mark's aspect ratio.
        int top = bottom - Math.round(mark.getHeight() * scale);
        new Canvas(photo).drawBitmap(mark, null, new Rect(0, top, Math.round(mark.getWidth() * scale), bottom), null);
    }

    public void startRecord(String path) {
        mRecordPath = path;
    }

    /** Ends the recording: the device's video lands at the path startRecord gave. */
    public void stopRecord() {
        String video = System.getProperty("camera.video");
        // Nothing is copied when no recording was started or the property is unset, but the path
        // is cleared either way.
        if (mRecordPath != null && video != null) {
            new File(mRecordPath).getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(video); OutputStream out = new FileOutputStream(mRecordPath)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the file.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException ignored) {
                // The device wrote no video.
            }
        }
        // Clearing the path makes a second stopRecord call copy nothing.
        mRecordPath = null;
    }

    /** The stand-in device has a flash that always switches. */
    public boolean doFlashOption(boolean open) {
        return true;
    }

    public void onResume() {
        // Decodes a fresh picture on each resume.
        setImageBitmap(devicePicture());
    }

    public void onPause() {
        // Dropping the drawable lets the preview bitmap be collected while the view is paused.
        setImageDrawable(null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports once per gesture, on the final finger lift. A second finger's lift comes as a
        // different action and is not reported.
        if (event.getAction() == MotionEvent.ACTION_UP && mFocusListener != null) {
            mFocusListener.onFocus(event.getX(), event.getY(), true);
        }
        // Claiming every event, including ACTION_DOWN, is what keeps the rest of the gesture
        // coming here so ACTION_UP can arrive.
        return true;
    }
}
