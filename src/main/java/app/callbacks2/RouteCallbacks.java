package app.callbacks2;

import android.view.View;

import app.adapters.ItemClickListener;
import app.adapters.ItemLongClickListener;

/**
 * The handler the car-statistics and station-gallery lists get for taps and long presses they
 * leave without an action: it takes them and does nothing.
 */
public final class RouteCallbacks implements ItemClickListener, ItemLongClickListener {

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
