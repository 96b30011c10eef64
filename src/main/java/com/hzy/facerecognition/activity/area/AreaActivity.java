/*
 * Lists the areas stored locally for one section and lets the user add, view, edit, upload and
 * delete them. The section id comes from the launching intent's "id" extra. Every change to the
 * list ends in refreshList, which reloads the rows from SectionHelper and replaces the adapter's
 * data. Adding or editing opens GPSActivity for a result, passing the local row index, and a
 * RESULT_OK return reloads the list. Uploading goes through AreaPresenter, whose callbacks write
 * the server's copy back to the local store and then reload.
 */
package com.hzy.facerecognition.activity.area;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.add_area.GPSActivity;
import com.hzy.facerecognition.common.adapter.AreaAdapter;
import com.hzy.facerecognition.mvp.BaseMvpActivity;
import com.hzy.modulebase.bean.acquisition.ProjectAttendMapVOListDTO;
import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.db.helper.SectionHelper;
import com.hzy.modulebase.utils.DialogUtils;
import com.hzy.modulebase.utils.TUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

public class AreaActivity extends BaseMvpActivity<AreaPresenter> implements AreaContract.View {

    // 标段ID
    private String sectionId;
    /**
     * Created in initListener; refreshList dereferences it, so no reload may run before
     * initListener has built it.
     */
    private AreaAdapter areaAdapter;

    @BindView(R.id.rv_area)
    RecyclerView rvArea;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area;
    }

    @Override
    protected void initView() {
        // Must be read before initListener runs, because initListener ends with refreshList, which
        // queries by this id.
        sectionId = getIntent().getStringExtra("id");
        mTitleTv.setText("区域列表");
        mBackBtn.setVisibility(View.VISIBLE);
        // The presenter is created and attached here, before the list exists, so an upload click
        // always finds an attached presenter.
        mPresenter = new AreaPresenter();
        mPresenter.attachView(this);
        initListener();
    }

    /**
     * On save, saveArea returns the new row's index. A positive index counts as success: the list
     * reloads and GPSActivity opens in "edit" mode on that index, so a location can be set for the
     * new area at once.
     */
    @OnClick({R.id.tv_add})
    public void click(View v) {
        if (v.getId() == R.id.tv_add) {
            // 添加
            DialogUtils.editDialog(getActivity(), getString(R.string.prompt_add_area), dialog -> {
                String areaName = dialog.getInputEdit().getText().toString().trim();
                // Trimming makes a name of only spaces count as empty. Returning without dismiss
                // keeps the input dialog open so the user can correct it.
                if ("".equals(areaName)) {
                    TUtils.showShort("请输入区域名称！");
                    return;
                }
                dialog.dismiss();
                ProjectAttendMapVOListDTO projectAttendMapVOListDTO = new ProjectAttendMapVOListDTO();
                projectAttendMapVOListDTO.setProjectLotId(sectionId);
                projectAttendMapVOListDTO.setAreaName(areaName);
                // The returned long is used both as the success test (above 0) and as the row
                // index handed to GPSActivity; 0 or a negative value shows the failure toast and
                // opens nothing.
                long index = SectionHelper.getInstance().saveArea(projectAttendMapVOListDTO);
                if (index > 0) {
                    TUtils.showShort("新增成功");
                    refreshList();
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", index);
                    bundle.putString("type", "edit");
                    // Started for a result so that onActivityResult can reload the list once the
                    // location has been saved.
                    readyGoForResult(GPSActivity.class, Constants.RequestCode.CODE_LOCATION, bundle);
                } else {
                    TUtils.showShort("新增失败");
                }
            }).show();
        }
    }

    /**
     * Sets up the list's layout, divider, adapter, empty view and click handlers, then performs
     * the first load at the end.
     */
    private void initListener() {
        // 设置RecyclerView管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvArea.setLayoutManager(layoutManager);
        rvArea.addItemDecoration(new DividerItemDecoration(aty, DividerItemDecoration.VERTICAL));
        areaAdapter = new AreaAdapter(R.layout.item_area);
        rvArea.setAdapter(areaAdapter);
        // Shown by the adapter whenever refreshList supplies an empty list.
        areaAdapter.setEmptyView(R.layout.base_layout_empty_view);

        areaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The position indexes the adapter's current data, which is the list from the most
                // recent refreshList.
                ProjectAttendMapVOListDTO bean = (ProjectAttendMapVOListDTO) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putLong("id", bean.getIndex());
                // "view" mode is started without a result because nothing here changes, so the
                // list is not reloaded on return.
                bundle.putString("type", "view");
                readyGo(GPSActivity.class, bundle);
            }
        });
        // Child clicks fire only for view ids registered here; an id missing from these calls
        // never reaches the switch below.
        areaAdapter.addChildClickViewIds(R.id.tv_update);
        areaAdapter.addChildClickViewIds(R.id.tv_edit);
        areaAdapter.addChildClickViewIds(R.id.tv_delete);
        areaAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseAdapter, @NonNull View view, int position) {
                // The bean is captured by the dialog listeners below, so it is the row that was
                // tapped even if the list reloads before confirmation.
                ProjectAttendMapVOListDTO bean = (ProjectAttendMapVOListDTO) baseAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_update:
                        // 上传
                        new QMUIDialog.MessageDialogBuilder(getActivity())
                                .setTitle("提示")
                                .setMessage(getString(R.string.prompt_upload_area))
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        // The upload result arrives later through
                                        // uploadAreaSuccess or uploadAreaFail, and both of them
                                        // reload the list.
                                        mPresenter.uploadArea(bean);
                                    }
                                })
                                .show();
                        break;
                    case R.id.tv_edit:
                        // 编辑
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", bean.getIndex());
                        bundle.putString("type", "edit");
                        readyGoForResult(GPSActivity.class, Constants.RequestCode.CODE_LOCATION, bundle);
                        break;
                    case R.id.tv_delete:
                        // 删除
                        new QMUIDialog.MessageDialogBuilder(getActivity())
                                .setTitle("提示")
                                .setMessage(getString(R.string.prompt_del_area))
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        // The delete is local only, by row index, with no server
                                        // call, and the success toast and reload follow
                                        // unconditionally.
                                        SectionHelper.getInstance().deleteMapByIndex(bean.getIndex());
                                        TUtils.showShort("删除成功");
                                        refreshList();
                                    }
                                })
                                .show();
                        break;
                }
            }
        });
        // The first load, which fills the adapter right after it is attached.
        refreshList();
    }


    /**
     * Reloads every area for sectionId from the local store and replaces the adapter's data
     * wholesale rather than patching single rows.
     */
    private void refreshList() {
        List<ProjectAttendMapVOListDTO> list = SectionHelper.getInstance().loadAreas(sectionId);
        areaAdapter.setNewData(list);
        areaAdapter.notifyDataSetChanged();
    }


    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * The bean holds the server's saved fields plus the local index that AreaPresenter copied onto
     * it, and insertOrReplace writes it back to the map DAO before the reload.
     */
    @Override
    public void uploadAreaSuccess(ProjectAttendMapVOListDTO bean) {
        // 更新id
        SectionHelper.getInstance().getMapDao().insertOrReplace(bean);
        refreshList();
    }

    @Override
    public void uploadAreaFail() {
        // The reload on failure leaves the list showing exactly what the local store holds.
        refreshList();
    }

    @Override
    public void onError(Throwable e) {

    }

    /**
     * Only the location request returning RESULT_OK reloads; a cancelled GPSActivity leaves the
     * list as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.RequestCode.CODE_LOCATION && resultCode == RESULT_OK) {
            refreshList();
        }
    }
}
