/*
 * Assigns the nine GPSActivity view fields from views looked up by id, and sets them back to null
 * on unbind. Binding has to happen before the activity's init methods use the fields.
 */
package com.hzy.facerecognition.activity.add_area;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.widget.EaseSwitchButton;

public class GPSActivity_ViewBinding implements Unbinder {
  private GPSActivity target;

  public GPSActivity_ViewBinding(GPSActivity target) {
    // Looks up views in the activity's window decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails when its id is missing or has the wrong type, and the field name is passed
   * into the failure message.
   */
  public GPSActivity_ViewBinding(GPSActivity target, View source) {
    this.target = target;

    target.mH5WebviewLl = Utils.findRequiredViewAsType(source, R.id.h5WebView_ll, "field 'mH5WebviewLl'", LinearLayout.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'btnBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.function3_btn, "field 'tvSave'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.drawingSwitch = Utils.findRequiredViewAsType(source, R.id.ease_switch_button, "field 'drawingSwitch'", EaseSwitchButton.class);
    target.rvLocation = Utils.findRequiredViewAsType(source, R.id.rvLocation, "field 'rvLocation'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GPSActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mH5WebviewLl = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.tvTip = null;
    target.tvStart = null;
    target.rlBottom = null;
    target.drawingSwitch = null;
    target.rvLocation = null;
  }
}
