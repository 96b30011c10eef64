/*
 * Reads an image file whole and returns it Base64-encoded with NO_WRAP, so the result has no line
 * breaks.
 */
package com.hzy.library.youtu;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class Youtu {

    /**
     * 图片文件转 Base64（不带 data: 前缀），读取失败返回 null
     */
    public static String imageToBase64(String path) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            byte[] data = new byte[(int) new File(path).length()];
            // readFully throws if the stream ends before the buffer is full, which also ends in
            // null.
            in.readFully(data);
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
