/*
 * Holds one process-wide face search engine that chooses a searcher from the builder's search type
 * and forwards camera frames or bitmaps to it. initSearchParams must run first. It stores the
 * builder, creates the face library folder if it is absent, and builds the searcher in a
 * Default-dispatcher coroutine, so the searcher field is still null for a while after the call
 * returns. Until the searcher is set, both runSearch overloads drop their input and post an
 * EMGINE_INITING tip to the builder's callback on the main thread. stopSearchProcess only marks
 * the current searcher busy and leaves it in place.
 */
package com.ai.face.faceSearch.search

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import app.face.search.BaseFaceSearch
import app.face.search.FaceSearchProcessor
import app.face.search.RealTimeFaceSearcher
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 单例
 */
class FaceSearchEngine private constructor() {
    companion object {
        @Volatile
        private var instance: FaceSearchEngine? = null
        /**
         * Double-checked locking: the unsynchronized null test skips the lock once the engine
         * exists, and the second test inside the lock stops two threads that both saw null from
         * each creating an engine.
         */
        fun getInstance(): FaceSearchEngine {
            if (instance == null) {
                synchronized(FaceSearchEngine::class.java) {
                    if (instance == null) {
                        instance = FaceSearchEngine()
                    }
                }
            }
            return instance!!
        }
    }

    private var faceSearchProcess: BaseFaceSearch? = null
    private var searchProcessBuilder: SearchProcessBuilder? = null

    fun initSearchParams(searchProcessBuilder: SearchProcessBuilder) {

        this.searchProcessBuilder = searchProcessBuilder
        File(searchProcessBuilder.faceLibFolder).apply {
            if (!exists()) {
                mkdirs()
            }
        }
        CoroutineScope(Dispatchers.Default).launch {
            // N_SEARCH_1 selects the real-time searcher, and every other search type falls through
            // to FaceSearchProcessor.
            faceSearchProcess = if (searchProcessBuilder.searchType == SearchProcessBuilder.SearchType.N_SEARCH_1) {
                RealTimeFaceSearcher(searchProcessBuilder)
            } else {
                FaceSearchProcessor(searchProcessBuilder)
            }
        }

    }

    /**
     * 支持预览时，分析每一帧，进行人脸查找
     */
    @Throws(InterruptedException::class)
    fun runSearch(imageProxy: ImageProxy, facing: Int) {
        when {
            (faceSearchProcess == null) -> {
                MainScope().launch {
                    // 搜索处理器尚未初始化
                    searchProcessBuilder?.processCallBack?.onProcessTips(SearchProcessTipsCode.EMGINE_INITING)
                }
            }

            else -> {
                faceSearchProcess?.search(imageProxy, facing)
            }
        }
    }

    fun stopSearchProcess() {


        // Both searchers skip frames while isBusy is set, so every later frame is skipped.
        faceSearchProcess?.isBusy = true

    }

    @Throws(InterruptedException::class)
    fun runSearch(bitmap: Bitmap) {
        when {
            (faceSearchProcess == null) -> {
                MainScope().launch {
                    // 搜索处理器尚未初始化
                    searchProcessBuilder?.processCallBack?.onProcessTips(SearchProcessTipsCode.EMGINE_INITING)
                }
            }

            else -> {
                faceSearchProcess?.search(bitmap)
            }
        }
    }
}
