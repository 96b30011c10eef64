/*
 * Fetches the user's attendance record. When the assessor photo URL differs from the one held
 * before, it downloads that photo and turns it into a cropped base face image. reqAttendanceInfo
 * saves the parsed response through OauthHelper, compares photo URLs and loads a changed photo
 * with Glide. The Glide target clears the face cache directory and hands the bitmap to cropPhoto.
 * cropPhoto asks AddFaceUtils to crop a face and, on failure, calls itself again with more
 * rotation, tracked in the shared angle field. Every branch reports back through the view's
 * onAttendanceInfoSuccess or onAttendanceInfoFail.
 */
package com.hzy.facerecognition.activity.main;

import android.graphics.Bitmap;

import com.ai.face.base.baseImage.AddFaceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.hzy.facerecognition.application.MyApplication;
import com.hzy.facerecognition.common.utils.BitmapUtil;
import com.hzy.facerecognition.mvp.BaseMvpPresenter;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.bean.login.AttendanceBean;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.FaceAIConfig;
import com.hzy.modulebase.utils.FileUtils;
import com.hzy.modulebase.utils.JUtils;
import com.hzy.modulebase.utils.NetUtils;
import com.hzy.modulebase.utils.StrUtils;

import timber.log.Timber;

public class MainPresenter extends BaseMvpPresenter<MainContract.View> implements MainContract.Presenter {
    private final MainContract.Model mModel;
    /**
     * Rotation in degrees applied to the bitmap on the next cropPhoto attempt; 0 means unrotated.
     * It is shared across calls, so it is reset to 0 whenever a crop chain ends and the next
     * download starts from the original orientation.
     */
    private int angle = 0;

    public MainPresenter() {
        mModel = new MainModel();
    }

