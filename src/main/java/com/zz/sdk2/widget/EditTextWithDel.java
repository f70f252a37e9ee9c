/*
 * EditText that shows a scaled clear icon at its right edge while it holds text, and clears the
 * text when that icon area is tapped. An internal text watcher refreshes the icon after every
 * edit. Focus changes hide or show the icon and pass the new state to an optional listener. An
 * input filter blocks single space or newline insertions.
 */
package com.zz.sdk2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zz.billing.sdk2.R;
import com.zz.sdk2.api.PrefsUtil;

/**
 * 自定义带删除按钮EditText
 */
public class EditTextWithDel extends EditText implements TextWatcher {
    /**
     * Built once in init and scaled to the size PrefsUtil.dpToPx returns for 15. onTouchEvent
     * treats the right compound drawable as this icon when it hit-tests.
     */
    private Drawable clearIcon;
    private OnFocusChangedListener focusListener = null;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Bitmap bm = BitmapFactory.decodeResource(getResources(),
                R.drawable.com_zz_sdk_del_default);

        int iconWidth = bm.getWidth();
        int iconHeight = bm.getHeight();

        int defaultSize = PrefsUtil.dpToPx(getContext(), 15);
        // Both factors divide by the icon height, so the scaling is uniform and keeps the aspect
        // ratio: a 60x40 bitmap with a 30 px target scales by 0.75 to 45x30.
        float scaleWidth = ((float) defaultSize) / iconHeight;
        float scaleHeight = ((float) defaultSize) / iconHeight;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, iconWidth, iconHeight, matrix, true);

        clearIcon = new BitmapDrawable(getResources(), resizeBitmap);

        // After every edit, including setText("") from a tap on the icon, this watcher calls
        // updateClearIcon, which shows or hides the icon.
        this.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });

        // The icon starts hidden even if the super constructor already set text. It appears after
        // the next edit or focus gain.
        this.hideClearIcon();
        
        // setFilters replaces the whole filter array, so any filter set earlier, such as a length
        // limit from XML attributes, no longer applies.
        setFilters(new InputFilter[]{new EditTextNoSpaceFilter(this)});
    }

    /**
     * Shows the icon for any non-empty text, whether or not the field has focus.
     */
    final void updateClearIcon() {
        if (length() < 1) {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        }
    }

    public void hideClearIcon() {
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Rebuilds the text with every space removed, so "a b c" becomes "abc", then places the caret
     * at the change's start offset.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        String string = s.toString();
        if (string.contains(" ")) {
            String chars[]= string.split(" ");
            String newString = "";
            for (int i = 0; i < chars.length; i ++) {
                newString += chars[i];
            }
            setText(newString);
            setSelection(start);
        }
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }



    /**
     * On focus the icon appears only when there is text, and it always disappears on blur. The
     * listener is told before the base class handles the focus change.
     */
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        if (!focused) {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (length() > 0) {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        }

        if (focusListener  != null) {
            focusListener.onFocusStateChanged(focused);
        }

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Only an ACTION_UP while the right icon is shown is hit-tested. The target is a vertically
     * centred band of icon height plus dpToPx(10), spanning from dpToPx(10) left of the right
     * padding area to the right edge. With width 300, total right padding 50 and dpToPx(10) = 20,
     * x must lie between 230 and 300.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
            if (this.getCompoundDrawables()[2] != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                int height = this.getCompoundDrawables()[2].getBounds().height() + PrefsUtil.dpToPx(getContext(), 10);
                int top = (this.getHeight() - height) / 2;
                int bottom = top + height;
                boolean isInnerWidth = (x > (this.getWidth() - this.getTotalPaddingRight()
                        - PrefsUtil.dpToPx(getContext(), 10))) && (x < this.getWidth());
                boolean isInnerHeight = (y > top) && (y < bottom);
                if (isInnerWidth && isInnerHeight) {
                    // The touch still goes to the base class below, so the caret and keyboard
                    // behave as for a normal tap.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only one listener is kept: a new call replaces it and null removes it.
     */
    public void setOnFocusChangedListener(OnFocusChangedListener listener) {
        focusListener = listener;
    }

    public interface OnFocusChangedListener {
        void onFocusStateChanged(boolean focused);
    }
}
