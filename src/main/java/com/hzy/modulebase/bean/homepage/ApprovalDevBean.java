/*
 * Holds the details of one approval record as a serializable data bean: identifiers and audit
 * fields, the application and its approval outcome, plus display names and nested objects for the
 * referenced project, unit and applicant. Lombok's @Data generates setters, equals, hashCode and
 * toString over every field. The getters are written out by hand, so Lombok skips generating
 * those. No method here validates or transforms a value; each getter returns the stored field as
 * set, including null.
 */
package com.hzy.modulebase.bean.homepage;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 审批单详情模型
 */
@Data
public class ApprovalDevBean implements Serializable {
    private String id;

    private String createUser;

    private String createDept;

    /**
     * Timestamps are kept as plain strings, so no date parsing or formatting happens in this
     * class.
     */
    private String createTime;

    private String updateUser;

    private String updateTime;

    /**
     * Status, deletion and enable flags are boxed Integers, so an unset value reads as null rather
     * than zero; callers that unbox them must check for null first.
     */
    private Integer status;

    private Integer isDeleted;

    private String tenantId;

    private Integer enable;

    private String projectId;

    private String superiorDeptId;

    private String constUnitId;

    private String lotId;

    private String partConstUnitId;

    private String applicantId;

    private Integer applicationType;

    /**
     * The content object is held by reference, and its type declares no fields, so here it carries
     * nothing beyond being null or non-null.
     */
    private ApplicationContentDTO applicationContent;

    private String applicationReason;

    private String approver;

    private String approvalTime;

    private String approvalComments;

    private String remark;

    /**
     * Because this getter is written by hand, Lombok does not generate its own; it returns the
     * field unchanged.
     */
    public String getId() {
        return id;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateDept() {
        return createDept;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public String getTenantId() {
        return tenantId;
    }

    public Integer getEnable() {
        return enable;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getSuperiorDeptId() {
        return superiorDeptId;
    }

    public String getConstUnitId() {
        return constUnitId;
    }

    public String getLotId() {
        return lotId;
    }

    public String getPartConstUnitId() {
        return partConstUnitId;
    }

    public String getApplicantId() {
        return applicantId;
    }

    public Integer getApplicationType() {
        return applicationType;
    }

    public ApplicationContentDTO getApplicationContent() {
        return applicationContent;
    }

    public String getApplicationReason() {
        return applicationReason;
    }

    public String getApprover() {
        return approver;
    }

    public String getApprovalTime() {
        return approvalTime;
    }

    public String getApprovalComments() {
        return approvalComments;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * These getters read the display fields declared further down; in Java a field's position in
     * the class does not limit which methods can read it.
     */
    public String getApplicantIds() {
        return applicantIds;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getSuperiorDeptName() {
        return superiorDeptName;
    }

    public String getConstUnitName() {
        return constUnitName;
    }

    public String getLotName() {
        return lotName;
    }

    public String getPartConstUnitName() {
        return partConstUnitName;
    }

    public String getApplicationTypeName() {
        return applicationTypeName;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getSex() {
        return sex;
    }

    public String getProjectDuty() {
        return projectDuty;
    }

    public Integer getProjectStatus() {
        return projectStatus;
    }

    public ProjectDTO getProject() {
        return project;
    }

    public PartConstUnitDTO getPartConstUnit() {
        return partConstUnit;
    }

    public ApplicantDTO getApplicant() {
        return applicant;
    }

    public List<?> getAttachList() {
        return attachList;
    }

    /**
     * Display names and applicant details sit beside the matching id fields above, such as
     * projectName beside projectId; nothing in this class keeps a name consistent with its id.
     */
    private String applicantIds;

    private String projectName;

    private String superiorDeptName;

    private String constUnitName;

    private String lotName;

    private String partConstUnitName;

    private String applicationTypeName;

    private String applicantName;

    private String idCard;

    private String sex;

    private String projectDuty;

    private Integer projectStatus;

    private ProjectDTO project;

    private PartConstUnitDTO partConstUnit;

    private ApplicantDTO applicant;

    /**
     * With a wildcard element type, callers can read elements only as Object and cannot add
     * anything to the list except null.
     */
    private List<?> attachList;

    /**
     * 申请内容
     */
    @Data
    public static class ApplicationContentDTO {
    }

    /**
     * 项目
     * */
    @Data
    public static class ProjectDTO {
    }

    @Data
    public static class PartConstUnitDTO {
    }

    /**
     * Also empty, so any two instances compare equal under the generated equals and share the same
     * hashCode.
     */
    @Data
    public static class ApplicantDTO {
    }
}
