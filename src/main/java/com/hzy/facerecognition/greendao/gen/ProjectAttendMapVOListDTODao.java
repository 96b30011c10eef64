/*
 * Maps ProjectAttendMapVOListDTO objects to rows of one SQLite table for greenDAO. createTable and
 * dropTable manage the schema. The Properties ordinals fix each column's position, and bindValues,
 * readEntity and readKey all rely on the same order: index, id, projectLotId, areaName, position,
 * drawingMethod. On insert, a null index lets SQLite assign the key, and updateKeyAfterInsert
 * writes it back into the entity. getKey and hasKey treat that index as the entity's identity.
 */
package com.hzy.facerecognition.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hzy.modulebase.bean.acquisition.ProjectAttendMapVOListDTO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROJECT_ATTEND_MAP_VOLIST_DTO".
*/
public class ProjectAttendMapVOListDTODao extends AbstractDao<ProjectAttendMapVOListDTO, Long> {

    public static final String TABLENAME = "PROJECT_ATTEND_MAP_VOLIST_DTO";

    /**
     * Properties of entity ProjectAttendMapVOListDTO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary key; its value is the SQLite row id, typed Long so an
         * unsaved entity can hold null.
         */
        public final static Property Index = new Property(0, Long.class, "index", true, "INDEX");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property ProjectLotId = new Property(2, String.class, "projectLotId", false, "PROJECT_LOT_ID");
        public final static Property AreaName = new Property(3, String.class, "areaName", false, "AREA_NAME");
        public final static Property Position = new Property(4, String.class, "position", false, "POSITION");
        public final static Property DrawingMethod = new Property(5, Integer.class, "drawingMethod", false, "DRAWING_METHOD");
    }


    public ProjectAttendMapVOListDTODao(DaoConfig config) {
        super(config);
    }
    
    public ProjectAttendMapVOListDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement leaves an existing table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ever-increasing keys that are not reused after
        // deletes; the column order here must match the Properties ordinals and the offsets read
        // below.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT_ATTEND_MAP_VOLIST_DTO\" (" + //
                "\"INDEX\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: index
                "\"ID\" TEXT," + // 1: id
                "\"PROJECT_LOT_ID\" TEXT," + // 2: projectLotId
                "\"AREA_NAME\" TEXT," + // 3: areaName
                "\"POSITION\" TEXT," + // 4: position
                "\"DRAWING_METHOD\" INTEGER);"); // 5: drawingMethod
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT_ATTEND_MAP_VOLIST_DTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProjectAttendMapVOListDTO entity) {
        // Clearing first matters because the statement is reused: a field that is null now is
        // skipped below, so it stays NULL rather than keeping the previous entity's value.
        stmt.clearBindings();

        // Bind positions are one-based, so ordinal 0 binds at 1; a null index stays NULL, which
        // lets SQLite choose the key on insert.
        Long index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(1, index);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String projectLotId = entity.getProjectLotId();
        if (projectLotId != null) {
            stmt.bindString(3, projectLotId);
        }

        String areaName = entity.getAreaName();
        if (areaName != null) {
            stmt.bindString(4, areaName);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(5, position);
        }

        Integer drawingMethod = entity.getDrawingMethod();
        if (drawingMethod != null) {
            // The Integer widens to long for binding and is read back with getInt.
            stmt.bindLong(6, drawingMethod);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProjectAttendMapVOListDTO entity) {
        stmt.clearBindings();

        Long index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(1, index);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String projectLotId = entity.getProjectLotId();
        if (projectLotId != null) {
            stmt.bindString(3, projectLotId);
        }

        String areaName = entity.getAreaName();
        if (areaName != null) {
            stmt.bindString(4, areaName);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(5, position);
        }

        Integer drawingMethod = entity.getDrawingMethod();
        if (drawingMethod != null) {
            stmt.bindLong(6, drawingMethod);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0; a NULL there yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ProjectAttendMapVOListDTO readEntity(Cursor cursor, int offset) {
        // offset lets this entity's six columns start anywhere in the cursor row; column i is read
        // at offset+i, and NULL becomes a null field.
        ProjectAttendMapVOListDTO entity = new ProjectAttendMapVOListDTO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // index
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // projectLotId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // areaName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // position
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // drawingMethod
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProjectAttendMapVOListDTO entity, int offset) {
        // Fills an existing entity in place with the same mapping as the constructor form,
        // overwriting every field including the key.
        entity.setIndex(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjectLotId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAreaName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPosition(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDrawingMethod(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProjectAttendMapVOListDTO entity, long rowId) {
        // rowId is the id SQLite gave the insert; storing it as the index lets later updates and
        // deletes find the row.
        entity.setIndex(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProjectAttendMapVOListDTO entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getIndex();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProjectAttendMapVOListDTO entity) {
        // Only the index counts; the other columns, id included, play no part in identity.
        return entity.getIndex() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this entity in place.
        return true;
    }
    
}
