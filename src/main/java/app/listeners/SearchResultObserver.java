package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.weldalin.uztrains.R;

import app.core.TrainLoader;

/**
 * Observer that moves a route search result into the search fragment's list and its empty or error
 * views.
 */
public final class SearchResultObserver implements androidx.lifecycle.s_2 {
    public final SearchFragment lifecycleOwner;

    public SearchResultObserver(SearchFragment owner) {
        lifecycleOwner = owner;
    }


    @Override
    public final void a(Object value) {
        SearchFragment mainInstance = lifecycleOwner;

        TrainLoader.SearchResult searchResult = (TrainLoader.SearchResult) value;

        // Results that have no transfer flag set are ignored completely.
        if (!searchResult.transfer) {
            return;
        }


        mainInstance.routeAdapter.trains = searchResult.trains;
        mainInstance.routeAdapter.notifyDataSetChanged();
        // Scrolls only once for each result object; an index of -1 means no scroll.
        if (!searchResult.scrolled) {
            int focusPos = searchResult.index;
            if (focusPos > -1) {
                searchResult.scrolled = true;
                mainInstance.binding.resultsList.b0(focusPos);
            }
        }



        // True when there is no error, that is, when the error text is empty.
        boolean errorStatus = searchResult.error.equals("");


        if (errorStatus) {
            mainInstance.binding.messageContainer.setVisibility(View.GONE);
            if (searchResult.trains.size() > 0) {
                // 4 is View.INVISIBLE, which hides the progress view but keeps its space in the
                // layout.
                mainInstance.binding.progressView.setVisibility(4);
                mainInstance.binding.emptyMessage.setVisibility(View.GONE);
                mainInstance.binding.resultCount.setVisibility(View.VISIBLE);
                mainInstance.binding.resultsList.setVisibility(View.VISIBLE);
                mainInstance.binding.resultsList.scheduleLayoutAnimation();
                TextView textView = mainInstance.binding.resultCount;
                // With 12 trains this shows "12"; String.format uses the default locale's digits.
                textView.setText(String.format("%d", searchResult.trains.size()));

            } else {
                mainInstance.binding.resultsList.setVisibility(View.GONE);
                mainInstance.binding.progressView.setVisibility(4);
                mainInstance.binding.emptyMessage.setVisibility(View.VISIBLE);
                mainInstance.binding.resultCount.setVisibility(View.GONE);
                mainInstance.binding.emptyMessage.setText(R.string.notrs);
            }
        } else {
            mainInstance.binding.messageContainer.setVisibility(View.VISIBLE);
            mainInstance.binding.resultsList.setVisibility(View.GONE);
            mainInstance.binding.progressView.setVisibility(4);
            mainInstance.binding.emptyMessage.setVisibility(View.VISIBLE);
            mainInstance.binding.resultCount.setVisibility(View.GONE);
            mainInstance.binding.emptyMessage.setText(searchResult.error);
        }
    }
}
