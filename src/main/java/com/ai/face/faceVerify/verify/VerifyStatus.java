/*
 * Groups status codes into two holder classes of int constants rather than Java enums, so values
 * travel as plain ints.
 */
package com.ai.face.faceVerify.verify;

public class VerifyStatus {

    /**
     * Positive codes from 1 to 42 in clusters: actions 1 to 5, missing landmarks 11 to 15, status
     * 10 and 20, head pose 30 to 35 and worn objects 40 to 42.
     */
    public static class ALIVE_DETECT_TYPE_ENUM {
        public static final int OPEN_MOUSE = 1;
        public static final int SMILE = 2;
        public static final int BLINK = 3;
        public static final int SHAKE_HEAD = 4;
        public static final int NOD_HEAD = 5;
        public static final int NO_EYE = 12;
        public static final int NO_NOSE = 11;
        public static final int NO_MOUSE = 13;
        public static final int NO_CHEEK = 14;
        public static final int LAND_MARK_ALL = 15;
        public static final int INIT_ALIVE_ERROR = 10;
        public static final int ALIVE_CHECK_DONE = 20;
        public static final int HEAD_CENTER = 30;
        public static final int HEAD_LEFT = 31;
        public static final int HEAD_RIGHT = 32;
        public static final int HEAD_UP = 33;
        public static final int HEAD_DOWN = 34;
        public static final int TILT_HEAD = 35;
        public static final int OBJ_GLASS = 40;
        public static final int OBJ_MASK = 41;
        public static final int OBJ_MASK_NO = 42;
    }

    /**
     * Codes for ProcessCallBack; all but ACTION_OK are negative, so none collides with the
     * positive liveness codes. FaceMatchProcess sends ACTION_NO_BASE_IMG through onFailed and
     * ACTION_PROCESS through onProcessTips.
     */
    public static class VERIFY_DETECT_TIPS_ENUM {
        public static final int ACTION_OK = 10086;
        public static final int ACTION_FAILED = -1;
        public static final int ACTION_TIME_OUT = -2;
        public static final int ACTION_NO_FACE = -3;
        public static final int ACTION_PROCESS = -4;
        public static final int ACTION_NO_MATCH = -5;
        public static final int ACTION_NO_BASE_IMG = -6;
        public static final int NO_FACE_REPEATEDLY = -7;
        public static final int FACE_TOO_LARGE = -8;
        public static final int FACE_TOO_SMALL = -9;
        public static final int FACE_SIZE_FIT = -10;
        public static final int FACE_TOO_MANY = -11;
    }
}
