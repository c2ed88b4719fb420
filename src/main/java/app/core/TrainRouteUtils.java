/*
 * Finds the parts of train routes that lie between stations. indexStations runs per train first:
 * it rewrites each stop's id_o to a normalized id and stores running minute totals from source to
 * target. For trains reaching only one of the two stations, it records each stop in a shared map
 * as a StopRange pointing back to the train. filterTrains then takes one range, trims that train's
 * stops to the stretch between id and from (opt 1) or id and to (opt 2), and adds usable trains to
 * dest. Stops are compared through getId_o, so indexStations must have run first.
 */
package app.core;

import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.data.TRN;

import java.util.ArrayList;
import java.util.HashMap;

public final class TrainRouteUtils {

    /**
     * Cuts the stops of the train referenced by {@code stopRange} down to the part between
     * the two stations and adds the train to {@code dest} when that part is valid.
     */
    public static void filterTrains(int opt, ArrayList<TRN> source, StopRange stopRange, ArrayList<TRN> dest, String id, String from, String to) {
        int end;
        int start;
        // The train is changed in place: its stop list is replaced for any range that is
        // processed, even when the train is not added to dest.
        TRN trn = source.get(stopRange.trainIndex);

        int index = 0;
        boolean found = false;
        // opt 1 looks for from before the range start and walks forward from it to id. A range
        // starting at index 0 leaves start and end at 0 and adds nothing.
        if (opt == 1) {
            if (stopRange.start > 0) {
                int total = 0;
                boolean reached = false;
                int start2 = 0;
                int end2 = 0;
                ArrayList<STP> stops = new ArrayList<>();
                STP last = null;
                for (int j = 0; j < trn.getStops().size(); j++) {
                    STP cur = trn.getStops().get(j);
                    // Dwell counts for stops after from, up to but not including id. from's own
                    // dwell is skipped because found only turns true further down in this same
                    // pass.
                    if (found && !reached && !cur.getId_o().equals(id)) {
                        total += cur.getStop();
                    }
                    // id is compared as given while from is normalized first, so callers must pass
                    // id already normalized.
                    if (cur.getId_o().equals(normalizeStationId(from))) {
                        start2 = j;
                        if (j < stopRange.start) {
                            found = true;
                        }
                    }
                    if (found && !reached) {
                        if (last != null) {
                            int inn = cur.getInn();
                            int out = last.getOut();
                            // times are minutes of the day, an earlier arrival means the next day
                            if (inn < out) inn += 24 * 60;
                            total += (inn - out);
                        }
                        // Example: from leaves at 600, and a stop arriving at 630 with a dwell of
                        // 5 gets total 35. id, arriving at 700 after that stop leaves at 635, gets
                        // 100, while from itself gets 0.
                        cur.setTotal(total);
                        stops.add(cur);
                        last = cur;
                    }
                    if (cur.getId_o().equals(id)) {
                        // Position, start and end are indexes into the original stop list, not
                        // into the trimmed list set below.
                        trn.setPosition(j);
                        end2 = j;
                        reached = true;
                    }
                }

                start = start2;
                end = end2;
                trn.setStops(stops);
            } else {
                start = 0;
                end = 0;
            }

        } else {
            start = 0;
            end = 0;
        }
        // opt 2 walks forward from id and keeps stops up to a match of to after the range start.
        // Here a stop's dwell is added after its own total is set, so it counts only toward later
        // stops.
        if (opt == 2) {
            if (stopRange.start < stopRange.end) {
                int total = 0;
                boolean started = false;
                ArrayList<STP> stops = new ArrayList<>();
                STP last = null;
                while (index < trn.getStops().size()) {
                    STP cur = trn.getStops().get(index);
                    if (cur.getId_o().equals(id)) {
                        // last is updated on every stop, so the first kept stop's total already
                        // includes the travel from the stop before id.
                        trn.setPosition(index);
                        start = index;
                        started = true;
                    }
                    if (started && !found) {
                        if (last != null) {
                            int inn = cur.getInn();
                            int out = last.getOut();
                            // times are minutes of the day, an earlier arrival means the next day
                            if (inn < out) inn += 24 * 60;
                            total += (inn - out);
                        }
                        cur.setTotal(total);
                        stops.add(cur);

                    }
                    // end follows each match of to, but found is set only for matches after the
                    // range start. The matching stop is already in the list because it was added
                    // above.
                    if (cur.getId_o().equals(normalizeStationId(to))) {
                        end = index;
                        if (index > stopRange.start) {
                            found = true;
                        }
                    }
                    if (started && !found) {
                        total += cur.getStop();
                    }
                    last = cur;
                    index++;
                }
                trn.setStops(stops);
            }
        }
        if (found) {
            trn.setStation(id);
            // Requires that the first kept stop have getOut above -1 and that start lie before
            // end. opt values other than 1 and 2 never set found, so they add nothing.
            if (trn.getStops().size() > 0 && trn.getStops().get(0).getOut() > -1 && start < end)
                dest.add(trn);
        }
    }

