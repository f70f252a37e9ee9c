package com.privelix.HDC;

import android.content.Context;
import android.util.Log;

import java.util.Iterator;

import org.cyritra.hdc.HDCCenter;
import org.cyritra.hdc.ICustom;
import org.cyritra.hdc.IGoldObtain;
import org.cyritra.hdc.IPlayerFight;
import org.cyritra.hdc.IPlayerLogin;
import org.cyritra.hdc.IPlayerLogout;
import org.cyritra.hdc.IPlayerOrder;
import org.cyritra.hdc.IPlayerRegister;
import org.cyritra.hdc.IPlayerStage;
import org.cyritra.hdc.IPlayerTask;
import org.cyritra.hdc.util.DeviceInfo;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridge to HDCCenter. Every call takes the game's JSON; its keys are those of the
 * events the SDK sends (gameUserId, roleName, orderAmount, stageId, ...). A key left out leaves
 * that field as it is.
 */
public class HDCPort {

	public static HDCPort instance = null;

	private Context context = null;

	private boolean debug = true;

	public static HDCPort getInstance() {
		if (instance == null) {
			instance = new HDCPort();
		}
		return instance;
	}

	private void showLog(String msg) {
		if (debug) {
			Log.v("SDKLOG", msg);
		}
	}

	/**
	 * msg is JSON with SDKInitConfig (AppKey: the SDK key, AppId: the numeric game id) and
	 * optionally SDKOtherConfig (channelId, gameServerId, debug, debugToken). The settings are
	 * made in the same turn as init, before the SDK's service starts, which reads the game id.
	 */
	public void init(Context activity, String msg) {
		// The init config carries the key, so it is not logged
		showLog("init");
		this.context = activity.getApplicationContext();
		HDCCenter.init(context);
		try {
			JSONObject param = new JSONObject(msg);
			JSONObject initConfig = param.getJSONObject("SDKInitConfig");
			HDCCenter.setKey(initConfig.getString("AppKey"));
			HDCCenter.setGameId(initConfig.getInt("AppId"));
			JSONObject otherConfig = param.optJSONObject("SDKOtherConfig");
			if (otherConfig != null) {
				settings(otherConfig);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void settings(JSONObject p) throws JSONException {
		if (p.has("channelId")) HDCCenter.setChannelId(p.getString("channelId"));
		if (p.has("gameServerId")) HDCCenter.setGameServerId(p.getInt("gameServerId"));
		if (p.has("debug")) HDCCenter.setDebug(p.getBoolean("debug"));
		if (p.has("debugToken")) HDCCenter.setDebugToken(p.getString("debugToken"));
	}

	public void enterGame() {
		HDCCenter.enterGame(context);
	}

	public void quitGame() {
		HDCCenter.quitGame(context);
	}

	public String getDeviceId(Context activity) {
		return DeviceInfo.getDeviceId(activity);
	}

	/**
	 * A custom event: msg is JSON with eventType, eventSubType, eventState; every other key is
	 * sent as a property of the event.
	 */
	public void onEvent(String msg) {
		showLog("onEvent:" + msg);
		try {
			JSONObject p = new JSONObject(msg);
			ICustom e = HDCCenter.newCustom();
			for (Iterator<String> keys = p.keys(); keys.hasNext(); ) {
				String key = keys.next();
				Object v = p.get(key);
				if (key.equals("eventType")) e.setEventType(p.getString(key));
				else if (key.equals("eventSubType")) e.setEventSubType(p.getString(key));
				else if (key.equals("eventState")) e.setEventState(p.getString(key));
				else if (v instanceof Integer) e.setEventProperty(key, (Integer) v);
				else if (v instanceof Long) e.setEventProperty(key, (Long) v);
				else e.setEventProperty(key, p.getString(key));
			}
			e.commit(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * msg is JSON whose "method" names the HDCCenter call, with its values beside it, e.g.
	 * {"method":"orderComplete","orderId":"o1","state":0,"orderAmount":600}. The settings:
	 * setGameUserId, setRole (roleName, roleId), setThirdUserId, and those of init's
	 * SDKOtherConfig. The events, each committed: playerLogin, playerLogout, playerRegister,
	 * orderStart, orderComplete, goldObtain, startStage, passStage, startTask, passTask,
	 * finishFight.
	 */
	public void others(String msg) {
		showLog("others:" + msg);
		try {
			JSONObject p = new JSONObject(msg);
			String method = p.getString("method");
			if (method.equals("setGameUserId")) {
				HDCCenter.setGameUserId(p.getString("gameUserId"));
			} else if (method.equals("setRole")) {
				HDCCenter.setRole(p.getString("roleName"), p.getString("roleId"));
			} else if (method.equals("setThirdUserId")) {
				HDCCenter.setThirdUserId(p.getString("thirdUserId"));
			} else if (method.equals("playerLogin")) {
				IPlayerLogin e = HDCCenter.playerLogin();
				if (p.has("gameUserId")) e.setGameUserId(p.getString("gameUserId"));
				if (p.has("roleId")) e.setRole(p.getString("roleName"), p.getString("roleId"));
				if (p.has("level")) e.setLevel(p.getInt("level"));
				if (p.has("vipLevel")) e.setVipLevel(p.getInt("vipLevel"));
				e.commit(context);
			} else if (method.equals("playerLogout")) {
				IPlayerLogout e = HDCCenter.playerLogout();
				if (p.has("roleName")) e.setRoleName(p.getString("roleName"));
				if (p.has("level")) e.setLevel(p.getInt("level"));
				if (p.has("vipLevel")) e.setVipLevel(p.getInt("vipLevel"));
				if (p.has("phyRemain")) e.setPhyRemain(p.getString("phyRemain"));
				e.commit(context);
			} else if (method.equals("playerRegister")) {
				IPlayerRegister e = HDCCenter.playerRegister();
				if (p.has("gameUserId")) e.setGameUserId(p.getString("gameUserId"));
				if (p.has("roleId")) e.setRole(p.getString("roleId"), p.getString("roleName"));
				e.commit(context);
			} else if (method.equals("orderStart") || method.equals("orderComplete")) {
				IPlayerOrder e = method.equals("orderStart") ? HDCCenter.orderStart(p.getString("orderId"))
						: HDCCenter.orderComplete(p.getString("orderId"), p.getInt("state"));
				if (p.has("thirdOrderId")) e.setThirdOrderId(p.getString("thirdOrderId"));
				if (p.has("orderAmount")) e.setOrderAmount(p.getLong("orderAmount"));
				if (p.has("currency")) e.setCurrency(p.getString("currency"));
				if (p.has("charge")) e.setCharge(p.getInt("charge"));
				if (p.has("donate")) e.setDonate(p.getInt("donate"));
				if (p.has("goldType")) e.setGoldType(p.getInt("goldType"));
				if (p.has("orderType")) e.setOrderType(p.getString("orderType"));
				if (p.has("roleName")) e.setRoleName(p.getString("roleName"));
				if (p.has("level")) e.setLevel(p.getInt("level"));
				if (p.has("vipLevel")) e.setVipLevel(p.getInt("vipLevel"));
				e.commit(context);
			} else if (method.equals("goldObtain")) {
				IGoldObtain e = HDCCenter.goldObtain();
				if (p.has("amount")) e.setAmount(p.getLong("amount"));
				if (p.has("reason")) e.setReason(p.getInt("reason"));
				if (p.has("subReason")) e.setSubReason(p.getString("subReason"));
				if (p.has("goldDetailFree")) e.setGoldDetailFree(p.getLong("goldDetailFree"));
				if (p.has("goldDetailDonate")) e.setGoldDetailDonate(p.getLong("goldDetailDonate"));
				if (p.has("goldDetailCharge")) e.setGoldDetailCharge(p.getLong("goldDetailCharge"));
				if (p.has("goldCurrentFree")) e.setGoldCurrentFree(p.getLong("goldCurrentFree"));
				if (p.has("goldCurrentDonate")) e.setGoldCurrentDonate(p.getLong("goldCurrentDonate"));
				if (p.has("goldCurrentCharge")) e.setGoldCurrentCharge(p.getLong("goldCurrentCharge"));
				if (p.has("roleName")) e.setRoleName(p.getString("roleName"));
				if (p.has("level")) e.setLevel(p.getInt("level"));
				if (p.has("vipLevel")) e.setVipLevel(p.getInt("vipLevel"));
				e.commit(context);
			} else if (method.equals("startStage") || method.equals("passStage")) {
				IPlayerStage e = method.equals("startStage") ? HDCCenter.startStage() : HDCCenter.passStage();
				if (p.has("stageType")) e.setStageType(p.getInt("stageType"));
				if (p.has("stageId")) e.setStageId(p.getString("stageId"));
				if (p.has("subStageId")) e.setSubStageId(p.getString("subStageId"));
				if (p.has("resultType")) e.setResultType(p.getInt("resultType"));
				if (p.has("stageCount")) e.setStageCount(p.getInt("stageCount"));
				e.commit(context);
			} else if (method.equals("startTask") || method.equals("passTask")) {
				IPlayerTask e = method.equals("startTask") ? HDCCenter.startTask() : HDCCenter.passTask();
				if (p.has("taskType")) e.setTaskType(p.getInt("taskType"));
				if (p.has("taskId")) e.setTaskId(p.getString("taskId"));
				if (p.has("subTaskId")) e.setSubTask(p.getInt("subTaskId"));
				if (p.has("taskProgr")) e.setTaskProgr(p.getString("taskProgr"));
				e.commit(context);
			} else if (method.equals("finishFight")) {
				IPlayerFight e = HDCCenter.finishFight();
				if (p.has("fightType")) e.setFightType(p.getInt("fightType"));
				if (p.has("fightMode")) e.setFightMode(p.getString("fightMode"));
				if (p.has("fightMap")) e.setFightMap(p.getString("fightMap"));
				if (p.has("fightMusic")) e.setFightMusic(p.getString("fightMusic"));
				if (p.has("fightLevel")) e.setFightLevel(p.getInt("fightLevel"));
				e.commit(context);
			} else {
				settings(p);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
