package com.ai.face.base.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.common.util.concurrent.ListenableFuture;

import camera.ImageFileCamera;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the camera preview and hands each analysis frame, off the main thread, to the listener.
 * The listener closes the frames it gets, as only the latest frame is kept.
 */
public class CameraXFragment extends Fragment {
    private static final String LENS_FACING = "lensFacing", ZOOM = "zoom";

    public interface OnAnalyzerListener {
        void analyze(@NonNull ImageProxy imageProxy);
    }

    private OnAnalyzerListener analyzerListener;
    private ExecutorService analysisExecutor;

    public static CameraXFragment newInstance(int lensFacing, float zoom) {
        Bundle args = new Bundle();
        args.putInt(LENS_FACING, lensFacing);
        args.putFloat(ZOOM, zoom);
        CameraXFragment fragment = new CameraXFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnAnalyzerListener(OnAnalyzerListener listener) {
        analyzerListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new PreviewView(requireContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        analysisExecutor = Executors.newSingleThreadExecutor();
        ImageAnalysis.Analyzer analyzer = proxy -> {
            if (analyzerListener != null) {
                analyzerListener.analyze(proxy);
            } else {
                proxy.close();
            }
        };
        if (ImageFileCamera.start(requireContext(), getViewLifecycleOwner(), analysisExecutor, analyzer)) return;
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(requireContext());
        future.addListener(() -> {
            try {
                ProcessCameraProvider provider = future.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(((PreviewView) view).getSurfaceProvider());
                ImageAnalysis analysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
                analysis.setAnalyzer(analysisExecutor, analyzer);
                CameraSelector selector = new CameraSelector.Builder()
                        .requireLensFacing(requireArguments().getInt(LENS_FACING)).build();
                provider.unbindAll();
                Camera camera = provider.bindToLifecycle(getViewLifecycleOwner(), selector, preview, analysis);
                camera.getCameraControl().setLinearZoom(requireArguments().getFloat(ZOOM));
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        analysisExecutor.shutdown();
    }
}
