package app.callbacks;

import android.view.View;

import app.callbacks2.ScheduleRunnable;

import com.weldalin.uztrains.ui.Map;
import com.weldalin.uztrains.ui.PhotoViewer;
import com.weldalin.uztrains.ui.Schedule;

/**
 * Click listener shared by several screens; kind picks the action and the type host must have:
 * 3 is the Schedule screen's map button, 4 Map's close button, 5 PhotoViewer's close button.
 */
public final class ViewClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public ViewClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 3: {
                // Any kind but 0 makes ScheduleRunnable open the train's map.
                new ScheduleRunnable((Schedule) host, 1).run();
                break;
            }
            case 5: {
                ((PhotoViewer) host).onBackPressed();
                break;
            }
            case 4: {
                ((Map) host).onBackPressed();
                break;
            }
        }
    }
}
