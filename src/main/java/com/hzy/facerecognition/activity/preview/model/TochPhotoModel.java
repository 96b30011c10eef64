package com.hzy.facerecognition.activity.preview.model;

import com.hzy.facerecognition.activity.preview.contract.TochPhotoContract;

/**
 * @ClassName:TochPhotoModel
 *
 */
public class TochPhotoModel implements TochPhotoContract.Model {

}
