/*
 * Carries a phone, an id and a nullable Boolean success flag, with Lombok-generated accessors.
 */
package com.hzy.modulebase.bean.other;

import lombok.Data;

@Data
public class SidBean {
    private String phone;
    private Boolean success;
    private String id;
}
