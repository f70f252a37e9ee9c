/*
 * Tracks a stage attempt across calls and app restarts. The shared record takes its start time
 * when created. getInstance restores a saved record from Preferences the first time, then
 * refreshes end time and play time in seconds on every call. commit saves the record to
 * Preferences while play time is unset. Once play time is set, commit clears the saved state and
 * the shared instance before the base commit sends it.
 */
package org.cyritra.hdc.operator;

import android.content.Context;
import android.text.TextUtils;

import java.util.Date;

import org.cyritra.hdc.IPlayerStage;
import org.cyritra.hdc.param.StageParam;
import org.cyritra.hdc.util.Preferences;
import org.cyritra.hdc.util.Utils;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerStageRecord extends BaseEvent implements IPlayerStage {

    private static PlayerStageRecord instance = null;
    private static String typeName = "playerstage";

    private PlayerStageRecord(Context context) {
        super(context, typeName);
        // 开始时间跟创建记录绑定
        recordStartTime();
    }

    /**
     * A record reached through getInstance always has a play time, so its commit finishes the
     * stage. One from createNew has none, so its commit only saves it.
     */
    public static synchronized PlayerStageRecord getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerStageRecord(context);
            // Replaces the fresh JSON with the saved record, keeping the start time from the
            // earlier session.
            instance.loadState(context);
        }

        // 确保每次获取实例都更新时间
        instance.recordEndTime();
        return instance;
    }

    public static synchronized PlayerStageRecord createNew(Context context) {
        instance = new PlayerStageRecord(context);
        return instance;
    }

    private IPlayerStage recordStartTime() {
        super.putString(StageParam.START_TIME, Utils.formatDate(new Date()));
        return this;
    }

    private void loadState(Context context) {
        try {
            String state = Preferences.getString(context, typeName);
            // With no saved state the record keeps what the constructor set, its start time
            // among it.
            if (!TextUtils.isEmpty(state)) {
                json = new JSONObject(state);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private IPlayerStage recordEndTime() {
        Date now = new Date();
        String endTime = Utils.formatDate(now);
        // A missing start time falls back to now, which gives a play time of 0.
        String startTime = json.optString(StageParam.START_TIME.getKey(), endTime);
        long startMillis = Utils.parseDate(startTime);

        // For example, a start of 10:00:00 and now at 10:02:30 gives 150 s, to the precision kept
        // by formatDate.
        long playTime = (now.getTime() - startMillis) / 1000;

        // 使用记录的开始时间重置结束时间和过程时间
        super.putString(StageParam.END_TIME, endTime);
        super.putLong(StageParam.PLAY_TIME, playTime);
        return this;
    }

    @Override
    protected void checkRequiredKeys() {
        super.checkRequiredKeys();
        super.warnIfNull(StageParam.STAGE_TYPE
                , StageParam.STAGE_ID
                , StageParam.SUB_STAGE_ID
                , StageParam.STAGE_COUNT
                , StageParam.START_TIME
                , StageParam.END_TIME
                , StageParam.PLAY_TIME
                , StageParam.RESULT_TYPE);
    }

    @Override
    public String getEventName() {
        return typeName;
    }

    @Override
    public void commit(Context context) {
        // Integer.MIN_VALUE marks a missing play time.
        if (json.optLong(StageParam.PLAY_TIME.getKey(), Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            // 还未结束
            Preferences.putString(context, typeName, json.toString());
        } else {
            // 已完成
            Preferences.putString(context, typeName, null);
            // Clearing the shared instance makes the next getInstance build a new record with a
            // new start time.
            instance = null;
            super.commit(context);
        }
    }

    @Override
    public IPlayerStage setResultType(int resultType) {
        super.putInt(StageParam.RESULT_TYPE, resultType);
        return this;
    }

    @Override
    public IPlayerStage setStageCount(int stageCount) {
        super.putInt(StageParam.STAGE_COUNT, stageCount);
        return this;
    }

    @Override
    public IPlayerStage setStageId(String stageId) {
        super.putString(StageParam.STAGE_ID, stageId);
        return this;
    }

    @Override
    public IPlayerStage setStageType(int stageType) {
        super.putInt(StageParam.STAGE_TYPE, stageType);
        return this;
    }

    @Override
    public IPlayerStage setSubStageId(String subStageId) {
        super.putString(StageParam.SUB_STAGE_ID, subStageId);
        return this;
    }

}
