/*
 * Builds the station lists shown by the UI and publishes them through the result LiveData as
 * ListState objects. selectSource picks a source key and calls one load method. Each load method
 * first runs cancelLoading and then clears cancelled. Most of them start a StationLoadTask with a
 * mode number; the task fills its list in the background and hands it to postResult, which sorts
 * it and publishes it. The nearby path instead drives a NearestStationFinder through location
 * updates. When train search is on, search goes through a Firestore read and the train listeners.
 */
package app.trains;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import cache.StationCache;
import app.callbacks.RouteListAdapter;
import app.core.ExecutorHolder;
import app.core.GpsSatelliteListener;
import app.core.NearestStationFinder;
import app.core.TaskRunner;
import app.events.MultiCallbackHandler;
import items.NamedItem;
import app.listeners.EventDispatcher;
import app.schedule.AppUtils;
import app.schedule.Bookmarks;
import app.schedule.RecentStations;
import app.schedule.SortComparator;
import app.util.CommonUtils;

import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.ui.Core;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class StationListViewModel extends ViewModel {
    public String source = ""; //  key of current station list, or the search query
    /**
     * Shared by all tasks. cancelLoading sets it to true, and every load method sets it back to
     * false before starting work. onPostExecute drops its list while it is true.
     */
    public boolean cancelled;
    /**
     * Created lazily by loadNearby and reused on later calls. cancelLoading stops it.
     */
    public NearestStationFinder locator;
    /**
     * Holds only the most recent task, so cancelLoading can cancel only that one. The Firestore
     * path in search does not assign it.
     */
    public AsyncTask<Void, Void, String> loadTask;

    /**
     * Set only by postResult and by selectSource, which re-sets the same value so that observers
     * receive it again.
     */
    public final MutableLiveData<ListState> result = new MutableLiveData<>();

    /**
     * mode selects the list: 1 all stations that have a "def" field, 2 bookmarks, 3 ids from
     * AppUtils.getStationKeys(), 4 recent stations, 5 text search, 6 the list passed as payload, used as it is.
     */
    public final class StationLoadTask extends AsyncTask<Void, Void, String> {
        /**
         * Passed unchanged to postResult, where it selects the sorting rule.
         */
        public final String sourceKey;
        public final Context context;
        /**
         * In mode 5 this is a DocumentSnapshot holding the train index, or null. In mode 6 it is
         * the finished list.
         */
        public final Object payload;
        /**
         * Filled on the background thread and read in onPostExecute; mode 6 replaces it with the
         * payload.
         */
        public ArrayList<Object> results;
        public final int mode;
        /**
         * The constructor always sets this to null.
         */
        public final Object extra;
        /**
         * Used only by mode 5. Callers in this class pass it already lowercased, and mode 5 also
         * strips apostrophes from it.
         */
        public String query;

        public StationLoadTask(Context context, Object payload, int mode, String sourceKey, String query) {
            this.context = context;
            this.payload = payload;
            this.extra = null;
            this.mode = mode;
            this.sourceKey = sourceKey;
            this.query = query;
            results = new ArrayList<>();
        }

        @Override
        public final String doInBackground(Void... params) {
            // Reads every station in the stations JSON. filterCustomRegions is true here, so
            // parseStation keeps only stations with a non-empty "def" field.
            if (mode == 1) {
                JSONObject stationsJson = StationCache.loadStationsJson(context);
                for (Iterator<String> keys = stationsJson.keys(); keys.hasNext(); ) {
                    JSONObject stationObj = stationsJson.optJSONObject(keys.next());
                    if (stationObj!=null) {
                        STN station = parseStation(stationObj, true, false);
                        if (station != null) {
                            results.add(station);
                        }
                    }
                }
                // Every mode that calls loadStationsJson nulls this static field after use; modes
                // 1, 2, 4 and 5 all do so.
                StationCache.stationsCache = null;
            }

            // For each bookmark key, rebuilds the saved STN to recover its rating and lookup code.
            // It then parses the full station record and applies the saved rating to it.
            // filterSuburban is true, so the Kyiv/Lviv renaming and code filtering happen in
            // addLocalized instead of in parseStation.
            if (mode == 2) {
                JSONObject stationsCache = StationCache.loadStationsJson(context);
                for (Iterator<String> keys = Bookmarks.getBookmarks().keys(); keys.hasNext(); ) {
                    String stationId = keys.next();
                    STN savedStation = new STN();
                    JSONObject saved = Bookmarks.bookmarks;
                    // When Bookmarks.bookmarks is null, the key itself is given to loadValue.
                    savedStation.loadValue(saved != null ? saved.optString(stationId) : stationId);
                    long rating = savedStation.getRating();
                    // Any non-null codeSub is used as the lookup key, including an empty one; the
                    // id is used only when codeSub is null.
                    JSONObject stationObj = stationsCache.optJSONObject(savedStation.getCodeSub() != null ? savedStation.getCodeSub() : stationId);
                    if (stationObj != null) {
                        STN station = parseStation(stationObj, false, true);
                        if (station != null) {
                            station.setRating(rating);
                            addLocalized(StationListViewModel.this, station, results);
                        }
                    }
                }
                StationCache.stationsCache = null;
            }
            // No station JSON is read here. Each STN comes straight from its stored preference
            // string and is filtered by addLocalized.
            if (mode == 3) {
                // The keys are the whole "inform_stn_<id>" preference keys.
                ArrayList<String> ids = AppUtils.getStationKeys();
                for (int i = 0; i < ids.size(); i++) {
                    STN station = new STN();
                    station.loadValue(AppUtils.getStringPref(ids.get(i), ""));
                    addLocalized(StationListViewModel.this, station, results);
                }
            }
            // First trims the recent cache, then builds the list the same way as mode 2.
            if (mode == 4) {
                ArrayList<STN> spcSet = new ArrayList<>();
                // With a null cache the trimming is skipped. The second loop below then calls
                // RecentStations.getCache() instead.
                if (RecentStations.cache != null) {
                    //read the stations saved in the recent cache
                    for (Iterator<String> cached = RecentStations.cache.keys(); cached.hasNext(); ) {
                        String stationId = cached.next();
                        STN savedStation = new STN();
                        savedStation.loadValue(RecentStations.getSavedValue(stationId));
                        spcSet.add(savedStation);
                    }
                    // Trimming starts only above 20 entries. Example: with 25 entries, the list is
                    // sorted by the rating comparator, the first 14 are written back, 11 are
                    // dropped, and the cache is saved.
                    if (spcSet.size() > 20) {
                        Collections.sort(spcSet, new SortComparator(0, "rating"));
                        // The cache is replaced before it is refilled. If put throws partway
                        // through, the cache keeps only the entries written so far and saveCache
                        // is not reached.
                        RecentStations.cache = new JSONObject(); //clear and refill from sorted set
                        try {
                            int i = 0;
                            for (STN station : spcSet) {
                                // i counts every station, but only indexes 0 to 13 are stored.
                                if (i < 14) {
                                    RecentStations.cache.put(station.getId(), station.saveValue());
                                }
                                i++;
                            }
                            RecentStations.saveCache();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                JSONObject stationsCache = StationCache.loadStationsJson(context);
                for (Iterator<String> keys = RecentStations.getCache().keys(); keys.hasNext(); ) {
                    String stationId = keys.next();
                    STN savedStation = new STN();
                    savedStation.loadValue(RecentStations.getSavedValue(stationId));
                    long rating = savedStation.getRating();
                    JSONObject stationObj = stationsCache.optJSONObject(savedStation.getCodeSub() != null ? savedStation.getCodeSub() : stationId);
                    if (stationObj != null) {
                        STN station = parseStation(stationObj, false, true);
                        if (station != null) {
                            station.setRating(rating);
                            addLocalized(StationListViewModel.this, station, results);
                        }
                    }
                }
                StationCache.stationsCache = null;
            }
            // Text search over station names. Apostrophes are removed from both the query and each
            // name, then a case-insensitive substring match is done. Train numbers and names from
            // the payload are matched the same way.
            if (mode == 5) {
                query = query.replace("'", "");
                // The codes JSON is read from the raw resource "codes_sea" only when it is not
                // already loaded. If that JSON fails to parse, an empty object is used, so no
                // station matches.
                if (StationCache.codesCache == null) {
                    try {
                        String codesText = AppUtils.readRawResource(context, "codes_sea");
                        StationCache.codesCache = new JSONObject(codesText);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        StationCache.codesCache = new JSONObject();
                    }
                }
                JSONObject codes = StationCache.codesCache;
                JSONObject stationsJson = StationCache.loadStationsJson(context);
                for (Iterator<String> keys = codes.keys(); keys.hasNext(); ) {
                    String stationId = keys.next();
                    String name = codes.optString(stationId).replace("'", "");
                    if (name.toLowerCase().contains(query.toLowerCase())) {
                        JSONObject stationObj = stationsJson.optJSONObject(stationId);
                        if (stationObj != null) {
                            STN station = parseStation(stationObj, false, false);
                            // At most 50 stations are added, although the loop still scans every
                            // code. The prefs "sea_stn" and "sea_stp" (both default true) include
                            // stations and non-station stops respectively.
                            if (station != null && results.size() < 50) {
                                if (station.isStation() && AppUtils.getBooleanPref("sea_stn", true)) {
                                    results.add(station);
                                } else if (!station.isStation() && AppUtils.getBooleanPref("sea_stp", true)) {
                                    results.add(station);
                                }
                            }
                        }
                    }
                }
                // Both static caches are nulled, so the next search reads "codes_sea" again.
                StationCache.codesCache = null;
                StationCache.stationsCache = null;

                // Collections.sort is stable. Sorting by name and then by rating leaves the list
                // ordered by rating, with ties kept in name order. With "sort_stn" set, the list
                // is ordered by name only.
                if (!AppUtils.getBooleanPref("sort_stn", false)) {
                    Collections.sort(results, new SortComparator(0, "name"));
                    Collections.sort(results, new SortComparator(0, "rating"));
                } else {
                    Collections.sort(results, new SortComparator(0, "name"));
                }
                // payload must be a DocumentSnapshot whose data holds a JSON string under "data". If "data"
                // is missing, requireNonNull throws a NullPointerException, and the JSONException
                // handler does not catch it.
                if (payload != null && AppUtils.getBooleanPref("sea_trn", true)) {
                    ArrayList<NamedItem> trainSet = new ArrayList<>();
                    // When getData returns null, no train items are added, but the empty set is
                    // still sorted and appended.
                    Map map = ((DocumentSnapshot) payload).getData();
                    if (map != null) {
                        try {
                            JSONObject samps = new JSONObject((String) Objects.requireNonNull(map.get("data")));
                            for (Iterator<String> sampsKeys = samps.keys(); sampsKeys.hasNext(); ) {
                                String route = sampsKeys.next();
                                // Each value is pipe-separated, and the pipe is escaped because
                                // split takes a regex. Index 3 is read unconditionally, so a value
                                // needs at least four fields. Example: "A|B|C|D" gives number A,
                                // name B, source C, description D. split drops trailing empty strings,
                                // so "A|B|C|D||" also has length 4.
                                String[] trainCodes = ((String) samps.get(route)).split("\\|");
                                // A train matches on its number first and otherwise on its name,
                                // so each route adds at most one item.
                                if (trainCodes[0].toLowerCase().contains(query.toLowerCase())) {
                                    NamedItem railwayItem = new NamedItem();
                                    railwayItem.id = route;
                                    railwayItem.number = trainCodes[0];
                                    railwayItem.name = trainCodes[1];
                                    railwayItem.source = trainCodes[2];
                                    if (trainCodes[3] != null) {
                                        railwayItem.description = trainCodes[3];
                                    }
                                    // Fields 4 to 6 are optional and are read only when split
                                    // produced enough elements.
                                    if (trainCodes.length > 4) {
                                        if (trainCodes[4] != null) {
                                            railwayItem.dateFrom = trainCodes[4];
                                        }
                                    }
                                    if (trainCodes.length > 5) {
                                        if (trainCodes[5] != null) {
                                            railwayItem.dateTo = trainCodes[5];
                                        }
                                    }
                                    if (trainCodes.length > 6) {
                                        if (trainCodes[6] != null) {
                                            railwayItem.extra4 = trainCodes[6];
                                        }
                                    }
                                    trainSet.add(railwayItem);
                                } else if (trainCodes[1].toLowerCase().contains(query.toLowerCase())) {
                                    NamedItem railwayItem = new NamedItem();
                                    railwayItem.id = route;
                                    railwayItem.number = trainCodes[0];
                                    railwayItem.name = trainCodes[1];
                                    railwayItem.source = trainCodes[2];
                                    if (trainCodes[3] != null) {
                                        railwayItem.description = trainCodes[3];
                                    }
                                    if (trainCodes.length > 4) {
                                        if (trainCodes[4] != null) {
                                            railwayItem.dateFrom = trainCodes[4];
                                        }
                                    }
                                    if (trainCodes.length > 5) {
                                        if (trainCodes[5] != null) {
                                            railwayItem.dateTo = trainCodes[5];
                                        }
                                    }
                                    if (trainCodes.length > 6) {
                                        if (trainCodes[6] != null) {
                                            railwayItem.extra4 = trainCodes[6];
                                        }
                                    }
                                    trainSet.add(railwayItem);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Trains use the same ordering rule as stations. They are appended after every
                    // station, so stations always come first.
                    if (!AppUtils.getBooleanPref("sort_stn", false)) {
                        Collections.sort(trainSet, new SortComparator(0, "name"));
                        Collections.sort(trainSet, new SortComparator(0, "rating"));
                    } else {
                        Collections.sort(trainSet, new SortComparator(0, "name"));
                    }
                    results.addAll(trainSet);
                }
            }
            if (mode == 6) {
                // The payload list is used as is, through an unchecked cast, with no filtering or
                // sorting here.
                results = (ArrayList<Object>) payload;
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            if (!cancelled) {
                postResult(sourceKey, results);
            }
        }
    }

    /**
     * Applies the same filtering and renaming to a finished STN that parseStation does when
     * filterSuburban is false, plus code 37401. Stations with both codeSub and codePass empty are
     * dropped, as are codeSub values 37401, 37402, 1 and 2. Codes 3740 and 24 get fixed names.
     * Example: codeSub "24" is renamed to Київ / Kyiv and then added. The self parameter is not
     * read.
     */
    public static void addLocalized(StationListViewModel self, STN station, ArrayList<Object> results) {
        //filter wrong stations
        if (station.getCodeSub().equals("") && station.getCodePass().equals(""))
            return;
        if (station.getCodeSub().equals("37401") ||
                station.getCodeSub().equals("37402") ||
                station.getCodeSub().equals("1") ||
                station.getCodeSub().equals("2"))
            //skip these station codes
            return;
        if (station.getCodeSub().equals("3740")) { //Lviv
            station.setName("Львів");
            station.setNameEng("Lviv");
        }
        if (station.getCodeSub().equals("24")) { //Kyiv
            station.setName("Київ");
            station.setNameEng("Kyiv");
        }
        results.add(station);
    }

    /**
     * Maps the single-letter keys of one station JSON record onto an STN. org.json's optString
     * returns "" for a missing key, so absent text fields become empty strings. Returns null for
     * filtered codes or, when filterCustomRegions is set, for records without "def".
     */
    public static STN parseStation(JSONObject stationObj, boolean filterCustomRegions,
                                   boolean filterSuburban) {
        STN station = new STN();
        station.setId(stationObj.optString("a"));
        station.setCodeSub(stationObj.optString("b"));
        station.setCodePass(stationObj.optString("c"));
        station.setCodeExpress(stationObj.optString("d"));

        station.setName(stationObj.optString("e"));
        station.setNameEng(stationObj.optString("f"));
        // With filterSuburban true this renaming is skipped here; modes 2 and 4 get it from
        // addLocalized instead.
        if (!filterSuburban) {
            if (station.getCodeSub().equals("3740")) {
                station.setName("Львів");
                station.setNameEng("Lviv");
            }
            if (station.getCodeSub().equals("24")) {
                station.setName("Київ");
                station.setNameEng("Kyiv");
            }
        }
        station.setCountry(stationObj.optString("h"));
        station.setLink(stationObj.optString("i"));
        station.setCitylink(stationObj.optString("j"));

        // A missing coordinate becomes NaN through optDouble, and a missing rating becomes 0
        // through optLong.
        station.setLat(stationObj.optDouble("k"));
        station.setLng(stationObj.optDouble("l"));
        station.setStation(stationObj.optBoolean("m"));
        station.setRailway(stationObj.optString("n"));
        station.setDirection(stationObj.optString("o"));
        station.setRating(stationObj.optLong("p"));
        station.setImage(stationObj.optString("r"));
        station.setImageSmall(stationObj.optString("s"));
        // For the "en" and "pl" interface languages the city name is transliterated; otherwise it
        // is kept as stored.
        if (Core.language.equals("en") || Core.language.equals("pl")) {
            station.setCity(AppUtils.transliterate(stationObj.optString("t")));
        } else {
            station.setCity(stationObj.optString("t"));
        }
        // Example: codeSub "" and id "2" give code "2", so the station is dropped when
        // filterSuburban is false. 37401 is not in this list; only addLocalized drops it.
        String code = station.getCodeSub().equals("") ? station.getId() : station.getCodeSub();
        if (!filterSuburban) {
            if (code.equals("1") || code.equals("2") || code.equals("37402"))
                return null;
        }
        if (filterCustomRegions) {
            if (!stationObj.optString("def").equals("")) {
                return station;
            }
        } else {
            return station;
        }
        return null;
    }

    /**
     * With no bookmarks, no task is started and an empty list is published at once from the
     * calling thread.
     */
    public final void loadBookmarks(Context context) {
        cancelLoading();
        cancelled = false;
        if (Bookmarks.getBookmarks().keys().hasNext()) {
            loadTask = new StationLoadTask(context, null, 2, "bkm", null).execute();
        } else {
            postResult("bkm", new ArrayList<>());
        }
    }


    /**
     * Stops location work, cancels the current task with interruption and raises cancelled.
     * Callers that start new work must clear cancelled afterwards, as every load method here does;
     * otherwise the new result is dropped in onPostExecute.
     */
    public final void cancelLoading() {
        if (locator != null) {
            locator.stop();
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        cancelled = true;
    }

    @Override
    protected void onCleared() {
        cancelLoading();
        super.onCleared();
    }

    /**
     * A load starts only when the source changes or result.getValue() is null. For "sea" the source holds
     * the query itself, so only a repeated identical query reuses what is held.
     */
    public final void selectSource(Context context, String query, String toSource) {
        // An unknown toSource matches no case, so nothing happens and source stays unchanged.
        switch (toSource) {
            case "def":
                if (!source.equals("def")) {
                    source = "def";
                    loadDefault(context);
                } else {
                    if (result.getValue() != null) {//resend current stationsSet
                        result.setValue(result.getValue());
                    } else {
                        loadDefault(context);
                    }
                }
                break;
            case "sea":
                if (!source.equals(query)) {
                    source = query;
                    search(context, query);
                } else {
                    if (result.getValue() != null) {//resend current stationsSet
                        result.setValue(result.getValue());
                    } else {
                        search(context, query);
                    }
                }
                break;
            case "loc":
                if (!source.equals("loc")) {
                    source = "loc";
                    loadNearby(context);
                } else {
                    if (result.getValue() != null) {//resend current stationsSet
                        result.setValue(result.getValue());
                    } else {
                        loadNearby(context);
                    }
                }
                break;
            case "bkm":
                if (!source.equals("bkm")) {
                    source = "bkm";
                    loadBookmarks(context);
                } else {
                    if (result.getValue() != null) {//resend current stationsSet
                        result.setValue(result.getValue());
                    } else {
                        loadBookmarks(context);
                    }
                }
                break;
            case "nts":
                if (!source.equals("nts")) {
                    source = "nts";
                    loadNearest(context);
                } else {
                    if (result.getValue() != null) {//resend current stationsSet
                        result.setValue(result.getValue());
                    } else {
                        loadNearest(context);
                    }
                }
                break;
            case "rec":
                if (!source.equals("rec")) {
                    source = "rec";
                    loadRecent(context);
                } else {
                    if (result.getValue() != null) {//resend current stationsSet
                        result.setValue(result.getValue());
                    } else {
                        loadRecent(context);
                    }
                }
                break;
        }
    }

    public final void loadDefault(Context context) {
        cancelLoading();
        cancelled = false;
        loadTask = new StationLoadTask(context, null, 1, "def", null)
                .execute();
    }


    /**
     * No StationLoadTask is used here. Results go to the RouteListAdapter callback with mode 4.
     * When the finder already has nearby stations, they are handed over at once. Otherwise,
     * location listeners are registered once, a fresh last-known fix is resolved, and the GPS
     * setting is checked.
     */
    public final void loadNearby(Context context) {
        cancelLoading();
        cancelled = false;
        if (locator == null) {
            locator = new NearestStationFinder(context, new RouteListAdapter(4, this));
        }
        NearestStationFinder finder = locator;
        if (finder.nearbyStations.size() == 0) {
            finder.resolving = false;
            // Listeners are registered only the first time, while locationManager is still null.
            // Later calls skip straight to the GPS check.
            if (finder.locationManager == null) {
                // "location" is the system service name for LocationManager. Zero interval and
                // zero distance ask for every update the provider produces.
                LocationManager manager = finder.locationManager = (LocationManager) finder.context.getSystemService("location");
                NearestStationFinder.LocationUpdateListener listener = finder.locationListener = finder.new LocationUpdateListener();
                // Each registration is wrapped in its own try block, so a failing provider or
                // listener does not stop the others.
                try {
                    manager.requestLocationUpdates("gps", 0L, 0.0F, listener);
                } catch (Exception e) {
                }
                try {
                    finder.locationManager.requestLocationUpdates("network", 0L, 0.0F, finder.locationListener);
                } catch (Exception e) {
                }
                GpsSatelliteListener statusListener = finder.gpsStatusListener = new GpsSatelliteListener(finder);
                try {
                    finder.locationManager.addGpsStatusListener(statusListener);
                } catch (Exception e) {
                }
                // use a last known location only if it is less than two minutes old
                Location lastGpsLocation = LocationStarter.lastKnown(finder.locationManager, "gps");
                if (lastGpsLocation != null
                        && lastGpsLocation.getTime() > Calendar.getInstance().getTimeInMillis() - 120000L) {
                    finder.resolving = true;
                    // Pending messages on the previous worker's main handler are removed before a
                    // new worker replaces it. This keeps the earlier distance work from delivering
                    // after this one.
                    ExecutorHolder previous = finder.worker;
                    if (previous != null) {
                        previous.mainHandler.removeCallbacksAndMessages(null);
                    }
                    ExecutorHolder executorHolder = new ExecutorHolder();
                    finder.worker = executorHolder;
                    NearestStationFinder.DistanceTask task = new NearestStationFinder.DistanceTask(lastGpsLocation, finder.context);
                    MultiCallbackHandler onDone = new MultiCallbackHandler(2, finder);
                    executorHolder.executor.execute(new TaskRunner(0, executorHolder, task, onDone));
                } else {
                    // The network fix is used only when no fresh GPS fix exists. If neither is
                    // fresh, resolving stays false and the registered listeners must supply a
                    // location.
                    Location lastNetworkLocation = LocationStarter.lastKnown(finder.locationManager, "network");
                    if (lastNetworkLocation != null
                            && lastNetworkLocation.getTime() > Calendar.getInstance().getTimeInMillis() - 120000L) {
                        finder.resolving = true;
                        ExecutorHolder previous = finder.worker;
                        if (previous != null) {
                            previous.mainHandler.removeCallbacksAndMessages(null);
                        }
                        ExecutorHolder executorHolder = new ExecutorHolder();
                        finder.worker = executorHolder;
                        NearestStationFinder.DistanceTask task = new NearestStationFinder.DistanceTask(lastNetworkLocation, finder.context);
                        EventDispatcher onDone = new EventDispatcher(1, finder);
                        executorHolder.executor.execute(new TaskRunner(0, executorHolder, task, onDone));
                    }
                }
            }
            try {
                // Runs on both first and later calls while no stations are known. connectClient is
                // called only when the GPS provider is disabled.
                if (!finder.locationManager.isProviderEnabled("gps")) {
                    NearestStationFinder.connectClient(finder.context);
                }
            } catch (Exception e) {
            }
        } else {
            ((RouteListAdapter) finder.callback).onStationsFound(finder.nearbyStations);
        }
    }

    public final void loadNearest(final Context context) {
        cancelLoading();
        cancelled = false;
        loadTask = new StationLoadTask(context, null, 3, "nts", null).execute();
    }

    public final void loadRecent(final Context context) {
        cancelLoading();
        cancelled = false;
        loadTask = new StationLoadTask(context, null, 4, "rec", null).execute();
    }

    /**
     * When the "sea_trn" pref is on, the Firestore document trnum/ind is read from the local cache
     * unless CommonUtils reports it stale. The listeners get this ViewModel, the context and the
     * query. The failure listener also gets the source reference. Otherwise a mode 5 task starts
     * with a lowercased query and no payload, so no trains are added.
     */
    public final void search(final Context context, final String query) {
        cancelLoading();
        cancelled = false;
        if (AppUtils.getBooleanPref("sea_trn", true)) {
            AtomicReference<Source> source = new AtomicReference<>(Source.DEFAULT);
            if (!CommonUtils.isDataStale("trnum")) {
                source.set(Source.CACHE);
            }
            FirebaseFirestore.
                    getInstance().
                    collection("trnum").
                    document("ind").
                    get(source.get()).
                    addOnSuccessListener(new TrainSuccessListener(this, context, query)).
                    addOnFailureListener(new TrainFailureListener(this, source, context, query));
        } else {
            String sq = query.toLowerCase();
            loadTask = new StationLoadTask(context, null, 5, "sea", sq).execute();
        }
    }

    /**
     * Runs on the main thread, as LiveData.setValue requires. An empty list is published unsorted.
     * "rec" is ordered by rating with name as tie-breaker, or by name when "sort_stn" is set.
     * "loc" and "sea" keep their incoming order, and every other key is sorted by name. For a list
     * of STNs, nothing is sorted when the first one has a null name.
     */
    public final void postResult(final String sourceKey, ArrayList<Object> stations) {
        if (stations.size() > 0) {

            if (stations.get(0) instanceof STN) {
                if (((STN) stations.get(0)).getName() != null) {
                    if (sourceKey.equals("rec")) {
                        if (!AppUtils.getBooleanPref("sort_stn", false)) {
                            Collections.sort(stations, new SortComparator(0, "name"));
                            Collections.sort(stations, new SortComparator(0, "rating"));
                        } else {
                            Collections.sort(stations, new SortComparator(0, "name"));
                        }
                    } else {
                        if (!sourceKey.equals("loc") &&
                                !sourceKey.equals("sea")) {
                            Collections.sort(stations, new SortComparator(0, "name"));
                        }
                    }
                }
            } else {
                if (sourceKey.equals("rec")) {
                    if (!AppUtils.getBooleanPref("sort_stn", false)) {
                        Collections.sort(stations, new SortComparator(0, "name"));
                        Collections.sort(stations, new SortComparator(0, "rating"));
                    } else {
                        Collections.sort(stations, new SortComparator(0, "name"));
                    }
                } else {

                    if (!sourceKey.equals("loc") &&
                            !sourceKey.equals("sea")) {
                        Collections.sort(stations, new SortComparator(0, "name"));
                    }
                }
            }
        }
        // A new ListState is built on every call. query is always "" and complete is always true.
        ListState newState = new ListState();
        newState.source = sourceKey;
        newState.query = "";
        newState.stations = stations;
        newState.complete = true;
        result.setValue(newState);
    }

    public static final class ListState {
        public ArrayList<Object> stations = new ArrayList<>();
        public boolean complete;
        public String source = "def";
        public String query = "";
        public ListState() {
        }
    }
}