    @Override
    public void reqAttendanceInfo() {
        // The response arrives asynchronously, so the success callback first checks that the view
        // is still attached before touching it.
        HZYBaseRequest.getInstance().get(mView, false).nudeQuery("api/blade-projectlot/projectLot/projectLotByPhoneAndDeptId", new BaseResultListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (!isViewAttached()) return;
                AttendanceBean attendanceBean = JUtils.parseObject(responseBean.getDataJson(), AttendanceBean.class);
                // A body that fails to parse or carries no code counts as a failure. Any code
                // other than 200 still counts as success further down, with no photo handling.
                if (attendanceBean == null || attendanceBean.getCode() == null) {
                    mView.onAttendanceInfoFail();
                    return;
                }
                // Read before saveAttendanceInfo so the comparison below is made against the value
                // held from the previous check.
                final String oldAttendancePhotoUrl = OauthHelper.getInstance().getAttendancePhotoUrl();
                OauthHelper.getInstance().saveAttendanceInfo(attendanceBean);
                if (200 == attendanceBean.getCode()) {
                    String imgUrl = null;
                    try {
                        // Takes the first file of the first assessor of the first participating
                        // unit. If any of those lists is empty, the catch leaves imgUrl null.
                        imgUrl = attendanceBean.getPartConstUnitVOList().get(0).getPartConstUnitAssessorVOList().get(0).getFileList().get(0).getLink();
                    } catch (IndexOutOfBoundsException e) {
                        // 没有参建单位、考核人员或照片：走下面无考勤照片的分支
                    }
                    // Effectively final copy, because imgUrl is assigned twice and so cannot be
                    // captured by the Glide callbacks.
                    String faceImgUrl = imgUrl;
                    // Same URL as last time: the cropped face from the earlier run is reused and
                    // nothing is downloaded.
                    if (oldAttendancePhotoUrl.equals(faceImgUrl)) {
                        mView.onAttendanceInfoSuccess();
                    } else {
                        // A changed photo can only be fetched online. Without a network, or with
                        // no photo URL at all, the view is told the info failed.
                        if (NetUtils.hasNetwork(mView.getContext())) {
                            if (!StrUtils.isEmpty(faceImgUrl)) {
                                Glide.with(mView.getContext())
                                        .asBitmap()
                                        .load(faceImgUrl)
                                        .addListener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                // A photo that cannot be downloaded clears the
                                                // stored photo URL and still reports success.
                                                OauthHelper.getInstance().clearAttendancePhotoUrl();
                                                mView.onAttendanceInfoSuccess();
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                // Returning false lets Glide go on to deliver the
                                                // bitmap to the SimpleTarget below.
                                                return false;
                                            }
                                        })
                                        .override(720, 1280)
                                        .sizeMultiplier(0.9f)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                // 清空旧的人脸缓存后裁剪新的人脸
                                                FileUtils.deleteAllInDir(FaceAIConfig.CACHE_BASE_FACE_DIR);
                                                // The crop starts with angle as the last chain left
                                                // it, which is 0 after any finished chain.
                                                cropPhoto(resource, faceImgUrl);
                                            }
                                        });
                            } else {
                                mView.onAttendanceInfoFail();
                            }

                        } else {
                            mView.onAttendanceInfoFail();
                        }
                    }
                } else {
                    mView.onAttendanceInfoSuccess();
                }
            }

            @Override
            public boolean onError(Throwable e, int code) {
                // A network or server error reports failure only if the view is still attached.
                if (isViewAttached()) {
                    mView.onAttendanceInfoFail();
                }
                return false;
            }
        });
    }

    // 裁剪失败时每次多旋转 90 度重试，直到 270 度
    public void cropPhoto(Bitmap bitmap, final String faceImgUrl) {
        // Trace of the retry chain. The first try uses the downloaded bitmap as is. After a
        // failure, angle is 90 and that bitmap is rotated 90. Next, angle 180 rotates the already
        // rotated image, for 270 in total. Then angle 270 adds up to 540, which is 180. So the
        // orientations tried are 0, 90, 270 and 180.
        final Bitmap scaleResource = angle > 0 ? BitmapUtil.getRotateBitmap(bitmap, angle) : bitmap;
        AddFaceUtils.Companion.getInstance(MyApplication.getIns())
                .disposeBaseFaceImage(scaleResource, FaceAIConfig.CACHE_BASE_FACE_DIR + "Crop_" + FileUtils.getFileName(faceImgUrl), new AddFaceUtils.Callback() {
                    @Override
                    public void onSuccess(Bitmap cropBitmap) {
                        // On success both images are saved and their paths stored: the full,
                        // possibly rotated, photo at quality 60 and the crop at quality 100 under
                        // the Crop_ name.
                        OauthHelper.getInstance().saveAttendancePhotoLocalPath(BitmapUtil.saveBitmapImage(scaleResource, FaceAIConfig.CACHE_BASE_FACE_DIR, FileUtils.getFileName(faceImgUrl), 60));
                        OauthHelper.getInstance().saveAttendanceCropPhotoLocalPath(BitmapUtil.saveBitmapImage(cropBitmap, FaceAIConfig.CACHE_BASE_FACE_DIR, "Crop_" + FileUtils.getFileName(faceImgUrl), 100));
                        Timber.i("保存裁剪图片: %s", FaceAIConfig.CACHE_BASE_FACE_DIR + "Crop_" + FileUtils.getFileName(faceImgUrl));
                        angle = 0;
                        mView.onAttendanceInfoSuccess();
                    }

                    @Override
                    public void onFailed(String message, int code) {
                        angle += 90;
                        // Retries while the new angle is 90, 180 or 270, which gives three retries
                        // after the first attempt; past 270 the chain gives up.
                        if (angle <= 270) {
                            cropPhoto(scaleResource, faceImgUrl);
                        } else {
                            // Giving up still saves the last rotated full photo, stores an empty
                            // crop path and reports failure.
                            OauthHelper.getInstance().saveAttendancePhotoLocalPath(BitmapUtil.saveBitmapImage(scaleResource, FaceAIConfig.CACHE_BASE_FACE_DIR, FileUtils.getFileName(faceImgUrl), 60));
                            OauthHelper.getInstance().saveAttendanceCropPhotoLocalPath("");
                            Timber.i("保存裁剪图片失败: %s", message);
                            angle = 0;
                            mView.onAttendanceInfoFail();
                        }
                    }
                });
    }
}
