/*
 * Drives a login screen where a user signs in with an account and password, with a stored session
 * (quick login), or through Facebook or VK, and then returns the outcome to the caller. onCreate
 * reads the config and the caller's listener, sets up the social helpers and views, and posts an
 * OldRefreshRunnable when the autoLogin extra is set. Clicks start async tasks and show a
 * cancellable progress dialog. A success goes through finishWithResult, which packs code, token
 * and provider ids into an Intent, sends it to the handler as message 20131129, sets RESULT_OK and
 * stores the login type in preferences. finish reports a cancel (state -1) only when no result was
 * sent, and resultState keeps the two paths from both firing.
 */
package com.zz.billing.sdk2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zz.sdk2.model.BindResult;
import com.zz.sdk2.model.LoginResponse;
import com.zz.sdk2.model.LoginResult;
import com.zz.sdk2.model.UserResult;
import com.zz.sdk2.api.DialogUtils;
import com.zz.sdk2.api.FacebookHelper;
import com.zz.sdk2.api.Logger;
import com.zz.sdk2.api.LoginHelper;
import com.zz.sdk2.api.ObjectRegistry;
import com.zz.sdk2.api.PrefsUtil;
import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.api.VkHelper;
import com.zz.sdk2.widget.LAutoCompleteTextView;
import com.zz.sdk2.widget.PermitDialog;

