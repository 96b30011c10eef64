/*
 * Receives search results and status from a search session. Subclasses must implement
 * onProcessTips, which takes an int status code. They may override the result and log hooks, which
 * do nothing by default.
 */
package com.ai.face.faceSearch.search;

import android.graphics.Bitmap;
import android.util.ArrayMap;

import com.ai.face.faceSearch.utils.FaceSearchResult;

import java.util.List;

public abstract class SearchProcessCallBack {

    /**
     *  搜索到一个人 ，只返回 相似度最大人
     */
    public  void onMostSimilar (String key,float similar,Bitmap faceImage){

    }

    /**
     * 获取所有搜索到人
     */
    public  void onSimilarMap(ArrayMap<String, Float> searchResultMap,Bitmap faceImage){

    }

    /**
     * 多人比对脸库
     */
    public  void onFaceMatched(List<FaceSearchResult> searchResult,Bitmap faceImage){

    }

    public  void onLog(String log){

    }

    public abstract void onProcessTips(int code);




}
