/*
 * Builds the heartbeat event as a single shared record. Each update call rereads the user ids and
 * VIP level from Tracker and replaces the play time in seconds before returning the record. Every
 * heartbeat therefore reuses the same object with current values.
 */
package org.cyritra.hdc.operator;

import android.content.Context;

import org.cyritra.hdc.param.HeartBeatParam;

public class HeartbeatRecord extends BaseEvent {

    /**
     * Created on the first update and reused for every later heartbeat.
     */
    private static HeartbeatRecord instance = null;
    private static String typeName = "heartbeat";

    protected HeartbeatRecord(Context context) {
        super(context, typeName);
        // fill info
        super.putString(HeartBeatParam.THIRD_USER_ID, Tracker.getThirdUserId());
        super.putString(HeartBeatParam.GAME_USER_ID, Tracker.getGameUserId());
        super.putInt(HeartBeatParam.VIP_LEVEL, Tracker.getVipLevel());
    }

    /**
     * 更新心跳信息
     *
     * @param playTime 在线时长。值为 0 时，表示第一次发送心跳
     */
    public static synchronized HeartbeatRecord update(Context context, long playTime) {
        if (instance == null) {
            instance = new HeartbeatRecord(context);
        }

        // The user ids and VIP level may have changed since the last heartbeat
        instance.putString(HeartBeatParam.THIRD_USER_ID, Tracker.getThirdUserId());
        instance.putString(HeartBeatParam.GAME_USER_ID, Tracker.getGameUserId());
        instance.putInt(HeartBeatParam.VIP_LEVEL, Tracker.getVipLevel());
        // 更新当前在线
        instance.putLong(HeartBeatParam.PLAY_TIME, playTime);
        return instance;
    }

    @Override
    public String getEventName() {
        return typeName;
    }

}
