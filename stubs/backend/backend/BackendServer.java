/*
 * Stand-in for the app's REST backend (network.BackendService) and for the event collector that
 * BufferedEventSender posts to: a loopback HTTP server keeping users, tokens and their data in memory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** Path of the event collector: the app's R.string.bct_url is http://127.0.0.1:8088/events/ */
    public static final String EVENTS_PATH = "/events/";
    /** Path of the videos: the app's video URLs are http://127.0.0.1:8088/videos/<name> */
    private static final String VIDEOS_PATH = "/videos/";
    private static final String API = "/7MW/v1/";
    private static final String ALPHANUMERIC = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer server;
    /** Users by lower-case email. */
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> accessTokens = new HashMap<>();
    private final Map<String, User> refreshTokens = new HashMap<>();
    private final List<JsonElement> events = new ArrayList<>();

    private static class User {
        String email;
        String password;
        String tempPassword;
        boolean tempPasswordUsed;
        boolean forbidden;
        JsonObject profile;
        JsonObject settings;
        final List<JsonObject> circuits = new ArrayList<>();
        final List<JsonObject> completedCircuits = new ArrayList<>();
        final List<JsonObject> fitnessLevels = new ArrayList<>();
        final Map<String, JsonObject> feedback = new LinkedHashMap<>();
        final List<JsonObject> jiffData = new ArrayList<>();
    }

    /** An error answer: the HTTP status and an ErrorResponse body {error, detail {code, title}}. */
    private static class Failure extends RuntimeException {
        final int status;
        final JsonObject body = new JsonObject();

        Failure(int status, String error, String code, String title) {
            super(error);
            this.status = status;
            body.addProperty("error", error);
            if (code != null) {
                JsonObject detail = new JsonObject();
                detail.addProperty("code", code);
                detail.addProperty("title", title);
                body.add("detail", detail);
            }
        }
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one (see port()). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The temporary password last issued to the user by forgot_password (as if read from the e-mail), or null. */
    public synchronized String temporaryPassword(String email) {
        return user(email).tempPassword;
    }

    /** Every access token of the user stops working; the refresh tokens still work. */
    public synchronized void expireAccessToken(String email) {
        accessTokens.values().removeIf(user(email)::equals);
    }

    /** While set, every authorized request of the user is answered 403. */
    public synchronized void setForbidden(String email, boolean forbidden) {
        user(email).forbidden = forbidden;
    }

    /** A copy of what the server holds for the user: profile, settings, circuits, completedCircuits, performance, feedback, jiff. */
    public synchronized JsonObject state(String email) {
        User user = user(email);
        JsonObject state = new JsonObject();
        state.add("profile", user.profile.deepCopy());
        state.add("settings", user.settings.deepCopy());
        state.add("circuits", array(user.circuits).deepCopy());
        state.add("completedCircuits", array(user.completedCircuits).deepCopy());
        state.add("performance", array(user.fitnessLevels).deepCopy());
        state.add("feedback", array(user.feedback.values()).deepCopy());
        state.add("jiff", array(user.jiffData).deepCopy());
        return state;
    }

    /** A copy of the events the collector has received. */
    public synchronized List<JsonElement> events() {
        List<JsonElement> copy = new ArrayList<>();
        for (JsonElement event : events) {
            copy.add(event.deepCopy());
        }
        return copy;
    }

    private User user(String email) {
        User user = users.get(key(email));
        if (user == null) {
            throw new IllegalArgumentException("No user " + email);
        }
        return user;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET") && exchange.getRequestURI().getPath().startsWith(VIDEOS_PATH)) {
            serveVideo(exchange);
            return;
        }
        int status = 200;
        String reply;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = text.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(text);
            synchronized (this) {
                reply = gson.toJson(route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Authorization"), body));
            }
        } catch (Failure failure) {
            status = failure.status;
            reply = gson.toJson(failure.body);
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            status = 400;
            reply = gson.toJson(new Failure(400, "Malformed request: " + e.getMessage(), null, null).body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = gson.toJson(new Failure(500, String.valueOf(e), null, null).body);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A few placeholder bytes in place of the named video: the stand-in holds no video content. */
    private void serveVideo(HttpExchange exchange) throws IOException {
        byte[] bytes = ("placeholder for " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String method, String path, String query, String authorization, JsonElement body) {
        String route = method + " " + path;
        switch (route) {
            case "POST " + API + "users":
                return register(body.getAsJsonObject());
            case "POST " + API + "login":
                return login(body.getAsJsonObject());
            case "POST " + API + "token_refresh":
                return refreshToken(body.getAsJsonObject());
            case "POST " + API + "forgot_password":
                return forgotPassword(body.getAsJsonObject());
            case "POST " + EVENTS_PATH:
                return collectEvents(body.getAsJsonArray());
            default:
                break;
        }

        User user = authorize(authorization);
        switch (route) {
            case "PUT " + API + "users/password":
                return updatePassword(user, body.getAsJsonObject());
            case "GET " + API + "users/profile":
                return user.profile;
            case "PUT " + API + "users/profile":
                return merge(user.profile, body.getAsJsonObject());
            case "GET " + API + "users/settings":
                return user.settings;
            case "PUT " + API + "users/settings":
                return merge(user.settings, body.getAsJsonObject());
            case "GET " + API + "users/summary":
                JsonObject summary = new JsonObject();
                summary.add("profile", user.profile);
                summary.add("settings", user.settings);
                return summary;
            case "GET " + API + "circuits":
                return array(user.circuits);
            case "POST " + API + "circuit":
                return addCircuits(user, body.getAsJsonArray());
            case "GET " + API + "completed_circuits":
                return array(user.completedCircuits);
            case "POST " + API + "completed_circuit":
                return addCompletedCircuits(user, body.getAsJsonArray());
            case "GET " + API + "completed_circuits_performance":
                return performancePage(user, query);
            case "GET " + API + "performance":
                return array(user.fitnessLevels);
            case "POST " + API + "performance":
                return addFitnessLevels(user, body.getAsJsonArray());
            case "GET " + API + "feedback":
                return array(user.feedback.values());
            case "POST " + API + "feedback":
                return addFeedback(user, body.getAsJsonArray());
            case "POST /7mw-jiff":
                return addJiffData(user, body.getAsJsonArray());
            default:
                break;
        }
        if (path.startsWith(API + "circuit/")) {
            String id = path.substring((API + "circuit/").length());
            if (method.equals("PUT")) {
                return updateCircuit(user, id, body.getAsJsonObject());
            }
            if (method.equals("DELETE")) {
                return deleteCircuit(user, id);
            }
        }
        throw new Failure(404, "No such endpoint: " + route, null, null);
    }

    private JsonObject register(JsonObject request) {
        String email = text(request, "email") != null ? text(request, "email") : text(request, "username");
        String password = text(request, "password");
        if (email == null || email.isBlank() || password == null || password.isEmpty()) {
            throw new Failure(400, "An email address and a password are required.", null, null);
        }
        if (users.containsKey(key(email))) {
            throw new Failure(409, "An account with this email address already exists. Please sign in.",
                    "duplicate-email", "Account exists");
        }
        User user = new User();
        user.email = email.trim();
        user.password = password;
        user.profile = new JsonObject();
        user.profile.addProperty("uid", UUID.randomUUID().toString());
        user.profile.addProperty("username", user.email);
        copy(request, user.profile, "firstName", "lastName", "dateOfBirth", "country", "locale");
        JsonObject contact = new JsonObject();
        contact.addProperty("email", user.email);
        user.profile.add("contact", contact);
        user.settings = new JsonObject();
        copy(request, user.settings, "locale", "country", "acceptedLegalTermsVersions");
        user.settings.addProperty("fitnessLevel", 0);
        user.settings.addProperty("motivationLevel", 0);
        users.put(key(email), user);
        return signIn(user);
    }

    /** The temporary password logs in once; the user's own password keeps working until it is changed. */
    private JsonObject login(JsonObject request) {
        String username = text(request, "username");
        String password = text(request, "password");
        User user = username == null ? null : users.get(key(username));
        if (user != null && password != null) {
            if (password.equals(user.password)) {
                return signIn(user);
            }
            if (password.equals(user.tempPassword) && !user.tempPasswordUsed) {
                user.tempPasswordUsed = true;
                return signIn(user);
            }
        }
        throw new Failure(400, "The email address or password is incorrect.", "bad-login-request", "Sign in failed");
    }

    /** A refresh token is good for one refresh. */
    private JsonObject refreshToken(JsonObject request) {
        String token = text(request, "refreshToken");
        User user = token == null ? null : refreshTokens.remove(token);
        if (user == null) {
            throw new Failure(401, "The session has ended. Please sign in again.", "bad-refresh-token", "Session ended");
        }
        return signIn(user);
    }

    private JsonObject forgotPassword(JsonObject request) {
        String email = text(request, "email");
        User user = email == null ? null : users.get(key(email));
        if (user == null) {
            throw new Failure(404, "No account uses this email address.", "unknown-email", "Unknown email");
        }
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            password.append(ALPHANUMERIC.charAt(random.nextInt(ALPHANUMERIC.length())));
        }
        user.tempPassword = password.toString();
        user.tempPasswordUsed = false;
        System.out.println("Backend stand-in: e-mail to " + user.email + ": your temporary password is " + user.tempPassword);
        JsonObject reply = new JsonObject();
        reply.addProperty("email", user.email);
        return reply;
    }

    /** The old password may be the user's password or the temporary one. */
    private JsonObject updatePassword(User user, JsonObject request) {
        String oldPassword = text(request, "oldPassword");
        String password = text(request, "password");
        if (password == null || password.isEmpty()) {
            throw new Failure(400, "A new password is required.", null, null);
        }
        if (oldPassword == null || !(oldPassword.equals(user.password) || oldPassword.equals(user.tempPassword))) {
            throw new Failure(400, "The current password is incorrect.", "bad-old-password", "Password not changed");
        }
        user.password = password;
        user.tempPassword = null;
        JsonObject reply = new JsonObject();
        reply.addProperty("email", user.email);
        reply.add("uuid", user.profile.get("uid"));
        return reply;
    }

    private User authorize(String authorization) {
        User user = authorization != null && authorization.startsWith("Bearer ")
                ? accessTokens.get(authorization.substring("Bearer ".length()).trim()) : null;
        if (user == null) {
            throw new Failure(401, "Missing, unknown or expired access token.", "invalid-token", "Not signed in");
        }
        if (user.forbidden) {
            throw new Failure(403, "This account may not use the service.", "forbidden", "Access denied");
        }
        return user;
    }

    /** New tokens, and the UserProfile that register, login and token_refresh answer with. */
    private JsonObject signIn(User user) {
        String accessToken = token();
        String refreshToken = token();
        accessTokens.put(accessToken, user);
        refreshTokens.put(refreshToken, user);

        JsonObject profile = user.profile.deepCopy();
        profile.addProperty("email", user.email);
        profile.addProperty("accessToken", accessToken);
        profile.addProperty("refreshToken", refreshToken);
        copy(user.settings, profile, "country", "locale", "fitnessLevel", "motivationLevel", "acceptedLegalTermsVersions");
        JsonElement externalId = user.settings.get("externalID");
        if (externalId != null && externalId.isJsonObject()) {
            rename(externalId.getAsJsonObject(), profile, "jiffGuid", "jiffToken");
            rename(externalId.getAsJsonObject(), profile, "jiffIsConnected", "jiffConnected");
        }
        if (!profile.has("keepSignedIn")) {
            profile.addProperty("keepSignedIn", false);
        }
        return profile;
    }

    /** Each circuit gets a new server id in place of the client's (offline) one. */
    private JsonArray addCircuits(User user, JsonArray circuits) {
        JsonArray saved = new JsonArray();
        for (JsonElement element : circuits) {
            JsonObject circuit = element.getAsJsonObject().deepCopy();
            circuit.addProperty("id", UUID.randomUUID().toString());
            user.circuits.add(circuit);
            saved.add(circuit);
        }
        return saved;
    }

    private JsonObject updateCircuit(User user, String id, JsonObject circuit) {
        int index = indexOf(user.circuits, "id", new JsonPrimitive(id));
        if (index < 0) {
            throw new Failure(404, "No circuit " + id, "unknown-circuit", "Not found");
        }
        JsonObject updated = circuit.deepCopy();
        updated.addProperty("id", id);
        user.circuits.set(index, updated);
        return updated;
    }

    private JsonObject deleteCircuit(User user, String id) {
        int index = indexOf(user.circuits, "id", new JsonPrimitive(id));
        if (index < 0) {
            throw new Failure(404, "No circuit " + id, "unknown-circuit", "Not found");
        }
        user.circuits.remove(index);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id);
        reply.addProperty("deleted", true);
        return reply;
    }

    /** A completed circuit with a known id, or else with a known dateStarted, replaces the stored one. */
    private JsonArray addCompletedCircuits(User user, JsonArray completedCircuits) {
        JsonArray saved = new JsonArray();
        for (JsonElement element : completedCircuits) {
            JsonObject completed = element.getAsJsonObject().deepCopy();
            String id = text(completed, "id");
            int index = id != null && !id.isEmpty() ? indexOf(user.completedCircuits, "id", completed.get("id"))
                    : indexOf(user.completedCircuits, "dateStarted", completed.get("dateStarted"));
            if (id == null || id.isEmpty()) {
                completed.addProperty("id", index < 0 ? UUID.randomUUID().toString() : text(user.completedCircuits.get(index), "id"));
            }
            if (index < 0) {
                user.completedCircuits.add(completed);
            } else {
                user.completedCircuits.set(index, completed);
            }
            saved.add(completed);
        }
        return saved;
    }

    /** The latest level sent becomes the user's fitness level in the settings. */
    private JsonArray addFitnessLevels(User user, JsonArray levels) {
        JsonArray saved = new JsonArray();
        for (JsonElement element : levels) {
            JsonObject level = element.getAsJsonObject().deepCopy();
            user.fitnessLevels.add(level);
            if (level.has("level")) {
                user.settings.add("fitnessLevel", level.get("level"));
            }
            saved.add(level);
        }
        return saved;
    }

    /**
     * One page (1-based) of CircuitFitness items: the completed circuits, then the fitness levels
     * (no circuitId).
     */
    private JsonArray performancePage(User user, String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int perPage = Math.max(1, Integer.parseInt(params.getOrDefault("per_page", "50")));

        List<JsonObject> items = new ArrayList<>();
        for (JsonObject completed : user.completedCircuits) {
            JsonObject item = new JsonObject();
            copy(completed, item, "id", "circuitId", "duration", "exercisesCompletedCount", "fitnessLevel", "motivationLevel");
            rename(completed, item, "dateStarted", "dateTime");
            rename(completed, item, "feedback", "userFeedback");
            items.add(item);
        }
        for (JsonObject level : user.fitnessLevels) {
            JsonObject item = new JsonObject();
            copy(level, item, "id");
            rename(level, item, "dateStarted", "dateTime");
            rename(level, item, "level", "fitnessLevel");
            items.add(item);
        }
        int from = (int) Math.min(items.size(), (long) (page - 1) * perPage);
        return array(items.subList(from, Math.min(items.size(), from + perPage)));
    }

    /** Feedback is kept per type and objectId; the latest replaces the earlier one. */
    private JsonArray addFeedback(User user, JsonArray feedback) {
        JsonArray saved = new JsonArray();
        for (JsonElement element : feedback) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            user.feedback.put(text(item, "type") + "/" + text(item, "objectId"), item);
            saved.add(item);
        }
        return saved;
    }

    /** Keeps the workout data the backend would relay to Jiff; answers with the first item. */
    private JsonObject addJiffData(User user, JsonArray data) {
        for (JsonElement element : data) {
            user.jiffData.add(element.getAsJsonObject().deepCopy());
        }
        return data.size() == 0 ? new JsonObject() : data.get(0).getAsJsonObject();
    }

    /** Answers {created, errors}: each event must be a JSON object. */
    private JsonObject collectEvents(JsonArray batch) {
        int created = 0;
        JsonArray errors = new JsonArray();
        for (JsonElement event : batch) {
            if (event.isJsonObject()) {
                events.add(event.deepCopy());
                created++;
            } else {
                JsonObject error = new JsonObject();
                error.addProperty("errors", "An event must be a JSON object: " + event);
                errors.add(error);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("created", created);
        reply.add("errors", errors);
        return reply;
    }

    private String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonObject merge(JsonObject target, JsonObject changes) {
        for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
            target.add(entry.getKey(), entry.getValue().deepCopy());
        }
        return target;
    }

    private static void copy(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            rename(from, to, name, name);
        }
    }

    private static void rename(JsonObject from, JsonObject to, String name, String newName) {
        JsonElement value = from.get(name);
        if (value != null && !value.isJsonNull()) {
            to.add(newName, value.deepCopy());
        }
    }

    private static int indexOf(List<JsonObject> objects, String name, JsonElement value) {
        for (int i = 0; value != null && i < objects.size(); i++) {
            if (value.equals(objects.get(i).get(name))) {
                return i;
            }
        }
        return -1;
    }

    private static JsonArray array(Collection<JsonObject> objects) {
        JsonArray array = new JsonArray();
        objects.forEach(array::add);
        return array;
    }

    /** Usage: BackendServer [port]  (default 8088) */
    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.port()
                + "/ (event collector: " + EVENTS_PATH + ")");
        Thread.currentThread().join();
    }
}
