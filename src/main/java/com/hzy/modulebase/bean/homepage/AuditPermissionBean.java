/*
 * Lombok @Data holder that pairs a department id with its display name.
 */
package com.hzy.modulebase.bean.homepage;

import lombok.Data;

/**
 * 审查监管权限（可选公司）
 */
@Data
public class AuditPermissionBean {
    private String deptId;
    private String deptName;
}
