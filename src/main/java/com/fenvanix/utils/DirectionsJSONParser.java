/*
 * Turns a directions JSON answer into one list of points per route. parse walks the routes, legs
 * and steps, and hands each step's encoded polyline to decodePoly, which appends the decoded
 * points to that route's list. The points of consecutive steps are joined in order into a single
 * path. A JSON error stops parsing and returns the routes finished so far.
 */
package com.fenvanix.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Each route of a directions answer as points ("lat", "lng"), from every step's encoded polyline. */
public class DirectionsJSONParser {

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        try {
            JSONArray jRoutes = jObject.getJSONArray("routes");
            for (int i = 0; i < jRoutes.length(); i++) {
                List<HashMap<String, String>> path = new ArrayList<>();
                JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
                for (int j = 0; j < jLegs.length(); j++) {
                    JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                    for (int k = 0; k < jSteps.length(); k++) {
                        // Every step appends to the same path, so a route's points run from its
                        // first leg's first step through to its last leg's last step.
                        decodePoly(jSteps.getJSONObject(k).getJSONObject("polyline").getString("points"), path);
                    }
                }
                routes.add(path);
            }
        } catch (JSONException e) {
            // Routes before the faulty one stay in the result. The route being built is dropped,
            // because it is only added after all its legs are read.
            e.printStackTrace();
        }
        return routes;
    }

    // Per point, latitude and longitude change in 1e-5 degrees, zig-zag signed, in 5-bit groups + 63.
    private void decodePoly(String encoded, List<HashMap<String, String>> path) {
        int index = 0, lat = 0, lng = 0;
        // lat and lng carry over from point to point, because each point is stored as a change
        // from the one before.
        while (index < encoded.length()) {
            int[] value = new int[2];
            for (int n = 0; n < 2; n++) {
                int b, shift = 0, result = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Zig-zag: an even result means result/2, and an odd one means -(result/2)-1. For
                // example, "A" is 65-63=2, giving 1, and "@" is 1, giving -1.
                value[n] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += value[0];
            lng += value[1];
            HashMap<String, String> point = new HashMap<>();
            // Dividing by 1E5 turns the running total back into degrees, so a total of 1 becomes
            // 1.0E-5.
            point.put("lat", Double.toString(lat / 1E5));
            point.put("lng", Double.toString(lng / 1E5));
            path.add(point);
        }
    }
}
