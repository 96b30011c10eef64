/*
 * Renders FaceCoverView and FaceTipsOverlay off-screen and checks their pixels, along with the
 * cover's timer lifecycle. The draw helper measures and lays out a view at an exact size, then
 * paints it into a fresh ARGB bitmap. The cover is built from an attribute set, so its colours and
 * tip text can be recognised by exact pixel values. Its opening animation runs on its own
 * scheduler in real time, hence the sleep before drawing. The overlay test feeds an ML Kit face
 * into FaceGraphic and reads the pixel at the detected left eye.
 */
package com.ai.face.base.view;

import static com.ai.face.FaceImages.face;
import static com.ai.face.FaceImages.mlFace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import com.ai.face.faceVerify.graphic.FaceGraphic;
import com.ai.face.faceVerify.graphic.FaceTipsOverlay;
import com.ai.face.lib.R;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceLandmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceViewsTest {
    /**
     * Views are never attached to a window here, so measure and layout must be forced before draw
     * gives sized output.
     */
    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void coverOpensItsCircleUnderTheTipAndClampsTheCountdown() throws Exception {
        FaceCoverView cover = new FaceCoverView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circle_margin, "20px").addAttribute(R.attr.background_color, "#FF0000FF")
                .addAttribute(R.attr.tip_text_color, "#FF00FF00").addAttribute(R.attr.tip_text, "look here").build());
        // The 20px circle_margin attribute reads back as 10.
        assertEquals(10, cover.getMargin());
        // Called directly to start the cover's timer without attaching it to a window.
        cover.onVisibilityChanged(cover, View.VISIBLE);
        draw(cover, 400, 600);
        // The first draw starts at the initial state; 700 ms of real time lets the scheduler open
        // the circle before the second draw.
        Thread.sleep(700);
        Bitmap shown = draw(cover, 400, 600);
        // A transparent centre and the opaque background colour in the corner show the hole is cut
        // through the background.
        assertEquals(0, shown.getPixel(200, 300));
        assertEquals(0xFF0000FF, shown.getPixel(3, 3));
        int green = 0;
        // The band above the 400x600 view's centre should hold the tip text drawn in the exact tip
        // colour.
        for (int x = 100; x < 300; x++) for (int y = 60; y < 120; y++) if (shown.getPixel(x, y) == 0xFF00FF00) green++;
        assertTrue(green > 20);
        cover.startCountDown(1.5f);
        // A countdown of 1.5 is clamped, so the angle stops at a full 360 degrees.
        assertEquals(360f, cover.currentAngle, 0f);
    }

    @Test
    public void coverStopsItsTimerWhenDetachedAndStartsItAgainWhenAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        FaceCoverView cover = new FaceCoverView(activity, Robolectric.buildAttributeSet().build());
        root.addView(cover);
        // Detaching shuts the scheduler down, and re-adding must create a live one again.
        root.removeView(cover);
        assertTrue(cover.scheduler.isShutdown());
        root.addView(cover);
        assertFalse(cover.scheduler.isShutdown());
    }

    @Test
    public void faceGraphicMarksTheEyes() {
        FaceTipsOverlay overlay = new FaceTipsOverlay(RuntimeEnvironment.getApplication(), null);
        FaceGraphic graphic = new FaceGraphic(overlay);
        Face face = mlFace(face(0));
        graphic.update(face);
        overlay.add(graphic);
        PointF eye = face.getLandmark(FaceLandmark.LEFT_EYE).getPosition();
        // The eye landmark taken from the same Face must be painted pure red at its position in a
        // 480x640 overlay.
        assertEquals(Color.RED, draw(overlay, 480, 640).getPixel((int) eye.x, (int) eye.y));
    }
}
