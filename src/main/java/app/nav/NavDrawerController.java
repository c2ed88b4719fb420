/*
 * Builds the fixed list of navigation drawer entries and binds it to the drawer's list view. The
 * constructor fills the entries in display order, each with an icon, a localized title and a short
 * string id. It hands the list to a NavMenuAdapter and installs a NavItemClickListener. Clicks
 * then flow to NavItemAction, which looks up the clicked entry's id through this controller's
 * adapter. The host's views must already exist, since the constructor reaches navMenu1 through
 * them.
 */
package app.nav;

import android.content.Context;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Main;

import java.util.ArrayList;

import app.events.NavMenuAdapter;
import app.model.NavItem;

/**
 * Controls data and behaviour of NavigationDrawer
 *
 */
public final class NavDrawerController {

    public Host host;

    public ArrayList<NavItem> items;

    public NavMenuAdapter adapter;

    public Context context;

    /**
     * Initialize variables and prepare navigation menu
     * @param host host for drawer item controller
     */
    public NavDrawerController(Context context, Main.DrawerHost host) {
        this.context = context;
        this.host = host;

        this.adapter = new NavMenuAdapter(context);

        this.items = new ArrayList<>();

        // NavItemAction switches on these id strings, not on positions, so entries can be
        // reordered as long as the ids stay. An id that is not in that switch only gets marked as
        // selected.
        this.items.add(new NavItem(R.drawable.ic_baseline_double_arrow_24, context.getString(R.string.subb), "sub"));
        this.items.add(new NavItem(R.drawable.ic_baseline_double_arrow_24, context.getString(R.string.pass), "pass"));
        this.items.add(new NavItem(R.drawable.ic_baseline_double_arrow_24, context.getString(R.string.alltr), "all"));
        this.items.add(new NavItem(R.drawable.ic_baseline_info_24, context.getString(R.string.evak), "lnk"));
        this.items.add(new NavItem(R.drawable.ic_baseline_map_24, context.getString(R.string.vz), "vis"));
        this.items.add(new NavItem(R.drawable.ic_baseline_settings_24, context.getString(R.string.sets), "sets"));
        this.items.add(new NavItem(R.drawable.ic_baseline_email_24, context.getString(R.string.feed), "fdbk"));
        this.items.add(new NavItem(R.drawable.ic_baseline_favorite_24, context.getString(R.string.suppp), "ads"));
        this.items.add(new NavItem(R.drawable.ic_baseline_info_24, context.getString(R.string.uzt), "about"));

        // The adapter receives this same list object, so later edits to items show up after
        // another notifyDataSetChanged call.
        this.adapter.items = items;
        this.adapter.notifyDataSetChanged();

        NavItemClickListener listener = new NavItemClickListener(this);
        NavMenuAdapter menuAdapter = this.adapter;
        // The cast always succeeds because the constructor's host parameter is declared as
        // Main.DrawerHost.
        Main.DrawerHost drawerHost = (Main.DrawerHost) this.host;
        drawerHost.main.views.navMenu1.setOnItemClickListener(listener);
        drawerHost.main.views.navMenu1.setAdapter(menuAdapter);
    }

    /**
     * Owner of the navigation drawer, implemented by Main.DrawerHost
     *
     */
    public interface Host {
    }
}
