/*
 * Binds menu entries to a draggable grid that runs in one of three modes: add mode set through
 * setAdd, edit mode fixed at construction, or a normal mode with an unread-count badge. Full binds
 * go through the two-argument convert; partial updates with payloads refresh only the badge. The
 * item count comes from the list passed in, so changes to that list decide how many cells appear.
 */
package com.hzy.facerecognition.common.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hzy.facerecognition.R;
import com.hzy.modulebase.adapter.BaseDraggableAdapter;
import com.hzy.modulebase.bean.homepage.MenuBean;

import java.util.List;

public class CommonAppAdapter extends BaseDraggableAdapter<MenuBean, BaseViewHolder> {
    /**
     * Add mode flag; setAdd only stores it, so the caller must refresh the adapter for rows to
     * redraw.
     */
    private boolean isAdd;
    private final boolean mEdit;
    /**
     * Same list handed to the superclass, kept here so getItemCount can read its size.
     */
    private final List<MenuBean> mMenuBeanList;
    private final boolean needMaxSize;

    /**
     * Defaults needMaxSize to true; the other constructor lets the caller choose.
     */
    public CommonAppAdapter(int layoutResId, List<MenuBean> data, boolean edit) {
        super(layoutResId, data, edit);
        mMenuBeanList = data;
        mEdit = edit;
        needMaxSize = true;
    }

    public CommonAppAdapter(int layoutResId, List<MenuBean> data, boolean edit, boolean needMaxSize) {
        super(layoutResId, data, edit);
        mMenuBeanList = data;
        mEdit = edit;
        this.needMaxSize = needMaxSize;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MenuBean item) {
        // A null entry leaves the recycled row exactly as it was last bound.
        if (item == null) {
            return;
        }
        helper.setText(R.id.function_tv, item.getName());
        helper.setImageResource(R.id.function_img, item.getImageRes());
        // The delete icon follows the edit flag first; add mode below may then override it per
        // item.
        helper.setVisible(R.id.delete_img, mEdit);

        if (isAdd) {
            ImageView ivMenu = helper.getView(R.id.function_img);
            // In add mode a selected entry is greyed, its icon set to 20% opacity and its corner
            // icon hidden; an unselected one is black at full opacity with the add icon shown.
            if (item.isSel()) {
                helper.setTextColor(R.id.function_tv, ContextCompat.getColor(getContext(), android.R.color.darker_gray));
                ivMenu.setAlpha(0.2f);
                helper.setVisible(R.id.delete_img, false);
            } else {
                helper.setTextColor(R.id.function_tv, ContextCompat.getColor(getContext(), android.R.color.black));
                ivMenu.setAlpha(1f);
                helper.setImageResource(R.id.delete_img, R.drawable.ic_add_app);
                helper.setVisible(R.id.delete_img, true);
            }
        } else {
            if (!mEdit) {
                // Counts above 99 show "99+", so 150 shows "99+" and 5 shows "5"; a count of 0
                // removes the badge with setGone.
                helper.setText(R.id.tv_unread_count, item.getCount() > 99 ? "99+" : item.getCount() + "");
                if (item.getCount() == 0) {
                    helper.setGone(R.id.tv_unread_count, true);
                } else {
                    helper.setVisible(R.id.tv_unread_count, true);
                }
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MenuBean item, @NonNull List<?> payloads) {
        // An empty payload list means a full rebind; any payload is treated as a badge-only
        // refresh, skipped in add or edit mode.
        if (payloads.isEmpty()) {
            convert(holder, item);
        } else {//通知指定ItemView更新某个View
            if (!isAdd && !mEdit) {
                holder.setText(R.id.tv_unread_count, item.getCount() > 99 ? "99+" : item.getCount() + "");
                if (item.getCount() == 0) {
                    holder.setGone(R.id.tv_unread_count, true);
                } else {
                    holder.setVisible(R.id.tv_unread_count, true);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        return mMenuBeanList == null ? 0 : mMenuBeanList.size();
    }


    public void setAdd(boolean add) {
        isAdd = add;
    }


}
