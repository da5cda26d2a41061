// Stand-in for the Google Drive server: the v3 files calls BackupActivity makes, with the files kept in a folder.
package drive;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Serves files.list (the name in the query, the space), files.get (metadata, or the content with
 * alt=media), and files.create / files.update with the resumable upload the Drive client sends.
 * Each file is a folder entry: {@code <id>.json} holds its metadata, {@code <id>} its content.
 */
public final class LocalDriveServer {
    /** The system property BackupActivity reads the Drive root URL from. */
    public static final String ROOT_URL_PROPERTY = "drive.rootUrl";

    private static final Pattern NAME_IN_QUERY = Pattern.compile("name\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)'");
    private static final String FILES = "/drive/v3/files";
    private static final String UPLOAD = "/upload/drive/v3/files";

    private final HttpServer server;
    private final File folder;
    private final Gson gson = new Gson();
    /** Resumable upload sessions: upload id to the metadata of the file being written. */
    private final Map<String, JsonObject> uploads = new HashMap<>();

    private LocalDriveServer(File folder, int port) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on the loopback address (port 0: any free one) and points the app at it. */
    public static LocalDriveServer start(File folder, int port) throws IOException {
        LocalDriveServer driveServer = new LocalDriveServer(folder, port);
        driveServer.server.start();
        System.setProperty(ROOT_URL_PROPERTY, driveServer.getRootUrl());
        return driveServer;
    }

    public String getRootUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: the folder, and the port (default 0). Prints the root URL to give the app. */
    public static void main(String[] args) throws IOException {
        LocalDriveServer driveServer = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(driveServer.getRootUrl());
    }

