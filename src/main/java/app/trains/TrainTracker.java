/*
 * Loads railway trains into map-ready objects and keeps their markers moving along their routes in
 * real time. start must run first: it stores the mode, train, geometry source and listener, then
 * either loads at once or first downloads the timetable file. LoadTask builds trains on a
 * background thread, fixing stop times for trips past midnight, and publishes them on the main
 * thread by replacing trains, trainIds, stateCodes and extras. TrackingTask then loops every five
 * seconds, deciding from day rules and the current time which trains show, and starts a
 * TrainPositionTracker for each. animateMarker moves a marker one route point at a time on the
 * main thread.
 */
package app.trains;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.core.RouteGeometry;
import app.core.TrainLoader;
import app.core.TrainPositionTracker;
import app.schedule.AppUtils;
import app.schedule.TrainDates;
import app.schedule.UzdCache;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.data.TRN;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModel;

import app.animation.AnimationSegments;

import base.ViewHost;

import cache.StationCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ViewModel holding tracking state and the background tasks that use it, so they can be cancelled
 * together through cancelTasks.
 */
public final class TrainTracker extends ViewModel {
    /**
     * Shared by every instance: set in start and read by createMarkerIcon, which falls back to a
     * bold default font when it is still null.
     */
    public static Typeface typeface;
    public static float textSize;

    /**
     * The single highlighted route line, replaced by initMap and removed by clearMap.
     */
    public Polyline map;
    /**
     * Trains by id, swapped in whole by LoadTask.onPostExecute and read by TrackingTask, findTrain
     * and computeState.
     */
    public HashMap<String, MapTrain> trains;
    public HashMap<String, String> extras;
    /**
     * Last code computeState found for each train id, so a secondary copy can be hidden while its
     * code equals the primary's.
     */
    public HashMap<String, Integer> stateCodes;
    /**
     * Order in which TrackingTask visits trains; filled together with trains, so every id has an
     * entry there.
     */
    public ArrayList<String> trainIds;

    /**
     * Extra timetable object read in LoadTask; buildTrain looks up an array of time strings under
     * each train id.
     */
    public JSONObject timetableJson;
    /**
     * 0 builds only trainData; 1 builds every train in the downloaded file.
     */
    public int mode;
    /**
     * Id compared in animateMarker, together with following, to decide whether marker moves are
     * passed to the listener.
     */
    public String followedId;
    public boolean following;
    public TRN trainData;
    public TrainListener listener;
    public RouteGeometry dataSource;

    public AsyncTask<String, Integer, Boolean> loadTask;
    public AsyncTask<String, Integer, Boolean> trackingTask;

    /**
     * Result of computeState, later adjusted by applyRule: whether the train should show, and the
     * first-day flag of the stop where the search stopped.
     */
    public static final class RouteState {
        public boolean visible;
        public boolean firstDay;
    }

    /**
     * Callbacks to the screen showing the trains; the tracker calls onTrainRemoved and onPosition.
     */
    public interface TrainListener {
        Context getContext();

        void onMarkerAdded(MarkerOptions marker, MapTrain train);

        void onTrainRemoved(MapTrain train);

        void onPosition(LatLng position);

        void onFollowChanged(MapTrain train, boolean followed);

        void onTrainSelected(MapTrain train);
    }

    /**
     * cancel(true) interrupts the tracking thread's sleep; its loop then sees isCancelled and
     * ends.
     */
    public final void cancelTasks() {
        if (loadTask != null) loadTask.cancel(true);
        if (trackingTask != null) trackingTask.cancel(true);
    }

    public final void clearMap() {
        if (map != null) {
            map.remove();
        }
    }

    /**
     * Highlights a train's route: the previous route line is removed, the new one gets the
     * colour, is drawn above the network lines and gets the width.
     */
    public final void initMap(Polyline _map, int mapType, int minZoomPref) {
        clearMap();
        map = _map;
        map.setColor(mapType);
        map.setZIndex(2);
        map.setWidth((float) minZoomPref);
    }

