/*
 * Checks the database helpers against local GreenDAO databases, with no network involved. setUp
 * resets GreenDaoManager before each test so no database is left open from an earlier one. login()
 * writes an OauthInfoBean parsed from literal JSON, and the saved user id decides which per-user
 * database file the other helpers then read and write. Tests cover session fields and roles, the
 * offline check-in queue, the monthly cache, sections with their areas, per-user files and the
 * schema upgrade.
 */
package com.hzy.modulebase.db;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import com.hzy.modulebase.application.BaseApplication;
import com.hzy.modulebase.bean.acquisition.ProjectAttendMapVOListDTO;
import com.hzy.modulebase.bean.acquisition.SectionBean;
import com.hzy.modulebase.bean.checking.AttendanceDBBean;
import com.hzy.modulebase.bean.checking.AttendanceMonthRecordDBBean;
import com.hzy.modulebase.bean.file.FileInfoPO;
import com.hzy.modulebase.bean.login.AttendanceBean;
import com.hzy.modulebase.bean.login.OauthInfoBean;
import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.db.helper.AttendanceInfoHelper;
import com.hzy.modulebase.db.helper.AttendanceMonthRecordHelper;
import com.hzy.modulebase.db.helper.FileInfoHelper;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.db.helper.SectionHelper;
import com.hzy.modulebase.utils.FaceAIConfig;
import com.hzy.modulebase.utils.JUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DbHelpersTest {

    private final OauthHelper oauth = OauthHelper.getInstance();

    @Before
    public void setUp() {
        // Without this, a database opened by an earlier test would stay open and rows from it
        // could show up here.
        GreenDaoManager.resetInstance();
        FaceAIConfig.init(RuntimeEnvironment.getApplication());
    }

    /**
     * The JSON is built by concatenation, so userId and roles must not contain quotes. roles is a
     * comma-separated list; "assessor,dev" grants dev but not adm.
     */
    private void login(String userId, String roles) {
        oauth.saveOauthInfo(JUtils.parseObject("{\"user_id\":\"" + userId + "\",\"access_token\":\"tok\","
                + "\"refresh_token\":\"ref\",\"role_name\":\"" + roles + "\",\"real_name\":\"张三\",\"detail\":{\"type\":\"app\"}}", OauthInfoBean.class));
    }

    @Test
    public void oauthSavesLoginReadsItBackChecksRolesAndLogsOut() {
        // An OauthInfoBean with no fields set does not count as a login.
        oauth.saveOauthInfo(new OauthInfoBean());
        assertFalse(oauth.hasLogin());

        login("u1", "assessor,dev");
        assertTrue(oauth.hasLogin());
        assertEquals("u1", oauth.getUserId());
        assertEquals("tok", oauth.getAccountToken());
        assertEquals("ref", oauth.getRefreshToken());
        assertEquals("张三", oauth.getUserName());
        assertEquals("app", oauth.loadOauthInfo().getDetail().getType());
        assertTrue(oauth.hasPermission("dev"));
        assertFalse(oauth.hasPermission("adm"));

        // Set before logout so the test can show that logout also clears the local photo path.
        // Afterwards the user id reads as "" while the token reads as null.
        oauth.saveAttendancePhotoLocalPath("/none/photo.jpg");
        oauth.logout();
        assertFalse(oauth.hasLogin());
        assertEquals("", oauth.getUserId());
        assertEquals("", oauth.getAttendancePhotoLocalPath());
        assertNull(oauth.getAccountToken());
        assertFalse(oauth.hasPermission("dev"));
    }

    /**
     * BaseApplication.logout called from a worker thread has no effect until the main looper runs,
     * so the session is still present after join and gone only after idling.
     */
    @Test
    public void expiredLoginLogsOutOnTheMainThread() throws InterruptedException {
        login("u1", "dev");
        Thread thread = new Thread(BaseApplication::logout);
        thread.start();
        thread.join();
        assertTrue(oauth.hasLogin());
        ShadowLooper.idleMainLooper();
        assertFalse(oauth.hasLogin());
    }

    @Test
    public void attendanceProfileConvertsFencesAndReadsPhotoUrl() {
        login("u1", "assessor");
        AttendanceBean info = JUtils.parseObject("{\"code\":200,\"projectAttendMapVOList\":[{\"position\":\"30.1,120.2;bad;30.3,120.4\"},{}],"
                + "\"partConstUnitVOList\":[{\"partConstUnitAssessorVOList\":[{\"id\":\"a1\",\"fileList\":[{\"link\":\"http://x/p.jpg\"}]}]}]}", AttendanceBean.class);
        oauth.saveAttendanceInfo(info);

        List<AttendanceBean.ProjectAttendMapVOListDTO> fences = oauth.getAttendanceMap();
        assertEquals(2, JUtils.parseArray(fences.get(0).getBdPosition(), Object.class).size());
        assertNull(fences.get(1).getBdPosition());
        assertEquals("http://x/p.jpg", oauth.getAttendancePhotoUrl());
        assertEquals("a1", oauth.getAssessorId());

        info.setCode(400);
        oauth.saveAttendanceInfo(info);
        assertEquals("", oauth.getAttendancePhotoUrl());
    }

    /**
     * The project, lot and unit ids are fixed to the values that the assessor object in the queue
     * test carries, so only the assessor id and time vary.
     */
    private AttendanceDBBean check(String assessorId, String time) {
        AttendanceDBBean bean = new AttendanceDBBean();
        bean.setProjectId("p");
        bean.setLotId("l");
        bean.setPartConstUnitId("c");
        bean.setAssessorId(assessorId);
        bean.setCheckTime(time);
        return bean;
    }

    /**
     * saveAttendance returns the row id later used by deleteById. loadCurrentAttendances keeps
     * only rows for the given assessor and sorts them by check time, newest first, while a null
     * assessor gives an empty list. After both of a1's rows are deleted, only a2's row remains in
     * the full list.
     */
    @Test
    public void offlineQueueListsNewestFirstForOneAssessorAndDeletes() {
        login("u1", "assessor");
        AttendanceInfoHelper helper = AttendanceInfoHelper.getInstance();
        long older = helper.saveAttendance(check("a1", "2024-05-01 08:00:00"));
        helper.saveAttendance(check("a1", "2024-05-02 08:00:00"));
        helper.saveAttendance(check("a2", "2024-05-03 08:00:00"));

        AttendanceBean.PartConstUnitVOListDTO.PartConstUnitAssessorVOListDTO me = JUtils.parseObject(
                "{\"id\":\"a1\",\"projectId\":\"p\",\"projectLotId\":\"l\",\"partConstUnitId\":\"c\"}",
                AttendanceBean.PartConstUnitVOListDTO.PartConstUnitAssessorVOListDTO.class);
        List<AttendanceDBBean> mine = helper.loadCurrentAttendances(me);
        assertEquals(Arrays.asList("2024-05-02 08:00:00", "2024-05-01 08:00:00"),
                Arrays.asList(mine.get(0).getCheckTime(), mine.get(1).getCheckTime()));
        assertTrue(helper.loadCurrentAttendances(null).isEmpty());

        helper.deleteById(older);
        assertEquals(1, helper.loadCurrentAttendances(me).size());
        helper.deleteByIds(Arrays.asList(mine.get(0).getId()));
        assertEquals(1, helper.loadAllAttendances().size());
    }

    /**
     * Saving with a null id inserts a row. Saving again with the id looked up by month replaces
     * that row, so one row holds the newer JSON. A month with no row returns null.
     */
    @Test
    public void monthCacheIsKeyedByMonthAndReplacedById() {
        login("u1", "assessor");
        AttendanceMonthRecordHelper helper = AttendanceMonthRecordHelper.getInstance();
        helper.saveAttendanceMonthRecord(new AttendanceMonthRecordDBBean(null, "a1", "2024-05", "[1]"));
        AttendanceMonthRecordDBBean again = new AttendanceMonthRecordDBBean(null, "a1", "2024-05", "[2]");
        again.setId(helper.getAttendanceInfoByDate("2024-05").getId());
        helper.saveAttendanceMonthRecord(again);

        assertEquals("[2]", helper.getAttendanceInfoByDate("2024-05").getJson());
        assertEquals(1, helper.loadAllAttendances().size());
        assertNull(helper.getAttendanceInfoByDate("2024-06"));
    }

    /**
     * The areas passed in become the section's list, which replaceSections then inserts into the
     * map table.
     */
    private SectionBean section(String id, String project, String lot, ProjectAttendMapVOListDTO... areas) {
        SectionBean bean = new SectionBean();
        bean.setId(id);
        bean.setProjectName(project);
        bean.setLotName(lot);
        bean.setProjectAttendMapVOList(Arrays.asList(areas));
        return bean;
    }

    private ProjectAttendMapVOListDTO area(String id, String lotId, String name) {
        return new ProjectAttendMapVOListDTO(null, id, lotId, name, null, null);
    }

    /** Replaces the sections as the section screen does with the server list. */
    private void replaceSections(SectionBean... sections) {
        SectionHelper helper = SectionHelper.getInstance();
        helper.getSectionDao().deleteAll();
        helper.deleteMapOnLine();
        helper.getSectionDao().insertInTx(sections);
        for (SectionBean bean : sections) {
            helper.getMapDao().insertInTx(bean.getProjectAttendMapVOList());
        }
    }

    /**
     * "东区" matches both project names that contain it, and adding "三" narrows the result to the
     * section whose lot name contains it. Area s1 lists the local area before the new server one,
     * and the replaced server area m1 is gone. deleteMapByIndex takes the row id returned by
     * saveArea.
     */
    @Test
    public void sectionsAreReplacedFilteredAndKeepLocalAreas() {
        login("u1", "adm");
        SectionHelper helper = SectionHelper.getInstance();
        replaceSections(section("s1", "东区项目", "一标段", area("m1", "s1", "旧区域")), section("s0", "西区", "二标段"));
        long local = helper.saveArea(area(null, "s1", "本地区域"));

        replaceSections(section("s1", "东区项目", "一标段", area("m2", "s1", "新区域")), section("s2", "东区道路", "三标段"));
        assertEquals(2, helper.loadSections().size());
        assertEquals(2, helper.loadSections("东区", null).size());
        assertEquals("s2", helper.loadSections("东区", "三").get(0).getId());

        List<ProjectAttendMapVOListDTO> areas = helper.loadAreas("s1");
        assertEquals(Arrays.asList("本地区域", "新区域"), Arrays.asList(areas.get(0).getAreaName(), areas.get(1).getAreaName()));

        helper.deleteMapByIndex(local);
        assertEquals(1, helper.loadAreas("s1").size());
    }

    @Test
    public void databasesAreOpenedPerUserUntilReset() {
        login("u1", "assessor");
        FileInfoHelper.getInstance().saveFile(new FileInfoPO("f1", "/sdcard/a.pdf", "a", "pdf", "{}", ""));
        assertEquals("/sdcard/a.pdf", FileInfoHelper.getInstance().getFileUrlById("f1"));
        assertTrue(new File(Constants.FilePath.HZY_PATH + "/db/u1/HZY_DB").exists());

        login("u2", "assessor");
        assertEquals("/sdcard/a.pdf", FileInfoHelper.getInstance().getFileUrlById("f1"));
        GreenDaoManager.resetInstance();
        assertNull(FileInfoHelper.getInstance().getFileUrlById("f1"));
    }

    @Test
    public void upgradeKeepsRowsOfTheOldSchema() {
        File file = new File(Constants.FilePath.HZY_PATH + "/db/u9/HZY_DB");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE OAUTH_INFO_BEAN (USER_ID TEXT PRIMARY KEY NOT NULL, ACCESS_TOKEN TEXT)");
        old.execSQL("INSERT INTO OAUTH_INFO_BEAN VALUES ('u9', 'old-token')");
        old.setVersion(12);
        old.close();

        assertEquals("old-token", GreenDaoManager.getInstance("u9").getDaoSession().getOauthInfoBeanDao().load("u9").getAccessToken());
    }
}
