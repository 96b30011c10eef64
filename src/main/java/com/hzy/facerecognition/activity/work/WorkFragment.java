/*
 * Attendance check-in screen for one assessor. It shows the assessor's details and a month
 * calendar marked with check-ins, and allows a face-recognition check-in only for today, only when
 * a fresh location fix falls inside one of the configured attendance areas. The lifecycle methods
 * and listeners drive a loop: startLocation requests a fix, onLocationChanged stores it in
 * mLocation and flags the start button through its tag, the click handler starts a recognition
 * activity, and onActivityResult builds a record for uploadAttendanceData. When upload is
 * impossible, the record goes to the local database through addOfflineAttendanceData, and
 * uploadOfflineData sends it later. Month check-in lists fetched from the server are cached per
 * month, so setupCalendarView and setupCheckView can redraw the calendar marks and day status
 * without a network.
 */
package com.hzy.facerecognition.activity.work;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileUtils;
import com.google.android.gms.common.util.CollectionUtils;
import com.haibin.calendarview.CalendarView;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.face_recognition.FaceRecognitionActivity;
import com.hzy.facerecognition.activity.face_recognition_hybrid.FaceRecognitionHybridActivity;
import com.hzy.facerecognition.application.MyApplication;
import com.hzy.facerecognition.common.adapter.AttendanceAdapter;
import com.hzy.facerecognition.widget.PermissionsDialog;
import com.hzy.library.youtu.Youtu;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.bean.checking.AttendanceDBBean;
import com.hzy.modulebase.bean.checking.AttendanceMonthRecordBean;
import com.hzy.modulebase.bean.checking.AttendanceMonthRecordDBBean;
import com.hzy.modulebase.bean.checking.LatLngChild;
import com.hzy.modulebase.bean.login.AttendanceBean;
import com.hzy.modulebase.db.helper.AttendanceInfoHelper;
import com.hzy.modulebase.db.helper.AttendanceMonthRecordHelper;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.DateUtils;
import com.hzy.modulebase.utils.JUtils;
import com.hzy.modulebase.utils.LocationUtils;
import com.hzy.modulebase.utils.StrUtils;
import com.hzy.modulebase.utils.TUtils;
import com.kongqw.network.monitor.NetworkMonitorManager;
import com.kongqw.network.monitor.enums.NetworkState;
import com.kongqw.network.monitor.interfaces.NetworkMonitor;
import com.kongqw.network.monitor.util.NetworkStateUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yayandroid.locationmanager.base.LocationBaseFragment;
import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration;
import com.yayandroid.locationmanager.configuration.Defaults;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.helper.StringUtils;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;

import okhttp3.ResponseBody;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Gets one-shot location fixes through the base fragment's getLocation, configured by
 * getLocationConfiguration and answered through onLocationChanged and onLocationFailed. Permission
 * results reach onPermissionsGranted and onPermissionsDenied through EasyPermissions.
 */
