/*
 * Filter dialog for SectionActivity. Confirming stores the chosen project and section names on the
 * activity and reloads its list. Cancelling sets both names to null and reloads. Closing unchecks
 * the filter checkbox.
 */
package com.hzy.facerecognition.activity.section;

import android.app.Activity;
import android.widget.TextView;

import com.hzy.facerecognition.widget.BaseDialogProjectChoose;
import com.hzy.modulebase.utils.InputMethodUtil;

class SectionProjectDialog extends BaseDialogProjectChoose {

    final SectionActivity sectionActivity;

    SectionProjectDialog(SectionActivity sectionActivity, Activity activity, String projectName, String sectionName) {
        super(activity, projectName,sectionName);
        this.sectionActivity = sectionActivity;
    }

    @Override
    public void DialogDisMiss() {
        // Unchecks the checkbox whenever the dialog closes, however it was closed.
        sectionActivity.checkBox.setChecked(false);
    }

    @Override
    public void btnConfirmsTake(String projectName, String sectionName) {
        // The keyboard is hidden before the list reloads, on both confirm and cancel.
        InputMethodUtil.hide(sectionActivity);
        sectionActivity.projectName = projectName;
        sectionActivity.sectionName = sectionName;
        sectionActivity.refreshList();
    }

    @Override
    public void btnStypeSelect(TextView mTextBtn) {

    }

    @Override
    protected void btnCancelsTake() {
        InputMethodUtil.hide(sectionActivity);
        // Both names are set to null, and refreshList passes them unchanged to loadSections.
        sectionActivity.projectName = null;
        sectionActivity.sectionName = null;
        sectionActivity.refreshList();
    }
}
