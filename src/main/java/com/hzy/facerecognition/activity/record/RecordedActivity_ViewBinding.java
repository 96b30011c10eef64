/*
 * Binds RecordedActivity's view fields to their layout IDs and routes clicks on the rotate and
 * flash icons to onClickChange and onClickFlash. The constructor looks up each required view,
 * failing if one is missing or has the wrong type. unbind reverses every step, nulling the fields
 * and detaching the two listeners.
 */
package com.hzy.facerecognition.activity.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hzy.facerecognition.R;
import com.hzy.modulebase.widget.CircleButtonView;
import com.hzy.videoeditor.camera2.Camera2View;
import com.hzy.videoeditor.widget.FocusImageView;

public class RecordedActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null marks the binding as already released.
   */
  private RecordedActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View changeDirView;
  private View flashView;

  public RecordedActivity_ViewBinding(RecordedActivity target) {
    // Binds against the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RecordedActivity_ViewBinding(final RecordedActivity target, View source) {
    this.target = target;

    View view;
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'mCameraView'", Camera2View.class);
    view = Utils.findRequiredView(source, R.id.img_change_dir, "field 'mImgDir' and method 'onClickChange'");
    target.mImgDir = Utils.castView(view, R.id.img_change_dir, "field 'mImgDir'", ImageView.class);
    changeDirView = view;
    // DebouncingOnClickListener filters closely repeated clicks before onClickChange runs; the
    // flash icon below is wrapped the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_flash, "field 'mImgFlash' and method 'onClickFlash'");
    target.mImgFlash = Utils.castView(view, R.id.img_flash, "field 'mImgFlash'", ImageView.class);
    flashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFlash();
      }
    });
    target.mBtnCapture = Utils.findRequiredViewAsType(source, R.id.btn_capture, "field 'mBtnCapture'", CircleButtonView.class);
    target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'mTvNotice'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mFocus = Utils.findRequiredViewAsType(source, R.id.focusImageView, "field 'mFocus'", FocusImageView.class);
  }

  @Override
  public void unbind() {
    RecordedActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraView = null;
    target.mImgDir = null;
    target.mImgFlash = null;
    target.mBtnCapture = null;
    target.mTvNotice = null;
    target.mTvTime = null;
    target.mFocus = null;

    // Listeners are detached through the saved view references, because the target's fields have
    // already been nulled.
    changeDirView.setOnClickListener(null);
    changeDirView = null;
    flashView.setOnClickListener(null);
    flashView = null;
  }
}
