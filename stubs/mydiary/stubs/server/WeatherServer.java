// Stand-in for the OpenWeatherMap current-weather API (GET data/2.5/weather?lat&lon&units&APPID)
// that api/WeatherApi calls: a local server that computes the answer from the request. Sunrise and
// sunset are those of the place on its local date (NOAA solar equations); the temperature follows
// latitude, season and local solar time; clouds, wind and precipitation vary per place and day
// (seeded by both). The JSON has exactly the fields that the weather/model classes read.
// Run: mvn -q exec:java -Dexec.mainClass=mydiary.stubs.server.WeatherServer [-Dexec.args=PORT]
package mydiary.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class WeatherServer {
    public static final int DEFAULT_PORT = 8089;
    static final String PATH = "/data/2.5/weather";

    private final Clock clock;
    private HttpServer server;

    public WeatherServer() {
        this(Clock.systemUTC());
    }

    /** The clock gives "now" (the observation time and the day). */
    public WeatherServer(Clock clock) {
        this.clock = clock;
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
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
                send(exchange, 404, error(404, "Not found"));
                return;
            }
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, error(405, "Only GET is supported"));
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String appId = query.get("APPID");
            // Any non-blank APPID is accepted here, whereas OpenWeatherMap answers 401 for a key
            // it does not know.
            if (appId == null || appId.trim().isEmpty()) {
                send(exchange, 401, error(401, "Invalid API key: APPID is missing"));
                return;
            }
            double lat;
            double lon;
            try {
                lat = Double.parseDouble(query.get("lat"));
                lon = Double.parseDouble(query.get("lon"));
            } catch (NullPointerException | NumberFormatException e) {
                send(exchange, 400, error(400, "lat and lon must be numbers"));
                return;
            }
            if (lat < -90 || lat > 90) {
                send(exchange, 400, error(400, "wrong latitude"));
                return;
            }
            if (lon < -180 || lon > 180) {
                send(exchange, 400, error(400, "wrong longitude"));
                return;
            }
            send(exchange, 200, weatherJson(lat, lon, query.get("units"), clock.instant().getEpochSecond()));
        } finally {
            exchange.close();
        }
    }

    /**
     * The answer for a place at a moment (epoch seconds). units: "metric" (Celsius, m/s),
     * "imperial" (Fahrenheit, mph), anything else Kelvin and m/s, as OpenWeatherMap does.
     */
    public static String weatherJson(double lat, double lon, String units, long epochSeconds) {
        // The place's local date and local solar time follow from the longitude.
        double solarHours = epochSeconds / 3600.0 + lon / 15.0;
        LocalDate day = LocalDate.ofEpochDay(Math.floorDiv((long) Math.floor(solarHours), 24));
        double solarHour = solarHours - day.toEpochDay() * 24;
        long[] sun = sunriseSunset(lat, lon, day);

        Random random = new Random(Objects.hash(Math.round(lat * 10), Math.round(lon * 10), day.toEpochDay()));
        // Cloud climatology: cloudy near the equator and at mid and high latitudes, clear in the subtropics.
        double baseClouds = 60 - 35 * Math.exp(-Math.pow((Math.abs(lat) - 25) / 10, 2));
        int clouds = (int) clamp(Math.round(baseClouds + random.nextGaussian() * 30), 0, 100);

        // Temperature in Celsius: yearly mean by latitude, season (warmest about 19 July in the north,
        // 19 January in the south), and the daily cycle (warmest at 15:00 solar time, damped by clouds).
        double mean = 27 - 0.0075 * lat * lat;
        double season = 0.25 * Math.abs(lat) * Math.signum(lat) * Math.cos(2 * Math.PI * (day.getDayOfYear() - 200) / 365.25);
        double dailyRange = 5 * (1 - clouds / 200.0);
        double dayMean = mean + season;
        double celsius = dayMean + dailyRange * Math.cos(2 * Math.PI * (solarHour - 15) / 24);

        boolean precipitation = clouds >= 85 && random.nextDouble() < 0.6;
        double volume = round1(0.2 + random.nextDouble() * 4);
        boolean snow = precipitation && celsius <= 0;
        boolean daytime = epochSeconds >= sun[0] && epochSeconds < sun[1];

        JsonObject condition = new JsonObject();
        if (precipitation) {
            int intensity = volume < 1 ? 0 : volume < 3 ? 1 : 2;
            condition.addProperty("id", (snow ? 600 : 500) + intensity);
            condition.addProperty("main", snow ? "Snow" : "Rain");
            condition.addProperty("description", new String[]{"light ", "", "heavy "}[intensity]
                    + (snow ? "snow" : intensity == 1 ? "moderate rain" : "rain"));
            condition.addProperty("icon", (snow ? "13" : "10") + (daytime ? "d" : "n"));
        } else {
            int level = clouds <= 10 ? 0 : clouds < 25 ? 1 : clouds <= 50 ? 2 : clouds < 85 ? 3 : 4;
            condition.addProperty("id", 800 + level);
            condition.addProperty("main", level == 0 ? "Clear" : "Clouds");
            // Descriptions are always English here; the lang parameter, which OpenWeatherMap uses
            // to translate them, is ignored.
            condition.addProperty("description",
                    new String[]{"clear sky", "few clouds", "scattered clouds", "broken clouds", "overcast clouds"}[level]);
            condition.addProperty("icon", new String[]{"01", "02", "03", "04", "04"}[level] + (daytime ? "d" : "n"));
        }
        JsonArray weather = new JsonArray();
        weather.add(condition);

        double pressure = round1(1013.25 - (clouds - 50) * 0.15);
        JsonObject main = new JsonObject();
        main.addProperty("temp", temperature(celsius, units));
        main.addProperty("humidity", (int) clamp(Math.round(35 + clouds * 0.5 + (precipitation ? 15 : 0)), 0, 100));
        // Low and high of the modelled daily cycle here; OpenWeatherMap's temp_min and temp_max
        // are the spread of current readings across the area, not the day's extremes.
        main.addProperty("temp_min", temperature(dayMean - dailyRange, units));
        main.addProperty("temp_max", temperature(dayMean + dailyRange, units));
        main.addProperty("pressure", pressure);
        main.addProperty("sea_level", pressure);
        main.addProperty("grnd_level", pressure);

        double speed = 1 + Math.abs(random.nextGaussian()) * 3 + Math.abs(lat) / 30;
        double speedFactor = "imperial".equals(units) ? 2.23694 : 1;
        JsonObject wind = new JsonObject();
        wind.addProperty("speed", round1(speed * speedFactor));
        wind.addProperty("deg", random.nextInt(360));
        wind.addProperty("gust", round1(speed * 1.4 * speedFactor));

        JsonObject cloudsJson = new JsonObject();
        cloudsJson.addProperty("all", clouds);

        JsonObject sys = new JsonObject();
        // Always empty here; OpenWeatherMap gives the country code of the place.
        sys.addProperty("country", "");
        sys.addProperty("sunrise", sun[0]);
        sys.addProperty("sunset", sun[1]);

        JsonObject json = new JsonObject();
        json.add("weather", weather);
        json.add("main", main);
        json.add("wind", wind);
        json.add("clouds", cloudsJson);
        if (precipitation) {
            JsonObject amount = new JsonObject();
            amount.addProperty("3h", volume);
            json.add(snow ? "snow" : "rain", amount);
        }
        json.addProperty("dt", epochSeconds);
        json.add("sys", sys);
        // No place names here: the id numbers the 0.1-degree grid cell and the name gives the coordinates.
        json.addProperty("id", Math.round(lat * 10 + 900) * 3600 + Math.round(lon * 10 + 1800));
        json.addProperty("name", String.format(Locale.US, "%.2f%s %.2f%s",
                Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lon), lon < 0 ? "W" : "E"));
        return json.toString();
    }

    /**
     * Sunrise and sunset (epoch seconds) on the given date, from the NOAA solar equations with the
     * standard 90.833 degree zenith. In polar night both are the solar noon; in polar day they are
     * twelve hours either side of it.
     */
    static long[] sunriseSunset(double lat, double lon, LocalDate day) {
        double gamma = 2 * Math.PI / (day.isLeapYear() ? 366 : 365) * (day.getDayOfYear() - 1);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(gamma) - 0.032077 * Math.sin(gamma)
                - 0.014615 * Math.cos(2 * gamma) - 0.040849 * Math.sin(2 * gamma));
        double decl = 0.006918 - 0.399912 * Math.cos(gamma) + 0.070257 * Math.sin(gamma)
                - 0.006758 * Math.cos(2 * gamma) + 0.000907 * Math.sin(2 * gamma)
                - 0.002697 * Math.cos(3 * gamma) + 0.00148 * Math.sin(3 * gamma);
        double latRad = Math.toRadians(lat);
        double cosHa = Math.cos(Math.toRadians(90.833)) / (Math.cos(latRad) * Math.cos(decl))
                - Math.tan(latRad) * Math.tan(decl);
        double haDegrees = Math.toDegrees(Math.acos(clamp(cosHa, -1, 1)));
        long midnight = day.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        double noonMinutes = 720 - 4 * lon - eqTime;
        return new long[]{
                midnight + Math.round((noonMinutes - 4 * haDegrees) * 60),
                midnight + Math.round((noonMinutes + 4 * haDegrees) * 60)};
    }

    private static double temperature(double celsius, String units) {
        if ("metric".equals(units)) {
            return round2(celsius);
        }
        if ("imperial".equals(units)) {
            return round2(celsius * 9 / 5 + 32);
        }
        return round2(celsius + 273.15);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String error(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("cod", String.valueOf(code));
        json.addProperty("message", message);
        return json.toString();
    }

    static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        WeatherServer weatherServer = new WeatherServer();
        int port = weatherServer.start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(weatherServer::stop));
        System.out.println("OpenWeatherMap stand-in at http://127.0.0.1:" + port + "/data/2.5/ (" + Instant.now() + ")");
        Thread.currentThread().join();
    }
}
