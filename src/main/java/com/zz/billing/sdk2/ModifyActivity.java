/*
 * Shows a change-password dialog for an account, prefilled from the intent. On confirm it checks
 * the account, the old password and the new password, then runs ModifyTask under a mask dialog.
 * The task's outcome comes back through handleModifyResult, which on success returns the account
 * and the new password to the caller.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.model.AuthResult;
import com.zz.sdk2.widget.EditTextWithDel;
import com.zz.sdk2.widget.PasswordEditText;

public class ModifyActivity extends BaseActivity implements View.OnClickListener {

	private Dialog dialog;
	private EditTextWithDel accountField;
	private PasswordEditText oldPasswordField;
	private PasswordEditText newPasswordField;
	private CheckBox observeCheckBox;
	private CheckBox observeConfirmCheckBox;
	private String account;
	private String oldPassword;
	private String newPassword;

	/**
	 * Must run after showModifyDialog, since every view is looked up in the dialog content. Both
	 * password fields start masked.
	 */
	private void initViews(Context context) {
		accountField = (EditTextWithDel) dialog.findViewById(R.id.jar_dialog_modify_password_et_phone_number);
		oldPasswordField = (PasswordEditText) dialog.findViewById(R.id.jar_dialog_modify_password_et_password);
		newPasswordField = (PasswordEditText) dialog.findViewById(R.id.jar_dialog_modify_password_et_password_confirm);
		observeCheckBox = (CheckBox) dialog.findViewById(R.id.jar_dialog_modify_password_cb_observe_password);
		observeConfirmCheckBox = (CheckBox) dialog.findViewById(R.id.jar_dialog_modify_password_cb_observe_password_confirm);
		observeConfirmCheckBox.setOnClickListener(this);
		observeCheckBox.setOnClickListener(this);
		oldPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		dialog.findViewById(R.id.jar_dialog_modify_password_btn_confirm).setOnClickListener(this);
		dialog.findViewById(R.id.jar_dialog_modify_password_fl_return).setOnClickListener(this);
	}

	/**
	 * The "account" extra is preferred and "phone_number" is the fallback when it is null or
	 * empty. The old password is filled only when some account is present, with a missing password
	 * shown as empty.
	 */
	private void fillFromIntent(Intent intent) {
		String account = intent.getStringExtra("account");
		if (account == null || "".equals(account)) {
			account = intent.getStringExtra("phone_number");
		}
		String password = intent.getStringExtra("password");
		if (account != null && account.length() > 0) {
			this.accountField.setText(account);
			if (password == null) {
				password = "";
			}
			this.oldPasswordField.setText(password);
		}
	}

	void handleModifyResult(AuthResult result) {
		hideLoading();
		// On success the caller receives the account and the new password, after the cache sync
		// thread has been started.
		if (result.isSuccess()) {
			new ModifySyncCacheThread(this, "sync-cache").start();

			Intent intent = new Intent();
			intent.putExtra("result", result);
			intent.putExtra("account", account);
			intent.putExtra("password", newPassword);
			setResult(RESULT_OK, intent);
			showToast(getResources().getString(R.string.jar_modify_password_succeed));
			finish();
		} else {
			// Code 2 gets its own message asking for the correct old password. Other failures show
			// a generic modify error if the server answered, or a connection error if it did not.
			if (result.getCode() == 2) {
				showToast(getResources().getString(
						R.string.jar_input_right_old_pwd));
			} else {
				int code;
				if (result.hasResponse()) {
					code = R.string.com_zzsdk2_mod_err;
				} else {
					code = R.string.com_zzsdk2_err_connect;
				}
				showToastRes(code);
			}
		}
	}

	/**
	 * show() comes before setContentView. The dialog cannot be cancelled, so the back key is left
	 * to ModifyKeyListener.
	 */
	private void showModifyDialog() {
		this.dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
		dialog.show();
		dialog.setContentView(R.layout.com_zzsdk2_dialog_modify_password);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new ModifyKeyListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is created in onCreate and never cleared, so it is still present here to be
		// dismissed.
		dialog.dismiss();
	}

	/**
	 * The values sent to the task are the trimmed copies stored by validateInputs, not the raw
	 * field text.
	 */
	private void submitModify() {
		if (validateInputs()) {
			AutoLoginDialog maskDialog = new AutoLoginDialog(this, getResources().getString(R.string.jar_in_modify_password));
			maskDialog.setDismissListener(new ModifyCallback(this));
			maskDialog.show();
			addDialog(maskDialog);

			AsyncTask task = new ModifyTask(this);
			task.execute(SessionManager.getInstance(getBaseContext()), account, oldPassword, newPassword);
			addTask(task);
		}
	}

	/**
	 * Checks run in order: empty account, empty old password and empty new password first; then
	 * the account format, the old password limited to a length of 45, and finally the new
	 * password's rules.
	 */
	private boolean validateInputs() {
		this.account = accountField.getText().toString().trim();
		this.oldPassword = oldPasswordField.getText().toString().trim();
		this.newPassword = newPasswordField.getText().toString().trim();

		int code = 0;
		// This limit applies only to the old password; the new password is checked by
		// checkPassword's own rules.
		int max = 45;
		View field = null;
		// The do/while(false) block is a breakable block: each failing check sets a message and a
		// field, and the shared code after it shows the toast and focuses that field. For example,
		// an empty account shows the account-empty toast and focuses the account field.
		do {
			if (account.length() == 0) {
				code = R.string.com_zzsdk2_err_account_empty;
				field = accountField;
				break;
			}
			if (oldPassword.length() == 0) {
				code = R.string.com_zzsdk2_err_password_empty;
				field = oldPasswordField;
				break;
			}

			if (newPassword.length() == 0) {
				code = R.string.com_zzsdk2_err_password_empty;
				field = newPasswordField;
				break;
			}
			code = checkAccount(account);
			if (code != 0) {
				field = accountField;
			}
			if (code != 0) break;
			code = checkPasswordLength(oldPassword, max);
			if (code != 0) {
				field = oldPasswordField;
			}
			if (code != 0) {
				break;
			}
			code = checkPassword(newPassword);
			if (code != 0) {
				field = newPasswordField;
			}
			if (code != 0) {
				break;
			}
			return true;
		} while (false);
		showToastRes(code);
		if (field != null) {
			field.requestFocus();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// All clicks are ignored while isBusy reports true, so the task cannot be submitted twice.
		if (isBusy()) return;
		int viewId = v.getId();
		if (viewId != View.NO_ID) {
			if (viewId == R.id.jar_dialog_modify_password_fl_return) {
				finish();
			} else if (viewId == R.id.jar_dialog_modify_password_cb_observe_password_confirm) {
				// A checked box shows the new password as plain text; unchecked restores masking.
				newPasswordField.setInputType(observeConfirmCheckBox.isChecked() ?
						        InputType.TYPE_CLASS_TEXT :
						        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else if (viewId == R.id.jar_dialog_modify_password_cb_observe_password) { //显示密码
				oldPasswordField.setInputType(observeCheckBox.isChecked() ?
						        InputType.TYPE_CLASS_TEXT :
						        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else if (viewId == R.id.jar_dialog_modify_password_btn_confirm) {
				submitModify();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The dialog must exist before initViews looks up its views, and fillFromIntent needs
		// those views.
		showModifyDialog();
		initViews(getBaseContext());
		fillFromIntent(getIntent());
	}

}
