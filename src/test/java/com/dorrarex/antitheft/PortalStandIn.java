package com.dorrarex.antitheft;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The portal's side of a test: starts the portal stand-in (stubs/portal) on the port the app's
 * config names, unless one already listens there, and makes its user-side calls as curl would.
 */
public final class PortalStandIn {
    public static final int PORT = 18089;
    private static Process process;

    private PortalStandIn() {
    }

    public static synchronized void start() throws Exception {
        if (process != null || listening())
            return;
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs stubs/portal/Portal.java as a single-file source program, with the JVM the tests
        // run on.
        process = new ProcessBuilder(java, "stubs/portal/Portal.java", String.valueOf(PORT)).redirectErrorStream(true).start();
        // Destroyed when the test JVM exits, so the port is freed.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null && !line.startsWith("portal stand-in on"))
            ;
        if (line == null)
            throw new IllegalStateException("portal stand-in did not start");
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null)
                    ;
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    private static boolean listening() {
        // Any failure to connect counts as nothing listening.
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A user-side call: POST /admin/<what> with the given name, value pairs; returns the answer. */
    public static String admin(String what, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Params are name, value pairs; an odd count throws. Only values are encoded, e.g.
        // ("email", "a b@x") gives "email=a+b%40x".
        for (int i = 0; i < params.length; i += 2)
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/admin/" + what).openConnection();
        if (params.length > 0) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // "\\A" reads the whole answer as one token. An empty answer gives "".
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Queues a command for the account's phone ("type", ... as for admin("command")); returns its id. */
    public static String command(String email, String... params) throws Exception {
        String[] all = new String[params.length + 2];
        all[0] = "email";
        all[1] = email;
        System.arraycopy(params, 0, all, 2, params.length);
        // The portal answers "id=<id>". Anything else fails the test, with the answer as the
        // message.
        String answer = admin("command", all).trim();
        if (!answer.startsWith("id="))
            throw new AssertionError(answer);
        return answer.substring(3);
    }

    /** Waits for the phone's report on the command; returns the portal's record of it. */
    public static String result(String id) throws Exception {
        // A one-element array, so the lambda can keep the last matching line.
        String[] line = {""};
        AppHost.waitFor(() -> {
            try {
                // Every poll rescans all results. The "&" after the id keeps id 1 from matching
                // 12.
                for (String l : admin("results").split("\n"))
                    if (l.startsWith("id=" + id + "&"))
                        line[0] = l;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return line[0].contains("&state=done") || line[0].contains("&state=failed");
        }, 30000);
        // After 30 s with no final state, returns what was seen, possibly "", and the caller's
        // assertion fails.
        return line[0];
    }
}
