/*
 * Handles success of TrainFailureListener's retry of the "trnum/ind" read: it records the "trnum"
 * sync time, then starts the owner's StationLoadTask with the snapshot and the lowercased train
 * number, keeping the task in owner.loadTask.
 */
package app.trains;

public final class TrainSuccessFallbackListener implements com.google.android.gms.tasks.OnSuccessListener {
    public final StationListViewModel owner;
    public final android.content.Context context;
    public final String trainNum;

    public TrainSuccessFallbackListener(StationListViewModel owner, android.content.Context context, String trainNum) {
        this.owner = owner;
        this.context = context;
        this.trainNum = trainNum;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The cast holds because this listener is attached to a DocumentReference.get() task.
        com.google.firebase.firestore.DocumentSnapshot resultSnapshot = (com.google.firebase.firestore.DocumentSnapshot) obj;
        app.util.CommonUtils.saveSyncTime("trnum");
        owner.loadTask = owner.new StationLoadTask(context, resultSnapshot, 5, "sea", trainNum.toLowerCase()).execute();
    }
}
