/*
 * Drives the dialog's indicator animation. Each message checks the next radio button, wrapping
 * back to the first, and queues the next step 500 ms later until dismiss removes it.
 */
package com.zz.billing.sdk2;

import android.os.Handler;
import android.os.Message;
import android.widget.RadioButton;

class CarouselHandler extends Handler {

    final AutoLoginDialog dialog;

    CarouselHandler(final AutoLoginDialog dialog) {
        this.dialog = dialog;
    }

    // checks the next radio button in a loop and schedules the following step
    @Override
    public void handleMessage(final Message msg) {
        // Example: with 3 buttons and currentIndex 2, the index becomes 3, reaches radioCount and
        // wraps to 0.
        dialog.currentIndex++;
        if (dialog.currentIndex >= dialog.radioCount) {
            dialog.currentIndex = 0;
        }
        ((RadioButton) dialog.radioGroup.getChildAt(dialog.currentIndex)).setChecked(true);
        dialog.handler.sendEmptyMessageDelayed(dialog.currentIndex, 500);
    }
}
