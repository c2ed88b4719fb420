/*
 * Turns a snapshot of per-train counters into a ranked list. Each child except "c" and "v" that
 * has a non-empty "n" field becomes a ScheduleEntry, with its count in carNumber and votes in
 * ratingCount. Each entry's percent share of the summed counts goes in rating, then the list is
 * sorted and published. A cancelled read publishes an empty list marked loaded.
 */
package app.trains;

import app.model.ScheduleEntry;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public final class RouteStatsCallback implements ValueEventListener {
    public final TrainListViewModel owner;

    public RouteStatsCallback(TrainListViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        TrainListViewModel owner = this.owner;
        TrainListViewModel.TrainListState next = new TrainListViewModel.TrainListState();
        ArrayList result = new ArrayList();
        int totalCount = 0;
        for (DataSnapshot child : snapshot.getChildren()) {
            // "c" and "v" hold totals, not entries
            if (child.getKey() != null && child.getValue() != null && !child.getKey().equals("c") && !child.getKey().equals("v")) {
                String code = child.getKey();
                // Missing "c" or "v" fields count as 0. A missing or empty "n" drops the entry.
                long count = 0;
                long votes = 0;
                String name = "";
                for (DataSnapshot field : child.getChildren()) {
                    if (field.getKey() != null && field.getValue() != null) {
                        if (field.getKey().equals("c")) {
                            // The casts expect whole-number values, which the database returns as
                            // Long.
                            count = (Long) field.getValue();
                        }
                        if (field.getKey().equals("v")) {
                            votes = (Long) field.getValue();
                        }
                        if (field.getKey().equals("id")) {
                            String id = (String) field.getValue();
                        }
                        if (field.getKey().equals("n")) {
                            name = (String) field.getValue();
                        }
                    }
                }
                if (!name.equals("")) {
                    ScheduleEntry stats = new ScheduleEntry();
                    stats.trainNumber = code;
                    stats.trainName = name;
                    stats.carNumber = count;
                    stats.ratingCount = votes;
                    // Only named entries add to the total, so unnamed ones do not shrink the
                    // shares of the others.
                    totalCount = (int) (totalCount + count);
                    result.add(stats);
                }
            }
        }
        // Share of each entry in the total count, in percent
        for (int i = 0; i < result.size(); i++) {
            ScheduleEntry item = (ScheduleEntry) result.get(i);
            // Integer division rounds down: counts 1 and 2 give a total of 3 and shares 33 and 66,
            // which sum to 99. If every count is 0, every share is 0.
            item.rating = totalCount == 0 ? 0 : (int) ((item.carNumber * 100) / ((long) totalCount));
        }
        // Sorting runs after the shares are set, so each rating matches its own entry.
        Collections.sort(result, new TrainListViewModel.DescendingByWeightComparator());
        next.trains = result;
        next.loaded = true;
        this.owner.results.setValue(next);
    }

    @Override
    public final void onCancelled(DatabaseError error) {
        TrainListViewModel owner = this.owner;
        TrainListViewModel.TrainListState next = new TrainListViewModel.TrainListState();
        next.loaded = true;
        owner.results.setValue(next);
    }
}
