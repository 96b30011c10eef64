/*
 * Binds attendance area entries to rows, showing the area name and choosing which action labels
 * appear from whether the entry has an id and a position.
 */
package com.hzy.facerecognition.common.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hzy.facerecognition.R;
import com.hzy.modulebase.bean.acquisition.ProjectAttendMapVOListDTO;

/**
 * 功能描述：区域列表适配器
 **/
public class AreaAdapter extends BaseQuickAdapter<ProjectAttendMapVOListDTO, BaseViewHolder> {

    //构造函数
    public AreaAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ProjectAttendMapVOListDTO item) {
        holder.setText(R.id.tv_name, item.getAreaName());
        // Finish shows only for a non-empty id; for example id "a1" shows finish and hides update,
        // edit and delete.
        holder.getView(R.id.tv_finish).setVisibility(item.getId() != null && item.getId().length() > 0 ? View.VISIBLE : View.GONE);
        // Update needs a null id plus a non-empty position, so an area with no id and no position
        // shows only edit and delete.
        holder.getView(R.id.tv_update).setVisibility(item.getId() == null && item.getPosition() != null && item.getPosition().length() > 0 ? View.VISIBLE : View.GONE);
        // Edit and delete test only for null, so an empty-string id hides them and also hides
        // finish, leaving no action visible.
        holder.getView(R.id.tv_edit).setVisibility(item.getId() == null ? View.VISIBLE : View.GONE);
        holder.getView(R.id.tv_delete).setVisibility(item.getId() == null ? View.VISIBLE : View.GONE);
    }

}
