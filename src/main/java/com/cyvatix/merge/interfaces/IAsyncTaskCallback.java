/*
 * Callback with a single method that receives a task's result as a String.
 */
package com.cyvatix.merge.interfaces;

public interface IAsyncTaskCallback {
    void onExecute(String taskResult);
}
