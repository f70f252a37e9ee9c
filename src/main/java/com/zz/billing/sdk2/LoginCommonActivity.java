/*
 * Shows a non-cancelable login dialog where the user signs in with an account and password, or
 * through Facebook, VK, Google Play or phone login, and can open registration, password reset and
 * password change screens. Field values are checked locally and then handed to background login
 * tasks. Their outcomes come back through handleLoginResult, handleLoginResponse or
 * onActivityResult. Success is reported with setResult and a handler message with what 20131129,
 * and finish() sends a canceled message when no result was set. The caller's listener is passed
 * around as an ObjectRegistry token, and the last login mode is kept in preferences for a later
 * automatic login.
 */
package com.zz.billing.sdk2;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;

import com.zz.sdk2.api.DialogUtils;
import com.zz.sdk2.api.FacebookHelper;
import com.zz.sdk2.api.GooglePlayLogin;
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
import com.zz.sdk2.session.Session;
import com.zz.sdk2.session.SessionStore;
import com.zz.sdk2.widget.PasswordEditText;
import com.zz.sdk2.widget.PermitDialog;

import java.util.List;

/**
 * Acts as the click listener for every dialog control except the Facebook button, which
 * FacebookHelper binds itself.
 */
public class LoginCommonActivity extends BaseActivity implements View.OnClickListener {

    FacebookHelper facebookHelper;
    VkHelper vkHelper;
    GooglePlayLogin googlePlayLogin;
    LoginHelper loginHelper;
    SDKManager.IBaseListener listener;
    /**
     * Created fresh on each startLogin call; when auto-login is used it is built here but not
     * executed in startLogin itself.
     */
    AsyncTask loginTask;
    private AsyncTask pendingTask;

    private boolean started = false;
    /**
     * 0 while no outcome has been set, 1 after a successful result, -1 after finish() has reported
     * a cancel; finish() reads it so the cancel message is sent at most once.
     */
    private int resultState = 0;
    /**
     * Read in onResume, where LOGIN_VK starts a VK token login; it is reset to NORMAL on every
     * resume.
     */
    private LoginMode pendingMode = LoginMode.NORMAL;
    /**
     * Decides which provider ids finishLoginResponse adds to the result and is saved under
     * loginModeKey after a success.
     */
    LoginMode loginMode = LoginMode.NORMAL;
    Dialog dialog;
    private ImageView logoImage;
    // 帐号输入框
    MultiAutoCompleteTextView accountField;
    // 密码输入框
    PasswordEditText passwordField;
    // 校验登录时读取的帐号
    String account;
    // 校验登录时读取的密码
    String password;
    // 观察密码
    CheckBox observePasswordBox;
    // 删除帐号按钮
    View deleteButton;
    // 记录回到登陆界面时需要还原的登录方式
    private static String loginModeKey = "l.l.t";
    /**
     * Time of the previous logo tap, 0 when no tap sequence is running; used together with
     * clickCount to detect five quick taps.
     */
    private long lastClickTime;
    private int clickCount = 0;
    AccountListAdapter accountAdapter;
    private final UserInputWatcher inputWatcher = new UserInputWatcher(this);
    // Registry token of the last saved state; unused once the screen resumes without a restore.
    private long savedListenerToken;
    private Receiver receiver;
    private SDKConfig config;
    private boolean needPermit;
    /**
     * Looks for a listener token first in the saved state and then in the intent, and -1 means not
     * found. Only positive tokens are looked up, and the current listener is replaced only when
     * the registry returns a non-null object of the listener type.
     */
    private void loadListener(Intent intent, Bundle savedInstanceState) {
        long token = -1;
        if (savedInstanceState != null) {
            token = savedInstanceState.getLong("listener", -1);
        }
        if (token == -1 && intent != null) {
            token = intent.getLongExtra("listener", -1);
        }
        if (token > 0) {
            SDKManager.IBaseListener listener = (SDKManager.IBaseListener) ObjectRegistry.unregister(token,
                    SDKManager.IBaseListener.class);
            if (listener != null) {
                this.listener = listener;
            }
        }
    }

    /**
     * Must run before bindClickListeners, which asks facebookHelper to bind the Facebook button in
     * the dialog.
     */
    private void initFacebook(Bundle savedInstanceState) {
        facebookHelper = FacebookHelper.getInstance(getBaseContext());
        facebookHelper.init(this, savedInstanceState, new LoginCommonFacebookListener(this));
    }

