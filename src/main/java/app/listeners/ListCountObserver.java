/*
 * Forwards the size of each emitted list to fragment.callbacks.onTabChanged; an empty list sends
 * 0.
 */
package app.listeners;

import java.util.List;

public final class ListCountObserver implements androidx.lifecycle.Observer {
    public final StationFragment fragment;

    @Override
    public final void onChanged(final Object w) {
        StationFragment fragment = this.fragment;
        List list = (List) w;

        final int count = list.size();
        fragment.callbacks.onTabChanged(count);

    }

    public ListCountObserver(StationFragment fragment) {
        this.fragment = fragment;
    }
}
