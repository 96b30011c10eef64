/*
 * Wires ChooseImageActivity's views by resource id. The list, the add button and the OK button are
 * looked up, cast to their types and stored in the activity's fields, and both buttons get
 * debouncing click listeners that call the activity's onClick. The button views are kept so that
 * unbind can detach their listeners, and unbind clears every field the constructor set.
 */
package com.hzy.facerecognition.activity.choose_image;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hzy.facerecognition.R;

public class ChooseImageActivity_ViewBinding implements Unbinder {
  private ChooseImageActivity target;

  /**
   * Held only so that unbind can remove the listener from the add button.
   */
  private View view7f090352;

  private View view7f090147;

  /**
   * Uses the window's decor view as the root for the id lookups.
   */
  public ChooseImageActivity_ViewBinding(ChooseImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseImageActivity_ViewBinding(final ChooseImageActivity target, View source) {
    this.target = target;

    View view;
    target.mRvChooseImage = Utils.findRequiredViewAsType(source, R.id.rv_chooseImage, "field 'mRvChooseImage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_addImage, "field 'mTvAddImage' and method 'onClick'");
    target.mTvAddImage = Utils.castView(view, R.id.tv_addImage, "field 'mTvAddImage'", TextView.class);
    view7f090352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.function3_btn, "field 'mOk' and method 'onClick'");
    target.mOk = Utils.castView(view, R.id.function3_btn, "field 'mOk'", TextView.class);
    view7f090147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseImageActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvChooseImage = null;
    target.mTvAddImage = null;
    target.mOk = null;

    view7f090352.setOnClickListener(null);
    view7f090352 = null;
    view7f090147.setOnClickListener(null);
    view7f090147 = null;
  }
}
