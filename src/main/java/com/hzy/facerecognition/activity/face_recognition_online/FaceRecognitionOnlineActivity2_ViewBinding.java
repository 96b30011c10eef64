/*
 * Binds FaceRecognitionOnlineActivity2's camera view, hint text and face cover by looking up their
 * ids under the decor view or a given root. Each lookup fails if the view is missing or of the
 * wrong type. unbind nulls the same fields and can succeed only once.
 */
package com.hzy.facerecognition.activity.face_recognition_online;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ai.face.base.view.FaceCoverView;
import com.hzy.facerecognition.R;
import com.hzy.videoeditor.camera2.Camera2View;

public class FaceRecognitionOnlineActivity2_ViewBinding implements Unbinder {
  private FaceRecognitionOnlineActivity2 target;

  public FaceRecognitionOnlineActivity2_ViewBinding(FaceRecognitionOnlineActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaceRecognitionOnlineActivity2_ViewBinding(FaceRecognitionOnlineActivity2 target,
      View source) {
    this.target = target;

    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'mCameraView'", Camera2View.class);
    target.tvFlag = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'tvFlag'", TextView.class);
    target.faceCover = Utils.findRequiredViewAsType(source, R.id.face_cover, "field 'faceCover'", FaceCoverView.class);
  }

  @Override
  public void unbind() {
    FaceRecognitionOnlineActivity2 target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraView = null;
    target.tvFlag = null;
    target.faceCover = null;
  }
}
