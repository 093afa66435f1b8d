/*
 * Stand-in for the store's backend and for Google Directions (a computed route), which can't be had here.
 * `java stubs/server/store/StoreServer.java [port]` starts it (port 8080 by default).
 */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public class StoreServer {

    /** order id -> name, phone, photo, customer lat, lng, live lat, lng ("" when not known yet) */
    private static final Map<String, String[]> ORDERS = Map.of(
            "1", new String[]{"Ravi Kumar", "+919800000001", "delivery_1.png", "12.9716", "77.5946", "12.9816", "77.6046"},
            "2", new String[]{"Meena Das", "+919800000002", "delivery_2.png", "12.9352", "77.6245", "", ""});
    /** category id -> product ids; product id -> name, price */
    private static final Map<String, String[]> CATEGORIES = Map.of("11", new String[]{"101", "102"}, "12", new String[]{"201"});
    private static final Map<String, String[]> PRODUCTS = Map.of(
            "101", new String[]{"Red apple", "2.50"}, "102", new String[]{"Green apple", "2.20"}, "201", new String[]{"Conference pear", "3.10"});
    private static final Map<String, Integer> CART = new HashMap<>();
    /** Set by a test: Directions answers 503. */
    public static boolean directionsDown;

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
        String path = exchange.getRequestURI().getPath(), raw = exchange.getRequestURI().getQuery();
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&"))
            query.put(pair.split("=", 2)[0], pair.substring(pair.indexOf('=') + 1));
        byte[] body = path.startsWith("/images/") ? photo(path) : answer(path, query).getBytes("UTF-8");
        exchange.sendResponseHeaders(directionsDown && path.startsWith("/maps/") ? 503 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String answer(String path, Map<String, String> query) {
        String kind = path.equals("/products") ? "Category" : path.equals("/order_details") ? "Order" : "Product";
        String id = query.get(kind.toLowerCase() + "_id");
        if (path.equals("/order_details") && ORDERS.containsKey(id)) {
            String[] order = ORDERS.get(id);
            String json = String.format("{\"status\":1,\"data\":{\"deliveryboy_name\":\"%s\",\"contact\":\"%s\",\"profile\":\"%s\",\"customer_latitude\":\"%s\","
                    + "\"customer_longitude\":\"%s\",\"live_latitude\":\"%s\",\"live_longitude\":\"%s\"}}", (Object[]) order);
            for (int i = 5; i < 7 && !order[5].isEmpty(); i++) {
                double live = Double.parseDouble(order[i]);
                order[i] = String.valueOf(Math.round((live + (Double.parseDouble(order[i - 2]) - live) / 10) * 1e5) / 1e5);
            }
            return json;
        }
        if (path.equals("/maps/api/directions/json")) {
            String[] from = query.getOrDefault("origin", "0,0").split(","), to = query.getOrDefault("destination", "0,0").split(",");
            if (Double.parseDouble(from[0]) == 0 && Double.parseDouble(from[1]) == 0 || Double.parseDouble(to[0]) == 0 && Double.parseDouble(to[1]) == 0)
                return "{\"routes\":[],\"status\":\"ZERO_RESULTS\"}";
            // along the latitude first, then along the longitude, as streets on a grid go
            String[] corner = {to[0], from[1]};
            // Unlike Google Directions, the answer holds only each step's encoded polyline (no
            // overview_polyline, distances, durations or bounds), and the route is two straight
            // runs, not roads.
            return "{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"" + encode(from, corner)
                    + "\"}},{\"polyline\":{\"points\":\"" + encode(corner, to) + "\"}}]}]}]}";
        }
        if (path.equals("/products") && CATEGORIES.containsKey(id)) {
            StringBuilder list = new StringBuilder();
            for (String product : CATEGORIES.get(id))
                list.append(list.length() > 0 ? "," : "").append(String.format("{\"id\":\"%s\",\"name\":\"%s\",\"price\":\"%s\",\"cart_qty\":%d}",
                        product, PRODUCTS.get(product)[0], PRODUCTS.get(product)[1], CART.getOrDefault(product, 0)));
            return "{\"status\":1,\"data\":[" + list + "]}";
        }
        if (path.equals("/add_to_cart") && PRODUCTS.containsKey(id))
            return "{\"status\":1,\"cart_status\":" + (CART.merge(id, 1, Integer::sum) > 1 ? 2 : 1) + "}";
        if (path.equals("/cart_count"))
            return "{\"status\":1,\"count\":" + CART.values().stream().mapToInt(Integer::intValue).sum() + "}";
        return "{\"status\":0,\"message\":\"" + kind + " " + id + " was not found\"}";
    }

    /** Google's encoded polyline (see DirectionsJSONParser in the app), escaped for JSON. */
    private static String encode(String[]... points) {
        StringBuilder out = new StringBuilder();
        long[] last = new long[2];
        for (String[] point : points)
            for (int i = 0; i < 2; i++) {
                long value = Math.round(Double.parseDouble(point[i]) * 1e5), delta = value - last[i];
                last[i] = value;
                for (delta = delta < 0 ? ~(delta << 1) : delta << 1; delta >= 0x20; delta >>= 5)
                    out.append((char) ((0x20 | (delta & 0x1f)) + 63));
                out.append((char) (delta + 63));
            }
        return out.toString().replace("\\", "\\\\");
    }

    /** A solid square, its colour taken from the name, so that different photos look different. */
    private static byte[] photo(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(name.hashCode() & 0x7f7f7f));
        graphics.fillRect(0, 0, 96, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
