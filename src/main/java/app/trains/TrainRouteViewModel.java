/*
 * Builds the stop list of a train, joined with its next train when getNext_train is set, and
 * publishes it as a RouteState through state. loadTrain rebases each stop's total and distance on
 * the first stop of the from-to range and numbers the positions. It prices every stop through
 * computePrice, which reads the fare table that loadCurrencies loads from UzdCache into
 * priceTable. An empty RouteState is emitted first and the filled one last; both use setValue, so
 * loadTrain must run on the main thread.
 */
package app.trains;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.data.TRN;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import app.schedule.UzdCache;

public final class TrainRouteViewModel extends ViewModel {

    public String trainId = "";

    public ArrayList<STP> nextTrainStops;
    /**
     * Fare table left by the latest loadCurrencies call that found one; computePrice reads it, so
     * loadCurrencies has to run first.
     */
    public ArrayList<PriceEntry> priceTable;

    public final MutableLiveData<RouteState> state = new MutableLiveData<>();

    /**
     * Sets stp's price for classes sub, esub, exp and cargo from the distance table plus
     * lastPrice, and for city trains on railway kc from the first entry alone; other classes leave
     * it untouched. Whole sums are written without decimals: 12.0 gives "12", while 12.5 gives
     * "12.5".
     */
    public final void computePrice(STP stp, TRN trainInfo, double firstDistance, boolean isSameWay, double lastPrice, boolean loadPrices) {
        // lastPrice is dropped only when isSameWay is true and loadPrices is false; in every other
        // case it is added.
        if (isSameWay && !loadPrices) lastPrice = 0;
        double price = 0, newSum;
        // Example: thresholds 0, 50 and 100 priced 5, 12 and 20, with a stop 70 past
        // firstDistance, give 12, the highest price whose threshold the stop reaches.
        double distance = stp.getDistance() - firstDistance;
        String ttype = trainInfo.getClas();

        if (ttype.equals("sub") || ttype.equals("esub") || ttype.equals("exp") || ttype.equals("cargo")) {

            if (priceTable != null && priceTable.size() > 0) {
                for (int i = 0; i < priceTable.size(); i++) {
                    PriceEntry entry = priceTable.get(i);
                    if (entry != null && distance >= entry.distance && Double.parseDouble(entry.price) > price)
                        price = Double.parseDouble(entry.price);
                }
            }
            if (!stp.isActive()) stp.setPrice("0");
            else {
                newSum = price + lastPrice;
                if (Math.round(newSum) == newSum)
                    stp.setPrice((long) newSum + "");
                else stp.setPrice(newSum + "");
            }
        }
        if (ttype.equals("city") && trainInfo.getRailway().equals("kc")) {

            if (priceTable != null && priceTable.size() > 0) {
                PriceEntry entry = priceTable.get(0);
                if (entry != null && Double.parseDouble(entry.price) > price)
                    price = Double.parseDouble(entry.price);
            }
            if (!stp.isActive()) stp.setPrice("0");
            else if (Math.round(price) == price) stp.setPrice((long) price + "");
            else stp.setPrice(price + "");
        }
    }


