/*
 * Relative endpoint paths for token, SMS code, password, approval-permission and
 * attendance-address requests. Three of them begin with a slash and four do not; they are kept
 * exactly as written, so code that joins them to a base URL sees both forms.
 */
package com.hzy.module_network.api.manage;

public interface LoginAPI {

    /**
     * 获取token
     */
    String OAUTH_TOKEN = "api/blade-auth/oauth/token";

    /**
     * 发送验证码
     */
    String RESET_VERIFICATION_CODE = "/api/blade-auth/oauth/sms/send-validate";

    /**
     * 检验验证码
     */
    String CHECK_VERIFICATION_CODE = "/api/blade-resource/sms/endpoint/validate-message-notDelCode";

    /**
     * 重置密码
     */
    String RESET_PASSWORD = "/api/blade-system/user/update-password-by-code";

    /**
     * 更新密码
     */
    String UPDATE_PASSWORD = "api/blade-system/user/update-password";

    /**
     * 判断用户有无对应审批项权限
     */
    String AUDIT_PERMISSION = "api/huizhuyun-support/audit-permission/switch";

    /**
     * 根据手机号获取考勤地址信息
     */
    String ATTENDANCE_INFO = "api/blade-projectlot/projectLot/projectLotByPhoneAndDeptId";

}