public class WorkFragment extends LocationBaseFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * The arguments bundle is empty, and no shown code reads fragment arguments back.
     */
    public static WorkFragment newInstance() {
        WorkFragment fragment = new WorkFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private TextView tvTitle;
    private TextView tvAssessorName,tvProjectName,tvAttendanceTime,tvAttendanceDays;
    private CalendarView calendarView;
    private TextView tvYear;

    /// 打卡信息
    private RelativeLayout rlCheckRecord,rlOutTime;
    private TextView tvCheckRecordTip;
    private ImageView ivCheckRecordLogo;

    /// 定位打卡
    private LinearLayout llLocationLayout;
    private RelativeLayout rlLocation;
    private TextView tvAttendanceRangeTips,tvLocationAddress, tvLocationFail,
            tvLocationDoing,tvRelocation,tvStartCheck;
    private ImageView ivLogo;
    /**
     * Copy of mLocation taken when a check-in starts. onActivityResult reads its coordinates after
     * recognition returns, because startLocation may set mLocation to null in the meantime.
     */
    private Location tempLocation;

    /// 离线数据上传
    private LinearLayout linOfflineDataContainer;
    private TextView tvOfflineDataUpload;
    private RecyclerView rvOfflineDataList;
    private AttendanceAdapter mAdapter;

    private QMUITipDialog mLoadingDialog;
    /**
     * Parses the assessment-period bounds and the selected day in setupCheckView, so all three
     * compare as epoch millis.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * The first assessor of the first participating unit, set in initData. It bounds the
     * assessment period in setupCheckView and selects which offline records are loaded.
     */
    private AttendanceBean.PartConstUnitVOListDTO.PartConstUnitAssessorVOListDTO mAssessor;
    /**
     * Id of the area that last matched in checkLocationInRange, written into the record in
     * onActivityResult. A fix outside every area leaves the previous value in place.
     */
    private String mAreaId;

    /**
     * Created on first use and reused afterwards; refreshPage dismisses it when the page comes
     * back.
     */
    private PermissionsDialog permissionsDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册网络监听
        Timber.i("注册网络监听");
        // Paired with the unregister call in onDetach; while registered, network changes are
        // delivered to onNetWorkStateChange.
        NetworkMonitorManager.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, container, false);

        // initView must run first, because initData and initListener write to views and read
        // calendarView.
        initView(view);
        initData();
        initListener();

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // 移除网络监听
        Timber.i("移除网络监听");
        // Ends the registration made in onCreate, so network callbacks no longer reach a detached
        // fragment.
        NetworkMonitorManager.getInstance().unregister(this);
    }

    /// 初始化视图
    private void initView(View view) {
        tvTitle = view.findViewById(R.id.title_tv);
        tvTitle.setText(getString(R.string.tab_work));


        tvAssessorName = view.findViewById(R.id.userName);
        tvProjectName = view.findViewById(R.id.userProject);
        tvAttendanceTime = view.findViewById(R.id.userDate);
        tvAttendanceDays = view.findViewById(R.id.userDay);

        tvYear = view.findViewById(R.id.tvYear);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added: a zero-based 2 is shown as 3月.
        tvYear.setText(String.format(Locale.getDefault(),"%s年%s月",calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1));

        calendarView = view.findViewById(R.id.calendarView);

        rlCheckRecord = view.findViewById(R.id.rl_check_record);
        tvCheckRecordTip = view.findViewById(R.id.tv_check_record_tip);
        ivCheckRecordLogo = view.findViewById(R.id.iv_check_record_logo);

        rlOutTime = view.findViewById(R.id.rl_out_time);

        //定位打卡
        llLocationLayout = view.findViewById(R.id.ll_location_layout);
        rlLocation = view.findViewById(R.id.rl_location);
        ivLogo = view.findViewById(R.id.iv_logo);
        tvAttendanceRangeTips = view.findViewById(R.id.tv_in_range);
        tvLocationAddress = view.findViewById(R.id.tv_location);
        tvLocationAddress.setText("");
        tvLocationFail = view.findViewById(R.id.tv_location_fail);
        tvLocationDoing = view.findViewById(R.id.tv_location_doing);
        tvRelocation = view.findViewById(R.id.btnRelocation);
        tvStartCheck = view.findViewById(R.id.btnStartWork);

        // 离线数据上传
        linOfflineDataContainer = view.findViewById(R.id.ll_local);
        tvOfflineDataUpload = view.findViewById(R.id.tv_local);
        rvOfflineDataList= view.findViewById(R.id.rv_local);
        // The adapter gets a header row inflated from its own layout, so the first list position
        // is the header, not a record.
        rvOfflineDataList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AttendanceAdapter(R.layout.item_local_attendance);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_local_attendance_header, null);
        mAdapter.addHeaderView(headerView);
        rvOfflineDataList.setAdapter(mAdapter);
    }

    /// 初始化数据
    private void initData() {
        AttendanceBean attendanceInfo = OauthHelper.getInstance().getAttendanceInfo();

        // Only index 0 of each list is used here and in every other place that reads the unit or
        // the assessor.
        mAssessor = attendanceInfo.getPartConstUnitVOList().get(0).getPartConstUnitAssessorVOList().get(0);

        // The labels are filled only when an assessor object exists; otherwise they keep their
        // layout text.
        if (!Objects.isNull(mAssessor)) {
            tvAssessorName.setText(String.format("考勤人员：%s", mAssessor.getName()));
            tvProjectName.setText(String.format("履职项目：%s", attendanceInfo.getProjectName()));
            tvAttendanceTime.setText(String.format("履约考核期：%s至%s", mAssessor.getStartDate(),mAssessor.getEndDate()));
            tvAttendanceDays.setText(String.format("月最低考勤天数：%s", mAssessor.getLowestAttendDays()));
        }


        // Online, syncAttendanceData fetches the current month and redraws the marks and day
        // status in its callback. Offline, the same drawing uses the month record cached by an
        // earlier sync.
        if (NetworkStateUtils.INSTANCE.hasNetworkCapability(MyApplication.getContext())) {
            syncAttendanceData(calendarView.getCurYear(), calendarView.getCurMonth());
        } else {
            // 设置打卡记录
            setupCalendarView(getCurrentDate());
            setupCheckView(calendarView.getSelectedCalendar());
        }

        // 设置离线数据上传视图
        setupOfflineDataView();
    }

    /// 初始化监听
    private void initListener() {
        // 设置监听
        calendarView.setOnMonthChangeListener((year, month) -> {
            // The calendar library reports month from 1, so no +1 is needed, unlike in initView.
            tvYear.setText(String.format(Locale.getDefault(),"%s年%s月",year,month));

            if (NetworkStateUtils.INSTANCE.hasNetworkCapability(MyApplication.getContext())) {
                syncAttendanceData(year, month);
            } else {
                // Offline, only the month marks are redrawn from cache; the day status keeps
                // following the selected day.
                setupCalendarView(getDate(year, month));
            }

        });
        // Selecting a day redraws its status and asks for a new fix. startLocation does nothing
        // after its delay unless setupCheckView left the start button visible, which happens only
        // for today without a check-in.
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // 设置打卡记录
                setupCheckView(calendar);
                // 重新定位
                startLocation();
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }
        });

        // 重新定位
        tvRelocation.setOnClickListener(view -> {
            // A new request starts only when none is pending, so repeated taps don't stack
            // location requests.
            if (!getLocationManager().isWaitingForLocation()) {
                startLocation();
            }
        });

        // 开始打卡
        tvStartCheck.setOnClickListener(view -> {
            // The handler runs through its checks in order: camera permission, in-range tag, a
            // reference time, the selected day matching that time, a stored photo path, and then
            // the choice of recognition activity.
            if (!Objects.isNull(getActivity())) {
                if (EasyPermissions.hasPermissions(getActivity(), CAMERA_PERMISSIONS)) {
                    // The tag is written as true only by onLocationChanged when the fix is inside
                    // an area; startLocation resets it to false.
                    if ((Boolean) view.getTag()) {
                        // The reference time is the larger of the stored timestamp and an online
                        // network time or an offline GPS fix time. For example, a stored 1000 ms
                        // and a network 2000 ms give 2000 ms.
                        long referenceTime = OauthHelper.getInstance().getTimestamp();
                        if (NetworkStateUtils.INSTANCE.hasNetworkCapability(MyApplication.getContext())) {
                            long networkTime = MyApplication.TRUE_TIME.nowSafely().getTime();
                            referenceTime = networkTime > referenceTime ? networkTime : referenceTime;
                        } else {
                            if (!Objects.isNull(mLocation)) {
                                referenceTime = mLocation.getTime() > referenceTime ? mLocation.getTime() : referenceTime;
                            } else {
                                // Offline with no fix yet, there is no time source besides the
                                // stored timestamp, so the tap does nothing.
                                return;
                            }
                        }

                        // Snapshot taken before leaving the screen, because a relocation started
                        // while recognition runs clears mLocation.
                        tempLocation = mLocation;

                        Calendar referenceCalendar = Calendar.getInstance();
                        referenceCalendar.setTimeInMillis(referenceTime);

                        com.haibin.calendarview.Calendar selectedCalendar = calendarView.getSelectedCalendar();

                        Timber.i("GPS 时间: %s",DateUtils.getYMDHMSString(referenceCalendar));
                        Timber.i("设备 时间: %s",selectedCalendar.toString());

                        // The selected calendar day must be the same calendar day as the reference
                        // time; a device clock moved to another day makes the days differ, and the
                        // check-in is refused with a toast.
                        if (selectedCalendar.getYear() != referenceCalendar.get(Calendar.YEAR) ||
                                selectedCalendar.getMonth() != referenceCalendar.get(Calendar.MONTH) + 1 ||
                                selectedCalendar.getDay() != referenceCalendar.get(Calendar.DAY_OF_MONTH)) {
                            TUtils.showShort(getString(R.string.error_time));
                            return;
                        }

                        // The recognition step needs the attendance photo saved at login; without
                        // a local path, the user is told to log in again.
                        if (StringUtils.isEmpty(OauthHelper.getInstance().getAttendancePhotoLocalPath())) {
                            TUtils.showShort("考勤信息获取失败，请重新登录");
                            return;
                        }
                        // Both request codes get the same handling in onActivityResult; only the
                        // recognition activity started differs.
                        int requestCode = FACE_RECOGNITION_OFFLINE_REQUEST_CODE;
                        if (NetworkStateUtils.INSTANCE.hasNetworkCapability(MyApplication.getContext())) {
                            requestCode = FACE_RECOGNITION_ONLINE_REQUEST_CODE;
                            startActivityForResult(new Intent(getActivity(), FaceRecognitionHybridActivity.class), requestCode);
                        } else {
                            startActivityForResult(new Intent(getActivity(), FaceRecognitionActivity.class), requestCode);
                        }

                    } else {
                        TUtils.showShort("当前位置不在考勤区域范围内");
                    }
                } else {
                    // The dialog explains the request. When camera permission is granted,
                    // onPermissionsGranted calls performClick on this button, which runs this
                    // handler again.
                    showPermissionsDialog(PermissionsDialog.DialogType.CAMERA);

                    // Request one permission
                    EasyPermissions.requestPermissions(this, "请开启摄像头权限", REQUEST_PERMISSION_CAMERA, CAMERA_PERMISSIONS);
                }
            }
        });


        // 上传离线数据
        tvOfflineDataUpload.setOnClickListener(view -> uploadOfflineData());
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first fix is requested once the view exists, because startLocation and
        // onLocationChanged touch the views.
        startLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshPage runs both on resume and whenever the hidden fragment is shown again.
        refreshPage();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshPage();
        }
    }

    /**
     * Moves the calendar's idea of today forward, for example after midnight, then reloads the
     * selected month online or only the day status offline. It relocates only when today is
     * selected.
     */
    private void refreshPage() {
        // The permission dialog may still be open from before the user left for system settings,
        // so it is closed on return.
        if (permissionsDialog != null) permissionsDialog.dismiss();
        calendarView.updateCurrentDate();
        if (NetworkStateUtils.INSTANCE.hasNetworkCapability(MyApplication.getContext())) {
            // Re-synchronises the network clock that the check-in click and
            // addOfflineAttendanceData read through nowSafely.
            MyApplication.TRUE_TIME.sync();
            syncAttendanceData(calendarView.getSelectedCalendar().getYear(),
                    calendarView.getSelectedCalendar().getMonth());
        } else {
            setupCheckView(calendarView.getSelectedCalendar());
        }
        if (isToday(calendarView.getSelectedCalendar())) {
            startLocation();
        }
    }


    /**
     * Lets the IOException from image compression leave this override without a checked-exception
     * declaration.
     */
    @SneakyThrows
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            // Returning from the app-settings screen: if location permissions are now held, the
            // request goes through EasyPermissions again, and onPermissionsGranted with
            // REQUEST_PERMISSION_LOCATION calls startLocation.
            if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
                if (!isDetached() && !Objects.isNull(getActivity()) && EasyPermissions.hasPermissions(getActivity(), Defaults.LOCATION_PERMISSIONS)) {
                    showPermissionsDialog(PermissionsDialog.DialogType.LOCATION);

                    // Request one permission
                    EasyPermissions.requestPermissions(this, "请开启定位权限", REQUEST_PERMISSION_LOCATION, Defaults.LOCATION_PERMISSIONS);
                }
            } else if (requestCode == FACE_RECOGNITION_ONLINE_REQUEST_CODE || requestCode == FACE_RECOGNITION_OFFLINE_REQUEST_CODE) {
                // The record is assembled from the login-time attendance info, the first unit and
                // its first assessor, the area matched by the last range check, and the snapshot
                // location.
                AttendanceBean info = OauthHelper.getInstance().getAttendanceInfo();
                AttendanceDBBean dbBean = new AttendanceDBBean();
                dbBean.setProjectId(info.getProjectId());
                dbBean.setLotId(info.getId());
                dbBean.setSuperiorDeptId(info.getSuperiorDeptId());
                dbBean.setConstUnitId(info.getConstUnitId());
                dbBean.setAreaId(mAreaId);
                dbBean.setPartConstUnitId(info.getPartConstUnitVOList().get(0).getId());
                dbBean.setAssessorId(info.getPartConstUnitVOList().get(0).getPartConstUnitAssessorVOList().get(0).getId());
                dbBean.setAssessorName(info.getPartConstUnitVOList().get(0).getPartConstUnitAssessorVOList().get(0).getName());
                dbBean.setProjectDutyId(info.getPartConstUnitVOList().get(0).getPartConstUnitAssessorVOList().get(0).getProjectDuty());
                dbBean.setAssessorCode(info.getPartConstUnitVOList().get(0).getPartConstUnitAssessorVOList().get(0).getCode());
                // Stored as latitude first, then longitude, which is the reverse of the
                // longitude,latitude tag text built in onLocationChanged.
                dbBean.setCheckPosition(tempLocation.getLatitude() + "," + tempLocation.getLongitude());
                dbBean.setDeviceId(Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                dbBean.setDeviceModel(Build.MODEL);

                // The recognition activity reports the captured photo's file path in the fileLocal
                // extra.
                String fileLocal = data.getStringExtra("fileLocal");
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // Compressor shrinks the image file into a Bitmap, which is then re-encoded as
                // JPEG at quality 100. The bytes are Base64-encoded with NO_WRAP, so the string
                // has no line breaks.
                new Compressor(getActivity()).compressToBitmap(new File(fileLocal)).compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                dbBean.setCheckImg(Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)); //数据存储 base64
                // The file path is kept so uploadOfflineData can re-encode the image later, and
                // the file can be deleted once the upload succeeds.
                dbBean.setCheckImgLocalPath(fileLocal);

                List<AttendanceDBBean> array = new ArrayList<>();
                array.add(dbBean);
                // Wrapped in a one-element list; the failure paths of uploadAttendanceData store
                // only element 0 offline.
                uploadAttendanceData(array);
            }
        }

    }


    @Override
    public LocationConfiguration getLocationConfiguration() {
        // One fix per request (keepTracking false), without Google Play Services, using the
        // default providers with 5000 ms time settings, 1.0 accuracy and 5-second wait periods.
        return new LocationConfiguration.Builder()
                .keepTracking(false)
                .useGooglePlayServices(null)
                .useDefaultProviders(
                        new DefaultProviderConfiguration.Builder()
                                .requiredTimeInterval(5000)
                                .acceptableAccuracy(1.0f)
                                .acceptableTimePeriod(5000)
                                // provider types 2 and 3: GPS and network
                                .setWaitPeriod(2, 5 * 1000)
                                .setWaitPeriod(3, 5 * 1000)
                                .build()
                ).build();
    }

    /**
     * Last fix accepted while the start button was visible. startLocation clears it before each
     * request, and the offline check-in path needs it for its time.
     */
    private Location mLocation;

    @Override
    public void onLocationChanged(Location location) {
        // Fixes that arrive while the start button is hidden (another day selected, or already
        // checked in) are ignored: the UI is untouched and mLocation is not updated.
        if (tvStartCheck.getVisibility() == View.VISIBLE) {
            if (location != null) {
                Timber.i("定位 时间: %s", DateUtils.dateFormat.format(new Date(location.getTime())));
            }

            // %f gives six decimals, with longitude first; for example longitude 123.4 and
            // latitude 41.8 give "123.400000,41.800000".
            String latLngLocation = String.format(Locale.getDefault(), "%f,%f", location.getLongitude(), location.getLatitude());

            // Online, the fix is reverse-geocoded to one address line. An empty result, a blank
            // line or an IOException falls back to showing the coordinate text. The tag holds the
            // coordinate text in every branch.
            if (NetworkStateUtils.INSTANCE.hasNetworkCapability(MyApplication.getContext())) {
                if (!isDetached() && !Objects.isNull(getActivity())) {
                    Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                    List<Address> locationList = null;
                    try {
                        locationList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                        if (!CollectionUtils.isEmpty(locationList)) {
                            String address = locationList.get(0).getAddressLine(0);

                            tvLocationAddress.setTag(latLngLocation);
                            tvLocationAddress.setText(!StrUtils.isEmpty(address) ? address.trim() : latLngLocation);
                        } else {
                            tvLocationAddress.setTag(latLngLocation);
                            tvLocationAddress.setText(latLngLocation);
                        }
                    } catch (IOException e) {
                        tvLocationAddress.setTag(latLngLocation);
                        tvLocationAddress.setText(latLngLocation);
                    }

                }
            } else {
                tvLocationAddress.setTag(latLngLocation);
                tvLocationAddress.setText(latLngLocation);
            }


            // 检查定位是否在所规划的范围区域
            if (checkLocationInRange(location)) {
                ivLogo.setImageResource(R.drawable.ic_location_green);
                tvAttendanceRangeTips.setText("已进入考勤区域范围：");
                tvStartCheck.setTag(true);
                tvStartCheck.setEnabled(true);
            } else {
                ivLogo.setImageResource(R.drawable.ic_location_yellow);
                tvAttendanceRangeTips.setText("未进入考勤区域范围");
                tvStartCheck.setTag(false);
                tvStartCheck.setEnabled(false);
            }

            rlLocation.setVisibility(View.VISIBLE);
            tvLocationFail.setVisibility(View.GONE);
            tvLocationDoing.setVisibility(View.GONE);
            // Stored last, after the range decision, for the click handler's offline time check.
            mLocation = location;
        }

    }

    @Override
    public void onProcessTypeChanged(int processType) {
        // Only logs which kind of provider the location manager is trying; process types not
        // listed are ignored.
        switch (processType) {
            case 3:
                Timber.i("Getting Location from GPS...");
                break;
            case 2:
                Timber.i("Getting Location from Google Play Services...");
                break;
            case 4:
                Timber.i("Getting Location from Network...");
                break;
        }

    }

    @Override
    public void onLocationFailed(int failType) {
        // Fail type 2 prompts for the permission and 1 for a weak signal; other fail types show no
        // toast but still switch to the failure row.
        switch (failType) {
            case 2:
                TUtils.showLong("请开启定位权限");
                break;
            /// 当前GPS信号较弱，建议您移动到开阔地带
            case 1:
                TUtils.showLong("当前GPS信号较弱，建议您移动到开阔地带");
                break;
        }

        // The failure row is shown only while check-in is possible today; otherwise the location
        // rows are already hidden by setupCheckView.
        if (tvStartCheck.getVisibility() == View.VISIBLE) {
            rlLocation.setVisibility(View.GONE);
            tvLocationFail.setVisibility(View.VISIBLE);
            tvLocationDoing.setVisibility(View.GONE);
        }
    }

    @NetworkMonitor
    public void onNetWorkStateChange(NetworkState state){
        switch (state){
            case NONE:
                Timber.i("网络状态监听: 暂无网络");
                break;
            case WIFI:
                Timber.i("网络状态监听: WIFI网络");
                break;
            case CELLULAR:
                Timber.i("网络状态监听: 蜂窝网络");
                break;
        }
    }

    /**
     * Decides which status panel the selected day shows. A day outside the assessment period shows
     * the out-of-period row. Inside it, a cached online record or a stored offline record for that
     * day shows 已打卡. Otherwise today shows the location layout with a disabled button, a past day
     * shows 未打卡, and a future day shows no record.
     */
    @SneakyThrows
    private void setupCheckView(com.haibin.calendarview.Calendar calendar) {
        // Start is padded to 00:00:00 and end to 23:59:59, so both boundary days count as inside
        // the period.
        Date startDate = dateTimeFormat.parse(String.format(Locale.getDefault(), "%s 00:00:00", mAssessor.getStartDate()));
        Date endDate = dateTimeFormat.parse(String.format(Locale.getDefault(), "%s 23:59:59", mAssessor.getEndDate()));
        // Year Y, month 3, day 7 becomes "Y-03-07 00:00:00", so it compares on the same midnight
        // basis as the start date.
        Date checkDate = dateTimeFormat.parse(String.format(Locale.getDefault(), "%d-%02d-%02d 00:00:00", calendar.getYear(), calendar.getMonth(), calendar.getDay()));

        if (startDate.getTime() <= checkDate.getTime() && checkDate.getTime() <= endDate.getTime()) {
            // 查询联网打卡数据
            AttendanceMonthRecordDBBean dbBean = AttendanceMonthRecordHelper.getInstance().getAttendanceInfoByDate(getDate(calendar.getYear(), calendar.getMonth()));
            if (!Objects.isNull(dbBean)) {
                List<AttendanceMonthRecordBean> attendances = JUtils.parseArray(dbBean.getJson(), AttendanceMonthRecordBean.class);
                AttendanceMonthRecordBean attendance = null;
                Calendar tempCalendar = Calendar.getInstance();
                for (AttendanceMonthRecordBean attendanceBean : attendances) {
                    // Each record's check time is parsed and compared by year, month and day; the
                    // first record on the selected day wins.
                    tempCalendar.setTime(DateUtils.timeFormat.parse(attendanceBean.getCheckTime()));
                    if (calendar.getYear() == tempCalendar.get(Calendar.YEAR) &&
                            calendar.getMonth() == tempCalendar.get(Calendar.MONTH) + 1 &&
                            calendar.getDay() == tempCalendar.get(Calendar.DAY_OF_MONTH)) {
                        attendance = attendanceBean;
                        break;
                    }
                }

                if (!Objects.isNull(attendance)) {
                    tvCheckRecordTip.setText("已打卡");
                    ivCheckRecordLogo.setImageResource(R.drawable.ic_check_record_logo_success);
                    rlCheckRecord.setVisibility(View.VISIBLE);
                    rlOutTime.setVisibility(View.GONE);
                    llLocationLayout.setVisibility(View.GONE);
                    tvStartCheck.setVisibility(View.GONE);
                    return;
                }
            }

            // 查询离线打卡数据
            List<AttendanceDBBean> attendances = AttendanceInfoHelper.getInstance().loadCurrentAttendances(mAssessor);
            if (!CollectionUtils.isEmpty(attendances)) {
                AttendanceDBBean attendance = null;
                Calendar tempCalendar = Calendar.getInstance();
                for (AttendanceDBBean attendanceBean : attendances) {
                    tempCalendar.setTime(DateUtils.timeFormat.parse(attendanceBean.getCheckTime()));
                    if (calendar.getYear() == tempCalendar.get(Calendar.YEAR) &&
                            calendar.getMonth() == tempCalendar.get(Calendar.MONTH) + 1 &&
                            calendar.getDay() == tempCalendar.get(Calendar.DAY_OF_MONTH)) {
                        attendance = attendanceBean;
                        break;
                    }
                }

                if (!Objects.isNull(attendance)) {
                    tvCheckRecordTip.setText("已打卡");
                    ivCheckRecordLogo.setImageResource(R.drawable.ic_check_record_logo_success);
                    rlCheckRecord.setVisibility(View.VISIBLE);
                    rlOutTime.setVisibility(View.GONE);
                    llLocationLayout.setVisibility(View.GONE);
                    tvStartCheck.setVisibility(View.GONE);
                    return;
                }
            }

            // Today without any record: the layout waits for a fix, and the button stays disabled
            // until onLocationChanged finds the fix inside an area.
            if (isToday(calendar)) {
                rlCheckRecord.setVisibility(View.GONE);
                rlOutTime.setVisibility(View.GONE);
                llLocationLayout.setVisibility(View.VISIBLE);
                rlLocation.setVisibility(View.GONE);
                tvLocationFail.setVisibility(View.GONE);
                tvLocationDoing.setVisibility(View.GONE);
                tvStartCheck.setVisibility(View.VISIBLE);
                tvStartCheck.setEnabled(false);
            } else {
                // Today's midnight comes from the calendar's current date, which refreshPage keeps
                // updated, so the same basis as checkDate is compared.
                Date currentDate = dateTimeFormat.parse(String.format(Locale.getDefault(), "%d-%02d-%02d 00:00:00", calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay()));
                if (checkDate.getTime() > currentDate.getTime()) {
                    // 大于今日日期,不展示
                    rlCheckRecord.setVisibility(View.GONE);
                } else {
                    tvCheckRecordTip.setText("未打卡");
                    ivCheckRecordLogo.setImageResource(R.drawable.ic_check_record_logo_fail);
                    rlCheckRecord.setVisibility(View.VISIBLE);
                }
                rlOutTime.setVisibility(View.GONE);
                llLocationLayout.setVisibility(View.GONE);
                tvStartCheck.setVisibility(View.GONE);
            }
        } else {
            rlCheckRecord.setVisibility(View.GONE);
            rlOutTime.setVisibility(View.VISIBLE);
            llLocationLayout.setVisibility(View.GONE);
            tvStartCheck.setVisibility(View.GONE);
        }

    }

    /**
     * Compares against the calendar view's own current date, not a fresh system clock reading.
     */
    private boolean isToday(com.haibin.calendarview.Calendar calendar) {
        return calendarView.getCurDay() == calendar.getDay() && calendarView.getCurMonth() == calendar.getMonth() && calendarView.getCurYear() == calendar.getYear();
    }

    /// 设置离线数据视图
    private void setupOfflineDataView() {
        List<AttendanceDBBean> attendances = AttendanceInfoHelper.getInstance().loadCurrentAttendances(mAssessor);
        if (!CollectionUtils.isEmpty(attendances)) {
            linOfflineDataContainer.setVisibility(View.VISIBLE);
            mAdapter.setNewData(attendances);
        } else {
            linOfflineDataContainer.setVisibility(View.GONE);
            mAdapter.setNewData(null);
        }
    }

    /**
     * Holds the subscription created by uploadOfflineData.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /// 上传离线打卡数据
    private void uploadOfflineData() {
        if (NetworkStateUtils.INSTANCE.hasNetworkCapability(MyApplication.getContext())) {
            showLoadingDialog("上传中");
            List<AttendanceDBBean> attendances = AttendanceInfoHelper.getInstance().loadCurrentAttendances(mAssessor);
            if (!CollectionUtils.isEmpty(attendances)) {
                compositeDisposable.add(Observable.fromIterable(attendances)
                        .map(attendance -> {
                            // The local row id is kept in tempId on the first pass and the id is
                            // nulled before sending. A record that stays stored after a failed
                            // attempt already has tempId, so it isn't overwritten on a retry.
                            if (attendance.getTempId() == null && attendance.getId() != null) {
                                attendance.setTempId(attendance.getId());
                            }
                            attendance.setId(null);
                            // addOfflineAttendanceData stores the image as an empty string, so the
                            // image is rebuilt here from the local file before sending.
                            attendance.setCheckImg(Youtu.imageToBase64(attendance.getCheckImgLocalPath()));
                            return attendance;
                        }).map(bean -> {
                            // A plain list: the JSON converter writes an anonymous subclass as null.
                            Response response = HZYBaseRequest.getInstance().post()
                                    .syncJson("api/blade-supervision/personnel-check/submit", Collections.singletonList(bean));
                            // A non-success HTTP status or an empty body yields 0L and leaves the
                            // record stored. A body that parses to null throws in requireNonNull,
                            // which ends the stream with an error.
                            if (response.isSuccessful() && response.body() != null) {
                                ResponseBean responseBean = JUtils.parseObject(((ResponseBody)response.body()).string(), ResponseBean.class);
                                Timber.i(">>> 批量上传离线打卡记录返回数据 %s", JSON.toJSONString(response));
                                Objects.requireNonNull(responseBean);
                                if (responseBean.isSuccess()) {
                                    if (!StringUtils.isEmpty(bean.getCheckImgLocalPath())) {
                                        Timber.i(">>> 人脸数据库人脸抓拍本地地址 = %s", bean.getCheckImgLocalPath());
                                        // The file and the row are removed together only when a
                                        // local path exists; the row is deleted by the tempId
                                        // saved above.
                                        FileUtils.delete(bean.getCheckImgLocalPath());
                                        if (bean.getTempId() != null) {
                                            AttendanceInfoHelper.getInstance().deleteById(bean.getTempId());
                                        }
                                    }
                                    return bean.getTempId();
                                }
                            }
                            return 0L;
                        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((list, throwable) -> {
                            dismissLoadingDialog();
                            if (Objects.isNull(throwable)) {
                                // 重新同步联网数据
                                syncAttendanceData(calendarView.getCurYear(), calendarView.getCurMonth());
                                // 设置离线数据视图
                                setupOfflineDataView();
                            } else {
                                TUtils.showLong("上传失败，请稍后重试");
                            }
                        }));
            }
        } else {
            TUtils.showShort("网络错误，请稍后重试");
        }
    }

    /**
     * Requires an attached activity and location permission; without permission, it requests it
     * and onPermissionsGranted calls this method again.
     */
    private void startLocation() {
        Timber.i("开始定位中...");
        if (!Objects.isNull(getActivity())) {
            if (EasyPermissions.hasPermissions(getActivity(), Defaults.LOCATION_PERMISSIONS)) {
                // After 300 ms the visibility check sees whatever setupCheckView has set by then.
                // The request starts only while the start button is visible, and the page first
                // switches to the locating state with the button disabled and mLocation cleared.
                new Handler(Looper.getMainLooper())
                        .postDelayed(() -> {
                            if (tvStartCheck.getVisibility() == View.VISIBLE) {
                                rlLocation.setVisibility(View.GONE);
                                tvLocationFail.setVisibility(View.GONE);
                                tvLocationDoing.setVisibility(View.VISIBLE);
                                tvStartCheck.setTag(false);
                                tvStartCheck.setEnabled(false);
                                mLocation = null;
                                getLocation();
                            }

                        }, 300);
            } else {
                showPermissionsDialog(PermissionsDialog.DialogType.LOCATION);

                // Request one permission
                EasyPermissions.requestPermissions(this, "请开启定位权限", REQUEST_PERMISSION_LOCATION, Defaults.LOCATION_PERMISSIONS);
            }
        }
    }

    /**
     * One dialog instance serves both permission types: refreshUI switches the content of an
     * existing one, and show is skipped while it is already on screen.
     */
    private void showPermissionsDialog(PermissionsDialog.DialogType type) {
        if (Objects.isNull(permissionsDialog)) {
            permissionsDialog = new PermissionsDialog(getActivity(), type);
        } else {
            permissionsDialog.refreshUI(type);
        }
        if (!permissionsDialog.isShowing()) {
            permissionsDialog.show();
        }
    }

    /**
     * Marks each day of a cached month ("yyyy-MM") that has a check-in with a green ✅ scheme. With
     * no cached record or an empty list, the calendar's current marks are left as they are.
     */
    private void setupCalendarView(String date) {
        AttendanceMonthRecordDBBean dbBean = AttendanceMonthRecordHelper.getInstance().getAttendanceInfoByDate(date);
        if (!Objects.isNull(dbBean)) {
            List<AttendanceMonthRecordBean> attendances = JUtils.parseArray(dbBean.getJson(), AttendanceMonthRecordBean.class);
            if (!CollectionUtils.isEmpty(attendances)) {
                // No schedulers are set, so the stream runs and delivers on the calling thread.
                Observable.fromIterable(attendances)
                        .map(attendance -> {
                            Calendar tempCalendar = Calendar.getInstance();
                            tempCalendar.setTime(DateUtils.timeFormat.parse(attendance.getCheckTime()));

                            com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
                            calendar.setYear(tempCalendar.get(Calendar.YEAR));
                            calendar.setMonth(tempCalendar.get(Calendar.MONTH) + 1);
                            calendar.setDay(tempCalendar.get(Calendar.DAY_OF_MONTH));
                            calendar.setSchemeColor(0xFF45C01A);
                            calendar.setScheme("✅");

                            return calendar;
                        }).toList().subscribe(calendars -> {
                    // Keys are the calendar's string form, so several check-ins on the same day
                    // collapse into one mark; setSchemeDate then receives the whole month's map.
                    Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>(calendars.size());
                    for (com.haibin.calendarview.Calendar calendar : calendars) {
                        map.put(calendar.toString(), calendar);
                    }
                    calendarView.setSchemeDate(map);
                });
            }
        }
    }

    /// 联网获取签到数据
    private void syncAttendanceData(int year, int month) {
        showLoadingDialog("请求中");

        Calendar calendar = Calendar.getInstance();
        // month is 1-based, but Calendar.set treats it as 0-based, so this lands on the 1st of the
        // following month, and stepping back a day gives the last day of the requested month. For
        // month 2 that is the 28th or the 29th, and month 12 rolls into January and gives the
        // 31st.
        calendar.set(year, month, 1);
        calendar.add(Calendar.DATE, -1);
        int lastDay = calendar.get(Calendar.DATE);

        AttendanceBean attendanceInfo = OauthHelper.getInstance().getAttendanceInfo();

        Map<String, Object> params = new HashMap<>(1);
        params.put("projectId", attendanceInfo.getProjectId());
        params.put("lotId", attendanceInfo.getId());
        params.put("partConstUnitId", attendanceInfo.getPartConstUnitVOList().get(0).getId());
        params.put("assessorId", attendanceInfo.getPartConstUnitVOList().get(0).getPartConstUnitAssessorVOList().get(0).getId());
        // Month and day are zero-padded, so month 3 with last day 31 gives "Y-03-01" to "Y-03-31".
        params.put("startDate", year + "-" + (month < 10 ? "0" + month : month) + "-01");
        params.put("endDate", year + "-" + (month < 10 ? "0" + month : month) + "-" + (lastDay < 10 ? "0" + lastDay : lastDay));
        HZYBaseRequest.getInstance().get(null, false).query("api/blade-supervision/personnel-check/list", params, new BaseResultListener() {
            @Override
            public void onSuccess(ResponseBean bean) {
                Timber.i(">>> 请求打卡月历返回数据 %s", JSON.toJSONString(bean));
                dismissLoadingDialog();
                if (bean.isSuccess()) {
                    AttendanceMonthRecordDBBean dbBean = new AttendanceMonthRecordDBBean();
                    dbBean.setAssessorId(OauthHelper.getInstance().getAssessorId());
                    dbBean.setDate(getDate(year, month));
                    dbBean.setJson(bean.getDataJson());

                    // Carries over the id of an existing row for the same month key, so saving
                    // refers to that row instead of adding a second one for the month.
                    AttendanceMonthRecordDBBean dbBeanExist = AttendanceMonthRecordHelper.getInstance().getAttendanceInfoByDate(dbBean.getDate());
                    if (!Objects.isNull(dbBeanExist))  dbBean.setId(dbBeanExist.getId());

                    AttendanceMonthRecordHelper.getInstance().saveAttendanceMonthRecord(dbBean);

                    setupCalendarView(dbBean.getDate());

                    // Redrawn after saving, because setupCheckView reads the month record back
                    // from the cache.
                    setupCheckView(calendarView.getSelectedCalendar());
                } else {
                    TUtils.showShort("考勤数据同步失败：%s", bean.getMsg());
                }
            }

            @Override
            public boolean onError(Throwable e, int code) {
                dismissLoadingDialog();
                // On error the cached month is still drawn, so the page matches what an offline
                // start would show.
                setupCalendarView(getDate(year, month));
                setupCheckView(calendarView.getSelectedCalendar());
                return false;
            }
        });
    }

    /// 上传数据
    private void uploadAttendanceData(List<AttendanceDBBean> array) {
        Timber.i(">>> 离线数据上传开始");
        if (NetworkStateUtils.INSTANCE.hasNetworkCapability(MyApplication.getContext())) {
            NetworkState state = NetworkStateUtils.INSTANCE.getNetworkState(MyApplication.getContext());
            Timber.i(">>> 离线数据上传 %s", state == NetworkState.WIFI ? "WIFI" : state == NetworkState.CELLULAR ? "Cellular" : "None");
            HZYBaseRequest.getInstance().post(null, false).json("api/blade-supervision/personnel-check/submit", array, new BaseResultListener() {
                @Override
                public void onSuccess(ResponseBean bean) {
                    Timber.i(">>> 在线上传打卡信息返回数据:%s", JSON.toJSONString(bean));
                    if (bean.isSuccess()) {
                        // Runs synchronously on the calling thread; the collected ids are only
                        // logged.
                        Observable.fromIterable(array)
                                .map(attendance -> {
                                    if (!StringUtils.isEmpty(attendance.getCheckImgLocalPath())) {
                                        Timber.i(">>> 人脸数据库人脸抓拍本地地址 = %s", attendance.getCheckImgLocalPath());
                                        FileUtils.delete(attendance.getCheckImgLocalPath());
                                        if (attendance.getId() != null) {
                                            AttendanceInfoHelper.getInstance().deleteById(attendance.getId());
                                        }
                                    }
                                    return attendance.getId();
                                })
                                .toList().subscribe((ids, throwable) -> {
                                    if (throwable == null && com.blankj.utilcode.util.CollectionUtils.isNotEmpty(ids)) {
                                        Timber.i(">>> 人脸数据库人脸抓拍数据库Ids = %s", JSON.toJSONString(ids));
                                    }
                                });
                        // Resyncing redraws the calendar and the day status, so the new check-in
                        // appears as 已打卡 from the server data.
                        syncAttendanceData(calendarView.getCurYear(), calendarView.getCurMonth());
                    } else {
                        TUtils.showLong("考勤数据上传失败，请手动上传");
                        // Only the first record is stored; callers in this class pass one-element
                        // lists.
                        addOfflineAttendanceData(array.get(0));
                    }

                }

                @Override
                public boolean onError(Throwable e, int code) {
                    TUtils.showLong("考勤数据上传失败，请手动上传");
                    addOfflineAttendanceData(array.get(0));
                    return false;
                }
            });
        } else {
            addOfflineAttendanceData(array.get(0));
        }
    }

    /// 添加离线考勤数据
    private void addOfflineAttendanceData(AttendanceDBBean dbBean) {
        // The Base64 image is dropped from the stored row; uploadOfflineData rebuilds it from
        // checkImgLocalPath.
        dbBean.setCheckImg("");
        // The check time comes from the network clock's nowSafely, so the stored day can be
        // matched by setupCheckView and the offline list.
        dbBean.setCheckTime(DateUtils.getTodyYMDHMMString(MyApplication.TRUE_TIME.nowSafely()));
        long rowId = AttendanceInfoHelper.getInstance().saveAttendance(dbBean);
        // A positive row id means the insert succeeded; only then are the marks, the day status
        // and the offline list redrawn, and the day status finds the new offline record for today.
        if (rowId > 0) {
            // 设置打卡记录
            setupCalendarView(getCurrentDate());
            setupCheckView(calendarView.getSelectedCalendar());
            // 设置离线数据视图
            setupOfflineDataView();
        }
    }


    /// 检查定位是否在所规划的范围区域
    private boolean checkLocationInRange(Location location) {
        BigDecimal[] convertedCoordinates = LocationUtils.cgcs2000ToBd09(new BigDecimal(location.getLatitude()),
                new BigDecimal(location.getLongitude()));
        LatLngChild latLngChild = new LatLngChild(convertedCoordinates[0].doubleValue(), convertedCoordinates[1].doubleValue());
        for (AttendanceBean.ProjectAttendMapVOListDTO projectAttendMapVOListDTO : OauthHelper.getInstance().getAttendanceMap()) {
            // Each area's bdPosition is a JSON array of points already in the converted system, so
            // no conversion is applied to them.
            List<LatLngChild> latLngList = JUtils.parseArray(projectAttendMapVOListDTO.getBdPosition(), LatLngChild.class);
            boolean contained;
            // Drawing method 1 treats the points as a polygon, built as (longitude, latitude)
            // pairs like the tested point.
            if (projectAttendMapVOListDTO.getDrawingMethod() == 1) {
                List<LocationUtils.Point> mapArea = new ArrayList<>();
                for (LatLngChild latLng : latLngList) {
                    mapArea.add(new LocationUtils.Point(new BigDecimal(latLng.getLongitude()), new BigDecimal(latLng.getLatitude())));
                }

                contained = LocationUtils.isPointInPolygon(new LocationUtils.Point(
                        new BigDecimal(latLngChild.getLongitude()),
                        new BigDecimal(latLngChild.getLatitude())), mapArea);
                if (contained) {
                    mAreaId = projectAttendMapVOListDTO.getId();
                    return true;
                }
            } else {
                // Any other drawing method turns each point into a circle centre with radius
                // "500"; circlesContainsPoint then takes latitude before longitude.
                List<Map<String, String>> circleMapArea = new ArrayList<>();
                for (LatLngChild latLng : latLngList) {
                    Map<String, String> latLngRadius = new HashMap<>();
                    latLngRadius.put("lng", String.valueOf(latLng.getLongitude()));
                    latLngRadius.put("lat", String.valueOf(latLng.getLatitude()));
                    latLngRadius.put("radius", "500");
                    circleMapArea.add(latLngRadius);
                }

                contained = LocationUtils.circlesContainsPoint(circleMapArea,
                        new BigDecimal(latLngChild.getLatitude()),
                        new BigDecimal(latLngChild.getLongitude()));

                if (contained) {
                    mAreaId = projectAttendMapVOListDTO.getId();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Request codes used to tell the permission and recognition results apart; both recognition
     * codes are handled identically in onActivityResult.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 0x6E;
    private static final int REQUEST_PERMISSION_LOCATION = 0x64;
    private static final int FACE_RECOGNITION_ONLINE_REQUEST_CODE = 0x401;
    private static final int FACE_RECOGNITION_OFFLINE_REQUEST_CODE = 0x400;
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is forwarded so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Location permission resumes the fix request, and camera permission replays the
        // start-button tap so the check-in continues.
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            startLocation();
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            tvStartCheck.performClick();
        }
    }

    @Override
    public void onPermissionsDenied(final int requestCode, @NonNull List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Only permanent denials open the settings dialog. Returning from it reaches
            // onActivityResult with DEFAULT_SETTINGS_REQ_CODE, which is handled only when the
            // result is RESULT_OK.
            if (requestCode == REQUEST_PERMISSION_LOCATION) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("提示")
                        .setRationale("辽交履约需要获取您的位置信息，以便为您提供精准的定位服务，拒绝的话考勤功能可能受限，要现在开启吗？")
                        .build().show();
            } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("提示")
                        .setRationale("辽交履约需要使用您的相机权限，以便进行人脸考勤服务，拒绝的话考勤功能可能受限，要现在开启吗？")
                        .build().show();
            }
        }
    }

    /**
     * Closes any earlier loading dialog first, so a single non-cancelable one is on screen. Any
     * exception while building or showing it is swallowed, and the page carries on without the
     * dialog.
     */
    private void showLoadingDialog(String tipWord) {
        try {
            dismissLoadingDialog();
            mLoadingDialog = new QMUITipDialog.Builder(getActivity())
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(tipWord)
                    .create(true);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * The dialog reference is kept after dismissing; the next showLoadingDialog replaces it.
     */
    private void dismissLoadingDialog() {
        if (!Objects.isNull(mLoadingDialog)) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Month key for the device clock's current month; the +1 turns Calendar's zero-based month
     * into the 1-based one that getDate expects.
     */
    private String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        return getDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * Builds the "yyyy-MM" key used for cached month records, for example (Y, 3) gives "Y-03" and
     * (Y, 11) gives "Y-11".
     */
    private String getDate(int year, int month) {
        return String.format(Locale.getDefault(), "%d-%s", year, formatMonth(month));
    }

    /**
     * Months below 10 get a leading zero, so keys sort and match as fixed-width text.
     */
    private String formatMonth(int month) {
        if (month < 10) {
            return String.format(Locale.getDefault(), "%02d", month);
        } else {
            return String.valueOf(month);
        }
    }
}
