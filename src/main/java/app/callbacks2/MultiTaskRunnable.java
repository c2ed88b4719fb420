package app.callbacks2;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Main;
import com.weldalin.uztrains.ui.Schedule;
import com.weldalin.uztrains.ui.ScheduleInfo;

/**
 * One runnable serves several jobs. The kind fixes the payload's type, so a mismatched payload
 * throws ClassCastException. (The library kinds R8 merged in stand in MultiTaskRunnableLibraryParts,
 * out of the build.)
 */
public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public MultiTaskRunnable(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Schedule schedule = (Schedule) this.payload;
                int i = Schedule.presetFrom;
                schedule.getClass();
                android.content.Intent intent = new android.content.Intent(schedule, ScheduleInfo.class);
                intent.putExtra("trn", schedule.train);
                schedule.startActivity(intent);
                return;
            case 1:
                SponsorCallback activityHolder = (SponsorCallback) this.payload;
                // Shows a long toast, then replaces the current activity with Main.
                android.widget.Toast.makeText(activityHolder.sponsor, R.string.noad1, android.widget.Toast.LENGTH_LONG).show();
                activityHolder.sponsor.finish();
                activityHolder.sponsor.startActivity(new android.content.Intent(activityHolder.sponsor, Main.class));
                return;
        }
    }
}
