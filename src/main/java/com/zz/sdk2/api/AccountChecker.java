/*
 * Gates SMS verification-code requests for the register, bind, reset and unbind flows. Each
 * request checks the phone number and, except unbind, a per-day send counter kept in preferences.
 * It then restarts a 60-second countdown on the given button and starts a background thread that
 * sends the code. Only one countdown exists at a time, held in the static currentTimer, and a new
 * request tears down the old one first. Sender threads report back through the static handler and
 * resultMessage.
 */
package com.zz.sdk2.api;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.zz.billing.sdk2.R;
import com.zz.sdk2.widget.fancybuttons.FancyButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class AccountChecker {

	/**
	 * Created during class initialization, so it is bound to the looper of whichever thread first
	 * touches AccountChecker; sender threads post their callbacks through it.
	 */
	static Handler handler = new Handler();
	/**
	 * String resource id of the latest send outcome, set by a sender thread just before it posts
	 * its callback.
	 */
	static int resultMessage;
	static CodeCountdownTimer currentTimer;

	public static void requestRegisterCode(Context context, FancyButton button,
			String dialCode, String country, String phone, String phonePattern) {
		if (isPhoneValid(context, country, phone, phonePattern)
				&& canSendToday(context)) {
			// Cancelling alone would leave the previous button disabled and showing countdown
			// text, so onFinish is called by hand to restore it before the new timer takes over.
			if (null != currentTimer) {
				currentTimer.cancel();
				currentTimer.onFinish();
				currentTimer = null;
			}
			// 60 000 ms total with a tick every 1 000 ms, so the button shows 59 down to 1
			// seconds.
			currentTimer = new CodeCountdownTimer(context, button, 1000 * 60,
					1000);
			currentTimer.start();
			// The send runs off the calling thread, and the countdown has already started whether
			// or not the send succeeds.
			new SendRegisterCodeThread(context, dialCode, phone).start();
		}
	}
	
	public static void requestBindCode(Context context, FancyButton button, String dialCode, String country, String phone,
			String phonePattern, String token) {
		if (isPhoneValid(context, country, phone, phonePattern) && canSendToday(context)) {
			if (null != currentTimer) {
				currentTimer.cancel();
				currentTimer.onFinish();
				currentTimer = null;
			}
			currentTimer = new CodeCountdownTimer(context, button, 1000 * 60, 1000);
			currentTimer.start();
			new SendBindCodeThread(context, dialCode, phone, token).start();
		}
	}
	
	/**
	 * Counts send attempts per calendar day. The stored date defaults to today, so the first call
	 * ever is treated as the same day and reads a count of "0". For example, the 100th call today
	 * reads 99, stores 100 and is allowed; the 101st reads 100, stores 101 and is refused with a
	 * toast.
	 */
	private static boolean canSendToday(Context context){
		boolean allowed = false;
		final String today = dateFormat.format(new Date());
		final String savedDate = PrefsUtil.getString(context, "str_date_format", today);
		
		int sentCount = 0;
		
		if(TextUtils.equals(today, savedDate)){
			// 同一天,读取发送次数
			sentCount = Integer.parseInt(PrefsUtil.getString(context, "str_max_time", "0"));
		}else{
			// 不同天，发送次数为0, 保存日期
			PrefsUtil.putString(context, "str_date_format", today);
			PrefsUtil.putString(context, "str_max_time", "0");
		}
		
		// The count is raised before the limit check, so refused attempts are counted too.
		PrefsUtil.putString(context, "str_max_time", String.valueOf(sentCount + 1));
		
		if(sentCount < 100){
			allowed = true;
		}else{
			PrefsUtil.showToast(context, R.string.jar_send_max_times_message);
		}
		
		return allowed;
	}

	/**
	 * Only the length is checked: empty input gets the empty-code toast, 1 to 3 characters get the
	 * error toast, and 4 or more characters pass regardless of content.
	 */
	public static boolean isCodeValid(final Context context, String code) {
		boolean isGoodCode = false;
		if (code.length() == 0) {
			PrefsUtil.showToast(context, R.string.jar_null_verification_code);
			return false;
		} else if (code.length() < 4) {
			PrefsUtil.showToast(context, R.string.jar_verification_code_error);
		} else {
			isGoodCode = true;
		}
		return isGoodCode;
	}

	/**
	 * A non-empty regex must match the whole number before libphonenumber parses it with country
	 * as the region; every failure shows a toast and returns false.
	 */
	public static boolean isPhoneValid(final Context context, String country, String phone, String pattern) {
		boolean isGoodPhone = false;
		if (phone.length() == 0) {
			PrefsUtil.showToast(context, R.string.jar_null_phone_number);
		} else {
			try {
				// A null or empty pattern skips the regex step and goes straight to
				// libphonenumber.
				if (!TextUtils.isEmpty(pattern) && (false == matchesPattern(phone, pattern))) {
					PrefsUtil.showToast(context, R.string.jar_error_phone_number);
				} else {
					// country is only the default region; a number written with a leading + is
					// parsed with its own country code.
					PhoneNumber number = PhoneNumberUtil.getInstance().parse(phone, country);
					if (PhoneNumberUtil.getInstance().isValidNumber(number)) {
						isGoodPhone = true;
					} else {
						PrefsUtil.showToast(context, R.string.jar_error_phone_number);
					}
				}
			} catch (NumberParseException e) {
				Logger.log("NumberParseException: " + e.getMessage());
				e.printStackTrace();
				PrefsUtil.showToast(context, R.string.jar_error_phone_number);
			}
		}
		return isGoodPhone;
	}

	/**
	 * Requires the whole string to match, not just a substring; a pattern that fails to compile
	 * returns true, so it never blocks the number.
	 */
	public static boolean matchesPattern(String phone, String pattern) {
		try {
			java.util.regex.Pattern r = java.util.regex.Pattern.compile(pattern);
			java.util.regex.Matcher m = r.matcher(phone);
			return m.matches();
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * While ticking it keeps the button grey and unclickable; on finish it restores the label,
	 * size and red colours.
	 */
	static class CodeCountdownTimer extends CountDownTimer {

		private Context context;
		private FancyButton button;

		public CodeCountdownTimer(Context context, FancyButton button, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.context = context;
			this.button = button;
		}

		@Override
		public void onFinish() {
			button.setText(R.string.jar_get_verification_code);
			button.setClickable(true);
			button.setTextSize(12);
			button.setBackgroundColor(context.getResources().getColor(R.color.com_zzsdk2_color_dialog_red));
			button.setFocusBackgroundColor(context.getResources().getColor(R.color.com_zzsdk2_color_dialog_pressed));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			button.setBackgroundColor(context.getResources().getColor(R.color.com_zzsdk2_color_getcode_default));
			button.setClickable(false);
			// Integer division truncates, so 59 400 ms left shows "59" followed by the suffix
			// string.
			button.setText(millisUntilFinished / 1000 + context.getResources().getString(R.string.jar_unget_verification_code));
			button.setTextSize(10);
		}

	}
	
	public static void requestResetCode(Context context, FancyButton button,String dialCode, String country, String phone, String phonePattern) {
		if (isPhoneValid(context, country, phone, phonePattern) && canSendToday(context)) {
			if (null != currentTimer) {
				currentTimer.cancel();
				currentTimer.onFinish();
				currentTimer = null;
			}
			currentTimer = new CodeCountdownTimer(context, button, 1000 * 60,
					1000);
			currentTimer.start();
			new SendResetCodeThread(context, dialCode, phone).start();
		}
	}
	
	/**
	 * Unlike the other three requests, this one skips phone validation and the daily limit, and
	 * always starts the timer and the send.
	 */
	public static void requestUnbindCode(Context context, FancyButton button,
			String dialCode, String country, String phone, String phonePattern,String token) {
		if (null != currentTimer) {
			currentTimer.cancel();
			currentTimer.onFinish();
			currentTimer = null;
		}
		currentTimer = new CodeCountdownTimer(context, button, 1000 * 60,
				1000);
		currentTimer.start();
		new SendUnbindCodeThread(context, dialCode, phone, token).start();	
	}
	
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
}
