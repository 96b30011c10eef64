/*
 * Liveness detection speed choice; FaceProcessBuilder defaults to FAST.
 */
package com.ai.face.faceVerify.verify.liveness;

public enum LivenessDetectionMode {
    FAST,   // 快速
    ACCURACY  // 高精度
}
