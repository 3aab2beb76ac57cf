/*
 * Stand-in for the event server (its REST API cannot be had): a plain Java HTTP server on
 * loopback that answers every form POST the app's ServiceCalls makes, from the seed data file
 * stubs/server/seed/*.json and from each request, and serves the photos posted to the feed.
 * Tests and the start command run it in-process.
 */
package eventserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class EventServer {

    /** The seed data folder, relative to the project's root: its JSON files' tables make one data set. */
    public static final Path SEED = Paths.get("stubs", "server", "seed");

    /** An answer other than 200: its status and message go into the error body the app parses. */
    static class Fault extends RuntimeException {
        final int status;

        Fault(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Endpoint {
        JsonElement answer(Map<String, String> form);
    }

    /** A folder of files the server hands out by name (a post's photo): the file's bytes, or a 404 fault. */
    interface Folder {
        byte[] file(String name);
    }

    private final HttpServer mServer;
    private final Map<String, Endpoint> mEndpoints = new HashMap<>();
    private final Map<String, Folder> mFolders = new HashMap<>();
    /** The server's whole state: the seed data, changed by each request. */
    public final JsonObject data;

    public EventServer(Path seed) throws IOException {
        data = new JsonObject();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(seed, "*.json")) {
            for (Path file : files) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> table : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                        data.add(table.getKey(), table.getValue());
                    }
                }
            }
        }
        Accounts.register(this);
        Events.register(this);
        Feed.register(this);
        People.register(this);
        Pages.register(this);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts a server on the seed data and points the app's base URL setting at it. */
    public static EventServer start() throws IOException {
        EventServer server = new EventServer(SEED);
        System.setProperty("selvelor.baseUrl", server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    void on(String method, Endpoint endpoint) {
        mEndpoints.put(method, endpoint);
    }

    /** Answers a GET of folder/name with the folder's file, typed by the name's extension. */
    void serve(String folder, Folder files) {
        mFolders.put(folder, files);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring(1);
        int slash = method.indexOf('/');
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes;
        try {
            Folder folder = slash < 0 ? null : mFolders.get(method.substring(0, slash));
            Endpoint endpoint = mEndpoints.get(method);
            if (folder != null) {
                bytes = folder.file(method.substring(slash + 1));
                type = URLConnection.guessContentTypeFromName(method);
            } else if (endpoint == null) {
                throw new Fault(404, "Unknown method " + method);
            } else {
                bytes = new Gson().toJson(endpoint.answer(form(exchange.getRequestBody()))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fault fault) {
            status = fault.status;
            JsonObject error = new JsonObject();
            error.addProperty("StatusCode", fault.status);
            error.addProperty("Message", fault.getMessage());
            bytes = new Gson().toJson(error).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(readAll(in), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- helpers for the endpoint groups

    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    static String required(Map<String, String> form, String key) {
        String value = form.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Fault(400, key + " is required.");
        }
        return value.trim();
    }

    /** The first row of the table whose field equals the value, or null. */
    JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement cell = row.getAsJsonObject().get(field);
            if (cell != null && !cell.isJsonNull() && cell.getAsString().equalsIgnoreCase(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user whose UserName and Password the form carries; a 401 fault otherwise. */
    JsonObject user(Map<String, String> form) {
        JsonObject user = find("users", "UserName", required(form, "UserName"));
        if (user == null || !user.get("Password").getAsString().equals(form.get("Password"))) {
            throw new Fault(401, "Invalid user name or password.");
        }
        return user;
    }

    int nextId(String table, String field) {
        int max = 0;
        for (JsonElement row : table(table)) {
            max = Math.max(max, row.getAsJsonObject().get(field).getAsInt());
        }
        return max + 1;
    }
}
