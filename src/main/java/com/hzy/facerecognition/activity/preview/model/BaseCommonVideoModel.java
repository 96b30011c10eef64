package com.hzy.facerecognition.activity.preview.model;

import com.hzy.facerecognition.activity.preview.contract.BaseCommonVideoContract;

/**
 * 播放视频的base module
 * @ClassName:BaseCommonVideoModel
 *
 */
public class BaseCommonVideoModel implements BaseCommonVideoContract.Model {

}
