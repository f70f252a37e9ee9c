/*
 * Registers an account by phone number, verification code and password inside a non-cancelable
 * dialog. onCreate loads the flag, dial code, phone pattern and country from LoginInfo before
 * bindViews, which displays the flag and dial code. onClick routes the controls: the region picker
 * returns its choice through request 104, and the send-code button passes the phone and region
 * data to AccountChecker.requestRegisterCode. The confirm button runs attemptRegister, and the
 * user-name link opens RegisterActivity through request 156. handleRegisterResult closes the
 * loading dialog and either returns RESULT_OK with the result or shows an error toast.
 */
package com.zz.billing.sdk2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.sdk2.model.UserResult;
import com.zz.sdk2.api.AccountChecker;
import com.zz.sdk2.api.Logger;
import com.zz.sdk2.api.LoginInfo;
import com.zz.sdk2.api.PrefsUtil;
import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.widget.EditTextWithDel;
import com.zz.sdk2.widget.PasswordEditText;
import com.zz.sdk2.widget.fancybuttons.FancyButton;

/**
 * 手机注册界面
 */
public class RegisterPhoneActivity extends BaseActivity implements View.OnClickListener{
    private Dialog dialog;
    private EditTextWithDel phoneEditText;
    private PasswordEditText passwordEditText;
    private EditTextWithDel codeEditText;

    private String phone;
    private String password;
    private String code;
    private String country;
    /**
     * Phone pattern passed to AccountChecker along with the country; replaced when a region is
     * picked.
     */
    private String phoneMatcher;
    /**
     * Dial code shown in regionText and sent to both the register task and the code request.
     */
    private String region;
    private CheckBox observePasswordBox;
    private FancyButton sendCodeButton;
    private ImageView flagImage;
    private TextView regionText;
    /**
     * -1 means no flag resource; checked before a picked flag is applied.
     */
    private int flagResId = -1;


    void handleRegisterResult(UserResult result) {
        dismissLoading();
        if (result.isSuccess()) {
            Intent ret = new Intent();
            ret.putExtra("result", result);
            // The account extra here is the user name from the result, not the typed phone number.
            ret.putExtra("account", result.username);
            ret.putExtra("password", this.password);
            notifyRegisterSuccess(result);
            if (PrefsUtil.isRegisterFeedback()) {
                startActivity(new Intent(getBaseContext(), FeedbackActivity.class));
            }
            setResult(Activity.RESULT_OK, ret);
            finish();
        } else {
            // With a response, code 2 means a wrong verification code, code 1 a phone number
            // already used, and any other code the generic failure. Without a response, a
            // connection error is shown.
            if (result.hasResponse()) {
                int code = result.getCode();
                switch (code) {
                    case 2:
                        showToast(R.string.jar_verify_verification_code_error);
                        break;
                    case 1:
                        showToast(R.string.jar_send_verification_code_used_phone_number);
                        break;
                    default:
                        showToast(R.string.jar_register_fail);
                        break;
                }
                Logger.log("FindActivity, error code: " + code);
            } else {
                showToast(R.string.com_zzsdk2_err_connect);
            }

        }
    }
    /**
     * Sends the same REGISTER event as the user-name screen: sdk.userID and sdk.userName go to
     * ThirdPlugin, and true is returned only for a non-null success.
     */
    private boolean notifyRegisterSuccess(UserResult result){
        boolean ret = false;
        if (result != null && result.isSuccess()){
            // 构造用户信息
            Intent userInfo = new Intent();
            userInfo.putExtra("sdk.userID", String.valueOf(result.sdkUserId));
            userInfo.putExtra("sdk.userName", result.username);
            ThirdPlugin.sendSDKEvent(ThirdPlugin.SDKEvent.REGISTER,userInfo);
            ret = true;
        }
        return ret;
    }

