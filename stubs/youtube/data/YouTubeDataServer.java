// Stand-in for the YouTube Data API v3 (playlistItems and videos): serves the video resources of a local JSON file
// on a loopback port.
package youtube.data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class YouTubeDataServer {
    private static final String PATH = "/youtube/v3/";
    private final HttpServer server;
    private final File videosJson;

    private YouTubeDataServer(HttpServer server, File videosJson) {
        this.server = server;
        this.videosJson = videosJson;
    }

    public static YouTubeDataServer start(File videosJson) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            YouTubeDataServer data = new YouTubeDataServer(server, videosJson);
            server.createContext(PATH, data::handle);
            server.start();
            return data;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(PATH.length());
        JsonArray videos;
        try (Reader reader = new InputStreamReader(Files.newInputStream(videosJson.toPath()), StandardCharsets.UTF_8)) {
            videos = new Gson().fromJson(reader, JsonArray.class);
        }
        JsonArray items = new JsonArray();
        // Here playlistId, maxResults and pageToken are ignored and every video in the file is
        // listed in one page with no nextPageToken, unlike the real API, which pages its results.
        if (call.equals("playlistItems")) {
            for (JsonElement video : videos) {
                JsonObject details = new JsonObject();
                details.add("videoId", video.getAsJsonObject().get("id"));
                JsonObject item = new JsonObject();
                item.add("contentDetails", details);
                items.add(item);
            }
        } else if (call.equals("videos")) {
            // The part parameter is ignored, so each matching resource is returned whole, whereas
            // the API returns only the requested parts.
            for (String id : param(exchange.getRequestURI().getRawQuery(), "id").split(",")) {
                for (JsonElement video : videos) {
                    if (video.getAsJsonObject().get("id").getAsString().equals(id)) {
                        items.add(video);
                        break;
                    }
                }
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String param(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (URLDecoder.decode(kv[0], "UTF-8").equals(name)) {
                    return kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                }
            }
        }
        return "";
    }

    public static void main(String[] args) {
        System.out.println(start(new File(args[0])).baseUrl());
    }
}