    /**
     * Needs dialog and config to be set already, because every view is looked up in the dialog's
     * content and the phone button's visibility comes from the config.
     */
    private void bindClickListeners(View.OnClickListener listener) {
        // 密码观察框
        setClickListener(dialog, R.id.jar_dialog_login_cb_observe_password, listener);
        // 登录按钮
        setClickListener(dialog, R.id.jar_dialog_login_btn_login, listener);
        // 帐号选择
        setClickListener(dialog, R.id.jar_dialog_login_fl_select, listener);
        // 删除帐号
        setClickListener(dialog, R.id.jar_dialog_login_iv_user_delete, listener);
        // 忘记密码按钮
        setClickListener(dialog, R.id.jar_dialog_login_btn_forget_password, listener);
        // 注册按钮
        setClickListener(dialog, R.id.jar_dialog_login_btn_register, listener);
        // 修改密码
        setClickListener(dialog, R.id.jar_dialog_login_btn_modify_password, listener);
        //手机登录
        if(!config.getPhoneChannel(this.getBaseContext()))
        {
            View view=dialog.findViewById(R.id.jar_dialog_login_other_phone);
            view.setVisibility(View.GONE);
        }
        else
            {
            View view=dialog.findViewById(R.id.jar_dialog_login_other_phone);
            view.setVisibility(View.VISIBLE);
            }
        facebookHelper.bindLoginButton(dialog, R.id.jar_dialog_login_other_fb_loginbutton);//facebook登陆

        setClickListener(dialog,R.id.jar_dialog_login_other_phone, listener);//电话登陆

        //返回
        View returnView=dialog.findViewById( R.id.jar_dialog_login_fl_return) ;
        // Unlike the other controls, the return button always uses this activity as its listener,
        // whatever listener is passed in.
        returnView.setOnClickListener(this);

        // 初始化控件
        // 密码观察框
        observePasswordBox = (CheckBox) dialog.findViewById(R.id.jar_dialog_login_cb_observe_password);
        // logo图片
        logoImage = (ImageView) dialog.findViewById(R.id.jar_dialog_login_iv_logo);
        logoImage.setOnClickListener(this);
        // The show-password box is hidden, but its id still has a click listener from above.
        observePasswordBox.setVisibility(View.GONE);
        // 删除帐号
        deleteButton = dialog.findViewById(R.id.jar_dialog_login_iv_user_delete);
        // 帐号输入框
        accountField = (MultiAutoCompleteTextView) dialog.findViewById(R.id.jar_dialog_login_et_user);
        // 密码输入框
        passwordField = (PasswordEditText) dialog.findViewById(R.id.jar_dialog_login_et_password);
        // Masks the password characters; onClick switches between this type and plain text when
        // the show-password box changes.
        passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // The password field keeps the password input type, and its entry is passed through
        // PasswordSpaceFilter.
        passwordField.setFilters(new InputFilter[]{new PasswordSpaceFilter(this)});
    }

    /**
     * Any progress dialog is dismissed before the result is read. On success the result and the
     * mode code are returned, the login time is saved, and the stored session for the returned
     * account is removed before finishing.
     */
    private void handleLoginResult(LoginResult result) {
        dismissProgress();
        if (result.isSuccess()) {
            resultState = 1;
            Intent data = new Intent();
            data.putExtra("result", result);
            data.putExtra("mode", loginMode.getCode());
            setResult(Activity.RESULT_OK, data);
            PrefsUtil.putString(this, "login_common_time", System.currentTimeMillis() + "");
            if(!TextUtils.isEmpty(result.account)){
                SessionStore.getInstance(this).deleteSession(result.account);
            }
            finish();
        } else {
            // A failure with a server response and an error object shows that error's description;
            // a response without an error shows the generic login error; no response at all shows
            // the connection error.
            int resId;
            if (result.hasResponse()) {
                if (result.getError() != null) {
                    showErrorMessage(getString(R.string.com_zzsdk2_login_err_desc, result.getErrorDesc()));
                    return;
                }
                resId = R.string.com_zzsdk2_login_err;
            } else {
                resId = R.string.com_zzsdk2_err_connect;
            }
            showError(resId);
        }
    }

