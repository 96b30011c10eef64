/*
 * Holds three integer counters; Lombok @Data generates their accessors, equals, hashCode and
 * toString.
 */
package com.hzy.facerecognition.common.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class PushBean implements Serializable {
    //待办数
    private int taskCount;
    private int businessroveCount;
    private int approveCount;

}
