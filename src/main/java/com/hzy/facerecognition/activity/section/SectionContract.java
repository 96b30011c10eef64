/*
 * Pairs the section-list request with its two view outcomes: a parsed list on success, or a bare
 * failure signal otherwise.
 */
package com.hzy.facerecognition.activity.section;

import com.hzy.modulebase.bean.acquisition.SectionBean;
import com.hzy.modulebase.mvp.BaseMvpView;

import java.util.List;

public interface SectionContract {

    interface Presenter {
        void getSectionList();
    }

    interface View extends BaseMvpView {

        void getSectionListSuccess(List<SectionBean> sectionBeans);

        void getSectionListFail();

    }
}
