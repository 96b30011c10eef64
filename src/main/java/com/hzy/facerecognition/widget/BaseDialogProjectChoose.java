/*
 * Bottom-style dialog that edits a project name and a section name and reports each button to
 * subclass callbacks.
 */
package com.hzy.facerecognition.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.hzy.facerecognition.R;

/**
 * Filter dialog with a project name and a section name: confirm hands both on, cancel clears the
 * filter, and every close is reported through DialogDisMiss.
 */
public abstract class BaseDialogProjectChoose extends Dialog {

    public BaseDialogProjectChoose(Activity activity, String projectName, String sectionName) {
        super(activity, R.style.BottomDialogTheme);
        setContentView(R.layout.dialog_project_choose);
        EditText etProject = findViewById(R.id.et_project_name);
        EditText etSection = findViewById(R.id.et_section_name);
        etProject.setText(projectName);
        etSection.setText(sectionName);
        TextView tvType = findViewById(R.id.tv_type);
        // The type label is handed to the subclass so it can show the chosen value there.
        tvType.setOnClickListener(v -> btnStypeSelect(tvType));
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // Both fields are trimmed before being passed; the confirm callback runs first, then
            // dismiss triggers DialogDisMiss.
            btnConfirmsTake(etProject.getText().toString().trim(), etSection.getText().toString().trim());
            dismiss();
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            // Cancel passes no values, and DialogDisMiss still follows through the dismiss
            // listener.
            btnCancelsTake();
            dismiss();
        });
        // Fires for any dismissal, including a back press, and after the button callbacks.
        setOnDismissListener(d -> DialogDisMiss());
    }

    public abstract void DialogDisMiss();

    public abstract void btnConfirmsTake(String projectName, String sectionName);

    public abstract void btnStypeSelect(TextView mTextBtn);

    protected abstract void btnCancelsTake();
}
