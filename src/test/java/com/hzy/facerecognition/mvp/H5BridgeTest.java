/*
 * Calls the JavaScript bridge that the H5 activities register on their WebView as "android", then
 * checks the effects. These are the script evaluated back into the page, read from the shadow
 * WebView's last evaluated JavaScript, the activity started next, and the result it sends back.
 * Before each test, permissions are granted and a real token is fetched and stored, so bridge
 * calls run as a logged-in user. Activities the bridge opens are started by hand from the captured
 * intent and driven, and handBack returns their result; looper time is advanced wherever the
 * bridge posts delayed work. Native graphics mode makes Bitmap pixels, compression and decoding
 * real, which the QR and watermark checks rely on.
 */
package com.hzy.facerecognition.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.choose_image.ChooseImageActivity;
import com.hzy.facerecognition.activity.login.LoginActivity;
import com.hzy.facerecognition.activity.preview.FilePreviewActivity;
import com.hzy.facerecognition.activity.preview.TochPhotoActivity;
import com.hzy.facerecognition.activity.record.CameraSafeActivity;
import com.hzy.facerecognition.activity.record.RecordedActivity;
import com.hzy.facerecognition.activity.scan_qrcode.ScanQRCodeActivity;
import com.hzy.facerecognition.activity.webivew.H5FullScreenActivity;
import com.hzy.facerecognition.activity.webivew.H5SimpleActivity;
import com.hzy.facerecognition.application.MyApplication;
import com.hzy.facerecognition.common.utils.SM2Util;
import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.library.share.HzyShare;
import com.hzy.module_network.helper.UploadHelper;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.bean.chooseimage.AttachmentsDTO;
import com.hzy.modulebase.bean.login.OauthInfoBean;
import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.db.GreenDaoManager;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.JUtils;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The H5 screens' jobs: each bridge method is called on a started activity as a page calls it,
 * with the replacement server (stubs/server, system property hzy.server) running.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5BridgeTest {

    @Before
    public void login() {
        // Every permission a bridge call may ask for is granted up front, so no system prompt
        // stops an activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Map<String, Object> params = Map.of("tenantId", "000000", "username", "assessor", "password", SM2Util.encrypt("123456"),
                "grant_type", "password", "scope", "all");
        AtomicReference<ResponseBean> out = new AtomicReference<>();
        HZYBaseRequest.getInstance().post(null, false).json("api/blade-auth/oauth/token", params, new BaseResultListener() {
            public void onSuccess(ResponseBean bean) { out.set(bean); }
            public boolean onError(Throwable e, int code) { throw new AssertionError(code); }
        });
        idleUntil(() -> out.get() != null);
        // The tenant id is saved next to the token, because the header test expects it back as
        // Tenant-Id.
        GreenDaoManager.resetInstance();
        OauthHelper.getInstance().saveTenantId("000000");
        OauthHelper.getInstance().saveOauthInfo(JUtils.parseObject(out.get().getDataJson(), OauthInfoBean.class));
    }

    private static void idleUntil(BooleanSupplier done) {
        // Unlike AttendanceScreensTest.idleUntil, this one never asserts. A timeout surfaces as
        // the caller's own assertion failing on the unchanged state.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    private static H5SimpleActivity page(String path) {
        return start(H5SimpleActivity.class, new Intent().putExtra("h5_url", path));
    }

    private static WebView web(BaseH5Activity activity) {
        // mAgentWeb holds the WebView the bridge is registered on, reached through its web
        // creator.
        return activity.mAgentWeb.getWebCreator().getWebView();
    }

    /** The bridge the page reaches as window.android. */
    private static BaseJsCallAndroidMethod bridge(BaseH5Activity activity) {
        return (BaseJsCallAndroidMethod) shadowOf(web(activity)).getJavascriptInterface("android");
    }

    private static String js(BaseH5Activity activity) {
        // Escaped slashes are turned back to plain ones, so assertions can compare paths and data
        // URLs as written.
        return shadowOf(web(activity)).getLastEvaluatedJavascript().replace("\\/", "/");
    }

    /** The activity started next, after the bridge's 200 ms delay. */
    private static Intent next(Activity activity) {
        // 300 ms of looper time safely passes that delay before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Hands the started activity's result back to the one that started it. */
    private static void handBack(Activity from, Intent started, Activity child) {
        // The child's result code and intent are the ones it set before finishing. Idling
        // afterwards runs whatever the parent posts when it receives them.
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The album stand-in started by Utils.choosePhoto picks the files, and its result goes back. */
    private static void pickInAlbum(Activity from, File... files) {
        Intent albumIntent = next(from);
        EasyPhotosActivity album = start(EasyPhotosActivity.class, albumIntent);
        // Only the first file is handed back as the picked item; any further files are ignored.
        Intent picked = new Intent().setData(Uri.fromFile(files[0]));
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivity(), Activity.RESULT_OK, picked);
        handBack(from, albumIntent, album);
    }

    private static File image(String name, String qrText) throws Exception {
        // The bitmap starts all white. With qrText set, each dark module of a 300x300 QR matrix
        // becomes a black pixel; with null, the image stays blank, for cases needing a picture
        // with no code.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (qrText != null) {
            BitMatrix matrix = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) if (matrix.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the QR edges stay exact for decoding.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static AttachmentsDTO upload(File file) {
        AtomicReference<List<AttachmentsDTO>> out = new AtomicReference<>();
        // Uploads the single path and returns the first descriptor. Any error fails the test from
        // the listener.
        UploadHelper.getInstance().ossUpload(null, List.of(file.getPath()), false, new UploadHelper.OSSUploadResultListener() {
            public void onSuccess(List<AttachmentsDTO> results) { out.set(results); }
            public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        });
        idleUntil(() -> out.get() != null);
        return out.get().get(0);
    }

    @Test
    public void pagesOpenNavigateAndCloseBackWithData() {
        H5SimpleActivity first = page("approval/list");
        // The h5_url route is loaded after "#" on the page base address.
        assertEquals("https://www.client-portal.example/appclient/#approval/list", shadowOf(web(first)).getLastLoadedUrl());
        bridge(first).callAndroidNavigationTitle("审批");
        // The title is set asynchronously, so the looper is pumped until it shows.
        idleUntil(() -> "审批".contentEquals(first.mTitleTv.getText()));
        assertEquals("审批", first.mTitleTv.getText().toString());

        // params holds a JSON string inside a JavaScript-style object, and its fields become the
        // new page's pageParams.
        bridge(first).callAndroidNavigationTo("{path:'approval/detail',hasNav:false,params:'{\"theme\":\"white\"}'}");
        Intent started = next(first);
        H5SimpleActivity second = start(H5SimpleActivity.class, started);
        assertEquals("white", second.pageParams.getString("theme"));
        // The second page finishes at once. Its callback name and data reach the first page only
        // after handBack, as an evaluated onDetailClosed call carrying that data.
        bridge(second).callAndroidCloseBackWeb("onDetailClosed", "{\"id\":9001}");
        assertTrue(second.isFinishing());
        handBack(first, started, second);
        assertEquals("onDetailClosed({\"id\":9001});", js(first));
        // closed from the page's native side: no callback is named, and the page stays
        bridge(first).callAndroidNavigationTo("{path:'approval/detail',hasNav:false}");
        Intent again = next(first);
        H5SimpleActivity third = start(H5SimpleActivity.class, again);
        bridge(third).callAndroidCloseBackNative("{\"id\":9001}");
        handBack(first, again, third);
        // With no callback named, the returned result leaves the first page open and does not
        // close it as well.
        assertFalse(first.isFinishing());

        // full screen: the params reach the page as h5_params; the same call there closes it
        bridge(first).callAndroidHorizontalScreen("report", "{\"theme\":\"white\"}");
        H5FullScreenActivity full = start(H5FullScreenActivity.class, next(first));
        assertEquals("https://www.client-portal.example/appclient/#report", shadowOf(web(full)).getLastLoadedUrl());
        assertEquals("white", full.pageParams.getString("theme"));
        // Called on the full-screen page with the route alone, the same method closes it.
        bridge(full).callAndroidHorizontalScreen("report");
        assertTrue(full.isFinishing());
        // Malformed h5_params leaves pageParams null, and the activity still starts.
        assertNull(start(H5FullScreenActivity.class, new Intent().putExtra("h5_url", "report").putExtra("h5_params", "{theme:")).pageParams);
    }

    @Test
    public void thePageGetsUserInfoAndFreshHeaders() {
        H5SimpleActivity page = page("mine");
        bridge(page).callAndroidGetUserInfo();
        // The reply is a getUserInfo(...) call; the regex strips the wrapper to leave the JSON.
        assertEquals("assessor", JSON.parseObject(js(page).replaceAll("^getUserInfo\\((.*)\\);$", "$1")).getString("roleName"));

        OauthInfoBean info = OauthHelper.getInstance().loadOauthInfo();
        info.setAccessToken("expired");
        OauthHelper.getInstance().saveOauthInfo(info);
        // With the stored token replaced, passing true must produce a newly fetched token. The
        // header therefore differs from "bearer expired" and matches whatever OauthHelper holds
        // now.
        bridge(page).callAndroidGetHTTPHeader(true);
        JSONObject header = JSON.parseObject(js(page).replaceAll("^getHTTPHeader\\((.*)\\);$", "$1"));
        assertNotEquals("bearer expired", header.getString("blade-auth"));
        assertEquals("bearer " + OauthHelper.getInstance().getAccountToken(), header.getString("blade-auth"));
        assertEquals("000000", header.getString("Tenant-Id"));
    }

    @Test
    public void chosenAttachmentsAreUploadedAndTheirLinksHandedToThePage() throws Exception {
        H5SimpleActivity page = page("apply/edit");
        // Two earlier attachments are registered, one with a fileName and one without, so the
        // upload reply can report them next to new ones.
        bridge(page).callAndroidInitAttachmentList("[{id:'1',filePath:'http://x/old.png',fileName:'old.png'},{id:'2',filePath:'http://x/gone.png'}]");
        bridge(page).callAndroidChooseImage("onChosen", "附件", "9", "0");
        Intent chooseIntent = next(page);
        assertEquals("9", chooseIntent.getStringExtra("maxCount"));
        ChooseImageActivity choose = start(ChooseImageActivity.class, chooseIntent);
        choose.findViewById(R.id.tv_addImage).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.cancel_button).performClick();
        pickInAlbum(choose, image("site.png", null));
        androidx.recyclerview.widget.RecyclerView list = choose.findViewById(R.id.rv_chooseImage);
        // A RecyclerView gets no layout pass here. Measuring and laying it out at 1080x1920
        // creates the view holders that findViewHolderForAdapterPosition needs.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // One entry is deleted. The upload reply later lists it with modifyStatus "3" instead of
        // dropping it.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_delete).performClick();
        choose.findViewById(R.id.function3_btn).performClick();
        handBack(page, chooseIntent, choose);
        assertEquals("onChosen(\"2\");", js(page));

        bridge(page).callAndroidUploadImage("", "onUploaded");
        idleUntil(() -> js(page).startsWith("onUploaded"));
        JSONObject reply = JSON.parseObject(js(page).replaceAll("^onUploaded\\((.*)\\);$", "$1"));
        // The reply counts all three entries: the deleted one as "3", the newly picked image as
        // "1" with a server link, and the kept one as well.
        assertEquals(1, reply.getIntValue("success"));
        List<JSONObject> results = reply.getJSONArray("results").toJavaList(JSONObject.class);
        assertEquals(3, results.size());
        assertEquals("3", results.stream().filter(r -> r.getString("link").endsWith("gone.png")).findFirst().get().getString("modifyStatus"));
        JSONObject uploaded = results.stream().filter(r -> "1".equals(r.getString("modifyStatus"))).findFirst().get();
        // Downloading the new link and getting a non-empty body shows the file really reached the
        // server.
        assertTrue(HZYBaseRequest.getInstance().get().syncNudeQuery(uploaded.getString("link")).bytes().length > 0);
    }

    @Test
    public void withNothingChosenTheUploadAnswersTheListUnchanged() {
        H5SimpleActivity page = page("apply/edit");
        bridge(page).callAndroidInitAttachmentList("[{link:'http://x/old.png'}]");
        bridge(page).callAndroidUploadImage("", "onUploaded");
        JSONObject reply = JSON.parseObject(js(page).replaceAll("^onUploaded\\((.*)\\);$", "$1"));
        // With nothing picked, the initial entry comes back with modifyStatus "0".
        assertEquals("0", reply.getJSONArray("results").getJSONObject(0).getString("modifyStatus"));
    }

    @Test
    public void aPhotoTakenInTheRecorderReturnsToThePageAndIdleOpensTheSafetyScreen() throws Exception {
        // The camera.image system property names the picture file used as the camera's picture.
        System.setProperty("camera.image", image("shot.png", null).getPath());
        H5SimpleActivity page = page("check");
        bridge(page).callAndroidTakeImage("onShot", "back");
        Intent recordIntent = next(page);
        RecordedActivity recorder = start(RecordedActivity.class, recordIntent);
        // After 51 s of looper time with no capture, the recorder starts CameraSafeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals(CameraSafeActivity.class.getName(), shadowOf(recorder).getNextStartedActivity().getComponent().getClassName());

        takePhoto(recorder);
        // The recorder finishes with result code 8, and the page receives that same code with the
        // recorder's intent. The photo reaches the page as a base64 PNG data URL.
        assertEquals(8, shadowOf(recorder).getResultCode());
        shadowOf(page).receiveResult(recordIntent, 8, shadowOf(recorder).getResultIntent());
        assertTrue(js(page).startsWith("onShot(\"data:image/png;base64,"));
    }

    /** A tap on the recorder's capture button, and the photo it returns. */
    private static Bitmap takePhoto(RecordedActivity recorder) {
        android.view.View capture = recorder.findViewById(R.id.btn_capture);
        long now = SystemClock.uptimeMillis();
        // A down event followed by an up event 50 ms later at the same point makes a tap. The
        // recorder then finishes with the saved file in "photo_path".
        capture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        capture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idleUntil(recorder::isFinishing);
        return BitmapFactory.decodeFile(shadowOf(recorder).getResultIntent().getStringExtra("photo_path"));
    }

    @Test
    public void aWatermarkedPhotoCarriesTheProjectAndTimeIntoItsUpload() throws Exception {
        System.setProperty("camera.image", image("site.png", null).getPath());
        MyApplication.getIns().firstBootInitialize(); // as after the privacy dialog: the location service
        H5SimpleActivity page = page("check");
        bridge(page).callAndroidChooseTaiShanImage("onShot", "5", "1", "滨江示范项目");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // This is android.location.LocationManager, not the library class. simulateLocation hands
        // it a GPS position after the bridge has asked for one.
        shadowOf(page.getSystemService(LocationManager.class)).simulateLocation(fix);
        Intent recordIntent = next(page);
        // The bridge opens the recorder with the watermark flag set.
        assertTrue(recordIntent.getBooleanExtra(RecordedActivity.EXTRA_KEY_WATERMARK, false));
        // Constants.FilePath.HZY_PATH keeps the first test's folder in this JVM; the camera reads this app's own
        Files.copy(Paths.get(Constants.FilePath.HZY_PATH, "shooting.jpg"), new File(page.getExternalFilesDir(null), "shooting.jpg").toPath(), StandardCopyOption.REPLACE_EXISTING);
        RecordedActivity recorder = start(RecordedActivity.class, recordIntent);
        Bitmap photo = takePhoto(recorder);
        // the camera's picture is all white: the watermark block with its lines of text is more than a thin line
        int marked = 0;
        // Counts every non-white pixel. Requiring more than ten times the width rules out a thin
        // border: for a 300-pixel-wide photo, more than 3000 marked pixels.
        for (int x = 0; x < photo.getWidth(); x++) for (int y = 0; y < photo.getHeight(); y++) if (photo.getPixel(x, y) != Color.WHITE) marked++;
        assertTrue(marked > photo.getWidth() * 10);
        shadowOf(page).receiveResult(recordIntent, 8, shadowOf(recorder).getResultIntent());
        idleUntil(() -> js(page).startsWith("onShot"));
        assertEquals(1, JSON.parseObject(js(page).replaceAll("^onShot\\((.*)\\);$", "$1")).getIntValue("success"));
    }

    @Test
    public void theAlbumOffersVideosWhenThePageAsksForImagesAndVideos() {
        H5SimpleActivity page = page("apply/edit");
        bridge(page).callAndroidSelImageAndVideo("onPicked", 9);
        Intent album = next(page);
        // The album intent wraps the real picker in EXTRA_INTENT, and the MIME types on that
        // picker list both images and videos.
        assertEquals(List.of("image/*", "video/*"), List.of(((Intent) album.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_MIME_TYPES)));
    }

    @Test
    public void aQrCodeIsReadFromAnImageByTheScannerAndByTheAlbumVariant() throws Exception {
        File code = image("code.png", "P-4001/3001");
        H5SimpleActivity page = page("scan");
        // The scanner intent is read straight away, with no looper time advanced first.
        bridge(page).callAndroidNavigationToInstance("QRCodeScan", "{}", "onScanned");
        Intent scanIntent = shadowOf(page).getNextStartedActivity();
        // The scanner gets a copy, and the original intent is kept for handBack.
        ScanQRCodeActivity scanner = start(ScanQRCodeActivity.class, new Intent(scanIntent));
        // onClickCapture opens a picker from the scanner. Answering it with the QR image makes the
        // scanner decode the code and finish with the text.
        scanner.onClickCapture(null);
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(code)));
        shadowOf(Looper.getMainLooper()).idle();
        handBack(page, scanIntent, scanner);
        assertEquals("P-4001/3001", JSON.parseObject(js(page).replaceAll("^onScanned\\((.*)\\);$", "$1")).getString("qrCodeResult"));

        bridge(page).callAndroidSelImageAndQRCode("onSelected");
        pickInAlbum(page, code);
        // The album variant passes the page both the picked image as a data URL and the decoded
        // text.
        assertTrue(js(page).matches("onSelected\\(\"data:image/png;base64,.*\",\"P-4001/3001\"\\);"));
    }

    @Test
    public void aTakenPhotoWithoutAQrCodeIsRefused() throws Exception {
        System.setProperty("camera.image", image("blank.png", null).getPath());
        H5SimpleActivity page = page("scan");
        bridge(page).callAndroidChooseTaiShanImage("onCode", "4", "1", "lot");
        Intent recordIntent = next(page);
        // The recorder is skipped: its result is delivered directly with a blank image as
        // "photo_path".
        shadowOf(page).receiveResult(recordIntent, 8, new Intent().putExtra("photo_path", System.getProperty("camera.image")));
        JSONObject reply = JSON.parseObject(js(page).replaceAll("^onCode\\((.*)\\);$", "$1"));
        assertEquals(0, reply.getIntValue("success"));
        // The reply reports success 0 and echoes the last bridge argument as "identification".
        assertEquals("lot", reply.getString("identification"));
    }

    @Test
    public void anAttachmentOpensInThePreviewOrIsDownloadedAndFilesAreCopied() throws Exception {
        File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.docx");
        Files.writeString(doc.toPath(), "施工方案");
        // The document is uploaded first, so the attachment link points at a file the server
        // really serves.
        AttachmentsDTO attachment = upload(doc);
        String list = "[{filePath:'" + attachment.getLink() + "',originalName:'plan.docx'}]";
        H5SimpleActivity page = page("apply/detail");
        // With true, the attachment opens in FilePreviewActivity, which loads an online document
        // viewer with the encoded link as its src.
        bridge(page).callAndroidOperateAttachment(list, 0, true);
        FilePreviewActivity preview = start(FilePreviewActivity.class, shadowOf(page).getNextStartedActivity());
        assertEquals("https://view.officeapps.live.com/op/embed.aspx?src=" + Uri.encode(attachment.getLink()), shadowOf(web(preview)).getLastLoadedUrl());

        bridge(page).callAndroidOperateAttachment(list, 0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // With false, a confirmation dialog appears first, and the download starts only after
        // confirm. The file lands in the public Downloads folder under the liaojianbao subfolder.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick(); // "not on WIFI: download?"
        File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "liaojianbao/plan.docx");
        idleUntil(saved::exists);
        assertEquals("施工方案", Files.readString(saved.toPath()));

        File copy = new File(saved.getParent(), "copy.docx");
        // Copying returns "true" and keeps the source; moving returns "true" and removes the
        // source.
        bridge(page).callAndroidRemoveOrCopyFile("onCopied", saved.getPath(), copy.getPath(), false);
        assertEquals("onCopied(\"true\");", js(page));
        assertTrue(copy.exists() && saved.exists());
        File moved = new File(saved.getParent(), "moved.docx");
        bridge(page).callAndroidRemoveOrCopyFile("onMoved", copy.getPath(), moved.getPath(), true);
        assertEquals("onMoved(\"true\");", js(page));
        assertTrue(moved.exists() && !copy.exists());
        // outside the download folder nothing is copied
        File outside = new File(page.getCacheDir(), "copied.docx");
        bridge(page).callAndroidRemoveOrCopyFile("onCopied", saved.getPath(), outside.getPath(), false);
        // The target lies outside the download folder, so the page gets "false" and no file is
        // written.
        assertEquals("onCopied(\"false\");", js(page));
        assertFalse(outside.exists());
    }

    @Test
    public void theGalleryOpensOnTheTappedPhotoAmongTheImages() {
        H5SimpleActivity page = page("apply/detail");
        bridge(page).callAndroidOperateAttachment("[{filePath:'http://x/a.docx'},{filePath:'http://x/b.png'},{filePath:'http://x/c.png'}]", 1, true);
        TochPhotoActivity gallery = start(TochPhotoActivity.class, shadowOf(page).getNextStartedActivity());
        // Only images count for the gallery. Of a.docx, b.png and c.png, tapped index 1 is b.png,
        // which is the first image, so the pager opens at item 0.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) gallery.findViewById(R.id.photoPager)).getCurrentItem());
    }

    @Test
    public void aLinkIsSharedThroughTheChooser() {
        H5SimpleActivity page = page("notice");
        new HzyShare.Builder(page).setContentType("text/plain").setTextContent("https://x/notice/9201")
                .setTargetScene(HzyShare.WX_SCENE_FRIEND).build().doShare();
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://x/notice/9201", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(HzyShare.WX_SCENE_FRIEND, share.getComponent().getClassName());
        new HzyShare.Builder(page).setContentType("application/pdf").setShareFileUri(Uri.parse("file:///sdcard/plan.pdf"))
                .setTargetScene(HzyShare.WX_SCENE_FRIEND).build().doShare();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aFailedImageAndVideoUploadClosesItsDialog() {
        H5SimpleActivity page = page("apply/edit");
        // The path points at a file that was never written, so the upload fails. The page still
        // gets onUploaded with success 0, and the upload dialog is dismissed.
        page.uploadImageAndVideo(List.of(new File(page.getCacheDir(), "missing.png").getPath()), "onUploaded");
        idleUntil(() -> js(page).startsWith("onUploaded"));
        assertEquals(0, JSON.parseObject(js(page).replaceAll("^onUploaded\\((.*)\\);$", "$1")).getIntValue("success"));
        assertFalse(page.mUploadDialog.isShowing());
    }

    @Test
    public void aChooserLeftInTheAlbumAnswersThePageWithNothing() {
        H5SimpleActivity page = page("apply/edit");
        // The answer starts as a non-null empty array, so assertNull proves the chooser callback
        // really ran with null.
        AtomicReference<Uri[]> answer = new AtomicReference<>(new Uri[0]);
        page.selChoose(answer::set);
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.cancel_button).performClick();
        // The cancel button leads to the album, and a RESULT_CANCELED with no data stands for
        // leaving the album without a choice.
        shadowOf(page).receiveResult(next(page), Activity.RESULT_CANCELED, null);
        assertNull(answer.get());
    }

    @Test
    public void withGpsOffAWatermarkedPhotoIsStillTaken() {
        // With the GPS provider disabled, the recorder is still opened with the watermark flag.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        H5SimpleActivity page = page("check");
        bridge(page).callAndroidChooseTaiShanImage("onShot", "5", "1", "滨江示范项目");
        assertTrue(next(page).getBooleanExtra(RecordedActivity.EXTRA_KEY_WATERMARK, false));
    }

    @Test
    public void logoutFromAPageReturnsToLogin() {
        H5SimpleActivity page = page("mine");
        bridge(page).callAndroidLogout();
        // Logout starts LoginActivity, and afterwards OauthHelper no longer reports a login.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(OauthHelper.getInstance().hasLogin());
    }
}
