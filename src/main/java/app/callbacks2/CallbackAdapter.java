package app.callbacks2;

import app.core.StationReportLoader;

/**
 * Hands the station notices that a StationReportLoader loads to the target, a RoutesViewModel.
 */
public final class CallbackAdapter implements StationReportLoader.ReportsListener {
    public final Object target;

    public CallbackAdapter(Object target) {
        this.target = target;
    }
}
