// Stand-in for the fuel price web API that the app calls, which can't be had here: a small working
// server on the JDK's own HTTP server, on the loopback address. It keeps its data in memory, loaded
// at start from an XML file of users (with their passwords and watchlists), stations and vehicles,
// and computes each answer from the request and that data. The app reaches it through the
// api.server setting (see README.md).
//
//   java stubs/fuelapi/FuelApiServer.java [port] [data file]    (defaults: 8080, stubs/fuelapi/data.xml)
package fuelapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class FuelApiServer {
    /** Each record is an element of the data file: its attributes, in order, by name. */
    private final List<Map<String, String>> users;
    private final List<Map<String, String>> stations;
    private final List<Map<String, String>> vehicles;

    FuelApiServer(Path dataFile) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile.toFile())
                .getDocumentElement();
        users = records(root, "user");
        stations = records(root, "station");
        vehicles = records(root, "vehicle");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/fuelapi/data.xml");
        HttpServer server = start(port, data);
        System.out.println("Fuel API stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts a server on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port, Path dataFile) throws Exception {
        FuelApiServer api = new FuelApiServer(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", api::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String answer;
        synchronized (this) {
            switch (endpoint) {
                case "getStationsByLocationAPI.php":
                    answer = nearby(params);
                    break;
                case "getStationsByWatchlist.php":
                    answer = watchlist(params);
                    break;
                case "updatePriceAPI.php":
                    answer = updatePrice(params);
                    break;
                case "getVehicles.php":
                    answer = vehicles(params);
                    break;
                case "addFillup.php":
                    answer = addFillup(params);
                    break;
                default:
                    answer = null;
            }
        }
        byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (answer != null && answer.startsWith("<") ? "text/xml" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The stations within maxDistance km of the point, each with its Distance in km. */
    private String nearby(Map<String, String> params) {
        double lat, lng, maxDistance;
        try {
            lat = Double.parseDouble(params.get("latitude"));
            lng = Double.parseDouble(params.get("longitude"));
            maxDistance = Double.parseDouble(params.get("maxDistance"));
        } catch (NullPointerException | NumberFormatException e) {
            return "ERROR";
        }
        StringBuilder xml = new StringBuilder("<stations>");
        for (Map<String, String> station : stations) {
            double km = kilometres(lat, lng, Double.parseDouble(station.get("lat")), Double.parseDouble(station.get("lng")));
            if (km <= maxDistance) {
                Map<String, String> withDistance = new LinkedHashMap<>(station);
                withDistance.put("Distance", String.format(Locale.ROOT, "%.3f", km));
                element(xml, "station", withDistance);
            }
        }
        return xml.append("</stations>").toString();
    }

    /** The stations on the user's watchlist. */
    private String watchlist(Map<String, String> params) {
        Map<String, String> user = login(params);
        if (user == null) {
            return "badlogin";
        }
        StringBuilder xml = new StringBuilder("<stations>");
        for (String id : user.get("watchlist").trim().split("\\s+")) {
            Map<String, String> station = find(stations, "ID", id);
            if (station != null) {
                element(xml, "station", station);
            }
        }
        return xml.append("</stations>").toString();
    }

    /** Sets the price of one fuel, its date to now and its trend against the old price. */
    private String updatePrice(Map<String, String> params) {
        if (login(params) == null) {
            return "badlogin";
        }
        Map<String, String> station = find(stations, "ID", params.get("stationID"));
        String type = params.get("Type");
        if (station == null || !("Petrol".equals(type) || "Diesel".equals(type))) {
            return "error";
        }
        String fuel = type.toLowerCase(Locale.ROOT);
        double price, old;
        try {
            price = Double.parseDouble(params.get("Price"));
            old = Double.parseDouble(station.get(fuel + "Price"));
        } catch (NullPointerException | NumberFormatException e) {
            return "error";
        }
        station.put(fuel + "Price", String.valueOf(price));
        station.put(fuel + "DateUpdated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        station.put(fuel + "Trend", price > old ? "up" : price < old ? "down" : "");
        return "success";
    }

    /** The user's vehicles with their tracked litres, euro and distance. */
    private String vehicles(Map<String, String> params) {
        Map<String, String> user = login(params);
        if (user == null) {
            return "badlogin";
        }
        StringBuilder xml = new StringBuilder("<vehicles>");
        for (Map<String, String> vehicle : vehicles) {
            if (vehicle.get("user").equals(user.get("username"))) {
                Map<String, String> shown = new LinkedHashMap<>(vehicle);
                shown.remove("user");
                element(xml, "vehicle", shown);
            }
        }
        return xml.append("</vehicles>").toString();
    }

    /** Adds a fill-up's euro, litres and distance to the vehicle's tracked totals. */
    private String addFillup(Map<String, String> params) {
        Map<String, String> user = login(params);
        if (user == null) {
            return "BADLOGIN";
        }
        Map<String, String> vehicle = find(vehicles, "ID", params.get("vehicleId"));
        if (vehicle == null || !vehicle.get("user").equals(user.get("username"))) {
            return "ERROR";
        }
        double euro, litres;
        int distance;
        try {
            Double.parseDouble(params.get("price"));
            euro = Double.parseDouble(params.get("total"));
            litres = Double.parseDouble(params.get("litres"));
            distance = Integer.parseInt(params.get("milage"));
        } catch (NullPointerException | NumberFormatException e) {
            return "ERROR";
        }
        vehicle.put("TrackedEuro", String.valueOf(tracked(vehicle, "TrackedEuro") + euro));
        vehicle.put("TrackedLitres", String.valueOf(tracked(vehicle, "TrackedLitres") + litres));
        vehicle.put("TrackedDistance", String.valueOf((int) tracked(vehicle, "TrackedDistance") + distance));
        return "SUCCESS";
    }

    private static double tracked(Map<String, String> vehicle, String name) {
        String value = vehicle.get(name);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private Map<String, String> login(Map<String, String> params) {
        Map<String, String> user = find(users, "username", params.get("username"));
        return user != null && user.get("password").equals(params.get("password")) ? user : null;
    }

    private static Map<String, String> find(List<Map<String, String>> records, String key, String value) {
        for (Map<String, String> record : records) {
            if (record.get(key).equals(value)) {
                return record;
            }
        }
        return null;
    }

    /** Great-circle distance in kilometres. */
    static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(a));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static List<Map<String, String>> records(Element root, String tag) {
        List<Map<String, String>> records = new ArrayList<>();
        NodeList elements = root.getElementsByTagName(tag);
        for (int i = 0; i < elements.getLength(); i++) {
            NamedNodeMap attributes = elements.item(i).getAttributes();
            Map<String, String> record = new LinkedHashMap<>();
            for (int j = 0; j < attributes.getLength(); j++) {
                record.put(attributes.item(j).getNodeName(), attributes.item(j).getNodeValue());
            }
            records.add(record);
        }
        return records;
    }

    private static void element(StringBuilder xml, String tag, Map<String, String> attributes) {
        xml.append('<').append(tag);
        attributes.forEach((name, value) -> xml.append(' ').append(name).append("=\"")
                .append(value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")).append('"'));
        xml.append("/>");
    }
}
