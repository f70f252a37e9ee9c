/*
 * Rejects an insertion that is exactly one space or one newline by returning an empty replacement.
 * Returning null keeps any other input as typed.
 */
package com.zz.billing.sdk2;

import android.text.InputFilter;
import android.text.Spanned;

class PasswordSpaceFilter implements InputFilter {

    final LoginCommonActivity activity;

    PasswordSpaceFilter(final LoginCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(final CharSequence source, final int start,
            final int end, final Spanned dest, final int dstart, final int dend) {
        // Only whole-source matches count, so pasting "a b" still inserts the space.
        if (source.toString().equals(" ") || source.toString().contentEquals("\n")) {
            return "";
        }
        return null;
    }
}
