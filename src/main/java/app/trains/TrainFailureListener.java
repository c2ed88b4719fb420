/*
 * Handles failure of the first read of the "trnum/ind" Firestore document for a train number. It
 * resets the "data_s_trnum" long preference to 0, then either retries the read through the two
 * fallback listeners or starts the owner's StationLoadTask with no snapshot. Whichever path runs,
 * the new task ends up in owner.loadTask.
 */
package app.trains;

import com.google.firebase.firestore.FirebaseFirestore;

public final class TrainFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    public final StationListViewModel owner;
    /**
     * Caller-supplied holder of the Firestore Source used by the first read; it is overwritten
     * with the retry's source before the retry reads it back.
     */
    public final java.util.concurrent.atomic.AtomicReference result;
    public final android.content.Context context;
    public final String trainNum;

    public TrainFailureListener(StationListViewModel owner, java.util.concurrent.atomic.AtomicReference result, android.content.Context context, String trainNum) {
        this.owner = owner;
        this.result = result;
        this.context = context;
        this.trainNum = trainNum;
    }

    @Override
    public final void onFailure(Exception e) {
        app.schedule.AppUtils.setLongPref("data_s_trnum", 0L);
        // A second query runs only when result held CACHE, switching to DEFAULT if the "trnum"
        // cache has expired. Otherwise StationLoadTask runs with no snapshot.
        if (result.get() == com.google.firebase.firestore.Source.CACHE) {
            boolean isExpired = app.util.CommonUtils.isDataStale("trnum");
            result.set(isExpired ? com.google.firebase.firestore.Source.DEFAULT : com.google.firebase.firestore.Source.CACHE);

            FirebaseFirestore.getInstance().collection("trnum").document("ind")
                    .get((com.google.firebase.firestore.Source) result.get())
                    .addOnSuccessListener(new TrainSuccessFallbackListener(owner, context, trainNum))
                    .addOnFailureListener(new TrainFailureFallbackListener(owner, context, trainNum));
        } else {
            owner.loadTask = owner.new StationLoadTask(context, null, 5, "sea", trainNum.toLowerCase()).execute();
        }
    }
}
