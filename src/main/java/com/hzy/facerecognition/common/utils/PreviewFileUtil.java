/*
 * Records attachment metadata through FileInfoHelper and opens file previews. pdf and txt
 * extensions open PDFPreviewActivity, and every other extension opens FilePreviewActivity with
 * h5_* extras. The string-URL overloads derive the name and extension from the URL. They then
 * build an AttachmentBean and route it through previewFile(Context, AttachmentBean).
 */
package com.hzy.facerecognition.common.utils;

import android.content.Context;
import android.content.Intent;

import com.hzy.facerecognition.activity.preview.FilePreviewActivity;
import com.hzy.facerecognition.activity.preview.PDFPreviewActivity;
import com.hzy.modulebase.bean.chooseimage.AttachmentBean;
import com.hzy.modulebase.bean.chooseimage.AttachmentsDTO;
import com.hzy.modulebase.bean.file.FileInfoPO;
import com.hzy.modulebase.db.helper.FileInfoHelper;
import com.hzy.modulebase.utils.GsonParse;

/**
 * 预览文件工具
 */
public class PreviewFileUtil {

    /**
     * 保存文件
     *
     * @param orderId:   单据id
     * @param localPath: 文件地址
     * @param fileName:  文件名称
     * @param fileExt:   文件类型
     */
    public static void saveFileInfo(String orderId, String localPath, String fileName, String fileExt) {
        AttachmentBean attachmentBean = new AttachmentBean();
        attachmentBean.setFilePath(localPath);
        attachmentBean.setFileName(fileName);
        attachmentBean.setFileExt(fileExt);

        // The bean is also stored as JSON inside the FileInfoPO record, keyed with the order id;
        // the last field is left as an empty string.
        FileInfoHelper.getInstance().saveFile(new FileInfoPO(orderId, localPath,fileName, fileExt, GsonParse.toJson(attachmentBean), ""));
    }

    /**
     * 保存文件
     *
     * @param orderId:  单据id
     */
    public static void saveFileInfo(String orderId, AttachmentBean rsAttach) {
        // These setters write back the values just read, so the bean is unchanged before it is
        // serialised.
        rsAttach.setFilePath(rsAttach.getFilePath());
        rsAttach.setFileName(rsAttach.getFileName());
        rsAttach.setFileExt(rsAttach.getFileExt());

        FileInfoHelper.getInstance().saveFile(new FileInfoPO(orderId, rsAttach.getFilePath(), rsAttach.getFileName(), rsAttach.getFileExt(), GsonParse.toJson(rsAttach), ""));
    }


    /**
     * 预览我发出包含本地文件信息附件
     *
     * @param context
     * @param filePath
     * @param fileName
     * @param fileExt
     * @param localPath 本地路径
     */

    public static void previewMineFile(Context context, String filePath, String fileName, String fileExt, String localPath) {
        // The extension is lower-cased, so "PDF" matches too; a null fileExt throws
        // NullPointerException. pdf and txt open localPath with fileLocal set, while other types
        // open the remote filePath.
        if ("pdf".equals(fileExt.toLowerCase()) || "txt".equals(fileExt.toLowerCase())) {
            Intent intent = new Intent(context, PDFPreviewActivity.class);
            intent.putExtra("fileUrl", localPath);
            intent.putExtra("fileName", fileName);
            intent.putExtra("fileLocal", true);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, FilePreviewActivity.class);
            intent.putExtra("h5_url", filePath);
            intent.putExtra("h5_name", fileName);
            intent.putExtra("h5_has_nav", true);
            context.startActivity(intent);
        }
    }


    /**
     * 预览服务附件
     *
     * @param context
     * @param attachment
     */
    public static void previewFile(Context context, AttachmentBean attachment) {
        // Unlike previewMineFile, no fileLocal extra is sent and the attachment's own path is used
        // for pdf and txt.
        if ("pdf".equals(attachment.getFileExt().toLowerCase()) || "txt".equals(attachment.getFileExt().toLowerCase())) {
            Intent intent = new Intent(context, PDFPreviewActivity.class);
            intent.putExtra("fileUrl", attachment.getFilePath());
            intent.putExtra("fileName", attachment.getFileName());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, FilePreviewActivity.class);
            intent.putExtra("h5_url", attachment.getFilePath());
            intent.putExtra("h5_name", attachment.getFileName());
            intent.putExtra("h5_has_nav", true);
            context.startActivity(intent);
        }
    }

    /**
     * 预览服务附件
     *
     * @param context
     * @param attachment
     */
    public static void previewFile(Context context, AttachmentsDTO attachment) {
        // Same routing as the AttachmentBean overload, for the DTO type.
        if ("pdf".equals(attachment.getFileExt().toLowerCase()) || "txt".equals(attachment.getFileExt().toLowerCase())) {
            Intent intent = new Intent(context, PDFPreviewActivity.class);
            intent.putExtra("fileUrl", attachment.getFilePath());
            intent.putExtra("fileName", attachment.getFileName());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, FilePreviewActivity.class);
            intent.putExtra("h5_url", attachment.getFilePath());
            intent.putExtra("h5_name", attachment.getFileName());
            intent.putExtra("h5_has_nav", true);
            context.startActivity(intent);
        }
    }

    /**
     * 预览文件
     *
     * @param context
     * @param url     服务端文件地址
     */
    public static void previewFile(Context context, String url) {
        // The name is the text after the last slash, e.g. ".../docs/a.pdf" gives "a.pdf"; with no
        // slash, lastIndexOf returns -1 and the whole URL is used.
        String showName = url.substring(url.lastIndexOf("/") + 1);
        previewFile(context, url, showName);

    }

    /**
     * 预览文件
     *
     * @param context
     * @param url      服务端文件地址
     * @param showName 文件名称
     */
    public static void previewFile(Context context, String url, String showName) {

        // The extension is the text after the last dot, e.g. "a.pdf" gives "pdf"; a URL with no
        // dot yields the whole URL, which then opens FilePreviewActivity.
        String fileExt = url.substring(url.lastIndexOf(".") + 1);

        AttachmentBean attachment = new AttachmentBean();
        attachment.setFilePath(url);
        attachment.setFileName(showName);
        attachment.setFileExt(fileExt);
        previewFile(context, attachment);
    }
}
