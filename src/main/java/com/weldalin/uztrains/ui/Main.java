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
import android.os.RemoteException;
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

import ads.ay;
import ads.bq;
import ads.d60;
import ads.fl1;
import ads.g60;
import ads.l60;
import ads.q00;
import ads.ro;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.views.ScrollingTextView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigationrail.NavigationRailView;
import com.google.firebase.auth.FirebaseAuth;

import base.ViewHost;

import java.util.ArrayList;
import java.util.List;

import o3.e_2;
import o3.j_2;

import v3.i2_2;
import v3.i_2;
import v3.j2_2;
import v3.l2_2;
import v3.m2_2;
import v3.m3_2;
import v3.v2_2;
import v3.w2_2;

/**
 * Hosts two pager pages: page 0 is a StationFragment and page 1 a SearchFragment. The layout
 * supplies either a bottom navigation or a navigation rail. When both exist, bottom navigation
 * wins everywhere.
 */
public class Main extends ViewHost implements StationFragment.Callbacks, SearchFragment.OnResultListener {
    public ActivityMainBinding views;
    public y3.a_2 interstitialAd;
    public StationChoice pendingLocation;
    /**
     * Cleared in onDestroy.
     */
    public static boolean active;
    public GoogleSignInDialog signInManager;
    public BillingManager dataLoader;

    @Override
    public final void onFilterChanged() {
        // Each call replaces the previous sign-in helper.
        signInManager = new GoogleSignInDialog(this, new p0.b_2(this));
    }

