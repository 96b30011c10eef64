/*
 * Defines the Room database that stores NamedFloats and AnalysisTable rows, with EmbeddingCodec
 * converting column types. One process-wide instance opens the "FaceVerifyDB" file, and FaceDao is
 * the access path.
 */
package com.ai.face.core.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ai.face.core.db.analysis.AnalysisTable
import androidx.room.Database
import androidx.room.TypeConverters
import app.face.db.FaceDao
import app.face.embedding.NamedFloats
import embedding.EmbeddingCodec

@Database(entities = [NamedFloats::class, AnalysisTable::class], version = 3)
@TypeConverters(EmbeddingCodec::class)
abstract class DatabaseManger:RoomDatabase() {
    abstract fun getFaceDao(): FaceDao

    companion object{

        @Volatile
        private var instance: DatabaseManger? = null

        /**
         * Holds the application context, not the caller's. Main-thread queries are allowed, so DAO
         * calls may block the UI thread. No migrations are added, so a schema change with a new
         * version needs one.
         */
        fun getInstance(context: Context):DatabaseManger{
            if (instance == null) {
                synchronized(DatabaseManger::class.java) {
                    if (instance == null) {
                        instance =
                            Room.databaseBuilder(
                                context.applicationContext,
                                DatabaseManger::class.java,
                                "FaceVerifyDB"
                            )
                                .allowMainThreadQueries()
                                .build()
                    }
                }
            }
            return instance!!
        }
    }
}
