/*
 * Feeds one ResolutionListener three location-settings results in a row on a Robolectric activity.
 * Through the shadow's record of started activities and intent-sender requests, it checks which
 * results lead the user somewhere and how.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResolutionListenerTest {
    @Test
    public void leadsTheUserToTurnOnLocation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ResolutionListener listener = new ResolutionListener(activity);

        // Satisfied settings need nothing.
        listener.onResult(new LocationSettingsResult(new Status(0), null));
        assertNull(shadow.getNextStartedActivity());

        // Settings that cannot be changed from here open the system location settings.
        listener.onResult(new LocationSettingsResult(new Status(8502), null));
        // getNextStartedActivity removes the intent it returns, so this check sees only what the
        // second result started. The null check above shows that the first result started nothing.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadow.getNextStartedActivity().getAction());

        // A resolvable state shows the system dialog, answered in onActivityResult with code 1000.
        PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
        listener.onResult(new LocationSettingsResult(new Status(6, null, resolution), null));
        // The resolution goes out through startIntentSenderForResult, which the shadow records as
        // an IntentSenderRequest rather than a started activity. The sender must be the one inside
        // the given PendingIntent.
        ShadowActivity.IntentSenderRequest request = shadow.getLastIntentSenderRequest();
        assertEquals(1000, request.requestCode);
        assertEquals(resolution.getIntentSender(), request.intentSender);
    }
}
