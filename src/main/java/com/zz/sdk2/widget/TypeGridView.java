/*
 * GridView that measures itself as tall as all its rows, so it shows every item without needing to
 * scroll itself.
 */
package com.zz.sdk2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class TypeGridView extends GridView{

	public TypeGridView(Context context) {
		super(context);
	}
	
	public TypeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TypeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The shift by two is needed because a MeasureSpec keeps its mode in the top two bits, so
	 * MAX_VALUE >> 2 is the largest size that fits.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with the largest AT_MOST height so every row is laid out
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
