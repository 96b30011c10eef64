/*
 * Maps AttendanceDBBean objects to rows of the ATTENDANCE_DBBEAN SQLite table through greenDAO's
 * AbstractDao, using a Long key held in the ID column. One column sequence runs through the
 * Properties ordinals, the column list in createTable, the 1-based bind indexes in both bindValues
 * overloads and the cursor offsets in readKey and readEntity, from ID at 0 to CHECK_IMG_LOCAL_PATH
 * at 18. Any column change must therefore be made in all of them together. AbstractDao calls
 * bindValues when it writes, readEntity when it turns cursor rows into objects, and
 * updateKeyAfterInsert after an insert to give the new row id back to the object. Every column
 * except ID may hold NULL.
 */
package com.hzy.facerecognition.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hzy.modulebase.bean.checking.AttendanceDBBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ATTENDANCE_DBBEAN".
*/
public class AttendanceDBBeanDao extends AbstractDao<AttendanceDBBean, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell the name out
     * instead of using this constant.
     */
    public static final String TABLENAME = "ATTENDANCE_DBBEAN";

    /**
     * Properties of entity AttendanceDBBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's place in the row, so readEntity reads it at offset +
         * ordinal and bindValues binds it at ordinal + 1. Id is the only property flagged as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ProjectId = new Property(1, String.class, "projectId", false, "PROJECT_ID");
        public final static Property LotId = new Property(2, String.class, "lotId", false, "LOT_ID");
        public final static Property ConstUnitId = new Property(3, String.class, "constUnitId", false, "CONST_UNIT_ID");
        public final static Property SuperiorDeptId = new Property(4, String.class, "superiorDeptId", false, "SUPERIOR_DEPT_ID");
        public final static Property AreaId = new Property(5, String.class, "areaId", false, "AREA_ID");
        public final static Property PartConstUnitId = new Property(6, String.class, "partConstUnitId", false, "PART_CONST_UNIT_ID");
        public final static Property AssessorId = new Property(7, String.class, "assessorId", false, "ASSESSOR_ID");
        public final static Property AssessorName = new Property(8, String.class, "assessorName", false, "ASSESSOR_NAME");
        public final static Property ProjectDutyId = new Property(9, String.class, "projectDutyId", false, "PROJECT_DUTY_ID");
        public final static Property CheckTime = new Property(10, String.class, "checkTime", false, "CHECK_TIME");
        public final static Property CheckPosition = new Property(11, String.class, "checkPosition", false, "CHECK_POSITION");
        public final static Property CheckPositionName = new Property(12, String.class, "checkPositionName", false, "CHECK_POSITION_NAME");
        public final static Property DeviceId = new Property(13, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceModel = new Property(14, String.class, "deviceModel", false, "DEVICE_MODEL");
        /**
         * TempId and Id are the only Long properties and the only INTEGER columns; every other
         * property is String stored as TEXT.
         */
        public final static Property TempId = new Property(15, Long.class, "tempId", false, "TEMP_ID");
        public final static Property AssessorCode = new Property(16, String.class, "assessorCode", false, "ASSESSOR_CODE");
        public final static Property CheckImg = new Property(17, String.class, "checkImg", false, "CHECK_IMG");
        public final static Property CheckImgLocalPath = new Property(18, String.class, "checkImgLocalPath", false, "CHECK_IMG_LOCAL_PATH");
    }


    /**
     * Builds the DAO from a config alone, with no DaoSession behind it; DaoSession uses the
     * two-argument constructor instead.
     */
    public AttendanceDBBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session passed in is the one that creates this DAO and registers it under
     * AttendanceDBBean.class.
     */
    public AttendanceDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists. With
        // false, SQLite raises an error in that case; DaoMaster.OpenHelper.onCreate passes false
        // because it only runs on a new database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite fills it whenever the bound id is
        // NULL and does not hand out the id of a deleted row again. No other column is NOT NULL,
        // which matches the null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"ATTENDANCE_DBBEAN\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROJECT_ID\" TEXT," + // 1: projectId
                "\"LOT_ID\" TEXT," + // 2: lotId
                "\"CONST_UNIT_ID\" TEXT," + // 3: constUnitId
                "\"SUPERIOR_DEPT_ID\" TEXT," + // 4: superiorDeptId
                "\"AREA_ID\" TEXT," + // 5: areaId
                "\"PART_CONST_UNIT_ID\" TEXT," + // 6: partConstUnitId
                "\"ASSESSOR_ID\" TEXT," + // 7: assessorId
                "\"ASSESSOR_NAME\" TEXT," + // 8: assessorName
                "\"PROJECT_DUTY_ID\" TEXT," + // 9: projectDutyId
                "\"CHECK_TIME\" TEXT," + // 10: checkTime
                "\"CHECK_POSITION\" TEXT," + // 11: checkPosition
                "\"CHECK_POSITION_NAME\" TEXT," + // 12: checkPositionName
                "\"DEVICE_ID\" TEXT," + // 13: deviceId
                "\"DEVICE_MODEL\" TEXT," + // 14: deviceModel
                "\"TEMP_ID\" INTEGER," + // 15: tempId
                "\"ASSESSOR_CODE\" TEXT," + // 16: assessorCode
                "\"CHECK_IMG\" TEXT," + // 17: checkImg
                "\"CHECK_IMG_LOCAL_PATH\" TEXT);"); // 18: checkImgLocalPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored attendance row along with the table; ifExists true avoids
        // an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTENDANCE_DBBEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity. Statement parameters are 1-based, so a
     * column with ordinal n binds at n + 1; for example, checkTime with ordinal 10 binds at index
     * 11.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AttendanceDBBean entity) {
        // The same compiled statement can be bound for several entities in turn. Clearing first
        // makes every field skipped below go in as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so an insert lets SQLite generate the key. A set id
        // writes to that exact row.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }

        String lotId = entity.getLotId();
        if (lotId != null) {
            stmt.bindString(3, lotId);
        }

        String constUnitId = entity.getConstUnitId();
        if (constUnitId != null) {
            stmt.bindString(4, constUnitId);
        }

        String superiorDeptId = entity.getSuperiorDeptId();
        if (superiorDeptId != null) {
            stmt.bindString(5, superiorDeptId);
        }

        String areaId = entity.getAreaId();
        if (areaId != null) {
            stmt.bindString(6, areaId);
        }

        String partConstUnitId = entity.getPartConstUnitId();
        if (partConstUnitId != null) {
            stmt.bindString(7, partConstUnitId);
        }

        String assessorId = entity.getAssessorId();
        if (assessorId != null) {
            stmt.bindString(8, assessorId);
        }

        String assessorName = entity.getAssessorName();
        if (assessorName != null) {
            stmt.bindString(9, assessorName);
        }

        String projectDutyId = entity.getProjectDutyId();
        if (projectDutyId != null) {
            stmt.bindString(10, projectDutyId);
        }

        String checkTime = entity.getCheckTime();
        if (checkTime != null) {
            stmt.bindString(11, checkTime);
        }

        String checkPosition = entity.getCheckPosition();
        if (checkPosition != null) {
            stmt.bindString(12, checkPosition);
        }

        String checkPositionName = entity.getCheckPositionName();
        if (checkPositionName != null) {
            stmt.bindString(13, checkPositionName);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(14, deviceId);
        }

        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(15, deviceModel);
        }

        // tempId is unboxed into bindLong to match its INTEGER column; when null it stays NULL.
        Long tempId = entity.getTempId();
        if (tempId != null) {
            stmt.bindLong(16, tempId);
        }

        String assessorCode = entity.getAssessorCode();
        if (assessorCode != null) {
            stmt.bindString(17, assessorCode);
        }

        String checkImg = entity.getCheckImg();
        if (checkImg != null) {
            stmt.bindString(18, checkImg);
        }

        String checkImgLocalPath = entity.getCheckImgLocalPath();
        if (checkImgLocalPath != null) {
            // CHECK_IMG_LOCAL_PATH is the last column, so 19 is the highest parameter index and
            // equals the number of columns.
            stmt.bindString(19, checkImgLocalPath);
        }
    }

    /**
     * Performs the same binding for a raw Android SQLiteStatement. Either overload may be used for
     * writes, so both must bind identical indexes and types.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AttendanceDBBean entity) {
        // Clears the bindings for the same reason as the other overload: a null field must reach
        // the row as NULL, not as the value left from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }

        String lotId = entity.getLotId();
        if (lotId != null) {
            stmt.bindString(3, lotId);
        }

        String constUnitId = entity.getConstUnitId();
        if (constUnitId != null) {
            stmt.bindString(4, constUnitId);
        }

        String superiorDeptId = entity.getSuperiorDeptId();
        if (superiorDeptId != null) {
            stmt.bindString(5, superiorDeptId);
        }

        String areaId = entity.getAreaId();
        if (areaId != null) {
            stmt.bindString(6, areaId);
        }

        String partConstUnitId = entity.getPartConstUnitId();
        if (partConstUnitId != null) {
            stmt.bindString(7, partConstUnitId);
        }

        String assessorId = entity.getAssessorId();
        if (assessorId != null) {
            stmt.bindString(8, assessorId);
        }

        String assessorName = entity.getAssessorName();
        if (assessorName != null) {
            stmt.bindString(9, assessorName);
        }

        String projectDutyId = entity.getProjectDutyId();
        if (projectDutyId != null) {
            stmt.bindString(10, projectDutyId);
        }

        String checkTime = entity.getCheckTime();
        if (checkTime != null) {
            stmt.bindString(11, checkTime);
        }

        String checkPosition = entity.getCheckPosition();
        if (checkPosition != null) {
            stmt.bindString(12, checkPosition);
        }

        String checkPositionName = entity.getCheckPositionName();
        if (checkPositionName != null) {
            stmt.bindString(13, checkPositionName);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(14, deviceId);
        }

        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(15, deviceModel);
        }

        Long tempId = entity.getTempId();
        if (tempId != null) {
            stmt.bindLong(16, tempId);
        }

        String assessorCode = entity.getAssessorCode();
        if (assessorCode != null) {
            stmt.bindString(17, assessorCode);
        }

        String checkImg = entity.getCheckImg();
        if (checkImg != null) {
            stmt.bindString(18, checkImg);
        }

        String checkImgLocalPath = entity.getCheckImgLocalPath();
        if (checkImgLocalPath != null) {
            stmt.bindString(19, checkImgLocalPath);
        }
    }

    /**
     * Reads only the key column. offset is where this table's columns start in the cursor row, and
     * a NULL ID gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new bean through its 19-argument constructor, so the argument order must match both
     * the constructor's parameters and the column order. Each column is checked with isNull first
     * because Android's getLong and getString would otherwise turn NULL into 0 or null
     * inconsistently. For example, with offset 0, cursor column 10 supplies checkTime.
     */
    @Override
    public AttendanceDBBean readEntity(Cursor cursor, int offset) {
        AttendanceDBBean entity = new AttendanceDBBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lotId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // constUnitId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // superiorDeptId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // areaId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // partConstUnitId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // assessorId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // assessorName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // projectDutyId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // checkTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // checkPosition
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // checkPositionName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // deviceId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // deviceModel
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // tempId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // assessorCode
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // checkImg
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // checkImgLocalPath
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing object from the row, nulls included, so no value from
     * before the read survives. This is the path for refreshing an object already held in memory.
     */
    @Override
    public void readEntity(Cursor cursor, AttendanceDBBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLotId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConstUnitId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSuperiorDeptId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAreaId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPartConstUnitId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAssessorId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAssessorName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProjectDutyId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCheckTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCheckPosition(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCheckPositionName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDeviceId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDeviceModel(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTempId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setAssessorCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCheckImg(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCheckImgLocalPath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /**
     * The insert's rowId is the ID value, because an INTEGER PRIMARY KEY column is SQLite's rowid.
     * Storing it on the entity lets later updates and deletes find the row; for example, the first
     * insert into an empty table gives rowId 1, and getId() then returns 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(AttendanceDBBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has not been stored yet.
     */
    @Override
    public Long getKey(AttendanceDBBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A false result marks the entity as not yet stored, so greenDAO's save inserts it instead of
     * updating it. The entity must not be null.
     */
    @Override
    public boolean hasKey(AttendanceDBBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true because the bean has setters for every field, which updateKeyAfterInsert and
     * the three-argument readEntity need.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
