package callbacks;

import java.util.ArrayList;

/**
 * Receives a list of results loaded in the background.
 */
public interface ResultsCallback {
    void onResultsLoaded(ArrayList results);
}
