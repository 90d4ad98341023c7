/*
 * Volley request that sends a JSON object and parses the reply as a JSON object, and also carries
 * a string map that getParams returns.
 */
package http;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * A Volley request that sends a JSON object body and reads a JSON object reply.
 */
public class RequestJsonVolley extends JsonObjectRequest {

    private Map<String, String> params;

    public RequestJsonVolley(int method, String url, Map<String, String> params,
                             JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Returned as given, without copying; it is null if the caller passed null.
        return params;
    }
}
