/*
 * Full-screen notice that RecordedActivity opens after a period with no interaction. It hides the
 * system bars through ImmersionBar and closes itself when tv_close is tapped.
 */
package com.hzy.facerecognition.activity.record;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.application.MyApplication;

public class CameraSafeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instashot_activity_camera_safe);
        MyApplication.getIns().addActivity(this);
        // BarHide.FLAG_HIDE_BAR hides both the status bar and the navigation bar.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        findViewById(R.id.tv_close).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getIns().removeActivity(this);
    }
}
