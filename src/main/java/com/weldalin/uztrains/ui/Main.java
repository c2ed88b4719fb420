/*
 * Hosts the app's main screen: a two-page ViewPager2 whose page 0 is a StationFragment and page 1
 * a SearchFragment, driven by either a bottom navigation bar or a navigation rail, whichever the
 * inflated layout contains. onCreate binds the layout by hand, restores the last page from
 * preferences, and wires billing, the drawer, Firebase sign-in display, launch-intent notices and
 * ads. Most other methods look up the fragment for the current page through getFragmentAt and
 * forward a toggle, popup, chip reset or touch decision to it. State is shared through fields:
 * pendingLocation links onStationSelected to onRequestPermissionsResult, signInManager links
 * onFilterChanged to onActivityResult, and the "ad_r" preference turns off every ad path.
 */
package com.weldalin.uztrains.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.emoji2.text.m_2;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.callbacks.GoogleSignInDialog;
import app.callbacks.StationChoice;
import app.callbacks.StationPickerDialog;
import app.callbacks2.AdVisibilityTask;
import app.auth.SignInHandler;
import app.callbacks2.MainDialogClickListener;
import app.callbacks2.MainStateCallback;
import app.callbacks2.WindowInsetsPaddingListener;
import app.core.BillingManager;
import app.databinding.ActivityMainBinding;
import app.events.DispatchHandler;
import app.events.MultiCallbackHandler;
import app.events.OnClickDispatcher;
import app.events.SectionsPagerAdapter;
import app.listeners.DeferredTask;
import app.listeners.EventDispatcher;
import app.listeners.SearchFragment;
import app.listeners.StationFragment;
import app.nav.NavDrawerController;
import app.schedule.AppUtils;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.views.ScrollingTextView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigationrail.NavigationRailView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import base.ViewHost;

import com.android.billingclient.api.ProductDetails;

