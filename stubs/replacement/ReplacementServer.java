// Replacement for the Dailymotion and Vimeo sites, which can't be had here: a small HTTP server on
// 127.0.0.1 serving the Dailymotion API (channels, channel videos), the Dailymotion player metadata,
// the Vimeo player page and small video files, all computed from the request and sites.json.
package replacement;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zennemex.allvideodownloader.VideoApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ReplacementServer {
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final Map<String, Long> fileSizes = new HashMap<>();
    private HttpServer server;

    /** Loads stubs/replacement/sites.json (read from the project folder, where Maven runs). */
    public ReplacementServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs", "replacement", "sites.json"))) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        for (Map.Entry<String, JsonElement> file : data.getAsJsonObject("files").entrySet()) {
            fileSizes.put(file.getKey(), file.getValue().getAsLong());
        }
        for (JsonElement video : data.getAsJsonArray("videos")) {
            addFiles(video.getAsJsonObject(), "");
        }
        for (JsonElement video : data.getAsJsonArray("vimeo")) {
            addFiles(video.getAsJsonObject(), "v");
        }
    }

    private void addFiles(JsonObject video, String prefix) {
        if (video.has("qualities")) {
            for (Map.Entry<String, JsonElement> q : video.getAsJsonObject("qualities").entrySet()) {
                fileSizes.put(prefix + video.get("id").getAsString() + "-" + q.getKey() + ".mp4", q.getValue().getAsLong());
            }
        }
    }

    public ReplacementServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Points the app's Dailymotion and Vimeo addresses and the player's embed page here. */
    public ReplacementServer pointAppHere() {
        VideoApplication.apiBaseUrl = url("/api/");
        VideoApplication.metadataUrl = url("/player/metadata/video");
        VideoApplication.vimeoPlayerUrl = url("/vimeo/video/");
        PlayerWebView.embedUrl = url("/embed/video/");
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.putIfAbsent(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String last = path.substring(path.lastIndexOf('/') + 1);
        JsonObject video = find("videos", last);
        if (path.equals("/api/channels")) {
            send(exchange, 200, "application/json", page(data.getAsJsonArray("channels"), query).toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/api/channel/[^/]+/videos") && find("channels", path.split("/")[3]) != null) {
            send(exchange, 200, "application/json", page(channelVideos(path.split("/")[3]), query).toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/player/metadata/video/") && video != null) {
            send(exchange, 200, "application/json", metadata(video, exchange.getLocalAddress().getHostString()).toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/vimeo/video/") && find("vimeo", last) != null) {
            send(exchange, 200, "text/html", vimeoPage(find("vimeo", last)).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/thumb/") && find("videos", last.replace(".png", "")) != null) {
            // Every thumbnail is the same fixed image whatever the video, unlike the per-video
            // thumbnails Dailymotion serves.
            send(exchange, 200, "image/png", PNG);
        } else if (fileSizes.containsKey(last)) {
            // An MP4 "ftyp" box, then zeros up to the file's size.
            byte[] body = new byte[fileSizes.get(last).intValue()];
            System.arraycopy("\0\0\0\u0010ftypisom\0\0\0\0".getBytes(StandardCharsets.ISO_8859_1), 0, body, 0, 16);
            // The request method and any Range header are ignored, so each request gets the whole
            // file with status 200, where a video CDN answers a range request with 206 and only
            // that part.
            send(exchange, 200, "video/mp4", body);
        } else {
            // Unknown paths get a plain-text 404, where the Dailymotion API answers errors with a
            // JSON error object.
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject find(String list, String id) {
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray channelVideos(String channel) {
        JsonArray list = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("videos")) {
            JsonObject video = item.getAsJsonObject();
            if (video.get("channel").getAsString().equals(channel)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", video.get("id").getAsString());
                row.addProperty("title", video.get("title").getAsString());
                row.addProperty("channel", channel);
                row.addProperty("thumbnail_480_url", url("/thumb/" + video.get("id").getAsString() + ".png"));
                row.add("views_total", video.get("views"));
                row.add("likes_total", video.get("likes"));
                list.add(row);
            }
        }
        return list;
    }

    // The API's list answer: "limit" items (10 unless asked) of page "page" (from 1).
    private JsonObject page(JsonArray all, Map<String, String> query) {
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            list.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.addProperty("limit", limit);
        answer.addProperty("has_more", all.size() > page * limit);
        answer.add("list", list);
        return answer;
    }

    /**
     * Each quality is [HLS stream, MP4 file] as the player sends them. The MP4 URL has the CDN form
     * https://host/file, without a port, which is what QualityLinksTask's rewrite of element 1
     * keeps (it restarts the URL with "https://" after the last ':'); so these files, though
     * served here at url("/" + file), can't be fetched through that URL.
     */
    private JsonObject metadata(JsonObject video, String host) {
        String id = video.get("id").getAsString();
        JsonObject qualities = new JsonObject();
        for (Map.Entry<String, JsonElement> q : video.getAsJsonObject("qualities").entrySet()) {
            JsonArray streams = new JsonArray();
            streams.add(stream("application/x-mpegURL", url("/" + id + "-" + q.getKey() + ".m3u8")));
            streams.add(stream("video/mp4", "https://" + host + "/" + id + "-" + q.getKey() + ".mp4"));
            qualities.add(q.getKey(), streams);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("title", video.get("title").getAsString());
        answer.add("qualities", qualities);
        return answer;
    }

    private JsonObject stream(String type, String url) {
        JsonObject stream = new JsonObject();
        stream.addProperty("type", type);
        stream.addProperty("url", url);
        return stream;
    }

    // The player page keeps its config in a script; a video without qualities has no config.
    private String vimeoPage(JsonObject video) {
        String id = video.get("id").getAsString();
        String title = video.get("title").getAsString();
        String body = "<p>" + title + "</p>";
        if (video.has("qualities")) {
            JsonArray progressive = new JsonArray();
            for (Map.Entry<String, JsonElement> q : video.getAsJsonObject("qualities").entrySet()) {
                JsonObject stream = new JsonObject();
                // Each progressive entry holds only quality and url; Vimeo's player config also
                // gives width, height, fps and mime type for each.
                stream.addProperty("quality", q.getKey());
                stream.addProperty("url", url("/v" + id + "-" + q.getKey() + ".mp4"));
                progressive.add(stream);
            }
            JsonObject files = new JsonObject();
            files.add("progressive", progressive);
            JsonObject request = new JsonObject();
            request.add("files", files);
            request.addProperty("lang", "en");
            JsonObject clip = new JsonObject();
            clip.addProperty("title", title);
            clip.addProperty("id", Long.parseLong(id));
            JsonObject config = new JsonObject();
            config.add("request", request);
            config.add("video", clip);
            body = "<script>var config = " + gson.toJson(config) + ";</script>";
        }
        return "<!DOCTYPE html><html><head><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
