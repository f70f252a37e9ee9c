/*
 * Common base for tracked events, with fields kept in the inherited JSON store. The constructor
 * sets platform, device id, name and version. Tracker.fillCommonParams adds the op time, the
 * action and event ids, and the channel, game, server and role ids at track time. Subclasses
 * supply getEventName and extend checkRequiredKeys with their own keys. commit runs that check
 * only in debug mode, after the event has been tracked.
 */
package org.cyritra.hdc.operator;

import android.content.Context;

import java.util.Date;

import org.cyritra.hdc.IBase;
import org.cyritra.hdc.config.Config;
import org.cyritra.hdc.param.CommonParam;
import org.cyritra.hdc.util.DeviceInfo;
import org.cyritra.hdc.util.Utils;

/**
 * 基本字段:
 * channel_id,action_id,event_id,game_id,game_server_id,role_id,op_time,platform_id,v_code
 */
public abstract class BaseEvent extends JsonOperator implements IBase, Comparable {

	@Override
	public abstract String getEventName();

	protected BaseEvent(Context context, String eventName) {
		// Platform id is fixed at 1 for every event built here.
		super.putInt(CommonParam.PLATFORM_ID, 1);
		super.putString(CommonParam.DEVICE_ID, DeviceInfo.getDeviceId(context));
		super.putString(CommonParam.EVENT_NAME, eventName);
		super.putString(CommonParam.V_CODE, Utils.getVersionName(context));
	}

	/**
	 * Orders events by event name only; null compares as equal.
	 */
	public int compareEvent(BaseEvent other) {
		if (other == null) {
			return 0;
		}
		// Throws if either event name is null, because String.compareTo is called on this name
		// with the other.
		return this.getEventName().compareTo(other.getEventName());
	}

	/**
	 * Warns of the keys expected on every event that are unset; subclasses call this first and
	 * then check their own keys.
	 */
	protected void checkRequiredKeys() {
		super.warnIfNull(CommonParam.CHANNEL_ID, CommonParam.GAME_ID, CommonParam.GAME_SERVER_ID, CommonParam.ROLE_ID,
				CommonParam.PLATFORM_ID, CommonParam.V_CODE, CommonParam.ACTION_ID, CommonParam.EVENT_ID,
				CommonParam.OP_TIME, CommonParam.DEVICE_ID, CommonParam.EVENT_NAME);
	}

	public void setChannelId(String channelId) {
		super.putString(CommonParam.CHANNEL_ID, channelId);
	}

	public void setActionId(String actionId) {
		super.putString(CommonParam.ACTION_ID, actionId);
	}

	public void setEventId(String eventId) {
		super.putString(CommonParam.EVENT_ID, eventId);
	}

	public void setGameId(int gameId) {
		super.putInt(CommonParam.GAME_ID, gameId);
	}

	public void setGameServerId(int gameServerId) {
		super.putInt(CommonParam.GAME_SERVER_ID, gameServerId);
	}

	public void setRoleId(String roleId) {
		super.putString(CommonParam.ROLE_ID, roleId);
	}

	public void setOpTime(Date date) {// "yyyyMMddHHmmss"
		super.putString(CommonParam.OP_TIME, Utils.formatDate(date));
	}

	@Override
	public void commit(Context context) {
		// Tracking fills the common fields first, so the check below sees them; the event is
		// already handed on, so the check cannot hold it back.
		Tracker.track(context, this);
		if (Config.debug) {
			this.checkRequiredKeys();
		}
	}

	@Override
	public int compareTo(Object obj) {
		// An argument that is not a BaseEvent fails the cast with ClassCastException; null passes
		// through and compares as equal.
		return this.compareEvent((BaseEvent) obj);
	}

}
