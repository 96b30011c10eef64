/*
 * Tests the base utilities against Robolectric shadows. Camera frames built from a sample face are
 * converted back to bitmaps whole, or as a mirrored centred square, and compared pixel by pixel
 * within a tolerance. TextToSpeechManager is driven by firing the shadow engine's init listener by
 * hand. This shows that text passed before the engine is ready is held and then spoken, and that a
 * failed engine is replaced. The device fingerprint is checked against the Build fields.
 */
package com.ai.face.base.utils;

import static com.ai.face.FaceImages.face;
import static com.ai.face.FaceImages.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.speech.tts.TextToSpeech;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseUtilsTest {
    /**
     * The frame goes through NV21 and JPEG, which is lossy, so each channel may differ by up to
     * 11.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    @Test
    public void cameraFramesTurnIntoBitmapsAndBack() {
        Bitmap image = face(0);
        // An inset of 0 without mirroring keeps the whole frame at the portrait 480x640 size of
        // the source.
        Bitmap whole = DataConvertUtils.imageProxy2Bitmap(frame(image), 0, false);
        assertEquals(480, whole.getWidth());
        assertEquals(640, whole.getHeight());
        assertNear(image.getPixel(240, 400), whole.getPixel(240, 400));
        assertNear(image.getPixel(5, 5), whole.getPixel(5, 5));
        // an inset keeps the centred square; mirroring swaps its sides
        Bitmap square = DataConvertUtils.imageProxy2Bitmap(frame(image), 40, true);
        assertEquals(400, square.getWidth());
        assertEquals(400, square.getHeight());
        // In portrait terms the 400-pixel square spans x 40..440 and y 120..520. With mirroring,
        // square pixel (160, 180) therefore comes from image x 440 - 1 - 160 = 279, y 300.
        assertNear(image.getPixel(440 - 1 - 160, 300), square.getPixel(160, 300 - 120));
        // For a 640x480 frame with inset 40, the side is 480 - 80 = 400, so left = (640 - 400) / 2
        // = 120, top = 40, right = 520 and bottom = 440.
        assertEquals(new Rect(120, 40, 520, 440), DataConvertUtils.centerRect(640, 480, 40));
        // A width of 481 does not match the 480-wide bitmap, and the result is null instead of a
        // buffer.
        assertNull(DataConvertUtils.bitmapToNv21(image, 481, 640));
    }

    @Test
    public void speaksWhatItIsGivenOnceTheEngineIsUp() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        TextToSpeechManager speech = new TextToSpeechManager(RuntimeEnvironment.getApplication(), Locale.US);
        speech.speak("look at the camera");
        // Time passes but the engine has not reported init, so the text must not have been spoken
        // yet.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertNull(engine.getLastSpokenText());
        // Firing SUCCESS by hand marks the manager ready and releases the text queued earlier.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(speech.isTTSReady());
        assertEquals("look at the camera", engine.getLastSpokenText());
        speech.stop();
        assertTrue(engine.isStopped());
        speech.shutdown();
        assertTrue(engine.isShutdown());
        // After shutdown the manager reports not ready, so a later speak would need a new engine.
        assertFalse(speech.isTTSReady());
    }

    @Test
    public void anEngineThatFailedToStartIsShutDownWhenAnotherIsMade() {
        TextToSpeechManager speech = new TextToSpeechManager(RuntimeEnvironment.getApplication(), Locale.US);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        TextToSpeech failed = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The only engine reports ERROR, so the next speak has to build a replacement.
        shadowOf(failed).getOnInitListener().onInit(TextToSpeech.ERROR);
        speech.speak("look at the camera");
        assertNotSame(failed, ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertTrue(shadowOf(failed).isShutdown());
    }

    @Test
    public void fingerprintJoinsTheDeviceFields() {
        // The expected value is the five Build fields joined by commas in this order.
        assertEquals(String.join(",", Build.MANUFACTURER, Build.PRODUCT, Build.MODEL, Build.BOARD, Build.VERSION.RELEASE),
                DeviceFingerprint.getDeviceFingerprint());
    }
}
