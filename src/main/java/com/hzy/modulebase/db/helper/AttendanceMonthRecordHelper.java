/*
 * Stores monthly attendance records in the current user's database. It works like the daily
 * attendance helper: replace the whole table, upsert one record, load by key, or look up by date.
 */
package com.hzy.modulebase.db.helper;

import com.hzy.facerecognition.greendao.gen.AttendanceMonthRecordDBBeanDao;
import com.hzy.modulebase.bean.checking.AttendanceMonthRecordDBBean;
import com.hzy.modulebase.db.GreenDaoManager;
import com.hzy.modulebase.utils.LUtils;

import java.util.List;

/**
 * 月记录数据库管理者
 */
public class AttendanceMonthRecordHelper {

    private static AttendanceMonthRecordHelper instance;

    private AttendanceMonthRecordHelper() {
    }

    public static synchronized AttendanceMonthRecordHelper getInstance() {
        if (instance == null) {
            instance = new AttendanceMonthRecordHelper();
        }
        return instance;
    }

    public boolean saveAttendanceMonthRecordList(List<AttendanceMonthRecordDBBean> list) {
        try {
            // deleteAll and insertInTx run as two separate steps, so an insert failure returns
            // false after the old rows are already gone.
            getDao().deleteAll();
            getDao().insertInTx(list);
            return true;
        } catch (Exception e) {
            LUtils.e(e);
            return false;
        }
    }

    public long saveAttendanceMonthRecord(AttendanceMonthRecordDBBean attInfo) {
        return getDao().insertOrReplace(attInfo);
    }

    public List<AttendanceMonthRecordDBBean> loadAllAttendances() {
        return getDao().queryBuilder().list();
    }

    public AttendanceMonthRecordDBBean getAttendanceInfoById(Long id) {
        return getDao().load(id);
    }

    public AttendanceMonthRecordDBBean getAttendanceInfoByDate(String date) {
        // unique() returns null when no row has this date and throws if more than one does, so
        // each date is expected to match at most one row.
        return getDao().queryBuilder().where(
                AttendanceMonthRecordDBBeanDao.Properties.Date.eq(date)
        ).unique();
    }

    public AttendanceMonthRecordDBBeanDao getDao() {
        return GreenDaoManager.getInstance(OauthHelper.getInstance().getUserId()).getDaoSession().getAttendanceMonthRecordDBBeanDao();
    }

}
