/*
 * Unlike the YTS API, which lets the caller set a page size and an order, it ignores the limit and
 * order_by parameters: every page holds at most 20 movies, and results always come in descending
 * order.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the movie API (YTS v2), which can't be reached here. It answers
 * GET /api/v2/list_movies.json as that API does for the parameters the app sends, computing each
 * answer from the invented movies in stubs/api/movies.json, and serves their poster placeholders
 * from stubs/api/posters. start() points the app's base URL setting (yts.base_url) at it.
 */
public class StandInApi {

    static final String KEY = "yts.base_url";
    static final Path DIR = Path.of("stubs", "api");
    static final int LIMIT = 20;
    private static HttpServer server;

    /** Starts it on 127.0.0.1, on the port of an earlier start if there was one. */
    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        String url = System.getProperty(KEY);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url == null ? 0 : URI.create(url).getPort()), 0);
        server.createContext("/api/v2/list_movies.json", StandInApi::listMovies);
        server.createContext("/posters/", StandInApi::poster);
        server.start();
        System.setProperty(KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v2/");
    }

    /** Stops it, so that requests fail as they do offline. */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    static void listMovies(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String term = query.getOrDefault("query_term", "").toLowerCase();
        String quality = query.getOrDefault("quality", "All");
        String genre = query.getOrDefault("genre", "all");
        double minimum = Double.parseDouble(query.getOrDefault("minimum_rating", "0"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        List<JsonObject> found = new ArrayList<>();
        JsonArray all;
        try (Reader reader = Files.newBufferedReader(DIR.resolve("movies.json"))) {
            all = new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("movies");
        }
        for (JsonElement element : all) {
            JsonObject movie = element.getAsJsonObject();
            if (movie.get("title_english").getAsString().toLowerCase().contains(term)
                    && (genre.equals("all") || contains(movie.getAsJsonArray("genres"), genre))
                    && (quality.equals("All") || qualities(movie).contains(quality))
                    && movie.get("rating").getAsDouble() >= minimum)
                found.add(movie);
        }
        String sortBy = query.getOrDefault("sort_by", "date_added");
        found.sort(Comparator.comparing((JsonObject movie) -> key(movie, sortBy)).reversed());

        JsonObject data = new JsonObject();
        data.addProperty("movie_count", found.size());
        data.addProperty("limit", LIMIT);
        data.addProperty("page_number", page);
        JsonArray movies = new JsonArray();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/posters/";
        for (JsonObject movie : found.subList(Math.min(found.size(), (page - 1) * LIMIT), Math.min(found.size(), page * LIMIT))) {
            movie.addProperty("large_cover_image", host + movie.get("large_cover_image").getAsString());
            movies.add(movie);
        }
        // The API leaves movies out of a page that has none.
        if (movies.size() > 0)
            data.add("movies", movies);
        JsonObject body = new JsonObject();
        body.addProperty("status", "ok");
        body.add("data", data);
        send(exchange, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void poster(HttpExchange exchange) throws IOException {
        Path file = DIR.resolve("posters").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(file))
            send(exchange, "image/png", Files.readAllBytes(file));
        else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    /** seeds and peers sort by the movie's best torrent; other fields by their value, date_added when unknown. */
    static Comparable key(JsonObject movie, String sortBy) {
        if (sortBy.equals("seeds") || sortBy.equals("peers")) {
            int best = 0;
            for (JsonElement torrent : movie.getAsJsonArray("torrents"))
                best = Math.max(best, torrent.getAsJsonObject().get(sortBy).getAsInt());
            return best;
        }
        JsonElement value = movie.get(sortBy.equals("title") ? "title_english" : movie.has(sortBy) ? sortBy : "date_added");
        return value.getAsJsonPrimitive().isNumber() ? (Comparable) value.getAsDouble() : value.getAsString();
    }

    static List<String> qualities(JsonObject movie) {
        List<String> qualities = new ArrayList<>();
        for (JsonElement torrent : movie.getAsJsonArray("torrents"))
            qualities.add(torrent.getAsJsonObject().get("quality").getAsString());
        return qualities;
    }

    static boolean contains(JsonArray values, String wanted) {
        for (JsonElement value : values)
            if (value.getAsString().equalsIgnoreCase(wanted))
                return true;
        return false;
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