public class LoginActivity_old extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Starts at 0; finishWithResult sets 1 and finish sets -1, so finish sends its cancel message
	 * only while it is still 0.
	 */
	private int resultState = 0;
	/**
	 * Set to LOGIN_VK when a VK login has started; onResume then logs in with the VK user id and
	 * resets it to NORMAL on every resume.
	 */
	private LoginType pendingLoginType = LoginType.NORMAL;
	/**
	 * Provider of the login being completed; finishWithResult uses it to add provider ids and
	 * stores its code, and handleLoginResultWithType sets it for a single result only.
	 */
	private LoginType loginType = LoginType.NORMAL;
	/**
	 * Preference key holding the ordinal code of the last successful login type, read back by
	 * tryAutoLogin and checkLastLogin.
	 */
	private static String loginStateKey = "l.l.t";
	private Handler handler = new OldLoginHandler(this);
	private EditText accountInput, passwordInput;

	/**
	 * Trimmed input captured by validateInput and handed to the password-login task.
	 */
	private String account, password; // 缓存数据
	private SDKConfig config;

	private AsyncTask loginTask;
	/**
	 * Caller's callback, recovered from ObjectRegistry by id in readListener.
	 */
	SDKManager.IBaseListener listener;

	LoginHelper loginHelper;
	FacebookHelper facebookHelper;
	VkHelper vkHelper;

	/**
	 * Read from the needPermit extra; when true, onCreate shows PermitDialog instead of posting
	 * auto login, and the register button passes the flag on.
	 */
	private boolean needPermit;

	/**
	 * Must run after setContentView and after the helpers exist; hides the homepage panel when
	 * config has no URL and the VK panel when VkHelper is unavailable.
	 */
	private void setupViews(Context context, View.OnClickListener listener) {
		ImageView bg = (ImageView) findViewById(R.id.com_zzsdk2_login_background);

		bg.setImageDrawable(config.getLoginBackground(context));

		facebookHelper.bindLoginButton(R.id.com_zzsdk2_bt_login_facebook);

		setOnClick(R.id.com_zzsdk2_bt_login, listener);
		setOnClick(R.id.com_zzsdk2_bt_register, listener);
		setOnClick(R.id.com_zzsdk2_tv_forget_password, listener);
		setOnClick(R.id.com_zzsdk2_tv_modify_password, listener);
		setOnClick(R.id.com_zzsdk2_bt_clean_input, listener);
		setOnClick(R.id.com_zzsdk2_bt_account_select, listener);
		setOnClick(R.id.com_zzsdk2_bt_quick_login, listener);
		CharSequence homeUrl = config.getHomePage(context);
		if (homeUrl == null || homeUrl.length() == 0) {
			setVisibility(R.id.com_zzsdk2_pannel_login_homepage, View.GONE);
		} else {
			setOnClick(R.id.com_zzsdk2_bt_login_homepage, listener);
		}
		
		if(VkHelper.isAvailable()){
			setOnClick(R.id.com_zzsdk2_bt_login_vk, listener);
		}else{
			setVisibility(R.id.com_zzsdk2_pannel_login_vk, View.GONE);
		}

		accountInput = (EditText) findViewById(R.id.com_zzsdk2_et_account);
		passwordInput = (EditText) findViewById(R.id.com_zzsdk2_et_password);
		loginHelper.bindInputs(accountInput, passwordInput);
	}

	/**
	 * Looks for the id first in the saved bundle, then in the intent extra, with -1 meaning
	 * absent; only positive ids are looked up, and a null lookup leaves the current listener in
	 * place.
	 */
	private void readListener(Intent intent, Bundle bundle) {
		long listenerId = -1;
		if (bundle != null) {
			listenerId = bundle.getLong("listener", -1);
		}
		if (listenerId == -1 && intent != null) {
			listenerId = intent.getLongExtra("listener", -1);
		}
		if (listenerId > 0) {
			SDKManager.IBaseListener l = (SDKManager.IBaseListener) ObjectRegistry.unregister(listenerId,
					SDKManager.IBaseListener.class);
			if (l != null) {
				this.listener = l;
			}
		}
	}

	private void initFacebookHelper(Bundle state) {
		facebookHelper = FacebookHelper.getInstance(getBaseContext());
		facebookHelper.init(this, state, new OldFacebookCallback(this));
	}

	/**
	 * Success finishes with the result; a server reply shows its error text when present, else a
	 * generic error; no reply at all means a connection error.
	 */
	void handleLoginResult(LoginResult result) {
		dismissWaitDialog();
		if (result.isSuccess()) {
			finishWithResult(result);
		} else if (result.hasResponse()) {
			if (result.getErrorDesc() != null) {
				String errMsg = getString(R.string.com_zzsdk2_login_err_desc,
						new Object[] { result.getErrorDesc() });
				showToast(errMsg);
			} else {
				showToast(R.string.com_zzsdk2_login_err);
			}
		} else {
			showToast(R.string.com_zzsdk2_err_connect);
		}
	}

	/**
	 * Sets the provider type so finishWithResult can attach the matching ids, then restores NORMAL
	 * afterwards.
	 */
	void handleLoginResultWithType(LoginResult result, LoginType t) {
		loginType = t;
		handleLoginResult(result);
		loginType = LoginType.NORMAL;
	}

	/**
	 * Registering the task as running makes onClick ignore further taps until it ends.
	 */
	void loginWithToken(String token, LoginType type) {
		AsyncTask task = new OldLoginTask(LoginActivity_old.this);
		task.execute(SessionManager.getInstance(getBaseContext()), token, type);
		setRunningTask(task);
		this.setWaitDialog(DialogUtils.showProgressDialog(this, new OldCancelListener(this)));
	}

	/**
	 * Maps the error code: 2 gives the wrong-password message, -1 the account-not-found message,
	 * and any other code an unknown error.
	 */
	void handlePasswordLoginResult(LoginResponse result) {
		dismissWaitDialog();
		if (result.isSuccess()) {
			finishWithResult(result);
		} else if (result.hasResponse()) {
			int errType = result.getErrorCode();
			int errRes = R.string.com_zzsdk2_err_unknown;
			if (errType == 2) {
				errRes = R.string.com_zzsdk2_login_err_password;
			} else if (errType == -1) {
				errRes = R.string.com_zzsdk2_login_err_not_exit;
			}
			showToast(errRes);
		} else {
			showToast(R.string.com_zzsdk2_err_connect);
		}
	}

	private void initVkHelper(Bundle state) {
		vkHelper = VkHelper.getInstance(getBaseContext());
	}

	

	/**
	 * resultState is set first so the finish call at the end does not also report a cancel; for a
	 * VK login, vkId and vkAccessTokenSerialize are added only when vkHelper returns non-null
	 * values.
	 */
	private void finishWithResult(LoginResponse user) {
		resultState = 1;
		Intent result = new Intent();
		result.putExtra("state", 0);
		result.putExtra("code", user.code);
		result.putExtra("token", user.token);
		if (loginType == LoginType.LOGIN_FACEBOOK) {
			String fbId = null;
			if (facebookHelper != null) {
				fbId = facebookHelper.getUserId();
			}
			if (fbId != null) {
				result.putExtra("fbId", fbId);
			}
		}else if(loginType == LoginType.LOGIN_VK){
			String vkId=null;
			if(vkHelper!=null){
				vkId=vkHelper.getUserId();
			}
			if(vkId!=null){
				result.putExtra("vkId", vkId);
			}
			String vkToken=null;
			if(vkHelper!=null){
				vkToken=vkHelper.getToken();
			}
			
			if(vkToken!=null){
				result.putExtra("vkAccessTokenSerialize", vkToken);
			}
		}
		// The handler receives the same Intent that becomes the activity result.
		Message msg = handler.obtainMessage(20131129, result);
		handler.sendMessage(msg);

		setResult(Activity.RESULT_OK, result);
		new OldSyncCacheThread(this, "sync-cache").start();

		// Saving the ordinal code, for example "2" for LOGIN_VK, lets parseType restore the type
		// on a later launch.
		PrefsUtil.putString(this, loginStateKey, loginType.getCode());

		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both social helpers see every activity result before this screen's own request codes are
		// handled.
		facebookHelper.onActivityResult(requestCode, resultCode, data);
		VkHelper.handleActivityResult(this, requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 101:// 注册返回
				// 直接登陆即可
				UserResult user = (UserResult) data
						.getSerializableExtra("result");
				String account = data.getStringExtra("account");
				String pass = data.getStringExtra("password");
				finishWithResult(user);
				break;
			// Request 103 is the password change screen; the account and password it returns
			// refill the inputs.
			case 103:
				BindResult result = (BindResult) data
						.getSerializableExtra("result");
				String oAccount = data.getStringExtra("account");
				String oPass = data.getStringExtra("password");
				accountInput.setText(oAccount);
				passwordInput.setText(oPass);
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while a task runs or a wait dialog shows, so only one login request is
		// in flight at a time.
		if (hasRunningTask()) {
			return;
		}
		if (isWaitDialogShowing()) {
			return;
		}

		int id = v.getId();
		if (id == View.NO_ID) {
			return;
		} else if (id == R.id.com_zzsdk2_bt_login) {
			doLogin();
		} else if (id == R.id.com_zzsdk2_bt_register) {
			Intent intent = new Intent(getBaseContext(),
					RegisterActivity.class);
			if(needPermit){
				intent.putExtra("needPermit", needPermit);
			}
			
			// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target on the stack
			// instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 101);
		} else if (id == R.id.com_zzsdk2_bt_login_homepage) {
			// Parsing or launching a viewer can throw, for example when no app can open the URL;
			// the error is only printed.
			try {
				CharSequence url = config.getHomePage(getBaseContext());
				if (url != null) {
					Uri uri = Uri.parse(String.valueOf(url));
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (id == R.id.com_zzsdk2_tv_forget_password) {
			Intent intent = new Intent(getBaseContext(), FindActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			startActivityForResult(intent, 102);
		} else if (id == R.id.com_zzsdk2_tv_modify_password) {
			// 修改密码
			Intent intent = new Intent(getBaseContext(), ModifyActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Current inputs are passed trimmed so the change screen starts prefilled.
			intent.putExtra("account", accountInput.getText().toString().trim());
			intent.putExtra("password", passwordInput.getText().toString().trim());
			startActivityForResult(intent, 103);
		} else if (id == R.id.com_zzsdk2_bt_account_select) {
			// The dropdown opens only when the layout inflates the account field as an
			// LAutoCompleteTextView.
			if (accountInput instanceof LAutoCompleteTextView) {
				((LAutoCompleteTextView) accountInput).showDropDown();
			}

		} else if (id == R.id.com_zzsdk2_bt_clean_input) {
			accountInput.setText("");
			passwordInput.setText("");
		} else if (id == R.id.com_zzsdk2_bt_quick_login) {
			quickLogin();
		}else if (id == R.id.com_zzsdk2_bt_login_vk) {
			checkVkLogin();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: config, helpers and listener are needed by setupViews, which itself must
		// follow setContentView.
		config = SDKManager.getInstance(getBaseContext()).getConfig();
		needPermit = getIntent().getBooleanExtra("needPermit", false);
		loginHelper = new LoginHelper();
		loginHelper.init(this, savedInstanceState);
		readListener(getIntent(), savedInstanceState);
		initFacebookHelper(savedInstanceState);
		initVkHelper(savedInstanceState);

		setContentView(R.layout.com_zzsdk2_login);
		this.setupViews(this, this);
		// The permit dialog takes precedence; auto login is posted to the handler, so it runs
		// after onCreate returns.
		if(needPermit){
			PermitDialog.show(this);
		}else if (getIntent().getBooleanExtra("autoLogin", false)) {
			Logger.log("handle try al");
			handler.post(new OldRefreshRunnable(this));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		loginHelper.reset();
		facebookHelper.onDestroy();
		VkHelper.onDestroy(this);
		clearReferences();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		readListener(intent, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		facebookHelper.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		facebookHelper.onRestoreInstanceState(savedInstanceState);
		readListener(null, savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		facebookHelper.onResume();
		VkHelper.onResume(this);
		// A VK login started by checkVkLogin completes here once the activity resumes, unless a
		// Facebook login is in progress; the VK user id is passed as the token.
		if( !facebookHelper.isLoggingIn() && pendingLoginType == LoginType.LOGIN_VK){
			loginWithToken(vkHelper.getUserId(), LoginType.LOGIN_VK);
		}
		pendingLoginType = LoginType.NORMAL;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		facebookHelper.onSaveInstanceState(outState);
		// The listener is registered again under a new id so a recreated activity can find it
		// through readListener.
		if (listener != null) {
			long id = ObjectRegistry.register(listener);
			outState.putLong("listener", id);
		}
	}

	/**
	 * The ordinal is the stored code, so reordering the constants would change what saved
	 * preferences map to.
	 */
	enum LoginType {

		NORMAL /* 普通登录 */, LOGIN_FACEBOOK /* Facebook登陆 */,LOGIN_VK;

		/**
		 * Returns null for null, non-numeric or out-of-range input; for example "1" gives
		 * LOGIN_FACEBOOK and "3" gives null.
		 */
		public static LoginType parseType(String key) {
			if (key != null) {
				try {
					int i = Integer.parseInt(key);
					if (i >= 0 && i < values().length) {
						return values()[i];
					}
				} catch (Exception ex) {
				}
			}
			return null;
		}

		public String getCode() {
			return String.valueOf(ordinal());
		}
	}

	/**
	 * Shows the automatic-login dialog only when a valid type was stored and the activity is not
	 * finishing; any exception is printed and swallowed.
	 */
	final void tryAutoLogin() {
		try {
			Logger.log("try al " + (loginHelper != null));
			String storedType = PrefsUtil.getString(LoginActivity_old.this,
					loginStateKey, null);
			Logger.log("llt=" + storedType);
			if (LoginType.parseType(storedType) != null) {
				if (isFinishing()) {
					return;
				}
				if (loginHelper != null) {
					setWaitDialog(loginHelper
							.showAutoLoginDialog(new OldCloseCallback(LoginActivity_old.this)));
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Defaults to NORMAL when nothing is stored; the Facebook and VK types start their provider
	 * only when it is enabled or available, and NORMAL logs in with whatever the inputs hold.
	 */
	final void checkLastLogin() {
		try {
			LoginType type = LoginType.parseType(PrefsUtil.getString(
					LoginActivity_old.this, loginStateKey,
					LoginType.NORMAL.getCode()));

			Logger.log("llt2=" + type);

			if (type != null) {
				if (type == LoginType.LOGIN_FACEBOOK) {
					if(FacebookHelper.isEnabled()){
						checkFacebookLogin();
					}					
				}else if(type == LoginType.LOGIN_VK){
					if(VkHelper.isAvailable()){
						checkVkLogin();
					}					
				}

				if (type == LoginType.NORMAL) {
					doLogin();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void checkFacebookLogin() {
		if (facebookHelper != null && facebookHelper.startLogin()) {
		}
	}
	
	/**
	 * pendingLoginType is set only when startLogin reports that the flow began, so onResume has
	 * something to act on.
	 */
	private void checkVkLogin() {
		if (vkHelper != null && vkHelper.startLogin()) {
			pendingLoginType = LoginType.LOGIN_VK;
		}
	}

	/**
	 * Nothing starts unless validation passes; the task gets the trimmed fields that validateInput
	 * stored.
	 */
	private void doLogin() {
		if (validateInput()) {
			AsyncTask task = new OldPasswordLoginTask(this);
			task.execute(SessionManager.getInstance(getBaseContext()), account,
					password);
			setRunningTask(task);
			this.setWaitDialog(DialogUtils.showProgressDialog(this, new OldPasswordLoginCancelListener(this)));
		}
	}

	/**
	 * The do-while(false) lets the first failing check break out; the account is checked first, so
	 * when both fields are empty only the account message shows.
	 */
	private boolean validateInput() {
		account = accountInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();

		int errMessageRes = 0; // 异常消息
		View focusView = null; // 异常输入框

		do {
			if (account.length() == 0) {
				errMessageRes = R.string.com_zzsdk2_err_account_empty;
				focusView = accountInput;
				break;
			}
			if (password.length() == 0) {
				errMessageRes = R.string.com_zzsdk2_err_password_empty;
				focusView = passwordInput;
				break;
			}
		} while (false);

		if (focusView != null) {
			showToast(errMessageRes);
			focusView.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * Drops view, input, listener and helper references when the activity is destroyed.
	 */
	private void clearReferences() {
		if (loginTask != null) {
			loginTask.cancel(true);
			loginTask = null;
		}
		passwordInput = null;
		accountInput = null;
		password = null;
		account = null;
		listener = null;
		loginHelper = null;
		facebookHelper = null;
	}

	/**
	 * Quick login gives OldSessionTask only the session manager, with no typed credentials.
	 */
	private void quickLogin() {
		AsyncTask task = new OldSessionTask(this);
		task.execute(SessionManager.getInstance(getBaseContext()));
		setRunningTask(task);
		this.setWaitDialog(DialogUtils.showProgressDialog(this, new OldQuickLoginCancelListener(this)));
	}

	@Override
	public void finish() {
		// After a success (1) or an earlier cancel (-1), a later finish only calls super.
		if (resultState != 1 && resultState != -1) {
			resultState = -1;
			Intent result = new Intent();
			result.putExtra("state", -1);
			Message msg = handler.obtainMessage(20131129, result);
			msg.sendToTarget();
			setResult(Activity.RESULT_CANCELED);
		}
		super.finish();
	}

}
