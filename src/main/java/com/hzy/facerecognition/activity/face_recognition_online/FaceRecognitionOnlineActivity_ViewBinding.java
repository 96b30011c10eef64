/*
 * Binds FaceRecognitionOnlineActivity's hint text and face cover by id under the decor view or a
 * given root. Each lookup fails on a missing or mistyped view. unbind clears both fields and
 * throws if called twice.
 */
package com.hzy.facerecognition.activity.face_recognition_online;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ai.face.base.view.FaceCoverView;
import com.hzy.facerecognition.R;

public class FaceRecognitionOnlineActivity_ViewBinding implements Unbinder {
  private FaceRecognitionOnlineActivity target;

  public FaceRecognitionOnlineActivity_ViewBinding(FaceRecognitionOnlineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaceRecognitionOnlineActivity_ViewBinding(FaceRecognitionOnlineActivity target,
      View source) {
    this.target = target;

    target.tvFlag = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'tvFlag'", TextView.class);
    target.faceCover = Utils.findRequiredViewAsType(source, R.id.face_cover, "field 'faceCover'", FaceCoverView.class);
  }

  @Override
  public void unbind() {
    FaceRecognitionOnlineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFlag = null;
    target.faceCover = null;
  }
}
