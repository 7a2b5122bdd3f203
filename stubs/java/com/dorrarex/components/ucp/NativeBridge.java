/*
 * Stand-in for the Java-facing half of the native portal client library (libapp_services.so): the
 * JNI exports in stubs/native/app_services.c forward every working native method here. It hands out
 * the ServiceLocator handle, keeps the client objects, talks to the portal stand-in
 * (stubs/portal) over loopback HTTP at the URL from SystemSettings.getPortalUrl(), and calls the
 * clients' private on... callbacks from its own threads.
 */
package com.dorrarex.components.ucp;

import com.evvania.ksn.locator.SystemSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

final class NativeBridge {
    /** Sign-in or creation that could not reach the portal; UcpAccountHelper maps it to GeneralError. */
    private static final int NO_CONNECTION = -1;
    private static final int[] SIGNED_IN_STATUSES = {1, 2, 4}; // Registering, Registered, Connected

    private static volatile SystemSettings settings;
    private static volatile int handle;
    private static int lastHandle = 0x5150;
    private static final Map<Class<?>, Object> clients = new ConcurrentHashMap<Class<?>, Object>();
    private static final AtomicBoolean pollerStarted = new AtomicBoolean();
    private static final ExecutorService io = Executors.newSingleThreadExecutor(daemon("portal-io"));
    private static final ScheduledExecutorService poller = Executors.newSingleThreadScheduledExecutor(daemon("portal-poller"));

    private NativeBridge() {
    }

    static synchronized int locatorInit(SystemSettings systemSettings) {
        settings = systemSettings;
        handle = ++lastHandle;
        return handle;
    }

    static synchronized void locatorRelease(int released) {
        if (released == handle) {
            handle = 0;
            settings = null;
        }
    }

