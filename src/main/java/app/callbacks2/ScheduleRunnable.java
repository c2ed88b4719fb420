/*
 * Runnable with two schedule-screen jobs chosen by kind. Kind 0 makes the info card visible, and
 * any other kind opens the schedule map for the current train.
 */
package app.callbacks2;

import android.view.View;
import com.weldalin.uztrains.ui.Schedule;
import com.weldalin.uztrains.ui.ScheduleMap;

public final class ScheduleRunnable implements Runnable {
    public final int kind;
    public final Schedule schedule;

    public ScheduleRunnable(Schedule schedule, int i) {
        this.kind = i;
        this.schedule = schedule;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.schedule.binding.card.setVisibility(View.VISIBLE);
                return;
            default:
                Schedule schedule = this.schedule;
                int i = Schedule.presetFrom;
                schedule.getClass();
                android.content.Intent intent = new android.content.Intent(schedule, ScheduleMap.class);
                // The train is passed under the "trn" extra, the same key the other schedule
                // screens read it from.
                intent.putExtra("trn", schedule.train);
                schedule.startActivity(intent);
                return;
        }
    }
}
