/*
 * Login fields: the third-party and game user ids plus the role name, all strings with code 0
 * through the one-argument constructor.
 */
package org.cyritra.hdc.param;

public enum LoginParam implements ParamDef {
    THIRD_USER_ID("thirdUserId"),
    GAME_USER_ID("gameUserId"),
    ROLE_NAME("roleName");

    String key;
    int requiredCode;
    int type;

    LoginParam(String key){
        this(key, 0);
    }

    LoginParam(String key, int requiredCode){
        this(key, requiredCode, TYPE_STRING);
    }

    LoginParam(String key, int requiredCode, int type){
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
        // With no code passed anywhere, isRequired is true for all three.
        return requiredCode == 0;
    }

    @Override
    public int getType() {
        return type;
    }
}
