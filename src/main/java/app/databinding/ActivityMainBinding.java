/*
 * Holds the views of one main-screen layout as final fields, so Main reads them directly instead
 * of looking each one up. The constructor only stores what it is given and checks nothing.
 */
package app.databinding;

import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigationrail.NavigationRailView;
import com.weldalin.uztrains.views.ScrollingTextView;

/**
 * The views of the activity_main layout that Main uses. bottomNavigation, natad and navRail are
 * null in a layout that lacks them.
 */
public final class ActivityMainBinding {
    /**
     * rootView and drawerLayout are both DrawerLayout and are stored apart; the constructor does
     * not require them to be the same view.
     */
    public final DrawerLayout rootView;
    public final ConstraintLayout bg;
    public final BottomNavigationView bottomNavigation;
    public final ViewPager2 container;
    public final DrawerLayout drawerLayout;
    public final ScrollingTextView login;
    public final TemplateView natad;
    public final ListView navMenu1;
    public final NavigationRailView navRail;
    public final NavigationView navView;

    /**
     * The arguments are positional and several share a type, so a view passed in the wrong slot
     * still compiles; nulls are stored without any check.
     */
    public ActivityMainBinding(DrawerLayout rootView, ConstraintLayout bg, BottomNavigationView bottomNavigation,
                               ViewPager2 container, DrawerLayout drawerLayout, ScrollingTextView login,
                               TemplateView natad, ListView navMenu1, NavigationRailView navRail,
                               NavigationView navView) {
        this.rootView = rootView;
        this.bg = bg;
        this.bottomNavigation = bottomNavigation;
        this.container = container;
        this.drawerLayout = drawerLayout;
        this.login = login;
        this.natad = natad;
        this.navMenu1 = navMenu1;
        this.navRail = navRail;
        this.navView = navView;
    }
}
