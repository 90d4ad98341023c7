/*
 * Stand-in for the app's web service (webservices.asmx), which can't be had here: a small working
 * replacement serving on 127.0.0.1 only, with the JDK's com.sun.net.httpserver and org.json. Each
 * endpoint that the app calls reads the JSON object that the app posts (or an empty body) and
 * answers a JSON object whose "status" is "1" on success, else "0" with a "message". The state lives
 * in memory, seeded from seed.json beside this file; every answer is computed from it.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceStub {

    private static final String PATH = "/webservices.asmx/";

    private final JSONArray users;
    private final JSONArray categories;
    private final JSONArray posts;
    private final Map<String, Double> withdrawn = new HashMap<>();
    private int lastSrno;

    public WebServiceStub() throws IOException, JSONException {
        try (InputStream in = WebServiceStub.class.getResourceAsStream("seed.json")) {
            JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            users = seed.getJSONArray("users");
            categories = seed.getJSONArray("categories");
            posts = seed.getJSONArray("posts");
        }
        for (int i = 0; i < posts.length(); i++) {
            lastSrno = Math.max(lastSrno, posts.getJSONObject(i).getInt("srno"));
        }
    }

    /** Serves on 127.0.0.1 at the port (0 takes a free one); gives the base URL for the app. */
    public String start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext(PATH, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String endpoint = exchange.getRequestURI().getPath().substring(PATH.length());
            JSONObject reply;
            try {
                reply = answer(endpoint, body.trim().isEmpty() ? new JSONObject() : new JSONObject(body));
            } catch (JSONException e) {
                reply = failure("Bad request: " + e.getMessage());
            }
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        httpServer.start();
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/";
    }

    /** The answer of one endpoint to one request. */
    public synchronized JSONObject answer(String endpoint, JSONObject request) throws JSONException {
        switch (endpoint) {
            case "Data":
                return success().put("categorylist", categories);
            case "Login":
                return login(request);
            case "Profile":
                return profile(request);
            case "PostView":
                return postView(request);
            case "ViewCountUpdate":
                return viewCountUpdate(request);
            case "Post":
                return post(request);
            case "Earning":
                return earning(request);
            case "WithDrawRequest":
                return withDrawRequest(request);
            default:
                return failure("Unknown endpoint " + endpoint);
        }
    }

    private JSONObject login(JSONObject request) throws JSONException {
        JSONObject user = find(users, "mobileno", request.optString("mobileno"));
        if (user == null || !user.getString("password").equals(request.optString("password"))) {
            return failure("Invalid mobile number or password");
        }
        return userReply(user);
    }

    private JSONObject profile(JSONObject request) throws JSONException {
        JSONObject user = find(users, "mobileno", request.optString("mobileno"));
        return user == null ? failure("No user with this mobile number") : userReply(user);
    }

    private JSONObject userReply(JSONObject user) throws JSONException {
        JSONObject reply = success();
        for (String key : new String[]{"userid", "fullname", "mobileno", "city", "sponsorcode", "referalcount"}) {
            reply.put(key, user.getString(key));
        }
        return reply;
    }

    private JSONObject postView(JSONObject request) throws JSONException {
        JSONArray postlist = new JSONArray();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            if (post.getString("subcategoryid").equals(request.optString("subcategoryid"))) {
                postlist.put(new JSONObject().put("srno", post.getString("srno"))
                        .put("posttext", post.getString("posttext")).put("views", post.getInt("views")));
            }
        }
        return success().put("postlist", postlist);
    }

    private JSONObject viewCountUpdate(JSONObject request) throws JSONException {
        JSONObject post = find(posts, "srno", request.optString("srno"));
        if (post == null) {
            return failure("No post with this srno");
        }
        post.put("views", post.getInt("views") + 1);
        return success().put("views", post.getInt("views"));
    }

    private JSONObject post(JSONObject request) throws JSONException {
        String posttext = request.optString("posttext").trim();
        if (posttext.isEmpty()) {
            return failure("Post text is empty");
        }
        String subcategoryid = request.optString("subcategoryid");
        boolean known = false;
        for (int i = 0; i < categories.length(); i++) {
            known |= find(categories.getJSONObject(i).getJSONArray("subcategorylist"), "subcategoryid", subcategoryid) != null;
        }
        if (!known) {
            return failure("No such sub category");
        }
        posts.put(new JSONObject().put("srno", String.valueOf(++lastSrno)).put("subcategoryid", subcategoryid)
                .put("posttext", posttext).put("views", 0).put("postby", request.optString("postby")));
        return success().put("message", "Your post has been submitted");
    }

    private JSONObject earning(JSONObject request) throws JSONException {
        JSONObject user = find(users, "userid", request.optString("userid"));
        if (user == null) {
            return failure("No user with this id");
        }
        return success().put("earningbypost", user.getDouble("earningbypost"))
                .put("earningbyreferal", user.getDouble("earningbyreferal")).put("total", total(user));
    }

    private double total(JSONObject user) throws JSONException {
        return user.getDouble("earningbypost") + user.getDouble("earningbyreferal")
                - withdrawn.getOrDefault(user.getString("userid"), 0.0);
    }

    private JSONObject withDrawRequest(JSONObject request) throws JSONException {
        JSONObject user = find(users, "userid", request.optString("userid"));
        if (user == null) {
            return failure("No user with this id");
        }
        double amount;
        try {
            amount = Double.parseDouble(request.optString("amount"));
        } catch (NumberFormatException e) {
            amount = Double.NaN;
        }
        if (!(amount > 0) || amount > total(user)) {
            return failure("The amount must be a positive number no more than your total earning");
        }
        withdrawn.merge(user.getString("userid"), amount, Double::sum);
        return success().put("message", "Your withdraw request of " + request.optString("amount") + " has been received");
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject success() throws JSONException {
        return new JSONObject().put("status", "1");
    }

    private static JSONObject failure(String message) {
        return new JSONObject(Map.of("status", "0", "message", message));
    }
}
