// Stand-in for the app's backend servers, which can't be had here: the ibilib config server, the traffic
// API under base_url (/ext_api/<app_identifier>/...), the My 511 web API under web_url, camera images and
// map tiles. JDK HttpServer on 127.0.0.1. Settings (system properties): ta.server.port (8511),
// ta.server.data (stubs/data), ta.server.maxRouteKm (250), ta.server.pageSize (2).
// Feeds and configuration are JSON files of the data folder, read on every request; "$<server>" in
// them becomes this server's own address. What the app posts is kept in memory.
// Start: java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar \
//          stubs/java/com/zenneren/mobile/ta/server/ReplacementServer.java
package com.zenneren.mobile.ta.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class ReplacementServer {
    private final File data;
    private final double maxRouteKm = Double.parseDouble(System.getProperty("ta.server.maxRouteKm", "250"));
    private final int pageSize = Integer.parseInt(System.getProperty("ta.server.pageSize", "2"));
    private final AtomicInteger ids = new AtomicInteger(1000);
    // what the app posts
    final JsonArray routes = new JsonArray(), monitors = new JsonArray(), pushTokens = new JsonArray(),
            reportLogs = new JsonArray(), voiceUploads = new JsonArray();
    final JsonArray users;
    final Map<String, JsonObject> tokens = new HashMap<>();

    public ReplacementServer(File data) throws IOException {
        this.data = data;
        File usersFile = new File(data, "users.json");
        users = usersFile.exists() ? JsonParser.parseString(read(usersFile)).getAsJsonArray() : new JsonArray();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(System.getProperty("ta.server.port", "8511")),
                new File(System.getProperty("ta.server.data", "stubs/data")));
        System.out.println("Replacement server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts on 127.0.0.1:port (0 picks a free port; see getAddress().getPort()). */
    public static HttpServer start(int port, File dataFolder) throws IOException {
        ReplacementServer handler = new ReplacementServer(dataFolder);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    // region routing
    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String self = "http://" + ex.getRequestHeaders().getFirst("Host");
        String[] p = path.substring(1).split("/");

        if (path.equals("/config/v1/get")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "SUCCESS");
            reply.add("data", dataJson("config.json", self));
            json(ex, 200, reply);
        } else if (p.length >= 3 && p[0].equals("ext_api")) {
            extApi(ex, String.join("/", java.util.Arrays.copyOfRange(p, 2, p.length)), q, body, self);
        } else if (path.startsWith("/api/my511/")) {
            my511(ex, p[p.length - 1], q, body, self);
        } else if (path.startsWith("/directions/v5/") && p.length == 5) {
            json(ex, 200, directions(p[4], q));
        } else if (path.equals("/api/v2/get/alerts")) {
            json(ex, 200, dataJson("alerts.json", self));
        } else if (path.startsWith("/map/Cctv/")) {
            cameraImage(ex, p[p.length - 1]);
        } else if (path.startsWith("/tiles/")) {
            File tile = new File(data, path.substring(1));
            send(ex, 200, "image/png", tile.isFile() ? Files.readAllBytes(tile.toPath()) : image(256, 256, null));
        } else if (path.startsWith("/resources/") && path.endsWith(".zip") && !path.contains("..")
                && new File(data, path.substring(0, path.length() - 4)).isDirectory()) {
            // brand assets: "<folder>.zip" is the folder of the data folder, zipped on request
            send(ex, 200, "application/zip", zip(new File(data, path.substring(0, path.length() - 4))));
        } else if (path.startsWith("/resources/") && !path.contains("..") && new File(data, path).isFile()) {
            File file = new File(data, path);
            String name = file.getName();
            if (name.endsWith(".json") || name.endsWith(".html")) {
                send(ex, 200, name.endsWith(".json") ? "application/json" : "text/html",
                        read(file).replace("$<server>", self).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
        } else {
            error(ex, 404, "Not found: " + path);
        }
    }

    /** Paths under base_url + app_identifier, i.e. the APIResource paths and the feature feed URLs. */
    void extApi(HttpExchange ex, String api, Map<String, String> q, byte[] body, String self) throws IOException {
        String[] p = api.split("/");
        JsonObject in = body.length > 0 && body[0] == '{' ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        switch (api) {
            case "route/v1/search": json(ex, 200, routeSearch(q)); return;
            case "route/v1/eta": {
                List<double[]> points = decode(str(in, "polyline"));
                JsonObject eta = new JsonObject();
                double km = length(points);
                eta.addProperty("distance", km);
                eta.addProperty("travelTimeMins", minutes(km, false));
                eta.addProperty("travelTimeMinsNoTraffic", minutes(km, false));
                json(ex, 200, eta);
                return;
            }
            case "route/v1/add": {
                double km = length(decode(str(in, "routePolyline")));
                if (km > maxRouteKm) {
                    error(ex, 403, String.format(Locale.ENGLISH, "Route of %.0f km is longer than %.0f km", km, maxRouteKm));
                    return;
                }
                int id = ids.incrementAndGet();
                in.addProperty("id", id);
                in.addProperty("profile_id", String.valueOf(id));
                in.addProperty("lastUpdatedTime", System.currentTimeMillis() / 1000L);
                in.addProperty("totalDistance", String.format(Locale.ENGLISH, "%.1f", km));
                routes.add(in);
                JsonObject reply = success();
                reply.addProperty("routeId", id);
                json(ex, 200, reply);
                return;
            }
            case "route/v1/delete": {
                String routeId = str(in, "routeId");
                boolean found = removeWhere(routes, "id", routeId, str(in, "deviceId"));
                removeWhere(monitors, "routeId", routeId, str(in, "deviceId"));
                json(ex, 200, found ? success() : status("Route " + routeId + " not found"));
                return;
            }
            case "route/v1/list": json(ex, 200, forDevice(routes, q.get("device_id"))); return;
            case "advmon/v1/list": json(ex, 200, forDevice(monitors, q.get("device_id"))); return;
            case "advmon/v1/add": {
                int id = ids.incrementAndGet();
                in.addProperty("advMonId", id);
                monitors.add(in);
                JsonObject reply = success();
                reply.addProperty("advmon_id", id);
                json(ex, 200, reply);
                return;
            }
            case "advmon/v1/update": {
                JsonObject monitor = find(monitors, "advMonId", str(in, "advMonId"));
                if (monitor == null) { error(ex, 404, "Monitor not found"); return; }
                for (Map.Entry<String, JsonElement> e : in.entrySet()) monitor.add(e.getKey(), e.getValue());
                json(ex, 200, success());
                return;
            }
            case "advmon/v1/delete": {
                String id = in.has("advmonId") ? str(in, "advmonId") : str(in, "advMonId");
                json(ex, 200, removeWhere(monitors, "advMonId", id, str(in, "deviceId")) ? success() : status("Monitor not found"));
                return;
            }
            case "push/v1/register": keep(ex, pushTokens, in); return;
            case "report_log/v1/add": {
                JsonObject log = new JsonObject();
                log.addProperty("report_log", q.getOrDefault("report_log", new String(body, StandardCharsets.UTF_8)));
                keep(ex, reportLogs, log);
                return;
            }
            case "voice/v1/upload": {
                if (!ex.getRequestMethod().equals("POST")) { json(ex, 200, voiceUploads); return; }
                JsonObject upload = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
                voiceUploads.add(upload);
                JsonObject reply = success();
                reply.addProperty("proc_msg", "Received " + upload.get("size") + " bytes");
                json(ex, 200, reply);
                return;
            }
            default:
        }
        if (p.length == 3 && p[0].equals("datalake") && p[1].equals("v1")) {
            JsonArray hits = dataJson("datalake/" + p[2] + ".json", self).getAsJsonArray();
            int page = Integer.parseInt(q.getOrDefault("page", "0"));
            JsonObject reply = new JsonObject();
            JsonArray pageHits = new JsonArray();
            for (int i = page * pageSize; i < Math.min(hits.size(), (page + 1) * pageSize); i++) pageHits.add(hits.get(i));
            reply.add("hits", pageHits);
            JsonObject pagination = new JsonObject();
            if ((page + 1) * pageSize < hits.size()) {
                pagination.addProperty("next", self + ex.getRequestURI().getPath() + "?page=" + (page + 1)
                        + "&api_key=" + enc(q.getOrDefault("api_key", "")));
            }
            reply.add("pagination", pagination);
            json(ex, 200, reply);
        } else if (p.length >= 3 && p[1].equals("v1") && new File(data, "feeds/" + p[0] + ".json").isFile()) {
            JsonElement feed = dataJson("feeds/" + p[0] + ".json", self);
            if (feed.isJsonObject()) { json(ex, 200, feed); return; } // a feed that is one object (border wait times)
            JsonArray items = feed.getAsJsonArray();
            if (p[2].equals("detail") && p.length == 4) {
                JsonObject item = find(items, null, URLDecoder.decode(p[3], StandardCharsets.UTF_8));
                if (item == null) error(ex, 404, "No " + p[0] + " " + p[3]);
                else json(ex, 200, item);
            } else if (q.containsKey("lat") && q.containsKey("lng")) {
                // long-press lookups: the item nearest to the point
                JsonObject item = nearest(items, Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng")));
                json(ex, 200, item == null ? new JsonObject() : item);
            } else {
                json(ex, 200, items);
            }
        } else {
            error(ex, 404, "Unknown API " + api);
        }
    }

    /** My 511 web API; everything but Login needs "Authorization: Bearer <token>" (else 401). */
    void my511(HttpExchange ex, String action, Map<String, String> q, byte[] body, String self) throws IOException {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (action.equalsIgnoreCase("Login")) {
            Map<String, String> form = text.startsWith("{") ? new HashMap<>() : query(text);
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                    form.put(e.getKey(), e.getValue().getAsString());
            }
            form.putAll(q);
            String name = first(form, "userName", "username", "UserName", "email", "Email");
            String password = first(form, "password", "Password");
            for (JsonElement u : users) {
                JsonObject user = u.getAsJsonObject();
                if (str(user, "userName").equalsIgnoreCase(name) && str(user, "password").equals(password)) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, user);
                    JsonObject reply = success();
                    reply.addProperty("token", token);
                    reply.addProperty("user_name", str(user, "userName"));
                    json(ex, 200, reply);
                    return;
                }
            }
            error(ex, 401, "Invalid user name or password");
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject user = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (user == null) { error(ex, 401, "Invalid or expired token"); return; }
        JsonArray cameras = array(user, "cameras"), userRoutes = array(user, "routes");
        switch (action) {
            case "GetUserCameras": {
                JsonArray feed = dataJson("feeds/camera.json", self).getAsJsonArray();
                JsonArray reply = new JsonArray();
                int sort = 0;
                for (JsonElement c : cameras) {
                    JsonObject fav = c.getAsJsonObject();
                    JsonObject cam = find(feed, null, str(fav, "id"));
                    for (JsonElement site : feed) { // a view of a camera site: the site's place and road, the view's name and picture
                        JsonObject view = cam == null && site.getAsJsonObject().has("Views") ? find(array(site.getAsJsonObject(), "Views"), null, str(fav, "id")) : null;
                        if (view != null) {
                            cam = site.getAsJsonObject().deepCopy();
                            for (String k : view.keySet()) cam.add(k, view.get(k));
                        }
                    }
                    JsonObject out = new JsonObject();
                    out.addProperty("id", str(fav, "id"));
                    out.addProperty("cameraId", str(fav, "id"));
                    out.addProperty("displayName", fav.has("nickname") && !str(fav, "nickname").isEmpty() ? str(fav, "nickname") : cam == null ? str(fav, "id") : str(cam, "Name"));
                    out.addProperty("description1", cam == null ? "" : str(cam, "RoadwayName"));
                    out.addProperty("description2", cam == null ? "" : str(cam, "Description"));
                    out.addProperty("latitude", cam == null ? 0 : cam.get("Latitude").getAsDouble());
                    out.addProperty("longitude", cam == null ? 0 : cam.get("Longitude").getAsDouble());
                    out.addProperty("sortId", sort++);
                    out.addProperty("url", cam == null ? self + "/map/Cctv/" + str(fav, "id") : str(cam, "Url"));
                    reply.add(out);
                }
                json(ex, 200, reply);
                return;
            }
            case "AddUserCamera":
            case "DeleteUserCamera":
                for (JsonElement c : JsonParser.parseString(text).getAsJsonArray()) {
                    removeWhere(cameras, "id", str(c.getAsJsonObject(), "id"), null);
                    if (action.equals("AddUserCamera")) cameras.add(c);
                }
                json(ex, 200, success());
                return;
            case "GetMyRoutes": json(ex, 200, userRoutes); return;
            case "DeleteUserRoute":
                json(ex, 200, removeWhere(userRoutes, "segmentId", q.get("segmentID"), null) ? success() : status("Route not found"));
                return;
            case "DeleteUser":
                users.remove(user);
                tokens.values().removeIf(u -> u == user);
                json(ex, 200, success());
                return;
            default: error(ex, 404, "Unknown My 511 API " + action);
        }
    }
    // endregion

    // region routes
    /** Routes through start, way points and end: the straight one and, with alternatives, up to three detours
     *  (a local road at 60 km/h, highway detours); straight legs, distance, time, closures along them. */
    JsonObject routeSearch(Map<String, String> q) throws IOException {
        List<double[]> points = new ArrayList<>();
        points.add(new double[]{Double.parseDouble(q.get("start_lat")), Double.parseDouble(q.get("start_lng"))});
        if (q.containsKey("waypoints") && !q.get("waypoints").isEmpty()) {
            for (String w : q.get("waypoints").split("\\|")) {
                String[] ll = w.split(",");
                points.add(new double[]{Double.parseDouble(ll[0]), Double.parseDouble(ll[1])});
            }
        }
        points.add(new double[]{Double.parseDouble(q.get("end_lat")), Double.parseDouble(q.get("end_lng"))});
        boolean avoidHighway = Boolean.parseBoolean(q.get("avoid_highway"));
        JsonObject reply = new JsonObject();
        JsonArray list = new JsonArray();
        double[][] detours = Boolean.parseBoolean(q.get("alternatives")) ? new double[][]{{0, 0}, {0.03, 1}, {0.15, 0}, {-0.3, 0}} : new double[][]{{0, 0}};
        for (double[] detour : detours) {
            List<double[]> via = detour(points, detour[0]);
            boolean local = avoidHighway || detour[1] > 0;
            JsonObject route = new JsonObject();
            JsonArray polylines = new JsonArray(), instructions = new JsonArray(), lengths = new JsonArray();
            double total = 0;
            for (int i = 1; i < via.size(); i++) {
                List<double[]> leg = via.subList(i - 1, i + 1);
                double km = length(leg);
                total += km;
                polylines.add(encode(leg));
                lengths.add(km);
                String to = i == via.size() - 1 ? (q.getOrDefault("end_address", "").isEmpty() ? "the destination" : q.get("end_address")) : "stop " + i;
                instructions.add(String.format(Locale.ENGLISH, "Drive %.1f km to %s", km, to));
            }
            route.addProperty("id", "route-" + ids.incrementAndGet());
            route.add("polylines", polylines);
            route.add("legsInstructions", instructions);
            route.add("legsLengthsKM", lengths);
            route.addProperty("lengthKM", total);
            route.addProperty("travelTimeMins", minutes(total, local));
            route.addProperty("travelTimeMinsNoTraffic", minutes(total, local));
            route.addProperty("routeType", 0);
            route.addProperty("overview_polyline", encode(via));
            route.addProperty("avoidReason", avoidHighway ? "highway" : Boolean.parseBoolean(q.get("avoid_toll")) ? "toll" : "");
            closuresOn(route, via);
            list.add(route);
        }
        reply.add("routes", list);
        return reply;
    }

    /** The points with each leg bent sideways through its middle by the given share of its length (0: as they are). */
    static List<double[]> detour(List<double[]> points, double share) {
        if (share == 0) return points;
        List<double[]> via = new ArrayList<>();
        for (int i = 1; i < points.size(); i++) {
            double[] a = points.get(i - 1), b = points.get(i);
            via.add(a);
            via.add(new double[]{(a[0] + b[0]) / 2 - (b[1] - a[1]) * share, (a[1] + b[1]) / 2 + (b[0] - a[0]) * share});
        }
        via.add(points.get(points.size() - 1));
        return via;
    }

    /** Closures (datalake) within 200 m of the route, as closuresOnRoad and counted by whether their direction of
     *  travel ("Both Directions" or the route's own bound) matches the route's. */
    void closuresOn(JsonObject route, List<double[]> via) throws IOException {
        double[] a = via.get(0), b = via.get(via.size() - 1);
        String bound = Math.abs(b[0] - a[0]) > Math.abs(b[1] - a[1]) * Math.cos(Math.toRadians(a[0]))
                ? (b[0] > a[0] ? "Northbound" : "Southbound") : (b[1] > a[1] ? "Eastbound" : "Westbound");
        JsonArray closures = new JsonArray();
        int match = 0, notMatch = 0;
        for (JsonElement e : dataJson("datalake/closures.json", "").getAsJsonArray()) {
            JsonObject main = e.getAsJsonObject().getAsJsonObject("locations").getAsJsonObject("main");
            JsonObject at = main.getAsJsonObject("pointLocation");
            double[] c = {at.get("lat").getAsDouble(), at.get("lon").getAsDouble()};
            boolean near = false;
            for (int i = 1; i < via.size() && !near; i++) near = segmentKm(c, via.get(i - 1), via.get(i)) <= 0.2;
            if (!near) continue;
            String direction = main.has("directionOfTravel") ? main.getAsJsonArray("directionOfTravel").get(0).getAsString() : "";
            if (direction.equals("Both Directions") || direction.equals(bound)) match++; else notMatch++;
            JsonObject closure = new JsonObject();
            closure.addProperty("ID", str(e.getAsJsonObject(), "id"));
            closure.addProperty("EventType", "closures");
            closure.addProperty("Description", str(e.getAsJsonObject(), "description"));
            closure.addProperty("DirectionOfTravel", direction);
            closure.addProperty("Latitude", c[0]);
            closure.addProperty("Longitude", c[1]);
            closures.add(closure);
        }
        route.add("closuresOnRoad", closures);
        route.addProperty("numOfRoadClosureMatchDirection", match);
        route.addProperty("numOfRoadClosureNotMatchDirection", notMatch);
    }

    /** Distance from c to the segment a-b, flat-earth (short segments). */
    static double segmentKm(double[] c, double[] a, double[] b) {
        double k = Math.cos(Math.toRadians(c[0])), ax = (a[1] - c[1]) * k, ay = a[0] - c[0], bx = (b[1] - c[1]) * k, by = b[0] - c[0];
        double dx = bx - ax, dy = by - ay, len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len));
        return Math.hypot(ax + t * dx, ay + t * dy) * 111.2;
    }

    /** 90 km/h, 60 km/h off highways; at least one minute. */
    static int minutes(double km, boolean avoidHighway) {
        return (int) Math.max(1, Math.round(km / (avoidHighway ? 60.0 : 90.0) * 60.0));
    }

    static double length(List<double[]> points) {
        double km = 0;
        for (int i = 1; i < points.size(); i++) km += distanceKm(points.get(i - 1), points.get(i));
        return km;
    }

    static double distanceKm(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** Mapbox Directions (v5) answer for "lng,lat;lng,lat..." from the same routes as routeSearch: one leg between
     *  two coordinates, a step for each straight piece and an arrival; polyline6 geometries; exclude=motorway avoids highways. */
    JsonObject directions(String coordinates, Map<String, String> q) throws IOException {
        // Any access_token in the query is never read, so requests succeed without one; Mapbox
        // Directions answers 401 when no valid token is given. The profile segments of the path
        // (p[2] and p[3] in handle) are ignored as well, so a walking or cycling request gets the
        // same car routes and car times, where Mapbox computes routes and speeds per profile.
        String[] at = coordinates.split(";");
        Map<String, String> search = new HashMap<>();
        // Coordinates that are malformed or missing throw here, and the catch in start turns that
        // into a plain-text 500, whereas Mapbox replies with JSON carrying an error code such as
        // InvalidInput.
        search.put("start_lat", at[0].split(",")[1]);
        search.put("start_lng", at[0].split(",")[0]);
        search.put("end_lat", at[at.length - 1].split(",")[1]);
        search.put("end_lng", at[at.length - 1].split(",")[0]);
        StringBuilder waypoints = new StringBuilder();
        for (int i = 1; i < at.length - 1; i++) waypoints.append(i > 1 ? "|" : "").append(at[i].split(",")[1]).append(",").append(at[i].split(",")[0]);
        search.put("waypoints", waypoints.toString());
        // Only motorway in exclude has an effect; Mapbox also honours exclude=toll and
        // exclude=ferry, which this stub drops.
        search.put("avoid_highway", String.valueOf(q.getOrDefault("exclude", "").contains("motorway")));
        // With alternatives=true, routeSearch yields four routes here (the straight one and three
        // detours), whereas Mapbox returns at most two alternatives besides the main route and may
        // return none at all.
        search.put("alternatives", q.getOrDefault("alternatives", "false"));
        JsonArray routes = new JsonArray();
        for (JsonElement e : routeSearch(search).getAsJsonArray("routes")) {
            JsonObject found = e.getAsJsonObject(), route = new JsonObject();
            List<double[]> via = decode(str(found, "overview_polyline"));
            double seconds = found.get("travelTimeMins").getAsDouble() * 60, metres = found.get("lengthKM").getAsDouble() * 1000;
            JsonArray legs = new JsonArray();
            int pieces = (via.size() - 1) / (at.length - 1);
            for (int l = 0; l < at.length - 1; l++) {
                // Steps are always filled in, whatever the request says; Mapbox leaves each leg's
                // steps empty unless the request sets steps=true.
                JsonArray steps = new JsonArray();
                double legMetres = 0;
                for (int i = l * pieces + 1; i <= (l + 1) * pieces; i++) {
                    double m = length(via.subList(i - 1, i + 1)) * 1000;
                    legMetres += m;
                    steps.add(step(via.get(i - 1), via.get(i), m, m / metres * seconds, i == l * pieces + 1 ? "depart" : "turn",
                            String.format(Locale.ENGLISH, "Drive %.1f km to %s", m / 1000, i == (l + 1) * pieces ? (l == at.length - 2 ? "the destination" : "stop " + (l + 1)) : "the next turn")));
                }
                double[] end = via.get((l + 1) * pieces);
                steps.add(step(end, end, 0, 0, "arrive", l == at.length - 2 ? "You have arrived at your destination" : "You have arrived at stop " + (l + 1)));
                JsonObject leg = new JsonObject();
                leg.addProperty("distance", legMetres);
                leg.addProperty("duration", legMetres / metres * seconds);
                // The summary is always empty, where Mapbox names the main roads of the leg.
                leg.addProperty("summary", "");
                leg.add("steps", steps);
                legs.add(leg);
            }
            route.addProperty("distance", metres);
            route.addProperty("duration", seconds);
            route.addProperty("duration_typical", seconds);
            // The geometries parameter is ignored, so the geometry is always polyline6. Mapbox
            // defaults to polyline with five decimals and can also answer GeoJSON, so a client
            // that does not ask for polyline6 would read these coordinates ten times too large.
            route.addProperty("geometry", encode(via, 1e6));
            route.addProperty("weight", seconds);
            route.addProperty("weight_name", "auto");
            route.add("legs", legs);
            routes.add(route);
        }
        JsonObject reply = new JsonObject();
        // The code is always Ok, even when no real road links the points; Mapbox answers codes
        // such as NoRoute or NoSegment in those cases.
        reply.addProperty("code", "Ok");
        reply.addProperty("uuid", UUID.randomUUID().toString());
        reply.add("routes", routes);
        // Always empty here, while Mapbox lists one waypoint for each input coordinate, with its
        // snapped location and road name.
        reply.add("waypoints", new JsonArray());
        return reply;
    }

    static JsonObject step(double[] from, double[] to, double metres, double seconds, String type, String instruction) {
        JsonObject step = new JsonObject(), maneuver = new JsonObject();
        JsonArray location = new JsonArray();
        location.add(from[1]);
        location.add(from[0]);
        maneuver.add("location", location);
        maneuver.addProperty("type", type);
        maneuver.addProperty("instruction", instruction);
        step.addProperty("distance", metres);
        step.addProperty("duration", seconds);
        step.addProperty("geometry", encode(java.util.Arrays.asList(from, to), 1e6));
        // The name is always empty and driving_side is always right; Mapbox gives the road name of
        // each step and the side of the road driven on where that step lies.
        step.addProperty("name", "");
        step.addProperty("mode", "driving");
        step.addProperty("driving_side", "right");
        step.addProperty("weight", seconds);
        step.add("maneuver", maneuver);
        return step;
    }

    /** Google encoded polyline, 5 decimals. */
    static String encode(List<double[]> points) {
        return encode(points, 1e5);
    }

    /** Encoded polyline with the given factor (1e5, or 1e6 for Mapbox's polyline6). */
    static String encode(List<double[]> points, double factor) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * factor), lng = Math.round(point[1] * factor);
            for (long v : new long[]{lat - lastLat, lng - lastLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                while (v >= 0x20) { out.append((char) ((0x20 | (v & 0x1f)) + 63)); v >>= 5; }
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    static List<double[]> decode(String encoded) {
        List<double[]> points = new ArrayList<>();
        int index = 0;
        long lat = 0, lng = 0;
        while (encoded != null && index < encoded.length()) {
            long[] d = new long[2];
            for (int k = 0; k < 2 && index < encoded.length(); k++) {
                long result = 0;
                int shift = 0, b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (long) (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20 && index < encoded.length());
                d[k] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            lat += d[0];
            lng += d[1];
            points.add(new double[]{lat / 1e5, lng / 1e5});
        }
        return points;
    }

    /** Nearest item by Latitude/Longitude (either case) or by the vertices of its (P|p)olylinePath. */
    static JsonObject nearest(JsonArray items, double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            List<double[]> points = new ArrayList<>();
            String la = item.has("Latitude") ? "Latitude" : "latitude", lo = item.has("Longitude") ? "Longitude" : "longitude";
            if (item.has(la) && item.has(lo)) points.add(new double[]{item.get(la).getAsDouble(), item.get(lo).getAsDouble()});
            for (String key : new String[]{"PolylinePath", "polylinePath"}) if (item.has(key)) points.addAll(decode(str(item, key)));
            for (double[] point : points) {
                double km = distanceKm(point, new double[]{lat, lng});
                if (km < bestKm) { bestKm = km; best = item; }
            }
        }
        return best;
    }
    // endregion

    // region helpers
    JsonElement dataJson(String name, String self) throws IOException {
        File file = new File(data, name);
        if (!file.isFile()) return name.endsWith("config.json") ? JsonNull.INSTANCE : new JsonArray();
        return JsonParser.parseString(read(file).replace("$<server>", self));
    }

    void cameraImage(HttpExchange ex, String id) throws IOException {
        for (String type : new String[]{"jpg", "png"}) {
            File file = new File(data, "cameras/" + id + "." + type);
            if (file.isFile()) { send(ex, 200, "image/" + (type.equals("jpg") ? "jpeg" : type), Files.readAllBytes(file.toPath())); return; }
        }
        send(ex, 200, "image/png", image(352, 240, "Camera " + id + "  " + new Date()));
    }

    static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            for (File file : folder.listFiles()) {
                if (!file.isFile()) continue;
                zip.putNextEntry(new java.util.zip.ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** A transparent image, or a grey one with the given caption. */
    static byte[] image(int width, int height, String caption) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        if (caption != null) {
            Graphics2D g = image.createGraphics();
            g.setColor(Color.DARK_GRAY);
            g.fillRect(0, 0, width, height);
            g.setColor(Color.WHITE);
            g.drawString(caption, 10, height / 2);
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static JsonObject multipart(String contentType, byte[] body) {
        JsonObject upload = new JsonObject();
        String boundary = contentType == null || !contentType.contains("boundary=") ? null : "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        upload.addProperty("size", body.length);
        if (boundary == null) return upload;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split), value = part.substring(split + 4).replaceAll("\r\n$", "");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (headers.contains("filename=")) {
                upload.addProperty("file", headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                upload.addProperty("size", value.length());
            } else {
                upload.addProperty(name.group(1), value);
            }
        }
        return upload;
    }

    void keep(HttpExchange ex, JsonArray store, JsonObject item) throws IOException {
        if (ex.getRequestMethod().equals("GET")) { json(ex, 200, store); return; }
        item.addProperty("received", System.currentTimeMillis());
        store.add(item);
        json(ex, 200, success());
    }

    static JsonArray forDevice(JsonArray store, String deviceId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store) if (str(e.getAsJsonObject(), "deviceId").equals(deviceId)) out.add(e);
        return out;
    }

    /** By key, or with key null by any of Id / ID / id / Member. */
    static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            for (String k : key == null ? new String[]{"Id", "ID", "id", "Member"} : new String[]{key}) {
                if (item.has(k) && str(item, k).equals(value)) return item;
            }
        }
        return null;
    }

    /** Removes the items whose key equals value (and, when given, whose deviceId matches). */
    static boolean removeWhere(JsonArray items, String key, String value, String deviceId) {
        boolean removed = false;
        for (Iterator<JsonElement> it = items.iterator(); it.hasNext(); ) {
            JsonObject item = it.next().getAsJsonObject();
            if (str(item, key).equals(value) && (deviceId == null || deviceId.isEmpty() || str(item, "deviceId").equals(deviceId))) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    static JsonArray array(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String first(Map<String, String> map, String... keys) {
        for (String k : keys) if (map.containsKey(k)) return map.get(k);
        return "";
    }

    static JsonObject success() {
        return status("Success");
    }

    static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject o = status("Error");
        o.addProperty("error_msg", message);
        json(ex, code, o);
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
    // endregion
}
