/*
 * Loads the posts of the current subcategory from the server, shows one post per page in a
 * ViewPager, and reports each selected post's view count back to the server. onCreate sets up the
 * ads, then the toolbar, then sends the post request on a background thread; HttpPostRequest
 * answers through onResponse, where action 1 carries the post list and action 2 the view-count
 * result. Page changes drive the previous/next button visibility, a rewarded video on even pages
 * and a loader dialog every fifth page. The dialog and the polling runnable share static state
 * (mActivity, mHandler, the interstitial, newFragment and isGoogleAdLoaded); the runnable retries
 * every 500 ms until the interstitial is ready, then dismisses the dialog and shows it.
 */
package com.app.shayriapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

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
import model.PostModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.GifMovieView;
import utils.K;
import utils.Urls;
import utils.Utility;

public class PostViewActivity extends AppCompatActivity implements HttpCallback,RewardedVideoAdListener{
    /**
     * Set by loadAd when the interstitial is loaded or absent; updateTextRunnable reads it, shows
     * the ad and resets it to false.
     */
    private static boolean isGoogleAdLoaded=false;
    private ArrayList<PostModel> postModelArrayList=new ArrayList<>();
    private ImageButton ibPrevious,ibForward;
    private ProgressDialog mPd;
    /**
     * Static so the static ad helpers and the dialog fragment have a context; onCreate reassigns
     * it to the newest instance.
     */
    private static Activity mActivity;
    private AdView mAdView;
    /**
     * Shared by the runnable, the dialog fragment and onDestroy, which clears every pending
     * callback on it.
     */
    private static Handler mHandler = new Handler();
    private Intent nextIntent;
    private RewardedVideoAd rewardedVideoAd;
    private static InterstitialAd mAdMobInterstitialAd;

    /**
     * Started by MyDialogFragment one second after its view is created. Each run either shows the
     * ready interstitial and clears the flag, or calls loadAd and reposts itself 500 ms later.
     * When the device is offline it does not repost, so the polling stops.
     */
    static Runnable updateTextRunnable = new Runnable() {
        private long TIME_DELAY = 500;

        public void run() {
            if (isGoogleAdLoaded) {
                // getDialog() is null-checked because the fragment may already be dismissed, for
                // example by onAdFailedToLoad.
                if (newFragment.getDialog() != null && newFragment.getDialog().isShowing())
                    newFragment.getDialog().dismiss();
                showAd();
                isGoogleAdLoaded = false;
            } else {
                loadAd();
                // Keeps retrying while online until isGoogleAdLoaded is set once the interstitial has loaded
                if (Utility.isOnline(mActivity))
                mHandler.postDelayed(this, TIME_DELAY);
            }
        }
    };

    /** Shows the interstitial ad if it has loaded **/

    private static void showAd(){
        // Does nothing when the ad is not loaded, so a run that sets the flag with no loaded ad
        // shows nothing.
        if (mAdMobInterstitialAd != null && mAdMobInterstitialAd.isLoaded()) {
                mAdMobInterstitialAd.show();

        }

    }
    /**
     * If an instance exists but is not loaded, a load is requested and the flag stays false, so
     * the runnable tries again on its next run. If the ad is loaded or no instance exists, the
     * flag is set; with no instance, the following showAd call is a no-op.
     */
    private static void loadAd(){
        if(mAdMobInterstitialAd!=null){
            if (!mAdMobInterstitialAd.isLoaded()) {
                PostViewActivity.requestNewInterstitial();
            }else{
                isGoogleAdLoaded=true;
            }
        }else{
            isGoogleAdLoaded=true;
        }


    }
    /**
     * Skips loadAd while a load is in flight, so polling every 500 ms does not stack requests.
     * With no instance it creates one from mActivity and calls itself once, and that call takes
     * the first branch.
     */
    private static  void requestNewInterstitial(){
        AdRequest adRequest =new AdRequest.Builder().build();
        if(mAdMobInterstitialAd!=null) {
            if(!mAdMobInterstitialAd.isLoading()) {
                mAdMobInterstitialAd.loadAd(adRequest);
            }
        }else{
            mAdMobInterstitialAd =new InterstitialAd(mActivity);
            mAdMobInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            requestNewInterstitial();
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_postview);
        // Must run before findViewById, because the progress dialog and the ad setup use mActivity
        // as their context.
        mActivity=this;
        findViewById();
        initToolBar();
        // Runs last because onResponse fills the pager and wires ibPrevious and ibForward, which
        // findViewById binds.
        getPost();
    }

