/*
 * Keys for the three descriptive fields of a custom event; all are strings with code 0.
 */
package org.cyritra.hdc.param;

public enum EventParam implements ParamDef {
    EVENT_TYPE("eventType"),
    EVENT_SUB_TYPE("eventSubType"),
    EVENT_STATE("eventState")
    ;

    int requiredCode;
    String key;
    int type;

    EventParam(String key){
        this(key, 0);
    }

    EventParam(String key, int requiredCode){
        this(key, requiredCode, TYPE_STRING);
    }

    /**
     * The other constructors chain to this one with a required code of 0 and TYPE_STRING.
     */
    EventParam(String key, int requiredCode, int type){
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
        // Every constant here has code 0, so isRequired returns true for all three.
        return requiredCode == 0;
    }

    @Override
    public int getType() {
        return type;
    }
}
