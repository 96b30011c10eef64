/*
 * Maps SectionBean objects to rows of a SQLite table named SECTION_BEAN through greenDAO, keyed by
 * a text id. The Properties table, the CREATE TABLE column list, the 1-based bind positions in
 * both bindValues methods and the 0-based cursor offsets in the readEntity methods all follow one
 * 31-column order, so a column added or moved must be changed in every one of those places
 * together. On write, a bindValues overload clears the statement and binds only non-null getters,
 * leaving null fields as SQL NULL. On read, readKey and readEntity fill a new or existing bean
 * from a cursor block starting at a given offset, and attachEntity hands the bean the DaoSession.
 * Integer fields are stored as INTEGER through bindLong and read back with getInt, while the rest
 * are TEXT.
 */
package com.hzy.facerecognition.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hzy.modulebase.bean.acquisition.SectionBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SECTION_BEAN".
*/
public class SectionBeanDao extends AbstractDao<SectionBean, String> {

    /**
     * Table name for this DAO; createTable and dropTable hard-code the same quoted name instead of
     * reading this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "SECTION_BEAN";

    /**
     * Properties of entity SectionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the cursor ordinal (the bind position is ordinal + 1), the Java
         * type, the bean field name, whether it is the primary key and the column name; Id is the
         * only property flagged as key, so lookups by key use the String ID column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property CreateUser = new Property(1, String.class, "createUser", false, "CREATE_USER");
        public final static Property CreateDept = new Property(2, String.class, "createDept", false, "CREATE_DEPT");
        public final static Property CreateTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateUser = new Property(4, String.class, "updateUser", false, "UPDATE_USER");
        public final static Property UpdateTime = new Property(5, String.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Integer-typed properties map to INTEGER columns; every other property here is String and
         * maps to TEXT.
         */
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property IsDeleted = new Property(7, Integer.class, "isDeleted", false, "IS_DELETED");
        public final static Property TenantId = new Property(8, String.class, "tenantId", false, "TENANT_ID");
        public final static Property Enable = new Property(9, Integer.class, "enable", false, "ENABLE");
        public final static Property ProjectId = new Property(10, String.class, "projectId", false, "PROJECT_ID");
        public final static Property LotName = new Property(11, String.class, "lotName", false, "LOT_NAME");
        public final static Property Remark = new Property(12, String.class, "remark", false, "REMARK");
        public final static Property ProjectLotStatus = new Property(13, Integer.class, "projectLotStatus", false, "PROJECT_LOT_STATUS");
        /**
         * Dates and times such as StartDate are kept as TEXT, so any SQL ordering or comparison on
         * them is by string, not by date.
         */
        public final static Property StartDate = new Property(14, String.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(15, String.class, "endDate", false, "END_DATE");
        public final static Property ProjectName = new Property(16, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property ProjectCode = new Property(17, String.class, "projectCode", false, "PROJECT_CODE");
        public final static Property ProjectType = new Property(18, Integer.class, "projectType", false, "PROJECT_TYPE");
        public final static Property ProjectTypeName = new Property(19, String.class, "projectTypeName", false, "PROJECT_TYPE_NAME");
        public final static Property SuperiorDeptId = new Property(20, String.class, "superiorDeptId", false, "SUPERIOR_DEPT_ID");
        public final static Property SuperiorDeptName = new Property(21, String.class, "superiorDeptName", false, "SUPERIOR_DEPT_NAME");
        public final static Property ProjectStatus = new Property(22, Integer.class, "projectStatus", false, "PROJECT_STATUS");
        public final static Property ConstUnitId = new Property(23, String.class, "constUnitId", false, "CONST_UNIT_ID");
        public final static Property ConstUnitName = new Property(24, String.class, "constUnitName", false, "CONST_UNIT_NAME");
        public final static Property ProjectStartDate = new Property(25, String.class, "projectStartDate", false, "PROJECT_START_DATE");
        public final static Property ProjectEndDate = new Property(26, String.class, "projectEndDate", false, "PROJECT_END_DATE");
        public final static Property ProjectCreateTime = new Property(27, String.class, "projectCreateTime", false, "PROJECT_CREATE_TIME");
        public final static Property ProjectLotStatusName = new Property(28, String.class, "projectLotStatusName", false, "PROJECT_LOT_STATUS_NAME");
        public final static Property Code = new Property(29, Integer.class, "code", false, "CODE");
        /**
         * Message has ordinal 30, the last column, so there are 31 columns and bind positions run
         * from 1 to 31.
         */
        public final static Property Message = new Property(30, String.class, "message", false, "MESSAGE");
    }

    /**
     * Session handed to each entity in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so attachEntity will pass null to __setDaoSession.
     */
    public SectionBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session both in the base class and in the field that attachEntity reads.
     */
    public SectionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SECTION_BEAN"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals; ID is TEXT PRIMARY KEY NOT NULL, so
        // SQLite refuses a row whose id is null, while every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SECTION_BEAN\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CREATE_USER\" TEXT," + // 1: createUser
                "\"CREATE_DEPT\" TEXT," + // 2: createDept
                "\"CREATE_TIME\" TEXT," + // 3: createTime
                "\"UPDATE_USER\" TEXT," + // 4: updateUser
                "\"UPDATE_TIME\" TEXT," + // 5: updateTime
                "\"STATUS\" INTEGER," + // 6: status
                "\"IS_DELETED\" INTEGER," + // 7: isDeleted
                "\"TENANT_ID\" TEXT," + // 8: tenantId
                "\"ENABLE\" INTEGER," + // 9: enable
                "\"PROJECT_ID\" TEXT," + // 10: projectId
                "\"LOT_NAME\" TEXT," + // 11: lotName
                "\"REMARK\" TEXT," + // 12: remark
                "\"PROJECT_LOT_STATUS\" INTEGER," + // 13: projectLotStatus
                "\"START_DATE\" TEXT," + // 14: startDate
                "\"END_DATE\" TEXT," + // 15: endDate
                "\"PROJECT_NAME\" TEXT," + // 16: projectName
                "\"PROJECT_CODE\" TEXT," + // 17: projectCode
                "\"PROJECT_TYPE\" INTEGER," + // 18: projectType
                "\"PROJECT_TYPE_NAME\" TEXT," + // 19: projectTypeName
                "\"SUPERIOR_DEPT_ID\" TEXT," + // 20: superiorDeptId
                "\"SUPERIOR_DEPT_NAME\" TEXT," + // 21: superiorDeptName
                "\"PROJECT_STATUS\" INTEGER," + // 22: projectStatus
                "\"CONST_UNIT_ID\" TEXT," + // 23: constUnitId
                "\"CONST_UNIT_NAME\" TEXT," + // 24: constUnitName
                "\"PROJECT_START_DATE\" TEXT," + // 25: projectStartDate
                "\"PROJECT_END_DATE\" TEXT," + // 26: projectEndDate
                "\"PROJECT_CREATE_TIME\" TEXT," + // 27: projectCreateTime
                "\"PROJECT_LOT_STATUS_NAME\" TEXT," + // 28: projectLotStatusName
                "\"CODE\" INTEGER," + // 29: code
                "\"MESSAGE\" TEXT);"); // 30: message
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the SQL is DROP TABLE IF EXISTS "SECTION_BEAN", which succeeds when
        // the table is absent; with false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SectionBean entity) {
        // The same statement object is bound again for each entity, so clearing first resets every
        // parameter to NULL; without it a null field would keep the value bound for the previous
        // entity.
        stmt.clearBindings();
 
