package com.hzy.facerecognition.activity.preview.model;

import com.hzy.facerecognition.activity.preview.contract.FileDetailContract;

/**
 * 文件详情的module
 * @ClassName:FileDetailModel
 *
 */
public class FileDetailModel implements FileDetailContract.Model {

}
