/*
 * greenDAO entity for one attendance area of a lot. It is stored locally and linked to SectionBean
 * through projectLotId, which SectionBean matches against its own id.
 */
package com.hzy.modulebase.bean.acquisition;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 标段考勤区域（围栏）：index 为本地主键，id 为上传后服务器返回的主键
 */
@Entity
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ProjectAttendMapVOListDTO {
    /**
     * Declared as Long, not long, so a null index lets greenDAO assign the next value on insert.
     */
    @Id(autoincrement = true)
    private Long index;
    private String id;
    private String projectLotId;
    private String areaName;
    /**
     * "纬度,经度;纬度,经度;..."
     */
    private String position;
    /**
     * 1 区域，2 路线
     */
    private Integer drawingMethod;
}
