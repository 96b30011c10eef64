/*
 * Uploads local files on a background thread and delivers the parsed server results to a listener
 * on the Android main thread, showing and hiding the view's loading indicator around the work.
 * UploadHelper's entry methods pick one of four jobs: plain paths, grouped paths, media with
 * thumbnails, or OSSHelper uploads. Constructing an UploadBuilder is what starts the job, since
 * each constructor calls start() or startOSS(). Items go one after another through a blocking
 * upload method, so the first failure ends the whole job and only onError is delivered. Successful
 * results come back in input order.
 */
package com.hzy.module_network.helper;

import com.alibaba.fastjson.JSONObject;
import com.hzy.library.exception.HzyException;
import com.hzy.module_network.oss.OSSHelper;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.utils.NetUtils;
import com.hzy.modulebase.bean.chooseimage.AttachmentsDTO;
import com.hzy.modulebase.bean.request.MediaDTO;
import com.hzy.modulebase.bean.request.MediaResultBean;
import com.hzy.modulebase.bean.request.MultipleFileResultBean;
import com.hzy.modulebase.bean.request.MultipleFilesDTO;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.modulebase.framework.BaseView;
import com.hzy.modulebase.utils.JUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public class UploadHelper {

    /**
     * Created lazily on first call; the helper holds no other state, so every caller shares this
     * one instance.
     */
    private static UploadHelper instance;

    public static UploadHelper getInstance() {
        if (instance == null) {
            instance = new UploadHelper();
        }
        return instance;
    }

    public interface UploadFileResultListener {
        void onSuccess(List<AttachmentsDTO> fileResults);

        void onError(Throwable throwable);
    }

    public interface UploadMultipleFileResultListener {
        void onSuccess(List<MultipleFileResultBean> fileResults);

        void onError(Throwable throwable);
    }

    public interface UploadMediaFileResultListener {
        void onSuccess(List<MediaResultBean> media);

        void onError(Throwable throwable);
    }

    /**
     * When the listener passed to uploadFiles implements this, each upload's data is parsed as an
     * array. The combined list then goes to onSuccessListResult, and onSuccess is not called.
     */
    public interface UploadFileResultListListener extends UploadFileResultListener {
        void onSuccessListResult(List<AttachmentsDTO> fileResultsList);

    }

    public interface OSSUploadResultListener {
        void onSuccess(List<AttachmentsDTO> fileResults);

        void onError(Throwable throwable);
    }

    /**
     * Rejects the whole batch if any regular file is 4 GiB or larger (4 × 1024³ = 4,294,967,296
     * bytes): onError is called and null is returned, so callers must allow for a null builder.
     * Paths that are not regular files skip the check. Otherwise the upload starts inside the
     * UploadBuilder constructor.
     */
    public UploadBuilder uploadFiles(String api, BaseView iView, List<String> filePaths, UploadFileResultListener fileListener) {
        for (String filePath : filePaths) {
            File file = new File(filePath);
            if (file.isFile() && file.length() >= 1024L * 1024L * 1024L * 4L) {
                fileListener.onError(new HzyException("暂不支持容量大于4Gb的附件文件，请删除后重新提交"));
                return null;
            }
        }
        return new UploadBuilder(api, iView, filePaths, fileListener);
    }

    /**
     * Same size rule as uploadFiles, but the files go through OSSHelper rather than an API path.
     */
    public UploadBuilder ossUpload(BaseView iView, List<String> filePaths, boolean needThumbnail, OSSUploadResultListener ossUploadResultListener) {
        for (String filePath : filePaths) {
            File file = new File(filePath);
            if (file.isFile() && file.length() >= 1024L * 1024L * 1024L * 4L) {
                ossUploadResultListener.onError(new HzyException("暂不支持容量大于4Gb的附件文件，请删除后重新提交"));
                return null;
            }
        }
        return new UploadBuilder(iView, filePaths, needThumbnail, ossUploadResultListener);
    }

    /**
     * No size check here or in uploadMediaFiles; the work starts as soon as the builder is
     * constructed.
     */
    public UploadBuilder uploadMultipleFiles(String api, BaseView iView, List<MultipleFilesDTO> multipleFiles, UploadMultipleFileResultListener filesListListener) {
        return new UploadBuilder(api, iView, multipleFiles, filesListListener);
    }

    public UploadBuilder uploadMediaFiles(String api, BaseView iView, List<MediaDTO> medias, UploadMediaFileResultListener mediaListener) {
        return new UploadBuilder(api, iView, medias, mediaListener);
    }

    /**
     * Holds the inputs of one job. Each constructor sets only the fields for its own job, and
     * start() picks the job by which input list is non-null.
     */
    public static class UploadBuilder {

        private String api;
        private BaseView iView;
        private List<String> filePaths;
        private UploadFileResultListener fileListener;
        private OSSUploadResultListener ossResultListener;
        private List<MultipleFilesDTO> multipleFiles;
        private UploadMultipleFileResultListener multipleFilesListener;
        private List<MediaDTO> medias;
        private UploadMediaFileResultListener mediaListener;
        private boolean needThumbnail;

        public UploadBuilder(String api, BaseView iView, List<String> filePaths, UploadFileResultListener fileListener) {
            this.api = api;
            this.iView = iView;
            this.filePaths = filePaths;
            this.fileListener = fileListener;
            start();
        }

        public UploadBuilder(String api, BaseView iView, List<MultipleFilesDTO> multipleFiles, UploadMultipleFileResultListener multipleFilesListener) {
            this.api = api;
            this.iView = iView;
            this.multipleFiles = multipleFiles;
            this.multipleFilesListener = multipleFilesListener;
            start();
        }

        public UploadBuilder(String api, BaseView iView, List<MediaDTO> medias, UploadMediaFileResultListener mediaListener) {
            this.api = api;
            this.iView = iView;
            this.medias = medias;
            this.mediaListener = mediaListener;
            start();
        }

        public UploadBuilder(BaseView iView, List<String> filePaths, boolean needThumbnail, OSSUploadResultListener ossResultListener) {
            this.iView = iView;
            this.filePaths = filePaths;
            this.ossResultListener = ossResultListener;
            this.needThumbnail = needThumbnail;
            startOSS();
        }

        /**
         * Checked in this order; each public constructor sets just one list, so only one branch
         * applies. If that list is null, nothing runs and the listener is never called.
         */
        private void start() {
            if (filePaths != null) {
                if (fileListener instanceof UploadFileResultListListener) {
                    startFilesResultList();
                } else {
                    startFiles();
                }
            } else if (multipleFiles != null) {
                startMultipleFiles();
            } else if (medias != null) {
                startMedias();
            }
        }

        /**
         * 上传一组文件
         */
        private void startFiles() {
            // All paths upload in sequence on a single new thread. toList waits for every one, so
            // the listener gets either the full list in path order or only the first error. An
            // empty path list gives onSuccess with an empty list.
            Observable.fromIterable(filePaths)
                    .map(this::uploadFile)
                    .toList()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<AttachmentsDTO>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Runs on the thread that constructed the builder, before any upload
                            // begins, and not through the main-thread scheduler.
                            if (iView != null) {
                                iView.showLoading();
                            }
                        }

                        @Override
                        public void onSuccess(List<AttachmentsDTO> attachmentsDTOS) {
                            // Here the listener is called before the loading view is hidden, while
                            // the Observer-based jobs hide it first.
                            fileListener.onSuccess(attachmentsDTOS);
                            if (iView != null) {
                                iView.hideLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            fileListener.onError(e);
                            if (iView != null) {
                                iView.hideLoading();
                            }
                        }
                    });
        }

        /**
         * 含有集合的文件上传
         */
        private void startFilesResultList() {
            // Filled only in onNext, which observeOn delivers on the main thread. If a later file
            // fails, the entries already added are dropped and only onError is reported.
            List<AttachmentsDTO> attachmentsDTOList = new ArrayList<>();
            Observable.fromIterable(filePaths)
                    .map(this::uploadFileResultList)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<AttachmentsDTO>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            if (iView != null) {
                                iView.showLoading();
                            }
                        }

                        @Override
                        public void onNext(List<AttachmentsDTO> attachmentsDTOS) {
                            attachmentsDTOList.addAll(attachmentsDTOS);
                        }

                        @Override
                        public void onError(Throwable e) {
                            fileListener.onError(e);
                            if (iView != null) {
                                iView.hideLoading();
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Reached only after every path has uploaded. The cast below holds
                            // because start() chose this method by the same instanceof check.
                            if (iView != null) {
                                iView.hideLoading();
                            }
                            ((UploadFileResultListListener) fileListener).onSuccessListResult(attachmentsDTOList);
                        }
                    });
        }

        /**
         * 上传多组文件
         */
        private void startMultipleFiles() {
            // Each MultipleFilesDTO becomes one result carrying its tag; a failed file in any
            // group fails the whole call.
            Observable.fromIterable(multipleFiles)
                    .map(this::uploadMultipleFiles)
                    .toList()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<MultipleFileResultBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            if (iView != null) {
                                iView.showLoading();
                            }
                        }

                        @Override
                        public void onSuccess(List<MultipleFileResultBean> multipleFileResultBeans) {
                            multipleFilesListener.onSuccess(multipleFileResultBeans);
                            if (iView != null) {
                                iView.hideLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            multipleFilesListener.onError(e);
                            if (iView != null) {
                                iView.hideLoading();
                            }
                        }
                    });
        }

        /**
         * 上传一组视频
         */
        private void startMedias() {
            // Each MediaDTO costs two uploads, a source and a thumbnail. Results keep input order,
            // and one failure ends the job.
            Observable.fromIterable(medias)
                    .map(this::uploadMediaSourceAndThumbnail)
                    .toList()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<MediaResultBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            if (iView != null) {
                                iView.showLoading();
                            }
                        }

                        @Override
                        public void onSuccess(List<MediaResultBean> mediaResultBeans) {
                            mediaListener.onSuccess(mediaResultBeans);
                            if (iView != null) {
                                iView.hideLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mediaListener.onError(e);
                            if (iView != null) {
                                iView.hideLoading();
                            }
                        }
                    });
        }

        /**
         * 通过OSS上传一组文件
         */
        private void startOSS() {
            List<AttachmentsDTO> attachmentsDTOList = new ArrayList<>();
            Observable.fromIterable(filePaths)
                    .map(this::ossUploadFileResult)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AttachmentsDTO>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            if (iView != null) {
                                iView.showLoading();
                            }
                        }

                        @Override
                        public void onNext(AttachmentsDTO attachmentsDTO) {
                            //扩展名为空则从链接中截取
                            if (attachmentsDTO.getFileExt() == null && attachmentsDTO.getLink() != null) {
                                // Takes the text after the last dot, so a link ending in
                                // "/img/a.jpg" gives "jpg". A link with no dot gives lastIndexOf
                                // -1, which makes substring(0) return the whole link as the
                                // extension.
                                attachmentsDTO.setFileExt(attachmentsDTO.getLink().substring(attachmentsDTO.getLink().lastIndexOf(".") + 1));
                            }
                            attachmentsDTOList.add(attachmentsDTO);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ossResultListener.onError(e);
                            if (iView != null) {
                                iView.hideLoading();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (iView != null) {
                                iView.hideLoading();
                            }
                            // Called with an empty list when filePaths is empty.
                            ossResultListener.onSuccess(attachmentsDTOList);
                        }
                    });
        }


        /**
         * 压缩并上传文件
         *
         * @param filePath 文件路径
         * @return 上传结果
         */
        private AttachmentsDTO uploadFile(String filePath) throws IOException {
            // Only the first file NetUtils.zoomPicture returns is uploaded. A null list becomes an
            // IOException and an empty list throws from get(0); either way the exception leaves
            // map and reaches onError.
            List<File> files = NetUtils.zoomPicture(filePath);
            if (files == null) {
                throw new IOException("同步图片压缩异常");
            }
            File file = files.get(0);
            //上传文件到服务器
            Response<ResponseBody> response = HZYBaseRequest.getInstance().upload().singleSync(api, file);
            // A non-success HTTP status has no body: its error body is closed and, like a
            // response whose JSON reports failure, it is turned into an IOException, so it
            // reaches onError.
            if (!response.isSuccessful()) {
                response.errorBody().close();
                throw new IOException("文件上传失败");
            }
            // string() reads and closes the body. The envelope's success flag decides the outcome,
            // and its data JSON is parsed a second time as a single AttachmentsDTO.
            ResponseBean jsonBean = JSONObject.parseObject(response.body().string(), ResponseBean.class);
            if (jsonBean.isSuccess()) {
                return JSONObject.parseObject(jsonBean.getDataJson(), AttachmentsDTO.class);
            } else {
                throw new IOException("文件上传失败");
            }
        }

        /**
         * 压缩并上传文件，返回集合
         *
         * @param filePath 文件路径
         * @return 上传结果集合
         */
        private List<AttachmentsDTO> uploadFileResultList(String filePath) throws IOException {
            List<File> files = NetUtils.zoomPicture(filePath);
            if (files == null) {
                throw new IOException("同步图片压缩异常");
            }
            File file = files.get(0);
            //上传文件到服务器
            Response<ResponseBody> response = HZYBaseRequest.getInstance().upload().singleSync(api, file);
            if (!response.isSuccessful()) {
                response.errorBody().close();
                throw new IOException("文件上传失败");
            }
            // Same checks as uploadFile, but parsed with JUtils and the data read as a JSON array,
            // so one upload can yield several attachments.
            ResponseBean jsonBean = JUtils.parseObject(response.body().string(), ResponseBean.class);
            if (jsonBean.isSuccess()) {
                return JUtils.parseArray(jsonBean.getDataJson(), AttachmentsDTO.class);
            } else {
                throw new IOException("文件上传失败");
            }
        }

        /**
         * 阿里云上传
         *
         * @param filePath 文件路径
         */
        private AttachmentsDTO ossUploadFileResult(String filePath) throws IOException, HttpException, NoSuchAlgorithmException, InvalidKeyException {
            // Any of the declared checked exceptions from OSSHelper propagates out of map and
            // reaches onError.
            return OSSHelper.getInstance().put(filePath);
        }

        /**
         * 接受对象
         *
         * @param multipleFilesDTO 上传文件对象
         * @throws IOException
         */
        private MultipleFileResultBean uploadMultipleFiles(MultipleFilesDTO multipleFilesDTO) throws IOException {
            // Uploads run one at a time, and the first failure aborts this group and the whole
            // job. Results equal by AttachmentsDTO's equals are kept once.
            List<AttachmentsDTO> multipleResultFiles = new ArrayList<>();
            //一个文件对象包含多个文件路径，循环上传
            for (String filePath : multipleFilesDTO.getFilePaths()) {
                AttachmentsDTO file = uploadFile(filePath);
                if (!multipleResultFiles.contains(file)) {
                    multipleResultFiles.add(file);
                }
            }
            return new MultipleFileResultBean(multipleFilesDTO.getTag(), multipleResultFiles);
        }

        /**
         * 上传单个视频资源及其缩略图
         */
        private MediaResultBean uploadMediaSourceAndThumbnail(MediaDTO mediaDTO) throws IOException {
            // Only the source goes through NetUtils.zoomPicture; the thumbnail is passed to
            // singleSync as MediaDTO returns it.
            List<File> files = NetUtils.zoomPicture(mediaDTO.getSource());
            if (files == null) {
                throw new IOException("同步图片压缩异常");
            }

            File sourceFile = files.get(0);
            //上传资源和缩略图到服务器
            Response<ResponseBody> sourceResponse = HZYBaseRequest.getInstance().upload().singleSync(api, sourceFile);
            // Both uploads are sent before either result is checked, so the thumbnail still
            // uploads even when the source upload failed.
            Response<ResponseBody> thumbnailResponse = HZYBaseRequest.getInstance().upload().singleSync(api, mediaDTO.getThumbnail());

            ResponseBody sourceBody = sourceResponse.body();
            ResponseBody thumbnailBody = thumbnailResponse.body();

            // Retrofit gives a null body for a non-success status, so this check also covers HTTP
            // failures of either upload.
            if (sourceBody == null || thumbnailBody == null) {
                throw new IOException("媒体文件上传失败");
            } else {
                ResponseBean jsonSource = JSONObject.parseObject(sourceBody.string(), ResponseBean.class);
                ResponseBean jsonThumbnail = JSONObject.parseObject(thumbnailBody.string(), ResponseBean.class);
                // Both envelopes must report success; otherwise neither attachment is returned.
                if (jsonSource.isSuccess() && jsonThumbnail.isSuccess()) {
                    MediaResultBean mediaResultBean = new MediaResultBean();
                    AttachmentsDTO sourceAttachmentsDTO = JSONObject.parseObject(jsonSource.getDataJson(), AttachmentsDTO.class);
                    AttachmentsDTO thumbnailAttachmentsDTO = JSONObject.parseObject(jsonThumbnail.getDataJson(), AttachmentsDTO.class);
                    mediaResultBean.setSourceResult(sourceAttachmentsDTO);
                    mediaResultBean.setThumbnailResult(thumbnailAttachmentsDTO);
                    return mediaResultBean;
                } else {
                    throw new IOException("媒体文件上传失败");
                }
            }
        }

    }
}
