/*
 * Maps a failure to a user-facing message, checked in order. Unknown-host and refused-connection
 * messages include the given url, both timeout types share one text, and anything else, HTTP
 * errors included, gets the default unknown-error text.
 */
package com.hzy.module_network.retrofit2.common;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 请求失败异常处理
 */
public class ResponseErrorHandler {

    public static String getErrorMessage(Throwable e, String url) {
        String msg = "未知错误导致的程序异常。";
        if (e instanceof UnknownHostException) {
            msg = "无法解析主机“" + url + "”：没有与主机名相关联的地址";
        } else if (e instanceof ConnectException) {
            msg = "无法连接到主机“" + url + "”请检查网络是否可用";
        } else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
            msg = "与服务器的请求超时，请检查网络后重试";
        }
        return msg;
    }
}
