/*
 * Holds a list of report items as observable LiveData for a screen, with a plain title string.
 */
package app.trains;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.model.ReportItem;

public final class RoutesViewModel extends ViewModel {

    public final MutableLiveData<List<ReportItem>> routesData = new MutableLiveData<>();
    public String title = "";

}
