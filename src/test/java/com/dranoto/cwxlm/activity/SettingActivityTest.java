/*
 * Tests the settings screen as it is opened for a result from the member-centre tab's avatar. The
 * @Before method signs in, waits for the user name on that tab, taps the avatar and builds
 * SettingActivity from the captured intent. It keeps the main activity, the fragment, the captured
 * request and the controller in fields the tests share. The tests then cover renaming, avatar
 * upload through pick and crop intents, the user-id QR code, the entries to other screens, the
 * camera permission, the update download through DownloadService, and logging out.
 */
package com.dranoto.cwxlm.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.fragment.MainMineFragment;
import com.dranoto.cwxlm.services.DownloadService;
import com.dranoto.cwxlm.standin.StandInServer;
import com.dranoto.cwxlm.utils.SpUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/** The settings screen, opened from the member centre's avatar. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends StandInTest {
    private Activity main;
    private MainMineFragment mine;
    /**
     * Keeps the avatar's start-for-result request, so a test can hand a result back to main with
     * the same intent.
     */
    private ShadowActivity.IntentForResult opened;
    /**
     * The controller is kept, not just the activity, so a test can drive the screen through pause,
     * stop and destroy.
     */
    private ActivityController<SettingActivity> settingController;
    private SettingActivity setting;

    @Before
    public void openFromTheAvatar() throws Exception {
        mine = showTab("13800000001", MainMineFragment.class);
        main = mine.getActivity();
        waitFor(() -> "张会员".equals(text(mine.getView(), R.id.tv_user_name)));
        mine.getView().findViewById(R.id.iv_user_avatar).performClick();
        opened = shadowOf(main).getNextStartedActivityForResult();
        // The avatar must start settings for a result with request code 600. The rename test
        // relies on that result reaching the member tab.
        assertEquals(600, opened.requestCode);
        // Settings is built from the very intent the avatar started, so its extras match a real
        // launch.
        settingController = Robolectric.buildActivity(SettingActivity.class, opened.intent).setup();
        setting = settingController.get();
        assertEquals("张会员", text(setting.getWindow().getDecorView(), R.id.iv_setting_user_name));
    }

    /** Taps the view showing the text in the latest dialog. */
    private static void tap(String text) {
        // Searches only the most recent dialog. The idle afterwards runs work the click posted, so
        // the next check sees its effect.
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewUserNameIsSavedAndTheMemberCentreReloads() throws Exception {
        setting.findViewById(R.id.rl_setting_btn_change_userName).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The name dialog's edit field is found by the current name it is filled with.
        EditText name = (EditText) find(dialog.getWindow().getDecorView(), "张会员");
        name.setText("张三");
        tap("确定");
        waitFor(() -> "张三".equals(server.user("13800000001").getString("userName")));
        waitFor(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog must have closed after a successful save.
        assertTrue(!dialog.isShowing());

        // Leaving settings after a change must report RESULT_OK. receiveResult then delivers that
        // result to main with the avatar's original intent, and the member tab must show the new
        // name.
        setting.onBackPressed();
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
        waitFor(() -> "张三".equals(text(mine.getView(), R.id.tv_user_name)));
    }

    @Test
    public void anAlbumImageIsCroppedShownAndUploaded() throws Exception {
        setting.findViewById(R.id.rl_setting_btn_change_avatar).performClick();
        tap("从相册中选择");
        Intent pick = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(setting.getCacheDir(), "picked.png");
        // A 400x300 PNG in the cache directory is the album's choice; the pick result returns its
        // file URI.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The picked image must be passed on to the crop action under the same URI.
        Intent crop = shadowOf(setting).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        // the crop writes its square to the output it was handed
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 300x300 JPEG at quality 90 is written to the output path the crop was handed.
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(setting).receiveResult(crop, Activity.RESULT_OK, null);
        // Waits until the user record has a userLogo before reading the stored image.
        waitFor(() -> server.user("13800000001").getString("userLogo") != null);
        byte[] held = server.image(server.user("13800000001").getString("userLogo"));
        // 0xFF 0xD8 begins every JPEG, so the uploaded bytes are the cropped JPEG, not the picked
        // PNG.
        assertEquals((byte) 0xFF, held[0]);
        assertEquals((byte) 0xD8, held[1]);
        waitFor(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theUserIdShowsItsQrCode() throws Exception {
        setting.findViewById(R.id.iv_setting_user_id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Decodes the dialog's QR bitmap with ZXing. The pixels are read row by row into an ARGB
        // array, turned into luminance and binarised, and QRCodeReader must read back the user id.
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_dialog_userid_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("10001", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void eachPasswordEntryAndContactUsOpenTheirScreens() {
        // Parallel arrays: the entry at index i must start screens[i]. getNextStartedActivity
        // consumes each intent, so every click is checked on its own.
        int[] entries = {R.id.rl_setting_btn_set_level2_pwd, R.id.rl_setting_btn_modify_level2_pwd, R.id.rl_setting_btn_forget_level2_pwd,
                R.id.rl_setting_btn_modify_pwd, R.id.rl_setting_btn_contact_us};
        Class<?>[] screens = {Level2PwdSettingActivity.class, PayPwdModifyActivity.class, PayPwdResetActivity.class,
                ModifyPwdActivity.class, ContactWayActivity.class};
        for (int i = 0; i < entries.length; i++) {
            setting.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aDeniedCameraPermissionIsNotAskedForAgain() {
        setting.findViewById(R.id.rl_setting_btn_change_avatar).performClick();
        tap("拍照");
        // The denial, and the check that the permission is not asked for again, are left to
        // denyTheCameraPermission for this screen.
        denyTheCameraPermission(setting);
    }

    /** Checks for an update, confirms the offered version and returns the intent that binds the service. */
    private Intent confirmUpdate(DownloadService service) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Registers the given service's binder for DownloadService, so a bind from the screen
        // connects to that instance and the test can drive it.
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, DownloadService.class), service.new DownloadBinder());
        setting.findViewById(R.id.rl_setting_btn_app_update_check).performClick();
        // The null check keeps find from failing before any dialog exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新版本：1.4.6") != null);
        tap("更新");
        // The next started-service intent must target DownloadService; the caller binds with it.
        Intent bound = shadowOf(application).getNextStartedService();
        assertEquals(DownloadService.class.getName(), bound.getComponent().getClassName());
        return bound;
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedThroughTheService() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Intent bound = confirmUpdate(service);
        // The download URL is the server's base URL plus the file path.
        assertEquals(server.url() + "download/cwxlm.apk", bound.getStringExtra("download_url"));
        // onBind is called directly, so the service receives the intent the screen sent.
        service.onBind(bound);
        // the screen lets the service go once the file is handed to the installer
        waitFor(() -> shadowOf(application).getUnboundServiceConnections().size() == 1);
        // The file at the path stored under download.path must equal the server's update bytes
        // exactly.
        assertArrayEquals(StandInServer.UPDATE_FILE, Files.readAllBytes(new File(SpUtils.getString("download.path", "")).toPath()));
    }

    @Test
    public void leavingBeforeTheDownloadEndsLetsTheServiceGo() throws Exception {
        confirmUpdate(Robolectric.buildService(DownloadService.class).create().get());
        // Destroying the screen before the download ends must unbind its one connection.
        settingController.pause().stop().destroy();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void theLatestVersionIsToldSo() throws Exception {
        // With bbh set to 19 on the server's version record, the check must end in the
        // latest-version toast.
        server.version().put("bbh", 19);
        setting.findViewById(R.id.rl_setting_btn_app_update_check).performClick();
        waitFor(() -> "当前已是最新版本!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggingOutEndsTheTokenAndReturnsToSignIn() throws Exception {
        // Seeds saved login info so the test can see logout clear it.
        main.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("account", "13800000001").commit();
        // The token is read before logout so the server can be asked with it afterwards.
        String token = ((MyApplication) setting.getApplication()).getToken();
        setting.findViewById(R.id.btn_setting_exit_account).performClick();
        tap("确定");
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // Logout must finish both settings and main.
        assertTrue(setting.isFinishing() && main.isFinishing());
        assertTrue(main.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getAll().isEmpty());
        // The loginInfo file is emptied, but the account stays in the default preferences under
        // userAccount.
        assertEquals("13800000001", PreferenceManager.getDefaultSharedPreferences(main).getString("userAccount", null));
        // A request with the old token must be refused with the server's not-signed-in info,
        // proving the token ended on the server.
        assertEquals("请先登录", post("fun=users&token=" + token).getString("info"));
    }
}
