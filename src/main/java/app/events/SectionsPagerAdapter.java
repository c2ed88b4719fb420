package app.events;

import androidx.annotation.NonNull;
import androidx.fragment.app.t_2;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class SectionsPagerAdapter extends FragmentStateAdapter {

    public SectionsPagerAdapter(@NonNull t_2 activity) {
        super(activity.y(), activity.C);
    }

    /**
     * The pager always has exactly two pages, positions 0 and 1.
     */
    @Override
    public int getItemCount() {
        return 2;
    }
}
