/*
 * Shows a list of sections kept in a local store, refreshes that store from the server when the
 * screen opens, and opens the area screen for a tapped section. initView attaches SectionPresenter
 * and requests the list. The presenter answers through getSectionListSuccess or
 * getSectionListFail, and both end in refreshList, which reloads the adapter from SectionHelper
 * using projectName and sectionName. SectionProjectDialog shares those two filter fields: it
 * writes them and then calls refreshList directly.
 */
package com.hzy.facerecognition.activity.section;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.area.AreaActivity;
import com.hzy.facerecognition.common.adapter.SectionAdapter;
import com.hzy.facerecognition.common.utils.RecyclerViewUtils;
import com.hzy.facerecognition.mvp.BaseMvpActivity;
import com.hzy.modulebase.bean.acquisition.SectionBean;
import com.hzy.modulebase.db.helper.SectionHelper;

import java.util.List;

public class SectionActivity extends BaseMvpActivity<SectionPresenter> implements SectionContract.View {

    @BindView(R.id.rv_section)
    RecyclerView rvSection;
    @BindView(R.id.cbFilter)
    CheckBox checkBox;

    private SectionAdapter mSectionAdapter;
    String sectionName;
    String projectName;

    @Override
    protected void initView() {
        mTitleTv.setText("坐标拾取");
        mBackBtn.setVisibility(View.VISIBLE);
        // The presenter is created and attached before getSectionList so its callbacks have a
        // view. The adapter from initListener must exist by then, because every callback path ends
        // in refreshList.
        mPresenter = new SectionPresenter();
        mPresenter.attachView(this);
        initListener();
        showFilter();
        mPresenter.getSectionList();
    }

    private void initListener() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RecyclerViewUtils.setLinearLayoutManager(this, rvSection, 40);
        rvSection.setLayoutManager(layoutManager);
        mSectionAdapter = new SectionAdapter(R.layout.item_section);
        rvSection.setAdapter(mSectionAdapter);
        mSectionAdapter.setEmptyView(R.layout.base_layout_empty_view);
        setSelectListener();
    }

    /**
     * @describe 选择监听
     **/
    private void setSelectListener() {
        // The child id must be registered, or the listener below never receives clicks on that
        // view.
        mSectionAdapter.addChildClickViewIds(R.id.tv_section);
        mSectionAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_section) {
                    // position indexes the adapter's current data, which is whatever refreshList
                    // last loaded, so the filter in force decides which section is sent.
                    SectionBean sectionBean = (SectionBean) adapter.getData().get(position);
                    Bundle bundle = new Bundle();
                    // Only the section id is passed on, under the key "id".
                    bundle.putString("id", sectionBean.getId());
                    readyGo(AreaActivity.class, bundle);
                }
            }
        });
    }

    /**
     * @describe 展示筛选项
     **/
    private void showFilter() {
        // The dialog receives the current filter values. The activity is passed twice: once as the
        // owner the dialog writes back to, and once as its Activity.
        checkBox.setOnClickListener(view -> new SectionProjectDialog(this, SectionActivity.this, projectName, sectionName).show());
    }

    /**
     * Package-private so the dialog can call it. It reads from the local store, not the network,
     * with whatever filter is set, including null after a cancel.
     */
    final void refreshList() {
        mSectionAdapter.setNewData(SectionHelper.getInstance().loadSections(projectName,sectionName));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_section;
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
    public void getSectionListSuccess(List<SectionBean> sectionBeans) {
        // A null list leaves the store untouched, so the screen keeps showing the previous sync.
        if (sectionBeans != null) {
            // Existing rows are cleared first so that sections missing from this response do not
            // remain. Map rows are cleared through deleteMapOnLine.
            SectionHelper.getInstance().getSectionDao().deleteAll();
            SectionHelper.getInstance().deleteMapOnLine();
            SectionHelper.getInstance().getSectionDao().insertInTx(sectionBeans);
            // Each section's own map list is saved separately, and a section without one adds
            // nothing.
            for (SectionBean bean : sectionBeans) {
                if (bean.getProjectAttendMapVOList() != null) {
                    SectionHelper.getInstance().getMapDao().insertInTx(bean.getProjectAttendMapVOList());
                }
            }
        }
        refreshList();
    }

    @Override
    public void getSectionListFail() {
        // On failure the list still loads whatever the store kept from an earlier sync.
        refreshList();
    }

    @Override
    public void onError(Throwable e) {

    }
}
