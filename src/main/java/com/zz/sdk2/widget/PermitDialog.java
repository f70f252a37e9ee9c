package com.zz.sdk2.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.zz.billing.sdk2.R;

/**
 * The consent shown over a login screen when the game asks for it: it closes only once the
 * player has ticked the agreement.
 */
public class PermitDialog {

    public static void show(final Activity activity) {
        final CheckBox agree = new CheckBox(activity);
        agree.setText(R.string.com_zzsdk2_permit_select_all);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.com_zzsdk2_permit_title)
                .setMessage(R.string.com_zzsdk2_permit_msg_game)
                .setView(agree)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        // Set after show so that an unticked box keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agree.isChecked()) {
                    // Only a ticked box closes the dialog; otherwise a tip shows and it stays
                    // open.
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, R.string.com_zzsdk2_permit_tip_need_select_all, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
