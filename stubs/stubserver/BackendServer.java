// Stand-in for the app's backend servers (config server, app API, web API, layer feeds, content and images); data in stubs/data/backend.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The config server (session, code, sealed config), the app API under base_url (device registration, push
 * channels and subscriptions, saved routes and their alerts, route search, ETA, voice reports, sensor data, push
 * details, marker content), the web API under web_url (login, My 511 cameras and routes, account deletion), the
 * layer feeds (plain GET arrays and the paged "data lake" search), templates, pages and images. Feeds and seed
 * state come from the data files ({server}, {secure} and {now+-seconds} are filled in when served). With the key store
 * named by -Dstub.keystore the same handlers are also served over HTTPS, and {secure} is that server's base URL.
 */
public class BackendServer implements HttpHandler {
    private static BackendServer running;
    private static final Pattern NOW = Pattern.compile("\"\\{now([+-]\\d+)\\}\"");
    private static final String[] ROADS = {"Whitemud Dr", "Yellowhead Trail", "Anthony Henday Dr", "Gateway Blvd", "97 St", "Jasper Ave"};

    private final HttpServer server;
    private final HttpsServer secureServer;
    private final Path data;
    private final String root;
    private final String secure;
    private final String app;
    private final String apiKey;
    private final Map<String, String> layerFeeds = new HashMap<>();
    private final Map<String, byte[]> sessions = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, JsonArray> subscriptions = new HashMap<>();
    private final Map<String, List<JsonObject>> routes = new HashMap<>();
    private final Map<String, List<JsonObject>> monitors = new HashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private int nextId = 1;