    /**
     * Normalizes the stop ids of the train, computes running totals between the two stations
     * and, when only one of them is on the route, records the train's stops in {@code stationMap}.
     */
    public static void indexStations(int opt, int trainIndex, TRN trn, HashMap<String, StationEntry> stationMap, String source, String target) {
        ArrayList<STP> stops = trn.getStops();
        if (stops != null) {
            boolean active = false;
            ArrayList<STP> selectedStops = new ArrayList<>();
            STP last = null;
            int x = 0;
            boolean sourceFound = false;
            boolean targetFound = false;
            int total = 0;
            while (x < stops.size()) {
                STP cur = stops.get(x);
                boolean selected = false;
                // id_o is reset to the raw id first, so a repeated run normalizes from the
                // original id again.
                cur.setId_o(cur.getId());
                String current = normalizeStationId(cur.getId_o());
                // Totals grow only from source on, each adding the travel into the stop plus its
                // dwell. Example: source leaves at 600, and a stop arriving at 630 with dwell 5
                // gets 35. The target, arriving at 700 after that stop leaves at 635, gets 100
                // once its own dwell is subtracted below. Later stops keep 100.
                if (active && last != null) {
                    int inn = cur.getInn();
                    int out = last.getOut();
                    // times are minutes of the day, an earlier arrival means the next day
                    if (inn < out) inn += 24 * 60;
                    total += (inn - out);
                }
                if (active) total += cur.getStop();
                if (current.equals(normalizeStationId(source))) {
                    cur.getInn();
                    cur.getOut();
                    sourceFound = true;
                    active = true;
                }
                if (active) {
                    selectedStops.add(cur);
                    selected = true;
                }
                if (current.equals(normalizeStationId(target))) {
                    targetFound = true;
                    total -= cur.getStop();
                    active = false;
                }
                cur.setId_o(current);
                cur.setTotal(total);
                stops.set(x, cur);
                if (selected) selectedStops.set(selectedStops.size() - 1, cur);
                x++;
                last = cur;
            }
            // Only trains passing exactly one of the two stations are recorded, and then every
            // stop is recorded, including stops before the station found.
            if (sourceFound && !targetFound || targetFound && !sourceFound) {
                for (int i = 0; i < stops.size(); i++) {
                    STP current = stops.get(i);
                    String currentId = normalizeStationId(current.getId_o());
                    StationEntry entry = stationMap.get(currentId);
                    // opt 1 creates entries with count 1 and adds forward ranges; a hit on an
                    // existing entry adds a range without raising count. opt 2 only extends
                    // existing entries, raising count and adding backward ranges, so it records
                    // nothing unless an opt 1 pass filled the map.
                    if (entry == null) {
                        if (opt == 1) {
                            entry = new StationEntry();
                            entry.count = 1;
                            StopRange item = new StopRange();
                            item.trainIndex = trainIndex;
                            item.start = i;
                            current.getInn();
                            current.getOut();
                            item.end = stops.size() - 1;
                            entry.forwardRanges.add(item);
                        }
                    } else {
                        StopRange item = new StopRange();
                        item.trainIndex = trainIndex;
                        item.start = i;
                        item.end = stops.size() - 1;
                        if (opt == 1) {
                            current.getInn();
                            current.getOut();
                            entry.forwardRanges.add(item);
                        } else if (opt == 2) {
                            entry.count++;
                            current.getInn();
                            current.getOut();
                            entry.backwardRanges.add(item);
                        }
                    }

                    // entry stays null only for unseen stations outside opt 1, and those are not
                    // added.
                    if (entry != null) stationMap.put(currentId, entry);
                }
            }
        }
    }

    /**
     * Maps different ids of the same station to a single id.
     */
    public static String normalizeStationId(String id_o) {
        // Ids outside the cases come back unchanged, and every result maps to itself, so
        // normalizing twice is harmless. For example, "604" becomes "21" and "2712" becomes
        // "2528". A null id throws NullPointerException from the switch.
        switch (id_o) {
            case "1":
            case "2":
                id_o = "24";
                break;
            case "21":
            case "604":
                id_o = "21";
                break;
            case "228":
            case "230":
                id_o = "230";
                break;
            case "4204":
            case "846":
                id_o = "846";
                break;
            case "587":
            case "545":
                id_o = "545";
                break;
            case "704":
            case "293":
                id_o = "293";
                break;
            case "37401":
            case "37402":
                id_o = "3740";
                break;
            case "4185":
            case "4186":
                id_o = "4186";
                break;
            case "2712":
            case "2768":
            case "2528":
                id_o = "2528";
                break;
            case "1219":
            case "4476":
                id_o = "4476";
                break;
        }
        return id_o;
    }


    /**
     * filterTrains reads the train as source.get(trainIndex); start is the recorded stop's index
     * in that train, and end is the train's last stop index.
     */
    public static final class StopRange {
        public int trainIndex;
        public int start;
        public int end;
    }

    public static final class SpanIndex {
        public int fromIndex;
        public int toIndex;
        public int index;
    }

    public static final class StationInfo {
        public String stationId;
        public int index;
    }

    public static final class StationEntry {
        public int count;
        public ArrayList<StopRange> forwardRanges = new ArrayList<>();
        public ArrayList<StopRange> backwardRanges = new ArrayList<>();
    }
}