    /** init(handle) of every client: keeps the client and writes its mHandle field. */
    static void clientInit(Object client, int clientHandle) {
        if (clientHandle == 0 || clientHandle != handle) {
            throw new IllegalArgumentException("unknown handle " + clientHandle);
        }
        try {
            Field field = client.getClass().getDeclaredField("mHandle");
            field.setAccessible(true);
            field.setInt(client, clientHandle);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        clients.put(client.getClass(), client);
        // The first poll runs later on the poller thread, never inside the client's constructor.
        if (pollerStarted.compareAndSet(false, true)) {
            poller.scheduleWithFixedDelay(NativeBridge::poll, 2, 2, TimeUnit.SECONDS);
        }
    }

    static void createNewAccount(final Object client, String login, String password, boolean news) {
        final String form = form("email", login, "password", password, "news", String.valueOf(news), "device", deviceId(), "name", settings.getDeviceName());
        io.execute(() -> signIn(client, "api/create", form, "onAccountCreationFailed"));
    }

    static void registerAccount(final Object client, String login, String password) {
        final String form = form("email", login, "password", password, "device", deviceId(), "name", settings.getDeviceName());
        io.execute(() -> signIn(client, "api/signin", form, "onRegistrationFailed"));
    }

    static void requestAccountStatusUpdate(final Object client) {
        final String form = form("device", deviceId());
        io.execute(() -> {
            Map<String, String> answer = first(post("api/status", form));
            if (answer.containsKey("activated")) {
                callBack(client, "onAccountStatusChanged", Boolean.parseBoolean(answer.get("activated")), Long.parseLong(answer.get("expires")));
            }
        });
    }

    static void sendKmsStatus(Object client, MobileStatus status) {
        send("api/features", form("device", deviceId()) + "&" + fieldsForm(status));
    }

    static void sendRestoreCode(Object client, String code) {
        send("api/restore", form("device", deviceId(), "code", code));
    }

    static void connect(Object client) {
        poller.execute(NativeBridge::poll);
    }

    static void forceUpdateCommands(Object client) {
        connect(client);
    }

    static void reportCommandSucced(Object client, String id) {
        send("api/report", form("device", deviceId(), "id", id, "result", "ok"));
    }

    static void reportCommandError(Object client, String id, int code, String message) {
        send("api/report", form("device", deviceId(), "id", id, "result", "error", "code", String.valueOf(code), "message", message));
    }

    static void reportGpsCommandResult(Object client, String id, PositionInfo position) {
        send("api/report", form("device", deviceId(), "id", id, "result", "position") + "&" + fieldsForm(position));
    }

    private static void signIn(Object client, String path, String form, String failureCallback) {
        Map<String, String> account = first(post(path, form));
        if (!account.containsKey("email")) {
            callBack(client, failureCallback, account.containsKey("error") ? Integer.parseInt(account.get("error")) : NO_CONNECTION);
            return;
        }
        try {
            registrationFile().createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        callBack(client, "onUcpOwnerIdChanged", account.get("email"));
        for (int status : SIGNED_IN_STATUSES) {
            callBack(client, "onConnectionStatusChanged", status);
        }
        callBack(client, "onAccountStatusChanged", Boolean.parseBoolean(account.get("activated")), Long.parseLong(account.get("expires")));
    }

    /**
     * Fetches pending account events, and queued commands only while the command client has a
     * listener (otherwise the client would drop them), then calls the matching callbacks. Errors
     * are printed so that the periodic poll goes on.
     */
    private static void poll() {
        try {
            pollOnce();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static void pollOnce() {
        Object connectClient = clients.get(UcpConnectClient.class);
        Object commandClient = clients.get(UcpCommandClient.class);
        if (settings == null || connectClient == null || commandClient == null || !registrationFile().exists()) {
            return;
        }
        boolean takeCommands = readField(commandClient, "commandListener") != null;
        List<Map<String, String>> items = post("api/poll", form("device", deviceId(), "commands", takeCommands ? "1" : "0"));
        if (items == null) {
            return;
        }
        for (Map<String, String> item : items) {
            String event = item.get("event");
            String command = item.get("command");
            String id = item.get("id");
            if ("activated".equals(event)) {
                callBack(connectClient, "onAccountStatusChanged", true, Long.parseLong(item.get("expires")));
            } else if ("email".equals(event)) {
                callBack(connectClient, "onUcpOwnerIdChanged", item.get("email"));
            } else if ("deleted".equals(event)) {
                registrationFile().delete();
                callBack(connectClient, "onUcpAccountWasDeleted");
            } else if ("locate".equals(command)) {
                callBack(commandClient, "onGpsFindCommand", id, "");
            } else if ("lock".equals(command) || "alarm".equals(command)) {
                callBack(commandClient, "onAlarmCommand", id, item.get("text"));
            } else if ("wipe".equals(command)) {
                callBack(commandClient, "onWipeDataCommand", id, "hard".equals(item.get("mode")));
            } else if ("mugshot".equals(command)) {
                callBack(commandClient, "onMugShotCommand", id, "", Integer.parseInt(item.get("count")), item.get("url"),
                        item.get("cert"), item.get("access"), item.get("secret"));
            }
        }
    }

    /** Marks this device as registered with the portal; kept in the client's ucp data folder. */
    private static File registrationFile() {
        return new File(settings.getUcpDataPath(), "portal_registration");
    }

    private static String deviceId() {
        return settings.getHardwareId();
    }

    private static void send(final String path, final String form) {
        io.execute(() -> post(path, form));
    }

    /** Posts a form; returns the answer's lines as maps, or null when the portal can't be reached. */
    private static List<Map<String, String>> post(String path, String form) {
        String base = settings.getPortalUrl();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base.endsWith("/") ? base + path : base + "/" + path).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                Map<String, String> values = new HashMap<String, String>();
                for (String pair : line.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                lines.add(values);
            }
            reader.close();
            return lines;
        } catch (IOException e) {
            System.err.println("portal " + path + ": " + e);
            return null;
        }
    }

    private static Map<String, String> first(List<Map<String, String>> lines) {
        return lines == null || lines.isEmpty() ? new HashMap<String, String>() : lines.get(0);
    }

    private static String form(String... keysAndValues) {
        StringBuilder form = new StringBuilder();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                String value = keysAndValues[i + 1];
                form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    /** The instance fields of a data object (MobileStatus, PositionInfo) as a form, "mLatitude" as "latitude". */
    private static String fieldsForm(Object data) {
        List<String> pairs = new ArrayList<String>();
        for (Field field : data.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                String name = field.getName().replaceFirst("^m([A-Z])", "$1");
                pairs.add(Character.toLowerCase(name.charAt(0)) + name.substring(1));
                pairs.add(String.valueOf(readField(data, field.getName())));
            }
        }
        return form(pairs.toArray(new String[pairs.size()]));
    }

    private static Object readField(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a client's private callback; an exception thrown by the app is printed, not passed on. */
    private static void callBack(Object target, String name, Object... args) {
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                try {
                    method.setAccessible(true);
                    method.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    (e.getCause() != null ? e.getCause() : e).printStackTrace();
                }
                return;
            }
        }
        throw new IllegalStateException("no callback " + name);
    }

    private static ThreadFactory daemon(final String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }
}
