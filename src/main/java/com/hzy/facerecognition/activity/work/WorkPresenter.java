/*
 * Handles the attendance screen's network work and location checks, and reports results through
 * mView callbacks. Submitting attendance sends the record list as JSON. Loading a month builds a
 * date range and project identifiers from the stored attendance info and queries the server.
 * checkAttendanceRange tests a location against the stored attendance areas and keeps the first
 * matching area's id in areaId for getAreaId.
 */
package com.hzy.facerecognition.activity.work;

import android.location.Location;

import com.hzy.facerecognition.mvp.BaseMvpPresenter;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.bean.checking.AttendanceDBBean;
import com.hzy.modulebase.bean.checking.AttendanceMonthRecordBean;
import com.hzy.modulebase.bean.checking.LatLngChild;
import com.hzy.modulebase.bean.login.AttendanceBean;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.JUtils;
import com.hzy.modulebase.utils.LocationUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkPresenter extends BaseMvpPresenter<WorkContract.View> implements WorkContract.Presenter {
    /**
     * Set only by checkAttendanceRange; null before the first check and after any check that finds
     * no area.
     */
    private String areaId = null;

    @Override
    public void requestAttendance(final boolean isLocal, final List<AttendanceDBBean> attendanceList) {
        // Both outcomes hand back the same isLocal flag and list, so the view can tell which batch
        // succeeded or failed.
        HZYBaseRequest.getInstance()
                .post(mView, false)
                .json("api/blade-supervision/personnel-check/submit", attendanceList, new BaseResultListener() {
                    @Override
                    public void onSuccess(ResponseBean bean) {
                        if (bean.isSuccess()) {
                            mView.onRequestAttendanceSuccess(isLocal, attendanceList);
                        } else {
                            mView.onRequestAttendanceFail(isLocal, attendanceList);
                        }
                    }

                    @Override
                    public boolean onError(Throwable e, int code) {
                        mView.onRequestAttendanceFail(isLocal, attendanceList);
                        return false;
                    }
                });
    }

    @Override
    public void requestAttendanceByMonth(int selectYear, int selectMonth) {
        // A month below 10 gets a leading zero: month 3 becomes "-03", while month 11 stays "-11".
        final String date = selectYear + "-" + (selectMonth < 10 ? ("0" + selectMonth) : selectMonth);
        // selectMonth 从1开始，设为下个月1号后减一天，得到所选月份的最后一天
        Calendar calendar = Calendar.getInstance();
        // For example, selectMonth 2 selects March 1, and stepping back a day gives February's
        // last day, 28 or 29. selectMonth 12 rolls over to January 1 of the next year, so stepping
        // back gives 31.
        calendar.set(selectYear, selectMonth, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int lastDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Only the first construction unit and its first assessor are used, so both lists must be
        // non-empty or get(0) throws.
        AttendanceBean bean = OauthHelper.getInstance().getAttendanceInfo();
        Map map = new HashMap<>(1);
        map.put("projectId", bean.getProjectId());
        map.put("lotId", bean.getId());
        map.put("partConstUnitId", bean.getPartConstUnitVOList().get(0).getId());
        map.put("assessorId", bean.getPartConstUnitVOList().get(0).getPartConstUnitAssessorVOList().get(0).getId());
        // With selectMonth 2 and lastDay 28, the range runs from "-02-01" to "-02-28", both
        // zero-padded.
        map.put("startDate", selectYear + "-" + (selectMonth < 10 ? ("0" + selectMonth) : selectMonth) + "-" + "01");
        map.put("endDate", selectYear + "-" + (selectMonth < 10 ? ("0" + selectMonth) : selectMonth) + "-" + (lastDay < 10 ? ("0" + lastDay) : lastDay));
        HZYBaseRequest.getInstance()
                .get(mView, false)
                .query("api/blade-supervision/personnel-check/list", map, new BaseResultListener() {
                    @Override
                    public void onSuccess(ResponseBean bean) {
                        if (bean.isSuccess()) {
                            // The month string computed before the request is passed back so the
                            // view can match the response to the month it asked for.
                            mView.onRequestAttendanceByMonthSuccess(date, JUtils.parseArray(bean.getDataJson(), AttendanceMonthRecordBean.class));
                        } else {
                            mView.onRequestAttendanceByMonthFail(date);
                        }
                    }

                    @Override
                    public boolean onError(Throwable e, int code) {
                        mView.onRequestAttendanceByMonthFail(date);
                        return false;
                    }
                });
    }

    public String getAreaId() {
        return areaId;
    }

    /**
     * The location is converted through LocationUtils.cgcs2000ToBd09, where index 0 is latitude
     * and index 1 is longitude. Areas are then tested in list order, and the first area containing
     * the point wins. Returns false when location is null, the area list is null, or no area
     * matches.
     */
    public boolean checkAttendanceRange(Location location) {
        if (location != null) { // 获取到当前用户位置，判断是否在考勤范围内
            BigDecimal[] cgcs2000ToBd09 = LocationUtils.cgcs2000ToBd09(new BigDecimal(location.getLatitude()), new BigDecimal(location.getLongitude()));
            LatLngChild bdLatlng = new LatLngChild(cgcs2000ToBd09[0].doubleValue(), cgcs2000ToBd09[1].doubleValue()); // 纬度、经度

            List<AttendanceBean.ProjectAttendMapVOListDTO> voList = OauthHelper.getInstance().getAttendanceMap();
            if (voList != null) {
                for (int i = 0; i < voList.size(); i++) { // 循环判断每组考勤区域
                    AttendanceBean.ProjectAttendMapVOListDTO vo = voList.get(i);
                    // bdPosition is a JSON array of points that, depending on drawingMethod, serve
                    // as polygon vertices or circle centres.
                    List<LatLngChild> childList = JUtils.parseArray(vo.getBdPosition(), LatLngChild.class);
                    // Only drawingMethod 1 is treated as a polygon; any other value falls through
                    // to the circle check.
                    if (vo.getDrawingMethod() == 1) { // 多边形
                        List<LocationUtils.Point> polygon = new ArrayList<>();
                        for (LatLngChild child: childList) {
                            // Points are built longitude first, and the user's point below uses
                            // the same order.
                            polygon.add(new LocationUtils.Point(new BigDecimal(child.getLongitude()), new BigDecimal(child.getLatitude())));
                        }
                        if (LocationUtils.isPointInPolygon(new LocationUtils.Point(new BigDecimal(bdLatlng.getLongitude()), new BigDecimal(bdLatlng.getLatitude())), polygon)){
                            areaId = vo.getId();
                            return true;
                        }
                    } else { // 圆形
                        // Each listed point becomes a circle centre with a fixed radius string of
                        // "500".
                        List<Map<String, String>> centerArr = new ArrayList<>();
                        for (LatLngChild child: childList) {
                            Map<String, String> map = new HashMap<>();
                            map.put("lng", String.valueOf(child.getLongitude()));
                            map.put("lat", String.valueOf(child.getLatitude()));
                            map.put("radius", String.valueOf(500));
                            centerArr.add(map);
                        }
                        // circlesContainsPoint takes latitude before longitude, the reverse of the
                        // polygon path's Point order.
                        if (LocationUtils.circlesContainsPoint(centerArr, new BigDecimal(bdLatlng.getLatitude()), new BigDecimal(bdLatlng.getLongitude()))){
                            areaId = vo.getId();
                            return true;
                        }
                    }
                }
            }
        }
        // Clears any previous match so that getAreaId cannot report an area from an earlier check.
        areaId = null;
        return false;
    }
}
