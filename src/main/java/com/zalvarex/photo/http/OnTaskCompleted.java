/*
 * Callback that receives a finished task's result as a string.
 */
package com.zalvarex.photo.http;

public interface OnTaskCompleted {
    public void onTaskCompleted(final String result);
}
