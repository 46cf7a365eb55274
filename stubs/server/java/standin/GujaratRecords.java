// Part of the stand-in server (see StandInServer): the Gujarat land-record service at /gujarat, an
// ASP.NET-style chain of form POSTs. method=start opens a session (its "value", which every later
// reply repeats) with fresh view-state tokens; each later step accepts only the tokens issued for
// it by the step before and answers with new ones and the data of the level chosen, from
// data/gujarat.json. getdetail keeps the chosen survey for the session, or answers CustomError for a
// survey without a record; a GET with the session value as Cookie returns that record's page.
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class GujaratRecords implements HttpHandler {
    private static final List<String> STEPS = Arrays.asList("start", "viewbutton", "getTaluka", "getVillage", "getSurvey", "getdetail");
    private static final String[] TOKENS = {"__VIEWSTATE", "__VIEWSTATEGENERATOR", "__EVENTVALIDATION"};

    private final StandInServer server;
    /**
     * Per session: the tokens each step accepts ("step" -> tokens), and the page chosen ("page").
     */
    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    GujaratRecords(StandInServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (exchange.getRequestMethod().equals("GET")) {
                Map<String, Object> session = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
                Object page = session == null ? null : session.get("page");
                StandInServer.reply(exchange, 200, page == null ? "Gujarat land records" : (String) page);
                return;
            }
            Map<String, String> form = StandInServer.fields(new String(StandInServer.body(exchange), StandardCharsets.ISO_8859_1));
            String method = form.get("method");
            int step = STEPS.indexOf(method);
            if (step == 0) {
                String value = token();
                sessions.put(value, new ConcurrentHashMap<>());
                StandInServer.reply(exchange, 200, tokens(value, "viewbutton").toString());
                return;
            }
            Map<String, Object> session = sessions.get(String.valueOf(form.get("value")));
            JSONObject expected = session == null || step < 0 ? null : (JSONObject) session.get(method);
            for (String name : TOKENS) {
                if (expected == null || !expected.getString(name).equals(form.get("X" + name.substring(2)))) {
                    StandInServer.reply(exchange, 403, "invalid view state");
                    return;
                }
            }
            JSONArray districts = new JSONArray(server.text("gujarat.json"));
            JSONObject district = find(districts, form.get("ddlDistrict"));
            JSONObject taluka = district == null ? null : find(district.getJSONArray("talukas"), form.get("ddltaluka"));
            JSONObject village = taluka == null ? null : find(taluka.getJSONArray("villages"), form.get("ddlvillage"));
            if (method.equals("getdetail")) {
                JSONObject survey = village == null ? null : find(village.getJSONArray("surveys"), form.get("ddlSurveyNo"));
                if (survey == null || !survey.has("owners")) {
                    StandInServer.reply(exchange, 200, "<html><body><div id=\"CustomError\">No record for this survey</div></body></html>");
                    return;
                }
                session.put("page", "<html><body><h2>7/12 extract</h2><p>District: " + district.getString("name")
                        + "</p><p>Taluka: " + taluka.getString("name") + "</p><p>Village: " + village.getString("name")
                        + "</p><p>Survey No.: " + survey.getString("name") + ", area " + survey.getString("area")
                        + "</p><p>Owners: " + survey.getJSONArray("owners").join(", ").replace("\"", "") + "</p></body></html>");
                StandInServer.reply(exchange, 200, "<html><body>Record ready</body></html>");
                return;
            }
            JSONArray level = method.equals("viewbutton") ? districts
                    : method.equals("getTaluka") ? (district == null ? null : district.getJSONArray("talukas"))
                    : method.equals("getVillage") ? (taluka == null ? null : taluka.getJSONArray("villages"))
                    : (village == null ? null : village.getJSONArray("surveys"));
            JSONObject data = new JSONObject();
            for (int i = 0; level != null && i < level.length(); i++) {
                data.put(level.getJSONObject(i).getString("id"), level.getJSONObject(i).getString("name"));
            }
            JSONObject token = tokens(form.get("value"), STEPS.get(step + 1));
            StandInServer.reply(exchange, 200, new JSONObject().put("token", token).put("data", data).toString());
        } catch (JSONException e) {
            StandInServer.reply(exchange, 400, e.getMessage());
        }
    }

    /**
     * New view-state tokens of the session, kept as the ones the next step accepts.
     */
    private JSONObject tokens(String value, String next) throws JSONException {
        JSONObject tokens = new JSONObject().put("value", value);
        for (String name : TOKENS) {
            tokens.put(name, token());
        }
        sessions.get(value).put(next, tokens);
        return tokens;
    }

    private String token() {
        return new BigInteger(96, random).toString(32);
    }

    private static JSONObject find(JSONArray array, String id) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString("id").equals(id)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }
}
