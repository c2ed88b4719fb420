package app.trains;

import com.google.firebase.firestore.FirebaseFirestore;

public final class TrainFailureListener implements e6.d_2 {
    public final StationListViewModel owner;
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
    public final void e(Exception e) {
        // The stored value for "data_s_trnum" is reset to 0 on every failure.
        app.schedule.AppUtils.setLongPref("data_s_trnum", 0L);
        // A second query runs only when result held CACHE, switching to DEFAULT if the "trnum"
        // cache has expired. Otherwise LoadTask runs with no snapshot.
        if (result.get() == u9.q_2.CACHE) {
            boolean isExpired = app.util.CommonUtils.isCacheExpired("trnum");
            result.set(isExpired ? u9.q_2.DEFAULT : u9.q_2.CACHE);

            FirebaseFirestore.b().a("trnum").a("ind")
                    .a((u9.q_2) result.get())
                    .f(new TrainSuccessFallbackListener(owner, context, trainNum))
                    .d(new TrainFailureFallbackListener(owner, context, trainNum));
        } else {
            owner.loadTask = owner.new LoadTask(context, null, 5, "sea", trainNum.toLowerCase()).execute();
        }
    }
}
