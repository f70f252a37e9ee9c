/*
 * Final step of password recovery: a dialog that the user cannot cancel collects a new password
 * twice, checks it and submits it. The launching intent picks the path. Type 1 resets by email
 * through ResetPasswordTask. Any other value, including a missing extra, posts region, phone,
 * token and password through FindPasswordTask. handleResetResult takes the outcome; on code 0 it
 * returns the password and account as the activity result, sends an ordered broadcast limited to
 * this package, finishes and passes three earlier screens to closeActivity. The dialog is built in
 * onCreate before its views are looked up, and is dismissed in onDestroy.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zz.sdk2.model.UserResult;
import com.zz.sdk2.api.Logger;
import com.zz.sdk2.api.PrefsUtil;
import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.widget.PasswordEditText;

/**
 * 功能描述：账号验证通过之后，修改密码页面。
 */
public class FindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds every view of this screen; showDialog creates it, and initDialogViews, onClick and
     * onDestroy all need it to be non-null.
     */
    private Dialog dialog;
    /**
     * 1 selects the email reset path; the value is 0 when the extra is absent, which selects the
     * phone-token path.
     */
    private int type;
    private String email;
    private SDKConfig config;
    /**
     * Last password read from the first field; handleResetResult returns it to the caller under
     * the key "password".
     */
    private String password;
    private PasswordEditText passwordEditText;
    private PasswordEditText reinputPasswordEditText;
    private CheckBox observePasswordCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = SDKManager.getInstance(getBaseContext()).getConfig();
        type = getIntent().getIntExtra("type", 0);
        email = getIntent().getStringExtra("email");
        // showDialog must run first, because initDialogViews finds every view through the dialog's
        // content.
        showDialog();
        initDialogViews();
    }

    private void showDialog() {
        dialog = new Dialog(FindActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
        dialog.show();
        dialog.setContentView(R.layout.com_zzsdk2_dialog_find_password);
        // Clearing this flag lets the soft keyboard attach to the password fields inside the
        // dialog window.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Back presses and outside touches don't dismiss it; key events go to DialogKeyListener
        // instead.
        dialog.setCancelable(false);

        dialog.setOnKeyListener(new DialogKeyListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity, which Android
        // reports as a leaked window.
        dialog.dismiss();
    }

    private void initDialogViews() {
        passwordEditText = (PasswordEditText) dialog.findViewById(R.id.jar_dialog_find_password_et_password);
        reinputPasswordEditText = (PasswordEditText)dialog.findViewById(R.id.jar_dialog_find_password_reinput_et_password);
        observePasswordCheckBox = (CheckBox)dialog.findViewById(R.id.jar_dialog_find_password_cb_observe_password);
        observePasswordCheckBox.setOnClickListener(this);

        ((TextView) dialog.findViewById(R.id.jar_dialog_customer_service_tv_phone)).setText(config.getHotLine(this));
        ((TextView) dialog.findViewById(R.id.jar_dialog_customer_service_tv_email)).setText(config.getServerEmail(this));

        dialog.findViewById(R.id.jar_dialog_customer_service_email).setOnClickListener(this);
        dialog.findViewById(R.id.jar_dialog_customer_service_phone).setOnClickListener(this);
        dialog.findViewById(R.id.jar_dialog_find_password_fl_return).setOnClickListener(this);
        dialog.findViewById(R.id.jar_dialog_find_password_btn_confirm).setOnClickListener(this);

        // Both fields start masked; the checkbox later toggles only the first one.
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT |
            InputType.TYPE_TEXT_VARIATION_PASSWORD);
        reinputPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT |
            InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void resetPassword(String email, String password) {
        AutoLoginDialog loadingDialog = new AutoLoginDialog(this, getResources().getString(R.string.jar_in_reset_password));
        loadingDialog.show();

        // Unlike submitNewPassword, this loading dialog is not registered with addDialog; it is
        // passed to the task along with the password.
        new ResetPasswordTask(this, loadingDialog, password).execute(email, password);
    }

    private void submitNewPassword() {
        String token    = getIntent().getStringExtra("intent_token");
        String tel      = getIntent().getStringExtra("intent_tel");
        String region   = getIntent().getStringExtra("intent_region");

        // Reads and checks both fields again, so this method does not rely on the checks already
        // made in onClick.
        password = passwordEditText.getText().toString().trim();
        String reinputPassword  = reinputPasswordEditText.getText().toString().trim();

        int res = checkPassword(password);
        if (res != 0) {
            showToast(res);
            return;
        }

        if (!reinputPassword.equals(password)) {
            showToast(getResources().getString(R.string.jar_not_equals_two_password));
            return;
        }

        AsyncTask task = new FindPasswordTask(this);
        // Arguments go in the order session, region, tel, password, token; region, tel and token
        // come from the launching intent and the password from the field.
        task.execute(SessionManager.getInstance(getBaseContext()), region, tel, password, token);
        addTask(task);

        AutoLoginDialog loadingDialog = new AutoLoginDialog(this, getResources().getString(R.string.jar_in_reset_password));
        // The task is started and registered before the loading dialog appears; dismissing that
        // dialog calls DialogCancelListener.
        loadingDialog.setDismissListener(new DialogCancelListener(this));
        loadingDialog.show();
        addDialog(loadingDialog);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.jar_dialog_find_password_btn_confirm) {
            password = passwordEditText.getText().toString().trim();
            String reinputPwd  = reinputPasswordEditText.getText().toString().trim();

            // The empty check comes first so a blank field gets its own message rather than
            // checkPassword's; trim() means a field of only spaces counts as empty.
            if ("".equals(reinputPwd) || "".equals(password)) {
                showToast(getResources().getString(R.string.com_zzsdk2_err_password_empty));
                return;
            }

            // A non-zero result from checkPassword is passed to showToast as a message resource;
            // zero lets validation continue.
            int res = checkPassword(password);
            if (res != 0) {
                showToast(res);
                return;
            }

            if (!reinputPwd.equals(password)) {
                showToast(getResources().getString(R.string.jar_not_equals_two_password));
                return;
            }

            // Only an explicit type of 1 takes the email route; ForgetPasswordActivity opens this
            // screen without a type extra, so its flow lands in submitNewPassword.
            if (type == 1) {
                resetPassword(email, password);
            } else {
                submitNewPassword();
            }
        } else if (id == R.id.jar_dialog_find_password_cb_observe_password) {
            // Checked shows the first field as plain text; unchecked restores the masked
            // variation.
            passwordEditText.setInputType(observePasswordCheckBox.isChecked() ? InputType.TYPE_CLASS_TEXT :
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (id == R.id.jar_dialog_find_password_fl_return) {
            finish();
        } else if (id == R.id.jar_dialog_customer_service_phone) {
            Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + config.getHotLine(this)));
            // NEW_TASK lets the dialer start as its own task; ACTION_DIAL only fills in the number
            // and does not place the call.
            phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(phone);
        } else if (id == R.id.jar_dialog_customer_service_email) {
            PrefsUtil.showMessage(this, R.string.jar_copy_text);
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(config.getServerEmail(this));
        }
    }

    // ////////////////////////////////////////////
    // ///////////// TASK PROCESS ///////////////
    // ////////////////////////////////////////////
    void handleResetResult(UserResult resetResult) {
        dismissLoading();
        // Code 0 is success; any other code goes to the inner switch, where 2 and 4 have their own
        // messages and the rest depend on type, e.g. code 7 with type 1 shows jar_update_pwd_fail
        // and with type 0 shows jar_find_fail.
        switch (resetResult.getCode()) {
            case 0:
                Intent intent = new Intent();
                // password is the field saved at validation time and account comes from the server
                // result; ForgetPasswordActivity reads both keys for request code 115.
                intent.putExtra("password", password);
                intent.putExtra("account", resetResult.account);
                setResult(RESULT_OK, intent);
                sendOrderedBroadcastIntent(intent);
                // finish() comes first; the earlier screens of the recovery chain are then closed
                // so the user does not land back in them.
                finish();
                closeActivity(EmailAddressInputActivity.class);
                closeActivity(ChooseBindWayActivity.class);
                closeActivity(ResetToInputAccountActivity.class);
                break;
            default:
                int resId = 0;
                switch (resetResult.getCode()) {
                    case 2:
                        resId = R.string.jar_verify_verification_code_error;
                        break;
                    case 4:
                        resId = R.string.jar_frequently_request;
                        break;
                    default:
                        resId = type == 1 ? R.string.jar_update_pwd_fail : R.string.jar_find_fail;
                        break;
                }
                showToast(resId);
                Logger.log("FindActivity, error code: " + resetResult.getCode());
        }
    }

    void sendOrderedBroadcastIntent(Intent intent) {
        intent.setAction("com.zz.sdk2.FindActivity");
        // setPackage limits delivery to receivers in this app; ordered delivery hands the intent
        // to them one at a time, by priority.
        intent.setPackage(getPackageName());
        sendOrderedBroadcast(intent, null);
    }
}
