/*
 * Reads build properties from android.os.Build and joins them into a comma-separated device
 * identifier.
 */
package com.ai.face.base.utils;

import android.os.Build;
import android.util.Log;

public class DeviceFingerprint {
    public static String getRelease(){
        return Build.VERSION.RELEASE;
    }
    public static String getProduct(){
        return Build.PRODUCT;
    }
    public static String getManufacturer(){
        return Build.MANUFACTURER;
    }
    public static String getBoard(){
        return Build.BOARD;
    }
    public static String getModel(){
        return Build.MODEL;
    }

    /**
     * The order is manufacturer, product, model, board, release; every call also logs the string
     * at error level before returning it.
     */
    public static String getDeviceFingerprint(){
        String getDeviceFingerprint = getManufacturer() + "," + getProduct() + "," + getModel() + "," + getBoard() + "," + getRelease();
        Log.e("FaceVerify","\n \n设备指纹DeviceFingerprint： " + getDeviceFingerprint + "\n \n");
        return  getDeviceFingerprint;
    }
}
