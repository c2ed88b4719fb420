package app.trains;

/**
 * On success, records the sync time of "trnum" and starts a StationLoadTask with the snapshot and the
 * lowercased train number.
 */
public final class TrainSuccessListener implements com.google.android.gms.tasks.OnSuccessListener {
    public final StationListViewModel owner;
    public final android.content.Context context;
    public final String trainNum;

    public TrainSuccessListener(StationListViewModel owner, android.content.Context context, String trainNum) {
        this.owner = owner;
        this.context = context;
        this.trainNum = trainNum;
    }

    @Override
    public final void onSuccess(Object obj) {
        com.google.firebase.firestore.DocumentSnapshot resultSnapshot = (com.google.firebase.firestore.DocumentSnapshot) obj;
        app.util.CommonUtils.saveSyncTime("trnum");
        owner.loadTask = owner.new StationLoadTask(context, resultSnapshot, 5, "sea", trainNum.toLowerCase()).execute();
    }
}
