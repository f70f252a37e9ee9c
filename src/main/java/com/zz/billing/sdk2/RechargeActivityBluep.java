/*
 * Runs one BluePay payment and reports the outcome to the caller as an integer code under
 * "BluePayResult". start serializes the parameters into an intent extra; onCreate parses them back
 * from JSON, picks the channel and builds a single-button screen. The button leads to
 * onSubmitClicked's confirmation dialog, and confirming calls onDialogConfirmed, which runs
 * dispatchPay to pick a bank, SMS, LINE wallet or cash-card call. Each of these calls passes
 * payCallback, which maps the SDK status to a result code and finishes. bluePayId is static and
 * public, so every onCreate overwrites one shared value.
 */
package com.zz.billing.sdk2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bluepay.pay.BlueMessage;
import com.bluepay.pay.BluePay;
import com.bluepay.pay.Client;
import com.bluepay.pay.IPayCallback;

import com.zz.sdk2.api.BluePayInfo.BluePayParams;
import com.zz.sdk2.api.CurrencyUtil;
import com.zz.sdk2.api.Logger;
import com.zz.sdk2.api.PrefsUtil;
import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.session.PaymentChannel;

import org.json.JSONObject;

public class RechargeActivityBluep extends Activity {

    private BluePay bluePay;
    public static String bluePayId;
    private String orderDescription;
    private PaymentChannel payChannel;
    private BluePayParams payParams;
    /**
     * onCreate replaces this with the params' bank code, which may be null; hasBankCode tests only
     * for null, so an empty string counts as present.
     */
    private String bankCode = "";
    private Button payButton;
    private String fallbackDescription;
    private BluePayCallback payCallback = new BluePayCallback();

    /**
     * 将原始货币单位转为最小货币单位(int), 泰国再乘以100.<br>
     * 如果传入参数为0, 则返回-1
     * 
     * @param price
     * @return minPrice or -1
     */
    private int toMinorUnits(Double price) {

        // The fraction is truncated, not rounded, before scaling: 49.9 gives 49, or 4900 when the
        // country is Thailand; 0 gives -1.
        int minPrice = -1;
        if (price.doubleValue() != 0) {
            minPrice = price.intValue();
            if (isThaiCountry()) {
                minPrice = minPrice * 100;
            }
        }
        return minPrice;
    }

    private View buildView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        Button btn = new Button(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Margins are raw pixels, not density-scaled.
        params.setMargins(24, 24, 24, 24);

        layout.addView(btn, params);
        btn.setText(R.string.com_zzsdk2_recharge_bluepay_tip_pay);
        btn.setOnClickListener(new BluepButtonClickListener(this));
        payButton = btn;
        setContentView(layout);
        return layout;
    }

    private PaymentChannel toPayChannel(BluePayParams payParams) {
        return PaymentChannel.forCode(payParams.getChannelCode());
    }