    /**
     * Without "ad_r" the network map opens at once. Otherwise an m_2 task is posted 400 ms later
     * on the calling thread's looper, so this must run on a looper thread.
     */
    public static void launchMap(Main main) {
        if (!AppUtils.getBooleanPref("ad_r", false)) {
            Intent i = new Intent(main, Map.class);
            i.putExtra("type", "network");
            main.startActivity(i);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new m_2(2, main), 400);
        }
    }

    /**
     * Does nothing when the page has no attached fragment or the layout has neither navigation
     * view. The casts rely on getFragmentAt returning the type that matches the position.
     */
    public final void refreshCurrentPage() {
        int tabPos = views.container.getCurrentItem();
        Fragment frm = getFragmentAt(tabPos);
        {
            if (frm != null && (views.bottomNavigation != null || views.navRail != null)) {
                if (views.bottomNavigation != null) {
                    if (tabPos == 0) {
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
     * The popup is anchored to whichever navigation view exists, with 0 for the bottom bar and 1
     * for the rail.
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
    public final o3.f_2 getAdaptiveAdSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthDp = (int) (dm.widthPixels / dm.density);
        o3.f_2 invalidSize = o3.f_2.i;
        fl1 adsHandler = g60.b;
        Resources resources = (getApplicationContext() != null ? getApplicationContext() : this).getResources();
        DisplayMetrics screenMetrics;
        int heightDp;
        // heightDp stays -1 when resources, metrics or configuration are missing, and that selects
        // the fixed o3.f_2.m size instead of a computed one. The width is truncated from the
        // activity's metrics, while the height is rounded from the application context's metrics.
        if (resources != null && (screenMetrics = resources.getDisplayMetrics()) != null
                && resources.getConfiguration() != null) {
            heightDp = Math.round(screenMetrics.heightPixels / screenMetrics.density);
        } else {
            heightDp = -1;
        }
        o3.f_2 size;
        if (heightDp == -1) {
            size = o3.f_2.m;
        } else {
            // banner height follows the width, capped at 15% of the screen height and never below 50dp
            int maxHeight = Math.min(90, Math.round(heightDp * 0.15F));
            // Height is chosen by width band, clamped to at most min(90, round(heightDp * 0.15)),
            // then raised to 50. The floor wins over the cap: with heightDp 300 the cap is 45, but
            // the result is still 50. With a 360dp-wide, 640dp-tall screen the band gives
            // round(360 / 320 * 50) = 56, under the cap of 90, so 56 is used. At 800dp wide,
            // round(800 / 728 * 90) = 99 is cut to 90.
            int height = Math.max(Math.min(widthDp > 655 ? Math.round(widthDp / 728.0F * 90.0F)
                    : widthDp > 632 ? 81
                    : widthDp > 526 ? Math.round(widthDp / 468.0F * 60.0F)
                    : widthDp > 432 ? 68 : Math.round(widthDp / 320.0F * 50.0F), maxHeight), 50);
            size = new o3.f_2(widthDp, height);
        }
        size.d = true;
        return size;
    }
    /**
     * Returns the first StationFragment for 0 and the first SearchFragment for 1. Any other
     * position, or a page not yet attached, gives null.
     */
    public final Fragment getFragmentAt(int pos) {
        List<Fragment> fragments = y().c.i();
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
     * A load error clears interstitialAd, so a failed load leaves no earlier ad in place.
     */
    public final void loadInterstitialAd() {
        String adUnitId = getString(R.string.ad_ia);
        e_2 adRequest = new e_2(new e_2.a_2());
        y3.a_2.b(this, adUnitId, adRequest, new y3.b_2() {
            @Override
            public void L(j_2 loadAdError) {
                interstitialAd = null;
            }
            @Override
            public void O(Object o) {
                interstitialAd = (y3.a_2) o;
                interstitialAd.c(new AdCallback(this));
            }
        });
    }

    /**
     * Finishing first keeps the old instance off the back stack. The new instance runs onCreate
     * again with the current theme and language.
     */
    public final void restartActivity() {
        finish();
        startActivity(new Intent(this, Main.class));
    }
    /**
     * Only the visible page's chips are rebuilt.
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

    /**
     * pendingLocation is kept so the search can resume in onRequestPermissionsResult after the
     * permission dialog. Request code 400 must match the check there. The dialog appears only when
     * both coarse and fine location are denied, because either one is enough. Below API 23
     * permissions are granted at install, so the search starts directly.
     */
    @Override
    public final void onStationSelected(StationChoice fragment) {
        this.pendingLocation = fragment;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
            StationPickerDialog loc = pendingLocation.locationSearch;
            loc.begin();
            loc.viewModel.selectSource(loc.context, "", "loc");
        }
    }

    /**
     * A touch-down outside an expanded bottom sheet on the current page hides the sheet and is
     * consumed, so the tap never reaches views underneath. The rest of that gesture and all other
     * events still go to super.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        Fragment fr = getFragmentAt(views.container.getCurrentItem());
        if (fr != null) {
            if (fr instanceof StationFragment) {
                StationFragment f = (StationFragment) fr;
                boolean b = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(f.binding.bottomSheet);
                    // Only acts when behavior.J equals STATE_EXPANDED; sheets in any other state
                    // let the touch through.
                    if (behavior.J == BottomSheetBehavior.STATE_EXPANDED) {
                        Rect outRect = new Rect();
                        f.binding.bottomSheet.getGlobalVisibleRect(outRect);
                        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            b = true;
                            behavior.B(BottomSheetBehavior.STATE_HIDDEN);
                        }
                    }
                }
                if (b) return true;
            }
            if (fr instanceof SearchFragment) {
                SearchFragment f = (SearchFragment) fr;
                boolean b = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(f.binding.bottomSheet);
                    if (behavior.J == BottomSheetBehavior.STATE_EXPANDED) {
                        Rect outRect = new Rect();
                        f.binding.bottomSheet.getGlobalVisibleRect(outRect);
                        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            b = true;
                            behavior.B(BottomSheetBehavior.STATE_HIDDEN);
                        }
                    }
                }
                if (b) return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * n > 0 shows the badge with that number. The badge is redrawn only when the number differs
     * from badge.D.b.D. n <= 0 calls c() on the navigation view.
     */
    @Override
    public final void onTabChanged(int n) {
        if (views.bottomNavigation != null) {
            i6.a_2 badge = views.bottomNavigation.b();
            if (n > 0) {
                i6.b_2 badgeState = badge.D;
                Boolean valueOf = Boolean.valueOf(true);
                badgeState.a.K = valueOf;
                badgeState.b.K = valueOf;
                badge.setVisible(true, false);
                int max = Math.max(0, n);
                i6.b_2 stateContainer = badge.D;
                i6.b_2.a_2 state = stateContainer.b;
                if (state.D != max) {
                    stateContainer.a.D = max;
                    state.D = max;
                    badge.B.d = true;
                    badge.g();
                    badge.invalidateSelf();
                }
            } else {
                views.bottomNavigation.c();
            }
        }else  if (views.navRail != null) {
            i6.a_2 badge = views.navRail.b();
            if (n > 0) {
                i6.b_2 badgeState = badge.D;
                Boolean valueOf = Boolean.valueOf(true);
                badgeState.a.K = valueOf;
                badgeState.b.K = valueOf;
                badge.setVisible(true, false);
                int max = Math.max(0, n);
                i6.b_2 stateContainer = badge.D;
                i6.b_2.a_2 state = stateContainer.b;
                if (state.D != max) {
                    stateContainer.a.D = max;
                    state.D = max;
                    badge.B.d = true;
                    badge.g();
                    badge.invalidateSelf();
                }
            } else {
                views.navRail.c();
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
        views.container.b(1,false);
    }

    @Override
    public final void onActivityResult(int request, int r, Intent data) {
        super.onActivityResult(request, r, data);
        // A non-OK result for request 1000 shows a toast and opens the system location settings.
        if (request == 1000 && r != Activity.RESULT_OK) {
            Toast.makeText(this, getString(R.string.needgps), Toast.LENGTH_LONG).show();
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        // A non-OK result for request 720 is ignored entirely. Null data becomes Status.G, a
        // missing account keeps the returned status or falls back to Status.G, and a present
        // account is paired with Status.E.
        if (r == Activity.RESULT_OK && request == 720) {
            v4.a_2 logger = l4.m_2.a;
            // sign-in result carried in the returned intent
            k4.b_2 signInResult;
            if (data == null) {
                signInResult = new k4.b_2(null, Status.G);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount signedIn = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                if (signedIn == null) {
                    signInResult = new k4.b_2(null, status == null ? Status.G : status);
                } else {
                    signInResult = new k4.b_2(signedIn, Status.E);
                }
            }
            GoogleSignInAccount resultAccount = signInResult.A;
            e6.a0_2 e2 = signInResult.z.O0() && resultAccount != null ? e6.j_2.e(resultAccount)
                    : e6.j_2.d(a0.a_2.F(signInResult.z));
            // The ID token reaches Firebase only when signInManager exists; it is created in
            // onFilterChanged. An ApiException is printed and otherwise dropped.
            try {
                GoogleSignInAccount account = (GoogleSignInAccount) e2.n(ApiException.class);
                if (account != null) {
                    String idToken = account.B;
                    if (signInManager != null) {
                        signInManager.firebaseSignIn(idToken);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.z11), Toast.LENGTH_LONG).show();
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public final void onCreate(Bundle inst) {
        super.onCreate(inst);

        // The theme must be applied before inflating, or inflated views resolve attributes against
        // the old theme.
        Core.applyTheme(this, false);

        // The root must be a DrawerLayout; the cast below fails otherwise.
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // bottom_navigation, natad and nav_rail may be absent; every other view is required
        int missingId = 0;
        // The first missing required view stops binding, and the exception names its resource.
        // logo, nscr and relativeLayout3 are required but not kept in the binding.
        bind: {
            ConstraintLayout bg = (ConstraintLayout) n7.f_2.e(root, R.id.bg);
            if (bg == null) {
                missingId = R.id.bg;
                break bind;
            }
            BottomNavigationView bottomNavigation = (BottomNavigationView) n7.f_2.e(root, R.id.bottom_navigation);
            ViewPager2 container = (ViewPager2) n7.f_2.e(root, R.id.container);
            if (container == null) {
                missingId = R.id.container;
                break bind;
            }
            DrawerLayout drawerLayout = (DrawerLayout) root;
            ScrollingTextView login = (ScrollingTextView) n7.f_2.e(root, R.id.login);
            if (login == null) {
                missingId = R.id.login;
                break bind;
            }
            if ((ImageView) n7.f_2.e(root, R.id.logo) == null) {
                missingId = R.id.logo;
                break bind;
            }
            TemplateView natad = (TemplateView) n7.f_2.e(root, R.id.natad);
            ListView navMenu1 = (ListView) n7.f_2.e(root, R.id.nav_menu_1);
            if (navMenu1 == null) {
                missingId = R.id.nav_menu_1;
                break bind;
            }
            NavigationRailView navRail = (NavigationRailView) n7.f_2.e(root, R.id.nav_rail);
            NavigationView navView = (NavigationView) n7.f_2.e(root, R.id.nav_view);
            if (navView == null) {
                missingId = R.id.nav_view;
                break bind;
            }
            if ((ScrollView) n7.f_2.e(root, R.id.nscr) == null) {
                missingId = R.id.nscr;
                break bind;
            }
            if ((ConstraintLayout) n7.f_2.e(root, R.id.relativeLayout3) == null) {
                missingId = R.id.relativeLayout3;
                break bind;
            }
            views = new ActivityMainBinding(drawerLayout, bg, bottomNavigation, container, drawerLayout, login, natad,
                    navMenu1, navRail, navView);
        }
        if (missingId != 0) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        setContentView(views.rootView);
        Core.applyStatusBar(this, views.rootView);
        Core.loadLanguage(this);

        views.container.setAdapter(new SectionsPagerAdapter(this));
        // -1 is ViewPager2's default limit, leaving page retention to RecyclerView caching.
        views.container.setOffscreenPageLimit(-1);

        // Saving the position here lets the next onCreate restore the page. Position -1 is stored
        // as 0. findItem is checked because a menu may lack either item.
        views.container.B.a.add(new ViewPager2.e_2() {
            @Override
            public void c(int position) {
                if (position == -1) position = 0;
                AppUtils.setIntPref("last_active_page", position);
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

        Log.e("rrrrr",getResources().getConfiguration().orientation+"++");

        Log.e("rrrrr",(views.navRail!=null)+"-"+(views.bottomNavigation!=null));

        if (views.bottomNavigation != null) {
            views.bottomNavigation.setOnItemSelectedListener(new MultiCallbackHandler(3,this));
            // Any stored value other than 1 opens the station page.
            views.bottomNavigation.setSelectedItemId(AppUtils.getIntPref("last_active_page", 0) == 1 ? R.id.page_sea : R.id.page_stn);
        } else if(views.navRail != null){
            views.navRail.setOnItemSelectedListener(new EventDispatcher(3,this));
            views.navRail.setSelectedItemId(AppUtils.getIntPref("last_active_page", 0) == 1 ? R.id.page_sea : R.id.page_stn);
        }

        views.login.setOnClickListener(new OnClickDispatcher(3,this));

        views.navView.setOnApplyWindowInsetsListener(new WindowInsetsPaddingListener(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE));

        // Created only once per activity instance.
        if (dataLoader == null) {
            dataLoader = new BillingManager(this,new BillingManager.BillingCallback() {
                @Override
                public void onStateChanged() {
                    Main.this.runOnUiThread(new androidx.activity.f_2(2, this));
                }

                @Override
                public void onReady() {
                }

                @Override
                public void onPurchasesLoaded(ArrayList<String> list) {
                }

                @Override
                public void onRefreshNeeded() {
                    Main.this.runOnUiThread(new DeferredTask(1,this));
                }
            });
        }


        new NavDrawerController(this, new NavDrawerController.Host() {
        });

        FirebaseAuth auth = FirebaseAuth.getInstance();
        h8.e_2 firebaseUser = auth.f;
        if (firebaseUser != null) {
            String name = firebaseUser.O0();
            // A null or empty display name is replaced with the R.string.user text.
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
                    // Only the types nts, trn and mta show the message dialog. A notice extra
                    // resets "data_sm_" + notice and "last_df_v" to 0 before the dialog is built.
                    if (type.equals("nts") || type.equals("trn") || type.equals("mta")) {
                        String notice = b.getString("notice");
                        if (notice != null) {
                            AppUtils.setLongPref("data_sm_" + notice, 0L);
                            AppUtils.setLongPref("last_df_v", 0L);
                        }
                        t6.b_2 a = new t6.b_2(this, R.style.Theme_Dialog_Alert_U);
                        a.a.d = b.getString("title");
                        a.a.f = b.getString("mes");
                        a.f("Ok", new MainDialogClickListener(0));
                        a.b();
                    }
                }
            }
        }

        // "rate_appqii" counts onCreate calls until "rate_appq" is set, after which it stops
        // growing.
        if (!AppUtils.getBooleanPref("rate_appq", false)) {
            int n = AppUtils.getIntPref("rate_appqii", 0);
            AppUtils.setIntPref("rate_appqii", ++n);
        }

        final String AD_UNIT_ID = getString(R.string.ad_ban);
        // With "ad_r" set, no ad SDK work, banner or interstitial happens.
        if (!AppUtils.getBooleanPref("ad_r", false)) {

            // Mobile Ads SDK initialization
            MainStateCallback initListener = new MainStateCallback();
            m2_2 adsManager = m2_2.b();
            Object initLock = adsManager.a;
            // When adsManager.c is already set, the listener is only queued and initialization is
            // not repeated. When adsManager.d is set, a() runs and nothing else happens. Otherwise
            // c is set while holding the lock, so a concurrent caller takes the first branch.
            // Initialization then runs under the separate lock adsManager.e.
            init: {
                synchronized (initLock) {
                    if (adsManager.c) {
                        adsManager.b.add(initListener);
                        break init;
                    }
                    if (adsManager.d) {
                        adsManager.a();
                        break init;
                    }
                    adsManager.c = true;
                    adsManager.b.add(initListener);
                }
                synchronized (adsManager.e) {
                    try {
                        adsManager.e(this);
                        adsManager.f.W4(new l2_2(adsManager));
                        adsManager.f.K2(new ay());
                    } catch (RemoteException e) {
                        l60.h("MobileAdsSettingManager initialization failed", e);
                    }
                    ro.b(this);
                    // Initialization runs on executor d60.a or d60.b when the matching flag and
                    // ro.Y7 are both true; otherwise it runs on this thread.
                    if ((Boolean) bq.a.d() && (Boolean) v3.p.d.c.a(ro.Y7)) {
                        l60.b("Initializing on bg thread");
                        d60.a.execute(new i2_2(adsManager, this, initListener));
                    } else if ((Boolean) bq.b.d() && (Boolean) v3.p.d.c.a(ro.Y7)) {
                        d60.b.execute(new j2_2(adsManager, this, initListener));
                    } else {
                        l60.b("Initializing on calling thread");
                        adsManager.d(this);
                    }
                }
            }
            // The native ad is loaded only in the bottom-navigation layout and only when natad
            // exists. The banner is added only in the rail layout.
            if (views.bottomNavigation != null) {
                if (views.natad != null) {
                    // native ad loader for the template view
                    String s = getString(R.string.ad_nat2);
                    v3.m_2 vg = v3.o_2.f.b;
                    ay imt = new ay();
                    v3.f0_2 f0 = (v3.f0_2) new i_2(vg, this, s, imt).d(this, false);
                    try {
                        f0.Y4(new q00(new DispatchHandler(4,this)));
                    } catch (RemoteException e) {
                        l60.h("Failed to add google native ad listener", e);
                    }
                    o3.d_2 d;
                    AdVisibilityTask adListener = new AdVisibilityTask(this);
                    try {
                        f0.m1(new m3_2(adListener));
                    } catch (RemoteException e) {
                         l60.h("Failed to set AdListener.", e);
                    }
                    try {
                        // If building the loader throws, a loader over a v2_2 wrapper is used
                        // instead, so d is never null.
                        d = new o3.d_2(this, f0.b());
                    } catch (RemoteException e) {
                        l60.e("Failed to build AdLoader.", e);
                        w2_2 w2 = new w2_2();
                        d = new o3.d_2(this, new v2_2(w2));
                    }
                    e_2.a_2 builder = new e_2.a_2();
                    d.a(new e_2(builder));
                }
            } else if (views.navRail != null) {
                // The ID check keeps a second banner from being added.
                if (findViewById(R.id.Adview) == null) {
                    o3.g_2 mAdView = new o3.g_2(this);
                    mAdView.setId(R.id.Adview);
                    mAdView.setAdUnitId(AD_UNIT_ID);

                    ConstraintLayout.a_2 aConstraart = new ConstraintLayout.a_2();
                    aConstraart.t = R.id.container;
                    aConstraart.l = 0;
                    aConstraart.v = 0;
                    // 4dp in pixels: with density 2.0 this is 8px.
                    aConstraart.bottomMargin = (int) (4 * getResources().getDisplayMetrics().density);
                    mAdView.setLayoutParams(aConstraart);


                    views.bg.addView(mAdView);

                    // The container is re-anchored to the banner so the pager does not sit under
                    // it.
                    ConstraintLayout.a_2 CLParams = (ConstraintLayout.a_2) views.container.getLayoutParams();
                    CLParams.l = -1;
                    CLParams.k = R.id.Adview;
                    CLParams.bottomMargin = (int) (4 * getResources().getDisplayMetrics().density);
                    views.container.setLayoutParams(CLParams);

                    // Later checks override earlier ones, so landscape always gets the adaptive
                    // size. For example, densityDpi 160 portrait gets adaptive, 480 portrait keeps
                    // o3.f_2.j, 720 portrait gets o3.f_2.k, and 720 landscape gets adaptive.
                    o3.f_2 size = o3.f_2.j;
                    if (getResources().getDisplayMetrics().densityDpi <= 240) {
                        size = getAdaptiveAdSize();
                    }
                    if (getResources().getDisplayMetrics().densityDpi > 640) {
                        size = o3.f_2.k;
                    }
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        size = getAdaptiveAdSize();
                    }
                    e_2.a_2 builder = new e_2.a_2();
                    e_2 adRequest = new e_2(builder);
                    mAdView.setAdSize(size);
                    mAdView.b(adRequest);
                }
            }
            loadInterstitialAd();
        }
    }

    /**
     * The banner is released before super.onDestroy while the view still exists.
     */
    @Override
    public final void onDestroy() {
        if (findViewById(R.id.Adview) != null) {
            ((o3.g_2) findViewById(R.id.Adview)).a();
        }
        super.onDestroy();
        active = false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                View d = views.drawerLayout.e(GravityCompat.START);
                // A missing drawer view counts as closed. With the drawer open, BACK only closes
                // it. Keys other than BACK and MENU return false without calling super.
                if (d != null ? !DrawerLayout.m(d) : true) { // drawer closed
                    return super.onKeyDown(keyCode, event);
                }
                views.drawerLayout.c();
                return false;
            case KeyEvent.KEYCODE_MENU:
                attachNavigationView();
                return super.onKeyDown(keyCode, event);
            default:
                return false;
        }
    }


    @Override
    public final void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume.
        if (findViewById(R.id.Adview) != null) {
            o3.g_2 mAdView = (o3.g_2) findViewById(R.id.Adview);
            mAdView.c();
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int request, String[] permissions, int[] grants) {
        // An empty grants array means the request was interrupted. Only grants[0], the coarse
        // permission, is checked, and nothing happens on denial.
        if (request == 400) {
            if (grants.length > 0 && grants[0] == PackageManager.PERMISSION_GRANTED) {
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
        if (findViewById(R.id.Adview) != null) {
            o3.g_2 mAdView = (o3.g_2) findViewById(R.id.Adview);
            mAdView.d();
        }
    }

}
