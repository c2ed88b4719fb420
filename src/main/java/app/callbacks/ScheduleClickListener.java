package app.callbacks;

import android.view.View;

import com.weldalin.uztrains.ui.Schedule;

/**
 * Click listener of the Schedule screen; kind 6 is the toolbar's close button, which leaves like
 * BACK.
 */
public final class ScheduleClickListener implements View.OnClickListener {

    public final Schedule schedule;
    public final int kind;

    public ScheduleClickListener(Schedule schedule, int kind) {
        this.schedule = schedule;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 6: {
                if (schedule.handleBack())
                    schedule.finish();
                break;
            }
        }
    }
}
