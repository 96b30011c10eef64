/*
 * MVP contract for the attendance screen. The presenter submits attendance records and loads one
 * month's records. The view gets success or failure callbacks that echo back the request's isLocal
 * flag and list, or the month string in "yyyy-MM" form.
 */
package com.hzy.facerecognition.activity.work;

import com.hzy.modulebase.bean.checking.AttendanceDBBean;
import com.hzy.modulebase.bean.checking.AttendanceMonthRecordBean;
import com.hzy.modulebase.mvp.BaseMvpView;

import java.util.List;

/**
 *   简述:接口
 */
public interface WorkContract {
    interface Model {
    }

    interface View extends BaseMvpView {
        void onRequestAttendanceSuccess(boolean isLocal, List<AttendanceDBBean> attendanceList);

        void onRequestAttendanceFail(boolean isLocal, List<AttendanceDBBean> attendanceList);

        void onRequestAttendanceByMonthSuccess(String monthStr, List<AttendanceMonthRecordBean> dataList);

        void onRequestAttendanceByMonthFail(String monthStr);
    }

    interface Presenter {
        void requestAttendance(boolean isLocal, List<AttendanceDBBean> attendanceList);

        /**
         * selectMonth is 1-based; the presenter passes it to Calendar as the following month's
         * 0-based index.
         */
        void requestAttendanceByMonth(int selectYear, int selectMonth);
    }
}
