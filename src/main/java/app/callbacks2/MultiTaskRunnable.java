package app.callbacks2;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Main;
import com.weldalin.uztrains.ui.Schedule;
import com.weldalin.uztrains.ui.ScheduleInfo;
import v7.a_2;
import w9.x_2;
import y9.f1_2;
import ca.w_2;

import java.util.Locale;

/**
 * One runnable serves several jobs. The kind fixes the payload's type, so a mismatched payload
 * throws ClassCastException.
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
                ActivityHolder activityHolder = (ActivityHolder) this.payload;
                // Shows a long toast, then replaces the current activity with Main.
                android.widget.Toast.makeText(activityHolder.activity, R.string.noad1, 1).show();
                activityHolder.activity.finish();
                activityHolder.activity.startActivity(new android.content.Intent(activityHolder.activity, Main.class));
                return;
            case 2:
                j3.p task = (j3.p) this.payload;
                task.d.b(new q2.u_2(3, task));
                return;
            case 3:
                ((f1_2) this.payload).a.execSQL("CREATE TABLE data_migrations (migration_name TEXT, PRIMARY KEY (migration_name))");
                return;
            default:
                w_2 connectionTimer = (w_2) this.payload;
                connectionTimer.c = null;
                // Expects the state to still be UNKNOWN. A state change should have cancelled this
                // timer before it fired.
                a_2.n(connectionTimer.a == x_2.UNKNOWN, "Timer should be canceled if we transitioned to a different state.");
                connectionTimer.a(String.format(Locale.ENGLISH, "Backend didn't respond within %d seconds\n", 10));
                connectionTimer.b(x_2.OFFLINE);
                return;
        }
    }
}
