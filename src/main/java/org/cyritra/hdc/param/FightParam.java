/*
 * Fight event fields: fight type and level are numbers, while mode, map and music use the default
 * string type; every code is 0.
 */
package org.cyritra.hdc.param;

public enum FightParam implements ParamDef {
    FIGHT_TYPE("fightType", 0, TYPE_NUMBER),
    FIGHT_MODE("fightMode"),
    FIGHT_MAP("fightMap"),
    FIGHT_MUSIC("fightMusic"),
    FIGHT_LEVEL("fightLevel", 0, TYPE_NUMBER)
    ;

    String key;
    int requiredCode;
    int type;

    FightParam(String key){
        this(key, 0);
    }

    FightParam(String key, int requiredCode){
        this(key, requiredCode, TYPE_STRING);
    }

    FightParam(String key, int requiredCode, int type){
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
        // Because every constant passes 0, all five report required.
        return requiredCode == 0;
    }

    @Override
    public int getType() {
        return type;
    }
}
