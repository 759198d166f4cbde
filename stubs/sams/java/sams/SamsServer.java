/*
 * Stand-in for the company's SAMS web service (.../SAMS/webservices/samswebservice.asmx/<Method>),
 * for tests and local runs. It serves on 127.0.0.1 only, keeps its state in memory, and starts from
 * the data in stubs/sams/sams-data.json. Requests are form-encoded POSTs; every reply is a JSON array
 * computed from the request and that state.
 */
package sams;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SamsServer {
    private static final String DATA_FILE = "stubs/sams/sams-data.json";
    private static final String SERVICE_PATH = "/SAMS/webservices/samswebservice.asmx/";
    private static final String CONNECTION_KEY = "SAMS";
    private static final double NEAR_KM = 1.0;
    private static final String SAVED = "Record Saved Successfully !!";

    private final JSONObject data;
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private HttpServer server;

    private SamsServer(JSONObject data) {
        this.data = data;
        tables.put("Checklist", new ArrayList<JSONObject>());
        tables.put("SpecialUpdate", new ArrayList<JSONObject>());
        tables.put("GeoAttendance", new ArrayList<JSONObject>());
    }

    /** Loads the data, serves on a free port of 127.0.0.1 and sets the sams.server property to it. */
    public static SamsServer start() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        SamsServer sams;
        try {
            sams = new SamsServer(new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("Cannot read " + DATA_FILE + ": " + e.getMessage(), e);
        }
        sams.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        sams.server.createContext("/", sams::handle);
        sams.server.start();
        System.setProperty("sams.server", "http://127.0.0.1:" + sams.server.getAddress().getPort());
        return sams;
    }

    public void stop() {
        server.stop(0);
    }

    /** The rows stored so far in "Checklist", "SpecialUpdate" or "GeoAttendance". */
    public synchronized List<JSONObject> saved(String table) {
        List<JSONObject> rows = tables.get(table);
        if (rows == null) {
            throw new IllegalArgumentException("No table " + table);
        }
        return new ArrayList<>(rows);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            String method = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            if (!CONNECTION_KEY.equals(form.get("connectionKey"))) {
                status = 401;
                body = message("Invalid connection key");
            } else {
                JSONArray reply = path.endsWith(SERVICE_PATH + method) ? dispatch(method, form) : null;
                if (reply == null) {
                    status = 404;
                    body = message("Unknown method " + method);
                } else {
                    body = reply.toString();
                }
            }
        } catch (Exception e) {
            status = 500;
            body = message(e.toString());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The reply of one method, or null for a method this service does not have. */
    private synchronized JSONArray dispatch(String method, Map<String, String> form) throws Exception {
        switch (method) {
            case "EmployeeLogin": return employeeLogin(form);
            case "GetSiteChecklist": return siteChecklist(form);
            case "InsertSiteChecklist": return insertRows(form, "Checklist");
            case "InsertSpecialUpdate": return insertRows(form, "SpecialUpdate");
            case "GetSiteGeoLocation": return siteGeoLocation(form);
            case "InsertSiteGeoLocation": return storePosition(form, false);
            case "UpdateSiteGeoLocation": return storePosition(form, true);
            case "GetGeoMppedSiteAddress": return mappedSitesNear(form);
            case "GetCluster": return clusters();
            case "GeoAttendance": return geoAttendance(form);
            default: return null;
        }
    }

    private JSONArray employeeLogin(Map<String, String> form) throws JSONException {
        List<JSONObject> found = rowsWhere("employees", "EmployeeID", field(form, "EmployeeID"));
        if (found.isEmpty()) {
            return reply("MessageID", "0", "MessageString", "Invalid Employee ID");
        }
        JSONObject employee = found.get(0);
        return reply("MessageID", "1",
                "UserId", employee.optString("UserId"),
                "UserName", employee.optString("UserName"),
                "CompanyCode", employee.optString("CompanyCode"),
                "LocationautoID", employee.optString("LocationautoID"));
    }

    private JSONArray siteChecklist(Map<String, String> form) throws JSONException {
        List<JSONObject> items = rowsWhere("checklist", "LocationAutoID", field(form, "LocationAutoId"));
        // A stable sort, so the rows of one service type come together and keep their order.
        Collections.sort(items, (a, b) ->
                a.optString("AssetServiceTypeAutoId").compareTo(b.optString("AssetServiceTypeAutoId")));
        JSONArray result = new JSONArray();
        for (JSONObject item : items) {
            result.put(row("AssetServiceTypeAutoId", item.optString("AssetServiceTypeAutoId"),
                    "AssetServiceTypeName", item.optString("AssetServiceTypeName"),
                    "AssetchecklistDetailAutoID", item.optString("AssetchecklistDetailAutoID"),
                    "Items", item.optString("Items")));
        }
        return result;
    }

    /** Stores every row of the "Json" field's array named table, or none of them. */
    private JSONArray insertRows(Map<String, String> form, String table) throws JSONException {
        JSONArray rows;
        try {
            rows = new JSONObject(field(form, "Json")).optJSONArray(table);
        } catch (JSONException e) {
            return reply("Message", "Json could not be read: " + e.getMessage());
        }
        if (rows == null || rows.length() == 0) {
            return reply("Message", "Json has no rows in a \"" + table + "\" array");
        }
        List<JSONObject> received = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i) == null) {
                return reply("Message", "Row " + i + " of \"" + table + "\" is not an object");
            }
            received.add(rows.optJSONObject(i));
        }
        tables.get(table).addAll(received);
        return reply("Message", SAVED);
    }

    private JSONArray siteGeoLocation(Map<String, String> form) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject site : sitesOf(field(form, "LocationAutoId"))) {
            result.put(row("ClientCode", site.optString("ClientCode"),
                    "ClientName", site.optString("ClientName"),
                    "AsmtId", site.optString("AsmtID"),
                    "AsmtName", site.optString("AsmtName"),
                    "AsmtAddress", site.optString("AsmtAddress"),
                    "Latitude", site.optString("Latitude"),
                    "Longitude", site.optString("Longitude"),
                    "LocationAutoID", site.optString("LocationAutoID")));
        }
        return result;
    }

    /** InsertSiteGeoLocation (update false) and UpdateSiteGeoLocation (update true). */
    private JSONArray storePosition(Map<String, String> form, boolean update) throws JSONException {
        JSONObject site = findSite(field(form, "LocationAutoId"), field(form, "ClientCode"), field(form, "AsmtID"));
        if (site == null) {
            return reply("MessageId", "0", "MessageString", "No site " + field(form, "AsmtID") + " of client "
                    + field(form, "ClientCode") + " at location " + field(form, "LocationAutoId"));
        }
        if (position(form, "Latitude", "Longitude") == null) {
            return reply("MessageId", "0", "MessageString", "Latitude and Longitude must be numbers");
        }
        boolean stored = !site.optString("Latitude").isEmpty();
        if (!update && stored) {
            return reply("MessageId", "0", "MessageString", "Location already exists, use update");
        }
        if (update && !stored) {
            return reply("MessageId", "0", "MessageString", "No location stored yet, use submit");
        }
        site.put("Latitude", field(form, "Latitude"));
        site.put("Longitude", field(form, "Longitude"));
        return reply("MessageId", "1", "MessageString",
                update ? "Location updated successfully" : "Location saved successfully");
    }

    /** The location's sites with a stored position within NEAR_KM of the point, nearest first. */
    private JSONArray mappedSitesNear(Map<String, String> form) throws JSONException {
        double[] point = position(form, "Latitude", "Longitude");
        if (point == null) {
            return reply("MessageID", "0", "MessageString", "Latitude and Longitude must be numbers");
        }
        Map<JSONObject, Double> distance = new HashMap<>();
        List<JSONObject> near = new ArrayList<>();
        for (JSONObject site : sitesOf(field(form, "LocationAutoId"))) {
            if (site.optString("Latitude").isEmpty()) {
                continue;
            }
            double km = haversineKm(point[0], point[1],
                    Double.parseDouble(site.optString("Latitude")), Double.parseDouble(site.optString("Longitude")));
            if (km <= NEAR_KM) {
                distance.put(site, km);
                near.add(site);
            }
        }
        if (near.isEmpty()) {
            return reply("MessageID", "0", "MessageString", "No site mapped near your location");
        }
        Collections.sort(near, (a, b) -> Double.compare(distance.get(a), distance.get(b)));
        JSONArray result = new JSONArray();
        for (JSONObject site : near) {
            result.put(row("MessageID", "1",
                    "Zone", site.optString("Zone"),
                    "Branch", site.optString("Branch"),
                    "City", site.optString("City"),
                    "State", site.optString("State"),
                    "Pin", site.optString("Pin"),
                    "ClientCode", site.optString("ClientCode"),
                    "Clientcodename", site.optString("ClientName"),
                    "AsmtID", site.optString("AsmtID"),
                    "AsmtName", site.optString("AsmtName"),
                    "AsmtAddress", site.optString("AsmtAddress"),
                    "LocationAutoID", site.optString("LocationAutoID")));
        }
        return result;
    }

    private JSONArray clusters() throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray all = data.getJSONArray("clusters");
        for (int i = 0; i < all.length(); i++) {
            JSONObject cluster = all.getJSONObject(i);
            result.put(row("ClusterID", cluster.optString("ClusterID"), "ClusterName", cluster.optString("ClusterName")));
        }
        return result;
    }

    /** Records a check-in or check-out; the photo is kept only as its length. */
    private JSONArray geoAttendance(Map<String, String> form) throws JSONException {
        String inOut = field(form, "InOutStatus");
        if (!inOut.equals("IN") && !inOut.equals("OUT")) {
            return reply("MessageID", "0", "MessageString", "InOutStatus must be IN or OUT, not \"" + inOut + "\"");
        }
        String photo = field(form, "employeeImageBase64");
        if (photo.isEmpty()) {
            return reply("MessageID", "0", "MessageString", "Employee photo is missing");
        }
        if (findSite(field(form, "LocationAutoId"), field(form, "ClientCode"), field(form, "AsmtID")) == null) {
            return reply("MessageID", "0", "MessageString", "Site does not belong to your location");
        }
        JSONObject record = new JSONObject();
        String[] names = {"LocationAutoId", "latitude", "longitude", "IMEI", "userId", "AsmtID", "employeeNumber",
                "altitude", "ClientCode", "InOutStatus", "DutyDateTime", "Cluster", "LocationName"};
        for (String name : names) {
            record.put(name, field(form, name));
        }
        record.put("employeeImageLength", String.valueOf(photo.length()));
        tables.get("GeoAttendance").add(record);
        return reply("MessageID", "1", "MessageString", "Check " + inOut + " marked successfully");
    }

    /** The objects of the data's array named array whose key has the given value. */
    private List<JSONObject> rowsWhere(String array, String key, String value) throws JSONException {
        List<JSONObject> result = new ArrayList<>();
        JSONArray all = data.getJSONArray(array);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString(key).equals(value)) {
                result.add(all.getJSONObject(i));
            }
        }
        return result;
    }

    private List<JSONObject> sitesOf(String locationAutoId) throws JSONException {
        return rowsWhere("sites", "LocationAutoID", locationAutoId);
    }

    private JSONObject findSite(String locationAutoId, String clientCode, String asmtId) throws JSONException {
        for (JSONObject site : sitesOf(locationAutoId)) {
            if (site.optString("ClientCode").equals(clientCode) && site.optString("AsmtID").equals(asmtId)) {
                return site;
            }
        }
        return null;
    }

    /** {latitude, longitude} from two form fields, or null when they are not a valid position. */
    private static double[] position(Map<String, String> form, String latName, String lonName) {
        try {
            double lat = Double.parseDouble(field(form, latName));
            double lon = Double.parseDouble(field(form, lonName));
            if (lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180) {
                return new double[] {lat, lon};
            }
        } catch (NumberFormatException e) {
            // not a number: no position
        }
        return null;
    }

    private static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String field(Map<String, String> form, String name) {
        String value = form.get(name);
        return value == null ? "" : value.trim();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JSONObject row(String... keysAndValues) throws JSONException {
        JSONObject row = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    private static JSONArray reply(String... keysAndValues) throws JSONException {
        return new JSONArray().put(row(keysAndValues));
    }

    private static String message(String text) {
        return "{\"Message\":" + JSONObject.quote(text) + "}";
    }
}
