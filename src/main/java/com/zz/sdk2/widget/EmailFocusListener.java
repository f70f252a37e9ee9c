/*
 * On focus gain it shows the clear icon when there is text and reruns autocomplete filtering on
 * the current input. On focus loss it hides the icon and checks the address, showing an image
 * toast on a match and a text toast near the top otherwise.
 */
package com.zz.sdk2.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zz.billing.sdk2.R;

class EmailFocusListener implements View.OnFocusChangeListener {
	
	final EmailAutoCompleteTextView view;
	final Context context;
	
	EmailFocusListener(EmailAutoCompleteTextView view, Context context) {
		this.view = view;
		this.context = context;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		view.focused = hasFocus;

		if (hasFocus) {
			view.setClearIcoVisible(view.getText().length() > 0);
			String input = view.getText().toString();
			if (!"".equals(input)) {
				view.performFiltering(input, 0);
			}
		} else {
			view.setClearIcoVisible(false);
			String email = ((EmailAutoCompleteTextView) v).getText()
					.toString();
			String regEx = "^[a-zA-Z0-9_]+@[a-zA-Z0-9]+\\.[a-zA-Z0-9]+$";
			if (email != null && email.matches(regEx)) {
				Toast t = new Toast(context);
				ImageView img = new ImageView(context);
				img.setBackgroundResource(R.drawable.jar_zzsdk2_ico_refund_success);
				t.setView(img);
				t.show();
			} else {
				Toast toast = Toast.makeText(
						context, "邮件地址格式不正确",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 50);
				toast.show();
			}
		}
	}
}