import views.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class Main extends ViewHost implements StationFragment.Callbacks, SearchFragment.OnResultListener {
    /**
     * Layout binding built in onCreate; every other method reads it, so none may run before
     * onCreate has assigned it.
     */
    public ActivityMainBinding views;
    /**
     * Holds an interstitial only after it has finished loading; a failed load sets it back to
     * null.
     */
    public InterstitialAd interstitialAd;
    /**
     * Station choice kept across the location permission request, so the search can start once the
     * grant arrives.
     */
    public StationChoice pendingLocation;
    /**
     * Cleared in onDestroy.
     */
    public static boolean active;
    public GoogleSignInDialog signInManager;
    /**
     * Billing manager, created in onCreate only when still null.
     */
    public BillingManager dataLoader;

    @Override
    public final void onFilterChanged() {
        // Replaces any earlier sign-in dialog; onActivityResult hands the Google ID token to
        // Firebase only through this object, so sign-in results arriving before this call are
        // dropped.
        signInManager = new GoogleSignInDialog(this, new SignInHandler(this));
    }

    public static void launchMap(Main main) {
        // With "ad_r" unset, the network map opens at once; with it set, a task built with kind 2
        // and this activity is posted to run after 400 ms instead of starting Map here.
        if (!AppUtils.getBooleanPref("ad_r", false)) {
            Intent i = new Intent(main, Map.class);
            i.putExtra("type", "network");
            main.startActivity(i);
        } else {
            // The no-argument Handler binds to the calling thread's looper, so this must be called
            // from a thread that has one, such as the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new m_2(2, main), 400);
        }
    }

    /**
     * Toggles the filter bottom sheet of the visible page's fragment. The bottom-navigation and
     * rail branches do the same thing; pages other than 0 and 1, a missing fragment, or a layout
     * with neither navigation view leave it unchanged.
     */
    public final void refreshCurrentPage() {
        int tabPos = views.container.getCurrentItem();
        Fragment frm = getFragmentAt(tabPos);
        {
            if (frm != null && (views.bottomNavigation != null || views.navRail != null)) {
                if (views.bottomNavigation != null) {
                    if (tabPos == 0) {
                        // The cast holds because getFragmentAt(0) only returns a StationFragment
                        // and getFragmentAt(1) only a SearchFragment.
                        StationFragment f = (StationFragment) frm;
                        f.toggleBottomSheet();
                    } else if (tabPos == 1) {
                        SearchFragment s = (SearchFragment) frm;
                        s.toggleBottomSheet();
                    }
                } else if(views.navRail!=null) {
                    if (tabPos == 0) {
                        StationFragment f = (StationFragment) frm;
                        f.toggleBottomSheet();
                    } else if (tabPos == 1) {
                        SearchFragment s = (SearchFragment) frm;
                        s.toggleBottomSheet();
                    }
                }
            }
        }
    }
    /**
     * Opens the current page's popup menu anchored to whichever navigation view exists, passing 0
     * for the bottom bar and 1 for the rail; called when the menu key is pressed.
     */
    public final void attachNavigationView(){
        int tabPos = views.container.getCurrentItem();
        Fragment frm = getFragmentAt(tabPos);
        {
            if (frm != null && (views.bottomNavigation != null || views.navRail != null)) {
                if (views.bottomNavigation != null) {
                    if (tabPos == 0) {
                        StationFragment f = (StationFragment) frm;
                        f.showPopupMenu(views.bottomNavigation, 0);
                    } else if (tabPos == 1) {
                        SearchFragment s = (SearchFragment) frm;
                        s.showPopupMenu(views.bottomNavigation, 0);
                    }
                } else if(views.navRail!=null) {
                    if (tabPos == 0) {
                        StationFragment f = (StationFragment) frm;
                        f.showPopupMenu(views.navRail, 1);
                    } else if (tabPos == 1) {
                        SearchFragment s = (SearchFragment) frm;
                        s.showPopupMenu(views.navRail, 1);
                    }
                }
            }
        }
    }
    /**
     * Builds a banner size from the screen in dp. For example, 360 dp wide and 640 dp high gives a
     * cap of min(90, 96) = 90 and a width-based height of round(360 / 320 * 50) = 56, so the size
     * is 360 x 56.
     */
    public final AdSize getAdaptiveAdSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Width is truncated from pixels over density, so 1080 px at density 3.0 gives 360 dp.
        int widthDp = (int) (dm.widthPixels / dm.density);
        Resources resources = (getApplicationContext() != null ? getApplicationContext() : this).getResources();
        DisplayMetrics screenMetrics;
        int heightDp;
        // heightDp stays -1 when resources, metrics or configuration are missing, and that selects
        // AdSize.INVALID instead of a computed size. The width is truncated from the
        // activity's metrics, while the height is rounded from the application context's metrics.
        if (resources != null && (screenMetrics = resources.getDisplayMetrics()) != null
                && resources.getConfiguration() != null) {
            heightDp = Math.round(screenMetrics.heightPixels / screenMetrics.density);
        } else {
            heightDp = -1;
        }
        AdSize size;
        if (heightDp == -1) {
            size = AdSize.INVALID;
        } else {
            // banner height follows the width, capped at 15% of the screen height and never below 50dp
            int maxHeight = Math.min(90, Math.round(heightDp * 0.15F));
            // Wide screens scale from a 728 x 90 ratio, middle widths from 468 x 60, and narrow
            // ones from 320 x 50, with fixed 81 and 68 between bands; 800 dp gives round(98.9) =
            // 99 before the cap.
            int height = Math.max(Math.min(widthDp > 655 ? Math.round(widthDp / 728.0F * 90.0F)
                    : widthDp > 632 ? 81
                    : widthDp > 526 ? Math.round(widthDp / 468.0F * 60.0F)
                    : widthDp > 432 ? 68 : Math.round(widthDp / 320.0F * 50.0F), maxHeight), 50);
            size = new AdSize(widthDp, height);
        }
        return size;
    }
    /**
     * Matches by fragment type, not by pager position: the first StationFragment in the fragment
     * manager answers 0, the first SearchFragment answers 1, and any other position, or no match,
     * gives null.
     */
    public final Fragment getFragmentAt(int pos) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            if (pos == 0 && fragments.get(i) instanceof StationFragment) {
                return fragments.get(i);
            }
            if (pos == 1 && fragments.get(i) instanceof SearchFragment) {
                return fragments.get(i);
            }
        }
        return null;
    }
    /**
     * Each call starts a new load; the field is only assigned from inside the listener, so a
     * half-loaded ad is never exposed.
     */
    public final void loadInterstitialAd() {
        String adUnitId = getString(R.string.ad_ia);
        AdRequest adRequest = new AdRequest.Builder().build();
        final InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(adUnitId);
        // This listener only covers loading; once the ad loads it is replaced with an AdCallback
        // built from this load callback.
        ad.setAdListener(new InterstitialLoadCallback(this) {
            @Override
            public void onAdFailedToLoad(int loadAdError) {
                interstitialAd = null;
            }
            @Override
            public void onAdLoaded() {
                interstitialAd = ad;
                interstitialAd.setAdListener(new AdCallback(this));
            }
        });
        ad.loadAd(adRequest);
    }

    /**
     * Listens to an interstitial while it loads; once loaded, AdCallback takes over.
     */
    public static class InterstitialLoadCallback extends AdListener {
        public final Main main;

        public InterstitialLoadCallback(Main main) {
            this.main = main;
        }
    }

    /**
     * Main's billing callback; DeferredTask kind 1 reaches Main through it.
     */
    public abstract static class BillingListener implements BillingManager.BillingCallback {
        public final Main main;

        public BillingListener(Main main) {
            this.main = main;
        }
    }

    /**
     * The owner of the navigation drawer: the drawer reaches Main through it.
     */
    public static final class DrawerHost implements NavDrawerController.Host {
        public final Main main;

        public DrawerHost(Main main) {
            this.main = main;
        }
    }

    /**
     * Finishes this instance, then starts a new Main, which runs onCreate again and so re-reads
     * theme, language and preferences.
     */
    public final void restartActivity() {
        finish();
        startActivity(new Intent(this, Main.class));
    }
    /**
     * Resets the filter chips of the visible page only; page 0 calls setupChips, page 1 initChips,
     * and a fragment not yet attached is skipped.
     */
    public final void reloadCurrentFragment() {
        int tabPos = views.container.getCurrentItem();
        if (tabPos == 0) {
            StationFragment frm = (StationFragment) getFragmentAt(0);
            if (frm != null) {
                frm.setupChips();
            }
        }
        if (tabPos == 1) {
            SearchFragment frm = (SearchFragment) getFragmentAt(1);
            if (frm != null) {
                frm.initChips();
            }
        }
    }

    @Override
    public final void onStationSelected(StationChoice fragment) {
        // Stored before any permission request, because onRequestPermissionsResult reads it when
        // the answer comes back.
        this.pendingLocation = fragment;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks only when neither coarse nor fine location is granted; either one alone is
            // enough to go straight to the search. Code 400 matches the check in
            // onRequestPermissionsResult.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                String[] ps = {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
                requestPermissions(ps, 400);
            } else {
                StationPickerDialog loc = pendingLocation.locationSearch;
                loc.begin();
                loc.viewModel.selectSource(loc.context, "", "loc");
            }
        } else {
            // Below Android M permissions are granted at install, so the location search starts
            // directly.
            StationPickerDialog loc = pendingLocation.locationSearch;
            loc.begin();
            loc.viewModel.selectSource(loc.context, "", "loc");
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        Fragment fr = getFragmentAt(views.container.getCurrentItem());
        if (fr != null) {
            if (fr instanceof StationFragment) {
                StationFragment f = (StationFragment) fr;
                boolean b = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(f.binding.filterBottom);
                    // Only acts when the state is STATE_EXPANDED; sheets in any other state
                    // let the touch through.
                    if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        Rect outRect = new Rect();
                        f.binding.filterBottom.getGlobalVisibleRect(outRect);
                        // Raw screen coordinates are used because getGlobalVisibleRect also
                        // returns screen-relative bounds.
                        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            b = true;
                            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                    }
                }
                if (b) return true;
            }
            if (fr instanceof SearchFragment) {
                SearchFragment f = (SearchFragment) fr;
                boolean b = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(f.binding.filterBottom);
                    if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        Rect outRect = new Rect();
                        f.binding.filterBottom.getGlobalVisibleRect(outRect);
                        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            b = true;
                            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                    }
                }
                if (b) return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * n > 0 shows the badge of the menu button with that number. The badge is redrawn only when the
     * number differs. n <= 0 removes the badge.
     */
    @Override
    public final void onTabChanged(int n) {
        // When a layout has both navigation views, only the bottom bar gets the badge.
        if (views.bottomNavigation != null) {
            BadgeDrawable badge = views.bottomNavigation.getOrCreateBadge(R.id.btn_ctx);
            if (n > 0) {
                badge.setVisible(true);
                int max = Math.max(0, n);
                if (badge.getNumber() != max) {
                    badge.setNumber(max);
                }
            } else {
                views.bottomNavigation.removeBadge(R.id.btn_ctx);
            }
        }else  if (views.navRail != null) {
            BadgeDrawable badge = views.navRail.getOrCreateBadge(R.id.btn_ctx);
            if (n > 0) {
                badge.setVisible(true);
                int max = Math.max(0, n);
                if (badge.getNumber() != max) {
                    badge.setNumber(max);
                }
            } else {
                views.navRail.removeBadge(R.id.btn_ctx);
            }
        }
    }


    @Override
    public final void onSearchReload() {
        Fragment fr = getFragmentAt(1);
        if (fr != null) {
            SearchFragment f = (SearchFragment) fr;
            f.reloadStations();
        }
    }

    @Override
    public final void onRefresh() {
        // Jumps to page 1 without the smooth-scroll animation.
        views.container.setCurrentItem(1,false);
    }

    @Override
    public final void onActivityResult(int request, int r, Intent data) {
        super.onActivityResult(request, r, data);
        // Request 1000 with any result other than OK shows the GPS notice and opens the system
        // location settings.
        if (request == 1000 && r != Activity.RESULT_OK) {
            Toast.makeText(this, getString(R.string.needgps), Toast.LENGTH_LONG).show();
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        // A non-OK result for request 720 is ignored entirely. Null data or a missing account
        // gives a failed task, whose ApiException is printed and shown as a toast below.
        if (r == Activity.RESULT_OK && request == 720) {
            // sign-in result carried in the returned intent
            Task<GoogleSignInAccount> e2 = GoogleSignIn.getSignedInAccountFromIntent(data);
            // The ID token reaches Firebase only when signInManager exists; it is created in
            // onFilterChanged. An ApiException is printed and shown as a toast.
            try {
                GoogleSignInAccount account = e2.getResult(ApiException.class);
                if (account != null) {
                    String idToken = account.getIdToken();
                    if (signInManager != null) {
                        signInManager.firebaseSignIn(idToken);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.z11), Toast.LENGTH_LONG).show();
                }
            } catch (ApiException e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.z11), Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public final void onCreate(Bundle inst) {
        super.onCreate(inst);

        Core.applyTheme(this, false);

        // Inflated without a parent; the root is later cast to DrawerLayout and used both as the
        // content view and as the drawer.
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // bottom_navigation, natad and nav_rail may be absent; every other view is required
        int missingId = 0;
        // The labeled block lets the first missing required view skip the rest and fall through to
        // the throw below with its ID.
        bind: {
            ConstraintLayout bg = (ConstraintLayout) ViewFinder.findChildViewById(root, R.id.bg);
            if (bg == null) {
                missingId = R.id.bg;
                break bind;
            }
            BottomNavigationView bottomNavigation = (BottomNavigationView) ViewFinder.findChildViewById(root, R.id.bottom_navigation);
            ViewPager2 container = (ViewPager2) ViewFinder.findChildViewById(root, R.id.container);
            if (container == null) {
                missingId = R.id.container;
                break bind;
            }
            DrawerLayout drawerLayout = (DrawerLayout) root;
            ScrollingTextView login = (ScrollingTextView) ViewFinder.findChildViewById(root, R.id.login);
            if (login == null) {
                missingId = R.id.login;
                break bind;
            }
            // logo, nscr and relativeLayout3 are only checked for presence; the binding does not
            // keep them.
            if ((ImageView) ViewFinder.findChildViewById(root, R.id.logo) == null) {
                missingId = R.id.logo;
                break bind;
            }
            TemplateView natad = (TemplateView) ViewFinder.findChildViewById(root, R.id.natad);
            ListView navMenu1 = (ListView) ViewFinder.findChildViewById(root, R.id.nav_menu_1);
            if (navMenu1 == null) {
                missingId = R.id.nav_menu_1;
                break bind;
            }
            NavigationRailView navRail = (NavigationRailView) ViewFinder.findChildViewById(root, R.id.nav_rail);
            NavigationView navView = (NavigationView) ViewFinder.findChildViewById(root, R.id.nav_view);
            if (navView == null) {
                missingId = R.id.nav_view;
                break bind;
            }
            if ((ScrollView) ViewFinder.findChildViewById(root, R.id.nscr) == null) {
                missingId = R.id.nscr;
                break bind;
            }
            if ((ConstraintLayout) ViewFinder.findChildViewById(root, R.id.relativeLayout3) == null) {
                missingId = R.id.relativeLayout3;
                break bind;
            }
            views = new ActivityMainBinding(drawerLayout, bg, bottomNavigation, container, drawerLayout, login, natad,
                    navMenu1, navRail, navView);
        }
        if (missingId != 0) {
            // The message names the missing view by resource name, for example the
            // package-qualified name of R.id.login.
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        setContentView(views.rootView);
        Core.applyStatusBar(this, views.rootView);
        Core.loadLanguage(this);

        views.container.setAdapter(new SectionsPagerAdapter(this));
        // -1 is ViewPager2's default limit, leaving off-screen page retention to its RecyclerView.
        views.container.setOffscreenPageLimit(-1);

        views.container.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Maps -1 to page 0 so the stored preference is always a valid page.
                if (position == -1) position = 0;
                // Saved on every page change and read below to choose the starting tab on the next
                // creation.
                AppUtils.setIntPref("last_active_page", position);
                // Keeps the navigation item checked in step with pages changed by swiping.
                if (views.bottomNavigation != null) {
                    if (position == 0) {
                        if (views.bottomNavigation.getMenu().findItem(R.id.page_stn) != null) {
                            views.bottomNavigation.getMenu().findItem(R.id.page_stn).setChecked(true);
                        }
                    } else if (position == 1) {
                        if (views.bottomNavigation.getMenu().findItem(R.id.page_sea) != null) {
                            views.bottomNavigation.getMenu().findItem(R.id.page_sea).setChecked(true);
                        }
                    }
                }else if(views.navRail != null){
                    if (position == 0) {
                        if (views.navRail.getMenu().findItem(R.id.page_stn) != null) {
                            views.navRail.getMenu().findItem(R.id.page_stn).setChecked(true);
                        }
                    } else if (position == 1) {
                        if (views.navRail.getMenu().findItem(R.id.page_sea) != null) {
                            views.navRail.getMenu().findItem(R.id.page_sea).setChecked(true);
                        }
                    }
                }
            }
        });

        // Logs at error level the orientation and which of the two navigation views this layout
        // has.
        Log.e("rrrrr",getResources().getConfiguration().orientation+"++");

        Log.e("rrrrr",(views.navRail!=null)+"-"+(views.bottomNavigation!=null));

        if (views.bottomNavigation != null) {
            views.bottomNavigation.setOnItemSelectedListener(new MultiCallbackHandler(3,this));
            // A stored page of 1 selects the search item; any other value, including the default
            // 0, selects the station item.
            views.bottomNavigation.setSelectedItemId(AppUtils.getIntPref("last_active_page", 0) == 1 ? R.id.page_sea : R.id.page_stn);
        } else if(views.navRail != null){
            views.navRail.setOnItemSelectedListener(new EventDispatcher(3,this));
            views.navRail.setSelectedItemId(AppUtils.getIntPref("last_active_page", 0) == 1 ? R.id.page_sea : R.id.page_stn);
        }

        views.login.setOnClickListener(new OnClickDispatcher(3,this));

        // The insets listener is told whether the screen is not in landscape.
        views.navView.setOnApplyWindowInsetsListener(new WindowInsetsPaddingListener(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE));

        if (dataLoader == null) {
            dataLoader = new BillingManager(this,new BillingListener(this) {
                @Override
                public void onSetupSuccess() {
                    // runOnUiThread runs the task at once if already on the main thread, otherwise
                    // posts it there.
                    Main.this.runOnUiThread(new androidx.activity.f_2(2, this));
                }

                @Override
                public void onDisconnected() {
                }

                @Override
                public void onPurchasesUpdated(ArrayList<ProductDetails> list) {
                }

                // A recorded purchase has set "ad_r": the ads are taken off the screen.
                @Override
                public void onSetupFailed() {
                    Main.this.runOnUiThread(new DeferredTask(1,this));
                }
            });
        }


        // The drawer controller is not kept in a field.
        new NavDrawerController(this, new DrawerHost(this));

        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser firebaseUser = auth.getCurrentUser();
        if (firebaseUser != null) {
            String name = firebaseUser.getDisplayName();
            // A signed-in user with a null or empty display name is shown the generic user label;
            // with no user the login view keeps its layout text.
            if (name == null || name.equals("")) {
                name = getString(R.string.user);
            }
            views.login.setText(name);
        }

        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                String type = b.getString("type");
                if (type != null) {
                    // Only launches whose "type" extra is "nts", "trn" or "mta" show the title and
                    // "mes" extras in a dialog; any other type is ignored.
                    if (type.equals("nts") || type.equals("trn") || type.equals("mta")) {
                        String notice = b.getString("notice");
                        if (notice != null) {
                            // With a "notice" extra, the long preference keyed by that notice and
                            // "last_df_v" are both reset to 0 before the dialog shows.
                            AppUtils.setLongPref("data_sm_" + notice, 0L);
                            AppUtils.setLongPref("last_df_v", 0L);
                        }
                        MaterialAlertDialogBuilder a = new MaterialAlertDialogBuilder(this, R.style.Theme_Dialog_Alert_U);
                        a.setTitle(b.getString("title"));
                        a.setMessage(b.getString("mes"));
                        a.setPositiveButton("Ok", new MainDialogClickListener(0));
                        a.show();
                    }
                }
            }
        }

        // Counts main-screen creations in "rate_appqii" until "rate_appq" is set, after which the
        // count stays where it is.
        if (!AppUtils.getBooleanPref("rate_appq", false)) {
            int n = AppUtils.getIntPref("rate_appqii", 0);
            AppUtils.setIntPref("rate_appqii", ++n);
        }

        final String AD_UNIT_ID = getString(R.string.ad_ban);
        // Every ad path below, banner, native and interstitial, is skipped once "ad_r" is set.
        if (!AppUtils.getBooleanPref("ad_r", false)) {

            // Mobile Ads SDK initialization
            MainStateCallback initListener = new MainStateCallback();
            MobileAds.initialize(this, initListener);
            // Layouts with a bottom bar show a native ad in natad, and only when that view exists;
            // rail layouts get a banner instead.
            if (views.bottomNavigation != null) {
                if (views.natad != null) {
                    // native ad loader for the template view
                    String s = getString(R.string.ad_nat2);
                    AdVisibilityTask adListener = new AdVisibilityTask(this);
                    AdLoader d = new AdLoader.Builder(this, s)
                            .forUnifiedNativeAd(new DispatchHandler(4,this))
                            .withAdListener(adListener)
                            .build();
                    AdRequest.Builder builder = new AdRequest.Builder();
                    d.loadAd(builder.build());
                }
            } else if (views.navRail != null) {
                // Checking by ID keeps a second banner from being added to the same view tree.
                if (findViewById(R.id.Adview) == null) {
                    AdView mAdView = new AdView(this);
                    mAdView.setId(R.id.Adview);
                    mAdView.setAdUnitId(AD_UNIT_ID);

                    ConstraintLayout.LayoutParams aConstraart = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    // The banner sits at the bottom of bg, starting where the pager starts, with a
                    // 4 dp bottom margin.
                    aConstraart.startToStart = R.id.container;
                    aConstraart.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    aConstraart.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    aConstraart.bottomMargin = (int) (4 * getResources().getDisplayMetrics().density);
                    mAdView.setLayoutParams(aConstraart);


                    views.bg.addView(mAdView);

                    // The pager is re-anchored above the banner instead of to the parent bottom,
                    // so the banner does not cover page content.
                    ConstraintLayout.LayoutParams CLParams = (ConstraintLayout.LayoutParams) views.container.getLayoutParams();
                    CLParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                    CLParams.bottomToTop = R.id.Adview;
                    CLParams.bottomMargin = (int) (4 * getResources().getDisplayMetrics().density);
                    views.container.setLayoutParams(CLParams);

                    // Later checks override earlier ones, so landscape always gets the adaptive
                    // size. For example, densityDpi 160 portrait gets adaptive, 480 portrait keeps
                    // BANNER, 720 portrait gets LARGE_BANNER, and 720 landscape gets adaptive.
                    AdSize size = AdSize.BANNER;
                    if (getResources().getDisplayMetrics().densityDpi <= 240) {
                        size = getAdaptiveAdSize();
                    }
                    if (getResources().getDisplayMetrics().densityDpi > 640) {
                        size = AdSize.LARGE_BANNER;
                    }
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        size = getAdaptiveAdSize();
                    }
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = builder.build();
                    mAdView.setAdSize(size);
                    mAdView.loadAd(adRequest);
                }
            }
            // The interstitial is requested in both layouts, independent of which inline ad was
            // set up.
            loadInterstitialAd();
        }
    }

    @Override
    public final void onDestroy() {
        // The banner only exists in rail layouts with ads enabled, so it is looked up by ID rather
        // than kept in a field.
        if (findViewById(R.id.Adview) != null) {
            ((AdView) findViewById(R.id.Adview)).destroy();
        }
        super.onDestroy();
        active = false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back with the drawer open closes it and returns false without calling super;
                // with it closed, super handles back as usual.
                if (!views.drawerLayout.isDrawerOpen(GravityCompat.START)) { // drawer closed
                    return super.onKeyDown(keyCode, event);
                }
                views.drawerLayout.closeDrawers();
                return false;
            case KeyEvent.KEYCODE_MENU:
                // The menu key opens the current page's popup menu, then still passes the key to
                // super.
                attachNavigationView();
                return super.onKeyDown(keyCode, event);
            default:
                // Any other key returns false without reaching super.
                return false;
        }
    }


    @Override
    public final void onPause() {
        // Pauses the banner with the activity, before super.onPause.
        if (findViewById(R.id.Adview) != null) {
            AdView mAdView = (AdView) findViewById(R.id.Adview);
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int request, String[] permissions, int[] grants) {
        if (request == 400) {
            // Only the first result is checked, which is coarse location given the order requested
            // in onStationSelected; an empty array, as when the request is cancelled, does
            // nothing.
            if (grants.length > 0 && grants[0] == PackageManager.PERMISSION_GRANTED) {
                // pendingLocation was set by the onStationSelected call that raised this request.
                StationPickerDialog loc = pendingLocation.locationSearch;
                loc.begin();
                loc.viewModel.selectSource(loc.context, "", "loc");
            }
        }
        super.onRequestPermissionsResult(request, permissions, grants);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resumes the banner after super.onResume, the reverse of the order in onPause.
        if (findViewById(R.id.Adview) != null) {
            AdView mAdView = (AdView) findViewById(R.id.Adview);
            mAdView.resume();
        }
    }

}
