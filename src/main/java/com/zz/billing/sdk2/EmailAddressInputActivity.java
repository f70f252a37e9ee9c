/*
 * Shows the email dialog in one of two modes taken from the type extra: 0 binds a new address the
 * user types, and 1 sends a password-reset mail to the address passed in the email extra. onCreate
 * reads the extras, and showDialog builds the window. initViews then shows either the input field
 * or a masked, read-only address, depending on type. On send, onClick validates the address, shows
 * a loading dialog and starts SendBindEmailTask with the token and typed address, or
 * SendResetPasswordEmailTask with the stored address.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zz.sdk2.widget.EmailAutoCompleteTextView;

import java.util.regex.Pattern;

/**
 * Bind email/update password input email address dialog box
 *
 */
public class EmailAddressInputActivity extends BaseActivity implements View.OnClickListener {
    private EmailAutoCompleteTextView emailInput;
    /**
     * current type: 0 bind email, 1 reset password by email
     */
    private int type;
    /**
     * token is used for binding email
     */
    private String token;
    /**
     * Address from the intent; in mode 1 it is both shown, masked, and used as the send target.
     */
    String email;
    private Dialog dialog;

    /**Verify the input mailbox account*/
    private boolean isValidEmail(String input) {
        Pattern emailPattern = Pattern.compile("^\\s*\\w(?:\\.{0,1}[\\w-])*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
        return emailPattern.matcher(input).matches();
    }

    /**Display binding Tip Dialog*/
    private void showDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//no title, must precede setContentView
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
        dialog.show();
        dialog.setContentView(R.layout.com_zzsdk2_dialog_input_email);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new EmailKeyListener(this));
    }

    private TextView bindEmailText;

    // Initialize UI
    private void initViews() {
        dialog.findViewById(R.id.jar_dialog_txt_send_email).setOnClickListener(this);
        emailInput = (EmailAutoCompleteTextView) dialog.findViewById(R.id.jar_dialog_bind_edit_email);
        bindEmailText = (TextView) dialog.findViewById(R.id.com_zzsdk2_bind_email);
        FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.jar_input_email_layout);
        // In mode 1 the input field is hidden and only the stored address is shown; any other
        // type, 0 included, shows the input field.
        if (type == 1) {
            frameLayout.setVisibility(View.GONE);
            bindEmailText.setVisibility(View.VISIBLE);
            try {
                String maskedEmail = "";
                if (email != null && !"".equals(email)) {
                    try {
                        maskedEmail = email.split("@")[0].replaceAll("(?<=\\d{2})\\d(?=\\d{2})", "*")+"@"+email.split("@")[1];
                    } catch(Throwable e) {
                    	e.printStackTrace();
                        maskedEmail = email;
                    }
                }
                // With a null or empty email, maskedEmail stays empty and the text ends with the label.
                bindEmailText.setText(getResources().getString(R.string.jar_already_bind_email) + maskedEmail);
            } catch (Throwable e) {
            	e.printStackTrace();
            }
        } else {
            frameLayout.setVisibility(View.VISIBLE);
            bindEmailText.setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.jar_dialog_bind_email_close).setOnClickListener(this);
        // Types other than 0 and 1 keep the layout's default title.
        if (type == 0) {
            ((TextView) dialog.findViewById(R.id.jar_dialog_bind_unbind_title)).setText(getResources().getString(R.string.jar_bind_account_email));
        } else if (type == 1) {
            ((TextView) dialog.findViewById(R.id.jar_dialog_bind_unbind_title)).setText(getResources().getString(R.string.jar_reset_pwd_email));
        }
    }

    /**Set to use the interface control for the click event*/
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.jar_dialog_bind_email_close) {
            finish();
        } else if (viewId == R.id.jar_dialog_txt_send_email) {//send email
            if (type == 0) {
                // Mode 0 validates the trimmed text the user typed; an empty value gets its own
                // prompt before the format check.
                String mailAccount = emailInput.getText().toString().trim();
                if (!"".equals(mailAccount) && mailAccount != null) {
                    if (isValidEmail(mailAccount)) {
                        AutoLoginDialog autoLoginDialog = new AutoLoginDialog(this,
                                getResources().getString(R.string.jar_loading_tip));
                        autoLoginDialog.show();
                        SendBindEmailTask sendEmailTask = new SendBindEmailTask(this, autoLoginDialog);
                        // The token from the intent and the typed address go to the task in that
                        // order.
                        sendEmailTask.execute(token, mailAccount);
                    } else {
                        showToast(getResources().getString(R.string.jar_input_eorr_email_tip));
                    }
                } else {
                    showToast(getResources().getString(R.string.jar_please_input_email));
                }
            } else if (type == 1) {
                // Mode 1 ignores the hidden input field and checks the address from the intent; a
                // missing one gets the same please-input toast as an empty field.
                if (email != null && !"".equals(email)) {
                    if (isValidEmail(email)) {
                        AutoLoginDialog autoLoginDialog = new AutoLoginDialog(this,
                                getResources().getString(R.string.jar_loading_tip));
                        autoLoginDialog.show();
                        SendResetPasswordEmailTask sendEmailTask = new SendResetPasswordEmailTask(this, autoLoginDialog);
                        sendEmailTask.execute(email);
                    } else {
                        showToast(getResources().getString(R.string.jar_input_eorr_email_tip));
                    }
                } else {
                    showToast(getResources().getString(R.string.jar_please_input_email));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to bind mode 0 when no type extra is given.
            type = intent.getIntExtra("type", 0);
            token = intent.getStringExtra("token");
            email = intent.getStringExtra("email");
        }
        // initViews looks up views inside the dialog, so showDialog must come first.
        showDialog();
        initViews();
    }

}
