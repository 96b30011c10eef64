/*
 * Lombok generates the accessors and a three-argument constructor; the two hand-written
 * constructors leave the omitted fields null.
 */
package com.hzy.modulebase.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * EventBus 消息：id 为事件类型，name、code 为附带内容
 */
@Data
@AllArgsConstructor
public class EventBusBean {
    private String id;
    private String name;
    private String code;

    public EventBusBean(String id) {
        this.id = id;
    }

    public EventBusBean(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
