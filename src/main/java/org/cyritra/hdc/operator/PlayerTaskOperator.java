/*
 * Keeps one shared player-task event whose setters store task type, id, sub-task and progress
 * through the inherited putInt and putString, each returning this so calls can chain. getInstance
 * creates that object on its first call and keeps it, ignoring the context passed on later calls.
 * createInstance always swaps in a fresh object, so values set on the old one are not carried
 * over. checkRequiredKeys adds the four task keys to the base class's own check.
 */
package org.cyritra.hdc.operator;

import android.content.Context;

import org.cyritra.hdc.IPlayerTask;
import org.cyritra.hdc.param.TaskParam;

public class PlayerTaskOperator extends BaseEvent implements IPlayerTask {
    private static PlayerTaskOperator instance = null;
    private static String eventName            = "playertask";

    private PlayerTaskOperator(Context ctx) {
        super(ctx, eventName);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized PlayerTaskOperator getInstance(Context ctx) {
        if (null == instance) {
            instance = new PlayerTaskOperator(ctx);
        }

        return instance;
    }

    public static synchronized PlayerTaskOperator createInstance(Context ctx) {
        instance = new PlayerTaskOperator(ctx);
        return instance;
    }

    @Override
    protected void checkRequiredKeys() {
        super.checkRequiredKeys();
        // Warns about each of these keys that is required and still unset after the base keys are
        // checked.
        super.warnIfNull(TaskParam.TASK_TYPE, TaskParam.TASK_ID, TaskParam.SUB_TASK, TaskParam.TASK_PROGR);
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public IPlayerTask setSubTask(int subTask) {
        super.putInt(TaskParam.SUB_TASK, subTask);
        return this;
    }

    @Override
    public IPlayerTask setTaskId(String taskId) {
        super.putString(TaskParam.TASK_ID, taskId);
        return this;
    }

    @Override
    public IPlayerTask setTaskProgr(String taskProgress) {
        super.putString(TaskParam.TASK_PROGR, taskProgress);
        return this;
    }

    @Override
    public IPlayerTask setTaskType(int taskType) {
        super.putInt(TaskParam.TASK_TYPE, taskType);
        return this;
    }
}
