/*
 * Handles failure of TrainFailureListener's retry of the "trnum" document read and stores the
 * resulting StationLoadTask in owner.loadTask, so the owner holds the latest started task.
 */
package app.trains;

/**
 * When the second query also fails, StationLoadTask still runs, with a null snapshot.
 */
public final class TrainFailureFallbackListener implements com.google.android.gms.tasks.OnFailureListener {
    public final StationListViewModel owner;
    public final android.content.Context context;
    public final String trainNum;

    public TrainFailureFallbackListener(StationListViewModel owner, android.content.Context context, String trainNum) {
        this.owner = owner;
        this.context = context;
        this.trainNum = trainNum;
    }

    @Override
    public final void onFailure(Exception e) {
        // The arguments match those in TrainFailureListener's no-retry branch.
        owner.loadTask = owner.new StationLoadTask(context, null, 5, "sea", trainNum.toLowerCase()).execute();
    }
}
