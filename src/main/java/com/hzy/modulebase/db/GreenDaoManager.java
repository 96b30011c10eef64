/*
 * Opens a greenDAO database and hands its DaoMaster and DaoSession to the table helpers, which
 * each call getInstance with the current user id. The user id goes to GreenDaoContext, which is
 * given to MySQLiteOpenHelper as the Context. Because ENCRYPTED is false, the file opened is
 * always DB_NAME. The manager is built once and kept until resetInstance clears it, so another
 * user's id only takes effect after that reset. createAllTables and dropAllTables cover the same
 * six tables, and deleteSQL uses both to empty the current database.
 */
package com.hzy.modulebase.db;

import com.hzy.facerecognition.greendao.gen.AttendanceDBBeanDao;
import com.hzy.facerecognition.greendao.gen.AttendanceMonthRecordDBBeanDao;
import com.hzy.facerecognition.greendao.gen.DaoMaster;
import com.hzy.facerecognition.greendao.gen.DaoSession;
import com.hzy.facerecognition.greendao.gen.FileInfoPODao;
import com.hzy.facerecognition.greendao.gen.OauthInfoBeanDao;
import com.hzy.facerecognition.greendao.gen.ProjectAttendMapVOListDTODao;
import com.hzy.facerecognition.greendao.gen.SectionBeanDao;

import org.greenrobot.greendao.database.Database;

/**
 * GreenDao数据库管理封装
 */
public class GreenDaoManager {

    /**
     * Fixed at compile time; while it is false, the encrypted branch in the constructor is never
     * taken.
     */
    private static final boolean ENCRYPTED = false;     // 数据库是否加密
    private static final String DB_NAME = "HZY_DB";     // 数据库名称
    private static final String DB_NAME_ENCRYPTED = "HZY_DB_ENCRYPTED";     // 加密数据库名称
    private static final String ENCRYPTED_PASSWORD = "YOUR_DB_PASSWORD";

    /**
     * Shared by getInstance and resetInstance; null means the next getInstance call builds a
     * manager for the user id it is given.
     */
    private static GreenDaoManager mInstance;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    /**
     * Double-checked creation: only the first call after start or after resetInstance uses userId.
     * Later calls return the same manager whatever id they pass, e.g. getInstance("a") then
     * getInstance("b") both give the manager built for "a".
     */
    public static GreenDaoManager getInstance(String userId) {
        if (mInstance == null) {
            synchronized (GreenDaoManager.class) {
                if (mInstance == null) {
                    mInstance = new GreenDaoManager(userId);
                }
            }
        }
        return mInstance;
    }

    /**
     * Only clears the cached reference, so the next getInstance call opens the database for the
     * user id passed at that time; OauthHelper.logout calls this after clearing the login data.
     */
    public static void resetInstance() {
        mInstance = null;
    }

    /**
     * 按人隔离数据库
     *
     * @param userId 用户ID
     */
    private GreenDaoManager(String userId) {
        if (mInstance == null) {
            try {
                GreenDaoContext greenDaoContext = new GreenDaoContext(userId);
                MySQLiteOpenHelper openHelper;
                if (ENCRYPTED) {
                    // 数据库加密
                    openHelper = new MySQLiteOpenHelper(greenDaoContext, DB_NAME_ENCRYPTED, null);
                } else {
                    openHelper = new MySQLiteOpenHelper(greenDaoContext, DB_NAME, null);
                }
                // getWritableDb opens the file and creates or upgrades the schema through the
                // helper as needed. If this or any earlier step throws, the exception is printed
                // and daoMaster and daoSession stay null, so getDaoSession returns null.
                Database db = openHelper.getWritableDb();
                daoMaster = new DaoMaster(db);
                daoSession = daoMaster.newSession();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取DaoSession
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 获取DaoMaster
     */
    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    /**
     * 删除并重建所有表
     */
    public void deleteSQL() {
        // Drops and then recreates the six tables, so every row is lost while the schema stays.
        DaoMaster daoMaster = getDaoMaster();
        dropAllTables(daoMaster.getDatabase(), true);
        createAllTables(daoMaster.getDatabase(), true);
    }

    /**
     * 创建所有表
     */
    @SuppressWarnings("unchecked")
    public static void createAllTables(Database db, boolean ifNotExists) {
        // This list, the one in dropAllTables and the migration list in MySQLiteOpenHelper name
        // the same tables; a table added to one must be added to the other two.
        OauthInfoBeanDao.createTable(db, ifNotExists);  // 授权信息表
        FileInfoPODao.createTable(db, ifNotExists);     // 缓存文件表
        AttendanceDBBeanDao.createTable(db, ifNotExists);  // 考勤信息表
        AttendanceMonthRecordDBBeanDao.createTable(db, ifNotExists);  // 月记录信息表
        SectionBeanDao.createTable(db, ifNotExists);  // 标段信息表
        ProjectAttendMapVOListDTODao.createTable(db, ifNotExists);  // 标段考勤地图信息信息表
    }

    /**
     * 删除所有表
     */
    @SuppressWarnings("unchecked")
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table that is not there is skipped instead of raising an error.
        OauthInfoBeanDao.dropTable(db, ifExists);  // 授权信息表
        FileInfoPODao.dropTable(db, ifExists);     // 缓存文件表
        AttendanceDBBeanDao.dropTable(db, ifExists);  // 考勤信息表
        AttendanceMonthRecordDBBeanDao.dropTable(db, ifExists);  // 月记录信息表
        SectionBeanDao.dropTable(db, ifExists);  // 标段信息表
        ProjectAttendMapVOListDTODao.dropTable(db, ifExists);  // 标段考勤地图信息信息表
    }
}
