// Part of the backend stand-in (stands in for the app's own server): the weather area's endpoints,
// as AGWeatherApi, AGCurrencyApi and MarketApi declare them: the day's weather (for the caller's
// network location or for a position), currency rates, and the developer's other apps (records in
// the shared admin params store, so their download info is there too).
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WeatherRoutes implements Routes, BackendServer.Resettable {
    /** A city with its position and today's weather; the first is the caller's network location. */
    private static final Object[][] CITIES = {
            // city, latitude, longitude, condition, now, day, night, wind, wind level, wind speed, air
            {"Beijing", 39.90, 116.40, "Sunny", "18", "22", "9", "North wind", "3", "12 km/h", "Good"},
            {"Shanghai", 31.23, 121.47, "Cloudy", "21", "24", "16", "East wind", "2", "8 km/h", "Excellent"},
            {"Guangzhou", 23.13, 113.26, "Light rain", "26", "29", "23", "South wind", "2", "9 km/h", "Good"},
            {"London", 51.51, -0.13, "Overcast", "12", "14", "7", "West wind", "4", "20 km/h", "Excellent"},
            {"New York", 40.71, -74.01, "Clear", "15", "19", "10", "Northwest wind", "3", "15 km/h", "Good"},
    };

    /** Units per US dollar. */
    private static final Object[][] CURRENCIES = {
            {"US Dollar", "USD", 1.0},
            {"Chinese Yuan", "CNY", 7.10},
            {"Euro", "EUR", 0.92},
            {"Japanese Yen", "JPY", 150.0},
            {"British Pound", "GBP", 0.79},
            {"Hong Kong Dollar", "HKD", 7.80},
    };

    /** The developer's other apps: package, name, description, size in KB. */
    private static final Object[][] APPS = {
            {"com.norbelia.market", "Market", "The developer's app store.", 4096},
            {"com.system.android.weather", "Weather", "Today's weather and the week ahead.", 6144},
            {"com.norbelia.calculator", "Calculator", "Calculator and currency converter.", 3072},
            {"com.norbelia.compass", "Compass", "A compass with the current position.", 2048},
            {"com.norbelia.notes", "Notes", "Quick notes and lists.", 2560},
            {"com.norbelia.ruler", "Ruler", "Measure with the screen.", 1536},
            {"com.norbelia.recorder", "Recorder", "Voice recorder.", 3584},
            {"com.norbelia.magnifier", "Magnifier", "Magnifier with the camera light.", 2048},
            {"com.norbelia.scanner", "QR Scanner", "Scan QR codes and bar codes.", 4608},
            {"com.norbelia.level", "Level", "Bubble level.", 1024},
            {"com.norbelia.timer", "Timer", "Kitchen timer.", 1280},
            {"com.norbelia.stopwatch", "Stopwatch", "Stopwatch with laps.", 1280},
            {"com.norbelia.alarm", "Alarm", "Alarm clock.", 2304},
            {"com.norbelia.calendar", "Calendar", "Calendar with holidays.", 5120},
            {"com.norbelia.translator", "Translator", "Translate words and sentences.", 8192},
            {"com.norbelia.units", "Unit Converter", "Length, weight, area and more.", 1792},
            {"com.norbelia.soundmeter", "Sound Meter", "Measure the noise level.", 1536},
            {"com.norbelia.mirror", "Mirror", "The front camera as a mirror.", 1024},
            {"com.norbelia.battery", "Battery", "Battery level and health.", 1536},
            {"com.norbelia.wallpaper", "Wallpaper", "Wallpapers every day.", 9216},
            {"com.norbelia.clock", "Clock", "World clock.", 2048},
            {"com.norbelia.metronome", "Metronome", "Metronome for practice.", 1280},
            {"com.norbelia.tuner", "Tuner", "Guitar and violin tuner.", 2560},
    };

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        reset();
        server.get("/api/v2/weather/daily", call -> {
            Object[] city = CITIES[0];
            String lat = call.param("latitude");
            String lon = call.param("longitude");
            if (lat != null && lon != null) city = nearest(Double.parseDouble(lat), Double.parseDouble(lon));
            return weather(city);
        });
        server.get("/api/v2/currency/rates", call -> {
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            List<Map<String, Object>> rates = new ArrayList<>();
            for (Object[] c : CURRENCIES) {
                Map<String, Object> rate = new LinkedHashMap<>();
                rate.put("name", c[0]);
                rate.put("code", c[1]);
                rate.put("usdExchangeRate", c[2]);
                rate.put("createdAt", today);
                rates.add(rate);
            }
            return rates;
        });
        // The other apps than the caller, matching keyword (name or description), page from 1.
        server.get("/api/v2/market/apps", call -> {
            String self = call.param("package_name", "");
            String keyword = call.param("keyword", "").trim().toLowerCase(Locale.ROOT);
            int page = Math.max(1, call.intParam("page", 1));
            int size = Math.max(1, call.intParam("page_size", 20));
            List<JsonObject> found = new ArrayList<>();
            for (Object[] a : APPS) {
                JsonObject app = server.app((String) a[0]);
                if (app == null || a[0].equals(self)) continue;
                String text = (app.get("name").getAsString() + " " + app.get("app_desc").getAsString()).toLowerCase(Locale.ROOT);
                if (keyword.isEmpty() || text.contains(keyword)) found.add(app);
            }
            int from = Math.min(found.size(), (page - 1) * size);
            return new ArrayList<>(found.subList(from, Math.min(found.size(), from + size)));
        });
        server.get("/api/v2/market/apk/{package}", call ->
                Raw.text("application/vnd.android.package-archive", "apk " + call.param("package")));
    }

    /** The app records, again after a reset of the shared store. */
    @Override
    public void reset() {
        for (Object[] a : APPS) {
            JsonObject app = new JsonObject();
            app.addProperty("package_name", (String) a[0]);
            app.addProperty("name", (String) a[1]);
            app.addProperty("app_desc", (String) a[2]);
            app.addProperty("apk_file_size", (Integer) a[3]);
            app.addProperty("version_name", "1.0");
            app.addProperty("logo_url", "");
            app.addProperty("down_app_url", server.baseUrl() + "/api/v2/market/apk/" + a[0]);
            server.putApp(app);
        }
    }

    private static Object[] nearest(double lat, double lon) {
        Object[] best = CITIES[0];
        double bestDistance = Double.MAX_VALUE;
        for (Object[] city : CITIES) {
            double dLat = lat - (Double) city[1];
            double dLon = lon - (Double) city[2];
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = city;
            }
        }
        return best;
    }

    private static Map<String, Object> weather(Object[] city) {
        Map<String, Object> weather = new LinkedHashMap<>();
        weather.put("city", city[0]);
        weather.put("wea", city[3]);
        weather.put("tem", city[4]);
        weather.put("tem_day", city[5]);
        weather.put("tem_night", city[6]);
        weather.put("win", city[7]);
        weather.put("win_meter", city[8]);
        weather.put("win_speed", city[9]);
        weather.put("air", city[10]);
        weather.put("update_time", new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
        return weather;
    }
}
