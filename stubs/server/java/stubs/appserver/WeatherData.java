// Stand-in for the weather part of the app's backend server (POST api/weather/info, form province, city, area).
// Places are those of the app's own city data (src/main/assets/city.json); the weather of a place is computed
// from the place and the date (a seeded variation around the season), shaped as the "hf" or the "moji" answer
// that the app reads. The provider is the static field `provider` (system property weather.provider, default moji).
package stubs.appserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class WeatherData {
    /** "hf" or "moji". */
    public static volatile String provider = System.getProperty("weather.provider", "moji");

    private static final Gson GSON = new Gson();
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ssXXX";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";
    /** Kinds of weather: text, moji day code, moji night code, hf day code, hf night code. */
    private static final Object[][] KINDS = {
            {"晴", 0, 30, 1, 33}, {"多云", 1, 31, 4, 36}, {"阴", 2, 2, 7, 38}, {"阵雨", 3, 33, 12, 39},
            {"雷阵雨", 4, 4, 15, 41}, {"小雨", 7, 7, 18, 18}, {"雾", 18, 18, 11, 11}, {"小雪", 14, 34, 22, 44}};
    private static final String[] DIRS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    private static final String[] DIRS_CN = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};

    public static String answer(Map<String, String> form) {
        String province = form.getOrDefault("province", ""), city = form.getOrDefault("city", ""),
                area = form.getOrDefault("area", "");
        Map<String, Object> out = new LinkedHashMap<>();
        if (!served(province, city, area)) {
            out.put("code", 400);
            out.put("message", "暂不支持该地区的天气查询");
            return GSON.toJson(out);
        }
        String place = province + "|" + city + "|" + area;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("weatherProvider", provider);
        data.put("hf".equals(provider) ? "hfData" : "mojiData", "hf".equals(provider) ? hf(place) : moji(place));
        out.put("code", 200);
        out.put("message", "ok");
        out.put("data", data);
        return GSON.toJson(out);
    }

    /** Whether every non-empty field names a place of the city data, each inside the one before. */
    @SuppressWarnings("unchecked")
    static boolean served(String province, String city, String area) {
        if (province.isEmpty() && city.isEmpty() && area.isEmpty()) return false;
        List<Map<String, Object>> provinces;
        try {
            provinces = GSON.fromJson(new String(Files.readAllBytes(Paths.get("src/main/assets/city.json")),
                    StandardCharsets.UTF_8), new TypeToken<List<Map<String, Object>>>() { }.getType());
        } catch (Exception e) {
            return false;
        }
        for (Map<String, Object> p : provinces) {
            if (!province.isEmpty() && !province.equals(p.get("name"))) continue;
            for (Map<String, Object> c : (List<Map<String, Object>>) p.get("cities")) {
                if (!city.isEmpty() && !city.equals(c.get("name")) && !city.equals(p.get("name"))) continue;
                if (area.isEmpty()) return true;
                for (Map<String, Object> d : (List<Map<String, Object>>) c.get("districts")) {
                    if (area.equals(d.get("name"))) return true;
                }
            }
        }
        return false;
    }

    /** One day of a place: its kind of weather, high and low in °C, wind and AQI, the same all day long. */
    static final class Day {
        final Calendar date;
        final int kind, high, low, wind, dir, aqi, sunrise, sunset;

        Day(String place, Calendar date) {
            this.date = (Calendar) date.clone();
            // Spreads the hash over the seed: close hashes of near dates would start alike.
            Random r = new Random((place + new SimpleDateFormat(DAY).format(date.getTime())).hashCode() * 0x9E3779B97F4A7C15L);
            int doy = date.get(Calendar.DAY_OF_YEAR);
            double season = 14 - 13 * Math.cos(2 * Math.PI * (doy - 15) / 365.0);
            int k = r.nextInt(KINDS.length);
            if (k == KINDS.length - 1 && season > 8) k = 1;
            kind = k;
            high = (int) Math.round(season + 4 + r.nextInt(5) - (k >= 3 ? 2 : 0));
            low = high - 5 - r.nextInt(5);
            wind = 3 + r.nextInt(35);
            dir = r.nextInt(DIRS.length);
            aqi = 15 + r.nextInt(k == 6 ? 300 : 140);
            sunrise = 6 * 60 - (int) (60 * Math.sin(2 * Math.PI * (doy - 80) / 365.0)) + r.nextInt(3);
            sunset = 18 * 60 + (int) (70 * Math.sin(2 * Math.PI * (doy - 80) / 365.0)) + r.nextInt(3);
        }

        String text() { return (String) KINDS[kind][0]; }
        int code(int i) { return (Integer) KINDS[kind][i]; }

        /** Temperature in °C at a minute of the day: lowest at sunrise, highest at 14:00. */
        double tempAt(int minute) {
            double phase = Math.cos(2 * Math.PI * (minute - 14 * 60) / (24 * 60.0));
            return low + (high - low) * (phase + 1) / 2;
        }

        String at(int minute, String pattern) {
            Calendar c = (Calendar) date.clone();
            c.set(Calendar.HOUR_OF_DAY, minute / 60);
            c.set(Calendar.MINUTE, minute % 60);
            c.set(Calendar.SECOND, 0);
            return new SimpleDateFormat(pattern).format(c.getTime());
        }
    }

    private static Day day(String place, int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new Day(place, c);
    }

    private static int nowMinute() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static double f(double celsius) { return Math.round((celsius * 1.8 + 32) * 10) / 10.0; }

    /** One pollutant concentration of an AQI, scaled by the pollutant's 良 limit. */
    private static int part(int aqi, int limit) { return aqi * limit / 100; }

    private static Map<String, Object> hf(String place) {
        Day today = day(place, 0);
        int now = nowMinute();
        boolean isDay = now >= today.sunrise && now < today.sunset;
        String hour = today.at(now / 60 * 60, ISO);
        List<Object> daily = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Day d = day(place, i);
            daily.add(m("date", d.at(7 * 60, ISO),
                    "sun", m("rise", d.at(d.sunrise, ISO), "set", d.at(d.sunset, ISO)),
                    "temperature", m("minimum", m("value", f(d.low)), "maximum", m("value", f(d.high))),
                    "day", m("icon", d.code(3), "iconPhrase", d.text(),
                            "wind", m("speed", m("value", d.wind), "direction", m("localized", DIRS_CN[d.dir]))),
                    "night", m("icon", d.code(4), "iconPhrase", d.text()),
                    "airAndPollen", Collections.singletonList(m("value", d.aqi))));
        }
        List<Object> hourly = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            int minute = (now / 60 + i) * 60;
            Day d = minute >= 24 * 60 ? day(place, 1) : today;
            int mm = minute % (24 * 60);
            boolean light = mm >= d.sunrise && mm < d.sunset;
            hourly.add(m("dateTime", d.at(mm, ISO), "temperature", m("value", f(d.tempAt(mm))),
                    "iconPhrase", d.text(), "wind", m("speed", m("value", d.wind), "direction", m("localized", DIRS_CN[d.dir])),
                    "weatherIcon", d.code(light ? 3 : 4)));
        }
        List<Object> aqi24 = new ArrayList<>();
        for (int i = 23; i >= 0; i--) {
            int minute = now / 60 * 60 - i * 60;
            Day d = minute < 0 ? day(place, -1) : today;
            aqi24.add(m("date", d.at((minute + 24 * 60) % (24 * 60), ISO), "index", d.aqi + Math.floorMod(minute / 60, 7) * 3));
        }
        int[][] indices = {{11, 0}, {13, 1}, {25, 2}, {12, 3}, {40, 4}, {29, 5}, {-2, 6}, {23, 7}};
        String[] names = {"航行指数", "钓鱼指数", "感冒指数", "观星指数", "自驾指数", "运动指数", "室内活动指数", "哮喘指数"};
        List<Object> idx = new ArrayList<>();
        for (int[] id : indices) {
            boolean good = (today.kind < 3) == (id[0] != 25 && id[0] != 23 && id[0] != -2);
            idx.add(m("id", id[0], "name", names[id[1]], "category", good ? "适宜" : "较不宜",
                    "text", names[id[1]].replace("指数", "") + (good ? "条件较好，" : "条件欠佳，") + "今天" + today.text()
                            + "，" + today.low + "到" + today.high + "℃。",
                    "localDateTime", today.at(7 * 60, ISO)));
        }
        int a = today.aqi;
        return m("airquality", m("index", a, "date", hour, "particulateMatter2_5", part(a, 75),
                        "particulateMatter10", part(a, 150), "sulfurDioxide", part(a, 150) / 10,
                        "nitrogenDioxide", part(a, 200) / 4, "ozone", part(a, 200) / 2, "carbonMonoxide", part(a, 10) / 10),
                "airquality1day", aqi24,
                "indices", idx,
                "currentconditions", Collections.singletonList(m("weatherIcon", today.code(isDay ? 3 : 4),
                        "weatherText", today.text(), "localObservationDateTime", hour, "isDayTime", isDay,
                        "temperature", m("metric", m("value", Math.round(today.tempAt(now) * 10) / 10.0)))),
                "forecastsDaily", m("headline", m("text", "今天" + today.text() + "，" + today.low + "～" + today.high + "℃"),
                        "dailyForecasts", daily),
                "forecastsHourly", hourly,
                "alerts", new ArrayList<>());
    }

    private static Map<String, Object> moji(String place) {
        Day today = day(place, 0);
        int now = nowMinute();
        boolean isDay = now >= today.sunrise && now < today.sunset;
        List<Object> forecast = new ArrayList<>();
        for (int i = -1; i < 14; i++) {
            Day d = day(place, i);
            forecast.add(m("predictDate", d.at(0, DAY), "conditionDay", d.text(), "conditionNight", d.text(),
                    "conditionIdDay", String.valueOf(d.code(1)), "conditionIdNight", String.valueOf(d.code(2)),
                    "tempDay", String.valueOf(d.high), "tempNight", String.valueOf(d.low),
                    "windLevelDay", String.valueOf(Math.max(1, d.wind / 8)), "windDirDay", DIRS_CN[d.dir],
                    "sunrise", d.at(d.sunrise, TIME), "sunset", d.at(d.sunset, TIME)));
        }
        List<Object> hourly = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            int minute = (now / 60 + i) * 60;
            Day d = minute >= 24 * 60 ? day(place, 1) : today;
            int mm = minute % (24 * 60);
            hourly.add(m("hour", String.format("%02d", mm / 60), "temp", String.valueOf(Math.round(d.tempAt(mm))),
                    "condition", d.text(), "windlevel", String.valueOf(Math.max(1, d.wind / 8)), "windDir", DIRS[d.dir],
                    "updatetime", d.at(mm, TIME), "iconDay", String.valueOf(d.code(1)), "iconNight", String.valueOf(d.code(2))));
        }
        List<Object> aqiForecast = new ArrayList<>();
        for (int i = -1; i < 5; i++) {
            Day d = day(place, i);
            aqiForecast.add(m("date", d.at(0, DAY), "value", d.aqi));
        }
        Object[][] live = {{5, "交通指数"}, {18, "空气污染扩散指数"}, {26, "运动指数"}, {12, "感冒指数"},
                {14, "旅游指数"}, {32, "过敏指数"}, {20, "穿衣指数"}, {21, "紫外线指数"}, {28, "钓鱼指数"}};
        List<Object> indices = new ArrayList<>();
        for (Object[] l : live) {
            boolean good = today.kind < 3;
            indices.add(m("code", l[0], "name", l[1], "status", good ? "适宜" : "较不宜",
                    "desc", "今天" + today.text() + "，" + today.low + "到" + today.high + "℃，" + (good ? "条件较好。" : "注意防护。")));
        }
        Map<String, Object> liveIndex = new LinkedHashMap<>();
        liveIndex.put(today.at(0, DAY), indices);
        int a = today.aqi;
        return m("condition", m("icon", String.valueOf(today.code(isDay ? 1 : 2)), "condition", today.text(),
                        "temp", String.valueOf(Math.round(today.tempAt(now))),
                        "tips", "今天" + today.text() + "，" + today.low + "到" + today.high + "℃",
                        "sunRise", today.at(today.sunrise, TIME), "sunSet", today.at(today.sunset, TIME),
                        "updatetime", today.at(now / 60 * 60, TIME)),
                "forecast", forecast,
                "hourly", hourly,
                "aqi", m("value", String.valueOf(a), "pm25C", String.valueOf(part(a, 75)), "pm10C", String.valueOf(part(a, 150)),
                        "so2C", String.valueOf(part(a, 150) / 10), "no2C", String.valueOf(part(a, 200) / 4),
                        "o3C", String.valueOf(part(a, 200) / 2), "coC", String.valueOf(part(a, 10) / 10.0),
                        "pubtime", String.valueOf(System.currentTimeMillis() / 3600000 * 3600000)),
                "aqiForecast", aqiForecast,
                "liveIndex", liveIndex,
                "alert", new ArrayList<>());
    }
}
