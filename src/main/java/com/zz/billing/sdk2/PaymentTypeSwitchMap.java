/*
 * Fills the table once at class load, giving 81 PaymentChannel constants the case numbers 1 to 81
 * in the order of the assignments below, not in the enum's declaration order. A lookup is
 * CHANNEL_CASES[channel.ordinal()], and any constant not named here reads 0.
 */
package com.zz.billing.sdk2;

import com.zz.sdk2.session.PaymentChannel;

/**
 * Lookup table that turns a PaymentChannel into a small case number, so a switch on the channel can
 * branch on fixed ints instead of on ordinals.
 */
class PaymentTypeSwitchMap {
    /**
     * The length is taken from values() at run time, so every ordinal is in range; a new int array
     * is all zeros, which is why unassigned channels read 0.
     */
    static final int[] CHANNEL_CASES = new int[PaymentChannel.values().length];

    static {
        // Each entry has its own try. If a constant is absent from the PaymentChannel loaded at run
        // time, only that entry is skipped and the rest of the table still fills.
        try {
            // BLUE_PAY and the BLUEP group take 1 to 10, numbered differently from
            // BluepPaymentTypeSwitchMap.
            CHANNEL_CASES[PaymentChannel.BLUE_PAY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.BLUEPBANK.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.BLUEPSMS.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.BLUELINEPAY.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.BLUEPCARD12CALL.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.BLUEPCARDHAPPY.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.BLUEPCARDTELKOMSEL.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.BLUEPCARDTRUEMONEY.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Here BLUEPCARMOGPLAY is 9 and BLUEPCARDUNIPIN 10, the reverse of
            // BluepPaymentTypeSwitchMap (BLUEPCARDUNIPIN 8, BLUEPCARMOGPLAY 9), so a case number
            // has meaning only with the table that produced it.
            CHANNEL_CASES[PaymentChannel.BLUEPCARMOGPLAY.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.BLUEPCARDUNIPIN.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GOOGLE_PLAY.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.TW_MOBILE.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The GASH_PLUS_ constants take 13 through 41; plain GASH_PLUS is a separate constant
            // and gets 78.
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_TW.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_TELCHT05.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_TELCHT06.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_TELCHT07.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_BNK80801.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_BNK80802.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_BNK80803.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_BNK82201.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_COPPEZ01.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_TELFET01.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_TELTCC01.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_TELSON04.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_PINHALL.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // GASH_PLUS_COPGAM09_TWD (26) and GASH_PLUS_GLOBAL_COPGAM09_TWD (41) are distinct
            // constants with distinct numbers.
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_COPGAM09_TWD.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_HK.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_GLOAB_RBS_EUR.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_GLOAB_RBS_USD.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_GLOAB_PINHALL_HKD.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_GLOAB_PINHALL_MYR.ordinal()] = 31;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_GLOAB_PINHALL_PHP.ordinal()] = 32;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_GLOAB_PINHALL_MOB_MYR.ordinal()] = 33;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_GLOAB_PINHALL_MOB_PHP.ordinal()] = 34;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_GLOAB_INDONESIA.ordinal()] = 35;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_GLOAB_MOZCOM.ordinal()] = 36;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_GLOAB_PAYSBUY.ordinal()] = 37;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_GLOAB_DANAL_MOB.ordinal()] = 38;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_GLOAB_PEACESOFT.ordinal()] = 39;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_GLOAB_MALAYSIA.ordinal()] = 40;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS_GLOBAL_COPGAM09_TWD.ordinal()] = 41;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The MY_CARD_ constants take 42 through 49; plain MY_CARD gets 79.
            CHANNEL_CASES[PaymentChannel.MY_CARD_BILLING.ordinal()] = 42;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MY_CARD_BILLING_21.ordinal()] = 43;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MY_CARD_BILLING_22.ordinal()] = 44;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MY_CARD_BILLING_23.ordinal()] = 45;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MY_CARD_BILLING_24.ordinal()] = 46;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MY_CARD_BILLING_25.ordinal()] = 47;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MY_CARD_BILLING_47.ordinal()] = 48;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MY_CARD_INGAME.ordinal()] = 49;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.YUAN_CHUAN.ordinal()] = 50;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // MOL_ and MOLTH_ constants take 51 through 59, the MOLPoints_ pair 68 and 69, and
            // plain MOL and MOL_TH 80 and 81.
            CHANNEL_CASES[PaymentChannel.MOL_POINTWALLET.ordinal()] = 51;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MOL_RIXTY.ordinal()] = 52;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MOL_COUPON.ordinal()] = 53;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MOL_PAYMENT_WALL.ordinal()] = 54;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MOLTH_12CALL.ordinal()] = 55;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MOLTH_EASY2PAY.ordinal()] = 56;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MOLTH_POINT.ordinal()] = 57;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MOLTH_ZEST.ordinal()] = 58;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MOLTH_TRUEMONEY.ordinal()] = 59;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.UNIPIN.ordinal()] = 60;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MAXIS.ordinal()] = 61;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The six Codapay_ constants take 62 through 67.
            CHANNEL_CASES[PaymentChannel.Codapay_Indonesia.ordinal()] = 62;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.Codapay_Malaysia.ordinal()] = 63;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.Codapay_Phillipines.ordinal()] = 64;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.Codapay_Singapore.ordinal()] = 65;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.Codapay_TH.ordinal()] = 66;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.Codapay_tw.ordinal()] = 67;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MOLPoints_wallet.ordinal()] = 68;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MOLPoints_DirectTopUp.ordinal()] = 69;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.FORTUMO.ordinal()] = 70;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MOPAY.ordinal()] = 71;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.PAYPAL.ordinal()] = 72;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.UPAY.ordinal()] = 73;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GAMECASH.ordinal()] = 74;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.T_STORE.ordinal()] = 75;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.LGU_PLUS.ordinal()] = 76;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.OLLEH.ordinal()] = 77;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.GASH_PLUS.ordinal()] = 78;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MY_CARD.ordinal()] = 79;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.MOL.ordinal()] = 80;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // 81 is the highest number used and each number from 1 to 81 appears exactly once, so
            // a nonzero case identifies a single constant.
            CHANNEL_CASES[PaymentChannel.MOL_TH.ordinal()] = 81;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
