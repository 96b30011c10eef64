/*
 * Implements FaceDao on a Room database. Embeddings go in emb_face_tb and analysis rows in
 * analysis_face_tb, each stored as a name plus a text column. Float arrays pass through
 * EmbeddingCodec, encoded to text on insert and decoded back on read. The insert and delete
 * statements are built once in the constructor and reused, and each write runs in its own
 * transaction. observeEmbeddings returns LiveData that re-queries the whole embedding table
 * whenever Room reports a change to it, while findAnalysisByName is a one-shot blocking read.
 */
package app.face.db;

import com.ai.face.core.db.analysis.AnalysisTable;
import embedding.EmbeddingCodec;
import app.face.embedding.NamedFloats;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FaceDaoImpl implements FaceDao
{
    // Every adapter and shared statement below is bound to this database, so both tables must live
    // in it.
    public final RoomDatabase database;

    // Reused insert for emb_face_tb; it binds the name and the float array encoded as text.
    public final EntityInsertionAdapter<NamedFloats> namedFloatsInsert;

    // Reused insert for analysis_face_tb; the values string is stored as given, with no encoding.
    public final EntityInsertionAdapter<AnalysisTable> namedStringsInsert;

    // Empties emb_face_tb; it is compiled once and handed out through acquire/release like the
    // statement below.
    public final SharedSQLiteStatement deleteAllEmbeddingsStatement;

    // Deletes embedding rows by name; it is shared across calls of deleteEmbeddingFace.
    public final SharedSQLiteStatement deleteEmbeddingByNameStatement;

    public FaceDaoImpl(RoomDatabase database)
    {
        this.database = database;
        this.namedFloatsInsert = new EntityInsertionAdapter<NamedFloats>(database)
        {
            @Override
            public String createQuery()
            {
                // With OR REPLACE, a row that clashes with an existing key or unique constraint
                // overwrites the old row instead of failing the insert.
                return "INSERT OR REPLACE INTO `emb_face_tb` (`name`,`values`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NamedFloats value)
            {
                if (value.getName() == null)
                {
                    stmt.bindNull(1);
                } else
                {
                    stmt.bindString(1, value.getName());
                }
                // The float array is stored as text; a null result from the codec is written as
                // SQL NULL.
                final String _tmp = EmbeddingCodec.INSTANCE.encode(value.getValues());
                if (_tmp == null)
                {
                    stmt.bindNull(2);
                } else
                {
                    stmt.bindString(2, _tmp);
                }
            }
        };
        this.namedStringsInsert = new EntityInsertionAdapter<AnalysisTable>(database)
        {
            @Override
            public String createQuery()
            {
                return "INSERT OR REPLACE INTO `analysis_face_tb` (`name`,`values`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AnalysisTable value)
            {
                if (value.getName() == null)
                {
                    stmt.bindNull(1);
                } else
                {
                    stmt.bindString(1, value.getName());
                }
                if (value.getValues() == null)
                {
                    stmt.bindNull(2);
                } else
                {
                    stmt.bindString(2, value.getValues());
                }
            }
        };
        this.deleteAllEmbeddingsStatement = new SharedSQLiteStatement(database)
        {
            @Override
            public String createQuery()
            {
                return "delete from emb_face_tb";
            }
        };
        this.deleteEmbeddingByNameStatement = new SharedSQLiteStatement(database)
        {
            @Override
            public String createQuery()
            {
                return "DELETE FROM emb_face_tb WHERE name = ?";
            }
        };
    }

    @Override
    public void deleteEmbeddingFace(String userId)
    {
        // Room rejects this blocking call when it is made from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // Borrows the compiled statement; it is handed back in the finally block so the next call
        // can reuse it.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteEmbeddingByNameStatement.acquire();
        int _argIndex = 1;
        // A null id binds SQL NULL, and "name = NULL" is never true in SQL, so no row is deleted.
        if (userId == null)
        {
            _stmt.bindNull(_argIndex);
        } else
        {
            _stmt.bindString(_argIndex, userId);
        }
        // The delete commits only if setTransactionSuccessful is reached; an exception skips that
        // call, and endTransaction then rolls back.
        database.beginTransaction();
        try
        {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally
        {
            database.endTransaction();
            this.deleteEmbeddingByNameStatement.release(_stmt);
        }
    }

    @Override
    public void insertEmbedding(NamedFloats t)
    {
        this.database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try
        {
            // Binds and writes one row through the adapter; a clash on a key replaces the old row
            // because of OR REPLACE.
            this.namedFloatsInsert.insert(t);
            database.setTransactionSuccessful();
        } finally
        {
            database.endTransaction();
        }
    }

    @Override
    public void insertAnalysis(AnalysisTable t)
    {
        this.database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try
        {
            this.namedStringsInsert.insert(t);
            database.setTransactionSuccessful();
        } finally
        {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<List<NamedFloats>> observeEmbeddings()
    {
        final String _sql = "select * from emb_face_tb ";
        // Takes no bind arguments; this statement is kept for the life of the LiveData rather than
        // released after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Each write to emb_face_tb made through Room invalidates this LiveData, which then
        // re-runs call() and posts the new list; false means the query is not wrapped in a
        // transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]
                                                                             {"emb_face_tb"}, false, new Callable<List<NamedFloats>>()
        {
            @Override
            public List<NamedFloats> call() throws Exception
            {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try
                {
                    // Columns are looked up by name, so the mapping does not depend on the column
                    // order of select *; a missing column throws.
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfValues = CursorUtil.getColumnIndexOrThrow(_cursor, "values");
                    // Sized to the row count; each row becomes one NamedFloats.
                    final List<NamedFloats> _result = new ArrayList<NamedFloats>(_cursor.getCount());
                    while (_cursor.moveToNext())
                    {
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName))
                        {
                            _tmpName = null;
                        } else
                        {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final float[] _tmpValues;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfValues))
                        {
                            _tmp = null;
                        } else
                        {
                            _tmp = _cursor.getString(_cursorIndexOfValues);
                        }
                        // A row whose text decodes to null aborts the whole query with
                        // IllegalStateException instead of yielding a partial list.
                        _tmpValues = EmbeddingCodec.INSTANCE.decode(_tmp);
                        if (_tmpValues == null)
                        {
                            throw new IllegalStateException("Expected non-null float[], but it was null.");
                        }
                        _result.add(new NamedFloats(_tmpName, _tmpValues));
                    }
                    return _result;
                } finally
                {
                    _cursor.close();
                }
            }

            // Returns the pooled query statement to Room only when the callable is
            // garbage-collected, because every re-run reuses it.
            @Override
            public void finalize()
            {
                _statement.release();
            }
        });
    }

    // No converter classes are declared; embeddings are converted inline with EmbeddingCodec.
    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }

    @Override
    public AnalysisTable findAnalysisByName(String name)
    {
        // Only the first matching row is read; further matches are ignored, and no match returns
        // null.
        final String _sql = "SELECT * FROM analysis_face_tb WHERE name = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (name == null)
        {
            // A null name binds SQL NULL, which matches no row, so the result is null.
            _statement.bindNull(_argIndex);
        } else
        {
            _statement.bindString(_argIndex, name);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try
        {
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfValues = CursorUtil.getColumnIndexOrThrow(_cursor, "values");
            final AnalysisTable _result;
            if (_cursor.moveToFirst())
            {
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName))
                {
                    _tmpName = null;
                } else
                {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpValues;
                if (_cursor.isNull(_cursorIndexOfValues))
                {
                    _tmpValues = null;
                } else
                {
                    _tmpValues = _cursor.getString(_cursorIndexOfValues);
                }
                _result = new AnalysisTable(_tmpName, _tmpValues);
            } else
            {
                _result = null;
            }
            return _result;
        } finally
        {
            // Both the cursor and the pooled statement are freed here even if the mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
