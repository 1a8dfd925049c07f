/*
 * Stand-in for the app's trends backend, which cannot be reached from here: a small HTTP server on
 * 127.0.0.1 that answers the three actions ClientHelper asks for, computed from a data file:
 *   {"google":   {nation: [{"date": "yyyyMMdd", "trendingSearches": [...]}, ...]},
 *    "youtube":  {nation: [video item, ...]},
 *    "interest": {nation: {keyword: {"yyyy-MM-dd": value, ...}}}}
 * An unknown action, a missing parameter or a bad date gets HTTP 400.
 */
package trendsbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendsServer {
    private static final DateTimeFormatter FORMATTED_TIME = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US);
    private final JSONObject data;
    private final HttpServer server;

    /** Starts serving data on a free port of 127.0.0.1. */
    public TrendsServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL for the trends.api.url property. */
    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        int status = 200;
        String body;
        try {
            body = answer(params).toString();
        } catch (RuntimeException | JSONException e) {
            status = 400;
            body = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(Map<String, String> params) throws JSONException {
        String action = String.valueOf(params.get("action"));
        String nation = required(params, "nation");
        switch (action) {
            case "google":
                return new JSONObject().put("default", new JSONObject().put("trendingSearchesDays", days(nation, required(params, "date"))));
            case "youtube":
                return new JSONObject().put("items", of("youtube", nation, new JSONArray()));
            case "googleinterest":
                return new JSONObject().put("default", new JSONObject().put("timelineData", timeline(nation,
                        LocalDate.parse(required(params, "startdate")), LocalDate.parse(required(params, "enddate")),
                        required(params, "keyword").split(","))));
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    /** The nation's days on or before the date, newest first. */
    private JSONArray days(String nation, String date) throws JSONException {
        String day = LocalDate.parse(date).format(DateTimeFormatter.BASIC_ISO_DATE);
        JSONArray all = of("google", nation, new JSONArray());
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("date").compareTo(day) <= 0) {
                found.add(all.getJSONObject(i));
            }
        }
        found.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        return new JSONArray(found);
    }

    /** One entry a day from start to end, the values in the keywords' order, 0 where one has none. */
    private JSONArray timeline(String nation, LocalDate start, LocalDate end, String[] keywords) throws JSONException {
        JSONObject interest = of("interest", nation, new JSONObject());
        JSONArray timeline = new JSONArray();
        for (LocalDate date = start; !date.isAfter(end); date = date.plusDays(1)) {
            JSONArray values = new JSONArray();
            for (String keyword : keywords) {
                JSONObject byDate = interest.optJSONObject(keyword);
                values.put(byDate == null ? 0 : byDate.optInt(date.toString(), 0));
            }
            timeline.put(new JSONObject()
                    .put("time", String.valueOf(date.atStartOfDay(ZoneOffset.UTC).toEpochSecond()))
                    .put("formattedTime", date.format(FORMATTED_TIME))
                    .put("value", values));
        }
        return timeline;
    }

    @SuppressWarnings("unchecked")
    private <T> T of(String section, String nation, T none) {
        JSONObject byNation = data.optJSONObject(section);
        Object value = byNation == null ? null : byNation.opt(nation);
        return value == null ? none : (T) value;
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing parameter " + name);
        }
        return value;
    }
}
