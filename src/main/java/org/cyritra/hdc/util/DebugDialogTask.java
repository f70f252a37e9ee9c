/*
 * Shows a debug dialog titled with the event name, with the event's JSON as white text on a light
 * grey frame.
 */
package org.cyritra.hdc.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

final class DebugDialogTask implements Runnable {

	final Context context;
	final String message;
	final String title;

	DebugDialogTask(Context context, String title, String message) {
		super();
		this.context = context;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		// The builder is shared through Utils and made once, with the first context passed; later
		// dialogs reuse that context.
		if (Utils.dialogBuilder == null) {
			Utils.dialogBuilder = new AlertDialog.Builder(context);
		}
		Utils.dialogBuilder.setNegativeButton("确定", null);
		AlertDialog dialog = Utils.dialogBuilder.create();
		dialog.setTitle("上传 " + title + " 事件");

		FrameLayout frmLayout = new FrameLayout(context);
		frmLayout.setBackgroundColor(Color.argb(0xff, 0xdd, 0xdd, 0xdd));// 背景颜色
		FrameLayout.LayoutParams frmParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);

		TextView tv = new TextView(context);
		tv.setText(message);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16); // 字号
		frmLayout.addView(tv, frmParam);
		dialog.setView(frmLayout);
		// TYPE_SYSTEM_ALERT lets the dialog show without an activity window; Android requires the
		// overlay permission for this window type.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

}
