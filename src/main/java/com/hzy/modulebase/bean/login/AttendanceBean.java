/*
 * Holds one record made of plain fields, mirrored in a tree of nested static classes: the record
 * carries lists of units, each unit carries a list of assessors, and each assessor carries a list
 * of files, while a second list holds area entries. Lombok's @Data generates the getters, setters,
 * equals, hashCode and toString for every class in the tree, so no behaviour lives here beyond
 * those accessors.
 */
package com.hzy.modulebase.bean.login;

import java.util.List;

import lombok.Data;

@Data
public class AttendanceBean {

    private String id;
    private String createUser;
    private String createDept;
    private String createTime;
    private String updateUser;
    private String updateTime;
    /**
     * Numeric flags are boxed Integers and may be null; unboxing one into an int throws a
     * NullPointerException, so check for null first.
     */
    private Integer status;
    private Integer isDeleted;
    private String tenantId;
    private Integer enable;
    private String projectId;
    private String lotName;
    private String remark;
    private Integer projectLotStatus;
    /**
     * Dates and times are held as Strings, so no format is checked and comparisons are textual,
     * not chronological.
     */
    private String startDate;

    private String endDate;

    /**
     * The element type is a wildcard, so callers can read elements only as Object and must cast;
     * nothing can be added except null.
     */
    private List<?> projectIds;

    /**
     * 项目名称
     */
    private String projectName;
    /**
     * 项目编码
     */
    private String projectCode;
    /**
     * 项目类型
     */
    private Integer projectType;
    private String projectTypeName;
    private String superiorDeptId;
    private String superiorDeptName;
    private Integer projectStatus;
    private String constUnitId;
    private String constUnitName;
    private String projectStartDate;
    private String projectEndDate;
    private String projectCreateTime;
    /**
     * Either list may be null rather than empty, so iterate only after a null check.
     */
    private List<PartConstUnitVOListDTO> partConstUnitVOList;
    private List<ProjectAttendMapVOListDTO> projectAttendMapVOList;
    private String projectLotStatusName;

    /**
     * 状态码
     */
    private Integer code;
    /**
     * Sits beside code and message as a status field on the same record.
     */
    private Integer isLock;
    private String message;

    /**
     * Declared static so instances can be built without an enclosing AttendanceBean; the same
     * applies to every nested class below.
     */
    @Data
    public static class PartConstUnitVOListDTO {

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
        private String projectLotId;
        private String uscc;
        /**
         * 单位名称
         */
        private String unitName;
        private Integer unitType;
        private String contactName;
        private String contactPhone;
        private String idCard;
        private String deptId;
        private String remark;
        /**
         * Wildcard list like projectIds: elements come out as Object.
         */
        private List<?> projectLotIds;
        private String unitTypeName;
        private Integer modifyStatus;
        private List<PartConstUnitAssessorVOListDTO> partConstUnitAssessorVOList;

        @Data
        public static class PartConstUnitAssessorVOListDTO {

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
            private String partConstUnitId;
            private String idCard;
            /**
             * 姓名
             */
            private String name;
            /**
             * 性别
             */
            private Integer sex;
            private String projectDuty;
            /**
             * 职务
             */
            private String jobTitle;
            private String remark;
            private String endDate;
            /**
             * A boxed count that may be null, so check it before any arithmetic.
             */
            private Integer lowestAttendDays;
            private String startDate;
            private Integer assessorsStatus;
            /**
             * 手机号码
             */
            private String phone;
            private String attachId;
            private String projectId;
            private String projectLotId;
            private String deptId;
            private String code;
            private String projectDutyName;
            private String sexName;
            private String assessorsStatusName;
            private String unitName;
            private String lotName;
            private String projectName;
            private Integer modifyStatus;
            /**
             * One element per file, each described by FileListDTO below.
             */
            private List<FileListDTO> fileList;
            private Integer notWithdrawn;

            /**
             * Carries only strings, so its equals and hashCode compare those five values.
             */
            @Data
            public static class FileListDTO {

                private String link;
                private String domain;
                private String name;
                private String originalName;
                private String attachId;
            }

        }
    }

    @Data
    public static class ProjectAttendMapVOListDTO {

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
        private String projectLotId;
        private String areaName;
        private String position;
        private String bdPosition;
        private String remark;
        private Integer drawingMethod;
        /**
         * Wildcard list, read as Object like the other id lists.
         */
        private List<?> projectLotIds;
        private Integer modifyStatus;
        private String drawingMethodName;
    }
}
