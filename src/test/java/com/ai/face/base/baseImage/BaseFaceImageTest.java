/*
 * Drives AddFaceUtils and BaseImageDispose on sample faces and records their outcomes through
 * callbacks. Failure codes collect in codes, and the last bitmap delivered lands in result.
 * Asynchronous results are awaited with waitFor, while failures on bad input are asserted straight
 * after the call, so those arrive before the call returns. The tests cover four behaviours: saving
 * a cropped face to disk, levelling a tilted face, refusing zero, null or two-face input, and
 * capturing a face only after it holds a steady pose.
 */
package com.ai.face.base.baseImage;

import static com.ai.face.FaceImages.face;
import static com.ai.face.FaceImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.ai.face.faceVerify.verify.VerifyUtils;

import com.ai.face.FaceImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseFaceImageTest {
    /**
     * Shared by both callback shapes, so each test asserts the exact sequence of codes it caused.
     */
    private final List<Integer> codes = new ArrayList<>();
    private Bitmap result;

    /**
     * onSuccess only stores the bitmap; the tests poll result instead of blocking on the callback.
     */
    private final AddFaceUtils.Callback callback = new AddFaceUtils.Callback() {
        public void onFailed(String msg, int code) { codes.add(code); }
        public void onSuccess(Bitmap bitmap) { result = bitmap; }
    };

    @Test
    public void savesTheCroppedFaceOfAnImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = app.getFilesDir() + "/base/Crop_me.jpg";
        // The target folder under getFilesDir may not exist beforehand, so the save step itself
        // has to create the path.
        AddFaceUtils.Companion.getInstance(app).disposeBaseFaceImage(face(0), path, callback);
        waitFor(() -> result != null);
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(path));
        // The file read back must have the same size as the bitmap handed to onSuccess, which
        // shows the crop, not the 480x640 input, is what gets written.
        assertEquals(result.getWidth(), saved.getWidth());
        assertEquals(result.getHeight(), saved.getHeight());
        assertTrue(codes.isEmpty());
    }

    @Test
    public void levelsATiltedFaceBeforeCroppingIt() throws Exception {
        Matrix tilt = new Matrix();
        // Rotates 12 degrees about a point near the face centre in the 480x640 canvas, so the face
        // stays in frame while its eyes lose level.
        tilt.setRotate(12, 240, 290);
        Bitmap upright = face(0), tilted = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        new Canvas(tilted).drawBitmap(upright, tilt, new Paint(Paint.FILTER_BITMAP_FLAG));
        AddFaceUtils.Companion.getInstance(RuntimeEnvironment.getApplication()).checkFaceQuality(tilted, callback);
        waitFor(() -> result != null);
        // left tilted, the crop scores about 0.89 against the upright face
        assertTrue(VerifyUtils.evaluateFaceSimi(RuntimeEnvironment.getApplication(), FaceImages.baseFace(0), result) > 0.98f);
    }

    @Test
    public void qualityCheckFailsWithoutExactlyOneFace() {
        AddFaceUtils.Companion.getInstance(RuntimeEnvironment.getApplication())
                .checkFaceQuality(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888), callback);
        // A blank image of the right size yields -9, and a null bitmap yields -6 on the following
        // call, each reported synchronously.
        assertEquals(List.of(-9), codes);
        AddFaceUtils.Companion.getInstance(RuntimeEnvironment.getApplication()).checkFaceQuality(null, callback);
        assertEquals(List.of(-9, -6), codes);
        // a picture of two faces is refused and nothing is saved
        Bitmap two = Bitmap.createBitmap(960, 640, Bitmap.Config.ARGB_8888);
        new Canvas(two).drawBitmap(face(0), 0, 0, null);
        new Canvas(two).drawBitmap(face(1), 480, 0, null);
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/base/Crop_two.jpg";
        AddFaceUtils.Companion.getInstance(RuntimeEnvironment.getApplication()).disposeBaseFaceImage(two, path, callback);
        // The two-face picture adds -11 without a success callback, and the missing file proves
        // the failure happens before anything is written.
        assertEquals(List.of(-9, -6, -11), codes);
        assertFalse(new File(path).exists());
    }

    @Test
    public void capturesAFaceThatHoldsStillFacingTheCamera() throws Exception {
        FaceImages.startMlKit();
        BaseImageDispose dispose = new BaseImageDispose(false, RuntimeEnvironment.getApplication(), new BaseImageCallBack() {
            public void onProcessTips(int code) { codes.add(code); }
            public void onCompleted(Bitmap bitmap) { result = bitmap; }
        });
        // This is the first frame, with the head turned as in the shake pose; it yields tip 31 and
        // no capture.
        dispose.dispose(face(0, 0.1f, 0, false, false, false));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(31), codes);
        dispose.dispose(face(0));
        ShadowLooper.idleMainLooper();
        // The upright face must still be seen after about 1.6 s of wall-clock time. Only the
        // second upright frame completes the capture, and each upright frame reports 30.
        Thread.sleep(1600);
        dispose.dispose(face(0));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(31, 30, 30), codes);
        assertNotNull(result);
        result = null;
        // Once a capture has completed, a further good frame delivers no new bitmap.
        dispose.dispose(face(0));
        assertNull(result);
    }
}
