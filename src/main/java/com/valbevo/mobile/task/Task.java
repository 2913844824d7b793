/*
 * Fetches a listener's data off the main thread and hands it back on the main thread.
 * doInBackground reads the listener from the first TaskItem and calls getList, getObject or plain
 * get, depending on the listener's subtype. Any value it gets is kept in the result field, and
 * onPostExecute passes that value to the matching update. Progress values go to the listener's
 * onProgressUpdate.
 */
package com.valbevo.mobile.task;

import android.os.AsyncTask;

import java.util.List;

public class Task extends
        AsyncTask<TaskItem, Integer, TaskItem> {

    private TaskListener listener;

    private Object result;

    public static Task newInstance() {
        return new Task();
    }

    @Override
    protected TaskItem doInBackground(TaskItem... params) {
        // Only the first item is read, and the item returned here is not used by onPostExecute.
        TaskItem mTaskItem = params[0];
        listener = mTaskItem.getListener();
        if (listener != null) {
            if (listener instanceof TaskListListener) {
                result = ((TaskListListener) listener).getList();
            } else if (listener instanceof TaskObjectListener) {
                result = ((TaskObjectListener) listener).getObject();
            } else {
                listener.get();
            }
        }
        return mTaskItem;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(TaskItem result) {
        if (listener != null) {
            if (listener instanceof TaskListListener) {
                ((TaskListListener) listener).update((List<?>) this.result);
            } else if (listener instanceof TaskObjectListener) {
                ((TaskObjectListener) listener).update(this.result);
            } else {
                listener.update();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            listener.onProgressUpdate(values);
        }
    }

}
