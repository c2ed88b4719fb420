/*
 * On any fetch failure it builds a ConnectivityChecker wired to a ViewActionHandler made with code
 * 4 and the owning loader. The exception itself is not examined.
 */
package app.core;

import app.events.ViewActionHandler;
import app.schedule.ConnectivityChecker;

import com.google.android.gms.tasks.OnFailureListener;

public final class FetchErrorHandler implements OnFailureListener {
    public final TrainLoader owner;

    public FetchErrorHandler(TrainLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception error) {
        TrainLoader loader = this.owner;
        ConnectivityChecker connectivityTask = new ConnectivityChecker(new ViewActionHandler(4, loader));
    }
}
