/*
 * Connects FaceRecognitionActivity2's three view fields to views in its layout and clears them
 * again. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one looks up each id under the given source view. unbind nulls the fields and can
 * run only once.
 */
package com.hzy.facerecognition.activity.face_recognition;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ai.face.base.view.FaceCoverView;
import com.hzy.facerecognition.R;

public class FaceRecognitionActivity2_ViewBinding implements Unbinder {
  private FaceRecognitionActivity2 target;

  public FaceRecognitionActivity2_ViewBinding(FaceRecognitionActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaceRecognitionActivity2_ViewBinding(FaceRecognitionActivity2 target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the stated type, and the quoted
    // field name goes into that error.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.tipsTextView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'tipsTextView'", TextView.class);
    target.faceCoverView = Utils.findRequiredViewAsType(source, R.id.face_cover, "field 'faceCoverView'", FaceCoverView.class);
  }

  @Override
  public void unbind() {
    FaceRecognitionActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail fast.
    this.target = null;

    target.rootView = null;
    target.tipsTextView = null;
    target.faceCoverView = null;
  }
}
