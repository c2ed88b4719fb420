/*
 * On each GPS status event, reads the current status from the owning NearestStationFinder's
 * LocationManager and visits every satellite in it through usedInFix.
 */
package app.core;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

public final class GpsSatelliteListener implements GpsStatus.Listener {
    public final NearestStationFinder owner;

    public GpsSatelliteListener(NearestStationFinder finder) {
        owner = finder;
    }

    @Override
    public final void onGpsStatusChanged(int event) {
        LocationManager locationManager = owner.locationManager;
        if (locationManager != null) {
            // Passing null makes getGpsStatus allocate a new GpsStatus; a null manager or status
            // ends the handler quietly.
            GpsStatus status = locationManager.getGpsStatus(null);

            if (status != null) {
                for (GpsSatellite sat : status.getSatellites()) {
                    sat.usedInFix();
                }
            }
        }
    }
}
