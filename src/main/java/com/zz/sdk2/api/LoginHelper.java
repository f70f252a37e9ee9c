/*
 * Drives the account login form. init binds a BaseActivity and creates the message handler and the
 * text watcher. bindInputs attaches that watcher to the account field and starts a background load
 * of saved sessions. showAccountSuggestions fills the account field's drop-down from those
 * sessions. init must run before bindInputs and showAutoLoginDialog, because both read the
 * activity it sets; reset clears all of this state again.
 */
package com.zz.sdk2.api;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.zz.billing.sdk2.BaseActivity;
import com.zz.billing.sdk2.R;
import com.zz.sdk2.session.Session;

import java.util.ArrayList;
import java.util.List;

public class LoginHelper {

	/**
	 * Package-visible because ActivityHandler looks up views through this activity.
	 */
	BaseActivity activity;
	Handler handler;
	private EditText accountInput;

	EditText passwordInput;
	private TextWatcher textWatcher;

	boolean initialized = false;
	OnLoginReadyListener callback;
	/**
	 * When set, the account-select button is looked up in this dialog instead of in the activity.
	 */
	private Dialog dialog;

	public LoginHelper(){
		
	}
	
	public LoginHelper(Dialog dialog){
		this.dialog = dialog;
	}
	
	/** 加载输入记忆 */
	private void loadAccounts(Context context) {
		new ListLoadThread(this, "l-a", context).start();
	}

	/** 显示建议 */
	void showAccountSuggestions(List<Session> sessions) {
		// Plain EditText fields get no suggestions, and no button visibility changes.
		if (accountInput instanceof AutoCompleteTextView) {
			List<AccountItem> items = AccountItem.fromRecords(sessions);
			TextArrayAdapter adapter = new TextArrayAdapter(this, activity.getBaseContext(),
					R.layout.com_zzsdk2_item_login, items);
			AutoCompleteTextView tv = (AutoCompleteTextView) accountInput;
			tv.setAdapter(adapter);
			tv.setOnItemClickListener(new ItemSelectListener(this));
			if(this.dialog!=null){
				this.dialog.findViewById(R.id.com_zzsdk2_dl_bt_account_select).setVisibility(
						items.size() > 0 ? View.VISIBLE : View.GONE);
			}else{
				// Activity layout only: the account-loading spinner is hidden here, and the select
				// button is shown only when at least one account item exists.
				this.activity.findViewById(R.id.com_zzsdk2_pb_wait_account).setVisibility(View.GONE);
				this.activity.findViewById(R.id.com_zzsdk2_bt_account_select).setVisibility(
						items.size() > 0 ? View.VISIBLE : View.GONE);
			}
			// Prefills only an empty account field, so text the user has already typed is kept.
			// For example, with three saved items and an empty field, the first item in list order
			// supplies both the name and the password.
			if (items.size() > 0 && accountInput.getText().length() == 0) {
				AccountItem item = items.get(0);
				accountInput.setText(item.toString());
				// Fills the password field with the saved session password.
				passwordInput.setText(item.getPassword());
			}
		}
	}

	public static void setBackupTip(boolean show, String tip) {
		SessionManager.configure(show, tip);
	}

	/**
	 * True only between init and reset, and only while the bound activity is not finishing.
	 */
	final boolean isReady() {
		return initialized && handler != null
				&& this.activity != null
				&& !this.activity.isFinishing();
	}
	
	
	/**
	 * Needs init first, since the message and the dialog both come from this.activity. The same
	 * timer object is handed to the show listener and the cancel listener, and the dialog can be
	 * cancelled by back or by a touch outside it.
	 */
	public Dialog showAutoLoginDialog(final OnLoginReadyListener callback){
		this.callback = callback;
		String msg = this.activity.getString(R.string.com_zzsdk2_login_msg_wait_autologin);
		final ProgressDialog progress = new ProgressDialog(this.activity);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setIndeterminate(true);
		progress.setCancelable(true);
		progress.setCanceledOnTouchOutside(true);
		ProgressCountdownTimer timer = new ProgressCountdownTimer(this,4000L, 500L, progress, msg);
		progress.setOnCancelListener(new CancelWaitListener(this,timer));
		progress.setOnShowListener(new ShowWaitListener(this,timer)
		);
		progress.show();
		return progress;
	}

	public void reset() {
		activity = null;
		handler = null;
		textWatcher = null;
		accountInput = null;
		passwordInput = null;
		initialized = false;
		callback = null;
	}

	/** 绑定输入控件 **/
	public void bindInputs(EditText userinput, EditText pwdinput) {
		accountInput = userinput;
		passwordInput = pwdinput;
		// The watcher added here, and the activity used on the next line, are both set by init.
		accountInput.addTextChangedListener(this.textWatcher);
		this.loadAccounts(activity.getBaseContext());
	}

	/** 初始化 */
	public void init(BaseActivity activity, Bundle savedInstanceState) {
		this.activity = activity;
		// The handler is bound to the thread that calls init, so messages posted to it run there.
		handler = new ActivityHandler(this);
		textWatcher = new AccountTextWatcher(this);
		initialized = true;

	}

	public static interface OnLoginReadyListener {
		public void onReady();
	}

	static final class AccountItem implements Comparable {

		private String username;
		private String password;

		AccountItem(Session sessionRecord) {
			this(sessionRecord.loginName, sessionRecord.password);
		}

		AccountItem(String username, String password) {
			this.username = username;
			this.password = password;
		}

		static List<AccountItem> fromRecords(List<Session> records) {
			List<AccountItem> items = new ArrayList<AccountItem>(records.size());
			for (Session session : records) {
				// Only these two session types are skipped; every other session becomes an item,
				// keeping the input order.
				if (session.autoLogin == SessionManager.TYPE_PHONE) {
					Logger.log("skip fb:" + session);
					continue;
				}
				if (session.autoLogin == SessionManager.TYPE_EMAIL) {
					Logger.log("skip vk:" + session);
					continue;
				}
				items.add(new AccountItem(session));
			}

			return items;
		}

		public int compareByName(AccountItem another) {
			if (another == null) {
				// A null other item ranks this one above it.
				return 1;
			} else
				return this.username.compareTo(another.username);
		}

		String getPassword() {
			return password;
		}

		@Override
		public int compareTo(Object obj) {
			// An argument that is not an AccountItem throws ClassCastException.
			return compareByName((AccountItem) obj);
		}

		@Override
		public String toString() {
			// This user name is the text that setText puts into the account field.
			return username;
		}
	}
}
