/*
 * Stand-in for the publisher's backend (which cannot be had), for local runs and tests: a small
 * HTTP server on the JDK's com.sun.net.httpserver that answers every URL of
 * src/main/assets/settings.json, computing its answers from the data in stubs/backend/data/ and
 * from the requests. Both paths are relative to the working directory, the project directory.
 * Run it with `mvn -q compile exec:java@backend`; tests call Backend.start() and Backend.stop().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.imageio.ImageIO;

/**
 * The publisher's backend. Answers, by the URLs of settings.json:
 * <ul>
 * <li>GET bundle_url: the bundle ({access_token, app_id, hash, preview, properties}), properties
 * from data/bundle.json with "app_subscriptions" = the "subs" product ids of data/products.json;
 * a fresh access_token each time, the hash a SHA-256 of the properties</li>
 * <li>GET bundle_Auth_url + PIN: the same with the PIN's overrides from bundle.json's "previews"
 * and "preview": true; 404 for a PIN not listed there</li>
 * <li>GET news_stand_manifest_url: the issue list of data/issues.json in IssueCollection's form,
 * with cover, screenshots and url on this server (from the request's Host):
 * /covers/NAME.png, /screenshots/NAME/N.png (solid-colour PNGs) and /issues/NAME.zip (the folder
 * data/issue/ zipped); 404 for an unknown issue</li>
 * <li>GET purchases_url + user id: that user's {subscribed, optin_registered, optin_validated};
 * POST /optin {user_id, name, email}: registers and validates the opt-in</li>
 * <li>the reader API: POST reader_sign_up_url {name, email, password, newsletter, source,
 * user_id} (201, email unconfirmed, mails the link GET /reader/confirm?token=...), POST
 * reader_sign_in_url {email, password}, PATCH reader_forgot_password_url {email} (mails the link
 * GET /reader/reset_password?token=..., which sets and shows a new password), PUT
 * reader_update_profile_url + email + "/" + token {name, email, password, newsletter}; they answer
 * the reader as JSON, errors as {"error": "..."} with a 4xx status</li>
 * </ul>
 * Readers and reader states live in memory for as long as the server runs. Mails are printed to
 * System.out and kept in {@link #mails()}.
 */
public final class Backend {

    private static final String SETTINGS = "src/main/assets/settings.json";
    private static final Path DATA = Paths.get("stubs", "backend", "data");
    private static final String JSON = "application/json; charset=utf-8";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static Backend running;

    private final JsonObject settings;
    private final int port;
    private final HttpServer server;
    private final ExecutorService executor;

    // paths of the settings' URLs
    private final String bundlePath;
    private final String pinPrefix;
    private final String issuesPath;
    private final String purchasesPrefix;
    private final String signInPath;
    private final String signUpPath;
    private final String forgotPasswordPath;
    private final String updateProfilePrefix;

    /** Readers by lower-case email. */
    private final Map<String, Account> accounts = new HashMap<>();
    /** Reader states by user id. */
    private final Map<String, JsonObject> states = new HashMap<>();
    private final List<String> mails = new ArrayList<>();

