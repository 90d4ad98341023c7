/*
 * Implementations may throw JSONException, so they parse replies without catching; every caller
 * here passes action 1.
 */
package http;

import org.json.JSONException;

/**
 * Receives the reply of an HttpPostRequest: the response text, or "NO" when the request failed.
 */
public interface HttpCallback {
    void onResponse(String response, int action) throws JSONException;
}
