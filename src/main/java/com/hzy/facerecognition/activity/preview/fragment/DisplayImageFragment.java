/*
 * Shows one image item as a zoomable PhotoView page, where a tap closes the hosting activity.
 * newInstance stores the item in the arguments, onCreate reads it back, and onViewCreated starts
 * the load. Glide loads the file path while a ProgressInterceptor listener, keyed by that same
 * path, feeds download progress to the circular bar. On success or failure the listener is removed
 * and the bar hidden.
 */
package com.hzy.facerecognition.activity.preview.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.github.chrisbanes.photoview.PhotoView;
import com.hzy.facerecognition.R;
import com.hzy.modulebase.bean.chooseimage.MediaPreviewVO;
import com.hzy.modulebase.interceptor.glide.ProgressInterceptor;
import com.hzy.modulebase.utils.LUtils;

public class DisplayImageFragment extends Fragment {
    private static final String ARG_PARAM1 = "MediaPreviewVO";
    private MediaPreviewVO previewVO;
    private View rootView;


    /**
     * The item travels as a Serializable in the arguments, which the fragment framework restores
     * when it recreates the fragment.
     */
    public static DisplayImageFragment newInstance(MediaPreviewVO previewVO) {
        DisplayImageFragment fragment = new DisplayImageFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, previewVO);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments previewVO stays null; newInstance always sets them.
        if (getArguments() != null) {
            previewVO = (MediaPreviewVO) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_display_image, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configPhoto();
    }

    private void configPhoto() {
        PhotoView photoView = rootView.findViewById(R.id.photoView);
        CircleProgressBar progressBar = rootView.findViewById(R.id.progressView);
        // A tap anywhere on the photo finishes the whole preview activity, not just this page.
        photoView.setOnClickListener(view -> requireActivity().finish());
        String filePath = previewVO.getFilePath();
        // Progress is matched to this page by file path, and each update is posted to the UI
        // thread because the progress bar may only be changed there.
        ProgressInterceptor.addListener(filePath, progress -> {
            requireActivity().runOnUiThread(
                    () -> {
                        progressBar.setProgress(progress);
                    }
            );
        });
        // Both callbacks return false, which tells Glide the event was not consumed, so Glide
        // still delivers the drawable or failure to the PhotoView itself.
        Glide.with(this)
                .load(filePath)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {

                        // Removing by the same path key stops further progress updates for this
                        // image once loading has ended.
                        ProgressInterceptor.removeListener(filePath);
                        LUtils.i("onProgress: 加载失败");
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ProgressInterceptor.removeListener(filePath);
                        LUtils.i("onProgress: 加载成功");
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(photoView);
    }

}
