/*
 * Connects HomeFragment's layout to its fields and click handler. The constructor looks up each
 * required view in the source view by id, casts it, and assigns it into the fragment's
 * package-private fields. It also routes the two "more" links to target.click through debouncing
 * listeners. unbind reverses all of this so the views no longer reference the fragment.
 */
package com.hzy.facerecognition.activity.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hzy.facerecognition.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Kept so unbind can detach their click listeners.
     */
    private View moreApprovalView;
    private View moreNoticeView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name if the id is missing from the
        // layout or the view has a different type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        target.mCommonAppRv = Utils.findRequiredViewAsType(source, R.id.commonApp_rv, "field 'mCommonAppRv'", RecyclerView.class);
        target.mApprovalRv = Utils.findRequiredViewAsType(source, R.id.approval_rv, "field 'mApprovalRv'", RecyclerView.class);
        target.tvEmptyApproval = Utils.findRequiredViewAsType(source, R.id.emptyApproval_tx, "field 'tvEmptyApproval'", TextView.class);
        target.mNoticeRv = Utils.findRequiredViewAsType(source, R.id.agenda_rv, "field 'mNoticeRv'", RecyclerView.class);
        target.tvEmptyNotice = Utils.findRequiredViewAsType(source, R.id.emptyAgenda_tx, "field 'tvEmptyNotice'", TextView.class);


        moreApprovalView = Utils.findRequiredView(source, R.id.tv_more_approval, "method 'click'");
        moreApprovalView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });

        moreNoticeView = Utils.findRequiredView(source, R.id.tv_more_notice, "method 'click'");
        moreNoticeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });

    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.mCommonAppRv = null;
        target.mApprovalRv = null;
        target.tvEmptyApproval = null;
        target.mNoticeRv = null;
        target.tvEmptyNotice = null;

        // Clearing the listeners drops the anonymous listeners' references to the fragment.
        moreApprovalView.setOnClickListener(null);
        moreApprovalView = null;
        moreNoticeView.setOnClickListener(null);
        moreNoticeView = null;
    }
}
