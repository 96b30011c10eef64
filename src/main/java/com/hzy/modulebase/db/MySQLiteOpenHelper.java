/*
 * Opens the greenDAO database for GreenDaoManager. When the schema version changes, it runs the
 * superclass upgrade first and then hands all six table DAO classes to MigrationHelper.
 */
package com.hzy.modulebase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.hzy.facerecognition.greendao.gen.AttendanceDBBeanDao;
import com.hzy.facerecognition.greendao.gen.AttendanceMonthRecordDBBeanDao;
import com.hzy.facerecognition.greendao.gen.DaoMaster;
import com.hzy.facerecognition.greendao.gen.FileInfoPODao;
import com.hzy.facerecognition.greendao.gen.OauthInfoBeanDao;
import com.hzy.facerecognition.greendao.gen.ProjectAttendMapVOListDTODao;
import com.hzy.facerecognition.greendao.gen.SectionBeanDao;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    private static final int FUNCTION_TABLE_UPDATE_VERSION = 13;

    MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        // 版本变化时迁移所有表的数据
        if (oldVersion != newVersion) {
            // Runs for any version change, e.g. 12 to 13 and 10 to 13 alike. The class list must
            // match GreenDaoManager.createAllTables so that no table is left out of the migration.
            MigrationHelper.migrate(db,
                    OauthInfoBeanDao.class,
                    FileInfoPODao.class,
                    AttendanceDBBeanDao.class,
                    AttendanceMonthRecordDBBeanDao.class,
                    SectionBeanDao.class,
                    ProjectAttendMapVOListDTODao.class
            );
        }
    }
}