    /**
     * Posts the subcategory id from K with action code 1; the progress dialog is dismissed in
     * onResponse. When offline it only shows a toast, and the pager is never filled.
     */
    private void getPost(){
        if(Utility.isOnline(mActivity)){
            Utility.dialogShow(mActivity, mPd);
            HashMap<String, String> params=new HashMap<>();
            params.put(K.subcategoryid, K.getSubCategoryId());
            HttpPostRequest httppost = new HttpPostRequest(Urls.PostView, params, 1, this,mActivity);
            Thread t = new Thread(httppost);
            t.start();

        }else{
            Utility.showTost(mActivity,Utility.INOTA);
        }
    }
    /**
     * Static so the static runnable and the interstitial listener can dismiss the current loader
     * dialog.
     */
    static DialogFragment newFragment;
    void showDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Each call replaces newFragment with a new instance, so only the latest dialog can be
        // dismissed through it.
        newFragment = MyDialogFragment.newInstance();
        newFragment.show(ft, "dialog");
    }

    /**
     * Besides binding views, this starts all three ad types: a banner, an interstitial whose
     * listener retries on failure, and a rewarded video.
     */
    private void findViewById() {
        mPd= Utility.initProgress(mActivity);
        ibPrevious=findViewById(R.id.ibPrevious);
        ibForward=findViewById(R.id.ibForward);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdMobInterstitialAd =new InterstitialAd(mActivity);
        mAdMobInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mAdMobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (newFragment != null)
                    newFragment.dismiss();
                requestNewInterstitial();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
            }
        });
        requestNewInterstitial();

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();



    }
    private void loadRewardedVideoAd() {
        // The rewarded video is requested only here; none of the listener callbacks below requests
        // another one.
        rewardedVideoAd.loadAd(ShayriApp.RewardVideoAdID,
                new AdRequest.Builder().build());
    }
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
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onResponse(String response, int action) throws JSONException {
        Utility.dialogDismiss(mActivity, mPd);
        if((response.equalsIgnoreCase("NO"))){
            Utility.showTost(mActivity,Utility.TIMEOUT);
        }else {
            JSONObject jsonObject = new JSONObject(response);
            switch (action) {
                case 1:
                    Utility.log("Data Response " + response);
                    if (jsonObject.getString(K.status).equals(K.success)) {
                        if(jsonObject.has(K.postlist)){
                            JSONArray japostlist=jsonObject.getJSONArray(K.postlist);
                            if(japostlist.length()>0){
                                for (int i = 0; i <japostlist.length() ; i++) {
                                    JSONObject jopostlist=japostlist.getJSONObject(i);
                                    PostModel postModel=new PostModel();
                                    postModel.setPosttext(jopostlist.getString(K.posttext));
                                    postModel.setSrno(jopostlist.getString(K.srno));
                                    postModel.setViews(jopostlist.getString(K.views));
                                    // Posts are appended and the list is never cleared, and the
                                    // adapter reads this same list.
                                    postModelArrayList.add(postModel);
                                }
                            }
                        }
                        // Runs even when postlist is missing or empty, which gives a pager with no
                        // pages.
                        fillPostView();
                    } else {
                        // optString returns an empty string when message is absent, so the toast
                        // may be blank.
                        Utility.showTost(mActivity,jsonObject.optString(K.message));
                    }
                    break;
                case 2:
                    Utility.log("Data Response " + response);
                    // A successful view-count update changes nothing locally; the Views text keeps
                    // the number that was parsed at load time.
                    if (jsonObject.getString(K.status).equals(K.success)) {
                        
                    }
                    break;

                default:
                    break;
            }
        }


    }

    private void  fillPostView(){
        ViewPager myViewPager = findViewById(R.id.mViewPagerPostView);
        PagerAdapter adapter = new MyPagerAdapter(mActivity, postModelArrayList);
        myViewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page inflated; with 20 posts, all 20 views
        // stay in memory.
        myViewPager.setOffscreenPageLimit(adapter.getCount());
        myViewPager.setClipChildren(false);
        ibPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps out-of-range indexes, so pressing previous on page 0 or next on
                // the last page leaves the current page unchanged.
                myViewPager.setCurrentItem(myViewPager.getCurrentItem()-1);
            }
        });
        ibForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myViewPager.setCurrentItem(myViewPager.getCurrentItem()+1);
            }
        });

        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position==0) {
                    ibPrevious.setVisibility(View.INVISIBLE);
                    if(postModelArrayList.size()>1){
                        ibForward.setVisibility(View.VISIBLE);
                    }else{
                        ibForward.setVisibility(View.INVISIBLE);
                    }

                } else if (position==(postModelArrayList.size()-1)){
                    ibForward.setVisibility(View.INVISIBLE);
                    if(postModelArrayList.size()>1){
                        ibPrevious.setVisibility(View.VISIBLE);
                    }else{
                        ibPrevious.setVisibility(View.INVISIBLE);
                    }
                }else{
                    ibPrevious.setVisibility(View.VISIBLE);
                    ibForward.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Guards the lookup against a position past the end of the list.
                if (postModelArrayList.size()>position){
                    PostModel postModel=postModelArrayList.get(position);
                    sendPostViewCountUpdate(postModel.getSrno(),postModel.getViews());
                }
                if(position>0) {
                    if (position % 2 == 0) {
                        if (rewardedVideoAd != null) {
                            if (rewardedVideoAd.isLoaded()) {
                                rewardedVideoAd.show();
                            }
                        }

                    }
                }

                if (position%5==0){
                    showDialog();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Utility.log("getCurrentItem "+myViewPager.getCurrentItem());
            }
        });
    }
    /**
     * Builds one item_post_view per page. It reads the outer activity's list rather than its own
     * field; fillPostView passes that same list anyway. The holder is overwritten on each
     * instantiateItem and is used only within that call.
     */
    private class MyPagerAdapter extends PagerAdapter {
        LayoutInflater mLayoutInflater;
        private ArrayList<PostModel> postModelArrayList=new ArrayList<>();
        private Activity mActivity;
        private ViewHolder holder;
        public MyPagerAdapter(Activity mActivity,ArrayList<PostModel> postModelArrayList) {
            this.mActivity=mActivity;
            this.postModelArrayList=postModelArrayList;

            mLayoutInflater = LayoutInflater.from(mActivity);

        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public Object instantiateItem(ViewGroup container, int position) {

            holder=new ViewHolder();
            View itemView = mLayoutInflater.inflate(R.layout.item_post_view, container, false);
            initView(itemView);
            final PostModel postModel= PostViewActivity.this.postModelArrayList.get(position);

            holder.txtPostDes.setText(postModel.getPosttext());
            holder.txtPostView.setText("Views: "+postModel.getViews());
            // makes the TextView scrollable
            holder.txtPostDes.setMovementMethod(new ScrollingMovementMethod());
            holder.txtShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is the post followed by a Play Store link built from this
                    // app's package name.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, postModel.getPosttext()+"\n\nShare via https://play.google.com/store/apps/details?id="+mActivity.getPackageName());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            });
            // The page view is returned as its own key, which is why isViewFromObject compares by
            // identity and destroyItem removes that same view.
            container.addView(itemView);
            return itemView;
        }

        private void initView(View itemView) {
            holder.txtPostDes=itemView.findViewById(R.id.txtPostDes);
            holder.txtPostView=itemView.findViewById(R.id.txtPostView);
            holder.txtShare=itemView.findViewById(R.id.txtShare);

        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return PostViewActivity.this.postModelArrayList.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mActivity.getString(Integer.parseInt(PostViewActivity.this.postModelArrayList.get(position).getPosttext()));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        class ViewHolder{
            TextView txtPostDes,txtPostView,txtShare;
        }
    }
    /**
     * The title comes from the K.Name intent extra; the up arrow is handled in
     * onOptionsItemSelected as a back press.
     */
    private void initToolBar(){
        mPd= Utility.initProgress(mActivity);
        android.support.v7.widget.Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra(K.Name));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource depends on the login state, so the login-only actions handled below
        // appear only in main_login.
        if(K.isLogin()){
            getMenuInflater().inflate(R.menu.main_login, menu);
        }else{
            getMenuInflater().inflate(R.menu.main, menu);

        }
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
                PostViewActivity.this.onBackPressed();
                break;

            case R.id.action_home:
                nextIntent=new Intent(mActivity,HomeActivity.class);
                // CLEAR_TOP together with finish returns to the existing HomeActivity and drops
                // this screen from the back stack.
                nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nextIntent);
                finish();
                break;

            case R.id.action_newpost:
                startActivity(new Intent(mActivity,NewPostActivity.class));
                break;
            case R.id.action_withdraw:
                startActivity(new Intent(mActivity,WithdrawRequestActivity.class));
                break;
            case R.id.action_earning:
                startActivity(new Intent(mActivity,EarningActivity.class));
                break;
            case R.id.action_share:
                Utility.shareApp(mActivity);
                break;
            case R.id.action_profile:
                startActivity(new Intent(mActivity,ProfileActivity.class));
                break;

        }
        return super.onOptionsItemSelected(item);
    }
    public void setOnCategoryClick(CategoryModel categoryModel) {
        Intent nextIntent=new Intent(mActivity,SubCategoryActivity.class);
        // The subcategory list is handed over through a static field on SubCategoryActivity before
        // the activity starts.
        SubCategoryActivity.subCategoryModelArrayList=categoryModel.getSubCategoryModelArrayList();
        startActivity(nextIntent);
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        if (rewardedVideoAd!=null) {
            rewardedVideoAd.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        if (rewardedVideoAd!=null) {
            rewardedVideoAd.resume();
        }
        super.onResume();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Passing null removes every pending runnable on the shared static handler, which stops
        // the 500 ms polling loop.
        mHandler.removeCallbacksAndMessages(null);
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Destroy the rewarded video ad.
        if (rewardedVideoAd!=null) {
            rewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    /**
     * A title-less dialog with a loader GIF shown over the pager. Creating its view starts an
     * interstitial load if needed and, one second later, starts updateTextRunnable, which
     * dismisses the dialog when it shows the ad.
     */
    public static class MyDialogFragment extends DialogFragment {

        static MyDialogFragment newInstance() {
            return new MyDialogFragment();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Runs before the layout is inflated, while the window feature can still be requested.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


            View v = inflater.inflate(R.layout.fragment_advertiselayout, container, false);
            GifMovieView gif1 = v.findViewById(R.id.gif1);
            gif1.setMovieResource(R.drawable.loader);

            if (mAdMobInterstitialAd != null) {
                if (!mAdMobInterstitialAd.isLoaded()) {
                    PostViewActivity.loadAd();
                }
            }
            Runnable myRunnable = new Runnable() {
                public void run() {

                    mHandler.post(updateTextRunnable);
                }
            };
            mHandler.postDelayed(myRunnable, 1000);
            return v;
        }
    }

    /**
     * Posts the serial number and view count as strings with action code 2, with no progress
     * dialog. When offline it is skipped silently; a null value is sent as the text "null" because
     * of the string concatenation.
     */
    private void sendPostViewCountUpdate(String srno,String views ) {
        if(Utility.isOnline(mActivity)){
            HashMap<String,String> params=new HashMap<String, String>();
            params.put(K.srno,""+srno);
            params.put(K.views,""+views);
            HttpPostRequest httppost = new HttpPostRequest(Urls.ViewCountUpdate, params, 2, this,mActivity);
            Thread t = new Thread(httppost);
            t.start();

        }


    }
}
