/*
 * Returns an empty replacement when the inserted text is exactly one space or one newline, which
 * blocks that keystroke. Otherwise it returns null, so longer input such as a pasted "p w" is
 * kept.
 */
package com.zz.sdk2.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 过滤带空格的密码输入文本
 */
class PasswordNoSpaceFilter implements InputFilter {
	
	final PasswordEditText editText;
	
	PasswordNoSpaceFilter(PasswordEditText editText) {
		this.editText = editText;
	}

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		if (source.toString().equals(" ") || source.toString().contentEquals("\n")) return "";
		return null;
	}
}
