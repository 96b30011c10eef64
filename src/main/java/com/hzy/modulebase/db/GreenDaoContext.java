/*
 * Redirects database file lookups for one user id into its own directory under the app storage
 * path. Every other Context call is delegated to the application context.
 */
package com.hzy.modulebase.db;

import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.hzy.modulebase.application.BaseApplication;
import com.hzy.modulebase.common.Constants;

import java.io.File;

/**
 * 按用户隔离数据库：数据库文件放在 HZY_PATH/db/用户ID/ 下
 */
public class GreenDaoContext extends ContextWrapper {

    private final String userId;

    public GreenDaoContext(String userId) {
        super(BaseApplication.getContext());
        this.userId = userId;
    }

    @Override
    public File getDatabasePath(String name) {
        // String.valueOf turns a null userId into the directory name "null" instead of throwing;
        // mkdirs does nothing when the directory already exists.
        File dir = new File(Constants.FilePath.HZY_PATH + Constants.FilePath.DATABASE_PATH, String.valueOf(userId));
        dir.mkdirs();
        return new File(dir, name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
