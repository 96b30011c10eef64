/*
 * Binds the three tab TextViews of MainActivity by view id, searching the window's decor view when
 * no root view is given. Each lookup requires the view to exist and to be a TextView. unbind
 * clears those fields and the target, and a second unbind throws IllegalStateException.
 */
package com.hzy.facerecognition.activity.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hzy.facerecognition.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mHome = Utils.findRequiredViewAsType(source, R.id.home, "field 'mHome'", TextView.class);
        target.mWork = Utils.findRequiredViewAsType(source, R.id.work, "field 'mWork'", TextView.class);
        target.mMine = Utils.findRequiredViewAsType(source, R.id.mine, "field 'mMine'", TextView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHome = null;
        target.mWork = null;
        target.mMine = null;
    }
}
