/*
 * Requests order details and the cart count through the inherited sendRequest, tagging each call
 * with a flag that Success checks to choose which JSON field to read and which screen receives it.
 * The stored Context is cast to the screen the reply needs, so order details must be requested
 * from an OrderTrackingActivity. JSON parse errors are passed on to Failure.
 */
package com.fenvanix.controllers;

import android.content.Context;
import android.util.Log;

import com.fenvanix.model.orderModel.OrderDetails;
import com.fenvanix.view.BaseActivity;
import com.fenvanix.view.OrderTrackingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerController extends BaseController {

    /**
     * Success compares the incoming flag against these values, so they only need to differ from
     * each other within this controller.
     */
    private static final int ORDER_DETAILS = 1, CART_COUNT = 2;

    public CustomerController(Context context) {
        super(context);
    }

    public void getOrderDetails(String orderId) {
        sendRequest("order_details?order_id=" + orderId, ORDER_DETAILS);
    }

    public void getCartCount() {
        sendRequest("cart_count", CART_COUNT);
    }

    @Override
    public void Success(String response, int flag) {
        try {
            JSONObject json = new JSONObject(response);
            // Any flag other than ORDER_DETAILS is read as a cart-count reply, which needs the
            // context to be a BaseActivity.
            if (flag == ORDER_DETAILS)
                ((OrderTrackingActivity) mContext).orderDetailSuccess(new OrderDetails(json.getJSONObject("data")));
            else
                ((BaseActivity) mContext).cartCountSuccess(json.getInt("count"));
        } catch (JSONException e) {
            Failure(e.getMessage());
        }
    }

    @Override
    public void Failure(String message) {
        // Only the order tracking screen shows errors; from any other context the message is just
        // logged.
        if (mContext instanceof OrderTrackingActivity)
            ((OrderTrackingActivity) mContext).failure(message);
        else
            Log.e("CustomerController", message);
    }
}