    private BackendServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        root = "http://127.0.0.1:" + server.getAddress().getPort();
        String keystore = System.getProperty("stub.keystore");
        secureServer = keystore == null ? null : HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        if (secureServer != null) {
            secureServer.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore, System.getProperty("stub.storepass", "changeit").toCharArray())));
            secureServer.createContext("/", this);
        }
        secure = secureServer == null ? root : "https://127.0.0.1:" + secureServer.getAddress().getPort();
        JsonObject config = JsonParser.parseString(read("config.json")).getAsJsonObject();
        app = config.getAsJsonObject("brandInfo").get("app_identifier").getAsString();
        apiKey = config.getAsJsonObject("brandInfo").get("api_key").getAsString();
        for (Map.Entry<String, JsonElement> feature : config.getAsJsonObject("feature").entrySet()) {
            JsonObject layer = feature.getValue().getAsJsonObject().getAsJsonObject("detail").getAsJsonObject("layer");
            JsonObject parameters = layer == null ? null : layer.getAsJsonObject("layer_parameters");
            if (parameters != null && parameters.has("marker_feeds_url")) {
                String url = parameters.get("marker_feeds_url").getAsString();
                layerFeeds.put(layer.get("layer_id").getAsString(), url.startsWith("/") ? url.substring(1) : "feed/" + url.substring(url.lastIndexOf('/') + 1));
            }
        }
        for (JsonElement user : JsonParser.parseString(read("users.json")).getAsJsonArray()) {
            JsonObject u = user.getAsJsonObject();
            for (JsonElement route : u.getAsJsonArray("routes")) {
                route.getAsJsonObject().addProperty("SegmentId", "seg-" + nextId++);
            }
            users.put(u.get("Username").getAsString().toLowerCase(), u);
        }
        server.start();
        if (secureServer != null) secureServer.start();
    }

    private static SSLContext sslContext(String keystore, char[] password) throws IOException {
        try (FileInputStream in = new FileInputStream(keystore)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IOException("key store " + keystore + " not usable", e);
        }
    }

    /** Starts the server on a free loopback port (once per JVM) and returns its base URL. */
    public static synchronized String start() throws IOException {
        return start(0);
    }

    public static synchronized String start(int port) throws IOException {
        if (running == null) {
            System.setProperty("java.awt.headless", "true");
            running = new BackendServer(port, dataFolder());
        }
        return running.root;
    }

    private static Path dataFolder() throws IOException {
        Path folder = Paths.get(System.getProperty("backend.data", "stubs/data/backend"));
        try {
            return Files.isDirectory(folder) ? folder : Paths.get(BackendServer.class.getResource("/data/backend/config.json").toURI()).getParent();
        } catch (Exception e) {
            throw new IOException("backend data not found: " + folder, e);
        }
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            if (running.secureServer != null) running.secureServer.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            // config_url = <root>/group_camera: a deployment whose camera layer is the grouped feed
            boolean grouped = path.startsWith("/group_camera/");
            path = grouped ? path.substring(13) : path;
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/v3/")) {
                configServer(ex, path, body, grouped);
            } else if (path.startsWith("/ext_api/" + app + "/")) {
                if (!apiKey.equals(query.getOrDefault("api_key", ex.getRequestHeaders().getFirst("api_key")))) {
                    sendJson(ex, 401, message("invalid api_key"));
                } else {
                    api(ex, path.substring(("/ext_api/" + app).length()), query, body);
                }
            } else if (path.startsWith("/datalake/")) {
                dataLake(ex, path.substring(10), body);
            } else if (path.startsWith("/web/")) {
                web(ex, path.substring(5), query, body);
            } else if (path.startsWith("/images/camera/")) {
                cameraImage(ex, path.substring(15).replace(".jpg", ""));
            } else if (path.startsWith("/video/")) {
                video(ex, path.substring(7), query, body);
            } else {
                file(ex, path.substring(1));
            }
        } catch (Exception e) {
            sendJson(ex, 400, message(String.valueOf(e.getMessage())));
        }
    }

    // ---- config server: a session key per device, then the config sealed with it ----

    private void configServer(HttpExchange ex, String path, byte[] body, boolean grouped) throws Exception {
        String device = ex.getRequestHeaders().getFirst("device_id");
        if (device == null || device.isEmpty()) {
            sendJson(ex, 400, message("device_id header missing"));
        } else if (path.startsWith(APIResource.URL_V3_SESSION + "/") || path.startsWith(APIResource.URL_V3_CODE + "/")) {
            if (path.startsWith(APIResource.URL_V3_CODE) && json(body).getAsJsonObject().get("integrityToken") == null) {
                sendJson(ex, 401, message("integrity token missing"));
                return;
            }
            byte[] key = new byte[32];
            new SecureRandom().nextBytes(key);
            sessions.put(device, key);
            JsonObject out = status("SUCCESS");
            out.addProperty("data", Base64.getEncoder().encodeToString(key));
            sendJson(ex, 200, out);
        } else if (path.equals(APIResource.URL_V3_CONFIG)) {
            byte[] key = sessions.get(device);
            JsonObject request = key == null ? null : JsonParser.parseString(seal(Cipher.DECRYPT_MODE, key, new String(body, StandardCharsets.UTF_8))).getAsJsonObject();
            if (request == null || !request.has("app_version")) {
                sendJson(ex, 401, message("no session"));
                return;
            }
            JsonObject out = status("SUCCESS");
            JsonObject config = JsonParser.parseString(read("config.json")).getAsJsonObject();
            if (grouped) {
                JsonObject camera = config.getAsJsonObject("feature").getAsJsonObject("Camera").getAsJsonObject("detail");
                camera.addProperty("is_group_feed", true);
                camera.getAsJsonObject("layer").getAsJsonObject("layer_parameters").addProperty("marker_feeds_url", root + "/ext_api/" + app + APIResource.URL_GROUP_CAMERA_FEED);
            }
            out.add("data", config);
            send(ex, 200, "text/plain", seal(Cipher.ENCRYPT_MODE, key, out.toString()).getBytes(StandardCharsets.UTF_8));
        } else {
            sendJson(ex, 404, message("unknown config path"));
        }
    }

    private static String seal(int mode, byte[] key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        if (mode == Cipher.ENCRYPT_MODE) {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[12 + sealed.length];
            System.arraycopy(iv, 0, out, 0, 12);
            System.arraycopy(sealed, 0, out, 12, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        }
        byte[] in = Base64.getDecoder().decode(text.trim());
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, in, 0, 12));
        return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
    }

    // ---- app API under base_url + app_identifier ----

    private void api(HttpExchange ex, String path, Map<String, String> query, byte[] body) throws Exception {
        JsonObject in = body.length > 0 && body[0] == '{' ? json(body).getAsJsonObject() : new JsonObject();
        String device = str(in, "device_id");
        if (device == null) device = query.containsKey("device_id") ? query.get("device_id") : ex.getRequestHeaders().getFirst("device_id");
        switch (path) {
            case APIResource.URL_REGISTER_DEVICE:
                if (str(in, "device_id") == null || str(in, "registration_info1") == null) {
                    sendJson(ex, 400, message("device_id and registration_info1 are required"));
                    return;
                }
                devices.put(device, in);
                JsonObject registered = status("SUCCESS");
                registered.addProperty("device_id", device);
                sendJson(ex, 200, registered);
                return;
            case "/check_trans_status/get":
                JsonObject transfer = new JsonObject();
                transfer.addProperty("transfer_status", devices.containsKey(device) ? "ready" : "pending");
                sendJson(ex, 200, transfer);
                return;
            case APIResource.URL_REPORT_LOG:
                report("log", device, query.getOrDefault("report_log", ""));
                sendJson(ex, 200, status("SUCCESS"));
                return;
            case APIResource.URL_SUBSCRIBE_CHANNEL:
            case APIResource.URL_SUBSCRIBE_CHANNEL_V7:
                subscribe(ex, path.equals(APIResource.URL_SUBSCRIBE_CHANNEL) ? legacyChannels(str(in, "channel_name")) : json(body).getAsJsonArray(), device);
                return;
            case APIResource.URL_GET_ROUTE_LIST:
                sendJson(ex, 200, new Gson().toJsonTree(savedRoutes(device)));
                return;
            case APIResource.URL_ADD_ROUTE:
                addRoute(ex, in, device);
                return;
            case APIResource.URL_DELETE_ROUTE:
                boolean removed = savedRoutes(device).removeIf(r -> r.get("id").getAsInt() == in.get("route_id").getAsInt());
                monitors(device).removeIf(m -> m.get("route_id").getAsInt() == in.get("route_id").getAsInt());
                sendJson(ex, 200, removed ? status("SUCCESS") : failed("route not found"));
                return;
            case APIResource.URL_DIRECTION:
            case APIResource.URL_DIRECTION_WITH_CLOSURE_DATA:
                routeSearch(ex, in, path.equals(APIResource.URL_DIRECTION_WITH_CLOSURE_DATA));
                return;
            case APIResource.URL_GET_ETA:
                eta(ex, in);
                return;
            case APIResource.URL_ADD_ADVANCE_MONITOR:
            case APIResource.URL_UPDATE_ADVANCE_MONITOR:
                saveMonitor(ex, in, device, path.equals(APIResource.URL_ADD_ADVANCE_MONITOR));
                return;
            case APIResource.URL_DELETE_ADVANCE_MONITOR:
                boolean deleted = monitors(device).removeIf(m -> m.get("advmon_id").getAsInt() == in.get("advmon_id").getAsInt());
                sendJson(ex, 200, deleted ? status("SUCCESS") : failed("alert not found"));
                return;
            case APIResource.URL_GET_ADVANCE_MONITOR_LIST:
                sendJson(ex, 200, new Gson().toJsonTree(monitors(device)));
                return;
            case APIResource.URL_GET_ADVANCE_MONITOR_LIST_V7:
                JsonObject list = new JsonObject();
                list.addProperty("message", "");
                list.add("advs", new Gson().toJsonTree(monitors(device)));
                sendJson(ex, 200, list);
                return;
            case APIResource.URL_UPLOAD_VOICE_FILE:
                voiceReport(ex, body, device);
                return;
            case APIResource.URL_ALERT_REPORT:
                if (str(in, "alertType") == null || !in.has("sensors")) {
                    sendJson(ex, 400, message("alertType and sensors are required"));
                    return;
                }
                JsonObject stored = status("SUCCESS");
                stored.addProperty("id", report("sensor", device, in.toString()));
                sendJson(ex, 200, stored);
                return;
            case APIResource.URL_GROUP_CAMERA_FEED:
                sendJson(ex, 200, groupCameras());
                return;
            case "/push_detail/v1/get":
                item(ex, query.get("layerid"), query.get("markerid"));
                return;
            default:
                if (path.startsWith("/content/")) {
                    String[] parts = path.split("/");
                    item(ex, parts[2], parts.length > 3 ? parts[3] : "");
                } else if (path.startsWith("/feed/") && "POST".equals(ex.getRequestMethod())) {
                    dataLake(ex, path.substring(6), body);
                } else if (path.startsWith("/longpress/")) {
                    pressed(ex, path.substring(11), new double[]{Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng"))}, query.get("id"));
                } else {
                    file(ex, path.substring(1));
                }
        }
    }

    private JsonArray legacyChannels(String names) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement channel : JsonParser.parseString(read("push/channels.json")).getAsJsonArray()) {
            String type = channel.getAsJsonObject().get("type").getAsString();
            JsonObject section = null;
            for (JsonElement s : out) if (type.equals(str(s.getAsJsonObject(), "type"))) section = s.getAsJsonObject();
            if (section == null) {
                section = new JsonObject();
                section.addProperty("type", type);
                section.add("channels", new JsonArray());
                out.add(section);
            }
            if (names != null && ("|" + names + "|").contains("|" + str(channel.getAsJsonObject(), "id") + "|")) section.getAsJsonArray("channels").add(str(channel.getAsJsonObject(), "id"));
        }
        return out;
    }

    private void subscribe(HttpExchange ex, JsonArray sections, String device) throws IOException {
        Map<String, String> known = new HashMap<>();
        for (JsonElement channel : JsonParser.parseString(read("push/channels.json")).getAsJsonArray()) {
            known.put(str(channel.getAsJsonObject(), "id"), str(channel.getAsJsonObject(), "type"));
        }
        for (JsonElement section : sections) {
            String type = str(section.getAsJsonObject(), "type");
            for (JsonElement id : section.getAsJsonObject().getAsJsonArray("channels")) {
                if (!String.valueOf(type).equalsIgnoreCase(known.get(id.getAsString()))) {
                    sendJson(ex, 400, message("unknown channel " + id.getAsString() + " for " + type));
                    return;
                }
            }
        }
        subscriptions.put(device, sections);
        JsonObject out = status("SUCCESS");
        out.add("channels", sections);
        sendJson(ex, 200, out);
    }

    private List<JsonObject> savedRoutes(String device) throws IOException {
        if (!routes.containsKey(device)) {
            List<JsonObject> seeded = new ArrayList<>();
            for (JsonElement seed : JsonParser.parseString(read("routes.json")).getAsJsonArray()) {
                JsonObject s = seed.getAsJsonObject();
                List<double[]> points = path(List.of(point(s.getAsJsonArray("start")), point(s.getAsJsonArray("end"))), 0);
                seeded.add(savedRoute(s.get("name").getAsString(), encode(points), points));
            }
            routes.put(device, seeded);
        }
        return routes.get(device);
    }

    private JsonObject savedRoute(String name, String polyline, List<double[]> points) {
        JsonObject route = new JsonObject();
        route.addProperty("id", nextId++);
        route.addProperty("name", name);
        route.addProperty("route_polyline", polyline);
        route.addProperty("route_type", 0);
        route.addProperty("start_lat", points.get(0)[0]);
        route.addProperty("start_lng", points.get(0)[1]);
        route.addProperty("end_lat", points.get(points.size() - 1)[0]);
        route.addProperty("end_lng", points.get(points.size() - 1)[1]);
        route.addProperty("last_updated_time", System.currentTimeMillis() / 1000);
        route.addProperty("is_favorite", false);
        return route;
    }

    private void addRoute(HttpExchange ex, JsonObject in, String device) throws IOException {
        String name = str(in, "name");
        List<double[]> points = decode(String.valueOf(str(in, "route_polyline")));
        if (name == null || name.trim().isEmpty() || points.size() < 2) {
            sendJson(ex, 200, failed("A route name and a route are required"));
        } else if (length(points) > 500) {
            sendJson(ex, 403, message("Route is too long to save"));
        } else {
            JsonObject route = savedRoute(name.trim(), str(in, "route_polyline"), points);
            savedRoutes(device).add(route);
            JsonObject out = status("SUCCESS");
            out.addProperty("route_id", route.get("id").getAsInt());
            sendJson(ex, 200, out);
        }
    }

    private List<JsonObject> monitors(String device) {
        return monitors.computeIfAbsent(device, d -> new ArrayList<>());
    }

    private void saveMonitor(HttpExchange ex, JsonObject in, String device, boolean add) throws IOException {
        String time = String.valueOf(str(in, "departure_time"));
        int routeId = in.has("route_id") ? in.get("route_id").getAsInt() : -1;
        if (!time.matches("([01]\\d|2[0-3]):[0-5]\\d") || savedRoutes(device).stream().noneMatch(r -> r.get("id").getAsInt() == routeId)) {
            sendJson(ex, 400, message("a saved route and a departure time HH:mm are required"));
            return;
        }
        JsonObject monitor = null;
        for (JsonObject m : monitors(device)) if (!add && m.get("advmon_id").getAsInt() == in.get("advmon_id").getAsInt()) monitor = m;
        if (monitor == null) {
            if (!add) {
                sendJson(ex, 404, message("alert not found"));
                return;
            }
            monitor = new JsonObject();
            monitor.addProperty("advmon_id", nextId++);
            monitors(device).add(monitor);
        }
        monitor.addProperty("route_id", routeId);
        monitor.addProperty("device_id", device);
        monitor.addProperty("departure_time", time);
        monitor.addProperty("days_of_week", String.valueOf(str(in, "days_of_week")));
        monitor.addProperty("active", in.has("active") && in.get("active").getAsBoolean());
        JsonObject out = status("SUCCESS");
        out.addProperty("advmon_id", monitor.get("advmon_id").getAsInt());
        sendJson(ex, 200, out);
    }

    private void voiceReport(HttpExchange ex, byte[] body, String device) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> fields = new HashMap<>();
        byte[] audio = null;
        if (type.contains("boundary=")) {
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split("--" + Pattern.quote(type.substring(type.indexOf("boundary=") + 9)))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (split < 0 || !name.find()) continue;
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                if (part.substring(0, split).contains("filename=")) {
                    audio = content.getBytes(StandardCharsets.ISO_8859_1);
                } else {
                    fields.put(name.group(1), content);
                }
            }
        }
        JsonObject out = new JsonObject();
        if (audio == null || audio.length == 0 || !fields.containsKey(APIResource.KEY_LATITUDE) || !fields.containsKey(APIResource.KEY_LONGITUDE)) {
            out.addProperty("status", "Failed");
            out.addProperty("proc_msg", "An audio file, latitude and longitude are required");
        } else {
            Path saved = Files.createTempFile("voice-report-", ".mp3");
            Files.write(saved, audio);
            saved.toFile().deleteOnExit();
            int id = report("voice", device, saved + " at " + fields.get(APIResource.KEY_LATITUDE) + "," + fields.get(APIResource.KEY_LONGITUDE));
            out.addProperty("status", "Success");
            out.addProperty("proc_msg", "Voice report " + id + " received (" + audio.length + " bytes)");
        }
        sendJson(ex, 200, out);
    }

    private int report(String kind, String device, String content) {
        JsonObject report = new JsonObject();
        report.addProperty("id", nextId);
        report.addProperty("kind", kind);
        report.addProperty("device_id", device);
        report.addProperty("content", content);
        reports.add(report);
        return nextId++;
    }

    // ---- routes computed from the request's points ----

    private void routeSearch(HttpExchange ex, JsonObject in, boolean withEvents) throws IOException {
        if (!in.has("start_lat") || !in.has("end_lat")) {
            sendJson(ex, 400, message("Start and destination are required"));
            return;
        }
        List<double[]> stops = new ArrayList<>();
        stops.add(new double[]{in.get("start_lat").getAsDouble(), in.get("start_lng").getAsDouble()});
        if (in.has("way_points")) {
            for (JsonElement w : in.getAsJsonArray("way_points")) stops.add(point(w.getAsJsonArray()));
        }
        stops.add(new double[]{in.get("end_lat").getAsDouble(), in.get("end_lng").getAsDouble()});
        boolean noHighways = in.has("no_hwys") && in.get("no_hwys").getAsBoolean();
        JsonArray found = new JsonArray();
        for (int shape = 0; shape < 3; shape++) {
            JsonObject route = new JsonObject();
            JsonArray polylines = new JsonArray();
            JsonArray instructions = new JsonArray();
            JsonArray lengths = new JsonArray();
            List<double[]> all = new ArrayList<>();
            String last = null;
            for (int leg = 0; leg + 1 < stops.size(); leg++) {
                List<double[]> points = path(stops.subList(leg, leg + 2), shape);
                polylines.add(encode(points));
                all.addAll(points);
                String turn = null;
                double km = 0;
                for (int i = 0; i + 1 <= points.size(); i++) {
                    String next = i + 1 < points.size() ? heading(points.get(i), points.get(i + 1)) : null;
                    if (turn != null && !turn.equals(next) && km >= 0.01) {
                        instructions.add((instructions.size() == 0 ? "Head " : turn.equals(last) ? "Continue " : "Turn ") + turn + " on " + ROADS[(leg + shape + instructions.size()) % ROADS.length]);
                        lengths.add(Math.round(km * 100) / 100.0);
                        last = turn;
                        km = 0;
                    }
                    turn = next;
                    if (next != null) km += distance(points.get(i), points.get(i + 1));
                }
            }
            instructions.add("Arrive at your destination");
            lengths.add(0.0);
            double km = length(all);
            int free = (int) Math.ceil(km / (shape == 0 && !noHighways ? 80 : 50) * 60);
            JsonArray events = events(all);
            route.addProperty("id", "route-" + (shape + 1));
            route.addProperty("lengthKM", Math.round(km * 100) / 100.0);
            route.addProperty("travelTimeMinsNoTraffic", free);
            route.addProperty("travelTimeMins", free + 4 * events.size());
            route.addProperty("routeType", shape);
            route.add("polylines", polylines);
            route.add("legsInstructions", instructions);
            route.add("legsLengthsKM", lengths);
            route.addProperty("alerts", events.size() + " events on route");
            if (withEvents) route.add("incidents", events);
            found.add(route);
        }
        JsonObject out = new JsonObject();
        out.add("routes", found);
        sendJson(ex, 200, out);
    }

    private void eta(HttpExchange ex, JsonObject in) throws IOException {
        List<double[]> points = decode(String.valueOf(str(in, "polyline")));
        if (points.size() < 2) {
            sendJson(ex, 400, message("polyline is required"));
            return;
        }
        double km = length(points);
        int free = (int) Math.ceil(km / 60 * 60);
        JsonObject out = new JsonObject();
        out.addProperty("distance", Math.round(("imperial".equals(str(in, "units")) ? km * 0.621371 : km) * 100) / 100.0);
        out.addProperty("travelTimeMinsNoTraffic", free);
        out.addProperty("travelTimeMins", free + 4 * events(points).size());
        sendJson(ex, 200, out);
    }

    /** Incidents, closures and construction within 400 m of the path. */
    private JsonArray events(List<double[]> points) throws IOException {
        JsonArray near = new JsonArray();
        for (String layer : new String[]{"incident", "closures", "construction"}) {
            for (JsonElement e : feed(layer)) {
                double[] at = location(e.getAsJsonObject());
                if (at != null && points.stream().anyMatch(p -> distance(p, at) < 0.4)) near.add(e);
            }
        }
        return near;
    }

    /** Shape 0 goes straight, 1 goes north-south first, 2 east-west first. */
    private static List<double[]> path(List<double[]> stops, int shape) {
        double[] a = stops.get(0);
        double[] b = stops.get(stops.size() - 1);
        double[] corner = shape == 1 ? new double[]{b[0], a[1]} : shape == 2 ? new double[]{a[0], b[1]} : null;
        List<double[]> points = new ArrayList<>();
        for (double[][] seg : corner == null ? new double[][][]{{a, b}} : new double[][][]{{a, corner}, {corner, b}}) {
            for (int i = 0; i < 6; i++) {
                points.add(new double[]{seg[0][0] + (seg[1][0] - seg[0][0]) * i / 6, seg[0][1] + (seg[1][1] - seg[0][1]) * i / 6});
            }
        }
        points.add(b);
        return points;
    }

    private static String heading(double[] a, double[] b) {
        double dLat = b[0] - a[0];
        double dLng = (b[1] - a[1]) * Math.cos(Math.toRadians(a[0]));
        return Math.abs(dLat) > Math.abs(dLng) ? (dLat > 0 ? "north" : "south") : (dLng > 0 ? "east" : "west");
    }

    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static double length(List<double[]> points) {
        double km = 0;
        for (int i = 0; i + 1 < points.size(); i++) km += distance(points.get(i), points.get(i + 1));
        return km;
    }

    private static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - lastLat, lng - lastLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                for (; v >= 0x20; v >>= 5) out.append((char) ((0x20 | (v & 0x1f)) + 63));
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static List<double[]> decode(String encoded) {
        List<double[]> points = new ArrayList<>();
        int index = 0;
        long lat = 0, lng = 0;
        while (index < encoded.length()) {
            long[] pair = new long[2];
            for (int k = 0; k < 2; k++) {
                long result = 0;
                int shift = 0, b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (long) (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20 && index < encoded.length());
                pair[k] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            lat += pair[0];
            lng += pair[1];
            points.add(new double[]{lat / 1e5, lng / 1e5});
        }
        return points;
    }

    // ---- layer feeds, data lake search, marker content ----

    private JsonArray feed(String layer) throws IOException {
        String file = layerFeeds.get(layer);
        return file == null ? new JsonArray() : JsonParser.parseString(read(file + ".json")).getAsJsonArray();
    }

    /**
     * Long press on a polyline layer: the first item whose line passes within 300 m of the pressed point, or JSON null
     * when none does (the app's parsers take that as nothing there). A forecast's lines are its placemarks.
     */
    private void pressed(HttpExchange ex, String layer, double[] at, String forecast) throws IOException {
        JsonArray items = new JsonArray();
        for (JsonElement e : feed(layer)) {
            JsonObject it = e.getAsJsonObject();
            if (!it.has("Placemarks")) items.add(it);
            else if (str(it, "Id").equals(forecast)) items.addAll(it.getAsJsonArray("Placemarks"));
        }
        for (JsonElement e : items) {
            for (String key : new String[]{"PolylinePath", "Polyline", "EncodedPolyline", "encodedPolyline"}) {
                String line = str(e.getAsJsonObject(), key);
                if (line != null && decode(line).stream().anyMatch(p -> distance(p, at) < 0.3)) {
                    sendJson(ex, 200, e);
                    return;
                }
            }
        }
        sendJson(ex, 200, JsonNull.INSTANCE);
    }

    private void item(HttpExchange ex, String layer, String id) throws IOException {
        JsonArray found = new JsonArray();
        for (JsonElement e : feed(layer)) {
            for (String key : new String[]{"ID", "Id", "id", "VehicleID"}) {
                if (id != null && id.equals(str(e.getAsJsonObject(), key))) found.add(e);
            }
        }
        sendJson(ex, found.size() == 0 ? 404 : 200, found.size() == 0 ? message("no " + layer + " " + id) : found);
    }

    private void dataLake(HttpExchange ex, String layer, byte[] body) throws IOException {
        if (!apiKey.equals(ex.getRequestHeaders().getFirst("api_key"))) {
            sendJson(ex, 401, message("invalid api_key"));
            return;
        }
        JsonObject in = json(body).getAsJsonObject();
        JsonObject box = in.getAsJsonObject("boundingBox");
        JsonArray ids = in.getAsJsonArray("ids");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : feed(layer)) {
            JsonObject it = e.getAsJsonObject();
            double[] at = location(it);
            if (ids != null ? !ids.contains(it.get("Id")) && !ids.contains(it.get("ID"))
                    : box != null && (at == null || at[0] > box.getAsJsonObject("topLeft").get("lat").getAsDouble() || at[0] < box.getAsJsonObject("bottomRight").get("lat").getAsDouble()
                    || at[1] < box.getAsJsonObject("topLeft").get("lon").getAsDouble() || at[1] > box.getAsJsonObject("bottomRight").get("lon").getAsDouble())) {
                continue;
            }
            JsonObject hit = new JsonObject();
            hit.addProperty("id", str(it, "ID") != null ? str(it, "ID") : str(it, "Id"));
            for (String[] key : new String[][]{{"name", "Name"}, {"description", "Description"}, {"url", "Url"}, {"videoUrl", "VideoUrl"}, {"startDate", "StartDate"}, {"lastUpdated", "LastUpdated"}}) {
                if (it.has(key[1])) hit.add(key[0], it.get(key[1]));
            }
            JsonObject main = new JsonObject();
            JsonArray direction = new JsonArray();
            if (str(it, "DirectionOfTravel") != null) direction.add(str(it, "DirectionOfTravel"));
            main.add("directionOfTravel", direction);
            if (at != null) {
                JsonObject point = new JsonObject();
                point.addProperty("lat", at[0]);
                point.addProperty("lon", at[1]);
                main.add("pointLocation", point);
            }
            JsonObject locations = new JsonObject();
            locations.add("main", main);
            hit.add("locations", locations);
            hits.add(hit);
        }
        int from = str(in, "pageKey") == null ? 0 : Integer.parseInt(str(in, "pageKey"));
        int size = in.has("size") ? in.get("size").getAsInt() : 10;
        int to = Math.min(hits.size(), from + size);
        JsonObject out = new JsonObject();
        out.add("hits", new Gson().toJsonTree(hits.subList(Math.min(from, to), to)));
        JsonObject pagination = new JsonObject();
        pagination.add("next", to < hits.size() ? new Gson().toJsonTree(String.valueOf(to)) : JsonNull.INSTANCE);
        out.add("pagination", pagination);
        sendJson(ex, 200, out);
    }

    private static double[] location(JsonObject it) {
        for (String[] key : new String[][]{{"Latitude", "Longitude"}, {"latitude", "longitude"}, {"lat", "lng"}}) {
            if (it.has(key[0]) && it.has(key[1])) return new double[]{it.get(key[0]).getAsDouble(), it.get(key[1]).getAsDouble()};
        }
        return null;
    }

    private void cameraImage(HttpExchange ex, String id) throws IOException {
        if (findCamera(new JsonPrimitive(id)) == null) {
            sendJson(ex, 404, message("no camera " + id));
            return;
        }
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        long tick = System.currentTimeMillis() / 1000 + id.hashCode();
        g.setPaint(new GradientPaint(0, 0, new Color(0x90CAF9), 0, 80, new Color(0xE3F2FD)));
        g.fillRect(0, 0, 320, 80);
        g.setColor(new Color(0x7CB342));
        g.fillRect(0, 80, 320, 100);
        g.setColor(new Color(0x555555));
        g.fillPolygon(new int[]{140, 180, 300, 20}, new int[]{80, 80, 180, 180}, 4);
        g.setColor(Color.WHITE);
        for (int y = (int) (tick % 20); y < 100; y += 20) g.fillRect(158, 82 + y, 4, 8);
        g.setColor(new Color(0xC62828));
        g.fillRect(110 + (int) (tick % 7) * 3, 90 + (int) (tick * 13 % 70), 24, 14);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        send(ex, 200, "image/jpeg", out.toByteArray());
    }

    /** The camera feed with the cameras at one spot merged into the first, each of them one of its Views. */
    private JsonArray groupCameras() throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : feed("camera")) {
            JsonObject camera = e.getAsJsonObject();
            JsonObject head = null;
            for (JsonElement g : out) {
                double[] a = location(g.getAsJsonObject()), b = location(camera);
                if (a[0] == b[0] && a[1] == b[1]) head = g.getAsJsonObject();
            }
            if (head == null) {
                head = camera.deepCopy();
                head.add("Views", new JsonArray());
                out.add(head);
            }
            JsonObject view = new JsonObject();
            for (String key : new String[]{"Id", "Name", "Url", "Description", "VideoUrl", "GetCameraById", "Authorization"}) {
                if (camera.has(key)) view.add(key, camera.get(key));
            }
            head.getAsJsonArray("Views").add(view);
        }
        return out;
    }

    /** Video token chain: a camera's video source, then a token for that source to append to its VideoUrl. */
    private void video(HttpExchange ex, String path, Map<String, String> query, byte[] body) throws IOException {
        JsonObject camera = findCamera(new JsonPrimitive(path.equals("GetVideoUrl") ? String.valueOf(query.get("cameraId"))
                : String.valueOf(str(json(body).getAsJsonObject(), "SourceId"))));
        if (camera == null || str(camera, "VideoUrl") == null) {
            sendJson(ex, 404, message("no video source"));
        } else if (path.equals("GetVideoUrl")) {
            JsonObject source = new JsonObject();
            source.add("SourceId", camera.get("Id"));
            source.add("VideoUrl", camera.get("VideoUrl"));
            sendJson(ex, 200, source);
        } else if (path.equals("GetSecureTokenUriBySourceId")) {
            sendJson(ex, 200, new JsonPrimitive("?token=" + UUID.randomUUID()));
        } else {
            sendJson(ex, 404, message("unknown video api " + path));
        }
    }

    // ---- web API under web_url: login and My 511 ----

    private void web(HttpExchange ex, String path, Map<String, String> query, byte[] body) throws IOException {
        if (path.equals("api/AuthenticateUser")) {
            JsonObject in = json(body).getAsJsonObject();
            JsonObject user = users.get(String.valueOf(str(in, "Username")).trim().toLowerCase());
            if (user == null || !user.get("Password").getAsString().equals(str(in, "Password"))) {
                sendJson(ex, 401, message("Invalid username or password"));
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, user.get("Username").getAsString().toLowerCase());
            JsonObject out = new JsonObject();
            out.addProperty("Token", token);
            sendJson(ex, 200, out);
            return;
        }
        if (!path.startsWith("api/my511/")) {
            file(ex, "web/" + path);
            return;
        }
        String name = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        JsonObject user = name == null ? null : users.get(name);
        if (user == null) {
            sendJson(ex, 401, message("Please sign in"));
            return;
        }
        JsonArray cameras = user.getAsJsonArray("cameras");
        switch (path.substring(10)) {
            case "GetUserCameras":
                JsonArray mine = new JsonArray();
                for (String layer : new String[]{"camera", "pa_camera"}) {
                    for (JsonElement e : feed(layer)) {
                        JsonObject c = e.getAsJsonObject();
                        if (!cameras.contains(c.get("Id"))) continue;
                        JsonObject fav = new JsonObject();
                        fav.add("Id", c.get("Id"));
                        fav.add("CameraId", c.get("Id"));
                        fav.add("DisplayName", c.get("Name"));
                        fav.add("Description1", c.get("RoadwayName"));
                        fav.add("Description2", c.get("Description"));
                        fav.addProperty("Latitude", location(c)[0]);
                        fav.addProperty("Longitude", location(c)[1]);
                        fav.addProperty("SortId", mine.size() + 1);
                        fav.add("Url", c.get("Url"));
                        mine.add(fav);
                    }
                }
                sendJson(ex, 200, mine);
                return;
            case "AddUserCamera":
            case "DeleteUserCamera":
                for (JsonElement fav : json(body).getAsJsonArray()) {
                    JsonElement id = fav.getAsJsonObject().get("Id");
                    if (path.endsWith("DeleteUserCamera")) {
                        cameras.remove(id);
                    } else if (!cameras.contains(id)) {
                        if (findCamera(id) == null) {
                            sendJson(ex, 404, message("Unknown camera " + id));
                            return;
                        }
                        cameras.add(id);
                    }
                }
                sendJson(ex, 200, status("SUCCESS"));
                return;
            case "GetMyRoutes":
                JsonArray out = new JsonArray();
                for (JsonElement r : user.getAsJsonArray("routes")) {
                    JsonObject def = r.getAsJsonObject();
                    List<double[]> points = path(List.of(point(def.getAsJsonArray("start")), point(def.getAsJsonArray("end"))), 0);
                    JsonObject route = new JsonObject();
                    route.add("RouteName", def.get("RouteName"));
                    route.add("SegmentId", def.get("SegmentId"));
                    route.addProperty("LengthMeters", (int) (length(points) * 1000));
                    JsonArray polyline = new JsonArray();
                    polyline.add(encode(points));
                    route.add("EncodedPolyline", polyline);
                    route.addProperty("EncodedMarkers", "");
                    JsonArray steps = new JsonArray();
                    JsonObject step = new JsonObject();
                    step.addProperty("Instruction", "Head " + heading(points.get(0), points.get(points.size() - 1)) + " to " + def.get("RouteName").getAsString());
                    step.addProperty("Length", Math.round(length(points) * 100) / 100.0);
                    steps.add(step);
                    route.add("Instructions", steps);
                    out.add(route);
                }
                sendJson(ex, 200, out);
                return;
            case "DeleteUserRoute":
                boolean removed = false;
                for (int i = user.getAsJsonArray("routes").size() - 1; i >= 0; i--) {
                    if (user.getAsJsonArray("routes").get(i).getAsJsonObject().get("SegmentId").getAsString().equals(query.get("segmentID"))) {
                        user.getAsJsonArray("routes").remove(i);
                        removed = true;
                    }
                }
                sendJson(ex, removed ? 200 : 404, removed ? status("SUCCESS") : message("Unknown route " + query.get("segmentID")));
                return;
            case "DeleteUser":
                users.remove(name);
                tokens.values().removeIf(name::equals);
                sendJson(ex, 200, status("SUCCESS"));
                return;
            default:
                sendJson(ex, 404, message("unknown web api " + path));
        }
    }

    private JsonObject findCamera(JsonElement id) throws IOException {
        for (String layer : new String[]{"camera", "pa_camera"}) {
            for (JsonElement e : feed(layer)) if (e.getAsJsonObject().get("Id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- files and helpers ----

    private void file(HttpExchange ex, String name) throws IOException {
        Path path = data.resolve(name).normalize();
        if (!Files.isRegularFile(path)) path = data.resolve(name + ".json").normalize();
        if (!name.matches("(feed|push|templates|static|web)/.*") || !path.startsWith(data) || !Files.isRegularFile(path)) {
            sendJson(ex, 404, message("not found: " + name));
            return;
        }
        String file = path.getFileName().toString();
        String type = file.endsWith(".json") ? "application/json" : file.endsWith(".html") ? "text/html" : file.endsWith(".png") ? "image/png"
                : file.endsWith(".gif") ? "image/gif" : file.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
        send(ex, 200, type, type.startsWith("application/json") || type.startsWith("text") ? read(data.relativize(path).toString()).getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(path));
    }

    /** A data file with {server}, {secure} and "{now+-seconds}" filled in. */
    private String read(String name) throws IOException {
        String text = new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8).replace("{server}", root).replace("{secure}", secure);
        Matcher m = NOW.matcher(text);
        StringBuffer out = new StringBuffer();
        long now = System.currentTimeMillis() / 1000;
        while (m.find()) m.appendReplacement(out, String.valueOf(now + Long.parseLong(m.group(1))));
        m.appendTail(out);
        return out.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static JsonElement json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
    }

    private static double[] point(JsonArray pair) {
        return new double[]{pair.get(0).getAsDouble(), pair.get(1).getAsDouble()};
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    private static JsonObject failed(String message) {
        JsonObject o = status("FAILED");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject message(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    private static void sendJson(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") || type.startsWith("audio") || type.endsWith("stream") ? "" : "; charset=utf-8"));
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }
}
