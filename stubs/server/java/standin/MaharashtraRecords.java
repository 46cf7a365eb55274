// Part of the stand-in server (see StandInServer): the Maharashtra land-record service. Under
// /mh/districts it lists the divisions with their districts; each division's url (/mh/<id>) takes
// the ASP.NET-style POSTs getTalukas, getVillages, getSnos, getKnos, getSnames, getKnames, call712
// and call8a, worked out from data/maharashtra.json and the ids sent. call712 and call8a open a
// session (an ASP.NET_SessionId cookie) holding the chosen record, whose page a GET of the division
// url with that cookie returns.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class MaharashtraRecords implements HttpHandler {
    private final StandInServer server;
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    MaharashtraRecords(StandInServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            JSONArray divisions = new JSONArray(server.text("maharashtra.json"));
            String[] path = exchange.getRequestURI().getPath().substring("/mh/".length()).split("/");
            if (path[0].equals("districts")) {
                StandInServer.reply(exchange, 200, districts(divisions, server.base()).toString());
                return;
            }
            JSONObject division = find(divisions, "id", path[0]);
            if (division == null) {
                StandInServer.reply(exchange, 404, "no such division");
            } else if (path.length == 1) {
                String page = pages.get(session(exchange.getRequestHeaders().getFirst("Cookie")));
                StandInServer.reply(exchange, page == null ? 404 : 200, page == null ? "no record chosen" : page);
            } else {
                // The app labels its JSON body UTF-8, and so it is read.
                JSONObject request = new JSONObject(new String(StandInServer.body(exchange), StandardCharsets.UTF_8));
                answer(exchange, division, path[1], request);
            }
        } catch (JSONException e) {
            StandInServer.reply(exchange, 400, e.getMessage());
        }
    }

    private void answer(HttpExchange exchange, JSONObject division, String method, JSONObject request) throws IOException, JSONException {
        JSONObject district = find(division.getJSONArray("districts"), "id", request.optString(method.equals("getTalukas") ? "id" : "did"));
        JSONObject taluka = district == null ? null : find(district.getJSONArray("talukas"), "talukacode", request.optString("tid"));
        JSONObject village = taluka == null ? null : find(taluka.getJSONArray("villages"), "ccode", request.optString("vid"));
        String typed = request.optString("ptxt").toLowerCase();
        JSONArray rows = new JSONArray();
        switch (method) {
            case "getTalukas":
                for (JSONObject t : list(district == null ? null : district.getJSONArray("talukas"))) {
                    rows.put(new JSONObject().put("talukacode", t.getLong("talukacode")).put("dtname", t.getString("dtname")));
                }
                break;
            case "getVillages":
                for (JSONObject v : list(taluka == null ? null : taluka.getJSONArray("villages"))) {
                    rows.put(new JSONObject().put("ccode", v.getString("ccode")).put("village_name", v.getString("village_name")));
                }
                break;
            case "getSnos":
                for (JSONObject r : records(village)) {
                    if (r.getString("snov").toLowerCase().startsWith(typed)) {
                        rows.put(new JSONObject().put("sno", r.getString("sno")).put("snov", r.getString("snov")));
                    }
                }
                break;
            case "getKnos":
                List<String> khatas = new ArrayList<>();
                for (JSONObject r : records(village)) {
                    String khata = r.getString("khata_no");
                    if (khata.startsWith(typed) && !khatas.contains(khata)) {
                        khatas.add(khata);
                        rows.put(new JSONObject().put("khata_no", khata));
                    }
                }
                break;
            case "getSnames":
            case "getKnames":
                // opt tells which part of "Surname First Middle" was typed.
                int part = "first".equals(request.optString("opt")) ? 1 : "middle".equals(request.optString("opt")) ? 2 : 0;
                for (JSONObject r : records(village)) {
                    JSONArray owners = r.getJSONArray("owners");
                    for (int i = 0; i < owners.length(); i++) {
                        String[] name = owners.getString(i).split(" ");
                        if (part < name.length && name[part].toLowerCase().startsWith(typed)) {
                            JSONObject row = new JSONObject().put("khata_no", r.getString("khata_no"));
                            if (method.equals("getSnames")) {
                                rows.put(row.put("fullname", owners.getString(i)).put("surveypins", r.getString("snov")));
                            } else {
                                rows.put(row.put("full_name", owners.getString(i)));
                            }
                        }
                    }
                }
                break;
            case "call712":
            case "call8a":
                boolean sevenTwelve = method.equals("call712");
                List<JSONObject> chosen = new ArrayList<>();
                for (JSONObject r : records(village)) {
                    if (sevenTwelve ? r.getString("snov").equals(request.optString("sno")) : r.getString("khata_no").equals(request.optString("kno"))) {
                        chosen.add(r);
                    }
                }
                if (chosen.isEmpty()) {
                    StandInServer.reply(exchange, 404, "no such record");
                    return;
                }
                String session = new BigInteger(96, random).toString(32);
                pages.put(session, page(sevenTwelve, district, taluka, village, chosen));
                exchange.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=" + session + "; path=/; HttpOnly");
                StandInServer.reply(exchange, 200, new JSONObject().put("d", "ok").toString());
                return;
            default:
                StandInServer.reply(exchange, 404, "no such method");
                return;
        }
        StandInServer.reply(exchange, 200, new JSONObject().put("d", rows.toString()).toString());
    }

    private static String page(boolean sevenTwelve, JSONObject district, JSONObject taluka, JSONObject village, List<JSONObject> records) throws JSONException {
        StringBuilder html = new StringBuilder("<html><body><h2>" + (sevenTwelve ? "7/12 extract" : "8A extract") + "</h2>")
                .append("<p>District: ").append(district.getString("districtName")).append("</p>")
                .append("<p>Taluka: ").append(taluka.getString("dtname")).append("</p>")
                .append("<p>Village: ").append(village.getString("village_name")).append("</p>")
                .append("<p>Khata No.: ").append(records.get(0).getString("khata_no")).append("</p>");
        for (JSONObject r : records) {
            html.append("<p>Survey No.: ").append(r.getString("snov")).append(", area ").append(r.getString("area"))
                    .append(", owners: ").append(r.getJSONArray("owners").join(", ").replace("\"", "")).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static JSONArray districts(JSONArray divisions, String base) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject division : list(divisions)) {
            JSONArray data = new JSONArray();
            for (JSONObject d : list(division.getJSONArray("districts"))) {
                data.put(new JSONObject().put("id", d.getLong("id")).put("districtName", d.getString("districtName")));
            }
            list.put(new JSONObject().put("id", division.getInt("id")).put("Name", division.getString("Name"))
                    .put("url", base + "/mh/" + division.getInt("id")).put("data", data));
        }
        return list;
    }

    private static List<JSONObject> records(JSONObject village) throws JSONException {
        return list(village == null ? null : village.getJSONArray("records"));
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (JSONObject item : list(array)) {
            if (item.getString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static String session(String cookies) {
        for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("ASP.NET_SessionId")) {
                return pair[1];
            }
        }
        return "";
    }
}
