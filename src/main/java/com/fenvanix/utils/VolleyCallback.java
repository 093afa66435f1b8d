/*
 * Callback pair that reports either a response string with an integer flag, or a failure message.
 */
package com.fenvanix.utils;

public interface VolleyCallback {
    void Success(String response, int flag);
    void Failure(String message);
}
