/*
 * Retries a request once when its response comes back with status 401. Under a lock shared by all
 * instances, it refreshes the token through HZYBaseRequest and resends the request with a new
 * blade-auth header. If the refresh fails, it logs the user out and passes the 401 response
 * through.
 */
package com.hzy.module_network.retrofit2.common.interceptor;

import android.text.TextUtils;

import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.modulebase.application.BaseApplication;
import com.hzy.modulebase.db.helper.OauthHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OathorTokenInterceptor implements Interceptor {

    /**
     * A string literal is interned, so every instance locks the same object. Concurrent 401
     * requests therefore refresh one at a time, each running its own refresh.
     */
    private static final String LOCK_STRING = "lock";
    Request noOauthRequest = null;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 当前请求
        Request request = chain.request();
        // 当前的响应
        Response response = chain.proceed(request);
        // 根据和服务端的约定判断token过期
        if (response.code() == 401) {
            response = doRealIntercept(request, response, chain);
        }
        return response;
    }

    private Response doRealIntercept(Request request, Response response, Chain chain) throws IOException {
        // 以字符串常量加锁，保证同一时间只有一个线程刷新Token
        synchronized (LOCK_STRING) {
            noOauthRequest = request;
            OauthHelper oauthHelper = OauthHelper.getInstance();
            String accessToken = oauthHelper.getAccountToken();
            // With no stored token there is nothing to refresh, so the 401 is returned unchanged
            // and no logout happens.
            if (TextUtils.isEmpty(accessToken)) {
                return response;
            }
            // 刷新Token成功后，使用新的Token重新发起请求
            if (HZYBaseRequest.refreshToken()) {
                // 关闭响应体
                response.close();
                Request.Builder builder = noOauthRequest.newBuilder();
                String newAccessToken = OauthHelper.getInstance().getAccountToken();
                if (newAccessToken != null && !TextUtils.isEmpty(newAccessToken)) {
                    builder.removeHeader("blade-auth");
                    builder.addHeader("blade-auth", "bearer " + newAccessToken);
                }
                // chain.proceed sends the request on past this interceptor, so a second 401 is
                // returned as it is, without another refresh.
                return chain.proceed(builder.build());
            } else {
                BaseApplication.logout();
            }
            return response;
        }
    }
}
