/*
 * Builds the report list for one station. Trains carrying an index text become items first,
 * followed by one item per notice key holding its added, changed and removed messages.
 * BuildTrainsTask collects the train items in the background, then on the main thread either asks
 * Firebase for notice/<codeSub> or, if it did so under 60 minutes ago, reparses the JSON cached in
 * preferences. SaveReportsTask flattens a Firebase snapshot to that JSON, stores it and starts
 * LoadReportsTask. LoadReportsTask fills stationIds and messages and publishes buildReportItems()
 * to the RoutesViewModel behind callback. reportItems must be set before BuildTrainsTask runs,
 * because that task appends to it.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import app.callbacks2.CallbackAdapter;
import app.model.ReportItem;
import app.schedule.AppUtils;
import app.schedule.CaseInsensitiveComparator;
import app.trains.RoutesViewModel;
import app.util.CommonUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class StationReportLoader {

    public final Context context;
    public STN station;
    public ArrayList<TRN> trains;
    public ArrayList<ReportItem> loadedItems;
    public AsyncTask<Void, Void, Void> currentTask;
    public ReportsListener callback;

    public ArrayList<ReportItem> reportItems;
    public ArrayList<String> stationIds;
    public boolean hasReports;
    /**
     * Message text keyed by notice key plus a type letter: "a" for added, "c" for changed, "r" for
     * removed. While it is null or empty, buildReportItems returns only the train items.
     */
    public HashMap<String, String> messages = null;

    public StationReportLoader(Context ctx) {
        this.context = ctx;
    }

    /**
     * Prefers codeSub and falls back to the id when codeSub is empty; a null station gives "".
     * codeSub must not be null, because equals is called on it.
     */
    public static String stationKey(STN station) {
        String key = "";
        if (station != null) {
            key = station.getCodeSub();
            if (key.equals("")) {
                key = station.getId();
            }
        }
        return key;
    }

    public final ArrayList<ReportItem> buildReportItems() {
        // Works on a copy, so the appended notice items never enter reportItems itself.
        ArrayList<ReportItem> loadedList = new ArrayList<>(reportItems);


        if (messages != null && !messages.isEmpty()) {
            for (int x = 0; x < stationIds.size(); x++) {
                ReportItem item = new ReportItem();
                // One item per key, in stationIds order. A key whose JSON value was not an object
                // still gets an item, with empty text.
                item.title = AppUtils.formatStationDate(stationIds.get(x), false);
                String sid = stationIds.get(x);
                StringBuilder sbd = new StringBuilder();
                // Sections come in a fixed order (added, changed, removed), each under its own
                // heading string, with "||" turned into line breaks. Example: a key holding only
                // "a" = "m1||m2" gives the R.string.mn11 heading, then "m1", "m2", each on its own
                // line.
                if (messages.get(sid + "a") != null) {
                    if (!sbd.toString().equals("")) {
                        sbd.append("\n");
                    }
                    sbd.append(context.getString(R.string.mn11));
                    sbd.append("\n");
                    sbd.append(messages.get(sid + "a").replace("||", "\n"));
                    sbd.append("\n");

                }
                if (messages.get(sid + "c") != null) {
                    if (!sbd.toString().equals("")) {
                        sbd.append("\n");
                    }
                    sbd.append(context.getString(R.string.mn2));
                    sbd.append("\n");
                    sbd.append(messages.get(sid + "c").replace("||", "\n"));
                    sbd.append("\n");
                }
                if (messages.get(sid + "r") != null) {
                    if (!sbd.toString().equals("")) {
                        sbd.append("\n");
                    }
                    sbd.append(context.getString(R.string.mn3));
                    sbd.append("\n");
                    sbd.append(messages.get(sid + "r").replace("||", "\n"));
                    sbd.append("\n");
                }
                item.text = sbd.toString();
                item.source = context.getString(R.string.from1) + ": UZTrains Report";

                loadedList.add(item);
            }
        }

        return loadedList;
    }


    public interface ReportsListener {

    }


    public final class BuildTrainsTask extends AsyncTask<Void, Void, Void> {


        public boolean hasTrainIndex;

        @Override
        public final Void doInBackground(Void... param) {
            // A null trains list yields no train items. Items are added to reportItems from this
            // background thread.
            if (trains != null) {
                for (int i = 0; i < trains.size(); i++) {
                    TRN train = trains.get(i);
                    // Only trains with a non-null index text become items, titled "number name"
                    // with the railway name as source.
                    if (train.getInd() != null) {
                        hasTrainIndex = true;
                        ReportItem item = new ReportItem();
                        item.title = train.getNumber() + " " + train.getName();
                        item.text = train.getInd();
                        StringBuilder builder = new StringBuilder();
                        builder.append(context.getString(R.string.from1)).append(": ");
                        item.source = builder.append(CommonUtils.getRailwayName(context, train.getRailway())).toString();

                        reportItems.add(item);
                    }
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Passed on as the load's notify flag, so a list holding only train items is still
            // published.
            boolean hasTrainIndex = this.hasTrainIndex;
            // Without a sub code nothing is fetched or reparsed, so no load task runs and nothing
            // is published from here.
            if (StationReportLoader.this.station == null || StationReportLoader.this.station.getCodeSub() == null || StationReportLoader.this.station.getCodeSub().equals("")) {
                return;
            }
            STN station = StationReportLoader.this.station;
            // Since codeSub is non-empty here, stationKey returns it, so the preference keys below
            // and the Firebase child use the same code.
            String key = StationReportLoader.stationKey( station);
            // Skip the server request if it was made less than 60 minutes ago
            boolean shouldLoadData = true;
            long timestamp = AppUtils.currentTimestampMinutes();
            // Defaulting to now makes dif zero for a missing entry, so the second read, with
            // default 0, is what detects that nothing was stored. Example: stored 1000 and now
            // 1030 gives 30, so the request is skipped; stored 1000 and now 1075 gives 75, so it
            // loads; nothing stored reads 0L the second time, so it loads.
            long lastTs = AppUtils.getLongPref("data_sm_" + key, AppUtils.currentTimestampMinutes());
            long dif = timestamp - lastTs;
            if (dif < 60 && AppUtils.getLongPref("data_sm_" + key, 0L) != 0L) {
                shouldLoadData = false;
            }

            if (shouldLoadData) {
               // The time is stored before the request is sent, so the 60 minutes run from the
               // request rather than from its reply.
               AppUtils.setLongPref("data_sm_" + key, AppUtils.currentTimestampMinutes());
            }

            if (shouldLoadData) {
                //load from firebase
                FirebaseDatabase.getInstance().getReference().child("notice").child(station.getCodeSub()).addListenerForSingleValueEvent(new NoticeListener(station, StationReportLoader.this, hasTrainIndex));
            } else {
                currentTask = new LoadReportsTask(AppUtils.getStringPref(new StringBuilder("all_mess_stn_").append(stationKey(station)).toString(),""),hasTrainIndex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }
    }


    /**
     * Parses stored notice JSON into stationIds and messages in the background and publishes the
     * combined list on the main thread.
     */
    public final class LoadReportsTask extends AsyncTask<Void, Void, Void> {

        public String json;
        public boolean hasEntries;
        public final boolean notifyOnLoad;

        public LoadReportsTask(String json, boolean notifyOnLoad) {
            this.json = json;
            this.notifyOnLoad = notifyOnLoad;
        }

        @Override
        public final Void doInBackground(Void... param) {

            // Fresh containers on each run, so an earlier load or save is replaced, not merged.
            stationIds = new ArrayList<>();
            messages = new HashMap<>();

            try {
                JSONObject allMsgStn = new JSONObject(json);
                Iterator<String> idIterator = allMsgStn.keys();
                while (idIterator.hasNext()) {
                    String sid = idIterator.next();
                    // Every key is listed, even when its value is not an object. hasEntries
                    // becomes true only when at least one value is an object.
                    stationIds.add(sid);
                    JSONObject jsonObject = allMsgStn.optJSONObject(sid);
                    if (jsonObject != null) {
                        hasEntries = true;
                        // optString gives "" for a missing type, and empty strings are not stored,
                        // so buildReportItems writes no section for that type.
                        String added = jsonObject.optString("a");
                        if (!added.equals("")) {
                            messages.put(sid + "a", added);
                        }
                        String changed = jsonObject.optString("c");
                        if (!changed.equals("")) {
                            messages.put(sid + "c", changed);
                        }
                        String removed = jsonObject.optString("r");
                        if (!removed.equals("")) {
                            messages.put(sid + "r", removed);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // On API 24 and later, keys go in reverse natural order, for example "b" before "a";
            // older versions use CaseInsensitiveComparator.
            if (stationIds.size() > 0) {
                //sort list
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stationIds.sort(Comparator.reverseOrder());
                } else {
                    Collections.sort(stationIds, new CaseInsensitiveComparator());
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            //notify

            loadedItems = buildReportItems();
            // Publishes when a key held an object or when the caller asked for notification;
            // otherwise loadedItems is kept but not pushed. callback must be a CallbackAdapter
            // whose target is a RoutesViewModel, or the casts throw.
            if (hasEntries || notifyOnLoad) {
                ((RoutesViewModel) ((CallbackAdapter) callback).target).routesData.setValue(loadedItems);
            }
        }
    }


    /**
     * Turns a snapshot nested as station, then train, then change entries into per-key a/c/r
     * messages. It stores them as JSON under "all_mess_stn_" plus stationCode, then reloads them
     * through LoadReportsTask.
     */
    public final class SaveReportsTask extends AsyncTask<Void, Void, Void> {

        public final boolean notifyWhenDone;
        public final DataSnapshot source;
        public String stationCode;

        public SaveReportsTask(DataSnapshot source, boolean notifyWhenDone, String stationCode) {
            this.source = source;
            this.notifyWhenDone = notifyWhenDone;
            this.stationCode = stationCode;
        }


        /**
         * Messages of the same key and type from several trains are joined with "||". Example: two
         * trains each with "added" under key K give messages[K + "a"] = "m1||m2". Values must be
         * strings, or the cast throws.
         */
        public final void appendMessage(DataSnapshot stationEntry, DataSnapshot typeItem, String type) {
            if (messages.get(stationEntry.getKey() + type) == null) {
                messages.put(stationEntry.getKey() + type, (String) typeItem.getValue());
            } else {
                messages.put(stationEntry.getKey() + type, messages.get(stationEntry.getKey() + type) + "||" + typeItem.getValue());
            }
        }

        @Override
        public final Void doInBackground(Void... param) {
            stationIds = new ArrayList<>();
            messages = new HashMap<>();

            JSONObject stationItems = new JSONObject();
            try {

                for (DataSnapshot stationEntry : source.getChildren()) {

                    if (stationEntry.getKey() == null || stationEntry.getValue() == null) {
                        continue;
                    }

                    JSONObject stationData = new JSONObject();
                    for (DataSnapshot trainEntry : stationEntry.getChildren()) {

                        if (trainEntry.getKey() == null || trainEntry.getValue() == null) {
                            continue;
                        }

                        for (DataSnapshot changeItem : trainEntry.getChildren()) {

                            if (changeItem.getKey() == null || changeItem.getValue() == null) {
                                continue;
                            }

                            if (changeItem.getKey().equals("added")) {
                                appendMessage(stationEntry, changeItem, "a");
                            }

                            if (changeItem.getKey().equals("changed")) {
                                appendMessage(stationEntry, changeItem,"c");
                            }

                            if ((changeItem.getKey()).equals("removed")) {
                                appendMessage(stationEntry, changeItem,"r");
                            }

                        }
                    }

                    // org.json drops a name whose value is null, so types without messages are
                    // absent from the stored object and read back as "".
                    stationData.put("a", messages.get(stationEntry.getKey() + "a"));
                    stationData.put("c", messages.get(stationEntry.getKey() + "c"));
                    stationData.put("r", messages.get(stationEntry.getKey() + "r"));
                    stationItems.put(stationEntry.getKey(), stationData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AppUtils.setStringPref(new StringBuilder("all_mess_stn_").append(stationCode).toString(), stationItems.toString());
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Reads back under stationKey(station), which finds the JSON just written only when
            // stationCode equals that key.
            currentTask = new LoadReportsTask(AppUtils.getStringPref(new StringBuilder("all_mess_stn_").append(stationKey(station)).toString(),""),notifyWhenDone).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
