/*
 * Uploads local files to the server's OSS endpoint and downloads remote files to a local path.
 * Uploads are synchronous: the file is posted as multipart through the shared HZYBaseRequest and
 * the JSON reply is unwrapped into an AttachmentsDTO. A download first checks connectivity and
 * shows a progress dialog. It may then ask for confirmation when not on Wi-Fi, and finally streams
 * the URL to disk on an IO thread, reporting results on the main thread. The singleton's dialog
 * field and the static noMoreReminders flag carry state across calls.
 */
package com.hzy.module_network.oss;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;

import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.module_network.R;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.modulebase.bean.chooseimage.AttachmentsDTO;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.modulebase.utils.DialogUtils;
import com.hzy.modulebase.utils.JUtils;
import com.hzy.modulebase.utils.LUtils;
import com.hzy.modulebase.utils.TUtils;
import com.hzy.modulebase.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Lazily created singleton: getInstance builds the instance on first call and returns the same one
 * afterwards.
 */
public class OSSHelper {
    public static OSSHelper instance;
    /**
     * Progress dialog shown while a download is being prepared; shared by ossFileDownload and
     * hideDialog.
     */
    private SweetAlertDialog dialog;
    public static OSSHelper getInstance() {
        if (instance == null) {
            instance = new OSSHelper();
        }
        return instance;
    }
    /**
     * Set by the "don't remind again" checkbox; while true, later downloads skip the non-Wi-Fi
     * prompt, and cancelling that prompt resets it to false.
     */
    public static boolean noMoreReminders;
    private OSSHelper() {}
    /**
     * Blocks the calling thread because syncFile executes the Retrofit call directly. Returns null
     * for any non-200 status; on 200 the body is parsed as a ResponseBean envelope and its data
     * JSON becomes the AttachmentsDTO.
     */
    public AttachmentsDTO put(String filePath) throws IOException, HttpException, NoSuchAlgorithmException, InvalidKeyException {
        File file = new File(filePath);

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part requestBody = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        Response<ResponseBody> response = HZYBaseRequest.getInstance().post(null, false).syncFile("/api/blade-resource/oss/endpoint/put-file", requestBody);
        if (response.code() == 200) {
            // A 200 response with no body throws NullPointerException here rather than returning
            // null.
            ResponseBody body = Objects.requireNonNull(response.body());
            ResponseBean responseBean = JUtils.parseObject(body.string(), ResponseBean.class);
            return JUtils.parseObject(responseBean.getDataJson(), AttachmentsDTO.class);
        } else {
            return null;
        }
    }
    /**
     * OSS下载文件
     *
     * @param ctx               上下文
     * @param fileUrl           下载地址
     * @param filePath          保存到手机端的文件全路径
     * @param baseOSSDownloadListener 下载接口
     */
    public void ossFileDownload(final Context ctx, final String fileUrl, final String filePath, final BaseOSSDownloadListener baseOSSDownloadListener) {
        // Creation failures are only printed, and the download still proceeds.
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A negative value is treated as no connection: a warning is shown and nothing is
        // subscribed, so no listener callback fires.
        int netType = Utils.checkNetIsWifi(ctx);
        if (netType < 0) {
            SweetAlertDialog alertDialog = DialogUtils.warningDialogNoCancel(ctx, "未发现网络连接，请连接到网络后再试", "确定", null);
            alertDialog.show();
            return;
        }
        // just emits the URL once; observeOn moves onNext, onError and onComplete to the main
        // thread, while onSubscribe runs at once on the caller's thread.
        Observable.just(fileUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                        dialog = DialogUtils.progressDialog(ctx, "正在获取附件信息，请稍候...");
                        // Closing the progress dialog, by the user or by hideDialog, disposes this
                        // outer subscription; the download chain started later is separate and is
                        // not affected.
                        dialog.setOnDismissListener(dialog -> d.dispose());
                        dialog.show();
                    }

                    @Override
                    public void onNext(String s) {
                        //删除已经存在的文件
                        File file = new File(filePath);
                        // Removes any file already at the path, including one created above, so
                        // the download writes a fresh file.
                        if (file.exists()) {
                            file.delete();
                        }
                        int netType = Utils.checkNetIsWifi(ctx);
                        //关闭dialog
                        hideDialog();
                        // Example: netType 1 with the flag false builds the non-Wi-Fi warning and
                        // asks first; netType 0 leaves str empty and downloads straight away, as
                        // does any call once noMoreReminders is true.
                        if (netType >= 0 && !noMoreReminders) {
                            String str = "";
                            if (netType != 0) {
                                str += ("<p style=\"color:red;\">当前并未处于WIFI网络中</p>");
                            }
                            if (str.length() > 0) {
                                str += ("是否继续下载？");
                                SweetAlertDialog warningDialog = DialogUtils.warningDialog(ctx, Html.fromHtml(str), "取消", "下载",
                                        sweetAlertDialog -> {
                                            sweetAlertDialog.dismiss();
                                            startDownload(fileUrl, filePath, baseOSSDownloadListener);
                                        })
                                        .setCancelClickListener(sweetAlertDialog -> {
                                            sweetAlertDialog.dismiss();
                                            TUtils.l("取消下载");
                                            noMoreReminders = false;
                                        });
                                // create() builds the dialog's content before show, so the
                                // checkbox can be looked up and configured here.
                                warningDialog.create();
                                CheckBox cb_no_prompt = warningDialog.findViewById(R.id.cb_no_prompt);
                                cb_no_prompt.setVisibility(View.VISIBLE);
                                cb_no_prompt.setText("本次不再提示");
                                cb_no_prompt.setOnCheckedChangeListener((buttonView, isChecked) -> noMoreReminders = isChecked);
                                warningDialog.show();
                            } else {
                                startDownload(fileUrl, filePath, baseOSSDownloadListener);
                            }
                        } else {
                            startDownload(fileUrl, filePath, baseOSSDownloadListener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reports errors from the outer chain, before any download has started.
                        baseOSSDownloadListener.onFailure(fileUrl, filePath, e);
                        hideDialog();
                    }

                    @Override
                    public void onComplete() {
                        hideDialog();
                    }
                });
    }

