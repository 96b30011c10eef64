/*
 * Binds the view with id vitamio from a root view into BaseCommonVideoActivity.mVitamio, using the
 * activity's decor view when no root is given. unbind clears that field and the held activity, and
 * a second unbind throws IllegalStateException.
 */
package com.hzy.facerecognition.activity.preview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.widget.CustomVideoView;

public class BaseCommonVideoActivity_ViewBinding implements Unbinder {
  private BaseCommonVideoActivity target;

  public BaseCommonVideoActivity_ViewBinding(BaseCommonVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseCommonVideoActivity_ViewBinding(BaseCommonVideoActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view is not a CustomVideoView.
    target.mVitamio = Utils.findRequiredViewAsType(source, R.id.vitamio, "field 'mVitamio'", CustomVideoView.class);
  }

  @Override
  public void unbind() {
    BaseCommonVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVitamio = null;
  }
}
