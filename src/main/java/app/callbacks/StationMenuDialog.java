/*
 * onCreate builds the header and list, then asks Firestore for the station's document in the
 * "trns" collection, using the cache mode TrainLoader picks for the station. On success the
 * document goes to a StationLoadTask run on the shared thread pool. Its result returns through
 * onResult, or through onError, which is handled the same way. Each result is stored in model, the
 * progress bar is hidden and the result's stations become the adapter's list. A ViewActionHandler
 * of kind 0 takes row taps.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TrainLoader;
import app.events.SearchResultAdapter;
import app.events.ViewActionHandler;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;

/**
 * Lists the stations that trains through a station reach (TrainLoader.StationLoadTask on the
 * station's "trns" document); a tap on one hands it to the listener as the destination.
 */
public final class StationMenuDialog extends Dialog implements TrainLoader.SearchCallback, OnSuccessListener<DocumentSnapshot> {

    public static int index;

    public final STN station;
    public final Listener listener;
    public final Model model = new Model();
    public SearchResultAdapter adapter;
    /**
     * Created in onCreate; onSuccess needs it, since StationLoadTask is an inner class bound to
     * this loader.
     */
    public TrainLoader loader;

    public StationMenuDialog(STN station, Context context, int theme, Listener listener) {
        super(context, theme);
        this.station = station;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_station_menu);
        ((TextView) findViewById(R.id.title)).setText(station.getName());
        ((ImageView) findViewById(R.id.close)).setOnClickListener(new ActionClickListener(2, this));
        ViewActionHandler handler = new ViewActionHandler(0, this);
        adapter = new SearchResultAdapter(getContext(), handler, handler);
        ((RecyclerView) findViewById(R.id.recycler)).setAdapter(adapter);

        // Context and callback are set before the query starts, so the task built from this loader
        // reports back to this dialog.
        loader = new TrainLoader();
        loader.context = getContext();
        loader.callback = this;
        FirebaseFirestore.getInstance().collection("trns").document(TrainLoader.stationCode(station))
                .get(TrainLoader.cacheMode(station)).addOnSuccessListener(this);
    }

    @Override
    public void onSuccess(DocumentSnapshot document) {
        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of queuing
        // behind them on the serial default.
        loader.new StationLoadTask(getContext(), document, station).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public void onResult(TrainLoader.SearchResult result) {
        model.results.setValue(result);
        ((ProgressBar) findViewById(R.id.prog)).setVisibility(View.GONE);
        adapter.items = result.stations;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(TrainLoader.SearchResult result) {
        // A failed load still hides the progress and shows whatever stations the result holds.
        onResult(result);
    }

    /**
     * Gets the picked station, and onClose before the dialog is dismissed.
     */
    public interface Listener {
        void onStationSelected(STN station);

        void onClose();
    }

    /**
     * The loaded stations, read by the list's tap handler.
     */
    public static final class Model {
        public final MutableLiveData<TrainLoader.SearchResult> results = new MutableLiveData<>();
    }
}
