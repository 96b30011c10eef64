/*
 * Relative endpoint path for the app version check.
 */
package com.hzy.module_network.api.manage;

public interface VersionAPI {

    /**
     * 服务器返回接口
     */
    String APPLICATION_UPGRADE = "api/blade-system/app/check";

}
