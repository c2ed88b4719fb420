/*
 * Picasso callback for an image shown in a schedule-map marker's info window. Either outcome makes
 * the layout visible and calls showInfoWindow again, so the window is drawn anew with whatever the
 * image view now holds. scheduleMap.iconCached ends up true after success and false after failure.
 */
package app.callbacks2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.weldalin.uztrains.ui.ScheduleMap;

public final class LayoutVisibilityCallback implements Callback {

    public final ScheduleMap scheduleMap;
    public final RelativeLayout layout;
    public final Marker mapObject;
    public final ImageView view;

    public LayoutVisibilityCallback(ScheduleMap scheduleMap, RelativeLayout layout, Marker mapObject, ImageView view) {
        this.scheduleMap = scheduleMap;
        this.layout = layout;
        this.mapObject = mapObject;
        this.view = view;
    }

    /**
     * Both outcomes show the layout and show the marker's info window again; only this one clears
     * iconCached and blanks the image view.
     */
    @Override
    public final void onError(Exception e) {
        scheduleMap.iconCached = false;
        // A null path makes Picasso cancel any pending request on the view and, with no
        // placeholder set, leave it without an image.
        Picasso.get().load((String) null).into(view, null);
        layout.setVisibility(View.VISIBLE);
        mapObject.showInfoWindow();
    }

    @Override
    public final void onSuccess() {
        scheduleMap.iconCached = true;
        layout.setVisibility(View.VISIBLE);
        mapObject.showInfoWindow();
    }

}
