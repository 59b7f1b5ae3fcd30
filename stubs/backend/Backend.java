/*
 * Stand-in for the app's backend server (AppConstent.baseUrl), which can't be had here. A small HTTP
 * server on 127.0.0.1 in the app's own JVM: it answers every APPApi call from a JSON data file
 * (stubs/backend/data.json unless another is named) and from the request body, and serves the banner
 * images. Paid amounts are credited in memory; the file is not written.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Map;

public class Backend {
    public static final String DEFAULT_DATA = "stubs/backend/data.json";
    private final Path folder;
    private final JsonObject data;
    private final HttpServer server;
    private int received, answered;
    private long lastAnswer;

    public Backend(String dataFile) throws IOException {
        Path file = Paths.get(dataFile);
        folder = file.toAbsolutePath().getParent();
        data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The user with this id, or the data's first user when id is null; null when there is none. */
    public synchronized JsonObject user(String id) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (id == null || id.equals(user.getAsJsonObject().get("user_id").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized int received() {
        return received;
    }

    /** True when every request has been answered and none came for the given milliseconds. */
    public synchronized boolean quietFor(long millis) {
        return received > 0 && received == answered && System.currentTimeMillis() - lastAnswer >= millis;
    }

    private void handle(HttpExchange exchange) throws IOException {
        synchronized (this) {
            received++;
        }
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        int code = 200;
        String type = "application/json";
        if (name.startsWith("images/")) {
            Path image = folder.resolve(name.substring("images/".length())).normalize();
            if (image.startsWith(folder) && Files.isRegularFile(image)) {
                body = Files.readAllBytes(image);
                type = "image/png";
            } else {
                code = 404;
                body = new byte[0];
            }
        } else {
            JsonObject request = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject answer = answer(name, request);
            code = answer == null ? 404 : 200;
            body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        synchronized (this) {
            answered++;
            lastAnswer = System.currentTimeMillis();
        }
    }

    private synchronized JsonObject answer(String name, JsonObject request) {
        JsonObject answer = new JsonObject();
        JsonObject user = null;
        if (request.has("user_id")) {
            user = request.get("user_id").isJsonNull() ? null : user(request.get("user_id").getAsString());
            if (user == null) {
                answer.addProperty("status", "false");
                answer.addProperty("msg", "User not found");
                return answer;
            }
        }
        answer.addProperty("status", "true");
        JsonObject settings = data.getAsJsonObject("settings");
        JsonObject contact = data.getAsJsonObject("contact");
        switch (name) {
            case "apigetdashboarddata":
                copy(settings, answer);
                for (String key : new String[]{"betting_status", "transfer_point_status", "withdraw_status", "account_block_status"}) {
                    answer.add(key, user.get(key));
                }
                answer.add("wallet_amt", user.get("wallet"));
                answer.add("mobile_no", contact.get("mobile_no"));
                answer.add("result", data.get("games"));
                return answer;
            case "apigetsliderimages":
                JsonArray sliders = new JsonArray();
                for (JsonElement image : data.getAsJsonArray("sliders")) {
                    JsonObject slider = new JsonObject();
                    slider.addProperty("slider_image", url() + "images/" + image.getAsString());
                    sliders.add(slider);
                }
                answer.add("sliderdata", sliders);
                return answer;
            case "apigetprofile":
                JsonObject profile = new JsonObject();
                profile.add("user_name", user.get("user_name"));
                profile.add("mobile", user.get("mobile"));
                profile.add("wallet_balance", user.get("wallet"));
                JsonArray profiles = new JsonArray();
                profiles.add(profile);
                answer.add("profile", profiles);
                return answer;
            case "apigetcontactdetails":
                copy(contact, answer);
                return answer;
            case "apiadminbankdetails":
                JsonArray banks = new JsonArray();
                banks.add(data.get("bank"));
                answer.add("bank_details", banks);
                return answer;
            case "apilastfundrequestdetail":
                answer.add("min_amt", settings.get("min_amt"));
                answer.add("max_amt", settings.get("max_amt"));
                JsonArray requests = user.getAsJsonArray("fund_requests");
                if (requests.size() == 0) {
                    answer.addProperty("status", "false");
                    answer.addProperty("msg", "No deposit request yet");
                } else {
                    JsonArray last = new JsonArray();
                    last.add(requests.get(requests.size() - 1));
                    answer.add("last_req_detail", last);
                }
                return answer;
            case "apiaddmoneyviaupi":
                long amount = Long.parseLong(request.get("amount").getAsString());
                user.addProperty("wallet", String.valueOf(Long.parseLong(user.get("wallet").getAsString()) + amount));
                JsonArray funds = user.getAsJsonArray("fund_requests");
                JsonObject fund = new JsonObject();
                String id = String.valueOf(funds.size() + 1);
                fund.addProperty("fund_request_id", id);
                fund.addProperty("request_amount", String.valueOf(amount));
                fund.addProperty("request_number", "REQ" + id);
                // Paid through UPI, so the request is approved at once
                fund.addProperty("request_status", "2");
                fund.addProperty("insert_date", LocalDate.now().toString());
                fund.add("txn_ref", request.get("txn_ref"));
                funds.add(fund);
                answer.addProperty("msg", "Points added");
                return answer;
            case "apibidhistorydata":
                answer.add("bid_data", user.get("bids"));
                return answer;
            default:
                return null;
        }
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
            to.add(entry.getKey(), entry.getValue());
        }
    }
}
