// Stand-in for the road-safety server: HTTP login (session in response headers), resource and device files.
package safetyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Logins are checked against data/users.txt (user:password per line); the session token lasts one
 * hour. The service area is the enabled area of data/ServiceArea.xml holding the GPS headers,
 * highest id first. Resource files are data/NAME.xml, device (MAP) files data/devices/NAME.xml.
 */
public class SafetyServer {
    static HttpServer http;
    static AgentServer agent;
    static File data;
    static final Map<String, Long> sessions = new ConcurrentHashMap<>();

    /**
     * Starts both servers on the loopback address with free ports; returns {httpPort, agentPort}.
     * The library's base URL is then http://loopback:httpPort/.
     */
    public static synchronized int[] start(File dataDir) throws IOException {
        stop();
        data = dataDir;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        agent = new AgentServer(dataDir, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/authenticate/getAuthenticationToken", SafetyServer::login);
        http.createContext("/tai/", SafetyServer::file);
        http.start();
        return new int[]{http.getAddress().getPort(), agent.port()};
    }

    public static synchronized void stop() {
        if (http != null)
            http.stop(0);
        if (agent != null)
            agent.close();
        http = null;
        agent = null;
    }

    static void login(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String lat = ex.getRequestHeaders().getFirst("GPSLat");
        String lon = ex.getRequestHeaders().getFirst("GPSLon");
        if (auth == null || !auth.startsWith("Basic ") || lat == null || lon == null) {
            reply(ex, 400, "");
            return;
        }
        String[] user = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        if (user.length < 2 || !Files.readAllLines(new File(data, "users.txt").toPath()).contains(user[0] + ":" + user[1])) {
            reply(ex, 401, "");
            return;
        }
        String token = UUID.randomUUID().toString();
        long validUntil = System.currentTimeMillis() + 3600_000L;
        sessions.put(token, validUntil);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String[] area = serviceArea(Double.parseDouble(lat), Double.parseDouble(lon));
        ex.getResponseHeaders().add("AnonymousId", UUID.nameUUIDFromBytes(user[0].getBytes(StandardCharsets.UTF_8)).toString());
        ex.getResponseHeaders().add("RoutingAgentUrl", InetAddress.getLoopbackAddress().getHostAddress());
        ex.getResponseHeaders().add("RoutingAgentPort", String.valueOf(agent.port()));
        ex.getResponseHeaders().add("Token", token);
        ex.getResponseHeaders().add("ValidUntil", iso.format(new Date(validUntil)));
        ex.getResponseHeaders().add("ServiceAreaID", area[0]);
        ex.getResponseHeaders().add("ServiceAreaBroughtBy", area[1]);
        reply(ex, 200, "");
    }

    /**
     * {id, brought-by} of the enabled area holding the point, highest id first.
     */
    static String[] serviceArea(double lat, double lon) {
        String[] best = {"-1", "Service not available in your area"};
        try {
            NodeList areas = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(data, "ServiceArea.xml")).getElementsByTagName("ServiceAreaDetail");
            int bestId = -1;
            for (int i = 0; i < areas.getLength(); i++) {
                Element a = (Element) areas.item(i);
                int id = Integer.parseInt(text(a, "ServiceAreaID"));
                if ("1".equals(text(a, "ServiceAreaEnabled")) && id > bestId
                        && lon >= Double.parseDouble(text(a, "WestLong")) && lon <= Double.parseDouble(text(a, "EastLong"))
                        && lat >= Double.parseDouble(text(a, "SouthLat")) && lat <= Double.parseDouble(text(a, "NorthLat"))) {
                    bestId = id;
                    best = new String[]{String.valueOf(id), text(a, "ServiceAreaBroughtBy")};
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return best;
    }

    static String text(Element e, String tag) {
        return e.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    /**
     * tai/getResourceFile, getResourceFileTime, getDeviceFile and getDeviceFileTime: the Token
     * header must hold a live session; the JSON body names the file.
     */
    static void file(HttpExchange ex) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Long validUntil = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("Token")));
        if (validUntil == null || validUntil < System.currentTimeMillis()) {
            reply(ex, 401, "");
            return;
        }
        Matcher name = Pattern.compile("\"FileName\"\\s*:\\s*\"([A-Za-z0-9_]+)\"").matcher(body);
        Matcher ext = Pattern.compile("\"FileExtension\"\\s*:\\s*\"([a-z]+)\"").matcher(body);
        if (!name.find()) {
            reply(ex, 400, "");
            return;
        }
        String path = ex.getRequestURI().getPath();
        File dir = path.contains("Device") ? new File(data, "devices") : data;
        File f = new File(dir, name.group(1) + "." + (ext.find() ? ext.group(1) : "xml"));
        if (!f.isFile()) {
            reply(ex, 404, "");
            return;
        }
        String content = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        if (path.endsWith("Time")) {
            Matcher stamp = Pattern.compile("<TimeStamp>\\s*(\\d+)\\s*</TimeStamp>").matcher(content);
            content = "<getResourceFileTime><TimeStamp>" + (stamp.find() ? stamp.group(1) : String.valueOf(f.lastModified() / 1000))
                    + "</TimeStamp></getResourceFileTime>";
        }
        reply(ex, 200, content);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/xml; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
