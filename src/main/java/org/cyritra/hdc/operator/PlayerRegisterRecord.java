/*
 * Builds a role registration event. The constructor takes the third-party user id from Tracker.
 * The setters store game user id and role name, and also hand them to Tracker. commit writes
 * Tracker's current game user id before the base commit.
 */
package org.cyritra.hdc.operator;

import android.content.Context;

import org.cyritra.hdc.IPlayerRegister;
import org.cyritra.hdc.param.LoginParam;
import org.cyritra.hdc.param.SessionParam;

/**
 * 角色注册
 */
public class PlayerRegisterRecord extends BaseEvent implements IPlayerRegister {

    private static String typeName = "playerregister";

    private PlayerRegisterRecord(Context context) {
        super(context, typeName);
        super.putString(LoginParam.THIRD_USER_ID, Tracker.getThirdUserId());
    }

    /**
     * Returns a new record on every call.
     */
    public static synchronized PlayerRegisterRecord newInstance(Context context) {
        return new PlayerRegisterRecord(context);
    }

    @Override
    protected void checkRequiredKeys() {
        super.checkRequiredKeys();
        super.warnIfNull(LoginParam.THIRD_USER_ID
                , LoginParam.GAME_USER_ID
                , LoginParam.ROLE_NAME);
    }

    @Override
    public String getEventName() {
        return typeName;
    }

    @Override
    public void commit(Context context) {
        super.putString(SessionParam.GAME_USER_ID, Tracker.getGameUserId());
        super.commit(context);
    }


    @Override
    public IPlayerRegister setGameUserId(String userId) {
        Tracker.setGameUserId(userId);
        super.putString(LoginParam.GAME_USER_ID, userId);
        return this;
    }

    @Override
    public IPlayerRegister setRole(String roleId, String roleName) {
        // Passes the role id and name to Tracker in the same order this method takes them.
        Tracker.setRole(roleId, roleName);
        super.putString(LoginParam.ROLE_NAME, roleName);
        return this;
    }
}
