/*
 * Base for face search: construction starts a main-thread coroutine that fetches the face DAO and
 * observes stored embeddings, replacing faceLibList with an immutable copy on each emission while
 * the builder's lifecycle owner is active. Subclasses supply the bitmap and camera-frame search
 * entry points and should check isReady first, since faceLibList stays uninitialized until the
 * first emission and reading it earlier throws.
 */
package app.face.search

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import app.face.db.FaceDao
import com.ai.face.core.db.DatabaseManger
import com.ai.face.faceSearch.search.SearchProcessBuilder
import com.ai.face.faceSearch.search.SearchProcessTipsCode
import detect.FaceDetectEngine
import app.face.embedding.NamedFloats
import recognition.FaceRecognizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

abstract class BaseFaceSearch(processBuilder : SearchProcessBuilder) {
    private val processBuilder : SearchProcessBuilder
    val  appContext : Context
    lateinit var faceDbDao : FaceDao
    open lateinit var faceLibList : List<NamedFloats>
    val recognizer = FaceRecognizer(processBuilder.context.assets)
    var features = FloatArray(192)
    private val faceCache = HashMap<Bitmap, Bitmap>()
    val faceDetectEngine = FaceDetectEngine(processBuilder.context.assets)
    var isBusy = false
    var isDetecting = false
    init {
        this.processBuilder = processBuilder
        appContext = processBuilder.context.applicationContext
        // Runs on Main because LiveData.observe must be called on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val manger = DatabaseManger.getInstance(appContext)
            faceDbDao = manger.getFaceDao()
            faceDbDao.observeEmbeddings().observe(processBuilder.lifecycleOwner){
                //阻止MutableList可变性传播
                faceLibList = it.toList()
            }
        }
    }
    // Reports tip 0 while the face library has not loaded yet and -1 when it is empty
    open fun isReady(): Boolean {
        if(!::faceLibList.isInitialized){
            // Tips are posted through MainScope so the callback runs on the main thread even when
            // isReady is called from a frame-analysis thread, and isReady returns false without
            // waiting for them.
            MainScope().launch {
                processBuilder.processCallBack.onProcessTips(SearchProcessTipsCode.EMGINE_INITING)
            }
            return false
        }
        if(faceLibList.isEmpty()){
            MainScope().launch {
                processBuilder.processCallBack.onProcessTips(SearchProcessTipsCode.FACE_DIR_EMPTY)
            }
            return false
        }
        return true
    }
    @Throws(InterruptedException::class)
    abstract fun search(bitmap: Bitmap)
    abstract fun startSearch()
    @Throws(InterruptedException::class)
    abstract fun search(image: ImageProxy, outputRotation: Int)
}
