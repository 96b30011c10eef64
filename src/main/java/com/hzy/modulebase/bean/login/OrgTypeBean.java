package com.hzy.modulebase.bean.login;

import lombok.Data;

@SuppressWarnings("unused")
@Data
public class OrgTypeBean {
    private String typeName; //分类名称
    /**
     * Boxed Integer fields stay null when unset rather than 0, so null-check them before unboxing
     * and compare values with equals, not ==.
     */
    private Integer isInitial; //是否初始化数据
    private String updateUser; //更新人
    private String updateTime; //更新时间
    private String createUserName; //创建人名字
    private Integer enabled; //是否启用
    private String typeCode; //分类编码
    private String lastUpdateUserName; //最后更新人名称
    private Integer unitType; //单位类型
    private Integer companyId;
    private String createDept; //创建部门
    private Integer isDeleted; //是否删除
    private String createTime; //创建时间
    private String tenantId; //租户
    private String createUser; //创建人
    private String id;
    private String remarks;
    private Integer status;

}
