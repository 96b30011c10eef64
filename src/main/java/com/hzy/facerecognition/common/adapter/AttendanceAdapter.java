/*
 * Binds sign-in records to rows, showing the check time and a location text.
 */
package com.hzy.facerecognition.common.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hzy.facerecognition.R;
import com.hzy.modulebase.bean.checking.AttendanceDBBean;
import com.hzy.modulebase.utils.StrUtils;

/**
 * 功能描述：签到记录适配器
 **/
public class AttendanceAdapter extends BaseQuickAdapter<AttendanceDBBean, BaseViewHolder> {

    //构造函数
    public AttendanceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AttendanceDBBean item) {
        // Location uses checkPositionName when StrUtils reports it non-empty, otherwise falls back
        // to the raw checkPosition value.
        holder.setText(R.id.tv_time, item.getCheckTime()).setText(R.id.tv_location, !StrUtils.isEmpty(item.getCheckPositionName()) ? item.getCheckPositionName() : item.getCheckPosition());
    }

}
