/*
 * Fills TochPhotoActivity.photoPager and mTvPageNum from the views with ids photoPager and
 * tv_pageNum in a root view, defaulting to the decor view, and throws if either is missing or of
 * the wrong type. unbind nulls both fields and drops the activity reference; calling it again
 * throws IllegalStateException.
 */
package com.hzy.facerecognition.activity.preview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hzy.facerecognition.R;
import com.hzy.modulebase.utils.PhotoViewPager;

public class TochPhotoActivity_ViewBinding implements Unbinder {
  private TochPhotoActivity target;

  public TochPhotoActivity_ViewBinding(TochPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TochPhotoActivity_ViewBinding(TochPhotoActivity target, View source) {
    this.target = target;

    target.photoPager = Utils.findRequiredViewAsType(source, R.id.photoPager, "field 'photoPager'", PhotoViewPager.class);
    target.mTvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_pageNum, "field 'mTvPageNum'", TextView.class);
  }

  @Override
  public void unbind() {
    TochPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoPager = null;
    target.mTvPageNum = null;
  }
}
