package org.cyritra.hdc.param;

/**
 * Fields sent with every event. The third value is the type, and it defaults to TYPE_STRING.
 */
public  enum  CommonParam implements ParamDef {
    CHANNEL_ID("channelId"),
    /**
     * The required code 0 means required, and 1 means optional.
     */
    GAME_ID("gameId", 0, TYPE_NUMBER),
    GAME_SERVER_ID("gameServerId", 0, TYPE_NUMBER),
    /**
     * With no type given, this field defaults to TYPE_STRING, the string type.
     */
    ROLE_ID("roleId",0),//角色id
    PLATFORM_ID("platformId", 0, TYPE_NUMBER),
    V_CODE("vCode"),
    ACTION_ID("actionId"),
    EVENT_ID("eventId"),
    OP_TIME("opTime"),
    DEVICE_ID("deviceId"),
    EVENT_NAME("eventName")
    ;

    String key;
    int requiredCode;
    int type;

    CommonParam(String key){
        this(key, 0);
    }

    CommonParam(String key, int requiredCode){
        this(key, requiredCode, TYPE_STRING);
    }

    CommonParam(String key, int requiredCode, int type){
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
        // Only a code of 0 counts as required, so any other value means optional.
        return requiredCode == 0;
    }

    @Override
    public int getType() {
        return type;
    }
}
