/*
 * Binds each approval record to the home_item_approval row, filling type, applicant, application
 * date, project and section text views, each except the type with a Chinese label prefix.
 */
package com.hzy.facerecognition.common.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hzy.facerecognition.R;
import com.hzy.modulebase.bean.homepage.ApprovalBean;

/**
 * 功能描述：审批列表适配器
 **/
public class ApprovalAdapter extends BaseQuickAdapter<ApprovalBean, BaseViewHolder> {

    /**
     * The row layout is fixed here, so callers pass no layout id, unlike the other list adapters.
     */
    public ApprovalAdapter() {
        super(R.layout.home_item_approval);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ApprovalBean item) {
        helper.setText(R.id.tv_type, item.getTypeName());
        helper.setText(R.id.tv_name, "申请人：" + item.getName());
        // substring(0, 10) keeps only the first ten characters of createTime, so the value must be
        // non-null and at least ten characters long or the call throws.
        helper.setText(R.id.tv_time, "申请时间：" + item.getCreateTime().substring(0, 10));
        helper.setText(R.id.tv_project, "所属项目：" + item.getProjectName());
        helper.setText(R.id.tv_section, "所属标段：" + item.getSectionName());
    }

}
