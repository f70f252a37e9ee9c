/*
 * Stage fields: type, count and result are numbers, ids are strings, playTime is a decimal, and
 * the two time stamps are strings.
 */
package org.cyritra.hdc.param;

public enum StageParam implements ParamDef {
    STAGE_TYPE("stageType", 0, TYPE_NUMBER),
    STAGE_ID("stageId"),
    SUB_STAGE_ID("subStageId"),
    STAGE_COUNT("stageCount", 0, TYPE_NUMBER),
    /**
     * START_TIME and END_TIME pass code 1, so they are optional, and they use the default string
     * type.
     */
    START_TIME("startTime", 1),
    END_TIME("endTime", 1),
    /**
     * playTime is declared as TYPE_DECIMAL, the decimal type.
     */
    PLAY_TIME("playTime", 0, TYPE_DECIMAL),
    RESULT_TYPE("resultType", 0, TYPE_NUMBER)
    ;

    String key;
    int requiredCode;
    int type;

    StageParam(String key){
        this(key, 0);
    }

    StageParam(String key, int requiredCode){
        this(key, requiredCode, TYPE_STRING);
    }

    StageParam(String key, int requiredCode, int type){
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
        // Of the eight constants, only START_TIME and END_TIME return false here.
        return requiredCode == 0;
    }

    @Override
    public int getType() {
        return type;
    }
}
