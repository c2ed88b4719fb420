package app.listeners;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.callbacks.StationChoice;

import com.weldalin.uztrains.R;

/**
 * A host for Main's two pages in tests: it records what the pages ask of Main (the notices badge,
 * the route search reload, the switch to the search page, the sign-in, the nearby search).
 */
public class PageHost extends AppCompatActivity implements StationFragment.Callbacks, SearchFragment.OnResultListener {
    public int badge = -1;
    public int searchReloads;
    public int searchPageShown;
    public int signIns;
    public StationChoice nearby;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_White);
        super.onCreate(savedInstanceState);
    }

    public final <F extends Fragment> F show(F fragment) {
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Override
    public void onStationSelected(StationChoice choice) {
        nearby = choice;
    }

    @Override
    public void onTabChanged(int count) {
        badge = count;
    }

    @Override
    public void onSearchReload() {
        searchReloads++;
    }

    @Override
    public void onRefresh() {
        searchPageShown++;
    }

    @Override
    public void onFilterChanged() {
        signIns++;
    }
}