    /**
     * Sets loginMode only for this one call so the mode extra carries the given type, then puts it
     * back to NORMAL. If a caller skipped the reset, later result handling would report the wrong
     * mode.
     */
    void handleLoginResultWithType(LoginResult result,LoginMode type) {
        this.loginMode = type;
        handleLoginResult(result);
        this.loginMode = LoginMode.NORMAL;
    }

    /**
     * On success returns the response, the password last read by validateInput and the access
     * token, then finishes.
     */
    void handleLoginResponse(LoginResponse response) {
        dismissProgress();
        if (response.isSuccess()) {
            resultState = 1;
            Intent data = new Intent();
            data.putExtra("result", response);
            data.putExtra("password", password);
            data.putExtra("access_token", response.accessToken);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            int resId;
            if (response.hasResponse()) {
                // Maps server codes to messages: 1 means the user does not exist, 2 a wrong
                // password, 3 a blacklisted user, and any other code an unknown error. For
                // example, code 3 shows jar_user_in_black and logs the code.
                int code = response.getErrorCode();
                if (code == 2) {
                    resId = R.string.jar_password_error;
                } else if (code == 1) {
                    resId = R.string.jar_user_no_exist;
                } else if (code == 3) {
                    resId = R.string.jar_user_in_black;
                } else {
                    resId = R.string.com_zzsdk2_err_unknown;
                }
                Logger.error("LoginCommonActivity, error code: " + code);
            } else {
                resId = R.string.com_zzsdk2_err_connect;
            }
            showError(resId);
        }
    }

    /**
     * Runs LoginRequestTask with the session manager, the provider token and the mode, tracks it
     * with addTask and shows a progress dialog that LoginCancelListener can cancel.
     */
    void startLoginRequest(final String accessToken, final LoginMode mode) {
        LoginRequestTask task = new LoginRequestTask(this);
        task.execute(SessionManager.getInstance(getBaseContext()),accessToken, mode);
        addTask(task);
        setProgressDialog(DialogUtils.showProgressDialog(this, new LoginCancelListener(this)));
    }

    /**
     * Does nothing unless validateInput accepts the fields, with one exception further down. The
     * message shown is picked from the login mode, and an auto-login sets a cancel text.
     */
    private void startLogin(boolean autoLogin) {
        if (validateInput()) {
            loginTask = new CommonLoginTask(this);

            AutoLoginDialog dialog;
            String canceledMsg = null;
            // The cancel text is only set for automatic logins; manual logins pass null.
            if (autoLogin) {
                canceledMsg = getResources().getString(R.string.jar_cancel);
            }

            // A provider dialog (type 1 Facebook, 3 VK, 2 Google Play) is used only when that
            // provider already has a session or can handle the login. Otherwise a plain dialog
            // shows the account name for auto-login, or the "logging in" text for a manual login.
            if (loginMode == LoginMode.LOGIN_FACEBOOK && FacebookHelper.isLoggedIn()) {
                dialog = new AutoLoginDialog(this, canceledMsg, 1);
            } else if (loginMode == LoginMode.LOGIN_VK && VkHelper.isLoggedIn()) {
                dialog = new AutoLoginDialog(this, canceledMsg, 3);
            } else if (loginMode == LoginMode.LOGIN_GOOGLEPLAY && GooglePlayLogin.canHandle(this)) {
                dialog = new AutoLoginDialog(this, canceledMsg, 2);
            } else {
                String loadingMsg = autoLogin ? account : getResources().getString(R.string.jar_in_login);
                dialog = new AutoLoginDialog(this, loadingMsg, canceledMsg);
            }
            dialog.setDismissListener(new CommonDismissCallback(this));
            // Automatic login does not run the task here; ShowDelayCallback receives the dialog's
            // show event. A manual login runs the task at once with the account and password read
            // by validateInput.
            if (autoLogin) {
                dialog.setShowListener(new ShowDelayCallback(this));
            } else {
                loginTask.execute(SessionManager.getInstance(getBaseContext()), account, password);
                addTask(loginTask);
            }
            dialog.show();
            setProgressDialog(dialog);
        } else if (loginMode == LoginMode.LOGIN_GOOGLEPLAY && GooglePlayLogin.canHandle(this)) {
            if (googlePlayLogin != null) {
                googlePlayLogin.signIn();
            }
        }
    }

