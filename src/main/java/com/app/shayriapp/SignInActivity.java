/*
 * Collects a mobile number and password, checks that both are filled, and posts them to the login
 * service on a background thread. On a success reply it saves the user's profile fields and the
 * login flag through SharedPreferenceUtil, reports RESULT_OK to the caller and closes. Any other
 * reply shows the server's message and leaves the form as it is.
 */
package com.app.shayriapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import http.HttpCallback;
import http.HttpPostRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import storage.SharedPreferenceUtil;

import utils.K;
import utils.Urls;
import utils.Utility;

/**
 * Signs the user in with mobile number and password; on success stores the user's values and
 * K.IsLogin, and finishes with RESULT_OK.
 */
public class SignInActivity extends AppCompatActivity implements View.OnClickListener, HttpCallback {
    private ProgressDialog mPd;
    private Activity mActivity = this;
    private EditText edtMobileNumber, edtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        mPd = Utility.initProgress(mActivity);
        android.support.v7.widget.Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sign In");
        edtMobileNumber = findViewById(R.id.edtMobileNumber);
        edtPassword = findViewById(R.id.edtPassword);
        Button btnSignIn = findViewById(R.id.btnSignIn);
        btnSignIn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Hidden first, on every tap, whether or not the form turns out valid.
        Utility.hideKeyBoardFromView(mActivity);
        if (validate()) {
            sendLoginRequest();
        }
    }

    /** Only the first failure is shown: mobile number, then password. */
    private boolean validate() {
        boolean valid = false;
        // Checked after trimming, so a field holding only spaces counts as empty; e.g. "  " fails
        // here.
        if (TextUtils.isEmpty(edtMobileNumber.getText().toString().trim())) {
            Utility.showTost(mActivity, "Please enter mobile number");
        } else if (TextUtils.isEmpty(edtPassword.getText().toString().trim())) {
            Utility.showTost(mActivity, "Please enter password");
        } else {
            valid = true;
        }
        return valid;
    }

    private void sendLoginRequest() {
        if (Utility.isOnline(mActivity)) {
            Utility.dialogShow(mActivity, mPd);
            HashMap<String, String> params = new HashMap<>();
            // Values are sent trimmed, the password included, matching what validate checked.
            params.put(K.mobileno, edtMobileNumber.getText().toString().trim());
            params.put(K.password, edtPassword.getText().toString().trim());
            new Thread(new HttpPostRequest(Urls.Login, params, 1, this, mActivity)).start();
        } else {
            Utility.showTost(mActivity, Utility.INOTA);
        }
    }

    @Override
    public void onResponse(String response, int action) throws JSONException {
        // Closed before anything else so a throwing parse below still leaves no dialog up.
        Utility.dialogDismiss(mActivity, mPd);
        if (response.equalsIgnoreCase("NO")) {
            Utility.showTost(mActivity, Utility.TIMEOUT);
            return;
        }
        JSONObject jsonObject = new JSONObject(response);
        Utility.log("Login Response " + response);
        if (jsonObject.getString(K.status).equals(K.success)) {
            // Each key is read with getString, which throws JSONException if the reply lacks it;
            // keys saved before it stay saved, but IsLogin is not written.
            for (String key : new String[]{K.userid, K.fullname, K.mobileno, K.city, K.sponsorcode, K.referalcount}) {
                SharedPreferenceUtil.putValue(key, jsonObject.getString(key));
            }
            // Written after all six profile values, so the flag is set only when every one of them
            // was stored.
            SharedPreferenceUtil.putValue(K.IsLogin, true);
            // The result is set before finish so the caller receives RESULT_OK; leaving by back or
            // after a failure gives the default canceled result.
            setResult(RESULT_OK);
            finish();
        } else {
            Utility.showTost(mActivity, jsonObject.optString(K.message));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts as back; the call still falls through to super, whose result
        // is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
