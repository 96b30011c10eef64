package com.hzy.module_network.retrofit2.common.bean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

/**
 * ResponseBean 用于统一 请求 api 返回结果的 统一方式
 */
@Data
public class ResponseBean {

    /**
     * 响应结果 true 成功 false 失败
     */
    private boolean success;

    /**
     * 接口状态码
     */
    @JSONField(name = "code", alternateNames = {"code", "error_code"})
    private int code;
    /**
     * 服务器 状态码对应的提示
     */
    @JSONField(name = "name", alternateNames = {"msg", "message", "error_description"})
    private String msg;
    /**
     * 根据 code值的 含义 判断 data 的 数据类型 或者 json 格式
     */
    @JSONField(name = "data", alternateNames = {"data", "content"})
    private Object data;
    /**
     * 服务器当前的 时间
     */
    private String time;
    /**
     * 服务器当前的 时间戳
     */
    private Long timestamp;

    /**
     * String data is returned unchanged so it is not quoted a second time. Other values, including
     * maps from parsed JSON, are serialized to JSON text.
     */
    public String getDataJson() {
        return data instanceof String ? String.valueOf(data) : JSONObject.toJSONString(data);
    }
}
