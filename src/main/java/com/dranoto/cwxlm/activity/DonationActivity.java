/*
 * Lets the user send beans to another user by ID. The receiver ID can be typed in or read from a
 * QR scan. onCreate prepares three request objects: one reads the balance as soon as the views
 * exist, one sends a verification code, and one submits the transfer. All answers come back
 * through onNext, which tells them apart by method name. The confirm button checks the fields in
 * order, and a failed check stops at the first field with an error. A successful transfer lowers
 * the displayed balance locally. It also makes the back button return RESULT_OK.
 */
package com.dranoto.cwxlm.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import com.alibaba.fastjson.JSONObject;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.ByTokenApi;
import com.dranoto.cwxlm.entity.api.HasLoginVCodeApi;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.util.HashUtil;
import com.dranoto.cwxlm.util.LogUtil;
import com.dranoto.cwxlm.view.TimeButton;
import com.dranoto.cwxlm.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DonationActivity extends BaseActivity implements View.OnClickListener, HttpOnNextListener {
	public static final int REQUEST_CODE_SELECT = 0x521;
	public static final int REQUEST_CODE_SCAN = 0x888;
	private static final String LOG_TAG = "DonationActivity";
	/**
	 * The camera permission request uses this code, and onRequestPermissionsResult checks for it
	 * before starting the scanner.
	 */
	private static final int REQUEST_CODE_CAMERA_PERMISSION = 0x653;
	private String token;
	private TextView startupBeanAvailable;
	private EditText receiverIdInput;
	private EditText beanCountInput;
	private EditText verifyCodeInput;
	private EditText secondaryPasswordInput;
	private ImageView scanIcon;
	private TimeButton getVCodeButton;
	private Button confirmButton;
	private HttpManager requestManager;
	private ByTokenApi byTokenApi;
	private HasLoginVCodeApi vCodeApi;
	private SimplePostApi transferApi;
	/**
	 * Keeps the amount field to one decimal point and at most two digits after it.
	 */
	private TextWatcher amountWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// A lone "." is cleared, so the field never starts with a point.
			if(s.length() == 1 && s.toString().equals("."))
				beanCountInput.setText("");
			//删除多余输入的.
			if(s.length() > 1 && beanCountInput.getText().toString().contains(".") && (beanCountInput.getText().toString().indexOf(".",beanCountInput.getText().toString().indexOf(".")+1)) > 0){
				// When a second "." appears, the last character is dropped; for example, "1.2."
				// becomes "1.2". The setText call runs this watcher again on the shortened text.
				beanCountInput.setText(beanCountInput.getText().toString().substring(0,beanCountInput.getText().toString().length()-1));
				beanCountInput.setSelection(beanCountInput.getText().toString().length());
			}
			String temp = s.toString();
			//控制小数的位数
			int posDot = temp.indexOf(".");
			// A negative posDot means there is no point; 0 is the point at the very front, which
			// is left unchanged here.
			if (posDot <= 0) return;
			// For example, with "1.234", posDot is 1 and 5 - 1 - 1 = 3 > 2, so delete(4, 5)
			// removes the "4" and leaves "1.23".
			if (temp.length() - posDot - 1 > 2) {
				s.delete(posDot + 2+1, posDot + 3+1);
			}
		}
	};
	/**
	 * Becomes true after a transfer succeeds; onBackPressed then reports RESULT_OK.
	 */
	private boolean transferSucceeded = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donation);
		token = ((MyApplication) getApplication()).getToken();
		requestManager = new HttpManager(this, this);
		// Requests the bean balance with the "cxcyd" call; onNext writes the result into
		// startupBeanAvailable.
		byTokenApi = new ByTokenApi("cxcyd");
		byTokenApi.setToken(token);
		vCodeApi = new HasLoginVCodeApi();
		vCodeApi.setFun("loginVerify");
		vCodeApi.setToken(token);
		transferApi = new SimplePostApi();
		// The balance request is sent at the end of initViews, after startupBeanAvailable has been
		// found, so onNext always has the view to fill.
		initViews(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown button receives the activity's destroy call, just as it receives onCreate
		// in initViews.
		getVCodeButton.onDestroy();
	}

	private void initViews(Bundle savedInstanceState) {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_donation_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		toolbar.inflateMenu(R.menu.menu_record);
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.action_donation_record:
						Intent intent1 = new Intent(DonationActivity.this, DonationRecordActivity.class);
						startActivity(intent1);
						break;
					case R.id.action_receive_record:
						Intent intent2 = new Intent(DonationActivity.this, RecipientRecordActivity.class);
						startActivity(intent2);
						break;
				}
				// Returns false after starting the record screen; no other menu handling depends
				// on this value.
				return false;
			}
		});
		startupBeanAvailable = findView(R.id.tv_donation_startup_bean_available);

		receiverIdInput = findView(R.id.ed_donation_receiver_id);
		beanCountInput = findView(R.id.ed_donation_bean_count);
		beanCountInput.addTextChangedListener(amountWatcher);
		verifyCodeInput = findView(R.id.ed_donation_VCode);
		secondaryPasswordInput = findView(R.id.ed_donation_secondary_password);
		scanIcon = findView(R.id.iv_donation_scan);
		getVCodeButton = findView(R.id.btn_donation_get_VCode);
		// Hands the saved state to the countdown button so it can restore itself.
		getVCodeButton.onCreate(savedInstanceState);
		confirmButton = findView(R.id.btn_donation_confirm);
		scanIcon.setOnClickListener(this);
		getVCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		requestManager.doHttpDeal(byTokenApi);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
			// Loops only over the entries that both arrays have; with the single camera permission
			// requested, the scanner starts at most once.
			for (int i = 0; i < Math.min(permissions.length, grantResults.length); i++) {
				// a denial ends the request; the scan icon asks again
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					startScan();
				}
			}
		}
	}

	private void startScan() {
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivityForResult(intent, DonationActivity.REQUEST_CODE_SCAN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_donation_scan:
				// Returns true when the permission is already held, so scanning starts here;
				// otherwise a permission request goes out and scanning starts from
				// onRequestPermissionsResult.
				if (checkCameraPermission(this, new String[]{Manifest.permission.CAMERA})) {
					startScan();
				}
				break;
			case R.id.btn_donation_get_VCode:
				requestManager.doHttpDeal(vCodeApi);
				break;
			case R.id.btn_donation_confirm:
				String countStr = beanCountInput.getText().toString();
				String receiverId = receiverIdInput.getText().toString();
				String verifyCode = verifyCodeInput.getText().toString();
				String secondaryPassword = secondaryPasswordInput.getText().toString();
				// Checks run in this order: receiver, amount present, amount valid, code,
				// password. The first failure marks its field and sends nothing.
				if (TextUtils.isEmpty(receiverId)) {
					receiverIdInput.setError("请输入获赠人ID");
					break;
				}
				if (TextUtils.isEmpty(countStr)) {
					beanCountInput.setError("请输入转赠数量");
					break;
				}
				if (!isValidAmount(countStr)){
					beanCountInput.setError("须为100的倍数,且小于5万");
					break;
				}
				if (TextUtils.isEmpty(verifyCode)) {
					verifyCodeInput.setError("验证码不正确");
					break;
				}
				if (TextUtils.isEmpty(secondaryPassword)) {
					secondaryPasswordInput.setError("请输入二级密码");
					break;
				}
				transferApi.setFun("zhuanzengtj");
				// A fresh map is built for every submit, so values from an earlier attempt never
				// carry over.
				Map<String,Object> requestParams = new HashMap<>();
				requestParams.put("token",token);
				requestParams.put("id",receiverId);
				requestParams.put("verify",verifyCode);
				requestParams.put("num",countStr);
				// The secondary password is sent as the MD5 hash from HashUtil, not as typed text.
				requestParams.put("pwd", HashUtil.hash("MD5",secondaryPassword));
				transferApi.setParamMap(requestParams);
				requestManager.doHttpDeal(transferApi);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_SCAN:
					// CaptureActivity returns the scanned text under "result", and it is used as
					// the receiver ID.
					String receiverId = data.getExtras().getString("result");
					receiverIdInput.setText(receiverId);
					break;
			}
		}
	}

	@Override
	public void onNext(String result, String method) {
		JSONObject resultJson = JSONObject.parseObject(result);
		// The error code is read once for every response before the method checks below. Those
		// checks are separate ifs, not a chain.
		int errorCode = resultJson.getIntValue("error");
		if (method.equals(byTokenApi.getMothed())) {
			LogUtil.e(LOG_TAG,"豆子结果==="+result);
			if(errorCode == 0){
				JSONObject dataJson = resultJson.getJSONObject("data");
				// The balance comes from data.userCyd_d and is shown through String.valueOf, for
				// example "1200.0".
				Double beanCount = dataJson.getDouble("userCyd_d");
				startupBeanAvailable.setText(String.valueOf(beanCount));
			}
		}
		if (method.equals(vCodeApi.getMothed())) {
			if (errorCode == 0) {
				Toast.makeText(DonationActivity.this, R.string.toast_vCoer_be_sent_out,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(DonationActivity.this, R.string.toast_getvCoer_defeat,
						Toast.LENGTH_SHORT).show();
			}
		}
		if(method.equals(transferApi.getMothed())){
			LogUtil.e(LOG_TAG,"提交结果==="+result);
			if(errorCode == 0){
				transferSucceeded = true;
				// The new balance is worked out locally from the two fields, not fetched again.
				// For example, 1200.0 - 300 leaves "900.0" on screen. The amount field is cleared
				// only after it has been read.
				double beansAvailable = Double.parseDouble(startupBeanAvailable.getText().toString());
				double beansDonated = Double.parseDouble(beanCountInput.getText().toString());
				double beansLeft = beansAvailable - beansDonated;
				startupBeanAvailable.setText(String.valueOf(beansLeft));
				beanCountInput.setText("");
				secondaryPasswordInput.setText("");
				Toast.makeText(DonationActivity.this, R.string.toast_donation_success,
						Toast.LENGTH_SHORT).show();
			}else if(errorCode == 1){
				Toast.makeText(DonationActivity.this, resultJson.getString("info"),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onError(ApiException error) {
		Toast.makeText(this, error.getDisplayMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		// The result is set before finishing, so an activity that started this one for a result
		// can tell that a transfer went through.
		if (transferSucceeded) {
			setResult(Activity.RESULT_OK);
			finish();
		}
		super.onBackPressed();
	}

	/**
	 * Accepts whole hundreds from 100 to 50000. For example, "300" and "50000" pass, while "150",
	 * "50100" and "0" fail.
	 */
	private boolean isValidAmount(String amount) {
		int count;
		try {
			count = Integer.valueOf(amount);
		} catch (NumberFormatException e) {
			// decimals or out-of-range values are not valid amounts
			return false;
		}
		return count >= 100 && count % 100 == 0&&count <= 50000;
	}
	private boolean checkCameraPermission(Activity activity, String[] permissions) {
		// Below Android M, permissions are granted at install time, so this returns true without
		// checking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (permissions != null && permissions.length > 0) {
				List<String> showRequestPermission = new ArrayList<>();
				for (String permission : permissions) {
					if (activity.checkSelfPermission(permission)
							== PackageManager.PERMISSION_DENIED) {
						showRequestPermission.add(permission);
					}
				}
				// Only the permissions still denied are requested. Returning false makes the
				// caller wait for onRequestPermissionsResult.
				if (showRequestPermission.size() > 0) {
					activity.requestPermissions(
							showRequestPermission.toArray(
									new String[showRequestPermission.size()]),
							REQUEST_CODE_CAMERA_PERMISSION);
					return false;
				}
			}
		}
		return true;
	}
}
