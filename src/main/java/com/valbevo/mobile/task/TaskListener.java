/*
 * Base listener with empty hooks; Task calls get in the background and update afterwards.
 */
package com.valbevo.mobile.task;

public class TaskListener {

    public void get() {
    }

    public void update() {
    }

    public void onProgressUpdate(Integer... values) {
    }

}
