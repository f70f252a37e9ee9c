/*
 * Keeps two colours and rebuilds a two-state background each time either one changes: the pressed
 * state shows focusColor, and every other state shows defaultColor.
 */
package com.zz.sdk2.widget.fancybuttons;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The SDK's coloured button: a plain Button whose background shows the focus colour while pressed.
 */
public class FancyButton extends Button {

    private int defaultColor = 0xff4a90d9;
    private int focusColor = 0xff2c5f94;

    public FancyButton(Context context) {
        super(context);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overriding the platform setter keeps the colour as the unpressed entry, so the pressed
        // state is kept instead of a plain colour replacing the state list.
        defaultColor = color;
        updateBackground();
    }

    public void setFocusBackgroundColor(int color) {
        focusColor = color;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(focusColor));
        // The empty state set matches any state, so it must follow the pressed entry, because
        // StateListDrawable uses the first entry that matches.
        d.addState(new int[0], new ColorDrawable(defaultColor));
        setBackgroundDrawable(d);
    }
}
