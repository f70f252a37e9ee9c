/*
 * Extends the platform's auto-complete field so that each filtering pass rebuilds the suggestion
 * list from the text typed. init installs an EmailNoSpaceFilter and an EmailFocusListener, each
 * given this view, whose package-level focused flag and setClearIcoVisible are open to them. A
 * threshold of 1 starts suggestions from the first character.
 */
package com.zz.sdk2.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.zz.billing.sdk2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Email input that offers the common mail domains after the name typed, refuses spaces, and shows
 * its clear icon while focused.
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {

	private static final String[] DOMAINS = {"gmail.com", "yahoo.com", "hotmail.com", "outlook.com"};

	boolean focused;

	public EmailAutoCompleteTextView(Context context) {
		super(context);
		init(context);
	}

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setFilters(new InputFilter[]{new EmailNoSpaceFilter(this)});
		setOnFocusChangeListener(new EmailFocusListener(this, context));
		setThreshold(1);
	}

	void setClearIcoVisible(boolean visible) {
		// Only the right drawable is set; passing 0 for the others also clears any left, top or
		// bottom drawable.
		setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? R.drawable.com_zz_sdk_del_default : 0, 0);
	}

	/** Completes the text with each domain that starts with what follows its '@'. */
	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		String input = text.toString();
		int at = input.indexOf('@');
		String name = at < 0 ? input : input.substring(0, at);
		String domain = at < 0 ? "" : input.substring(at + 1);
		List<String> items = new ArrayList<String>();
		for (String d : DOMAINS) {
			if (name.length() > 0 && d.startsWith(domain)) {
				items.add(name + "@" + d);
			}
		}
		// The new adapter is set before the superclass filters, so the default filtering runs over
		// the fresh list.
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, items));
		super.performFiltering(text, keyCode);
	}
}
