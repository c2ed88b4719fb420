/*
 * Builds map marker icons for stations and sets route line styles for Google Maps.
 * createStationMarker chooses a layout from the station kind and its role on the route, inflates
 * it, fills in the name when enabled, and renders the view into a bitmap. When names are off, no
 * bitmap results or anything throws, it returns the default marker instead. createStationMarker
 * reads preferences through AppUtils, so AppUtils.prefs must be set first. setPolylineStyle
 * changes the given PolylineOptions in place according to a numeric category.
 */
package app.schedule;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.PolylineOptions;

public final class MapMarkers {

    public static BitmapDescriptor createStationMarker(Context context, STN station, boolean isRouteStation, boolean isFrom, boolean isTo, boolean isTransfer ) {
        try {
            // The "map_stn_name" preference, on by default, decides whether a custom icon is drawn
            // at all.
            boolean isShowNames = AppUtils.getBooleanPref("map_stn_name", true);

            if ( isShowNames ) {
                // Later checks override earlier ones. Station or stop and active or inactive come
                // first, then transfer over destination over origin, and the "lwo" railway last of
                // all. For example, a transfer stop on "lwo" ends with marker_stop_lwo.
                int layout = (isRouteStation) ? R.layout.marker_station_active : R.layout.marker_station_unactive;
                if ( !station.isStation() )
                    layout = (isRouteStation) ? R.layout.marker_stop_active : R.layout.marker_stop_unactive;

                if ( isTransfer ) {
                    layout = R.layout.marker_station_transf;
                } else if ( isTo ) {
                    layout = R.layout.marker_station_to;
                } else if ( isFrom ) {
                    layout = R.layout.marker_station_from;
                }
                if ( station.getRailway().equals("lwo") )
                    layout = station.isStation() ? R.layout.marker_station_lwo : R.layout.marker_stop_lwo;


                // context must be an Activity for its inflater; anything else throws into the
                // catch. Inflating with a null parent means the root's layout params are not
                // applied.
                View markerLayout = ((Activity)context).getLayoutInflater().inflate(layout, null);
                if (markerLayout != null) {
                    RelativeLayout frameLayout = markerLayout.findViewById(R.id.framelayout);
                    TextView txt = frameLayout.findViewById(R.id.text);
                    // A separate "show_names" preference controls the label. When it is off, the
                    // text view keeps the visibility set in its layout.
                    if ( AppUtils.getBooleanPref("show_names", true) ) {
                        String id = station.getCodeSub();
                        if ( id == null || id.equals("") )
                            id = station.getId();
                        txt.setText(station.getName());

                        txt.setVisibility(View.VISIBLE);
                    }

                    // Render the inflated layout into a bitmap for the marker icon
                    frameLayout.setDrawingCacheEnabled(true);
                    // Unspecified measure specs let the view take its natural size, and layout()
                    // then gives it those bounds. A view that has never been laid out has zero
                    // size, so its drawing cache would be empty.
                    frameLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                            .makeMeasureSpec(0 ,
                                    View.MeasureSpec.UNSPECIFIED));
                    frameLayout.layout(0, 0, frameLayout.getMeasuredWidth(), frameLayout.getMeasuredHeight());
                    frameLayout.buildDrawingCache(true);
                    Bitmap b = frameLayout.getDrawingCache();

                    // A null cache bitmap falls through to the default marker below.
                    if ( b != null ) {
                        return BitmapDescriptorFactory.fromBitmap(b);
                    }
                }
            }

            // Default marker icon
            return BitmapDescriptorFactory.defaultMarker();
        } catch ( Exception e ) {
            // Any exception, such as a layout lacking the framelayout or text id, yields the
            // default marker instead of breaking the map.
            e.printStackTrace();
            return BitmapDescriptorFactory.defaultMarker();
        }
    }

    /**
     * Categories 0 and 1 share a color. Categories 2, 3 and 6 also set the z-index to 0, and only 3 sets the width.
     * Unlisted categories leave the style unchanged.
     */
    public static void setPolylineStyle(Context context, PolylineOptions polylineStyle, int category ) {
        // Categories -1 and -2 are handled as well. Fields not set in a branch keep whatever the
        // options already held.
        if (category == -1) {
            polylineStyle.color(Color.parseColor("#6e6e6e"));
        } else if (category == 0) {
            polylineStyle.color(Color.parseColor("#ffc800"));
        } else if (category == 1) {
            polylineStyle.color(Color.parseColor("#ffc800"));
        } else if (category == 2) {
            polylineStyle.color(Color.parseColor("#1557a3"));
            polylineStyle.zIndex(0);
        } else if (category == 3) {
            polylineStyle.color(Color.parseColor("#1557a3"));
            polylineStyle.zIndex(0);
            // The width is a pixel size read from the lineWidth_thin dimension resource.
            polylineStyle.width(context.getResources().getDimensionPixelSize(R.dimen.lineWidth_thin));
        } else if (category == 4) {
            polylineStyle.color(Color.parseColor("#2bb351"));
        } else if (category == 5) {
            polylineStyle.color(Color.parseColor("#96c45c"));
        } else if ( category == 6 ) {
            polylineStyle.color(Color.parseColor("#1557a3"));
            polylineStyle.zIndex(0);
        } else if (category == 7) {
            polylineStyle.color(Color.parseColor("#ff9d00"));
        } else if (category == 8) {
            polylineStyle.color(Color.parseColor("#2d77cc"));
        } else if (category == 9) {
            polylineStyle.color(Color.parseColor("#ff0000"));
        } else if (category == -2) {
            polylineStyle.color(Color.parseColor("#704214"));
        }
    }

}
