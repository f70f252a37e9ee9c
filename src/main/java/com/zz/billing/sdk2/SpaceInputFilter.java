/*
 * Input filter that drops an insertion made of exactly one space or one newline by returning ""
 * for it, and returns null to accept anything else.
 */
package com.zz.billing.sdk2;

import android.text.InputFilter;
import android.text.Spanned;

class SpaceInputFilter implements InputFilter {

    final LoginCommonActivity activity;

    SpaceInputFilter(final LoginCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(final CharSequence source, final int start,
            final int end, final Spanned dest, final int dstart, final int dend) {
        // Longer text that contains spaces, such as a pasted "a b", passes unchanged.
        if (source.toString().equals(" ") || source.toString().contentEquals("\n")) {
            return "";
        }
        return null;
    }
}
