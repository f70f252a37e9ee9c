/*
 * Builds a logout event. Each newInstance call fills the third-party and game user ids from
 * Tracker, and the setters add level, role name, VIP level and remaining energy. After the base
 * commit, committing also turns off HdcCenter's heartbeats.
 */
package org.cyritra.hdc.operator;

import android.content.Context;

import org.cyritra.hdc.IPlayerLogout;
import org.cyritra.hdc.param.LogoutParam;

/**
 * 玩家退出
 */
public class PlayerLogoutRecord extends BaseEvent implements IPlayerLogout {

    private static String typeName = "playerlogout";

    private PlayerLogoutRecord(Context context) {
        super(context, typeName);
        // 初始化固定信息
        super.putString(LogoutParam.THIRD_USER_ID, Tracker.getThirdUserId());
        super.putString(LogoutParam.GAME_USER_ID, Tracker.getGameUserId());
    }

    /**
     * Returns a new record on every call, so no logout fields carry over between calls.
     */
    public static synchronized PlayerLogoutRecord newInstance(Context context) {
        return new PlayerLogoutRecord(context);
    }

    @Override
    protected void checkRequiredKeys() {
        super.checkRequiredKeys();
        super.warnIfNull(LogoutParam.THIRD_USER_ID
                , LogoutParam.GAME_USER_ID
                , LogoutParam.ROLE_NAME
                , LogoutParam.LEVEL
                , LogoutParam.VIP_LEVEL
                , LogoutParam.PHY_REMAIN);
    }

    @Override
    public String getEventName() {
        return typeName;
    }

    @Override
    public void commit(Context context) {
        // Committing a logout stops the heartbeats after the record is handed to the base commit.
        super.commit(context);
        HdcCenter.getInstance(context).stopHeartbeat();
    }

    @Override
    public IPlayerLogout setLevel(int level) {
        super.putInt(LogoutParam.LEVEL, level);
        return this;
    }

    @Override
    public IPlayerLogout setPhyRemain(String phyRemain) {
        super.putString(LogoutParam.PHY_REMAIN, phyRemain);
        return this;
    }

    @Override
    public IPlayerLogout setRoleName(String roleName) {
        super.putString(LogoutParam.ROLE_NAME, roleName);
        return this;
    }

    @Override
    public IPlayerLogout setVipLevel(int vipLevel) {
        super.putInt(LogoutParam.VIP_LEVEL, vipLevel);
        return this;
    }

}
