/*
 * Keeps the last login's account and phone-region details in static fields, persisted in
 * preferences through PrefsUtil. load reads the saved values, then looks up the saved country in
 * two region resource arrays to fill in the flag, dial code and phone pattern, falling back to
 * fixed defaults. save writes new values to both the fields and the preferences, and
 * updatePassword changes only the password. The getters read the static fields, so they reflect
 * whichever of load or save ran last, and they stay null or zero until one of them does.
 */
package com.zz.sdk2.api;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.zz.billing.sdk2.R;

public class LoginInfo {

    private static String username;
    private static String password;
    private static String phoneNumber;
    private static String country;
    private static String dialCode;
    private static String phonePattern;
    private static int flagResId;
    /**
     * Milliseconds since the epoch, set by save, or -1 when load finds no saved time.
     */
    private static long loginTime;

    /**
     * Default region values.
     */
    public static void resetDefaults() {
        // This also overwrites the country, so a region found without a flag ends up as the
        // default region rather than the saved one. The pattern accepts nine digits starting with
        // 01, 04, 06, 07, 08 or 09, e.g. 081234567.
        LoginInfo.flagResId = R.drawable.com_zz_sdk_flag_tg;
        LoginInfo.dialCode = "+66";
        LoginInfo.country = "TH";
        LoginInfo.phonePattern = "^((01)|(04)|(06)|(07)|(08)|(09))\\d{7}$";
    }

    public static void load(final Context context) {
        // A missing key gives -1; a stored value that is not a number makes parseLong throw
        // NumberFormatException.
        loginTime = Long.parseLong(
                PrefsUtil.getString(context, "l.l.login.time", "-1"));
        country = PrefsUtil.getString(context, "l.l.country", null);
        username = PrefsUtil.getString(context,
                "l.l.username", null);
        phoneNumber = PrefsUtil.getString(context,
                "l.l.phoneNumber", "");
        phonePattern = PrefsUtil.getString(context,
                "l.l.matcher", "");
        final String text = PrefsUtil.getString(context,
                "l.l.password", "");
        // The password is stored encoded and is decoded here; an empty stored value stays empty
        // without decoding.
        password = TextUtils.isEmpty(text) ? "" : PrefsUtil.decode(text);
        final TypedArray common = context.getResources().obtainTypedArray(R.array.com_zz_sdk_region_common);
        final TypedArray others = context.getResources().obtainTypedArray(R.array.com_zz_sdk_region_other);
        // Each element of these arrays names another typed array. Their resource ids are copied
        // out first so the outer arrays can be recycled before the lookup.
        int length = common.length();
        final int[] commonIds = new int[length];
        for (int i = 0; i < length; ++i) {
            commonIds[i] = common.getResourceId(i, 0);
        }
        common.recycle();
        length = others.length();
        final int[] otherIds = new int[length];
        for (int i = 0; i < length; ++i) {
            otherIds[i] = others.getResourceId(i, 0);
        }
        others.recycle();
        boolean notFound = true;
        for (int i = 0; i < commonIds.length; ++i) {
            final TypedArray ta = context.getResources().obtainTypedArray(commonIds[i]);
            // A region entry must have exactly five items: index 1 is the country code, 2 the dial
            // code, 3 the flag drawable and 4 the phone pattern. Entries of any other length are
            // skipped. The loop does not stop at a match, so a later matching entry overrides an
            // earlier one.
            if (ta.length() == 5) {
                final String regionCountry = ta.getString(1);
                if (TextUtils.equals(country, regionCountry)) {
                    flagResId = ta.getResourceId(3, -1);
                    dialCode = ta.getString(2);
                    phonePattern = ta.getString(4);
                    // A match with no flag (-1) still counts as found, but it reverts all four
                    // region values to the defaults, and the other list is then not searched.
                    if (flagResId != -1) {
                        notFound = false;
                    } else {
                        notFound = false;
                        resetDefaults();
                    }
                }
            }
            ta.recycle();
        }
        // The other list is searched only when no common entry matched, and the defaults apply
        // when neither list matched.
        if (notFound) {
            for (int i = 0; i < otherIds.length; ++i) {
                final TypedArray ta = context.getResources().obtainTypedArray(otherIds[i]);
                if (ta.length() == 5) {
                    final String regionCountry = ta.getString(1);
                    if (TextUtils.equals(country, regionCountry)) {
                        flagResId = ta.getResourceId(3, -1);
                        dialCode = ta.getString(2);
                        phonePattern = ta.getString(4);
                        if (flagResId != -1) {
                            notFound = false;
                        } else {
                            notFound = false;
                            resetDefaults();
                        }
                    }
                }
                ta.recycle();
            }
        }
        if (notFound) {
            resetDefaults();
        }
    }

    public static void save(final Context context, final String country, final int flag, final String dialCode,
                            final String phonePattern,
                            final String phoneNumber, final String username, final String password) {
        // An empty country leaves the field unchanged, while every other value is taken as given,
        // even if null or empty.
        if (!TextUtils.isEmpty(country)) {
            LoginInfo.country = country;
        }
        LoginInfo.flagResId = flag;
        LoginInfo.dialCode = dialCode;
        LoginInfo.phoneNumber = phoneNumber;
        LoginInfo.phonePattern = phonePattern;
        LoginInfo.password = password;
        LoginInfo.username = username;
        // The stored login time is set 2000 ms ahead of the current clock, e.g. a save at
        // 1,000,000 ms records 1,002,000.
        loginTime = System.currentTimeMillis() + 2000L;

        PrefsUtil.putString(context, "l.l.login.time", "" + loginTime);
        // The country preference is written with the argument even when it was empty and the field
        // kept its old value.
        PrefsUtil.putString(context, "l.l.country", country);
        PrefsUtil.putString(context, "l.l.phoneNumber", phoneNumber);
        PrefsUtil.putString(context, "l.l.matcher", phonePattern);
        PrefsUtil.putString(context, "l.l.username", username);
        PrefsUtil.putString(context, "l.l.password", PrefsUtil.encode(password));
    }

    public static void updatePassword(Context context,
                                      final String username, final String password) {
        //the password will be updated only if the username matches between LoginInfo and the arguments.
        if (!TextUtils.equals(LoginInfo.username, username) ||
                TextUtils.isEmpty(username) ||
                TextUtils.isEmpty(password)) {
            return;
        }
        // Reached only when the given username is non-empty, matches the stored one, and the
        // password is non-empty; otherwise nothing changes.
        LoginInfo.password = password;
        PrefsUtil.putString(context, "l.l.password", PrefsUtil.encode(password));
    }

    public static String getDialCode() {
        return dialCode;
    }

    public static String getPhonePattern() {
        return phonePattern;
    }

    public static int getFlagResId() {
        return flagResId;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static String getCountry() {
        return country;
    }

    public static String getPassword() {
        return password;
    }

    public static long getLoginTime() {
        return loginTime;
    }
}
