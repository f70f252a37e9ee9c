/*
 * Collects a phone number and an email address in a non-cancelable dialog and submits them as
 * feedback. initViews wires the inputs and both buttons to one FeedbackClickListener. submit runs
 * validateInput and, if that passes, shows a progress dialog and starts FeedbackSubmitTask with
 * the session manager, phone and email. handleResult hides the progress, then either finishes with
 * RESULT_OK or shows a toast for the kind of failure. onDestroy dismisses the dialog and drops the
 * view and input references.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zz.sdk2.api.DialogUtils;
import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.model.ApiResult;

import java.util.regex.Pattern;

/**
 * Dialog asking the user for a phone number and an email address as feedback.
 * 
 */
public class FeedbackActivity extends BaseActivity {

	private Dialog dialog;

	private String phoneCode, phone, email;
	private EditText phoneCodeInput, phoneInput, emailInput;
	private Button commitButton, skipButton;
	private View.OnClickListener clickListener = new FeedbackClickListener(this);

	private void initViews(Context context) {
		phoneCodeInput = (EditText) dialog.findViewById(R.id.com_zzsdk2_dl_feedback_ed_ic_phone);
		phoneCodeInput.setText("+86");

		phoneInput = (EditText) dialog.findViewById(R.id.com_zzsdk2_dl_feedback_et_phone);
		// The watcher reformats the number as it is typed, so the trimmed value sent later can
		// contain the separators it inserts.
		phoneInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		emailInput = (EditText) dialog.findViewById(R.id.com_zzsdk2_dl_feedback_et_emailAddress);

		commitButton = (Button) dialog.findViewById(R.id.com_zzsdk2_dl_feedback_bt_commit);
		skipButton = (Button) dialog.findViewById(R.id.com_zzsdk2_dl_feedback_bt_skip);

		commitButton.setOnClickListener(clickListener);
		skipButton.setOnClickListener(clickListener);
	}

	private void showDialog() {
		dialog = new Dialog(this);

		// To remove title, please call this method before calling setContentView below.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
		dialog.show();
		dialog.setContentView(R.layout.com_zzsdk2_feedback_dl);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new FeedbackKeyListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Display first page of dialog
		showDialog();
		initViews(this);
	}

	final void finishWithSuccess() {
		setResult(RESULT_OK);
		finish();
	}

	final void submit() {
		if (validateInput()) {
			// cancelListener is not used afterwards.
			final FeedbackCancelListener cancelListener = new FeedbackCancelListener(FeedbackActivity.this);
			showProgress(DialogUtils.showProgressDialog(this, null));
			final AsyncTask request = new FeedbackSubmitTask(FeedbackActivity.this);
			// The task gets the session manager first, then the phone and email that validateInput
			// has just stored in fields.
			request.execute(SessionManager.getInstance(getBaseContext()), phone, email);
			addTask(request);
		}
	}

	void handleResult(ApiResult result) {
		hideProgress();
		// Checks run in order: success, no response at all (connection error), a server error
		// description, result code 2, then a generic message.
		if (result.isSuccess())
			finishWithSuccess();
		else if (!result.hasResponse())
			showToastRes(R.string.com_zzsdk2_err_connect);
		else if (result.getError() != null)
			showToast(getString(R.string.com_zzsdk2_reg_err_desc, result.getErrorDesc()));
		else if (result.getCode() == 2)
			showToastRes(R.string.com_zzsdk2_reg_err_account_exist);
		else
			showToastRes(R.string.com_zzsdk2_reg_err);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed once the activity is being destroyed, and releaseViews then
		// clears the fields that hold the views and inputs.
		dialog.dismiss();
		releaseViews();
	}

	private void releaseViews() {
		phoneCodeInput = null;
		phoneInput = null;
		emailInput = null;
		phoneCode = null;
		phone = null;
		email = null;
		commitButton = null;
		clickListener = null;
	}

	private boolean validateInput() {
		View wrong = null;
		int message = 0;
		// The consent checkbox is checked only when its panel reports VISIBLE; otherwise consent
		// is not required.
		if (getViewVisibility(dialog, R.id.com_zzsdk2_dl_panel_consent, View.GONE) == View.VISIBLE) {
			CheckBox consent = (CheckBox) dialog.findViewById(R.id.com_zzsdk2_dl_cb_consent);
			if (!consent.isChecked()) {
				message = R.string.com_zzsdk2_reg_err_consent;
				wrong = consent;
			}
		}

		// Inputs are read only when consent passed, and the first failing check wins, e.g. an
		// empty phone with a bad email reports only the phone.
		if (message == 0) {
			phoneCode = phoneCodeInput.getText().toString().trim();
			phone = phoneInput.getText().toString().trim();
			email = emailInput.getText().toString().trim();

			if (phone.length() == 0) {
				message = R.string.com_zzsdk2_err_feedback_empty_Phone;
				wrong = phoneInput;
			} else if (email.length() == 0) {
				message = R.string.com_zzsdk2_err_feedback_empty_email;
				wrong = emailInput;
			} else if (!isValidEmail(email)) {
				message = R.string.com_zzsdk2_err_feedback_email_bad;
				wrong = emailInput;
			}
		}

		// Every branch that sets message also sets wrong, so focus always moves to the field that
		// failed.
		if (message != 0) {
			showToastRes(message);
			wrong.requestFocus();
			return false;
		}

		return true;
	}

	public boolean isValidEmail(String email) {
		if (email == null || "".equals(email))
			return false;
		Pattern emailPattern = Pattern
				.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
		return emailPattern.matcher(email).matches();
	}

}
