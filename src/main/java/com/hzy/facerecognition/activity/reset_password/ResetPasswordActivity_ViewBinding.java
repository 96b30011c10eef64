/*
 * Wires ResetPasswordActivity's fields and reset-button handler to its layout views with
 * ButterKnife helpers, and undoes that wiring in unbind.
 */
package com.hzy.facerecognition.activity.reset_password;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hzy.facerecognition.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View resetBtnView;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // The activity form uses its window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing id or a wrong view type fails here instead of leaving
    // a null field.
    target.firstPasswordEt = Utils.findRequiredViewAsType(source, R.id.first_password_et, "field 'firstPasswordEt'", EditText.class);
    target.secondPasswordEt = Utils.findRequiredViewAsType(source, R.id.second_password_et, "field 'secondPasswordEt'", EditText.class);
    target.showPasswordCb = Utils.findRequiredViewAsType(source, R.id.show_password_cb, "field 'showPasswordCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.reset_btn, "method 'click'");
    resetBtnView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a fast double tap
    // calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // target is cleared first, so a second unbind throws; the fields and the button listener are
    // then cleared so this object no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstPasswordEt = null;
    target.secondPasswordEt = null;
    target.showPasswordCb = null;

    resetBtnView.setOnClickListener(null);
    resetBtnView = null;
  }
}
