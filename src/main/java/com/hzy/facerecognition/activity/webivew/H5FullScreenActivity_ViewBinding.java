/*
 * Binds the full-screen page's extra views on top of the base page bindings: the scrolling title
 * text, and a back button whose click finishes the activity. The constructor creates the base
 * bindings first. unbind releases them last, after this class has cleared its own field and
 * listener.
 */
package com.hzy.facerecognition.activity.webivew;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.mvp.BaseH5Activity_ViewBinding;
import com.hzy.modulebase.widget.MarqueTextView;

public class H5FullScreenActivity_ViewBinding extends BaseH5Activity_ViewBinding {
  private H5FullScreenActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View titleBackBtn;

  public H5FullScreenActivity_ViewBinding(H5FullScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public H5FullScreenActivity_ViewBinding(final H5FullScreenActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleContent = Utils.findRequiredViewAsType(source, R.id.titleContent, "field 'titleContent'", MarqueTextView.class);
    titleBackBtn = Utils.findRequiredView(source, R.id.titleBackBtn, "method 'onBackClick'");
    // The debouncing listener drops rapid repeat taps, so onBackClick does not run several times
    // in a row.
    titleBackBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    H5FullScreenActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleContent = null;

    titleBackBtn.setOnClickListener(null);
    titleBackBtn = null;

    super.unbind();
  }
}
