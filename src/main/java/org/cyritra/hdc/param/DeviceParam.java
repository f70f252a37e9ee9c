/*
 * Device fields: each constant holds its key name, a required code where 0 means required and 1
 * optional, and a value type from ParamDef.
 */
package org.cyritra.hdc.param;

public enum  DeviceParam implements ParamDef {
    PHONE_MODE("phoneMode"),
    /**
     * Screen size is numeric but optional (code 1); density, mac and imsi are optional strings.
     */
    SCREEN_WIDTH("screenWidth",1,TYPE_NUMBER),
    SCREEN_HEIGHT("screenHeight",1,TYPE_NUMBER),
    DENSITY("density",1),
    OS("os"),
    NET_MODE("netMode",0,TYPE_NUMBER),
    MAC("mac",1),
    IMSI("imsi",1)
    ;

    int requiredCode;
    String key;
    int type;


    DeviceParam(String key){
        this(key,0);
    }

    DeviceParam(String key,int requiredCode){
        this(key,requiredCode,TYPE_STRING);
    }

    DeviceParam(String key,int requiredCode,int type){
        this.key=key;
        this.requiredCode=requiredCode;
        this.type=type;

    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean isRequired() {
        // Any code other than 0 counts as optional.
        return requiredCode==0;
    }

    @Override
    public int getType() {
        return type;
    }
}
