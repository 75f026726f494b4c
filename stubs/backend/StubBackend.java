// Stand-in for the shuttle backend that ServiceClientLive talks to, whose hosts can't be had: a
// small HTTP server on loopback serving every path the client calls under /api/, with its state in
// memory, seeded from seed.json beside this file. Answers are gzip-compressed JSON in the client's
// envelope (Success, ErrorCode, Message, UserMessage, Result).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class StubBackend {
    static final String STAMP = "yyyy-MM-dd HH:mm:ss.SSS";
    static final String SECONDS = "yyyy-MM-dd HH:mm:ss";
    static final int PENDING = 0, ACCEPTED = 1, PICKED_UP = 2, CANCELLED = 3;
    static final int CREATED = 0, ACCEPTED_STATUS = 1;

    private final JsonObject seed;
    private final Map<Integer, JsonObject> pickups = new LinkedHashMap<>();
    private final Map<Integer, Date> lotUpdatedOn = new HashMap<>();
    private final Map<String, List<LocationDecoder.Ping>> pings = new HashMap<>();
    private HttpServer server;
    private long lastStamp;

    public StubBackend() {
        InputStream in = StubBackend.class.getResourceAsStream("seed.json");
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        // The seed's times are moved as one, so that its latest change was a minute ago.
        long latest = 0;
        for (JsonElement element : seed.getAsJsonArray("Pickups")) {
            latest = Math.max(latest, parse(element.getAsJsonObject().get("UpdatedOn").getAsString(), STAMP).getTime());
        }
        long shift = System.currentTimeMillis() - 60000 - latest;
        for (JsonElement element : seed.getAsJsonArray("Pickups")) {
            JsonObject pickup = element.getAsJsonObject();
            for (String field : new String[] {"RequestedOn", "AssignedOn", "AcceptedOn", "UpdatedOn", "PreviousUpdatedOn"}) {
                if (pickup.has(field)) {
                    String pattern = field.endsWith("UpdatedOn") ? STAMP : SECONDS;
                    pickup.addProperty(field, format(new Date(parse(pickup.get(field).getAsString(), pattern).getTime() + shift), pattern));
                }
            }
            pickups.put(pickup.get("Id").getAsInt(), pickup);
            Date updated = parse(pickup.get("UpdatedOn").getAsString(), STAMP);
            int lot = pickup.get("LotId").getAsInt();
            if (!lotUpdatedOn.containsKey(lot) || updated.after(lotUpdatedOn.get(lot))) {
                lotUpdatedOn.put(lot, updated);
            }
        }
    }

    /** Starts serving on 127.0.0.1 at the given port (0 takes a free one); returns the /api/ address. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The pings a driver (by user id) has sent, oldest first. */
    public synchronized List<LocationDecoder.Ping> pings(String userId) {
        return new ArrayList<>(pings.getOrDefault(userId, new ArrayList<>()));
    }

    public static void main(String[] args) throws Exception {
        String url = new StubBackend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub backend at " + url);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/images/")) {
            InputStream image = StubBackend.class.getResourceAsStream(exchange.getRequestURI().getPath().substring(1));
            byte[] bytes = image == null ? new byte[0] : image.readAllBytes();
            exchange.sendResponseHeaders(image == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath().replaceFirst("^/api/", "");
        JsonObject body = readBody(exchange);
        JsonObject driver = driverById(exchange.getRequestHeaders().getFirst("username"));
        Object answer;
        try {
            if (path.equals("pickup-admin/login")) {
                answer = login(body);
            } else if (path.equals("admin/CheckVersion")) {
                String version = exchange.getRequestHeaders().getFirst("version");
                answer = ok(seed.get("LatestVersionCode").getAsInt() > Integer.parseInt(version));
            } else if (path.equals("pickup-admin/SyncPickups")) {
                answer = sync(body);
            } else if (path.startsWith("pickup-admin/Pickup/")) {
                JsonObject pickup = pickups.get(Integer.parseInt(path.substring("pickup-admin/Pickup/".length())));
                answer = pickup == null || driver == null || !isShuttles(pickup, driver.get("ShuttleId").getAsInt())
                        ? fail("No such pickup for this shuttle") : ok(pickup);
            } else if (path.equals("pickup-admin/T") || path.equals("pickup-admin/track")) {
                answer = track(driver, body, path.endsWith("T"));
            } else {
                answer = change(path.substring(path.indexOf('/') + 1), body);
            }
        } catch (RuntimeException ex) {
            answer = fail(String.valueOf(ex.getMessage()));
        }
        byte[] json = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
            out.write(json);
        }
    }

    private JsonObject login(JsonObject body) {
        for (JsonElement element : seed.getAsJsonArray("Drivers")) {
            JsonObject driver = element.getAsJsonObject();
            if (driver.get("UserName").getAsString().equals(str(body, "UserName"))
                    && driver.get("Password").getAsString().equals(str(body, "Password"))) {
                driver.addProperty("LoggedIn", true);
                JsonObject user = new JsonObject();
                user.addProperty("UserId", driver.get("UserId").getAsString());
                user.add("Lot", byId("Lots", driver.get("LotId").getAsInt()));
                JsonObject van = byId("Shuttles", driver.get("ShuttleId").getAsInt()).deepCopy();
                van.addProperty("ImageUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/" + van.get("ImageUrl").getAsString());
                user.add("Van", van);
                return ok(user);
            }
        }
        return fail("Wrong user name or password");
    }

    private JsonObject sync(JsonObject body) {
        int lot = body.get("LotId").getAsInt();
        JsonArray list = new JsonArray();
        for (JsonObject pickup : pickups.values()) {
            if (pickup.get("LotId").getAsInt() == lot && isShuttles(pickup, body.get("ShuttleId").getAsInt())) {
                list.add(pickup);
            }
        }
        JsonObject result = new JsonObject();
        result.add("Pickups", list);
        result.addProperty("LastUpdatedOn", format(lotUpdatedOn.get(lot), STAMP));
        return ok(result);
    }

    /** Accept, Reject, Revert, Complete, Cancel and Assign, each as the client's rules read it. */
    private JsonObject change(String action, JsonObject body) {
        JsonObject pickup = pickups.get(body.get("PickupId").getAsInt());
        int shuttle = body.get("ShuttleId").getAsInt();
        boolean assign = action.equals("Assign");
        if (pickup == null || !(isShuttles(pickup, shuttle) || assign && pickup.get("ShuttleVehicleId").isJsonNull())) {
            return fail("No such pickup for this shuttle");
        }
        String now = stamp(pickup.get("LotId").getAsInt(), pickup);
        switch (action) {
            case "Accept":
                pickup.addProperty("ShuttleStatus", ACCEPTED);
                pickup.addProperty("AcceptedOn", now.substring(0, SECONDS.length()));
                break;
            case "Reject":
                pickup.add("ShuttleVehicleId", JsonNull.INSTANCE);
                pickup.addProperty("ShuttleStatus", PENDING);
                break;
            case "Complete":
                pickup.addProperty("ShuttleStatus", PICKED_UP);
                break;
            case "Revert":
                pickup.addProperty("ShuttleStatus", ACCEPTED);
                break;
            case "Cancel":
                pickup.addProperty("ShuttleStatus", CANCELLED);
                pickup.addProperty("CancellationReason", str(body, "Reason"));
                break;
            case "Assign":
                if (pickup.get("Status").getAsInt() != CREATED) {
                    return fail("The pickup is no longer open");
                }
                JsonObject scenario = scenario(pickup.get("LotId").getAsInt(), str(body, "ScenarioKey"));
                if (scenario == null) {
                    return fail("No such scenario");
                }
                pickup.addProperty("Status", ACCEPTED_STATUS);
                pickup.addProperty("ShuttleVehicleId", shuttle);
                pickup.addProperty("ShuttleStatus", ACCEPTED);
                pickup.addProperty("ScenarioTitle", scenario.get("ScenarioTitle").getAsString());
                pickup.addProperty("AssignedOn", now.substring(0, SECONDS.length()));
                break;
            default:
                return fail("Unknown path " + action);
        }
        return ok(pickup);
    }

    /** pickup-admin/T (encoded) and pickup-admin/track (plain points). */
    private JsonObject track(JsonObject driver, JsonObject body, boolean encoded) {
        if (driver == null || !driver.has("LoggedIn")) {
            return fail("Not logged in");
        }
        List<LocationDecoder.Ping> received = encoded ? LocationDecoder.decode(body) : LocationDecoder.plain(body);
        pings.computeIfAbsent(driver.get("UserId").getAsString(), k -> new ArrayList<>()).addAll(received);
        JsonObject result = seed.getAsJsonObject("Location").deepCopy();
        Date lastUpdate = lotUpdatedOn.get(driver.get("LotId").getAsInt());
        String since = str(body, "D");
        result.addProperty("S", since == null || parse(since, STAMP).before(lastUpdate));
        return ok(result);
    }

    /** Stamps a change: UpdatedOn after every earlier stamp, PreviousUpdatedOn the lot's last update. */
    private String stamp(int lot, JsonObject pickup) {
        long now = Math.max(System.currentTimeMillis(), lastStamp + 1);
        lastStamp = now;
        String updated = format(new Date(now), STAMP);
        pickup.addProperty("PreviousUpdatedOn", format(lotUpdatedOn.get(lot), STAMP));
        pickup.addProperty("UpdatedOn", updated);
        lotUpdatedOn.put(lot, new Date(now));
        return updated;
    }

    private static boolean isShuttles(JsonObject pickup, int shuttle) {
        JsonElement id = pickup.get("ShuttleVehicleId");
        return !id.isJsonNull() && id.getAsInt() == shuttle;
    }

    private JsonObject scenario(int lot, String key) {
        return find(byId("Lots", lot).getAsJsonArray("Scenarios"), "Key", key);
    }

    private JsonObject byId(String table, int id) {
        return find(seed.getAsJsonArray(table), "Id", String.valueOf(id));
    }

    private JsonObject driverById(String userId) {
        return find(seed.getAsJsonArray("Drivers"), "UserId", userId);
    }

    /** The first object of the array whose field reads as the value, or null. */
    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static String str(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonObject ok(Object result) {
        JsonObject envelope = envelope(true, null);
        envelope.add("Result", new Gson().toJsonTree(result));
        return envelope;
    }

    private static JsonObject fail(String message) {
        return envelope(false, message);
    }

    private static JsonObject envelope(boolean success, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Success", success);
        envelope.addProperty("ErrorCode", success ? 0 : 1);
        envelope.addProperty("Message", message);
        envelope.addProperty("UserMessage", message);
        return envelope;
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    static Date parse(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException ex) {
            throw new IllegalArgumentException("Bad date " + date);
        }
    }
}
