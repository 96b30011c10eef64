/*
 * Holds one approval item as strings plus an int applicationType. Lombok @Data and
 * @EqualsAndHashCode generate accessors, equals, hashCode and toString over all fields, and
 * Serializable lets it travel as one object.
 */
package com.hzy.modulebase.bean.homepage;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
public class ApprovalBean implements Serializable {
    private String id;
    private String typeName;
    /**
     * 审批名称
     */
    private String name;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 项目名称
     */
    private String projectName;

    /**
     * 标段名称
     */
    private String sectionName;

    /**
     * 申请表类型
     */
    private String itemType;
    /**
     * 移动端代办区分
     */
    private int applicationType;
}
