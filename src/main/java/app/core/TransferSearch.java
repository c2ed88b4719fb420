package app.core;

import com.weldalin.uztrains.data.TRN;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The parts of a search with one change that TrainLoader.TrainLoadTask uses: which stations the
 * trains of the origin and of the destination share, and the legs of those trains up to or from
 * such a station.
 */
public final class TransferSearch {

    /**
     * A station where a change may happen: the positions, in the lists TrainLoadTask indexed, of
     * the origin's trains (dataFrom) and of the destination's trains (dataTo) that stop there, and
     * how many trains that is in all.
     */
    public static final class StationSearchItem {
        public int count;
        public final ArrayList<Integer> dataFrom = new ArrayList<>();
        public final ArrayList<Integer> dataTo = new ArrayList<>();
    }

    /**
     * A pairing of two legs: index is the departure minute of the second leg, item2 the arrival
     * minute of the first and item1 the wait between them.
     */
    public static final class SpanIndex {
        public int index;
        public int item1;
        public int item2;
    }

    /**
     * A station where a pair of trains was already joined, with the position of that station in
     * the first train.
     */
    public static final class StationInfo {
        public String stn;
        public int index;
    }

    /**
     * Kind 1 indexes a train of the origin (stationCode) under each stop after the origin; kind 2
     * a train of the destination (stationCode) under each stop before the destination. otherCode
     * is the other end of the search and is never a station of change.
     */
    public static void indexStations(int kind, int position, TRN train, HashMap<String, StationSearchItem> store,
                                     String stationCode, String otherCode) {
        ArrayList<String> stopIds = train.getStopIds();
        int own = TrainLoader.findStopIndex(kind == 1 ? 0 : 1, stopIds, stationCode);
        if (own == -1) {
            return;
        }
        int start = kind == 1 ? own + 1 : 0;
        int end = kind == 1 ? stopIds.size() : own;
        for (int i = start; i < end; i++) {
            String stopId = stopIds.get(i);
            if (stopId.equals(stationCode) || stopId.equals(otherCode)) {
                continue;
            }
            StationSearchItem item = store.get(stopId);
            if (item == null) {
                item = new StationSearchItem();
                store.put(stopId, item);
            }
            ArrayList<Integer> trains = kind == 1 ? item.dataFrom : item.dataTo;
            if (!trains.contains(position)) {
                trains.add(position);
                item.count++;
            }
        }
    }

    /**
     * Adds to result a copy of trains[position] cut to one leg: kind 1 from the origin to the
     * station of change, kind 2 from the station of change to the destination. The copy keeps the
     * station of change and its position in the whole train. Nothing is added when the train does
     * not pass both stations in that order.
     */
    public static void filterTrains(int kind, ArrayList<TRN> trains, int position, ArrayList<TRN> result,
                                    String changeCode, String fromCode, String toCode) {
        TRN train = trains.get(position);
        ArrayList<String> stopIds = train.getStopIds();
        int first;
        int last;
        int change;
        if (kind == 1) {
            first = TrainLoader.findStopIndex(0, stopIds, fromCode);
            last = first == -1 ? -1 : stopIds.subList(first, stopIds.size()).indexOf(changeCode);
            if (last != -1) {
                last += first;
            }
            change = last;
        } else {
            last = TrainLoader.findStopIndex(1, stopIds, toCode);
            first = last == -1 ? -1 : stopIds.subList(0, last).lastIndexOf(changeCode);
            change = first;
        }
        if (first == -1 || last == -1 || first >= last) {
            return;
        }
        TRN leg = (TRN) train.clone();
        leg.setStops(new ArrayList<>(train.getStops().subList(first, last + 1)));
        leg.setStation(changeCode);
        leg.setPosition(change);
        result.add(leg);
    }
}
