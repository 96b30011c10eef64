/*
 * Sends two face images to the "api/blade-face/face/compare" endpoint and reports a match or a
 * miss to the view. compare posts two Base64 strings the caller already has. faceComparing builds
 * both strings itself: one from the locally stored attendance photo and one from a live camera
 * frame. On a match it saves the unscaled camera frame to the capture cache and hands the file
 * path to the view. Both requests read CompareBean.isResult from the response data and touch the
 * view only while mView is non-null.
 */
package com.hzy.facerecognition.activity.face_recognition_online;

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

public class FaceRecognitionOnlinePresenter extends BaseMvpPresenter<FaceRecognitionOnlineContract.View>
        implements FaceRecognitionOnlineContract.Presenter {

    /**
     * Posts the caller's two Base64 strings unchanged. On a match it calls compareSucceed with an
     * empty string, because no image file is written on this path.
     */
    @Override
    public void compare(String base64ImgA, String base64ImgB) {
        Map<String, String> bodyParamsMap = new HashMap<>();
        bodyParamsMap.put("base64ImgA", base64ImgA);
        bodyParamsMap.put("base64ImgB", base64ImgB);
        HZYBaseRequest.getInstance().post(mView, false).json("api/blade-face/face/compare",
                bodyParamsMap, new BaseResultListener() {
                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        if (mView != null) {
                            if (responseBean.isSuccess()) {
                                // A successful response still counts as a miss unless the parsed
                                // CompareBean reports a true result.
                                CompareBean compareBean = JUtils.parseObject(responseBean.getDataJson(), CompareBean.class);
                                if (compareBean.isResult()) {
                                    mView.compareSucceed("");
                                } else {
                                    mView.compareFailed();
                                }
                            } else {
                                mView.compareFailed();
                            }
                        }
                    }

                    @Override
                    public boolean onError(Throwable throwable, int responseBodyCode) {
                        if (mView != null) {
                            mView.compareFailed();
                        }
                        return false;
                    }
                });
    }

    /**
     * SneakyThrows lets checked exceptions from the image work escape without a throws clause.
     */
    @Override
    @lombok.SneakyThrows
    public void faceComparing(ImageProxy image) {

        // 取照片
        Bitmap originalBitmapA = BitmapFactory.decodeFile(OauthHelper.getInstance().getAttendancePhotoLocalPath());

        // Resizes to the given 720 by 1280 width and height, then JPEG-encodes at quality 90
        // before Base64, so the request carries a bounded image size.
        final Bitmap bitmapA = ImageUtils.compressByScale(originalBitmapA, 720, 1280);
        String base64ImgA = EncodeUtils.base64Encode2String(ImageUtils.compressByQuality(bitmapA, 90));
        Timber.i("Base64ImgA: %s", base64ImgA);

        Timber.i("Base64ImgA: 宽 %d 高 %d", bitmapA.getWidth(), bitmapA.getHeight());

        // 比较图片b
        final Bitmap originalBitmapB = ImageUtils.bytes2Bitmap(ImageUtil.yuvImageToJpegByteArray(image, image.getCropRect(), 100, 0));
        // Image B is scaled and encoded exactly like image A so both sides of the comparison share
        // one resolution. originalBitmapB is kept unscaled for saving.
        final Bitmap bitmapB = ImageUtils.compressByScale(originalBitmapB, 720, 1280);
        String base64ImgB = EncodeUtils.base64Encode2String(ImageUtils.compressByQuality(bitmapB, 90));
        Timber.i("Base64ImgB: %s", base64ImgB);

        Timber.i("Base64ImgB: 宽 %d 高 %d", bitmapB.getWidth(), bitmapB.getHeight());

        Map<String, String> bodyParamsMap = new HashMap<>();
        bodyParamsMap.put("base64ImgA", base64ImgA);
        bodyParamsMap.put("base64ImgB", base64ImgB);
        HZYBaseRequest.getInstance().post(mView, false).json("api/blade-face/face/compare",
                bodyParamsMap, new BaseResultListener() {
                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        if (mView != null) {
                            if (responseBean.isSuccess()) {
                                CompareBean compareBean = JUtils.parseObject(responseBean.getDataJson(), CompareBean.class);
                                if (compareBean.isResult()) {
                                    // A match is reported only if the cache directory exists or
                                    // can be created and the frame is written. A failed save is
                                    // reported as a failed comparison.
                                    if (FileUtils.createOrExistsDir(FaceAIConfig.CACHE_CAPTURE_FACE_DIR)) {
                                        /** 保存原始图 */
                                        String savePath = FaceAIConfig.CACHE_CAPTURE_FACE_DIR + System.currentTimeMillis() + ".jpg";
                                        // Saves the unscaled frame, not the 720 by 1280 copy sent
                                        // to the server. The final true asks the library to
                                        // recycle the bitmap after writing.
                                        if (ImageUtils.save(originalBitmapB, savePath, Bitmap.CompressFormat.JPEG, true)) {
                                            Timber.i(">>> 保存原始图片: %s", savePath);
                                            mView.compareSucceed(savePath);
                                        } else {
                                            Timber.i(">>> 保存原始图片: 失败");
                                            mView.compareFailed();
                                            // Failure paths close image to release the camera
                                            // frame. The success path hands only the saved file
                                            // path to the view.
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
                            } else {
                                mView.compareFailed();
                                image.close();
                            }
                        }
                    }

                    @Override
                    public boolean onError(Throwable throwable, int responseBodyCode) {
                        if (mView != null) {
                            mView.compareFailed();
                        }
                        // The frame is closed here even when the view is already detached.
                        image.close();
                        return false;
                    }
                });
    }
}
