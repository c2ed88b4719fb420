package app.trains;

/**
 * When the second query also fails, LoadTask still runs, with a null snapshot.
 */
public final class TrainFailureFallbackListener implements e6.d_2 {
    public final StationListViewModel owner;
    public final android.content.Context context;
    public final String trainNum;

    public TrainFailureFallbackListener(StationListViewModel owner, android.content.Context context, String trainNum) {
        this.owner = owner;
        this.context = context;
        this.trainNum = trainNum;
    }

    @Override
    public final void e(Exception e) {
        owner.loadTask = owner.new LoadTask(context, null, 5, "sea", trainNum.toLowerCase()).execute();
    }
}
