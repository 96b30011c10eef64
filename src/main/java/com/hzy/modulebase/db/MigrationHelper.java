/*
 * Migrates greenDAO tables during a schema upgrade in two passes. In the first pass, for each DAO,
 * a stale _TEMP table is dropped, the existing table is renamed to its _TEMP name, and the new
 * table is created through the DAO's static createTable. In the second pass, rows are copied from
 * each _TEMP table for the columns both schemas share, and the _TEMP table is then dropped.
 * Columns only in the new schema get their default or null, and columns only in the old schema are
 * lost.
 */
package com.hzy.modulebase.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 升级时迁移数据：旧表改名为临时表，按新结构建表，再拷回新旧表共有的列
 */
public class MigrationHelper {

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqLiteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqLiteDatabase);
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            configs.add(config);
            // Removes a leftover temp table so the rename below cannot collide with it.
            db.execSQL("DROP TABLE IF EXISTS \"" + config.tablename + "_TEMP\"");
            if (!columnsOf(db, config.tablename).isEmpty()) {
                db.execSQL("ALTER TABLE \"" + config.tablename + "\" RENAME TO \"" + config.tablename + "_TEMP\"");
            }
            try {
                // Reflectively calls the DAO's static createTable(db, true), where true means
                // if-not-exists; a DAO without that method aborts the migration with
                // IllegalStateException.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // The copy pass starts only after every table has been recreated in the first loop.
        for (DaoConfig config : configs) {
            List<String> oldColumns = columnsOf(db, config.tablename + "_TEMP");
            if (oldColumns.isEmpty()) {
                continue;
            }
            List<String> columns = new ArrayList<>(Arrays.asList(config.allColumns));
            // Example: new columns [_id, NAME, AGE] and old columns [_id, NAME, SEX] leave [_id,
            // NAME], giving INSERT INTO "T" ("_id","NAME") SELECT "_id","NAME" FROM "T_TEMP".
            columns.retainAll(oldColumns);
            if (!columns.isEmpty()) {
                String names = "\"" + String.join("\",\"", columns) + "\"";
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + names + ") SELECT " + names
                        + " FROM \"" + config.tablename + "_TEMP\"");
            }
            // The temp table is dropped even when no column matched, and in that case its rows are
            // discarded.
            db.execSQL("DROP TABLE \"" + config.tablename + "_TEMP\"");
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            // name is the column-name field of each table_info row.
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        return columns;
    }
}
