/*
 * Implements the empty MainContract.Model interface and adds no state or behaviour.
 */
package com.hzy.facerecognition.activity.main;

public class MainModel implements MainContract.Model{

}
