/*
 * Task fields: type and sub-task are numbers, id and progress are strings, all with code 0.
 */
package org.cyritra.hdc.param;

public enum TaskParam implements ParamDef {
    TASK_TYPE("taskType", 0, TYPE_NUMBER),
    TASK_ID("taskId"),
    /**
     * The constant is SUB_TASK but its key is subTaskId, which is the name that getKey returns.
     */
    SUB_TASK("subTaskId", 0, TYPE_NUMBER),
    TASK_PROGR("taskProgr")
    ;

    String key;
    int requiredCode;
    int type;

    TaskParam(String key){
        this(key, 0);
    }

    TaskParam(String key, int requiredCode){
        this(key, requiredCode, TYPE_STRING);
    }

    TaskParam(String key, int requiredCode, int type){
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
        return requiredCode == 0;
    }

    @Override
    public int getType() {
        return type;
    }
}