    private void initVk(Bundle savedInstanceState) {
        vkHelper = VkHelper.getInstance(getBaseContext());
    }

    /**
     * resultState is set to 1 before finish() so that finish() does not replace this success with
     * a cancel.
     */
    private void finishLoginResponse(LoginResponse response) {
        resultState = 1;
        Intent data = new Intent();
        data.putExtra("result", response);
        data.putExtra("state", 0);
        data.putExtra("code", response.code);
        data.putExtra("token", response.accessToken);
        // Only the current mode's provider data is added. Facebook adds fbId, and VK adds vkId and
        // its serialized token, each only when non-null.
        if (loginMode == LoginMode.LOGIN_FACEBOOK) {
            String fbId = facebookHelper!=null?facebookHelper.getUserId():null;
            if (fbId != null){
                data.putExtra("fbId", fbId);
            }
        }else if(loginMode == LoginMode.LOGIN_VK){
            String vkId = vkHelper!=null?vkHelper.getUserId():null;
            if(vkId!=null){
                data.putExtra("vkId",vkId);
            }
            String vkToken= vkHelper!=null?vkHelper.getToken():null;
            if (vkToken != null){
                data.putExtra("vkAccessTokenSerialize", vkToken);
            }
        }
        // Same message id that finish() uses for a cancel; the state extra 0 here means success
        // and -1 there means cancel.
        Message msg = handler.obtainMessage(20131129, data);
        handler.sendMessage(msg);
        setResult(Activity.RESULT_OK, data);
        new LoginCommonSyncCacheThread(this, "sync-cache").start();
        // Stores the mode as its ordinal string, for example LOGIN_VK as "2", so restoreLoginMode
        // can pick the same path later.
        PrefsUtil.putString(this, loginModeKey, loginMode.getCode());
        finish();
    }

    private void initGooglePlay(Bundle savedInstanceState) {
        googlePlayLogin = GooglePlayLogin.getInstance(getBaseContext());
        googlePlayLogin.attach(this, savedInstanceState, new LoginCommonGooglePlayListener(this));
    }

    /**
     * The no-title feature is requested before the content is set, as Window requires; the
     * background drawable replaces the default dialog frame.
     */
    private void showDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
        dialog.show();
        dialog.setContentView(R.layout.com_zzsdk2_dialog_login);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the text fields in this dialog bring up the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Back-key handling goes to BackKeyListener instead of dismissing the dialog.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * Called on every onResume. The watcher is removed before it is added so repeated resumes do
     * not attach it twice.
     */
    private void initAccountField() {
        accountField.setOnKeyListener(new ClearInputKeyListener(this));
        accountField.setSingleLine(true);
        accountField.setAutoLinkMask(Linkify.WEB_URLS);
        accountField.requestFocus();
        accountField.clearListSelection();
        accountField.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        accountField.setOnEditorActionListener(new ImeActionListener(this));
        accountField.setOnFocusChangeListener(new FocusVisibilityListener(this));
        accountField.setFilters(new InputFilter[]{new SpaceInputFilter(this)});
        accountField.removeTextChangedListener(inputWatcher);
        accountField.addTextChangedListener(inputWatcher);

        // The first stored session fills both fields, and each field is filled only when its
        // stored value is non-empty. With no stored sessions the adapter is left unset and the
        // fields keep their text.
        List<Session> accounts = SessionManager.getAccounts(this);
        if (accounts != null && accounts.size() > 0) {
            accountAdapter = new AccountListAdapter(this, accounts);
            accountField.setAdapter(accountAdapter);
            accountField.setOnItemClickListener(new AccountItemClickListener(this));
            Session info = accounts.get(0);
            if (!TextUtils.isEmpty(info.loginName)) {
                accountField.setText(info.loginName);
            }
            if(!TextUtils.isEmpty(info.password)){
                passwordField.setText(info.password);
            }
        }
    }

