/*
 * Declares the contract between the home screen and its presenter: the view receives pending
 * approvals and a notice page, and the presenter loads both on request.
 */
package com.hzy.facerecognition.activity.home;

import com.hzy.modulebase.bean.homepage.ApprovalBean;
import com.hzy.modulebase.bean.request.RspPageBean;
import com.hzy.modulebase.mvp.BaseMvpView;

import java.util.List;

public interface HomeContract {

    interface View extends BaseMvpView {
        void onApprovalSuccess(List<ApprovalBean> records);

        void onNoticeSuccess(RspPageBean pageBean);
    }

    interface Model {

    }

    interface Presenter {
        void getApproval();

        void getNotice();
    }

}