        // Bind positions are the property ordinal plus one because statement parameters are
        // 1-based: id, ordinal 0, goes to position 1.
        String id = entity.getId();
        // A null id leaves position 1 NULL, which the NOT NULL constraint on ID rejects on insert.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(2, createUser);
        }
 
        String createDept = entity.getCreateDept();
        if (createDept != null) {
            stmt.bindString(3, createDept);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
 
        String updateUser = entity.getUpdateUser();
        if (updateUser != null) {
            stmt.bindString(5, updateUser);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(6, updateTime);
        }
 
        // Integer fields are unboxed and widened to long for bindLong; for example status 1 binds
        // as 1L at position 7 and is read back with getInt at offset + 6.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
 
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(8, isDeleted);
        }
 
        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(9, tenantId);
        }
 
        Integer enable = entity.getEnable();
        if (enable != null) {
            stmt.bindLong(10, enable);
        }
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(11, projectId);
        }
 
        String lotName = entity.getLotName();
        if (lotName != null) {
            stmt.bindString(12, lotName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(13, remark);
        }
 
        Integer projectLotStatus = entity.getProjectLotStatus();
        if (projectLotStatus != null) {
            stmt.bindLong(14, projectLotStatus);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(15, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(16, endDate);
        }
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(17, projectName);
        }
 
        String projectCode = entity.getProjectCode();
        if (projectCode != null) {
            stmt.bindString(18, projectCode);
        }
 
        Integer projectType = entity.getProjectType();
        if (projectType != null) {
            stmt.bindLong(19, projectType);
        }
 
        String projectTypeName = entity.getProjectTypeName();
        if (projectTypeName != null) {
            stmt.bindString(20, projectTypeName);
        }
 
        String superiorDeptId = entity.getSuperiorDeptId();
        if (superiorDeptId != null) {
            stmt.bindString(21, superiorDeptId);
        }
 
        String superiorDeptName = entity.getSuperiorDeptName();
        if (superiorDeptName != null) {
            stmt.bindString(22, superiorDeptName);
        }
 
        Integer projectStatus = entity.getProjectStatus();
        if (projectStatus != null) {
            stmt.bindLong(23, projectStatus);
        }
 
        String constUnitId = entity.getConstUnitId();
        if (constUnitId != null) {
            stmt.bindString(24, constUnitId);
        }
 
        String constUnitName = entity.getConstUnitName();
        if (constUnitName != null) {
            stmt.bindString(25, constUnitName);
        }
 
        String projectStartDate = entity.getProjectStartDate();
        if (projectStartDate != null) {
            stmt.bindString(26, projectStartDate);
        }
 
        String projectEndDate = entity.getProjectEndDate();
        if (projectEndDate != null) {
            stmt.bindString(27, projectEndDate);
        }
 
        String projectCreateTime = entity.getProjectCreateTime();
        if (projectCreateTime != null) {
            stmt.bindString(28, projectCreateTime);
        }
 
        String projectLotStatusName = entity.getProjectLotStatusName();
        if (projectLotStatusName != null) {
            stmt.bindString(29, projectLotStatusName);
        }
 
        // code is the only INTEGER column after projectStatus and binds at position 30, one before
        // message.
        Integer code = entity.getCode();
        if (code != null) {
            stmt.bindLong(30, code);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            // message has ordinal 30, so it binds at 31, the last parameter.
            stmt.bindString(31, message);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SectionBean entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; a change
        // to one overload must be mirrored in the other or the two write paths would store
        // different rows.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(2, createUser);
        }
 
        String createDept = entity.getCreateDept();
        if (createDept != null) {
            stmt.bindString(3, createDept);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
 
        String updateUser = entity.getUpdateUser();
        if (updateUser != null) {
            stmt.bindString(5, updateUser);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(6, updateTime);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
 
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(8, isDeleted);
        }
 
        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(9, tenantId);
        }
 
        Integer enable = entity.getEnable();
        if (enable != null) {
            stmt.bindLong(10, enable);
        }
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(11, projectId);
        }
 
        String lotName = entity.getLotName();
        if (lotName != null) {
            stmt.bindString(12, lotName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(13, remark);
        }
 
        Integer projectLotStatus = entity.getProjectLotStatus();
        if (projectLotStatus != null) {
            stmt.bindLong(14, projectLotStatus);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(15, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(16, endDate);
        }
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(17, projectName);
        }
 
        String projectCode = entity.getProjectCode();
        if (projectCode != null) {
            stmt.bindString(18, projectCode);
        }
 
        Integer projectType = entity.getProjectType();
        if (projectType != null) {
            stmt.bindLong(19, projectType);
        }
 
        String projectTypeName = entity.getProjectTypeName();
        if (projectTypeName != null) {
            stmt.bindString(20, projectTypeName);
        }
 
        String superiorDeptId = entity.getSuperiorDeptId();
        if (superiorDeptId != null) {
            stmt.bindString(21, superiorDeptId);
        }
 
        String superiorDeptName = entity.getSuperiorDeptName();
        if (superiorDeptName != null) {
            stmt.bindString(22, superiorDeptName);
        }
 
        Integer projectStatus = entity.getProjectStatus();
        if (projectStatus != null) {
            stmt.bindLong(23, projectStatus);
        }
 
        String constUnitId = entity.getConstUnitId();
        if (constUnitId != null) {
            stmt.bindString(24, constUnitId);
        }
 
        String constUnitName = entity.getConstUnitName();
        if (constUnitName != null) {
            stmt.bindString(25, constUnitName);
        }
 
        String projectStartDate = entity.getProjectStartDate();
        if (projectStartDate != null) {
            stmt.bindString(26, projectStartDate);
        }
 
        String projectEndDate = entity.getProjectEndDate();
        if (projectEndDate != null) {
            stmt.bindString(27, projectEndDate);
        }
 
        String projectCreateTime = entity.getProjectCreateTime();
        if (projectCreateTime != null) {
            stmt.bindString(28, projectCreateTime);
        }
 
        String projectLotStatusName = entity.getProjectLotStatusName();
        if (projectLotStatusName != null) {
            stmt.bindString(29, projectLotStatusName);
        }
 
        Integer code = entity.getCode();
        if (code != null) {
            stmt.bindLong(30, code);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(31, message);
        }
    }

    @Override
    protected final void attachEntity(SectionBean entity) {
        // Lets the base class handle the entity first, then gives the bean the session so its own
        // methods can reach other DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block; offset is where the block
        // starts in the cursor row, and a NULL column becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SectionBean readEntity(Cursor cursor, int offset) {
        // Builds the bean through its all-fields constructor in ordinal order, checking isNull on
        // each column so a NULL gives a null field instead of whatever getInt or getString returns
        // for NULL; with offset 5, id comes from column 5 and message from column 35.
        SectionBean entity = new SectionBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // createUser
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createDept
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // updateUser
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // isDeleted
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tenantId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // enable
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // projectId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lotName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // remark
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // projectLotStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // startDate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // endDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // projectName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // projectCode
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // projectType
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // projectTypeName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // superiorDeptId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // superiorDeptName
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // projectStatus
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // constUnitId
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // constUnitName
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // projectStartDate
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // projectEndDate
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // projectCreateTime
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // projectLotStatusName
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // code
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30) // message
        );
        // Only copies columns into a fresh bean; the session is supplied separately by
        // attachEntity.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SectionBean entity, int offset) {
        // Overwrites every field of an existing bean from the row, setting fields to null for NULL
        // columns, so nothing from the bean's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreateUser(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateDept(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdateUser(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // status is read at offset + 6, the seventh column, matching bind position 7 in both
        // bindValues overloads.
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsDeleted(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTenantId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEnable(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setProjectId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLotName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRemark(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProjectLotStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setStartDate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEndDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setProjectName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setProjectCode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setProjectType(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setProjectTypeName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSuperiorDeptId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSuperiorDeptName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setProjectStatus(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setConstUnitId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setConstUnitName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setProjectStartDate(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setProjectEndDate(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setProjectCreateTime(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setProjectLotStatusName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setCode(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        // message at offset + 30 is the last column of this block, so a row holding several
        // entities would start the next block at offset + 31.
        entity.setMessage(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SectionBean entity, long rowId) {
        // The key is the text id rather than SQLite's rowid, so the rowId from the insert is
        // ignored and the bean's own id is returned unchanged.
        return entity.getId();
    }
    
    @Override
    public String getKey(SectionBean entity) {
        // A null entity yields a null key instead of a method call on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SectionBean entity) {
        // Unlike getKey, this calls getId on entity directly, so the bean passed in must be
        // non-null; a null id means the entity has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on this table.
        return true;
    }
    
}
