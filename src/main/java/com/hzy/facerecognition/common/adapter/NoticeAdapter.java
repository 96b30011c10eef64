/*
 * Binds notices to the home_item_notice row, showing title, publishing department and publish date
 * with Chinese labels.
 */
package com.hzy.facerecognition.common.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hzy.facerecognition.R;
import com.hzy.modulebase.bean.homepage.NoticeBean;

/**
 * 功能描述：通知列表适配器
 **/
public class NoticeAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {

    public NoticeAdapter() {
        super(R.layout.home_item_notice);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NoticeBean item) {
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_dept, "发布部门：" + item.getNoticeDeptName());
        // Only the first ten characters of createTime are shown, so it must be non-null and at
        // least that long or substring throws.
        helper.setText(R.id.tv_date, "发布时间：" + item.getCreateTime().substring(0, 10));
    }

}
