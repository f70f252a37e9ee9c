/*
 * Shows the unbind-by-email dialog for the user passed in the userInfo extra, displaying the bound
 * address with its middle digits masked. Pressing send shows and registers a loading dialog, then
 * runs SendUnbindEmailRunnable on a new thread; the back button just finishes.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zz.sdk2.model.UserInfo;

/**
 * Dialog for unbinding the account's email, similar to UnbindByPhoneActivity
 *
 */
public class EmailUnbindActivity extends BaseActivity implements View.OnClickListener {
    private Dialog dialog;
    /**
     * Starts empty, so when the user has no email the text shows only the label and a line break.
     */
    String email = "";
    /**
     * Created while the activity is constructed on the main thread, so runnables posted through it
     * run on the main thread.
     */
    Handler handler = new Handler();
    UserInfo userInfo;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.jar_dialog_unbind_send_email) {
            // The loading dialog is registered, so the runnable that SendUnbindEmailRunnable posts
            // back via handler can hide it.
            AutoLoginDialog loading = new AutoLoginDialog(this, getResources().getString(R.string.jar_loading_tip));
            loading.show();
            addDialog(loading);
            new Thread(new SendUnbindEmailRunnable(this)).start();

        } else if (viewId == R.id.jar_dialog_unbind_by_phone_back) {
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//no title, must precede setContentView
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
        dialog.show();
        dialog.setContentView(R.layout.com_zzsdk2_dialog_unbind_by_email);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.jar_dialog_unbind_send_email).setOnClickListener(this);
        dialog.setOnKeyListener(new EmailUnbindKeyListener(this));
        dialog.findViewById(R.id.jar_dialog_unbind_by_phone_back).setOnClickListener(this);
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        TextView textView = (TextView) dialog.findViewById(R.id.jar_dialog_unbind_email);
        try {
            if (userInfo.email != null && !"".equals(userInfo.email)) {
                try {
                    email = userInfo.email.split("@")[0].replaceAll("(?<=\\d{2})\\d(?=\\d{2})", "*") + "@" + userInfo.email.split("@")[1];

                } catch (Throwable e) {
                	e.printStackTrace();
                    email = userInfo.email;
                }
            }

            textView.setText(getResources().getString(R.string.jar_already_bind_email) + "\n" + email);
        } catch (Throwable e) {
        	// Any failure in this block, including a missing userInfo, is caught here and leaves
        	// the text view as the layout defines it.
        	e.printStackTrace();
        }
    }

}
