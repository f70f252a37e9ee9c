/*
 * Runs a PayPal payment and sends the confirmed payment id to the server for checking. start
 * serializes PaypalParams into an extra; onCreate parses them to get the payment and tag, builds a
 * configuration from the client id with credit cards off, starts PayPalService, and shows a buy
 * button. Pressing it opens PayPal's PaymentActivity. On RESULT_OK, onActivityResult extracts the
 * payment id from the confirmation JSON and passes it to PaypalVerifyTask along with the feedback
 * endpoint. onDestroy stops the service.
 */
package com.zz.billing.sdk2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import com.zz.sdk2.api.ApiConfig;
import com.zz.sdk2.api.Logger;
import com.zz.sdk2.api.PaypalInfo.PaypalParams;
import com.zz.sdk2.api.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivityPaypal extends Activity {

    private static final String CONFIG_ENVIRONMENT = "live";
    /**
     * onCreate reassigns this before the service is started, so the service only ever receives the
     * configuration built from the params.
     */
    private PayPalConfiguration paypalConfig = new PayPalConfiguration()
            .environment(CONFIG_ENVIRONMENT)
            .clientId("credential from developer.paypal.com")
            .merchantName("Hipster Store")
            .merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy"))
            .merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));
    /**
     * This marks results coming back from PaymentActivity in onActivityResult.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;

    String paymentTag;
    private PayPalPayment payment;

    /**
     * @param orderId
     *            paypal 返回的支付 id
     * @param resultCode
     *            支付结果码
     * @param data
     *            paypal 返回的 intent
     */
    private void reportPayment(String orderId, int resultCode, Intent data) {
        // The verification task receives the id, result code and PayPal's intent, and is given the
        // feedback endpoint URL to execute against.
        new PaypalVerifyTask(RechargeActivityPaypal.this, orderId, resultCode, data).execute(
                ApiConfig.Endpoint.FEEDBACK_PAYPAL_RECORD.getUrl());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) { // 支付成功
                PaymentConfirmation confirm = data
                        .getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        Log.i("zz_sdk", confirm.toJSONObject().toString(4));

                        // The confirmation is turned into indented text and parsed again; the id
                        // is read from its "response" object, so {"response":{"id":X}} yields X. A
                        // missing key throws JSONException, which only logs, and then no report is
                        // sent.
                        String temp = confirm.toJSONObject().toString(4);
                        String paymentId = null;
                        if (temp != null) {
                            JSONObject json = new JSONObject(temp);
                            JSONObject response = json.getJSONObject("response");
                            paymentId = response.getString("id");
                        }

                        reportPayment(paymentId, resultCode, data); // 发送id到服务端去验证

                        // The toast appears as soon as the report task is started, not after the
                        // server has verified the payment.
                        PrefsUtil.showMessage(getBaseContext(), "PaymentConfirmation info received from PayPal");

                    } catch (JSONException e) {
                        Log.e("zz_sdk", "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(
                        "zz_sdk",
                        "The user canceled." /* 用户取消付款 */);
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                Log.i(
                        "zz_sdk",
                        "An invalid Payment was submitted. Please see the docs." /* 非法参数 */);
            }
        }
    }

    public void onBuyPressed(View pressed) {

        // Without a parsed payment, pressing the button does nothing.
        if (payment != null) {
            Intent intent = new Intent(this, PaymentActivity.class);

            intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);

            startActivityForResult(intent, REQUEST_CODE_PAYMENT);

        }

    }

    /**
     * Returns false if building the intent or launching fails.
     */
    public static boolean start(Activity from, int requestCode, PaypalParams payParams) {
        // The outer catch covers building the intent and reading the params; the inner one covers
        // the launch. Both paths return false.
        try {
            Intent intent = new Intent(from, RechargeActivityPaypal.class);
            intent.putExtra(payParams.getExtraKey(), payParams.getExtraValue());

            try {
                from.startActivityForResult(intent, requestCode);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            PaypalParams initParams = new PaypalParams();
            String extraValue = getIntent().getStringExtra(initParams.getExtraKey());
            initParams.fromJson(new JSONObject(extraValue));
            payment = (PayPalPayment) initParams.getPayment();
            paymentTag = initParams.getTag();

            Logger.log("paypal clientId:" + initParams.getClientId());

            paypalConfig = new PayPalConfiguration().environment(CONFIG_ENVIRONMENT)
                    .clientId(initParams.getClientId());

            // This applies to the configuration just built from the params, before it is handed to
            // the service.
            paypalConfig.acceptCreditCards(false); // 设置是否接受信用卡
            Intent serviceIntent = new Intent(this, PayPalService.class);
            // The configuration reaches PayPalService through this extra key.
            serviceIntent.putExtra("com.paypal.android.sdk.paypalConfiguration", paypalConfig);
            startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The button is built outside the try, so it shows even if the params failed to parse.
        FrameLayout container = new FrameLayout(this);
        Button buyButton = new Button(this);
        buyButton.setText("Buy a Thing");
        buyButton.setOnClickListener(new PaypalClickListener(this));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        container.addView(buyButton, params);

        setContentView(container);
    }

    @Override
    public void onDestroy() {
        // The PayPal service is stopped before the superclass teardown.
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
    }

    public void onFuturePaymentPressed(View pressed) {}

}
