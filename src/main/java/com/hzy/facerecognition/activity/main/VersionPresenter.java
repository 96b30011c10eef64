/*
 * Asks the server whether a newer app version exists and forwards the outcome to a
 * VersionCheckListener. checkVersion signals the start and posts the installed version code as a
 * form field. A 200 response has its data parsed into a VersionBean; a non-200 code or a request
 * error both end in onVersionCheckFailure.
 */
package com.hzy.facerecognition.activity.main;

import com.google.gson.Gson;
import com.hzy.facerecognition.application.MyApplication;
import com.hzy.facerecognition.common.bean.VersionBean;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class VersionPresenter {
    private final VersionCheckListener mVersionCheckListener;

    public VersionPresenter(VersionCheckListener versionCheckListener) {
        mVersionCheckListener = versionCheckListener;
    }

    /**
     * The silent flag is not used here. It is handed back unchanged with the result, so the
     * listener decides how to present it.
     */
    public void checkVersion(final boolean silent) {
        mVersionCheckListener.onVersionCheckStart();
        Map<String, Object> params = new HashMap<>();
        // The code is sent as a string, so an installed version code of 12 is posted as "12".
        params.put("versionCode", String.valueOf(Utils.getLocalVersionCode(MyApplication.getContext())));
        HZYBaseRequest.getInstance().post(null, false).form("api/blade-system/app/check", params, new BaseResultListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.getCode() == 200) {
                    VersionBean versionBean = new Gson().fromJson(responseBean.getDataJson(), VersionBean.class);
                    mVersionCheckListener.onVersionCheckSuccess(silent, versionBean);
                } else {
                    mVersionCheckListener.onVersionCheckFailure();
                }
            }

            @Override
            public boolean onError(Throwable e, int code) {
                mVersionCheckListener.onVersionCheckFailure();
                return false;
            }
        });
    }

}
