package com.weldalin.uztrains.ui;

import androidx.activity.result.c_2;

import app.schedule.AppUtils;

public final class AdCallback extends c_2 {

    public final Main.InterstitialLoadCallback owner;

    public AdCallback(Main.InterstitialLoadCallback m) {
        owner = m;
    }

    /**
     * K and M both launch the map and drop the held ad, then load another unless the "ad_r"
     * preference is true.
     */
    @Override
    public final void K() {
        Main.launchMap(owner.main);
        owner.main.interstitialAd = null;
        if (!AppUtils.getBooleanPref("ad_r", false)) {
            owner.main.loadInterstitialAd();
        }
    }

    @Override
    public final void M() {
        Main.launchMap(owner.main);
        owner.main.interstitialAd = null;
        if (!AppUtils.getBooleanPref("ad_r", false)) {
            owner.main.loadInterstitialAd();
        }
    }

    @Override
    public final void J() {}

    @Override
    public final void N() {}

    @Override
    public final void P() {}

}
