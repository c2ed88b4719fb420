/*
 * Serves two callbacks with one owner. setDateLabel shows the chosen date on a StationFragment,
 * and onMarkerClick opens the bottom sheet of a ScheduleMap for the tapped train or station
 * marker. The train path also restarts a delayed SpeedRefreshTask on a fresh Handler.
 */
package app.listeners;

import android.view.View;
import android.os.Handler;
import android.widget.TextView;

import app.callbacks.DateDialog;
import app.callbacks2.SpeedRefreshTask;
import app.schedule.AppUtils;
import app.schedule.TrainDates;
import app.model.StationItem;
import app.trains.TrainTracker;
import app.util.CommonUtils;


import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.ui.ScheduleMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentActivity;


/**
 * One class serves several callback interfaces. Each method casts owner to its own type, so the
 * owner passed in must match the callback that will actually be invoked, or the cast throws. The
 * library callbacks R8 merged in stand in MapSelectionHandlerLibraryParts, out of the build.
 */
public final class MapSelectionHandler implements DateDialog.Listener, GoogleMap.OnMarkerClickListener {
    public final Object owner;
    public final int kind;

    @Override
    public final void setDateLabel(long selectedDateMillis) {
        StationFragment fragment = (StationFragment) owner;
        TextView dateText = fragment.binding.date;
        FragmentActivity activity = fragment.requireActivity();
        String allDays = fragment.getString(R.string.alldays);
        // A value of 0 means no date is chosen, so the label shows the all-days string; any other
        // value is formatted for the activity's locale.
        dateText.setText(selectedDateMillis != 0 ? TrainDates.formatDateLocalized(activity, selectedDateMillis) : allDays);
        // Called after the label is set, so the fragment updates with the new date already shown.
        fragment.updateVisibility();
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        ScheduleMap scheduleMap = (ScheduleMap) owner;
        // Stored before the tag is checked, so even an untagged marker becomes the current one.
        scheduleMap.marker = marker;
        String mbStr = (String) marker.getTag();
        if (mbStr != null) {
            // Marker tags are "t<id>" for trains and "s<id>" for stations
            if (mbStr.contains("t")) {
                // Every "t" is removed to get the id, so "t42" looks up "42"; an unknown id leaves
                // the screen unchanged.
                TrainTracker.MapTrain train = scheduleMap.trainViewModel.findTrain(mbStr.replace("t", ""));
                if (train != null) {
                    TrainTracker vm = scheduleMap.trainViewModel;
                    vm.selectedTrain = train;
                    // The train becomes the selected one before initMap receives a polyline of its
                    // route, the active line colour from the theme and the active line width.
                    vm.initMap(scheduleMap.googleMap.addPolyline(scheduleMap.mapViewModel.router.buildRoutePolyline(train)), AppUtils.getThemeColor(scheduleMap, R.attr.colorLineAct), scheduleMap.getResources().getDimensionPixelSize(R.dimen.linewidth_active));
                    WindowCompat.setDecorFitsSystemWindows(scheduleMap.getWindow(), true);
                    scheduleMap.binding.bottomSheet.setVisibility(View.VISIBLE);
                    // State 3 is BottomSheetBehavior's expanded state.
                    BottomSheetBehavior.from(scheduleMap.binding.bottomSheet).setState(3);
                    scheduleMap.binding.titleText.setText(train.getNumber());
                    scheduleMap.binding.subtitleText.setText(train.getName());
                    scheduleMap.binding.subtitleText.setVisibility(View.VISIBLE);
                    // Reads as the train class name, a comma, then the speed followed by the speed
                    // unit string.
                    scheduleMap.binding.detailsText.setText(CommonUtils.getTrainClassName(scheduleMap, train) + ", " + train.speed + scheduleMap.getString(R.string.spd));
                    Handler handler = scheduleMap.handler;
                    // Pending callbacks on the old handler are removed first, so refreshes posted
                    // for an earlier selection don't still run once the new handler starts.
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    scheduleMap.handler = new Handler();
                    // The first refresh runs 5000 ms (5 s) after the click.
                    scheduleMap.handler.postDelayed(new SpeedRefreshTask(scheduleMap), 5000);
                }
            } else {
                // Every tag without "t" gets its info window, even one that also lacks "s".
                marker.showInfoWindow();
                if (mbStr.contains("s")) {
                    StationItem mapItem = scheduleMap.mapState.stationsById.get(mbStr.replace("s", ""));
                    if (mapItem != null) {
                        STN stn = mapItem.station;
                        WindowCompat.setDecorFitsSystemWindows(scheduleMap.getWindow(), true);
                        scheduleMap.binding.bottomSheet.setVisibility(View.VISIBLE);
                        Handler handler = scheduleMap.handler;
                        // Pending refreshes are cancelled, but no new handler is created here, so
                        // any train refresh stops while a station is shown.
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        BottomSheetBehavior.from(scheduleMap.binding.bottomSheet).setState(3);
                        // A station has no subtitle, so the line left over from a train is hidden.
                        scheduleMap.binding.subtitleText.setVisibility(View.GONE);
                        scheduleMap.binding.titleText.setText(stn.getName());
                        TextView textView = scheduleMap.binding.detailsText;
                        // Stays empty when the station has no railway, which clears details left
                        // from an earlier selection.
                        String details = "";
                        if (stn.getRailway() != null) {
                            String station_type = CommonUtils.getRailwayName(scheduleMap, stn.getRailway());
                            String daily_status = CommonUtils.getRailwayDivisionName(scheduleMap, stn.getRailway(), stn.getDirection());
                            String city = stn.getCity();
                            String text;
                            // The division is added only after a non-empty railway name; when the
                            // railway name is empty the division is dropped even if it has text.
                            if (!station_type.equals("")) {
                                text = "" + station_type;
                                if (!daily_status.equals("")) {
                                    text = text + ", " + daily_status;
                                }
                            } else {
                                text = "";
                            }
                            // The city is skipped when it equals the station name. With railway
                            // "A", no division, city "B" and tag "C", the details become
                            // "A\nB\nC".
                            if (city != null && !city.equals("") && !city.equals(stn.getName())) {
                                if (!text.equals("")) {
                                    text = text + "\n" + city;
                                } else {
                                    text = text + city;
                                }
                            }
                            String tag = stn.getTag();
                            // The tag goes on its own line only when text already holds something,
                            // so no blank first line appears.
                            if (tag != null && !tag.equals("")) {
                                if (!text.equals("")) {
                                    details = new StringBuilder(text).append("\n").append(tag).toString();
                                } else {
                                    details = new StringBuilder(text).append(tag).toString();
                                }
                            } else {
                                details = text;
                            }
                        }

                        textView.setText(details);
                    }
                }
            }
        }
        // The click is handled here, so the map adds no behaviour of its own.
        return true;
    }

    public MapSelectionHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
