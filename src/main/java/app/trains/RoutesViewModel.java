package app.trains;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.model.RouteItem;

/**
 * Holds the route list and title across configuration changes.
 */
public final class RoutesViewModel extends ViewModel {

    public final MutableLiveData<List<RouteItem>> routesData = new MutableLiveData<>();
    public String title = "";

}
