package app.schedule;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.RemoteException;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class MapMarkers {

    /**
     * Falls back to the default marker when "map_stn_name" is off, when inflation or drawing
     * yields nothing, or on any exception. context must be an Activity; any other context makes
     * the cast throw, which also returns the default icon.
     */
    public static v5.a_2 createStationMarker(Context context, STN station, boolean isRouteStation, boolean isFrom, boolean isTo, boolean isTransfer ) {
        try {
            boolean isShowNames = AppUtils.getBooleanPref("map_stn_name", true);

            if ( isShowNames ) {
                int layout = (isRouteStation) ? R.layout.marker_station_active : R.layout.marker_station_unactive;
                if ( !station.isStation() )
                    layout = (isRouteStation) ? R.layout.marker_stop_active : R.layout.marker_stop_unactive;

                // Transfer takes precedence over destination, and destination over origin. Any of
                // these replaces the station, stop or active choice made above.
                if ( isTransfer ) {
                    layout = R.layout.marker_station_transf;
                } else if ( isTo ) {
                    layout = R.layout.marker_station_to;
                } else if ( isFrom ) {
                    layout = R.layout.marker_station_from;
                }
                // The "lwo" railway overrides every choice above, including transfer, origin and
                // destination.
                if ( station.getRailway().equals("lwo") )
                    layout = station.isStation() ? R.layout.marker_station_lwo : R.layout.marker_stop_lwo;


                View markerLayout = ((Activity)context).getLayoutInflater().inflate(layout, null);
                if (markerLayout != null) {
                    RelativeLayout frameLayout = markerLayout.findViewById(R.id.framelayout);
                    TextView txt = frameLayout.findViewById(R.id.text);
                    // When "show_names" is off, the text view keeps the layout's own text and
                    // visibility.
                    if ( AppUtils.getBooleanPref("show_names", true) ) {
                        String id = station.getCodeSub();
                        if ( id == null || id.equals("") )
                            id = station.getId();
                        txt.setText(station.getName());

                        txt.setVisibility(View.VISIBLE);
                    }

                    // Render the inflated layout into a bitmap for the marker icon
                    frameLayout.setDrawingCacheEnabled(true);
                    // UNSPECIFIED lets the view take its natural size. The view must be measured
                    // and laid out before the drawing cache holds anything.
                    frameLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                            .makeMeasureSpec(0 ,
                                    View.MeasureSpec.UNSPECIFIED));
                    frameLayout.layout(0, 0, frameLayout.getMeasuredWidth(), frameLayout.getMeasuredHeight());
                    frameLayout.buildDrawingCache(true);
                    Bitmap b = frameLayout.getDrawingCache();

                    // A null drawing cache falls through to the default icon.
                    if ( b != null ) {
                        try {
                            m5.j_2 factory = androidx.activity.k_2.J;
                            s4.o_2.j(factory, "IBitmapDescriptorFactory is not initialized");
                            return new v5.a_2(factory.C1(b));
                        } catch (RemoteException e) {
                            // RuntimeRemoteException is unchecked, so the outer catch turns it
                            // into the default icon as well.
                            throw new RuntimeRemoteException(e);
                        }
                    }
                }
            }

            // Default marker icon
            try {
                m5.j_2 factory = androidx.activity.k_2.J;
                s4.o_2.j(factory, "IBitmapDescriptorFactory is not initialized");
                return new v5.a_2(factory.b());
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            try {
                m5.j_2 factory = androidx.activity.k_2.J;
                s4.o_2.j(factory, "IBitmapDescriptorFactory is not initialized");
                return new v5.a_2(factory.b());
            } catch (RemoteException e1) {
                // Only a failure of this last fallback leaves the method.
                throw new RuntimeRemoteException(e1);
            }
        }
    }

    /**
     * Categories 0 and 1 share a color. Categories 2, 3 and 6 also set C to 0, and only 3 sets A.
     * Unlisted categories leave the style unchanged.
     */
    public static void setPolylineStyle(Context context, v5.j_2 polylineStyle, int category ) {
        if (category == -1) {
            polylineStyle.B =
                    Color.parseColor("#6e6e6e");
        } else if (category == 0) {
            polylineStyle.B =
                    Color.parseColor("#ffc800");
        } else if (category == 1) {
            polylineStyle.B =
                    Color.parseColor("#ffc800");
        } else if (category == 2) {
            polylineStyle.B =
                    Color.parseColor("#1557a3");
            polylineStyle.C = 0;
        } else if (category == 3) {
            polylineStyle.B =
                    Color.parseColor("#1557a3");
            polylineStyle.C = 0;
            polylineStyle.A = context.getResources().getDimensionPixelSize(R.dimen.lineWidth_thin);
        } else if (category == 4) {
            polylineStyle.B =
                    Color.parseColor("#2bb351");
        } else if (category == 5) {
            polylineStyle.B =
                    Color.parseColor("#96c45c");
        } else if ( category == 6 ) {
            polylineStyle.B =
                    Color.parseColor("#1557a3");
            polylineStyle.C = 0;
        } else if (category == 7) {
            polylineStyle.B =
                    Color.parseColor("#ff9d00");
        } else if (category == 8) {
            polylineStyle.B =
                    Color.parseColor("#2d77cc");
        } else if (category == 9) {
            polylineStyle.B =
                    Color.parseColor("#ff0000");
        } else if (category == -2) {
            polylineStyle.B =
                    Color.parseColor("#704214");
        }
    }

}
