/*
 * Estimates where a scheduled train is now from its stop times and a fixed-offset clock, then
 * places or animates its map marker. start() reads the clock through formatNow and
 * getAdjustedMillis and scans the stops up to three times. The scans pick the index of the current
 * or last departed stop, whether the train is standing there, and whether it takes the next
 * train's number and name. A standing train is pinned to its station; a moving one is placed along
 * the RouteGeometry path, or a straight line between stations, in proportion to elapsed scheduled
 * time. Results reach the map through the RouteMarkerListener passed in, whose owner chain
 * supplies the selection listener and the Activity whose UI thread runs the animation.
 */
package app.core;

import android.app.Activity;

import app.animation.AnimationSegments;
import app.schedule.AppUtils;
import app.trains.TaskRunner;
import app.trains.RouteMarkerListener;
import app.trains.TrainTracker;
import com.weldalin.uztrains.data.STP;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Tracks the real-time position of a moving train and orchestrates marker animation.
 */
public final class TrainPositionTracker {

    /**
     * Callback start() uses to show (true) or hide (false) a train's marker; start() casts it back
     * to RouteMarkerListener to reach its owner.
     */
    public interface PositionListener {
        void updateVisibility(TrainTracker.MapTrain train, boolean active);
    }

    /**
     * Schedule of the tracked train, taken from train.getStops() in the constructor; start()
     * indexes it with the computed stop position.
     */
    public final ArrayList<STP> stops;
    public final TrainTracker.MapTrain train;
    public final PositionListener listener;
    /**
     * Searched by stop ids when the train is between stops; it is dereferenced without a check, so
     * it must be non-null for that case.
     */
    public RouteGeometry route;
    /**
     * Set true when a moving position is computed and the anim_marker preference (default true) is
     * on. Set false when the marker is hidden or no route points exist. The standing case leaves
     * it as it was.
     */
    public boolean animating;

    /**
     * Callers must pass a RouteMarkerListener as listener, because every use in start() casts it
     * to that type.
     */
    public TrainPositionTracker(TrainTracker.MapTrain train, RouteGeometry route, RouteMarkerListener listener) {
        this.route = route;
        this.train = train;
        this.listener = listener;
        this.stops = train.getStops();
    }

    /**
     * Formats getAdjustedMillis as HH:mm in the default zone; start() turns this string into its
     * comparable time through AppUtils.parseDurationSeconds, so the clock has minute resolution.
     */
    public static String formatNow() {
        return new SimpleDateFormat("HH:mm").format(new Date(getAdjustedMillis()));
    }

    // Offsets are raw zone offsets in milliseconds (7200000 = UTC+2, 10800000 = UTC+3)
    public static long getAdjustedMillis() {
        // Shifts the instant so that, formatted in the default zone, it reads as a fixed-offset
        // clock. At offset 0 the correction adds 7200000, reading as UTC+2, and at 7200000 nothing
        // changes. At 10800000 the correction is 0, and at 14400000 it subtracts 3600000, so zones
        // east of 7200000 read as UTC+3. The raw offset excludes daylight saving, which the
        // formatter still applies.
        TimeZone defaultTz = TimeZone.getDefault();
        int offset = defaultTz.getRawOffset();
        // The three comparisons cover every offset, so one branch always assigns it.
        long timestamp = 0;
        if (offset == 7200000) {
            timestamp = System.currentTimeMillis();
        }
        if (offset < 7200000) {
            long correction = 7200000 - (long) offset;
            timestamp = System.currentTimeMillis() + correction;
        }
        if (offset > 7200000) {
            long correction = (long) offset - 10800000;
            timestamp = System.currentTimeMillis() - correction;
        }
        return timestamp;
    }

    // ════════════════════════════════════════════
    //  Core position update logic
    // ════════════════════════════════════════════

