/*
 * Connects FaceRecognitionActivity's four view fields, including the CameraX PreviewView
 * viewFinder, to views in a layout, and clears them in unbind. Without a source view, the
 * activity's window decor view is searched. A layout missing rootView, tips_view, face_cover or
 * viewFinder makes binding fail, and unbind throws if the bindings were already cleared.
 */
package com.hzy.facerecognition.activity.face_recognition;

import android.view.View;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ai.face.base.view.FaceCoverView;
import com.hzy.facerecognition.R;

public class FaceRecognitionActivity_ViewBinding implements Unbinder {
  private FaceRecognitionActivity target;

  public FaceRecognitionActivity_ViewBinding(FaceRecognitionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaceRecognitionActivity_ViewBinding(FaceRecognitionActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.tipsTextView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'tipsTextView'", TextView.class);
    target.faceCoverView = Utils.findRequiredViewAsType(source, R.id.face_cover, "field 'faceCoverView'", FaceCoverView.class);
    // viewFinder is the one field this binding sets that FaceRecognitionActivity2's binding does
    // not, so the layout must hold a PreviewView under that id.
    target.viewFinder = Utils.findRequiredViewAsType(source, R.id.viewFinder, "field 'viewFinder'", PreviewView.class);
  }

  @Override
  public void unbind() {
    FaceRecognitionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.tipsTextView = null;
    target.faceCoverView = null;
    target.viewFinder = null;
  }
}
