// Stand-in for BGAQRCode's ScanBoxView (cn.bingoogolapple.qrcode, not served by any registry): the
// scan box, shown as its tip text.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class ScanBoxView extends TextView {

    public ScanBoxView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x66000000);
    }

    public String getTipText() {
        return getText().toString();
    }

    public void setTipText(String tipText) {
        setText(tipText);
    }
}
