/*
 * Looks up the download label, the text field and the PDF view by id in a root view and stores
 * them in the matching PDFPreviewActivity fields, using the decor view when no root is given. Each
 * lookup throws if the id is absent or the view has the wrong type. unbind nulls the three fields
 * and the held activity; a second unbind throws IllegalStateException.
 */
package com.hzy.facerecognition.activity.preview;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.hzy.facerecognition.R;

public class PDFPreviewActivity_ViewBinding implements Unbinder {
  private PDFPreviewActivity target;

  public PDFPreviewActivity_ViewBinding(PDFPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PDFPreviewActivity_ViewBinding(PDFPreviewActivity target, View source) {
    this.target = target;

    target.mTvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mTvDownload'", TextView.class);
    target.etTxt = Utils.findRequiredViewAsType(source, R.id.et_txt, "field 'etTxt'", EditText.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
  }

  @Override
  public void unbind() {
    PDFPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDownload = null;
    target.etTxt = null;
    target.pdfView = null;
  }
}
