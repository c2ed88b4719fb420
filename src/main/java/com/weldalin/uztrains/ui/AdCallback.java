package com.weldalin.uztrains.ui;

import com.google.android.gms.ads.AdListener;

import app.schedule.AppUtils;

/**
 * Listens to a loaded interstitial while it is shown.
 */
public final class AdCallback extends AdListener {

    public final Main.InterstitialLoadCallback owner;

    public AdCallback(Main.InterstitialLoadCallback m) {
        owner = m;
    }

    /**
     * Closing the ad launches the map and drops the held ad, then loads another unless the "ad_r"
     * preference is true. M does the same for an ad that could not be shown; the served ads API
     * reports no such case, so nothing calls it.
     */
    @Override
    public final void onAdClosed() {
        Main.launchMap(owner.main);
        owner.main.interstitialAd = null;
        if (!AppUtils.getBooleanPref("ad_r", false)) {
            owner.main.loadInterstitialAd();
        }
    }

    public final void M() {
        Main.launchMap(owner.main);
        owner.main.interstitialAd = null;
        if (!AppUtils.getBooleanPref("ad_r", false)) {
            owner.main.loadInterstitialAd();
        }
    }

    @Override
    public final void onAdClicked() {}

    @Override
    public final void onAdImpression() {}

    @Override
    public final void onAdOpened() {}

}
