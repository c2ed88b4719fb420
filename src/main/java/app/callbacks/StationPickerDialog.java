package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ItemClickListener;
import app.adapters.ItemLongClickListener;
import app.events.ClickHandler;
import app.events.OnClickDispatcher;
import app.events.SearchResultAdapter;
import app.schedule.AppUtils;
import app.schedule.RecentStations;
import app.trains.StationListViewModel;
import app.util.CommonUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;

import items.NamedItem;

import java.util.ArrayList;

/**
 * The station picker: a search field, five source tabs (def all stations, bkm bookmarks, rec
 * recent, loc nearby, nts the stations with notices) and the stations and trains found
 * (StationListViewModel, shown by ScreenObserver kind 0 and PostedTask kind 0). A picked station
 * goes to listener.onStationSelected, a picked train to onTrainSelected; closing the picker calls
 * onClose. The nearby tab first goes to the host through selectionListener, which asks for the
 * location permission and then starts the search (begin, then viewModel.selectSource "loc").
 * mode: 0 the station page, 1 the route's from-station, 2 its to-station.
 */
public final class StationPickerDialog extends Dialog implements ItemClickListener, ItemLongClickListener,
        SearchView.OnQueryTextListener, View.OnClickListener, DialogInterface.OnDismissListener {

    public final int mode;
    public final Context context;
    public final StationPickerListener listener;
    public final StationSelectionListener selectionListener;
    public Binding binding;
    public StationListViewModel viewModel;
    public Handler handler;
    public ScreenObserver observer;

    public StationPickerDialog(int mode, Context context, int theme, StationPickerListener listener,
                               StationSelectionListener selectionListener) {
        super(context, theme);
        this.mode = mode;
        this.context = context;
        this.listener = listener;
        this.selectionListener = selectionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_station_picker);
        binding = new Binding(
                (TextView) findViewById(R.id.counter),
                (TextView) findViewById(R.id.tab_bkm),
                (TextView) findViewById(R.id.tab_def),
                (TextView) findViewById(R.id.tab_loc),
                (TextView) findViewById(R.id.tab_rec),
                (TextView) findViewById(R.id.tab_nts),
                (ProgressBar) findViewById(R.id.prog),
                (RecyclerView) findViewById(R.id.recycler),
                (SearchView) findViewById(R.id.search),
                (TextView) findViewById(R.id.prot));
        String[] titles = {context.getString(R.string.selstn), context.getString(R.string.from), context.getString(R.string.too)};
        ((TextView) findViewById(R.id.title)).setText(titles[mode]);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.options).setOnClickListener(this);

        binding.recycler.setAdapter(new SearchResultAdapter(context, this, this));
        binding.searchView.setOnQueryTextListener(this);
        binding.bookmarksTab.setOnClickListener(new OnClickDispatcher(1, this));
        binding.stationsTab.setOnClickListener(this);
        binding.locationTab.setOnClickListener(this);
        binding.recentTab.setOnClickListener(new ActionClickListener(1, this));
        binding.noticesTab.setOnClickListener(new ClickHandler(2, this));
        setOnDismissListener(this);

        handler = new Handler(Looper.getMainLooper());
        viewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(StationListViewModel.class);
        observer = new ScreenObserver(0, this);
        viewModel.result.observe((LifecycleOwner) context, observer);
        resetUi();
        // The picker opens on the source chosen last; the nearby source asks the host first.
        String source = AppUtils.getStringPref("search_prop", "def");
        if (source.equals("loc")) {
            selectionListener.onSelectionChanged(new StationChoice(this));
        } else {
            viewModel.selectSource(context, "", source);
        }
    }

    /**
     * Hides the list, the count and the empty text and shows the progress until a result arrives.
     */
    public final void resetUi() {
        binding.recycler.setVisibility(View.GONE);
        binding.counter.setVisibility(View.GONE);
        binding.emptyText.setVisibility(View.GONE);
        binding.progress.setVisibility(View.VISIBLE);
    }

    /**
     * An empty query shows the source chosen last again; any other text searches stations and
     * trains ("sea").
     */
    public final void performSearch(String query) {
        resetUi();
        if (query.equals("")) {
            viewModel.selectSource(context, "", AppUtils.getStringPref("search_prop", "def"));
        } else {
            viewModel.selectSource(context, query, "sea");
        }
    }

    /**
     * Marks the nearby tab and waits for its result; the host calls it once the location
     * permission is granted, then selects the "loc" source.
     */
    public final void begin() {
        binding.searchView.setQuery("", false);
        AppUtils.setStringPref("search_prop", "loc");
        binding.locationTab.setSelected(true);
        binding.stationsTab.setSelected(false);
        binding.recentTab.setSelected(false);
        binding.bookmarksTab.setSelected(false);
        binding.noticesTab.setSelected(false);
        resetUi();
        viewModel.cancelLoading();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.stationsTab) {
            binding.searchView.setQuery("", false);
            AppUtils.setStringPref("search_prop", "def");
            binding.stationsTab.setSelected(true);
            binding.recentTab.setSelected(false);
            binding.noticesTab.setSelected(false);
            binding.bookmarksTab.setSelected(false);
            binding.locationTab.setSelected(false);
            resetUi();
            viewModel.cancelLoading();
            handler.removeCallbacksAndMessages(null);
            viewModel.selectSource(context, "", "def");
        } else if (view == binding.locationTab) {
            selectionListener.onSelectionChanged(new StationChoice(this));
        } else if (view.getId() == R.id.options) {
            // What a typed query looks for (sea_stn, sea_stp, sea_trn); OK runs the search again.
            boolean[] checked = {AppUtils.getBooleanPref("sea_stn", true),
                    AppUtils.getBooleanPref("sea_stp", true), AppUtils.getBooleanPref("sea_trn", true)};
            new MaterialAlertDialogBuilder(context, R.style.Theme_Dialog_Alert_U)
                    .setTitle(R.string.picker_options)
                    .setMultiChoiceItems(R.array.picker_options, checked, new SearchFilterListener())
                    .setPositiveButton(android.R.string.ok, new ClearSearchListener(this))
                    .show();
        } else {
            dismiss();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        handler.removeCallbacksAndMessages(null);
        performSearch(query);
        return true;
    }

    /**
     * Each change restarts a short wait, so the search runs once typing pauses.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> performSearch(newText), 500L);
        return true;
    }

    /**
     * A picked station counts once more in the recent list (its rating rises by 1) before it is
     * handed on; a picked train is handed on as it is. The picker closes after either.
     */
    @Override
    public void onItemClick(View view, int position) {
        ArrayList<Object> items = ((SearchResultAdapter) binding.recycler.getAdapter()).items;
        if (position >= items.size() || !isShowing()) return;
        Object item = items.get(position);
        if (item instanceof STN) {
            STN station = (STN) item;
            station.setRating(RecentStations.getRating(station) + 1L);
            // Recents keep the row's own id, as the picker's rows carry it; a normalized copy is
            // handed on.
            RecentStations.putStation(station);
            RecentStations.saveCache();
            STN picked = new STN();
            picked.loadValue(station.saveValue());
            CommonUtils.normalizeStation(picked);
            listener.onStationSelected(picked);
        } else if (item instanceof NamedItem) {
            listener.onTrainSelected((NamedItem) item);
        }
        dismiss();
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        handler.removeCallbacksAndMessages(null);
        viewModel.cancelLoading();
        viewModel.result.removeObserver(observer);
        listener.onClose();
    }

    /**
     * Gets the station or train picked, and onClose when the picker closes.
     */
    public interface StationPickerListener {
        void onClose();

        void onTrainSelected(NamedItem item);

        void onStationSelected(STN station);
    }

    /**
     * The host's part in the nearby tab.
     */
    public interface StationSelectionListener {
        void onSelectionChanged(StationChoice choice);
    }

    /**
     * The picker's views.
     */
    public static final class Binding {
        public final TextView counter;
        public final TextView bookmarksTab;
        public final TextView stationsTab;
        public final TextView locationTab;
        public final TextView recentTab;
        public final TextView noticesTab;
        public final ProgressBar progress;
        public final RecyclerView recycler;
        public final SearchView searchView;
        public final TextView emptyText;

        public Binding(TextView counter, TextView bookmarksTab, TextView stationsTab, TextView locationTab,
                       TextView recentTab, TextView noticesTab, ProgressBar progress, RecyclerView recycler,
                       SearchView searchView, TextView emptyText) {
            this.counter = counter;
            this.bookmarksTab = bookmarksTab;
            this.stationsTab = stationsTab;
            this.locationTab = locationTab;
            this.recentTab = recentTab;
            this.noticesTab = noticesTab;
            this.progress = progress;
            this.recycler = recycler;
            this.searchView = searchView;
            this.emptyText = emptyText;
        }
    }
}
