/*
 * Maps OauthInfoBean objects to rows of the OAUTH_INFO_BEAN SQLite table for greenDAO's
 * AbstractDao, with the text column USER_ID as primary key. The Properties ordinals, the CREATE
 * TABLE column order, the 1-based bind indexes in both bindValues overloads and the cursor offsets
 * in readKey and readEntity all describe one fixed layout of 26 text columns. Changing a column
 * therefore means editing every one of these places together. All fields are stored as plain
 * strings except detail, which goes through OauthDetailConverter on each write and each read.
 */
package com.hzy.facerecognition.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hzy.modulebase.bean.login.OauthInfoBean;
import com.hzy.modulebase.db.converter.OauthDetailConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OAUTH_INFO_BEAN".
*/
public class OauthInfoBeanDao extends AbstractDao<OauthInfoBean, String> {

    /**
     * Unquoted table name. The SQL in createTable and dropTable writes the same name inline in
     * double quotes, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "OAUTH_INFO_BEAN";

    /**
     * Properties of entity OauthInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal: the cursor offset added in
         * readEntity and one less than the bind index in bindValues. The fourth argument marks the
         * primary key, and only UserId sets it to true.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property AccessToken = new Property(1, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property TokenType = new Property(2, String.class, "tokenType", false, "TOKEN_TYPE");
        public final static Property RefreshToken = new Property(3, String.class, "refreshToken", false, "REFRESH_TOKEN");
        public final static Property ExpiresIn = new Property(4, String.class, "expiresIn", false, "EXPIRES_IN");
        public final static Property Scope = new Property(5, String.class, "scope", false, "SCOPE");
        public final static Property TenantId = new Property(6, String.class, "tenantId", false, "TENANT_ID");
        public final static Property UserName = new Property(7, String.class, "userName", false, "USER_NAME");
        public final static Property RealName = new Property(8, String.class, "realName", false, "REAL_NAME");
        public final static Property Avatar = new Property(9, String.class, "avatar", false, "AVATAR");
        public final static Property ClientId = new Property(10, String.class, "clientId", false, "CLIENT_ID");
        public final static Property RoleName = new Property(11, String.class, "roleName", false, "ROLE_NAME");
        public final static Property ProjectDutyName = new Property(12, String.class, "projectDutyName", false, "PROJECT_DUTY_NAME");
        public final static Property License = new Property(13, String.class, "license", false, "LICENSE");
        public final static Property PostId = new Property(14, String.class, "postId", false, "POST_ID");
        public final static Property RoleId = new Property(15, String.class, "roleId", false, "ROLE_ID");
        public final static Property NickName = new Property(16, String.class, "nickName", false, "NICK_NAME");
        public final static Property OauthId = new Property(17, String.class, "oauthId", false, "OAUTH_ID");
        public final static Property DeptId = new Property(18, String.class, "deptId", false, "DEPT_ID");
        public final static Property DeptName = new Property(19, String.class, "deptName", false, "DEPT_NAME");
        public final static Property Account = new Property(20, String.class, "account", false, "ACCOUNT");
        public final static Property Jti = new Property(21, String.class, "jti", false, "JTI");
        /**
         * Typed as String because the DETAIL column holds the converter's text form. On the entity
         * the field is an OauthInfoBean.OauthDetail object, so a query on this property compares
         * against that stored text.
         */
        public final static Property Detail = new Property(22, String.class, "detail", false, "DETAIL");
        public final static Property Phone = new Property(23, String.class, "phone", false, "PHONE");
        public final static Property Sex = new Property(24, String.class, "sex", false, "SEX");
        public final static Property BirthdayDate = new Property(25, String.class, "birthdayDate", false, "BIRTHDAY_DATE");
    }

    /**
     * One converter per DAO instance, shared by both bindValues overloads and both readEntity
     * overloads. Each of them turns the detail field to or from its TEXT form.
     */
    private final OauthDetailConverter detailConverter = new OauthDetailConverter();

    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession passed on to the base class.
     */
    public OauthInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to AbstractDao together with the config.
     */
    public OauthInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals. USER_ID is TEXT PRIMARY KEY NOT
        // NULL, so inserting an entity whose userId is null fails at the database: bindValues
        // leaves slot 1 unbound, and an unbound slot is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"OAUTH_INFO_BEAN\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"ACCESS_TOKEN\" TEXT," + // 1: accessToken
                "\"TOKEN_TYPE\" TEXT," + // 2: tokenType
                "\"REFRESH_TOKEN\" TEXT," + // 3: refreshToken
                "\"EXPIRES_IN\" TEXT," + // 4: expiresIn
                "\"SCOPE\" TEXT," + // 5: scope
                "\"TENANT_ID\" TEXT," + // 6: tenantId
                "\"USER_NAME\" TEXT," + // 7: userName
                "\"REAL_NAME\" TEXT," + // 8: realName
                "\"AVATAR\" TEXT," + // 9: avatar
                "\"CLIENT_ID\" TEXT," + // 10: clientId
                "\"ROLE_NAME\" TEXT," + // 11: roleName
                "\"PROJECT_DUTY_NAME\" TEXT," + // 12: projectDutyName
                "\"LICENSE\" TEXT," + // 13: license
                "\"POST_ID\" TEXT," + // 14: postId
                "\"ROLE_ID\" TEXT," + // 15: roleId
                "\"NICK_NAME\" TEXT," + // 16: nickName
                "\"OAUTH_ID\" TEXT," + // 17: oauthId
                "\"DEPT_ID\" TEXT," + // 18: deptId
                "\"DEPT_NAME\" TEXT," + // 19: deptName
                "\"ACCOUNT\" TEXT," + // 20: account
                "\"JTI\" TEXT," + // 21: jti
                "\"DETAIL\" TEXT," + // 22: detail
                "\"PHONE\" TEXT," + // 23: phone
                "\"SEX\" TEXT," + // 24: sex
                "\"BIRTHDAY_DATE\" TEXT);"); // 25: birthdayDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent is a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OAUTH_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OauthInfoBean entity) {
        // The compiled statement can be reused across entities, and null fields below are skipped
        // rather than bound. Without clearing first, a null field would keep the previous entity's
        // value in its slot instead of becoming NULL.
        stmt.clearBindings();
 
        // SQLite bind indexes start at 1, so every index here is the Property ordinal plus one.
        // For example, expiresIn has ordinal 4 and is bound at index 5.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(2, accessToken);
        }
 
        String tokenType = entity.getTokenType();
        if (tokenType != null) {
            stmt.bindString(3, tokenType);
        }
 
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(4, refreshToken);
        }
 
        String expiresIn = entity.getExpiresIn();
        if (expiresIn != null) {
            stmt.bindString(5, expiresIn);
        }
 
        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(6, scope);
        }
 
        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(7, tenantId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(9, realName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(10, avatar);
        }
 
        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(11, clientId);
        }
 
        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(12, roleName);
        }
 
        String projectDutyName = entity.getProjectDutyName();
        if (projectDutyName != null) {
            stmt.bindString(13, projectDutyName);
        }
 
        String license = entity.getLicense();
        if (license != null) {
            stmt.bindString(14, license);
        }
 
        String postId = entity.getPostId();
        if (postId != null) {
            stmt.bindString(15, postId);
        }
 
        String roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindString(16, roleId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(17, nickName);
        }
 
        String oauthId = entity.getOauthId();
        if (oauthId != null) {
            stmt.bindString(18, oauthId);
        }
 
        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(19, deptId);
        }
 
        String deptName = entity.getDeptName();
        if (deptName != null) {
            stmt.bindString(20, deptName);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(21, account);
        }
 
        String jti = entity.getJti();
        if (jti != null) {
            stmt.bindString(22, jti);
        }
 
        // A non-null detail is serialised to a string by the converter and bound at index 23
        // (ordinal 22). A null detail leaves the slot NULL without calling the converter.
        OauthInfoBean.OauthDetail detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(23, detailConverter.convertToDatabaseValue(detail));
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(24, phone);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(25, sex);
        }
 
        String birthdayDate = entity.getBirthdayDate();
        if (birthdayDate != null) {
            stmt.bindString(26, birthdayDate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OauthInfoBean entity) {
        // Same binding as the DatabaseStatement overload, but on a raw Android SQLiteStatement.
        // The two overloads must keep identical index-to-field order, or rows written through one
        // path would read back shifted.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(2, accessToken);
        }
 
        String tokenType = entity.getTokenType();
        if (tokenType != null) {
            stmt.bindString(3, tokenType);
        }
 
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(4, refreshToken);
        }
 
        String expiresIn = entity.getExpiresIn();
        if (expiresIn != null) {
            stmt.bindString(5, expiresIn);
        }
 
        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(6, scope);
        }
 
        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(7, tenantId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(9, realName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(10, avatar);
        }
 
        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(11, clientId);
        }
 
        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(12, roleName);
        }
 
        String projectDutyName = entity.getProjectDutyName();
        if (projectDutyName != null) {
            stmt.bindString(13, projectDutyName);
        }
 
        String license = entity.getLicense();
        if (license != null) {
            stmt.bindString(14, license);
        }
 
        String postId = entity.getPostId();
        if (postId != null) {
            stmt.bindString(15, postId);
        }
 
        String roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindString(16, roleId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(17, nickName);
        }
 
        String oauthId = entity.getOauthId();
        if (oauthId != null) {
            stmt.bindString(18, oauthId);
        }
 
        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(19, deptId);
        }
 
        String deptName = entity.getDeptName();
        if (deptName != null) {
            stmt.bindString(20, deptName);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(21, account);
        }
 
        String jti = entity.getJti();
        if (jti != null) {
            stmt.bindString(22, jti);
        }
 
        OauthInfoBean.OauthDetail detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(23, detailConverter.convertToDatabaseValue(detail));
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(24, phone);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(25, sex);
        }
 
        String birthdayDate = entity.getBirthdayDate();
        if (birthdayDate != null) {
            stmt.bindString(26, birthdayDate);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the USER_ID column at the start of this entity's columns. The offset lets the
        // same code read a cursor where these columns do not begin at position 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public OauthInfoBean readEntity(Cursor cursor, int offset) {
        // Fills the constructor in column order, so the constructor's parameter order must match
        // the ordinals. With offset 10, for instance, userId comes from cursor column 10 and
        // expiresIn from column 14. A SQL NULL becomes a Java null, and for detail the converter
        // is not called.
        OauthInfoBean entity = new OauthInfoBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accessToken
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tokenType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // refreshToken
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // expiresIn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // scope
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tenantId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // realName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // avatar
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // clientId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // roleName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // projectDutyName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // license
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // postId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // roleId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // nickName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // oauthId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // deptId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // deptName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // account
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // jti
            cursor.isNull(offset + 22) ? null : detailConverter.convertToEntityProperty(cursor.getString(offset + 22)), // detail
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // phone
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // sex
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // birthdayDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OauthInfoBean entity, int offset) {
        // Overwrites every field of an existing entity from the cursor row, including setting
        // fields to null where the column is NULL. Values on the entity are not merged with the
        // row.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccessToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTokenType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRefreshToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExpiresIn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScope(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTenantId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRealName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAvatar(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setClientId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRoleName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProjectDutyName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLicense(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPostId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRoleId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNickName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOauthId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDeptId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDeptName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAccount(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setJti(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Rebuilds the OauthDetail object from the stored string only when DETAIL is non-null.
        // Otherwise the entity's detail is cleared to null.
        entity.setDetail(cursor.isNull(offset + 22) ? null : detailConverter.convertToEntityProperty(cursor.getString(offset + 22)));
        entity.setPhone(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSex(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setBirthdayDate(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    @Override
    protected final String updateKeyAfterInsert(OauthInfoBean entity, long rowId) {
        // The primary key is a TEXT column, not SQLite's integer rowid, so the rowId from the
        // insert is ignored. The key is the userId the caller set before inserting.
        return entity.getUserId();
    }
    
    @Override
    public String getKey(OauthInfoBean entity) {
        // Tolerates a null entity by returning a null key instead of dereferencing it.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OauthInfoBean entity) {
        // Dereferences the entity directly, so the caller must pass a non-null entity. An entity
        // counts as keyed as soon as userId is non-null, whether or not a row with that key
        // exists.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true unconditionally, so AbstractDao treats every OauthInfoBean as updatable. No
        // per-entity condition is checked here.
        return true;
    }
    
}
