/*
 * Shows the confirmation dialog that follows an email action, with the title and tip chosen by the
 * type extra (0 unbind, 1 risk warning, 2 bind, 5 update password). For type 5 the confirm button
 * resends the mail to the stored address through ResendEmailTask. For every other type, confirm
 * finishes this screen and passes ChooseBindWayActivity and ResetToInputAccountActivity to
 * finishActivityByClass. The close button finishes this screen and passes only
 * ChooseBindWayActivity.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Dialog shown after an email has been sent, or with a risk warning
 */
public class EmailSendSuccessActivity extends BaseActivity implements View.OnClickListener {
    private Dialog dialog;
    private int type = 0;//0 unbind, 1 risk warning, 2 bind, 5 update password
    private String email;//Current email

    /**Send a mail again*/
    private void resendEmail(String toMail) {
        AutoLoginDialog autoLoginDialog = new AutoLoginDialog(this, getResources().getString(R.string.jar_loading_tip));
        autoLoginDialog.show();
        ResendEmailTask emailTask = new ResendEmailTask(this, autoLoginDialog, toMail);
        emailTask.execute(email);
    }

    /**Show binding cue info dialog*/
    private void showDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//no title, must precede setContentView
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
        dialog.show();
        dialog.setContentView(R.layout.com_zzsdk2_dialog_bind_success);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new EmailSuccessKeyListener(this));
    }

    // UI initialization
    private void initViews() {
        dialog.findViewById(R.id.jar_dialog_commit_email).setOnClickListener(this);
        dialog.findViewById(R.id.jar_zzsdk2_send_eamil_close).setOnClickListener(this);
        TextView titleText = (TextView) dialog.findViewById(R.id.jar_dialog_bind_unbind_title);
        TextView tipMessage = (TextView) dialog.findViewById(R.id.jar_txt_tip);
        // A type outside 0, 1, 2 and 5 keeps the layout's default title and tip.
        if (type == 0) {
            titleText.setText(getResources().getString(R.string.jar_send_email_success));
            tipMessage.setText(getResources().getString(R.string.jar_send_unbind_email_success_tip));
        } else if (type == 1) {//Risk warning,
            titleText.setText(getResources().getString(R.string.jar_risk_warning));
            tipMessage.setText(getResources().getString(R.string.jar_risk_warning_content_tip));
        } else if (type == 2) {
            titleText.setText(getResources().getString(R.string.jar_send_email_success));
            tipMessage.setText(getResources().getString(R.string.jar_send_bind_email_success_tip));
        } else if (type == 5){
            titleText.setText(getResources().getString(R.string.jar_send_email_success));
            tipMessage.setText(getResources().getString(R.string.jar_send_update_pwd_email_success_tip));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.jar_dialog_commit_email) {
            // With type 5 and no stored email, pressing confirm does nothing and the dialog stays
            // open.
            if(type == 5) {
            	if(email != null && !"".equals(email)){
                	resendEmail(email);
                }
            } else { 
            	finish();
            	finishActivityByClass(ChooseBindWayActivity.class);
            	finishActivityByClass(ResetToInputAccountActivity.class);
            }
            
        } else if (viewId == R.id.jar_zzsdk2_send_eamil_close) {
            finish();
            finishActivityByClass(ChooseBindWayActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type extra falls back to 0, the unbind message.
        type = getIntent().getIntExtra("type", 0);
        email = getIntent().getStringExtra("email");
        showDialog();
        initViews();
    }

}
