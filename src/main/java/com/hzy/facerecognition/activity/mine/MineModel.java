/*
 * Empty model for the 我的 screen; it holds no data or calls.
 */
package com.hzy.facerecognition.activity.mine;

public class MineModel implements MineContract.Model {

}
