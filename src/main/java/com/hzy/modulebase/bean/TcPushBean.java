/*
 * Lombok @Data holder with generated getters, setters, equals and hashCode.
 */
package com.hzy.modulebase.bean;

import lombok.Data;

/**
 * 透传推送消息：type "01" 提示内容，"02" 下线
 */
@Data
public class TcPushBean {
    private String type;
    private String content;
}
