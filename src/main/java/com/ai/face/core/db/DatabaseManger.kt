package com.ai.face.core.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.FaceDao

abstract class DatabaseManger:RoomDatabase() {
    abstract fun getFaceDao(): FaceDao

    companion object{

        @Volatile
        private var instance: DatabaseManger? = null

        fun getInstance(context: Context):DatabaseManger{
            if (instance == null) {
                synchronized(DatabaseManger::class.java) {
                    if (instance == null) {
                        // The application context keeps the database from holding on to a
                        // short-lived context.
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
