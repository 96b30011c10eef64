package app.face.search

import image.ImageUtils2
import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import com.ai.face.base.utils.DataConvertUtils
import com.ai.face.faceSearch.search.SearchProcessBuilder
import com.ai.face.faceSearch.search.SearchProcessTipsCode
import com.ai.face.faceSearch.utils.FaceSearchResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class FaceSearchProcessor(private val processBuilder: SearchProcessBuilder) : BaseFaceSearch(processBuilder) {

    private var startTimeMillis = 0L
    private var lastResultTimeMillis = 0L
    private lateinit var tempRealTimeBitmap: Bitmap


    override fun startSearch() {
        isDetecting=true
    }

    override fun search(imageProxy: ImageProxy, rotation: Int) {
        if (!isBusy && isReady()) {
            val bmp = DataConvertUtils.imageProxy2Bitmap(
                imageProxy, rotation,processBuilder.isImageFlipped
            )
            search(bmp)
        }
    }

    override fun search(bitmap: Bitmap) {
        tempRealTimeBitmap=bitmap
        if (!isBusy && isReady()) {
            //1. face detection
            startTimeMillis=System.currentTimeMillis()
            isDetecting=true
            val vecDetectedFace = faceDetectEngine.detect(bitmap, 122)
            if (vecDetectedFace.size == 0) {
                MainScope().launch {
                    processBuilder.processCallBack.onProcessTips(SearchProcessTipsCode.NO_LIVE_FACE)
                    processBuilder.processCallBack.onFaceMatched(arrayListOf(),tempRealTimeBitmap)
                }
                isDetecting=false
                return
            }
            //2. crop every detected face
            val faceSearchResultList = arrayListOf<FaceSearchResult>()
            var croppedBitmap: Bitmap
            val croppedBmpList = arrayListOf<Bitmap>()
            for (detectedFace in vecDetectedFace) {
                detectedFace.expand()
                detectedFace.clamp(bitmap.width, bitmap.height)
                val rect = detectedFace.rect
                croppedBitmap = ImageUtils2.crop(bitmap, rect)
                faceSearchResultList.add(
                    FaceSearchResult(
                        rect,"",0f,croppedBitmap
                    )
                )
                croppedBmpList.add(croppedBitmap)
            }
            if (System.currentTimeMillis()-lastResultTimeMillis>200){
                MainScope().launch { processBuilder.processCallBack.onFaceMatched(faceSearchResultList,tempRealTimeBitmap) }
                lastResultTimeMillis=System.currentTimeMillis()
            }

            //3. init searching process
            matchFaces(croppedBmpList,faceSearchResultList)
            isDetecting=false
        }
    }

    fun matchFaces(
        bitmapList: List<Bitmap>, faceSearchResults: List<FaceSearchResult>
    ) {

        if (processBuilder.threshold<0.85 || processBuilder.threshold>0.95){
            CoroutineScope(Dispatchers.Main).launch {
                processBuilder.processCallBack.onProcessTips(SearchProcessTipsCode.THRESHOLD_ERROR)
            }
            return
        }

        for (index in bitmapList.indices) {
            val bmp=bitmapList[index]
            features = recognizer.getEmbedding(bmp)
            var score = processBuilder.threshold
            var name = ""
            for (i in faceLibList.indices) {
                val similarity = recognizer.distance(
                    features, faceLibList[i].values
                )
                if (similarity > score) {
                    name = faceLibList[i].name
                    score = similarity
                }
            }

            if (score > processBuilder.threshold) {
                faceSearchResults[index].faceName=name
                faceSearchResults[index].faceScore=score
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            processBuilder.processCallBack.onLog("Face Image Num:${faceLibList.size}  takes(ms)=${System.currentTimeMillis()-startTimeMillis}")
            processBuilder.processCallBack.onFaceMatched(faceSearchResults,tempRealTimeBitmap)
            LicenceManager.getInstance(processBuilder.licenceKey).setLicenceValid(processBuilder.licenceKey, true)
        }
    }

}
