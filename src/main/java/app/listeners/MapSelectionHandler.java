package app.listeners;

import android.database.Cursor;
import android.os.Handler;
import android.widget.TextView;

import app.callbacks.DaySelectionObserver;
import app.callbacks2.SpeedRefreshTask;
import app.schedule.AppUtils;
import app.schedule.DateUtils;
import app.stations.StationItem;
import app.trains.TrainTracker;
import app.util.CommonUtils;

import ads.f8;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.ui.ScheduleMap;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import m0.s0_2;
import y9.k0_2;

/**
 * One class serves several callback interfaces. Each method casts owner to its own type, and b()
 * also branches on kind, so the owner passed in must match the callback that will actually be
 * invoked, or the cast throws.
 */
public final class MapSelectionHandler implements DaySelectionObserver.Listener, t5.a_2.g_2, l3.a_2.a_3, ga.a_2.a_3, da.i_2 {
    public final Object owner;
    public final int kind;

    @Override
    public final void onDaySelected(long selectedDateMillis) {
        StationFragment fragment = (StationFragment) owner;
        TextView dateText = fragment.binding.dateText;
        androidx.fragment.app.t_2 activity = fragment.d0();
        String allDays = fragment.t(R.string.alldays);
        // A value of 0 means no day is chosen, and the label shows the all-days text instead of a
        // date.
        dateText.setText(selectedDateMillis != 0 ? DateUtils.formatDateLocalized(activity, selectedDateMillis) : allDays);
        // This runs after the label is set, so the refresh sees the new selection.
        fragment.updateVisibility();
    }

    @Override
    public final Object apply(Object obj) {
        k0_2 cache = (k0_2) owner;
        android.database.Cursor cursor = (android.database.Cursor) obj;
        // The cursor must be on a row with the blob in column 0 and the int in column 1.
        byte[] blob = cursor.getBlob(0);
        return cache.g(cursor.getInt(1), blob);
    }

    @Override
    public final Object b() {
        // Only kind 2 delegates. Every other kind takes the loop path and returns null.
        switch (kind) {
            default:
                j3.p initializer = (j3.p) owner;
                for (d3.s_2 transportContext : initializer.b.J()) {
                    initializer.c.a(transportContext, 1);
                }
                return null;
            case 2:
                return ((k3.d_2) owner).l();
        }
    }

    @Override
    public final void c(v5.f_2 marker) {
        ScheduleMap scheduleMap = (ScheduleMap) owner;
        scheduleMap.marker = marker;
        String mbStr = (String) marker.b();
        // A marker with no tag is ignored, and the bottom sheet is left as it was.
        if (mbStr != null) {
            // Marker tags are "t<id>" for trains and "s<id>" for stations
            if (mbStr.contains("t")) {
                TrainTracker.MapTrain train = scheduleMap.trainViewModel.findTrain(mbStr.replace("t", ""));
                if (train != null) {
                    TrainTracker vm = scheduleMap.trainViewModel;
                    vm.selectedTrain = train;
                    vm.highlight(scheduleMap.googleMap.b(scheduleMap.mapViewModel.routeBuilder.build(train)), AppUtils.getAttrColor(scheduleMap, R.attr.colorLineAct), scheduleMap.getResources().getDimensionPixelSize(R.dimen.linewidth_active));
                    s0_2.a(scheduleMap.getWindow(), true);
                    scheduleMap.binding.bottomSheet.setVisibility(0);
                    BottomSheetBehavior.w(scheduleMap.binding.bottomSheet).B(3);
                    scheduleMap.binding.titleText.setText(train.getNumber());
                    scheduleMap.binding.subtitleText.setText(train.getName());
                    scheduleMap.binding.subtitleText.setVisibility(0);
                    scheduleMap.binding.detailsText.setText(CommonUtils.formatTrainStatus(scheduleMap, train) + ", " + train.speed + scheduleMap.getString(R.string.spd));
                    Handler handler = scheduleMap.handler;
                    if (handler != null) {
                        // This clears every message on the old handler, so only one refresh chain
                        // runs, for the newly selected train.
                        handler.removeCallbacksAndMessages(null);
                    }
                    scheduleMap.handler = new Handler();
                    // The first speed refresh runs 5000 ms after selection.
                    scheduleMap.handler.postDelayed(new SpeedRefreshTask(scheduleMap), 5000);
                }
            } else {
                marker.f();
                if (mbStr.contains("s")) {
                    StationItem mapItem = scheduleMap.mapState.stations.get(mbStr.replace("s", ""));
                    if (mapItem != null) {
                        STN stn = mapItem.station;
                        s0_2.a(scheduleMap.getWindow(), true);
                        scheduleMap.binding.bottomSheet.setVisibility(0);
                        Handler handler = scheduleMap.handler;
                        if (handler != null) {
                            // This drops a refresh queued by an earlier train selection, so it
                            // cannot run while a station is shown.
                            handler.removeCallbacksAndMessages(null);
                        }
                        BottomSheetBehavior.w(scheduleMap.binding.bottomSheet).B(3);
                        // The subtitle is hidden for stations. The train branch makes it visible
                        // again.
                        scheduleMap.binding.subtitleText.setVisibility(8);
                        scheduleMap.binding.titleText.setText(stn.getName());
                        TextView textView = scheduleMap.binding.detailsText;
                        // The details stay empty when the station has no railway.
                        String details = "";
                        if (stn.getRailway() != null) {
                            String station_type = CommonUtils.getRailwayName(scheduleMap, stn.getRailway());
                            String daily_status = CommonUtils.getDirectionName(scheduleMap, stn.getRailway(), stn.getDirection());
                            String city = stn.getCity();
                            String text;
                            // The direction is added only after a non-empty railway name. The full
                            // text is "Railway, Direction\nCity\nTag", and missing parts drop out
                            // with their separators.
                            if (!station_type.equals("")) {
                                text = f8.d("", station_type);
                                if (!daily_status.equals("")) {
                                    text = androidx.fragment.app.n_2.n(text, ", ", daily_status);
                                }
                            } else {
                                text = "";
                            }
                            // The city is left out when it is empty or equals the station name.
                            if (city != null && !city.equals("") && !city.equals(stn.getName())) {
                                if (!text.equals("")) {
                                    text = androidx.fragment.app.n_2.n(text, "\n", city);
                                } else {
                                    text = f8.d(text, city);
                                }
                            }
                            String tag = stn.getTag();
                            // The tag always goes last, on its own line if text precedes it.
                            if (tag != null && !tag.equals("")) {
                                if (!text.equals("")) {
                                    details = a9.b_2.j(text, "\n").append(tag).toString();
                                } else {
                                    details = android.support.v4.media.c_2.f(text).append(tag).toString();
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
    }

    @Override
    public final void h(ga.b_2 provider) {
        (((y8.e_2) owner).b).set((c8.b_2) provider.get());
    }

    public MapSelectionHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
