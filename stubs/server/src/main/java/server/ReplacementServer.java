/*
 * The replacement backend of the app (the real one is not to be had): an HTTP server on 127.0.0.1 that
 * answers the calls that URLS names, each at /api/<name>, from the *.json data and the state kept per user.
 * A call is answered by the method of its name in this class or in one of the route classes beside it.
 * Replies are {"Status": .., "Data": ..} (getCarConfig's is an HTML page); a token that this server did not
 * issue gets Status 201. The pictures of images/ and the web pages of pages/ are served as /images/<file> and
 * /pages/<file>.
 * Run alone: mvn -q -pl stubs/server compile exec:java [-Dexec.args=PORT] (8080 by default).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ReplacementServer {
    private final Gson gson = new Gson();
    final JsonObject data = load("data.json");
    private final HttpServer http;
    /** token -> the user it was issued to */
    final Map<String, User> tokens = new ConcurrentHashMap<>();
    /** user key (the user id, or the device id before a login) -> that user's state */
    final Map<String, User> users = new ConcurrentHashMap<>();
    /** the cars, which other calls list too */
    final Cars cars = new Cars();
    /** phone -> the SMS code last sent to it */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** the objects whose methods answer the calls */
    private final Object[] routes = {this, cars, new Members(this), new Cards(), new Messages(),
            new Profile(), new Follows(this), new CarLists(this), new Search(this), new Compare(this), new News(this),
            new Home(this), new UserCenter(this), new Choose(this)};

    /** What the server keeps for one user. */
    public static class User {
        public final String key;
        public boolean push = true;
        /** ids of the recommended channels that the user has added */
        public final Set<Integer> channels = new LinkedHashSet<>();
        /** ids of the cars that the user follows, and of those added for comparison */
        public final Set<Integer> focus = new LinkedHashSet<>();
        public final Set<Integer> compare = new LinkedHashSet<>();
        /** the member's profile, sex "0" (男) or "1" (女); phone is null for a device that has not logged in */
        public String phone, name = "", sex = "", address = "";
        public boolean complete;
        /** ids of the cards that the user has used */
        public final Set<Integer> usedCards = new HashSet<>();
        /** ids of the messages that the user has read, and of those deleted */
        public final Set<Integer> readMessages = new HashSet<>();
        public final Set<Integer> deletedMessages = new HashSet<>();
        /** ids of the car styles of the user's find-car subscriptions */
        public final Set<Integer> findCar = new LinkedHashSet<>();
        /** ids of the news, videos and cars that the user has favourited, in the order favourited */
        public final Set<Integer> collect = new LinkedHashSet<>();

        User(String key, JsonObject data) {
            this.key = key;
            for (JsonElement id : data.getAsJsonArray("userChannels")) {
                channels.add(id.getAsInt());
            }
        }
    }

    /** One request: its query, its JSON body and the user that its token names (null if none). */
    static class Call {
        final Map<String, String> query = new HashMap<>();
        /** a JSON object, or an array for the calls that send one */
        JsonElement body = new JsonObject();
        User user;

        String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JsonElement value = body.isJsonObject() ? body.getAsJsonObject().get(name) : null;
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }

    /** A reply that is a whole HTML page rather than {"Status", "Data"}. */
    static class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    /** Ends a call with a Status other than 200. */
    static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::handle);
        http.createContext("/images/", this::image);
        http.createContext("/pages/", this::image);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The state kept for the user that the token was issued to, or null for a token not issued here. */
    public User userOf(String token) {
        return tokens.get(token);
    }

    /** The SMS code last sent to the phone (what its owner reads on it), or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** One of the JSON files beside data.json. */
    static JsonObject load(String file) {
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/" + file)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(file, e);
        }
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = new ReplacementServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server on http://127.0.0.1:" + server.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, Object> reply = new HashMap<>();
        int code = 200;
        Object data = null;
        try {
            Call call = new Call();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    call.query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String body = new String(bytes(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (!body.trim().isEmpty()) {
                call.body = JsonParser.parseString(body);
            }
            call.user = tokens.get(String.valueOf(call.query.get("token")));
            Object target = route(name);
            Method route = target.getClass().getDeclaredMethod(name, Call.class);
            if (call.user == null && !name.equals("getToken")) {
                throw new Refusal(201, "token expired");
            }
            data = route.invoke(target, call);
            reply.put("Data", data);
            reply.put("Status", 200);
        } catch (NoSuchMethodException e) {
            code = 404;
            reply.put("Status", 404);
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            if (cause instanceof Refusal) {
                refuse(reply, (Refusal) cause);
            } else {
                cause.printStackTrace();
                code = 500;
                reply.put("Status", 500);
            }
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        boolean page = data instanceof Page;
        byte[] out = (page ? ((Page) data).html : gson.toJson(reply).replaceAll("\"/(images|pages)/", "\"" + host + "/$1/"))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The object that answers the call of this name, this server if none does. */
    private Object route(String name) {
        for (Object target : routes) {
            for (Method method : target.getClass().getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    return target;
                }
            }
        }
        return this;
    }

    /** The pictures and pages that the data names as /images/<file> and /pages/<file>, from those folders beside data.json. */
    private void image(HttpExchange exchange) throws IOException {
        try (InputStream in = ReplacementServer.class.getResourceAsStream(exchange.getRequestURI().getPath())) {
            byte[] out = in == null ? new byte[0] : bytes(in);
            exchange.sendResponseHeaders(in == null ? 404 : 200, in == null ? -1 : out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        }
    }

    private static void refuse(Map<String, Object> reply, Refusal refusal) {
        reply.put("Status", refusal.status);
        reply.put("ErrorMessage", refusal.getMessage());
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static boolean flag(Call call, String name) {
        String value = call.param(name);
        if (!"true".equals(value) && !"false".equals(value)) {
            throw new Refusal(400, name + " must be true or false");
        }
        return Boolean.parseBoolean(value);
    }

    /** The toggles' rule: value true takes the id out of the user's ids, false puts it in. */
    static boolean toggle(Call call, Set<Integer> ids, int id) {
        if (flag(call, "value")) {
            ids.remove(id);
        } else {
            ids.add(id);
        }
        return true;
    }

    /** Newest first: the items in the reverse of the order they were added. */
    static <T> List<T> reversed(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        items.forEach(item -> list.add(0, item));
        return list;
    }

    // ---- the calls, each named as the URLS method that builds its address ----

    /** Body {"UserID": "" or the user id, "DeviceID": ..}: a new token for that user, or the device. */
    Object getToken(Call call) {
        String deviceID = call.param("DeviceID");
        if (deviceID == null || deviceID.isEmpty()) {
            throw new Refusal(400, "DeviceID is required");
        }
        String userID = call.param("UserID");
        String key = userID == null || userID.isEmpty() ? "device:" + deviceID : userID;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, users.computeIfAbsent(key, k -> new User(k, data)));
        Map<String, Object> result = new HashMap<>();
        result.put("Token", token);
        return result;
    }

    /** value: whether the user wants push messages. */
    Object setPushMessage(Call call) {
        call.user.push = flag(call, "value");
        return true;
    }

    Object getAbout(Call call) {
        return data.get("about").getAsString();
    }

    /** The start screen's ad picture. */
    Object getFristAD(Call call) {
        return data.get("startAd");
    }

    /** All channels: the five default tabs and the recommended ones a user may add. */
    Object getAllChannel(Call call) {
        return data.get("channels");
    }

    /** The recommended channels that this user has added. */
    Object GetChannelsList(Call call) {
        JsonArray mine = new JsonArray();
        for (JsonElement channel : data.getAsJsonObject("channels").getAsJsonArray("Tuijian")) {
            if (call.user.channels.contains(channel.getAsJsonObject().get("ID").getAsInt())) {
                mine.add(channel);
            }
        }
        return mine;
    }

    /** value true removes the recommended channel id from the user's tabs, false adds it. */
    Object SetChannel(Call call) {
        int id = Integer.parseInt(call.param("id"));
        for (JsonElement channel : data.getAsJsonObject("channels").getAsJsonArray("Tuijian")) {
            if (channel.getAsJsonObject().get("ID").getAsInt() == id) {
                return toggle(call, call.user.channels, id);
            }
        }
        throw new Refusal(400, "no such channel: " + id);
    }
}
