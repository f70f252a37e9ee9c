/*
 * Runs the SDK login screen: it shows a non-cancelable first dialog with fast-login,
 * account-login, phone-login and agreement entries, and wires social logins through
 * FacebookHelper, VkHelper and GooglePlayLogin. In onCreate it compares the saved account,
 * common-login and phone-login timestamps and may jump straight to the phone or account screen.
 * Results arrive from child screens in onActivityResult or from social flows in
 * handleLoginResultWithMode and handleLoginResult, and all successful paths end in
 * finishWithToken. finishWithToken sends a result intent to resultHandler, sets the activity
 * result, stores the mode used, and finishes. The shared fields resultState and loginMode decide
 * what finish and finishWithToken report, and the caller's listener moves between instances only
 * as an ObjectRegistry id.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zz.sdk2.api.DialogUtils;
import com.zz.sdk2.api.FacebookHelper;
import com.zz.sdk2.api.GooglePlayLogin;
import com.zz.sdk2.api.LoginHelper;
import com.zz.sdk2.api.LoginInfo;
import com.zz.sdk2.api.ObjectRegistry;
import com.zz.sdk2.api.PrefsUtil;
import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.api.VkHelper;
import com.zz.sdk2.model.LoginResponse;
import com.zz.sdk2.model.LoginResult;
import com.zz.sdk2.session.Session;
import com.zz.sdk2.session.SessionStore;
import com.zz.sdk2.widget.PermitDialog;

import java.util.List;

public class LoginActivity
        extends BaseActivity implements View.OnClickListener {
    
    
    
    /**
     * Modes are saved as their ordinal in decimal, through getValue and parseMode, both in
     * preferences and in the "mode" extra. Reordering the constants changes what stored values
     * mean.
     */
    enum LoginMode {
        NORMAL,
        LOGIN_FACEBOOK,
        LOGIN_VK,
        LOGIN_GOOGLEPLAY;
        
        /**
         * Returns the constant whose ordinal equals the parsed number. Null input, non-numeric
         * text or an out-of-range index all give null: "2" gives LOGIN_VK, while "7" and "abc"
         * give null.
         */
        public static LoginMode parseMode(String mode) {
            if (mode != null) {
                try {
                    int index = Integer.parseInt(mode);
                    if (index >= 0 && index < values().length) {
                        return values()[index];
                    }
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        
        
        /**
         * Inverse of parseMode, for example LOGIN_GOOGLEPLAY gives "3".
         */
        public String getValue() {
            return String.valueOf(ordinal());
        }
    }
    
    
    
    private static final String KEY_NEED_PERMIT = "needPermit";
    private static final String KEY_LISTENER = "listener";
    private static final String KEY_AUTO_LOGIN = "autoLogin";
    /**
     * Preference key for the time in milliseconds, stored as a string, of the last success handled
     * by handleLoginResultWithMode. onCreate reads it when choosing a screen.
     */
    private static final String KEY_COMMON_LOGIN_TIME = "login_common_time";
    
    
    /**
     * Static, so the flag given to start survives activity recreation in the same process and is
     * forwarded to the phone and account screens.
     */
    private static boolean autoLogin = false;
    /**
     * Preference key under which finishWithToken stores the ordinal of the last successful login
     * mode.
     */
    private static String loginModeKey = "l." + "l" + ".t";
    
    
    
    
    /**
     * 0 while no outcome exists, 1 after finishWithToken and -1 after a cancel in finish. finish
     * checks it so only one result message is posted.
     */
    private int resultState = 0;
    /**
     * Read in onResume, where only LOGIN_VK starts a social login, and reset to NORMAL on every
     * resume.
     */
    private LoginMode pendingMode = LoginMode.NORMAL;
    /**
     * Decides which provider extras finishWithToken adds and which ordinal it stores.
     * handleLoginResultWithMode sets it only while it handles one result.
     */
    private LoginMode loginMode = LoginMode.NORMAL;
    private boolean needPermit;
    private Dialog firstDialog;
    private SDKConfig config;
    /**
     * Captured from a child screen's OK result and forwarded to the bind-phone tip screen.
     */
    private String password;
    
    
    /**
     * Receives messages with what 20131129 and an Intent whose "state" extra is 0 on success or -1
     * on cancel.
     */
    private Handler resultHandler = new LoginHandler(this);
    /**
     * Background login currently running. releaseResources cancels it.
     */
    private AsyncTask pendingTask;
    
    
    // services
    LoginHelper loginHelper;
    FacebookHelper facebookLogin;
    GooglePlayLogin googlePlayLogin;
    VkHelper vkLogin;
    
    
    // listeners
    SDKManager.IBaseListener listener;
    
  
    public LoginActivity() {
    }
    
    
    /**
     * Only a long id from ObjectRegistry travels in the Intent, and restoreListener turns it back
     * into the listener. The two boolean extras are added only when true because the receiver
     * reads them with a false default. FLAG_ACTIVITY_NEW_TASK is needed because ctx may not be an
     * Activity.
     */
    static void start(Context ctx, SDKManager.IBaseListener listener, boolean needPermit, boolean withAutoLogin) {
        
        autoLogin = withAutoLogin;
        
        
        Intent it = new Intent(ctx, LoginActivity.class);
        it.putExtra(KEY_LISTENER, ObjectRegistry.register(listener));
        
        if (needPermit) {
            it.putExtra(KEY_NEED_PERMIT, needPermit);
        }
        
        
        if (withAutoLogin) {
            it.putExtra(KEY_AUTO_LOGIN, withAutoLogin);
        }
        
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(it);
    }
    
    
    /**
     * Back presses and cancels come here. When no outcome is recorded yet, it marks -1, posts a
     * cancel intent and sets RESULT_CANCELED. finishWithToken sets resultState to 1 before calling
     * finish, so a success never also reports a cancel, and a second finish sends nothing more.
     */
    @Override
    public void finish() {
        if ((resultState != 1) && (resultState != -1)) {
            resultState = -1;
            
            Intent data = new Intent();
            data.putExtra("state", resultState);
            resultHandler.obtainMessage(20131129, data).sendToTarget();
            
            this.setResult(RESULT_CANCELED);
        }
        super.finish();
    }
    
    
    /**
     * An id from the saved Bundle wins over the Intent extra, and only positive ids are looked up.
     * If ObjectRegistry.unregister returns null, the current listener is kept.
     */
    private void restoreListener(Intent intent, Bundle b) {
        
        long listenerId = -1;
        if (b != null) {
            listenerId = b.getLong(KEY_LISTENER, -1L);
        }
        
        if ((listenerId == -1) && (intent != null)) {
            listenerId = intent.getLongExtra(KEY_LISTENER, -1);
        }
        
        if (listenerId > 0) {
            SDKManager.IBaseListener restored =
                    (SDKManager.IBaseListener) ObjectRegistry
                            .unregister(listenerId, SDKManager.IBaseListener.class);
            if (restored != null) {
                listener = restored;
            }
        }
    }
    
    /**
     * Called from onCreate and again on every onResume with an empty Bundle, so the helper is
     * re-initialised with a fresh FacebookLoginCallback each time.
     */
    private void initFacebook(Bundle bundle) {
        facebookLogin = FacebookHelper.getInstance(getBaseContext());
        facebookLogin.init(this, bundle, new FacebookLoginCallback(this));
    }
    
    /**
     * Only fetches the shared VK helper. VK results are routed through VkHelper's static methods
     * in the lifecycle callbacks.
     */
    private void initVkLogin(Bundle bundle) {
        vkLogin = VkHelper.getInstance(getBaseContext());
    }
    
    
    /**
     * Attaches the Google Play helper to this activity with LoginCallbackStub as its result
     * callback.
     */
    private void initGoogleLogin(Bundle bundle) {
        googlePlayLogin = GooglePlayLogin.getInstance(getBaseContext());
        googlePlayLogin.attach(this, bundle, new LoginCallbackStub(this));
    }
    
    /**
     * Must run after showFirstDialog has set the dialog content, or the views are not found. The
     * phone entry's visibility follows config.getPhoneChannel, but its click handler is bound
     * either way.
     */
    private void bindDialogButtons(View.OnClickListener listener) {
        
        bindClick(firstDialog, R.id.jar_dialog_login_first_btn_fast, listener);
        
        
        bindClick(firstDialog, R.id.jar_dialog_login_first_btn_login, listener);
        
        if (!config.getPhoneChannel(getBaseContext())) {
            // 隐藏手机号码登陆入口
            View btn = firstDialog.findViewById(R.id.jar_dialog_login_other_phone);
            btn.setVisibility(View.GONE);
        }else {
            // 显示手机号码登陆入口
            View btn = firstDialog.findViewById(R.id.jar_dialog_login_other_phone);
            btn.setVisibility(View.VISIBLE);
        }
        bindClick(firstDialog, R.id.jar_dialog_login_other_phone, listener);
        
        bindClick(firstDialog, R.id.jar_dialog_login_first_agreement, listener);
        
    }
    
    
    /**
     * On success it may first open the bind-phone screen, then it finishes through
     * finishWithToken, so result must be a LoginResponse. On failure it shows one toast: locked
     * account; the server's error description when an error code exists; a generic login error
     * when a response came without a code; otherwise a connection error.
     */
    void handleLoginResult(LoginResult result) {
        
        clearPending();
        if (result.isSuccess()) {
            if (result.isTelPanel()) {
                startBindPhone(result.code, result.account, result.token);
            }
            finishWithToken((LoginResponse) result);
        } else {
            if (result.isAccountLocked()) {
                showToast(R.string.com_zzsdk2_err_account_locked);
            } else {
                int resId = R.string.com_zzsdk2_err_connect;
                if (result.hasResponse()) {
                    if (result.getErrorCode() != null) {
                        String loginError = getString(R.string.com_zzsdk2_login_err_desc, result.getErrorDesc());
                        showToast(loginError);
                        return;
                    }
                    resId = R.string.com_zzsdk2_login_err;
                }
                showToast(resId);
            }
        }
    }
    
    /**
     * loginMode is set before handleLoginResult so that finishWithToken, reached from there, adds
     * that provider's extras and stores that mode. On success it records the timestamp used by
     * onCreate and deletes any saved session for the account, then restores NORMAL.
     */
    void handleLoginResultWithMode(LoginResult result, LoginMode mode) {
        loginMode = mode;
        handleLoginResult(result);
        
        if (result.isSuccess()) {
            PrefsUtil.putString(LoginActivity.this, KEY_COMMON_LOGIN_TIME, "" + System.currentTimeMillis());
            
            if (!TextUtils.isEmpty(result.account)) {
                SessionStore.getInstance(LoginActivity.this)
                        .deleteSession(result.account);
            }
        }
        
        loginMode = LoginMode.NORMAL;
    }
    
    /**
     * resultState is set to 1 first so the finish at the end does not report a cancel. The order
     * is: post the message, send the user-info event, set RESULT_OK, start the cache sync thread,
     * store the mode, and finish.
     */
    private void finishWithToken(LoginResponse result) {
        resultState = 1;
        
        Intent data = new Intent();
        data.putExtra("state", 0);
        data.putExtra("code", result.code);
        data.putExtra("token", result.token);
        
        
        // Provider extras are added only for the current mode, and only when the helper returns a
        // non-null value.
        if (loginMode == LoginMode.LOGIN_FACEBOOK) {
            
            String fbId = (facebookLogin != null) ? facebookLogin.getUserId() : null;
            if (fbId != null) {
                data.putExtra("fbId", fbId);
            }
            
        } else if (loginMode == LoginMode.LOGIN_VK) {
            
            String vkId = (vkLogin != null) ? vkLogin.getUserId() : null;
            if (vkId != null) {
                data.putExtra("vkId", vkId);
            }
            
            String vkToken = (vkLogin != null) ? vkLogin.getToken() : null;
            if (vkToken != null) {
                data.putExtra("vkAccessTokenSerialize", vkToken);
            }
            
        } else if (loginMode == LoginMode.LOGIN_GOOGLEPLAY) {
            
            String gpPlayId = (googlePlayLogin != null) ? googlePlayLogin.getSessionId() : null;
            if (gpPlayId != null) {
                data.putExtra("gpAccessTokenSerialize", gpPlayId);
            }
            
            String tokenSerialize = (googlePlayLogin != null) ? googlePlayLogin.getSessionToken() : null;
            if (tokenSerialize != null) {
                data.putExtra("gpAccessTokenSerialize", tokenSerialize);
            }
            
        }
        
        // Posted before finish, so the handler gets the success intent while the activity is still
        // finishing.
        Message msg = resultHandler.obtainMessage(20131129, data);
        resultHandler.sendMessage(msg);
        sendUserInfoEvent();
        
        
        setResult(RESULT_OK, data);
        
        
        new LoginSyncCacheThread(this, "sync-cache").start();
        
        // onCreate reads this back and counts the common-login timestamp only when the stored mode
        // is not NORMAL.
        PrefsUtil.putString(LoginActivity.this, loginModeKey, loginMode.getValue());
        
        
        finish();
    }
    
    /**
     * The token and mode go to LoginTask with the SessionManager. The task and its progress dialog
     * are both recorded as pending, so onClick ignores clicks until they clear, and CancelListener
     * handles a cancel of the dialog.
     */
    void startSocialLogin(String token, LoginMode mode) {
        AsyncTask loginTask = new LoginTask(this);
        loginTask.execute(SessionManager.getInstance(getBaseContext()), token, mode);
        
        setPendingTask(loginTask);
        setPendingDialog(DialogUtils.showProgressDialog(this, new CancelListener(this)));
    }
    
    /**
     * Opens the bind-phone tip screen on top of this one, passing the account and the password
     * captured from the last OK result.
     */
    private void startBindPhone(String code, String account, String token) {
        Intent it = new Intent(LoginActivity.this, BindPhoneTipActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.putExtra("result_code", code);
        it.putExtra("account", account);
        it.putExtra("password", this.password);
        it.putExtra("result_code", token);
        startActivity(it);
    }
    
    
    
    
    /**
     * Every result goes to all three social helpers first so each can handle its own request
     * codes. Only RESULT_OK then reaches the switch: 101 comes from the phone screen and keeps the
     * current loginMode, while 104 comes from the account screen and takes its mode from the
     * "mode" extra, with NORMAL when that is absent or invalid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        
        facebookLogin.onActivityResult(requestCode, resultCode, data);
        googlePlayLogin.onActivityResult(requestCode, resultCode, data);
        VkHelper.handleActivityResult(this, requestCode, resultCode, data);
        
        
        if (resultCode == RESULT_OK) {
            
            // 记录输入的密码
            password = data.getStringExtra("password");
            
            switch (requestCode) {
                case 101:
                    LoginResponse result = (LoginResponse) data.getSerializableExtra("result");
                    if (result.isTelPanel()) {
                        startBindPhone(result.code, result.loginName, result.token);
                    }
                    finishWithToken(result);
                    break;
                case 104:
                    LoginResponse commonResult = (LoginResponse) data.getSerializableExtra("result");
                    if (commonResult.isTelPanel()) {
                        startBindPhone(commonResult.code, commonResult.loginName, commonResult.token);
                    }
                    loginMode = LoginMode.parseMode(data.getStringExtra("mode"));
                    if (loginMode == null) {
                        loginMode = LoginMode.NORMAL;
                    }
                    finishWithToken(commonResult);
                    break;
            }
        }
        
        
    }
    
    /**
     * Routed to finish so the caller gets the cancel result.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    
    /**
     * Clicks are ignored while a login task or dialog is pending, which keeps a second login from
     * starting over a running one.
     */
    @Override
    public void onClick(View v) {
        if (hasPendingTask() || hasPendingDialog()) {
    
            return;
        }
        
        int id = v.getId();
        if (id == R.id.jar_dialog_login_first_btn_fast) {
            startFastLogin();
        } else if (id == R.id.jar_dialog_login_first_btn_login) {
            startLoginCommon();
        } else if (id == R.id.jar_dialog_login_other_phone) {
            startLoginPhone();
        } else if (id == R.id.jar_dialog_login_first_agreement) {
            Intent it = new Intent(getBaseContext(), ProtocolActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(it);
        }
    }
    
    /**
     * Request code 101 is the one onActivityResult handles as a phone-login result.
     */
    private void startLoginPhone() {
        Intent it = new Intent(getBaseContext(), LoginPhoneActivity.class);
        
        
        if (autoLogin) {
            it.putExtra(KEY_AUTO_LOGIN, autoLogin);
        }
        
        
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(it, 101);
    }
    
    /**
     * Request code 104 is the one onActivityResult handles as an account-login result, including
     * the "mode" extra.
     */
    private void startLoginCommon() {
        Intent it = new Intent(getBaseContext(), LoginCommonActivity.class);
        
        
        if (autoLogin) {
            it.putExtra(KEY_AUTO_LOGIN, autoLogin);
        }
        
        
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(it, 104);
    }
    
    /**
     * Order matters: config must be loaded before bindDialogButtons, the helpers must exist before
     * onResume uses them, and the dialog must be shown before its buttons are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        config = SDKManager.getInstance(getBaseContext()).getConfig();
        
        needPermit = getIntent().getBooleanExtra("needPermit", false);
        
        
        loginHelper = new LoginHelper();
        loginHelper.init(this, savedInstanceState);
        
        
        restoreListener(getIntent(), savedInstanceState);
        initFacebook(savedInstanceState);
        initVkLogin(savedInstanceState);
        initGoogleLogin(savedInstanceState);
        
        showFirstDialog();
        
        bindDialogButtons(this);
        
        if (needPermit) {
            
            PermitDialog.show(this);
        }
        
        
        // Only the first saved session counts, and only when it has both a login name and a
        // password. Otherwise the time stays -1.
        long accountLoginTime = -1L;
        List<Session> accounts = SessionManager.getAccounts(this);
        if ((accounts != null) && (accounts.size() > 0)) {
            Session account = accounts.get(0);
            if ((!TextUtils.isEmpty(account.loginName))
                    && (!TextUtils.isEmpty(account.password))) {
                
                accountLoginTime = account.lastLoginTime;
            }
        }
        
        // Defaults to -1 when no social success has been recorded.
        long commonLoginTime = Long.parseLong(PrefsUtil.getString(this, KEY_COMMON_LOGIN_TIME, "-1"));
        
        // A missing value parses as NORMAL, but an invalid stored value gives null, and null also
        // passes the NORMAL check below.
        LoginMode lastLogin = LoginMode.parseMode(PrefsUtil.getString(this, loginModeKey, LoginMode.NORMAL.getValue()));
        
        
        // 记录最后一次登录的时间
        
        if ((lastLogin != LoginMode.NORMAL) && (accountLoginTime < commonLoginTime)) {
            accountLoginTime = commonLoginTime;
        }
        
        // With no phone number and a positive account time, it opens the account screen. Otherwise
        // the newer timestamp wins: phone time 1000 and account time 2000 opens the account
        // screen. Equal positive times open the phone screen, and equal times of zero or less
        // leave the first dialog showing.
        if (TextUtils.isEmpty(LoginInfo.getPhoneNumber()) && (accountLoginTime > 0)) {
            startLoginCommon();
        } else {
            long loginTime = LoginInfo.getLoginTime();
            
            if (loginTime > accountLoginTime) {
                startLoginPhone();
            } else if (loginTime < accountLoginTime) {
                startLoginCommon();
            } else if ((loginTime == accountLoginTime) && (loginTime > 0)) {
                
                startLoginPhone();
            }
        }
        
        
        
    }
    
    /**
     * The helpers are torn down before releaseResources drops them, so nothing may use them after
     * this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        loginHelper.reset();
        googlePlayLogin.onDestroy();
        facebookLogin.onDestroy();
        VkHelper.onDestroy(this);
        releaseResources();
    }
    
    /**
     * Only re-reads the listener id. getIntent still returns the Intent the activity was started
     * with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        restoreListener(intent, null);
    }
    
    /**
     * The first dialog is dismissed here and shown again in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        facebookLogin.onPause();
        firstDialog.dismiss();
    }
    
    /**
     * Picks up the listener id saved by onSaveInstanceState.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
        facebookLogin.onRestoreInstanceState(savedInstanceState);
        restoreListener(null, savedInstanceState);
        
    }
    
    /**
     * Re-shows the first dialog and re-initialises the Facebook helper, whose login button lives
     * inside that dialog. A pending VK login starts only when Facebook reports no login.
     */
    @Override
    protected void onResume() {
        super.onResume();
        firstDialog.show();
        
        
        initFacebook(new Bundle());
        
        facebookLogin.bindLoginButton(firstDialog, R.id.jar_dialog_login_other_fb_loginbutton);
        
        facebookLogin.onResume();
        
        VkHelper.onResume(this);
        
        if (!facebookLogin.isLoggedIn() && (pendingMode == LoginMode.LOGIN_VK)) {
            startSocialLogin(vkLogin.getUserId(), LoginMode.LOGIN_VK);
        }
        
        // Reset here so a later resume does not start the same login again.
        pendingMode = LoginMode.NORMAL;
        
        
    }
    
    /**
     * Registers the listener again and saves the new id, which restoreListener prefers over the
     * Intent extra.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        facebookLogin.onSaveInstanceState(outState);
        
        
        if (listener != null) {
            outState.putLong(KEY_LISTENER, ObjectRegistry.register(listener));
        }
        
    }
    
    /**
     * Google Play helper start and stop follow the activity's visible lifetime.
     */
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
     * The dialog is shown before setContentView and cannot be cancelled, and KeyListener handles
     * its keys. Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the input
     * method.
     */
    private void showFirstDialog() {
        
        firstDialog = new Dialog(this);
        firstDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        firstDialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
        firstDialog.show();
        
        firstDialog.setContentView(R.layout.com_zzsdk2_dialog_login_first);
        
        firstDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        
        firstDialog.setCancelable(false);
        firstDialog.setOnKeyListener(new KeyListener(this));
    }
    
    /**
     * Sends the current account's SDK user id and login name to ThirdPlugin as a LOGIN event,
     * adding the Facebook id in Facebook mode. Nothing is sent when there is no current account.
     */
    private void sendUserInfoEvent() {
        
        Session session = SessionManager.getInstance(getBaseContext()).getCurrentAccount();
        if (session != null) {
            Intent data = new Intent();
            data.putExtra("sdk.userID", String.valueOf(session.sdkUserId));
            data.putExtra("sdk.userName", session.loginName);
            
            if (loginMode == LoginMode.LOGIN_FACEBOOK) {
                String fbId = (facebookLogin != null) ? facebookLogin.getUserId() : null;
                if (fbId != null) {
                    data.putExtra("fbId", fbId);
                }
            }
            
            ThirdPlugin.sendSDKEvent(ThirdPlugin.SDKEvent.LOGIN, data);
        }
    }
    
    /**
     * Cancels the pending task, allowing interruption, and drops the listener and helper
     * references.
     */
    private void releaseResources() {
        if (pendingTask != null) {
            pendingTask.cancel(true);
            pendingTask = null;
        }
        
        listener = null;
        
        loginHelper = null;
        
        facebookLogin = null;
        
        googlePlayLogin = null;
    }
    
    /**
     * SessionTask and AutoLoginDialog are both recorded as pending, so clicks are ignored until
     * they clear. CloseCallback runs when the dialog is dismissed.
     */
    private void startFastLogin() {
        AsyncTask asyncTask = new SessionTask(this);
        asyncTask.execute(SessionManager.getInstance(getBaseContext()));
        setPendingTask(asyncTask);
    
        AutoLoginDialog autoLoginDialog = new AutoLoginDialog(this);
        autoLoginDialog.setDismissListener(new CloseCallback(this));
        autoLoginDialog.show();
        setPendingDialog(autoLoginDialog);
    }
    
    
}
