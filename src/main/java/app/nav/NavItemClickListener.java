/*
 * Handles drawer item clicks by highlighting the tapped position at once and posting a
 * NavItemAction for it 100 ms later.
 */
package app.nav;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import app.events.NavMenuAdapter;

public final class NavItemClickListener implements AdapterView.OnItemClickListener {

    public final NavDrawerController owner;

    public NavItemClickListener(NavDrawerController owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        NavMenuAdapter adapter = owner.adapter;
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        // A Handler created without arguments uses the current thread's looper, here the thread
        // delivering the click.
        new Handler().postDelayed(new NavItemAction(owner, position), 100);
    }
}
