/*
 * Registers an account by user name and password inside a non-cancelable dialog. bindViews wires
 * the checkboxes, agreement link, confirm button and return views to one RegisterClickListener.
 * attemptRegister validates the typed fields, starts RegisterTask with the session manager,
 * account and password, and shows a loading dialog. handleRegisterResult closes that loading
 * dialog. On success it sends a REGISTER event to ThirdPlugin and returns RESULT_OK with the
 * result, account and password extras; otherwise it shows a toast chosen by the server code. The
 * dialog is dismissed in onPause, reshown in onResume and released in onDestroy.
 */
package com.zz.billing.sdk2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Toast;

import com.zz.sdk2.model.UserResult;
import com.zz.sdk2.api.PrefsUtil;
import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.widget.EditTextWithDel;
import com.zz.sdk2.widget.PasswordEditText;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {
    private Dialog dialog;
    private EditTextWithDel accountEditText;
    PasswordEditText passwordEditText;
    PasswordEditText confirmPasswordEditText;
    private String account;
    private String password;
    private String confirmPassword;
    CheckBox observePasswordBox;
    CheckBox observeConfirmBox;

    /**
     * On success the returned account and password are the trimmed values stored by validateInput,
     * not text reread from the fields.
     */
    void handleRegisterResult(UserResult result) {
        dismissLoading();
        if (result.isSuccess()) {
            Intent ret = new Intent();
            ret.putExtra("result", result);
            ret.putExtra("account", this.account);
            ret.putExtra("password", this.password);
            notifyRegisterSuccess(result);
            // The feedback screen opens only when PrefsUtil enables it, and it starts before this
            // activity finishes.
            if (PrefsUtil.isRegisterFeedback()) {
                startActivity(new Intent(getBaseContext(), FeedbackActivity.class));
            }
            setResult(Activity.RESULT_OK, ret);
            finish();
        } else {
            // No server response means a connection error. With a response, code 2 selects the
            // used-phone-number message and any other code the generic failure.
            if (!result.hasResponse()) {
                showToast(R.string.com_zzsdk2_err_connect);
            } else {
                int code = result.getCode();
                switch (code) {
                    case 2:
                        showToast(R.string.jar_send_verification_code_used_phone_number);
                        break;
                    default:
                        showToast(R.string.jar_register_fail);
                        break;
                }
            }
        }
    }
    /**
     * Returns true only for a non-null successful result; the SDK user id is sent as a string
     * under sdk.userID.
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
    private View.OnClickListener clickListener = new RegisterClickListener(this);

    private void showRegisterDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
        dialog.show();
        dialog.setContentView(R.layout.com_zzsdk2_dialog_register);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new RegisterKeyListener(this));
    }

    private void bindViews() {
        accountEditText = (EditTextWithDel) dialog.findViewById(R.id.jar_dialog_register_et_phone_number);
        // Caps input at 20 characters, the same upper bound that validateAccount and checkAccount
        // enforce.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        accountEditText.setFilters(filters);

        passwordEditText = (PasswordEditText) dialog.findViewById(R.id.jar_dialog_register_et_password);
        confirmPasswordEditText = (PasswordEditText) dialog.findViewById(R.id.jar_dialog_register_et_password_confirm);
        observePasswordBox = (CheckBox) dialog.findViewById(R.id.jar_dialog_register_cb_observe_password);
        observeConfirmBox = (CheckBox) dialog.findViewById(R.id.jar_dialog_register_cb_observe_password_confirm);

        observePasswordBox.setOnClickListener(clickListener);
        observeConfirmBox.setOnClickListener(clickListener);
        accountEditText.requestFocus();
        // Typing is masked; the show-password boxes are hidden, so it stays masked.
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        observePasswordBox.setVisibility(View.GONE);
        observeConfirmBox.setVisibility(View.GONE);
        dialog.findViewById(R.id.jar_dialog_register_agreement).setOnClickListener(clickListener);
        dialog.findViewById(R.id.jar_dialog_register_btn_confirm).setOnClickListener(clickListener);
        dialog.findViewById(R.id.jar_dialog_register_fl_return).setOnClickListener(clickListener);
        dialog.findViewById(R.id.jar_dialog_register_iv_return).setOnClickListener(clickListener);
    }

    /**
     * validateInput also stores account and password, which the task reads, so it must run first.
     */
    final void attemptRegister() {
        if (this.validateInput()) {
            AsyncTask task = new RegisterTask(this);
            task.execute(SessionManager.getInstance(getBaseContext()), this.account, this.password);
            // registerTask hands the task to the base class before the loading dialog is set up.
            this.registerTask(task);
            AutoLoginDialog loadingDialog = new AutoLoginDialog(this, this.getResources().getString(R.string.jar_in_register));
            loadingDialog.setDismissListener(new RegisterDismissCallback(this));
            loadingDialog.show();
            setLoadingDialog(loadingDialog);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.showRegisterDialog();
        this.bindViews();
    }

    /**
     * Called from onDestroy; drops view and input references and dismisses the dialog if one is
     * still held.
     */
    private void clearState() {
        this.confirmPasswordEditText = null;
        this.passwordEditText = null;
        this.accountEditText = null;
        this.confirmPassword = null;
        this.password = null;
        this.account = null;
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
        // Hidden while paused and shown again in onResume; both assume onCreate already built the
        // dialog.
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
        // All three inputs are trimmed, so leading or trailing spaces never count toward the
        // length checks or the password match.
        this.account = this.accountEditText.getText().toString().trim();
        this.password = this.passwordEditText.getText().toString().trim();
        this.confirmPassword = this.confirmPasswordEditText.getText()
                .toString().trim();
        View focusView = null;
        int msgID = 0;
        // Checks run in order and stop at the first failure: account format, checkAccount with
        // limit 20, checkPassword, empty confirmation, then mismatch. For example, password abc123
        // with confirmation abc124 gives com_zzsdk2_err_password_confirm and focuses the
        // confirmation field, once the earlier checks pass.
        Pair<Boolean, String> pair = validateAccount(account);
        if (!pair.first) {
            // Account format errors show their own text and return early, skipping the focus step
            // below.
            Toast.makeText(this, pair.second, Toast.LENGTH_SHORT).show();
            return false;
        } else if ((msgID = checkAccount(this.account, 20)) != 0) {
            focusView = accountEditText;
        } else if ((msgID = checkPassword(this.password)) != 0) {
            focusView = passwordEditText;
        } else if (this.confirmPassword.length() == 0) {
            msgID = R.string.com_zzsdk2_err_password_empty_again;
            focusView = confirmPasswordEditText;
        } else if (!this.password.equals(this.confirmPassword)) {
            msgID = R.string.com_zzsdk2_err_password_confirm;
            focusView = confirmPasswordEditText;
        } else {
            ret = true;
        }
        // Every failure branch sets both msgID and focusView, so the toast and the focus request
        // have values.
        if (!ret) {
            this.showToast(msgID);
            focusView.requestFocus();
        }
        return ret;
    }

    /**
     * Returns a raw Pair of (Boolean ok, String error), with error null on success.
     */
    public  Pair validateAccount(String acc){
        boolean ret = false;
        String error = null;
        if (acc != null){
            acc = acc.trim();
        }
        if (acc==null || acc.length() ==0){
            error = this.getResources().getString(R.string.com_zzsdk2_err_account_empty);
        }
        else if (acc.length()<6 || acc.length()>20){
            error = this.getResources().getString(R.string.com_zzsdk2_register_tip);
        }
        else if (!acc.matches("[a-zA-Z][a-zA-Z0-9]{5,19}")){
            error = this.getResources().getString(R.string.com_zzsdk2_register_tip);
        }
        else{
            ret = true;
        }
        return new Pair(ret,error);
    }
}
