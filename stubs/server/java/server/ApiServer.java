/*
 * Stand-in for the app's backend (not to be had here): an HTTP server on a local port that reads
 * the app's signed, encrypted API bodies (POST /api, as net.ellazo.SignatureInterceptor and
 * utils.RequestSigner write them), answers each service through Backend, and serves the static
 * files the screens fetch (posters, HLS with an AES-128 key, mp4, plugin pages, the update APK,
 * the mirror config). Written for this project from the app's callers; start(0) takes a free port.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class ApiServer {
    /** The protocol's keys, as the app's AppHelper holds them: AES-128-GCM of bodies, HMAC-SHA256 of requests. */
    static final byte[] KEY_A = Base64.getDecoder().decode("g4ARHDE6YTanAPJestEJFQ==");
    static final byte[] KEY_B = Base64.getDecoder().decode("BJPC0KQG7rGzVLW6LDVJ2dpfHbyTbJ/zoh2EGi9W7Ak=");
    /** The uid cipher's key and IV as SignatureInterceptor passes them, cut to 16 characters. */
    static final String UID_KEY = "AES_KEY_PLACEHOLDER", UID_IV = "AES_IV_PLACEHOLDER";
    /** HLS segments are encrypted with this key (served at /hls/key.bin). */
    static final byte[] HLS_KEY = "stand-in-hls-key".getBytes(StandardCharsets.US_ASCII);
    static final int SEGMENTS = 3, SEGMENT_PACKETS = 40;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static ApiServer shared;
    private HttpServer http;
    private ExecutorService executor;
    private Backend backend;

    /** Starts on 127.0.0.1 at the port (0 = a free one); returns this. */
    public ApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend = new Backend(base());
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        return this;
    }

    /**
     * The server of this class loader, started on first use, with the app's jian.api.base setting
     * pointing at it. The app reads some hosts once per class loader, so tests share this one.
     * Each test's Application gets the same ANDROID_ID (Robolectric leaves it unset), as one phone
     * keeps across app starts: the device login's password is made from it.
     */
    public static synchronized ApiServer shared() throws IOException {
        if (shared == null) {
            shared = new ApiServer().start(0);
            System.setProperty("jian.api.base", shared.base());
        }
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication()
                .getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "robolectric-device");
        return shared;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The server's own address, e.g. http://127.0.0.1:41234/ (the value of the app's jian.api.base setting). */
    public String base() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Backend backend() {
        return backend;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server alone: java server.ApiServer [port]; prints its address. */
    public static void main(String[] args) throws IOException {
        System.out.println(new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0).base());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod()) && path.equals("/api")) {
                api(ex);
            } else {
                files(ex, path);
            }
        } catch (RuntimeException | GeneralSecurityException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- POST /api: {v, ts, nonce, data, tag, sign} -> {ret, msg, data: {nonce, data, tag}} ----

    private void api(HttpExchange ex) throws IOException, GeneralSecurityException {
        JSONObject body = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String nonce = body.getString("nonce"), data = body.getString("data"), tag = body.getString("tag");
        long ts = body.getLongValue("ts");
        String signed = "2|" + ts + "|" + nonce + "|" + data + "|" + tag;
        if (!hex(hmac(signed)).equals(body.getString("sign"))) {
            reply(ex, 401, "签名错误", null);
            return;
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - ts) > 300) {
            reply(ex, 401, "请求已过期，请校准手机时间", null);
            return;
        }
        JSONObject p = JSON.parseObject(new String(gcm(Cipher.DECRYPT_MODE, unhex(nonce), unhex(data + tag)), StandardCharsets.UTF_8));
        String service = p.getString("service"), version = p.getString("versionCode"), time = p.getString("time");
        String md5 = md5(Long.parseLong(time) * 8 - 12 + "");
        String[] uid = new String(cbc(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(p.getString("uid"))), StandardCharsets.UTF_8).split("@", -1);
        if (!md5(service + "&" + version + "&" + time).equals(p.getString("sign")) || !md5.equals(p.getString("md5"))
                || uid.length != 4 || !uid[1].equals(version) || !uid[2].equals(md5)) {
            reply(ex, 401, "签名错误", null);
            return;
        }
        String session = cookie(ex, "jww_session");
        try {
            Object result = backend.call(service, p, session);
            if (result instanceof Backend.Login) {
                ex.getResponseHeaders().add("Set-Cookie", "jww_session=" + ((Backend.Login) result).session + "; Path=/");
                result = ((Backend.Login) result).user;
            }
            reply(ex, 200, "ok", result instanceof String ? (String) result : JSON.toJSONString(result));
        } catch (Backend.Failure f) {
            reply(ex, f.code, f.getMessage(), null);
        }
    }

    private void reply(HttpExchange ex, int ret, String msg, String plain) throws IOException, GeneralSecurityException {
        JSONObject out = new JSONObject(true);
        out.put("ret", ret);
        out.put("msg", msg);
        if (plain == null) {
            out.put("data", null);
        } else {
            byte[] nonce = new byte[12];
            RANDOM.nextBytes(nonce);
            byte[] sealed = gcm(Cipher.ENCRYPT_MODE, nonce, plain.getBytes(StandardCharsets.UTF_8));
            JSONObject data = new JSONObject(true);
            data.put("nonce", hex(nonce));
            data.put("data", hex(Arrays.copyOf(sealed, sealed.length - 16)));
            data.put("tag", hex(Arrays.copyOfRange(sealed, sealed.length - 16, sealed.length)));
            out.put("data", data);
        }
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(out, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    // ---- static files ----

    private static final Pattern POSTER = Pattern.compile("/poster/(\\d+)(-slide)?\\.png");
    private static final Pattern MP4 = Pattern.compile("/media/(\\d+)-(\\d+)\\.mp4");
    private static final Pattern MASTER = Pattern.compile("/hls/(\\d+)-(\\d+)\\.m3u8");
    private static final Pattern VARIANT = Pattern.compile("/hls/(\\d+)-(\\d+)/(\\d+)\\.m3u8");
    private static final Pattern SEGMENT = Pattern.compile("/hls/(\\d+)-(\\d+)/(\\d+)/(\\d+)\\.ts");
    private static final Pattern PLUGIN = Pattern.compile("/plugin/(\\d+)\\.html");

    private void files(HttpExchange ex, String path) throws IOException, GeneralSecurityException {
        Matcher m;
        if ((m = POSTER.matcher(path)).matches()) {
            send(ex, 200, "image/png", poster(Integer.parseInt(m.group(1)), m.group(2) != null));
        } else if ((m = MP4.matcher(path)).matches()) {
            send(ex, 200, "video/mp4", mp4(m.group(1) + "-" + m.group(2)));
        } else if (path.equals("/media/large.mp4")) {
            send(ex, 200, "video/mp4", large(), 20);
        } else if (path.equals("/media/slow/large.mp4")) {
            // a stalling connection: 4 KiB, then nothing for 3 s
            send(ex, 200, "video/mp4", large(), 3000);
        } else if (path.equals("/torrent/two.torrent")) {
            // two media files and a text file, bencoded by hand (pieces left empty: nothing is checked against them)
            text(ex, "application/x-bittorrent", "d4:infod5:filesld6:lengthi1000e4:pathl8:ep01.mp4eed6:lengthi2000e"
                    + "4:pathl8:ep02.mp4eed6:lengthi10e4:pathl10:readme.txteee4:name4:show12:piece lengthi16384e6:pieces0:ee");
        } else if ((m = MASTER.matcher(path)).matches()) {
            String name = m.group(1) + "-" + m.group(2);
            text(ex, "application/vnd.apple.mpegurl", "#EXTM3U\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=400000,RESOLUTION=640x360\n" + name + "/360.m3u8\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=1200000,RESOLUTION=1280x720\n" + name + "/720.m3u8\n");
        } else if ((m = VARIANT.matcher(path)).matches()) {
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n"
                    + "#EXT-X-KEY:METHOD=AES-128,URI=\"" + base() + "hls/key.bin\"\n");
            for (int i = 0; i < SEGMENTS; i++) {
                sb.append("#EXTINF:4.0,\n").append(m.group(3)).append('/').append(i).append(".ts\n");
            }
            text(ex, "application/vnd.apple.mpegurl", sb.append("#EXT-X-ENDLIST\n").toString());
        } else if ((m = SEGMENT.matcher(path)).matches()) {
            send(ex, 200, "video/mp2t", segment(Integer.parseInt(m.group(4))));
        } else if (path.equals("/hls/key.bin")) {
            send(ex, 200, "application/octet-stream", HLS_KEY);
        } else if ((m = PLUGIN.matcher(path)).matches()) {
            text(ex, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>插件 " + m.group(1) + "</title></head><body>"
                    + "<video controls src=\"" + base() + "media/" + m.group(1) + "-0.mp4\"></video></body></html>");
        } else if (path.equals("/update/app.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk());
        } else if (path.equals("/config/gz.json")) {
            text(ex, "text/plain", mirrorConfig());
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A 32x48 PNG of one colour picked from the video id (slides 64x32). */
    static byte[] poster(int id, boolean slide) throws IOException {
        BufferedImage image = new BufferedImage(slide ? 64 : 32, slide ? 32 : 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id * 0.13f) % 1f, 0.6f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** An ISO-BMFF file: an ftyp box and an mdat box holding the name. */
    static byte[] mp4(String name) {
        byte[] payload = ("stand-in video " + name).getBytes(StandardCharsets.US_ASCII);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(24 + 8 + payload.length);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + payload.length).put("mdat".getBytes(StandardCharsets.US_ASCII)).put(payload);
        return b.array();
    }

    /** A 1 MiB mp4 (an ftyp box, then numbered bytes), sent slowly so a download can be paused mid-way. */
    static byte[] large() {
        byte[] bytes = new byte[1 << 20];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + i / 4096);
        }
        byte[] head = mp4("large");
        System.arraycopy(head, 0, bytes, 0, 24);
        return bytes;
    }

    /**
     * An MPEG-TS segment: a PAT, a PMT with one ID3 metadata stream (so a player finds its tracks), then
     * null packets; AES-128-CBC encrypted with the media sequence number as IV (the HLS default).
     */
    static byte[] segment(int sequence) throws GeneralSecurityException {
        byte[] ts = new byte[188 * SEGMENT_PACKETS];
        for (int i = 0; i < SEGMENT_PACKETS; i++) {
            java.util.Arrays.fill(ts, i * 188 + 4, i * 188 + 188, (byte) 0xff);
            ts[i * 188] = 0x47;
            ts[i * 188 + 1] = 0x1f;
            ts[i * 188 + 2] = (byte) 0xff;
            ts[i * 188 + 3] = 0x10;
        }
        // PAT (PID 0): program 1 -> PMT PID 0x1000; PMT: PCR PID 0x100, stream type 0x15 (ID3) on PID 0x101
        section(ts, 0, 0x00, new int[]{0x00, 0xb0, 13, 0x00, 0x01, 0xc1, 0x00, 0x00, 0x00, 0x01, 0xf0, 0x00});
        section(ts, 188, 0x1000, new int[]{0x02, 0xb0, 18, 0x00, 0x01, 0xc1, 0x00, 0x00, 0xe1, 0x00, 0xf0, 0x00, 0x15, 0xe1, 0x01, 0xf0, 0x00});
        byte[] iv = new byte[16];
        iv[15] = (byte) sequence;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HLS_KEY, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(ts);
    }

    /** Writes a PSI section with its CRC-32/MPEG-2 as the payload of the packet at offset on the PID. */
    private static void section(byte[] ts, int offset, int pid, int[] section) {
        ts[offset + 1] = (byte) (0x40 | pid >> 8);
        ts[offset + 2] = (byte) pid;
        ts[offset + 4] = 0;
        int crc = 0xffffffff;
        for (int i = 0; i < section.length; i++) {
            ts[offset + 5 + i] = (byte) section[i];
            crc ^= section[i] << 24;
            for (int bit = 0; bit < 8; bit++) {
                crc = crc < 0 ? crc << 1 ^ 0x04c11db7 : crc << 1;
            }
        }
        for (int i = 0; i < 4; i++) {
            ts[offset + 5 + section.length + i] = (byte) (crc >>> 24 - 8 * i);
        }
    }

    /** A zip named like an APK, holding one text entry. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/stand-in.txt"));
            zip.write("stand-in update package".getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** The mirror config HomeDataObserver reads: hex of AES-CBC(AppUpdate JSON), its key and IV. */
    String mirrorConfig() throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fit16("YOUR_AES_KEY"), "AES"), new IvParameterSpec(fit16("5ef&&&8570ehello")));
        return hex(cipher.doFinal(JSON.toJSONString(backend.update()).getBytes(StandardCharsets.UTF_8)));
    }

    private void text(HttpExchange ex, String type, String text) throws IOException {
        send(ex, 200, type, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the bytes, or the part a "Range: bytes=a-b" header asks for (206). */
    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        send(ex, status, type, bytes, 0);
    }

    /** As send, the body in 4 KiB writes pauseMillis apart (0: at once). */
    private static void send(HttpExchange ex, int status, String type, byte[] bytes, int pauseMillis) throws IOException {
        int from = 0, to = bytes.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        if (m != null && m.matches() && status == 200 && bytes.length > 0) {
            from = m.group(1).isEmpty() ? Math.max(0, bytes.length - Integer.parseInt(m.group(2))) : Integer.parseInt(m.group(1));
            to = m.group(1).isEmpty() || m.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(m.group(2)));
            status = 206;
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.getResponseHeaders().add("Accept-Ranges", "bytes");
        int length = Math.max(0, to - from + 1);
        ex.sendResponseHeaders(status, length == 0 ? -1 : length);
        if (length > 0 && !"HEAD".equals(ex.getRequestMethod())) {
            try (OutputStream out = ex.getResponseBody()) {
                for (int at = from, step = pauseMillis > 0 ? 4096 : length; at < from + length; at += step) {
                    out.write(bytes, at, Math.min(step, from + length - at));
                    out.flush();
                    sleep(pauseMillis);
                }
            }
        }
    }

    private static void sleep(int millis) throws IOException {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    private static String cookie(HttpExchange ex, String name) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    // ---- the protocol's crypto, as the app does it ----

    static byte[] gcm(int mode, byte[] nonce, byte[] input) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(KEY_A, "AES"), new GCMParameterSpec(128, nonce));
        return cipher.doFinal(input);
    }

    static byte[] cbc(int mode, byte[] input) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(fit16(UID_KEY), "AES"), new IvParameterSpec(fit16(UID_IV)));
        return cipher.doFinal(input);
    }

    static byte[] hmac(String text) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(KEY_B, "HmacSHA256"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] fit16(String text) {
        return Arrays.copyOf((text + "0000000000000000").substring(0, 16).getBytes(StandardCharsets.UTF_8), 16);
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static byte[] unhex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
