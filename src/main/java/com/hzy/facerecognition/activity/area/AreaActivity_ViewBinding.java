/*
 * Binds AreaActivity's views. It finds the RecyclerView into rvArea and sends clicks on the add
 * button to click(View) through a debouncing listener. unbind clears both bindings and the target;
 * a second unbind throws.
 */
package com.hzy.facerecognition.activity.area;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hzy.facerecognition.R;

public class AreaActivity_ViewBinding implements Unbinder {
    private AreaActivity target;

    private View viewTvAdd;

    @UiThread
    public AreaActivity_ViewBinding(AreaActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AreaActivity_ViewBinding(final AreaActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when R.id.rv_area is absent from the layout, naming the
        // field in the message.
        target.rvArea = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'rvArea'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_add, "method 'click'");
        viewTvAdd = view;
        // The debouncing listener drops rapid repeat taps, so one burst of clicks opens at most
        // one add dialog.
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
        AreaActivity target = this.target;
        // The target is nulled on the first unbind, which is how a repeated unbind is detected
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvArea = null;

        viewTvAdd.setOnClickListener(null);
        viewTvAdd = null;
    }
}
