/*
 * Holds one notice record. Lombok @Data supplies accessors, equals, hashCode and toString over
 * every field, and Serializable lets it be passed whole.
 */
package com.hzy.modulebase.bean.homepage;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
public class NoticeBean implements Serializable {

    private String releaseTime;
    private String noticeStatusName;
    private String updateUser;
    private String updateTime;
    private List<?> attachList;
    private String title;
    private String categoryName;
    private String content;
    /**
     * Numeric fields are Integer, so an absent value stays null rather than 0.
     */
    private Integer createDept;
    private Integer isDeleted;
    private String createTime;
    private String tenantId;
    private Integer noticeStatus;
    private String createUser;
    private String noticeDeptName;
    private String id;
    private Integer category;
    private Integer status;

}
