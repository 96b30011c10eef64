/*
 * Connects a BaseH5Activity to its views through ButterKnife. The constructor finds six required
 * views under the source view, assigns them to the activity's fields, and attaches debounced
 * listeners that forward back_btn, function_btn and function2_btn clicks to the activity's handler
 * methods. unbind reverses this by nulling each field and removing the listeners.
 */
package com.hzy.facerecognition.mvp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hzy.facerecognition.R;

public class BaseH5Activity_ViewBinding implements Unbinder {
  private BaseH5Activity target;

  private View view7f09006a;

  private View view7f090148;

  private View view7f090146;

  @UiThread
  public BaseH5Activity_ViewBinding(BaseH5Activity target) {
    // The window's decor view is the search root, so ids are looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseH5Activity_ViewBinding(final BaseH5Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has the wrong type, so binding fails
    // at once rather than leaving a null field.
    target.mH5WebviewLl = Utils.findRequiredViewAsType(source, R.id.h5WebView_ll, "field 'mH5WebviewLl'", LinearLayout.class);
    target.mLlWater = Utils.findRequiredViewAsType(source, R.id.ll_water, "field 'mLlWater'", LinearLayout.class);
    target.rlH5Error = Utils.findRequiredViewAsType(source, R.id.rl_h5_error, "field 'rlH5Error'", LinearLayout.class);
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view7f09006a = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // runs, so a fast double tap calls onBackClick once.
    view7f09006a.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view7f090148 = Utils.findRequiredView(source, R.id.function_btn, "method 'onFunctionClick'");
    view7f090148.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunctionClick();
      }
    });
    view7f090146 = Utils.findRequiredView(source, R.id.function2_btn, "method 'onFunction2Click'");
    view7f090146.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction2Click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseH5Activity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mH5WebviewLl = null;
    target.mLlWater = null;
    target.rlH5Error = null;
    target.tvProjectName = null;
    target.tvLocation = null;
    target.tvTime = null;

    view7f09006a.setOnClickListener(null);
    view7f09006a = null;
    view7f090148.setOnClickListener(null);
    view7f090148 = null;
    view7f090146.setOnClickListener(null);
    view7f090146 = null;
  }
}
