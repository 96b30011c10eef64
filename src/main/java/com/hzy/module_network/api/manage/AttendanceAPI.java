/*
 * Relative endpoint paths, held as interface constants, for attendance submit, attendance list and
 * face comparison requests.
 */
package com.hzy.module_network.api.manage;

public interface AttendanceAPI {

    /**
     * 原生扫码
     */
    String ATTENDANCE = "api/blade-supervision/personnel-check/submit";
    /**
     * 人脸识别扫码
     */
    String ATTENDANCE_ORIGINAL = "api/blade-supervision/personnel-check/list";
    /**
     * 人脸识别
     */
    String FACE_COMPARE = "api/blade-face/face/compare";


}
