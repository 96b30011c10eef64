package com.hzy.modulebase.bean.checking;

import lombok.Data;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * 月度考勤记录
 */
@Entity
@Data
public class AttendanceMonthRecordDBBean {

    @Id(autoincrement = true)
    private Long id;
    @NotNull
    private String assessorId;
    @NotNull
    private String date;

    private String json;


    @Generated(hash = 1625798848)
    public AttendanceMonthRecordDBBean(Long id, @NotNull String assessorId,
            @NotNull String date, String json) {
        this.id = id;
        this.assessorId = assessorId;
        this.date = date;
        this.json = json;
    }

    @Generated(hash = 963177200)
    public AttendanceMonthRecordDBBean() {
    }


    public String getAssessorId() {
        return this.assessorId;
    }


    public void setAssessorId(String assessorId) {
        this.assessorId = assessorId;
    }


    public String getDate() {
        return this.date;
    }


    public void setDate(String date) {
        this.date = date;
    }


    public String getJson() {
        return this.json;
    }


    public void setJson(String json) {
        this.json = json;
    }


    public Long getId() {
        return this.id;
    }


    public void setId(Long id) {
        this.id = id;
    }


}