    /**
     * No Authorization header is checked here, so every request is served; Drive answers a request
     * without a valid OAuth token with 401.
     */
    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Media downloads come under /download with the same path.
            String path = exchange.getRequestURI().getPath().replaceFirst("^/download/", "/");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (method == null) method = exchange.getRequestMethod();
            synchronized (this) {
                if (query.containsKey("upload_id")) {
                    receiveUpload(exchange, query.get("upload_id"));
                } else if (path.startsWith(UPLOAD) && "resumable".equals(query.get("uploadType"))) {
                    startUpload(exchange, path.equals(UPLOAD) ? null : path.substring(UPLOAD.length() + 1));
                } else if (path.equals(FILES) && method.equals("GET")) {
                    list(exchange, query);
                } else if (path.startsWith(FILES + "/") && method.equals("GET")) {
                    get(exchange, path.substring(FILES.length() + 1), "media".equals(query.get("alt")));
                } else {
                    // Calls such as files.delete or a multipart or simple upload get a 404 from
                    // this stub, where Drive would serve them.
                    sendError(exchange, 404, "Not found: " + method + " " + path);
                }
            }
        } catch (RuntimeException e) {
            sendError(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void list(HttpExchange exchange, Map<String, String> query) throws IOException {
        String q = query.getOrDefault("q", "");
        // Only the name = '...' term of q is honoured here; other terms such as trashed = false or
        // a mimeType test are ignored, while Drive evaluates the whole query.
        Matcher nameMatch = NAME_IN_QUERY.matcher(q);
        String name = nameMatch.find() ? nameMatch.group(1).replaceAll("\\\\(.)", "$1") : null;
        boolean appData = query.getOrDefault("spaces", "drive").contains("appDataFolder");
        JsonArray files = new JsonArray();
        File[] entries = folder.listFiles((dir, fileName) -> fileName.endsWith(".json"));
        if (entries != null) {
            for (File entry : entries) {
                JsonObject metadata = readMetadata(entry);
                boolean inAppData = metadata.has("parents") && metadata.getAsJsonArray("parents").contains(new JsonPrimitive("appDataFolder"));
                if (inAppData == appData && (name == null || name.equals(metadata.get("name").getAsString()))) {
                    files.add(metadata);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("kind", "drive#fileList");
        result.add("files", files);
        // All matches come in one response with no nextPageToken and with every stored field,
        // since pageSize and fields are ignored; Drive pages its results and by default returns
        // only a few fields per file.
        sendJson(exchange, 200, result);
    }

    private void get(HttpExchange exchange, String id, boolean media) throws IOException {
        File metadataFile = new File(folder, id + ".json");
        if (id.contains("/") || !metadataFile.exists()) {
            sendError(exchange, 404, "File not found: " + id);
        } else if (media) {
            byte[] content = Files.readAllBytes(new File(folder, id).toPath());
            exchange.getResponseHeaders().set("Content-Type", readMetadata(metadataFile).get("mimeType").getAsString());
            exchange.sendResponseHeaders(200, content.length == 0 ? -1 : content.length);
            exchange.getResponseBody().write(content);
        } else {
            // The fields parameter is ignored here too, so the whole stored metadata comes back
            // rather than the few default fields Drive gives.
            sendJson(exchange, 200, readMetadata(metadataFile));
        }
    }

    /** The first request of a resumable upload: the metadata, for a new file or an existing id. */
    private void startUpload(HttpExchange exchange, String id) throws IOException {
        byte[] body = readBody(exchange);
        JsonObject sent = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject metadata;
        if (id == null) {
            metadata = new JsonObject();
            metadata.addProperty("kind", "drive#file");
            metadata.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            metadata.addProperty("name", "Untitled");
        } else {
            File metadataFile = new File(folder, id + ".json");
            if (id.contains("/") || !metadataFile.exists()) {
                sendError(exchange, 404, "File not found: " + id);
                return;
            }
            metadata = readMetadata(metadataFile);
        }
        for (String key : sent.keySet()) {
            metadata.add(key, sent.get(key));
        }
        String contentType = exchange.getRequestHeaders().getFirst("X-Upload-Content-Type");
        metadata.addProperty("mimeType", contentType != null ? contentType : "application/octet-stream");
        String uploadId = UUID.randomUUID().toString();
        uploads.put(uploadId, metadata);
        new File(folder, uploadId + ".part").delete();
        exchange.getResponseHeaders().set("Location", getRootUrl() + UPLOAD.substring(1) + "?uploadType=resumable&upload_id=" + uploadId);
        exchange.sendResponseHeaders(200, -1);
    }

    /** A chunk of a resumable upload ("Content-Range: bytes first-last/total"); the last one stores the file. */
    private void receiveUpload(HttpExchange exchange, String uploadId) throws IOException {
        JsonObject metadata = uploads.get(uploadId);
        if (metadata == null) {
            sendError(exchange, 404, "No upload " + uploadId);
            return;
        }
        byte[] body = readBody(exchange);
        File part = new File(folder, uploadId + ".part");
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        Matcher rangeMatch = Pattern.compile("bytes (?:(\\d+)-\\d+|\\*)/(\\d+|\\*)").matcher(range != null ? range : "");
        long first = rangeMatch.matches() && rangeMatch.group(1) != null ? Long.parseLong(rangeMatch.group(1)) : 0;
        try (RandomAccessFile out = new RandomAccessFile(part, "rw")) {
            out.seek(first);
            out.write(body);
        }
        long received = part.length();
        String total = rangeMatch.matches() ? rangeMatch.group(2) : String.valueOf(received);
        if (total.equals("*") || Long.parseLong(total) > received) {
            // Not all there yet: tell the client how far it got, as Drive does.
            if (received > 0) exchange.getResponseHeaders().set("Range", "bytes=0-" + (received - 1));
            exchange.sendResponseHeaders(308, -1);
            return;
        }
        String id = metadata.get("id").getAsString();
        Files.move(part.toPath(), new File(folder, id).toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.write(new File(folder, id + ".json").toPath(), gson.toJson(metadata).getBytes(StandardCharsets.UTF_8));
        uploads.remove(uploadId);
        sendJson(exchange, 200, metadata);
    }

    private JsonObject readMetadata(File metadataFile) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(metadataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The request body; the Drive client gzips what it sends. */
    private static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        boolean gzip = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"));
        try (InputStream in = gzip ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()) {
            in.transferTo(body);
        }
        return body.toByteArray();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            query.put(key, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private void sendJson(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        // Drive's error body also carries an errors array and a status string; this stub sets only
        // code and message.
        body.add("error", error);
        sendJson(exchange, status, body);
    }
}
