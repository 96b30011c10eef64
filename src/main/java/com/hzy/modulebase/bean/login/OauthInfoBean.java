/*
 * greenDAO entity for the signed-in account, keyed by userId so one row is kept per user. All
 * fields are flat strings except detail, which OauthDetailConverter stores in a JSON text column
 * and parses back when the row is read.
 */
package com.hzy.modulebase.bean.login;

import com.hzy.modulebase.db.converter.OauthDetailConverter;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 登录口令信息（读取登录接口返回的 token JSON，如 access_token、user_id、role_name）
 */
@Entity
@Data
@NoArgsConstructor
@AllArgsConstructor
public class OauthInfoBean {
    @Id
    private String userId;
    private String accessToken;
    private String tokenType;
    private String refreshToken;
    private String expiresIn;
    private String scope;
    private String tenantId;
    private String userName;
    private String realName;
    private String avatar;
    private String clientId;
    /**
     * 角色编码，逗号分隔（assessor、dev、adm）
     */
    private String roleName;
    private String projectDutyName;
    private String license;
    private String postId;
    private String roleId;
    private String nickName;
    private String oauthId;
    private String deptId;
    private String deptName;
    private String account;
    private String jti;
    /**
     * columnType String makes greenDAO store the value as text; changing the converter's output
     * format would stop earlier saved rows from reading back.
     */
    @Convert(converter = OauthDetailConverter.class, columnType = String.class)
    private OauthDetail detail;
    private String phone;
    private String sex;
    private String birthdayDate;

    /**
     * Static so greenDAO and the JSON parser can build it without an outer instance; Lombok adds
     * its accessors and a no-argument constructor.
     */
    @Data
    public static class OauthDetail {
        private String type;
    }
}
