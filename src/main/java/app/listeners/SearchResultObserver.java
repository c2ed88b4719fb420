/*
 * Renders each search result emitted to the search fragment. It swaps the result list into
 * routeAdapter and scrolls once to the chosen row. It then sets the refresh, progress, prompt,
 * counter and list views according to whether an error text is present and whether any trains came
 * back.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.weldalin.uztrains.R;

import app.core.TrainLoader;

public final class SearchResultObserver implements androidx.lifecycle.Observer {
    public final SearchFragment lifecycleOwner;

    public SearchResultObserver(SearchFragment owner) {
        lifecycleOwner = owner;
    }


    @Override
    public final void onChanged(Object value) {
        SearchFragment mainInstance = lifecycleOwner;

        TrainLoader.SearchResult searchResult = (TrainLoader.SearchResult) value;

        // A result whose transfer flag is false leaves the screen untouched.
        if (!searchResult.transfer) {
            return;
        }


        mainInstance.routeAdapter.trains = searchResult.trains;
        mainInstance.routeAdapter.notifyDataSetChanged();
        // scrolled is stored on the result, so a result delivered again scrolls at most once. An
        // index of -1 means there is no row to scroll to.
        if (!searchResult.scrolled) {
            int focusPos = searchResult.index;
            if (focusPos > -1) {
                searchResult.scrolled = true;
                mainInstance.binding.recycler.scrollToPosition(focusPos);
            }
        }



        // This is true when the error string is empty, that is, on success.
        boolean errorStatus = searchResult.error.equals("");


        if (errorStatus) {
            mainInstance.binding.refresh.setVisibility(View.GONE);
            if (searchResult.trains.size() > 0) {
                // INVISIBLE hides the progress view but keeps its space in the layout.
                mainInstance.binding.prog.setVisibility(View.INVISIBLE);
                mainInstance.binding.prot.setVisibility(View.GONE);
                mainInstance.binding.counter.setVisibility(View.VISIBLE);
                mainInstance.binding.recycler.setVisibility(View.VISIBLE);
                mainInstance.binding.recycler.scheduleLayoutAnimation();
                TextView textView = mainInstance.binding.counter;
                // The counter shows the train count, formatted with the default locale.
                textView.setText(String.format("%d", searchResult.trains.size()));

            } else {
                // A successful search with no trains hides the list and counter and shows the
                // no-trains text.
                mainInstance.binding.recycler.setVisibility(View.GONE);
                mainInstance.binding.prog.setVisibility(View.INVISIBLE);
                mainInstance.binding.prot.setVisibility(View.VISIBLE);
                mainInstance.binding.counter.setVisibility(View.GONE);
                mainInstance.binding.prot.setText(R.string.notrs);
            }
        } else {
            // On error, the error text replaces the prompt and the refresh button appears.
            mainInstance.binding.refresh.setVisibility(View.VISIBLE);
            mainInstance.binding.recycler.setVisibility(View.GONE);
            mainInstance.binding.prog.setVisibility(View.INVISIBLE);
            mainInstance.binding.prot.setVisibility(View.VISIBLE);
            mainInstance.binding.counter.setVisibility(View.GONE);
            mainInstance.binding.prot.setText(searchResult.error);
        }
    }
}
