/*
 * Reacts to a location-settings check. For the resolution-required code it shows the system
 * resolution dialog, using the context as an Activity. For the settings-unavailable code it opens
 * the location settings screen, and for any other code it does nothing.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.LocationSettingsResult;

public final class ResolutionListener implements ResultCallback<LocationSettingsResult> {
    public final Context context;

    public ResolutionListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onResult(LocationSettingsResult result) {
        Context context = this.context;
        Status status = result.getStatus();
        int statusCode = status.getStatusCode();
        if (statusCode != 6) {
            // settings cannot be changed from here: open the location settings screen
            if (statusCode == 8502) {
                context.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
            }
        } else {
            // resolution required: show the system dialog
            try {
                // The cast requires the stored context to be an Activity; otherwise a
                // ClassCastException escapes, since only SendIntentException is caught.
                Activity activity = (Activity) context;
                PendingIntent pendingIntent = status.getResolution();
                if (pendingIntent != null) {
                    Preconditions.checkNotNull(pendingIntent);
                    // The result arrives in the activity's onActivityResult with request code
                    // 1000; a SendIntentException is dropped silently.
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1000, null, 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException unused) {
            }
        }
    }
}
