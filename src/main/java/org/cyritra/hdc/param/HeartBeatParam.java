/*
 * Heartbeat fields: two user ids as strings, vipLevel as a number and playTime as a decimal, each
 * with code 0.
 */
package org.cyritra.hdc.param;

public enum HeartBeatParam implements ParamDef {
    THIRD_USER_ID("thirdUserId"),
    GAME_USER_ID("gameUserId"),
    VIP_LEVEL("vipLevel", 0, TYPE_NUMBER),
    /**
     * playTime is declared as TYPE_DECIMAL, the decimal type.
     */
    PLAY_TIME("playTime", 0, TYPE_DECIMAL),
    /**
     * The trailing comma before the semicolon is legal Java in an enum constant list.
     */
    ;

    String key;
    int requiredCode;
    int type;

    HeartBeatParam(String key){
        this(key, 0);
    }

    HeartBeatParam(String key, int requiredCode){
        this(key, requiredCode, TYPE_STRING);
    }

    HeartBeatParam(String key, int requiredCode, int type){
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
        // All four constants pass 0, so each is required.
        return requiredCode == 0;
    }

    @Override
    public int getType() {
        return type;
    }
}
