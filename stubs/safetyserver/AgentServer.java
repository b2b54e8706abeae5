// Stand-in for the safety server's TCP routing agent: framed binary own-position reports in, PSM/BSM, SPaT and beacon frames out.
package safetyserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Frames: 0x7E, payload with 0x7E/0x7D escaped as 0x7D 0x5E/0x5D, CRC-16/CCITT of the payload
 * (high byte first, not escaped), 0x7E. Each client's first own-position report anchors the
 * road users (data/road_users.csv) and signs (data/beacons.csv), which are placed relative to the
 * client's position and heading and then move on their own; signals (data/signals.csv) stand at
 * fixed places. Every second the agent sends each one within 3 km of the client's last report.
 */
public class AgentServer {
    static final double RANGE_M = 3000;
    final ServerSocket server;
    final File data;
    final ScheduledExecutorService ticker = Executors.newScheduledThreadPool(1);
    final List<Socket> clients = new ArrayList<>();

    AgentServer(File data, InetAddress address) throws IOException {
        this.data = data;
        server = new ServerSocket(0, 10, address);
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    synchronized (clients) {
                        clients.add(socket);
                    }
                    new Session(socket).start();
                }
            } catch (IOException closed) {
            }
        }, "agent-accept");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void close() {
        ticker.shutdownNow();
        try {
            server.close();
            synchronized (clients) {
                for (Socket s : clients)
                    s.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * One client link: reads its reports, and sends the scene around it every second.
     */
    class Session {
        final Socket socket;
        double lat, lon, heading;
        volatile boolean located;
        long anchorTime;
        final List<double[]> users = new ArrayList<>();
        final List<double[]> signs = new ArrayList<>();
        final List<String> signTexts = new ArrayList<>();
        int count;
        ScheduledFuture<?> tick;

        Session(Socket socket) {
            this.socket = socket;
        }

        void start() {
            tick = ticker.scheduleAtFixedRate(() -> {
                try {
                    if (located)
                        sendScene();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }, 1, 1, TimeUnit.SECONDS);
            Thread reader = new Thread(this::read, "agent-session");
            reader.setDaemon(true);
            reader.start();
        }

        void read() {
            try (InputStream in = socket.getInputStream()) {
                ByteBuffer frame = ByteBuffer.allocate(1100);
                boolean open = false, escaped = false;
                for (int b; (b = in.read()) != -1; ) {
                    if (b == 0x7E) {
                        boolean ending = open && frame.position() > 0;
                        if (ending && frame.position() > 2)
                            onFrame(frame);
                        open = !ending;
                        frame.clear();
                        escaped = false;
                    } else if (!open) {
                        continue;
                    } else if (b == 0x7D) {
                        escaped = true;
                    } else if (frame.hasRemaining()) {
                        frame.put((byte) (escaped ? b + 32 : b));
                        escaped = false;
                    }
                }
            } catch (IOException closed) {
            } finally {
                tick.cancel(false);
            }
        }

        /**
         * An own-position report: type 20 (motorist) or another type with an optional vehicle
         * type byte (27 bytes with it, 26 without). Frames with a bad checksum are dropped.
         */
        void onFrame(ByteBuffer frame) throws IOException {
            byte[] all = new byte[frame.position()];
            frame.flip();
            frame.get(all);
            int len = all.length - 2;
            if (crc(all, len) != (((all[len] & 0xff) << 8) | (all[len + 1] & 0xff)))
                return;
            ByteBuffer p = ByteBuffer.wrap(all, 0, len);
            int at = (all[0] & 0xff) != 20 && len == 27 ? 9 : 8;
            if (len < at + 18)
                return;
            synchronized (this) {
                lat = p.getInt(at) / 1e7;
                lon = p.getInt(at + 4) / 1e7;
                heading = p.getShort(at + 16);
                if (!located)
                    anchor();
                located = true;
            }
        }

        /**
         * Places the road users and signs relative to the first report: ahead and right of the
         * client along its heading, with their own heading turned by the given angle.
         */
        void anchor() throws IOException {
            anchorTime = System.currentTimeMillis();
            for (String[] row : rows("road_users.csv")) {
                double[] pos = offset(lat, lon, heading, Double.parseDouble(row[3]), Double.parseDouble(row[4]));
                users.add(new double[]{Double.parseDouble(row[0]), Double.parseDouble(row[1]), Double.parseDouble(row[2]),
                        pos[0], pos[1], Double.parseDouble(row[5]), (heading + Double.parseDouble(row[6]) + 360) % 360});
            }
            for (String[] row : rows("beacons.csv")) {
                double[] pos = offset(lat, lon, heading, Double.parseDouble(row[1]), Double.parseDouble(row[2]));
                signs.add(new double[]{Double.parseDouble(row[0]), pos[0], pos[1]});
                signTexts.add(row[3]);
            }
        }

        void sendScene() throws IOException {
            ByteArrayFrames out = new ByteArrayFrames();
            double t = (System.currentTimeMillis() - anchorTime) / 1000.0;
            double ownLat, ownLon;
            synchronized (this) {
                ownLat = lat;
                ownLon = lon;
            }
            count = (count + 1) % 128;
            for (double[] u : users) {
                double[] pos = offset(u[3], u[4], u[6], u[5] * t, 0);
                if (distance(ownLat, ownLon, pos[0], pos[1]) < RANGE_M)
                    out.add(roadUser((int) u[0], (int) u[1], (int) u[2], pos[0], pos[1], u[5], u[6]), u[1] >= 5 && u[1] <= 7 ? 1 : 4);
            }
            for (String[] row : rows("signals.csv")) {
                double sLat = Double.parseDouble(row[1]), sLon = Double.parseDouble(row[2]);
                if (distance(ownLat, ownLon, sLat, sLon) < RANGE_M)
                    out.add(spat(Integer.parseInt(row[0]), sLat, sLon, Integer.parseInt(row[3]), Integer.parseInt(row[4])), 1);
            }
            for (int i = 0; i < signs.size(); i++) {
                double[] s = signs.get(i);
                if (distance(ownLat, ownLon, s[1], s[2]) < RANGE_M)
                    out.add(beacon((int) s[0], s[1], s[2], signTexts.get(i)), 1);
            }
            if (out.size() > 0) {
                OutputStream os = socket.getOutputStream();
                os.write(out.bytes());
                os.flush();
            }
        }

        /**
         * Modes 5 to 7 go as a PSM (id 32, mode in the top 3 bits of the speed, extended type
         * after the size for mode 7); other modes in the BSM layout (id 20, mode byte).
         */
        byte[] roadUser(int id, int mode, int ext, double uLat, double uLon, double mps, double bearing) {
            short rawSpeed = (short) Math.min(0x1fff, Math.round(mps / 0.02));
            short rawBearing = (short) Math.round(bearing * 8);
            if (mode >= 5 && mode <= 7) {
                ByteBuffer b = ByteBuffer.allocate(mode == 7 ? 40 : 39);
                b.put((byte) 32).put((byte) count).putInt(id).putShort(secmark())
                        .putInt((int) Math.round(uLat * 1e7)).putInt((int) Math.round(uLon * 1e7))
                        .putShort((short) 0).putInt(3).putShort((short) (rawSpeed | (mode << 13)))
                        .putShort(rawBearing).put((byte) 0).put(new byte[7]).putShort((short) 0).put(new byte[3]);
                if (mode == 7)
                    b.put((byte) ext);
                return b.array();
            }
            return ByteBuffer.allocate(27).put((byte) 20).put((byte) mode).putShort(secmark()).put((byte) count).putInt(id)
                    .putInt((int) Math.round(uLat * 1e7)).putInt((int) Math.round(uLon * 1e7)).putShort((short) 0)
                    .putInt(3).putShort(rawSpeed).putShort(rawBearing).array();
        }

        /**
         * Two phases (2 and 4) taking turns: green, yellow, then red while the other runs.
         */
        byte[] spat(int id, double sLat, double sLon, int green, int yellow) {
            int cycle = 2 * (green + yellow);
            double at = (System.currentTimeMillis() / 1000.0) % cycle;
            ByteBuffer b = ByteBuffer.allocate(15 + 8).put((byte) 19).put((byte) count).putInt(id)
                    .putInt((int) Math.round(sLat * 1e7)).putInt((int) Math.round(sLon * 1e7)).put((byte) 2);
            for (int phase = 0; phase < 2; phase++) {
                double local = (at - phase * (green + yellow) + cycle) % cycle;
                int state = local < green ? 3 : local < green + yellow ? 2 : 1;
                double left = state == 3 ? green - local : state == 2 ? green + yellow - local : cycle - local;
                b.put((byte) (2 + 2 * phase)).put((byte) state).putShort((short) Math.round(left * 10));
            }
            return b.array();
        }

        byte[] beacon(int id, double bLat, double bLon, String text) {
            byte[] t = text.getBytes(StandardCharsets.UTF_8);
            return ByteBuffer.allocate(16 + t.length).put((byte) 242).put((byte) count).putInt(id)
                    .putInt((int) Math.round(bLat * 1e7)).putInt((int) Math.round(bLon * 1e7)).put((byte) 1)
                    .put((byte) t.length).put(t).array();
        }

        short secmark() {
            return (short) (System.currentTimeMillis() % 60000);
        }
    }

    /**
     * Collects framed messages; a payload whose checksum would hold a flag or escape byte (which
     * the format does not escape) gets its message counter raised until it does not.
     */
    static class ByteArrayFrames {
        final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int size;

        void add(byte[] payload, int countIndex) {
            int c = crc(payload, payload.length);
            while ((c >> 8) == 0x7E || (c >> 8) == 0x7D || (c & 0xff) == 0x7E || (c & 0xff) == 0x7D) {
                payload[countIndex] = (byte) ((payload[countIndex] + 1) & 0x7f);
                c = crc(payload, payload.length);
            }
            out.write(0x7E);
            for (byte b : payload) {
                if (b == 0x7E || b == 0x7D) {
                    out.write(0x7D);
                    out.write(b - 32);
                } else {
                    out.write(b);
                }
            }
            out.write(c >> 8);
            out.write(c & 0xff);
            out.write(0x7E);
            size++;
        }

        int size() {
            return size;
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    static int crc(byte[] data, int len) {
        int crc = 0xffff;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++)
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xffff;
    }

    /**
     * The point ahead and right metres from a place, along a bearing in degrees.
     */
    static double[] offset(double lat, double lon, double bearing, double ahead, double right) {
        double rad = Math.toRadians(bearing);
        double north = ahead * Math.cos(rad) - right * Math.sin(rad);
        double east = ahead * Math.sin(rad) + right * Math.cos(rad);
        return new double[]{lat + north / 111320.0, lon + east / (111320.0 * Math.cos(Math.toRadians(lat)))};
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double north = (lat2 - lat1) * 111320.0;
        double east = (lon2 - lon1) * 111320.0 * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        return Math.hypot(north, east);
    }

    List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(data, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#"))
                rows.add(line.split(",", -1));
        }
        return rows;
    }
}
