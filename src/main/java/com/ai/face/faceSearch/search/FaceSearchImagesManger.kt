/*
 * Manages the face library on disk and its embedding rows in the database, with each row keyed by
 * its image file's name. An insert goes ahead only when exactly one face is detected. The face is
 * aligned by its landmarks and detected again, and the widened, clamped box is cropped and saved
 * to the given path. The crop's embedding is written on an IO coroutine before success is reported
 * on the main thread. A delete removes the file first and drops the matching row only if the file
 * delete succeeded. getInstance also sets the shared faceDao, so every database call is skipped
 * until it has run.
 */
package com.ai.face.faceSearch.search

import detect.DetectedFace
import detect.FaceAligner
import detect.FaceDetectEngine
import image.ImageUtils2
import recognition.FaceRecognizer
import logging.Logger
import android.app.Application
import android.graphics.Bitmap
import app.face.db.FaceDao
import app.face.embedding.NamedFloats
import com.ai.face.core.db.DatabaseManger
import com.ai.face.faceSearch.utils.BitmapUtils
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FaceSearchImagesManger(application: Application) {
    var embedder = FaceRecognizer(application.assets)
    val detector = FaceDetectEngine(application.assets)

    interface Callback {
        fun onSuccess()
        fun onFailed(msg: String)
    }

    companion object Factory {
        @Volatile
        var instance: FaceSearchImagesManger? = null
        /**
         * Null until the first getInstance call; every DAO use goes through ?. and does nothing
         * while it is null.
         */
        var faceDao: FaceDao? = null
        fun getInstance(application: Application): FaceSearchImagesManger {
            if (instance == null) {
                synchronized(FaceSearchImagesManger::class.java) {
                    if (instance == null) {
                        instance = FaceSearchImagesManger(application)
                        faceDao = DatabaseManger.getInstance(application).getFaceDao()
                    }
                }
            }
            return instance!!
        }
    }

    fun deleteFile(filePath: String): Boolean {
        val file = File(filePath)
        // exists() is checked first, so a missing file returns false without an attempt to delete
        // it.
        val deleted = file.exists() && file.delete()
        if (deleted) {
            val fileName = file.name
            // The row is removed by file name only, the same key the insert uses, and the method
            // returns before this coroutine finishes.
            CoroutineScope(Dispatchers.IO).launch {
                faceDao?.deleteEmbeddingFace(fileName)
            }
        }
        return deleted

    }


    fun deleteFaceImage(fileName: String): Boolean {
        return deleteFile(fileName)
    }

    /*
    * 异步调用，不知道运行情况
    * */
    @Deprecated(message = "please check callback msg why insert failed!)", replaceWith = ReplaceWith("insertOrUpdateFaceImage(bitmap, filePathName, callback)"))
    fun insertOrUpdateFaceImage(bitmap: Bitmap?, filePathName: String) {
        insertOrUpdateFaceImage(bitmap, filePathName, null)
    }

    /**
     * Turns the callback into a suspend call: onSuccess resumes with true and any onFailed with
     * false, so the failure message is dropped.
     */
    suspend fun insertOrUpdateFaceImageSuspend(bitmap: Bitmap?, filePathName: String) = suspendCoroutine<Boolean> {
        insertOrUpdateFaceImage(bitmap, filePathName, object : Callback {
            override fun onSuccess() {
                it.resume(true)
            }

            override fun onFailed(msg: String) {
                it.resume(false)
            }
        })
    }

    fun insertOrUpdateFaceImage(bitmap: Bitmap?, filePathName: String, callback: Callback?) {
        bitmap?.let {
            val detections = detector.detect(bitmap, 180)
            // Exactly one face is required; zero faces or several faces report failure and write
            // nothing to disk or to the database.
            if (detections.size == 0) {
                Logger.logEvent("Add Face", "人脸区域像素过小或者没有检测到人脸 $filePathName")
                callback?.onFailed("No face Detected or face area too small - $filePathName")
                return
            } else if (detections.size > 1) {
                Logger.logEvent("Add Face", "检测到多个人脸 $filePathName")
                callback?.onFailed("Detected too much faces - $filePathName")
                return
            }
            val filePathOfFace = File(filePathName)
            val folder = File(filePathOfFace.path)
            if (!folder.exists()) folder.mkdirs()
            if (filePathOfFace.exists()) {
                filePathOfFace.delete();
            }
            val detect = detections[0]
            // 矫正
            val imgFaceWarped = FaceAligner.align(bitmap, detect.landmarks)
            // Detection runs again on the aligned image because the first box was measured in the
            // unaligned bitmap; only the first result is used.
            val warpedDetectInfo = detector.detect(imgFaceWarped, 180)
            when {
                warpedDetectInfo.size == 0 -> {
                    Logger.logEvent("Add Face", "矫正人脸失败 $filePathName")
                    callback?.onFailed("face align error - $filePathName")
                    return
                }

                else -> {
                    val warpedDetect: DetectedFace = warpedDetectInfo[0]
                    warpedDetect.expand()
                    // Clamping after expand keeps the widened box inside the aligned image, so the
                    // crop below stays within its width and height.
                    warpedDetect.clamp(imgFaceWarped.width, imgFaceWarped.height)
                    val faceRect = warpedDetect.rect
                    val faceBitmap = ImageUtils2.crop(imgFaceWarped, faceRect)
                    // 保存图像和索引
                    BitmapUtils.saveBitmap(faceBitmap, filePathName)
                    // The embedding is computed on the caller's thread; only the database write
                    // and the success callback run in coroutines.
                    val vectors = embedder.getEmbedding(faceBitmap)
                    CoroutineScope(Dispatchers.IO).launch {
                        faceDao?.insertEmbedding(NamedFloats(filePathOfFace.name, vectors))
                        delay(100)
                        launch(Dispatchers.Main) {
                            callback?.onSuccess()
                        }
                    }
                }
            }
        }


    }

    fun isFaceImageExist(bitmap: Bitmap?, filePathName: String) {
    }
}
