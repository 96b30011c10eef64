/*
 * Empty model for the recording screen, created by RecordedPresenter.
 */
package com.hzy.facerecognition.activity.record;

public class RecordedModel implements RecordedContract.Model {

}
