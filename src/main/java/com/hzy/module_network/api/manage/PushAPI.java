/*
 * Relative endpoint paths for registering and unregistering push tokens and for unread and
 * pending-approval counts. The two push paths have no leading slash, while the four count paths
 * do.
 */
package com.hzy.module_network.api.manage;

public interface PushAPI {

    /**
     * 注册
     */
    String BIND_PUSH_INFO = "api/huizhuyun-support/client/push-service/regist";

    /**
     * 解绑token
     */
    String UN_BIND_PUSH_INFO = "api/huizhuyun-support/client/push-service/unregister";

    /**
     * 查询未审批数量
     */
    String GET_NOT_APPROVAL_MESSAGE_COUNT = "/api/blade-workflow/process/query/mycount";

    /**
     * 获取消息中心红点中心数量
     */
    String GET_MESSAGE_CENTER_COUNT = "/api/blade-system/message-center/count";

    /**
     * 获取异常预警中心红点中心数量
     */
    String GET_MESSAGE_CENTER_WARNING_COUNT = "/api/blade-system/message-center-early-warning/count";

    /**
     * 客户-未读消息数(菜单)
     */
    String GET_SHARE_CLOUD_MESSAGE_COUNT = "/api/rs-cms-service/ecomm/ecomCenterNotice/noReadCount";
}
