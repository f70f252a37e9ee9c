package com.zz.sdk2.api;

import android.content.Context;
import android.text.TextUtils;

import com.zz.sdk2.model.ApiResult;
import com.zz.sdk2.model.AuthResult;
import com.zz.sdk2.model.BindResult;
import com.zz.sdk2.model.LoginResponse;
import com.zz.sdk2.model.LoginResult;
import com.zz.sdk2.model.QueryResult;
import com.zz.sdk2.model.UserResult;
import com.zz.sdk2.session.Session;
import com.zz.sdk2.session.SessionStore;

import java.util.List;

/**
 * The screens' way to the server: each call blocks on one ApiClient request (run it from a
 * background task) and on success keeps the signed-in account as the current Session, which
 * saveCurrentAccount stores and hands to the device sync.
 */
public class SessionManager {

	/** autoLogin of a session signed in by phone or Facebook; left out of the suggestions. */
	public static final int TYPE_PHONE = 2;
	/** autoLogin of a session signed in by VK or Google; left out of the suggestions. */
	public static final int TYPE_EMAIL = 3;

	private static SessionManager instance;
	private static boolean showBackupTip;
	private static String backupTip;

	private final Context context;
	private volatile Session current;

	private SessionManager(Context context) {
		// The application context, so the singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Only the first caller's context is kept.
	 */
	public static synchronized SessionManager getInstance(Context context) {
		if (instance == null) {
			instance = new SessionManager(context);
		}
		return instance;
	}

	public static List<Session> getAccounts(Context context) {
		return SessionStore.getInstance(context).loadSessions();
	}

	public static boolean isValidSession(Session session) {
		return session != null && !TextUtils.isEmpty(session.loginName);
	}

	/** The auto-backup tip: whether to show it after a quick login, and its text. */
	public static void configure(boolean show, String tip) {
		showBackupTip = show;
		backupTip = tip;
	}

	private ApiClient api() {
		return ApiClient.getInstance(context);
	}

	/**
	 * Negative user ids become 0; lastLoginTime is wall-clock milliseconds.
	 */
	private void setCurrent(String loginName, String password, long sdkUserId, int autoLogin) {
		Session session = new Session();
		session.loginName = loginName;
		session.password = password;
		session.sdkUserId = (int) Math.max(0, sdkUserId);
		session.autoLogin = autoLogin;
		session.lastLoginTime = System.currentTimeMillis();
		current = session;
	}

	/**
	 * A null reply counts as failure.
	 */
	private static boolean ok(AuthResult result) {
		return result != null && result.isSuccess();
	}

	/**
	 * The server's value wins unless empty, e.g. an empty loginName falls back to the phone typed.
	 */
	private static String either(String a, String b) {
		return TextUtils.isEmpty(a) ? b : a;
	}

	public LoginResponse login(String account, String password) {
		LoginResponse result = api().login(account, password);
		if (ok(result)) {
			// autoLogin 1 marks an account log-in, the only kind saveCurrentAccount stores.
			setCurrent(account, password, 0, 1);
		}
		return result;
	}

	public LoginResponse loginWithPhone(String region, String phone, String password) {
		LoginResponse result = api().loginWithArea(region, phone, password);
		if (ok(result)) {
			setCurrent(either(result.loginName, phone), password, 0, TYPE_PHONE);
		}
		return result;
	}

	/** The quick (guest) log-in: the server gives this device its account and password. */
	public LoginResult quickLogin() {
		LoginResult result = api().quickLogin();
		if (ok(result)) {
			setCurrent(result.account, result.password, result.sdkUserId, 1);
		}
		return result;
	}

	public LoginResult loginWithFacebook(String token, String fbId, String fbName) {
		LoginResult result = api().quickLoginFb(fbId, token, fbName);
		if (ok(result)) {
			setCurrent(result.account, result.password, result.sdkUserId, TYPE_PHONE);
		}
		return result;
	}

	public LoginResult loginWithFacebook(String token) {
		return loginWithFacebook(token, null, null);
	}

	/** VK log-in: the service is not offered, so there is no reply. */
	public LoginResult loginWithVk(String token) {
		// The reply is returned but no current session is set.
		return api().quickLoginVk(token);
	}

	/** Google log-in: the service is not offered, so there is no reply. */
	public LoginResult loginWithGoogle(String gpId, String userId) {
		return api().quickLoginGp(gpId, userId);
	}

	/** Registers an account with a name and password. */
	public UserResult register(String account, String password, String nickName) {
		UserResult result = api().regRequest(account, password, nickName);
		if (ok(result)) {
			setCurrent(either(result.account, account), password, result.sdkUserId, 1);
		}
		return result;
	}

	/** Registers an account with a phone and the SMS code sent to it. */
	public UserResult registerWithPhone(String region, String phone, String code, String password, String nickName) {
		UserResult result = api().regTel(region, phone, code, password, nickName);
		if (ok(result)) {
			setCurrent(either(result.account, phone), password, result.sdkUserId, TYPE_PHONE);
		}
		return result;
	}

	/** Sets a new password for a phone, with the token its verified code gave. */
	public UserResult resetPassword(String region, String phone, String password, String token) {
		UserResult result = api().resetPassword(region, phone, password, token);
		if (ok(result)) {
			// Updates stored copies of the account; it does not sign in.
			updatePassword(result.account, password);
		}
		return result;
	}

	/** Checks the code sent to a phone for a password reset; the reply holds the token. */
	public QueryResult verifyResetCode(String region, String phone, String code) {
		return api().regVerifyCode(region, phone, code);
	}

	/** Binds a phone to the account of the access token. */
	public AuthResult bindPhone(String region, String phone, String code, String accessToken) {
		return api().bindTel(region, phone, code, accessToken);
	}

	/** Changes an account's password. */
	public BindResult changePassword(String account, String oldPassword, String newPassword) {
		BindResult result = api().modifyPwd(account, oldPassword, newPassword);
		if (ok(result)) {
			// Signs in as this account with the new password before the stored copies are updated.
			setCurrent(account, newPassword, 0, 1);
			updatePassword(account, newPassword);
		}
		return result;
	}

	/** Sends the feedback form for the current account. */
	public ApiResult sendFeedback(String phone, String email) {
		Session session = getCurrentAccount();
		// With no account at all, a null login name is sent.
		return api().feedback(session == null ? null : session.loginName, phone, email);
	}

	private void updatePassword(String account, String password) {
		if (TextUtils.isEmpty(account)) {
			return;
		}
		Session signedIn = current;
		// account is non-empty here, so equals is called on it to allow null login names.
		if (signedIn != null && account.equals(signedIn.loginName)) {
			signedIn.password = password;
		}
		// Every stored session with this name is updated and saved again.
		for (Session session : getAccounts(context)) {
			if (account.equals(session.loginName)) {
				session.password = password;
				saveAccount(session);
			}
		}
	}

	/**
	 * Stores the current account (account log-ins only; phone and social ones are not listed) and
	 * starts the device sync unless one is running.
	 */
	public void saveCurrentAccount() {
		// The volatile field is read once so a concurrent sign-in cannot swap the session
		// mid-method.
		Session session = current;
		if (!isValidSession(session)) {
			return;
		}
		if (session.autoLogin == 1) {
			saveAccount(session);
		}
		// Test and set under one lock so only one sync starts at a time.
		synchronized (SyncLock.lock) {
			if (SyncLock.isSyncing()) {
				return;
			}
			SyncLock.setSyncing(true);
		}
		new DeviceSyncThread("d-sync", context, session.loginName).start();
	}

	public void saveAccount(Session session) {
		SessionStore.getInstance(context).saveSession(session);
	}

	public boolean deleteAccount(String loginName) {
		return SessionStore.getInstance(context).deleteSession(loginName);
	}

	/** The account signed in this run, else the last one stored. */
	public Session getCurrentAccount() {
		Session session = current;
		if (session == null) {
			List<Session> sessions = getAccounts(context);
			// The first session SessionStore lists; null when none is stored.
			session = sessions.isEmpty() ? null : sessions.get(0);
		}
		return session;
	}
}
