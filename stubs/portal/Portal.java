/*
 * Stand-in for the anti-theft web portal, which cannot be had (a sign-in service and a server that
 * commands phones): a small HTTP server on 127.0.0.1 that keeps accounts, devices, commands, results
 * and uploaded photos in memory. Plain JDK 17, no dependencies. Run: java stubs/portal/Portal.java 18089
 *
 * Parameters come in the query string or a form body (POST). Answers are plain text, one record a
 * line, each "key=value&key=value" with %, &, =, + and line breaks %-escaped.
 *
 * Device side (the native stand-in, stubs/java/com/dorrarex/components/ucp/NativeBridge.java):
 *   POST /api/create    email, password, news, device, name -> email, activated, expires | error=<code>
 *   POST /api/signin    email, password, device, name       -> the same; registers the device
 *   POST /api/status    device                              -> email, activated, expires | error
 *   POST /api/features  device, feature=status...           -> ok
 *   POST /api/restore   device, code (the phone's PIN, listed as restore_code by /admin/devices) -> ok
 *   POST /api/poll      device, commands=0|1  -> pending events (event=activated|deleted|email) and,
 *                       with commands=1, queued commands (command=locate|lock|alarm|wipe|mugshot, id, ...)
 *   POST /api/report    device, id, result=ok|error|position, code, message, latitude, longitude, ...
 *   PUT  /<bucket>/<key>  S3-style upload of a mugshot photo (path style); answers ETag "<md5 hex>"
 *   GET  /<bucket>/<key>  gives a stored photo back
 * User side (curl):
 *   POST /admin/account   email, password                   create an account (same rules as the app's)
 *   POST /admin/command   email or device, type=locate|lock|alarm|wipe|mugshot,
 *                         text (lock, alarm), mode=soft|hard (wipe), count (mugshot) -> id
 *   POST /admin/activate  email        POST /admin/delete email        POST /admin/email email, new
 *   GET  /admin/results   GET /admin/photos   GET /admin/accounts   GET /admin/devices
 * Pages: GET /  /privacy  /restore  /banner
 */

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Portal {
    /** Error codes the app maps to its registration errors (unnamed/UcpAccountHelper.java). */
    static final int BAD_CREDENTIALS = -1563557885, MAIL_EXISTS = -1563557881, PASSWORD_NOT_STRONG = -1563557880,
            INVALID_DATA = -1563557879, BAD_EMAIL = -1563557878;
    static final long ACTIVATION_PERIOD = 30L * 24 * 60 * 60 * 1000;
    static final String BUCKET = "mugshots";

    /** Records are plain maps: accounts by lower-case e-mail, devices by id, commands in order. */
    static final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
    static final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    static final Map<String, List<Map<String, String>>> events = new HashMap<>();
    static final List<Map<String, String>> commands = new ArrayList<>();
    static final Map<String, byte[]> photos = new TreeMap<>();
    static final Map<String, String> accessKeys = new HashMap<>();
    static final SecureRandom random = new SecureRandom();
    static int lastCommandId;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("portal stand-in on http://127.0.0.1:" + port + "/");
        while (true) {
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(10000);
                serve(new BufferedInputStream(socket.getInputStream()), socket.getOutputStream());
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One HTTP/1.1 request a connection, closed after the answer; a body needs a Content-Length.
     * Written on a plain socket because S3 clients want the header spelled "ETag".
     */
    static void serve(InputStream in, OutputStream out) throws IOException {
        String[] request = readLine(in).split(" ");
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
        }
        if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
        byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("Content-Length", "0")));
        int query = request[1].indexOf('?');
        Reply reply;
        try {
            reply = handle(request[0], query < 0 ? request[1] : request[1].substring(0, query), query < 0 ? null : request[1].substring(query + 1), headers, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = text(500, "error=" + e + "\n");
        }
        StringBuilder head = new StringBuilder("HTTP/1.1 " + reply.status() + (reply.status() < 400 ? " OK" : " Error") + "\r\n");
        head.append("Content-Type: ").append(reply.type()).append("\r\n");
        if (reply.etag() != null) {
            head.append("ETag: \"").append(reply.etag()).append("\"\r\n");
        }
        head.append("Content-Length: ").append(reply.body().length).append("\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(reply.body());
        out.flush();
    }

    record Reply(int status, String type, byte[] body, String etag) {
    }

    static Reply handle(String method, String path, String query, Map<String, String> headers, byte[] body) {
        if (path.startsWith("/api/") || path.startsWith("/admin/")) {
            Map<String, String> params = parse(query);
            params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            return text(200, path.startsWith("/api/") ? device(path.substring(5), params) : user(path.substring(7), params));
        } else if (method.equals("PUT")) {
            return putPhoto(path, headers, body);
        } else if (PAGES.containsKey(path)) {
            String page = "<html><body><h1>" + PAGES.get(path) + "</h1></body></html>\n";
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
        } else if (photos.containsKey(path)) {
            // Always answers image/jpeg, whereas S3 gives back the Content-Type sent with the
            // upload.
            return new Reply(200, "image/jpeg", photos.get(path), null);
        }
        return text(404, "error=not found\n");
    }

    static final Map<String, String> PAGES = Map.of("/", "Anti-theft portal: your devices", "/privacy",
            "Privacy statement: the portal keeps your e-mail, your devices and the results of your commands.",
            "/restore", "Restore password: ask the portal's operator for a new password.", "/banner", "More protection for your phone");

    /** Device side; the answer is one or more records. */
    static String device(String call, Map<String, String> p) {
        Map<String, String> device = devices.get(p.getOrDefault("device", ""));
        switch (call) {
            case "create": {
                String error = createAccount(p.get("email"), p.get("password"));
                return error != null ? error : signIn(p);
            }
            case "signin":
                return signIn(p);
            case "status":
                return device == null || !device.containsKey("email") ? error(INVALID_DATA) : accountLine(accounts.get(key(device.get("email"))));
            case "features":
                if (device == null) {
                    return error(INVALID_DATA);
                }
                p.remove("device");
                p.forEach((name, value) -> device.put("feature." + name, value));
                return "ok=1\n";
            case "restore":
                if (device == null) {
                    return error(INVALID_DATA);
                }
                device.put("restore_code", p.getOrDefault("code", ""));
                return "ok=1\n";
            case "poll": {
                StringBuilder answer = new StringBuilder();
                List<Map<String, String>> pending = events.remove(p.get("device"));
                if (pending != null) {
                    pending.forEach(event -> answer.append(line(event)));
                }
                if (device != null && device.containsKey("email") && "1".equals(p.get("commands"))) {
                    for (Map<String, String> command : commands) {
                        if (command.get("device").equals(p.get("device")) && command.get("state").equals("queued")) {
                            command.put("state", "sent");
                            Map<String, String> delivered = new LinkedHashMap<>(command);
                            delivered.keySet().removeAll(List.of("device", "state", "email"));
                            answer.append(line(delivered));
                        }
                    }
                }
                return answer.toString();
            }
            case "report":
                for (Map<String, String> command : commands) {
                    if (command.get("id").equals(p.get("id")) && command.get("device").equals(p.get("device"))) {
                        command.putAll(p);
                        command.put("state", "error".equals(p.get("result")) ? "failed" : "done");
                        return "ok=1\n";
                    }
                }
                return error(INVALID_DATA);
            default:
                return "error=unknown call\n";
        }
    }

    /** User side. */
    static String user(String call, Map<String, String> p) {
        Map<String, String> account = accounts.get(key(p.get("email")));
        StringBuilder answer = new StringBuilder();
        switch (call) {
            case "account": {
                String error = createAccount(p.get("email"), p.get("password"));
                return error != null ? error : accountLine(accounts.get(key(p.get("email"))));
            }
            case "command":
                return queueCommand(p);
            case "results":
                for (Map<String, String> command : commands) {
                    Map<String, String> shown = new LinkedHashMap<>(command);
                    shown.remove("secret");
                    answer.append(line(shown));
                }
                return answer.toString();
            case "photos":
                photos.forEach((path, data) -> answer.append(line(Map.of("path", path, "size", String.valueOf(data.length), "md5", md5(data)))));
                return answer.toString();
            case "accounts":
                accounts.values().forEach(a -> answer.append(accountLine(a)));
                return answer.toString();
            case "devices":
                devices.values().forEach(d -> answer.append(line(d)));
                return answer.toString();
            case "activate":
                if (account == null) {
                    return "error=no such account\n";
                }
                account.put("activated", "true");
                notifyDevices(account.get("email"), Map.of("event", "activated", "expires", account.get("expires")));
                return accountLine(account);
            case "delete":
                if (account == null) {
                    return "error=no such account\n";
                }
                accounts.remove(key(account.get("email")));
                for (Map<String, String> device : devices.values()) {
                    if (account.get("email").equals(device.get("email"))) {
                        unlink(device.get("device"));
                        events.computeIfAbsent(device.get("device"), k -> new ArrayList<>()).add(Map.of("event", "deleted"));
                    }
                }
                return "deleted=" + account.get("email") + "\n";
            case "email": {
                String newEmail = p.getOrDefault("new", "");
                if (account == null) {
                    return "error=no such account\n";
                } else if (!isEmail(newEmail)) {
                    return error(BAD_EMAIL);
                } else if (accounts.containsKey(key(newEmail))) {
                    return error(MAIL_EXISTS);
                }
                String oldEmail = account.get("email");
                accounts.remove(key(oldEmail));
                account.put("email", newEmail);
                accounts.put(key(newEmail), account);
                notifyDevices(oldEmail, Map.of("event", "email", "email", newEmail));
                devices.values().forEach(d -> d.replace("email", oldEmail, newEmail));
                return accountLine(account);
            }
            default:
                return "error=unknown call\n";
        }
    }

    /** Returns an error record, or null when the account was made. */
    static String createAccount(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return error(INVALID_DATA);
        } else if (!isEmail(email)) {
            return error(BAD_EMAIL);
        } else if (accounts.containsKey(key(email))) {
            return error(MAIL_EXISTS);
        } else if (password.length() < 8 || !password.matches(".*\\d.*") || !password.matches(".*\\p{Lu}.*") || !password.matches(".*\\p{Ll}.*")) {
            return error(PASSWORD_NOT_STRONG);
        }
        Map<String, String> account = new LinkedHashMap<>();
        account.put("email", email);
        account.put("password", password);
        account.put("activated", "false");
        account.put("expires", String.valueOf(System.currentTimeMillis() + ACTIVATION_PERIOD));
        accounts.put(key(email), account);
        return null;
    }

    /** Checks the e-mail and password and links the device (if given) to the account. */
    static String signIn(Map<String, String> p) {
        String email = p.getOrDefault("email", "");
        Map<String, String> account = accounts.get(key(email));
        if (email.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
            return error(INVALID_DATA);
        } else if (!isEmail(email)) {
            return error(BAD_EMAIL);
        } else if (account == null || !account.get("password").equals(p.get("password"))) {
            return error(BAD_CREDENTIALS);
        }
        String id = p.getOrDefault("device", "");
        if (!id.isEmpty()) {
            unlink(id);
            // Moved last, so that commands by e-mail go to the account's latest device.
            Map<String, String> device = devices.containsKey(id) ? devices.remove(id) : new LinkedHashMap<>(Map.of("device", id));
            devices.put(id, device);
            device.put("name", p.getOrDefault("name", ""));
            device.put("email", account.get("email"));
        }
        return accountLine(account);
    }

    /** Drops the device's pending events and queued commands and takes it off its account. */
    static void unlink(String id) {
        events.remove(id);
        commands.stream().filter(c -> c.get("device").equals(id) && c.get("state").equals("queued")).forEach(c -> c.put("state", "dropped"));
        if (devices.containsKey(id)) {
            devices.get(id).remove("email");
        }
    }

    static String queueCommand(Map<String, String> p) {
        String id = p.get("device");
        if (id == null) {
            for (Map<String, String> device : devices.values()) {
                if (device.containsKey("email") && key(device.get("email")).equals(key(p.get("email")))) {
                    id = device.get("device");
                }
            }
        }
        if (id == null || !devices.containsKey(id) || !devices.get(id).containsKey("email")) {
            return "error=no registered device\n";
        }
        String type = p.getOrDefault("type", "");
        if (!List.of("locate", "lock", "alarm", "wipe", "mugshot").contains(type)) {
            return "error=unknown type\n";
        }
        Map<String, String> command = new LinkedHashMap<>();
        command.put("id", String.valueOf(++lastCommandId));
        command.put("command", type);
        command.put("device", id);
        command.put("email", devices.get(id).get("email"));
        command.put("state", "queued");
        switch (type) {
            case "lock":
            case "alarm":
                command.put("text", p.getOrDefault("text", ""));
                break;
            case "wipe":
                command.put("mode", "hard".equals(p.get("mode")) ? "hard" : "soft");
                break;
            case "mugshot":
                String accessKey = "AK" + command.get("id") + HexFormat.of().formatHex(randomBytes(6)).toUpperCase();
                String secret = HexFormat.of().formatHex(randomBytes(20));
                accessKeys.put(accessKey, secret);
                command.put("count", String.valueOf(Math.max(1, Integer.parseInt(p.getOrDefault("count", "1")))));
                // S3-style address: the app only takes the bucket and key prefix from it.
                command.put("url", "http://s3.amazonaws.com/" + BUCKET + "/" + command.get("id") + "/");
                command.put("cert", "portal");
                command.put("access", accessKey);
                command.put("secret", secret);
                break;
            default:
                break;
        }
        commands.add(command);
        return "id=" + command.get("id") + "\n";
    }

    static void notifyDevices(String email, Map<String, String> event) {
        for (Map<String, String> device : devices.values()) {
            if (email.equals(device.get("email"))) {
                events.computeIfAbsent(device.get("device"), k -> new ArrayList<>()).add(event);
            }
        }
    }

    /** Stores a photo sent by the app's S3 client; the request must be signed with a key the portal issued. */
    static Reply putPhoto(String path, Map<String, String> headers, byte[] body) {
        String authorization = headers.getOrDefault("Authorization", "");
        // Only checks that the header names an access key the portal issued; S3 also verifies the
        // request signature and rejects a bad one.
        if (path.indexOf('/', 1) < 0 || path.endsWith("/") || accessKeys.keySet().stream().noneMatch(authorization::contains)) {
            byte[] error = "<Error><Code>AccessDenied</Code><Message>Access Denied</Message></Error>".getBytes(StandardCharsets.UTF_8);
            return new Reply(403, "application/xml", error, null);
        }
        boolean chunked = headers.getOrDefault("Content-Encoding", "").contains("aws-chunked")
                || headers.getOrDefault("x-amz-content-sha256", "").startsWith("STREAMING-");
        byte[] data = chunked ? decodeChunks(body) : body;
        photos.put(path, data);
        return new Reply(200, "text/plain", new byte[0], md5(data));
    }

    /** Signed chunked payload: "<hex size>;chunk-signature=...\r\n<data>\r\n", ending with size 0. */
    static byte[] decodeChunks(byte[] body) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int position = 0;
        while (true) {
            int lineEnd = position;
            while (body[lineEnd] != '\r' || body[lineEnd + 1] != '\n') {
                lineEnd++;
            }
            String header = new String(body, position, lineEnd - position, StandardCharsets.US_ASCII);
            // The chunk-signature after the semicolon is not checked, whereas S3 verifies each
            // chunk's signature.
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) {
                return data.toByteArray();
            }
            data.write(body, lineEnd + 2, size);
            position = lineEnd + 2 + size + 2;
        }
    }

    static String accountLine(Map<String, String> account) {
        Map<String, String> shown = new LinkedHashMap<>(account);
        shown.remove("password");
        return line(shown);
    }

    static String line(Map<String, String> record) {
        StringBuilder line = new StringBuilder();
        record.forEach((name, value) -> line.append(line.length() == 0 ? "" : "&").append(name).append('=').append(escape(value)));
        return line.append('\n').toString();
    }

    static String escape(String value) {
        StringBuilder escaped = new StringBuilder();
        for (char c : String.valueOf(value).toCharArray()) {
            escaped.append("%&=+\r\n".indexOf(c) >= 0 ? String.format("%%%02X", (int) c) : String.valueOf(c));
        }
        return escaped.toString();
    }

    static Map<String, String> parse(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    static boolean isEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s.]+");
    }

    static String key(String email) {
        return String.valueOf(email).toLowerCase();
    }

    static String error(int code) {
        return "error=" + code + "\n";
    }

    static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }

    static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new EOFException();
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
