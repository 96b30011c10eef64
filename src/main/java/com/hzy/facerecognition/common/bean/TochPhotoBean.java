/*
 * Declares a serializable class with no fields or methods of its own.
 */
package com.hzy.facerecognition.common.bean;

import java.io.Serializable;

public class TochPhotoBean implements Serializable {
}
