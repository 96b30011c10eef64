package com.ai.face.faceVerify.verify.liveness;

/**
 * Builder has no default, so livenessType is null unless set.
 */
public enum LivenessType {
    NONE,  // 不检测活体
    SILENT,   // 活体
    MOTION,  // 认动作
    SILENT_MOTION
}
