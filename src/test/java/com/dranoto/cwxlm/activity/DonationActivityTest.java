/*
 * Drives DonationActivity for a user whose level-2 password is set on the server before the screen
 * opens. The fill helper requests a code, waits for it to be sent, then reads that code from the
 * server and submits the form. The tests cover a transfer, three refusals, the camera permission,
 * scanning a QR code into the receiver field and the toolbar's record menu.
 */
package com.dranoto.cwxlm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;
import com.dranoto.cwxlm.util.HashUtil;
import com.dranoto.cwxlm.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Transferring beans, scanning the receiver and the record menu. */
@RunWith(RobolectricTestRunner.class)
public class DonationActivityTest extends StandInTest {
    private static final String PHONE = "13800000001";
    private DonationActivity activity;

    @Before
    public void openWithLevel2Password() throws Exception {
        signIn(PHONE);
        // The server stores the MD5 of the level-2 password, so "111111" passes and "000000"
        // fails.
        server.user(PHONE).put("payPwd", HashUtil.hash("MD5", "111111"));
        activity = Robolectric.buildActivity(DonationActivity.class).setup().get();
        // Waiting for the balance ensures the screen's first server answer has arrived before a
        // test acts.
        waitFor(() -> "5000.0".equals(text(R.id.tv_donation_startup_bean_available)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The code is read from the server only after the sent toast, because it does not exist before
     * the request.
     */
    private void fill(String receiver, String count, String password) throws Exception {
        activity.findViewById(R.id.btn_donation_get_VCode).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.ed_donation_receiver_id)).setText(receiver);
        ((EditText) activity.findViewById(R.id.ed_donation_bean_count)).setText(count);
        ((EditText) activity.findViewById(R.id.ed_donation_VCode)).setText(server.code(PHONE));
        ((EditText) activity.findViewById(R.id.ed_donation_secondary_password)).setText(password);
        activity.findViewById(R.id.btn_donation_confirm).performClick();
    }

    @Test
    public void transfersBeansToTheIdTheReceiversTabShows() throws Exception {
        // showMemberTab signs in as the receiver to read that user's ID. The next line signs the
        // sender back in so the transfer is made with the sender's token.
        String receiver = text(showMemberTab("13800000004"), R.id.tv_user_id);
        signIn(PHONE);
        fill(receiver, "500", "111111");
        waitFor(() -> "4500.0".equals(text(R.id.tv_donation_startup_bean_available)));

        assertEquals("转赠成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4500, server.user(PHONE).getIntValue("cyd"));
        // Only the sender's starting 5000 is shown. A receiver who ends at 1500 after +500 started
        // with 1000.
        assertEquals(1500, server.user("13800000004").getIntValue("cyd"));
        // The result is checked after back, once a transfer has succeeded.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void refusesAnAmountOffTheHundredsAWrongLevel2PasswordAndAWrongCode() throws Exception {
        // 150 is not a multiple of 100, so the screen marks the field and sends nothing.
        fill("10002", "150", "111111");
        assertEquals("须为100的倍数,且小于5万", ((EditText) activity.findViewById(R.id.ed_donation_bean_count)).getError().toString());
        assertFalse(server.calls().contains("zhuanzengtj"));

        ((EditText) activity.findViewById(R.id.ed_donation_bean_count)).setText("500");
        ((EditText) activity.findViewById(R.id.ed_donation_secondary_password)).setText("000000");
        activity.findViewById(R.id.btn_donation_confirm).performClick();
        waitFor(() -> "二级密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // the server, which sent the code to the phone, checks it
        ((EditText) activity.findViewById(R.id.ed_donation_VCode)).setText(server.code(PHONE) + "1");
        ((EditText) activity.findViewById(R.id.ed_donation_secondary_password)).setText("111111");
        activity.findViewById(R.id.btn_donation_confirm).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // None of the three refused attempts changed the server's stored balance.
        assertEquals(5000, server.user(PHONE).getIntValue("cyd"));
    }

    @Test
    public void aDeniedCameraPermissionIsNotAskedForAgain() {
        // Without a granted camera permission, the scan button asks for it.
        activity.findViewById(R.id.iv_donation_scan).performClick();
        denyTheCameraPermission(activity);
    }

    @Test
    public void scanFillsTheReceiver() throws Exception {
        // With the permission granted ahead of time, the click starts the capture screen for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.iv_donation_scan).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // The fake holder does not create a surface itself, so its callbacks are called by hand to
        // open the camera.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The private field gives access to the camera that the capture screen opened.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        // A preview frame has a full-size luminance plane plus half that again for colour, so 640
        // × 480 gives 460 800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A uniform frame holds no QR code, so the screen keeps waiting.
        Arrays.fill(frame, (byte) 200);
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(capture.isFinishing());

        // The code is drawn as a height × height square into the top-left of the luminance plane,
        // whose rows are width bytes apart.
        BitMatrix qr = new QRCodeWriter().encode("10003", BarcodeFormat.QR_CODE, size.height, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.height; x++) {
                // Dark modules are 0 and light ones 255, read back as unsigned luminance.
                frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        // The capture result is handed back to the donation screen as if the system delivered it.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("10003", text(R.id.ed_donation_receiver_id));
    }

    @Test
    public void menuOpensTheDonationAndReceivedRecords() {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar_donation_back)).getMenu();
        // Each menu item starts its own record screen, checked by class name.
        menu.performIdentifierAction(R.id.action_donation_record, 0);
        assertEquals(DonationRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.action_receive_record, 0);
        assertEquals(RecipientRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
