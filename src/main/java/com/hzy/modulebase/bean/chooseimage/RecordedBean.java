package com.hzy.modulebase.bean.chooseimage;

import java.io.Serializable;

/**
 * description: 录音
 */
public class RecordedBean implements Serializable {
}
