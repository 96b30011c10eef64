/*
 * Binds TouchMediaActivity's two views by id. The constructor looks up the pager and the counter
 * in the source view and assigns them to the activity's package-visible fields. The one-argument
 * form uses the window's decor view as the source. unbind nulls both fields and the stored target.
 */
package com.hzy.facerecognition.activity.preview;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hzy.facerecognition.R;

public class TouchMediaActivity_ViewBinding implements Unbinder {
    private TouchMediaActivity target;

    public TouchMediaActivity_ViewBinding(TouchMediaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TouchMediaActivity_ViewBinding(TouchMediaActivity target, View source) {
        this.target = target;

        target.mediaPager = Utils.findRequiredViewAsType(source, R.id.mediaPager, "field 'mediaPager'", ViewPager2.class);
        target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tvPageNum, "field 'tvPageNum'", TextView.class);
    }

    @Override
    public void unbind() {
        TouchMediaActivity target = this.target;
        // Because target is cleared below, a second call to unbind throws instead of silently
        // succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mediaPager = null;
        target.tvPageNum = null;
    }
}
