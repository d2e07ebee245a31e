/*
 * Runs the settings screen. It shows the user's ID, name, avatar and app version, and lets the
 * user change the avatar (camera or album, then crop, then base64 upload) or the user name, open
 * the password screens, check for an app update and download it through a bound DownloadService,
 * or log out. Every request goes through requestManager, and each reply comes back to onNext,
 * which picks its branch by comparing the method string with each API object's. onCreate must set
 * userId and inputMethodManager before initViews and initDialogs, which use them. A successful
 * upload or rename sets infoChanged, which back navigation turns into RESULT_OK for the caller.
 */
package com.dranoto.cwxlm.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.makeramen.roundedimageview.RoundedImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.zxing.WriterException;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.ApkCheckApi;
import com.dranoto.cwxlm.entity.api.AvatarUpLoadApi;
import com.dranoto.cwxlm.entity.api.ByTokenApi;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.entity.resulte.ApkInfo;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.services.DownloadService;
import com.dranoto.cwxlm.utils.AppInfo;
import com.dranoto.cwxlm.utils.ImageUtil;
import com.dranoto.cwxlm.util.LogUtil;
import com.dranoto.cwxlm.utils.SpUtils;
import com.dranoto.cwxlm.view.adlibrary.util.DensityUtil;
import com.dranoto.cwxlm.zxing.encoding.QrCodeEncoder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener,
        HttpOnNextListener {

    /**
     * Directory name given to ImageUtil.getImageFile both for the crop output in onCreate and for
     * the camera file in startCamera; both calls also use avatarFileName.
     */
    private static final String AVATAR_DIR_NAME = "GenInfinite/";
    /**
     * Request codes that pair each startActivityForResult launch with its branch in
     * onActivityResult, so the three values must stay distinct from each other and from 1044 and
     * 1156.
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 0x654;
    private static final int CROP_REQUEST_CODE = 0x677;
    private static final int CAPTURE_IMAGE_REQUEST_CODE = 0x688;
    public static final int AVATAR_SIZE = 600;

    /**
     * Keys for the extras the caller puts on the launching intent; onCreate reads the ID and name
     * under these, while the avatar bitmap is read under the literal key "bitmap".
     */
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_NAME = "user_name";
    public static final String EXTRA_USER_AVATAR = "user_avatar";

    private RoundedImageView avatarView;
    private TextView userIdView;
    private TextView userNameView;
    private TextView versionNameView;
    private Button exitAccountButton;
    /**
     * Action sheet whose two items arrive in onItemClick as index 0 (take photo) and index 1
     * (choose from album).
     */
    private AlertView avatarActionSheet;
    /**
     * Alert that hosts userNameEdit; onItemClick tells it apart from the action sheet by reference
     * identity.
     */
    private AlertView userNameDialog;
    private InputMethodManager inputMethodManager;
    private EditText userNameEdit;
    /**
     * Built once in initViews with a QR code of userId, then only shown again on each tap of the
     * ID label.
     */
    private Dialog qrCodeDialog;

    // model
    private String userId;

    private String avatarFileName;
    /**
     * Capture target returned by startCamera and read when the camera result arrives; it is reset
     * to null when the user cancels the capture.
     */
    private Uri cameraImageUri = null;
    /**
     * File URI that the crop activity writes to and that the upload branch of onActivityResult
     * reads the bitmap back from.
     */
    private Uri avatarUri = null;
    /**
     * Uses this activity as both context and listener, so every reply from every API lands in
     * onNext.
     */
    private HttpManager requestManager;
    private AvatarUpLoadApi avatarUploadApi;
    private ByTokenApi logoutApi;
    private SimplePostApi updateNameApi;
    /**
     * Kept as a field so onItemClick can put "userName" into the map that was handed to
     * updateNameApi right before that request is sent.
     */
    private Map<String, Object> paramMap;
    /**
     * Stays null until the update-check row is tapped, which is why onNext checks it for null
     * before comparing method names.
     */
    private ApkCheckApi apkCheckApi;
    /**
     * Saved from the update-check reply so the confirm button, clicked later, can pass it to
     * DownloadService.
     */
    private String downloadUrl;
    /**
     * Once the service binds, it registers a progress listener that unbinds this connection when
     * the reported progress equals 2.
     */
    private ServiceConnection downloadServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadService.DownloadBinder downloadBinder = (DownloadService.DownloadBinder) service;
            DownloadService downloadService = downloadBinder.getService();
            downloadService.setProgressListener(new DownloadService.DownloadProgressListener() {
                @Override
                public void onProgress(float progress) {
                    LogUtil.e("MainActivity", "下载进度：" + progress);
                    // The serviceBound check keeps this unbind and the one in onDestroy from both
                    // running, since unbinding a connection that is no longer bound throws
                    // IllegalArgumentException.
                    if (progress == 2 && serviceBound) {
                        unbindService(downloadServiceConnection);
                        serviceBound = false;
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * Holds the result of bindService; the progress listener or onDestroy clears it after
     * unbinding.
     */
    private boolean serviceBound;
    private SweetAlertDialog updateDialog;

    /**
     * 指示用户信息是否更改.
     */
    private boolean infoChanged = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The token is read once here and copied into all three APIs, so a token changed later is
        // not seen by this screen.
        String token = ((MyApplication) getApplication()).getToken();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        // If the extra is missing, userId is null, the file name becomes "avatar_null.jpeg", and
        // the QR code is built from null.
        userId = intent.getStringExtra(EXTRA_USER_ID);
        String userName = intent.getStringExtra(EXTRA_USER_NAME);
        // When no bitmap was passed, the avatar keeps whatever image the layout defines.
        Bitmap userAvatar = intent.getParcelableExtra("bitmap");

        // 构造用户头像文件的名称
        avatarFileName = "avatar_" + userId + ".jpeg";
        // 创建文件的uri,用于上传与裁切
        avatarUri = Uri.fromFile(ImageUtil.getImageFile(this, AVATAR_DIR_NAME, avatarFileName));

        // Must come after userId is set, because initViews encodes userId into the QR dialog.
        initViews();

        if (userAvatar != null) {
            avatarView.setImageBitmap(userAvatar);
        }
        userIdView.setText(userId);
        userNameView.setText(userName);
        // 取得版本信息
        PackageManager manager = getPackageManager();
        // If the package lookup fails, the version label keeps its layout text and the screen
        // still opens.
        try {
            PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), PackageManager
                    .GET_CONFIGURATIONS);
            versionNameView.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Relies on inputMethodManager being assigned above, since the focus and dismiss listeners
        // built there call it.
        initDialogs();
        // initApis
        requestManager = new HttpManager(this, this);
        // The string given to each API is what getMothed returns in onNext, so these names must
        // stay unique across the APIs.
        avatarUploadApi = new AvatarUpLoadApi("editUserImg");
        avatarUploadApi.setToken(token);
        logoutApi = new ByTokenApi("outLog");
        logoutApi.setToken(token);
        updateNameApi = new SimplePostApi();
        updateNameApi.setFun("updateUserName");
        // The token goes into the map before the map is given to updateNameApi; "userName" is
        // added later, per rename.
        paramMap = new HashMap<>();
        paramMap.put("token", token);
        updateNameApi.setParamMap(paramMap);
    }

    /**
     * 初始化对话框
     */
    private void initDialogs() {
        //选择头像对话框
        avatarActionSheet = new AlertView("上传头像", null, "取消", null,
                new String[]{"拍照", "从相册中选择"}, this, AlertView.Style.ActionSheet, this);
        // Cancelable so a tap outside closes the sheet without choosing either item.
        avatarActionSheet.setCancelable(true);

        //更改用户名对话框
        userNameDialog = new AlertView("修改用户名", "", "取消", null,
                new String[]{"确定"}, this, AlertView.Style.Alert, this);
        // set view
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // These margins are raw pixels, not density-independent units.
        params.setMargins(20, 10, 20, 10);
        userNameEdit = new EditText(this);
        userNameEdit.setHighlightColor(ContextCompat.getColor(this, R.color.success_stroke_color));
        userNameEdit.setLayoutParams(params);
        userNameEdit.setSingleLine(true);
        // Selecting all on focus lets typing replace the pre-filled current name instead of
        // appending to it.
        userNameEdit.setSelectAllOnFocus(true);
        userNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Lifts the dialog by 96dp, converted by DensityUtil, only while the input method
                // is active and the field has focus; otherwise the bottom margin is reset to 0.
                boolean isOpen = inputMethodManager.isActive();
                int translationY = DensityUtil.dip2px(SettingActivity.this, 96);
                userNameDialog.setMarginBottom(isOpen && hasFocus ? translationY : 0);
            }
        });
        userNameDialog.addExtView(userNameEdit);
        userNameDialog.setCancelable(true);
        // Hides the keyboard on every dismiss, whether from a button, a tap outside, or back.
        userNameDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                inputMethodManager.hideSoftInputFromWindow(userNameEdit.getWindowToken(), 0);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // init toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_setting);
        // Sends toolbar navigation through onBackPressed so the infoChanged result logic also runs
        // for this exit.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // init avatar
        avatarView = findView(R.id.iv_setting_avatar);
        // init userId
        userIdView = findView(R.id.iv_setting_user_id);
        // The ID label is clickable and opens the QR dialog; the name label is not, and renaming
        // uses its own row.
        userIdView.setOnClickListener(this);
        // init label_userName
        userNameView = findView(R.id.iv_setting_user_name);
        // init app version name
        versionNameView = findView(R.id.tv_current_app_version_name);
        // init exit btn
        exitAccountButton = findView(R.id.btn_setting_exit_account);
        exitAccountButton.setOnClickListener(this);
        // init click btns
        findViewById(R.id.rl_setting_btn_change_avatar).setOnClickListener(this);
        findViewById(R.id.rl_setting_btn_change_userName).setOnClickListener(this);
        findViewById(R.id.rl_setting_btn_set_level2_pwd).setOnClickListener(this);
        findViewById(R.id.rl_setting_btn_modify_level2_pwd).setOnClickListener(this);
        findViewById(R.id.rl_setting_btn_forget_level2_pwd).setOnClickListener(this);
        findViewById(R.id.rl_setting_btn_modify_pwd).setOnClickListener(this);
        findViewById(R.id.rl_setting_btn_app_update_check).setOnClickListener(this);
        findViewById(R.id.rl_setting_btn_contact_us).setOnClickListener(this);
        //初始化用户id二维码显示
        qrCodeDialog = new Dialog(this, R.style.edit_AlertDialog_style);
        qrCodeDialog.setContentView(R.layout.dialog_setting_activity_userid);
        ImageView qrCodeImage = (ImageView) qrCodeDialog.findViewById(R.id.iv_dialog_userid_qrcode);
        // Encodes userId at size 400; on WriterException the image stays empty but the dialog
        // still opens when tapped.
        try {
            Bitmap bitmap = QrCodeEncoder.encode(userId, 400);
            qrCodeImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        qrCodeDialog.setCanceledOnTouchOutside(true);
        // Shifts the dialog window by y = 40 from its default position and reapplies the
        // attributes so the change takes effect.
        Window qrWindow = qrCodeDialog.getWindow();
        WindowManager.LayoutParams qrLayoutParams = qrWindow.getAttributes();
        qrLayoutParams.x = 0;
        qrLayoutParams.y = 40;
        qrCodeDialog.onWindowAttributesChanged(qrLayoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_btn_change_avatar:
                avatarActionSheet.show();
                break;
            case R.id.iv_setting_user_id:
                qrCodeDialog.show();
                break;
            case R.id.rl_setting_btn_change_userName:
                userNameDialog.show();
                // Pre-fills after show() with the name currently displayed, which may be a name
                // set earlier whose update failed on the server.
                userNameEdit.setText(userNameView.getText());
                userNameEdit.setFocusable(true);
                userNameEdit.setFocusable(true);
                userNameEdit.setFocusableInTouchMode(true);
                userNameEdit.requestFocus();
                // Asks for the keyboard explicitly after requestFocus so the user can type at
                // once.
                inputMethodManager.showSoftInput(userNameEdit, 0);
                break;
            case R.id.rl_setting_btn_set_level2_pwd:
                startActivity(new Intent(this, Level2PwdSettingActivity.class));
                break;
            case R.id.rl_setting_btn_modify_level2_pwd:
                // Request codes 1044 and 1156 are matched in onActivityResult only to show a
                // success toast.
                startActivityForResult(new Intent(this, PayPwdModifyActivity.class),
                        1044);
                break;
            case R.id.rl_setting_btn_forget_level2_pwd:
                startActivityForResult(new Intent(this, PayPwdResetActivity.class),
                        1156);
                break;
            case R.id.rl_setting_btn_modify_pwd:
                startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
            case R.id.rl_setting_btn_app_update_check:
                // A new manager and API object are created on each check; apkCheckApi being
                // non-null from now on lets onNext handle the reply.
                requestManager = new HttpManager(this, this);
                apkCheckApi = new ApkCheckApi("banBen");
                requestManager.doHttpDeal(apkCheckApi);
                break;
            case R.id.rl_setting_btn_contact_us:
                startActivity(new Intent(this, ContactWayActivity.class));
                break;
            case R.id.btn_setting_exit_account:
                // 退出登录
                SweetAlertDialog warningDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                warningDialog.setTitleText(getString(R.string.text_warning));
                warningDialog.setContentText(getString(R.string.dialog_text_exit_warning));
                warningDialog.setCancelText(getString(R.string.text_cancel));
                warningDialog.setConfirmText(getString(R.string.text_confirm));
                warningDialog.setConfirmClickListener(new SweetAlertDialog
                        .OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        requestManager.doHttpDeal(logoutApi);
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
                warningDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Album path: the picked image is cropped into avatarUri, and the crop result
                    // arrives back under CROP_REQUEST_CODE.
                    Uri imageUri = data.getData();
                    if (imageUri != null) {
                        ImageUtil.cropImage(this, imageUri, avatarUri, CROP_REQUEST_CODE);
                    }
                }
                break;
            case CAPTURE_IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Camera path: cameraImageUri came from startCamera, whose file has the same
                    // directory and name as avatarUri, and it is cropped into avatarUri.
                    if (cameraImageUri != null) {
                        ImageUtil.cropImage(this, cameraImageUri, avatarUri, CROP_REQUEST_CODE);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // 取消拍照时清除拍照所得相片的uri
                    cameraImageUri = null;
                }
                break;
            case CROP_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (avatarUri != null) {
                        try {
                            // Reads the cropped file back from avatarUri, shows it at once before
                            // the server replies, then uploads it as a JPEG data URI in base64; on
                            // IOException nothing is shown or sent.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap
                                    (getContentResolver(), avatarUri);
                            avatarView.setImageBitmap(bitmap);
                            String imgBase64 = ImageUtil.bitmapToBase64(bitmap);
                            avatarUploadApi.setHeadpic("data:image/jpeg;base64," + imgBase64);
                            requestManager.doHttpDeal(avatarUploadApi);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 1044:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, "支付密码修改成功", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1156:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, "支付密码重置成功", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6555:
                // Bounded by the shorter array so an empty result starts nothing; only CAMERA is
                // ever requested, so the camera starts at most once per result.
                for (int i = 0; i < Math.min(permissions.length, grantResults.length); i++) {
                    // 权限被拒绝时不再申请，再次点击拍照时重新申请
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        startCamera();
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int which) {
        if (o == avatarActionSheet) {
            switch (which) {
                //拍照
                case 0:
                    // Returns true at once when the permission is already held or the platform is
                    // below M; otherwise it issues the request, and the camera starts later from
                    // onRequestPermissionsResult.
                    boolean hasPermissions = checkPermissions(this, new
                            String[]{Manifest.permission.CAMERA});
                    if (hasPermissions) {
                        startCamera();
                    }
                    break;
                // 从相册中选取
                case 1:
                    ImageUtil.openAlbum(this, PICK_IMAGE_REQUEST_CODE);
                    break;
            }
        }
        // userName dialog
        else if (o == userNameDialog) {
            // -1 为取消按钮
            if (which != -1) {
                // Only an empty string is rejected; whitespace-only names pass. The label shows
                // the new name before the server replies.
                String newNameInput = userNameEdit.getText().toString();
                if (!newNameInput.isEmpty()) {
                    userNameView.setText(newNameInput);
                    paramMap.put("userName", newNameInput);
                    requestManager.doHttpDeal(updateNameApi);
                } else {
                    // 提示新名字不能为空
                    Toast.makeText(this, "新用户名不能为空!", Toast.LENGTH_SHORT).show();
                }
            }
            // Clears the field after any button, cancel included, so the next open starts from the
            // freshly pre-filled name.
            userNameEdit.getText().clear();
        }
    }

    /**
     * 启动相机.
     */
    private void startCamera() {
        // The capture file uses the same directory and name as the crop target, so a new photo
        // overwrites the previous avatar file.
        File tempFile = ImageUtil.getImageFile(this, AVATAR_DIR_NAME, avatarFileName);
        cameraImageUri = ImageUtil.openCamera(this, tempFile, CAPTURE_IMAGE_REQUEST_CODE);
    }

    @Override
    public void onNext(String response, String method) {
        // Independent ifs rather than else-if, so a reply is checked against every API's method
        // name in turn.
        if (method.equals(avatarUploadApi.getMothed())) {
            LogUtil.e("sssssss", "头像上传返回===" + response);
            JSONObject json = JSON.parseObject(response);
            // fastjson's getIntValue returns 0 when the key is missing, so a reply without "error"
            // counts as success here.
            int error = json.getIntValue("error");
            if (error == 0) {
                infoChanged = true;
                Toast.makeText(this, "修改成功!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "头像上传失败,请重试!", Toast.LENGTH_SHORT).show();
            }
        }
        if (method.equals(logoutApi.getMothed())) {
            JSONObject object = JSON.parseObject(response);
            int error = object.getIntValue("error");
            // The account is read and saved into default preferences before the clear, because
            // afterwards "loginInfo" no longer holds it.
            SharedPreferences loginInfoPreference = getSharedPreferences("loginInfo", MODE_PRIVATE);
            saveAccount(loginInfoPreference.getString("account", null));
            SharedPreferences.Editor edit = loginInfoPreference.edit();
            edit.clear();
            // commit writes synchronously and reports success; only then are all activities closed
            // and the sign-in screen started.
            if (edit.commit()) {
                //退出成功，关闭所有的Activity
                MyApplication application = (MyApplication) getApplication();
                application.finishAllActivities();
                startActivity(new Intent(this, SignInActivity.class));
            }
        }

        if (method.equals(updateNameApi.getMothed())) {
            JSONObject jsonObject = JSON.parseObject(response);
            int error = jsonObject.getIntValue("error");
            if (error == 0) {
                infoChanged = true;
                Toast.makeText(this, "修改成功!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "用户名修改失败,请重试!", Toast.LENGTH_SHORT).show();
            }
        }

        if (apkCheckApi != null && method.equals(apkCheckApi.getMothed())) {
            BaseRetrofitEntity<ApkInfo> baseRetrofitEntity = JSON.parseObject(response, new
                    TypeReference<BaseRetrofitEntity<ApkInfo>>() {
                    });
            if (baseRetrofitEntity.getError() == 0) {
                ApkInfo apkInfo = baseRetrofitEntity.getData();
                String newRemoteVersionName = apkInfo.getBbm();
                int newRemoteVersionCode = apkInfo.getBbh();
                downloadUrl = apkInfo.getNbbxjdz();
                int localVersionCode = AppInfo.getVersionCode(this);
                // Example: remote code 12 with local 11 shows the update dialog; 11 against 11
                // shows the "already latest" toast.
                if (newRemoteVersionCode > localVersionCode) {
                    //提示用户更新版本
                    updateDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    updateDialog.setTitleText("新版本：" + newRemoteVersionName)
                            .setContentText("当前版本：" + AppInfo.getVersionName(this))
                            .setConfirmText("更新")
                            .setCancelText("暂不更新")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The old file is removed before binding, and the URL travels
                                    // to DownloadService as the "download_url" extra;
                                    // BIND_AUTO_CREATE creates the service if it is not running.
                                    deleteOldApk();
                                    Intent intent = new Intent(SettingActivity.this, DownloadService
                                            .class);
                                    intent.putExtra("download_url", downloadUrl);
                                    serviceBound = bindService(intent, downloadServiceConnection,
                                            BIND_AUTO_CREATE);
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else {
                    Toast.makeText(this, "当前已是最新版本!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onError(ApiException error) {
    }

    @Override
    protected void onDestroy() {
        // 下载未完成时离开也解除绑定
        if (serviceBound) {
            unbindService(downloadServiceConnection);
            serviceBound = false;
        }
        super.onDestroy();
    }

    private void saveAccount(String account) {
        // Written with apply, so the write is asynchronous and happens while the logout path goes
        // on to clear "loginInfo".
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userAccount", account);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        // With the rename dialog open, back only dismisses it and the activity stays.
        if (userNameDialog.isShowing()) {
            userNameDialog.dismiss();
        } else {
            // Reports RESULT_OK to the caller once after a successful avatar upload or rename, and
            // resets the flag.
            if (infoChanged) {
                infoChanged = false;
                setResult(RESULT_OK);
                finish();
            }
            super.onBackPressed();
        }
    }

    private void deleteOldApk() {
        // The path stored under "download.path" is deleted only when it names an existing regular
        // file.
        File file = new File(SpUtils.getString("download.path", ""));
        LogUtil.info("MainActivity", "老APK的存储路径 =" + SpUtils.getString("download.path", ""));
        if (file != null && file.exists() && file.isFile()) {
            file.delete();
            LogUtil.info("MainActivity", "存储器内存在老APK，进行删除操作");
        }
    }

    /**
     * Check the permissions.
     *
     * @return Boolean type. true: all the permissions are granted;
     * false: at least one permission is not granted.
     */
    private boolean checkPermissions(Activity activity, String[] permissions) {
        // Starts as true and becomes false only when some permission was denied on M or later; in
        // that case the missing ones are requested with code 6555, which
        // onRequestPermissionsResult handles.
        boolean permissionGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissions != null && permissions.length > 0) {
                List<String> permissionList = new ArrayList<>();
                for (String permission : permissions) {
                    if (activity.checkSelfPermission(permission) == PackageManager
                            .PERMISSION_DENIED) {
                        permissionList.add(permission);
                    }
                }
                if (permissionList.size() > 0) {
                    permissionGranted = false;
                    String[] requestedPermissions = new String[permissionList.size()];
                    permissionList.toArray(requestedPermissions);
                    activity.requestPermissions(requestedPermissions, 6555);
                }
            }
        }
        return permissionGranted;
    }
}
