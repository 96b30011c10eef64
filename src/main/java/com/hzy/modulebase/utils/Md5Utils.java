/*
 * Computes MD5 digests of strings, byte arrays, files and input streams. The String and File forms
 * pass the 16-byte digest to getMD5(byte[]) and return 32 lowercase hex characters, while the
 * byte-array and stream forms return the raw digest. The String, byte-array and stream forms catch
 * any exception and return null; the File form returns null on I/O errors.
 */
package com.hzy.modulebase.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * 字符串转md5
     */
    public static String getMD5(String string) {
        if (string == null) {
            return null;
        }
        byte[] bytes;
        MessageDigest md;
        try {
            // getBytes() uses the platform default charset, so the same text can give different
            // digests where that default differs.
            bytes = string.getBytes();
            md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            return getMD5(md.digest());
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 字符byte转md5
     */
    public static byte[] getMD5ByteArray(byte[] bytes) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            return md.digest();
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * 文件转md5
     */
    public static String getMD5(File file) {
        FileInputStream fileInputStream = null;
        try {
            MessageDigest md;
            try {
                md = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                md = null;
            }
            fileInputStream = new FileInputStream(file);
            // Reads in 8192-byte chunks, and update uses length so that only the filled part of
            // the last chunk is hashed.
            byte[] buffer = new byte[8192];
            int length;

            while ((length = fileInputStream.read(buffer)) != -1) {
                md.update(buffer, 0, length);
            }
            return getMD5(md.digest());
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, including the early null returns, so the stream opened here is
            // always closed.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * inputStream转md5
     */
    public static byte[] getMD5(InputStream inputStream) {
        byte[] digest = null;
        try {
            // A null stream returns null. The stream is read to its end but not closed, so the
            // caller keeps ownership.
            if (inputStream != null) {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                if (messageDigest != null) {
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        messageDigest.update(buffer, 0, length);
                    }
                    digest = messageDigest.digest();
                }
            }
        } catch (Throwable throwable) {
            digest = null;
        }
        return digest;
    }

    /**
     * md5字节转十六进制字符串
     */
    public static String getMD5(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // & 0xFF turns the signed byte into 0..255; byte -1 gives "ff", and byte 10 gives "a",
            // which the padding makes "0a".
            final String s = Integer.toHexString(bytes[i] & 0xFF);
            if (s.length() == 1) {
                ret.append('0');
            }
            ret.append(s);
        }
        return ret.toString();
    }
}
