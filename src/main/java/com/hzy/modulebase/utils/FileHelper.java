/*
 * Maps a file path's extension to a drawable resource for file icons, through one shared instance.
 */
package com.hzy.modulebase.utils;

import com.hzy.facerecognition.R;

import java.util.Locale;

/**
 * 按文件类型取图标
 */
public class FileHelper {

    private static final FileHelper INSTANCE = new FileHelper();

    public static FileHelper getInstance() {
        return INSTANCE;
    }

    public int getIconByFileType(String path) {
        // Takes the text after the last dot and lowercases it, so "A.DOCX" picks the Word icon.
        // With no dot the whole path is used and falls to the default icon; null gives an empty
        // extension.
        String ext = path == null ? "" : path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "doc":
            case "docx":
                return R.drawable.base_ic_file_word;
            case "xls":
            case "xlsx":
                return R.drawable.base_ic_file_excel;
            case "ppt":
            case "pptx":
                return R.drawable.base_ic_file_ppt;
            case "pdf":
                return R.drawable.base_ic_file_pdf;
            default:
                return R.drawable.base_ic_file_other;
        }
    }
}
