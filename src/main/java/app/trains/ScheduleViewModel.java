/*
 * Holds one screen's text message as LiveData, with loaded marking that a read finished, plus the
 * current query string.
 */
package app.trains;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class ScheduleViewModel extends ViewModel {

    public static final class UiState {
        public String message = "";
        public boolean loaded;
    }

    public final MutableLiveData<UiState> state = new MutableLiveData<>();
    public String query = "";
}
