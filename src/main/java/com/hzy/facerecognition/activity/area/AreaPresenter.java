/*
 * Uploads one area by posting it as JSON to the save endpoint. On response code 200 it parses the
 * returned data into a new DTO, copies the local index onto it and hands it to the view. Any other
 * code, or a request error, calls uploadAreaFail.
 */
package com.hzy.facerecognition.activity.area;

import com.hzy.facerecognition.mvp.BaseMvpPresenter;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.bean.acquisition.ProjectAttendMapVOListDTO;
import com.hzy.modulebase.utils.JUtils;

public class AreaPresenter extends BaseMvpPresenter<AreaContract.View> implements AreaContract.Presenter {

    @Override
    public void uploadArea(final ProjectAttendMapVOListDTO bean) {
        HZYBaseRequest.getInstance().post(mView, true)
                .json("api/blade-projectattendmap/projectAttendMap/save", bean, new BaseResultListener() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        if (response.getCode() == 200) {
                            ProjectAttendMapVOListDTO savedBean = JUtils.parseObject(response.getDataJson(), ProjectAttendMapVOListDTO.class);
                            // The parsed object is a fresh instance, so the local row index is
                            // copied from the bean that was sent; AreaActivity relies on it when
                            // writing the result back with insertOrReplace.
                            savedBean.setIndex(bean.getIndex());
                            mView.uploadAreaSuccess(savedBean);
                        } else {
                            mView.uploadAreaFail();
                        }
                    }

                    @Override
                    public boolean onError(Throwable e, int code) {
                        mView.uploadAreaFail();
                        return false;
                    }
                });
    }
}
