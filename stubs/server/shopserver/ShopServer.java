// Stands in for the shop's remote server at Constant.URL (API endpoint, image uploads, update XML, images), on 127.0.0.1.
package shopserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valbevo.mobile.config.Constant;
import com.valbevo.mobile.utils.AesUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The shop server: one POST endpoint at Constant.API's path whose form fields are AES-encrypted
 * (name and value) and whose replies are the encrypted {code, data, message} envelope; the two
 * image uploads; the update XML; placeholder images. State lives in memory (Shop), seeded on each
 * start from the data file named by the system property shop.data.
 * Run: java -Dshop.port=8089 shopserver.ShopServer (from the project root).
 */
public class ShopServer {

    private static final String DATA_FILE = "stubs/server/shop-data.json";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Shop shop;
    private final Path uploads;
    private final String base;
    private final AtomicInteger uploadCount = new AtomicInteger();

    private ShopServer(int port, String dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String seed = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        shop = new Shop(seed, base);
        uploads = Files.createTempDirectory("shopserver-uploads");
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a fresh server on 127.0.0.1:port (0 = any free port), seeded from the data file. */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port, System.getProperty("shop.data", DATA_FILE));
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(Integer.parseInt(System.getProperty("shop.port", "8089")));
        System.out.println("[shopserver] listening on " + server.getBaseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the base URL the app's server setting should name. */
    public String getBaseUrl() {
        return base;
    }

    /** Test hook: the SMS code last issued for the mobile (no SMS can be sent), or null. */
    public String lastCode(String mobile) {
        return shop.lastCode(mobile);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> files = Files.walk(uploads)) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
            if (post && path.equals(Constant.API)) {
                Map<String, String> fields = form(new String(body(ex), StandardCharsets.UTF_8));
                Shop.Reply r = shop.handle(fields);
                envelope(ex, r);
            } else if (post && (path.equals(pathOf(Constant.UPLOAD_IMAGE_URL)) || path.equals(pathOf(Constant.HEAD_UPLOAD_URL)))) {
                envelope(ex, upload(ex));
            } else if (path.equals(pathOf(Constant.APK_UPDATE_URL))) {
                send(ex, 200, "text/xml; charset=utf-8", updateXml().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
            } else if (path.startsWith("/upload/") && path.indexOf('/', 8) < 0 && Files.isRegularFile(uploads.resolve(path.substring(8)))) {
                send(ex, 200, "image/jpeg", Files.readAllBytes(uploads.resolve(path.substring(8))));
            } else if (path.startsWith("/page/") && path.endsWith(".html") && shop.page(path.substring(6, path.length() - 5)) != null) {
                send(ex, 200, "text/html; charset=utf-8", shop.page(path.substring(6, path.length() - 5)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", "placeholder apk".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope(ex, new Shop.Reply(999, "", "服务器错误"));
        } finally {
            ex.close();
        }
    }

    /** The reply envelope: member names and values encrypted, all three always present. */
    private void envelope(HttpExchange ex, Shop.Reply r) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty(AesUtil.encrypt("code").trim(), AesUtil.encrypt(String.valueOf(r.code)).trim());
        o.addProperty(AesUtil.encrypt("data").trim(), AesUtil.encrypt(r.data).trim());
        o.addProperty(AesUtil.encrypt("message").trim(), AesUtil.encrypt(r.message).trim());
        send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Form fields with names and values decrypted; a name that does not decrypt is taken plain with its value. Last one wins. */
    private static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = urlDecode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : urlDecode(pair.substring(eq + 1));
            field(fields, name, value);
        }
        return fields;
    }

    private static void field(Map<String, String> fields, String name, String value) {
        String plainName = decrypt(name);
        if (plainName == null) {
            fields.put(name, value);
        } else {
            String plainValue = decrypt(value);
            fields.put(plainName, plainValue == null ? value : plainValue);
        }
    }

    private static String decrypt(String text) {
        if (text.trim().isEmpty()) {
            return null;
        }
        try {
            String plain = AesUtil.desEncrypt(text);
            for (char c : plain.toCharArray()) {
                if (c == '\uFFFD' || (c < 0x20 && c != '\n' && c != '\r' && c != '\t')) {
                    return null;
                }
            }
            return plain;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Stores the multipart file part in the upload dir and answers its URL. */
    private Shop.Reply upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || b < 0) {
            return new Shop.Reply(999, "", "请选择要上传的图片");
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = body(ex);
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] file = null;
        String fileName = null;
        int at = indexOf(body, marker, 0);
        while (at >= 0) {
            int partStart = at + marker.length;
            if (partStart + 2 <= body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            int nextAt = indexOf(body, marker, partStart);
            if (headersEnd < 0 || nextAt < 0) {
                break;
            }
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            int dataEnd = nextAt - 2;
            byte[] data = new byte[Math.max(0, dataEnd - (headersEnd + 4))];
            System.arraycopy(body, headersEnd + 4, data, 0, data.length);
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (filename != null) {
                file = data;
                fileName = filename;
            } else if (name != null) {
                field(fields, name, new String(data, StandardCharsets.UTF_8));
            }
            at = nextAt;
        }
        if (file == null || file.length == 0) {
            return new Shop.Reply(999, "", "请选择要上传的图片");
        }
        String safe = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String stored = uploadCount.incrementAndGet() + "_" + (safe.isEmpty() ? "image.jpg" : safe);
        Files.write(uploads.resolve(stored), file);
        return new Shop.Reply(100, base + "/upload/" + stored, "上传成功");
    }

    private static String headerParam(String headers, String param) {
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-disposition")) {
                for (String part : line.split(";")) {
                    String p = part.trim();
                    if (p.startsWith(param + "=")) {
                        return p.substring(param.length() + 1).replace("\"", "");
                    }
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The update XML read by service.VersionInfo. */
    private String updateXml() {
        JsonObject u = shop.update();
        String apk = Shop.s(u, "apk") == null ? "" : Shop.s(u, "apk");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n"
                + "  <versionCode>" + xml(Shop.s(u, "versionCode")) + "</versionCode>\n"
                + "  <versionName>" + xml(Shop.s(u, "versionName")) + "</versionName>\n"
                + "  <url>" + xml(apk.startsWith("/") ? base + apk : apk) + "</url>\n"
                + "  <description>" + xml(Shop.s(u, "description")) + "</description>\n"
                + "</update>\n";
    }

    private static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String pathOf(String url) {
        return URI.create(url).getPath();
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** A 64×64 PNG of one colour taken from the name's hash. */
    static byte[] png(String name) throws IOException {
        int h = name.hashCode();
        byte r = (byte) (0x40 + ((h >> 16) & 0x7f)), g = (byte) (0x40 + ((h >> 8) & 0x7f)), b = (byte) (0x40 + (h & 0x7f));
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + size * 3);
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = r;
                raw[row + 2 + x * 3] = g;
                raw[row + 3 + x * 3] = b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int4(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
