/*
 * Relative endpoint paths, held as interface constants, for the business dictionary, the
 * first-login check and project binding details.
 */
package com.hzy.module_network.api.manage;

public interface CommonAPI {

    /**
     * 获取字典
     */
    String DICTIONARY_BUSINESS = "api/blade-system/dict-biz/dictionary";

    /**
     * 是否首次登录
     */
    String GET_CERTIFICATION_STATUS = "api/blade-system/user/first_login";

    /**
     * 获取是否绑定信息
     */
    String GET_BINDING_INFO = "api/blade-inspection/project-binding/detail";


}
