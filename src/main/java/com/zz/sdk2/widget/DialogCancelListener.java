/*
 * Passes a cancel of the dialog it is attached to into LoadingDialog.notifyCancel, which reports a
 * cancel result at most once.
 */
package com.zz.sdk2.widget;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	
	final LoadingDialog dialog;
	
	DialogCancelListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	public void onCancel(DialogInterface dialog) { 
		this.dialog.notifyCancel(); 
	}
}
