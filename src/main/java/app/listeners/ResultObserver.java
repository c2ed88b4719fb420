/*
 * One LiveData observer behaves three ways according to param. With 0, a search fragment opens the
 * Schedule screen for an emitted train. With 1, a station fragment shows the emitted train list
 * and starts a station report build for it. Any other value makes an InfoTrain screen render an
 * emitted message. Both the target and the data must have the types that match param, or the casts
 * throw.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.InfoTrain;
import com.weldalin.uztrains.ui.Schedule;

import app.callbacks2.CallbackAdapter;
import app.core.StationReportLoader;
import app.core.TrainLoader;
import app.model.ReportItem;
import app.trains.RoutesViewModel;
import app.trains.ScheduleViewModel;

import java.util.ArrayList;

public final class ResultObserver implements androidx.lifecycle.Observer {
    public final Object target;
    public final int param;

    public ResultObserver(int p, Object t) {
        param = p;
        target = t;
    }

    @Override
    public final void onChanged(Object data) {
        RoutesViewModel fragmentViewModel;

        switch (param) {


            case 0:
                SearchFragment home = (SearchFragment) target;
                TRN trn = (TRN) data;

                Intent details = new Intent(home.requireActivity(), Schedule.class);
                details.putExtra("trn", trn);
                home.startActivity(details);
                return;
            case 1:

                StationFragment stationFragment = (StationFragment) target;
                TrainLoader.SearchResult refreshed = (TrainLoader.SearchResult) data;

                // A result whose transfer flag is false is ignored, and the list and views keep
                // their current state.
                if (!refreshed.transfer) {
                    return;
                }


                // The adapter's list reference is replaced and every row is redrawn.
                stationFragment.adapter.trains = refreshed.trains;
                stationFragment.adapter.notifyDataSetChanged();
                // scrolled is stored on the result itself, so a result delivered again does not
                // scroll a second time. An index of -1 means no row to scroll to.
                if (!refreshed.scrolled) {
                    int position = refreshed.index;
                    if (position > -1) {
                        refreshed.scrolled = true;
                        stationFragment.binding.recycler.scrollToPosition(position);
                    }
                }

                fragmentViewModel = stationFragment.sharedViewModel;
                STN station = stationFragment.station;
                ArrayList<TRN> items = refreshed.trains;
                Context context = stationFragment.context;

                // title holds the station id combined with the train count. The report is rebuilt
                // only when that key changes, for example when the same station gains one more
                // train, and never for a null id.
                if (station.getId() != null && !fragmentViewModel.title.equals(station.getId() + items.size())) {
                    fragmentViewModel.title = station.getId() + items.size();
                    // routesData is set to an empty list first, so it no longer holds the previous
                    // report while the new one is built.
                    fragmentViewModel.routesData.setValue(new ArrayList<ReportItem>());
                    StationReportLoader loader = new StationReportLoader(context);
                    CallbackAdapter callback = new CallbackAdapter(fragmentViewModel);

                    loader.station = station;
                    loader.trains = items;
                    loader.callback = callback;

                    // If hasReports is false, this branch marks the loader and cancels any running
                    // task. It then empties both report lists and builds the report in the
                    // background. Otherwise loadedItems is published directly.
                    if (!loader.hasReports) {

                        loader.hasReports = true;

                        AsyncTask<Void, Void, Void> previousTask = loader.currentTask;
                        if (previousTask != null) {
                            previousTask.cancel(true);
                        }


                        loader.reportItems = new ArrayList<ReportItem>();
                        loader.loadedItems = new ArrayList<ReportItem>();

                        StationReportLoader.BuildTrainsTask task = loader.new BuildTrainsTask();

                        Void[] objArr_2 = new Void[0];
                        // THREAD_POOL_EXECUTOR lets this build run alongside other AsyncTasks
                        // instead of waiting in the default serial queue.
                        loader.currentTask = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, objArr_2);

                    } else {
                        ArrayList<ReportItem> loadedall = loader.loadedItems;
                        fragmentViewModel.routesData.setValue(loadedall);
                    }


                }

                // An empty error string means success. A non-empty list then shows the count and
                // the rows, and an empty list shows the no-trains text. Any error text is shown in
                // the prompt, with the refresh button.
                if (refreshed.error.equals("")) {
                    stationFragment.binding.refresh.setVisibility(View.GONE);
                    if (refreshed.trains.size() > 0) {
                        // INVISIBLE hides the loading view but keeps its space in the layout.
                        stationFragment.binding.prog.setVisibility(View.INVISIBLE);
                        stationFragment.binding.prot.setVisibility(View.GONE);
                        stationFragment.binding.counter.setVisibility(View.VISIBLE);
                        stationFragment.binding.recycler.setVisibility(View.VISIBLE);
                        stationFragment.binding.recycler.scheduleLayoutAnimation();
                        TextView textView = stationFragment.binding.counter;
                        // The count is formatted with the default locale.
                        textView.setText(String.format("%d", refreshed.trains.size()));

                    } else {
                        stationFragment.binding.recycler.setVisibility(View.GONE);
                        stationFragment.binding.prog.setVisibility(View.INVISIBLE);
                        stationFragment.binding.prot.setVisibility(View.VISIBLE);
                        stationFragment.binding.counter.setVisibility(View.GONE);
                        stationFragment.binding.prot.setText(R.string.notrs);
                    }
                } else {
                    stationFragment.binding.refresh.setVisibility(View.VISIBLE);
                    stationFragment.binding.recycler.setVisibility(View.GONE);
                    stationFragment.binding.prog.setVisibility(View.INVISIBLE);
                    stationFragment.binding.prot.setVisibility(View.VISIBLE);
                    stationFragment.binding.counter.setVisibility(View.GONE);
                    stationFragment.binding.prot.setText(refreshed.error);
                }
                return;
            default:
                InfoTrain infoTrain = (InfoTrain) target;
                ScheduleViewModel.UiState uiState = (ScheduleViewModel.UiState) data;

                // Nothing changes unless loaded is true.
                if (uiState.loaded) {

                    // A non-empty message replaces the WebView content after its form data and
                    // cache are cleared. An empty message shows the not-found text instead.
                    if (!uiState.message.equals("")) {

                        infoTrain.viewBinding.progressView.setVisibility(View.GONE);
                        infoTrain.viewBinding.emptyMessage.setVisibility(View.GONE);
                        infoTrain.viewBinding.webView.clearFormData();
                        infoTrain.viewBinding.webView.clearCache(true);
                        infoTrain.viewBinding.webView.loadData(uiState.message, "", "");
                        infoTrain.viewBinding.webView.setVisibility(View.VISIBLE);

                    } else {

                        infoTrain.viewBinding.progressView.setVisibility(View.GONE);
                        infoTrain.viewBinding.emptyMessage.setVisibility(View.VISIBLE);
                        infoTrain.viewBinding.emptyMessage.setText(R.string.ni);
                    }
                }
                return;
        }
    }

}
