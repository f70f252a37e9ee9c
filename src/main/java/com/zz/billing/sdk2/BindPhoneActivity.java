/*
 * Shows the phone-binding dialog over this screen and drives it. The region (flag, dial code,
 * country, phone pattern) starts from LoginInfo and is replaced by the region picker's result; the
 * send-code button asks for an SMS code for the typed phone. The bind button checks phone and
 * code, starts BindPhoneTask with the session, region, phone, code and the token from the launch
 * intent, and registers both the task and a loading dialog with BaseActivity. handleBindResult
 * then hides that loading dialog and, on success, closes this screen and the ChooseBindWayActivity
 * screens.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.sdk2.api.AccountChecker;
import com.zz.sdk2.api.LoginInfo;
import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.model.AuthResult;
import com.zz.sdk2.widget.EditTextWithDel;
import com.zz.sdk2.widget.fancybuttons.FancyButton;

/**
 * Binds a phone to the logged-in account: an SMS code is sent to the phone, then the phone, code
 * and the account's token ("result_code") go to the server.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private Dialog dialog;
    private String token;
    private String regionCode;
    private String regionCountry;
    private String phonePattern;
    private int regionFlag;
    private EditTextWithDel phoneEditText;
    private EditText codeEditText;
    private FancyButton sendCodeButton;
    private TextView regionText;
    private ImageView regionFlagImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Token read from the launch intent's "result_code" extra; it is null if the extra is
        // absent, and both the code request and the bind use it.
        token = getIntent().getStringExtra("result_code");
        regionFlag = LoginInfo.getFlagResId();
        regionCode = LoginInfo.getDialCode();
        regionCountry = LoginInfo.getCountry();
        phonePattern = LoginInfo.getPhonePattern();

        // The dialog must exist and hold its layout before initDialogViews looks up its views.
        showDialog();
        initDialogViews();
    }

    private void showDialog() {
        dialog = new Dialog(this);
        // The no-title feature is requested before show and setContentView, which must come after
        // it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
        dialog.show();
        dialog.setContentView(R.layout.com_zzsdk2_dialog_bind_phone);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Not cancelable, so back presses reach only the key listener set below.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new BindPhoneKeyListener(this));
    }

    private void initDialogViews() {
        regionFlagImage = (ImageView) dialog.findViewById(R.id.jar_dialog_region_flag_more);
        regionText = (TextView) dialog.findViewById(R.id.jar_dialog_region_flag_more_tv);
        regionText.setText(regionCode);
        // Only a positive resource id is set as the flag image.
        if (regionFlag > 0) {
            regionFlagImage.setBackgroundResource(regionFlag);
        }
        regionFlagImage.setOnClickListener(this);
        regionText.setOnClickListener(this);
        dialog.findViewById(R.id.jar_dialog_region_flag_more_iv).setOnClickListener(this);

        phoneEditText = (EditTextWithDel) dialog.findViewById(R.id.jar_dialog_et_phone_number);
        codeEditText = (EditText) dialog.findViewById(R.id.jar_dialog_bind_phone_et_code);
        sendCodeButton = (FancyButton) dialog.findViewById(R.id.jar_dialog_bind_phone_btn_code);
        sendCodeButton.setOnClickListener(this);
        dialog.findViewById(R.id.jar_dialog_bind_phone_btn_login).setOnClickListener(this);
        dialog.findViewById(R.id.jar_dialog_bind_phone_btn_return).setOnClickListener(this);
        dialog.findViewById(R.id.jar_dialog_bind_phone_fl_return).setOnClickListener(this);
    }

    private void submitBind() {
        String phone = phoneEditText.getText().toString().trim();
        String code = codeEditText.getText().toString().trim();
        // Either failed check returns before any task or loading dialog exists.
        if (!AccountChecker.isPhoneValid(this, regionCountry, phone, phonePattern)) {
            return;
        }
        if (!AccountChecker.isCodeValid(this, code)) {
            return;
        }

        AsyncTask task = new BindPhoneTask(this);
        // The argument order here is what BindPhoneTask receives as its parameters.
        task.execute(SessionManager.getInstance(getBaseContext()), regionCode, phone, code, token);
        // Becomes the screen's current task, so onDestroy cancels it if the screen closes first.
        addTask(task);

        AutoLoginDialog loadingDialog = new AutoLoginDialog(this, getString(R.string.jar_in_binding));
        loadingDialog.setDismissListener(new BindPhoneDismissCallback(this));
        loadingDialog.show();
        // Registered so that hideLoading in handleBindResult and onDestroy dismiss it.
        addDialog(loadingDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 114 is the region picker, as in ForgetPasswordActivity.
        if (resultCode == RESULT_OK && requestCode == 114) {
            // The fields take whatever the result holds, missing extras included; only the views
            // are guarded, keeping the old flag when "flag" is absent (-1) and the old text when
            // the region is empty.
            regionFlag = data.getIntExtra("flag", -1);
            regionCode = data.getStringExtra("region");
            regionCountry = data.getStringExtra("country");
            phonePattern = data.getStringExtra("phoneMatcher");
            if (regionFlag != -1) {
                regionFlagImage.setBackgroundResource(regionFlag);
            }
            if (!TextUtils.isEmpty(regionCode)) {
                regionText.setText(regionCode);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.jar_dialog_region_flag_more || id == R.id.jar_dialog_region_flag_more_tv
                || id == R.id.jar_dialog_region_flag_more_iv) {
            Intent intent = new Intent(getBaseContext(), RegionActivity.class);
            // Request code 114 matches the check in onActivityResult.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 114);
        } else if (id == R.id.jar_dialog_bind_phone_btn_code) {
            AccountChecker.requestBindCode(this, sendCodeButton, regionCode, regionCountry,
                    phoneEditText.getText().toString().trim(), phonePattern, token);
        } else if (id == R.id.jar_dialog_bind_phone_btn_login) {
            submitBind();
        } else if (id == R.id.jar_dialog_bind_phone_btn_return || id == R.id.jar_dialog_bind_phone_fl_return) {
            finish();
        }
    }

    void handleBindResult(AuthResult result) {
        // Dismisses the registered loading dialog whether the bind succeeded or not.
        hideLoading();
        if (result.isSuccess()) {
            showToast(R.string.jar_bind_success);
            // On success this screen finishes and the ChooseBindWayActivity screens are closed
            // through ActivityStack; on failure the dialog stays up so the player can try again.
            finish();
            closeActivity(ChooseBindWayActivity.class);
        } else {
            showToast(R.string.jar_bind_fail);
        }
    }
}
