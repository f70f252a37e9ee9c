/*
 * Shows indeterminate spinner dialogs, and sets a dialog's internal mShowing field by reflection.
 */
package com.zz.sdk2.api;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Window;

public class DialogUtils {

    public static Dialog showProgressDialog(
            Activity context, DialogInterface.OnCancelListener cancelListener) {
        return showProgressDialogWithMessage(context, cancelListener, null);
    }

    public static Dialog showProgressDialogWithMessage(
            Activity context, DialogInterface.OnCancelListener cancelListener, CharSequence message) {
        ProgressDialog dlg = new ProgressDialog(context);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back-button cancel is allowed only when a listener is supplied, and touches outside
        // never dismiss the dialog.
        if (cancelListener != null) {
            dlg.setOnCancelListener(cancelListener);
            dlg.setCancelable(true);
        } else {
            dlg.setCancelable(false);
        }
        if (message != null) {
            dlg.setMessage(message);
        }
        dlg.setCanceledOnTouchOutside(false);
        dlg.setIndeterminate(true);
        // Already shown when returned; the caller is responsible for dismissing it.
        dlg.show();
        return dlg;
    }

    public static boolean setDialogShowing(DialogInterface dialog, boolean showing) {
        // Writes the mShowing field through ReflectUtil and returns ReflectUtil's boolean result.
        return ReflectUtil.setField(dialog, "mShowing", showing);
    }
}
