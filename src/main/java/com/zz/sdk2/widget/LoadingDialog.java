/*
 * Dialog that loads a page in a WebView and turns its navigation into a single result for a
 * Callback. A redirect whose URL starts with the success or fail prefix is parsed into a Bundle of
 * query and fragment parameters, tagged with code success or error, and delivered. Load and SSL
 * errors report error and dismiss the dialog, and cancelling asks for confirmation before
 * reporting cancel. A progress dialog covers the first load, and then the page and a close button
 * are revealed. Once resultDelivered is set, later outcomes are dropped, and the detached flag
 * stops window work after the dialog leaves its window.
 */
package com.zz.sdk2.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zz.billing.sdk2.R;
import com.zz.sdk2.api.Logger;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Dialog that shows a page in a WebView and reports the result from its redirect URLs.
 */
public class LoadingDialog extends Dialog {
    /**
     * Because the maximum and minimum are both 1.0, computeDialogSize always yields a scale of 1.0
     * and zero padding.
     */
    private static final double MAX_PROPORTION = 1.0;
    private static final double MIN_PROPORTION = 1.0;
    private static final int MIN_SCALE_FACTOR = 240;
    private static final int MIN_SIZE = 480;
    private ImageView closeButton;
    private Callback callback;
    private FrameLayout contentLayout;
    private WebView webView;
    private ProgressDialog progressDialog;
    private String url;
    private String successUrl;
    private String failUrl;
    /**
     * Set by the first notify call made while a callback is present. Any later success, error or
     * cancel report is then ignored.
     */
    private boolean resultDelivered = false;
    /**
     * True between onDetachedFromWindow and the next onAttachedToWindow. It guards the progress
     * dialog and super.dismiss.
     */
    private boolean detached = false;

    /**
     * Interface to receive callback when the dialog completes with success or error.
     * 当对话框完成成功或错误时接受回调的接口
     */
    public interface Callback {
        void onResult(Bundle result, Throwable error);
    }

