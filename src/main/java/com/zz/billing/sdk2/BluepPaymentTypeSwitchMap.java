/*
 * Fills a per-ordinal table at class load that gives nine PaymentChannel constants the case
 * numbers 1 to 9, while every other constant reads the default 0. Each assignment has its own try,
 * so a constant absent at run time skips only that entry.
 */
package com.zz.billing.sdk2;

import com.zz.sdk2.session.PaymentChannel;

class BluepPaymentTypeSwitchMap {
    /**
     * Sized from the values() of the PaymentChannel loaded at run time, so any ordinal of that
     * enum is a valid index.
     */
    static final int[] CHANNEL_CASES = new int[PaymentChannel.values().length];

    static {
        try {
            // Numbers here are local to this table: BLUEPBANK is 1 here but 2 in
            // PaymentTypeSwitchMap.
            CHANNEL_CASES[PaymentChannel.BLUEPBANK.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.BLUEPSMS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.BLUELINEPAY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.BLUEPCARD12CALL.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.BLUEPCARDHAPPY.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.BLUEPCARDTELKOMSEL.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.BLUEPCARDTRUEMONEY.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.BLUEPCARDUNIPIN.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CHANNEL_CASES[PaymentChannel.BLUEPCARMOGPLAY.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
