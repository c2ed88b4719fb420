/*
 * Handles a dialog button press in one of two ways chosen by kind, ignoring which button was
 * pressed. Kind 0 tells a station fragment's callbacks that the filter changed. Any other kind
 * re-reads the train's times text into its stops. When that text fits the stop count, it reloads
 * the stop list and the track view from the train, and otherwise it shows a short toast.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.ui.Schedule;

import app.schedule.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface finer, int it) {
        switch (kind) {
            case 0: {
                StationFragment that = (StationFragment) target;
                that.callbacks.onFilterChanged();
                break;
            }
            default: {
                Schedule that = (Schedule) target;
                if (that.train.getInd() != null) {
                    // The first time found is a departure, then arrivals and departures alternate
                    int cool = 0;
                    int trey = 0;
                    boolean fail = false;
                    // Each match is two digits, one or more colons, then two digits. Times are
                    // written in the order out[0], inn[1], out[1], inn[2], out[2] and so on, and
                    // trey points at the stop being filled.
                    Matcher may = Pattern.compile("(\\d\\d[:]+\\d\\d)", Pattern.DOTALL).matcher(that.train.getInd());
                    while (may.find()) {
                        if (cool == 0) {
                            if (trey < that.train.getStops().size())
                                ((STP) that.train.getStops().get(trey)).setOut(AppUtils.parseDurationSeconds(may.group(1)));
                            else fail = true;
                            trey++;
                        } else if (cool % 2 != 0) {
                            if (trey < that.train.getStops().size())
                                ((STP) that.train.getStops().get(trey)).setInn(AppUtils.parseDurationSeconds(may.group(1)));
                            else fail = true;
                        } else {
                            if (trey < that.train.getStops().size())
                                ((STP) that.train.getStops().get(trey)).setOut(AppUtils.parseDurationSeconds(may.group(1)));
                            else fail = true;
                            trey++;
                        }
                        cool++;
                    }
                    // Text that fits ends on an arrival, which leaves trey at the last stop. For 4
                    // stops, 6 times give trey 3, which equals size-1. Times beyond the last stop
                    // set fail but keep being counted.
                    if (trey != that.train.getStops().size() - 1)
                        fail = true;
                    // trey <= 2 rejects trains with three or fewer stops: 3 stops and 4 times give
                    // trey 2, which passes the check above but fails here. Times already written
                    // stay on the stops in either branch; only the reload is skipped.
                    if (fail || trey <= 2) {
                        Toast.makeText(that, R.string.fh, Toast.LENGTH_SHORT).show();
                    } else {
                        that.stopsViewModel.trainId = "";
                        that.stopsViewModel.loadTrain(that.train, true);
                        that.trackViewModel.reset();
                        that.trackViewModel.setTrain(that, that.train);
                    }
                }
            }
        }
    }
}