    public final void start() {
        ArrayList<STP> stops = this.stops;
        TrainTracker.MapTrain train = this.train;

        // value counts departed stops, ending as the index of the stop the train is at or last
        // left, or -1 for none. isArrived marks the train as standing at that stop. prevOutSec
        // keeps the last clock value a scan used, which later gives the time since departure.
        boolean isArrived = false;
        int value = -1;
        int prevOutSec = 0;

        // ── Primary loop: find the stop the train is at or has last left ──
        for (int si = 0; si < stops.size(); si++) {
            STP stp = stops.get(si);
            // Stop times from getInn and getOut are compared on the same scale as this value; -1
            // in either means the stop has no arrival or no departure time.
            int currentTime = AppUtils.parseDurationSeconds(formatNow());

            int inSec = stp.getInn();
            int outSec = stp.getOut();
            prevOutSec = currentTime;

            if (!train.isSecondary) {
                // The scan goes on only if the train has reached this stop: it breaks before the
                // arrival, or, at a stop with no arrival, before its departure. Example with A(-1,
                // 600), B(700, 710), C(800, -1): at 650, A is departed so value becomes 0 and B's
                // arrival is ahead, so the train lies between A and B. At 705, B's window holds
                // the time, so value becomes 1 and isArrived is set.
                if ((currentTime >= outSec || inSec != -1) && (currentTime >= inSec || inSec <= -1)) {
                    if (currentTime >= inSec && inSec > -1) {
                        // Inside the stop window the count moves to this stop and the scan ends;
                        // exactly at the departure time isArrived stays false, so the train is
                        // treated as leaving this stop.
                        if (currentTime <= outSec) {
                            if (currentTime < outSec) {
                                isArrived = true;
                            }
                            value += 1;
                            break;
                        } else if (currentTime == inSec && si == stops.size() - 1) {
                            break;
                        }
                    }

                    // Each stop whose departure has passed adds one, so value lands on the last
                    // stop left.
                    if (currentTime >= outSec && outSec > -1) {
                        value += 1;
                    }

                    // Passing a stop with no departure time resets value to -1; past a terminus
                    // this leaves the train unplaced and its marker hidden.
                    if (currentTime > outSec && outSec == -1) {
                        value = -1;
                    }
                } else {
                    break;
                }
            } else {
                // Secondary trains run the same scan against the clock plus 1440, and that shifted
                // value is what prevOutSec keeps for the elapsed-time calculation.
                prevOutSec = currentTime + 1440;
                if ((prevOutSec >= outSec || inSec != -1) && (prevOutSec >= inSec || inSec <= -1)) {
                    if (prevOutSec >= inSec && inSec > -1) {
                        if (prevOutSec <= outSec) {
                            if (prevOutSec < outSec) {
                                isArrived = true;
                            }
                            value += 1;
                            break;
                        } else if (prevOutSec == inSec && si == stops.size() - 1) {
                            break;
                        }
                    }

                    if (prevOutSec >= outSec && outSec > -1) {
                        value += 1;
                    }

                    if (prevOutSec > outSec && outSec == -1) {
                        value = -1;
                    }
                } else {
                    break;
                }
            }
        }

        // ── Edge case: train crosses midnight ──
        if (value == -1 && train.crossesMidnight && !train.isSecondary) {
            // A crossesMidnight train that the plain scan could not place is scanned again with
            // the clock plus 1440 and the same rules, including the early stop at a stop not yet
            // reached.
            for (int si = 0; si < stops.size(); si++) {
                STP stp = stops.get(si);
                int currentTime = AppUtils.parseDurationSeconds(formatNow());
                int inSec = stp.getInn();
                int outSec = stp.getOut();
                prevOutSec = currentTime + 1440;

                if ((prevOutSec < outSec && inSec == -1) || (prevOutSec < inSec && inSec > -1)) {
                    break;
                }

                if (prevOutSec >= inSec && inSec > -1) {
                    if (prevOutSec <= outSec) {
                        if (prevOutSec < outSec) {
                            isArrived = true;
                        }
                        value += 1;
                        break;
                    } else if (prevOutSec == inSec && si == stops.size() - 1) {
                        break;
                    }
                }

                if (prevOutSec >= outSec && outSec > -1) {
                    value += 1;
                }

                if (prevOutSec > outSec && outSec == -1) {
                    value = -1;
                }
            }
        }

        // ── Edge case: retry with the unshifted time ──
        if (value == -1 && !train.isSecondary && train.crossesMidnight) {
            prevOutSec += 1440;
            // Last fallback, with the unshifted clock; it stops only at a stop whose arrival is
            // still ahead, so a departure-only stop not yet departed is passed over instead of
            // ending the scan.
            for (int si = 0; si < stops.size(); si++) {
                STP stp = stops.get(si);
                int currentTime = AppUtils.parseDurationSeconds(formatNow());
                int inSec = stp.getInn();
                int outSec = stp.getOut();
                prevOutSec = currentTime;

                if (prevOutSec < inSec && inSec > -1) {
                    break;
                }

                if (prevOutSec >= inSec && inSec > -1) {
                    if (prevOutSec <= outSec) {
                        if (prevOutSec < outSec) {
                            isArrived = true;
                        }
                        value += 1;
                        break;
                    } else if (prevOutSec == inSec && si == stops.size() - 1) {
                        break;
                    }
                }

                if (prevOutSec >= outSec && outSec > -1) {
                    value += 1;
                }

                if (prevOutSec > outSec && outSec == -1) {
                    value = -1;
                }
            }
        }

        // ── Handle secondary train transitions ──
        if (train.getNext_train() != null) {
            // Once value reaches train.position, the marker takes the next train's number and
            // name; the >= keeps them switched for every later stop.
            if (value >= train.position) {
                train.setNumber(train.getNext_train().getNumber());
                train.setName(train.getNext_train().getName());
            } else {
                train.setName(train.getName());
            }
        }

        int finalValue = value;
        boolean finalIsArrived = isArrived;

        // Only an index inside the stop list is placed; otherwise the marker is hidden and
        // animation cleared in the else branches below.
        if (finalValue > -1) {
            if (finalValue < this.stops.size()) {
                STP from = this.stops.get(finalValue);

                // A standing train is pinned to its station's coordinates with speed 0 and
                // reported through the selection listener, with no animation built.
                if (finalIsArrived) {
                    LatLng pos = new LatLng(from.getStn().getLat(), from.getStn().getLng());
                    train.lastLocation = pos;
                    ((RouteMarkerListener) this.listener).updateVisibility(train, true);
                    RouteMarkerListener markerListener = (RouteMarkerListener) this.listener;
                    train.speed = 0;
                    train.lastLocation = pos;
                    markerListener.owner.trainTracker.listener.onTrainSelected(train);
                } else {
                    // The next stop is the target; when value is the last index the same stop
                    // serves as both ends.
                    STP to = null;
                    if (finalValue + 1 < this.stops.size()) {
                        to = this.stops.get(finalValue + 1);
                    } else if (finalValue < this.stops.size()) {
                        to = this.stops.get(finalValue);
                    }

                    ArrayList<LatLng> routePointsList = new ArrayList<>();
                    if (to != null) {
                        // rail geometry between the two stops, straight line between stations otherwise
                        ArrayList<LatLng> orderedPoints = new ArrayList<>();
                        ArrayList<LatLng> pathPoints = new ArrayList<>();
                        // findRoutePath fills pathPoints for the two stop ids and reports whether
                        // a path exists and its direction; a backward match is reversed so the
                        // points run from this stop toward the next.
                        RouteGeometry.PathResult match = this.route.findRoutePath(from.getId(), to.getId(), pathPoints);
                        if (match.found) {
                            if (match.forward) {
                                orderedPoints.addAll(pathPoints);
                            } else {
                                for (int i = pathPoints.size() - 1; i >= 0; i--) {
                                    orderedPoints.add(pathPoints.get(i));
                                }
                            }
                        }
                        if (orderedPoints.size() > 0) {
                            routePointsList.addAll(orderedPoints);
                        } else {
                            // Without a path the line runs straight between the stations, skipping
                            // a side whose station is null, so the list can hold two, one or no
                            // points.
                            if (from.getStn() != null) {
                                routePointsList.add(new LatLng(from.getStn().getLat(), from.getStn().getLng()));
                            }
                            if (to.getStn() != null) {
                                routePointsList.add(new LatLng(to.getStn().getLat(), to.getStn().getLng()));
                            }
                        }
                    }

                    // Measured in metres, as SphericalUtil returns them.
                    double totalDistance = 0.0;
                    LatLng prevPosition = null;

                    // totalDistance sums SphericalUtil.computeDistanceBetween over each pair of neighbouring points.
                    for (int ii = 0; ii < routePointsList.size(); ii++) {
                        // calculate total distance here !
                        if (ii > 0)
                            totalDistance += SphericalUtil.computeDistanceBetween(prevPosition, routePointsList.get(ii));

                        prevPosition = routePointsList.get(ii);
                    }

                    if (to != null) {
                        // Scheduled gap between leaving this stop and arriving at the next, on the
                        // stop-time scale.
                        int stoppedMinutes = to.getInn() - from.getOut();
                        // Time since departure, from the clock value the last scan left in
                        // prevOutSec, including its 1440 shift where that scan used one.
                        int alreadyStoppedMinutes = prevOutSec - from.getOut();

                        // all time is into distance
                        double minuteDistance = totalDistance / stoppedMinutes;
                        // The train is taken to move at a constant rate: with 10000 m, the
                        // example's gap of 700 - 600 = 100 and 50 elapsed at 650, minuteDistance
                        // is 100 and distanceSkipped 5000. A zero gap makes this double division
                        // give infinity or NaN instead of throwing.
                        double distanceSkipped = alreadyStoppedMinutes * minuteDistance;

                        ArrayList<LatLng> fetchedPoints = new ArrayList<>();
                        ArrayList<Double> durationList = new ArrayList<>();
                        ArrayList<Double> distanceList = new ArrayList<>();

                        // A two-point route is one segment, so the estimate is a straight
                        // interpolation at distanceSkipped over totalDistance, 0.5 in the example
                        // above.
                        if (routePointsList.size() == 2) {
                            if (AppUtils.getBooleanPref("anim_marker", true)) {
                                this.animating = true;
                            }

                            // with skipped distance find it's place
                            double skipped_part = (distanceSkipped * 100) / totalDistance;
                            LatLng skippedLocation = SphericalUtil.interpolate(routePointsList.get(0), routePointsList.get(1), (skipped_part / 100));
                            train.lastLocation = skippedLocation;

                            ((RouteMarkerListener) this.listener).updateVisibility(train, true);

                            // With animation off the marker jumps to the estimate and is reported
                            // as stationary.
                            if (!AppUtils.getBooleanPref("anim_marker", true)) {
                                RouteMarkerListener markerListener = (RouteMarkerListener) this.listener;
                                train.speed = 0;
                                train.lastLocation = skippedLocation;
                                markerListener.owner.trainTracker.listener.onTrainSelected(train);
                            } else {
                                // Remaining metres to the segment end divided by the rate give the
                                // time left, which becomes the single animation step.
                                double totalRoadDistance = SphericalUtil.computeDistanceBetween(skippedLocation, routePointsList.get(1));

                                double etaM = totalRoadDistance / minuteDistance;

                                LatLng latLng = routePointsList.get(1);
                                // Points with a NaN or non-positive latitude or longitude are left out of the
                                // animation list.
                                if (!Double.isNaN(latLng.latitude) && !Double.isNaN(latLng.longitude) && latLng.latitude > 0 && latLng.longitude > 0) {
                                    distanceList.add(totalRoadDistance);
                                    durationList.add(etaM);
                                    fetchedPoints.add(latLng);
                                }

                                // All chunked distance will pass here

                                AnimationSegments segments = new AnimationSegments(durationList, fetchedPoints, totalDistance, stoppedMinutes);
                                // The steps go to the UI thread of the selection listener's
                                // context, which must be an Activity for this cast.
                                RouteMarkerListener markerListener = (RouteMarkerListener) this.listener;

                                ((Activity) markerListener.owner.trainTracker.listener.getContext())
                                        .runOnUiThread(new TaskRunner(0, markerListener, train, segments));
                            }
                        } else if (routePointsList.size() > 0) {
                            // For any other non-empty point list the walk below finds the segment
                            // holding distanceSkipped and queues every later point as an animation
                            // step.
                            if (AppUtils.getBooleanPref("anim_marker", true)) {
                                this.animating = true;
                            }

                            LatLng latLng = routePointsList.get(0);
                            // The marker starts at the first point; with a single point the loop
                            // never runs, so updateVisibility is not called and an empty step list
                            // is posted when animating.
                            train.lastLocation = latLng;

                            // with skipped distance find it's place
                            double skippedDistancePassed = 0.0;
                            LatLng skippedPointLocate = null;

                            boolean alreadyChecked = false;
                            for (int ii = 1; ii < routePointsList.size(); ii++) {

                                double totalRoadDistance = SphericalUtil.computeDistanceBetween(latLng, routePointsList.get(ii));
                                // passedBefore is the distance to the start of this segment,
                                // skippedDistancePassed the distance to its end.
                                double passedBefore = skippedDistancePassed;
                                skippedDistancePassed += totalRoadDistance;

                                // At zero elapsed distance every segment counts as reached, so
                                // queuing starts from the first point and the marker is shown on
                                // each pass.
                                if (distanceSkipped == 0) {
                                    ((RouteMarkerListener) this.listener).updateVisibility(train, true);
                                    skippedPointLocate = latLng;
                                    alreadyChecked = true;
                                }

                                if (!alreadyChecked) {
                                    // Example: segments of 3000 and 7000 m with distanceSkipped
                                    // 5000. The first ends at 3000, short of it, and the second
                                    // ends at 10000, so 2000 m into it are needed, skipped_part is
                                    // about 28.57 and the marker is interpolated that fraction
                                    // along it.
                                    if (skippedDistancePassed >= distanceSkipped) {
                                        double segment_meters_needed = distanceSkipped - passedBefore;

                                        alreadyChecked = true;

                                        double skipped_part = (segment_meters_needed * 100) / totalRoadDistance;
                                        skippedPointLocate = SphericalUtil.interpolate(latLng, routePointsList.get(ii), (skipped_part / 100));
                                        train.lastLocation = skippedPointLocate;

                                        // with skipped point to show marker view here
                                        ((RouteMarkerListener) this.listener).updateVisibility(train, true);

                                        if (!AppUtils.getBooleanPref("anim_marker", true)) {
                                            RouteMarkerListener markerListener = (RouteMarkerListener) this.listener;
                                            train.speed = 0;
                                            train.lastLocation = skippedPointLocate;
                                            markerListener.owner.trainTracker.listener.onTrainSelected(train);
                                        }

                                        // The rest of this segment from the estimate is the first
                                        // animation step, kept only if it has length.
                                        double totalRoadDistance2 = SphericalUtil.computeDistanceBetween(skippedPointLocate, routePointsList.get(ii));

                                        double etaM = totalRoadDistance2 / minuteDistance;
                                        if (totalRoadDistance2 > 0) {
                                            LatLng latLng2 = routePointsList.get(ii);
                                            if (!Double.isNaN(latLng2.latitude) && !Double.isNaN(latLng2.longitude) && latLng2.latitude > 0 && latLng2.longitude > 0) {
                                                distanceList.add(totalRoadDistance2);
                                                durationList.add(etaM);
                                                fetchedPoints.add(latLng2);
                                            }
                                        }
                                        // With animation off only the placement matters, so the
                                        // walk ends here.
                                        if (!AppUtils.getBooleanPref("anim_marker", true)) {
                                            break;
                                        }
                                    }
                                } else {
                                    // Segments after the one holding the estimate are queued
                                    // whole, each timed at the same constant rate.
                                    double totalRoadDistance2 = SphericalUtil.computeDistanceBetween(skippedPointLocate, routePointsList.get(ii));

                                    double etaM = totalRoadDistance2 / minuteDistance;
                                    if (totalRoadDistance2 > 0) {
                                        LatLng latLng2 = routePointsList.get(ii);
                                        if (!Double.isNaN(latLng2.latitude) && !Double.isNaN(latLng2.longitude) && latLng2.latitude > 0 && latLng2.longitude > 0) {
                                            distanceList.add(totalRoadDistance2);
                                            durationList.add(etaM);
                                            fetchedPoints.add(latLng2);
                                        }
                                    }
                                    // Each later step starts where the previous one ended.
                                    skippedPointLocate = routePointsList.get(ii);
                                }
                                latLng = routePointsList.get(ii);
                            }

                            // All chunked distance will pass here

                            if (AppUtils.getBooleanPref("anim_marker", true)) {
                                // Same UI-thread hand-off as the two-point case; the step lists
                                // can be empty if no later point had length or passed the
                                // coordinate check.
                                AnimationSegments segments = new AnimationSegments(durationList, fetchedPoints, totalDistance, stoppedMinutes);
                                RouteMarkerListener markerListener = (RouteMarkerListener) this.listener;
                                ((Activity) markerListener.owner.trainTracker.listener.getContext())
                                        .runOnUiThread(new TaskRunner(0, markerListener, train, segments));
                            }
                            return;

                        } else {
                            // No path and no station coordinates: nothing is drawn, the marker's
                            // visibility is left unchanged and animation is cleared.
                            this.animating = false;
                        }
                    }

                }
            } else {
                this.animating = false;

                ((RouteMarkerListener) this.listener).updateVisibility(train, false);
            }
        } else {
            this.animating = false;

            ((RouteMarkerListener) this.listener).updateVisibility(train, false);
        }
    }

}
