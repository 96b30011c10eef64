/*
 * Opens each preview screen the way its callers do, through Intent extras. It checks paging and
 * counters, video playback, PDF and text rendering, download caching, and how PreviewFileUtil
 * routes each kind of file. Files come from the server whose base address is the hzy.server
 * property; some are first sent through upload, so their links are ones that server issued. onWifi
 * reports a connected Wi-Fi network before every test. idleUntil waits on background work by
 * advancing the main looper in small steps until a condition holds or time runs out.
 */
package com.hzy.facerecognition.activity.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.github.barteksc.pdfviewer.PDFView;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.preview.fragment.DisplayVideoFragment;
import com.hzy.facerecognition.common.utils.PreviewFileUtil;
import com.hzy.facerecognition.common.utils.SM2Util;
import com.hzy.facerecognition.widget.CustomJzvdStd;
import com.hzy.facerecognition.widget.CustomVideoView;
import com.hzy.module_network.helper.UploadHelper;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.bean.chooseimage.AttachmentsDTO;
import com.hzy.modulebase.bean.chooseimage.MediaPreviewVO;
import com.hzy.modulebase.bean.login.OauthInfoBean;
import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.JUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The preview screens, opened as their callers open them, on files that the replacement server
 * (stubs/server, reached through the system property hzy.server) serves.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewScreensTest {
    /**
     * Every link below is this value plus a path starting with "files/", so the property is
     * expected to end with a slash.
     */
    private static final String SERVER = System.getProperty("hzy.server");
    /**
     * An image the server serves. The query suffixes used below, such as ?a, make distinct links
     * to the same file.
     */
    private static final String PHOTO = SERVER + "files/assessor-7001.jpg";

    @Before
    public void onWifi() {
        // Robolectric gives each test a fresh application, so the connected Wi-Fi entry is set
        // again before every test.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void idleUntil(BooleanSupplier done) {
        // Polls for at most 15 seconds of wall time. If done never holds, the loop just ends and
        // the next assertion fails.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each step moves the main looper 20 ms forward, so posted and delayed callbacks run
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        // setClass overrides any component on the Intent, so callers pass extras only. setup takes
        // the activity through create, start and resume.
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Logs in as the assessor and uploads the file through the app's own upload; returns its link. */
    private static String upload(String name, byte[] content) throws Exception {
        // Holds the token response first, then the uploaded link. It is set back to null in
        // between so the second wait does not end at once.
        AtomicReference<Object> out = new AtomicReference<>();
        // The password goes through SM2Util.encrypt before it is sent to the token endpoint.
        Map<String, Object> params = Map.of("tenantId", "000000", "username", "assessor", "password", SM2Util.encrypt("123456"), "grant_type", "password", "scope", "all");
        HZYBaseRequest.getInstance().post(null, false).json("api/blade-auth/oauth/token", params, new BaseResultListener() {
            public void onSuccess(ResponseBean bean) { out.set(bean); }
            // Any request error becomes an AssertionError thrown from the callback.
            public boolean onError(Throwable e, int code) { throw new AssertionError(e); }
        });
        idleUntil(() -> out.get() != null);
        // The token data is parsed into OauthInfoBean and stored, so the upload below runs with
        // the assessor logged in.
        OauthHelper.getInstance().saveOauthInfo(JUtils.parseObject(((ResponseBean) out.get()).getDataJson(), OauthInfoBean.class));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content);
        out.set(null);
        UploadHelper.getInstance().ossUpload(null, List.of(file.getPath()), false, new UploadHelper.OSSUploadResultListener() {
            // Only one file is sent, so only the first result is read.
            public void onSuccess(List<AttachmentsDTO> fileResults) { out.set(fileResults.get(0).getLink()); }
            public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        });
        idleUntil(() -> out.get() != null);
        return (String) out.get();
    }

    /**
     * Builds a minimal PDF: a Pages object holding the page count, then one Page object per page,
     * numbered from 2. For example, pdf(2) writes objects 1, 2 and 3, and the viewer reports 2
     * pages. ISO_8859_1 keeps every character at one byte.
     */
    private static byte[] pdf(int pages) {
        StringBuilder s = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Pages /Count " + pages + " >> endobj\n");
        for (int i = 0; i < pages; i++) s.append(i + 2).append(" 0 obj << /Type /Page /Parent 1 0 R >> endobj\n");
        return s.append("%%EOF\n").toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    public void photosOpenAtTheChosenImageOfTheFilteredListAndPage() {
        // The docx link is not an image, so only three of the four links become pages.
        ArrayList<String> links = new ArrayList<>(List.of(PHOTO + "?a", SERVER + "files/a.docx", PHOTO + "?b", PHOTO + "?c"));
        TochPhotoActivity screen = open(TochPhotoActivity.class, new Intent().putExtra("photoPathList", links).putExtra("photoListPosition", 2));
        ViewPager pager = screen.findViewById(R.id.photoPager);
        TextView pageNum = screen.findViewById(R.id.tv_pageNum);
        assertEquals(3, pager.getAdapter().getCount());
        // Position 2 in the full list is PHOTO?b. Once the docx is dropped, that image sits at
        // index 1, shown as "2/3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", pageNum.getText().toString());
        // Child 1 is the page on screen. Its progress view hides once the download reaches 100.
        CircleProgressBar progress = pager.getChildAt(1).findViewById(R.id.progressView);
        idleUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(100, progress.getProgress());
        pager.setCurrentItem(2);
        assertEquals("3/3", pageNum.getText().toString());
    }

    @Test
    public void thePhotoCounterStopsAtTheLastImageAndNonImagesGetNoPages() {
        // a.Png gets no page here, leaving two images.
        ArrayList<String> links = new ArrayList<>(List.of(PHOTO, SERVER + "files/a.Png", PHOTO + "?b"));
        // Position 5 lies past the end, so the counter stops at the last page, "2/2".
        TochPhotoActivity screen = open(TochPhotoActivity.class, new Intent().putExtra("photoPathList", links).putExtra("photoListPosition", 5));
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.tv_pageNum)).getText().toString());
        links = new ArrayList<>(List.of(SERVER + "files/a.docx"));
        screen = open(TochPhotoActivity.class, new Intent().putExtra("photoPathList", links));
        // With no image at all, the pager is given no adapter.
        assertNull(((ViewPager) screen.findViewById(R.id.photoPager)).getAdapter());
    }

    @Test
    public void imagesAndVideosPageInOneViewer() {
        String video = SERVER + "files/site.mp4";
        // A video entry carries PHOTO as its second field; the image entry carries null.
        String json = JSON.toJSONString(List.of(new MediaPreviewVO(PHOTO, null), new MediaPreviewVO(video, PHOTO)));
        TouchMediaActivity screen = open(TouchMediaActivity.class, new Intent().putExtra("photoPathList", json));
        ViewPager2 pager = screen.findViewById(R.id.mediaPager);
        TextView pageNum = screen.findViewById(R.id.tvPageNum);
        assertEquals(2, pager.getAdapter().getItemCount());
        pager.setCurrentItem(1, false);
        // FragmentStateAdapter tags its pages "f" plus the item id, so "f1" is the second page.
        // The wait ends once it is created.
        idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("f1") != null);
        assertEquals("2/2", pageNum.getText().toString());
        DisplayVideoFragment page = (DisplayVideoFragment) screen.getSupportFragmentManager().findFragmentByTag("f1");
        CustomJzvdStd player = page.requireView().findViewById(R.id.videoView);
        // The player gets the video link, not the image link stored beside it.
        assertEquals(video, player.jzDataSource.getCurrentUrl().toString());
        // a document among them gets no page: the counter and the start position count pages
        String mixed = JSON.toJSONString(List.of(new MediaPreviewVO(PHOTO, null), new MediaPreviewVO(SERVER + "files/a.docx", null), new MediaPreviewVO(video, PHOTO)));
        // The start position counts the full list. With the docx dropped, the video at position 2
        // becomes page index 1.
        TouchMediaActivity opened = open(TouchMediaActivity.class, new Intent().putExtra("photoPathList", mixed).putExtra("photoListPosition", 2));
        assertEquals(1, ((ViewPager2) opened.findViewById(R.id.mediaPager)).getCurrentItem());
        assertEquals("2/2", ((TextView) opened.findViewById(R.id.tvPageNum)).getText().toString());
    }

    @Test
    public void aVideoLinkPlaysUntilTheScreenCloses() {
        String video = SERVER + "files/site.mp4";
        BaseCommonVideoActivity screen = open(BaseCommonVideoActivity.class, new Intent().putExtra("fileUrl", video));
        CustomVideoView player = screen.findViewById(R.id.vitamio);
        assertEquals(video, shadowOf(player).getVideoURIString());
        assertTrue(player.isPlaying());
        // A loading dialog stays up until the player reports it is prepared.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The shadow does not load media, so the prepared and error callbacks are called by hand.
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        BaseCommonVideoActivity broken = open(BaseCommonVideoActivity.class, new Intent().putExtra("fileUrl", SERVER + "files/missing.mp4"));
        // A link the server does not have; the error callback must close the loading dialog as
        // well.
        shadowOf((CustomVideoView) broken.findViewById(R.id.vitamio)).getOnErrorListener().onError(null, 1, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPdfIsDownloadedOnceIntoTheOfficeCacheAndATxtShowsItsText() throws Exception {
        // Uploaded first, so the link is one the server issued. A count of 2 proves the viewer
        // read the downloaded bytes.
        String link = upload("plan.pdf", pdf(2));
        PDFView first = open(PDFPreviewActivity.class, new Intent().putExtra("fileUrl", link).putExtra("fileName", "plan.pdf")).findViewById(R.id.pdf_view);
        idleUntil(() -> first.getPageCount() > 0);
        assertEquals(2, first.getPageCount());
        // The cached copy lives in OFFICE_PATH, named after the link's last path segment.
        File cached = new File(Constants.FilePath.OFFICE_PATH, link.substring(link.lastIndexOf('/') + 1));
        // The cached copy is replaced with a 3-page PDF. The second open shows 3 pages, proving it
        // reads the cache and does not download again.
        Files.write(cached.toPath(), pdf(3));
        PDFView second = open(PDFPreviewActivity.class, new Intent().putExtra("fileUrl", link).putExtra("fileName", "plan.pdf")).findViewById(R.id.pdf_view);
        idleUntil(() -> second.getPageCount() > 0);
        assertEquals(3, second.getPageCount());
        // A link whose file name is not ASCII must still download and render.
        PDFView named = open(PDFPreviewActivity.class, new Intent().putExtra("fileUrl", SERVER + "files/施工日志0311.pdf").putExtra("fileName", "施工日志0311.pdf")).findViewById(R.id.pdf_view);
        idleUntil(() -> named.getPageCount() > 0);
        assertEquals(2, named.getPageCount());

        String txt = upload("note.txt", "第一行\n第二行".getBytes(StandardCharsets.UTF_8));
        // A .txt file is shown as text in an EditText, and the PDF view is hidden.
        PDFPreviewActivity screen = open(PDFPreviewActivity.class, new Intent().putExtra("fileUrl", txt).putExtra("fileName", "note.txt"));
        EditText text = screen.findViewById(R.id.et_txt);
        idleUntil(() -> text.length() > 0);
        // Each line is read back with a newline after it, so the last line gains one.
        assertEquals("第一行\n第二行\n", text.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.pdf_view).getVisibility());
    }

    @Test
    public void aFailedDownloadSaysSoAndLeavesNoCacheFile() {
        // The server has no file under this name.
        open(PDFPreviewActivity.class, new Intent().putExtra("fileUrl", SERVER + "files/missing.pdf").putExtra("fileName", "missing.pdf"));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("文件下载失败！", ShadowToast.getTextOfLatestToast());
        // No file of that name is left behind in the office cache.
        assertFalse(new File(Constants.FilePath.OFFICE_PATH, "missing.pdf").exists());
    }

    @Test
    public void eachKindOfFileGoesToItsScreen() {
        // Any FragmentActivity can act as the caller; the Intents it starts are read from its
        // shadow.
        FragmentActivity from = Robolectric.setupActivity(FragmentActivity.class);
        // The upper-case .PDF still goes to PDFPreviewActivity. The last path segment becomes
        // fileName and fileLocal is false.
        PreviewFileUtil.previewFile(from, SERVER + "files/a/Plan.PDF");
        Intent pdf = shadowOf(from).getNextStartedActivity();
        assertEquals(PDFPreviewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("Plan.PDF", pdf.getStringExtra("fileName"));
        assertFalse(pdf.getBooleanExtra("fileLocal", false));
        // previewMineFile sends the local path as fileUrl and sets fileLocal.
        PreviewFileUtil.previewMineFile(from, SERVER + "files/n.txt", "n.txt", "txt", "/sdcard/n.txt");
        Intent local = shadowOf(from).getNextStartedActivity();
        assertEquals("/sdcard/n.txt", local.getStringExtra("fileUrl"));
        assertTrue(local.getBooleanExtra("fileLocal", false));
        // Office documents go to FilePreviewActivity, with the link under h5_url.
        PreviewFileUtil.previewFile(from, SERVER + "files/a/plan.docx");
        Intent office = shadowOf(from).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), office.getComponent().getClassName());
        assertEquals(SERVER + "files/a/plan.docx", office.getStringExtra("h5_url"));
    }
}
