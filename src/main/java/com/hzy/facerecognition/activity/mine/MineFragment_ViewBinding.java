/*
 * Connects MineFragment to its layout. The constructor looks up the four header views into the
 * fragment's fields and gives each of the six menu items a click listener that forwards to
 * MineFragment.click. unbind reverses this by nulling the fields and detaching the listeners, and
 * it may run only once per binding.
 */
package com.hzy.facerecognition.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hzy.facerecognition.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private MineFragment target;

  /**
   * Menu views are kept so that unbind can remove their listeners.
   */
  private View clearCacheView;

  private View changePasswordView;

  private View aboutView;

  private View logoutView;

  private View serviceClauseView;

  private View privacyPolicyView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception that names the field if the id is missing or the view has another
    // type, so the layout ids and the fragment's fields must stay in step.
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'ivUserIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'tvUserName'", TextView.class);
    target.tvUserDept = Utils.findRequiredViewAsType(source, R.id.user_dept, "field 'tvUserDept'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_cache, "method 'click'");
    clearCacheView = view;
    // DebouncingOnClickListener drops taps that arrive while an earlier tap is still being
    // handled, so a rapid double tap does not open two dialogs or activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_password, "method 'click'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'click'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'click'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_clause, "method 'click'");
    serviceClauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'click'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners drops the references between the views and the fragment
    // once its view is gone.
    target.ivUserIcon = null;
    target.tvUserName = null;
    target.tvUserDept = null;
    target.tvVersion = null;

    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    serviceClauseView.setOnClickListener(null);
    serviceClauseView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