    /**
     * Splits on & and then on =, URL-decoding both sides as UTF-8: "a=1&b&c=x%20y" gives a=1, b=""
     * and c="x y". A part with more than one =, such as "t=a=b", is dropped, a repeated key keeps
     * its last value, and null input gives an empty Bundle.
     */
    public static Bundle parseQuery(String query) {
        Bundle params = new Bundle();
        if (query != null) {
            String array[] = query.split("&");
            for (String parameter : array) {
                String pair[] = parameter.split("=");
                try {
                    if (pair.length == 2) {
                        params.putString(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
                    } else if (pair.length == 1) {
                        params.putString(URLDecoder.decode(pair[0], "UTF-8"), "");
                    }
                } catch (UnsupportedEncodingException e) {
                    // Shouldn't happen
                }
            }
        }
        return params;
    }


    private static Bundle parseResultUrl(String url) {
        try {
            URL u = new URL(url);
            Bundle bundle = parseQuery(u.getQuery());
            bundle.putAll(parseQuery(u.getRef()));
            return bundle;
        } catch (MalformedURLException e) {
        }
        return new Bundle();
    }

    /**
     * The scale runs from MIN_PROPORTION at 240 dp wide to MAX_PROPORTION at 480 dp and
     * interpolates between them. Each padding is half the unused fraction of that screen side. For
     * a 1080 px screen at density 3, deviceWidth is 360 and the scale is 1.0 + 120 * 0 = 1.0, so
     * both paddings are 0.
     */
    private Pair computeDialogSize() {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        int deviceWidth = (int) (width / metrics.density);
        double scaleFactor = deviceWidth <= MIN_SCALE_FACTOR ? MIN_PROPORTION
                : deviceWidth >= MIN_SIZE ? MAX_PROPORTION
                        : MIN_PROPORTION + (deviceWidth - MIN_SCALE_FACTOR)
                        * ((MAX_PROPORTION - MIN_PROPORTION) / (MIN_SIZE - MIN_SCALE_FACTOR));

        Integer heightPadding = (int) ((height * (1 - scaleFactor)) / 2);
        Integer widthPadding = (int) ((width * (1 - scaleFactor)) / 2);

        return new Pair(widthPadding, heightPadding);
    }

    @SuppressLint("SetJavaScriptEnabled")
	private void setupWebView(int margin) {
        LinearLayout webViewContainer = new LinearLayout(getContext());
        this.webView = new WebView(getContext());
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setWebViewClient(new RedirectWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(url);
        this.webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.webView.setVisibility(View.INVISIBLE);
        this.webView.getSettings().setSavePassword(false);
        webViewContainer.setPadding(margin, margin, margin, margin);
        webViewContainer.addView(this.webView);
        webViewContainer.setBackgroundColor(0xCC000000);
        this.contentLayout.addView(webViewContainer);
    }

    /**
     * Uses a translucent theme with no title bar.
     */
    public LoadingDialog(Context context, String url,
                         String successUrl, String failUrl) {
        this(context, url, successUrl, failUrl, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public LoadingDialog(Context context, String url, String successUrl, String failUrl, int theme) {
        super(context, theme);
        this.url = url;
        this.successUrl = successUrl;
        this.failUrl = failUrl;
    }

    /**
     * Adds or overwrites the code key, so a success URL with ?code=123 reaches the callback with
     * code set to success. With no callback nothing is recorded, so a later outcome can still be
     * delivered.
     */
    private void notifySuccess(Bundle values) {
        if (this.callback != null && !resultDelivered) {
            resultDelivered = true;
            if (values != null) {
                values.putString("code", "success");
            } else {
                values = new Bundle();
                values.putString("code", "success");
            }

            this.callback.onResult(values, null);
        }
    }

    /**
     * Follows the same one-shot rule as notifySuccess, with code set to error. Every caller in
     * this class passes a null Throwable.
     */
    private void notifyError(Bundle values, Throwable error) {
        if (this.callback != null && !resultDelivered) {
            resultDelivered = true;

            if (values != null) {
                values.putString("code", "error");
            } else {
                values = new Bundle();
                values.putString("code", "error");
            }

            this.callback.onResult(values, error);
        }
    }

    /**
     * Reached through DialogCancelListener. The Bundle holds only code=cancel.
     */
    final void notifyCancel() {

        if (this.callback != null && !resultDelivered) {
            resultDelivered = true;
            Bundle values = new Bundle();
            values.putString("code", "cancel");
            this.callback.onResult(values, null);
        }
    }

    /**
     * The yes button is wired to ConfirmCancelClickListener for this dialog, and no just closes
     * the alert.
     */
    final void confirmCancel() {

        new AlertDialog.Builder(getContext())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.com_zzsdk2_recharge_tip)
                .setMessage(R.string.com_zzsdk2_recharge_ask_cancel)
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes,
                        new ConfirmCancelClickListener(this))
                .create().show();
    }

    /**
     * Hidden until the first page finishes. Its click is handled by CloseButtonClickListener.
     */
    private void createCloseButton() {
        this.closeButton = new ImageView(getContext());
        this.closeButton
                .setOnClickListener(new CloseButtonClickListener(this));

        Drawable closeIcon = getContext().getResources().getDrawable(R.drawable.com_zz_sdk_close);
        this.closeButton.setImageDrawable(closeIcon);

        this.closeButton.setVisibility(View.INVISIBLE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Replaces immediate cancelling with the confirmation alert. The base Dialog back handling
     * calls cancel, so pressing back on the first page also asks.
     */
    @Override
    public void cancel() {
        confirmCancel();
    }

    /**
     * Needs onCreate to have run, since progressDialog is created there. Once the dialog is
     * detached, only the WebView loading is stopped.
     */
    @Override
    public void dismiss() {
        if (webView != null) {
            this.webView.stopLoading();
        }

        if (!this.detached) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            super.dismiss();
        }
    }

    @Override
    public void onAttachedToWindow() {
        this.detached = false;

        super.onAttachedToWindow();
    }

    /**
     * Steps back through the WebView history before falling back to the dialog's own back
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * requestWindowFeature must come before content is added, so it precedes addContentView. The
     * close button is built before the WebView because the container margin is half its icon width
     * plus one: a 48 px icon gives 25. The button is added last, so it is drawn over the page at
     * the FrameLayout's top-left.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setOnCancelListener(new DialogCancelListener(this));

        progressDialog = new ProgressDialog(getContext());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(getContext().getString(R.string.com_zzsdk2_tip_loading));
        progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        progressDialog.setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.contentLayout = new FrameLayout(getContext());

        Pair padding = computeDialogSize();
        this.contentLayout.setPadding((Integer) padding.first, (Integer) padding.second, (Integer) padding.first,
                (Integer) padding.second);

        createCloseButton();
        setupWebView(closeButton.getDrawable().getIntrinsicWidth() / 2 + 1);

        this.contentLayout.addView(closeButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addContentView(this.contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onDetachedFromWindow() {
        this.detached = true;

        super.onDetachedFromWindow();
    }

    private class RedirectWebViewClient extends WebViewClient {
        private RedirectWebViewClient() {
        }

        /**
         * Prefixes are checked in order, so a URL that matches both the success and fail prefixes
         * counts as success. sms links go to an SMS activity instead of the page. A true result
         * means the URL was consumed here.
         */
        private boolean handleUrl(WebView view, String url) {
            Logger.log("Redirect URL: " + url);

            if (LoadingDialog.this.successUrl != null && url.startsWith(successUrl)) {
                Logger.log("交易成功：SUCCESS!");

                Bundle bundle = parseResultUrl(url);
                notifySuccess(bundle);
                return true;

            } else if (LoadingDialog.this.failUrl != null && url.startsWith(failUrl)) {
                Logger.log("交易失败：Failed!");

                Bundle bundle = parseResultUrl(url);
                notifyError(bundle, null);
                return true;

            } else if (url.startsWith("sms")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
                intent.setData(Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;

            } else {
                return false;
            }
        }

        /**
         * Each finished page dismisses the spinner and reveals the WebView and close button. The
         * background is cleared so only the translucent container remains.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (!LoadingDialog.this.detached) {
                LoadingDialog.this.progressDialog.dismiss();
            }

            LoadingDialog.this.contentLayout.setBackgroundColor(Color.TRANSPARENT);
            LoadingDialog.this.webView.setVisibility(View.VISIBLE);
            LoadingDialog.this.closeButton.setVisibility(View.VISIBLE);
        }

        /**
         * Result URLs are also checked here because a load started by loadUrl does not pass
         * through shouldOverrideUrlLoading. A URL seen by both hooks is reported once, thanks to
         * resultDelivered.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!handleUrl(view, url)) {
                super.onPageStarted(view, url, favicon);
                // The spinner shows only before the first page finishes, since the close button
                // becomes visible after that.
                if (!LoadingDialog.this.detached && (LoadingDialog.this.closeButton.getVisibility() != View.VISIBLE)) {
                    LoadingDialog.this.progressDialog.show();
                }
            }
        }

        /**
         * The failing URL is parsed like a result URL, so its parameters reach the callback with
         * code=error, and then the dialog closes.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Bundle values = parseResultUrl(failingUrl);
            notifyError(values, null);
            LoadingDialog.this.dismiss();
        }

        /**
         * Reports error with a Bundle holding only code=error, refuses the certificate and closes
         * the dialog.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            notifyError(null, null);
            handler.cancel();
            LoadingDialog.this.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(view, url);
        }
    }
}
