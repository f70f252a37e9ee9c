/*
 * Shows a phone-number login dialog, checks the entered phone number and password, runs a login
 * task and returns the outcome to the caller through setResult and a message posted on the
 * handler. Region, phone number and password are prefilled from LoginInfo and can be replaced by
 * the region picker (request 204), registration (201) and password recovery (202) activities. The
 * caller's listener is passed as an ObjectRegistry id and is looked up again after recreation. The
 * code of the last successful login type is kept in preferences, and the autoLogin extra uses it
 * to decide whether to log in without user input.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.sdk2.api.AccountChecker;
import com.zz.sdk2.api.DialogUtils;
import com.zz.sdk2.api.FacebookHelper;
import com.zz.sdk2.api.LoginHelper;
import com.zz.sdk2.api.LoginInfo;
import com.zz.sdk2.api.Logger;
import com.zz.sdk2.api.ObjectRegistry;
import com.zz.sdk2.api.PrefsUtil;
import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.api.VkHelper;
import com.zz.sdk2.model.LoginResponse;
import com.zz.sdk2.model.LoginResult;
import com.zz.sdk2.model.UserResult;
import com.zz.sdk2.session.SessionStore;
import com.zz.sdk2.widget.EditTextWithDel;
import com.zz.sdk2.widget.PasswordEditText;
import com.zz.sdk2.widget.PermitDialog;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Preferences key holding LoginType.getCode() of the last successful login. It is written by
	 * handleLoginResponse and finishWithLoginResult and read by tryAutoLogin and
	 * restoreLoginState.
	 */
	private static String loginTypeKey = "l.l.t";

	/**
	 * Stored as its ordinal in string form, so reordering the constants changes what already saved
	 * values mean.
	 */
	enum LoginType {
		NORMAL,
		LOGIN_FACEBOOK,
		LOGIN_VK;

		/**
		 * Parses the code back to a constant by ordinal, for example "1" gives LOGIN_FACEBOOK;
		 * null, "3", "-1" or "x" give null instead of throwing.
		 */
		public static LoginType fromCode(String code) {
			try {
				if (code != null) {
					int index = Integer.parseInt(code);
					if (index >= 0 && index < values().length) {
						return values()[index];
					}
				}
			} catch (Exception ignore) {
			}
			return null;
		}

		public String getCode() {
			return String.valueOf(this.ordinal());
		}
	}

	/**
	 * finish() sends the cancel message only while this is still 0, which keeps it from being sent
	 * twice or after a successful login.
	 */
	private int resultState = 0; // -1: back; 1: success

	FacebookHelper facebookHelper;
	VkHelper vkHelper;
	/**
	 * Set by restoreVkState and consumed once in onResume, which always resets it to NORMAL.
	 */
	private LoginType pendingLoginType = LoginType.NORMAL;
	/**
	 * The login kind in progress; finishWithLoginResult uses it to pick extras, and it is saved to
	 * preferences on success.
	 */
	private LoginType loginType = LoginType.NORMAL;

	Handler handler = new LoginPhoneHandler(this);
	private EditTextWithDel phoneField;
	private PasswordEditText passwordField;
	private TextView regionCodeView;
	private ImageView regionFlagView;
	private CheckBox observePasswordBox;
	String phoneNumber;
	String password;
	String regionCode;
	private String regionCountry;
	/**
	 * -1 means no flag drawable is known, and fillFields then leaves the flag view untouched.
	 */
	private int regionFlag = -1;
	private String phoneMatcher;
	private Dialog dialog;
	SDKManager.IBaseListener listener;
	boolean enabled = true;
	LoginHelper loginHelper;
	AsyncTask loginTask;
	private AsyncTask pendingTask;
	private SDKConfig config;
	private boolean needPermit;

	/**
	 * A saved-state id takes precedence over the intent's id, and only ids above 0 are looked up.
	 * A failed lookup keeps the current listener instead of clearing it.
	 */
	private void loadListener(Intent data, Bundle savedInstanceState) {
		long id = -1;
		if (savedInstanceState != null) {
			id = savedInstanceState.getLong("listener", -1);
		}
		if (id == -1 && data != null) {
			id = data.getLongExtra("listener", -1);
		}
		if (id > 0) {
			SDKManager.IBaseListener l = (SDKManager.IBaseListener) ObjectRegistry.unregister(id, SDKManager.IBaseListener.class);
			if (l != null) {
				listener = l;
			}
		}
	}

	private void initFacebook(Bundle bundle) {
		facebookHelper = FacebookHelper.getInstance(getBaseContext());
		facebookHelper.init(this, bundle, new LoginPhoneFacebookListener(this));
	}

	/**
	 * Must run after showLoginDialog has set the dialog content, because every view here is found
	 * through the dialog.
	 */
	private void bindClickListeners(View.OnClickListener listener) {
		bindClick(dialog, R.id.jar_dialog_login_cb_observe_password, listener);
		bindClick(dialog, R.id.jar_dialog_login_btn_login, listener);
		bindClick(dialog, R.id.jar_dialog_login_fl_select, listener);
		bindClick(dialog, R.id.jar_dialog_login_iv_user_delete, listener);
		bindClick(dialog, R.id.jar_dialog_login_btn_forget_password, listener);
		bindClick(dialog, R.id.jar_dialog_login_btn_register, listener);
		bindClick(dialog, R.id.jar_dialog_login_btn_modify_password, listener);

		// The return and region views always get this activity as listener, whatever listener was
		// passed in.
		dialog.findViewById(R.id.jar_dialog_login_fl_return).setOnClickListener(this);
		regionFlagView = (ImageView) dialog.findViewById(R.id.jar_dialog_region_flag_more);
		regionCodeView = (TextView) dialog.findViewById(R.id.jar_dialog_region_flag_more_tv);
		dialog.findViewById(R.id.jar_dialog_region_flag_more_iv).setOnClickListener(this);
		regionFlagView.setOnClickListener(this);
		regionCodeView.setOnClickListener(this);
		// The show-password checkbox is hidden, so its input-type toggle in onClick cannot be
		// reached by the user.
		this.observePasswordBox = (CheckBox) dialog.findViewById(R.id.jar_dialog_login_cb_observe_password);
		this.observePasswordBox.setVisibility(View.GONE);

		this.phoneField = (EditTextWithDel) this.dialog.findViewById(R.id.jar_dialog_et_phone_number);
		this.passwordField = (PasswordEditText) this.dialog.findViewById(R.id.jar_dialog_login_et_password);
		this.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		fillFields();
	}

	/**
	 * Only non-empty values overwrite the views. Called from bindClickListeners and from onResume,
	 * so values reloaded from LoginInfo after request 202 show up on return.
	 */
	private void fillFields() {
		if (!TextUtils.isEmpty(regionCode)) {
			regionCodeView.setText(regionCode);
		}
		if (regionFlag != -1) {
			regionFlagView.setBackgroundResource(regionFlag);
		}
		if (!TextUtils.isEmpty(phoneNumber)) {
			phoneField.setText(phoneNumber);
		}
		if (!TextUtils.isEmpty(password)) {
			passwordField.setText(password);
		}
	}

	private void checkFacebookState() {
		if (facebookHelper != null && FacebookHelper.isLoggedIn()) {
		}
	}

	/**
	 * Runs only when the stored type parses to NORMAL. Nothing happens when no type was ever
	 * stored, the activity is finishing, or loginHelper was already cleared by releaseResources.
	 */
	final void tryAutoLogin() {
		try {
			Logger.debug("try al " + (loginHelper != null));
			final String storedType = PrefsUtil.getString(this, loginTypeKey, null);
			Logger.debug("llt=" + storedType);
			LoginType type = LoginType.fromCode(storedType);
			if (type != null && !this.isFinishing() && loginHelper != null) {
				if (type == LoginType.NORMAL) {
					restoreLoginState();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults to NORMAL when nothing is stored. Facebook or VK types fall back to NORMAL when
	 * their SDK is not enabled or available, and only NORMAL ends in startLogin(true).
	 */
	private void restoreLoginState() {
		try {
			final String storedType = PrefsUtil.getString(this, loginTypeKey, LoginType.NORMAL.getCode());
			LoginType type = LoginType.fromCode(storedType);
			Logger.debug("llt2=" + type);
			if (type != null) {
				if (type == LoginType.LOGIN_FACEBOOK) {
					if (FacebookHelper.isEnabled()) {
						checkFacebookState();
					} else {
						type = LoginType.NORMAL;
					}
				} else if (type == LoginType.LOGIN_VK) {
					if (VkHelper.isAvailable()) {
						restoreVkState();
					} else {
						type = LoginType.NORMAL;
					}
				}

				if (type == LoginType.NORMAL) {
					startLogin(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks a VK login to be started by onResume, but only when the VK helper already reports a
	 * logged-in user.
	 */
	private void restoreVkState() {
		if (vkHelper != null && vkHelper.isLoggedIn()) {
			pendingLoginType = LoginType.LOGIN_VK;
		}
	}

	/**
	 * show() is called before setContentView. Clearing FLAG_ALT_FOCUSABLE_IM lets the input method
	 * work with the dialog's edit fields. The dialog cannot be cancelled, so the back key reaches
	 * LoginPhoneBackKeyListener.
	 */
	private void showLoginDialog() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
		dialog.show();
		dialog.setContentView(R.layout.com_zzsdk2_dialog_login_phone);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new LoginPhoneBackKeyListener(this));
	}

	private void initVk(Bundle savedInstanceState) {
		vkHelper = VkHelper.getInstance(getBaseContext());
	}

	/**
	 * Copies the trimmed fields into phoneNumber and password, which startLogin then sends to the
	 * task. The do/while(false) block is a breakable block: each failing check sets a message and
	 * a field, breaks, shows the toast and focuses that field. An empty phone number only takes
	 * focus, with no toast.
	 */
	private boolean validateInput() {
		this.phoneNumber = this.phoneField.getText().toString().trim();
		this.password = this.passwordField.getText().toString().trim();

		int code = 0;
		View field = null;
		do {
			if (phoneNumber.length() == 0) {
				// phoneNumber can not be empty
				phoneField.requestFocus();
				return false;
			}

			// 密码
			if (password.length() == 0) {
				code = R.string.com_zzsdk2_err_password_empty;
				field = passwordField;
				break;
			}

			// 手机号
			code = checkAccount(phoneNumber);
			if (code != 0) {
				field = phoneField;
			}
			if (code != 0) {
				break;
			}

			code = checkPassword(password);
			if (code != 0) {
				field = passwordField;
			}
			if (code != 0) {
				break;
			}

			// The final regional phone check returns its result directly, so any message on
			// failure must come from AccountChecker itself.
			return AccountChecker.isPhoneValid(this, regionCountry, phoneNumber, phoneMatcher);
		} while (false);

		showToastRes(code);
		if (field != null) field.requestFocus();

		return false;
	}

	/**
	 * Cancels any pending task and drops references; after this, tryAutoLogin's loginHelper check
	 * stops late auto-login attempts.
	 */
	private void releaseResources() {
		if (pendingTask != null) {
			pendingTask.cancel(true);
			pendingTask = null;
		}
		phoneField = null;
		passwordField = null;
		phoneNumber = null;
		listener = null;
		loginHelper = null;
		password = null;
		facebookHelper = null;
	}

	@Override
	public void finish() {
		// The first finish without success marks the screen as backed out and posts a message with
		// state -1 through the handler before the cancelled result is set; later calls skip this
		// because resultState is now -1.
		if (resultState != 1 && resultState != -1) {
			resultState = -1;
			Intent data = new Intent();
			data.putExtra("state", -1);
			handler.obtainMessage(20131129, data).sendToTarget();
			setResult(RESULT_CANCELED);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the Facebook and VK helpers before the request codes handled below.
		facebookHelper.onActivityResult(requestCode, resultCode, data);
		VkHelper.handleActivityResult(this, requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Result of RegisterPhoneActivity: the registered user finishes this screen as
				// logged in, using the password the registration returned.
				case 201: {
					UserResult result = (UserResult) data.getSerializableExtra("result");
					String account = data.getStringExtra("account");
					String pwd = data.getStringExtra("password");

					finishWithLoginResult(result, pwd);
				}
				break;
				// Result of RegionActivity: updates the region fields and refreshes both region
				// views immediately.
				case 204: { // 国家与区号
					regionFlag = data.getIntExtra("flag", -1);
					regionCode = data.getStringExtra("region");
					regionCountry = data.getStringExtra("country");// 国家后缀
					phoneMatcher = data.getStringExtra("phoneMatcher"); // 手机号验证

					if (regionFlag != -1) {
						regionFlagView.setBackgroundResource(regionFlag);
					}
					if (!TextUtils.isEmpty(regionCode)) {
						regionCodeView.setText(regionCode);
					}
				}
				break;
				// Result of ForgetPasswordActivity: reloads stored values from LoginInfo; the
				// views are refreshed by fillFields in onResume.
				case 202: {
					regionCountry = LoginInfo.getCountry();
					regionFlag = LoginInfo.getFlagResId();
					regionCode = LoginInfo.getDialCode();
					phoneNumber = LoginInfo.getPhoneNumber();
					password = LoginInfo.getPassword();
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while isDoubleClick or isLoading report true, so a login cannot be
		// started twice.
		if (isDoubleClick() || isLoading()) return;
		int viewId = v.getId();
		if (viewId != View.NO_ID) {
			if (viewId == R.id.jar_dialog_login_cb_observe_password) {
				passwordField.setInputType(this.observePasswordBox.isChecked()
						? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else if (viewId == R.id.jar_dialog_region_flag_more
					|| v.getId() == R.id.jar_dialog_region_flag_more_tv
					|| v.getId() == R.id.jar_dialog_region_flag_more_iv) {
				phoneField.requestFocus();

				Intent intent = new Intent(getBaseContext(), RegionActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityForResult(intent, 204);
			} else if (viewId == R.id.jar_dialog_login_btn_login) { //登录

				// These empty checks only choose the toast; startLogin(false) runs the full
				// validateInput again.
				if ((phoneField.getText().toString().trim() == null || "".equals(phoneField.getText().toString().trim()))) {

					showToast(getResources().getString(R.string.jar_null_phone_number));

				} else if (passwordField.getText().toString().trim() == null || "".equals(passwordField.getText().toString().trim())) {
					showToast(getResources().getString(R.string.jar_null_password));
				} else {
					startLogin(false);
				}

			} else if (viewId == R.id.jar_dialog_login_btn_forget_password) { //忘记密码
				openForgetPassword();

			} else if (viewId == R.id.jar_dialog_login_fl_return) { //返回
				finish();

			} else if (viewId == R.id.jar_dialog_login_btn_register) { //注册
				Intent intent = new Intent(getBaseContext(), RegisterPhoneActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityForResult(intent, 201);

			} else if (viewId == R.id.jar_dialog_login_btn_modify_password) { //修改密码
				openForgetPassword();
			}
		}
	}

	/**
	 * Both the forget-password and the modify-password buttons open this same activity with
	 * request 202, passing the current fields and region.
	 */
	private void openForgetPassword() {
		Intent intent = new Intent(getBaseContext(), ForgetPasswordActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("phone_number",
				phoneField.getText().toString().trim());
		intent.putExtra("region_code", regionCode);
		intent.putExtra("region_flag", regionFlag);
		if (passwordField.getText().toString().trim() != null
				|| !"".equals(passwordField.getText().toString().trim())) {
			intent.putExtra("password", passwordField.getText().toString()
					.trim());
		}
		intent.putExtra("region_country", regionCountry);
		startActivityForResult(intent, 202);
	}

	/**
	 * Order matters here: fields come from LoginInfo before any view exists, the dialog is shown
	 * before LoginHelper is built on it, and views are bound last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.regionCountry = LoginInfo.getCountry();
		this.regionFlag = LoginInfo.getFlagResId();
		this.regionCode = LoginInfo.getDialCode();
		this.phoneMatcher = LoginInfo.getPhonePattern();
		this.phoneNumber = LoginInfo.getPhoneNumber();
		this.password = LoginInfo.getPassword();
		this.config = SDKManager.getInstance(getBaseContext()).getConfig();
		this.needPermit = getIntent().getBooleanExtra("needPermit", false);

		loadListener(getIntent(), savedInstanceState);
		initFacebook(savedInstanceState);
		initVk(savedInstanceState);

		showLoginDialog();
		loginHelper = new LoginHelper(dialog);
		loginHelper.init(this, savedInstanceState);
		bindClickListeners(this);

		// When permission is needed, the permit dialog is shown and auto-login is not attempted.
		if (needPermit) {
			PermitDialog.show(this);
		} else {
			if (getIntent().getBooleanExtra("autoLogin", false)) {
				Logger.debug("handle try al");
				// Posted to the handler so the auto-login attempt runs after onCreate has
				// returned.
				this.handler.post(new LoginPhoneRefreshRunnable(this));
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The helpers are used before releaseResources nulls their references.
		loginHelper.reset();
		facebookHelper.onDestroy();
		VkHelper.onDestroy(this);
		releaseResources();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only the listener is taken from the new intent; getIntent() still returns the old one.
		loadListener(intent, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		facebookHelper.onPause();
		// The dialog is dismissed here and shown again in onResume.
		dialog.dismiss();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		facebookHelper.onRestoreInstanceState(savedInstanceState);
		loadListener(null, savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		dialog.show();
		fillFields();
		facebookHelper.onResume();
		VkHelper.onResume(this);

		// A pending VK login starts only if Facebook is not logging in. The VK user id is passed
		// as the token.
		if (!facebookHelper.isLoggingIn() && pendingLoginType == LoginType.LOGIN_VK) {
			startSocialLogin(vkHelper.getUserId(), LoginType.LOGIN_VK);
		}
		pendingLoginType = LoginType.NORMAL;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		facebookHelper.onSaveInstanceState(outState);
		// The listener is registered again on every save, and the new id is what loadListener
		// reads back.
		if (listener != null) {
			long listenerId = ObjectRegistry.register(listener);
			outState.putLong("listener", listenerId);
		}
	}

	/**
	 * On success the result is returned, any stored session for that account is deleted and the
	 * screen finishes with resultState 1. On failure an error with a description shows that
	 * description, a response without one shows a generic login error, and no response shows a
	 * connection error.
	 */
	private void handleLoginResult(LoginResult result) {
		hideLoading();
		if (result.isSuccess()) {
			resultState = 1;
			Intent data = new Intent();
			data.putExtra("result", result);
			setResult(RESULT_OK, data);
			if (!TextUtils.isEmpty(result.account)) {
				SessionStore.getInstance(this).deleteSession(result.account);
			}
			finish();
		} else {
			int code;
			if (result.hasResponse()) {
				if (result.getError() != null) {
					showToast(getString(R.string.com_zzsdk2_login_err_desc,
							             result.getErrorDesc()));
					return;
				}
				code = R.string.com_zzsdk2_login_err;
			} else {
				code = R.string.com_zzsdk2_err_connect;
			}
			showToastRes(code);
		}
	}

	/**
	 * loginType is changed only for the length of this call and is always NORMAL afterwards.
	 */
	void handleLoginResultWithType(LoginResult result, LoginType type) {
		this.loginType = type;
		handleLoginResult(result);
		this.loginType = LoginType.NORMAL;
	}

	/**
	 * 普通登录响应回调
	 */
	void handleLoginResponse(LoginResponse result) {
		hideLoading();
		if (result.isSuccess()) {
			// Saving region, phone number, returned username and password here lets the next
			// onCreate prefill the form.
			LoginInfo.save(this, regionCountry, regionFlag, regionCode, phoneMatcher, phoneNumber, result.username, password);
			resultState = 1;
			Intent data = new Intent();
			data.putExtra("result", result);
			setResult(RESULT_OK, data);
			PrefsUtil.putString(this, loginTypeKey, loginType.getCode());
			finish();
		} else {
			int resId = 0;
			if (result.hasResponse()) {
				int code = result.getCode();
				// For example, a response code of 2 shows the wrong-password message; any code not
				// listed shows the unknown-error message.
				switch (code) {
					case 3: {
						//in black list
						resId = R.string.jar_user_in_black;
						break;
					}
					case 2: {
						resId = R.string.jar_password_error;
						break;
					}
					case 1: {
						resId = R.string.jar_user_no_exist;
						break;
					}
					case -1: {
						resId = R.string.com_zzsdk2_login_err_not_exit;
						break;
					}
					default: {
						resId = R.string.com_zzsdk2_err_unknown;
						break;
					}
				}
				Logger.error("LoginPhoneActivity, error code: " + code);
			} else {
				resId = R.string.com_zzsdk2_err_connect;
			}
			showToastRes(resId);
		}
	}

	private void finishWithLoginResult(LoginResponse res, String loginPassword) {
		// Set first so the finish() at the end sends no cancel message.
		this.resultState = 1;

		Intent data = new Intent();
		data.putExtra("result", res);
		data.putExtra("password", loginPassword);
		// State 0 marks a successful login in the message, while finish() uses -1 for a cancel.
		data.putExtra("state", 0);
		data.putExtra("code", res.code);
		data.putExtra("token", res.token); // token

		// Only the extras for the current loginType are added; a missing helper or id simply
		// leaves the extra out.
		if (loginType == LoginType.LOGIN_FACEBOOK) {
			String fbId = null;
			if (facebookHelper != null) {
				fbId = facebookHelper.getUserId();
			}
			if (fbId != null) {
				data.putExtra("fbId", fbId);
			}
		} else if (loginType == LoginType.LOGIN_VK) {
			String vkId = null;
			if (vkHelper != null) {
				vkId = vkHelper.getUserId();
			}
			if (vkId != null) {
				data.putExtra("vkId", vkId);
			}
			String vkToken = null;
			if (vkHelper != null) {
				vkToken = vkHelper.getToken();
			}
			if (vkToken != null) {
				data.putExtra("vkAccessTokenSerialize", vkToken);
			}
		}

        Message msg = handler.obtainMessage(20131129, data);
        handler.sendMessage(msg);

		setResult(RESULT_OK, data);
		// The cache sync thread is started before the login type is stored and the screen
		// finishes.
		new LoginPhoneSyncCacheThread(this, "sync-cache").start();

		PrefsUtil.putString(this, loginTypeKey, loginType.getCode());
		finish();
	}

	/**
	 * The task gets the session manager, the token and the type, in that order, and a cancellable
	 * progress dialog is shown while it runs.
	 */
	void startSocialLogin(String token, LoginType type) {
		AsyncTask task = new SocialLoginTask(LoginPhoneActivity.this);
		task.execute(SessionManager.getInstance(getBaseContext()), token, type);
		addTask(task);
		addDialog(DialogUtils.showProgressDialog(this, new LoginPhoneCancelListener(this)));
	}

	/**
	 * Does nothing unless validateInput passes. A manual login executes the task at once under an
	 * "in login" message. An auto login shows the phone number with a cancel button and attaches
	 * LoginPhoneDelayCallback as show listener instead of executing the task here.
	 */
	private void startLogin(boolean isAutoLogin) {
		if (validateInput()) {
			loginTask = new PhoneLoginTask(this);
			String cancelText = null;
			String message = null;
			if (isAutoLogin) {
				cancelText = getResources().getString(R.string.jar_cancel);
			}
			message = isAutoLogin ? phoneNumber : getResources().getString(
					R.string.jar_in_login);
			AutoLoginDialog loginDialog = new AutoLoginDialog(this, message,
					cancelText);
			loginDialog.setDismissListener(new LoginPhoneCloseCallback(this));
			if (isAutoLogin) {
				loginDialog.setShowListener(new LoginPhoneDelayCallback(this));
			} else {
				loginTask.execute(SessionManager.getInstance(getBaseContext()), regionCode, phoneNumber, password);
				addTask(loginTask);
			}
			loginDialog.show();
			addDialog(loginDialog);
		}
	}
}
