/*
 * Holds one attendance check-in record, with Lombok generating accessors, equals, hashCode,
 * toString and both constructors.
 */
package com.hzy.modulebase.bean.checking;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-arguments constructor takes its parameters in field declaration order, so reordering or
 * inserting fields changes its signature for every caller.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AttendanceDBBean {
    private Long id;
    private String projectId;//项目id
    private String lotId;
    private String constUnitId;//施工单位id
    private String superiorDeptId;//上一级部门id
    private String areaId;//区域id
    private String partConstUnitId;//参建单位id
    private String assessorId;//考勤人员id
    private String assessorName;//考勤人员姓名
    private String projectDutyId;//项目岗位id
    private String checkTime;//考勤时间
    private String checkPosition;
    private String checkPositionName;
    private String deviceId;//签到设备id
    private String deviceModel;//签到设备信息
    private Long tempId;//临时id
    private String assessorCode;
    private String checkImg;
    private String checkImgLocalPath;
}