    /**
     * 还原登录方式
     */
    final void restoreLoginMode() {
        try {
            // Defaults to NORMAL's code "0" when nothing is stored; a stored code that fromCode
            // cannot map leaves loginMode null, and auto-login is then skipped.
            String modeCode = PrefsUtil.getString(this, loginModeKey, LoginMode.NORMAL.getCode());
            LoginMode.fromCode(modeCode);
            Logger.debug("llt=" + modeCode);
            loginMode = LoginMode.fromCode(modeCode);
            // Auto-login runs only while the activity is not finishing and loginHelper has not
            // been cleared by onDestroy.
            if (loginMode != null && !isFinishing() && loginHelper != null) {
                startLogin(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证登录数据
     *
     * @return 是否验证成功
     */
    private boolean validateInput() {
        // Stores the trimmed values in account and password, which the login task and
        // handleLoginResponse read later.
        account = accountField.getText().toString().trim();
        password = passwordField.getText().toString().trim();
        // An empty account only moves focus without a message; an empty password shows an error
        // and focuses the password field.
        if (account.length() == 0) {
            accountField.requestFocus();
            return false;
        } else if (password.length() == 0) {
            showError(R.string.com_zzsdk2_err_password_empty);
            passwordField.requestFocus();
            return false;
        }

        // checkAccount and checkPassword return 0 when the value passes, or a string resource id.
        // The field to focus follows whichever check produced the error, so a bad account focuses
        // the account field and a bad password the password field.
        int resId = checkAccount(account);
        View reqFocusView = accountField;

        if (resId == 0) {
            resId = checkPassword(password, 45);
            reqFocusView = passwordField;
        }
        if (resId == 0) {
            return true;
        } else {
            showError(resId);
            reqFocusView.requestFocus();
        }
        return false;
    }

    /**
     * Runs from onDestroy after the helpers' own teardown; fields are cleared so the destroyed
     * activity no longer refers to views or helpers.
     */
    private void releaseResources() {
        if (pendingTask != null) {
            pendingTask.cancel(true);
            pendingTask = null;
        }
        accountField = null;
        passwordField = null;
        password = null;
        account = null;
        listener = null;
        loginHelper = null;
        facebookHelper = null;
        googlePlayLogin = null;
    }

    /**
     * From Android 13 a dynamically registered receiver must state whether it is exported;
     * RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
     */
    private void registerLoginReceiver() {
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zz.sdk2.FindActivity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Sends the cancel message and RESULT_CANCELED only when no outcome exists yet. For example, a
     * back press sets resultState to -1 and notifies once; a later finish() call skips this block,
     * and after a success it is skipped because the value is 1.
     */
    @Override
    public void finish() {
        if (resultState != 1 && resultState != -1) {
            resultState = -1;
            Intent data = new Intent();
            data.putExtra("state", -1);
            Message msg = handler.obtainMessage(20131129, data);
            msg.sendToTarget();
            setResult(Activity.RESULT_CANCELED);
        }
        super.finish();
    }

    /**
     * Facebook and VK get every result first, whatever the request code. After that only RESULT_OK
     * results are handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebookHelper.onActivityResult(requestCode, resultCode, data);
        VkHelper.handleActivityResult(this, requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 301 is registration: the new user is treated as a normal login and finishes the
                // activity with a success.
                case 301:
                    UserResult userResult = (UserResult) data.getSerializableExtra("result");
                    loginMode = LoginMode.NORMAL;
                    finishLoginResponse(userResult);
                    break;
                // 303 is the password change: the fields are filled with the new credentials and
                // the stored password is updated, but the activity stays open for the user to log
                // in.
                case 303:
                    loginMode = LoginMode.NORMAL;
                    String account = data.getStringExtra("account");
                    String pwd = data.getStringExtra("password");
                    accountField.setText(account);
                    passwordField.setText(pwd);
                    LoginInfo.updatePassword(this, account, pwd);
                    break;
                // 304 is phone login and finishes with a success like registration; 302 from the
                // forgot-password screen falls to default and changes nothing.
                case 304:
                    LoginResponse response = (LoginResponse)data.getSerializableExtra("result");
                    loginMode = LoginMode.NORMAL;
                    finishLoginResponse(response);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while a task is running or the base class blocks input.
        if (isBusy() || isBlocked()) {
            return;
        }

        int id = view.getId();
        Intent intent;
        if (id == View.NO_ID) {
            return;
        }
        // Five logo taps, each less than 500 ms after the previous one, show the version text. For
        // example, taps at 0, 300, 600, 900 and 1200 ms count 1 to 5 and show it; a gap of 500 ms
        // or more restarts the count at 1.
        if (id == R.id.jar_dialog_login_iv_logo) {
            long curr = System.currentTimeMillis();
            if (lastClickTime == 0) {
                clickCount = 1;
            } else if ((curr - lastClickTime) < 500) {
                clickCount++;
            } else {
                clickCount = 1;
            }
            lastClickTime = curr;
            if (clickCount == 5) {
                PrefsUtil.showMessage(this, SDKManager.getVersionDesc());
                clickCount = 0;
                lastClickTime = 0;
            }
        } else if (id == R.id.jar_dialog_login_fl_return) {//返回键
            finish();
        } else if (id == R.id.jar_dialog_login_cb_observe_password) { // 观察密码
            int inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT;
            // A checked box shows plain text, and an unchecked one goes back to the masked
            // password type.
            if (observePasswordBox.isChecked()) {
                inputType = InputType.TYPE_CLASS_TEXT;
            }
            passwordField.setInputType(inputType);
        } else if (id == R.id.jar_dialog_login_btn_login) {
            // Forces normal mode so a manual login never reports a provider mode. Empty trimmed
            // fields show the matching error before startLogin is reached.
            loginMode = LoginMode.NORMAL;
            if(accountField.getText().toString().trim()!= null && !"".equals(accountField.getText().toString().trim())){
                if(passwordField.getText().toString().trim() == null || "".equals(passwordField.getText().toString().trim())){
                    showErrorMessage(this.getResources().getString(R.string.com_zzsdk2_err_password_empty));
                }else{
                    startLogin(false);
                }
            }else{
                showErrorMessage(this.getResources().getString(R.string.com_zzsdk2_err_account_empty));
            }
        } else if (id == R.id.jar_dialog_login_fl_select) {
            accountField.showDropDown();
        } else if (id == R.id.jar_dialog_login_iv_user_delete) {
            accountField.setText("");
            passwordField.setText("");
        } else if (id == R.id.jar_dialog_login_other_phone) {//手机登陆
            intent=new Intent(getBaseContext(),LoginPhoneActivity.class);
            if(needPermit){
             intent.putExtra("needPermit", needPermit);
            }
            // The needPermit flag is forwarded so the phone screen can apply the same permission
            // step; the result returns as request 304.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 304);
        } else if (id == R.id.jar_dialog_login_btn_forget_password) {
            intent = new Intent(getBaseContext(), ResetToInputAccountActivity.class);
            intent.putExtra("choose_type", 2);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("account",accountField.getText().toString().trim());//放进去需要重设密码的用户名
            startActivityForResult(intent, 302);
        } else if (id == R.id.jar_dialog_login_btn_register) {
            // Registration uses the phone registration screen when the config has a phone channel
            // and the plain screen otherwise; both return through request 301.
            if(!config.getPhoneChannel(this.getBaseContext())) {
                intent = new Intent(getBaseContext(), RegisterActivity.class);
            }
            else{
                intent = new Intent(getBaseContext(), RegisterPhoneActivity.class);
            }
            if(needPermit){
                intent.putExtra("needPermit", needPermit);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 301);
        } else if (id == R.id.jar_dialog_login_btn_modify_password) {//修改密码
            intent = new Intent(getBaseContext(), ModifyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Passes the current trimmed credentials; new ones return through request 303.
            intent.putExtra("account", accountField.getText().toString().trim());
            intent.putExtra("password", passwordField.getText().toString().trim());
            startActivityForResult(intent, 303);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered first so a broadcast with credentials can be handled once the
        // fields exist.
        registerLoginReceiver();
        config = SDKManager.getInstance(this.getBaseContext()).getConfig();
        needPermit = this.getIntent().getBooleanExtra("needPermit",false);
        loadListener(getIntent(), savedInstanceState);
        // Helpers are initialized before showDialog and bindClickListeners, which need
        // facebookHelper; config is read before that for the phone channel check.
        initFacebook(savedInstanceState);
        initVk(savedInstanceState);
        initGooglePlay(savedInstanceState);

        showDialog();
        // 注册各种监听器
        loginHelper = new LoginHelper(dialog);
        loginHelper.init(this, savedInstanceState);
        bindClickListeners(this);
        Intent intent = getIntent();
        // The permit dialog takes precedence, so no auto-login is started when needPermit is set.
        // Auto-login is posted to the handler and runs after onCreate returns.
        if (needPermit){
            PermitDialog.show(this);
        }
        else if (intent.getBooleanExtra("autoLogin",false)) {
            Logger.debug("handle try al");
            this.handler.post(new LoginStateRunnable(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Helpers are torn down before releaseResources sets their fields to null.
        loginHelper.reset();
        facebookHelper.onDestroy();
        googlePlayLogin.onDestroy();
        VkHelper.onDestroy(this);
        releaseResources();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the listener is taken from the new intent; getIntent() keeps the original extras.
        loadListener(intent, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        facebookHelper.onPause();
        // The dialog is hidden while paused; onResume shows it again.
        dialog.dismiss();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        facebookHelper.onRestoreInstanceState(savedInstanceState);
        // Takes the listener back from the token written by onSaveInstanceState.
        loadListener(null, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ObjectRegistry.unregister(savedListenerToken, SDKManager.IBaseListener.class);
        // Shows the dialog dismissed in onPause and refreshes the account list and prefilled
        // fields.
        dialog.show();
        initAccountField();
        facebookHelper.onResume();
        VkHelper.onResume(this);
        // A pending VK login starts only when Facebook is not in the middle of its own login; the
        // user id from VK is passed as the token.
        if (!facebookHelper.isLoggingIn()&&pendingMode == LoginMode.LOGIN_VK) {
            startLoginRequest(vkHelper.getUserId(), LoginMode.LOGIN_VK);
        }
        pendingMode = LoginMode.NORMAL;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        facebookHelper.onSaveInstanceState(outState);
        if (listener != null) {
            // The listener cannot go into a Bundle, so it is registered and only its token is
            // saved; loadListener turns the token back into the listener.
            savedListenerToken = ObjectRegistry.register(listener);
            outState.putLong("listener", savedListenerToken);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        googlePlayLogin.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        googlePlayLogin.onStop();
    }

    /**
     * Each mode's code is its ordinal as a string ("0" to "3"), so the declaration order must stay
     * fixed or stored codes will map to other modes.
     */
    enum LoginMode {
        NORMAL, LOGIN_FACEBOOK, LOGIN_VK, LOGIN_GOOGLEPLAY;

        /**
         * Returns null for a null code, text that is not a number, or an index outside the values.
         * For example, "2" gives LOGIN_VK, while "4" and "abc" both give null.
         */
        public static LoginMode fromCode(String code) {
            try {
                if (code != null) {
                    int index = Integer.parseInt(code);
                    if (index >= 0 && index < LoginMode.values().length) {
                        return LoginMode.values()[index];
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        public String getCode() {
            return String.valueOf(ordinal());
        }
    }
    /**
     * Receives the 20131129 messages from finishLoginResponse and finish().
     */
    Handler handler = new LoginCommonHandler(this);
    /**
     * Handles the com.zz.sdk2.FindActivity broadcast registered in onCreate.
     */
    class Receiver extends BroadcastReceiver {
        final LoginCommonActivity activity = LoginCommonActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Fills the fields with the broadcast credentials, keeps the trimmed password for
            // handleLoginResponse, and saves them as a session on a separate thread so storage
            // work stays off the main thread.
            loginMode = LoginMode.NORMAL;
            String account = intent.getStringExtra("account");
            String pwd = intent.getStringExtra("password");
            accountField.setText(account);
            passwordField.setText(pwd);
            password = passwordField.getText().toString().trim();
            Session session = new Session();
            session.loginName = accountField.getText().toString().trim();
            session.password = passwordField.getText().toString().trim();
            new Thread(new SaveAccountRunnable(this,session)).start();
        }

    }
boolean loading = true;
    // No view of the layout is the placeholder; the focus listener skips it while null.
    View placeholderView;
    View otherLoginView;

    /**
     * Ids that are not in the dialog's layout are ignored.
     */
    void setViewVisibility(int id, int visibility) {
        View v = dialog.findViewById(id);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    /** RetryRunnable clicks the Facebook button found under this view. */
    void prepareFacebookLogin() {
        // The decor view is the root of the dialog window, so any view in the dialog can be found
        // under it.
        otherLoginView = dialog.getWindow().getDecorView();
    }
}
