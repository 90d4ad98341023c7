// Stand-in for the ads SDK's RewardedVideoAd (ads are not rebuilt here): a load succeeds at once,
// show tells opened, then closed; no network.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        loaded = true;
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Never calls onRewardedVideoStarted or onRewarded, unlike the SDK once a video plays through.
     */
    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdClosed();
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy(Context context) {
    }
}
