package com.valbevo.mobile.task;

/**
 * What a Task runs: the listener whose steps it calls.
 */
public class TaskItem {

    private final TaskListener listener;

    public TaskItem(TaskListener listener) {
        this.listener = listener;
    }

    public TaskListener getListener() {
        return listener;
    }
}
