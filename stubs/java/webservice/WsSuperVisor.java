// Replacement for the company's web service (wsSuperVisor.asmx) and its photo folder (Files/), which
// can't be had here: it serves each method that the app calls on 127.0.0.1 and answers from its own
// data file, wsSuperVisor.json, with JSON in the shapes of the app's model classes. It takes a
// method's parameters from the query of a GET or from the form that a POST sends.
// Start it with: mvn -q compile exec:java -Dexec.mainClass=webservice.WsSuperVisor -Dexec.arguments=8080
package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class WsSuperVisor {

    // the app writes d-M-yyyy from its date pickers and dd-MM-yyyy by default: this reads both
    static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("d-M-yyyy");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final Predicate<JsonObject> DELAYED = p -> p.get("DelayedTime").getAsInt() > 0;

    final Path folder;
    final JsonObject data;
    final HttpServer server;

    public static void main(String[] args) throws IOException {
        WsSuperVisor ws = new WsSuperVisor(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/data");
        System.out.println("Serving http://127.0.0.1:" + ws.port() + "/wsSuperVisor.asmx/ and /Files/");
    }

    public WsSuperVisor(int port, String folder) throws IOException {
        this.folder = Paths.get(folder);
        data = JsonParser.parseString(new String(Files.readAllBytes(this.folder.resolve("wsSuperVisor.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wsSuperVisor.asmx/", this::method);
        server.createContext("/Files/", this::file);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void method(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        // the methods that send the password post their parameters as a form, the others put them in the query
        String raw = exchange.getRequestMethod().equals("POST")
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        JsonObject answer;
        try {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), query);
        } catch (RuntimeException e) {
            answer = null;
        }
        send(exchange, answer == null ? 500 : 200, "application/json; charset=utf-8",
                (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8));
    }

    void file(HttpExchange exchange) throws IOException {
        Path photo = folder.resolve("Files").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (Files.isRegularFile(photo)) {
            send(exchange, 200, "image/png", Files.readAllBytes(photo));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JsonObject answer(String method, Map<String, String> q) {
        switch (method) {
            case "Check_SuperVisorLogin":
                return login(q.get("Username"), q.get("Password"), q.get("Token"));
            case "Get_Couriers":
                JsonArray couriers = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("Couriers")) {
                    couriers.add(pick(c.getAsJsonObject(), "ID", "Name"));
                }
                return wrap("Couriers", couriers);
            case "GetCourierLocation":
                return pick(find("Couriers", q.get("CourierID")), "ID", "Name", "Latitude", "Longitude");
            case "Get_Couriers_Packages_ByPackageStatusID":
                return perCourier("ResultList", Collections.singletonMap("Packages", status(q.get("PackageStatusID"))));
            case "GetCouriersDelayedPackages":
                return perCourier("ResultList", Collections.singletonMap("Packages", DELAYED));
            case "GetManifestDetails_DelayedPackagesByCourierID":
                return wrap("DelayedDetailsList", parcels(courier(q).and(DELAYED)));
            case "Get_ManifestDetails_ByPackageStatusID_CourierID":
                return wrap("ManifestList", parcels(courier(q).and(status(q.get("PackageStatusID"))).and(customerAndDates(q))));
            case "Get_NotAuditedManifestDetails_ByPackageStatusID_CourierID":
                return wrap("ManifestList", parcels(courier(q).and(status("-1")).and(customerAndDates(q))));
            case "Get_SpManifestDetails_ByPackageStatusID_CourierID":
                return wrap("ManifestList", parcels(courier(q).and(shortestPath(Boolean.parseBoolean(q.get("IsShortestPath")))).and(customerAndDates(q))));
            case "Get_ManifestDetails_ByPackageStatusID_CourierID_CustomerName_Barcode_InvoiceNo":
                return wrap("ManifestList", parcels(courier(q).and(status(q.get("PackageStatusID")))
                        .and(p -> text(p, "CustomerName").contains(q.get("CustomerName")) && text(p, "Barcode").contains(q.get("Barcode"))
                                && Stream.of("InvoiceNo", "InvoiceNo2", "InvoiceNo3", "InvoiceNo4").anyMatch(f -> text(p, f).contains(q.get("InvoiceNo"))))));
            case "GetSpState":
                Map<String, Predicate<JsonObject>> delivered = new HashMap<>();
                delivered.put("SpCount", shortestPath(true).and(inDates(q)));
                delivered.put("SpNotCount", shortestPath(false).and(inDates(q)));
                return perCourier("ShortestPathList", delivered);
            case "Update_ManifestDetails_CourierID":
                return move(q.get("OldCourierID"), q.get("NewCourierID"), Arrays.asList(q.get("ManifestDetailsIDS").split(",")));
            case "Get_NotificationCategories":
                JsonArray categories = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("Categories")) {
                    if (text(c.getAsJsonObject(), "NotificationTypeID").equals(q.get("NotificationTypeID"))) {
                        categories.add(pick(c.getAsJsonObject(), "ID", "Details"));
                    }
                }
                return wrap("Categories", categories);
            case "Get_Notifications":
                return notifications(q);
            case "Update_Notification_Seen":
                find("Notifications", q.get("NotificationID")).addProperty("Seen", true);
                return msg(1, "تم");
            default:
                return null;
        }
    }

    JsonObject login(String username, String password, String token) {
        for (JsonElement e : data.getAsJsonArray("Users")) {
            JsonObject user = e.getAsJsonObject();
            if (text(user, "UserName").equals(username) && text(user, "Password").equals(password)) {
                user.addProperty("Token", token);
                return pick(user, "ID", "Name", "Permissions", "UserTypeID");
            }
        }
        return msg(-1, "اسم المستخدم او كلمة السر غير صحيحة");
    }

    JsonObject move(String oldCourier, String newCourier, List<String> ids) {
        int moved = 0;
        for (JsonElement e : data.getAsJsonArray("Parcels")) {
            JsonObject p = e.getAsJsonObject();
            if (ids.contains(text(p, "ID")) && text(p, "CourierID").equals(oldCourier)) {
                p.addProperty("CourierID", Integer.parseInt(newCourier));
                moved++;
            }
        }
        return msg(moved, "تم نقل " + moved + " طرد");
    }

    JsonObject notifications(Map<String, String> q) {
        Predicate<LocalDate> dates = dates(q);
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Notifications")) {
            JsonObject n = e.getAsJsonObject();
            boolean seen = n.get("Seen").getAsBoolean();
            if (text(n, "NotificationTypeID").equals(q.get("NotificationTypeID"))
                    && (q.get("CategoryID").equals("-1") || text(n, "CategoryID").equals(q.get("CategoryID")))
                    && (q.get("Status").equals("-1") || q.get("Status").equals(seen ? "1" : "0"))
                    && dates.test(date(n))) {
                JsonObject copy = n.deepCopy();
                copy.addProperty("NotificationTime", DATE.format(date(n)));
                list.add(copy);
            }
        }
        return wrap("Notifications", list);
    }

    // per courier, how many parcels of each kind it has; couriers with none are left out
    JsonObject perCourier(String list, Map<String, Predicate<JsonObject>> kinds) {
        JsonArray items = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Couriers")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = pick(c, "ID");
            int total = 0;
            for (Map.Entry<String, Predicate<JsonObject>> kind : kinds.entrySet()) {
                int count = parcels(courier(text(c, "ID")).and(kind.getValue())).size();
                item.addProperty(kind.getKey(), count);
                total += count;
            }
            item.addProperty("CourierName", text(c, "Name"));
            if (total > 0) {
                items.add(item);
            }
        }
        return wrap(list, items);
    }

    // the parcels that match, each with its transaction date (tDate) as the app shows it
    JsonArray parcels(Predicate<JsonObject> match) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Parcels")) {
            JsonObject p = e.getAsJsonObject();
            if (match.test(p)) {
                JsonObject copy = p.deepCopy();
                copy.addProperty("tDate", DATE.format(date(p)));
                list.add(copy);
            }
        }
        return list;
    }

    // the date of a parcel or notification, which the data gives as days before today
    static LocalDate date(JsonObject row) {
        return LocalDate.now().minusDays(row.get("DaysAgo").getAsInt());
    }

    static Predicate<JsonObject> courier(Map<String, String> q) {
        return courier(q.get("CourierID"));
    }

    static Predicate<JsonObject> courier(String id) {
        return p -> text(p, "CourierID").equals(id);
    }

    // "-1" asks for the parcels not audited yet
    static Predicate<JsonObject> status(String id) {
        return id.equals("-1") ? p -> !p.get("Audited").getAsBoolean() : p -> text(p, "StatusID").equals(id);
    }

    // parcels delivered (status 3) on the courier's shortest path, or off it
    static Predicate<JsonObject> shortestPath(boolean on) {
        return status("3").and(p -> p.get("ShortestPath").getAsBoolean() == on);
    }

    static Predicate<JsonObject> customerAndDates(Map<String, String> q) {
        return inDates(q).and(p -> text(p, "CustomerName").contains(q.get("CustomerName")));
    }

    static Predicate<JsonObject> inDates(Map<String, String> q) {
        Predicate<LocalDate> dates = dates(q);
        return p -> dates.test(date(p));
    }

    // from StartDate to EndDate, both included
    static Predicate<LocalDate> dates(Map<String, String> q) {
        LocalDate start = LocalDate.parse(q.get("StartDate"), APP_DATE);
        LocalDate end = LocalDate.parse(q.get("EndDate"), APP_DATE);
        return d -> !d.isBefore(start) && !d.isAfter(end);
    }

    JsonObject find(String table, String id) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (text(e.getAsJsonObject(), "ID").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no " + table + " " + id);
    }

    static String text(JsonObject o, String field) {
        return o.get(field).getAsString();
    }

    static JsonObject pick(JsonObject o, String... fields) {
        JsonObject copy = new JsonObject();
        for (String f : fields) {
            copy.add(f, o.get(f));
        }
        return copy;
    }

    static JsonObject wrap(String name, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add(name, list);
        return o;
    }

    static JsonObject msg(int id, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("Msg", text);
        return o;
    }
}
