/*
 * Shows one video item in a CustomJzvdStd player. newInstance passes the item through the
 * arguments, onCreate reads it, and onViewCreated sets up the player with the proxied URL from
 * BaseApplication.getProxyUrl. The thumbnail is loaded by Glide into the player's poster image.
 * Playback stops in onPause.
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

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.widget.CustomJzvdStd;
import com.hzy.modulebase.application.BaseApplication;
import com.hzy.modulebase.bean.chooseimage.MediaPreviewVO;

public class DisplayVideoFragment extends Fragment {
    private static final String ARG_PARAM1 = "MediaPreviewVO";
    private MediaPreviewVO previewVO;
    private View rootView;
    private CustomJzvdStd videoView;

    public static DisplayVideoFragment newInstance(MediaPreviewVO previewVO) {
        DisplayVideoFragment fragment = new DisplayVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, previewVO);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            previewVO = (MediaPreviewVO) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_display_video, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // releaseAllVideos is static and stops every Jzvd player, not only this one; it runs
        // before super.onPause so playback ends whenever this page pauses.
        JzvdStd.releaseAllVideos();
        super.onPause();
    }

    private void configVideo() {
        videoView = rootView.findViewById(R.id.videoView);
        // Lets the poster view resize to the thumbnail's aspect ratio instead of stretching.
        videoView.posterImageView.setAdjustViewBounds(true);
        String filePath = previewVO.getFilePath();
        // The URL goes through the application's proxy, and the title is left empty.
        videoView.setUp(BaseApplication.getProxyUrl(filePath), "");
        RequestBuilder<Drawable> request = Glide.with(this)
                .load(previewVO.getThumbnail());
        // fitCenter scales the whole thumbnail inside the poster view while keeping its
        // proportions.
        request.fitCenter().into(videoView.posterImageView);
    }
}
