/*
 * Reads and writes attendance rows in the current user's database through AttendanceDBBeanDao.
 * getDao fetches the DAO afresh on each call from GreenDaoManager, using the user id stored by
 * OauthHelper. Saves either replace the whole table or upsert one row, and both list queries
 * return rows newest first by CheckTime.
 */
package com.hzy.modulebase.db.helper;

import com.hzy.facerecognition.greendao.gen.AttendanceDBBeanDao;
import com.hzy.modulebase.bean.checking.AttendanceDBBean;
import com.hzy.modulebase.bean.login.AttendanceBean;
import com.hzy.modulebase.db.GreenDaoManager;
import com.hzy.modulebase.utils.LUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 考勤管理数据库管理者
 */
public class AttendanceInfoHelper {

    private static AttendanceInfoHelper instance;

    private AttendanceInfoHelper() {
    }

    public static synchronized AttendanceInfoHelper getInstance() {
        if (instance == null) {
            instance = new AttendanceInfoHelper();
        }
        return instance;
    }

    /**
     * Replaces the whole table in one transaction: if the insert throws, the stored rows stay
     * and false is returned.
     */
    public boolean saveAttendanceList(List<AttendanceDBBean> list) {
        try {
            getDao().getSession().runInTx(() -> {
                getDao().deleteAll();
                getDao().insertInTx(list);
            });
            return true;
        } catch (Exception e) {
            LUtils.e(e);
            return false;
        }
    }

    public long saveAttendance(AttendanceDBBean attInfo) {
        // insertOrReplace overwrites any row with the same key and returns that row's id.
        return getDao().insertOrReplace(attInfo);
    }

    public List<AttendanceDBBean> loadAllAttendances() {
        return getDao().queryBuilder()
                .orderDesc(AttendanceDBBeanDao.Properties.CheckTime)
                .list();
    }

    /**
     * A null info gives an empty list without touching the database. Otherwise all four ids must
     * match, e.g. a row with the right project and lot but another assessor is left out.
     */
    public List<AttendanceDBBean> loadCurrentAttendances(AttendanceBean.PartConstUnitVOListDTO.PartConstUnitAssessorVOListDTO info) {
        if (!Objects.isNull(info)) {
            return getDao().queryBuilder()
                    .where(
                            AttendanceDBBeanDao.Properties.ProjectId.eq(info.getProjectId()),
                            AttendanceDBBeanDao.Properties.LotId.eq(info.getProjectLotId()),
                            AttendanceDBBeanDao.Properties.PartConstUnitId.eq(info.getPartConstUnitId()),
                            AttendanceDBBeanDao.Properties.AssessorId.eq(info.getId())
                    )
                    .orderDesc(AttendanceDBBeanDao.Properties.CheckTime)
                    .list();
        }
        return new ArrayList<>();
    }

    public AttendanceDBBean getAttendanceInfoById(Long id) {
        // Returns null when no row has this key.
        return getDao().load(id);
    }

    /**
     * 根据主键删除考勤记录
     *
     * @param key 主键
     */
    public void deleteById(Long key) {
        getDao().deleteByKey(key);
    }

    /**
     * 根据主键批量删除
     *
     * @param ids 考勤记录主键集
     */
    public void deleteByIds(List<Long> ids) {
        // All keys are deleted in one transaction; a key with no row deletes nothing.
        getDao().deleteByKeyInTx(ids);
    }

    public AttendanceDBBeanDao getDao() {
        // Resolved on every call, so helpers follow a GreenDaoManager reset. getUserId returns
        // null if its read fails, and that null is passed on to GreenDaoManager as is.
        return GreenDaoManager.getInstance(OauthHelper.getInstance().getUserId()).getDaoSession().getAttendanceDBBeanDao();
    }

}
