package com.hzy.modulebase.bean.checking;

import lombok.Data;

/**
 * 月度考勤记录
 */
@Data
public class AttendanceMonthRecordBean {


    /**
     * id
     */
    private String id;
    /**
     * 创建人.
     */
    private String createUser;

    /**
     * 创建人部门.
     */
    private String createDept;

    /**
     * 创建时间.
     */
    private String createTime;

    /**
     * 更新人.
     */
    private String updateUser;

    /**
     * 更新时间.
     */
    private String updateTime;

    /**
     * 状态.
     */
    private Integer status;

    /**
     * 是否已删除.
     */
    private Integer isDeleted;

    /**
     * 租户编号.
     */
    private String tenantId;
    /**
     * 启用状态
     */
    private Integer enable;
    /**
     * 项目id
     */
    private String projectId;

    /**
     * 标段项目id
     */
    private String lotId;

    /**
     * 区域
     */
    private String areaId;

    /**
     * 上级部门
     */
    private String superiorDeptId;

    /**
     * 所属施工单位
     */
    private String constUnitId;

    /**
     * 所属监理单位
     */
    private String partConstUnitId;

    /**
     * 考核人id
     */
    private String assessorId;


    /**
     * 考核人
     */
    private String assessorName;

    /**
     * 考核时间
     */
    private String checkTime;


    /**
     * 考核地点
     */
    private String checkPosition;


    /**
     * 考核地点名称
     */
    private String checkPositionName;

    /**
     * 设备id
     */
    private String deviceId;


    /**
     * 设备型号
     */
    private String deviceModel;

    /**
     * 备注
     */
    private String remark;

    /**
     * startDate
     */
    private String startDate;

    /**
     * endDate
     */
    private String endDate;


}
