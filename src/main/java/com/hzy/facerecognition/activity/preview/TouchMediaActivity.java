/*
 * Shows a swipeable preview of attached images and videos, one page per image or video item, with
 * an "n/total" counter. initView reads the item list and the starting index from the launching
 * intent. initPager then turns the items into page fragments, hands them to a MediaPagerAdapter on
 * the ViewPager2, and jumps to the start page. The page-change callback is the only writer of the
 * counter and is unregistered in onDestroy. The TochPhotoContract presenter callbacks do nothing
 * here.
 */
package com.hzy.facerecognition.activity.preview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.preview.contract.TochPhotoContract;
import com.hzy.facerecognition.activity.preview.fragment.DisplayImageFragment;
import com.hzy.facerecognition.activity.preview.fragment.DisplayVideoFragment;
import com.hzy.facerecognition.activity.preview.presenter.TochPhotoPresenter;
import com.hzy.facerecognition.common.bean.TochPhotoBean;
import com.hzy.facerecognition.mvp.BaseMvpActivity;
import com.hzy.modulebase.bean.chooseimage.MediaPreviewVO;
import com.hzy.modulebase.utils.JUtils;
import com.hzy.modulebase.utils.ListUtil;
import com.hzy.modulebase.utils.MediaPagerAdapter;
import com.hzy.modulebase.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 触屏图片
 */
public class TouchMediaActivity extends BaseMvpActivity<TochPhotoPresenter> implements TochPhotoContract.View {
    @BindView(R.id.mediaPager)
    ViewPager2 mediaPager;
    @BindView(R.id.tvPageNum)
    TextView tvPageNum;
    /**
     * Holds every parsed item from the intent, including items that end up with no page.
     */
    List<MediaPreviewVO> mList;
    /**
     * The number of pages, used as the denominator of the "n/total" counter.
     */
    private int pageTotal;
    /**
     * Starts as an index into mList taken from the intent, and createFragments rewrites it into
     * the matching page index before setCurrentItem uses it.
     */
    private int point;
    private List<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_media;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mBackBtn.setVisibility(View.VISIBLE);
        mTitleTv.setText("附件详情");
        // Falls back to the first item when the extra is absent.
        point = getIntent().getIntExtra("photoListPosition", 0);
        mList = JUtils.parseArray(getIntent().getStringExtra("photoPathList"), MediaPreviewVO.class);
        // With no items the pager never gets an adapter and the counter text is never set.
        if (ListUtil.isEmpty(mList)) {
            return;
        }
        initPager();
    }

    @Override
    protected void onDestroy() {
        if (mediaPager != null) {
            // The callback is a field of this activity, so unregistering drops the pager's
            // reference to it.
            mediaPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        super.onDestroy();
    }

    private void initPager() {
        fragments = createFragments();
        pageTotal = fragments.size();
        MediaPagerAdapter adapter = new MediaPagerAdapter(this, fragments);
        mediaPager.setAdapter(adapter);
        // Registered before setCurrentItem so that the jump to the start page can reach
        // onPageSelected, which fills in the counter.
        mediaPager.registerOnPageChangeCallback(pageChangeCallback);
        mediaPager.setCurrentItem(point);
    }

    /**
     * Builds one page per image or video item, in list order. point counts in mList and is moved
     * onto the page of its item (or of the next item that gets one).
     */
    private List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<>();
        int index = 0;
        for (MediaPreviewVO previewVO : mList) {
            // The first item without a path ends the loop, so it and every item after it get no
            // page, even items with valid paths.
            if (TextUtils.isEmpty(previewVO.getFilePath())) {
                break;
            }
            // Example: items [image, document, video] with point 2: at index 2 the list holds one
            // page, so point becomes 1, the video's page. With point 1, the document adds no page,
            // and point 1 still lands on the video.
            if (index++ == point) {
                point = list.size();
            }
            //图片
            if (Utils.checkIsImage(previewVO.getFilePath())) {
                list.add(DisplayImageFragment.newInstance(previewVO));
            } else if (Utils.checkIsVideo(previewVO.getFilePath())) {
                //视频
                list.add(DisplayVideoFragment.newInstance(previewVO));
            }
        }
        return list;
    }

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Example: the second of three pages shows "2/3".
            tvPageNum.setText((position + 1) + "/" + pageTotal);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccess(TochPhotoBean bean) {

    }

    @Override
    public void onError(Throwable throwable) {

    }

}
