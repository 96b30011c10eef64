/*
 * Screen titled 我的 that hosts MineFragment in the fl_content container and restyles its title bar.
 * initView shows the back button and adds the fragment. onResume reapplies the deep blue status
 * bar with light icons and recolours the title bar, back arrow and title text in white.
 */
package com.hzy.facerecognition.activity.mine;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.mvp.BaseMvpActivity;

public class MineActivity extends BaseMvpActivity {


    @Override
    protected void initView() {
        mBackBtn.setVisibility(View.VISIBLE);
        mTitleTv.setText("我的");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_content, new MineFragment());
        transaction.commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the colours come back after another screen has changed the
        // status bar. Each title view is null-checked before it is styled.
        ImmersionBar.with(this)
                .statusBarColor(R.color.blue_deep)
                .statusBarDarkFont(false)
                .init();
        if (mTitleRl != null) {
            mTitleRl.setBackgroundResource(R.color.blue_deep);
        }
        if (mBackBtn != null) {
            mBackBtn.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        }
        if (mTitleTv != null) {
            mTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    /**
     * Loading and error callbacks are empty; MineFragment shows its own loading dialog.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
