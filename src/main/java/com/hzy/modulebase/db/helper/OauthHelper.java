/*
 * Keeps the logged-in user's session. The login record goes into the OauthInfoBean table of that
 * user's database, while the user id, tenant id, timestamp and attendance data live in the SPUtils
 * store "sp_oauth_info". The stored user id links the two, because getDao and the other db helpers
 * pass getUserId to GreenDaoManager. saveOauthInfo must run before the token and name lookups,
 * which load the row keyed by that id. logout reverses it: it deletes the photo and face cache
 * files, empties the login table and both SPUtils stores, and resets GreenDaoManager.
 */
package com.hzy.modulebase.db.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.hzy.facerecognition.greendao.gen.OauthInfoBeanDao;
import com.hzy.modulebase.application.BaseApplication;
import com.hzy.modulebase.bean.checking.LatLngChild;
import com.hzy.modulebase.bean.login.AttendanceBean;
import com.hzy.modulebase.bean.login.OauthInfoBean;
import com.hzy.modulebase.db.GreenDaoManager;
import com.hzy.modulebase.utils.FaceAIConfig;
import com.hzy.modulebase.utils.FileUtils;
import com.hzy.modulebase.utils.JUtils;
import com.hzy.modulebase.utils.LUtils;
import com.hzy.modulebase.utils.LocationUtils;
import com.hzy.modulebase.utils.SPUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * 登录信息管理者
 */
public class OauthHelper {
    private static OauthHelper instance;

    private OauthHelper() {
    }

    public static synchronized OauthHelper getInstance() {
        if (instance == null) {
            instance = new OauthHelper();
        }
        return instance;
    }

    /**
     * 保存时间戳
     */
    public void saveTimestamp(Long timestamp) {
        getSPUtils().put("timestamp", timestamp);
    }

    /**
     * 获取时间戳
     */
    public long getTimestamp() {
        // Returns 0 when no timestamp has been saved.
        return getSPUtils().getLong("timestamp", 0L);
    }

    /**
     * 获取用户登录情况
     */
    public boolean hasLogin() {
        // Reads the default SPUtils store, not "sp_oauth_info"; any non-empty value counts as
        // logged in, and saveOauthInfo writes "login_all".
        return !TextUtils.isEmpty(SPUtils.getInstance().getString("login_state", ""));
    }

    // ======== 登录认证的相关信息 ======== //

    /**
     * 数据库保存登录信息
     *
     * @param oauth 登录信息
     */
    public void saveOauthInfo(OauthInfoBean oauth) {
        // A null bean or empty user id leaves all stored state untouched. Otherwise the login flag
        // goes to the default store and the id to "sp_oauth_info" before the row is upserted. If a
        // manager for another user is already cached, GreenDaoManager.getInstance returns that
        // one, so the row is written to that user's database.
        if (oauth == null || TextUtils.isEmpty(oauth.getUserId())) {
            return;
        }

        // 保存登录状态
        SPUtils.getInstance().put("login_state", "login_all");

        // 获取用户id并存储
        getSPUtils().put("oauth_user_id", oauth.getUserId());

        // 获取数据库操作对象
        GreenDaoManager userDBManager = GreenDaoManager.getInstance(oauth.getUserId());

        // 插入或替换
        userDBManager.getDaoSession().getOauthInfoBeanDao().insertOrReplace(oauth);
    }

    /**
     * 从数据库取出登录信息
     *
     * @return 登录信息
     */
    public OauthInfoBean loadOauthInfo() {
        // 获取一条登录信息
        return getLocalOauthInfoBean();
    }

    /**
     * 移除数据库内容
     */
    public void cleanCurrentOauthInfo() {
        // Drops and recreates only the OauthInfoBean table, then clears every key in
        // "sp_oauth_info", including the user id, tenant id and attendance data.
        Database db = getDao().getDatabase();
        OauthInfoBeanDao.dropTable(db, true);
        OauthInfoBeanDao.createTable(db, true);
        getSPUtils().clear();
    }

    /**
     * 保存TenantId
     *
     * @param tenantId 租户ID
     */
    public void saveTenantId(String tenantId) {
        getSPUtils().put("tenant-id", tenantId);
    }

    /**
     * 从数据库或得TenantId ID
     *
     * @return 租户ID
     */
    public String getTenantId() {
        // Empty string when no tenant id was saved.
        return getSPUtils().getString("tenant-id", "");
    }