    /**
     * highlight chooses whether activeIndex gets the first in-range stop or -1, and it is also
     * copied into loaded.
     */
    public final void loadTrain(TRN trn, boolean highlight) {
        if (trn.getId() == null || trainId.equals(trn.getId())) return;

        trainId = trn.getId();
        state.setValue(new RouteState());

        ArrayList<STP> stopList = new ArrayList<>();
        for (int i = 0; i < trn.getStops().size(); i++) {
            try {
                stopList.add((STP) trn.getStops().get(i).clone());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        if (trn.getNext_train() != null) {
            nextTrainStops = new ArrayList<>();
            for (int i = 0; i < trn.getNext_train().getStops().size(); i++) {
                try {
                    STP mStop = (STP) trn.getNext_train().getStops().get(i).clone();
                    nextTrainStops.add(mStop);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        // Whether the first train has a priced class; this same flag is also passed when pricing
        // the next train's stops.
        boolean loadPrices = loadCurrencies(trn);

        // Prepare model without touching LiveData
        RouteState model = new RouteState();

        int mPos = 0, mIdx, activeStop = 0;
        String t1_Path = trn.getRailway();
        final int start = trn.getFrom();
        final int end = trn.getTo();
        int buff;
        double buffSum = -1;
        int adjustIndex = -1;
        int t1_LastSum = -1;
        double t1_LastLen = -1;
        double price = 0;
        ArrayList<STP> tmpList = stopList;
        // Stops from getFrom() to getTo() inclusive are the travelled range; the first becomes the
        // origin and later ones are shifted by it. Without a next train, a first in-range stop
        // with total 300, stop 5 and distance 120 makes a later stop with total 345 and distance
        // 180 become 40 and 60.
        for (mIdx = 0; mIdx < tmpList.size(); mIdx++) {
            if (trn.getNext_train() != null && mIdx == tmpList.size() - 1) {
                tmpList.get(mIdx).setStop(0);
            }

            if (mIdx >= start && mIdx <= end) {
                if (!trn.isArriving()) {
                    tmpList.get(mIdx).setActive(true);
                }

                if (adjustIndex == -1) {
                    if (trn.getNext_train() == null) {
                        adjustIndex = tmpList.get(mIdx).getTotal() + tmpList.get(mIdx).getStop();
                    } else adjustIndex = 0;
                    buffSum = tmpList.get(mIdx).getDistance();
                    tmpList.get(mIdx).setTotal(0);
                    tmpList.get(mIdx).setDistance(0);
                    tmpList.get(mIdx).setPosition(mPos);
                    activeStop = mIdx;
                } else {
                    tmpList.get(mIdx).setTotal(tmpList.get(mIdx).getTotal() - adjustIndex);
                    tmpList.get(mIdx).setDistance(tmpList.get(mIdx).getDistance() - buffSum);
                    mPos++;
                    tmpList.get(mIdx).setPosition(mPos);

                    // These end as the rebased values of the last in-range stop; with only one
                    // in-range stop they stay -1.
                    t1_LastSum = tmpList.get(mIdx).getTotal();
                    t1_LastLen = tmpList.get(mIdx).getDistance();

                }
            } else {
                tmpList.get(mIdx).setActive(false);
            }

            computePrice(tmpList.get(mIdx), trn, 0, false, 0, loadPrices);

            // price ends as the last non-empty price in the list and becomes the lastPrice base
            // for the next train's stops.
            if (tmpList.get(mIdx).getPrice() != null && !tmpList.get(mIdx).getPrice().equals(""))
                price = Double.parseDouble(tmpList.get(mIdx).getPrice());
        }

        if (trn.getNext_train() != null) {
            // The first stop of the next train takes the position of the last active stop
            mPos--;
            int wait = trn.getWait();
            // Replaces priceTable with the next train's fares when they are found; the result is
            // ignored, so loadPrices still reflects the first train.
            loadCurrencies(trn.getNext_train());
            double prev2Len = -1;
            buff = -1;
            for (mIdx = 0; mIdx < nextTrainStops.size(); mIdx++) {
                // The next train's first stop joins the last in-range stop, and later stops keep
                // their offsets from it: with t1_LastSum 40, wait 15 and a first total 200 plus
                // stop 3, a later total 260 becomes 260 - 203 + 40 + 15 = 112.
                if (buff == -1) {
                    buff = nextTrainStops.get(mIdx).getTotal() + nextTrainStops.get(mIdx).getStop();
                    prev2Len = nextTrainStops.get(mIdx).getDistance();
                    nextTrainStops.get(mIdx).setTotal(t1_LastSum + wait);
                    nextTrainStops.get(mIdx).setDistance(t1_LastLen);
                    mPos++;
                    nextTrainStops.get(mIdx).setPosition(mPos);
                    nextTrainStops.get(mIdx).setActive(true);
                    // Runs only when the first train had no in-range stop; the +1 counts the
                    // separator appended below, so the index lands on this stop in the final list.
                    if (adjustIndex == -1) activeStop = tmpList.size() + 1 + mIdx;
                } else {
                    nextTrainStops.get(mIdx).setActive(true);
                    nextTrainStops.get(mIdx).setTotal(nextTrainStops.get(mIdx).getTotal() - buff + t1_LastSum + wait);
                    nextTrainStops.get(mIdx).setDistance(nextTrainStops.get(mIdx).getDistance() - prev2Len + t1_LastLen);
                    mPos++;
                    nextTrainStops.get(mIdx).setPosition(mPos);
                    computePrice(nextTrainStops.get(mIdx), trn.getNext_train(), t1_LastLen, t1_Path.equals(trn.getNext_train().getRailway()), price, loadPrices);
                }
            }
            STP stp = new STP();
            stp.setType(2);
            tmpList.add(stp);
            tmpList.addAll(nextTrainStops);
        }


        // Fill model fields
        model.activeIndex = highlight ? activeStop : -1;
        model.loaded = highlight;
        model.stops = tmpList;
        model.ready = true;

        // Emit the filled model
        state.setValue(model);

    }


    /**
     * Fills priceTable from UzdCache's "currency" object: priced classes use the
     * "railway-direction" entry, falling back to "railway", keying fares by integer distance; kc
     * city trains get one "city" fare at distance 0. Returns true for both groups even when
     * nothing is found.
     */
    public final boolean loadCurrencies(TRN trn) {
        String ttype = trn.getClas();
        if (ttype.equals("sub") || ttype.equals("esub") || ttype.equals("exp") || ttype.equals("cargo")) {
            JSONObject uzd = UzdCache.getUzd();
            JSONObject currency = uzd.optJSONObject("currency");
            if (currency != null) {
                JSONObject jobj = currency.optJSONObject(trn.getRailway() + "-" + trn.getDirection());
                if (jobj == null) {
                    jobj = currency.optJSONObject(trn.getRailway());
                }
                if (jobj != null) {
                    priceTable = new ArrayList<>();
                    Iterator<String> iterator = jobj.keys();
                    // A non-integer key ends the loop but keeps the entries already added; key
                    // order does not matter because computePrice scans every entry.
                    try {
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = jobj.optString(key);
                            PriceEntry entry = new PriceEntry(value, Integer.parseInt(key));
                            priceTable.add(entry);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            return true;
        }
        if (ttype.equals("city") && trn.getRailway().equals("kc")) {
            JSONObject uzd = UzdCache.getUzd();
            JSONObject jobj = uzd.optJSONObject("currency");
            if (jobj != null) {
                String value = jobj.optString("city");
                priceTable = new ArrayList<>();
                priceTable.add(new PriceEntry(value, 0));
            }
            return true;
        }
        return false;
    }

    public static final class RouteState {
        public ArrayList<STP> stops;
        public int activeIndex = 0;
        public boolean forward;
        public boolean ready;
        public boolean loaded;
    }

    public static final class PriceEntry {
        public int distance;
        public String price;

        public PriceEntry(String p, int d) {
            this.distance = d;
            this.price = p;
        }
    }
}
