/*
 * Lets a user view a fence of latitude/longitude points on a web map, or build one from location
 * fixes and store it. onCreate loads a local map page into an AgentWeb view. It then reads the
 * stored area by row id into both mapPoints and the list adapter, and shows either the view
 * controls or the edit controls. Nothing is drawn until onH5PageReady supplies the page's JS
 * function name; after that mapInvalidate sends mapPoints to that function as JSON. In edit mode,
 * 开始 starts one-shot location requests that chain through onLocationChanged while tvStart's tag is
 * "1", and save writes the points back as a ";"-joined string.
 */
package com.hzy.facerecognition.activity.add_area;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.gms.common.util.CollectionUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.webivew.CommonCallAndroidMethod;
import com.hzy.facerecognition.activity.webivew.H5SimpleActivity;
import com.hzy.facerecognition.application.MyApplication;
import com.hzy.facerecognition.widget.EaseSwitchButton;
import com.hzy.modulebase.bean.acquisition.ProjectAttendMapVOListDTO;
import com.hzy.modulebase.bean.checking.LatLngChild;
import com.hzy.modulebase.db.helper.SectionHelper;
import com.hzy.modulebase.utils.JUtils;
import com.hzy.modulebase.utils.StrUtils;
import com.hzy.modulebase.utils.TUtils;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.kongqw.network.monitor.util.NetworkStateUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yayandroid.locationmanager.base.LocationBaseActivity;
import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration;
import com.yayandroid.locationmanager.configuration.Defaults;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

/**
 * 描述: 围栏地图，地图上获取经纬度
 */
