/*
 * Copies an order's delivery details out of the server's "data" object into strings: the delivery
 * person's profile, name and contact, plus the customer's and live latitude and longitude. The
 * coordinates stay text here, so callers must parse them. optString means a missing key does not
 * throw.
 */
package com.fenvanix.model.orderModel;

import org.json.JSONObject;

public class OrderDetails {

    private String profile, deliveryboy_name, contact;
    private String customer_latitude, customer_longitude, live_latitude, live_longitude;

    public OrderDetails(JSONObject data) {
        profile = data.optString("profile");
        deliveryboy_name = data.optString("deliveryboy_name");
        contact = data.optString("contact");
        customer_latitude = data.optString("customer_latitude");
        customer_longitude = data.optString("customer_longitude");
        live_latitude = data.optString("live_latitude");
        live_longitude = data.optString("live_longitude");
    }

    public String getProfile() {
        return profile;
    }

    public String getDeliveryboy_name() {
        return deliveryboy_name;
    }

    public String getContact() {
        return contact;
    }

    public String getCustomer_latitude() {
        return customer_latitude;
    }

    public String getCustomer_longitude() {
        return customer_longitude;
    }

    public String getLive_latitude() {
        return live_latitude;
    }

    public String getLive_longitude() {
        return live_longitude;
    }
}