    /**
     * 从数据库或得用户ID
     *
     * @return 用户ID
     */
    public String getUserId() {
        try {
            // Read with no default; if the read throws, the stack trace is printed and null is
            // returned.
            return getSPUtils().getString("oauth_user_id");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取本用户的Header的api access_token
     *
     * @return access_token
     */
    public String getAccountToken() {
        // A missing login row and an empty token both give null, with a warning logged.
        OauthInfoBean oauthInfoBean = getLocalOauthInfoBean();
        if (null != oauthInfoBean && !TextUtils.isEmpty(oauthInfoBean.getAccessToken())) {
            return oauthInfoBean.getAccessToken();
        }
        LUtils.w("未发现保存在本地的登录口令");
        return null;
    }

    /**
     * 从数据库中获取refresh刷新口令
     *
     * @return refresh口令
     */
    public String getRefreshToken() {
        // Same rule as the access token: a missing row or an empty refresh token gives null after
        // a warning.
        OauthInfoBean oauthInfoBean = getLocalOauthInfoBean();
        if (null != oauthInfoBean && !TextUtils.isEmpty(oauthInfoBean.getRefreshToken())) {
            return oauthInfoBean.getRefreshToken();
        }
        LUtils.w("未发现保存在本地的刷新口令");
        return null;
    }

    // ======== 签到考勤的相关信息 ======== //

    public void saveAttendanceInfo(AttendanceBean attInfo) {
        // 将api地址转换bd09下人脸识别的围栏
        for (int j = 0; j < attInfo.getProjectAttendMapVOList().size(); j++) {
            // Each area's position is a ';'-separated list of "x,y" pairs. The pairs are converted
            // one by one with LocationUtils.cgcs2000ToBd09, and the result is stored back on the
            // area as JSON in bdPosition. attInfo and its area list must not be null.
            AttendanceBean.ProjectAttendMapVOListDTO area = attInfo.getProjectAttendMapVOList().get(j);

            String cgcs2000 = area.getPosition();

            // Areas with a null or empty position keep their bdPosition as it was.
            if (cgcs2000 != null && cgcs2000.length() > 0) {
                // 拆分围栏
                String[] positionChild = cgcs2000.split(";");
                List<LatLngChild> bdPositionChild = new ArrayList<>();

                // 循环坐标转到bd09
                for (int i = 0; i < positionChild.length; i++) {

                    if (positionChild != null && positionChild.length > 0) {

                        // A pair that splits into fewer than two parts, or that BigDecimal cannot
                        // parse, throws inside the try and is dropped. For example, "1,2;x;3,4"
                        // yields two points, because "x" fails to parse.
                        String[] split = positionChild[i].split(",");

                        try {
                            BigDecimal xd = new BigDecimal(split[0].trim());
                            BigDecimal yd = new BigDecimal(split[1].trim());

                            BigDecimal[] bd09 = LocationUtils.cgcs2000ToBd09(xd, yd);

                            bdPositionChild.add(new LatLngChild(bd09[0].doubleValue(), bd09[1].doubleValue()));
                        } catch (Exception e) {
                            // 坐标有问题的跳过
                        }

                    }
                }
                // 存入到bean json里
                area.setBdPosition(bdPositionChild.size() > 0 ? JUtils.toJson(bdPositionChild) : "[]" );
            }

        }

        // 整体bean
        getSPUtils().put("attendance_info", JUtils.toJson(attInfo));
        // 围栏信息
        getSPUtils().put("attendance_map", JUtils.toJson(attInfo.getProjectAttendMapVOList()));

        String cachePath = "";
        // Any code except 400 takes the first unit's first assessor's first file. Code 400, or no
        // unit, assessor or file, stores an empty URL.
        if (attInfo.getCode() != 400) {
            try {
                // 获取照片服务器路径
                cachePath = attInfo.
                        getPartConstUnitVOList().get(0).
                        getPartConstUnitAssessorVOList().get(0).
                        getFileList().get(0).getLink();
            } catch (IndexOutOfBoundsException e) {
                // 没有照片时存空路径
            }
        }

        // Always written, so an empty value replaces any URL left from an earlier save.
        getSPUtils().put("attendance_photo_url", cachePath);
    }

    public AttendanceBean getAttendanceInfo() {
        // 整体bean
        String attendanceJson = getSPUtils().getString("attendance_info", "{}");
        // Parses "{}" when saveAttendanceInfo has not stored anything yet.
        return JUtils.parseObject(attendanceJson, AttendanceBean.class);
    }

    /**
     * 获取围栏数据
     */
    public List<AttendanceBean.ProjectAttendMapVOListDTO> getAttendanceMap() {
        // 围栏信息
        String attendanceMap = getSPUtils().getString("attendance_map", "[]");
        // Returns the areas as saved, including the bdPosition JSON added by saveAttendanceInfo;
        // "[]" is parsed when nothing was saved.
        return JUtils.parseArray(attendanceMap, AttendanceBean.ProjectAttendMapVOListDTO.class);
    }

    /**
     * 获取考勤照片服务器路径
     */
    public String getAttendancePhotoUrl() {
        // Empty after clearAttendancePhotoUrl or logout, or after a save with code 400 or with no
        // unit, assessor or file.
        return getSPUtils().getString("attendance_photo_url", "");
    }


    /**
     * 清除考勤照片服务器路径
     */
    public void clearAttendancePhotoUrl() {
        getSPUtils().put("attendance_photo_url", "");
    }

    /**
     * 存取本地签到的相片地址
     */
    public void saveAttendancePhotoLocalPath(String localPath) {
        getSPUtils().put("attendance_photo_local_path", localPath);
    }

    public String getAttendancePhotoLocalPath() {
        return getSPUtils().getString("attendance_photo_local_path", "");
    }

    /**
     * 存取本地签到截取的头像地址
     */
    public void saveAttendanceCropPhotoLocalPath(String localPath) {
        getSPUtils().put("attendance_crop_photo_local_path", localPath);
    }

    public String getAttendanceCropPhotoLocalPath() {
        return getSPUtils().getString("attendance_crop_photo_local_path", "");
    }

    public String getAssessorId() {
        // 获取考勤数据
        try {
            // Follows the same first-unit, first-assessor path as the photo URL in
            // saveAttendanceInfo. Any failure along the way, such as an empty list or missing
            // data, gives "".
            return getAttendanceInfo().getPartConstUnitVOList().get(0).getPartConstUnitAssessorVOList().get(0).getId();
        } catch (Exception e) {
            return "";
        }
    }

    private OauthInfoBean getLocalOauthInfoBean() {
        try {
            // Keyed by the stored user id. A missing row gives null, and any exception is logged
            // and also gives null, so callers cannot tell the two cases apart.
            return getDao().load(getUserId());
        } catch (Exception e) {
            LUtils.e(e);
            return null;
        }
    }

    private OauthInfoBeanDao getDao() {
        // Uses the stored user id, but returns the table of whichever manager GreenDaoManager has
        // cached.
        return GreenDaoManager.getInstance(getUserId()).getDaoSession().getOauthInfoBeanDao();
    }

    private SPUtils getSPUtils() {
        return SPUtils.getInstance("sp_oauth_info");
    }

    public String getUserName() {
        try {
            // With no login row, getLocalOauthInfoBean returns null; the NullPointerException from
            // getRealName is caught, printed and turned into null.
            return getLocalOauthInfoBean().getRealName();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 移除本地用户id
     */
    public void cleanUserId() {
        // Stores an empty id rather than removing the key.
        getSPUtils().put("oauth_user_id", "");
    }



    /**
     * 根据权限编码 判断是否有相关权限
     *
     * @param roleCode 权限编码
     * @return true-有相关权限 | false-无相关权限
     */
    public boolean hasPermission(String roleCode) {
        // Role names are kept as one comma-separated string and matched exactly after splitting.
        // For example, "admin, user" splits into "admin" and " user", so hasPermission("user") is
        // false. A missing row or empty role names also give false.
        OauthInfoBean localOauthInfoBean = getLocalOauthInfoBean();
        if (localOauthInfoBean == null) {
            return false;
        }
        String roleCodes = localOauthInfoBean.getRoleName();
        if (roleCodes == null || roleCodes.length() <= 0) {
            return false;
        }

        List<String> codeList = Arrays.asList(roleCodes.split(","));
        return codeList.contains(roleCode);
    }

    public void logout() {
        // 本地照片清空
        File localPhotoFile = new File(getAttendancePhotoLocalPath());
        // The path is read before it is cleared below. An empty path makes a File that does not
        // exist, so nothing is deleted.
        if (localPhotoFile.exists()) {
            localPhotoFile.delete();
        }
        
        // 清空人脸数据缓存文件
        FileUtils.deleteAllInDir(FaceAIConfig.CACHE_BASE_FACE_DIR);
        
        // 存储路径已经被删除 就无需记录了
        saveAttendancePhotoLocalPath("");
        // Cleared after the files are deleted, so the getters return "" from now on.
        saveAttendanceCropPhotoLocalPath("");
        
        // 数据库删除
        cleanCurrentOauthInfo();
        
        // sp清空
        cleanUserId();
        
        // 切断类操作
        GreenDaoManager.resetInstance();
        // The login table and user id were cleared while the old manager and id were still in
        // place. After the reset, both SPUtils stores are emptied, so getUserId finds no id and
        // the next GreenDaoManager.getInstance builds a manager for whatever id it is given then.
        SPUtils.getInstance().clear();
        getSPUtils().clear();
        
        // Cancels all of the app's notifications as the last logout step; BaseApplication.mContext
        // must already be set.
        NotificationManager notificationManager = (NotificationManager) BaseApplication.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
    
}
