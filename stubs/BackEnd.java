// Stand-in for the app's PHP back end, which can't be had: a small HTTP server on 127.0.0.1 that
// serves only the endpoints the app calls, computing each answer from the request and from
// stubs/data.json, which is loaded once and then changed in memory only.
// The subscription check stays in force: g_reg.php and get_holati.php always refuse.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BackEnd {
    private static final String[] KORZINA_KEYS = {"Id", "optom_id", "tovar_id", "tovar_nomi", "firmasi", "narxi", "skidka",
            "soni", "summa", "ed_izm", "srok", "tovar_time", "time_create", "optom_nomi", "manzil", "telefon", "vil_id",
            "vil_nomi", "shah_id", "shah_nomi", "narx_turi"};
    // Report headings for otchot/index.php (Uzbek Cyrillic), index_ru.php and index_la.php.
    private static final Map<String, String[]> OTCHOT = new HashMap<>();
    static {
        OTCHOT.put("otchot/index.php", new String[]{"Улгуржи фирмалар рўйхати", "№", "Номи", "Вилоят", "Шаҳар", "Манзил", "Телефон", "Товарлар сони"});
        OTCHOT.put("otchot/index_ru.php", new String[]{"Список оптовых фирм", "№", "Название", "Область", "Город", "Адрес", "Телефон", "Кол-во товаров"});
        OTCHOT.put("otchot/index_la.php", new String[]{"Ulgurji firmalar ro'yxati", "№", "Nomi", "Viloyat", "Shahar", "Manzil", "Telefon", "Tovarlar soni"});
    }

    private final HttpServer server;
    private final JsonObject data;
    private final JsonArray orders = new JsonArray();

    private BackEnd(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts serving stubs/data.json (relative to the working directory); port 0 takes a free port. */
    public static BackEnd start(int port) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs", "data.json")), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackEnd backEnd = new BackEnd(server, new JsonParser().parse(text).getAsJsonObject());
        server.createContext("/", backEnd::handle);
        server.start();
        return backEnd;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackEnd backEnd = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backEnd.baseUrl());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            // "//info.php" style paths (base URL ending in "/" plus "/name") are normalised here.
            String path = ex.getRequestURI().toString().replaceAll("[?#].*", "");
            path = URLDecoder.decode(path, "UTF-8").replaceAll("/+", "/").replaceFirst("^/", "");
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            p.putAll(params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            String route = ex.getRequestMethod() + " " + path;
            if (route.equals("GET app/app.apk")) {
                send(ex, 200, "application/vnd.android.package-archive",
                        Files.readAllBytes(Paths.get("stubs", s(data, "app_file"))));
            } else if (OTCHOT.containsKey(path) && ex.getRequestMethod().equals("POST")) {
                send(ex, 200, "text/html", otchot(OTCHOT.get(path)));
            } else {
                String out = answer(route, p);
                String type = out == null ? "text/plain" : out.startsWith("[") ? "application/json"
                        : out.startsWith("<") ? "text/html" : "text/plain";
                send(ex, out == null ? 404 : 200, type, out == null ? "404 Not Found" : out);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", e.toString());
        } finally {
            ex.close();
        }
    }

    private String answer(String route, Map<String, String> p) {
        switch (route) {
            case "GET gt_version.php":
                return s(data, "version");
            case "POST g_reg.php": {
                JsonObject user = find("users", "login", v(p, "login"));
                return user == null || !s(user, "parol").equals(v(p, "parol")) ? "a" : "b";
            }
            case "POST get_holati.php":
                return "0";
            case "POST up_fio.php":
                return store(user(v(p, "user_id"), v(p, "tel_id")), "fio", v(p, "fio"));
            case "POST up_dokon_location.php": {
                JsonObject user = user(v(p, "user_id"), v(p, "tel_id"));
                store(user, "latit", v(p, "latit"));
                return store(user, "longit", v(p, "longit"));
            }
            case "POST get_qidiruv.php": {
                String mal = v(p, "mal").trim().toLowerCase(Locale.ROOT);
                List<String> names = new ArrayList<>();
                for (JsonElement e : arr("prices")) {
                    String nomi = s(e, "tovar_nomi");
                    if (nomi.toLowerCase(Locale.ROOT).contains(mal) && !names.contains(nomi)) names.add(nomi);
                }
                JsonArray out = new JsonArray();
                for (String nomi : from(names, v(p, "bosh"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("nomi", nomi);
                    out.add(o);
                }
                return out.toString();
            }
            case "POST get_topilgan.php": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : arr("prices")) {
                    JsonObject row = join(e.getAsJsonObject());
                    if (s(row, "tovar_nomi").equalsIgnoreCase(v(p, "mal").trim()) && region(row, p)) rows.add(row);
                }
                return toJson(from(rows, v(p, "bosh")));
            }
            case "POST get_korzina.php": {
                List<JsonObject> rows = new ArrayList<>();
                if (user(v(p, "user_id"), v(p, "tel_id")) != null) {
                    for (JsonElement e : arr("basket")) {
                        if (s(e, "user_id").equals(v(p, "user_id"))) rows.add(join(e.getAsJsonObject()));
                    }
                }
                rows = from(rows, v(p, "bosh"));
                if (rows.isEmpty()) {
                    JsonObject none = new JsonObject();
                    for (String key : KORZINA_KEYS) none.addProperty(key, "");
                    none.addProperty("tovar_nomi", "Бундай товар топилмади.");
                    rows.add(none);
                }
                return toJson(rows);
            }
            case "POST up_korzina.php": {
                JsonObject row = find("basket", "Id", v(p, "ozg_id"));
                store(row, "soni", v(p, "soni"));
                return store(row, "summa", v(p, "summa"));
            }
            case "POST del_korzina.php":
                return arr("basket").remove(find("basket", "Id", v(p, "del_id"))) ? "ok" : "no";
            case "POST in_zakaz2.php": {
                if (user(v(p, "user_id"), v(p, "tel")) == null) return "no";
                List<String> idlar = Arrays.asList(v(p, "idlar").split("\\s*,\\s*"));
                int count = 0;
                for (int i = arr("basket").size() - 1; i >= 0; i--) {
                    JsonObject row = arr("basket").get(i).getAsJsonObject();
                    if (s(row, "user_id").equals(v(p, "user_id")) && idlar.contains(s(row, "optom_id"))) {
                        row.addProperty("tel", v(p, "tel"));
                        orders.add(arr("basket").remove(i));
                        count++;
                    }
                }
                return count > 0 ? "ok" : "no";
            }
            case "GET get_yangilik.php": {
                StringBuilder out = new StringBuilder();
                for (JsonElement e : arr("news")) {
                    if (s(e, "user_id").equals(v(p, "us_id")) && num(s(e, "id")) > num(v(p, "vq"))) {
                        if (out.length() > 0) out.append('~');
                        out.append(String.join("^", s(e, "id"), s(e, "title"), s(e, "text"), s(e, "sub")));
                    }
                }
                return out.length() > 0 ? out.toString() : "no";
            }
            case "POST info.php": {
                JsonObject payment = data.getAsJsonObject("payment");
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                        .append(esc(s(payment, "title"))).append("</h3><table>");
                for (JsonElement row : payment.getAsJsonArray("rows")) {
                    html.append("<tr><td><b>").append(esc(row.getAsJsonArray().get(0).getAsString())).append("</b></td><td>")
                            .append(esc(row.getAsJsonArray().get(1).getAsString())).append("</td></tr>");
                }
                return html.append("</table></body></html>").toString();
            }
            default:
                return null;
        }
    }

    private String otchot(String[] h) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                .append(h[0]).append("</h3><table border=\"1\"><tr>");
        for (int i = 1; i < h.length; i++) html.append("<th>").append(h[i]).append("</th>");
        int n = 0;
        for (JsonElement w : arr("wholesalers")) {
            int goods = 0;
            for (JsonElement e : arr("prices")) if (s(e, "optom_id").equals(s(w, "optom_id"))) goods++;
            html.append("</tr><tr><td>").append(++n);
            for (String key : new String[]{"nomi", "vil_nomi", "shah_nomi", "manzil", "telefon"}) {
                html.append("</td><td>").append(esc(s(w, key)));
            }
            html.append("</td><td>").append(goods).append("</td>");
        }
        return html.append("</tr></table></body></html>").toString();
    }

    // A basket or price row with its wholesaler's name, address, phone and region joined in.
    private JsonObject join(JsonObject row) {
        JsonObject out = row.deepCopy();
        out.remove("user_id");
        JsonObject w = find("wholesalers", "optom_id", s(row, "optom_id"));
        out.addProperty("optom_nomi", s(w, "nomi"));
        for (String key : new String[]{"manzil", "telefon", "vil_id", "vil_nomi", "shah_id", "shah_nomi"}) {
            out.addProperty(key, s(w, key));
        }
        return out;
    }

    private static boolean region(JsonObject row, Map<String, String> p) {
        return (v(p, "vil_id").isEmpty() || v(p, "vil_id").equals(s(row, "vil_id")))
                && (v(p, "shah_id").isEmpty() || v(p, "shah_id").equals(s(row, "shah_id")));
    }

    private JsonObject user(String userId, String telId) {
        JsonObject user = find("users", "user_id", userId);
        return user != null && s(user, "tel_id").equals(telId) ? user : null;
    }

    private static String store(JsonObject row, String key, String value) {
        if (row == null) return "no";
        row.addProperty(key, value);
        return "ok";
    }

    private JsonArray arr(String name) {
        return data.getAsJsonArray(name);
    }

    private JsonObject find(String name, String key, String value) {
        for (JsonElement e : arr(name)) {
            if (s(e, key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String s(JsonElement o, String key) {
        JsonElement e = o == null ? null : o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String v(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static long num(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static <T> List<T> from(List<T> list, String bosh) {
        int start = (int) Math.max(0, Math.min(list.size(), num(bosh)));
        return new ArrayList<>(list.subList(start, list.size()));
    }

    private static String toJson(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(row);
        return out.toString();
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> params(String form) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (form == null) return p;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