public class GPSActivity extends LocationBaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code EasyPermissions uses to route the location permission result back to this
     * activity.
     */
    private static final int REQUEST_PERMISSION_LOCATION = 100;
    /**
     * Values of the "type" extra. Any value other than TYPE_VIEW, including a missing extra
     * (null), gets the edit controls, and mapInvalidate sends "2" for areas in that case.
     */
    public static final String TYPE_VIEW = "view";
    public static final String TYPE_EDIT = "edit";

    @BindView(R.id.back_btn)
    ImageView btnBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.function3_btn)
    TextView tvSave;
    @BindView(R.id.h5WebView_ll)
    protected LinearLayout mH5WebviewLl;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.ease_switch_button)
    EaseSwitchButton drawingSwitch;
    @BindView(R.id.rvLocation)
    RecyclerView rvLocation;

    private String type = TYPE_VIEW;
    protected AgentWeb mAgentWeb;
    /**
     * Last accepted fix as "lat,lng". It starts null, so the first fix is always accepted; after
     * that only a fix that differs from the previous one is added.
     */
    private String lastFix;

    /**
     * Points in the order they are drawn and saved. The adapter holds the same points as strings,
     * but puts each new fix at the top.
     */
    private final List<LatLngChild> mapPoints = new ArrayList<>();

    /**
     * Both clients are empty subclasses, so AgentWeb's default page handling applies.
     */
    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
    };
    protected WebViewClient mWebViewClient = new WebViewClient() {
    };

    /**
     * JS function name used by mapInvalidate. While it is empty, every redraw is skipped.
     */
    private String pointsCallback = "";
    private MyAdapter myAdapter;
    /**
     * Stored area row loaded in initData; save updates its position and drawing method.
     */
    private ProjectAttendMapVOListDTO attendMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化布局
        setContentView(R.layout.activity_gps);
        ImmersionBar.with(this)
                .statusBarColor(R.color.buyers_base)
                .fitsSystemWindows(true)
                .init();
        // Binding must come before initView, initWebView, initData and initListener, since all of
        // them touch the bound views.
        ButterKnife.bind(this);
        // 常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initView creates myAdapter, which initData fills, so this order matters.
        initView();
        initWebView();
        initData();
        initListener();

        // Being offline only shows a warning; the activity still opens with whatever the local
        // page can show.
        if (!NetworkStateUtils.INSTANCE.hasNetworkCapability(MyApplication.getContext())) {
            TUtils.showShort("当前处于离线模式，部分地图数据无法显示，请检查网络连接");
        }
    }

    private void initView() {
        btnBack.setVisibility(View.VISIBLE);
        tvSave.setText("保存");

        rvLocation.setLayoutManager(new LinearLayoutManager(this));
        myAdapter = new MyAdapter();
        rvLocation.setAdapter(myAdapter);
    }

    private void initWebView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        // Loads the bundled map page. Links that try to open other pages are refused (DISALLOW).
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mH5WebviewLl, params)
                .useDefaultIndicator(ContextCompat.getColor(this, R.color.buyers_base))
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .setAgentWebWebSettings(new AbsAgentWebSettings() {
                    @Override
                    public IAgentWebSettings toSetting(WebView webView) {
                        IAgentWebSettings settings = super.toSetting(webView);
                        WebSettings webSettings = settings.getWebSettings();
                        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
                        webSettings.setAllowFileAccess(true);
                        webSettings.setAllowContentAccess(true);
                        webSettings.setAllowFileAccessFromFileURLs(false);
                        webSettings.setAllowUniversalAccessFromFileURLs(false);
                        webSettings.setJavaScriptEnabled(true);// 使用js
                        webSettings.setDomStorageEnabled(true);
                        return settings;
                    }

                    @Override
                    protected void bindAgentWebSupport(AgentWeb agentWeb) {

                    }
                })
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go("file:///android_asset/tianditu_map.html");
        // Exposes CommonCallAndroidMethod to page scripts under the name "android".
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new CommonCallAndroidMethod(this, H5SimpleActivity.class, mAgentWeb));
    }

    private void initData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // With no "id" extra the lookup uses row 0. If no row matches, attendMap stays null, no
        // stored points are loaded and nothing can be saved.
        long id = intent.getLongExtra("id", 0L);

        attendMap = SectionHelper.getInstance()
                .getMapDao()
                .loadByRowId(id);
        if (attendMap != null) {
            String position = attendMap.getPosition();
            if (StrUtils.notEmpty(position)) {
                // Stored format is "lat,lng;lat,lng". For "30.1,120.2;30.3,120.4", each raw string
                // goes into the adapter and becomes a LatLngChild. No scheduler is set, so the
                // chain runs synchronously and mapPoints is full before the check further down.
                Observable.fromArray(position.split(";"))
                        .map(point -> {
                            myAdapter.addData(point);
                            String[] latLng = point.split(",");
                            return new LatLngChild(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
                        })
                        .toList()
                        .subscribe(latLngChildren -> {
                            rvLocation.scrollToPosition(0);
                            mapPoints.addAll(latLngChildren);
                        });
            }
            // 显示路线
            Integer drawingMethod = attendMap.getDrawingMethod();
            // A value of 1 means area mode (switch closed); any other non-null value means route
            // mode (switch open). null leaves the switch as it is. save writes 1 or 2 to match.
            if (drawingMethod != null) {
                if (drawingMethod == 1) {
                    drawingSwitch.closeSwitch();
                } else {
                    drawingSwitch.openSwitch();
                }
            }
        }

        // 不同入口的不同控件显示
        if (TYPE_VIEW.equals(type)) {
            tvTitle.setText("区域详情");
            tvSave.setVisibility(View.GONE);
            tvTip.setVisibility(View.GONE);
            drawingSwitch.setVisibility(View.GONE);
            tvStart.setVisibility(View.GONE);
            rlBottom.setVisibility(View.GONE);
        } else {
            tvTitle.setText("坐标拾取");
            tvSave.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.VISIBLE);
            drawingSwitch.setVisibility(View.VISIBLE);
            tvStart.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.VISIBLE);
        }

        // If the page has not called onH5PageReady yet, this returns early; onH5PageReady draws
        // the points later.
        if (!mapPoints.isEmpty()) {
            mapInvalidate();
        }
    }

    private void initListener() {
        tvStart.setOnClickListener(v -> {
            // The tag "1" means picking is running, so the same button both stops and starts
            // picking.
            if (tvStart.getTag().equals("1")) {
                stopLocation();
            } else {
                if (EasyPermissions.hasPermissions(this, Defaults.LOCATION_PERMISSIONS)) {
                    startLocation();
                } else {
                    EasyPermissions.requestPermissions(this, "请开启定位权限", REQUEST_PERMISSION_LOCATION, Defaults.LOCATION_PERMISSIONS);
                }
            }
        });

        drawingSwitch.setOnClickListener(v -> {
            // The drawing mode can't change while fixes are being collected.
            if (tvStart.getTag().equals("1")) {
                TUtils.showShort("请停止坐标拾取后操作");
                return;
            }
            if (drawingSwitch.isSwitchOpen()) {
                drawingSwitch.closeSwitch();
            } else {
                drawingSwitch.openSwitch();
            }
        });

        tvSave.setOnClickListener(v -> save());

        btnBack.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Stores the function name that later quickCallJs calls target, then draws whatever points are
     * already loaded.
     */
    public void onH5PageReady(String pointsCallback) {
        this.pointsCallback = pointsCallback;
        mapInvalidate();
    }

    /**
     * In area mode (switch closed) nothing is drawn below 3 points, so 2 area points show nothing;
     * "1" is sent in view mode and "2" otherwise. In route mode 2 points are enough and "2" is
     * always sent.
     */
    private void mapInvalidate() {
        if ("".equals(pointsCallback)) {
            return;
        }
        if (!drawingSwitch.isSwitchOpen()) {
            if (mapPoints.size() >= 3) {
                if (!TYPE_VIEW.equals(type)) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs(pointsCallback, "2", JUtils.toJson(mapPoints));
                } else {
                    mAgentWeb.getJsAccessEntrace().quickCallJs(pointsCallback, "1", JUtils.toJson(mapPoints));
                }
            }
        } else {
            if (mapPoints.size() >= 2) {
                mAgentWeb.getJsAccessEntrace().quickCallJs(pointsCallback, "2", JUtils.toJson(mapPoints));
            }
        }
    }

    private void save() {
        // Stops picking first so no fix is added after the string is built.
        stopLocation();
        if (drawingSwitch.isSwitchOpen()) {
            // The minimum count is checked on the adapter list. The joined string below comes from
            // mapPoints, which gets the same entries.
            if (myAdapter.getData().size() < 2) {
                TUtils.showShort("路线考勤围栏至少需要2个不相同坐标点");
                return;
            }
        } else {
            if (myAdapter.getData().size() < 3) {
                TUtils.showShort("区域考勤围栏至少需要3个不相同坐标点");
                return;
            }
        }
        // Saved in the order drawn (mapPoints: stored points, then fixes as taken), so two entries
        // become "30.1,120.2;30.3,120.4".
        String position = mapPoints.stream().map(p -> p.getLatitude() + "," + p.getLongitude()).collect(Collectors.joining(";"));
        if (attendMap == null) {
            TUtils.showShort("区域不存在，无法保存");
            return;
        }
        attendMap.setPosition(position);
        // 2 for route and 1 for area, matching how initData reads the value back.
        attendMap.setDrawingMethod(drawingSwitch.isSwitchOpen() ? 2 : 1);
        SectionHelper.getInstance().saveArea(attendMap);
        // RESULT_OK tells the caller the area was stored.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void startLocation() {
        TUtils.showShort("坐标拾取开始");
        tvStart.setTag("1");
        tvStart.setText("停止");
        // The configuration below has keepTracking(false), so each call gives at most one fix;
        // onLocationChanged requests the next one.
        getLocation();
    }

    private void stopLocation() {
        TUtils.showShort("坐标拾取停止");
        tvStart.setTag("0");
        tvStart.setText("开始");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public LocationConfiguration getLocationConfiguration() {
        // Single fixes from the platform's default providers only, since Google Play Services is
        // disabled by null.
        return new LocationConfiguration.Builder()
                .keepTracking(false)
                .useGooglePlayServices(null)
                .useDefaultProviders(new DefaultProviderConfiguration.Builder()
                        .requiredTimeInterval(5000)// 定位频率
                        .acceptableAccuracy(1.0f)// 准确率
                        .acceptableTimePeriod(5000)
                        .build())
                .build();
    }

    @Override
    public void onLocationChanged(Location location) {
        // After stopLocation the tag is "0", so late fixes are ignored and the request chain ends
        // because getLocation is not called.
        if (tvStart.getTag().equals("1")) {
            String fix = location.getLatitude() + "," + location.getLongitude();
            Timber.i("Location: %s", fix);
            // Example: "30.1,120.2" arriving twice in a row is stored once. getLocation is still
            // called, so picking goes on.
            if (!fix.equals(lastFix)) {
                mapPoints.add(new LatLngChild(location.getLatitude(), location.getLongitude()));
                mapInvalidate();
                lastFix = fix;
                // Newest fix is inserted at position 0 and scrolled into view.
                myAdapter.addData(0, fix);
                rvLocation.scrollToPosition(0);
            }
            getLocation();
        }
    }

    @Override
    public void onLocationFailed(int failType) {
        // Only case 1 and case 2 show a message; any other failType is silent.
        switch (failType) {
            case 1:
                TUtils.showLong("当前GPS信号较弱，建议您移动到开阔地带");
                break;
            case 2:
                // Without the permission picking stops; 开始 asks for it again.
                stopLocation();
                TUtils.showLong("请开启定位权限");
                break;
            default:
                break;
        }
        // Retries after a failure only while picking is running.
        if (tvStart.getTag().equals("1")) {
            getLocation();
        }
    }

    @Override
    public void onProcessTypeChanged(int processType) {
        // Logging only; no state changes here.
        switch (processType) {
            case 2:
                Timber.i("Getting Location from Google Play Services...");
                break;
            case 3:
                Timber.i("Getting Location from GPS...");
                break;
            case 4:
                Timber.i("Getting Location from Network...");
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Called after a request made from 开始 succeeds, so picking starts straight away.
        startLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial opens the settings dialog. Otherwise nothing happens and 开始 asks
        // again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("提示")
                    .setRationale("请开启定位权限")
                    .build()
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to coming back from the settings screen opened in onPermissionsDenied.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (EasyPermissions.hasPermissions(this, Defaults.LOCATION_PERMISSIONS)) {
                EasyPermissions.requestPermissions(this, "请开启定位权限", REQUEST_PERMISSION_LOCATION, Defaults.LOCATION_PERMISSIONS);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no stored area (attendMap null) there is nothing to save, so back just leaves.
        if (TYPE_VIEW.equals(type) || attendMap == null) {
            super.onBackPressed();
        } else {
            // Unsaved changes are detected by point count only. For example, stored "a;b" against
            // 3 list entries prompts, but 2 moved points do not. An empty stored value prompts
            // whenever the list has entries.
            String oldPosition = attendMap.getPosition();
            if ((StrUtils.isEmpty(oldPosition) && !CollectionUtils.isEmpty(myAdapter.getData())) ||
                    (!StrUtils.isEmpty(oldPosition) && oldPosition.split(";").length != myAdapter.getData().size())) {
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage("是否保存数据？")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                // save can return early when there are too few points; the dialog
                                // is gone and the activity stays open.
                                save();
                            }
                        })
                        .show();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Items are raw "lat,lng" strings. convert shows index 1 as longitude (经度) and index 0 as
     * latitude (纬度); "30.1,120.2" shows longitude 120.2.
     */
    private static class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.adapter_layout_item_gps_location, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tvLon, "经度: " + item.split(",")[1])
                    .setText(R.id.tvLat, "纬度: " + item.split(",")[0]);
        }
    }
}
