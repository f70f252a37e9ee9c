/*
 * Shows the bind-phone prompt as a dialog that the back key and outside taps cannot dismiss. The
 * bind button opens BindPhoneActivity and passes on the "result_code" extra this screen was
 * started with. Every handled click then closes this screen.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shown after a log-in whose account should bind a phone: binds now (BindPhoneActivity with the
 * token in "result_code") or later.
 */
public class BindPhoneTipActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
        // The dialog is shown before its content is set, and the findViewById lookups below need
        // that content in place to find the buttons.
        dialog.show();
        dialog.setContentView(R.layout.com_zzsdk2_dialog_tip_bind_phone);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Not cancellable, so the back key and outside taps do not dismiss it; key presses go to
        // BindPhoneTipKeyListener instead.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new BindPhoneTipKeyListener(this));
        dialog.findViewById(R.id.jar_dialog_tip_bind_phone_btn_login).setOnClickListener(this);
        dialog.findViewById(R.id.jar_dialog_tip_bind_phone_btn_return).setOnClickListener(this);
        dialog.findViewById(R.id.jar_dialog_tip_bind_phone_fl_return).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jar_dialog_tip_bind_phone_btn_login) {
            Intent intent = new Intent(getBaseContext(), BindPhoneActivity.class);
            // The token is copied as-is from this screen's own intent; if it is missing,
            // BindPhoneActivity receives null.
            intent.putExtra("result_code", getIntent().getStringExtra("result_code"));
            startActivity(intent);
        }
        // Reached for all three registered views, so any click ends this screen, whether or not
        // the bind screen was started.
        finish();
    }
}
