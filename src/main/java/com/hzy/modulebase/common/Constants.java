/*
 * Groups app-wide constants into nested holder classes: push types, activity request and result
 * codes, preference keys, date formats, intent extra keys and file paths. The String and int
 * fields are compile-time constants that javac copies into each class that reads them, so a
 * changed value reaches other classes only after they are recompiled. Date and FilePath instead
 * build objects when each nested class is first loaded. FilePath calls
 * BaseApplication.getContext() at that moment, so a context must already be available. Apart from
 * the SimpleDateFormat instances, no field here holds mutable state.
 */
package com.hzy.modulebase.common;

import com.hzy.modulebase.application.BaseApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constants {

    /**
     * Type codes are two-character strings, so matching is textual: a payload value of "1" would
     * not equal TYPE_OFFLINE's "01".
     */
    public static class PushType {

        //下线通知
        public static final String TYPE_OFFLINE = "01";

        //有新通知消息
        public static final String TYPE_NEW_NOTI_MESSAGE = "02";

        //有新聊天消息
        public static final String TYPE_NEW_CHAT_MESSAGE = "03";


        /**
         * 通知消息
         */
        public static final String NEW_NOTI_MESSAGE_EVENT = "new_noti_message_event";

        public static final String TC_TYPE = "tcType";
        public static final String TC_DATA = "tcData";


    }

    /**
     * This class mixes int codes with two String status flags. Every int here is distinct,
     * non-negative and below 65536, which is the range a FragmentActivity accepts for request
     * codes. A new code should keep to that range and also avoid RequestCode's values if both sets
     * are handled by one onActivityResult.
     */
    public static final class ResultCode {

        /**
         * These values come back unchanged to the result callback, which tells results apart only
         * by this int, so two flows sharing a code would receive each other's results.
         */
        public static final int REQUEST_CODE_CHOOSE_IMAGE = 1010;
        //拍照、图片、文件
        public static final int REQUEST_CODE_PICK_IMAGE = 3;
        //拍照、图片、文件、视频
        public static final int REQUEST_CODE_PICK_IMAGE_AND_VIDEO = 34;
        /**
         * 裁剪照片
         */
        public static final int CROP_PHOTO = 2;
        //在线
        public static final String IS_ONLINE = "1";
        //离线
        public static final String IS_OFFLINE = "0";
        //选择H5中的图片，从相册选
        public static final int REQUEST_CODE_PICK_IMAGE_RETURN_BASE64 = 33;
        //泰山项目图片路径回调
        public static final int REQUEST_CODE_PICK_IMAGE_TAISHAN = 36;
        //拍照
        public static final int REQUEST_CODE_TAKE = 8;
        //选择H5中的图片，从拍照选
        public static final int REQUEST_CODE_TAKE_IMAGE_RETURN_BASE64 = 35;
        //选择客户列表
        public static final int CUSTOMER_LIST = 1004;
        public static final int REQUEST_CODE_RELOAD_H5 = 2100;
    }

    /**
     * Every int here differs from the others and from every ResultCode int. The values are not in
     * declaration order, since CODE_BOND (4360) sorts below CODE_SCAN (4368).
     */
    public static final class RequestCode {
        public static final int CODE_SCAN = 4368;
        public static final int CODE_LOGIN = 4369;
        public static final int CODE_WITNESS_VIDEO = 4370;
        public static final int CODE_BOND = 4360;
        public static final int CODE_VERSION = 4361;
        public static final int CODE_LOCATION = 1024;
        public static final int GPS_REQUEST_CODE = 4358;
        public static final int NAVIGATION = 10000;
        /**
         * REVIEW is the string "1" and SAVE is "0"; being strings, they match only a textual "1"
         * or "0", never an int.
         */
        public static final String REVIEW = "1";
        public static final String SAVE = "0";
    }

    /**
     * Each value is a compile-time string, so it is copied into any class that reads it and cannot
     * change at run time without a rebuild.
     */
    public static class Keys {

        public static final String MI_APP_ID = "YOUR_MI_APP_ID";
        public static final String MI_APP_KEY = "YOUR_MI_APP_KEY";

        //OPPO应用凭证
        public static final String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";
        public static final String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";

        public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";

        public static final String SHARE_APP_KEY = "YOUR_SHARE_APP_KEY";
        public static final String SHARE_APP_CHANNEL = "channel_hzy_common";

        public static final String WECHAT_KEY = "YOUR_WECHAT_APP_ID";
        public static final String WECHAT_SECRET = "YOUR_WECHAT_APP_SECRET";

        public static final String WECHAT_GZH_KEY = "YOUR_WECHAT_GZH_ID";// 微信公众号id
    }

    /**
     * Every key here is a distinct string. SharedPreferences looks entries up by exact key, so
     * renaming a value leaves data saved under the old name unreachable, and two equal values in
     * one file would overwrite each other.
     */
    public static final class SharedPreferencesKey {

        public static final String FIRSTBOOT = "firstboot";

        public static final String LOCATION = "location";

        public static final String SP_KEY_LOGIN_STATE = "login_state";

        //存储注册设备拿到的唯一编号
        public static final String SP_DEVICE_CODE = "device_push_code";

        public static final String SP_KEY_OAUTH_ID = "oauth_user_id";
        public static final String SP_KEY_TIMESTAMP = "timestamp";

        /**
         * 菜单权限
         */
        public static final String SP_MENU_CHECK = "menu_check";

        //租户ID
        public static final String SP_KEY_TENANT_ID = "tenant-id";

        //考勤信息
        public static final String SP_KEY_ATTENDANCE_INFO = "attendance_info";

        public static final String SP_PUSH_TOKEN_FAIL = "push_token_fail";

        public static final String SP_PUSH_USER_STATE = "push_user_state";

        //考勤地址信息
        public static final String SP_KEY_ATTENDANCE_MAP = "attendance_map";

        public static final String SP_KEY_PROJECT_SELECT_RECORD = "project_select_record";

        //考勤照片本地路径
        public static final String SP_KEY_ATTENDANCE_PHOTO_LOCAL_PATH = "attendance_photo_local_path";
        //裁切过后的考勤照片本地路径
        public static final String SP_KEY_ATTENDANCE_CROP_PHOTO_LOCAL_PATH = "attendance_crop_photo_local_path";
        //考勤照片网络路径
        public static final String SP_KEY_ATTENDANCE_PHOTO_URL = "attendance_photo_url";

        public static final String SP_WEB_DEFAULT = "web_default";

        //用来记录自动更新的弹框状态
        public static final String SP_VERSION_FOURCE = "version_fource";
        public static final String SP_VERSION_CODE = "version_code";

        public static final String SP_KEY_PHONE_NUM = "phone_num";

        public static final String SP_KEY_HMS_TOKEN = "zhj_temp_del_hms_token";
    }


    /**
     * 10 is the character count of a yyyy-MM-dd string (4+1+2+1+2), and 16 is that of yyyy-MM-dd
     * HH:mm (10+1+5).
     */
    public static class CodeFormat {
        public static final int CODE_YYYYMMDD = 10;
        public static final int CODE_YYYYMMDDHHMM = 16;

    }

    /**
     * The extension strings include the leading dot, so they can be appended to a base name or
     * tested with endsWith as they stand.
     */
    public static final class Type {
        /**
         * This MIME wildcard matches any image subtype, such as image/png or image/jpeg.
         */
        public static final String PICK_TYPE = "image/*";

        public static final String COMPANY_YZ = "0";
        public static final String COMPANY_KT = "2";

        public static final String IMAGE_TYPE = ".jpg";
        public static final String IMAGE_TYPE_JPEG = ".jpeg";
        public static final String IMAGE_TYPE_PNG = ".png";
        public static final String AUDIO_TYPE = ".amr";
        public static final String VIDEO_TYPE = ".mp4";

        public static final String DOC_TYPE = ".doc";
        public static final String DOCX_TYPE = ".docx";
        public static final String PPT_TYPE = ".ppt";
        public static final String PPTX_TYPE = ".pptx";
        public static final String PDF_TYPE = ".pdf";
        public static final String TXT_TYPE = ".txt";
        public static final String APK_TYPE = ".apk";
        public static final String XLS_TYPE = ".xls";
        public static final String XLSX_TYPE = ".xlsx";

        /**
         * Concatenating two constants gives another constant: the value is "_Thumbnail.jpg", so
         * appended to photo it gives photo_Thumbnail.jpg.
         */
        public static final String THUMBNAIL_TYPE = "_Thumbnail" + IMAGE_TYPE;

        /**
         * These two likewise resolve to "_first.jpg" and "_first_Thumbnail.jpg"; changing
         * IMAGE_TYPE changes all three suffixes together.
         */
        public static final String FIRST_TYPE = "_first" + IMAGE_TYPE;
        public static final String FIRST_THUMB_TYPE = "_first_Thumbnail" + IMAGE_TYPE;

        public static final int MAX_MSG_COUNT = 99;

        /**
         * The four payment event strings all differ, so an equals comparison tells the outcomes
         * apart.
         */
        public static final String PAY_SUCCESS_EVENT = "message_pay_success_changed_event";
        public static final String PAY_FAIL_EVENT = "message_pay_fail_changed_event";
        public static final String PAY_CANCEL_EVENT = "message_pay_cancel_changed_event";
        public static final String PAY_NO_INSTALL_EVENT = "message_pay_no_install_event";

        public static final String CALL_ANDROID_TRANSMIT_INFO_TO_PREVIOUS_VIEW = "call_android_transmit_info_to_previous_view";
        //登录所有账号
        public static final String TYPE_LOGIN_ALL = "login_all";

        //群组搜索
        public static final int CHAT_GROUP_SEARCH = 0;
    }

    /**
     * Each SimpleDateFormat is one shared instance that keeps parse and format state inside
     * itself, so callers on several threads must synchronize or use their own copy. Every pattern
     * except DEFAULT_FORMAT_FULL uses the default locale in effect when Date is first loaded.
     */
    public static final class Date {

        public static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
        /**
         * Single-letter M and d drop leading zeros, so month 3, day 5 prints as -3-5, where
         * DEFAULT_FORMAT gives -03-05.
         */
        public static final DateFormat DEFAULT_FORMAT_MD = new SimpleDateFormat("yyyy-M-d");
        /**
         * HH is the 0–23 hour, so five past two in the afternoon prints as 14:05, never 02:05.
         */
        public static final DateFormat DEFAULT_FORMAT_ALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        /**
         * Only ASCII letters are pattern letters in SimpleDateFormat, so the Chinese characters
         * between fields are printed as they stand without quoting.
         */
        public static final DateFormat MM_DD_HH_MM_FORMAT = new SimpleDateFormat("MM月dd日 HH:mm");
        public static final DateFormat YYYYMMDD_FORMAT = new SimpleDateFormat("yyyyMMdd");
        public static final DateFormat MMDD_FORMAT = new SimpleDateFormat("MM-dd");
        public static final DateFormat HHMM_FORMAT = new SimpleDateFormat("HH:mm");
        public static final DateFormat YYYYMMDD_FORMAT_ZH = new SimpleDateFormat("yyyy年MM月dd日");

        //以月为单位
        public static final DateFormat YYYYMM_FORMAT = new SimpleDateFormat("yyyy-MM");

        public static final DateFormat DEFAULT_FORMAT_NO_SECOND = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        /**
         * This uses the same pattern as DEFAULT_FORMAT_ALL but is pinned to
         * Locale.SIMPLIFIED_CHINESE, so its output does not depend on the device's default locale.
         */
        public static final DateFormat DEFAULT_FORMAT_FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);

        public static final DateFormat DEFAULT_ONLY_YEAR = new SimpleDateFormat("yyyy");
        public static final DateFormat DEFAULT_ONLY_MONTH = new SimpleDateFormat("MM");

        //任务日期
        public static final DateFormat TASK_FORMAT = new SimpleDateFormat("yyyy/MM/dd");
    }

    public static final class Param {
        public static final String PARAM_CONTENT = "content";
        public static final String PARAM_URL = "url";
        public static final String USER_ID = "userId";
    }

    /**
     * All values here are distinct. Extras in one Intent share a single namespace, where a
     * repeated key replaces the earlier value, and sender and receiver must read the same
     * constant.
     */
    public static final class IntentKey {
        public static final String INTENT_NATIVE_PARAMS = "NativeParams";
        public static final String INTENT_BACKTOH5RESULTBEAN = "BackToH5ResultBean";

        public static final String INTENT_TYPE = "type";
        public static final String INTENT_CODE = "code";
        //传递id
        public static final String INTENT_ID = "id";

        public static final String INTENT_CALLBACK = "callback";
        public static final String INTENT_PHONE = "phone";

        /**
         * -------------------- 通用上传照片/视频 ----------------------
         */
        public static final String INTENT_KEY_TAKE_PHOTO = "take_photo";
        public static final String INTENT_KEY_TAKE_VIDEO = "take_video";
        public static final String INTENT_KEY_MAX_TIME = "max_time";
        public static final String INTENT_KEY_MIN_TIME = "min_time";
        /**
         * The stored key is "photo_path", not "image_path"; INTENT_KEY_IMAGE_PATH is a separate
         * extra.
         */
        public static final String INTENT_KEY_SAVE_PHOTO_PATH = "photo_path";
        public static final String INTENT_KEY_SAVE_VIDEO_PATH = "video_path";

        public static final String INTENT_KEY_LOCATION_X = "locationX";
        public static final String INTENT_KEY_LOCATION_Y = "locationY";


        public static final String INTENT_KEY_H5_HAS_NAV = "h5_has_nav";
        public static final String INTENT_KEY_PUSH_ACTIVITY_TARGET = "activity_target";

        public static final String INTENT_KEY_IMAGE_PATH = "image_path";

        //H5 指定标题
        public static final String INTENT_KEY_H5_NAME = "h5_name";
        public static final String INTENT_KEY_H5_URL = "h5_url";
        public static final String INTENT_KEY_H5_PARAMS = "h5_params";

        public static final String INTENT_KEY_TO_TAB_HOME = "to_tab_home";
        public static final String INTENT_KEY_TO_TAB_MINE = "to_tab_mine";

        public static final String INTENT_KEY_MENU_BEAN = "menu_bean";
        public static final String INTENT_KEY_TAKE_FLAG = "take_flag";
        public static final String INTENT_KEY_WIDTH = "width";
        public static final String INTENT_KEY_HEIGHT = "height";

        public static final String INTENT_KEY_FILE_LOCAL = "fileLocal";
        public static final String INTENT_KEY_FILEURL = "fileUrl";
        public static final String INTENT_KEY_FILENAME = "fileName";
        public static final String INTENT_KEY_TITLE = "title";
        public static final String INTENT_KEY_CAMERA_TYPE = "camera_type";

        public static final String INTENT_SELECTED_USER = "selectedUser";
        public static final String INTENT_SELECTED_DEPT = "selectedDept";
        public static final String INTENT_PHOTO_PATH_LIST = "photoPathList";
        public static final String INTENT_PHOTO_POSITION = "photoListPosition";
        public static final String INTENT_MAX_COUNT = "maxCount";//选择最大照片数量
        public static final String INTENT_ATTACHMENT_TYPE = "attachmentType";
        public static final String INTENT_ATTACHMENT_COUNT = "attachmentCount";
        public static final String INTENT_ATTACHMENT_LIST = "attachmentList";
    }

    /**
     * Paths are computed once, when FilePath is first loaded, and then stay fixed for the process.
     * If getExternalFilesDir(null) returned null at that moment, the initializer would throw and
     * the class could not be used afterwards.
     */
    public static final class FilePath {
        //构造方法为 getExternalFilesDir(String type)，如果 type 不为 null，则其结果是在外部存储的同名子文件下创建的；如果 type 为 null，则其结果直接返回 root 文件夹，这样我们就可以应用 Android/data/包名 节点下创建子文件夹。其路径包含此应用的包名
        public static final String HZY_PATH = BaseApplication.getContext().getExternalFilesDir(null).getAbsolutePath();
        /**
         * This line only builds a string and creates no directory: a root ending in /files gives
         * /files/record.
         */
        public static final String AUDIO_PATH = HZY_PATH + "/record";
        public static final String IMAGE_PATH = HZY_PATH + "/image";
        public static final String VIDEO_PATH = HZY_PATH + "/video";
        public static final String OFFICE_PATH = HZY_PATH + "/office";
        public static final String DOWN_PATH = HZY_PATH + "/download";

        public static final String ATTENDANCE_PATH = HZY_PATH + "/attendance";

        /**
         * These fragments are not joined to HZY_PATH. UPLOAD, LOG and SIGN_PATH carry slashes on
         * both sides, DATABASE_PATH has only a leading slash, and SHOOTING_PATH names a file, so
         * the caller supplies the base directory.
         */
        public static final String UPLOAD = "/upload/";
        public static final String LOG = "/log/";
        public static final String SHOOTING_PATH = "/shooting.jpg";
        public static final String SIGN_PATH = "/sign/";
        public static final String DATABASE_PATH = "/db";
    }

    /**
     * NEGATIVEONE and NULL_NULL are strings, so comparisons must be textual; the int -1 or a null
     * reference would not equal them.
     */
    public static final class Value {
        public static final String LOGOUT = "logout";
        public static final int ICON_COUNT = 200;
        public static final String NEGATIVEONE = "-1";
        public static final String NULL_NULL = "null-null";
    }

    /**
     * These are three distinct lowercase strings, and equals is case-sensitive, so "EXIT" would
     * match none of them.
     */
    public static class ForceType {
        public static final String EXIT = "exit";
        public static final String BACK = "back";
        public static final String NORMAL = "normal";
    }
}
