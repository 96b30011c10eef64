/*
 * Compares the stored attendance photo with a camera frame by sending both as Base64 JPEG to a
 * compare endpoint. On a match it saves the full-resolution frame and gives its path to the view;
 * otherwise it reports failure. Both images are rescaled to 720 by 1280 and re-encoded at quality
 * 90 first. The reply arrives asynchronously, so every branch checks or uses the attached view at
 * that later time.
 */
package com.hzy.facerecognition.activity.face_recognition_hybrid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.internal.utils.ImageUtil;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.hzy.facerecognition.mvp.BaseMvpPresenter;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.bean.other.CompareBean;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.FaceAIConfig;
import com.hzy.modulebase.utils.FileUtils;
import com.hzy.modulebase.utils.JUtils;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class FaceRecognitionHybridPresenter extends BaseMvpPresenter<FaceRecognitionHybridContract.View> implements FaceRecognitionHybridContract.Presenter {

    /**
     * The request is asynchronous, so this returns at once and the outcome reaches the view later
     * through the listener. Every failing branch calls compareFailed and closes the frame. The
     * success branch passes the saved path to compareSucceed. SneakyThrows lets checked exceptions
     * from the image conversion escape without a throws clause.
     */
    @Override
    @lombok.SneakyThrows
    public void faceComparing(ImageProxy image) {
        // --- A: 本地考勤人脸照片 ---
        Bitmap bitmapA = ImageUtils.compressByScale(BitmapFactory.decodeFile(OauthHelper.getInstance().getAttendancePhotoLocalPath()), 720, 1280);
        // Re-encoding as JPEG at quality 90 before Base64 gives both images the same form on the
        // wire.
        String base64A = EncodeUtils.base64Encode2String(ImageUtils.compressByQuality(bitmapA, 90));
        Timber.i("Base64ImgA: %s", base64A);
        Timber.i("Base64ImgA: 宽 %d 高 %d", bitmapA.getWidth(), bitmapA.getHeight());

        // --- B: 摄像头人脸截图 ---
        // 取裁剪区域的全部画面
        Bitmap baseBitmapB = ImageUtils.bytes2Bitmap(ImageUtil.yuvImageToJpegByteArray(image, image.getCropRect(), 100, 0));
        // Frame B gets the same 720 by 1280 scale and quality as A. The unscaled baseBitmapB is
        // kept because that is the image saved on a match.
        Bitmap bitmapB = ImageUtils.compressByScale(baseBitmapB, 720, 1280);
        String base64B = EncodeUtils.base64Encode2String(ImageUtils.compressByQuality(bitmapB, 90));
        Timber.i("Base64ImgB: %s", base64B);
        Timber.i("Base64ImgB: 宽 %d 高 %d", bitmapB.getWidth(), bitmapB.getHeight());

        // Both strings are sent as the JSON body under these two keys.
        Map<String, String> params = new HashMap<>();
        params.put("base64ImgA", base64A);
        params.put("base64ImgB", base64B);

        HZYBaseRequest.getInstance().post(mView, false).json("api/blade-face/face/compare", params, new BaseResultListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The view may have detached while the request was in flight, so nothing is
                // reported then.
                if (mView == null) return;
                if (responseBean.isSuccess()) {
                    // The data payload is parsed into CompareBean, and isResult carries the match
                    // decision.
                    CompareBean compareBean = JUtils.parseObject(responseBean.getDataJson(), CompareBean.class);
                    if (compareBean.isResult()) {
                        // 通过
                        if (FileUtils.createOrExistsDir(FaceAIConfig.CACHE_CAPTURE_FACE_DIR)) {
                            // 保存原始图片
                            String savePath = FaceAIConfig.CACHE_CAPTURE_FACE_DIR + System.currentTimeMillis() + ".jpg";
                            // Saves the unscaled cropped frame, not the 720 by 1280 copy, under a
                            // millisecond-timestamp name. The last argument tells ImageUtils to
                            // recycle the bitmap after writing.
                            if (ImageUtils.save(baseBitmapB, savePath, Bitmap.CompressFormat.JPEG,  true)) {
                                Timber.i(">>> 保存原始图片: %s", savePath);
                                mView.compareSucceed(savePath);
                            } else {
                                Timber.i(">>> 保存原始图片: 失败");
                                mView.compareFailed();
                                image.close();
                            }
                        } else {
                            // If the capture directory cannot be created, a match is still
                            // reported as a failure.
                            mView.compareFailed();
                            image.close();
                        }
                    } else {
                        mView.compareFailed();
                        image.close();
                    }
                } else {
                    mView.compareFailed();
                    image.close();
                }
            }
            @Override
            public boolean onError(Throwable e, int code) {
                // Transport or server errors count as a failed comparison. The frame is closed
                // even when the view is gone.
                if (mView != null) {
                    mView.compareFailed();
                }
                image.close();
                return false;
            }
        });
    }
}
