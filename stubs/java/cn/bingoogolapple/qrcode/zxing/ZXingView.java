// Stand-in for BGAQRCode's ZXingView (cn.bingoogolapple.qrcode, not served by any registry): the
// zxing scanner view. decodeQRCode decodes the image file and hands the text, or null, to the
// delegate in a later main-thread message.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void decodeQRCode(String picturePath) {
        // Decodes on the calling thread before returning, where the library decodes in a
        // background task.
        String result = QRCodeDecoder.syncDecodeQRCode(picturePath);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mDelegate != null) mDelegate.onScanQRCodeSuccess(result);
        });
    }
}
