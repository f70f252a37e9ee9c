/*
 * Shows a non-cancelable dialog with the customer service email, read from the SDK configuration
 * that SDKManager supplies; separate listeners handle the back button, the confirm button and key
 * presses.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Dialog showing the customer service email address
 *
 */
public class CustomActivity extends BaseActivity {
    private SDKConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = SDKManager.getInstance(getBaseContext()).getConfig();
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//no title, must precede setContentView
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
        dialog.show();
        addDialog(dialog);
        dialog.setContentView(R.layout.com_zzsdk2_dialog_bind_custom);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.jar_zzsdk2_custom_back).setOnClickListener(new CustomCloseClickListener(this));
        ((TextView) dialog.findViewById(R.id.com_zzsdk2_custom_email)).setText(getResources().getString(R.string.jar_custom_service_tip) + config.getServerEmail(getBaseContext()));
        dialog.setOnKeyListener(new CustomKeyListener(this));
        dialog.findViewById(R.id.jar_dialog_bind_custom_confirm).setOnClickListener(new CustomConfirmClickListener(this));
    }

}
