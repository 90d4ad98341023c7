/*
 * Shows the signed-in user's profile in labelled EditText fields and refreshes it from the server
 * on every resume. onCreate binds the views, loads a banner ad and fills the fields right away
 * from K's getters. onResume then posts the mobile number with action code 1, and onResponse saves
 * the returned fields through SharedPreferenceUtil and refills the screen with setProfileData.
 */
package com.app.shayriapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import http.HttpCallback;
import http.HttpPostRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import storage.SharedPreferenceUtil;

import utils.K;
import utils.Urls;
import utils.Utility;

public class ProfileActivity extends AppCompatActivity implements HttpCallback{
    private EditText edtMobileNumber,edtUserId,edtName,edtCity,edtRefralCount,edtSponsorCode;
    private ProgressDialog mPd;
    private Intent nextIntent;
    private AdView mAdView;
    /**
     * Assigned at field initialisation, when the instance already exists, so it is available as a
     * context before onCreate runs.
     */
    private Activity mActivity=this;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_profile);
        findViewById();
        initToolBar();
    }

    /**
     * Fills the fields here, before any network reply, so the screen shows the current values
     * immediately.
     */
    private void findViewById() {
        mPd= Utility.initProgress(mActivity);
        edtUserId=findViewById(R.id.edtUserId);
        edtName=findViewById(R.id.edtName);
        edtMobileNumber=findViewById(R.id.edtMobileNumber);
        edtCity=findViewById(R.id.edtCity);
        edtSponsorCode=findViewById(R.id.edtSponsorCode);
        edtRefralCount=findViewById(R.id.edtRefralCount);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        setProfileData();
    }

    /**
     * Each field gets a fixed label, and setSelection puts the cursor at the trimmed text length.
     * If a value ends in spaces, the trimmed length is shorter than the text, so the cursor sits
     * before those trailing spaces.
     */
    private void setProfileData() {
        edtUserId.setText("User Id: "+K.getUserId());
        edtUserId.setSelection(edtUserId.getText().toString().trim().length());
        edtName.setText("Name: "+K.getFullName());
        edtName.setSelection(edtName.getText().toString().trim().length());
        edtMobileNumber.setText("Mobile No: "+K.getMobileNo());
        edtMobileNumber.setSelection(edtMobileNumber.getText().toString().trim().length());
        edtCity.setText("City: "+K.getCity());
        edtCity.setSelection(edtCity.getText().toString().trim().length());
        edtSponsorCode.setText("Sponcer Code: "+K.getSponceCode());
        edtSponsorCode.setSelection(edtSponsorCode.getText().toString().trim().length());
        edtRefralCount.setText("Referal Count: "+K.getReferalCount());

        edtRefralCount.setSelection(edtRefralCount.getText().toString().trim().length());
    }

    private void initToolBar(){
        mPd= Utility.initProgress(mActivity);
        android.support.v7.widget.Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Profile");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       // The blank menu carries no actions, so only the up arrow is handled in
       // onOptionsItemSelected.
       getMenuInflater().inflate(R.menu.blank, menu);

        return true;
    }


    private void updateMenuTitles(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_enquiry);
        menuItem.setTitle("Done");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                ProfileActivity.this.onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mAdView!=null){
            mAdView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, including the first one after onCreate, and shows the
        // progress dialog each time.
        getProfile();
        if(mAdView!=null){
            mAdView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if(mAdView!=null){
            mAdView.destroy();
        }
        super.onDestroy();
    }

    private void getProfile(){
        if(Utility.isOnline(mActivity)){
            Utility.dialogShow(mActivity, mPd);
            HashMap<String,String> params=new HashMap<String, String>();
            // The mobile number stored in K is the only key sent for the lookup.
            params.put(K.mobileno,K.getMobileNo());
            HttpPostRequest httppost = new HttpPostRequest(Urls.Profile, params, 1, this,mActivity);
            Thread t = new Thread(httppost);
            t.start();

        }else{
            Utility.showTost(mActivity,Utility.INOTA);
        }
    }

    @Override
    public void onResponse(String response, int action) throws JSONException {
        // Dismissed first, so the dialog closes on timeout, failure and success alike.
        Utility.dialogDismiss(mActivity, mPd);
        if((response.equalsIgnoreCase("NO"))){
            Utility.showTost(mActivity,Utility.TIMEOUT);
        }else {
            JSONObject jsonObject = new JSONObject(response);
            switch (action) {
                case 1:
                    Utility.log("Profile Response " + response);
                    // Each getString throws JSONException when its key is missing; values saved
                    // before that key stay stored, and setProfileData is then skipped.
                    if (jsonObject.getString(K.status).equals(K.success)) {
                        SharedPreferenceUtil.putValue(K.fullname,jsonObject.getString(K.fullname));
                        SharedPreferenceUtil.putValue(K.userid,jsonObject.getString(K.userid));
                        SharedPreferenceUtil.putValue(K.mobileno,jsonObject.getString(K.mobileno));
                        SharedPreferenceUtil.putValue(K.city,jsonObject.getString(K.city));
                        SharedPreferenceUtil.putValue(K.sponsorcode,jsonObject.getString(K.sponsorcode));
                        SharedPreferenceUtil.putValue(K.referalcount,jsonObject.getString(K.referalcount));
                        setProfileData();
                    } else {
                        // Failures use an alert rather than a toast; getString throws if the reply
                        // has no message key.
                        Utility.showAlert(mActivity,jsonObject.getString(K.message));
                    }
                    break;

                default:
                    break;
            }
        }


    }
}
