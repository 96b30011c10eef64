/*
 * Gives each of the six DAOs its own copy of its config for this session and exposes the DAOs
 * through getters. The constructor clones each config from the map DaoMaster built, sets up an
 * identity scope of the requested type on the copy, and builds the DAO on it. It then registers
 * the DAO under its entity class so the session's generic entity methods can find it. Because the
 * configs are cloned, different sessions keep separate identity caches.
 */
package com.hzy.facerecognition.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.hzy.modulebase.bean.acquisition.ProjectAttendMapVOListDTO;
import com.hzy.modulebase.bean.acquisition.SectionBean;
import com.hzy.modulebase.bean.checking.AttendanceDBBean;
import com.hzy.modulebase.bean.checking.AttendanceMonthRecordDBBean;
import com.hzy.modulebase.bean.file.FileInfoPO;
import com.hzy.modulebase.bean.login.OauthInfoBean;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are session-private copies; the originals in DaoMaster's map are shared by every
     * session.
     */
    private final DaoConfig attendanceDBBeanDaoConfig;
    private final DaoConfig attendanceMonthRecordDBBeanDaoConfig;
    private final DaoConfig fileInfoPODaoConfig;
    private final DaoConfig oauthInfoBeanDaoConfig;
    private final DaoConfig projectAttendMapVOListDTODaoConfig;
    private final DaoConfig sectionBeanDaoConfig;

    private final AttendanceDBBeanDao attendanceDBBeanDao;
    private final AttendanceMonthRecordDBBeanDao attendanceMonthRecordDBBeanDao;
    private final FileInfoPODao fileInfoPODao;
    private final OauthInfoBeanDao oauthInfoBeanDao;
    private final ProjectAttendMapVOListDTODao projectAttendMapVOListDTODao;
    private final SectionBeanDao sectionBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope matters, because setting up the scope on the shared
        // config would let all sessions share cached entities. get returns null for a DAO class
        // DaoMaster did not register, and the clone call then throws.
        attendanceDBBeanDaoConfig = daoConfigMap.get(AttendanceDBBeanDao.class).clone();
        attendanceDBBeanDaoConfig.initIdentityScope(type);

        attendanceMonthRecordDBBeanDaoConfig = daoConfigMap.get(AttendanceMonthRecordDBBeanDao.class).clone();
        attendanceMonthRecordDBBeanDaoConfig.initIdentityScope(type);

        fileInfoPODaoConfig = daoConfigMap.get(FileInfoPODao.class).clone();
        fileInfoPODaoConfig.initIdentityScope(type);

        oauthInfoBeanDaoConfig = daoConfigMap.get(OauthInfoBeanDao.class).clone();
        oauthInfoBeanDaoConfig.initIdentityScope(type);

        projectAttendMapVOListDTODaoConfig = daoConfigMap.get(ProjectAttendMapVOListDTODao.class).clone();
        projectAttendMapVOListDTODaoConfig.initIdentityScope(type);

        sectionBeanDaoConfig = daoConfigMap.get(SectionBeanDao.class).clone();
        sectionBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, and each receives
        // this session as its owner.
        attendanceDBBeanDao = new AttendanceDBBeanDao(attendanceDBBeanDaoConfig, this);
        attendanceMonthRecordDBBeanDao = new AttendanceMonthRecordDBBeanDao(attendanceMonthRecordDBBeanDaoConfig, this);
        fileInfoPODao = new FileInfoPODao(fileInfoPODaoConfig, this);
        oauthInfoBeanDao = new OauthInfoBeanDao(oauthInfoBeanDaoConfig, this);
        projectAttendMapVOListDTODao = new ProjectAttendMapVOListDTODao(projectAttendMapVOListDTODaoConfig, this);
        sectionBeanDao = new SectionBeanDao(sectionBeanDaoConfig, this);

        // Maps each entity class to its DAO, so AbstractDaoSession's generic insert, load, update
        // and delete calls go to the right table.
        registerDao(AttendanceDBBean.class, attendanceDBBeanDao);
        registerDao(AttendanceMonthRecordDBBean.class, attendanceMonthRecordDBBeanDao);
        registerDao(FileInfoPO.class, fileInfoPODao);
        registerDao(OauthInfoBean.class, oauthInfoBeanDao);
        registerDao(ProjectAttendMapVOListDTO.class, projectAttendMapVOListDTODao);
        registerDao(SectionBean.class, sectionBeanDao);
    }
    
    /**
     * Each getter returns the same DAO instance for the whole life of the session.
     */
    public AttendanceDBBeanDao getAttendanceDBBeanDao() {
        return attendanceDBBeanDao;
    }

    public AttendanceMonthRecordDBBeanDao getAttendanceMonthRecordDBBeanDao() {
        return attendanceMonthRecordDBBeanDao;
    }

    public FileInfoPODao getFileInfoPODao() {
        return fileInfoPODao;
    }

    public OauthInfoBeanDao getOauthInfoBeanDao() {
        return oauthInfoBeanDao;
    }

    public ProjectAttendMapVOListDTODao getProjectAttendMapVOListDTODao() {
        return projectAttendMapVOListDTODao;
    }

    public SectionBeanDao getSectionBeanDao() {
        return sectionBeanDao;
    }

}
