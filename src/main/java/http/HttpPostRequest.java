/*
 * Sends one POST request through Volley per run call, using the URL, parameter map and action code
 * given to the constructor. The map is sent as a JSON body, and the reply or failure reaches the
 * callback as a string together with the action code, so one callback can serve several requests.
 * The first run builds a static queue that every later instance reuses; run only enqueues the
 * request, and results arrive later on the listeners.
 */
package http;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpPostRequest implements Runnable {

    /**
     * With zero retries set in run, a request left unanswered for this many milliseconds fails
     * once and goes to the error listener.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 50000;

    private String urlstring;
    private HttpCallback cb;
    private int action;
    private HashMap<String, String> params = null;
    private Activity mActivity;
    private Context mContext;

    public HttpPostRequest(String url, HashMap<String, String> params,
                           int action, HttpCallback cb, Object mActivity) {
        this.urlstring = url;
        this.cb = cb;
        this.action = action;
        this.params = params;

        // An Activity is also a Context, so passing one sets both fields; a plain Context sets
        // only mContext.
        if (mActivity instanceof Activity) {
            this.mActivity = (Activity) mActivity;
        }

        if (mActivity instanceof Context) {
            this.mContext = (Context) mActivity;
        }

        if (params != null) {
            for (String param : params.keySet()) {
                if (this.params.get(param) != null) {
                    if (param != null) {
                        // Only the parameter name is logged; values may hold credentials
                        Log.e("PARAM", param);
                    }
                }
            }
        }
    }

    String rawResponse = null;
    /**
     * This is static and built on the first run, so every later request shares its one queue.
     */
    static RequestQueue requestQueue;

    @Override
    public void run() {

        // The queue is built from the first instance's Activity or Context; later instances reuse
        // it and ignore their own.
        if (requestQueue == null) {
            if (mActivity != null) {
                requestQueue = Volley.newRequestQueue(mActivity);
            } else {
                requestQueue = Volley.newRequestQueue(mContext);
            }
        }

        RequestJsonVolley jsObjRequest = new RequestJsonVolley(
                Request.Method.POST, urlstring, params,
                (params == null) ? null : new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        rawResponse = response.toString();
                        try {
                            if (rawResponse != null) {
                                cb.onResponse(rawResponse, action);
                            } else {
                                cb.onResponse("NO", action);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Every Volley failure, timeout included, reaches the callback as NO, the same
                    // string the success path sends for a null reply, so callers cannot tell the
                    // two apart.
                    cb.onResponse("NO", action);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsObjRequest);
    }

}
