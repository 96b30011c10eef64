/*
 * Maps AttendanceMonthRecordDBBean objects to ATTENDANCE_MONTH_RECORD_DBBEAN rows. Each row has a
 * generated Long ID, an ASSESSOR_ID and a DATE that the table declares NOT NULL, and an optional
 * JSON text. Binding, reading and key handling follow the same scheme as the other Long-keyed DAO,
 * with 1-based bind indexes one above the Properties ordinals. The two required columns are bound
 * and read without null checks, so callers must set assessorId and date before any insert or
 * update.
 */
package com.hzy.facerecognition.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hzy.modulebase.bean.checking.AttendanceMonthRecordDBBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ATTENDANCE_MONTH_RECORD_DBBEAN".
*/
public class AttendanceMonthRecordDBBeanDao extends AbstractDao<AttendanceMonthRecordDBBean, Long> {

    public static final String TABLENAME = "ATTENDANCE_MONTH_RECORD_DBBEAN";

    /**
     * Properties of entity AttendanceMonthRecordDBBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property AssessorId = new Property(1, String.class, "assessorId", false, "ASSESSOR_ID");
        /**
         * Date and Json are plain String properties stored as TEXT, and this DAO applies no format
         * to either.
         */
        public final static Property Date = new Property(2, String.class, "date", false, "DATE");
        public final static Property Json = new Property(3, String.class, "json", false, "JSON");
    }


    public AttendanceMonthRecordDBBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AttendanceMonthRecordDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on ASSESSOR_ID and DATE makes SQLite reject rows missing either one. No unique
        // constraint covers them, so several rows may share the same assessor and date.
        db.execSQL("CREATE TABLE " + constraint + "\"ATTENDANCE_MONTH_RECORD_DBBEAN\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ASSESSOR_ID\" TEXT NOT NULL ," + // 1: assessorId
                "\"DATE\" TEXT NOT NULL ," + // 2: date
                "\"JSON\" TEXT);"); // 3: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTENDANCE_MONTH_RECORD_DBBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AttendanceMonthRecordDBBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // assessorId and date are bound without the null checks used for optional columns, because
        // the table requires both values.
        stmt.bindString(2, entity.getAssessorId());
        stmt.bindString(3, entity.getDate());

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(4, json);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AttendanceMonthRecordDBBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's SQLiteStatement.bindString throws IllegalArgumentException on null, so a
        // missing assessorId or date fails here before reaching the table's NOT NULL check.
        stmt.bindString(2, entity.getAssessorId());
        stmt.bindString(3, entity.getDate());

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(4, json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AttendanceMonthRecordDBBean readEntity(Cursor cursor, int offset) {
        // Columns 1 and 2 are read without isNull because the NOT NULL constraint keeps them
        // filled; ID and JSON can still be NULL and become null.
        AttendanceMonthRecordDBBean entity = new AttendanceMonthRecordDBBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // assessorId
            cursor.getString(offset + 2), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // json
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AttendanceMonthRecordDBBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Like the constructor path, this trusts the NOT NULL columns and copies them directly.
        entity.setAssessorId(cursor.getString(offset + 1));
        entity.setDate(cursor.getString(offset + 2));
        entity.setJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * ID is an INTEGER PRIMARY KEY, so the insert's rowId is the new ID and is stored on the
     * entity.
     */
    @Override
    protected final Long updateKeyAfterInsert(AttendanceMonthRecordDBBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AttendanceMonthRecordDBBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Decides between insert and update in greenDAO's save, and expects a non-null entity.
     */
    @Override
    public boolean hasKey(AttendanceMonthRecordDBBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
