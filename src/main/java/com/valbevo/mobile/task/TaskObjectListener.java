/*
 * Listener variant that returns one object from getObject, which Task passes to update.
 */
package com.valbevo.mobile.task;

/**
 * @description: 任务事件接口对象.
 */
public abstract class TaskObjectListener extends TaskListener{

    public abstract <T> T getObject();

    public abstract <T> void update(T result);

}
