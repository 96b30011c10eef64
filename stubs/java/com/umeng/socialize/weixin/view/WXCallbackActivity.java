// Stand-in for Umeng share's WXCallbackActivity (com.umeng.socialize, not served by any
// registry): WeChat's callback screen. WeChat can't be reached here, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
