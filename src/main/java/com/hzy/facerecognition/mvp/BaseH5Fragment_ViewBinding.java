/*
 * Binds a BaseH5Fragment's title bar, function3 button and web container, all found under the
 * given root view, and forwards debounced function3_btn clicks to function3Click. unbind nulls
 * those fields, removes the listener, and throws if called a second time.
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

public class BaseH5Fragment_ViewBinding implements Unbinder {
  private BaseH5Fragment target;

  private View view7f090147;

  @UiThread
  public BaseH5Fragment_ViewBinding(final BaseH5Fragment target, View source) {
    this.target = target;

    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'rlTitle'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    // One lookup serves both the btnFunction3 field and the click handler: the view is found once,
    // then castView checks that it is a TextView.
    view7f090147 = Utils.findRequiredView(source, R.id.function3_btn, "field 'btnFunction3' and method 'function3Click'");
    target.btnFunction3 = Utils.castView(view7f090147, R.id.function3_btn, "field 'btnFunction3'", TextView.class);
    view7f090147.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.function3Click();
      }
    });
    target.mH5WebviewLl = Utils.findRequiredViewAsType(source, R.id.h5WebView_ll, "field 'mH5WebviewLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseH5Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitle = null;
    target.tvTitle = null;
    target.btnFunction3 = null;
    target.mH5WebviewLl = null;

    view7f090147.setOnClickListener(null);
    view7f090147 = null;
  }
}
