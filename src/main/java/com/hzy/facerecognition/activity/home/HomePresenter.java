/*
 * Loads the home-page data for HomeContract.View: the first page of up to six pending approvals
 * and up to six notices. getApproval picks its endpoint by permission, checking "dev" first and
 * then "adm"; a user with neither permission sends no request. The role-specific records are
 * parsed with fastjson and mapped into a common ApprovalBean list. getNotice passes the parsed
 * page on unchanged. Both methods skip work when no view is attached, and both forward request
 * failures to the view's onError while a view is still attached.
 */
package com.hzy.facerecognition.activity.home;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.hzy.facerecognition.mvp.BaseMvpPresenter;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.bean.homepage.ApprovalAdmBean;
import com.hzy.modulebase.bean.homepage.ApprovalBean;
import com.hzy.modulebase.bean.homepage.ApprovalDevBean;
import com.hzy.modulebase.bean.homepage.NoticeBean;
import com.hzy.modulebase.bean.login.OauthInfoBean;
import com.hzy.modulebase.bean.request.RspPageBean;
import com.hzy.modulebase.db.helper.OauthHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePresenter extends BaseMvpPresenter<HomeContract.View> implements HomeContract.Presenter {

    @Override
    public void getApproval() {
        // No request is sent without an attached view or stored OAuth info, so the approval list
        // keeps its old contents in those cases.
        if (!isViewAttached()) return;
        OauthInfoBean oauthInfoBean = OauthHelper.getInstance().loadOauthInfo();
        if (oauthInfoBean == null) return;

        // Read once before the request and captured by the callback, so every mapped row carries
        // the role name as its item type.
        String roleName = oauthInfoBean.getRoleName();

        if (OauthHelper.getInstance().hasPermission("dev")) {
            // Page 1 with size 6 asks for the first six records; the status filter is already part
            // of the query path.
            Map<String, Object> params = new HashMap<>(2);
            params.put("current", 1);
            params.put("size", 6);
            HZYBaseRequest.getInstance().get(mView, false).query("api/blade-supervision/personnel-change-apply/page?statusName=1", params, new BaseResultListener() {
                @Override
                public void onSuccess(ResponseBean response) {
                    // The anonymous TypeToken subclass keeps the generic argument at runtime, so
                    // fastjson can build RspPageBean with ApprovalDevBean records instead of
                    // untyped maps.
                    Type type = new TypeToken<RspPageBean<ApprovalDevBean>>() {
                    }.getType();
                    RspPageBean<ApprovalDevBean> pageBean = JSONObject.parseObject(response.getDataJson(), type);

                    List<ApprovalBean> records = new ArrayList<>();
                    // A null page still delivers an empty list, so the view shows its empty-state
                    // label instead of receiving null.
                    if (pageBean != null) {
                        for (ApprovalDevBean apply : pageBean.getRecords()) {
                            ApprovalBean approvalBean = new ApprovalBean();
                            approvalBean.setId(apply.getId());
                            approvalBean.setItemType(roleName);
                            // The row label is the application's type name with a fixed suffix
                            // appended.
                            approvalBean.setTypeName(apply.getApplicationTypeName() + "申请");
                            approvalBean.setName(apply.getApplicantName());
                            approvalBean.setCreateTime(apply.getCreateTime());
                            approvalBean.setProjectName(apply.getProjectName());
                            approvalBean.setSectionName(apply.getLotName());
                            approvalBean.setApplicationType(apply.getApplicationType());
                            records.add(approvalBean);
                        }
                    }
                    // The view may have detached while the request was in flight, so it is checked
                    // again before the callback.
                    if (mView != null) {
                        mView.onApprovalSuccess(records);
                    }
                }

                @Override
                public boolean onError(Throwable e, int code) {
                    // Both branches return false; the only difference is whether the error reaches
                    // the view.
                    if (!isViewAttached()) {
                        return false;
                    }
                    mView.onError(e);
                    return false;
                }
            });
        } else if (OauthHelper.getInstance().hasPermission("adm")) {
            Map<String, Object> params = new HashMap<>(2);
            params.put("current", 1);
            params.put("size", 6);
            HZYBaseRequest.getInstance().get(mView, false).query("api/blade-supervision/personnel-appeal-record/page?statusName=1", params, new BaseResultListener() {
                @Override
                public void onSuccess(ResponseBean response) {
                    Type type = new TypeToken<RspPageBean<ApprovalAdmBean>>() {
                    }.getType();
                    RspPageBean<ApprovalAdmBean> pageBean = JSONObject.parseObject(response.getDataJson(), type);

                    List<ApprovalBean> records = new ArrayList<>();
                    if (pageBean != null) {
                        for (ApprovalAdmBean apply : pageBean.getRecords()) {
                            ApprovalBean approvalBean = new ApprovalBean();
                            approvalBean.setId(apply.getId());
                            approvalBean.setItemType(roleName);
                            // Appeal records all get the same fixed label, unlike "dev" rows,
                            // which take their label from the record's type name.
                            approvalBean.setTypeName("申诉申请");
                            approvalBean.setName(apply.getApplicantName());
                            approvalBean.setCreateTime(apply.getCreateTime());
                            approvalBean.setProjectName(apply.getProjectName());
                            approvalBean.setSectionName(apply.getLotName());
                            approvalBean.setApplicationType(apply.getApplicationType());
                            records.add(approvalBean);
                        }
                    }
                    if (mView != null) {
                        mView.onApprovalSuccess(records);
                    }
                }

                @Override
                public boolean onError(Throwable e, int code) {
                    if (!isViewAttached()) {
                        return false;
                    }
                    mView.onError(e);
                    return false;
                }
            });
        }
    }

    @Override
    public void getNotice() {
        if (!isViewAttached()) return;

        // Uses the same paging as the approvals: page 1, six records.
        Map<String, Object> params = new HashMap<>(2);
        params.put("current", 1);
        params.put("size", 6);
        HZYBaseRequest.getInstance().get(mView, false).query("api/blade-desk/notice/page", params, new BaseResultListener() {
            @Override
            public void onSuccess(ResponseBean response) {
                Type type = new TypeToken<RspPageBean<NoticeBean>>() {
                }.getType();
                RspPageBean<NoticeBean> pageBean = JSONObject.parseObject(response.getDataJson(), type);
                // Unlike getApproval, a null page is not forwarded, so the notice list and its
                // empty label stay as they were.
                if (mView != null && pageBean != null) {
                    mView.onNoticeSuccess(pageBean);
                }
            }

            @Override
            public boolean onError(Throwable e, int code) {
                if (!isViewAttached()) {
                    return false;
                }
                mView.onError(e);
                return false;
            }
        });
    }
}
