/*
 * A result callback pair: Success gets a result string and an int flag, Failure gets a result
 * string.
 */
package com.fenvanix.utils;

public interface VolleyCallback {
    void Success(String resultCode, int mFlag);
    void Failure(String resultCode);
}
