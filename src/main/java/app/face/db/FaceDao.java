/*
 * Declares the storage operations for face data: saving, watching and deleting named float
 * embeddings, and saving and looking up analysis rows by name.
 */
package app.face.db;

import com.ai.face.core.db.analysis.AnalysisTable;
import app.face.embedding.NamedFloats;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface FaceDao
{
    /**
     * 插入人脸特征
     */
    void insertEmbedding(NamedFloats t);

    LiveData<List<NamedFloats>> observeEmbeddings();

    void deleteEmbeddingFace(String userId);

    void insertAnalysis(AnalysisTable t);


    AnalysisTable findAnalysisByName(String name);

}
