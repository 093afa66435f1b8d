package com.fenvanix.controllers;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.fenvanix.utils.AppConstants;
import com.fenvanix.utils.MyApplication;
import com.fenvanix.utils.VolleyCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the store server over Volley. An answer with status 1 goes to Success with the request's
 * flag; the server's error message, or a network error, goes to Failure.
 */
public abstract class BaseController implements VolleyCallback {

    protected final Context mContext;

    protected BaseController(Context context) {
        mContext = context;
    }

    protected void sendRequest(String path, final int flag) {
        MyApplication.getRequestQueue().add(new StringRequest(AppConstants.mBaseUrl + path, response -> {
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt("status") == 1)
                    Success(response, flag);
                else
                    Failure(json.optString("message"));
            } catch (JSONException e) {
                Failure(e.getMessage());
            }
        }, error -> Failure(AppConstants.getTextString(mContext, AppConstants.networkErrorText))));
    }
}
