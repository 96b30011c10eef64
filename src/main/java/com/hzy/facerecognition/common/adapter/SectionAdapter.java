/*
 * Binds section records to rows, showing project name, project type, supervising department,
 * construction unit, creation time and section name, each after a Chinese label.
 */
package com.hzy.facerecognition.common.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hzy.facerecognition.R;
import com.hzy.modulebase.bean.acquisition.SectionBean;

/**
 * 功能描述：标段列表适配器
 **/
public class SectionAdapter extends BaseQuickAdapter<SectionBean, BaseViewHolder> {

    public SectionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SectionBean item) {
        holder.setText(R.id.tv_project_name, "项目名称：" + item.getProjectName());
        holder.setText(R.id.tv_project_type, "项目类型：" + item.getProjectTypeName());
        holder.setText(R.id.tv_dept, "主管部门：" + item.getSuperiorDeptName());
        holder.setText(R.id.tv_company, "建设单位：" + item.getConstUnitName());
        // Creation time is shown in full here, with no trimming.
        holder.setText(R.id.tv_time, "创建时间：" + item.getCreateTime());
        // String concatenation turns a null field into the text "null" after the label instead of
        // failing.
        holder.setText(R.id.tv_lotName, "标段：" + item.getLotName());
    }

}
