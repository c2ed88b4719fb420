/*
 * Runs the action for a drawer entry after a click: it closes the drawer, then dispatches on the
 * entry's id string. Ids in the first case group are handled inline. These cover filter presets
 * for "sub", "pass" and "all", an external link, activity launches, the map with an interstitial
 * ad, and the feedback dialog. Any other id schedules a SelectItemRunnable 100 ms later to mark
 * the entry selected. Most inline branches act only when CommonUtils.isDebounceElapsed() returns
 * true. NavItemClickListener posts instances with the clicked position.
 */
package app.nav;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.dialogs.FeedbackDialog;
import app.listeners.SearchFragment;
import app.listeners.StationFragment;
import app.model.NavItem;
import app.schedule.AppUtils;
import app.util.CommonUtils;

import com.weldalin.uztrains.ui.About;
import com.weldalin.uztrains.ui.Core;
import com.weldalin.uztrains.ui.Main;
import com.weldalin.uztrains.ui.Settings;
import com.weldalin.uztrains.ui.Sponsor;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Behaviour of action when item clicked
 *
 */
public final class NavItemAction implements Runnable {

    public final NavDrawerController owner;

    public final int position;

    public NavItemAction(NavDrawerController owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        NavDrawerController owner = this.owner;
        int position = this.position;
        ((Main.DrawerHost) owner.host).main.views.drawerLayout.close();
        // The position is resolved against the adapter when this runs, 100 ms after the click. The
        // cast expects the adapter to hold NavItem objects.
        final String id = ((NavItem) owner.adapter.getItem(position)).id;
        // Some ids in this group, such as "upd", "fav", "work" and "lines", have no inner case.
        // They reach the inner default and do nothing beyond closing the drawer, and they do not
        // get the deferred selection either.
        switch (id) {
            case "upd":
            case "fav":
            case "favsea":
            case "fav2":
            case "fav3":
            case "lnk":
            case "lnkm":
            case "lnkmag":
            case "fdbk":
            case "lnkpro":
            case "sub":
            case "pass":
            case "work":
            case "all":
            case "newv":
            case "vis":
            case "man":
            case "ads":
            case "about":
            case "sets":
            case "lines":

                // Only these four ids are stored under "last_nav_itemId_new". The preference is
                // written before any debounce check, so it is saved even when the action itself is
                // skipped.
                if(id.equals("sub") || id.equals("pass") || id.equals("work") || id.equals("all")) {
                    AppUtils.setStringPref("last_nav_itemId_new", id);
                }
                Main.DrawerHost host = (Main.DrawerHost) owner.host;
                switch (id) {
                    case "ads":
                        // Most actions are gated by isDebounceElapsed; "lnk" is not.
                        if (CommonUtils.isDebounceElapsed()) {
                            host.main.startActivity(new Intent(host.main, Sponsor.class));
                        }
                        break;
                    case "all":
                        if (CommonUtils.isDebounceElapsed()) {
                            // "all" applies preset 2, "sub" preset 0 and "pass" preset 1, each
                            // with the pager's current page index. The current fragment then
                            // reloads, and the first two pages refresh their visibility if they
                            // exist. Page 0 is cast to StationFragment and page 1 to
                            // SearchFragment, so the pager must keep that order.
                            CommonUtils.applyFilterPreset(2, host.main.views.container.getCurrentItem());
                            host.main.reloadCurrentFragment();
                            Fragment fragment = host.main.getFragmentAt(0);
                            if (fragment != null) {
                                ((StationFragment) fragment).updateVisibility();
                            }
                            Fragment fragment1 = host.main.getFragmentAt(1);
                            if (fragment1 != null) {
                                ((SearchFragment) fragment1).updateVisibility();
                            }
                        }
                        break;
                    case "lnk":
                        // This branch has no debounce check. If no activity can handle the VIEW
                        // intent, the exception is swallowed and nothing happens.
                        try {
                            host.main.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://uz-vezemo.com")));
                        } catch (Exception e) {
                            // ignored
                        }
                        break;
                    case "sub":
                        if (CommonUtils.isDebounceElapsed()) {
                            CommonUtils.applyFilterPreset(0, host.main.views.container.getCurrentItem());
                            host.main.reloadCurrentFragment();
                            Fragment fragment = host.main.getFragmentAt(0);
                            if (fragment != null) {
                                ((StationFragment) fragment).updateVisibility();
                            }
                            Fragment fragment1 = host.main.getFragmentAt(1);
                            if (fragment1 != null) {
                                ((SearchFragment) fragment1).updateVisibility();
                            }
                        }
                        break;
                    case "vis":
                        if (CommonUtils.isDebounceElapsed()) {
                            Main main = host.main;
                            InterstitialAd ad = main.interstitialAd;
                            // a loaded ad is shown first
                            if (ad != null) {
                                ad.show();
                                break;
                            }
                            // With no ad held, a new load is requested unless the "ad_r"
                            // preference is true, and the map opens right away.
                            if (!AppUtils.getBooleanPref("ad_r", false)) {
                                host.main.loadInterstitialAd();
                            }
                            Main.launchMap(host.main);
                        }
                        break;
                    case "fdbk":
                        if (CommonUtils.isDebounceElapsed()) {
                            new FeedbackDialog(host.main, Core.getInstance()).show();
                        }
                        break;
                    case "pass":
                        if (CommonUtils.isDebounceElapsed()) {
                            CommonUtils.applyFilterPreset(1, host.main.views.container.getCurrentItem());
                            host.main.reloadCurrentFragment();
                            Fragment fragment = host.main.getFragmentAt(0);
                            if (fragment != null) {
                                ((StationFragment) fragment).updateVisibility();
                            }
                            Fragment fragment1 = host.main.getFragmentAt(1);
                            if (fragment1 != null) {
                                ((SearchFragment) fragment1).updateVisibility();
                            }
                        }
                        break;
                    case "sets":
                        if (CommonUtils.isDebounceElapsed()) {
                            host.main.startActivity(new Intent(host.main, Settings.class));
                        }
                        break;
                    case "about":
                        if (CommonUtils.isDebounceElapsed()) {
                            host.main.startActivity(new Intent(host.main, About.class));
                        }
                        break;
                    default:
                        break;
                }
                break;

            default:
                // Ids outside the handled group only get the selection update, deferred a further
                // 100 ms.
                new Handler().postDelayed(new SelectItemRunnable(owner, position, id), 100);
                break;
        }
    }
}
