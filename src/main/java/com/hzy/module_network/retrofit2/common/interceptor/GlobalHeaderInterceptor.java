/*
 * Adds shared headers to every outgoing request: a Basic client credential, the stored access
 * token and tenant id from OauthHelper, and fixed charset and client-type markers.
 */
package com.hzy.module_network.retrofit2.common.interceptor;

import android.text.TextUtils;

import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.Base64Util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GlobalHeaderInterceptor implements Interceptor {

    /**
     * 配置okhttp 头信息
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        OauthHelper oauthHelper = OauthHelper.getInstance();
        String access_token = oauthHelper.getAccountToken();
        String tenantId = oauthHelper.getTenantId();
        // The Basic value is the Base64 of a fixed id:secret string, so it does not depend on
        // which user is logged in.
        builder.addHeader("Authorization", "Basic " + Base64Util.encode("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".getBytes(StandardCharsets.UTF_8)));
        // The token header is left out when no token is stored. Tenant-Id below is always sent,
        // with an empty value when none is stored.
        if (access_token != null && !TextUtils.isEmpty(access_token))
            builder.addHeader("blade-auth", "bearer " + access_token);
        builder.addHeader("Tenant-Id", tenantId == null || TextUtils.isEmpty(tenantId) ? "" : tenantId);
        builder.addHeader("Accept-Charset", "utf-8");
        builder.addHeader("User-Type", "app");
        builder.addHeader("blade-requested-with", "BladeHttpRequest");
        //透传验证码请求头
        String captchaKey = chain.request().headers().get("Captcha-Key");
        // header() replaces rather than appends, so a captcha value already copied by newBuilder
        // stays a single header.
        if (captchaKey != null)
            builder.header("Captcha-Key", captchaKey);

        String captcha = chain.request().headers().get("Captcha-Code");
        if (captcha != null)
            builder.header("Captcha-Code", captcha);
        return chain.proceed(builder.build());
    }


}
