/*
 * Polls the location settings once a second on the UI handler until the GPS or the network
 * provider is enabled. It then marks the owner's state as GPS-on, republishes that state and sets
 * the status text. Any exception during a check is treated like a disabled provider and schedules
 * another try.
 */
package app.trains;

import android.location.LocationManager;

import com.weldalin.uztrains.R;

import app.callbacks2.ScheduleHolder;

public final class LocationPollTask implements Runnable {
    public final TrackerViewModel owner;
    public LocationPollTask(TrackerViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            if (owner.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || owner.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                owner.state.gpsOn = true;
                owner.stateData.setValue(owner.state);

                ((ScheduleHolder) owner.host).schedule.binding.speed.setText(R.string.status);
            } else
                TrackerViewModel.uiHandler.postDelayed(this, 1000);
        } catch (Exception ignored) {
            TrackerViewModel.uiHandler.postDelayed(this, 1000);
        }
    }
}
