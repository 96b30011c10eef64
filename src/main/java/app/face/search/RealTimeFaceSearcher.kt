/*
 * Runs face search on camera frames. Each frame becomes a bitmap, faces are detected, the largest
 * one is cropped, and its embedding is compared against faceLibList to find the best match above
 * processBuilder.threshold. The isBusy flag lets only one frame be processed at a time. Tips and
 * results reach processBuilder.processCallBack through coroutines on the main thread, while the
 * calling thread sleeps to pace frames. faceResults, faceBitmaps, frameBuffer and
 * tempRealTimeBitmap are shared between the worker thread and those main-thread jobs.
 */
package app.face.search

import android.graphics.Bitmap
import android.util.ArrayMap
import androidx.camera.core.ImageProxy
import com.ai.face.base.utils.DataConvertUtils
import com.ai.face.faceSearch.search.SearchProcessBuilder
import com.ai.face.faceSearch.search.SearchProcessTipsCode
import com.ai.face.faceSearch.utils.FaceSearchResult
import detect.DetectedFace
import image.ImageUtils2
import logging.Logger
import voting.BoundedQueue
import voting.MajorityVote
import java.util.Vector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class RealTimeFaceSearcher(processBuilder: SearchProcessBuilder) : BaseFaceSearch(processBuilder) {

    private var processBuilder: SearchProcessBuilder = processBuilder
    private var similarityMap: ArrayMap<String, Float> = ArrayMap()
    /**
     * Holds the best IDs of recent matched frames, up to 5, for the majority vote; it is cleared
     * when no face is seen or a search restarts, so votes never carry over from an earlier face.
     */
    private val frameBuffer = BoundedQueue<String>(5)
    /**
     * Holds at most one entry: the largest face of the current frame.
     */
    private val faceResults = ArrayList<FaceSearchResult>(1)
    private val faceBitmaps = ArrayList<Bitmap>(1)
    /**
     * Main-thread jobs read this field when they run, so they get whichever frame was set most
     * recently.
     */
    private lateinit var tempRealTimeBitmap: Bitmap
    private var lastFrameTime: Long = 0
    /**
     * Throttles box updates from onFaceMatched; it is set inside the main-thread job, not on the
     * worker.
     */
    private var lastCallbackTime: Long = 0
    /**
     * Resets isBusy and the vote buffer so a new session starts with frames accepted and no old
     * votes.
     */
    override fun startSearch() {
        isBusy = false
        frameBuffer.clear()
    }

    @Throws(InterruptedException::class)
    override fun search(imageProxy: ImageProxy, rotate: Int) {
        // Same gate as search(Bitmap), checked first so busy or unready frames skip the bitmap
        // conversion.
        if (!isBusy && isReady()) {
            // The conversion applies the given rotation and the builder's flip setting before
            // detection.
            val bitmap = DataConvertUtils.imageProxy2Bitmap(imageProxy, rotate, processBuilder.isImageFlipped)
            search(bitmap)
        }
    }

    @Throws(InterruptedException::class)
    override fun search(bitmap: Bitmap) {
        lastFrameTime = System.currentTimeMillis()
        tempRealTimeBitmap = bitmap
        //判断数据分析是否完了，没完了就拒绝该帧图像
        if (!isBusy && isReady()) {
            // isBusy is reset to false on every return path below.
            isBusy = true
            val faceInfoList: Vector<DetectedFace> = faceDetectEngine.detect(bitmap, 122)
            //判断是否有人脸
            if (faceInfoList.size == 0) {
                //没有人脸，需要清空帧缓存
                frameBuffer.clear()
                // Sends an empty result list once after a face disappears so the callback can drop
                // the old box; later faceless frames find faceResults empty and skip it.
                MainScope().launch {
                    processBuilder.processCallBack.onProcessTips(SearchProcessTipsCode.NO_LIVE_FACE)
                    if (faceResults.isNotEmpty()) {
                        faceResults.clear()
                        faceBitmaps.clear()
                        processBuilder.processCallBack.onFaceMatched(faceResults, tempRealTimeBitmap)
                    }
                }
                // Waits 100 ms before the next frame is accepted while no face is present.
                Thread.sleep(100)
                isBusy = false
                return
            } else if (faceInfoList.size > 1) {
                // With several faces this only shows a tip; processing continues with the largest
                // one.
                MainScope().launch {
                    processBuilder.processCallBack.onProcessTips(SearchProcessTipsCode.TOO_MUCH_FACE)
                }
            }

            //清空历史人脸数据
            faceResults.clear()
            faceBitmaps.clear()
            //获取面积最大的人脸
            var maxDetectedFaceInfo = faceInfoList[0]
            // A strictly greater area is needed to replace the current face, so on a tie the
            // earlier face is kept.
            for (info in faceInfoList) {
                if (info.area > maxDetectedFaceInfo.area) {
                    maxDetectedFaceInfo = info
                }
            }
            // Expands the box, then clamps it to the bitmap's width and height so the crop below
            // stays in bounds.
            maxDetectedFaceInfo.expand()
            maxDetectedFaceInfo.clamp(bitmap.width, bitmap.height)

            //对人脸位置进行抠取，并保存结果
            val rect = maxDetectedFaceInfo.rect
            val faceBitmap = ImageUtils2.crop(bitmap, rect)
            // The name is empty and the score 0 until matchFaces fills them in on a match.
            faceResults.add(FaceSearchResult(rect, "", 0F, faceBitmap))

            //大于200毫秒刷新一次
            if (System.currentTimeMillis() - lastCallbackTime > 200) {
                // For example, after a callback at t=1000 ms, frames up to t=1200 ms skip this box
                // update.
                MainScope().launch {
                    processBuilder.processCallBack.onFaceMatched(faceResults, tempRealTimeBitmap)
                    lastCallbackTime = System.currentTimeMillis()
                }
            }

            //取人脸的高度，过小则提示
            val height = maxDetectedFaceInfo.bottom - maxDetectedFaceInfo.top
            // For example, top=300 and bottom=450 give a height of 150, so the frame shows its box
            // but is not matched.
            if (height < 172) {
                MainScope().launch {
                    processBuilder.processCallBack.onProcessTips(SearchProcessTipsCode.FACE_TOO_SMALL)
                }
                isBusy = false
                return
            }

            Logger.logEvent("RECT", "$rect  ${maxDetectedFaceInfo.score}")
            faceBitmaps.add(faceBitmap)
            // Each list holds exactly one item here: the cropped largest face and its result.
            matchFaces(faceBitmaps, faceResults)
            isBusy = false
        }
    }

    /**
     * Embeds only the first bitmap and scans the whole library, keeping each score above the
     * threshold in similarityMap and tracking the maximum. For example, with threshold 0.9 and
     * scores 0.88, 0.93 and 0.91, the map gets two entries and the best is 0.93.
     */
    @Throws(InterruptedException::class)
    fun matchFaces(
        bitmapList: MutableList<Bitmap>,
        faceSearchResults: MutableList<FaceSearchResult>
    ) {
        //如果当前传进来的阈值小于0.85或大于0.95直接拒绝运行
        if (processBuilder.threshold < 0.85 || processBuilder.threshold > 0.95) {
            CoroutineScope(Dispatchers.Main).launch {
                processBuilder.processCallBack.onProcessTips(SearchProcessTipsCode.THRESHOLD_ERROR)
            }
            return
        }

        //获取当前bitmap的特征数据
        features = recognizer.getEmbedding(bitmapList[0])
        //清空上次的相似度结果
        similarityMap.clear()
        //存储最大相似度的ID
        var bestID = ""
        //存储当前与人脸特征库最大的相似度值
        var bestConfidence = 0f
        //单个人脸相似度
        var confidence: Float
        // With an empty library, bestConfidence stays 0 and the NO_MATCHED path runs.
        val faceDBSize: Int = faceLibList.size
        for (i in 0 until faceDBSize) {
            // A larger value counts as more similar, since every comparison uses >.
            confidence = recognizer.distance(features, faceLibList[i].values)
            //如果相似度大于设置的阈值，才加入列表
            if (confidence > processBuilder.threshold) {
                similarityMap[faceLibList[i].name] = confidence
                // The comparison is strict, so on equal scores the earlier library entry stays
                // best.
                if (confidence > bestConfidence) {
                    bestConfidence = confidence
                    bestID = faceLibList[i].name
                }
            }
        }
        //如果最大相似度大于当前阈值就显示
        if (bestConfidence > processBuilder.threshold) {
            Logger.logResult("1NN1", "[最佳匹配]:ID：" + bestID + "    相似度:" + bestConfidence)
            // The worker may clear faceSearchResults for the next frame before the job below runs,
            // so the job names a copy taken now.
            val matchedResults = ArrayList(faceSearchResults)
            //展示结果
            CoroutineScope(Dispatchers.Main).launch {
                processBuilder.processCallBack.onLog(
                    "Face img num=" + faceLibList.size +
                            "  take(ms)=" + (System.currentTimeMillis() - lastFrameTime)
                )
                // With multi-validation, bestID is voted on the main thread, and callbacks fire
                // only if the vote yields a non-empty ID or the confidence is above 0.899.
                if (processBuilder.isNeedMultiValidate) {
                    frameBuffer.add(bestID)
                    val value = MajorityVote.mostFrequent(frameBuffer)
                    if (!value.isNullOrEmpty() || bestConfidence > 0.899) {
                        processBuilder.processCallBack.onMostSimilar(bestID, bestConfidence, tempRealTimeBitmap)
                        processBuilder.processCallBack.onSimilarMap(similarityMap, tempRealTimeBitmap)
                        //记录本次识别结果
                        SearchTypeRecorder.forType(processBuilder.searchType)
                            .record(processBuilder.searchType, true)
                    }
                } else {
                    processBuilder.processCallBack.onMostSimilar(bestID, bestConfidence, tempRealTimeBitmap)
                    processBuilder.processCallBack.onSimilarMap(similarityMap, tempRealTimeBitmap)
                    //记录本次识别结果
                    SearchTypeRecorder.forType(processBuilder.searchType)
                        .record(processBuilder.searchType, true)
                }
                // matchedResults holds the single entry added in search(Bitmap).
                matchedResults[0].faceName = bestID
                matchedResults[0].faceScore = bestConfidence
                processBuilder.processCallBack.onFaceMatched(matchedResults, tempRealTimeBitmap)
            }

            // With multi-validation, the worker pauses 200 ms only when the vote yields an ID;
            // otherwise the next frame is taken at once to gather more votes.
            if (processBuilder.isNeedMultiValidate) {
                val value = MajorityVote.mostFrequent(frameBuffer)
                if (!value.isNullOrEmpty()) {
                    Thread.sleep(200)
                }
            } else Thread.sleep(200)

        } else {
            // Reports that no library entry passed the threshold, then pauses 200 ms like a match
            // does.
            CoroutineScope(Dispatchers.Main).launch {
                processBuilder.processCallBack.onProcessTips(SearchProcessTipsCode.NO_MATCHED)
            }
            Thread.sleep(200)
        }
    }
}
