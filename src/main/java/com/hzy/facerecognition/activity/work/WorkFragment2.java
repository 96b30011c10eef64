/*
 * Drives the attendance tab: it shows the assessor's assignment, takes a one-shot location fix,
 * and decides for the selected calendar day whether to show a check-in button, a check-in time or
 * nothing. Location fixes and WorkPresenter's month results both lead into checkAttendanceRange,
 * which reads the shared fields currentLocation, attendanceMonthRecordList and
 * localAttendanceList. A check-in opens a face-recognition screen for a result, then
 * onActivityResult builds a record and passes it to the presenter. A failed single upload is
 * stored locally and later resent one record at a time through batchUpload and the success
 * callback, and month records are cached per month string for use when the request fails.
 */
package com.hzy.facerecognition.activity.work;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.face_recognition.FaceRecognitionActivity;
import com.hzy.facerecognition.activity.face_recognition_online.FaceRecognitionOnlineActivity;
import com.hzy.facerecognition.activity.main.MainActivity;
import com.hzy.facerecognition.application.MyApplication;
import com.hzy.facerecognition.common.adapter.AttendanceAdapter;
import com.hzy.facerecognition.common.utils.PermissionUtil;
import com.hzy.facerecognition.mvp.BaseMvpFragment;
import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.library.youtu.Youtu;
import com.hzy.modulebase.bean.EventBusBean;
import com.hzy.modulebase.bean.checking.AttendanceDBBean;
import com.hzy.modulebase.bean.checking.AttendanceMonthRecordBean;
import com.hzy.modulebase.bean.checking.AttendanceMonthRecordDBBean;
import com.hzy.modulebase.bean.login.AttendanceBean;
import com.hzy.modulebase.db.helper.AttendanceInfoHelper;
import com.hzy.modulebase.db.helper.AttendanceMonthRecordHelper;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.DateUtils;
import com.hzy.modulebase.utils.GpsUtil;
import com.hzy.modulebase.utils.JUtils;
import com.hzy.modulebase.utils.LUtils;
import com.hzy.modulebase.utils.TUtils;
import com.hzy.modulebase.utils.Utils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkFragment2 extends BaseMvpFragment<WorkPresenter> implements WorkContract.View {

    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.tvYear)
    TextView tvYear;
    @BindView(R.id.tvStartWorkTime)
    TextView tvStartWorkTime;
    @BindView(R.id.btnStartWork)
    TextView btnStartWork;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.attendanceDetailedLayout)
    RelativeLayout attendanceDetailedLayout;
    @BindView(R.id.locationLayout)
    RelativeLayout locationLayout;
    @BindView(R.id.tvInRange)
    TextView tvInRange;
    @BindView(R.id.tv_location)
    TextView tvLocation;

    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userProject)
    TextView userProject;
    @BindView(R.id.userDate)
    TextView userDate;
    @BindView(R.id.userDay)
    TextView userDay;

    @BindView(R.id.ll_local)
    LinearLayout llLocal;
    @BindView(R.id.rv_local)
    RecyclerView rvLocal;

    private SweetAlertDialog locationDialog;
    private SweetAlertDialog loadingDialog;
    private SweetAlertDialog uploadDialog;
    private Location currentLocation;
    /**
     * Server check-ins for the month on screen, filled from the month cache at start-up, from the
     * cache again when a month request fails, or from a successful month response.
     */
    private List<AttendanceMonthRecordBean> attendanceMonthRecordList;
    /**
     * Locally stored check-ins that have not been uploaded; once non-empty, index 0 holds a
     * display-only header row added by refreshLocalList.
     */
    private List<AttendanceDBBean> localAttendanceList;
    LocationManager locationManager;
    /**
     * Set only inside startLocation and reset to null by stopLocation, so each location request
     * gets a fresh listener.
     */
    LocationListener locationListener;
    private String androidId = "";

    public static WorkFragment2 newInstance() {
        WorkFragment2 fragment = new WorkFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the stored attendance info and always takes the first construction unit and its first
     * assessor; an empty list there throws here, and onActivityResult relies on the same entries.
     */
    @Override
    protected void initView(View rootView) {
        // Registered here and unregistered in onDestroy, so the pair spans the fragment's whole
        // life.
        EventBus.getDefault().register(this);
        mPresenter = new WorkPresenter();
        mPresenter.attachView(this);
        tvTitle.setText(getString(R.string.tab_work));
        locationManager = MyApplication.getIns().locationManager;

        // Header texts are built once from the stored login data and do not change while the
        // fragment lives.
        AttendanceBean attendanceBean = OauthHelper.getInstance().getAttendanceInfo();
        AttendanceBean.PartConstUnitVOListDTO.PartConstUnitAssessorVOListDTO assessor = attendanceBean.getPartConstUnitVOList().get(0).getPartConstUnitAssessorVOList().get(0);
        userName.setText("考勤人员：" + assessor.getName());
        userProject.setText("履职项目：" + attendanceBean.getProjectName());
        userDate.setText("考核期间：" + assessor.getStartDate() + "~" + assessor.getEndDate());
        userDay.setText("月最低考勤天数：" + assessor.getLowestAttendDays());

        // Must run before refreshLocalList and before any location fix, because
        // checkAttendanceRange reads the calendar's selected day and the cached month records
        // loaded here.
        initCalendarView();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvLocal.setLayoutManager(linearLayoutManager);
        attendanceAdapter = new AttendanceAdapter(R.layout.item_local_attendance);
        rvLocal.setAdapter(attendanceAdapter);
        rvLocal.setNestedScrollingEnabled(false);
        // The adapter has to exist before this call, since refreshLocalList hands it the loaded
        // rows.
        refreshLocalList();
        // Device id kept for onActivityResult, which stamps it onto every new check-in record.
        androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work;
    }

    /**
     * One handler for three buttons: start check-in, request a new location, and upload local
     * records.
     */
    @OnClick({R.id.btnStartWork, R.id.btnRelocation, R.id.tv_local})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btnStartWork:

                // A check-in needs the stored attendance photo file; if the path is missing or the
                // file is gone the user is told to log in again and nothing else happens.
                if (OauthHelper.getInstance().getAttendancePhotoLocalPath() == null || !new File(OauthHelper.getInstance().getAttendancePhotoLocalPath()).exists()) {
                    TUtils.showShort("考勤信息获取失败，请重新登录");
                    return;
                }

                String cropFileUrl = "";
                // A negative result is handled as having no network, the same case in which the
                // tv_local branch shows its network-error dialog; this branch uses the offline
                // face check against the cropped photo held by MainActivity.
                if (Utils.checkNetIsWifi(ctx) < 0) {
                    if (getActivity() instanceof MainActivity) {
                        cropFileUrl = ((MainActivity) getActivity()).cropPath;
                    }
                    if (cropFileUrl == null || "".equals(cropFileUrl)) {
                        TUtils.showShort("打卡照片不合格，请重新拍摄并联系管理人员重新上传!");
                        return;
                    }
                    // Offline, the day is judged from the timestamp of the last location fix, not
                    // from the device clock; a check-in is allowed only when that fix's date
                    // string equals today's.
                    String currentTime = DateUtils.dateFormat.format(new Date(currentLocation.getTime()));
                    if (DateUtils.getTodyYMDString().equals(currentTime)) {
                        // The face screen opens only if camera permission is already granted; the
                        // request codes 1024 and 1025 are matched again in onActivityResult.
                        if (doCheckPermission(PermissionUtil.getInstance().getOnlyCameraPermission())) {
                            Bundle data = new Bundle();
                            data.putString("fileUrl", cropFileUrl);
                            readyGoForResult(FaceRecognitionActivity.class, 1024, data);
                        }
                    } else {
                        TUtils.showShort(getString(R.string.error_time));
                    }
                } else {
                    // Online, today's date is compared with the date of
                    // MyApplication.TRUE_TIME.nowSafely() instead of a location timestamp.
                    if (DateUtils.getTodyYMDString().equals(DateUtils.dateFormat.format(MyApplication.TRUE_TIME.nowSafely()))) {
                        if (doCheckPermission(PermissionUtil.getInstance().getOnlyCameraPermission())) {
                            readyGoForResult(FaceRecognitionOnlineActivity.class, 1025);
                        }
                    } else {
                        TUtils.showShort(getString(R.string.error_time));
                    }
                }

                break;
            case R.id.btnRelocation:
                reLocation();
                break;
            case R.id.tv_local:
                // Upload needs the network, so the offline case stops at a dialog and leaves the
                // local records in place.
                if (Utils.checkNetIsWifi(ctx) < 0) {
                    new QMUIDialog.MessageDialogBuilder(getActivity())
                            .setTitle("提示")
                            .setMessage("网络异常，请稍后再试")
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    return;
                }
                // The stored records go through a JSON round trip and the parsed list becomes
                // uploadList; batchUpload starts at index 0 and moves forward one record per
                // success callback.
                String localListStr = JUtils.toJson(AttendanceInfoHelper.getInstance().loadAllAttendances());
                uploadList = JUtils.parseArray(localListStr, AttendanceDBBean.class);
                if (uploadList != null && uploadList.size() > 0) {
                    uploadIndex = 0;
                    showUploadLoading();
                    batchUpload();
                } else {
                    TUtils.showShort("暂无上传数据");
                }

                break;
        }
    }

    /**
     * Position of the next record to send in uploadList; it is advanced only by
     * onRequestAttendanceSuccess.
     */
    private int uploadIndex;
    private List<AttendanceDBBean> uploadList;

    private AttendanceAdapter attendanceAdapter;

    /**
     * Sends one record per call and is called again from onRequestAttendanceSuccess, so uploads
     * run one after another; when the index passes the end, the dialog closes with a success
     * message. A failed batch request goes to onRequestAttendanceFail, which neither advances the
     * index nor calls this again, so the loop ends there.
     */
    private void batchUpload() {
        if (uploadIndex < uploadList.size()) {
            AttendanceDBBean attendance = uploadList.get(uploadIndex);
            // The local database id is moved into tempId and id is cleared, so the success
            // callback can find and delete the stored row by tempId.
            attendance.setTempId(attendance.getId());
            attendance.setId(null);
            // The image is rebuilt from the saved local file, because records stored after a
            // failed upload have their base64 image cleared.
            attendance.setCheckImg(Youtu.imageToBase64(attendance.getCheckImgLocalPath()));
            mPresenter.requestAttendance(true, new ArrayList<AttendanceDBBean>() {{
                add(attendance);
            }});
        } else {
            hideUploadLoading();
            TUtils.showShort("上传成功！");
        }
    }

    private void initCalendarView() {
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                int month = calendar.getMonth();
                changeDisplayDate(calendar.getYear(), month);

                // With GPS off, the user is sent to turn it on and no month request is made for
                // this selection.
                if (!GpsUtil.checkGpsIsOpen(ctx)) {
                    GpsUtil.openGps(aty);
                    return;
                }

                mPresenter.requestAttendanceByMonth(calendar.getYear(), calendar.getMonth());
            }
        });

        // Sets the header to the current month before any selection event arrives.
        changeDisplayDate(calendarView.getCurYear(), calendarView.getCurMonth());

        // The cache key is year, a dash and a two-digit month: month 9 gives 09 and month 11 stays
        // 11, matching the padding used in checkAttendanceRange.
        AttendanceMonthRecordDBBean attendanceMonthRecordDBBean = AttendanceMonthRecordHelper.getInstance().getAttendanceInfoByDate(calendarView.getCurYear() + "-" + (calendarView.getCurMonth() < 10 ? ("0" + calendarView.getCurMonth()) : (calendarView.getCurMonth())));
        // With no cached month, attendanceMonthRecordList stays null and checkAttendanceRange
        // skips the server records.
        if (attendanceMonthRecordDBBean != null) {
            attendanceMonthRecordList = JUtils.parseArray(attendanceMonthRecordDBBean.getJson(), AttendanceMonthRecordBean.class);
        }
    }

    private void changeDisplayDate(int year, int month) {
        tvYear.setText(year + "年" + month + "月");
    }

    /**
     * Hiding and showing the fragment, as with a tab switch, triggers a refresh every time it
     * becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    /**
     * Limits the onResume refresh to the first resume; later showings go through onHiddenChanged.
     */
    private boolean hasRefreshed = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!hasRefreshed) {
            hasRefreshed = true;
            refreshData();
        }
    }

    /**
     * Stopping on pause removes location updates and closes the location dialog, so no listener
     * stays registered while the fragment is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopLocation();
    }

    private synchronized void refreshData() {
        checkNetAndGPS();
    }

    /**
     * Location is requested only when GPS is on and the location permission check passes;
     * otherwise the user is prompted and no refresh happens.
     */
    private void checkNetAndGPS() {
        if (!GpsUtil.checkGpsIsOpen(getActivity())) {
            GpsUtil.openGps(getActivity());
            return;
        }
        if (doCheckPermission(PermissionUtil.getInstance().getLocationPermission())) {
            reLocation();
        }
    }

    /**
     * Starts a new location fix and reloads the selected month together; both callbacks end in
     * checkAttendanceRange.
     */
    private void reLocation() {
        startLocation();
        mPresenter.requestAttendanceByMonth(calendarView.getSelectedCalendar().getYear(), calendarView.getSelectedCalendar().getMonth());
    }

    /**
     * stopLocation runs first and always sets locationListener to null, so the null check below
     * always passes and a new listener is created each time. The loading dialog shown here is
     * closed by stopLocation, called from the first fix.
     */
    private void startLocation() {
        stopLocation();
        showLocationLoading();
        if (locationListener == null) {
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Handles only the first non-null fix: it stores it, shows an address, then
                    // stops updates, which makes this a one-shot request.
                    if (location != null) {
                        currentLocation = location;
                        try {
                            // Show the resolved address, falling back to raw coordinates
                            List<Address> addresses = new Geocoder(getActivity(), Locale.getDefault()).getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
                            if (addresses != null && !addresses.isEmpty()) {
                                String addressLine = addresses.get(0).getAddressLine(0);
                                // A blank or missing address line falls back to longitude,latitude
                                // text; any geocoder exception leads to the same text.
                                tvLocation.setText(addressLine == null || addressLine.trim().length() <= 0 ? (currentLocation.getLongitude() + "," + currentLocation.getLatitude()) : addressLine);
                            } else {
                                tvLocation.setText(currentLocation.getLongitude() + "," + currentLocation.getLatitude());
                            }
                        } catch (Exception e) {
                            tvLocation.setText(currentLocation.getLongitude() + "," + currentLocation.getLatitude());
                        }
                        stopLocation();
                        // Runs after currentLocation is set, so the in-range check below uses the
                        // new fix.
                        checkAttendanceRange();
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    LUtils.e("onStatusChanged:");
                }

                @Override
                public void onProviderEnabled(String provider) {
                    LUtils.e("onProviderEnabled:");
                }

                @Override
                public void onProviderDisabled(String provider) {
                    LUtils.e("onProviderDisabled:");
                }
            };

            // The default provider is GPS; it switches to the network provider when checkNetIsWifi
            // returns anything other than -1.
            String locationProvider = LocationManager.GPS_PROVIDER;
            // Updates are requested only when the GPS provider is enabled, even if the network
            // provider is the one that ends up used.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Returns only when both fine and coarse location are denied; either grant is
                // enough to go on.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (Utils.checkNetIsWifi(getActivity()) != -1) {
                    locationProvider = LocationManager.NETWORK_PROVIDER;
                }
                // Asks for updates at most every 500 ms with no minimum distance, so the first fix
                // arrives quickly; the listener then removes itself.
                locationManager.requestLocationUpdates(locationProvider, 500, 0, locationListener);
            }
        }
    }

    /**
     * A check-in for the selected day is looked up in server month records first, then in local
     * unsent records. noRecord stays true only when neither has one.
     */
    private void checkAttendanceRange() {
        String currentTime = null;
        boolean noRecord = true;
        int selectYear = calendarView.getSelectedCalendar().getYear();
        int selectMonth = calendarView.getSelectedCalendar().getMonth();
        int selectDay = calendarView.getSelectedCalendar().getDay();
        // Zero-pads month and day so that startsWith matches stored check times: month 3 and day 7
        // give year-03-07. The header row in localAttendanceList has a non-date checkTime and
        // never matches.
        String selectDate = selectYear + "-" + (selectMonth < 10 ? ("0" + selectMonth) : selectMonth) + "-" + (selectDay < 10 ? ("0" + selectDay) : selectDay);
        if (attendanceMonthRecordList != null) {
            for (AttendanceMonthRecordBean attendanceMonthRecordBean : attendanceMonthRecordList) {
                if (attendanceMonthRecordBean.getCheckTime() != null && attendanceMonthRecordBean.getCheckTime().startsWith(selectDate)) {
                    currentTime = attendanceMonthRecordBean.getCheckTime();
                    noRecord = false;
                    break;
                }
            }
        }
        // Local records are searched only when no server record matched, so a server check time
        // wins over a local one for the same day.
        if (localAttendanceList != null) {
            if (noRecord) {
                for (AttendanceDBBean attendanceDBBean : localAttendanceList) {
                    if (attendanceDBBean.getCheckTime() != null && attendanceDBBean.getCheckTime().startsWith(selectDate)) {
                        currentTime = attendanceDBBean.getCheckTime();
                        noRecord = false;
                        break;
                    }
                }
            }
        }
        // A day with a record shows its time in place of the button and hides the location area.
        if (!noRecord) {
            btnStartWork.setVisibility(View.GONE);
            tvStartWorkTime.setVisibility(View.VISIBLE);
            tvStartWorkTime.setText((currentTime == null) ? "未打卡" : ("打卡时间：" + currentTime));
            locationLayout.setVisibility(View.GONE);
        } else {
            // Only today with no record can show the check-in button, and only when the presenter
            // reports currentLocation inside the attendance area.
            if (isToday()) {
                boolean isInRange = mPresenter.checkAttendanceRange(currentLocation);
                if (!isInRange) {
                    tvInRange.setText("未进入考勤区域范围");
                    tvInRange.setTextColor(ContextCompat.getColor(ctx, R.color.red));
                } else {
                    tvInRange.setText("已进入考勤区域范围");
                    tvInRange.setTextColor(ContextCompat.getColor(ctx, R.color.black));
                }
                btnStartWork.setVisibility(isInRange ? View.VISIBLE : View.GONE);
                // The not-checked-in text appears only when out of range and a fix exists; with no
                // fix both the button and the text stay hidden.
                tvStartWorkTime.setVisibility(!isInRange && currentLocation != null ? View.VISIBLE : View.GONE);
                tvStartWorkTime.setText("未打卡");
                locationLayout.setVisibility(View.VISIBLE);
            } else {
                btnStartWork.setVisibility(View.GONE);
                tvStartWorkTime.setVisibility(View.VISIBLE);
                tvStartWorkTime.setText("未打卡");
                locationLayout.setVisibility(View.GONE);
            }
        }
        // Compares year, then month, then day against today, so any later day counts as future and
        // hides the details area.
        boolean isFutureDay = (calendarView.getSelectedCalendar().getYear() > calendarView.getCurYear()) || (calendarView.getSelectedCalendar().getYear() == calendarView.getCurYear() && calendarView.getSelectedCalendar().getMonth() > calendarView.getCurMonth()) || (calendarView.getSelectedCalendar().getYear() == calendarView.getCurYear() && calendarView.getSelectedCalendar().getMonth() == calendarView.getCurMonth() && calendarView.getSelectedCalendar().getDay() > calendarView.getCurDay());
        attendanceDetailedLayout.setVisibility(isFutureDay ? View.GONE : View.VISIBLE);
    }

    private boolean isToday() {
        return calendarView.getSelectedCalendar().getYear() == calendarView.getCurYear()
                && calendarView.getSelectedCalendar().getMonth() == calendarView.getCurMonth()
                && calendarView.getSelectedCalendar().getDay() == calendarView.getCurDay();
    }

    /**
     * Safe to call repeatedly: updates are removed only while a listener exists, and the loading
     * dialog is closed every time.
     */
    private void stopLocation() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
        hideLocationLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from either face screen creates a check-in; cancelled or failed
        // results add nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1024 || requestCode == 1025) {
                AttendanceBean attendanceBean = OauthHelper.getInstance().getAttendanceInfo();
                AttendanceDBBean attendanceDBBean = new AttendanceDBBean();
                attendanceDBBean.setProjectId(attendanceBean.getProjectId());
                attendanceDBBean.setLotId(attendanceBean.getId());
                attendanceDBBean.setSuperiorDeptId(attendanceBean.getSuperiorDeptId());
                attendanceDBBean.setConstUnitId(attendanceBean.getConstUnitId());
                attendanceDBBean.setAreaId(mPresenter.getAreaId());
                // Unit and assessor fields come from the first entries of the stored lists, the
                // same entries shown in initView.
                attendanceDBBean.setPartConstUnitId(attendanceBean.getPartConstUnitVOList().get(0).getId());
                attendanceDBBean.setAssessorId(attendanceBean.getPartConstUnitVOList().get(0).getPartConstUnitAssessorVOList().get(0).getId());
                attendanceDBBean.setAssessorName(attendanceBean.getPartConstUnitVOList().get(0).getPartConstUnitAssessorVOList().get(0).getName());
                attendanceDBBean.setProjectDutyId(attendanceBean.getPartConstUnitVOList().get(0).getPartConstUnitAssessorVOList().get(0).getProjectDuty());
                attendanceDBBean.setAssessorCode(attendanceBean.getPartConstUnitVOList().get(0).getPartConstUnitAssessorVOList().get(0).getCode());
                // Position is stored as latitude,longitude, the reverse of the longitude,latitude
                // text shown in tvLocation.
                attendanceDBBean.setCheckPosition(currentLocation.getLatitude() + "," + currentLocation.getLongitude());
                attendanceDBBean.setDeviceId(androidId);
                attendanceDBBean.setDeviceModel(Build.MODEL);
                // The face screen returns the photo path under fileLocal; the image is sent as
                // base64 and the path is kept for a later upload from local storage.
                String attendancePhotoLocalPath = data.getStringExtra("fileLocal");
                attendanceDBBean.setCheckImg(Youtu.imageToBase64(attendancePhotoLocalPath));
                attendanceDBBean.setCheckImgLocalPath(attendancePhotoLocalPath);
                List<AttendanceDBBean> list = new ArrayList<>();
                list.add(attendanceDBBean);
                showUploadLoading();
                // false marks a single live check-in; the success and fail callbacks use this flag
                // to choose their path.
                mPresenter.requestAttendance(false, list);
            }
        }
    }

    /**
     * Location and upload loading share one dialog, so hiding either one closes whichever is
     * showing.
     */
    private void showLocationLoading() {
        showLoadingDialog("定位中");
    }

    private void hideLocationLoading() {
        dismissLoadingDialog();
    }

    private void showUploadLoading() {
        showLoadingDialog("上传考勤信息中");
    }

    private void hideUploadLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(EventBusBean busBean) {
    }

    /**
     * A failed single check-in is kept: its image is cleared, today's time is stamped and it is
     * saved locally for a later batch upload. A failed batch record is left in the database with
     * no change.
     */
    @Override
    public void onRequestAttendanceFail(boolean isBatch, List<AttendanceDBBean> attendanceList) {
        hideUploadLoading();
        if (attendanceList != null && attendanceList.size() == 1) {
            if (!isBatch) {
                AttendanceDBBean attendanceDBBean = attendanceList.get(0);
                attendanceDBBean.setCheckImg("");
                attendanceDBBean.setCheckTime(DateUtils.getTodyYMDHMMString());
                long insertId = AttendanceInfoHelper.getInstance().saveAttendance(attendanceDBBean);
                // The list is reloaded only when the insert returned a positive id.
                if (insertId > 0) {
                    refreshLocalList();
                }
            }
        }
        // Runs after the local save, so the saved record now marks today as checked in.
        checkAttendanceRange();
    }

    /**
     * Reloads the stored rows and adds a header row at index 0 that holds column titles, not data;
     * with no rows the section is hidden and the adapter keeps its old data.
     */
    private void refreshLocalList() {
        localAttendanceList = AttendanceInfoHelper.getInstance().loadAllAttendances();
        llLocal.setVisibility(localAttendanceList.size() == 0 ? View.GONE : View.VISIBLE);
        if (localAttendanceList.size() == 0) {
            return;
        }
        AttendanceDBBean headerBean = new AttendanceDBBean();
        headerBean.setCheckTime("打卡时间");
        headerBean.setCheckPosition("打卡坐标");
        localAttendanceList.add(0, headerBean);
        attendanceAdapter.setNewData(localAttendanceList);
    }

    @Override
    public void onRequestAttendanceSuccess(boolean isBatch, List<AttendanceDBBean> attendanceList) {
        // In batch mode, the tempIds of the sent records are deleted from local storage and the
        // next record is sent.
        if (isBatch) {
            List<Long> ids = new ArrayList<>();
            for (AttendanceDBBean attendanceDBBean : attendanceList) {
                if (attendanceDBBean.getTempId() != null) {
                    ids.add(attendanceDBBean.getTempId());
                }
            }
            // Rows are deleted and the list refreshed only when some sent record carried a tempId.
            if (ids.size() > 0) {
                AttendanceInfoHelper.getInstance().deleteByIds(ids);
                refreshLocalList();
            }
            uploadIndex++;
            batchUpload();
        } else {
            hideUploadLoading();
            TUtils.showShort("打卡成功！");
        }
        // Reloads the selected month, whose records and marks are on screen.
        mPresenter.requestAttendanceByMonth(calendarView.getSelectedCalendar().getYear(), calendarView.getSelectedCalendar().getMonth());
    }

    /**
     * Falls back to the cached month JSON; with no cache the previous list stays in use.
     */
    @Override
    public void onRequestAttendanceByMonthFail(String monthStr) {
        AttendanceMonthRecordDBBean attendanceMonthRecordDBBean = AttendanceMonthRecordHelper.getInstance().getAttendanceInfoByDate(monthStr);
        if (attendanceMonthRecordDBBean != null) {
            attendanceMonthRecordList = JUtils.parseArray(attendanceMonthRecordDBBean.getJson(), AttendanceMonthRecordBean.class);
        }
        checkAttendanceRange();
    }

    @Override
    public void onRequestAttendanceByMonthSuccess(String monthStr, List<AttendanceMonthRecordBean> attendanceMonthRecordList) {
        AttendanceMonthRecordDBBean attendanceMonthRecordDBBean = new AttendanceMonthRecordDBBean();
        attendanceMonthRecordDBBean.setAssessorId(OauthHelper.getInstance().getAssessorId());
        attendanceMonthRecordDBBean.setDate(monthStr);
        attendanceMonthRecordDBBean.setJson(JUtils.toJson(attendanceMonthRecordList));
        AttendanceMonthRecordDBBean cached = AttendanceMonthRecordHelper.getInstance().getAttendanceInfoByDate(monthStr);
        if (cached != null) {
            attendanceMonthRecordDBBean.setId(cached.getId());
        }
        AttendanceMonthRecordHelper.getInstance().saveAttendanceMonthRecord(attendanceMonthRecordDBBean);
        this.attendanceMonthRecordList = attendanceMonthRecordList;
        // Runs before the calendar marks are set, so the check-in state updates even if a record
        // below cannot be parsed.
        checkAttendanceRange();
        // An empty or null response leaves the previous calendar marks unchanged.
        if (this.attendanceMonthRecordList != null && this.attendanceMonthRecordList.size() > 0) {
            Map<String, Calendar> map = new HashMap<>();
            for (AttendanceMonthRecordBean recordBean : attendanceMonthRecordList) {
                String[] dateSplit = recordBean.getCheckTime().substring(0, 10).split("-");
                // Only this split is used; it expects a year-month-day string from
                // DateUtils.timeStr2DateStr with parsable numbers in its first three parts.
                dateSplit = DateUtils.timeStr2DateStr(recordBean.getCheckTime()).split("-");
                int year = Integer.parseInt(dateSplit[0]);
                int month = Integer.parseInt(dateSplit[1]);
                int day = Integer.parseInt(dateSplit[2]);
                // The key is the text of a calendar with the same year, month and day, and the
                // value carries the check mark, so each checked-in day gets one mark in the same
                // color.
                map.put(getSchemeCalendar(year, month, day, 0xFF45C01A, " ").toString(), getSchemeCalendar(year, month, day, 0xFF45C01A, "✅"));
            }
            calendarView.setSchemeDate(map);
        }
    }

    /**
     * Builds a calendar-view day with a scheme color and text, used both as the map value and,
     * through toString, as the map key.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

}
