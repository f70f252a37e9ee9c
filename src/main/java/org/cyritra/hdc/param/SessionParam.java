/*
 * Session fields: user ids and role name as strings, with level, vipLevel and netMode as numbers,
 * all with code 0.
 */
package org.cyritra.hdc.param;

public enum SessionParam implements ParamDef {
    THIRD_USER_ID("thirdUserId"),
    GAME_USER_ID("gameUserId"),
    ROLE_NAME("roleName"),
    LEVEL("level", 0, TYPE_NUMBER),
    VIP_LEVEL("vipLevel", 0, TYPE_NUMBER),
    NET_MODE("netMode", 0, TYPE_NUMBER)
    ;

    String key;
    int requiredCode;
    int type;

    SessionParam(String key){
        this(key, 0);
    }

    SessionParam(String key, int requiredCode){
        this(key, requiredCode, TYPE_STRING);
    }

    SessionParam(String key, int requiredCode, int type){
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
        // Every constant passes 0, so all six report required.
        return requiredCode == 0;
    }

    @Override
    public int getType() {
        return type;
    }
}
