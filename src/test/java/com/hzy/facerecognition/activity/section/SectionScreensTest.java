/*
 * Exercises the section list, the areas of one section, and the GPS fence walked for an area,
 * against the server. Before every test, local data is cleared and dev logs in. Location fixes
 * come from AttendanceScreensTest.fix, and the main looper is advanced after each fix so the
 * screen takes it in. An area is named through the add dialog and walked in the GPSActivity the
 * area screen started. The result is then handed back by hand, because Robolectric does not pass
 * results between activities.
 */
package com.hzy.facerecognition.activity.section;

import static com.hzy.facerecognition.activity.work.AttendanceScreensTest.call;
import static com.hzy.facerecognition.activity.work.AttendanceScreensTest.fix;
import static com.hzy.facerecognition.activity.work.AttendanceScreensTest.idleUntil;
import static com.hzy.facerecognition.activity.work.AttendanceScreensTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.Screens;
import com.hzy.facerecognition.activity.add_area.GPSActivity;
import com.hzy.facerecognition.activity.area.AreaActivity;
import com.hzy.facerecognition.activity.work.AttendanceScreensTest;
import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.modulebase.bean.acquisition.ProjectAttendMapVOListDTO;
import com.hzy.modulebase.bean.acquisition.SectionBean;
import com.hzy.modulebase.utils.JUtils;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sections, their areas and the walked GPS fence (SectionActivity, AreaActivity, GPSActivity) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SectionScreensTest {

    @Before
    public void dropLocalData() {
        // Clearing local data first keeps areas saved by an earlier test out of the lists.
        AttendanceScreensTest.dropLocalData();
        login("dev");
    }

    /**
     * Measures and lays out the list at 1080 by 1920 so its rows are bound. Without a layout,
     * findViewHolderForAdapterPosition returns null.
     */
    static View row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static void confirm() {
        assertTrue(Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // Runs the work the confirm click posted, before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the area name dialog with the name. */
    static SweetAlertDialog name(AreaActivity areas, String name) {
        // A refused name leaves the dialog open. The returned dialog lets the caller check that.
        areas.findViewById(R.id.tv_add).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEdit().setText(name);
        dialog.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Records a fence in the GPSActivity the area screen opened, one fix per point, and saves it. */
    static void walk(AreaActivity areas, String... points) {
        // Reading the started-for-result Intent from the shadow also takes it off the queue. The
        // type must be edit mode.
        ShadowActivity.IntentForResult started = shadowOf(areas).getNextStartedActivityForResult();
        assertEquals(GPSActivity.TYPE_EDIT, started.intent.getStringExtra("type"));
        GPSActivity gps = Robolectric.buildActivity(GPSActivity.class, started.intent).setup().get();
        // No web page loads in the test, so the page-ready hook is called with "drawPoints" before
        // recording starts.
        gps.onH5PageReady("drawPoints");
        gps.findViewById(R.id.tv_start).performClick();
        for (String point : points) {
            // Each point is written "latitude,longitude" and reported as the current location.
            fix(Double.parseDouble(point.split(",")[0]), Double.parseDouble(point.split(",")[1]));
            // Five seconds of looper time lets each fix be taken as a separate point.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        // function3_btn saves the fence and must finish with RESULT_OK.
        gps.findViewById(R.id.function3_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gps).getResultCode());
        // The result is handed back by hand, since Robolectric does not deliver it to the opener.
        shadowOf(areas).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    static GPSActivity pickIn(Intent intent) {
        // Permission is granted before the screen is created so that recording can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GPSActivity gps = Robolectric.buildActivity(GPSActivity.class, intent.putExtra("type", GPSActivity.TYPE_EDIT)).setup().get();
        gps.findViewById(R.id.tv_start).performClick();
        return gps;
    }

    /**
     * Reads the section list straight from the server. It serves as the expected count and as the
     * place to find uploaded areas.
     */
    static List<SectionBean> serverSections() {
        return JUtils.parseArray(call(l -> HZYBaseRequest.getInstance().get(null, false)
                .nudeQuery("api/blade-projectlot/projectLot/projectLotList", l)).getDataJson(), SectionBean.class);
    }

    @Test
    public void sectionsComeFromTheServerTheFilterNarrowsThemAndASectionOpensItsAreas() {
        SectionActivity sections = Robolectric.buildActivity(SectionActivity.class).setup().get();
        RecyclerView list = sections.findViewById(R.id.rv_section);
        BaseQuickAdapter<SectionBean, ?> adapter = (BaseQuickAdapter<SectionBean, ?>) list.getAdapter();
        // The list is complete once it holds as many sections as the server returns.
        idleUntil(() -> adapter.getData().size() == serverSections().size());

        sections.findViewById(R.id.cbFilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((EditText) filter.findViewById(R.id.et_section_name)).setText("二标");
        filter.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only section 3002 matches the name typed into the filter.
        assertEquals(List.of("3002"), adapter.getData().stream().map(SectionBean::getId).collect(Collectors.toList()));
        assertEquals("项目类型：房屋建筑", ((TextView) row(list, 0, R.id.tv_project_type)).getText().toString());
        assertEquals("创建时间：2026-02-15 10:00:00", ((TextView) row(list, 0, R.id.tv_time)).getText().toString());
        // Applying the filter also unchecks the filter box.
        assertFalse(((CheckBox) sections.findViewById(R.id.cbFilter)).isChecked());

        // Tapping a section name starts AreaActivity with that section's id.
        row(list, 0, R.id.tv_section).performClick();
        Intent areas = shadowOf(sections).getNextStartedActivity();
        assertEquals(AreaActivity.class.getName(), areas.getComponent().getClassName());
        assertEquals("3002", areas.getStringExtra("id"));
    }

    @Test
    public void anAreaIsNamedWalkedEditedUploadedAndAnotherDeleted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AreaActivity areas = Robolectric.buildActivity(AreaActivity.class, new Intent().putExtra("id", "3002")).setup().get();
        RecyclerView list = areas.findViewById(R.id.rv_area);
        BaseQuickAdapter<ProjectAttendMapVOListDTO, ?> adapter = (BaseQuickAdapter<ProjectAttendMapVOListDTO, ?>) list.getAdapter();

        // A blank name is refused with a toast and the dialog stays open. A real name closes it.
        assertTrue(name(areas, " ").isShowing());
        assertEquals("请输入区域名称！", ShadowToast.getTextOfLatestToast());
        assertFalse(name(areas, "东门").isShowing());
        String[] points = {"30.2,114.2", "30.2,114.21", "30.21,114.21", "30.21,114.2", "30.205,114.195"};
        // The first three fixes make the fence. The points are joined with ";" in the order
        // walked, and the drawing method is 1.
        walk(areas, points[0], points[1], points[2]);
        assertEquals("30.2,114.2;30.2,114.21;30.21,114.21", adapter.getItem(0).getPosition());
        assertEquals(1, (int) adapter.getItem(0).getDrawingMethod());

        // an edit adds to the stored points, and the fence is saved in the order it is drawn
        row(list, 0, R.id.tv_edit).performClick();
        // The two extra fixes bring the fence to all five points, in order.
        walk(areas, points[3], points[4]);
        assertEquals(String.join(";", points), adapter.getItem(0).getPosition());

        // Upload asks for confirmation. Afterwards the area has a server id and its finish marker
        // is visible.
        row(list, 0, R.id.tv_update).performClick();
        confirm();
        idleUntil(() -> adapter.getItem(0).getId() != null);
        assertEquals(View.VISIBLE, row(list, 0, R.id.tv_finish).getVisibility());
        // The server's section 3002 now lists the uploaded area's id.
        assertTrue(serverSections().stream().filter(s -> s.getId().equals("3002")).findFirst().get()
                .getProjectAttendMapVOList().stream().anyMatch(a -> a.getId().equals(adapter.getItem(0).getId())));

        name(areas, "临时");
        // The new area's GPSActivity start is taken off the queue without being walked.
        shadowOf(areas).getNextStartedActivityForResult();
        // areas not yet uploaded come first
        assertEquals("临时", adapter.getItem(0).getAreaName());
        // Deleting the unsent area after confirmation leaves only the uploaded one.
        row(list, 0, R.id.tv_delete).performClick();
        confirm();
        assertEquals(List.of("东门"), adapter.getData().stream().map(ProjectAttendMapVOListDTO::getAreaName).collect(Collectors.toList()));
    }

    @Test
    public void pickingStopsWhenTheLocationPermissionIsWithdrawn() {
        GPSActivity gps = pickIn(new Intent());
        // Permission is withdrawn after recording has started and before the first fix arrives.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        fix(30.2, 114.2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The start button returns to its idle label, and a toast asks for the permission.
        assertEquals("开始", ((TextView) gps.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("请开启定位权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditWhoseAreaIsNotStoredSavesNothingAndBackLeaves() {
        // Area id 999 is not stored locally. Saving the walked fence is refused with a toast and
        // the screen stays open.
        GPSActivity gps = pickIn(new Intent().putExtra("id", 999L));
        for (double longitude : new double[]{114.2, 114.21, 114.22}) {
            fix(30.2, longitude);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        gps.findViewById(R.id.function3_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("区域不存在，无法保存", ShadowToast.getTextOfLatestToast());
        assertFalse(gps.isFinishing());
        // The back button still finishes the screen.
        gps.findViewById(R.id.back_btn).performClick();
        assertTrue(gps.isFinishing());
    }
}
