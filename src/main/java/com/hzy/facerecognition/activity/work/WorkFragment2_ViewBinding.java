/*
 * Binds the attendance fragment's views. The constructor looks up each required view by id in
 * source, casts it, and stores it in a field on target. It also attaches click listeners to three
 * views, all of which call target.click. unbind undoes all of this and may be called only once,
 * after the constructor.
 */
package com.hzy.facerecognition.activity.work;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.hzy.facerecognition.R;

/**
 * Holds the fragment until unbind; a null target marks the bindings as already cleared.
 */
public class WorkFragment2_ViewBinding implements Unbinder {
    private WorkFragment2 target;

    /**
     * These keep the clickable views so that unbind can detach their listeners even after the
     * fragment's fields are nulled.
     */
    private View btnStartWorkView;
    private View btnRelocationView;
    private View tvLocalView;

    /**
     * Butter Knife's findRequiredView helpers throw with the given description when an id is
     * missing from source, so a layout change that drops one of these ids fails here.
     */
    @UiThread
    public WorkFragment2_ViewBinding(final WorkFragment2 target, View source) {
        this.target = target;

        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        target.userProject = Utils.findRequiredViewAsType(source, R.id.userProject, "field 'userProject'", TextView.class);
        target.userDate = Utils.findRequiredViewAsType(source, R.id.userDate, "field 'userDate'", TextView.class);
        target.userDay = Utils.findRequiredViewAsType(source, R.id.userDay, "field 'userDay'", TextView.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", TextView.class);
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
        target.locationLayout = Utils.findRequiredViewAsType(source, R.id.locationLayout, "field 'locationLayout'", RelativeLayout.class);
        target.tvInRange = Utils.findRequiredViewAsType(source, R.id.tvInRange, "field 'tvInRange'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        // btnStartWork is both stored as a field and wired to click, so the view is looked up once
        // and then cast.
        View view = Utils.findRequiredView(source, R.id.btnStartWork, "field 'btnStartWork' and method 'click'");
        target.btnStartWork = Utils.castView(view, R.id.btnStartWork, "field 'btnStartWork'", TextView.class);
        btnStartWorkView = view;
        // The debouncing listener filters rapid repeat clicks before doClick forwards to the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.tvStartWorkTime = Utils.findRequiredViewAsType(source, R.id.tvStartWorkTime, "field 'tvStartWorkTime'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        target.attendanceDetailedLayout = Utils.findRequiredViewAsType(source, R.id.attendanceDetailedLayout, "field 'attendanceDetailedLayout'", RelativeLayout.class);
        target.llLocal = Utils.findRequiredViewAsType(source, R.id.ll_local, "field 'llLocal'", LinearLayout.class);
        target.rvLocal = Utils.findRequiredViewAsType(source, R.id.rv_local, "field 'rvLocal'", RecyclerView.class);
        // btnRelocation has no field and is only wired to click, so the view is kept only in
        // btnRelocationView.
        view = Utils.findRequiredView(source, R.id.btnRelocation, "method 'click'");
        btnRelocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // Like btnRelocation, tv_local is only wired to click; the fragment's click method
        // distinguishes the views by the View passed in.
        view = Utils.findRequiredView(source, R.id.tv_local, "method 'click'");
        tvLocalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkFragment2 target = this.target;
        // target is cleared before the fields so that a second unbind fails fast instead of
        // nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userName = null;
        target.userProject = null;
        target.userDate = null;
        target.userDay = null;
        target.tvYear = null;
        target.calendarView = null;
        target.locationLayout = null;
        target.tvInRange = null;
        target.tvLocation = null;
        target.btnStartWork = null;
        target.tvStartWorkTime = null;
        target.tvTitle = null;
        target.attendanceDetailedLayout = null;
        target.llLocal = null;
        target.rvLocal = null;

        // Removing the listeners drops their references to target, so the detached views no longer
        // keep the fragment reachable.
        btnStartWorkView.setOnClickListener(null);
        btnStartWorkView = null;
        btnRelocationView.setOnClickListener(null);
        btnRelocationView = null;
        tvLocalView.setOnClickListener(null);
        tvLocalView = null;
    }
}
