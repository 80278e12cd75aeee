/*
 * Drives the face enrolment screen against the server and card reader set up by StandInTest. The
 * first test looks up an employee by typed code, by swiped card and by typed card. It then feeds a
 * captured face back as an activity result and checks that a later lookup of another employee
 * drops that face. The second test calls FaceService directly to check how it handles the server's
 * answers, with no screen involved.
 */
package cn.zendelio.mro_blt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.zendelio.mro_blt.ui.manager.FaceCaptureActivity;
import cn.zendelio.mro_blt.ui.manager.FaceEnrollActivity;
import cn.zendelio.mro_blt.utils.Constant;
import cn.zendelio.mro_blt.utils.face.FaceService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FaceEnrollTest extends StandInTest {

    private static String text(FaceEnrollActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the card dialog through the query-card button and checks its title. ShadowDialog only
     * keeps the most recent dialog, so this must run right before a card is swiped or typed into
     * it.
     */
    private static Dialog cardPopup(FaceEnrollActivity a) {
        a.findViewById(R.id.btn_query_card).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("请刷员工卡", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        return d;
    }

    @Test
    public void enrollQueriesEmployeeByCodeAndCard() throws Exception {
        // Constant.MachineCode is shared static state that the lookups run under, so it is set
        // before the activity is built.
        Constant.MachineCode = "BLT-001";
        FaceEnrollActivity a = Robolectric.buildActivity(FaceEnrollActivity.class).setup().get();
        EditText code = a.findViewById(R.id.et_emp_code);
        // Both buttons are pressed before any lookup to hit their guards: the camera needs a
        // looked-up employee, and the query needs a code.
        a.findViewById(R.id.btn_open_face_camera).performClick();
        toast("请先查询员工信息");
        a.findViewById(R.id.btn_query_emp_code).performClick();
        toast("请先输入工号");

        code.setText("E9999");
        a.findViewById(R.id.btn_query_emp_code).performClick();
        // The server does not know E9999, so the failure shows in three places: the info line, the
        // end of the process log and a toast.
        waitFor(() -> text(a, R.id.tv_employee_info).equals("员工查询失败"));
        assertTrue(text(a, R.id.tv_face_enroll_process).endsWith("ResolveEmployee 失败：未找到员工"));
        toast("员工查询失败");

        code.setText("E1001");
        a.findViewById(R.id.btn_query_emp_code).performClick();
        waitFor(() -> text(a, R.id.tv_employee_info).equals("员工姓名：张三\n工号：E1001\n卡号：10000001\n部门：生产部\n员工ID：1001"));

        // A swiped card replaces the current employee and closes the popup. A typed card ending in
        // a newline does the same.
        Dialog d = cardPopup(a);
        board.swipe("10000002");
        waitFor(() -> text(a, R.id.tv_employee_info).startsWith("员工姓名：李四\n"));
        assertFalse(d.isShowing());
        ((EditText) cardPopup(a).findViewById(R.id.et_card_no)).setText("10000003\n");
        // The typed card is only handled when the paused main looper runs, so the clock is moved
        // on 100 ms before waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> text(a, R.id.tv_employee_info).startsWith("员工姓名：王五\n"));

        a.findViewById(R.id.btn_submit_face_enroll).performClick();
        toast("请先采集人脸");
        a.findViewById(R.id.btn_open_face_camera).performClick();
        // The capture intent is kept so the result can be delivered back against the same request.
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(FaceCaptureActivity.class.getName(), capture.getComponent().getClassName());

        // 采到的人脸属于王五：改查别人后不能再提交
        File face = tmp.newFile("face.png");
        // An 8x8 PNG is written so that image_path in the result points at a real, decodable file.
        try (FileOutputStream out = new FileOutputStream(face)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("image_path", face.getPath()));
        // Submit is enabled only while the captured face belongs to the current employee. Querying
        // E1001 again switches employee, which disables submit and resets the face line.
        assertTrue(a.findViewById(R.id.btn_submit_face_enroll).isEnabled());
        code.setText("E1001");
        a.findViewById(R.id.btn_query_emp_code).performClick();
        waitFor(() -> text(a, R.id.tv_employee_info).startsWith("员工姓名：张三\n"));
        assertFalse(a.findViewById(R.id.btn_submit_face_enroll).isEnabled());
        assertEquals("未采集人脸", text(a, R.id.tv_face_info));
    }

    @Test
    public void serviceChecksServerAnswers() throws Exception {
        // The card number is passed with surrounding spaces, so a match shows that resolveEmployee
        // trims it.
        assertEquals("李四", FaceService.resolveEmployee("BLT-001", " 10000002 ", "").getEmpName());
        // Employee id 9999 is unknown to the server, so registerFace throws IllegalStateException
        // carrying the server's message.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> FaceService.registerFace(9999, "AAAA"));
        assertEquals("员工不存在：9999", e.getMessage());
    }
}
