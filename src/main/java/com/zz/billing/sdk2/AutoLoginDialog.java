/*
 * Builds a borderless dialog with a transparent background from one login layout. Each constructor
 * shows a different set of its views: a cycling radio-button indicator, a login title, a header
 * image with a cancel button, or a message with a confirm button. When the indicator is present,
 * show starts a CarouselHandler step every 500 ms and dismiss removes the pending step. Both show
 * and dismiss then call their optional callback.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zz.sdk2.widget.fancybuttons.FancyButton;

public class AutoLoginDialog extends Dialog {

    interface DismissCallback {
        public void onDismissed();
    }

    interface ShowCallback {
        public void onShown();
    }

    private DismissCallback dismissListener;
    private ShowCallback showListener;

    /**
     * Index of the checked indicator button. It also serves as the message code for carousel
     * steps, which lets dismiss remove exactly the pending step.
     */
    int currentIndex = 0;
    int radioCount = 0;
    /**
     * Set only by the constructors that show the indicator and left null otherwise. While it is
     * null, show does not start the carousel.
     */
    RadioGroup radioGroup = null;
    Handler handler = new CarouselHandler(this);

    public AutoLoginDialog(Context context) {
        super(context);
        // The no-title feature must be requested before setContentView, because Android requires
        // window features to be set before content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(context,
                R.layout.com_zzsdk2_dialog_login_auto, null);
        radioGroup = (RadioGroup) view
                .findViewById(R.id.jar_dialog_login_auto_ll);
        radioGroup.setVisibility(View.VISIBLE);
        // The carousel cycles through this many child views and casts each one to RadioButton.
        radioCount = radioGroup.getChildCount();
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    public AutoLoginDialog(Context context, String title) {
        super(context);
        showLoginTitle(context, title);
    }

    /**
     * Builds the header-image variant without the indicator, so radioGroup stays null and no
     * carousel runs. The title becomes the cancel button's text.
     */
    public AutoLoginDialog(Context context, String title, int type) {
        super(context);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(context,
                R.layout.com_zzsdk2_dialog_login_auto, null);
        FancyButton cancelButton = (FancyButton) view
                .findViewById(R.id.jar_dialog_login_auto_cancel);
        TextView inLogin = (TextView) view.findViewById(R.id.jar_dialog_login_auto_in_login_tv);
        View headerFl = view.findViewById(R.id.jar_dialog_login_auto_header_fl);
        ImageView headerIv = (ImageView) view.findViewById(R.id.jar_dialog_login_auto_header_iv);
        inLogin.setVisibility(View.VISIBLE);
        headerFl.setVisibility(View.VISIBLE);
        headerIv.setVisibility(View.VISIBLE);

        // Types 1 and 2 choose the header image background. Any other value leaves the image with
        // no background set.
        switch (type) {
        case 1:
            headerIv.setBackgroundResource(R.drawable.com_zz_sdk_fb_bg);
            break;
        case 2:
            headerIv.setBackgroundResource(R.drawable.com_zz_sdk_gl_bg);
            break;
        }

        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(title);
        cancelButton.setOnClickListener(new DialogCancelClickListener(this));
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    /**
     * A null or empty contentTitle falls back to the title-and-indicator view. Otherwise title
     * becomes the message text and contentTitle the confirm button's text.
     */
    public AutoLoginDialog(Context context, String title, String contentTitle) {
        super(context);
        if (TextUtils.isEmpty(contentTitle)) {
            showLoginTitle(context, title);
        } else {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            View view = View.inflate(context,
                    R.layout.com_zzsdk2_dialog_login_auto, null);
            FancyButton confirm = (FancyButton) view
                    .findViewById(R.id.jar_dialog_login_auto_cancel);
            TextView content = (TextView) view
                    .findViewById(R.id.jar_dialog_login_auto_header_tv);
            View inLogin = view
                    .findViewById(R.id.jar_dialog_login_auto_in_login_tv);
            View headerFl = view
                    .findViewById(R.id.jar_dialog_login_auto_header_fl);
            View headerLl = view
                    .findViewById(R.id.jar_dialog_login_auto_header_ll);
            confirm.setVisibility(View.VISIBLE);
            inLogin.setVisibility(View.VISIBLE);
            headerFl.setVisibility(View.VISIBLE);
            headerLl.setVisibility(View.VISIBLE);
            confirm.setText(contentTitle);
            content.setText(title);
            // Confirming only dismisses the dialog, so any follow-up runs through the dismiss
            // callback.
            confirm.setOnClickListener(new DialogConfirmClickListener(this));
            setContentView(view);
            setCanceledOnTouchOutside(false);
        }
    }

    /*! show default login title animation */
    private void showLoginTitle(Context context, String title) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(context,
                R.layout.com_zzsdk2_dialog_login_auto, null);
        // Used by the constructors that show the title with the indicator; sets radioGroup and
        // radioCount so show can start the carousel.
        radioGroup = (RadioGroup) view
                .findViewById(R.id.jar_dialog_login_auto_ll);
        radioGroup.setVisibility(View.VISIBLE);
        radioCount = radioGroup.getChildCount();
        TextView loginTitle = (TextView) view
                .findViewById(R.id.jar_dialog_login_auto_title);
        loginTitle.setVisibility(View.VISIBLE);
        loginTitle.setText(title);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    public void setDismissListener(DismissCallback listener) {
        dismissListener = listener;
    }

    public void setShowListener(ShowCallback listener) {
        showListener = listener;
    }

    /*! stop the loading animation and notify the dismiss listener */
    @Override
    public void dismiss() {
        super.dismiss();
        // Every step, including the first one posted by show, uses the current index as its code,
        // so this removes the step still waiting.
        handler.removeMessages(currentIndex);
        // The dismiss callback runs on every dismiss, whether from the cancel button, the confirm
        // button or other code.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    /*! show loading animation */
    @Override
    public void show() {
        super.show();
        if (radioGroup != null) {
            // The first step comes 500 ms after showing and advances from currentIndex, so the
            // first visible change checks the next button.
            handler.sendEmptyMessageDelayed(currentIndex, 500);
        }
        if (showListener != null) {
            showListener.onShown();
        }
    }
}
