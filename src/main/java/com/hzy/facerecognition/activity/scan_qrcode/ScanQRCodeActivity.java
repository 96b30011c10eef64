/*
 * Runs a camera QR scanner and returns the first non-empty decoded text to the caller as the
 * "code" extra with RESULT_OK. The ZXingView delegate reports results to onScanQRCodeSuccess,
 * whether they come from the live camera or from a gallery image decoded by its path. The camera
 * and flashlight follow onStart and onStop, and mSdtOpen mirrors the flash state and its icon.
 * Failures restart spotting and show a toast at most once per WAITTIME window.
 */
package com.hzy.facerecognition.activity.scan_qrcode;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.hzy.facerecognition.R;
import com.hzy.modulebase.utils.TUtils;
import com.hzy.modulebase.utils.Utils;

public class ScanQRCodeActivity extends AppCompatActivity implements QRCodeView.Delegate {

    /**
     * Minimum gap in milliseconds between two failure toasts.
     */
    private static final int WAITTIME = 2000;
    private ImageView mImgFlash;
    private ImageView imageRightBtn, imageBack;
    private ZXingView mZingView;

    private boolean mSdtOpen;// 闪光灯是否打开

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_scanner);
        mImgFlash = findViewById(R.id.img_flash);
        mZingView = findViewById(R.id.zxing_view);
        imageBack = findViewById(R.id.iv_back);
        imageBack.setVisibility(View.VISIBLE);
        mZingView.setDelegate(this);
        findViewById(R.id.iv_right_btn).setVisibility(View.GONE);
        initListener();
    }

    private void initListener() {
        // The flag, the torch and the icon are changed together so the three stay in step.
        mImgFlash.setOnClickListener(v -> {
            if (mSdtOpen) {
                mSdtOpen = false;
                mZingView.closeFlashlight();
                mImgFlash.setImageResource(R.drawable.ic_sdt_close);
            } else {
                mSdtOpen = true;
                mZingView.openFlashlight();
                mImgFlash.setImageResource(R.drawable.ic_sdt_open);
            }
        });
        imageBack.setOnClickListener(view -> finish());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Spotting starts with the camera each time the screen becomes visible, and onStop stops
        // the camera, so leaving and coming back resumes scanning.
        mZingView.startCamera();
        mZingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZingView.stopCamera();
        // The flash is turned off with the camera and the flag reset, so the icon reads off when
        // onStart brings the camera back.
        if (mSdtOpen) {
            mSdtOpen = false;
            mZingView.closeFlashlight();
            mImgFlash.setImageResource(R.drawable.ic_sdt_close);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZingView.onDestroy();
        super.onDestroy();
    }

    private void playVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Vibrates for 200 ms; on Android O and later the effect API is used with amplitude 10
            // on its 1 to 255 scale.
            vibrator.vibrate(VibrationEffect.createOneShot(200, 10));
        } else {
            vibrator.vibrate(200);
        }
    }

    public void onClickCapture(View v) {
        Intent innerIntent = new Intent(Intent.ACTION_PICK);
        innerIntent.setType("image/*");
        // 4360 is the request code that onActivityResult checks before it picks up the chosen
        // image.
        startActivityForResult(innerIntent, 4360);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4360 && resultCode == RESULT_OK) {
            // A confirmed pick with no image URI counts as a failed scan, while a cancelled pick
            // is ignored.
            if (data == null || data.getData() == null) {
                scanFail();
                return;
            }
            String photo_path = Utils.getRealPathFromURI(data.getData(), this);
            mZingView.decodeQRCode(photo_path);
        }
    }

    private void scanSuccess(String result) {
        // An empty result resumes spotting, so the scanner keeps looking instead of returning
        // nothing.
        if (TextUtils.isEmpty(result)) {
            mZingView.startSpot();
        } else {
            codeHandler(result);
        }
    }

    private void codeHandler(String code) {
        // The launching intent is reused as the result with its component cleared, so any extras
        // the caller sent come back alongside "code".
        Intent data = getIntent();
        data.setComponent(null);
        data.putExtra("code", code);
        setResult(RESULT_OK, data);
        finish();
    }

    private void scanFail() {
        scanFail(getString(R.string.txt_er_code_fail));
    }

    private long curErrorTime;

    private void scanFail(String msg) {
        mZingView.startSpot();
        long time = System.currentTimeMillis();
        // curErrorTime starts at 0, so the first failure always shows a toast. After a toast at
        // t=1000, a failure at t=2500 is silent (1500 < 2000), and one at t=3100 shows again.
        if (time - curErrorTime < WAITTIME) {
            return;
        }
        curErrorTime = time;
        TUtils.showShort(msg);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        scanSuccess(result);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 通过修改提示文案来展示环境是否过暗的状态
        String tipText = mZingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            // The hint is appended only once. It is removed by cutting the text where the hint
            // starts, which gives back the earlier tip as long as nothing was added after the
            // hint.
            if (!tipText.contains(ambientBrightnessTip)) {
                mZingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("scanner", "打开相机出错");
    }
}
