/*
 * Builder for a task event; the TASK_ constants 0 to 3 are values for setTaskType, which TaskParam
 * declares TYPE_NUMBER, and setSubTask fills TaskParam's subTaskId key.
 */
package org.cyritra.hdc;

public interface IPlayerTask extends IBase {
    public static final int TASK_NEW_PLAYER = 0;
    public static final int TASK_MAIN = 1;
    public static final int TASK_DAILY = 2;
    public static final int TASK_SPECIAL = 3;


    public IPlayerTask setTaskType(int taskType);
    public IPlayerTask setTaskId(String taskId);
    public IPlayerTask setSubTask(int subTask);
    public IPlayerTask setTaskProgr(String taskProgr);
}
