/*
 * Shows a swipeable gallery of the image entries in a list of paths or URLs. initView reads the
 * list and starting position from the intent, keeps only entries that look like image files, moves
 * the position onto that filtered list and calls initBanner. initBanner inflates one zoomable page
 * per image, loads each with Glide while feeding a progress ring through ProgressInterceptor, and
 * keeps a "current/total" label in step with swipes. Tapping an image closes the activity, and
 * onDestroy removes any progress listeners still registered.
 */
package com.hzy.facerecognition.activity.preview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.github.chrisbanes.photoview.PhotoView;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.preview.contract.TochPhotoContract;
import com.hzy.facerecognition.activity.preview.presenter.TochPhotoPresenter;
import com.hzy.facerecognition.common.bean.TochPhotoBean;
import com.hzy.facerecognition.mvp.BaseMvpActivity;
import com.hzy.modulebase.interceptor.glide.ProgressInterceptor;
import com.hzy.modulebase.utils.LUtils;
import com.hzy.modulebase.utils.ListUtil;
import com.hzy.modulebase.utils.PhotoPagerAdapter;
import com.hzy.modulebase.utils.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

public class TochPhotoActivity extends BaseMvpActivity<TochPhotoPresenter> implements TochPhotoContract.View {
    @BindView(R.id.photoPager)
    PhotoViewPager photoPager;
    @BindView(R.id.tv_pageNum)
    TextView mTvPageNum;

    private PhotoPagerAdapter mAdapter;

    /**
     * Pages in the same order as mPhotoList, one per image.
     */
    private ArrayList<View> viewList;
    private int point;
    /**
     * mList holds every entry from the intent; mPhotoList holds only the image entries and is the
     * list the pager, the page label and the cleanup in onDestroy use.
     */
    List<String> mList = new ArrayList<>();
    List<String> mPhotoList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_toch_photo;
    }

    @Override
    protected void initView() {
        mPresenter = new TochPhotoPresenter();
        mPresenter.attachView(this);

        mBackBtn.setVisibility(View.VISIBLE);
        mTitleTv.setText("图片详情");

        // point counts in photoPathList; it is moved onto the filtered image list below.
        point = getIntent().getIntExtra("photoListPosition", 0);

        mList = (List<String>) getIntent().getSerializableExtra("photoPathList");
        // An absent or empty list leaves the pager without an adapter.
        if (ListUtil.isEmpty(mList)) {
            return;
        }

        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).contains(".bmp") ||
                    mList.get(i).contains(".jpg") ||
                    mList.get(i).contains(".tif") ||
                    mList.get(i).contains(".JPG") ||
                    mList.get(i).contains(".png") ||
                    mList.get(i).contains(".gif") ||
                    mList.get(i).contains(".pcx") ||
                    mList.get(i).contains(".tga") ||
                    mList.get(i).contains(".exif") ||
                    mList.get(i).contains(".PNG") ||
                    mList.get(i).contains(".fpx") ||
                    mList.get(i).contains(".svg") ||
                    mList.get(i).contains(".psd") ||
                    mList.get(i).contains(".cdr") ||
                    mList.get(i).contains(".pcd") ||
                    mList.get(i).contains(".dxf") ||
                    mList.get(i).contains(".ufo") ||
                    mList.get(i).contains(".eps") ||
                    mList.get(i).contains(".ai") ||
                    mList.get(i).contains(".raw") ||
                    mList.get(i).contains(".WMF") ||
                    mList.get(i).contains(".webp") ||
                    mList.get(i).contains(".jpeg") ||
                    mList.get(i).contains(".JPEG")
            ) {
                mPhotoList.add(mList.get(i));
            }
        }
        // Example: mList [a.pdf, b.jpg, c.png] with point 2 picks c.png, index 1 in mPhotoList. A
        // point on a non-image entry gets -1 from indexOf and is raised to 0; a point at or past
        // mList.size() is left unchanged.
        if (point < mList.size()) point = Math.max(0, mPhotoList.indexOf(mList.get(point)));
        // With no image entries initBanner is never called.
        if (!ListUtil.isEmpty(mPhotoList)) {
            initBanner(mPhotoList);
        }


    }

    public void initBanner(List<String> localBannerBeanList) {
        viewList = new ArrayList<>();
        // A null list yields no pages but still installs an empty adapter.
        for (int i = 0; localBannerBeanList != null && i < localBannerBeanList.size(); i++) {
            View fileView = getLayoutInflater().inflate(R.layout.companyculture_activity_photo_view, null);
            PhotoView mPhotoView = fileView.findViewById(R.id.air_photo_view_photo);
            CircleProgressBar progressBar = fileView.findViewById(R.id.progressView);
            mPhotoView.setOnClickListener(v -> finish());
            String fileId = localBannerBeanList.get(i);
            // The progress listener is keyed by the image URL, which is why both Glide callbacks
            // remove it by that same key.
            ProgressInterceptor.addListener(fileId, progressBar::setProgress);
            Glide.with(TochPhotoActivity.this)
                    .load(fileId)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            ProgressInterceptor.removeListener(fileId);
                            LUtils.i("onProgress: 加载失败");
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide go on with its own handling of the
                            // failure.
                            return false;

                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ProgressInterceptor.removeListener(fileId);
                            LUtils.i("onProgress: 加载成功");
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide still put the loaded drawable into the
                            // PhotoView.
                            return false;
                        }
                    })
                    .into(mPhotoView);
            viewList.add(fileView);
        }
        mAdapter = new PhotoPagerAdapter(viewList);
        photoPager.setAdapter(mAdapter);
        // setCurrentItem comes after setAdapter; ViewPager clamps an index past the last page to
        // the last page.
        photoPager.setCurrentItem(point);
        int mSize = 0;
        // The first label shows min(point + 1, size): point 1 of 2 images gives "2/2", and an
        // out-of-range point 5 of 2 also gives "2/2".
        if (point + 1 < mPhotoList.size()) {
            mSize = point + 1;
        } else {
            mSize = mPhotoList.size();
        }

        mTvPageNum.setText(mSize + "/" + mPhotoList.size());

        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, hence the +1 for display.
                mTvPageNum.setText((position + 1) + "/" + mPhotoList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        // A request cancelled before it ends calls neither listener callback, so any listener
        // still held for these URLs is removed here.
        for (String url : mPhotoList) {
            ProgressInterceptor.removeListener(url);
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSuccess(TochPhotoBean t) {

    }
}
