package app.trains;

/**
 * On success, resets the "trnum" data flag and starts a LoadTask with the snapshot and the
 * lowercased train number.
 */
public final class TrainSuccessListener implements e6.e_2 {
    public final StationListViewModel owner;
    public final android.content.Context context;
    public final String trainNum;

    public TrainSuccessListener(StationListViewModel owner, android.content.Context context, String trainNum) {
        this.owner = owner;
        this.context = context;
        this.trainNum = trainNum;
    }

    @Override
    public final void a(Object obj) {
        u9.f_2 resultSnapshot = (u9.f_2) obj;
        app.util.CommonUtils.resetDataFlag("trnum");
        owner.loadTask = owner.new LoadTask(context, resultSnapshot, 5, "sea", trainNum.toLowerCase()).execute();
    }
}
