/*
 * Builder for a stage event whose int setters feed StageParam's numeric fields; the STAGE_TYPE
 * constants suit setStageType and the STAGE_STATE constants suit setResultType.
 */
package org.cyritra.hdc;

public interface IPlayerStage extends IBase {
    public static final int STAGE_TYPE_SCENE = 0;
    public static final int STAGE_TYPR_INSTANCE = 1;
    public static final int STAGE_STATE_SUCCESS = 0;
    public static final int STAGE_STATE_FAIL = 1;
    public static final int STAGE_STATE_OTHER = 2;


    public IPlayerStage setStageType(int stageType);
    public IPlayerStage setStageId(String stageId);
    public IPlayerStage setSubStageId(String subStageId);
    public IPlayerStage setResultType(int resultType);
    public IPlayerStage setStageCount(int stageCount);
}
