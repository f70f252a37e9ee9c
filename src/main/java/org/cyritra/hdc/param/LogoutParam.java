/*
 * Logout fields: user ids and role name as strings, with level, vipLevel and phyRemain as numbers,
 * all with code 0.
 */
package org.cyritra.hdc.param;

public enum LogoutParam implements ParamDef {
    THIRD_USER_ID("thirdUserId"),
    GAME_USER_ID("gameUserId"),
    ROLE_NAME("roleName"),
    LEVEL("level", 0, TYPE_NUMBER),
    VIP_LEVEL("vipLevel", 0, TYPE_NUMBER),
    /**
     * Declared numeric, while IPlayerLogout supplies this value as a String.
     */
    PHY_REMAIN("phyRemain", 0, TYPE_NUMBER)
    ;

    String key;
    int requiredCode;
    int type;

    LogoutParam(String key){
        this(key, 0);
    }

    LogoutParam(String key, int requiredCode){
        this(key, requiredCode, TYPE_STRING);
    }

    LogoutParam(String key, int requiredCode, int type){
        this.key = key;
        this.requiredCode = requiredCode;
        this.type = type;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean isRequired() {
        // Every constant uses code 0, so all six are required.
        return requiredCode == 0;
    }

    @Override
    public int getType() {
        return type;
    }
}
