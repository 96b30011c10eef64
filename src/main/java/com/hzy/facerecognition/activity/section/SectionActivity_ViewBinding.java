/*
 * Connects SectionActivity's rvSection and checkBox fields to the views with ids rv_section and
 * cbFilter, and clears both fields again on unbind.
 */
package com.hzy.facerecognition.activity.section;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hzy.facerecognition.R;

public class SectionActivity_ViewBinding implements Unbinder {
  private SectionActivity target;

  public SectionActivity_ViewBinding(SectionActivity target) {
    // With no root view given, lookups start at the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SectionActivity_ViewBinding(SectionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent instead of leaving the field null.
    target.rvSection = Utils.findRequiredViewAsType(source, R.id.rv_section, "field 'rvSection'", RecyclerView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cbFilter, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SectionActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSection = null;
    target.checkBox = null;
  }
}
