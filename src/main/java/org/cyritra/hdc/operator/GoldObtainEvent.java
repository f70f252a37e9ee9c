/*
 * Event for gold gained, named "goldobtain". The constructor presets the currency from Config.
 * Chained setters fill the amount, the reason, the per-source gold detail and the current
 * balances, the role name and the levels, each writing one JSON key. Instances come fresh from
 * create, and in debug mode commit checks all of these keys.
 */
package org.cyritra.hdc.operator;

import android.content.Context;

import org.cyritra.hdc.IGoldObtain;
import org.cyritra.hdc.config.Config;
import org.cyritra.hdc.param.GoldParam;

public class GoldObtainEvent extends BaseEvent implements IGoldObtain {

	private static String eventName = "goldobtain";

	private GoldObtainEvent(Context context) {
		super(context, eventName);
		// The currency is read once here, so a later Config change affects only events created
		// afterwards.
		super.putString(GoldParam.CURRENCY, Config.getCurrency());

	}

	/**
	 * Returns a new event on every call; unlike DeviceRegisterEvent, no instance is shared.
	 */
	public synchronized static GoldObtainEvent create(Context context) {
		return new GoldObtainEvent(context);
	}

	@Override
	protected void checkRequiredKeys() {
		super.checkRequiredKeys();
		super.warnIfNull(GoldParam.AMOUNT, GoldParam.CURRENCY, GoldParam.REASON, GoldParam.SUB_REASON,
				GoldParam.GOLD_DETAIL_FREE, GoldParam.GOLD_DETAIL_DONATE, GoldParam.GOLD_DETAIL_CHARGE,
				GoldParam.GOLD_CURRENT_FREE, GoldParam.GOLD_CURRENT_DONATE, GoldParam.GOLD_CURRENT_CHARGE,
				GoldParam.ROLE_NAME, GoldParam.LEVEL, GoldParam.VIP_LEVEL);
	}

	@Override
	public String getEventName() {
		return eventName;
	}

	@Override
	public IGoldObtain setAmount(long value) {
		super.putLong(GoldParam.AMOUNT, value);
		return this;
	}

	@Override
	public IGoldObtain setGoldCurrentCharge(long value) {
		super.putLong(GoldParam.GOLD_CURRENT_CHARGE, value);
		return this;
	}

	@Override
	public IGoldObtain setGoldCurrentDonate(long value) {
		super.putLong(GoldParam.GOLD_CURRENT_DONATE, value);
		return this;
	}

	@Override
	public IGoldObtain setGoldCurrentFree(long value) {
		super.putLong(GoldParam.GOLD_CURRENT_FREE, value);
		return this;
	}

	@Override
	public IGoldObtain setGoldDetailCharge(long value) {
		super.putLong(GoldParam.GOLD_DETAIL_CHARGE, value);
		return this;
	}

	@Override
	public IGoldObtain setGoldDetailDonate(long value) {
		super.putLong(GoldParam.GOLD_DETAIL_DONATE, value);
		return this;
	}

	@Override
	public IGoldObtain setGoldDetailFree(long value) {
		super.putLong(GoldParam.GOLD_DETAIL_FREE, value);
		return this;
	}

	@Override
	public IGoldObtain setLevel(int value) {
		super.putInt(GoldParam.LEVEL, value);
		return this;
	}

	@Override
	public IGoldObtain setReason(int value) {
		super.putInt(GoldParam.REASON, value);
		return this;
	}

	@Override
	public IGoldObtain setRoleName(String value) {
		super.putString(GoldParam.ROLE_NAME, value);
		return this;
	}

	@Override
	public IGoldObtain setSubReason(String value) {
		super.putString(GoldParam.SUB_REASON, value);
		return this;
	}

	@Override
	public IGoldObtain setVipLevel(int value) {
		// Also records the level in Tracker, where getVipLevel exposes it; Tracker keeps it only
		// in memory, so it is lost when the process ends.
		Tracker.setVipLevel(value);
		super.putInt(GoldParam.VIP_LEVEL, value);
		return this;
	}

}
