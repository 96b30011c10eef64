/*
 * Fetches the section list from the projectLot list endpoint and turns every outcome into exactly
 * one view callback. A 200 response whose data parses into a list goes to getSectionListSuccess. A
 * non-200 code, data that parses to null, or a transport error goes to getSectionListFail. mView
 * must be attached before getSectionList is called.
 */
package com.hzy.facerecognition.activity.section;

import com.hzy.facerecognition.mvp.BaseMvpPresenter;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.bean.acquisition.SectionBean;
import com.hzy.modulebase.utils.JUtils;

import java.util.List;

public class SectionPresenter extends BaseMvpPresenter<SectionContract.View> implements SectionContract.Presenter {
    @Override
    public void getSectionList() {
        HZYBaseRequest.getInstance().get(mView, true)
                .nudeQuery("api/blade-projectlot/projectLot/projectLotList", new BaseResultListener() {
                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        // The success callback can still carry an application error code, so only
                        // 200 counts as success.
                        if (responseBean.getCode() == 200) {
                            List<SectionBean> sectionBeans = JUtils.parseArray(responseBean.getDataJson(), SectionBean.class);
                            // A null parse result is sent to the failure path, so the view's
                            // success handler always receives a list.
                            if (sectionBeans != null) {
                                mView.getSectionListSuccess(sectionBeans);
                            } else {
                                mView.getSectionListFail();
                            }
                        } else {
                            mView.getSectionListFail();
                        }
                    }

                    @Override
                    public boolean onError(Throwable e, int code) {
                        mView.getSectionListFail();
                        // The view has already been told of the failure before this returns false.
                        return false;
                    }
                });
    }
}
