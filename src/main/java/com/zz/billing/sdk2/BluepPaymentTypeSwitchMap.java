package com.zz.billing.sdk2;

import com.zz.sdk2.session.PaymentType;

/**
 * Bluep-only lookup table from PaymentType ordinal to case number. Types not listed stay 0 and
 * fall to the switch default.
 */
class BluepPaymentTypeSwitchMap {
    static final int[] $SwitchMap$com$zz$sdk2$session$PaymentType = new int[PaymentType.values().length];

    static {
        // Case numbers 1 to 9 are local to this table and differ from PaymentTypeSwitchMap; for
        // example, BLUEPBANK is 1 here but 2 there.
        try {
            $SwitchMap$com$zz$sdk2$session$PaymentType[PaymentType.BLUEPBANK.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$zz$sdk2$session$PaymentType[PaymentType.BLUEPSMS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$zz$sdk2$session$PaymentType[PaymentType.BLUELINEPAY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$zz$sdk2$session$PaymentType[PaymentType.BLUEPCARD12CALL.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$zz$sdk2$session$PaymentType[PaymentType.BLUEPCARDHAPPY.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$zz$sdk2$session$PaymentType[PaymentType.BLUEPCARDTELKOMSEL.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$zz$sdk2$session$PaymentType[PaymentType.BLUEPCARDTRUEMONEY.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        // BLUEPCARDUNIPIN is 8 and BLUEPCARMOGPLAY is 9, the reverse of their order in
        // PaymentTypeSwitchMap.
        try {
            $SwitchMap$com$zz$sdk2$session$PaymentType[PaymentType.BLUEPCARDUNIPIN.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$zz$sdk2$session$PaymentType[PaymentType.BLUEPCARMOGPLAY.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