    /**
     * Saves to the same cache path that start checks and LoadTask reads; on success the callback
     * gets this tracker and the context.
     */
    public final void downloadTimetable(Context c) {
        FileDownloadTask file = FirebaseStorage.getInstance()
                .getReference()
                .child("trs-ua.json")
                .getFile(new File(c.getCacheDir() + "/trs-ua.json"));

        file.addOnSuccessListener(new ContextResultCallback(this, c));
        file.addOnFailureListener(new FailureLogger());
    }

    /**
     * Animates one route segment per call: route.index moves up by one, the marker slides to that
     * point, then the method calls itself for the next. When the index runs past the points, or
     * the marker is missing or hidden, animation.animating is set false so TrackingTask can check
     * the train again.
     */
    public final void animateMarker(final MapTrain train, final AnimationSegments route) {
        final Marker marker = train.marker;
        if (marker != null) {
            boolean markerVisible = marker.isVisible();
            if (markerVisible) {
                route.index++;
                if (route.index > -1 && route.index < route.points.size()) {
                    final LatLng end = route.points.get(route.index);
                    if (train.source.equals("")) {
                        // Speed is only derived for trains without a source. Example: distance
                        // 1200 and scale 1 give 1200 / 60 = 20, times 3.6 = 72.
                        train.speed = (int) ((route.distance / (route.scale * 60)) * 3.6);
                    }

                    // Adjusted time from TrainPositionTracker is used both here and inside the
                    // runnable, so elapsed time is measured on one clock.
                    final long start = TrainPositionTracker.getAdjustedMillis();
                    final LatLng startPosition = marker.getPosition();
                    final Interpolator interpolator = new LinearInterpolator();

                    double dist = SphericalUtil.computeDistanceBetween(startPosition, end);
                    // computeDistanceBetween returns metres; a point within a metre is skipped at
                    // once with no frames drawn.
                    if (dist > 1) {
                        final Handler handler = new Handler();
                        // Moves the marker towards the next point every 16 ms until the segment is done
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                float elapsed = TrainPositionTracker.getAdjustedMillis() - start;
                                // The duration is read on every frame from the current index.
                                // Example: a value of 2 gives 120 with no source, so the segment
                                // takes 120000 ms; with a source it is divided back to 2, so it
                                // takes 2000 ms.
                                float duration = (float) (route.durations.get(route.index) * 60);
                                float dur = !train.source.equals("") ? duration / 60 : duration;
                                // LinearInterpolator returns its input unchanged, so t is simply
                                // the elapsed fraction of the segment time.
                                float t = interpolator.getInterpolation(elapsed / (dur * 1000));
                                // Plain linear blend of latitude and longitude between start and
                                // end, not a path along the sphere.
                                double lng = t * end.longitude + (1 - t) * startPosition.longitude;
                                double lat = t * end.latitude + (1 - t) * startPosition.latitude;
                                final LatLng newPosition = new LatLng(lat, lng);
                                if (following && train.getId().equals(followedId)) {
                                    listener.onPosition(newPosition);
                                }
                                marker.setPosition(newPosition);
                                if (t < 1.0) {
                                    handler.postDelayed(this, 16);
                                } else {
                                    // The finished point is kept as lastLocation before the next
                                    // segment begins from the marker's current position.
                                    train.lastLocation = newPosition;
                                    animateMarker(train, route);
                                }
                            }
                        });
                    } else {
                        animateMarker(train, route);
                    }
                    // Return while segments are still scheduled, leaving the animating flag as it
                    // is.
                    return;
                }
                // Every point has been visited, so the animation is marked finished.
                if (train.animation != null) {
                    train.animation.animating = false;
                }
                return;
            }
        }
        // Marker missing or hidden: the animation stops here and is marked finished.
        if (train.animation != null) {
            train.animation.animating = false;
        }
    }

    /**
     * Stores its arguments before any loading, because LoadTask reads mode and trainData and
     * TrackingTask uses dataSource and listener.
     */
    public final void start(ViewHost vh, int mode, TRN train, RouteGeometry dataSource, TrainListener listener) {
        this.mode = mode;
        this.trainData = train;
        this.dataSource = dataSource;
        this.listener = listener;
        textSize = vh.getResources().getDimension(R.dimen.mtrk_txt);
        try {
            // The font is loaded only once; a failure is ignored, leaving createMarkerIcon to use
            // its fallback.
            if (typeface == null) typeface = ResourcesCompat.getFont(vh, R.font.ubuntu);
            if (typeface != null) typeface = Typeface.create(typeface, Typeface.BOLD);
        } catch (Exception ignored) {
        }
        if (mode == 0) {
            loadTrains(vh);
        }
        if (mode == 1) {
            // Download again when no timestamp is saved, it is too old or the cached file is missing
            long lastUpdate = AppUtils.getLongPref("data_vs_vis-ua", 0);
            // With no saved value the fallback equals the current time, giving 0, so lastUpdate ==
            // 0 forces the download. Example: saved 1000, now 2100 gives 1100 >= 1080, so the file
            // is fetched again.
            boolean download = AppUtils.currentTimestampMinutes() - AppUtils.getLongPref("data_vs_vis-ua", AppUtils.currentTimestampMinutes()) >= 1080
                    || lastUpdate == 0;
            File file = new File(vh.getCacheDir() + "/trs-ua.json");
            if (!file.exists()) download = true;

            // The timestamp is saved when the download starts, not when it succeeds.
            if (download) AppUtils.setLongPref("data_vs_vis-ua", AppUtils.currentTimestampMinutes());
            if (download) {
                downloadTimetable(vh);
            } else {
                loadTrains(vh);
            }
        }
    }

    /**
     * Also stores the result in selectedTrain, or null for an unknown id; needs trains, which is
     * set only once a LoadTask finishes.
     */
    public final MapTrain findTrain(String id) {
        return (selectedTrain = trains.get(id));
    }

    public final void loadTrains(Context context) {
        // Cancelling an AsyncTask stops its onPostExecute from running, so only the newest load
        // publishes its trains.
        if (loadTask != null) loadTask.cancel(true);
        loadTask = new LoadTask(context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
        );
    }

    public MapTrain selectedTrain;

    /**
     * Only trains whose railway is one of four fixed codes are kept by LoadTask.
     */
    public static boolean isTracked(TrainTracker _this, MapTrain train) {
        return train.getRailway().equals("lw") || train.getRailway().equals("pz")
                || train.getRailway().equals("kc") || train.getRailway().equals("od");
    }

    /**
     * Copies every field of the stored train into a MapTrain, replaces stop times with those in
     * timetableJson when that has an entry for the id, then shifts the times of stops after
     * midnight.
     */
    public static MapTrain buildTrain(TrainTracker _this, TRN dbTrain) {
        MapTrain apiTrain = new MapTrain();
        apiTrain.setId(dbTrain.getId());
        apiTrain.setNumber(dbTrain.getNumber());
        apiTrain.setName(dbTrain.getName());
        apiTrain.setFirmName(dbTrain.getFirmName());
        apiTrain.setClas(dbTrain.getClas());
        apiTrain.setOwner(dbTrain.getOwner());
        apiTrain.setRailway(dbTrain.getRailway());
        apiTrain.setDirection(dbTrain.getDirection());
        apiTrain.setType(dbTrain.getType());
        apiTrain.setMess(dbTrain.getMess());
        apiTrain.setDateFrom(dbTrain.getDateFrom());
        apiTrain.setDateTo(dbTrain.getDateTo());
        apiTrain.setDdo(dbTrain.getDdo());
        apiTrain.setDdw(dbTrain.getDdw());
        apiTrain.setShed_date(dbTrain.getShed_date());
        apiTrain.setStops(dbTrain.getStops());
        // All time strings for the train, joined by blank lines into one text for the regex below.
        String periods = "";
        if (_this.timetableJson != null
                && _this.timetableJson.optJSONArray(apiTrain.getId()) != null) {
            JSONArray arr = _this.timetableJson.optJSONArray(apiTrain.getId());
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    periods += arr.optString(i);
                    if (i < arr.length() - 1) periods += "\n\n";
                }
                // Times found in the extra timetable replace the stop times: the first one and every
                // even one is a departure, every odd one an arrival
                ArrayList<STP> stops2 = new ArrayList<>(apiTrain.getStops());
                // Arrays start with the current times, so a stop the text does not reach keeps its
                // own values.
                int[] inns = new int[stops2.size()];
                int[] outs = new int[stops2.size()];
                for (int s = 0; s < stops2.size(); s++) {
                    inns[s] = stops2.get(s).getInn();
                    outs[s] = stops2.get(s).getOut();
                }
                // Matches two digits, one or more colons and two digits, for example 08:15.
                Pattern timePattern = Pattern.compile(
                        "(\\d\\d[:]+\\d\\d)", Pattern.DOTALL
                );
                // j counts stops reached and k counts matches. Example with three stops and 10:00
                // 10:30 10:35 11:00: k 0 sets outs[0] and j becomes 1, k 1 sets inns[1], k 2 sets
                // outs[1] and j becomes 2, k 3 sets inns[2].
                int j = 0;
                int k = 0;
                Matcher matcher = timePattern.matcher(periods);
                while (matcher.find()) {
                    if (k == 0) {
                        if (j < stops2.size()) {
                            outs[j] = AppUtils.parseDurationSeconds(matcher.group(1));
                        }
                        j++;
                    } else if ((k % 2 != 0)) {
                        if (j < stops2.size()) {
                            inns[j] = AppUtils.parseDurationSeconds(matcher.group(1));
                        }
                    } else {
                        if (j < stops2.size()) {
                            outs[j] = AppUtils.parseDurationSeconds(matcher.group(1));
                        }
                        j++;
                    }
                    k++;
                }
                // The new times are used only when the departures found number one less than the
                // stops, as in the example above where j ends at 2 with three stops; any other
                // count keeps the stored times.
                if (j == stops2.size() - 1) {
                    for (int s = 0; s < stops2.size(); s++) {
                        stops2.get(s).setInn(inns[s]);
                        stops2.get(s).setOut(outs[s]);
                    }
                    apiTrain.setStops(stops2);
                }
            }
        }
        // Stops reached after midnight get their times shifted by one day
        int prevOut = -1;
        boolean fday = false;
        for (int i = 0; i < apiTrain.getStops().size(); i++) {
            STP stop = apiTrain.getStops().get(i);
            int inn = stop.getInn();
            int out = stop.getOut();
            if (fday) {
                // The last stop's departure is never shifted.
                if (i < apiTrain.getStops().size() - 1) out = out + 24 * 60;
                inn = inn + 24 * 60;
                stop.setFday(true);
            }
            // A stop that arrives before midnight and leaves after it (inn greater than out)
            // shifts only its departure. Neither check runs on the last stop, which has no
            // departure: a crossing first seen there is found from its arrival below.
            if (!fday && inn > out && i < apiTrain.getStops().size() - 1) {
                out = out + 24 * 60;
                apiTrain.crossesMidnight = true;
                stop.setFday(true);
                fday = true;
            }
            // Both times are before the previous departure, so the train has already crossed
            // midnight: both are shifted. Example: previous out 1400, this stop inn 20, out 30:
            // both become 1460 and 1470, and every later stop is shifted too.
            if (!fday && prevOut > out && i < apiTrain.getStops().size() - 1) {
                out = out + 24 * 60;
                inn = inn + 24 * 60;
                apiTrain.crossesMidnight = true;
                stop.setFday(true);
                fday = true;
            }
            // Only a last stop with an arrival above -1 is checked here.
            if (!fday && inn > -1 && prevOut > inn && i == apiTrain.getStops().size() - 1) {
                inn = inn + 24 * 60;
                apiTrain.crossesMidnight = true;
                stop.setFday(true);
                fday = true;
            }
            prevOut = out;
            stop.setInn(inn);
            stop.setOut(out);
            apiTrain.getStops().set(i, stop);
        }
        return apiTrain;
    }

    /**
     * Adjusts visibility from day rules; only the kinds pp and np change anything, any other kind
     * leaves the state as it is. pp can turn a hidden primary train visible on its first day,
     * while both kinds hide a visible train on a matched day that is not valid, and np also hides
     * it on a valid first day.
     */
    public static void applyRule(TrainDates.DayFlags flags, RouteState state, MapTrain train) {
        if (flags.kind.equals("pp")) {
            if (!state.visible && flags.matched && state.firstDay && !train.isSecondary) {
                state.visible = true;
            }
            if (state.visible && flags.matched && !state.firstDay && !flags.valid) {
                state.visible = false;
            }
        }
        if (flags.kind.equals("np")) {
            if (state.visible && flags.matched && state.firstDay && flags.valid) {
                state.visible = false;
            }
            if (state.visible && flags.matched && !state.firstDay && !flags.valid) {
                state.visible = false;
            }
        }
    }

    // Finds where the train is now along its stops; trains crossing midnight are checked again for the next day
    public final RouteState computeState(MapTrain train) {
        boolean visible = false;
        boolean fday = false;
        int stateCode = -1;
        ArrayList<STP> stops = train.getStops();
        if (stops != null) {
            for (int i = 0; i < stops.size(); i++) {
                STP stop = stops.get(i);
                int inn = stop.getInn();
                int out = stop.getOut();
                int now = AppUtils.parseDurationSeconds(TrainPositionTracker.formatNow());
                fday = stop.isFday();
                if (!train.isSecondary) {
                    if (now < out && inn == -1) {
                        stateCode = -2;
                        visible = false;
                        break;
                    }
                    if (now < inn && inn > -1) {
                        stateCode = 0;
                        visible = i > 0;
                        break;
                    }
                    if (now >= inn && inn > -1) {
                        if (now <= out) {
                            stateCode = 2;
                            visible = true;
                            break;
                        }
                        if (now == inn && i == stops.size() - 1) {
                            visible = true;
                            stateCode = 7;
                            break;
                        } else {
                            stateCode = 1;
                        }
                    }
                } else {
                    // A secondary copy compares against the current time plus one day, giving the
                    // matching codes -3, 3, 5, 6 and 4, or -11 when the stop has no arrival and is
                    // not still to be left.
                    now = now + 24 * 60;
                    if (now < out && inn == -1) {
                        stateCode = -3;
                        visible = false;
                        break;
                    }
                    if (now < inn && inn > -1) {
                        stateCode = 3;
                        visible = i > 0;
                        break;
                    }
                    if (now >= inn && inn > -1) {
                        if (now <= out) {
                            stateCode = 5;
                            visible = true;
                            break;
                        }
                        if (now == inn && i == stops.size() - 1) {
                            visible = true;
                            stateCode = 6;
                            break;
                        } else {
                            stateCode = 4;
                        }
                    } else {
                        stateCode = -11;
                    }
                }
            }
        }
        // A primary train that crosses midnight and was not found on today's times is searched
        // again with one day added, to find a trip that began the day before; code -2 here changes
        // no visibility.
        if (!visible && train.crossesMidnight && !train.isSecondary && stops != null) {
            for (int i = 0; i < stops.size(); i++) {
                STP stop = stops.get(i);
                int inn = stop.getInn();
                int out = stop.getOut();
                int now = AppUtils.parseDurationSeconds(TrainPositionTracker.formatNow());
                // fday ends as the flag of the stop where a walk broke off, or of the last stop if
                // none did.
                fday = stop.isFday();
                now = now + 24 * 60;
                if (now < out && inn == -1) {
                    stateCode = -2;
                    break;
                }
                if (now < inn && inn > -1) {
                    stateCode = 3;
                    visible = i > 0;
                    break;
                }
                if (now >= inn && inn > -1) {
                    if (now <= out) {
                        stateCode = 5;
                        visible = true;
                        break;
                    }
                    if (now == inn && i == stops.size() - 1) {
                        visible = true;
                        stateCode = 6;
                        break;
                    } else {
                        stateCode = 4;
                    }
                } else {
                    stateCode = -11;
                }
            }
        }
        if (visible && train.isSecondary) {
            // The primary's id is the copy's id with every n removed; equal codes hide the copy so
            // the same position is not shown twice.
            Integer lastCode = stateCodes.get(train.getId().replace("n", ""));
            if (lastCode != null && lastCode == stateCode) visible = false;
        }
        // Stored even when hidden, so the copy check above sees the primary's latest code.
        if (stops != null) stateCodes.put(train.getId(), stateCode);
        RouteState state = new RouteState();
        state.visible = visible;
        state.firstDay = fday;
        return state;
    }

    /**
     * Draws the leading digits of the train number on the marker icon. A bitmap resource is
     * returned as decoded, with no number drawn; a vector is drawn to a bitmap, cut to its width
     * divided by 1.2 (120 pixels become 100) and the number painted on it, black by default, blue
     * for gps and grey for my.
     */
    public static Bitmap createMarkerIcon(Context context, int drawableId, MapTrain train) {
        String text = train.getNumber();
        // The pattern can match zero digits: 123A gives 123, while A12 matches nothing at the
        // start and gives an empty text.
        Matcher m = Pattern.compile("([\\d]*)", Pattern.DOTALL).matcher(text);
        if (m.find()) {
            text = m.group(1);
        }
        Drawable vectorDrawable = ContextCompat.getDrawable(context, drawableId);
        Bitmap bm = null;
        if (vectorDrawable instanceof BitmapDrawable) {
            return BitmapFactory.decodeResource(context.getResources(),
                    drawableId);
        } else if (vectorDrawable instanceof VectorDrawable) {
            bm = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
        String source = train.source;
        Bitmap mutableBitmap = Bitmap.createBitmap(
                (int) (bm.getWidth() / 1.2), bm.getHeight(), bm.getConfig()
        );
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(bm, 0, 0, null);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        if (source.equals("gps")) paint.setColor(Color.BLUE);
        if (source.equals("my")) paint.setColor(Color.GRAY);
        paint.setTextSize(textSize);
        if (typeface == null) typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        paint.setTypeface(typeface);
        paint.setAntiAlias(true);
        // ascent is negative, so subtracting (descent + ascent) moves the text right and down by
        // part of the text height.
        float x = canvas.getWidth() / 4.6f - (paint.descent() + paint.ascent()) / 4.6f;
        float y = canvas.getHeight() / 2.3f - (paint.descent() + paint.ascent()) / 2.3f;
        // Pad short numbers so they stay in place on the icon
        if (text.length() == 1) {
            text = "   ".concat(text);
        } else if (text.length() == 2) {
            text = "  ".concat(text);
        } else if (text.length() == 3) {
            text = " ".concat(text);
        }
        canvas.drawText(text, x, y, paint);
        return mutableBitmap;
    }

    /**
     * Builds into its own list and map, then hands them over in onPostExecute on the main thread,
     * so TrackingTask never sees a half-filled set.
     */
    public final class LoadTask extends android.os.AsyncTask<String, Integer, Boolean> {
        public boolean loaded;
        public Context context;
        private final ArrayList<String> loadedIds = new ArrayList<>();
        private final HashMap<String, MapTrain> loadedTrains = new HashMap<>();

        public LoadTask(Context context) {
            this.context = context;
        }

        @Override
        public final Boolean doInBackground(String... params) {
            // Set before any buildTrain call, since buildTrain reads it.
            timetableJson = UzdCache.getUzd().optJSONObject("infn");
            try {
                if (mode == 0) {
                    MapTrain train = buildTrain(TrainTracker.this, trainData);
                    train.position = 0;
                    if (isTracked(TrainTracker.this, train)) {
                        loadedIds.add(train.getId());
                        loadedTrains.put(train.getId(), train);
                    }
                    // Set even when the single train is not tracked; tracking then runs on an
                    // empty list.
                    loaded = true;
                }
                if (mode == 1) {
                    int index = 0;
                    JSONObject jsonObject = new JSONObject(
                            AppUtils.readFile(context.getCacheDir() + "/trs-ua.json")
                    );
                    Iterator<String> iterator = jsonObject.keys();
                    // An empty file leaves loaded false, which makes onPostExecute download again.
                    loaded = iterator.hasNext();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        JSONObject dbo = jsonObject.getJSONObject(key);
                        TRN dbTrain = TrainLoader.parseTrainJson(context, key, dbo);
                        MapTrain train = buildTrain(TrainTracker.this, dbTrain);
                        if (isTracked(TrainTracker.this, train)) {
                            train.position = index;
                            // A train flagged secondary is stored twice: as a primary and as a
                            // copy with n added to its id, flagged secondary so computeState reads
                            // its times one day later.
                            if (train.isSecondary) {
                                train.isSecondary = false;
                                loadedIds.add(train.getId());
                                loadedTrains.put(train.getId(), train);
                                MapTrain mutated = (MapTrain) train.clone();
                                mutated.setId(dbTrain.getId() + "n");
                                mutated.isSecondary = true;
                                // The copy takes the next position and index++ below moves past
                                // it. Example: index 3 gives the primary 3, the copy 4 and the
                                // next train 5.
                                mutated.position = ++index;
                                loadedIds.add(mutated.getId());
                                loadedTrains.put(mutated.getId(), mutated);
                            } else {
                                loadedIds.add(train.getId());
                                loadedTrains.put(train.getId(), train);
                            }
                        }
                        index++;
                    }
                    StationCache.stationsCache = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is not used; onPostExecute reads the loaded field instead.
            return null;
        }

        @Override
        public final void onPostExecute(Boolean res) {
            super.onPostExecute(res);
            // The old loop is stopped before the fields it reads are replaced.
            if (trackingTask != null) trackingTask.cancel(true);
            trainIds = loadedIds;
            trains = loadedTrains;
            // Fresh maps, so no state code from an earlier load hides a train.
            stateCodes = new HashMap<>();
            extras = new HashMap<>();
            if (loaded) {
                trackingTask = new TrackingTask().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR
                );
            } else {
                // Clearing the timestamp makes the next start download too, whatever happens to
                // this download.
                AppUtils.setLongPref("data_vs_vis-ua", 0);
                downloadTimetable(context);
            }
        }
    }

    /**
     * Endless background loop that rechecks every train every five seconds until cancelled.
     */
    public final class TrackingTask extends android.os.AsyncTask<String, Integer, Boolean> {
        public final TrainTracker trainTracker = TrainTracker.this;

        @Override
        public final Boolean doInBackground(String... params) {
            while (true) {
                if (isCancelled()) {
                    break;
                }
                if (trainIds != null) {
                    for (int i = 0; i < trainIds.size(); i++) {
                        if (isCancelled()) break;
                        final MapTrain train = trains.get(trainIds.get(i));
                        // Ids and map come from the same LoadTask, so each id has an entry.
                        Objects.requireNonNull(train);
                        final TrainDates.DayFlags dayFlags = new TrainDates.DayFlags();
                        boolean visible = true;
                        // Trains of the owner uzz are filtered by the day names and date range in
                        // their message.
                        if (train.getOwner().equals("uzz")) {
                            String mess = train.getMess();
                            String day = AppUtils.formatNow("EEE");
                            // Today's short day name is rewritten into the lowercase form followed
                            // by a dot, as it is searched for in mess.
                            day = day.replace("Пн", "пн.").replace("Вт", "вт.");
                            day = day.replace("Ср", "ср.").replace("Чт", "чт.");
                            day = day.replace("Пт", "пт.").replace("Сб", "сб.");
                            day = day.replace("Нд", "нд.");
                            // A message with "по " hides the train unless today's day is in it;
                            // one with "крім " hides it when today's day is in it.
                            if (mess != null && mess.contains("по ") && !mess.contains(day)) {
                                visible = false;
                            }
                            if (mess != null && mess.contains("крім ") && mess.contains(day)) {
                                visible = false;
                            }
                            String from = train.getDateFrom();
                            String to = train.getDateTo();
                            if (visible && from != null && to != null
                                    && !from.equals("") && !to.equals("")) {
                                visible = TrainDates.isDateInRange(from, to);
                            }
                        }
                        // Day rules replace any result of the checks above: the train shows when
                        // the flags are valid or matched.
                        if (!train.getDdo().equals("")) {
                            TrainDates.applyDayRules(train, dayFlags, "");
                            visible = dayFlags.valid;
                            if (!visible) visible = dayFlags.matched;
                        }
                        // Trains whose flags are listed are skipped entirely.
                        if (visible && !dayFlags.listed) {
                            if (train.animation == null) {
                                RouteState state = computeState(train);
                                applyRule(dayFlags, state, train);
                                if (state.visible) {
                                    if (train.animation == null) {
                                        final TrainPositionTracker tracker = new TrainPositionTracker(
                                                train, dataSource,
                                                new RouteMarkerListener(TrackingTask.this)
                                        );
                                        // A new tracker is started only if not already animating,
                                        // then kept on the train so later rounds reuse it.
                                        if (!tracker.animating) tracker.start();
                                        train.animation = tracker;
                                    } else {
                                        if (!train.animation.animating) train.animation.start();
                                    }
                                } else {
                                    // A hidden train is reported to the listener and its tracker
                                    // dropped, so a new one is built when it shows again.
                                    listener.onTrainRemoved(train);
                                    if (train.animation != null) train.animation = null;
                                }
                            } else {
                                // A running animation is left alone; the train is checked again
                                // only after animateMarker marks it finished.
                                if (!train.animation.animating) {
                                    RouteState state = computeState(train);
                                    applyRule(dayFlags, state, train);
                                    if (state.visible) {
                                        train.animation.start();
                                    } else {
                                        listener.onTrainRemoved(train);
                                        if (train.animation != null) train.animation = null;
                                    }
                                }
                            }
                        }
                    }
                }
                try {
                    Thread.sleep(1000 * 5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * A train as placed on the map, with its marker, animation and live values.
     */
    public static final class MapTrain extends TRN {
        /**
         * An empty source gives speeds derived from route distance and slower segment timing in
         * animateMarker; gps and my also colour the marker number.
         */
        public String source = "";
        public boolean active;
        public int speed;
        public boolean crossesMidnight;
        /**
         * Order index set by LoadTask, returned through the TRN position accessors.
         */
        public int position;
        /**
         * Null until TrackingTask first shows the train, and again after it is hidden.
         */
        public TrainPositionTracker animation = null;
        public LatLng lastLocation;
        public boolean isSecondary;

        public Marker marker;

        @Override
        public final int getPosition() {
            return position;
        }

        @Override
        public final void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * A null train stores an empty id; following is set separately from the id.
     */
    public final void setFollowed(MapTrain train, boolean bool) {
        if (train != null) {
            followedId = train.getId();
        } else {
            followedId = "";
        }
        following = bool;
    }
}
