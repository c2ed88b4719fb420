package app.callbacks2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.weldalin.uztrains.ui.ScheduleMap;

public final class MapItemBinder extends InterstitialAdLoadCallback {

    public final ScheduleMap map;

    public MapItemBinder(ScheduleMap map) {
        super();
        this.map = map;
    }

    /**
     * A loaded interstitial ad is shown over the route map; a failed load is ignored.
     */
    @Override
    public final void onAdLoaded(InterstitialAd item) {
        item.show(map);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError param) {}

}