    private void hideDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * 开始下载
     *
     * @param url                     下载链接
     * @param filePath                下载文件路径
     * @param baseOSSDownloadListener 回调接口
     */
    private void startDownload(String url, final String filePath, BaseOSSDownloadListener baseOSSDownloadListener) {
        // Only listeners implementing the extended interface get onStart and onComplete; plain
        // listeners get just success or failure.
        final OSSDownloadListener listener = baseOSSDownloadListener instanceof OSSDownloadListener ? (OSSDownloadListener) baseOSSDownloadListener : null;
        // Because just emits synchronously, observeOn(io) makes the map's blocking network read
        // and file write run on an IO thread.
        Observable.just(url).observeOn(Schedulers.io())
                .map(s -> {
                    InputStream input = new URL(url).openStream();
                    // Byte count for this download; e.g. a 10000-byte file may be read as 4096 +
                    // 4096 + 1808, giving 10000.
                    long total = 0; // Downloaded byte count
                    try (FileOutputStream output = new FileOutputStream(filePath)) {
                        byte data[] = new byte[4096];
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            try {
                                output.write(data, 0, count);
                            } catch (Exception e) {
                                // 写入失败时中止下载，交给下方的失败处理
                                throw e;
                            }
                        }
                    } catch (Exception e) {
                        LUtils.e("下载失败!", e);
                        input.close();
                        // Wrapping and rethrowing routes read or write failures to onError on the
                        // main thread.
                        throw new Exception(e);
                    }
                    if (input != null)
                        input.close();
                    //完成下载
                    return total;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (listener != null) listener.onStart(d);
                    }

                    @Override
                    public void onNext(Long s) {
                        // The byte total is not passed on; success means only that the stream was
                        // fully copied to filePath.
                        baseOSSDownloadListener.onSuccess(url, filePath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //删除已经存在的文件
                        File file = new File(filePath);
                        // Deletes the partially written file so a failed download leaves nothing
                        // at the path.
                        if (file.exists()) {
                            file.delete();
                        }
                        baseOSSDownloadListener.onFailure(url, filePath, e);
                        // onComplete is called after failure as well as after success, so extended
                        // listeners can always end their progress UI there.
                        if (listener != null) listener.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (listener != null) listener.onComplete();
                    }
                });
    }

    /**
     * 下载回调接口
     */
    public interface BaseOSSDownloadListener {
        void onSuccess(String fileUrl, String filePath);

        void onFailure(String fileUrl, String filePath, Throwable e);
    }

    public interface OSSDownloadListener extends BaseOSSDownloadListener {
        /**
         * Receives the download chain's Disposable, which a caller can use to cancel the transfer.
         */
        void onStart(Disposable d);

        void onProgress(long progress, long total);

        void onComplete();
    }
}
