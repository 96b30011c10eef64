/*
 * Maps FileInfoPO objects to FILE_INFO_PO rows keyed by a String ID that the caller supplies;
 * SQLite never generates it. The other five columns are optional text: each is bound only when
 * non-null and read back as null when the column is NULL. Unlike the Long-keyed DAOs, this one
 * never stores the insert's row id on the entity, so the key is always the id the object already
 * holds. Column order follows the Properties ordinals, with 1-based bind indexes one higher.
 */
package com.hzy.facerecognition.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hzy.modulebase.bean.file.FileInfoPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FILE_INFO_PO".
*/
public class FileInfoPODao extends AbstractDao<FileInfoPO, String> {

    public static final String TABLENAME = "FILE_INFO_PO";

    /**
     * Properties of entity FileInfoPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary key, typed String; the caller must set it before writing.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileExt = new Property(3, String.class, "fileExt", false, "FILE_EXT");
        public final static Property Json = new Property(4, String.class, "json", false, "JSON");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
    }


    public FileInfoPODao(DaoConfig config) {
        super(config);
    }
    
    public FileInfoPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With TEXT PRIMARY KEY NOT NULL there is no generated value. A row whose id is left NULL
        // is rejected, and a plain insert that repeats an existing ID fails on the key.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_INFO_PO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"FILE_EXT\" TEXT," + // 3: fileExt
                "\"JSON\" TEXT," + // 4: json
                "\"REMARK\" TEXT);"); // 5: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_INFO_PO\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's fields to a statement; for example, fileExt with ordinal 3 binds at index
     * 4.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FileInfoPO entity) {
        // The statement may be reused for several entities, so clearing it turns each skipped
        // field into NULL instead of the previous entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id leaves parameter 1 NULL, and the table's NOT NULL key then rejects the write.
        if (id != null) {
            stmt.bindString(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }

        String fileExt = entity.getFileExt();
        if (fileExt != null) {
            stmt.bindString(4, fileExt);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(5, json);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android statement; both must bind the same
     * indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileInfoPO entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }

        String fileExt = entity.getFileExt();
        if (fileExt != null) {
            stmt.bindString(4, fileExt);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(5, json);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
    }

    /**
     * Reads the String key at the start of this table's columns, giving null for a NULL ID.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Argument order must match both FileInfoPO's six-argument constructor and the column order;
     * each NULL column becomes null.
     */
    @Override
    public FileInfoPO readEntity(Cursor cursor, int offset) {
        FileInfoPO entity = new FileInfoPO( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileExt
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // json
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // remark
        );
        return entity;
    }
     
    /**
     * Overwrites all six fields, nulls included, when refreshing an object already in memory.
     */
    @Override
    public void readEntity(Cursor cursor, FileInfoPO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileExt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /**
     * rowId is SQLite's internal rowid, which a TEXT primary key does not alias, so it is ignored
     * and the entity's own id is returned as the key. For example, inserting id "a1" as the first
     * row gives rowId 1, but the key stays "a1".
     */
    @Override
    protected final String updateKeyAfterInsert(FileInfoPO entity, long rowId) {
        return entity.getId();
    }
    
    /**
     * Returns null for a null entity or for an entity with no id.
     */
    @Override
    public String getKey(FileInfoPO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity without an id reports no key, so save takes the insert path, where the NOT NULL
     * key rejects it.
     */
    @Override
    public boolean hasKey(FileInfoPO entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true because the bean has a setter for each field, which the three-argument
     * readEntity uses.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
