// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode, not served by any registry): the
// scanner view. Its camera is a device and is not rebuilt: start/stop, spotting and the
// flashlight only switch state, and no camera frame is ever scanned. Decoding from an image file
// is real (see ZXingView).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    private final ScanBoxView mScanBoxView;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(View.GONE);
        addView(mScanBoxView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /**
     * Does nothing, so the delegate's onScanQRCodeOpenCameraError is never called, where the
     * library opens the camera here and reports a failure to open through that callback.
     */
    public void startCamera() {
    }

    public void stopCamera() {
        mScanBoxView.setVisibility(View.GONE);
    }

    public void startSpot() {
    }

    public void startSpotAndShowRect() {
        mScanBoxView.setVisibility(View.VISIBLE);
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
