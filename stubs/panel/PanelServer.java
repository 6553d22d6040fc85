/*
 * STAND-IN for the maker's panel: the licence server behind BuildConfig.M3U_BASE_URL, which can't
 * be had. It serves the panel's protocol to the app from a data file, on 127.0.0.1 only.
 *
 * IT ALWAYS REFUSES THE LICENCE: every guim.php answer says is_paid 0, is_google_paid 0 and
 * status "inactive", whatever the data file says, so the app never passes its licence check
 * through this server. A device id that the data file does not list (and no "*" entry covers)
 * gets mac_registered 0 and no urls. Its other answers do real work from the data file: a
 * registered device's playlists and expiry date, its layout theme, logo, background and banners.
 *
 * Run:  java stubs/panel/PanelServer.java <port> <datafile>      (e.g. 8181 stubs/panel/panel-data.txt)
 * The app then takes the panel address http://127.0.0.1:<port>/ (system property playeribo.panel.url).
 *
 * Protocol (GET; the device is the "device-id" header, or guim.php's mac parameter; MACs and ids
 * match with or without ':' / '-', in any case; an exact entry wins over "*"):
 *   /guim.php?mac=MAC  -> {"mac_registered":1|0,"mac_address":"MAC","is_paid":0,"is_google_paid":0,
 *                          "status":"inactive","expire_date":"yyyy-MM-dd"|"",
 *                          "urls":[{"url":"..","name":"..","is_protected":"0"|"1"},..]}
 *   /layout.php        -> {"layout":"theme_2"}  ("" for an unknown device or none set)
 *   /logo.php          -> image/png, or 404 when the device has no logo
 *   /background.php    -> image/png, or 404 when the device has no background
 *   /banners.php       -> {"banners":["http://127.0.0.1:<port>/banner-RRGGBB.png",..]}
 *   /banner-RRGGBB.png -> image/png of that colour
 * The images are plain solid-colour PNGs made here, from the colours the data file names.
 *
 * Data file: one line per fact; blank lines and lines starting with # are skipped.
 *   device <MAC or device id | *>     starts a device's block ("*" = any device not listed)
 *   expire <yyyy-MM-dd>               its expiry date (reported only; the licence stays refused)
 *   layout <theme_1 .. theme_6 | theme_d>
 *   logo <RRGGBB>                     colour of its logo
 *   background <RRGGBB>               colour of its background
 *   banner <RRGGBB>                   one banner (repeat the line for more)
 *   playlist <name>|<url>|<0|1>       one playlist: name, M3U URL, 1 = protected
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class PanelServer {

    static final class Device {
        String expire = "";
        String layout = "";
        String logo;
        String background;
        final List<String> banners = new ArrayList<>();
        final List<String[]> playlists = new ArrayList<>();
    }

    static final Map<String, Device> devices = new HashMap<>();
    static int port;

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java PanelServer.java <port> <datafile>");
            System.exit(2);
        }
        port = Integer.parseInt(args[0]);
        load(Path.of(args[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", PanelServer::handle);
        server.start();
        System.out.println("Panel stand-in (licence always refused) on http://127.0.0.1:" + port + "/");
    }

    static void load(Path file) throws IOException {
        Device current = null;
        int n = 0;
        for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            n++;
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] kv = line.split("\\s+", 2);
            String key = kv[0];
            String value = kv.length > 1 ? kv[1].trim() : "";
            if (key.equals("device")) {
                current = new Device();
                devices.put(norm(value), current);
                continue;
            }
            if (current == null) throw new IllegalArgumentException("line " + n + ": no 'device' line before it");
            switch (key) {
                case "expire" -> current.expire = value;
                case "layout" -> current.layout = value;
                case "logo" -> current.logo = colour(value, n);
                case "background" -> current.background = colour(value, n);
                case "banner" -> current.banners.add(colour(value, n));
                case "playlist" -> {
                    String[] p = value.split("\\|", -1);
                    if (p.length != 3) throw new IllegalArgumentException("line " + n + ": playlist needs name|url|0or1");
                    current.playlists.add(new String[] {p[0].trim(), p[1].trim(), p[2].trim()});
                }
                default -> throw new IllegalArgumentException("line " + n + ": unknown key " + key);
            }
        }
    }

    static String colour(String value, int n) {
        if (!value.matches("[0-9A-Fa-f]{6}")) throw new IllegalArgumentException("line " + n + ": expected RRGGBB, got " + value);
        return value.toUpperCase(Locale.ROOT);
    }

    static String norm(String id) {
        return id.replace(":", "").replace("-", "").trim().toLowerCase(Locale.ROOT);
    }

    static Device find(String id) {
        Device d = id == null ? null : devices.get(norm(id));
        return d != null ? d : devices.get("*");
    }

    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String header = ex.getRequestHeaders().getFirst("device-id");
            Device device = find(header);
            switch (path) {
                case "/guim.php" -> {
                    String mac = query(ex, "mac");
                    if (mac == null || mac.isBlank()) mac = header == null ? "" : header;
                    sendJson(ex, guim(mac, find(mac)));
                }
                case "/layout.php" -> sendJson(ex, "{\"layout\":\"" + esc(device == null ? "" : device.layout) + "\"}");
                case "/logo.php" -> sendPng(ex, device == null ? null : device.logo, 240, 80);
                case "/background.php" -> sendPng(ex, device == null ? null : device.background, 320, 180);
                case "/banners.php" -> {
                    List<String> urls = new ArrayList<>();
                    if (device != null) {
                        for (String c : device.banners) {
                            urls.add("\"http://127.0.0.1:" + port + "/banner-" + c + ".png\"");
                        }
                    }
                    sendJson(ex, "{\"banners\":[" + String.join(",", urls) + "]}");
                }
                default -> {
                    if (path.matches("/banner-[0-9A-Fa-f]{6}\\.png")) {
                        sendPng(ex, path.substring(8, 14), 640, 240);
                    } else {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        }
    }

    // The licence fields are constants on purpose: this stand-in must never grant a licence.
    static String guim(String mac, Device d) {
        StringBuilder urls = new StringBuilder();
        if (d != null) {
            for (String[] p : d.playlists) {
                if (urls.length() > 0) urls.append(',');
                urls.append("{\"url\":\"").append(esc(p[1])).append("\",\"name\":\"").append(esc(p[0]))
                    .append("\",\"is_protected\":\"").append(esc(p[2])).append("\"}");
            }
        }
        return "{\"mac_registered\":" + (d != null ? 1 : 0)
            + ",\"mac_address\":\"" + esc(mac.toUpperCase(Locale.ROOT)) + "\""
            + ",\"is_paid\":0,\"is_google_paid\":0,\"status\":\"inactive\""
            + ",\"expire_date\":\"" + esc(d != null ? d.expire : "") + "\""
            + ",\"urls\":[" + urls + "]}";
    }

    static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String part : q.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            if (URLDecoder.decode(k, StandardCharsets.UTF_8).equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static String esc(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.toString();
    }

    static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void sendPng(HttpExchange ex, String rgb, int w, int h) throws IOException {
        if (rgb == null) {
            send(ex, 404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "image/png", png(Integer.parseInt(rgb, 16), w, h));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // A solid RGB PNG, written by hand so the stand-in needs nothing beyond the JDK's base module.
    static byte[] png(int rgb, int w, int h) throws IOException {
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
            .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
