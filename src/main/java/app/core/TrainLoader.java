/*
 * Loads train schedules for one station or a station pair from Firestore "trns" documents, turns
 * each train's packed text (fields split by "|", stops by "~") into TRN and STP objects, and sorts
 * trains into direct matches and two-train transfers. loadSchedule stores the context and
 * callback. It refreshes UzdCache from the Realtime Database when the last check is an hour old or
 * missing; otherwise it calls loadTrains at once. StationLoadTask and TrainLoadTask parse fetched
 * DocumentSnapshots off the UI thread and pass a SearchResult to the stored callback. The instance
 * fields fromCode, toCode and infoJson carry state between these steps.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Core;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.events.ViewActionHandler;
import items.NamedItem;
import app.schedule.AppUtils;
import app.schedule.ConnectivityChecker;
import app.schedule.DataListener;
import app.schedule.DataTimeoutTask;
import app.schedule.SettingsSync;
import app.schedule.SortComparator;
import app.schedule.RecentStations;
import app.schedule.TrainDates;
import app.schedule.TrainTimeComparator;
import app.schedule.UzdCache;
import app.trains.TrainNotifier;
import app.util.CommonUtils;
import app.values.DistanceHolder;
import cache.StationCache;

public final class TrainLoader {

    /**
     * Receives every SearchResult, because both tasks' onPostExecute call onResult on it. Only
     * loadSchedule assigns it, so loadSchedule must have run on this instance before a task
     * finishes; fetchTrain takes its own TrainCallback instead.
     */
    public SearchCallback callback;
    /**
     * The activity given to loadSchedule. TrainLoadTask uses it through outer.context to parse
     * trains, look up stations and read the load-error string.
     */
    public Context context;

    /**
     * Station codes used to match stop ids: the station's codeSub, or its id when codeSub is
     * empty. loadTrains and setStationCodes assign toCode only when a destination is given, so
     * with a null destination it keeps whatever an earlier search on this instance left there.
     */
    public String fromCode = "";
    public String toCode = "";

    /**
     * Per-train note arrays keyed by train id. Each TrainLoadTask run refreshes it from UzdCache's
     * "infn" object before filtering. It may be null, in which case filterTrain attaches no notes.
     */
    public JSONObject infoJson;

    /**
     * Reads the single "trns" document whose id is the item's id, letting Firestore choose between
     * server and cache (Source.DEFAULT), and hands it to TrainInfoSuccess with the activity, item
     * and callback. Only a success listener is attached, so a failed read leads to no call from
     * here.
     */
    public final void fetchTrain(FragmentActivity activity, NamedItem item, TrainCallback cb) {
        String route = item.id;
        FirebaseFirestore.getInstance()
                .collection("trns")
                .document(route)
                .get(Source.DEFAULT)
                .addOnSuccessListener(new TrainInfoSuccess(this, activity, item, cb));
    }

    /**
     * Entry point of a search. It stores the activity and callback for the tasks and makes sure
     * UzdCache.data holds the decoded settings blob. It then either asks the Realtime Database for
     * fresh data or, when the last check is recent and the blob has an "inf" key, starts
     * loadTrains directly with the stations kept in the StationPair.
     */
    public final void loadSchedule(FragmentActivity activity, STN from, STN to, SearchCallback cb) {
        context = activity;
        callback = cb;

        // Holds the stations until the search can start
        StationPair p = new StationPair(this, from, to);

        // Decoded once per process: the "data_uzd" preference holds base64 text of a JSON object,
        // and later calls reuse the static field while it stays non-null.
        if (UzdCache.data == null) {
            try {
                UzdCache.data = new JSONObject(
                        AppUtils.base64Decode(AppUtils.getStringPref("data_uzd", "")));
            } catch (JSONException e) {
                // A blob that does not parse leaves an empty object, which has no "inf" key and so
                // forces the cloud refresh below.
                e.printStackTrace();
                UzdCache.data = new JSONObject();
            }
        }

        // Minutes since last sync with the cloud
        long minutesSinceCheck = AppUtils.currentTimestampMinutes() - AppUtils.getLongPref("last_df_v", AppUtils.currentTimestampMinutes());
        // Passing the current time as the default makes a missing "last_df_v" give 0 minutes,
        // which would look fresh, so the second test rejects that case. Example: a check stored 45
        // minutes ago gives 45 < 60 with a non-zero pref, so it counts as fresh; a check 90
        // minutes ago, or no stored check at all, does not.
        boolean freshEnough = minutesSinceCheck < 60 && AppUtils.getLongPref("last_df_v", 0L) != 0L;

        // The cloud path runs when the data is stale or lacks "inf". On this path loadTrains is
        // not called here, so the search goes on only through what the listener or the timeout
        // task do.
        if (!freshEnough || !UzdCache.data.has("inf")) {

            // Settings are uploaded only when cached data already exists, so a first run with no
            // "inf" key skips the upload.
            if (UzdCache.data.has("inf")) {
                SettingsSync.uploadSettings();
            }

            // A one-element array handed to both the listener and the timeout task, which gives
            // the database callback and the Timer thread one mutable flag to share.
            final boolean[] responded = new boolean[1];

            DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference();

            DataListener listener = new DataListener(responded, p);

            // Single-value read of the "data" node: the database client delivers it at most once
            // and then drops the listener.
            dbRef.child("data").addListenerForSingleValueEvent(listener);

            // Give the cloud 15 seconds to respond
            final Timer timeoutTimer = new Timer();
            // The task gets the timer, the flag, the reference and the listener, so after 15000 ms
            // it can act on the same objects the database callback uses.
            timeoutTimer.schedule(new DataTimeoutTask(timeoutTimer, responded, dbRef, listener, p), 15000L);

        } else {
            // Fresh-data path: the StationPair was built with this loader, and its repository,
            // fromStation and toStation go straight to loadTrains.
            loadTrains(p.repository, p.fromStation, p.toStation);
        }
    }

    /**
     * Static, so the cloud callbacks can call it with the loader they hold. It sets fromCode and
     * toCode, picks a Firestore Source for each station with cacheMode, and reads the origin's
     * "trns" document. The destination's Source travels in tMode to RouteLoadCallback and
     * RouteCacheFailure. from must be non-null; to may be null for a single-station search.
     */
    public static void loadTrains(TrainLoader outer, STN from, STN to) {
        outer.fromCode = from.getCodeSub();
        if (outer.fromCode.equals("")) {
            outer.fromCode = from.getId();
        }
        if (to != null) {
            outer.toCode = to.getCodeSub();
            if (outer.toCode.equals("")) {
                outer.toCode = to.getId();
            }
        }

        // Held in AtomicReference so the success and failure listeners receive mutable holders for
        // the Source rather than fixed values.
        final AtomicReference<Source> fMode = new AtomicReference<>(
                cacheMode(from));
        final AtomicReference<Source> tMode = new AtomicReference<>(
                cacheMode(to));

        // The origin's code doubles as the "trns" document id.
        final String routeKey = stationCode(from);

        // An origin with neither codeSub nor id yields "". In that case no read is made and no
        // listener is attached, so nothing reports back to the callback from this path.
        if (!routeKey.equals("")) {
            FirebaseFirestore.getInstance()
                    .collection("trns")
                    .document(routeKey)
                    .get(fMode.get())
                    .addOnSuccessListener(new RouteLoadCallback(outer, from, to, tMode))
                    .addOnFailureListener(new RouteCacheFailure(outer, from, fMode, routeKey, to, tMode));
        }
    }

    /**
     * Uses the same code selection as loadTrains, but instead of reading Firestore it constructs a
     * ConnectivityChecker around a ViewActionHandler of action 4 bound to this loader.
     */
    public final void setStationCodes(STN from, STN to) {
        fromCode = from.getCodeSub();
        if (fromCode.equals("")) {
            fromCode = from.getId();
        }
        if (to != null) {
            toCode = to.getCodeSub();
            if (toCode.equals("")) {
                toCode = to.getId();
            }
        }

        new ConnectivityChecker(new ViewActionHandler(4, this));
    }


    /**
     * Builds an STN from the cached stations JSON, whose entries are keyed by id and use
     * one-letter field names "a" to "t". It returns null when the id is not in the cache, so
     * callers must expect a null station. Absent fields come back as "" from optString and NaN
     * from optDouble.
     */
    public static STN loadStation(Context context, String id) {
        STN result = null;

        final JSONObject cache = StationCache.loadStationsJson(context);
        final JSONObject jsn = cache.optJSONObject(id);
        if (jsn != null) {
            result = new STN();
            result.setId(jsn.optString("a"));
            result.setCodeSub(jsn.optString("b"));
            result.setCodePass(jsn.optString("c"));
            result.setCodeExpress(jsn.optString("d"));

            // English and Polish take the name from "f" and every other language from "e"; nameEng
            // always comes from "f".
            if (Core.language.equals("en") || Core.language.equals("pl")) {
                result.setName(jsn.optString("f"));
            } else {
                result.setName(jsn.optString("e"));
            }

            result.setNameEng(jsn.optString("f"));
            result.setCountry(jsn.optString("h"));
            result.setLink(jsn.optString("i"));
            result.setCitylink(jsn.optString("j"));
            result.setLat(jsn.optDouble("k"));
            result.setLng(jsn.optDouble("l"));
            result.setStation(jsn.optBoolean("m"));
            result.setRailway(jsn.optString("n"));
            result.setDirection(jsn.optString("o"));
            result.setRating(jsn.optLong("p"));

            result.setImage(jsn.optString("r"));
            result.setImageSmall(jsn.optString("s"));

            // For English and Polish the city from "t" is passed through AppUtils.transliterate;
            // other languages keep it as stored.
            if (Core.language.equals("en") || Core.language.equals("pl")) {
                result.setCity(AppUtils.transliterate(jsn.optString("t")));
            } else {
                result.setCity(jsn.optString("t"));
            }
        }

        return result;
    }

    /**
     * Sets the train's destination index and its arrival and departure times at that stop. ids is
     * the train's "c" text, where each stop is the code followed by "|" fields. Group 1 is read as
     * the stop index, group 3 as inn and group 4 as out, the same positions parseTrainJson reads
     * as ch[1], ch[3] and ch[4].
     */
    public static void parseToStop(TRN q, String stopCode) {
        final String ids = q.getIds();
        // The "~" put in front of ids lets the first stop match the same "~code|" form as the
        // others. The literal code between "~" and "|" anchors the match to a whole stop id, so
        // code "24" cannot match a stop "124".
        final Pattern p = Pattern.compile("~" + stopCode + "\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)~", Pattern.DOTALL);
        final Matcher m = p.matcher("~" + ids);
        // Loops over every match, so when the code appears more than once the values of the last
        // occurrence remain.
        while (m.find()) {
            Objects.requireNonNull(m.group(1));
            q.setTo(Integer.parseInt(m.group(1)));

            Objects.requireNonNull(m.group(3));
            q.setInnE(Integer.parseInt(m.group(3)));

            Objects.requireNonNull(m.group(4));
            q.setOutE(Integer.parseInt(m.group(4)));
        }
    }

    /**
     * Resolves the boarding point for a train at the given stop, using the flag in group 2. Types
     * "0" and "1" set the origin index with its inn and out times. Type "2" instead sets the
     * destination fields and marks the train as arriving. fromStn is only tested for null;
     * TrainLoadTask passes its destination station here, so null means a single-station search and
     * the other end of the trip is filled from the first or last stop.
     */
    public static void parseFromStop(TRN q, STN fromStn, String stopCode) {
        final String ids = q.getIds();
        final Pattern p = Pattern.compile("~" + stopCode + "\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)~", Pattern.DOTALL);
        final Matcher m = p.matcher("~" + ids);
        // Only the first match is used, unlike parseToStop, so a train that passes the stop twice
        // is taken at its earliest visit.
        if (m.find()) {
            String train_type = m.group(2);
            if (train_type != null) {
                if (train_type.equals("0") || train_type.equals("1")) {
                    Objects.requireNonNull(m.group(1));
                    q.setFrom(Integer.parseInt(m.group(1)));

                    Objects.requireNonNull(m.group(3));
                    q.setInnS(Integer.parseInt(m.group(3)));

                    Objects.requireNonNull(m.group(4));
                    q.setOutS(Integer.parseInt(m.group(4)));

                    // With no destination, the last stop id becomes the end point: To is set to
                    // the last list index and groups 3 and 4 of that stop's entry fill the end
                    // times. Example: stop ids [a, b, c] give To = 2 and the times from c's entry.
                    if (fromStn == null) {
                        final Pattern p2 = Pattern.compile("~" + q.getStopIds().get(q.getStopIds().size() - 1) + "\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)~", Pattern.DOTALL);
                        final Matcher m2 = p2.matcher("~" + ids);
                        while (m2.find()) {
                            q.setTo(q.getStopIds().size() - 1);

                            Objects.requireNonNull(m2.group(3));
                            q.setInnE(Integer.parseInt(m2.group(3)));

                            Objects.requireNonNull(m2.group(4));
                            q.setOutE(Integer.parseInt(m2.group(4)));
                        }
                    }
                }
                if (train_type.equals("2")) {
                    Objects.requireNonNull(m.group(1));
                    q.setTo(Integer.parseInt(m.group(1)));

                    Objects.requireNonNull(m.group(3));
                    q.setInnE(Integer.parseInt(m.group(3)));

                    Objects.requireNonNull(m.group(4));
                    q.setOutE(Integer.parseInt(m.group(4)));

                    q.setArriving(true);

                    // Mirror case for an arriving train: the first stop id becomes the start, with
                    // From = 0 and that stop's inn and out times.
                    if (fromStn == null) {
                        final Pattern p2 = Pattern.compile("~" + q.getStopIds().get(0) + "\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)~", Pattern.DOTALL);
                        final Matcher m2 = p2.matcher("~" + ids);
                        if (m2.find()) {
                            q.setFrom(0);

                            Objects.requireNonNull(m2.group(3));
                            q.setInnS(Integer.parseInt(m2.group(3)));

                            Objects.requireNonNull(m2.group(4));
                            q.setOutS(Integer.parseInt(m2.group(4)));
                        }
                    }
                }
            }
        }
    }

    /**
     * Some stop codes form groups that count as one station. Every member of the matched group is
     * applied in the listed order, so parseFromStop or parseToStop runs once per alias, and a
     * later alias that matches overwrites what an earlier one set. Example: stopCode "4185"
     * applies "4186" and then "4185"; if the train calls at both, the "4185" values stand. Codes
     * outside the groups are applied alone.
     */
    public static void applyStopAliases(int type, STN fromStn, TRN q, String stopCode) {
        switch (stopCode) {
            case "4185":
            case "4186":
                applyStop(type, fromStn, q, "4186");
                applyStop(type, fromStn, q, "4185");
                break;
            case "1219":
            case "4476":
                applyStop(type, fromStn, q, "4476");
                applyStop(type, fromStn, q, "1219");
                break;
            case "846":
            case "4204":
                applyStop(type, fromStn, q, "846");
                applyStop(type, fromStn, q, "4204");
                break;
            case "21":
            case "604":
                applyStop(type, fromStn, q, "21");
                applyStop(type, fromStn, q, "604");
                break;
            case "230":
            case "228":
                applyStop(type, fromStn, q, "230");
                applyStop(type, fromStn, q, "228");
                break;
            case "545":
            case "587":
                applyStop(type, fromStn, q, "545");
                applyStop(type, fromStn, q, "587");
                break;
            case "2528":
            case "2768":
            case "2712":
                applyStop(type, fromStn, q, "2528");
                applyStop(type, fromStn, q, "2768");
                applyStop(type, fromStn, q, "2712");
                break;
            case "293":
            case "704":
                applyStop(type, fromStn, q, "293");
                applyStop(type, fromStn, q, "704");
                break;
            default:
                applyStop(type, fromStn, q, stopCode);
                break;
        }
    }

    /**
     * Type 0 resolves the boarding stop through parseFromStop and type 1 the destination through
     * parseToStop; any other type changes nothing.
     */
    public static void applyStop(int type, STN fromStn, TRN q, String stopCode) {
        if (type == 0) {
            parseFromStop(q, fromStn, stopCode);
        }
        if (type == 1) {
            parseToStop(q, stopCode);
        }
    }

    /**
     * Destination lookups (type 1) take the last occurrence of the code and all other types take
     * the first. A route that visits a stop twice therefore yields the widest span between origin
     * and destination.
     */
    public static int indexOfStop(int type, ArrayList<String> stopIds, String stopCode) {
        if (type == 1) {
            return stopIds.lastIndexOf(stopCode);
        }
        return stopIds.indexOf(stopCode);
    }

    /**
     * Returns the index of the first group member found in the stop list, trying members in a
     * fixed order, so here the earliest listed code wins, unlike in applyStopAliases. Example:
     * with stopIds [x, 4185, 4186] and type 0, input "4185" still looks up "4186" first and
     * returns 2. Returns -1 when no member is found.
     */
    public static int findStopIndex(int type, ArrayList<String> stopIds, String stopCode) {
        switch (stopCode) {
            case "4185":
            case "4186": {
                final int idx = indexOfStop(type, stopIds, "4186");
                return idx != -1 ? idx : indexOfStop(type, stopIds, "4185");
            }
            case "1219":
            case "4476": {
                final int idx = indexOfStop(type, stopIds, "4476");
                return idx != -1 ? idx : indexOfStop(type, stopIds, "1219");
            }
            case "846":
            case "4204": {
                final int idx = indexOfStop(type, stopIds, "846");
                return idx != -1 ? idx : indexOfStop(type, stopIds, "4204");
            }
            case "21":
            case "604": {
                final int idx = indexOfStop(type, stopIds, "21");
                return idx != -1 ? idx : indexOfStop(type, stopIds, "604");
            }
            case "230":
            case "228": {
                final int idx = indexOfStop(type, stopIds, "230");
                return idx != -1 ? idx : indexOfStop(type, stopIds, "228");
            }
            case "545":
            case "587": {
                final int idx = indexOfStop(type, stopIds, "545");
                return idx != -1 ? idx : indexOfStop(type, stopIds, "587");
            }
            case "2528":
            case "2768":
            case "2712": {
                int idx = indexOfStop(type, stopIds, "2528");
                if (idx != -1) return idx;
                idx = indexOfStop(type, stopIds, "2768");
                if (idx != -1) return idx;
                return indexOfStop(type, stopIds, "2712");
            }
            case "293":
            case "704": {
                final int idx = indexOfStop(type, stopIds, "293");
                return idx != -1 ? idx : indexOfStop(type, stopIds, "704");
            }
            default: {
                return indexOfStop(type, stopIds, stopCode);
            }
        }
    }

    /**
     * Adds q to result when stopId belongs to the station's group. Groups are recognised only by
     * their first listed code, such as "4186" or "2528"; a stationCode that is a later member,
     * such as "4185", falls through to the exact-match test at the end. filterTrain calls this
     * once per stop, so a train whose stops include several members is added once for each.
     */
    public static void addTransferMatches(String stationCode, String stopId,
                                          ArrayList<TRN> result, TRN q) {
        boolean handled = false;
        if (stationCode.equals("4186")) {
            if (stopId.equals("4186")) {
                result.add(q);
            }

            if (stopId.equals("4185")) {
                result.add(q);
            }
            handled = true;
        }

        if (stationCode.equals("4476")) {
            if (stopId.equals("4476")) {
                result.add(q);
            }
            if (stopId.equals("1219")) {
                result.add(q);
            }
            handled = true;
        }

        if (stationCode.equals("846")) {
            if (stopId.equals("846")) {
                result.add(q);
            }
            if (stopId.equals("4204")) {
                result.add(q);
            }
            handled = true;
        }

        if (stationCode.equals("21")) {
            if (stopId.equals("21")) {
                result.add(q);
            }
            if (stopId.equals("604")) {
                result.add(q);
            }
            handled = true;
        }

        if (stationCode.equals("230")) {
            if (stopId.equals("230")) {
                result.add(q);
            }
            if (stopId.equals("228")) {
                result.add(q);
            }
            handled = true;
        }

        if (stationCode.equals("545")) {
            if (stopId.equals("545")) {
                result.add(q);
            }
            if (stopId.equals("587")) {
                result.add(q);
            }
            handled = true;
        }

        if (stationCode.equals("2528")) {
            if (stopId.equals("2528")) {
                result.add(q);
            }
            if (stopId.equals("2768")) {
                result.add(q);
            }
            if (stopId.equals("2712")) {
                result.add(q);
            }
            handled = true;
        }

        if (stationCode.equals("293")) {
            if (stopId.equals("293")) {
                result.add(q);
            }
            if (stopId.equals("704")) {
                result.add(q);
            }
            handled = true;
        }

        // handled is set for any group code even when stopId did not match, which keeps this exact
        // comparison from adding the train a second time.
        if (!handled && stationCode.equals(stopId)) {
            result.add(q);
        }
    }

    /**
     * Reads the preference for one platform option. Single-station searches (sec_stn null) use the
     * plain key, and pair searches the key with "2" appended; all default to true. An option name
     * outside the five listed returns false.
     */
    public static boolean isOptionEnabled(STN sec_stn, String option) {
        boolean result = false;

        if (option.equals("lv_main")) {
            if (sec_stn == null) {
                result = AppUtils.getBooleanPref("lv_main", true);
            } else {
                result = AppUtils.getBooleanPref("lv_main2", true);
            }
        }

        if (option.equals("lv_sub")) {
            if (sec_stn == null) {
                result = AppUtils.getBooleanPref("lv_sub", true);
            } else {
                result = AppUtils.getBooleanPref("lv_sub2", true);
            }
        }

        if (option.equals("kv_main")) {
            if (sec_stn == null) {
                result = AppUtils.getBooleanPref("kv_main", true);
            } else {
                result = AppUtils.getBooleanPref("kv_main2", true);
            }
        }

        if (option.equals("kv_sub")) {
            if (sec_stn == null) {
                result = AppUtils.getBooleanPref("kv_sub", true);
            } else {
                result = AppUtils.getBooleanPref("kv_sub2", true);
            }
        }

        if (option.equals("kv_nrth")) {
            if (sec_stn == null) {
                result = AppUtils.getBooleanPref("kv_nrth", true);
            } else {
                result = AppUtils.getBooleanPref("kv_nrth2", true);
            }
        }

        return result;
    }

    /**
     * The code used for document ids and preference keys: codeSub, or id when codeSub is empty. A
     * null station gives "".
     */
    public static String stationCode(STN stn) {
        String route = "";
        if (stn != null) {
            route = stn.getCodeSub();
            if (route.equals("")) {
                route = stn.getId();
            }
        }
        return route;
    }

    /**
     * Returns Source.CACHE while CommonUtils.isDataStale reports the station's code as not stale,
     * and Source.DEFAULT otherwise. A null station always gets DEFAULT.
     */
    public static Source cacheMode(STN stn) {
        Source result = Source.DEFAULT;

        if (stn != null) {
            if (!CommonUtils.isDataStale(stationCode(stn))) {
                result = Source.CACHE;
            }
        }

        return result;
    }

    /**
     * Writes 0 under "data_s_" plus the station code, the same code cacheMode passes to
     * CommonUtils.isDataStale. Both tasks call this when a search finds nothing. Null stations are
     * ignored.
     */
    public static void clearCache(STN stn) {
        if (stn != null) {
            AppUtils.setLongPref("data_s_" + stationCode(stn), 0L);
        }
    }

    /**
     * Builds a TRN from one train's JSON. "a" holds eight "|" fields (number, name, firm name,
     * class, owner, railway, direction, numeric type), "b" at least six date fields, and "c" the
     * stops joined by "~", each with at least eight "|" fields. Any missing field or unparsable
     * number throws inside the try; the exception is logged and the partly filled TRN is still
     * returned.
     */
    public static TRN parseTrainJson(Context context, String id, JSONObject jsn) {
        TRN result = new TRN();

        try {
            String[] t = jsn.optString("a").split("\\|");

            result.setId(id);
            result.setNumber(t[0]);
            result.setName(t[1]);
            if (Core.language.equals("en") || Core.language.equals("pl")) {
                result.setFirmName(AppUtils.transliterate(t[2]));
            } else {
                result.setFirmName(t[2]);
            }
            result.setClas(t[3]);
            result.setOwner(t[4]);
            result.setRailway(t[5]);
            result.setDirection(t[6]);
            result.setType(Integer.parseInt(t[7]));

            // Field 0 of "b" is the schedule text; fields 1 to 5 go to dateFrom, dateTo, ddo, ddw
            // and shed_date in that order.
            String[] dates_t = jsn.optString("b").split("\\|");

            // For English and Polish, a non-empty "d" replaces the schedule text from "b".
            // Otherwise the text from "b" has "щоденно" swapped for the language's word. Only
            // trains whose owner is "uzz" then pass through TrainDates.localizeAbbrev.
            if (Core.language.equals("en") || Core.language.equals("pl")) {
                String train_mess = jsn.optString("d");
                if (train_mess.equals("")) {
                    train_mess = dates_t[0];
                    if (Core.language.equals("en")) {
                        train_mess = train_mess.replace("щоденно", "daily");
                    }
                    if (Core.language.equals("pl")) {
                        train_mess = train_mess.replace("щоденно", "codziennie");
                    }
                }

                result.setMess(train_mess);

                if (result.getOwner().equals("uzz")) {
                    result.setMess(TrainDates.localizeAbbrev(context, result.getMess()));
                }
            } else {
                result.setMess(dates_t[0]);
            }

            result.setDateFrom(dates_t[1]);
            result.setDateTo(dates_t[2]);

            result.setDdo(dates_t[3]);
            result.setDdw(dates_t[4]);
            
            result.setShed_date(dates_t[5]);

            ArrayList<String> stop_ids = new ArrayList<>();
            ArrayList<STP> stops = new ArrayList<>();

            // The raw stop text is also kept on the train, because parseFromStop and parseToStop
            // later run their patterns over getIds().
            result.setIds(jsn.optString("c"));

            TrainNotifier.AlertInfo state_result = new TrainNotifier.AlertInfo();

            int stop_num = 0;

            // For each stop, ch[0] is the stop id, ch[3] and ch[4] the inn and out times, ch[5]
            // the distance, and ch[6] and ch[7] the stop and total values. ch[1] and ch[2] are not
            // read here; they sit at the positions the stop-matching patterns capture as index and
            // type.
            for (String chU : jsn.optString("c").split("~")) {
                String[] ch = chU.split("\\|");

                STP stp = new STP();

                stp.setId(ch[0]);
                stp.setInn(Integer.parseInt(ch[3]));
                stp.setOut(Integer.parseInt(ch[4]));
                stp.setStop(Integer.parseInt(ch[6]));
                stp.setTotal(Integer.parseInt(ch[7]));
                stp.setDistance(Double.parseDouble(ch[5]));
                // loadStation returns null for an id missing from the cache, so stp.getStn() can
                // be null.
                stp.setStn(loadStation(context, ch[0]));

                stop_ids.add(ch[0]);

                stops.add(stp);

                int next_in = stp.getInn();
                int next_out = stp.getOut();

                // Pass 0 feeds computeAlert each stop's times in order, with -1 in place of the
                // first stop's inn, and state_result accumulates the outcome.
                if (stop_num == 0) {
                    next_in = -1;
                }

                // computeAlert stops being called once a stop has matched.
                if (!state_result.matched) {
                    TrainNotifier.computeAlert(0, next_in, next_out, stop_num, state_result);
                }

                stop_num++;
            }

            // The first-pass code is saved because the second pass may replace state_result, and
            // the comparisons near the end need both codes.
            int next = state_result.code;

            boolean plus_one_day = false;

            int prev_out = -1;
            int index = 0;

            // When the first pass leaves the alert inactive, pass 1 fills a fresh AlertInfo. In
            // this pass, times after a midnight crossing get 1440 added so they keep increasing.
            if (!state_result.active) {
                state_result = new TrainNotifier.AlertInfo();

                // Second pass with times shifted past midnight
                for (STP stp: stops) {
                    int next_in = stp.getInn();
                    int next_out = stp.getOut();
                    if (index == 0) {
                        next_in = -1;
                    }

                    // Once a crossing has been seen, every later stop's arrival is shifted, and so
                    // is its departure unless it is the last stop.
                    if (plus_one_day) {
                        if (index < stops.size() - 1) {
                            next_out += 1440;
                        }
                        next_in += 1440;
                    }
                    // A stop whose arrival is later than its departure crosses midnight while the
                    // train stands there. Example: arrival 1438 and departure 3 turn the departure
                    // into 1443, and the following stops are shifted.
                    if (!plus_one_day && next_in > next_out) {
                        if (index < stops.size() - 1) {
                            next_out += 1440;
                            plus_one_day = true;
                        }
                    }
                    // This handles a crossing between stops, where the previous departure is later
                    // than this one. Example: a previous out of 1380 and this stop's in 20 and out
                    // 25, when it is not the last stop, become 1460 and 1465, and prev_out becomes
                    // 1465. The last stop is excluded from this test.
                    if (!plus_one_day && prev_out > next_out && index < stops.size() - 1) {
                        next_out += 1440;
                        next_in += 1440;
                        prev_out = next_out;
                        plus_one_day = true;
                    } else {
                        prev_out = next_out;
                    }

                    if (!state_result.matched) {
                        // Pass 1 hands computeAlert prev_out, which by now always holds this
                        // stop's departure, shifted or not.
                        TrainNotifier.computeAlert(1, next_in, prev_out, index, state_result);
                    }

                    index++;
                }
            }

            // In English and Polish the train's name becomes the first and last stops' station
            // names joined by a dash, so both must have been found by loadStation.
            if (Core.language.equals("en") || Core.language.equals("pl")) {
                String direct_for_eng = stops.get(0).getStn().getName() + " – " + stops.get(stops.size() - 1).getStn().getName();

                result.setName(direct_for_eng);
            }

            result.setStopIds(stop_ids);
            result.setStops(stops);

            // If pass 0 gave code 3 or 5 and pass 1 gave 6 without any day shift, the pass-0 code
            // is restored.
            if (next == 3 && state_result.code == 6 && !plus_one_day) {
                state_result.code = 3;
            }

            if (next == 5 && state_result.code == 6 && !plus_one_day) {
                state_result.code = 5;
            }

            // describeStop receives the final state, and the same AlertInfo is then stored on the
            // train.
            TrainNotifier.describeStop(context, result, state_result);

            result.setStateResult(state_result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Parses the stored string into JSON and delegates to parseTrainJson. If the string is not
     * valid JSON, the error is logged and an empty TRN is returned. filterTrain and
     * StationLoadTask skip trains whose class or stop list is null.
     */
    public static TRN parseTrain(Context context, String id, String condition) {
        TRN  result = new TRN();

        try {
            JSONObject jsn = new JSONObject(condition);
            result = parseTrainJson(context, id, jsn);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sorts one parsed train into the search outputs. A train is shown when its class is enabled,
     * using keys ending in "1" for a single station and "2" for a pair. It is a direct result,
     * added to raw_result, when it calls at the origin and, for a pair, reaches the destination
     * after it. For a pair, a shown train that is not direct, and does not run the two stations in
     * reverse order, is collected as a possible transfer leg in from_result and to_result.
     */
    public static void filterTrain(TrainLoader outer, TRN jsn, STN fromNow, STN toNow, ArrayList<TRN> raw_result, ArrayList<TRN> from_result, ArrayList<TRN> to_result) {
        boolean show = false;
        boolean display_icon = false;
        boolean extended_text;

        String train_clas = jsn.getClas();

        if (train_clas != null && jsn.getStopIds() != null) {
            // toNow null means a single-station search, so the "1" class preferences apply; the
            // else branch uses the pair preferences.
            if (toNow == null) {
                if (AppUtils.getBooleanPref("show_sub1", true) && train_clas.equals("sub")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_exp1", true) && train_clas.equals("exp")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_reg1", true) && train_clas.equals("reg")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_cargo1", true) && train_clas.equals("cargo")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_pass1", true) && train_clas.equals("pass")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_passf1", true) && train_clas.equals("pass-fast")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_passr1", true) && train_clas.equals("pass-reg")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_serv1", true) && train_clas.equals("service")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_city1", true) && train_clas.equals("city")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_aero1", true) && train_clas.equals("aero")) {
                    show = true;
                }
            } else {
                if (AppUtils.getBooleanPref("show_sub2", true) && train_clas.equals("sub")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_exp2", true) && train_clas.equals("exp")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_reg2", true) && train_clas.equals("reg")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_cargo2", true) && train_clas.equals("cargo")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_pass2", true) && train_clas.equals("pass")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_passf2", true) && train_clas.equals("pass-fast")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_passr2", true) && train_clas.equals("pass-reg")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_serv2", true) && train_clas.equals("service")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_city2", true) && train_clas.equals("city")) {
                    show = true;
                }
                if (AppUtils.getBooleanPref("show_aero2", true) && train_clas.equals("aero")) {
                    show = true;
                }
            }

            if (show) {
                // Origin "3740" also matches stops "37401" and "37402", and origin "24" matches
                // "2" and "1". Each family member counts only when its platform option is enabled
                // for the current kind of search.
                if (outer.fromCode.equals("3740")) {
                    if (isOptionEnabled(toNow, "lv_main")) {
                        if (jsn.getStopIds().indexOf("3740") != -1) {
                            display_icon = true;
                        }
                        if (jsn.getStopIds().indexOf("37401") != -1) {
                            display_icon = true;
                        }
                    }
                    if (isOptionEnabled(toNow, "lv_sub")) {
                        if (jsn.getStopIds().indexOf("37402") != -1) {
                            display_icon = true;
                        }
                    }
                } else if (outer.fromCode.equals("24")) {
                    if (isOptionEnabled(toNow, "kv_main")) {
                        if (jsn.getStopIds().indexOf("24") != -1) {
                            display_icon = true;
                        }
                    }
                    if (isOptionEnabled(toNow, "kv_sub")) {
                        if (jsn.getStopIds().indexOf("2") != -1) {
                            display_icon = true;
                        }
                    }
                    if (isOptionEnabled(toNow, "kv_nrth")) {
                        if (jsn.getStopIds().indexOf("1") != -1) {
                            display_icon = true;
                        }
                    }
                } else {
                    // Outside those two codes, a pair search with "wtransf" on matches any alias
                    // of the origin group through findStopIndex; otherwise the stop list must
                    // contain fromCode exactly.
                    if (AppUtils.getBooleanPref("wtransf", true) && toNow != null) {
                        if (findStopIndex(0, jsn.getStopIds(), outer.fromCode) != -1) {
                            display_icon = true;
                        }
                    } else {
                        if (jsn.getStopIds().indexOf(outer.fromCode) != -1) {
                            display_icon = true;
                        }
                    }
                }
            }

            // Direction check for a pair: offset_from is the origin's first occurrence and
            // offset_to the destination's last. If both are present with from before to, the train
            // stays direct. If both are present in the other order, the train is dropped entirely
            // (extended_text false). If an end is missing, the direct match is dropped but the
            // train stays a transfer candidate.
            if (toNow != null && show && display_icon) {
                int offset_from = -1;
                int offset_to = -1;

                // Within a family, a later enabled option overrides the earlier index when its
                // code is found; for example, with both lv options on, a "37402" stop wins over
                // "3740".
                if (outer.fromCode.equals("3740")) {
                    if (isOptionEnabled(toNow, "lv_main")) {
                        offset_from = jsn.getStopIds().indexOf("3740");
                        if (offset_from == -1) {
                            offset_from = jsn.getStopIds().indexOf("37401");
                        }
                    }
                    if (isOptionEnabled(toNow, "lv_sub")) {
                        int plannedOffset = jsn.getStopIds().indexOf("37402");
                        if (plannedOffset != (-1))
                            offset_from = plannedOffset;
                    }
                } else if (outer.fromCode.equals("24")) {
                    if (isOptionEnabled(toNow, "kv_main")) {
                        offset_from = jsn.getStopIds().indexOf("24");
                    }
                    if (isOptionEnabled(toNow, "kv_sub")) {
                        int plannedOffset = jsn.getStopIds().indexOf("2");
                        if (plannedOffset != (-1))
                            offset_from = plannedOffset;
                    }
                    if (isOptionEnabled(toNow, "kv_nrth")) {
                        int plannedOffset = jsn.getStopIds().indexOf("1");
                        if (plannedOffset != (-1))
                            offset_from = plannedOffset;
                    }
                } else {
                    if (AppUtils.getBooleanPref("wtransf", true)) {
                        offset_from = findStopIndex(0, jsn.getStopIds(), outer.fromCode);
                    } else {
                        // fromCode already holds the codeSub-or-id value, so this fallback to the
                        // station id matters only when fromCode is still empty.
                        String station_stn = outer.fromCode;
                        if (station_stn.equals("")) {
                            station_stn = fromNow.getId();
                        }
                        offset_from = jsn.getStopIds().indexOf(station_stn);
                    }
                }

                if (outer.toCode.equals("3740")) {
                    if (isOptionEnabled(toNow, "lv_main")) {
                        offset_to = jsn.getStopIds().lastIndexOf("3740");
                        if (offset_to == -1) {
                            offset_to = jsn.getStopIds().lastIndexOf("37401");
                        }
                    }
                    if (isOptionEnabled(toNow, "lv_sub")) {
                        int plannedOffset = jsn.getStopIds().lastIndexOf("37402");
                        if (plannedOffset != (-1))
                            offset_to = plannedOffset;
                    }
                } else if (outer.toCode.equals("24")) {
                    if (isOptionEnabled(toNow, "kv_main")) {
                        offset_to = jsn.getStopIds().lastIndexOf("24");
                    }
                    if (isOptionEnabled(toNow, "kv_sub")) {
                        int plannedOffset = jsn.getStopIds().lastIndexOf("2");
                        if (plannedOffset != (-1))
                            offset_to = plannedOffset;
                    }
                    if (isOptionEnabled(toNow, "kv_nrth")) {
                        int plannedOffset = jsn.getStopIds().lastIndexOf("1");
                        if (plannedOffset != (-1))
                            offset_to = plannedOffset;
                    }
                } else {
                    if (AppUtils.getBooleanPref("wtransf", true)) {
                        offset_to = findStopIndex(1, jsn.getStopIds(), outer.toCode);
                    } else {
                        String station_stn = outer.toCode;
                        if (station_stn.equals("")) {
                            station_stn = toNow.getId();
                        }
                        offset_to = jsn.getStopIds().lastIndexOf(station_stn);
                    }
                }

                if (offset_from != -1 && offset_to != -1) {
                    if (offset_from < offset_to) {
                        extended_text = true;
                    } else {
                        extended_text = false;
                        display_icon = false;
                    }
                } else {
                    extended_text = true;
                    display_icon = false;
                }
            } else {
                extended_text = true;
            }

            if (show && display_icon) {
                // A direct train is kept once per list, and only if TrainDates.isTrainAvailable
                // accepts it, with "1" for a pair search and "0" for a single station.
                if (!raw_result.contains(jsn) && TrainDates.isTrainAvailable(jsn, toNow != null ? "1" : "0")) {
                    String info_txt = "";

                    // The notes for this train id are joined with a blank line between items.
                    // Example: infoJson {"T1": ["a", "b"]} gives train T1 the text "a\n\nb".
                    if (outer.infoJson != null && outer.infoJson.optJSONArray(jsn.getId()) != null) {
                        JSONArray trns = outer.infoJson.optJSONArray(jsn.getId());
                        if (trns != null) for (int i = 0; i < trns.length(); i++) {
                            info_txt += trns.optString(i);

                            if (i < trns.length() - 1) {
                                info_txt += "\n\n";
                            }
                        }

                        jsn.setInd(info_txt);
                    }

                    raw_result.add(jsn);
                }
            } else if (toNow != null && show && extended_text) {
                // Not a direct train: collect it as a possible first or second leg of a transfer
                for (int i = 0; i < jsn.getStops().size(); i++) {
                    // Every stop is checked, so a train that calls at two members of the origin or
                    // destination group lands in the list once per matching stop, and the same
                    // train can appear in both lists.
                    if (outer.fromCode.equals("3740")) {
                        if (jsn.getStops().get(i).getId().equals("3740")) {
                            from_result.add(jsn);
                        }
                        if (jsn.getStops().get(i).getId().equals("37401")) {
                            from_result.add(jsn);
                        }
                        if (jsn.getStops().get(i).getId().equals("37402")) {
                            from_result.add(jsn);
                        }
                    } else if (outer.fromCode.equals("24")) {
                        if (jsn.getStops().get(i).getId().equals("24")) {
                            from_result.add(jsn);
                        }
                        if (jsn.getStops().get(i).getId().equals("1")) {
                            from_result.add(jsn);
                        }
                        if (jsn.getStops().get(i).getId().equals("2")) {
                            from_result.add(jsn);
                        }
                    } else if (AppUtils.getBooleanPref("wtransf", true)) {
                        addTransferMatches(outer.fromCode, jsn.getStops().get(i).getId(), from_result, jsn);
                    } else {
                        if (jsn.getStops().get(i).getId().equals(outer.fromCode)) {
                            from_result.add(jsn);
                        }
                    }
                    if (outer.toCode.equals("3740")) {
                        if (jsn.getStops().get(i).getId().equals("3740")) {
                            to_result.add(jsn);
                        }
                        if (jsn.getStops().get(i).getId().equals("37401")) {
                            to_result.add(jsn);
                        }
                        if (jsn.getStops().get(i).getId().equals("37402")) {
                            to_result.add(jsn);
                        }
                    } else if (outer.toCode.equals("24")) {
                        if (jsn.getStops().get(i).getId().equals("24")) {
                            to_result.add(jsn);
                        }
                        if (jsn.getStops().get(i).getId().equals("1")) {
                            to_result.add(jsn);
                        }
                        if (jsn.getStops().get(i).getId().equals("2")) {
                            to_result.add(jsn);
                        }
                    } else if (AppUtils.getBooleanPref("wtransf", true)) {
                        addTransferMatches(outer.toCode, jsn.getStops().get(i).getId(), to_result, jsn);
                    } else {
                        if (jsn.getStops().get(i).getId().equals(outer.toCode)) {
                            to_result.add(jsn);
                        }
                    }
                }
            }
        }
    }

    // -------- Classes and interfaces --------

    public interface SearchCallback {
        void onError(SearchResult result);
        /**
         * Both tasks deliver here from onPostExecute, which AsyncTask runs on the UI thread; the
         * result carries trains, stations or an error string.
         */
        void onResult(SearchResult result);
    }

    /**
     * fetchTrain hands this callback to TrainInfoSuccess.
     */
    public interface TrainCallback {
        void onTrain(TRN trn);
    }

    /**
     * The outcome of one search. The constructor starts with empty lists and an empty error, so a
     * non-empty error marks a load failure. index is the row to scroll to and stays 0 unless
     * TrainLoadTask sets it.
     */
    public static final class SearchResult {
        public ArrayList<TRN> trains;
        public String error;
        public ArrayList<Object> stations;
        public boolean scrolled;
        public boolean transfer;
        public int index;

        public SearchResult() {
            trains = new ArrayList<>();
            error = "";
            stations = new ArrayList<>();
        }
    }

    /**
     * Non-static inner task for a single station. From the station's document it collects the
     * stations reachable by shown trains, writes fromCode on the enclosing loader, and reports
     * them in result.stations through the loader's callback. It therefore needs a loader on which
     * loadSchedule has run.
     */
    public final class StationLoadTask extends AsyncTask<String, String, Boolean> {

        public STN station;
        public DocumentSnapshot doc;

        public SearchResult result;

        public Context context;

        public StationLoadTask(Context context, DocumentSnapshot doc, STN station) {
            this.context = context;
            this.doc = doc;
            this.station = station;

            result = new SearchResult();
        }

        /**
         * Runs off the UI thread. A null doc yields only the load-error message; a doc with no
         * data yields an empty result with no error.
         */
        @Override
        public final Boolean doInBackground(String ...params) {
            if (doc != null) {
                Map<String, Object> value = doc.getData();

                if (value != null) {
                    final ArrayList<STN> result_stns = new ArrayList<>();
                    final HashMap<String, String> stn_store = new HashMap<>();

                    final ArrayList<String> from_codes = new ArrayList<>();
                    // Builds the origin codes to skip when collecting stations. "3740" expands to
                    // "37401" and "37402", and "24" to "2" and "1", depending on the platform
                    // options; other stations use codeSub or, if that is empty, id. For "3740",
                    // fromCode is set only when one of its options is on, while "24" sets it
                    // regardless.
                    if (station.getCodeSub().equals("3740")) {
                        if (isOptionEnabled(null, "lv_main")) {
                            from_codes.add("3740");
                            from_codes.add("37401");
                            TrainLoader.this.fromCode = "3740";
                        }
                        if (isOptionEnabled(null, "lv_sub")) {
                            from_codes.add("37402");
                            TrainLoader.this.fromCode = "3740";
                        }
                    } else if (station.getCodeSub().equals("24")) {
                        if (isOptionEnabled(null, "kv_main")) {
                            from_codes.add("24");
                        }
                        if (isOptionEnabled(null, "kv_sub")) {
                            from_codes.add("2");
                        }
                        if (isOptionEnabled(null, "kv_nrth")) {
                            from_codes.add("1");
                        }
                        TrainLoader.this.fromCode = "24";
                    } else if (!station.getCodeSub().equals("")) {
                        AppUtils.getBooleanPref("wtransf", true);
                        from_codes.add(station.getCodeSub());
                        TrainLoader.this.fromCode = station.getCodeSub();
                    } else if (!station.getId().equals("")) {
                        from_codes.add(station.getId());
                        TrainLoader.this.fromCode = station.getId();
                    }

                    // Each document field except "index" is one train, keyed by train id, with its
                    // JSON stored as a string.
                    for (String key : value.keySet()) {
                        if (!key.equals("index")) {
                            TRN jsn = parseTrain(context, key, (String) value.get(key));

                            String train_clas = jsn.getClas();
                            if (train_clas == null || jsn.getStops() == null) continue;

                            boolean show = false;

                            // The class filter here uses the pair ("2") preference keys, not the
                            // single-station ones.
                            if (AppUtils.getBooleanPref("show_sub2", true) && train_clas.equals("sub")) {
                                show = true;
                            }
                            if (AppUtils.getBooleanPref("show_exp2", true) && train_clas.equals("exp")) {
                                show = true;
                            }
                            if (AppUtils.getBooleanPref("show_reg2", true) && train_clas.equals("reg")) {
                                show = true;
                            }
                            if (AppUtils.getBooleanPref("show_cargo2", true) && train_clas.equals("cargo")) {
                                show = true;
                            }
                            if (AppUtils.getBooleanPref("show_pass2", true) && train_clas.equals("pass")) {
                                show = true;
                            }
                            if (AppUtils.getBooleanPref("show_passf2", true) && train_clas.equals("pass-fast")) {
                                show = true;
                            }
                            if (AppUtils.getBooleanPref("show_passr2", true) && train_clas.equals("pass-reg")) {
                                show = true;
                            }
                            if (AppUtils.getBooleanPref("show_serv2", true) && train_clas.equals("service")) {
                                show = true;
                            }
                            if (AppUtils.getBooleanPref("show_city2", true) && train_clas.equals("city")) {
                                show = true;
                            }
                            if (AppUtils.getBooleanPref("show_aero2", true) && train_clas.equals("aero")) {
                                show = true;
                            }

                            if (show) {
                                // Trains must also pass TrainDates.isTrainAvailable for the
                                // single-station kind ("0").
                                if (!TrainDates.isTrainAvailable(jsn, "0")) {
                                    show = false;
                                }
                            }

                            if (show) {
                                // For each origin code, a stop becomes a candidate when it is not
                                // that code, has not been seen in stn_store, and differs from the
                                // station's codeSub and id. stn_store records stop ids only, so a
                                // stop seen once is never reconsidered, even under another origin
                                // code.
                                for (String code: from_codes) {
                                    for (STP stop: jsn.getStops()) {
                                        if (!stop.getId().equals(code)) {
                                            if (stn_store.get(stop.getId()) == null) {

                                                if (station.getCodeSub() != null) {
                                                    if (!station.getCodeSub().equals(stop.getId())) {
                                                        if (station.getId() != null) {
                                                            if (!station.getId().equals(stop.getId())) {

                                                                stn_store.put(stop.getId(), "");

                                                                if (!stop.getId().equals("")) {

                                                                    // Any stop of the "3740" family becomes one station
                                                                    // loaded from id "3740" and renamed Lviv. Any of
                                                                    // "1", "2" and "24" becomes one loaded from "24" and
                                                                    // renamed Kyiv. Each family is thus offered as a
                                                                    // single station.
                                                                    if (stop.getId().equals("37401") || stop.getId().equals("37402") || stop.getId().equals("3740")) {
                                                                        STN lvivStn = loadStation(context, "3740");
                                                                        if (lvivStn != null) {
                                                                            lvivStn.setName("Львів");
                                                                            lvivStn.setNameEng("Lviv");

                                                                            STN detected = new STN();
                                                                            // A rating saved by RecentStations for the station
                                                                            // id replaces the cached rating when it is positive,
                                                                            // and that rating feeds the sort below.
                                                                            String data_second = RecentStations.getSavedValue(lvivStn.getId());
                                                                            detected.loadValue(data_second);

                                                                            long rating = detected.getRating();
                                                                            if (rating > 0) {
                                                                                lvivStn.setRating(rating);
                                                                            }

                                                                            // Duplicates are filtered with ArrayList.contains,
                                                                            // which relies on STN.equals; the searched station's
                                                                            // own codeSub and id are excluded again by id.
                                                                            if (!result_stns.contains(lvivStn)) {
                                                                                if (station.getCodeSub() != null) {
                                                                                    if (!station.getCodeSub().equals(lvivStn.getId())) {
                                                                                        if (station.getId() != null) {
                                                                                            if (!station.getId().equals(lvivStn.getId())) {
                                                                                                result_stns.add(lvivStn);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    } else if (stop.getId().equals("1") || stop.getId().equals("2") || stop.getId().equals("24")) {
                                                                        STN kyivStn = loadStation(context, "24");
                                                                        if (kyivStn != null) {
                                                                            kyivStn.setName("Київ");
                                                                            kyivStn.setNameEng("Kyiv");

                                                                            STN detected = new STN();
                                                                            String data_second = RecentStations.getSavedValue(kyivStn.getId());
                                                                            detected.loadValue(data_second);

                                                                            long rating = detected.getRating();
                                                                            if (rating > 0) {
                                                                                kyivStn.setRating(rating);
                                                                            }

                                                                            if (!result_stns.contains(kyivStn)) {
                                                                                if (station.getCodeSub() != null) {
                                                                                    if (!station.getCodeSub().equals(kyivStn.getId())) {
                                                                                        if (station.getId() != null) {
                                                                                            if (!station.getId().equals(kyivStn.getId())) {
                                                                                                result_stns.add(kyivStn);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    } else {
                                                                        STN second = stop.getStn();
                                                                        // A stop whose station is not in the cache is
                                                                        // skipped. Its id is already in stn_store, so later
                                                                        // trains do not retry it.
                                                                        if (second == null) continue;

                                                                        STN detected = new STN();
                                                                        String data_second = RecentStations.getSavedValue(stop.getId());
                                                                        detected.loadValue(data_second);

                                                                        long rating = detected.getRating();
                                                                        if (rating > 0) {
                                                                            second.setRating(rating);
                                                                        }

                                                                        if (!result_stns.contains(second)) {
                                                                            if (station.getCodeSub() != null) {
                                                                                if (!station.getCodeSub().equals(second.getId())) {
                                                                                    if (station.getId() != null) {
                                                                                        if (!station.getId().equals(second.getId())) {
                                                                                            result_stns.add(second);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Drops StationCache.stationsCache once every parseTrain and loadStation call
                    // for this document has finished.
                    StationCache.stationsCache = null;

                    // Sorting happens only when the list is non-empty and its first station has a
                    // name.
                    if (result_stns.size() > 0 && result_stns.get(0).getName() != null) {
                        if (!AppUtils.getBooleanPref("sort_stn", false)) {
                            // Collections.sort is stable, so sorting by name and then by rating
                            // leaves stations of equal rating in name order. With "sort_stn" on,
                            // name order alone is used.
                            Collections.sort(result_stns, new SortComparator(0, "name"));
                            Collections.sort(result_stns, new SortComparator(0, "rating"));
                        } else {
                            Collections.sort(result_stns, new SortComparator(0, "name"));
                        }
                    }

                    result.stations = new ArrayList<Object>(result_stns);

                    // An empty list calls clearCache, which writes 0 under the station's "data_s_"
                    // key that cacheMode's staleness check reads.
                    if (result_stns.size() == 0) {
                        clearCache(station);
                    }
                }
            } else {
                result.error = context.getString(R.string.errload);
            }

            // The Boolean result is always null; onPostExecute ignores it and sends this task's
            // result field instead.
            return null;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            callback.onResult(this.result);
        }
    }

    /**
     * Static task for a station pair or a single station. It merges the origin and destination
     * documents, filters trains with filterTrain, and fixes each direct train's boarding and
     * alighting stops. When a destination is given and "wtransf" is on, it also builds transfer
     * pairs. It then sorts everything by time and chooses the row to scroll to, reaching loader
     * state through outer.
     */
    public static final class TrainLoadTask extends AsyncTask<String, String, Boolean> {

        public DocumentSnapshot fromDoc;
        public DocumentSnapshot toDoc;

        public STN fromStation;
        public STN toStation;

        public final TrainLoader outer;

        public SearchResult result;

        public TrainLoadTask(STN from, STN to, TrainLoader outer, DocumentSnapshot fromDoc, DocumentSnapshot toDoc) {
            this.outer = outer;
            this.fromDoc = fromDoc;
            this.toDoc = toDoc;
            this.fromStation = from;
            this.toStation = to;

            result = new SearchResult();
        }

        @Override
        public final Boolean doInBackground(String ...params) {
            // Data loaded
            if (fromDoc != null) {

                // infoJson is refreshed before filtering so that filterTrain attaches the current
                // notes.
                outer.infoJson = UzdCache.getUzd().optJSONObject("infn");

                ArrayList<TRN> raw_result = new ArrayList<>();
                ArrayList<TRN> from_result = new ArrayList<>();
                ArrayList<TRN> to_result = new ArrayList<>();

                Map<String, Object> value = fromDoc.getData();
                if (value != null) {
                    // Trains from the destination document are copied into the origin's map,
                    // overwriting any with the same id, so each train id is parsed once.
                    if (toDoc != null) {
                        Map<String, Object> value2 = toDoc.getData();
                        if (value2 != null) {
                            for (String key : value2.keySet()) {
                                if (!key.equals("index")) {
                                    value.put(key, value2.get(key));
                                }
                            }
                        }
                    }

                    for (String key : value.keySet()) {
                        if (!key.equals("index")) {
                            TRN jsn = parseTrain(outer.context, key, (String) value.get(key));
                            filterTrain(outer, jsn, fromStation, toStation, raw_result, from_result, to_result);
                        }
                    }

                    StationCache.stationsCache = null;
                }

                // DistanceHolder keeps the double as raw long bits. 0.0 means nothing has been
                // recorded yet; after that, a smaller value replaces the stored one.
                DistanceHolder min_distance = new DistanceHolder();

                for (int i = 0; i < raw_result.size(); i++) {
                    TRN jsn = raw_result.get(i);

                    // The boarding stop is resolved the same way filterTrain matched the origin.
                    // Calling parseFromStop for several family codes lets a later enabled code
                    // overwrite earlier values, as in applyStopAliases.
                    if (fromStation.getCodeSub().equals("3740")) {
                        if (isOptionEnabled(toStation, "lv_main")) {
                            parseFromStop(jsn, toStation, "3740");
                            parseFromStop(jsn, toStation, "37401");
                        }
                        if (isOptionEnabled(toStation, "lv_sub")) {
                            parseFromStop(jsn, toStation, "37402");
                        }
                    } else if (fromStation.getCodeSub().equals("24")) {
                        if (isOptionEnabled(toStation, "kv_main")) {
                            parseFromStop(jsn, toStation, "24");
                        }
                        if (isOptionEnabled(toStation, "kv_sub")) {
                            parseFromStop(jsn, toStation, "2");
                        }
                        if (isOptionEnabled(toStation, "kv_nrth")) {
                            parseFromStop(jsn, toStation, "1");
                        }
                    } else if (AppUtils.getBooleanPref("wtransf", true) && toStation != null) {
                        // toStation goes in as parseFromStop's fromStn in every branch, so in a
                        // single-station search the opposite end is taken from the train's first
                        // or last stop.
                        String codeSub = fromStation.getCodeSub();
                        if (codeSub.equals("")) {
                            codeSub = fromStation.getId();
                        }
                        applyStopAliases(0, toStation, jsn, codeSub);
                    } else {
                        String codeSub = fromStation.getCodeSub();
                        if (codeSub.equals("")) {
                            codeSub = fromStation.getId();
                        }
                        parseFromStop(jsn, toStation, codeSub);
                    }

                    // Destination stops are resolved the same way as the origin: family codes by
                    // their options, alias groups when "wtransf" is on, and otherwise the exact
                    // code.
                    if (toStation != null) {
                        if (toStation.getCodeSub().equals("3740")) {
                            if (isOptionEnabled(toStation, "lv_main")) {
                                parseToStop(jsn, "3740");
                                parseToStop(jsn, "37401");
                            }
                            if (isOptionEnabled(toStation, "lv_sub")) {
                                parseToStop(jsn, "37402");
                            }
                        } else if (toStation.getCodeSub().equals("24")) {
                            if (isOptionEnabled(toStation, "kv_main")) {
                                parseToStop(jsn, "24");
                            }
                            if (isOptionEnabled(toStation, "kv_sub")) {
                                parseToStop(jsn, "2");
                            }
                            if (isOptionEnabled(toStation, "kv_nrth")) {
                                parseToStop(jsn, "1");
                            }
                        } else if (AppUtils.getBooleanPref("wtransf", true)) {
                            String codeSub = toStation.getCodeSub();
                            if (codeSub.equals("")) {
                                codeSub = toStation.getId();
                            }
                            applyStopAliases(1, null, jsn, codeSub);
                        } else {
                            String codeSub = toStation.getCodeSub();
                            if (codeSub.equals("")) {
                                codeSub = toStation.getId();
                            }
                            parseToStop(jsn, codeSub);
                        }
                    }

                    ArrayList<STP> stops = jsn.getStops();
                    // An unresolved end (-1) falls back to the first or last stop, so the distance
                    // then covers the rest of the run. Example: From at distance 40.5 and To at
                    // 130.0 give 89.5.
                    int from_index = jsn.getFrom();
                    int to_index = jsn.getTo();
                    if (from_index == -1) {
                        from_index = 0;
                    }
                    if (to_index == -1) {
                        to_index = stops.size() - 1;
                    }

                    double distance = stops.get(to_index).getDistance() - stops.get(from_index).getDistance();
                    if (distance < min_distance.get() || min_distance.get() == 0.0) {
                        min_distance.bits.set(Double.doubleToRawLongBits(distance));
                    }
                }

                // The transfer search runs only for pair searches with "wtransf" enabled;
                // from_result and to_result hold the candidate first and second legs collected by
                // filterTrain.
                if (toStation != null) {
                    if (AppUtils.getBooleanPref("wtransf", true)) {
                        String station_from = outer.fromCode;
                        String station_to = outer.toCode;

                        // wait_store lists, for each pair of first and second train ids, the
                        // stations already used to connect them. store1 collects accepted
                        // transfers, and store12 keeps one per train pair when "sea_transf_time"
                        // is not 0.
                        HashMap<String, ArrayList<TransferSearch.StationInfo>> wait_store = new HashMap<>();
                        ArrayList<TRN> store1 = new ArrayList<>();
                        HashMap<String, TRN> store12 = new HashMap<>();

                        HashMap<String, TransferSearch.StationSearchItem> store2 = new HashMap<>();

                        // Both candidate lists are indexed into store2 by station key, the second
                        // list with origin and destination swapped.
                        for (int i = 0; i < from_result.size(); i++) {
                            TransferSearch.indexStations(1, i, from_result.get(i), store2, station_from, station_to);
                        }
                        for (int i = 0; i < to_result.size(); i++) {
                            TransferSearch.indexStations(2, i, to_result.get(i), store2, station_to, station_from);
                        }
                        for (String key : store2.keySet()) {
                            TransferSearch.StationSearchItem item = store2.get(key);

                            if (item != null) {
                                ArrayList<TRN> temp_from = new ArrayList<>();
                                ArrayList<TRN> temp_to = new ArrayList<>();

                                // Only stations whose count is above 1 are tried as transfer
                                // points.
                                if (item.count > 1) {
                                    // Each candidate train gets a new list of cloned stops and is
                                    // then cloned itself, so filterTrains works on copies.
                                    // setStops also replaces the stop list of the train held in
                                    // from_result or to_result.
                                    ArrayList<TRN> temp_from_start = new ArrayList<>();
                                    for (int i = 0; i < from_result.size(); i++) {
                                        TRN trn = from_result.get(i);
                                        ArrayList<STP> stops_items = new ArrayList<>();
                                        for (int i2 = 0; i2 < trn.getStops().size(); i2++) {
                                            stops_items.add((STP) trn.getStops().get(i2).clone());
                                        }
                                        trn.setStops(stops_items);
                                        temp_from_start.add((TRN) trn.clone());
                                    }
                                    ArrayList<TRN> temp_to_start = new ArrayList<>();
                                    for (int i = 0; i < to_result.size(); i++) {
                                        TRN trn = to_result.get(i);
                                        ArrayList<STP> stops_items = new ArrayList<>();
                                        for (int i2 = 0; i2 < trn.getStops().size(); i2++) {
                                            stops_items.add((STP) trn.getStops().get(i2).clone());
                                        }
                                        trn.setStops(stops_items);
                                        temp_to_start.add((TRN) trn.clone());
                                    }
                                    // filterTrains fills temp_from with first legs and temp_to
                                    // with second legs for this station key, once per entry in
                                    // item.dataFrom and item.dataTo.
                                    for (int i = 0; i < item.dataFrom.size(); i++) {
                                        TransferSearch.filterTrains(1, temp_from_start, item.dataFrom.get(i), temp_from, key, station_from, station_to);
                                    }
                                    for (int i = 0; i < item.dataTo.size(); i++) {
                                        TransferSearch.filterTrains(2, temp_to_start, item.dataTo.get(i), temp_to, key, station_from, station_to);
                                    }
                                    // Trains are keyed by a time from their stop lists: first legs
                                    // by the inn of their last stop, second legs by the out of
                                    // their first stop. A HashMap keeps one train per time value,
                                    // whichever was put last.
                                    if (temp_from.size() > 0 && temp_to.size() > 0) {
                                        HashMap<Integer, TRN> stops_map = new HashMap<>();
                                        ArrayList<Integer> stops_from_data = new ArrayList<>();
                                        for (int i = 0; i < temp_from.size(); i++) {
                                            TRN jsn = temp_from.get(i);

                                            int m_index = jsn.getStops().get(jsn.getStops().size() - 1).getInn();
                                            stops_map.put(m_index, jsn);
                                            stops_from_data.add(m_index);
                                        }

                                        HashMap<Integer, TRN> stops_map_to = new HashMap<>();
                                        ArrayList<Integer> stops_to_data = new ArrayList<>();
                                        for (int i = 0; i < temp_to.size(); i++) {
                                            TRN jsn = temp_to.get(i);

                                            int m_index = jsn.getStops().get(0).getOut();
                                            stops_map_to.put(m_index, jsn);
                                            stops_to_data.add(m_index);
                                        }

                                        // Arrivals are visited in ascending order; departures are
                                        // scanned in the order SwitchComparator(0) gives.
                                        Collections.sort(stops_from_data, Integer::compareTo);
                                        Collections.sort(stops_to_data, new SwitchComparator(0));

                                        // Pair each arrival with the first fitting departure
                                        ArrayList<TransferSearch.SpanIndex> stops_targets = new ArrayList<>();
                                        // For each arrival the departure list is scanned from the
                                        // start, and the loop breaks at the first departure it
                                        // accepts, so each arrival yields at most one pairing.
                                        for (int i = 0; i < stops_from_data.size(); i++) {
                                            int next_in = stops_from_data.get(i);
                                            int i2 = 0;
                                            while (i2 < stops_to_data.size()) {
                                                int next_out = stops_to_data.get(i2);
                                                // A departure earlier than the arrival is accepted
                                                // only as an overnight link. The arrival must be at
                                                // or after hStart hours and the departure at or
                                                // before hLast hours; sea_transf_type 0 uses 20 and
                                                // 3, type 1 uses 20 and 4, and type 2 uses 18 and 8.
                                                if (next_in > next_out) {
                                                    int transf_type = AppUtils.getIntPref("sea_transf_type", 0);
                                                    int hLast = transf_type == 1 ? 4 : 3;
                                                    int hStart;
                                                    if (transf_type == 2) {
                                                        hStart = 18;
                                                        hLast = 8;
                                                    } else {
                                                        hStart = 20;
                                                    }

                                                    // Late arrival and early departure: the departure is on the next day
                                                    if (next_in >= hStart * 60 && next_out <= hLast * 60) {
                                                        // Example with type 0: arrival 1300 and departure
                                                        // 120 fall inside the window. The departure becomes
                                                        // 1560, item1 stores the wait of 260, and index gets
                                                        // 120 again after the shift back.
                                                        next_out += 1440;
                                                        if (next_in <= next_out) {
                                                            TransferSearch.SpanIndex next_item = new TransferSearch.SpanIndex();
                                                            boolean contains_stops_targets = false;
                                                            for (int i3 = 0; i3 < stops_targets.size(); i3++) {
                                                                TransferSearch.SpanIndex st = stops_targets.get(i3);
                                                                // With "only_best" on, an existing target for the
                                                                // same departure is reused. Its stored arrival moves
                                                                // to this arrival only when the gap is positive and
                                                                // not larger than the stored item1.
                                                                if (AppUtils.getBooleanPref("only_best", true) && st.index == next_out - 1440) {
                                                                    next_item = st;
                                                                    contains_stops_targets = true;
                                                                }
                                                            }
                                                            if (contains_stops_targets) {
                                                                int diff = next_out - next_in;
                                                                if (diff > 0 && diff <= next_item.item1) {
                                                                    next_item.item2 = next_in;
                                                                }
                                                                break;
                                                            }
                                                            next_item.item1 = next_out - next_in;
                                                            next_item.item2 = next_in;
                                                            next_out -= 1440;
                                                            next_item.index = next_out;

                                                            stops_targets.add(next_item);
                                                            break;
                                                        }
                                                    }
                                                    i2++;
                                                    continue;
                                                }
                                                // Same-day case: the departure is not earlier than
                                                // the arrival, so it is paired at once.
                                                TransferSearch.SpanIndex next_item = new TransferSearch.SpanIndex();
                                                boolean contains_stops_targets = false;
                                                if (AppUtils.getBooleanPref("only_best", true)) {
                                                    for (int i3 = 0; i3 < stops_targets.size(); i3++) {
                                                        TransferSearch.SpanIndex st = stops_targets.get(i3);
                                                        if (st.index == next_out) {
                                                            next_item = st;
                                                            contains_stops_targets = true;
                                                        }
                                                    }
                                                }
                                                if (contains_stops_targets) {
                                                    int diff = next_out - next_in;
                                                    if (diff > 0 && diff <= next_item.item1) {
                                                        next_item.item2 = next_in;
                                                    }
                                                } else {
                                                    next_item.item1 = next_out - next_in;
                                                    next_item.item2 = next_in;
                                                    next_item.index = next_out;

                                                    stops_targets.add(next_item);
                                                }
                                                break;
                                            }
                                        }
                                        // Each pairing is turned back into trains through the two
                                        // time maps; a pairing whose key has no train is skipped.
                                        for (int i = 0; i < stops_targets.size(); i++) {
                                            TransferSearch.SpanIndex sit = stops_targets.get(i);

                                            TRN jsn_from = stops_map.get(sit.item2);
                                            TRN jsn_to = stops_map_to.get(sit.index);

                                            if (jsn_from != null && jsn_to != null) {
                                                // Waiting time between the two trains
                                                int t_wait = sit.index - sit.item2;
                                                // A negative difference means an overnight link.
                                                // Example: index 120 and item2 1300 give -1180, so
                                                // the wait becomes 120 + 1440 - 1300 = 260.
                                                if (t_wait < 0) {
                                                    t_wait = sit.index + 1440 - sit.item2;
                                                }
                                                jsn_from.setWait(t_wait);
                                                boolean add = true;
                                                // For the same pair of train ids, a connection
                                                // through a station already listed is rejected. With
                                                // "sea_transf_time" 1, a new one is also rejected
                                                // when a listed connection has a smaller position,
                                                // and with 2 when one has a larger position. A new
                                                // station is appended to the list even when a
                                                // position test rejects it.
                                                ArrayList<TransferSearch.StationInfo> from_items = wait_store.get(jsn_from.getId() + jsn_to.getId());
                                                if (from_items != null) {
                                                    for (int i2 = 0; i2 < from_items.size(); i2++) {
                                                        TransferSearch.StationInfo string = from_items.get(i2);
                                                        if (string.stn.equals(jsn_from.getStation())) {
                                                            add = false;
                                                        }
                                                    }
                                                    if (add) {
                                                        int transf_time = AppUtils.getIntPref("sea_transf_time", 0);
                                                        if (transf_time == 1) {
                                                            for (int i2 = 0; i2 < from_items.size(); i2++) {
                                                                if (from_items.get(i2).index < jsn_from.getPosition()) {
                                                                    add = false;
                                                                }
                                                            }
                                                        }
                                                        if (transf_time == 2) {
                                                            for (int i2 = 0; i2 < from_items.size(); i2++) {
                                                                if (from_items.get(i2).index > jsn_from.getPosition()) {
                                                                    add = false;
                                                                }
                                                            }
                                                        }
                                                        TransferSearch.StationInfo inf = new TransferSearch.StationInfo();
                                                        inf.stn = jsn_from.getStation();
                                                        inf.index = jsn_from.getPosition();
                                                        from_items.add(inf);
                                                        wait_store.put(jsn_from.getId() + jsn_to.getId(), from_items);
                                                    }
                                                } else {
                                                    ArrayList<TransferSearch.StationInfo> from_items_list = new ArrayList<>();
                                                    TransferSearch.StationInfo inf = new TransferSearch.StationInfo();
                                                    inf.stn = jsn_from.getStation();
                                                    inf.index = jsn_from.getPosition();
                                                    from_items_list.add(inf);
                                                    wait_store.put(jsn_from.getId() + jsn_to.getId(), from_items_list);
                                                }
                                                // An accepted pair links the second train as
                                                // next_train and marks the first with train type 2.
                                                if (add) {
                                                    jsn_from.setNext_train(jsn_to);
                                                    jsn_from.setTrain_type(2);

                                                    boolean perfect = false;

                                                    // Wait limits by sea_transf_type: 120 for type 0,
                                                    // 360 for type 1, and none for type 2. A longer
                                                    // wait, or any other type, leaves the pair out.
                                                    int transf_type = AppUtils.getIntPref("sea_transf_type", 0);
                                                    if (transf_type == 0 && t_wait <= 120) {
                                                        perfect = true;
                                                    }
                                                    if (transf_type == 1 && t_wait <= 360) {
                                                        perfect = true;
                                                    }
                                                    if (transf_type == 2) {
                                                        perfect = true;
                                                    }

                                                    // Mode 0 keeps every qualifying pair in store1.
                                                    // Other modes keep one per id pair in store12, where
                                                    // a later pair replaces an earlier one.
                                                    if (AppUtils.getIntPref("sea_transf_time", 0) == 0) {
                                                        if (perfect) {
                                                            store1.add(jsn_from);
                                                        }
                                                    } else if (perfect) {
                                                        store12.put(jsn_from.getId() + jsn_to.getId(), jsn_from);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The candidate lists are cleared once the transfers are collected.
                        from_result.clear();
                        to_result.clear();

                        if (AppUtils.getIntPref("sea_transf_time", 0) != 0) {
                            for (String key : store12.keySet()) {
                                store1.add(store12.get(key));
                            }
                        }

                        // Each transfer spans its legs' full stop lists as filterTrains left them.
                        // Each leg's From and To become its first and last index, its end times
                        // come from those stops, and the distance of both legs together counts
                        // toward the minimum.
                        for (int i = 0; i < store1.size(); i++) {
                            TRN jsn = store1.get(i);

                            ArrayList<STP> data = jsn.getStops();

                            jsn.setFrom(0);
                            jsn.setTo(jsn.getStops().size() - 1);

                            jsn.setInnS(data.get(0).getInn());
                            jsn.setOutS(data.get(0).getOut());

                            jsn.setInnE(data.get(data.size() - 1).getInn());
                            jsn.setOutE(data.get(data.size() - 1).getOut());

                            ArrayList<STP> data_second = jsn.getNext_train().getStops();

                            jsn.getNext_train().setFrom(0);
                            jsn.getNext_train().setTo(jsn.getNext_train().getStops().size() - 1);

                            jsn.getNext_train().setInnS(data_second.get(0).getInn());
                            jsn.getNext_train().setOutS(data_second.get(0).getOut());

                            jsn.getNext_train().setInnE(data_second.get(data_second.size() - 1).getInn());
                            jsn.getNext_train().setOutE(data_second.get(data_second.size() - 1).getOut());

                            double dist_first = data.get(data.size() - 1).getDistance() - data.get(0).getDistance();
                            double dist_second = data_second.get(data_second.size() - 1).getDistance() - data_second.get(0).getDistance();
                            double dist_total = dist_first + dist_second;

                            if (dist_total < min_distance.get() || min_distance.get() == 0.0) {
                                min_distance.bits.set(Double.doubleToRawLongBits(dist_total));
                            }

                            // Transfer legs carry no alert state.
                            jsn.setStateResult(null);
                            jsn.getNext_train().setStateResult(null);

                            raw_result.add(jsn);
                        }
                    }
                }

                // Direct trains and transfers are ordered together by TrainTimeComparator.
                Collections.sort(raw_result, new TrainTimeComparator());

                if (AppUtils.getBooleanPref("scrooll_auto", true)) {
                    int scroll_index = -1;

                    // First train that has not left yet
                    for (int i = 0; i < raw_result.size(); i++) {
                        TRN jsn = raw_result.get(i);

                        // The current HH:mm is converted with AppUtils.parseDurationSeconds and
                        // compared with the stop times; the first train not yet gone becomes the
                        // scroll target.
                        String time = new SimpleDateFormat("HH:mm").format(new Date());
                        int timeInt = AppUtils.parseDurationSeconds(time);

                        int in_or_stn = jsn.getInnS();
                        int in_or_stn_out = jsn.getOutS();
                        // In each pair, the second value (OutS, or InnE for an arriving train) is
                        // compared when it is set, and otherwise the first value; -1 means unset.
                        if (jsn.isArriving()) {
                            in_or_stn = jsn.getOutE();
                            in_or_stn_out = jsn.getInnE();
                        }

                        // Example: with the current value 600, a train with InnS 590 and OutS 605
                        // is chosen because 600 <= 605; with OutS -1 it would be compared on 590
                        // and skipped.
                        if (in_or_stn != -1) {
                            if (in_or_stn_out != -1) {
                                if (timeInt <= in_or_stn_out) {
                                    scroll_index = i;
                                    break;
                                }
                            } else if (timeInt <= in_or_stn) {
                                scroll_index = i;
                                break;
                            }
                        } else if (in_or_stn_out != -1) {
                            if (timeInt <= in_or_stn_out) {
                                scroll_index = i;
                                break;
                            }
                        }
                    }

                    result.index = scroll_index;
                }

                // Without auto-scroll the index keeps its initial 0, and when no train is still
                // ahead the -1 also becomes 0.
                if (result.index == -1) {
                    result.index = 0;
                }

                // A search with no trains calls clearCache on both stations; a null destination is
                // ignored there.
                if (raw_result.size() == 0) {
                    clearCache(fromStation);
                    clearCache(toStation);
                }

                result.trains = raw_result;
            } else {
                // A null origin document is reported only through the error string, with an empty
                // train list.
                result.error = outer.context.getString(R.string.errload);
            }

            return null;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            outer.callback.onResult(this.result);
        }
    }
}