    /**
     * Starts the server on the address of the settings' URLs (127.0.0.1 only), or returns the one
     * that runs already.
     *
     * @throws UncheckedIOException when the settings cannot be read or the port is taken
     */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend();
            } catch (IOException e) {
                // a Robolectric sandbox loads its own copy of this class, whose start() does not
                // see a server that another copy started
                throw new UncheckedIOException("The backend stand-in could not start (is one running already, from"
                        + " exec:java@backend or in another class loader, without stop()?)", e);
            }
        }
        return running;
    }

    /**
     * Stops the running server, if any; its readers, states and mails are gone with it.
     */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /**
     * Runs the server until the process is ended.
     */
    public static void main(String[] args) throws InterruptedException {
        Backend backend = start();
        Runtime.getRuntime().addShutdownHook(new Thread(Backend::stop));
        System.out.println("[backend] publisher backend stand-in on " + backend.baseUrl() + ", Ctrl-C stops it");
        Thread.currentThread().join();
    }

    private Backend() throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(SETTINGS)), StandardCharsets.UTF_8)) {
            settings = JsonParser.parseReader(reader).getAsJsonObject();
        }
        URL bundleUrl = new URL(str(settings, "bundle_url"));
        port = bundleUrl.getPort() == -1 ? 80 : bundleUrl.getPort();
        bundlePath = bundleUrl.getPath();
        pinPrefix = path("bundle_Auth_url");
        issuesPath = path("news_stand_manifest_url");
        purchasesPrefix = path("purchases_url");
        signInPath = path("reader_sign_in_url");
        signUpPath = path("reader_sign_up_url");
        forgotPasswordPath = path("reader_forgot_password_url");
        updateProfilePrefix = path("reader_update_profile_url");

        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    private String path(String key) throws IOException {
        return new URL(str(settings, key)).getPath();
    }

    /**
     * @return "http://127.0.0.1:PORT"
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /**
     * @return the mails sent so far, oldest first, each as "To: ...\nSubject: ...\n\ntext"
     */
    public synchronized List<String> mails() {
        return new ArrayList<>(mails);
    }

    // requests

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange, exchange.getRequestURI().getPath());
        } catch (Failure failure) {
            sendJson(exchange, failure.status, error(failure.getMessage()));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            sendJson(exchange, 500, error("Internal error: " + e));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String path) throws IOException {
        String base = base(exchange);
        String rest;
        if (path.equals(bundlePath)) {
            method(exchange, "GET");
            sendJson(exchange, 200, bundle(null));
        } else if (path.equals(issuesPath)) {
            method(exchange, "GET");
            sendJson(exchange, 200, issues(base));
        } else if (path.equals("/optin")) {
            // the opt-in page may post from another origin
            exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
            if (exchange.getRequestMethod().equals("OPTIONS")) {
                exchange.getResponseHeaders().set("Access-Control-Allow-Methods", "POST");
                exchange.getResponseHeaders().set("Access-Control-Allow-Headers", "Content-Type");
                send(exchange, 204, "text/plain", new byte[0]);
                return;
            }
            method(exchange, "POST");
            sendJson(exchange, 200, optin(body(exchange)));
        } else if (path.equals(signUpPath)) {
            method(exchange, "POST");
            sendJson(exchange, 201, signUp(body(exchange), base));
        } else if (path.equals(signInPath)) {
            method(exchange, "POST");
            sendJson(exchange, 200, signIn(body(exchange)));
        } else if (path.equals(forgotPasswordPath)) {
            method(exchange, "PATCH");
            sendJson(exchange, 200, forgotPassword(body(exchange), base));
        } else if (path.equals("/reader/confirm")) {
            method(exchange, "GET");
            sendHtml(exchange, confirmEmail(query(exchange, "token")));
        } else if (path.equals("/reader/reset_password")) {
            method(exchange, "GET");
            sendHtml(exchange, resetPassword(query(exchange, "token")));
        } else if ((rest = after(path, "/covers/")) != null && rest.endsWith(".png")) {
            method(exchange, "GET");
            JsonObject issue = issueData(rest.substring(0, rest.length() - 4));
            send(exchange, 200, "image/png", png(300, 400, str(issue, "cover_color")));
        } else if ((rest = after(path, "/screenshots/")) != null && rest.matches("[^/]+/[0-9]+\\.png")) {
            method(exchange, "GET");
            JsonArray colors = issueData(rest.substring(0, rest.indexOf('/'))).getAsJsonArray("screenshot_colors");
            int index = Integer.parseInt(rest.substring(rest.indexOf('/') + 1, rest.length() - 4)) - 1;
            if (colors == null || index < 0 || index >= colors.size()) {
                throw new Failure(404, "Unknown screenshot");
            }
            send(exchange, 200, "image/png", png(400, 300, colors.get(index).getAsString()));
        } else if ((rest = after(path, "/issues/")) != null && rest.endsWith(".zip")) {
            method(exchange, "GET");
            issueData(rest.substring(0, rest.length() - 4));
            send(exchange, 200, "application/zip", zip(DATA.resolve("issue")));
        } else if ((rest = after(path, pinPrefix)) != null && !rest.contains("/")) {
            method(exchange, "GET");
            sendJson(exchange, 200, bundle(rest));
        } else if ((rest = after(path, updateProfilePrefix)) != null && rest.contains("/")) {
            method(exchange, "PUT");
            int slash = rest.lastIndexOf('/');
            sendJson(exchange, 200, updateProfile(rest.substring(0, slash), rest.substring(slash + 1), body(exchange), base));
        } else if ((rest = after(path, purchasesPrefix)) != null) {
            // purchases_url may or may not end with a slash before the user id
            method(exchange, "GET");
            String userId = rest.startsWith("/") ? rest.substring(1) : rest;
            if (userId.isEmpty()) {
                throw new Failure(404, "No user id");
            }
            sendJson(exchange, 200, readerState(userId));
        } else {
            throw new Failure(404, "Not found: " + path);
        }
    }

    // bundle and issues

    private JsonObject bundle(String pin) throws IOException {
        JsonObject data = readData("bundle.json").getAsJsonObject();
        JsonObject properties = data.getAsJsonObject("properties").deepCopy();
        JsonArray subscriptions = new JsonArray();
        for (JsonElement product : readData("products.json").getAsJsonArray()) {
            if (str(product.getAsJsonObject(), "type").equals("subs")) {
                subscriptions.add(str(product.getAsJsonObject(), "productId"));
            }
        }
        properties.add("app_subscriptions", subscriptions);
        if (pin != null) {
            JsonObject previews = data.getAsJsonObject("previews");
            if (pin.length() != 5 || previews == null || !previews.has(pin)) {
                throw new Failure(404, "Unknown PIN");
            }
            for (Map.Entry<String, JsonElement> entry : previews.getAsJsonObject(pin).entrySet()) {
                properties.add(entry.getKey(), entry.getValue());
            }
        }
        JsonObject bundle = new JsonObject();
        bundle.addProperty("access_token", randomHex(16));
        bundle.addProperty("app_id", str(settings, "app_id"));
        bundle.addProperty("hash", hex(sha256(properties.toString())));
        bundle.addProperty("preview", pin != null);
        bundle.add("properties", properties);
        return bundle;
    }

    private JsonArray issues(String base) throws IOException {
        JsonArray issues = new JsonArray();
        for (JsonElement element : readData("issues.json").getAsJsonArray()) {
            JsonObject data = element.getAsJsonObject();
            String name = str(data, "name");
            JsonObject issue = new JsonObject();
            issue.addProperty("name", name);
            issue.addProperty("title", str(data, "title"));
            issue.addProperty("info", str(data, "info"));
            issue.addProperty("date", str(data, "date"));
            issue.addProperty("cover", base + "/covers/" + name + ".png");
            issue.addProperty("url", base + "/issues/" + name + ".zip");
            issue.addProperty("product_id", str(data, "product_id"));
            issue.addProperty("unlock_type", data.has("unlock_type") ? str(data, "unlock_type") : "free");
            issue.add("categories", data.has("categories") ? data.get("categories") : new JsonArray());
            JsonArray screenshots = new JsonArray();
            JsonArray colors = data.getAsJsonArray("screenshot_colors");
            for (int i = 0; colors != null && i < colors.size(); i++) {
                screenshots.add(base + "/screenshots/" + name + "/" + (i + 1) + ".png");
            }
            issue.add("screenshots", screenshots);
            issues.add(issue);
        }
        return issues;
    }

    /**
     * @throws Failure 404 when issues.json has no issue of this name
     */
    private JsonObject issueData(String name) throws IOException {
        for (JsonElement element : readData("issues.json").getAsJsonArray()) {
            if (str(element.getAsJsonObject(), "name").equals(name)) {
                return element.getAsJsonObject();
            }
        }
        throw new Failure(404, "Unknown issue: " + name);
    }

    private static byte[] png(int width, int height, String color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, Integer.parseInt(color.substring(1), 16));
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /**
     * @return the folder's files zipped, with paths relative to the folder
     */
    private static byte[] zip(Path folder) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(folder)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path file : files) {
                zip.putNextEntry(new ZipEntry(folder.relativize(file).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    // reader state, purchases and opt-in

    /**
     * @return the user's kept state, made at first use
     */
    private synchronized JsonObject state(String userId) {
        JsonObject state = states.get(userId);
        if (state == null) {
            state = newState();
            states.put(userId, state);
        }
        return state;
    }

    private static JsonObject newState() {
        JsonObject state = new JsonObject();
        state.addProperty("subscribed", false);
        state.addProperty("optin_registered", false);
        state.addProperty("optin_validated", false);
        return state;
    }

    private synchronized JsonObject readerState(String userId) {
        JsonObject state = states.get(userId);
        return state != null ? state.deepCopy() : newState();
    }

    private synchronized JsonObject optin(JsonObject body) {
        String userId = required(body, "user_id");
        String email = checkEmail(str(body, "email"));
        JsonObject state = state(userId);
        state.addProperty("optin_registered", true);
        state.addProperty("optin_validated", true);
        state.addProperty("optin_name", str(body, "name"));
        state.addProperty("optin_email", email);
        return state.deepCopy();
    }

    // readers

    /** A reader account. The password is kept only as a salted PBKDF2 hash. */
    private static final class Account {
        String name;
        String email;
        String source;
        String userId;
        String token;
        String confirmToken;
        String resetToken;
        byte[] salt;
        byte[] passwordHash;
        boolean emailConfirmed;
        boolean newsletter;
        int signInCount;
        String createdAt;
        String updatedAt;
        String lastSignInAt;

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("name", name);
            json.addProperty("email", email);
            json.addProperty("token", token);
            json.addProperty("created_at", createdAt);
            json.addProperty("email_confirmed", emailConfirmed);
            json.addProperty("last_sign_in_at", lastSignInAt);
            json.addProperty("newsletter", newsletter);
            json.addProperty("sign_in_count", signInCount);
            json.addProperty("source", source);
            json.addProperty("updated_at", updatedAt);
            return json;
        }
    }

    private synchronized JsonObject signUp(JsonObject body, String base) {
        String email = checkEmail(str(body, "email"));
        String password = checkPassword(str(body, "password"));
        if (accounts.containsKey(key(email))) {
            throw new Failure(422, "This email address is already registered");
        }
        Account account = new Account();
        account.name = str(body, "name");
        account.email = email;
        account.source = str(body, "source");
        account.userId = str(body, "user_id");
        account.newsletter = bool(body, "newsletter", false);
        setPassword(account, password);
        account.token = randomHex(20);
        account.createdAt = Instant.now().toString();
        account.updatedAt = account.createdAt;
        accounts.put(key(email), account);
        sendConfirmation(account, base);
        return account.toJson();
    }

    private synchronized JsonObject signIn(JsonObject body) {
        Account account = accounts.get(key(str(body, "email")));
        if (account == null || !MessageDigest.isEqual(account.passwordHash, hash(str(body, "password"), account.salt))) {
            throw new Failure(401, "Invalid email or password");
        }
        account.signInCount++;
        account.lastSignInAt = Instant.now().toString();
        if (!str(body, "user_id").isEmpty()) {
            account.userId = str(body, "user_id");
        }
        return account.toJson();
    }

    private synchronized JsonObject forgotPassword(JsonObject body, String base) {
        Account account = accounts.get(key(str(body, "email")));
        if (account == null) {
            throw new Failure(404, "No reader is registered with this email address");
        }
        account.resetToken = randomHex(20);
        mail(account.email, "Reset your password", "Hello " + account.name + ",\n\nopen this link to get a new password:\n"
                + base + "/reader/reset_password?token=" + account.resetToken + "\n");
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "A link to reset the password was sent to " + account.email);
        return answer;
    }

    /**
     * The reader is found by token; the email of the URL is the reader's or the new one (the app
     * puts the edited email there). A new email has to be confirmed again.
     */
    private synchronized JsonObject updateProfile(String email, String token, JsonObject body, String base) {
        Account account = null;
        for (Account candidate : accounts.values()) {
            if (candidate.token.equals(token)) {
                account = candidate;
            }
        }
        String newEmail = str(body, "email");
        if (account == null || !(email.equalsIgnoreCase(account.email) || email.equalsIgnoreCase(newEmail))) {
            throw new Failure(401, "Invalid email or token");
        }
        String password = str(body, "password");
        if (!password.isEmpty()) {
            checkPassword(password);
        }
        boolean emailChanged = !newEmail.isEmpty() && !newEmail.equalsIgnoreCase(account.email);
        if (emailChanged) {
            checkEmail(newEmail);
            if (accounts.containsKey(key(newEmail))) {
                throw new Failure(422, "This email address is already registered");
            }
        }

        if (!str(body, "name").isEmpty()) {
            account.name = str(body, "name");
        }
        account.newsletter = bool(body, "newsletter", account.newsletter);
        if (!password.isEmpty()) {
            setPassword(account, password);
        }
        if (emailChanged) {
            accounts.remove(key(account.email));
            account.email = newEmail;
            accounts.put(key(newEmail), account);
            sendConfirmation(account, base);
        }
        account.updatedAt = Instant.now().toString();
        return account.toJson();
    }

    private synchronized String confirmEmail(String token) {
        for (Account account : accounts.values()) {
            if (token.equals(account.confirmToken)) {
                account.emailConfirmed = true;
                account.confirmToken = null;
                account.updatedAt = Instant.now().toString();
                return "Thank you, " + account.email + " is confirmed. You can sign in in the app now.";
            }
        }
        throw new Failure(404, "This confirmation link is not valid (any more).");
    }

    private synchronized String resetPassword(String token) {
        for (Account account : accounts.values()) {
            if (token.equals(account.resetToken)) {
                String password = randomHex(5);
                setPassword(account, password);
                account.resetToken = null;
                account.updatedAt = Instant.now().toString();
                return "The new password of " + account.email + " is: " + password;
            }
        }
        throw new Failure(404, "This link is not valid (any more).");
    }

    private void sendConfirmation(Account account, String base) {
        account.emailConfirmed = false;
        account.confirmToken = randomHex(20);
        mail(account.email, "Confirm your email address", "Hello " + account.name + ",\n\nplease confirm your email address by opening this link:\n"
                + base + "/reader/confirm?token=" + account.confirmToken + "\n");
    }

    private synchronized void mail(String to, String subject, String text) {
        String mail = "To: " + to + "\nSubject: " + subject + "\n\n" + text;
        mails.add(mail);
        System.out.println("[backend] mail:\n" + mail);
    }

    private static void setPassword(Account account, String password) {
        account.salt = new byte[16];
        RANDOM.nextBytes(account.salt);
        account.passwordHash = hash(password, account.salt);
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static String checkEmail(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Failure(422, "Please enter a valid email address");
        }
        return email;
    }

    private static String checkPassword(String password) {
        if (password.length() < 6) {
            throw new Failure(422, "The password needs at least 6 characters");
        }
        return password;
    }

    // helpers

    /** An answer with a status other than 200, carried to handle(). */
    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static JsonElement readData(String name) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(DATA.resolve(name)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    /**
     * @return the request's JSON object, read as UTF-8
     */
    private static JsonObject body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream input = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = input.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        try {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                return json.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw new Failure(400, "The request body is not a JSON object");
    }

    /**
     * @return the string at key, "" when it is absent or not a string
     */
    private static String str(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    private static boolean bool(JsonObject json, String key, boolean otherwise) {
        JsonElement value = json.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsBoolean() : otherwise;
    }

    private static String required(JsonObject json, String key) {
        String value = str(json, key);
        if (value.isEmpty()) {
            throw new Failure(400, "Missing " + key);
        }
        return value;
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return "";
    }

    /**
     * @return the part of path after prefix, or null when path does not start with it
     */
    private static String after(String path, String prefix) {
        return path.startsWith(prefix) ? path.substring(prefix.length()) : null;
    }

    /**
     * @return "http://" and the request's Host (this server's address when it has none)
     */
    private String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || !host.matches("[A-Za-z0-9.:\\[\\]-]+")) {
            host = "127.0.0.1:" + port;
        }
        return "http://" + host;
    }

    private static void method(HttpExchange exchange, String method) {
        if (!exchange.getRequestMethod().equals(method)) {
            exchange.getResponseHeaders().set("Allow", method);
            throw new Failure(405, "Use " + method);
        }
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, JSON, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendHtml(HttpExchange exchange, String text) throws IOException {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Magazine</title></head>\n<body><p>"
                + escaped + "</p></body></html>\n";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        System.out.println("[backend] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomHex(int bytes) {
        byte[] random = new byte[bytes];
        RANDOM.nextBytes(random);
        return hex(random);
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
