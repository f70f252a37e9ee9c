/*
 * Maps each payment channel to what the SDK uses for it: a drawable icon, the order and feedback
 * endpoints, the model class a billing result is read into, and whether the channel can be offered
 * now. Several lookups first match the channel itself, then fall back to its getParent() channel.
 * Availability also depends on two static flags set by updateWifiState and setTestMode, so those
 * calls must come before isPayTypeAvailable for its answer to reflect current state.
 */
package com.zz.sdk2.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zz.billing.sdk2.R;
import com.zz.sdk2.model.AuthOrderResponse;
import com.zz.sdk2.model.GooglePayRequest;
import com.zz.sdk2.model.PaymentRequest;
import com.zz.sdk2.model.RechargeResult;
import com.zz.sdk2.session.PaymentChannel;

public class PayTypeHelper {
    /**
     * Set through setTestMode; while true, isPayTypeAvailable refuses every channel except Google
     * Play. Being static, it applies process-wide.
     */
    private static boolean testMode = false;


    /**
     * Last result of updateWifiState; true only if that call checked and found the active network
     * to be wifi. Nothing refreshes it between calls, so it can go stale.
     */
    private static boolean wifiConnected = false;

    /**
     * Returns a drawable resource id, or 0 for a null or disabled channel and for any channel
     * without a case here. Unlike the endpoint lookups it never consults the parent channel, so a
     * new sub-channel shows no icon until it gets its own case.
     */
    public static int getPayIcon(PaymentChannel paymentChannel) {
        if (paymentChannel == null || !paymentChannel.isEnabled()) {
            return 0;
        }
        switch (paymentChannel) {
            case GASH_PLUS_BNK80801:
                return R.drawable.com_zz_sdk_pay_icon_gash_bnk80801;
            case GASH_PLUS_BNK80802:
                return R.drawable.com_zz_sdk_pay_icon_gash_bnk80802;
            case GASH_PLUS_BNK80803:
                return R.drawable.com_zz_sdk_pay_icon_gash_bnk80803;
            case GASH_PLUS_BNK82201:
                return R.drawable.com_zz_sdk_pay_icon_gash_bnk82201;
            case GASH_PLUS_COPPEZ01:
                return R.drawable.com_zz_sdk_pay_icon_gash_coppez01;
            case GASH_PLUS_TELFET01:
                return R.drawable.com_zz_sdk_pay_icon_gash_telfet01;
            case GASH_PLUS_TELTCC01:
                return R.drawable.com_zz_sdk_pay_icon_gash_teltcc01;
            case GASH_PLUS_TELSON04:
                return R.drawable.com_zz_sdk_pay_icon_gash_elson04;
            case GASH_PLUS_TELCHT05:
                return R.drawable.com_zz_sdk_pay_icon_gash_telcht05;
            case GASH_PLUS_TELCHT07:
                return R.drawable.com_zz_sdk_pay_icon_gash_telcht07;
            case GASH_PLUS_TELCHT06:
                return R.drawable.com_zz_sdk_pay_icon_gash_telcht06;
            case GASH_PLUS_HK:
                return R.drawable.com_zz_sdk_pay_icon_gash_hk;
            case GASH_PLUS_TW:
                return R.drawable.com_zz_sdk_pay_icon_gash_tw;
            case MY_CARD_BILLING_21:
                return R.drawable.com_zz_sdk_pay_icon_mycard_billing_21;
            case MY_CARD_BILLING_22:
                return R.drawable.com_zz_sdk_pay_icon_mycard_billing_22;
            case MY_CARD_BILLING_23:
                return R.drawable.com_zz_sdk_pay_icon_mycard_billing_23;
            case MY_CARD_BILLING_24:
                return R.drawable.com_zz_sdk_pay_icon_mycard_billing_24;
            case MY_CARD_BILLING_25:
                return R.drawable.com_zz_sdk_pay_icon_mycard_billing_25;
            case UPAY:
                return R.drawable.com_zz_sdk_pay_icon_upay;
            case GOOGLE_PLAY:
                return R.drawable.com_zz_sdk_pay_icon_googleplay;
            case TW_MOBILE:
                return R.drawable.com_zz_sdk_pay_icon_twdgd;
            case GASH_PLUS:
                return R.drawable.com_zz_sdk_pay_icon_gash;
            case MY_CARD_INGAME:
                return R.drawable.com_zz_sdk_pay_icon_mycard_ingame;
            case MY_CARD_BILLING:
                return R.drawable.com_zz_sdk_pay_icon_mycard_billing;
            case YUAN_CHUAN:
                return R.drawable.com_zz_sdk_pay_icon_yuanchuan;
            case MY_CARD:
                return R.drawable.com_zz_sdk_pay_icon_mycard;
            // Both MOL channels share one icon.
            case MOL:
            case MOL_TH:
                return R.drawable.com_zz_sdk_pay_icon_mol;
            // These eight channels all reuse the PayPal icon.
            case PAYPAL:
            case ZY_COIN:
            case T_STORE:
            case LGU_PLUS:
            case FORTUMO:
            case OLLEH:
            case MY_CARD_BILLING_47:
            case MOPAY:
                return R.drawable.com_zz_sdk_pay_icon_paypal;
            case UNIPIN:
                return R.drawable.com_zz_sdk_pay_icon_unipin;
            case GAMECASH:
                return R.drawable.com_zz_sdk_pay_icon_gamecash;
            case MAXIS:
                return R.drawable.com_zz_sdk_pay_icon_maxis;
            case CODAPAY:
                return R.drawable.com_zz_sdk_pay_icon_codapay;
            case MOL_WALLET:
                return R.drawable.com_zz_sdk_pay_icon_mol_wallet;
            default:
                return 0;
        }
    }

