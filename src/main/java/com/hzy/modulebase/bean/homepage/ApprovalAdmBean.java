/*
 * Holds one approval application record, with its project, unit and department names, attachments
 * and approval outcome, as a serializable bean whose accessors Lombok generates; dates and times
 * stay strings.
 */
package com.hzy.modulebase.bean.homepage;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field below, so a
 * new field changes equality.
 */
@Data
public class ApprovalAdmBean implements Serializable {
    private String id;
    private String createUser;
    private String createDept;
    private String createTime;
    private String updateUser;
    private String updateTime;
    private Integer status;
    private Integer isDeleted;
    private String tenantId;
    private Integer enable;
    private String projectId;
    private String superiorDeptId;
    private String constUnitId;
    private String partConstUnitId;
    private String applicantId;
    private String applicantName;
    private Integer projectDuty;
    private Integer lowestAttendDays;
    private Integer applicationType;
    private String applicationDate;
    private String applicationTitle;
    private String applicationReason;
    private String approver;
    private String approvalTime;
    private String approvalComments;
    private String remark;
    private String projectName;
    private String superiorDeptName;
    private String constUnitName;
    private String partConstUnitName;
    private Integer projectStatus;
    private String statusName;
    private String lotName;
    /**
     * ProjectDTO has no fields, so any two instances compare equal.
     */
    private ProjectDTO project;
    private PartConstUnitDTO partConstUnit;
    /**
     * The wildcard type accepts any list, but elements read back only as Object.
     */
    private List<?> applicationAttachList;
    private List<?> approvalAttachList;

    @Data
    public static class ProjectDTO {
    }

    @Data
    public static class PartConstUnitDTO {
    }
}
