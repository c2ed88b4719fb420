/*
 * Formats minute counts and the time between two stops, treating times as minutes of a day and
 * wrapping past midnight by adding 1440.
 */
package app.schedule;

import android.content.Context;

import com.weldalin.uztrains.R;

import app.trains.TrainNotifier;

public final class TimeUtils {
    public static String formatMinutes(Context ctx, int minutes) {
        return minutes > 1 ? minutes < 5 ? minutes + " " + ctx.getString(R.string.minn) : minutes + " " + ctx.getString(R.string.minnn) : "";
    }

    public static String durationBetween(TrainNotifier.StopEntry stop, int time, int nextTime) {
        return durationWithOffset(stop, time, nextTime, 0);
    }

    public static String durationWithOffset(TrainNotifier.StopEntry stop, int time, int nextTime, int offset) {
        int optimizedNextTime = nextTime + offset;
        // Example: time 1430 and nextTime 10 give 1450 - 1430 = 20 minutes. With firstDayFlag set,
        // 1440 is added to time instead.
        if (stop.firstDayFlag) {
            time += 1440;
        } else if (time > optimizedNextTime) {
            optimizedNextTime += 1440;
        }
        return AppUtils.formatDuration(optimizedNextTime - time);
    }
}
