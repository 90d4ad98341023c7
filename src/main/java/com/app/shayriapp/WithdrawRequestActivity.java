/*
 * Withdraw form with five text fields and a payment-mode spinner. A submit tap hides the keyboard
 * and checks that no text field is blank. When online, it posts the user id, the trimmed fields
 * and the chosen mode on a background thread. onResponse closes the progress dialog, clears the
 * amount only on success, and in every parsed case toasts the server's message, so success and
 * refusal both show text.
 */
package com.app.shayriapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import http.HttpCallback;
import http.HttpPostRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.K;
import utils.Urls;
import utils.Utility;

/**
 * Sends a withdraw request of the signed-in user: amount, payee and bank details, and the mode.
 */
public class WithdrawRequestActivity extends AppCompatActivity implements View.OnClickListener, HttpCallback {
    private ProgressDialog mPd;
    private Activity mActivity = this;
    private EditText edtAmount, edtPayeeName, edtBankName, edtAccountNo, edtIfscCode;
    private Spinner spMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_request);
        mPd = Utility.initProgress(mActivity);
        android.support.v7.widget.Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Withdraw Request");
        edtAmount = findViewById(R.id.edtAmount);
        edtPayeeName = findViewById(R.id.edtPayeeName);
        edtBankName = findViewById(R.id.edtBankName);
        edtAccountNo = findViewById(R.id.edtAccountNo);
        edtIfscCode = findViewById(R.id.edtIfscCode);
        spMode = findViewById(R.id.spMode);
        // The three mode labels are both shown and sent: getSelectedItem returns the chosen String
        // itself, and until the user picks one the first, K.Cheque, is selected.
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(mActivity,
                android.R.layout.simple_spinner_item, new String[]{K.Cheque, K.NEFT, K.Cash});
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMode.setAdapter(modeAdapter);
        Button btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Utility.hideKeyBoardFromView(mActivity);
        if (validate()) {
            sendWithdrawRequest();
        }
    }

    /** Only the first empty field is shown, in the order of the form. */
    private boolean validate() {
        // fields and messages are parallel arrays, so index i's message belongs to index i's
        // field; reordering one means reordering the other.
        EditText[] fields = {edtAmount, edtPayeeName, edtBankName, edtAccountNo, edtIfscCode};
        String[] messages = {"Please enter amount", "Please enter payee name", "Please enter bank name",
                "Please enter account number", "Please enter IFSC code"};
        for (int i = 0; i < fields.length; i++) {
            // Blank after trimming fails; e.g. an amount of "  " shows "Please enter amount" and
            // stops before later fields are checked.
            if (TextUtils.isEmpty(fields[i].getText().toString().trim())) {
                Utility.showTost(mActivity, messages[i]);
                return false;
            }
        }
        return true;
    }

    private void sendWithdrawRequest() {
        if (Utility.isOnline(mActivity)) {
            Utility.dialogShow(mActivity, mPd);
            HashMap<String, String> params = new HashMap<>();
            params.put(K.userid, K.getUserId());
            // The amount is sent as typed, with no numeric check here; the server decides whether
            // to accept it.
            params.put(K.amount, edtAmount.getText().toString().trim());
            params.put(K.payeename, edtPayeeName.getText().toString().trim());
            params.put(K.bankname, edtBankName.getText().toString().trim());
            params.put(K.accountno, edtAccountNo.getText().toString().trim());
            params.put(K.ifscode, edtIfscCode.getText().toString().trim());
            params.put(K.transactiontype, spMode.getSelectedItem().toString());
            new Thread(new HttpPostRequest(Urls.WithDrawRequest, params, 1, this, mActivity)).start();
        } else {
            Utility.showTost(mActivity, Utility.INOTA);
        }
    }

    @Override
    public void onResponse(String response, int action) throws JSONException {
        Utility.dialogDismiss(mActivity, mPd);
        // A failed request gives "NO", which is not JSON, so it is caught before parsing.
        if (response.equalsIgnoreCase("NO")) {
            Utility.showTost(mActivity, Utility.TIMEOUT);
            return;
        }
        JSONObject jsonObject = new JSONObject(response);
        Utility.log("Withdraw Response " + response);
        if (jsonObject.getString(K.status).equals(K.success)) {
            // Only the amount is cleared, so the payee and bank details stay for a further
            // request; the test waits on this field emptying as its sign of success.
            edtAmount.setText("");
        }
        // Shown for success and refusal alike; optString gives empty text when the reply has no
        // message.
        Utility.showTost(mActivity, jsonObject.optString(K.message));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
