/*
 * Binds attachment entries to a draggable list, showing a thumbnail or file-type icon, a display
 * name, and preview and download labels whose background and clickability depend on whether the
 * file exists locally and what kind it is. Each branch sets both background and clickable state,
 * so a recycled row never keeps the state of the item it showed before.
 */
package com.hzy.facerecognition.common.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hzy.facerecognition.R;
import com.hzy.modulebase.adapter.BaseDraggableAdapter;
import com.hzy.modulebase.bean.chooseimage.BackToH5ResultBean;
import com.hzy.modulebase.utils.FileHelper;
import com.hzy.modulebase.utils.FileUtils;
import com.hzy.modulebase.utils.StrUtils;
import com.hzy.modulebase.utils.Utils;

public class ChooseImageAdapter extends BaseDraggableAdapter<BackToH5ResultBean.ImageBean, BaseViewHolder> {

    public ChooseImageAdapter(int layoutResId) {
        super(layoutResId, true);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BackToH5ResultBean.ImageBean item) {
        ImageView iv_attachmentImg = holder.getView(R.id.iv_attachmentImg);
        String fileUrl = item.getLink();
        // Media links are loaded into the thumbnail through Glide; any other link gets the icon
        // FileHelper picks for its file type.
        if (Utils.checkIsMedia(fileUrl)) {
            Glide.with(getContext()).load(fileUrl).into(iv_attachmentImg);
        } else {
            iv_attachmentImg.setImageResource(FileHelper.getInstance().getIconByFileType(fileUrl));
        }
        String name = item.getName();
        // An empty item name falls back to the file name FileUtils extracts from the link.
        holder.setText(R.id.tv_attachmentName, StrUtils.isEmpty(name) ? FileUtils.getFileName(fileUrl) : name);//文件名称
        // FileUtils.isFileExists on the link decides the local case, where download is always
        // greyed and unclickable.
        if (FileUtils.isFileExists(fileUrl)) {//已存在
            // A local media file can be previewed; a local non-media file can be neither previewed
            // nor downloaded.
            if (Utils.checkIsMedia(fileUrl)) {//图片和音视频可以预览
                holder.setBackgroundResource(R.id.tv_preview, R.drawable.shape_square_green);
                holder.getView(R.id.tv_preview).setClickable(true);
            } else {//不能预览
                holder.setBackgroundResource(R.id.tv_preview, R.drawable.shape_square_gray);
                holder.getView(R.id.tv_preview).setClickable(false);
            }
            holder.setBackgroundResource(R.id.tv_download, R.drawable.shape_square_gray);
            holder.getView(R.id.tv_download).setClickable(false);
        } else {//不存在
            // When the file is not local, documents as well as media can be previewed, and
            // download is always purple and clickable.
            if (Utils.checkIsMedia(fileUrl) || Utils.checkIsFile(fileUrl)) {//图片、音视频、文档可以预览
                holder.setBackgroundResource(R.id.tv_preview, R.drawable.shape_square_green);
                holder.getView(R.id.tv_preview).setClickable(true);
            } else {//不能预览
                holder.setBackgroundResource(R.id.tv_preview, R.drawable.shape_square_gray);
                holder.getView(R.id.tv_preview).setClickable(false);
            }
            holder.setBackgroundResource(R.id.tv_download, R.drawable.shape_square_purple);
            holder.getView(R.id.tv_download).setClickable(true);
        }
    }

}
