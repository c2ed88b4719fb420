/*
 * Supplies a ViewPager2 with exactly two pages, creating a fresh fragment each time the pager asks
 * for one and tying the pages to the activity's fragment manager and lifecycle.
 */
package app.events;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.listeners.SearchFragment;
import app.listeners.StationFragment;

public final class SectionsPagerAdapter extends FragmentStateAdapter {

    public SectionsPagerAdapter(@NonNull FragmentActivity activity) {
        super(activity.getSupportFragmentManager(), activity.getLifecycle());
    }

    /**
     * Page 0 is the station page, page 1 the route search.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 gets the search page.
        return position == 0 ? new StationFragment() : new SearchFragment();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
