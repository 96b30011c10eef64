/*
 * Shows the home tab: a four-column grid of shortcut entries, a list of pending approvals and a
 * list of notices. initView creates and attaches a HomePresenter, then builds the three lists.
 * onResume, and onHiddenChanged when the fragment becomes visible, both call refreshData, which
 * asks the presenter for approvals and notices. The presenter answers through onApprovalSuccess
 * and onNoticeSuccess, which replace the adapter data and toggle the empty-state labels. Taps on
 * grid entries, list rows and the "more" links open screens through readyGo; H5 pages get their
 * path under "h5_url" and a caption under "title".
 */
package com.hzy.facerecognition.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.section.SectionActivity;
import com.hzy.facerecognition.activity.webivew.H5FullScreenActivity;
import com.hzy.facerecognition.activity.webivew.H5SimpleActivity;
import com.hzy.facerecognition.common.adapter.ApprovalAdapter;
import com.hzy.facerecognition.common.adapter.CommonAppAdapter;
import com.hzy.facerecognition.common.adapter.NoticeAdapter;
import com.hzy.facerecognition.common.decoration.CustomDecoration;
import com.hzy.facerecognition.mvp.BaseMvpFragment;
import com.hzy.modulebase.bean.EventBusBean;
import com.hzy.modulebase.bean.homepage.ApprovalBean;
import com.hzy.modulebase.bean.homepage.MenuBean;
import com.hzy.modulebase.bean.request.RspPageBean;
import com.hzy.modulebase.db.helper.OauthHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseMvpFragment<HomePresenter> implements HomeContract.View, OnItemClickListener {

    /**
     * These view fields are filled by HomeFragment_ViewBinding and reset to null by its unbind, so
     * they are only usable between binding and unbinding.
     */
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.commonApp_rv)
    RecyclerView mCommonAppRv;//常用功能
    @BindView(R.id.approval_rv)
    RecyclerView mApprovalRv;//待审批
    @BindView(R.id.emptyApproval_tx)
    TextView tvEmptyApproval;
    @BindView(R.id.agenda_rv)
    RecyclerView mNoticeRv;//通知公告
    @BindView(R.id.emptyAgenda_tx)
    TextView tvEmptyNotice;

    /**
     * The adapters are created in the init methods called from initView; the presenter callbacks
     * write into mApprovalAdapter and mNoticeAdapter, so initView must run before any data
     * arrives.
     */
    private CommonAppAdapter commonAppAdapter;
    private ApprovalAdapter mApprovalAdapter;
    private NoticeAdapter mNoticeAdapter;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        // An empty arguments bundle is attached, so getArguments returns a non-null Bundle for
        // this fragment.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        // Paired with the unregister in onDestroy. EventBus requires a registered object to
        // declare at least one @Subscribe method, which onUserInfoChangeEvent provides.
        EventBus.getDefault().register(this);
        // The presenter must be attached here, before onResume calls refreshData, because both
        // presenter requests return early when no view is attached.
        mPresenter = new HomePresenter();
        mPresenter.attachView(this);
        initTitle();      //标题栏
        initMenuAdapter();  //常用功能的入口
        initApproval();    //待审批的数据
        initNotice();      //通知公告
    }

    /**
     * When tabs are switched with show/hide, onResume does not fire again, so the data is reloaded
     * here each time the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新数据
        refreshData();
    }

    //刷新数据
    private synchronized void refreshData() {
        mPresenter.getApproval();
        mPresenter.getNotice();
    }

    private void initTitle() {
        tvTitle.setSelected(true);
        tvTitle.setText(getString(R.string.tab_home));
    }

    //初始化常用功能列表
    private void initMenuAdapter() {
        // Four columns per row: with no matching permissions there are 3 entries on one row, and
        // with both "assessor" and "dev" there are 6 entries across two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);
        mCommonAppRv.setLayoutManager(gridLayoutManager);
        // Starts empty; initCommonMenus fills it right after the click listener is set.
        commonAppAdapter = new CommonAppAdapter(R.layout.home_item_function_gridview, new ArrayList<MenuBean>(), false);
        mCommonAppRv.setAdapter(commonAppAdapter);
        commonAppAdapter.setOnItemClickListener(this);

        initCommonMenus();
    }

    //初始化一些入口
    private void initCommonMenus() {
        // Permission-gated entries come first, then three entries every user gets. Example: a user
        // with only "dev" sees 4 entries, the coordinate entry followed by the three fixed ones.
        List<MenuBean> menuBeans = new ArrayList<>();
        if (OauthHelper.getInstance().hasPermission("assessor")) {
            menuBeans.add(new MenuBean("请假管理", R.drawable.ic_menu_leave, H5SimpleActivity.class.getName(),
                    "/compliance-supervision/leave/index"));

            menuBeans.add(new MenuBean("申诉管理", R.drawable.ic_menu_statement, H5SimpleActivity.class.getName(),
                    "/compliance-supervision/assessment-result-statement/index"));
        }

        if (OauthHelper.getInstance().hasPermission("dev")) {
            // This entry opens a native activity and carries no H5 path.
            menuBeans.add(new MenuBean("坐标拾取", R.drawable.ic_menu_patrol_management, SectionActivity.class.getName()));
        }

        menuBeans.add(new MenuBean("项目管理", R.drawable.ic_menu_equipment, H5SimpleActivity.class.getName(),
                "/project-manage/index"));

        menuBeans.add(new MenuBean("考勤报表", R.drawable.ic_menu_labor_statistics, H5FullScreenActivity.class.getName(),
                "/clocking-in/index"));

        menuBeans.add(new MenuBean("通知公告", R.drawable.ic_menu_task_management, H5SimpleActivity.class.getName(),
                "/notification-announcement/index"));


        // Clearing before adding makes a second call replace the entries instead of appending
        // duplicates.
        commonAppAdapter.getData().clear();
        commonAppAdapter.addData(menuBeans);
    }

    //初始化待审批的数据
    private void initApproval() {
        // The divider takes the default orientation of a new LinearLayoutManager, which is
        // vertical, matching the list's layout manager. requireNonNull throws if the gray drawable
        // cannot be resolved.
        CustomDecoration customDecoration = new CustomDecoration(requireActivity(), new LinearLayoutManager(getActivity()).getOrientation(), false);
        customDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(requireActivity(), R.color.gray)));
        mApprovalRv.addItemDecoration(customDecoration);

        mApprovalRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mApprovalAdapter = new ApprovalAdapter();
        mApprovalRv.setAdapter(mApprovalAdapter);

        // The permission checks run in the same order as HomePresenter.getApproval ("dev" before
        // "adm"), so the detail page chosen matches the kind of record that was loaded into this
        // list.
        mApprovalAdapter.setOnItemClickListener((adapter, view, position) -> {
            ApprovalBean approvalBean = mApprovalAdapter.getItem(position);
            String h5Url = "";

            if (OauthHelper.getInstance().hasPermission("dev")) {
                // For "dev" users the application type selects the detail page; values 1 to 5 each
                // map to their own path.
                switch (approvalBean.getApplicationType()) {
                    case 1:
                        h5Url = "/approval-center/view-change";
                        break;
                    case 2:
                        h5Url = "/compliance-supervision/leave/view";
                        break;
                    case 3:
                        h5Url = "/approval-center/view-lockout";
                        break;
                    case 4:
                        h5Url = "/approval-center/view-retreat";
                        break;
                    case 5:
                        h5Url = "/approval-center/view-restart";
                        break;
                }
            } else if (OauthHelper.getInstance().hasPermission("adm")) {
                h5Url = "/compliance-supervision/assessment-result-statement/view";
            }

            // Example: a "dev" user taps a row with type 3 and id 42, which gives
            // "/approval-center/view-lockout?sourceFrom=1&id=42".
            String url = h5Url + "?sourceFrom=" + 1 + "&id=" + approvalBean.getId();

            Bundle bundle = new Bundle();
            bundle.putString("h5_url", url);
            bundle.putString("title", "审批详情");
            readyGo(H5SimpleActivity.class, bundle);
        });
    }


    //初始化通知公告
    private void initNotice() {
        CustomDecoration customDecoration = new CustomDecoration(requireActivity(), new LinearLayoutManager(getActivity()).getOrientation(), false);
        customDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(requireActivity(), R.color.gray)));
        mNoticeRv.addItemDecoration(customDecoration);

        mNoticeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mNoticeAdapter = new NoticeAdapter();
        mNoticeRv.setAdapter(mNoticeAdapter);
        mNoticeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Example: a notice with id 7 opens "/notification-announcement/view?id=7".
            String h5Url = "/notification-announcement/view?id=" + mNoticeAdapter.getItem(position).getId();

            Bundle bundle = new Bundle();
            bundle.putString("h5_url", h5Url);
            bundle.putString("title", "公告详情");
            readyGo(H5SimpleActivity.class, bundle);
        });
    }

    /**
     * Bound by HomeFragment_ViewBinding through debouncing listeners. Each "more" link opens the
     * full H5 list page behind its section.
     */
    @OnClick({R.id.tv_more_approval,R.id.tv_more_notice})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_more_approval:
                Bundle bundle = new Bundle();
                bundle.putString("h5_url", "/approval-center/index");
                bundle.putString("title", "待办事项");
                readyGo(H5SimpleActivity.class, bundle);
                break;
            case R.id.tv_more_notice:
                Bundle bundleNotice = new Bundle();
                bundleNotice.putString("h5_url", "/notification-announcement/index");
                bundleNotice.putString("title", "通知公告");
                readyGo(H5SimpleActivity.class, bundleNotice);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MenuBean menuBean = commonAppAdapter.getItem(position);
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("menu_bean", menuBean);
            String className = menuBean.getClassName();
            if (TextUtils.isEmpty(className)) return;
            Class toClazz = Class.forName(className);
            readyGo(toClazz, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(EventBusBean eventBusBean) {

    }

    /**
     * Request failures from the presenter end here, and the lists keep whatever they showed
     * before.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onApprovalSuccess(List<ApprovalBean> records) {
        // The presenter always passes a non-null list, which is empty when the response had no
        // page, so size() is safe here and 0 records shows the empty label.
        tvEmptyApproval.setVisibility(records.size() == 0 ? View.VISIBLE : View.GONE);
        mApprovalAdapter.setNewData(records);
    }

    @Override
    public void onNoticeSuccess(RspPageBean pageBean) {
        List records = pageBean.getRecords();
        // The empty label follows the server's total count rather than the number of returned
        // records: a total of 0 shows the label even if the records list is non-empty.
        tvEmptyNotice.setVisibility(pageBean.getTotal().intValue() == 0 ? View.VISIBLE : View.GONE);
        mNoticeAdapter.setNewData(records);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here mirrors the register call in initView, so the bus stops delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
