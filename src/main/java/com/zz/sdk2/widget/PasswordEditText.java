/*
 * EditText whose only change from the base class is an input filter. The filter drops a single
 * typed space or newline, which also stops the keyboard's enter key from adding a line.
 */
package com.zz.sdk2.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码输入框
 * 用来屏蔽键盘上的enter键
 */
public class PasswordEditText extends EditText {
	private String password = "";

	public PasswordEditText(Context context) {
		super(context);

		initFilters();
	}

	public PasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initFilters();
	}

	public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initFilters();
	}
	
	/**
	 * setFilters replaces the filter array, so filters set from XML, such as a length limit, are
	 * lost.
	 */
	private void initFilters() {
		setFilters(new InputFilter[]{new PasswordNoSpaceFilter(this)});
	}

	@Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
}
