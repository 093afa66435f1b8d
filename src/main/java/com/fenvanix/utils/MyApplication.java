/*
 * Keeps the running Application as a static instance and lazily creates a single Volley request
 * queue on it, shared by every caller of getRequestQueue. Both static getters need onCreate to
 * have run first.
 */
package com.fenvanix.utils;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyApplication extends Application {

    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static Context getContext() {
        return mInstance;
    }

    public static RequestQueue getRequestQueue() {
        // The queue is made on first use with the Application as its context, so it is not tied to
        // any one activity.
        if (mInstance.mRequestQueue == null)
            mInstance.mRequestQueue = Volley.newRequestQueue(mInstance);
        return mInstance.mRequestQueue;
    }
}
