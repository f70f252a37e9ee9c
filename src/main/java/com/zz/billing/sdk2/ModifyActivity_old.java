/*
 * Lets the user change an account's password and hands the new credentials back to the caller.
 * onCreate inflates the layout, binds the four text fields, and prefills account and old password
 * from the launching intent. submit runs validateInput, which stores the trimmed texts in fields,
 * then shows a cancellable progress dialog and starts ModifyOldTask. handleResult later reads
 * those same stored fields, so it returns what was validated at submit time, not what the views
 * hold now.
 */
package com.zz.billing.sdk2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zz.sdk2.api.DialogUtils;
import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.model.AuthResult;

public class ModifyActivity_old extends BaseActivity {

	private TextView accountField;
	private TextView oldPasswordField;
	private TextView passwordField;
	private TextView passwordConfirmField;

	private String account;
	private String oldPassword;
	private String password;
	private String passwordConfirm;

	/**
	 * Both the commit and the title-back buttons share this one listener, which is built with a
	 * reference to this activity.
	 */
	private  View.OnClickListener clickListener = new  ModifyOldClickListener(ModifyActivity_old.this);

	/**
	 * 获取字段，设置监听器
	 */
	private void bindViews(Context context) {
		accountField = (TextView) findViewById(R.id.com_zzsdk2_et_account);
		oldPasswordField = (TextView) findViewById(R.id.com_zzsdk2_et_old_password);
		passwordField = (TextView) findViewById(R.id.com_zzsdk2_et_password);
		passwordConfirmField = (TextView) findViewById(R.id.com_zzsdk2_et_password_confirm);
		findViewById(R.id.com_zzsdk2_bt_commit).setOnClickListener(clickListener);
		findViewById(R.id.com_zzsdk2_bt_title_back).setOnClickListener(clickListener);
	}

	/**
	 * 根据 intent 填写账号密码
	 */
	private void fillFromIntent(Intent intent) {
		String account = intent.getStringExtra("account");
		String password = intent.getStringExtra("password");

		// The old password is prefilled only when a non-empty account arrives; a missing password
		// extra becomes empty text rather than null.
		if (account != null && account.length() > 0) {

			accountField.setText(account);
			oldPasswordField.setText(password == null ? "" : password);
		}
	}

	/**
	 * <p>请求已完成，处理结果</p>
	 * 账号密码修改成功将退出当前界面
	 * @param result 服务器返回的结果
	 */
	void handleResult(AuthResult result) {
		dismissProgress();
		if (result.isSuccess()) {
			Intent intent = new Intent();
			intent.putExtra("result", result);
			// These come from the fields captured by the last validateInput call.
			intent.putExtra("account", account);
			intent.putExtra("password", password);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// A server-side rejection shows the modify-error message; any other failure is
			// reported as a connection error.
			if (result.isServerError()) {
				showToast(R.string.com_zzsdk2_mod_err);
			} else {
				showToast(R.string.com_zzsdk2_err_connect);
			}
		}
	}

	/**
	 * 检查输入，开启线程提交请求，显示进度条
	 */
	final void submit() {
		if (!validateInput()) {
			return;
		}

		setProgressDialog(DialogUtils.showProgressDialog(this, new ModifyOldCancelListener(ModifyActivity_old.this)));

		AsyncTask task = new ModifyOldTask(ModifyActivity_old.this);
		// Argument order is session manager, account, old password, new password.
		task.execute(SessionManager.getInstance(getBaseContext()), account, oldPassword, password);
		setRunningTask(task);
	}

	/**
	 * 检查输入的合法性，空内容、输入错误等
	 * @return 输入是否合法
	 */
	private boolean validateInput() {
		account = accountField.getText().toString().trim();
		oldPassword = oldPasswordField.getText().toString().trim();
		password = passwordField.getText().toString().trim();
		passwordConfirm = passwordConfirmField.getText().toString().trim();

		View errorField;
		int errorResId;

		// The do/while(false) lets each failed check break to the shared error handling below with
		// errorField and errorResId set; only the final return true skips it.
		do {
			// 空内容检查
			if (account.length() == 0) {
				errorField = accountField;
				errorResId = R.string.com_zzsdk2_err_account_empty;
				break;
			}

			if (oldPassword.length() == 0) {
				errorField = oldPasswordField;
				errorResId = R.string.com_zzsdk2_err_password_empty;
				break;
			}

			if (password.length() == 0) {
				errorField = passwordField;
				errorResId = R.string.com_zzsdk2_err_password_empty;
				break;
			}

			if (passwordConfirm.length() == 0) {
				errorField = passwordConfirmField;
				errorResId = R.string.com_zzsdk2_err_password_empty;
				break;
			}
			// Emptiness is checked before equality, so an empty confirm field reports "empty"
			// rather than "mismatch".
			if (!password.equals(passwordConfirm)) {
				errorField = passwordConfirmField;
				errorResId = R.string.com_zzsdk2_err_password_confirm;
				break;
			}

			// 格式检查
			errorResId = checkAccount(account);
			if (errorResId != 0) {
				errorField = accountField;
				break;
			}

			errorResId = checkPassword(oldPassword);
			if (errorResId != 0) {
				errorField = oldPasswordField;
				break;
			}

			// The confirm field needs no format check because it already equals password at this
			// point.
			errorResId = checkPassword(password);
			if (errorResId != 0) {
				errorField = passwordField;
				break;
			}

			return true;
		} while (false);

		showToast(errorResId);
		errorField.requestFocus();
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_zzsdk2_modify_pwd);
		// 获取字段，设置监听器
		bindViews(getBaseContext());
		// 根据 intent 填写账号密码
		fillFromIntent(getIntent());
	}

}
