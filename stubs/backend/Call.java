// Part of the backend stand-in (stands in for the app's own server): one request as a route sees it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import header.HeaderConfig;

/**
 * A request: its path parameters ({name} in the route), query, form, JSON or multipart body, headers,
 * and the signed-in user its token names.
 */
public final class Call {
    /** One part of a multipart body (a field or a file). */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private final BackendServer server;
    private final HttpExchange exchange;
    private final Map<String, String> pathParams;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Part> parts = new ArrayList<>();
    private final byte[] body;
    private JsonElement json;

    Call(BackendServer server, HttpExchange exchange, Map<String, String> pathParams) throws IOException {
        this.server = server;
        this.exchange = exchange;
        this.pathParams = pathParams;
        this.body = readAll(exchange.getRequestBody());
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = contentType();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(type);
        } else if (type.contains("json") && body.length > 0) {
            json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }
    }

    public BackendServer server() {
        return server;
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    public String path() {
        return exchange.getRequestURI().getPath();
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String contentType() {
        String type = header("Content-Type");
        return type == null ? "" : type;
    }

    /**
     * A parameter by name, looked up in the path, the query, the form or multipart fields, then the
     * top level of a JSON body; null when absent.
     */
    public String param(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        if (params.containsKey(name)) return params.get(name);
        for (Part part : parts) {
            if (part.filename == null && part.name.equals(name)) return part.text();
        }
        JsonObject object = json();
        if (object.has(name) && !object.get(name).isJsonNull()) {
            JsonElement value = object.get(name);
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        return null;
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null ? fallback : value;
    }

    /** A required parameter: its absence answers 40000. */
    public String require(String name) {
        String value = param(name);
        if (value == null || value.isEmpty()) throw ApiError.message("missing " + name);
        return value;
    }

    public long longParam(String name, long fallback) {
        String value = param(name);
        if (value == null || value.isEmpty()) return fallback;
        try {
            return (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw ApiError.message("bad " + name);
        }
    }

    public int intParam(String name, int fallback) {
        return (int) longParam(name, fallback);
    }

    public double doubleParam(String name, double fallback) {
        String value = param(name);
        if (value == null || value.isEmpty()) return fallback;
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw ApiError.message("bad " + name);
        }
    }

    /** The JSON body as an object; empty when the body is not a JSON object. */
    public JsonObject json() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The JSON body as it came (object, array, or null). */
    public JsonElement jsonBody() {
        return json;
    }

    /** The JSON body read into [type]. */
    public <T> T body(Class<T> type) {
        return BackendServer.GSON.fromJson(json, type);
    }

    public byte[] bytes() {
        return body;
    }

    public List<Part> parts() {
        return Collections.unmodifiableList(parts);
    }

    /** The multipart part called [name] (a file or a field), or null. */
    public Part part(String name) {
        for (Part part : parts) {
            if (part.name.equals(name)) return part;
        }
        return null;
    }

    /** The first file part, whatever its name, or null. */
    public Part file() {
        for (Part part : parts) {
            if (part.filename != null) return part;
        }
        return null;
    }

    public String token() {
        String token = header(HeaderConfig.TOKEN);
        return token == null ? "" : token;
    }

    /** The signed-in user, or an ApiError with the session code the app acts on. */
    public User user() {
        return server.sessionUser(token());
    }

    /** The signed-in user, or null when the call carries no valid session. */
    public User userOrNull() {
        try {
            return user();
        } catch (ApiError e) {
            return null;
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) return;
        String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') break;
            headersStart += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0) break;
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] data = new byte[Math.max(0, next - 2 - (headersEnd + 4))];
            System.arraycopy(body, headersEnd + 4, data, 0, data.length);
            String name = null, filename = null, partType = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) parts.add(new Part(name, filename, partType, data));
            start = next;
        }
    }

    private static String attribute(String line, String key) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
