/*
 * Screen that shows a non-cancelable dialog for unbinding a phone from the account passed in the
 * userInfo extra. onCreate builds the dialog first and only then wires its views. A single onClick
 * routes the dialog's back, request-code and commit buttons. Requesting a code goes through
 * AccountChecker with LoginInfo's dial code, country and pattern. Committing shows a loading
 * dialog and runs UnbindPhoneTask with the typed code and the user's token.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zz.sdk2.model.UserInfo;
import com.zz.sdk2.api.AccountChecker;
import com.zz.sdk2.api.LoginInfo;
import com.zz.sdk2.widget.PasswordEditText;
import com.zz.sdk2.widget.fancybuttons.FancyButton;

public class UnbindByPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	FancyButton codeButton;
	PasswordEditText codeEdit;
	UserInfo userInfo;
	Dialog dialog;
	TextView phoneView;

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.jar_dialog_unbind_by_phone_back) {
			finish();
		} else if (viewId == R.id.jar_dialog_unbind_get_code) {
			AccountChecker.requestUnbindCode(
						this,
						codeButton,
						LoginInfo.getDialCode(),
						LoginInfo.getCountry(),
						userInfo.tel,
						LoginInfo.getPhonePattern(),
						userInfo.token);

		} else if (viewId == R.id.jar_dialog_unbind_commit) {
			String code = codeEdit.getText().toString().trim();
			if (code == null || "".equals(code)) {
				showMessage(getResources().getString(R.string.jar_hint_please_input_verification_code));
				return;
			}

			AutoLoginDialog loading = new AutoLoginDialog(UnbindByPhoneActivity.this,
					getResources().getString(R.string.jar_loading_tip));
			loading.show();

			new UnbindPhoneTask(UnbindByPhoneActivity.this, code, loading)
					.execute(code, userInfo.token);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		showUnbindDialog();
		// Must follow showUnbindDialog, since every view is looked up inside the dialog.
		bindViews();
	}

	private void showUnbindDialog() {
		dialog = new Dialog(this);
		// Must come before setContentView, as Android requires window features to be requested
		// first.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
		dialog.show();
		addDialog(dialog);
		dialog.setContentView(R.layout.com_zzsdk2_dialog_unbind_by_phone);

		// Clearing this flag lets the soft keyboard appear for the code field inside the dialog.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Back is then handled by UnbindKeyListener instead of dismissing the dialog.
		dialog.setCancelable(false);

		dialog.setOnKeyListener(new UnbindKeyListener(this));

	}

	private void bindViews() {
		phoneView = (TextView) dialog.findViewById(R.id.jar_dialog_unbind_phone);
		try {
			if(userInfo.tel != null && !"".equals(userInfo.tel)){
				// 隐藏号码中间的数字
				String phoneNum = userInfo.tel.replaceAll("(?<=\\d{3})\\d(?=\\d{3})", "*");
				phoneView.setText(getResources().getString(R.string.jar_already_bind_phone_num) + phoneNum);
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		
		dialog.findViewById(R.id.jar_dialog_unbind_by_phone_back).setOnClickListener(this);
		dialog.findViewById(R.id.jar_dialog_unbind_phone).setOnClickListener(this);
		codeButton = (FancyButton) dialog.findViewById(R.id.jar_dialog_unbind_get_code);
		codeEdit = (PasswordEditText) dialog.findViewById(R.id.jar_dialog_bind_edit_code);
		codeButton.setOnClickListener(this);
		dialog.findViewById(R.id.jar_dialog_unbind_commit).setOnClickListener(this);
	}

}
