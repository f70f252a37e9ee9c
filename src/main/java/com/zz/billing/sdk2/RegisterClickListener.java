/*
 * One click handler shared by the register screen's controls, branching on the clicked view's id.
 * The return icon and frame close the screen, and the agreement link opens ProtocolActivity.
 * Confirm calls attemptRegister, and each observe-password checkbox toggles whether its own field
 * masks input.
 */
package com.zz.billing.sdk2;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Views without an id are ignored.
        if (id == View.NO_ID) {
            return;
        }
        if (id == R.id.jar_dialog_register_iv_return
                || id == R.id.jar_dialog_register_fl_return) {
            activity.finish();
        } else if (id == R.id.jar_dialog_register_agreement) {
            Intent intent = new Intent(
                    activity.getBaseContext(), ProtocolActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing ProtocolActivity in the task instead of
            // stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } else if (id == R.id.jar_dialog_register_btn_confirm) {
            activity.attemptRegister();
        } else if (id == R.id.jar_dialog_register_cb_observe_password) {
            // When checked, the field shows plain text; when unchecked, the password variation is
            // added back so the text is masked.
            activity.passwordEditText.setInputType(activity.observePasswordBox
                    .isChecked() ? InputType.TYPE_CLASS_TEXT
                    : InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (id == R.id.jar_dialog_register_cb_observe_password_confirm) {
            activity.confirmPasswordEditText.
                    setInputType(activity.observeConfirmBox
                            .isChecked() ? InputType.TYPE_CLASS_TEXT
                            : InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
