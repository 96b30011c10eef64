/*
 * Runs the shared UI utilities on one Robolectric Activity: a MenuBean JSON round trip, the
 * SweetAlertDialog builders in DialogUtils, CircleButtonView touch handling,
 * SingleSelectLayoutHelper selection, ProgressInterceptor and the Cockroach crash handler. Each
 * test drives its subject with clicks, synthetic touches, looper time or real OkHttp calls, and
 * collects callbacks into lists. It then compares the order and content of those lists.
 */
package com.hzy.modulebase.utils;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.hzy.facerecognition.R;
import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.modulebase.application.BaseApplication;
import com.hzy.modulebase.bean.homepage.MenuBean;
import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.crash.AbstractExceptionHandler;
import com.hzy.modulebase.crash.Cockroach;
import com.hzy.modulebase.crash.CrashLog;
import com.hzy.modulebase.interceptor.glide.ProgressInterceptor;
import com.hzy.modulebase.widget.CircleButtonView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseViewsTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void aMenuWithoutImageComesBackFromItsJson() {
        // The menu is built with image 0 and no picture; after a fastjson round trip, the image
        // reads back as the string "0".
        String saved = com.alibaba.fastjson.JSON.toJSONString(new MenuBean("考勤报表", 0, Activity.class.getName()));
        assertEquals("0", com.alibaba.fastjson.JSON.parseObject(saved, MenuBean.class).getImage());
    }

    @Test
    public void warningDialogCallsBackOnConfirmAndClosesOnCancel() {
        List<SweetAlertDialog> clicks = new ArrayList<>();
        // The confirm listener receives the dialog itself. Confirming runs the callback but leaves
        // the dialog showing, while cancel dismisses it.
        SweetAlertDialog dialog = DialogUtils.warningDialog(activity, "确认删除？", "取消", "确定", clicks::add);
        dialog.show();
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals(1, clicks.size());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editDialogHandsInTheInputAndNoCancelDialogHasOneButton() {
        List<String> names = new ArrayList<>();
        // The confirm callback reads the text from the dialog's input field, so the text set
        // before the click is what gets handed in.
        SweetAlertDialog edit = DialogUtils.editDialog(activity, "新增区域", d -> names.add(d.getInputEdit().getText().toString()));
        edit.show();
        edit.getInputEdit().setText("一区");
        edit.findViewById(R.id.confirm_button).performClick();
        assertEquals("[一区]", names.toString());

        SweetAlertDialog notice = DialogUtils.warningDialogNoCancel(activity, "无网络", "确定", null);
        // create() builds the dialog's views so the buttons can be looked up before show(). The
        // cancel button and the no-prompt checkbox are hidden, and confirm with a null listener
        // still dismisses the dialog.
        notice.create();
        assertEquals(View.GONE, notice.findViewById(R.id.cancel_button).getVisibility());
        assertEquals(View.GONE, notice.findViewById(R.id.cb_no_prompt).getVisibility());
        notice.show();
        notice.findViewById(R.id.confirm_button).performClick();
        assertFalse(notice.isShowing());
    }

    /**
     * Sends one synthetic event at (0,0) with equal down and event times; the press length comes
     * only from looper time advanced between down and up.
     */
    private void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    @Test
    public void recordButtonTakesPhotoOnTapAndRejectsTooShortRecording() {
        CircleButtonView button = new CircleButtonView(activity, null);
        activity.setContentView(button);
        List<String> events = new ArrayList<>();
        button.setOnClickListener(new CircleButtonView.CircleButtonListener() {
            public void onClick() { events.add("photo"); }
            public void onLongClick() { events.add("record"); }
            public void onRefresh(int ms) { }
            public void onNoMinRecord(int ms) { events.add("short " + ms); }
            public void onRecordFinishedListener() { events.add("finished"); }
        });
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        touch(button, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        touch(button, MotionEvent.ACTION_UP);
        button.setMaxTime(1);
        touch(button, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(List.of("photo", "record", "short 500", "record", "finished"), events);
    }

    @Test
    public void tabSelectionFollowsTheListenerVeto() {
        View[] tabs = {new View(activity), new View(activity), new View(activity)};
        // Tags are {0, 1, 3} with tag 0 selected at first, and setSelectPosition takes a tag, so 3
        // selects the third view. The listener returns true for tag 1, and clicking that tab is
        // expected to leave tag 3 selected, so true acts as a veto.
        SingleSelectLayoutHelper<Integer> helper = new SingleSelectLayoutHelper<>();
        helper.init(tabs, new Integer[]{0, 1, 3}, 0);
        helper.setSelectListener(tag -> tag == 1);
        helper.setSelectPosition(3);
        tabs[1].performClick();
        assertTrue(tabs[2].isSelected());
        assertFalse(tabs[1].isSelected() || tabs[0].isSelected());
    }

    @Test
    public void imageDownloadReportsProgressToTheListenerOfItsUrl() throws Exception {
        String url = "http://img.test/a.jpg";
        List<Integer> progress = new ArrayList<>();
        ProgressInterceptor.addListener(url, progress::add);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ProgressInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").body(ResponseBody.create(new byte[20000], MediaType.get("image/jpeg"))).build())
                .build();
        client.newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertEquals(100, (int) progress.get(progress.size() - 1));

        ProgressInterceptor.removeListener(url);
        progress.clear();
        client.newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertTrue(progress.isEmpty());
    }

    @Test
    public void workerThreadCrashReachesTheHandlerAndTheCrashLog() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<String> events = new ArrayList<>();
        Cockroach.install(activity, new AbstractExceptionHandler() {
            protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                events.add(throwable.getMessage());
                CrashLog.saveCrashLog(activity, throwable);
            }
            protected void onBandageExceptionHappened(Throwable throwable) { events.add("bandage"); }
            protected void onEnterSafeMode() { events.add("safe mode"); }
            protected void onMayBeBlackScreen(Throwable e) { events.add("black screen"); }
        });
        try {
            Thread worker = new Thread(() -> { throw new IllegalStateException("boom"); });
            worker.start();
            worker.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals(List.of("boom"), events);
        File log = new File(Constants.FilePath.HZY_PATH + "/log/crash_" + DateUtils.getTodyYMDString() + ".txt");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("IllegalStateException: boom"));
    }
}
