/*
 * Builds the player login event. The constructor fills the third-party user id and network mode.
 * The setters store game user id, role name, level and VIP level, and also hand the user id, role
 * and VIP level to Tracker. commit overwrites role name and game user id with Tracker's current
 * values before the base commit.
 */
package org.cyritra.hdc.operator;

import android.content.Context;

import org.cyritra.hdc.IPlayerLogin;
import org.cyritra.hdc.param.SessionParam;
import org.cyritra.hdc.util.DeviceInfo;

/**
 * 玩家会话记录
 */
public class PlayerLoginRecord extends BaseEvent implements IPlayerLogin {

    private static PlayerLoginRecord instance = null;
    private static String typeName = "playerlogin";

    private PlayerLoginRecord(Context context) {
        super(context, typeName);
        super.putString(SessionParam.THIRD_USER_ID, Tracker.getThirdUserId());
        super.putString(SessionParam.NET_MODE, DeviceInfo.getNetworkMode(context));
    }

    /**
     * Returns the shared record, keeping fields set by earlier calls. createNew replaces it with a
     * fresh one.
     */
    public static synchronized PlayerLoginRecord getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerLoginRecord(context);
        }
        return instance;
    }

    public static synchronized PlayerLoginRecord createNew(Context context) {
        instance = new PlayerLoginRecord(context);
        return instance;
    }

    @Override
    protected void checkRequiredKeys() {
        super.checkRequiredKeys();
        super.warnIfNull(SessionParam.THIRD_USER_ID
                , SessionParam.GAME_USER_ID
                , SessionParam.ROLE_NAME
                , SessionParam.LEVEL
                , SessionParam.VIP_LEVEL
                , SessionParam.NET_MODE);
    }

    @Override
    public String getEventName() {
        return typeName;
    }

    @Override
    public void commit(Context context) {
        // Tracker's values win over what the setters wrote into this record.
        super.putString(SessionParam.ROLE_NAME, Tracker.getRoleName());
        super.putString(SessionParam.GAME_USER_ID, Tracker.getGameUserId());
        super.commit(context);
    }

    @Override
    public IPlayerLogin setGameUserId(String userId) {
        Tracker.setGameUserId(userId);
        super.putString(SessionParam.GAME_USER_ID, userId);
        return this;
    }

    @Override
    public IPlayerLogin setLevel(int level) {
        super.putInt(SessionParam.LEVEL, level);
        return this;
    }

    @Override
    public IPlayerLogin setRole(String roleName, String roleId) {
        // Tracker.setRole takes the id first, so the arguments are passed in the reverse of this
        // method's order.
        Tracker.setRole(roleId, roleName);
        super.putString(SessionParam.ROLE_NAME, roleName);
        return this;
    }

    @Override
    public IPlayerLogin setVipLevel(int vipLevel) {
        Tracker.setVipLevel(vipLevel);
        super.putInt(SessionParam.VIP_LEVEL, vipLevel);
        return this;
    }
}
