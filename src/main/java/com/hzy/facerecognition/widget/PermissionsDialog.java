/*
 * A full-width dialog at the top of the screen that explains why location or camera access is
 * needed. The constructor inflates the layout, looks up the views, sizes the window and then fills
 * in the icon and text for the given type. That order matters because refreshUI writes into the
 * views that initView finds. refreshUI is public, so callers can switch the shown type later.
 */
package com.hzy.facerecognition.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hzy.facerecognition.R;

public class PermissionsDialog extends Dialog {

    // 权限类型
    public enum DialogType {
        // 位置
        LOCATION,
        // 相机
        CAMERA
    }

    private ImageView ivType;
    private TextView tvTitle;
    private TextView tvContent;

    public PermissionsDialog(Context context, DialogType dialogType) {
        super(context, R.style.PermissionsDialog);

        View view = View.inflate(context, R.layout.dialog_permissions, null);
        setContentView(view);
        // Neither a touch outside nor the back key closes it, so the owner must call dismiss().
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initView();
        setDialogWindowAttr();
        refreshUI(dialogType);
    }

    private void initView() {
        ivType = findViewById(R.id.iv_type);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
    }

    public void setDialogWindowAttr() {
        Window window = getWindow();
        // 设置宽度全屏，高度包裹内容
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Pins the full-width window to the top of the screen instead of centring it.
        window.setGravity(Gravity.TOP);
    }

    public void refreshUI(DialogType dialogType) {
        // dialogType must not be null, because switching on a null enum throws. The default branch
        // leaves the views unchanged.
        switch (dialogType) {
            case LOCATION:
                setUI(R.drawable.ic_location_no, "位置权限使用说明", "为提供更精准的位置打卡服务，我们需要获取您的位置信息。您的定位数据仅用于当前功能，不会共享给第三方，并已采取加密措施保护隐私。");
                break;
            case CAMERA:
                setUI(R.drawable.ic_camera, "相机权限使用说明", "为提供人脸识别服务，我们需要获取您的相机。采集的图像仅用于当前功能，不会共享给第三方，并已采取加密措施保护隐私。");
                break;
            default:
                break;
        }
    }

    private void setUI(int resourceId, String title, String content) {
        // Glide loads the drawable resource into the icon view, and the title and body are set
        // directly.
        Glide.with(getContext()).load(resourceId).into(ivType);
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    @Override
    public void dismiss() {
        // Clears the icon drawable before the dialog closes.
        if (ivType != null) {
            ivType.setImageDrawable(null);
        }
        super.dismiss();
    }
}
