/*
 * Listener variant whose background step builds a list that Task later passes to update.
 */
package com.valbevo.mobile.task;

import java.util.List;

/**
 * @description: 任务事件接口.
 */
public abstract class TaskListListener extends TaskListener{

    public abstract List<?> getList();

    public abstract void update(List<?> mList);

}
