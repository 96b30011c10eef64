/*
 * Integer status codes for the search process, held as constants on an abstract class that cannot
 * be instantiated itself. The values 0 through 8 and -1 through -3 each name a distinct code.
 */
package com.ai.face.faceSearch.search;

public abstract  class SearchProcessTipsCode {
    public  static  final  int EMGINE_INITING = 0 ;
    public  static  final  int SEARCH_PREPARED = 1;
    public  static  final  int FACE_DIR_EMPTY = -1;
    public  static  final  int NO_MATCHED = -2 ;
    public  static  final  int UN_SUPPORT_CAMERA = -3;
    public  static  final  int SEARCHING = 2 ; // 搜索中
    public  static  final  int  NO_LIVE_FACE = 3;  // 无活体
    public static final int MASK_DETECTION = 4;
    public static final int THRESHOLD_ERROR = 5;
    public static final int FACE_TOO_SMALL = 6;
    public static final int TOO_MUCH_FACE = 7;
    public static final int ONLY_ONE_FACE = 8;
}