    private void finishWithResult(int code) {

        Intent intent = new Intent();
        intent.putExtra("BluePayResult", code);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 点卡支付
     * 
     * @param cardType 卡类型
     */
    private void payByCashcard(String cardType) {
        // The user id is concatenated with "" because the SDK call takes string ids.
        int currentUserId = SessionManager.getInstance(getBaseContext()).getCurrentAccount().sdkUserId;
        bluePay.payByCashcard(RechargeActivityBluep.this, currentUserId + "", bluePayId + "",
                orderDescription, cardType, "", null, payCallback);
    }

    private void payByLine() {
        int currentUserId = SessionManager.getInstance(getBaseContext()).getCurrentAccount().sdkUserId;
        int minPrice = toMinorUnits(payParams.getAmount());
        // A -1 amount only happens for a zero price; it ends the activity with 128, the same code
        // the callback uses for a user cancel.
        if (minPrice != -1) {
            Logger.logNumber(minPrice);
            bluePay.payByWallet(RechargeActivityBluep.this, currentUserId + "",
                    bluePayId, payParams.getFallbackDescription(), minPrice + "",
                    payParams.getOrderDescription(), "line",
                    "appscheme://bluepay.example", false, payCallback); // LINE
        } else {
            finishWithResult(128); //失败
        }

    }

    private void payBySms() {
        // With a bank code, the SDK gets "TRF", the bank code and a price of 0; otherwise it gets
        // the fallback description and the converted price as text.
        if (hasBankCode()) {
            bluePay.payBySMS(RechargeActivityBluep.this, bluePayId, "TRF",
                    bankCode, 0, orderDescription, true, payCallback);
        } else {
            int minPrice = toMinorUnits(payParams.getAmount());
            bluePay.payBySMS(RechargeActivityBluep.this, bluePayId,
                    payParams.getFallbackDescription(), minPrice + "", 0, orderDescription, true,
                    payCallback);
        }
    }

    private void payByBank() {
        int minPrice = toMinorUnits(payParams.getAmount());
        // The currency is fixed to "THB" whatever the country; the amount is in minor units only
        // when isThaiCountry holds.
        bluePay.payByBank(RechargeActivityBluep.this, bluePayId, "THB", minPrice + "",
                orderDescription, true, payCallback);
    }

    private boolean isThaiCountry() {

        // True only when BluePay's country code is 66, Thailand.
        return ((Integer) CurrencyUtil.getCurrencyInfo(Client.CONTRY_CODE).first).intValue() == 66;

    }

    private boolean hasBankCode() {
        return bankCode != null;
    }

    protected void onSubmitClicked() {

        AlertDialog.Builder builder = null;
        String productDescription = getResources().getString(
                R.string.com_zzsdk2_recharge_bluepay_tip);
        // parseBluePayId is applied to the bank code; a null first or second part falls back to
        // the fallback description or the truncated amount, so an amount of 99.5 shows "99".
        Pair price = CurrencyUtil.parseBluePayId(bankCode);
        String paytypeToString = price.first != null ? (String) price.first : fallbackDescription;
        String priceStr = price.second != null ? (String) price.second : "" + payParams.getAmount().intValue();
        // The three parts are joined with no separators.
        String description = productDescription + priceStr + paytypeToString;

        builder = new AlertDialog.Builder(this);
        builder.setMessage(description);
        builder.setPositiveButton(R.string.com_zzsdk2_recharge_bluepay_tip_confirm,
                new BluepDialogClickListener(this));
        builder.setNegativeButton(R.string.com_zzsdk2_recharge_bluepay_tip_cancle,
                new BluepDismissFinishListener(this));
        builder.create().show();
    }

    public boolean canPay() {
        // All three are set in onCreate; an exception there leaves them null, so this also guards
        // the switch in dispatchPay against a null channel.
        return payChannel != null && bluePayId != null && bluePay != null;
    }

    final void onDialogConfirmed() {
        try {

            // payButton is null when onCreate failed before buildView; nothing is paid then.
            if (payButton != null) {
                if (canPay()) {
                    dispatchPay();
                } else {
                    finishWithResult(512); // 参数异常
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            PrefsUtil.showMessage(getBaseContext(), "failed!");
            finishWithResult(2514); // 初始化失败Bluep
        }

    }

    private void dispatchPay() {
        switch (payChannel) {
            case BLUEPBANK:
                payByBank();
                break;
            case BLUEPSMS:
                payBySms();
                break;
            case BLUELINEPAY:
                payByLine();
                break;
            case BLUEPCARDTELKOMSEL:
                payByCashcard("telkomsel");
                break;
            case BLUEPCARD12CALL:
                payByCashcard("12call");
                break;
            case BLUEPCARDHAPPY:
                payByCashcard("happy");
                break;
            case BLUEPCARMOGPLAY:
                payByCashcard("indomog");
                break;
            case BLUEPCARDTRUEMONEY:
                payByCashcard("truemoney");
                break;
            case BLUEPCARDUNIPIN:
                payByCashcard("unipin");
                break;
            default:
                // Channels without a case here end the activity with 5512.
                finishWithResult(5512); // 充值方式异常
        }
    }

    /**
     * Returns false if building the intent or launching fails.
     */
    public static boolean start(Activity from, int requestCode, BluePayParams payParams) {
        // The outer catch covers building the intent and reading the params; the inner one covers
        // the launch. Both paths return false.
        try {
            Intent intent = new Intent(from, RechargeActivityBluep.class);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must run before buildView calls setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        try {
            bluePay = BluePay.getInstance();
            BluePay.setShowCardLoading(true);

            BluePayParams initParams = new BluePayParams();
            String extraValue = getIntent().getStringExtra(initParams.getExtraKey());
            // A missing extra or bad JSON throws here; the catch then leaves the channel, id and
            // button unset, and the activity shows no content.
            initParams.fromJson(new JSONObject(extraValue));
            payParams = initParams;

            payChannel = toPayChannel(payParams);
            bluePayId = payParams.getBluePayId();
            orderDescription = payParams.getOrderDescription();
            bankCode = payParams.getBankCode();
            fallbackDescription = payParams.getFallbackDescription();

            buildView(getBaseContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 充值回调
    private class BluePayCallback extends IPayCallback {
        @Override
        public void onFinished(int status, BlueMessage message) {
            // status code == 0 ---> unknown error
            // status code == 1 ---> finish
            // status code == 2 ---> cancel

            Logger.log("result code:" + status + " message:" + message.getDesc() + " code :"
                    + message.getCode() + "   ptice:" + message.getPrice());
            // Status 1 with SDK code 200 gives 256, status 1 with any other code gives 32, status
            // 2 gives 128 and status 0 gives 64; any other status sets no result and leaves the
            // activity open.
            if (status == 1) {
                if (message.getCode() == 200) {
                    finishWithResult(256);
                } else {
                    finishWithResult(32); // 订单错误
                }
            } else if (status == 2) {
                finishWithResult(128); // 用户取消
            } else if (status == 0) {
                finishWithResult(64); // 服务器未知错误
            }

        }
    }

}
