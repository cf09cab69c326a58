/*
 * Stand-in for the Steam store server, which this machine can't reach: it serves the two paths of
 * steamclient/Api from a JSON data file, on 127.0.0.1, with the field names of steamclient/entities.
 * The data file: {"apps": [{"steam_appid": 440, "name": "...", "reviews": [review, ...]}, ...]}.
 */
package steamstore;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class SteamStoreServer {
    private final Map<String, JsonObject> apps = new HashMap<>();
    private final HttpServer server;

    /** Port 0 takes a free port. */
    public SteamStoreServer(String dataFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            for (JsonElement app : new Gson().fromJson(reader, JsonObject.class).getAsJsonArray("apps")) {
                apps.put(app.getAsJsonObject().get("steam_appid").getAsString(), app.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/appreviews/", this::reviews);
        server.createContext("/api/appdetails", this::appDetails);
        server.createContext("/header.png", this::headerImage);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The app's reviews in the asked language, most funny votes first, num_per_page of them from start_offset. */
    private void reviews(HttpExchange exchange) throws IOException {
        String appId = exchange.getRequestURI().getPath().substring("/appreviews/".length());
        Map<String, String> query = query(exchange.getRequestURI());
        int offset = Integer.parseInt(query.getOrDefault("start_offset", "0"));
        int count = Integer.parseInt(query.getOrDefault("num_per_page", "20"));
        List<JsonObject> reviews = new ArrayList<>();
        JsonObject app = apps.get(appId);
        if (app != null) {
            for (JsonElement review : app.getAsJsonArray("reviews")) {
                if (review.getAsJsonObject().get("language").getAsString().equals(query.get("language"))) {
                    reviews.add(review.getAsJsonObject());
                }
            }
        }
        // Other query parameters are ignored: reviews always come most funny votes first. The
        // summary below has only num_reviews and total_reviews, where Steam's query summary also
        // carries the review score and the positive and negative counts.
        reviews.sort(Comparator.comparingInt((JsonObject review) -> review.get("votes_funny").getAsInt()).reversed());
        JsonArray page = new JsonArray();
        reviews.subList(Math.min(offset, reviews.size()), Math.min(offset + count, reviews.size())).forEach(page::add);
        JsonObject summary = new JsonObject();
        summary.addProperty("num_reviews", page.size());
        summary.addProperty("total_reviews", reviews.size());
        JsonObject body = new JsonObject();
        body.addProperty("success", 1);
        body.add("query_summary", summary);
        body.add("reviews", page);
        send(exchange, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void appDetails(HttpExchange exchange) throws IOException {
        String appId = query(exchange.getRequestURI()).get("appids");
        JsonObject app = apps.get(appId);
        JsonObject details = new JsonObject();
        details.addProperty("success", app != null);
        if (app != null) {
            // Only the id, the name and a local header image URL, where Steam's appdetails data
            // carries many more fields, such as descriptions and prices.
            JsonObject data = new JsonObject();
            data.add("steam_appid", app.get("steam_appid"));
            data.add("name", app.get("name"));
            data.addProperty("header_image", getUrl() + "header.png");
            details.add("data", data);
        }
        JsonObject body = new JsonObject();
        body.add(appId, details);
        send(exchange, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A plain placeholder: a solid blue block of a header image's size. */
    private void headerImage(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(460, 215, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0x1B2838));
        graphics.fillRect(0, 0, 460, 215);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> params = new HashMap<>();
        for (String pair : uri.getRawQuery().split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
