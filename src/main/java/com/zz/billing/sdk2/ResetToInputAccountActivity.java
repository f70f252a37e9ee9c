/*
 * Asks for the account whose password is to be reset, in a non-cancelable dialog prefilled from
 * the launching intent's account extra. The next-step button trims the input and rejects an empty
 * value, or one under 6 characters, with a toast. Otherwise it shows a loading dialog and runs
 * ResetAccountCheckTask with the account and that dialog. openBindWayActivity starts
 * ChooseBindWayActivity with choose_type 2 and the account's bind flags, phone number and email.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zz.sdk2.widget.EditTextWithDel;

/**
 * 重置密码，输入账号的界面
 */
public class ResetToInputAccountActivity extends BaseActivity implements View.OnClickListener{
	private EditTextWithDel accountEditText;
	private String account;

	final void openBindWayActivity(String account,boolean isBindPhone , boolean isBindEmail,String phoneNumber,
                                   String email) {
		Intent to = new Intent(getBaseContext(), ChooseBindWayActivity.class);
		to.putExtra("account", account);
		to.putExtra("choose_type", 2);
		to.putExtra("isbindphone", isBindPhone);
		to.putExtra("isbindemail", isBindEmail);
		to.putExtra("phone_number", phoneNumber);
		to.putExtra("email", email);
        startActivity(to);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.jar_dialog_reset_next_step){
			String account = accountEditText.getText().toString().trim();
			// Empty input shows the input-account tip. A 5-character value such as ab123 gets the
			// right-account tip instead, and no task starts.
			if (account != null && !"".equals(account)){
				if(account.length() < 6){
					showToastMessage(this.getResources().getString(R.string.com_zzsdk2_input_right_account));
					return;
				}
				AutoLoginDialog loadingDialog = new AutoLoginDialog(this, this.getResources().getString(R.string.jar_loading_tip));
				loadingDialog.show();
				// The loading dialog is passed to the task rather than closed here.
				new ResetAccountCheckTask(this,account,loadingDialog).execute(account);
			}else{
				showToastMessage(this.getResources().getString(R.string.jar_input_account_tip));
			}
		}else if (id == R.id.jar_dialog_reset_input_btn_return){
			this.finish();
		}else if (id == R.id.jar_account_eorr){
			startActivity(new Intent(getBaseContext(), CustomActivity.class));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity, and its dialog below, with the base class.
		addActivity(this);
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
		dialog.show();
		addDialog(dialog);
        dialog.setContentView(R.layout.com_zzsdkk2_dialog_reset_pwd);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new ResetKeyListener(this));
		accountEditText = (EditTextWithDel)dialog.findViewById(R.id.jar_dialog_reset_password_input_account);
		accountEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		dialog.findViewById(R.id.jar_dialog_reset_next_step).setOnClickListener(this);
		dialog.findViewById(R.id.jar_dialog_reset_input_btn_return).setOnClickListener(this);
		dialog.findViewById(R.id.jar_account_eorr).setOnClickListener(this);
		Intent intent = getIntent();
		this.account = intent.getStringExtra("account");
		// Only a non-empty account extra prefills the field.
		if (account!=null && !"".equals(account)){
			accountEditText.setText(account);
		}
	}
}