    private void showRegisterDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
        dialog.show();
        // The dialog is shown before its layout is set; bindViews then looks up its views through
        // it.
        dialog.setContentView(R.layout.com_zzsdk2_dialog_register_phone);
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new RegisterPhoneKeyListener(this));
    }

    private void bindViews() {
        phoneEditText = (EditTextWithDel) dialog.findViewById(R.id.jar_dialog_et_phone_number);
        passwordEditText = (PasswordEditText) dialog.findViewById(R.id.jar_dialog_register_phone_et_password);
        codeEditText = (EditTextWithDel) dialog.findViewById(R.id.jar_dialog_register_phone_et_code);
        sendCodeButton = (FancyButton) dialog.findViewById(R.id.jar_dialog_register_phone_btn_code);
        observePasswordBox = (CheckBox) dialog.findViewById(R.id.jar_dialog_register_phone_cb_observe_password);
        flagImage = (ImageView) dialog.findViewById(R.id.jar_dialog_region_flag_more);
        regionText = (TextView) dialog.findViewById(R.id.jar_dialog_region_flag_more_tv);
        dialog.findViewById(R.id.jar_dialog_region_flag_more_iv).setOnClickListener(this);
        flagImage.setOnClickListener(this);
        regionText.setOnClickListener(this);
        observePasswordBox.setOnClickListener(this);
        // Relies on onCreate having loaded flagResId and region from LoginInfo before this runs.
        flagImage.setBackgroundResource(flagResId);
        regionText.setText(region);
        phoneEditText.requestFocus();
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        observePasswordBox.setVisibility(View.GONE);
        dialog.findViewById(R.id.jar_dialog_register_phone_agreement).setOnClickListener(this);
        dialog.findViewById(R.id.jar_dialog_register_phone_btn_confirm).setOnClickListener(this);
        dialog.findViewById(R.id.jar_dialog_register_phone_fl_return).setOnClickListener(this);
        dialog.findViewById(R.id.jar_dialog_register_phone_user_name_register).setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    private void attemptRegister() {
        // The code is read before validation, but isCodeValid is evaluated only after
        // validateInput passes, because && short-circuits.
        this.code = this.codeEditText.getText().toString().trim();
        if (this.validateInput() && AccountChecker.isCodeValid(this,this.code)) {
            AsyncTask task = new RegisterPhoneTask(this);
            // Argument order is session manager, dial code, phone, code, password.
            task.execute(SessionManager.getInstance(getBaseContext()), this.region,
                    this.phone, this.code, this.password);
            this.registerTask(task);
            AutoLoginDialog loadingDialog = new AutoLoginDialog(this,this.getResources().getString(R.string.jar_in_register));
            loadingDialog.setDismissListener(new RegisterPhoneDismissCallback(this));
            loadingDialog.show();
            setLoadingDialog(loadingDialog);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            // Region picker result: the four fields take whatever extras come back, but the views
            // change only for a real flag id and a non-empty dial code.
            if (requestCode == 104){
                flagResId = data.getIntExtra("flag",-1);
                region = data.getStringExtra("region");
                country = data.getStringExtra("country");
                phoneMatcher = data.getStringExtra("phoneMatcher");
                if (flagResId != -1){
                    flagImage.setBackgroundResource(flagResId);
                }
                if (!TextUtils.isEmpty(region)){
                    regionText.setText(region);
                }
            }
            // User-name registration succeeded. Its result intent, carrying result, account and
            // password extras, is passed straight up, so callers get one result shape from either
            // screen.
            if (requestCode == 156){
                setResult(RESULT_OK,data);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Views without an id are ignored.
        if (viewId == View.NO_ID){
            return;
        }
        if (viewId == R.id.jar_dialog_register_phone_fl_return) {
            this.finish();
        }
        else if (viewId == R.id.jar_dialog_register_phone_agreement) {
            // CLEAR_TOP with SINGLE_TOP brings an existing instance in the task forward instead of
            // stacking a new one.
            Intent to = new Intent(getBaseContext(),
                    ProtocolActivity.class);
            to.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(to);
        }
        else if (viewId == R.id.jar_dialog_register_phone_btn_confirm) {
            this.attemptRegister();
        }
        else if ((viewId == R.id.jar_dialog_region_flag_more_tv)||(viewId == R.id.jar_dialog_region_flag_more_iv)
            ||(viewId == R.id.jar_dialog_region_flag_more)) {
            // Opened for result so onActivityResult can read the picked region under request code
            // 104.
            Intent intent = new Intent(getBaseContext(), RegionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 104);
        }
        else if (viewId == R.id.jar_dialog_register_phone_btn_code) {
            // The phone is reread here so the code request uses the current text, even before any
            // register attempt.
            this.phone = this.phoneEditText.getText().toString().trim();
            AccountChecker.requestRegisterCode(this,sendCodeButton, this.region,this.country, this.phone, this.phoneMatcher);
        }
        else if (viewId == R.id.jar_dialog_register_phone_user_name_register) {
            Intent to = new Intent(getBaseContext(),
                    RegisterActivity.class);
            to.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(to,156);
        }
        else if (viewId == R.id.jar_dialog_register_phone_cb_observe_password) {
            // Checked shows plain text; unchecked restores the password variation.
            passwordEditText
                    .setInputType(observePasswordBox.isChecked() ? InputType.TYPE_CLASS_TEXT
                            : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the dialog is built, since bindViews displays flagResId and region.
        flagResId = LoginInfo.getFlagResId();
        region = LoginInfo.getDialCode();
        phoneMatcher = LoginInfo.getPhonePattern();
        country = LoginInfo.getCountry();
        this.showRegisterDialog();
        this.bindViews();
    }

    /**
     * Called from onDestroy; drops input references and dismisses the dialog if one is still held.
     */
    private void clearState() {
        this.codeEditText = null;
        this.passwordEditText = null;
        this.phoneEditText = null;
        this.code = null;
        this.password = null;
        this.phone = null;
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hidden while paused and reshown in onResume; both need the dialog built in onCreate.
        this.dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.dialog.show();
    }

    // ////////////////////////本地验证/////////////////////////////
    private boolean validateInput() {
        boolean ret = false;
        this.phone = this.phoneEditText.getText().toString().trim();
        this.password = this.passwordEditText.getText().toString().trim();
        View focusView = null;
        int msgID = 0;
        // Checks stop at the first failure: empty phone, empty password, checkPhone, then
        // checkPassword. An empty phone, for example, shows jar_null_phone_number and focuses the
        // phone field.
        if (this.phone.length() == 0) {
            msgID = R.string.jar_null_phone_number;
            focusView = phoneEditText;
        } else if (this.password.length() == 0) {
            msgID = R.string.jar_null_password;
            focusView = passwordEditText;
        } else if ((msgID = checkPhone(phone)) != 0) {
            // 手机号不合法
            focusView = phoneEditText;
        } else if ((msgID = checkPassword(password)) != 0) {
            // 密码不合法
            focusView = passwordEditText;
        } else {
            // When every local check passes, the result comes from AccountChecker.isPhoneValid
            // with the chosen country and pattern, and the toast step below is skipped.
            return AccountChecker.isPhoneValid(this, this.country, this.phone, this.phoneMatcher);
        }
        // Reached only from a failing branch, and each of those sets msgID and focusView.
        if (!ret) {
            showToast(msgID);
            focusView.requestFocus();
        }
        return ret;
    }
}
