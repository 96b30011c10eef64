/*
 * Extends the web base activity's binding: the super constructor binds the base views first, then
 * cover_view is bound into FilePreviewActivity.coverView. unbind clears coverView and the held
 * activity before calling the base unbind, and throws IllegalStateException if called twice.
 */
package com.hzy.facerecognition.activity.preview;

import android.view.View;

import butterknife.internal.Utils;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.mvp.BaseH5Activity_ViewBinding;

public class FilePreviewActivity_ViewBinding extends BaseH5Activity_ViewBinding {
    private FilePreviewActivity target;

    public FilePreviewActivity_ViewBinding(FilePreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FilePreviewActivity_ViewBinding(FilePreviewActivity target, View source) {
        super(target, source);
        this.target = target;

        target.coverView = Utils.findRequiredView(source, R.id.cover_view, "field 'coverView'");
    }

    @Override
    public void unbind() {
        FilePreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coverView = null;

        super.unbind();
    }
}
