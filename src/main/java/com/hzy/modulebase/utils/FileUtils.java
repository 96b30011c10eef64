/*
 * Static file helpers built on java.io.File: name extraction, directory creation, recursive
 * deletion, listing, stream copying and moving. Copy creates the destination's parent directories
 * first. Move deletes the source only after a successful copy. Deletion recurses through
 * deleteAllInDir and deleteFile calling each other.
 */
package com.hzy.modulebase.utils;

import android.content.Context;
import android.net.Uri;

import com.hzy.modulebase.common.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 路径最后一个"/"之后的部分
     */
    public static String getFileName(String path) {
        // Null yields an empty name. A path without '/' is returned whole, because lastIndexOf
        // gives -1 and the substring starts at 0.
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        // An existing path counts only if it is a directory, so a regular file at dirPath returns
        // false. Otherwise all missing parents are created as well.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 删除目录下的所有内容，目录本身保留
     */
    public static boolean deleteAllInDir(String dirPath) {
        // A null, missing or unlistable directory makes listFiles give null, and the method then
        // returns true because there was nothing to delete.
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        boolean result = true;
        if (files != null) {
            for (File file : files) {
                // &= keeps the loop going after a failure so every entry is attempted, while still
                // returning false if any one failed.
                result &= deleteFile(file);
            }
        }
        return result;
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            // A file that is already missing counts as deleted.
            return true;
        }
        if (file.isDirectory()) {
            // File.delete only removes empty directories, so the contents are cleared first; this
            // call and deleteAllInDir recurse into each other down the tree.
            deleteAllInDir(file.getPath());
        }
        return file.delete();
    }

    public static List<File> listFilesInDir(String dirPath) {
        List<File> list = new ArrayList<>();
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                list.add(file);
            }
        }
        return list;
    }

    /**
     * 复制到“我的文档”目录（Constants.FilePath.OFFICE_PATH）下，文件名为 fileName
     */
    public static boolean copyFile(Context context, String srcPath, String fileName) {
        return copyFile(srcPath, Constants.FilePath.OFFICE_PATH + File.separator + fileName);
    }

    public static boolean copyFile(String srcPath, String destPath) {
        if (!isFileExists(srcPath) || destPath == null) {
            return false;
        }
        File dest = new File(destPath);
        // A bare file name has no parent, so nothing is created and it is written relative to the
        // working directory.
        if (dest.getParentFile() != null && !createOrExistsDir(dest.getParent())) {
            return false;
        }
        // try-with-resources closes both streams even when a read or write throws. The loop copies
        // 8192-byte chunks until read returns -1.
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            LUtils.e(e);
            return false;
        }
    }

    public static boolean moveFile(String srcPath, String destPath) {
        // Short-circuit: the source is deleted only if the copy returned true. A failed delete
        // returns false but leaves the copy at destPath.
        return copyFile(srcPath, destPath) && deleteFile(srcPath);
    }

    /**
     * 文件不超过 maxLength 字节时返回 true
     */
    public static boolean limitFileMaxLength(String path, long maxLength) {
        // File.length returns 0 for a missing file, so a missing path passes any non-negative
        // limit.
        return path != null && new File(path).length() <= maxLength;
    }

    /**
     * file:// 地址（应用启动时已放开 StrictMode 的文件 Uri 检查）
     */
    public static Uri getUriForFile(File file) {
        return Uri.fromFile(file);
    }
}
