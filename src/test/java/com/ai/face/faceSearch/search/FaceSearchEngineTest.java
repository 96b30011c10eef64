/*
 * Runs face search end to end: a library of sample faces is filled through FaceSearchImagesManger,
 * then searched by FaceSearchEngine and RealTimeFaceSearcher. The test class is itself the
 * LifecycleOwner handed to the builders and is moved to RESUMED first. Results arrive on callbacks
 * into shared lists. Each asynchronous step is awaited by polling, often by searching again inside
 * waitFor until the expected callback fires. The one test walks through several stages in order:
 * single match, multi-validated matches, deletion, multi-face search, stopping, and the blocking
 * and suspend insert forms, each relying on the library state left by the previous stage.
 */
package com.ai.face.faceSearch.search;

import static com.ai.face.FaceImages.face;
import static com.ai.face.FaceImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.ai.face.faceSearch.utils.FaceSearchResult;

import app.face.search.RealTimeFaceSearcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceSearchEngineTest implements LifecycleOwner {
    /**
     * Set to RESUMED before any builder receives it, so lifecycle-bound search work is allowed to
     * run.
     */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final List<String> found = new ArrayList<>();
    private final List<Integer> tips = new ArrayList<>();
    /**
     * Counts successful inserts, so stages can wait for the library size they expect.
     */
    private int added;

    @NonNull
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private void add(FaceSearchImagesManger library, Bitmap face, String path) {
        library.insertOrUpdateFaceImage(face, path, new FaceSearchImagesManger.Callback() {
            public void onSuccess() { added++; }
            // Any insert failure in this test is fatal and surfaces as an AssertionError.
            public void onFailed(String msg) { throw new AssertionError(msg); }
        });
    }

    @Test
    public void findsTheRightFaceInTheLibraryUntilItIsDeleted() throws Exception {
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        Application app = RuntimeEnvironment.getApplication();
        String folder = app.getFilesDir() + "/faces/";
        FaceSearchImagesManger library = FaceSearchImagesManger.Factory.getInstance(app);
        add(library, face(0), folder + "alice.jpg");
        add(library, face(1), folder + "bob.jpg");
        waitFor(() -> added == 2);

        FaceSearchEngine engine = FaceSearchEngine.Companion.getInstance();
        engine.initSearchParams(new SearchProcessBuilder.Builder(app).setLifecycleOwner(this).setFaceLibFolder(folder)
                .setProcessCallBack(new SearchProcessCallBack() {
                    public void onMostSimilar(String key, float similar, Bitmap faceImage) { found.add(key); }
                    public void onProcessTips(int code) { tips.add(code); }
                }).create());
        // An immutable copy of face 0 is reused for every search frame.
        Bitmap alice = face(0).copy(Bitmap.Config.ARGB_8888, false);
        // The engine may take several frames before it calls back, so each poll feeds another
        // frame.
        waitFor(() -> {
            search(engine, alice);
            return !found.isEmpty();
        });
        assertEquals("alice.jpg", found.get(0));

        // a searcher started with multi-validation names each of two frames in a row on its own face
        List<FaceSearchResult> matched = new ArrayList<>();
        RealTimeFaceSearcher searcher = new RealTimeFaceSearcher(new SearchProcessBuilder.Builder(app).setLifecycleOwner(this)
                .setFaceLibFolder(folder).setNeedMultiValidate(true).setProcessCallBack(new SearchProcessCallBack() {
                    public void onFaceMatched(List<FaceSearchResult> results, Bitmap faceImage) {
                        if (!results.isEmpty() && !results.get(0).getFaceName().isEmpty()) matched.add(results.get(0));
                    }
                    public void onProcessTips(int code) { }
                }).create());
        // A new searcher must finish loading before startSearch; otherwise frames are not compared
        // against the library.
        waitFor(searcher::isReady);
        searcher.startSearch();
        searcher.search(alice);
        // The two frames differ in identity, so with multi-validation each must still be named
        // after its own face.
        searcher.search(face(1));
        waitFor(() -> matched.size() >= 2);
        assertEquals("alice.jpg", matched.get(0).getFaceName());
        assertEquals("bob.jpg", matched.get(1).getFaceName());

        // Deletion removes the file on disk as well as the entry.
        assertTrue(library.deleteFaceImage(folder + "alice.jpg"));
        assertFalse(new File(folder, "alice.jpg").exists());
        tips.clear();
        // The engine may still hold the old entry for a while, so frames are fed until it reports
        // NO_MATCHED.
        waitFor(() -> {
            search(engine, alice);
            return tips.contains(SearchProcessTipsCode.NO_MATCHED);
        });
        found.clear();
        tips.clear();
        search(engine, alice);
        waitFor(() -> !tips.isEmpty());
        // After NO_MATCHED has appeared, another frame of alice gets tips but no similarity match.
        assertEquals(List.of(), found);

        // the multi-face search names every face of a frame
        add(library, face(0), folder + "alice.jpg");
        // The third success restores alice, so both faces are in the library again.
        waitFor(() -> added == 3);
        List<String> named = new ArrayList<>();
        Bitmap both = Bitmap.createBitmap(960, 640, Bitmap.Config.ARGB_8888);
        new Canvas(both).drawBitmap(face(0), 0, 0, null);
        new Canvas(both).drawBitmap(face(1), 480, 0, null);
        // With the N_SEARCH_M type the engine reports a list of results for one frame, one entry
        // per face.
        engine.initSearchParams(new SearchProcessBuilder.Builder(app).setLifecycleOwner(this).setFaceLibFolder(folder)
                .setSearchType(SearchProcessBuilder.SearchType.N_SEARCH_M).setProcessCallBack(new SearchProcessCallBack() {
                    public void onFaceMatched(List<FaceSearchResult> results, Bitmap faceImage) {
                        results.forEach(r -> named.add(r.getFaceName()));
                    }
                    public void onProcessTips(int code) { }
                }).create());
        waitFor(() -> {
            search(engine, both);
            return named.contains("alice.jpg") && named.contains("bob.jpg");
        });
        // once stopped, the engine searches no more frames
        engine.stopSearchProcess();
        // Running the main looper makes the stop take effect before the next frame is passed in.
        ShadowLooper.idleMainLooper();
        named.clear();
        search(engine, both);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), named);
        // a picture of two faces is refused and nothing is stored
        assertEquals(false, insertSuspend(library, both, folder + "two.jpg"));
        assertFalse(new File(folder, "two.jpg").exists());

        // the suspend form answers true once the face is stored, false for a picture without one
        AtomicReference<Object> stored = new AtomicReference<>();
        // Runs on another thread and is polled, so waitFor keeps checking until the suspend call
        // returns.
        new Thread(() -> stored.set(insertSuspend(library, face(1), folder + "carol.jpg"))).start();
        waitFor(() -> stored.get() != null);
        assertEquals(true, stored.get());
        assertEquals(false, insertSuspend(library, Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888), folder + "none.jpg"));
    }

    /**
     * runBlocking supplies the continuation as done. The suspend result comes back boxed, so the
     * asserts compare against Boolean values.
     */
    private static Object insertSuspend(FaceSearchImagesManger library, Bitmap face, String path) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> library.insertOrUpdateFaceImageSuspend(face, path, done));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * runSearch is declared to throw InterruptedException, so it is rethrown unchecked to keep
     * lambdas in waitFor simple.
     */
    private static void search(FaceSearchEngine engine, Bitmap bitmap) {
        try {
            engine.runSearch(bitmap);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
