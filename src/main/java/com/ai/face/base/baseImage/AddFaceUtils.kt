/*
 * Checks that a bitmap holds exactly one face and turns it into a cropped, aligned face image. It
 * detects on the input, aligns the image from that face's landmarks, then detects again on the
 * aligned image to get a box to crop. The crop can be saved to a path and is then handed to the
 * callback. Every caller shares one detector through a lazily created singleton.
 */
package com.ai.face.base.baseImage

import detect.DetectedFace
import detect.FaceAligner
import detect.FaceDetectEngine
import image.ImageUtils2
import android.app.Application
import android.graphics.Bitmap
import android.util.Log
import com.ai.face.faceSearch.utils.BitmapUtils
import com.ai.face.faceVerify.verify.VerifyStatus.VERIFY_DETECT_TIPS_ENUM
import java.io.File
import java.util.Vector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddFaceUtils private constructor(application: Application) {
    private val detector: FaceDetectEngine = FaceDetectEngine(application.assets)

    /**
     * With an empty path, nothing is deleted or saved, so only the callback result matters.
     */
    fun checkFaceQuality(bitmap: Bitmap?, result: Callback?) {
        disposeBaseFaceImage(bitmap, "", result)
    }

    fun disposeBaseFaceImage(bitmap: Bitmap?, filePathName: String, result: Callback?){
        if (bitmap == null) {
            result?.onFailed("bitmap == null", VERIFY_DETECT_TIPS_ENUM.ACTION_NO_BASE_IMG)
            return
        }
        // Detection runs on the caller's thread, and each failure below calls back on that same
        // thread before returning.
        var faces: Vector<DetectedFace> = detector.detect(bitmap, 180)
        if (faces.isEmpty()) {//人脸区域像素过小 或者 没有检测到人脸
            Log.e("Add Face", "人脸区域像素过小或者没有检测到人脸 ")
            result?.onFailed("No face Detected "+ "or face area too small ", VERIFY_DETECT_TIPS_ENUM.FACE_TOO_SMALL)
            return
        }
         if (faces.size > 1) {//检测到多个人脸
            Log.e("Add Face", "检测到多个人脸 ")
            result?.onFailed("Detected too much faces ", VERIFY_DETECT_TIPS_ENUM.FACE_TOO_MANY)
            return
        }

        // Any existing file at the path is removed once exactly one face has been found, before
        // alignment begins.
        if(filePathName.isNotEmpty()){
            var file = File(filePathName)
            if(file.exists()){
                file.delete()
            }
        }
        var face :DetectedFace = faces[0]
        val alignedBitmap = FaceAligner.align(bitmap, face.landmarks)
        // Detecting again on the aligned image gives face coordinates relative to alignedBitmap
        // for the crop below.
        faces = detector.detect(alignedBitmap, 180)
        if (faces.isEmpty()) {//人脸区域像素过小 或者 没有检测到人脸
            Log.e("Add Face", "矫正人脸失败 ")
            result?.onFailed("face align error ", VERIFY_DETECT_TIPS_ENUM.ACTION_FAILED)
            return
        }
        face = faces[0]
        // The box is clamped to the aligned bitmap's width and height, so the crop below is
        // limited to that image.
        face.expand()
        face.clamp(alignedBitmap.width, alignedBitmap.height)
        val faceBitmap = ImageUtils2.crop(alignedBitmap, face.rect)// 切除非必要区域
        if(filePathName.isNotEmpty()){
            BitmapUtils.saveBitmap(faceBitmap, filePathName)
        }

        // Success is posted to the main dispatcher rather than called directly, so it arrives
        // after this method returns, unlike the failures above.
        CoroutineScope(Dispatchers.IO).launch {
            launch(Dispatchers.Main) {//在主线程回调
                result?.onSuccess(faceBitmap)
            }
        }

    }

    /**
     * The onFailed code is one of the VERIFY_DETECT_TIPS_ENUM constants used above.
     */
    interface Callback{

        fun onFailed(msg:String,code:Int)
        fun onSuccess(bitmap: Bitmap)
    }


    companion object {
        // Volatile 修饰的成员变量在每次被线程访问时，都强迫从共享内存中重读该成员变量的值。
        // 而且，当成员变量发生变化时，强迫线程将变化值回写到共享内存。这样在任何时刻，
        // 两个不同的线程总是看到某个成员变量的同一个值
        @Volatile
        private var instance: AddFaceUtils? = null

        /**
         * Double-checked locking builds one instance. The Application from the first call is kept,
         * and later arguments are ignored.
         */
        fun getInstance(application: Application): AddFaceUtils {

            if (instance == null) {
                synchronized(AddFaceUtils::class.java) {
                    if (instance == null) {
                        instance = AddFaceUtils(application)
                    }
                }
            }
            return instance!!
        }
    }
}
