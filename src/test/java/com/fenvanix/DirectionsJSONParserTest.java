package com.fenvanix;

import static org.junit.Assert.assertEquals;

import com.fenvanix.utils.DirectionsJSONParser;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.List;

public class DirectionsJSONParserTest {

    @Test
    public void decodesEveryStepIntoOneRouteAndStopsAtABrokenAnswer() throws Exception {
        // Google's documented example polyline, split over two steps
        List<List<HashMap<String, String>>> routes = new DirectionsJSONParser().parse(new JSONObject(
                "{\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U\"}},"
                        + "{\"polyline\":{\"points\":\"_flwFn`faV_mqNvxq`@\"}}]}]}]}"));
        assertEquals(1, routes.size());
        assertEquals("[{lng=-120.2, lat=38.5}, {lng=-120.95, lat=40.7}, {lng=-126.453, lat=43.252}]", routes.get(0).toString());

        assertEquals(0, new DirectionsJSONParser().parse(new JSONObject("{\"routes\":[{}]}")).size());
    }
}
