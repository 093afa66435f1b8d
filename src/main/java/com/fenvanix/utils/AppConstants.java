/*
 * Holds the server addresses, the notification channel names and the keys of string resources,
 * plus getTextString, which looks a text up by key name. The base URL is read from a system
 * property once, when the class loads. That property must therefore be set before anything first
 * touches this class.
 */
package com.fenvanix.utils;

import android.content.Context;

public class AppConstants {

    // Settings (system properties); here they point at the stub store server on this machine.
    public static final String mBaseUrl = System.getProperty("store.url", "http://localhost:8080/");
    /**
     * Built from mBaseUrl unless its own property is set.
     */
    public static final String mDirectionsUrl = System.getProperty("directions.url", mBaseUrl + "maps/api/directions/");
    public static final String mProfileImageBaseUrl = mBaseUrl + "images/";

    public static final String mChannelId = "fenvanix_notifications";
    public static final String mChannelName = "Fenvanix";

    // Keys of texts in res/values/strings.xml, read with getTextString.
    public static final String orderPickedText = "order_picked_text";
    public static final String deliveryBoyLocationNotFound = "delivery_boy_location_not_found";
    public static final String addedCartText = "added_cart_text";
    public static final String itemAddtoCartText = "item_add_to_cart_text";
    public static final String paypalPaymentFailure = "paypal_payment_failure";
    public static final String networkErrorText = "network_error";

    public static String getTextString(Context context, String key) {
        // The key is resolved at run time by resource name. A key with no matching string gives
        // identifier 0, and getString then throws.
        return context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
    }
}
