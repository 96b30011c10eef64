/*
 * Image view used as a two-state switch whose picture follows the open flag.
 */
package com.hzy.facerecognition.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.hzy.facerecognition.R;

/**
 * An on/off switch drawn as ic_sdt_open / ic_sdt_close; the owner flips it on click.
 */
public class EaseSwitchButton extends AppCompatImageView {
    private boolean open;

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts closed, replacing any image the XML set, so the flag and the picture begin in
        // agreement.
        closeSwitch();
    }

    public void openSwitch() {
        open = true;
        setImageResource(R.drawable.ic_sdt_open);
    }

    public void closeSwitch() {
        open = false;
        setImageResource(R.drawable.ic_sdt_close);
    }

    public boolean isSwitchOpen() {
        return open;
    }
}