    /**
     * Recomputes the static wifi flag. With check false the flag is cleared and the context is not
     * read; with check true the context must supply the connectivity service.
     */
    public static void updateWifiState(Context context, boolean check) {
        boolean connected = false;
        if (check) {
            try {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // Any failure to read network info leaves the flag false.
                connected = activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            } catch (Exception e) {
                Logger.log("unknow networkinfo");
            }
        }
        // Assigned on every path, so check=false or a failed lookup also clears a flag left true
        // by an earlier call.
        wifiConnected = connected;
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    /**
     * Picks the endpoint for fetching a channel's order record. A null channel throws
     * NullPointerException from the enum switch, and a null result must be handled by the caller.
     */
    public static ApiConfig.Endpoint getOrderEndpoint(PaymentChannel paymentChannel) {
        switch (paymentChannel) {
            case GOOGLE_PLAY:
                return ApiConfig.Endpoint.GET_GL_ORDER;
            case TW_MOBILE:
                return ApiConfig.Endpoint.GET_TW_ORDER;
            case YUAN_CHUAN:
                return ApiConfig.Endpoint.GET_FAREASTONE_RECORD;
            case UPAY:
                return ApiConfig.Endpoint.GET_UPAY_RECORD;
            case ZY_COIN:
                // ZY_COIN has no order endpoint; callers get null and must handle it.
                Logger.log("unsupport paytype:" + paymentChannel);
                return null;
            case FORTUMO:
                return ApiConfig.Endpoint.GET_FORTUMO_RECORD;
            case MOPAY:
                return ApiConfig.Endpoint.GET_MOPAY_RECORD;
            case PAYPAL:
                return ApiConfig.Endpoint.GET_PAYPAL_RECORD;
            case UNIPIN:
                return ApiConfig.Endpoint.GET_UNIPIN_RECORD;
            case GAMECASH:
                return ApiConfig.Endpoint.GET_GAMECASH_RECORD;
            case MAXIS:
                return ApiConfig.Endpoint.GET_MAXIN_RECORD;
            // For example, a channel with no case above whose getParent() returns GASH_PLUS gets
            // GET_GASH_ORDER; a channel with no parent is matched against the inner cases as
            // itself.
            default:
                // Sub-channels without their own case fall back to their parent's endpoint;
                // anything unmatched returns null.
                switch (paymentChannel.getParent() != null ? paymentChannel.getParent() : paymentChannel) {
                    case MY_CARD:
                        return ApiConfig.Endpoint.GET_MYCARD_ORDER;
                    case MOL:
                        return ApiConfig.Endpoint.GET_MOL_ORDER;
                    case MOL_TH:
                        return ApiConfig.Endpoint.GET_MOL2_ORDER;
                    case GASH_PLUS:
                        return ApiConfig.Endpoint.GET_GASH_ORDER;
                    case BLUE_PAY:
                        return ApiConfig.Endpoint.GET_BLUEP_RECDRD;
                    case CODAPAY:
                        return ApiConfig.Endpoint.GET_CODAPAY_RECORD;
                    case MOL_WALLET:
                        return ApiConfig.Endpoint.GET_MOLWALLETPAL_RECORD;
                    default:
                        return null;
                }
        }
    }

    /**
     * Picks the endpoint for reporting a payment back to the server; no parent fallback is
     * applied, and a null channel throws NullPointerException.
     */
    public static ApiConfig.Endpoint getFeedbackEndpoint(PaymentChannel paymentChannel) {
        // Only these six channels have a feedback endpoint; all others return null.
        switch (paymentChannel) {
            case GOOGLE_PLAY:
                return ApiConfig.Endpoint.FEEDBACK_GL_RECORD;
            case TW_MOBILE:
                return ApiConfig.Endpoint.FEEDBACK_TW_RECORD;
            case YUAN_CHUAN:
                return ApiConfig.Endpoint.FEEDBACK_FAREASTONE_RECORD;
            case UPAY:
                return ApiConfig.Endpoint.FEEDBACK_UPAY_RECORD;
            case PAYPAL:
                return ApiConfig.Endpoint.FEEDBACK_PAYPAL_RECORD;
            case GAMECASH:
                return ApiConfig.Endpoint.FEEDBACK_GAMECASH_RECORD;
            default:
                return null;
        }
    }

    /**
     * Returns the model class a channel's billing result is parsed into. It never returns null:
     * anything unmatched, directly or through its parent, gets RechargeResult.
     */
    public static Class getBillingClass(PaymentChannel paymentChannel) {
        switch (paymentChannel) {
            case GOOGLE_PLAY:
                return GooglePayRequest.class;
            case TW_MOBILE:
            case ZY_COIN:
                return RechargeResult.class;
            case YUAN_CHUAN:
                return PaymentRequest.class;
            case MY_CARD_INGAME:
                return AuthOrderResponse.class;
            case UPAY:
                return PaymentRequest.class;
            case MAXIS:
                return PaymentRequest.class;
            default:
                // Same parent fallback as getOrderEndpoint: a channel whose parent is MOL, or MOL
                // itself, yields PaymentRequest.
                switch (paymentChannel.getParent() != null ? paymentChannel.getParent() : paymentChannel) {
                    case MY_CARD:
                    case MOL:
                    case MOL_TH:
                    case GASH_PLUS:
                    case UNIPIN:
                    case CODAPAY:
                    case MOL_WALLET:
                        return PaymentRequest.class;
                    default:
                        return RechargeResult.class;
                }
        }
    }

    // Apart from Google Play, no pay type is offered while the wifi flag or test mode is set.
    public static boolean isPayTypeAvailable(PaymentChannel paymentChannel) {
        // Null and disabled channels are rejected and logged first; this order matters because the
        // switch below would throw on null.
        if (paymentChannel == null) {
            Log.i("List_code", "payType==null");
            return false;
        } else if (!paymentChannel.isEnabled()) {
            Log.i("List_code", "payType.isValid()==false");
            return false;
        } else if (paymentChannel != PaymentChannel.GOOGLE_PLAY && (wifiConnected || testMode)) {
            return false;
        } else {
            // Channels with a helper defer to its own readiness check; ZY_COIN is always refused.
            switch (paymentChannel) {
                case GOOGLE_PLAY:
                    return GooglePayHelper.isAvailable();
                case TW_MOBILE:
                    return TwMobilePayHelper.isAvailable();
                case UPAY:
                    return UpayHelper.isAvailable();
                case ZY_COIN:
                    Logger.log("Un-support paytype=" + paymentChannel);
                    return false;
                case MOPAY:
                    return MopayHelper.isSupported();
                case PAYPAL:
                    return PaypalHelper.isAvailable();
                case BLUE_PAY:
                    return BluePayHelper.isAvailable();
                default:
                    // The inner switch has only a default, so every other enabled channel counts
                    // as available whatever its parent.
                    switch (paymentChannel.getParent() != null ? paymentChannel.getParent() : paymentChannel) {
                        default:
                            return true;
                    }
            }
        }
    }
}
