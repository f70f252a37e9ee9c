/*
 * First step of phone-based password recovery: a dialog that the user cannot cancel takes a
 * region, a phone number and an SMS code. Region values come from the intent, or else from
 * LoginInfo, and RegionActivity can replace them through request 114. The code button calls
 * AccountChecker.requestResetCode; confirm validates the inputs and runs VerifyCodeTask, whose
 * result handleVerifyResult processes. On success FindActivity opens for request 115; its
 * RESULT_OK data updates the stored password, starts a cache sync and becomes this activity's
 * result. With extraType 5 the phone row is hidden and the number from the intent is shown masked.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.sdk2.model.QueryResult;
import com.zz.sdk2.api.AccountChecker;
import com.zz.sdk2.api.Logger;
import com.zz.sdk2.api.LoginInfo;
import com.zz.sdk2.api.PrefsUtil;
import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.widget.EditTextWithDel;
import com.zz.sdk2.widget.fancybuttons.FancyButton;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private SDKConfig config;
    private Dialog dialog;
    private String phoneNumber;
    private String regionCode;
    private String regionCountry;
    /**
     * -1 means no flag resource; it is both the intent default and the value checked before the
     * flag image is set.
     */
    private int regionFlag = -1;
    private String extraValue;
    /**
     * 5 means the screen was opened from phone binding, which hides the editable number; the value
     * is 0 when the extra is missing.
     */
    private int extraType;
    private EditTextWithDel phoneEditText;
    private EditTextWithDel codeEditText;
    private FancyButton sendCodeButton;
    private TextView regionText;
    private ImageView regionFlagImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 恢复手机所有参数并显示
        phoneNumber = getIntent().getStringExtra("phone_number");
        regionCode = getIntent().getStringExtra("region_code");
        regionCountry = getIntent().getStringExtra("region_country");
        regionFlag = getIntent().getIntExtra("region_flag", -1);
        extraType = getIntent().getIntExtra("extraType", 0);
        

        // 无国际码参数则走原始路线
        if ( TextUtils.isEmpty(regionCode) || TextUtils.isEmpty(regionCountry) || regionFlag == -1) {
            regionFlag = LoginInfo.getFlagResId();
            regionCode = LoginInfo.getDialCode();
            regionCountry = LoginInfo.getCountry();
        }

        config = SDKManager.getInstance(getBaseContext()).getConfig();

        // Dialog first, views second, because initDialogViews finds every view through the dialog.
        showDialog();
        initDialogViews();
    }

    private void showDialog() {
        dialog = new Dialog(ForgetPasswordActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
        dialog.show();
        dialog.setContentView(R.layout.com_zzsdk2_dialog_forget_password);
        // Lets the soft keyboard open for the phone and code fields inside the dialog window.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCancelable(false);

        dialog.setOnKeyListener(new ForgetKeyListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window does not outlive the activity.
        dialog.dismiss();
    }

    private void initDialogViews() {
        Context ctx = getBaseContext();

        // 国家区号
        regionFlagImage = (ImageView) dialog.findViewById(R.id.jar_dialog_region_flag_more);
        regionText = (TextView) dialog.findViewById(R.id.jar_dialog_region_flag_more_tv);
        regionText.setText(regionCode);
        if (regionFlag != -1) {
            regionFlagImage.setBackgroundResource(regionFlag);
        }

        // The arrow, the flag and the code text all open the region picker through onClick.
        dialog.findViewById(R.id.jar_dialog_region_flag_more_iv).setOnClickListener(this);
        regionFlagImage.setOnClickListener(this);
        regionText.setOnClickListener(this);

        // 手机号码，验证码
        phoneEditText = (EditTextWithDel) dialog.findViewById(R.id.jar_dialog_et_phone_number);
        codeEditText = (EditTextWithDel) dialog.findViewById(R.id.jar_dialog_forget_password_et_code);

        // 客服
        ((TextView) dialog.findViewById(R.id.jar_dialog_customer_service_tv_phone)).setText(config.getHotLine(ctx));
        ((TextView) dialog.findViewById(R.id.jar_dialog_customer_service_tv_email)).setText(config.getServerEmail(ctx));

        dialog.findViewById(R.id.jar_dialog_customer_service_email).setOnClickListener(this);
        dialog.findViewById(R.id.jar_dialog_customer_service_phone).setOnClickListener(this);

        sendCodeButton = (FancyButton)dialog.findViewById(R.id.jar_dialog_forget_password_btn_code);
        sendCodeButton.setOnClickListener(this);

        dialog.findViewById(R.id.jar_dialog_register_phone_fl_return).setOnClickListener(this);
        dialog.findViewById(R.id.jar_dialog_forget_password_btn_confirm).setOnClickListener(this);

        // 带入手机号
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Filled before the extraType branch, so even when its row is hidden the field still
            // holds the intent's number, which submitVerification reads back.
            phoneEditText.setText(phoneNumber);
        }

        // 如果是绑定手机过来的。
        if(extraType == 5){
            dialog.findViewById(R.id.jar_dialog_register_phone_line_phone_number).setVisibility(View.GONE);
            dialog.findViewById(R.id.com_zzsdk2_dialog_region_flag).setVisibility(View.GONE);
            dialog.findViewById(R.id.jar_txt_bind_phone).setVisibility(View.VISIBLE);
            try{
                // Masks each digit that has at least three digits on both sides, e.g. 12345678901
                // becomes 123*****901; any exception is printed and leaves the label unset instead
                // of stopping dialog setup.
                if(phoneNumber != null && !"".equals(phoneNumber)){
                    // 隐藏号码中间的数字
                    String maskedNumber = phoneNumber.replaceAll("(?<=\\d{3})\\d(?=\\d{3})", "*");
                    ((TextView)dialog.findViewById(R.id.jar_txt_bind_phone)).setText(getResources().getString(R.string.jar_already_bind_phone_num)+maskedNumber);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }else{
            dialog.findViewById(R.id.jar_dialog_register_phone_line_phone_number).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.com_zzsdk2_dialog_region_flag).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.jar_txt_bind_phone).setVisibility(View.GONE);
        }
    }

    private void submitVerification() {
        // phoneNumber is overwritten from the field, so handleVerifyResult later forwards the
        // number that was actually verified.
        phoneNumber = phoneEditText.getText().toString().trim();
        String code = codeEditText.getText().toString().trim();

        // A false result from either checker ends submission before any task starts.
        if (!AccountChecker.isPhoneValid(this, regionCountry, phoneNumber, extraValue)) {
            return;
        }
        if (!AccountChecker.isCodeValid(this, code)) {
            return;
        }

        // 提交后台
        AsyncTask task = new VerifyCodeTask(this);
        // Arguments go in the order session, dial code, phone, code.
        task.execute(SessionManager.getInstance(getBaseContext()), regionCode, phoneNumber, code);
        addTask(task);
        
        AutoLoginDialog loadingDialog = new AutoLoginDialog(ForgetPasswordActivity.this, 
        		getResources().getString(R.string.jar_in_verify));
        // Dismissing the loading dialog calls VerifyCancelListener; the dialog is registered with
        // addDialog just as the task is with addTask.
        loadingDialog.setDismissListener(new VerifyCancelListener(this));
        loadingDialog.show();
        
        addDialog(loadingDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 114) {
                // RegionActivity returns flag, dial code and country; country is always taken,
                // while the flag image and code text change only when a value is present.
                regionFlag = data.getIntExtra("flag", -1);
                regionCode = data.getStringExtra("region");
                regionCountry = data.getStringExtra("country");

                if (regionFlag != -1) {
                    regionFlagImage.setBackgroundResource(regionFlag);
                }

                if (!TextUtils.isEmpty(regionCode)) {
                    regionText.setText(regionCode);
                }
            }
            // 115 is the FindActivity result. Its data, which holds the password and account, is
            // kept for the phone log-in and passed up unchanged after a cache sync starts.
            if (requestCode == 115) {
                // Stores the new password under the returned account before the sync thread
                // starts.
                LoginInfo.updatePassword(this, data.getStringExtra("account"), data.getStringExtra("password"));

                new SyncCacheThread(this, "sync-cache").start();
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (R.id.jar_dialog_customer_service_phone == id) {
            Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + config.getHotLine(this)));
            phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(phone);
        } else if (R.id.jar_dialog_customer_service_email == id) {
            PrefsUtil.showMessage(this, R.string.jar_copy_text);
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(config.getServerEmail(this));
        } else if ((id == R.id.jar_dialog_region_flag_more_tv) || (id == R.id.jar_dialog_region_flag_more_iv)
                || (id == R.id.jar_dialog_region_flag_more)) {
            Intent intent = new Intent(getBaseContext(), RegionActivity.class);
            // SINGLE_TOP with CLEAR_TOP reuses a RegionActivity already on top instead of stacking
            // another one.
            intent.addFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 114);
        } else if (id == R.id.jar_dialog_forget_password_btn_code) {
            // With extraType 5 the editable row is hidden, so the number from the intent is sent;
            // otherwise the typed number is sent.
            if(extraType == 5){
                AccountChecker.requestResetCode(this, sendCodeButton, regionCode, regionCountry, phoneNumber, extraValue);
            }else{
                AccountChecker.requestResetCode(this, sendCodeButton, regionCode, regionCountry, phoneEditText.getText().toString().trim(), extraValue);
            }
        } else if (id == R.id.jar_dialog_forget_password_btn_confirm) {
            submitVerification();
        } else if (id == R.id.jar_dialog_register_phone_fl_return) {
        	finish();
        }
    }


/* --------------------------- TASK HANLDER ----------------------*/
    void handleVerifyResult(QueryResult result) {
        dismissLoading();
        // The token from a successful check goes to FindActivity; no type extra is set, so
        // FindActivity takes its phone-token path.
        if (result.isSuccess()) {
            Intent intent = new Intent(getBaseContext(), FindActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("intent_token", result.token);
            intent.putExtra("intent_tel", phoneNumber);
            intent.putExtra("intent_region", regionCode);
            startActivityForResult(intent, 115);
        } else {
            int resId = 0;
            // 2 means a wrong code and 3 means too many requests; any other code is shown as an
            // unknown user, e.g. code 5 shows jar_user_no_exist.
            switch (result.getCode()) {
            case 2:
                resId = R.string.jar_verify_verification_code_error;
                break;
            case 3:
                resId = R.string.jar_frequently_request;
                break;
            default:
                resId = R.string.jar_user_no_exist;
                break;
            }

            showToast(resId);
            Logger.log("ForgetPasswordActivity, error code: " + result.getCode());
        }
    }
}
