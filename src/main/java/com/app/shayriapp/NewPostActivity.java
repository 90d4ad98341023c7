/*
 * Lets a user write a post, pick a category and sub category from two linked spinners, and send
 * all three with the user id in one background HTTP request. The category spinner is filled from
 * HomeActivity.categoryModelArrayList; each category selection rebuilds the sub category list from
 * the matching entry. A tap on the post button bumps a stored counter, validates the form and
 * sends the request, whose result comes back through onResponse. On success a dialog is shown and
 * the button is locked for 40 seconds. Pressing OK on that dialog may play a rewarded video,
 * depending on the counter.
 */
package com.app.shayriapp;

import adapter.SPAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import app.ShayriApp;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import http.HttpCallback;
import http.HttpPostRequest;

import java.util.ArrayList;
import java.util.HashMap;

import model.CategoryModel;
import model.SPModel;
import model.SubCategoryModel;

import org.json.JSONException;
import org.json.JSONObject;

import storage.SharedPreferenceUtil;

import utils.K;
import utils.StringUtils;
import utils.Urls;
import utils.Utility;

public class NewPostActivity extends AppCompatActivity implements View.OnClickListener, HttpCallback,RewardedVideoAdListener {
    /**
     * Request code passed to startActivityForResult when no login is found in onCreate.
     */
    private static final int SIGNIN =1;
    private ProgressDialog mPd;
    /**
     * Reference set in onCreate(); it is the Context used for the ad, the spinner adapters
     * and the dialogs helpers.
     */
    private Activity mActivity;
    private Button btnPost;
    private EditText edtPost;
    private String[] listBusinessTypeA;
    private Spinner spCategory,spSubCategory;
    private SPAdapter spAdapterCategory,spAdapterSubCategory;
    /**
     * Its positions match the category spinner's, because the adapter is built from this list in
     * the same order, so the listener can read an id by position.
     */
    ArrayList<SPModel> spModelCategoryList = new ArrayList<>();
    /**
     * Cleared and refilled in place on every category selection, and then handed to a new adapter,
     * so its positions match the sub category spinner's.
     */
    ArrayList<SPModel> spModelSubCategoryList = new ArrayList<>();
    /**
     * Both stay null until the spinners report a selection; validate() refuses to send while
     * either is null or empty.
     */
    private String strCategoryID,strSubCategoryID;
    /**
     * Set back to null when an interstitial closes, so the next requestNewInterstitial() builds a
     * fresh InterstitialAd instead of reusing a shown one.
     */
    private InterstitialAd mAdMobInterstitialAd;
    private Intent nextIntent;
    private AdView mAdView;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Only the reward dialog's OK handler sets this to true; until then a loaded interstitial is
     * kept but not shown.
     */
    private boolean isShow =false;
    private AlertDialog mAlertDialog;
    /**
     * Runs the delayed re-enable of the post button; onDestroy removes its callbacks so the
     * runnable cannot touch views after the activity is gone.
     */
    private Handler mHandler = new Handler();
    /**
     * Shows only an ad that has finished loading; otherwise it does nothing and does not retry.
     */
    private void showAd() {
        if (mAdMobInterstitialAd != null) {
            if (mAdMobInterstitialAd.isLoaded()) {
                mAdMobInterstitialAd.show();
            }
        }
    }
    /**
     * Works in two passes. When the field is null it creates the ad and calls itself once; the
     * field is then non-null, so the second pass starts a load, unless one is already running, and
     * attaches the listener.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (mAdMobInterstitialAd != null) {
            if (!mAdMobInterstitialAd.isLoading()) {
                mAdMobInterstitialAd.loadAd(adRequest);
            }
            mAdMobInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // An ad that loads before isShow is true is not shown here; it stays loaded
                    // until showAd() is called.
                    if(isShow) {
                        showAd();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {
                    mAdMobInterstitialAd = null;
                }
            });
        } else {
            // The recursion below stops after one level, because this assignment makes the null
            // check fail on the next pass.
            mAdMobInterstitialAd = new InterstitialAd(mActivity);
            mAdMobInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            // Begin loading your interstitial.
            requestNewInterstitial();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);
        mActivity = this;
        // initToolBar() must run before anything uses mPd, and findViewById() must run before the
        // spinner listeners are attached below.
        Utility.hideSoftKeyboard(mActivity);
        initToolBar();
        findViewById();

        // Sign-in is launched but setup carries on regardless, so the form is built even while the
        // sign-in screen is on top.
        if (!K.isLogin()) {
            startActivityForResult(new Intent(mActivity,SignInActivity.class),SIGNIN);
        }

        requestNewInterstitial();

        // When the shared list is empty, no adapter is set and strCategoryID stays null, so a tap
        // on post stops at the "Please select category" toast.
        if(HomeActivity.categoryModelArrayList.size()>0 ){
            for(CategoryModel categoryModel:HomeActivity.categoryModelArrayList){
                SPModel spModel = new SPModel();
                spModel.setName(categoryModel.getCategory());
                spModel.setId(categoryModel.getCategoryid());
                spModelCategoryList.add(spModel);
            }
            spAdapterCategory = new SPAdapter(mActivity,spModelCategoryList);
            spCategory.setAdapter(spAdapterCategory);
        }

        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strCategoryID = spModelCategoryList.get(position).getId();
                Utility.log("strCategoryID "+strCategoryID);
                // Resetting the sub id keeps the previous category's sub category from being sent
                // with the new category. It stays null until the sub spinner reports a selection
                // from the rebuilt list.
                spModelSubCategoryList.clear();
                strSubCategoryID = null;
                for(int i=0;i<HomeActivity.categoryModelArrayList.size();i++){
                    CategoryModel categoryModel = HomeActivity.categoryModelArrayList.get(i);
                    Utility.log("strCategoryID "+strCategoryID+"  ==== "+categoryModel.getCategoryid());
                    // The ids are matched case-insensitively, and the loop breaks at the first
                    // match, so only one category's sub categories are loaded.
                    if(categoryModel.getCategoryid().equalsIgnoreCase(strCategoryID)) {
                        ArrayList<SubCategoryModel> subCategoryModelArrayList = categoryModel.getSubCategoryModelArrayList();
                        for(int j=0;j<subCategoryModelArrayList.size();j++) {
                            SubCategoryModel subCategoryModel = subCategoryModelArrayList.get(j);
                            SPModel spModel = new SPModel();
                            spModel.setName(subCategoryModel.getSubcategory());
                            spModel.setId(subCategoryModel.getSubcategoryid());
                            spModelSubCategoryList.add(spModel);
                        }
                        // A new adapter is made on every match, so the sub spinner always shows
                        // the list just rebuilt.
                        spAdapterSubCategory = new SPAdapter(mActivity, spModelSubCategoryList);
                        spSubCategory.setAdapter(spAdapterSubCategory);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes spModelSubCategoryList, which was filled in the same order
                // as the adapter above.
                SPModel spModel = spModelSubCategoryList.get(position);
                strSubCategoryID = spModel.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void findViewById() {
        edtPost = findViewById(R.id.edtPost);
        btnPost = findViewById(R.id.btnPost);
        btnPost.setOnClickListener(this);
        spCategory = findViewById(R.id.spCategory);
        spSubCategory = findViewById(R.id.spSubCategory);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // The rewarded video is bound to this activity's listener methods and preloaded here, so
        // it may be ready by the time the success dialog's OK is pressed.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }
    private void loadRewardedVideoAd() {
        rewardedVideoAd.loadAd(ShayriApp.RewardVideoAdID,
                new AdRequest.Builder().build());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnPost:
                Utility.hideKeyBoardFromView(mActivity);
                // The counter goes up on every tap, before validation, so taps that fail
                // validation or happen offline still count. Example: one tap with empty text and
                // then a successful post move it from 0 to 1 to 2.
                int currentCount = K.getPostCount() + 1;
                SharedPreferenceUtil.putValue(K.postCount, currentCount);
                if(validate()){
                    sendPostRequest();
                }
                break;
        }
    }

    private void sendPostRequest() {
        // When offline, a toast is shown and no request is made; the counter has already been
        // increased by onClick.
        if(Utility.isOnline(mActivity)){
            Utility.dialogShow(mActivity,mPd);
            HashMap<String,String> params = new HashMap<>();
            // onClick calls validate() first, so both ids are non-empty here.
            params.put(K.categoryid,""+strCategoryID);
            params.put(K.subcategoryid,""+strSubCategoryID);
            params.put(K.posttext,edtPost.getText().toString().trim());
            params.put(K.postby, K.getUserId());
            // The action value 1 is the one onResponse switches on to handle the post result.
            HttpPostRequest mHttpPostRequest = new HttpPostRequest(Urls.Post,params,1,this,mActivity);
            new Thread(mHttpPostRequest).start();
        }else{
            Utility.showTost(mActivity,Utility.INOTA);
        }
    }

    private boolean validate() {
        // The checks run in order and only the first failing one shows its toast.
        boolean valid = false;
        if(!StringUtils.isNotNullOrEmpty(strCategoryID)){
            Utility.showTost(mActivity,"Please select category");
        }else if(!StringUtils.isNotNullOrEmpty(strSubCategoryID)){
            Utility.showTost(mActivity,"Please select sub category");
        }else if(TextUtils.isEmpty(edtPost.getText().toString().trim())){
            Utility.showTost(mActivity,"Please enter post");
        }else{
            valid = true;
        }
        return valid;
    }

    private void initToolBar() {
        // mPd is created here, shown by sendPostRequest() and dismissed at the start of
        // onResponse().
        mPd = Utility.initProgress(mActivity);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("New Post");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank, menu);

        return true;
    }

    private void updateMenuTitles(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_enquiry);
        menuItem.setTitle("Done");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // After onBackPressed(), the item is still passed on to super.
                onBackPressed();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(String response, int action) throws JSONException {
        // The progress dialog is dismissed before any branch, so it closes on a timeout, a failure
        // or a success alike.
        Utility.dialogDismiss(mActivity,mPd);
        // The literal "NO" is treated as a timeout; any other text is parsed as JSON, and a parse
        // error is thrown out of this method.
        if(response.equalsIgnoreCase("NO")){
            Utility.showTost(mActivity,Utility.TIMEOUT);
        }else {
            JSONObject jsonObject = new JSONObject(response);
            switch (action){
                case 1:
                    Utility.log("Post Submit Response "+response);
                    if (jsonObject.getString(K.status).equals(K.success)) {
                        edtPost.setText("");
                        // The button stays disabled for 1000 * 40 = 40000 ms, 40 seconds, after a
                        // successful post.
                        btnPost.setEnabled(false);
                        btnPost.setClickable(false);
                        btnPost.setTextColor(Color.parseColor("#cfcfcf"));
                        showPostSuccess(jsonObject.optString(K.message));
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                btnPost.setEnabled(true);
                                btnPost.setClickable(true);
                                btnPost.setTextColor(Color.parseColor("#ffffff"));
                                // The rewarded video is reloaded here because showRewardVidoAd()
                                // plays only an ad that is already loaded.
                                loadRewardedVideoAd();
                            }
                        }, 1000 * 40);
                    } else {
                        Utility.showTost(mActivity, jsonObject.getString(K.message));
                    }
                    break;
            }
        }
    }

    private void showPostSuccess(String message) {
        LayoutInflater factory = LayoutInflater.from(this);
        final View v = factory.inflate(R.layout.dialog_post_seccess, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Success");
        builder.setMessage(message);
        builder.setView(v);
        // This banner belongs to the dialog's own layout and is separate from the mAdView field,
        // so the pause, resume and destroy calls in the lifecycle methods do not reach it.
        AdView mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Utility.log("Count : "+K.getPostCount());
                // The reward ad is offered once the stored count has reached 2, and the count
                // goes back to 0 only here. Example: two taps with a successful post on the second
                // give a count of 2, so pressing OK shows the ad and resets the count.
                if(K.getPostCount()>=2) {
                    SharedPreferenceUtil.putValue(K.postCount, 0);
                    isShow=true;
                    showRewardVidoAd();
                }
            }
        });

        mAlertDialog = builder.show();
        // Taps outside the dialog do not close it, which leaves OK as the route to the counter
        // check below.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();

        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
        mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
        mAlertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.red));

    }

    /**
     * When no ad is loaded, nothing plays, and the counter has already been reset to 0 by the
     * caller.
     */
    private void showRewardVidoAd() {
        if (rewardedVideoAd != null) {
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        if(resultCode == SIGNIN &&
                resultCode == RESULT_OK) {
            if(K.isLogin()) {

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        // The banner and the rewarded video are paused before super.onPause() and resumed before
        // super.onResume() in the matching method.
        if (mAdView != null) {
            mAdView.pause();
        }
        if(rewardedVideoAd !=null) {
            rewardedVideoAd.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        if(rewardedVideoAd !=null) {
            rewardedVideoAd.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Dropping pending callbacks cancels the 40-second re-enable if the activity is destroyed
        // first.
        mHandler.removeCallbacksAndMessages(null);
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    /**
     * Reward callbacks are required by the listener interface, but none of them act, so the video
     * is reloaded only by the runnable in onResponse.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }
}
