package app.handlers;

import android.view.View;

import app.adapters.ItemClickListener;
import app.adapters.ItemLongClickListener;

/**
 * The handler the route and message lists get for the presses they leave without an action: it
 * takes them and does nothing, so a long press on a stop row opens no menu.
 */
public final class RouteLongClickHandler implements ItemClickListener, ItemLongClickListener {

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
