// Stand-in for the SparkPost transmissions API (POST api/v1/transmissions) that
// com/f/a/SparkPostMailer.java calls: a local server that checks the transmission (API key present,
// recipients, template id or inline content, substitution data), writes each mail it would send as
// one JSON file into an outbox folder, and answers in the JSON shape com/f/a/a/Response.java
// parses: {"results":{"total_rejected_recipients":..,"total_accepted_recipients":..,"id":..}}, or
// a 4xx status with {"errors":[{"message":..,"code":..}]}.
// Templates are this stand-in's own (the real ones live on the service): "reset-password".
// Run: mvn -q exec:java -Dexec.mainClass=mydiary.stubs.server.SparkPostServer [-Dexec.args="PORT OUTBOX_DIR"]
package mydiary.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SparkPostServer {
    public static final int DEFAULT_PORT = 8090;
    static final String PATH = "/api/v1/transmissions";

    /** Template id -> {subject, text}; {{name}} is replaced by substitution_data.name. */
    static final Map<String, String[]> TEMPLATES = Collections.singletonMap("reset-password", new String[]{
            "Your diary PIN",
            "You asked for the PIN of your diary. Your security PIN is {{security_pin}}."});

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{\\{\\s*(\\w+)\\s*\\}\\}");

    private final File outboxDir;
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());
    private HttpServer server;

    public SparkPostServer(File outboxDir) {
        this.outboxDir = outboxDir;
    }

    public File getOutboxDir() {
        return outboxDir;
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        Files.createDirectories(outboxDir.toPath());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!PATH.equals(exchange.getRequestURI().getPath())) {
                WeatherServer.send(exchange, 404, error("Resource not found", "1600"));
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                WeatherServer.send(exchange, 405, error("Only POST is supported", "1600"));
            } else {
                String apiKey = exchange.getRequestHeaders().getFirst("Authorization");
                // Any non-blank key is accepted here, whereas SparkPost answers 401 for a key it
                // does not know.
                if (apiKey == null || apiKey.trim().isEmpty()) {
                    WeatherServer.send(exchange, 401, error("Unauthorized: no API key in the Authorization header", "1000"));
                } else {
                    transmit(exchange, readBody(exchange.getRequestBody()));
                }
            }
        } finally {
            exchange.close();
        }
    }

    private void transmit(HttpExchange exchange, String body) throws IOException {
        JsonObject transmission;
        try {
            JsonElement parsed = new JsonParser().parse(body);
            if (!parsed.isJsonObject()) {
                throw new JsonParseException("not an object");
            }
            transmission = parsed.getAsJsonObject();
        } catch (JsonParseException e) {
            WeatherServer.send(exchange, 400, error("The request body is not a JSON object", "1300"));
            return;
        }

        JsonElement recipientsJson = transmission.get("recipients");
        if (recipientsJson == null || !recipientsJson.isJsonArray() || recipientsJson.getAsJsonArray().size() == 0) {
            WeatherServer.send(exchange, 422, error("At least one recipient is required", "1400"));
            return;
        }
        List<String> accepted = new ArrayList<>();
        int rejected = 0;
        for (JsonElement recipient : recipientsJson.getAsJsonArray()) {
            String address = address(recipient);
            if (address != null && EMAIL.matcher(address).matches()) {
                accepted.add(address);
            } else {
                rejected++;
            }
        }
        if (accepted.isEmpty()) {
            WeatherServer.send(exchange, 422, error("At least one valid recipient is required", "1400"));
            return;
        }

        Map<String, String> substitutions = new LinkedHashMap<>();
        JsonElement substitutionJson = transmission.get("substitution_data");
        if (substitutionJson != null) {
            if (!substitutionJson.isJsonObject()) {
                WeatherServer.send(exchange, 422, error("substitution_data must be an object", "1400"));
                return;
            }
            for (Entry<String, JsonElement> entry : substitutionJson.getAsJsonObject().entrySet()) {
                // Nested objects, arrays and null are refused with 422 here, though SparkPost
                // accepts any JSON value in substitution_data.
                if (!entry.getValue().isJsonPrimitive()) {
                    WeatherServer.send(exchange, 422, error("substitution_data." + entry.getKey() + " must be a string or number", "1400"));
                    return;
                }
                substitutions.put(entry.getKey(), entry.getValue().getAsString());
            }
        }

        JsonElement contentJson = transmission.get("content");
        if (contentJson == null || !contentJson.isJsonObject()) {
            WeatherServer.send(exchange, 422, error("content is required", "1400"));
            return;
        }
        JsonObject content = contentJson.getAsJsonObject();
        String templateId = string(content, "template_id");
        String subject;
        String text;
        if (templateId != null) {
            String[] template = TEMPLATES.get(templateId);
            if (template == null) {
                WeatherServer.send(exchange, 422, error("Template '" + templateId + "' does not exist", "1603"));
                return;
            }
            subject = template[0];
            text = template[1];
        } else {
            // Inline content needs no from address here, though SparkPost requires content.from
            // when the content is given inline.
            subject = string(content, "subject");
            text = string(content, "text");
            if (subject == null || text == null) {
                WeatherServer.send(exchange, 422, error("content needs template_id, or subject and text", "1400"));
                return;
            }
        }
        for (String part : new String[]{subject, text}) {
            Matcher matcher = PLACEHOLDER.matcher(part);
            while (matcher.find()) {
                if (!substitutions.containsKey(matcher.group(1))) {
                    WeatherServer.send(exchange, 422, error("substitution_data has no '" + matcher.group(1) + "'", "1400"));
                    return;
                }
            }
        }

        String id = String.valueOf(nextId.getAndIncrement());
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        for (int i = 0; i < accepted.size(); i++) {
            Map<String, Object> mail = new LinkedHashMap<>();
            mail.put("transmission_id", id);
            mail.put("received_at", Instant.now().toString());
            mail.put("recipient", accepted.get(i));
            if (templateId != null) {
                mail.put("template_id", templateId);
            }
            mail.put("substitution_data", substitutions);
            mail.put("subject", substitute(subject, substitutions));
            mail.put("text", substitute(text, substitutions));
            try (Writer writer = Files.newBufferedWriter(new File(outboxDir, id + "-" + (i + 1) + ".json").toPath(), StandardCharsets.UTF_8)) {
                gson.toJson(mail, writer);
            }
        }

        JsonObject results = new JsonObject();
        results.addProperty("total_rejected_recipients", rejected);
        results.addProperty("total_accepted_recipients", accepted.size());
        results.addProperty("id", id);
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        WeatherServer.send(exchange, 200, answer.toString());
    }

    /** "address" as a string, or as an object with "email". */
    private static String address(JsonElement recipient) {
        // Only each recipient's address is read; per-recipient substitution_data, metadata and
        // tags, which SparkPost applies, are ignored here.
        if (!recipient.isJsonObject()) {
            return null;
        }
        JsonElement address = recipient.getAsJsonObject().get("address");
        if (address != null && address.isJsonObject()) {
            return string(address.getAsJsonObject(), "email");
        }
        return address != null && address.isJsonPrimitive() ? address.getAsString() : null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static String substitute(String template, Map<String, String> substitutions) {
        Matcher matcher = PLACEHOLDER.matcher(template);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(out, Matcher.quoteReplacement(substitutions.get(matcher.group(1))));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private static String error(String message, String code) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("code", code);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject json = new JsonObject();
        json.add("errors", errors);
        return json.toString();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        File outbox = new File(args.length > 1 ? args[1] : "target/sparkpost-outbox");
        SparkPostServer sparkPostServer = new SparkPostServer(outbox);
        int port = sparkPostServer.start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(sparkPostServer::stop));
        System.out.println("SparkPost stand-in at http://127.0.0.1:" + port + "/api/v1/transmissions, outbox "
                + outbox.getAbsolutePath());
        Thread.currentThread().join();
    }
}
