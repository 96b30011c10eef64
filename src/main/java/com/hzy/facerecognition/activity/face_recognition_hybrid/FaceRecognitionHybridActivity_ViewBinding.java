/*
 * Looks up the activity's four view fields by id and clears them on unbind. The one-argument
 * constructor searches the activity window's decor view; the other searches any given root. Each
 * lookup must find a view of the stated type, or it fails with the field's name in its message.
 * unbind works once: a second call throws IllegalStateException.
 */
package com.hzy.facerecognition.activity.face_recognition_hybrid;

import android.view.View;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ai.face.base.view.FaceCoverView;
import com.hzy.facerecognition.R;

public class FaceRecognitionHybridActivity_ViewBinding implements Unbinder {
  private FaceRecognitionHybridActivity target;

  public FaceRecognitionHybridActivity_ViewBinding(FaceRecognitionHybridActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaceRecognitionHybridActivity_ViewBinding(FaceRecognitionHybridActivity target,
      View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.tipsTextView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'tipsTextView'", TextView.class);
    target.faceCoverView = Utils.findRequiredViewAsType(source, R.id.face_cover, "field 'faceCoverView'", FaceCoverView.class);
    target.viewFinder = Utils.findRequiredViewAsType(source, R.id.viewFinder, "field 'viewFinder'", PreviewView.class);
  }

  @Override
  public void unbind() {
    FaceRecognitionHybridActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, which compareFailed checks before touching
    // tipsTextView.
    target.rootView = null;
    target.tipsTextView = null;
    target.faceCoverView = null;
    target.viewFinder = null;
  }
}
