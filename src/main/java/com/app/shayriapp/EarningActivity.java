/*
 * Fetches and shows the signed-in user's earnings. onCreate sets up the toolbar and calls
 * getEarning. When a network is up, getEarning shows the progress dialog and posts the user id on
 * a background thread. The reply comes back through onResponse, which closes the dialog and either
 * fills the text view with three figures or toasts the server's message.
 */
package com.app.shayriapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import http.HttpCallback;
import http.HttpPostRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.K;
import utils.Urls;
import utils.Utility;

/**
 * Shows the signed-in user's earnings: the total, by posts and by referrals.
 */
public class EarningActivity extends AppCompatActivity implements HttpCallback {
    private ProgressDialog mPd;
    private Activity mActivity = this;
    private TextView txtEarning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning);
        mPd = Utility.initProgress(mActivity);
        android.support.v7.widget.Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Earning");
        txtEarning = findViewById(R.id.txtEarning);
        getEarning();
    }

    private void getEarning() {
        // Offline, only a toast is shown: no dialog, no request, and the text stays empty.
        if (Utility.isOnline(mActivity)) {
            Utility.dialogShow(mActivity, mPd);
            HashMap<String, String> params = new HashMap<>();
            params.put(K.userid, K.getUserId());
            new Thread(new HttpPostRequest(Urls.Earning, params, 1, this, mActivity)).start();
        } else {
            Utility.showTost(mActivity, Utility.INOTA);
        }
    }

    @Override
    public void onResponse(String response, int action) throws JSONException {
        // Dismissed first so the dialog closes on every path below, including a JSON parse that
        // throws.
        Utility.dialogDismiss(mActivity, mPd);
        // "NO" is the failure marker, not JSON, so it must be caught before new JSONObject would
        // throw on it.
        if (response.equalsIgnoreCase("NO")) {
            Utility.showTost(mActivity, Utility.TIMEOUT);
            return;
        }
        JSONObject jsonObject = new JSONObject(response);
        Utility.log("Earning Response " + response);
        if (jsonObject.getString(K.status).equals(K.success)) {
            // getString throws JSONException when any figure is missing, leaving the text empty;
            // with total 55, post 45 and referral 10 the text is three lines beginning "Total:
            // 55".
            txtEarning.setText("Total: " + jsonObject.getString(K.total)
                    + "\nEarning by post: " + jsonObject.getString(K.earningbypost)
                    + "\nEarning by referal: " + jsonObject.getString(K.earningbyreferal));
        } else {
            Utility.showTost(mActivity, jsonObject.optString(K.message));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
