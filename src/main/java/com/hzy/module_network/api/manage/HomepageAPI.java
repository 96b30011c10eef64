/*
 * Relative paths for two pending-item pages and the notice page. The first two already carry a
 * statusName=1 query, so extra parameters follow with &.
 */
package com.hzy.module_network.api.manage;

public interface HomepageAPI {

    /**
     * dev：待处理列表
     */
    String TODO_LIST_DEV = "api/blade-supervision/personnel-change-apply/page?statusName=1";

    /**
     * adm：待处理列表
     */
    String TODO_LIST_ADM = "api/blade-supervision/personnel-appeal-record/page?statusName=1";

    /**
     * 系统公告
     */
    String ANNOUNCEMENT_INFO = "api/blade-desk/notice/page";
}
