/*
 * Exercises FaceDao from DatabaseManger on the Robolectric database. Embeddings are read through
 * observed LiveData, so the test polls rows until the expected change appears. Analysis rows are
 * read back synchronously. Both tables keep one row per name: a second insert under the same name
 * replaces the first.
 */
package com.ai.face.core.db;

import static com.ai.face.FaceImages.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import com.ai.face.core.db.analysis.AnalysisTable;
import app.face.db.FaceDao;
import app.face.embedding.NamedFloats;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseMangerTest {
    private List<NamedFloats> rows;

    /**
     * Returns null both before the observer has fired and when no row has that name.
     */
    private NamedFloats row(String name) {
        return rows == null ? null : rows.stream().filter(r -> r.getName().equals(name)).findFirst().orElse(null);
    }

    @Test
    public void storesEmbeddingsAndAnalysisRowsByName() throws Exception {
        FaceDao dao = DatabaseManger.Companion.getInstance(RuntimeEnvironment.getApplication()).getFaceDao();
        dao.insertEmbedding(new NamedFloats("db.jpg", new float[]{0.5f, -1.25f, 3e-7f}));
        // The second insert under the same name wins, as the assertion on its values shows.
        dao.insertEmbedding(new NamedFloats("db.jpg", new float[]{0.25f, 1f}));
        // observeForever needs no lifecycle. The rows field is refreshed on each change and read
        // by waitFor.
        dao.observeEmbeddings().observeForever(list -> rows = list);
        waitFor(() -> row("db.jpg") != null);
        assertArrayEquals(new float[]{0.25f, 1f}, row("db.jpg").getValues(), 0f);
        dao.deleteEmbeddingFace("db.jpg");
        waitFor(() -> row("db.jpg") == null);

        dao.insertAnalysis(new AnalysisTable("pose", "30"));
        dao.insertAnalysis(new AnalysisTable("pose", "31"));
        // A repeated name keeps the newer value, and an unknown name gives null.
        assertEquals("31", dao.findAnalysisByName("pose").getValues());
        assertNull(dao.findAnalysisByName("none"));
    }
}
