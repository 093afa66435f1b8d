/*
 * Stand-in for the store's backend and for Google Directions, which can't be had here.
 * Start it with `java stubs/server/store/StoreServer.java [port]` (port 8080 when none is given);
 * tests start it in-process on a free port. Every answer is JSON, status 1 or status 0 with a message:
 *   /order_details?order_id=N   the order's delivery details; each read moves the delivery
 *                               person a step toward the customer
 *   /images/NAME                a photo (a small generated PNG)
 *   /maps/api/directions/json?origin=LAT,LNG&destination=LAT,LNG
 *                               a route in Directions' shape, with encoded polylines; no routes
 *                               when a point is missing (0,0)
 *   /products?category_id=N     the category's products, each with how many are in the cart
 *   /add_to_cart?product_id=N   cart_status 1 when newly added, 2 when it was in the cart already
 *   /cart_count                 how many items the cart holds
 */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public class StoreServer {

    /** order id -> name, phone, photo, customer lat, lng, live lat, lng ("" when not known yet) */
    private static final Map<String, String[]> ORDERS = new HashMap<>(Map.of(
            "1", new String[]{"Ravi Kumar", "+919800000001", "delivery_1.png", "12.9716", "77.5946", "12.9816", "77.6046"},
            "2", new String[]{"Meena Das", "+919800000002", "delivery_2.png", "12.9352", "77.6245", "", ""}));
    /** category id -> product ids; product id -> name, price */
    private static final Map<String, String[]> CATEGORIES = Map.of("11", new String[]{"101", "102"}, "12", new String[]{"201"});
    private static final Map<String, String[]> PRODUCTS = Map.of(
            "101", new String[]{"Red apple", "2.50"}, "102", new String[]{"Green apple", "2.20"}, "201", new String[]{"Conference pear", "3.10"});
    private static final Map<String, Integer> CART = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        System.out.println("Store server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    /** Starts the server on this machine's loopback and returns its base URL. */
    public static String start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StoreServer::handle);
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&"))
            query.put(pair.split("=", 2)[0], pair.contains("=") ? pair.split("=", 2)[1] : "");
        byte[] body;
        String type = "application/json";
        if (path.startsWith("/images/")) {
            body = photo(path);
            type = "image/png";
        } else {
            body = answer(path, query).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String answer(String path, Map<String, String> query) {
        switch (path) {
            case "/order_details": {
                String[] order = ORDERS.get(query.get("order_id"));
                if (order == null)
                    return error("Order " + query.get("order_id") + " was not found");
                String json = String.format("{\"status\":1,\"data\":{\"deliveryboy_name\":\"%s\",\"contact\":\"%s\",\"profile\":\"%s\","
                                + "\"customer_latitude\":\"%s\",\"customer_longitude\":\"%s\",\"live_latitude\":\"%s\",\"live_longitude\":\"%s\"}}",
                        (Object[]) order);
                if (!order[5].isEmpty()) {
                    // a tenth of the way toward the customer
                    for (int i = 5; i < 7; i++) {
                        double live = Double.parseDouble(order[i]), home = Double.parseDouble(order[i - 2]);
                        order[i] = String.valueOf(Math.round((live + (home - live) / 10) * 1e5) / 1e5);
                    }
                }
                return json;
            }
            case "/maps/api/directions/json": {
                double[] from = point(query.get("origin")), to = point(query.get("destination"));
                if ((from[0] == 0 && from[1] == 0) || (to[0] == 0 && to[1] == 0))
                    return "{\"routes\":[],\"status\":\"ZERO_RESULTS\"}";
                // along the latitude first, then along the longitude, as streets on a grid go
                double[] corner = {to[0], from[1]};
                return "{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"" + encode(from, corner)
                        + "\"}},{\"polyline\":{\"points\":\"" + encode(corner, to) + "\"}}]}]}]}";
            }
            case "/products": {
                String[] ids = CATEGORIES.get(query.get("category_id"));
                if (ids == null)
                    return error("Category " + query.get("category_id") + " was not found");
                StringBuilder list = new StringBuilder();
                for (String id : ids)
                    list.append(list.length() > 0 ? "," : "").append(String.format("{\"id\":\"%s\",\"name\":\"%s\",\"price\":\"%s\",\"cart_qty\":%d}",
                            id, PRODUCTS.get(id)[0], PRODUCTS.get(id)[1], CART.getOrDefault(id, 0)));
                return "{\"status\":1,\"data\":[" + list + "]}";
            }
            case "/add_to_cart": {
                String id = query.get("product_id");
                if (!PRODUCTS.containsKey(id))
                    return error("Product " + id + " was not found");
                int status = CART.containsKey(id) ? 2 : 1;
                CART.merge(id, 1, Integer::sum);
                return "{\"status\":1,\"cart_status\":" + status + "}";
            }
            case "/cart_count":
                return "{\"status\":1,\"count\":" + CART.values().stream().mapToInt(Integer::intValue).sum() + "}";
            default:
                return error("Unknown request " + path);
        }
    }

    private static String error(String message) {
        return "{\"status\":0,\"message\":\"" + message + "\"}";
    }

    private static double[] point(String text) {
        String[] parts = text == null ? new String[]{"0", "0"} : text.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    /** Google's encoded polyline, escaped for JSON: see DirectionsJSONParser in the app. */
    private static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    out.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                out.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString().replace("\\", "\\\\");
    }

    /** A solid square, its colour taken from the name, so different photos look different. */
    private static byte[] photo(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        var graphics = image.createGraphics();
        graphics.setColor(new Color(name.hashCode() & 0x7f7f7f));
        graphics.fillRect(0, 0, 96, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
