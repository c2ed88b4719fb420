package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CalendarView;

import androidx.appcompat.app.AlertDialog;

import app.events.DispatchHandler;
import app.schedule.AppUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.weldalin.uztrains.R;

/**
 * The date of a page's timetable, opened as soon as it is built. key names the page ("0" the
 * station page, "1" the route search); the date is kept as "cur_date_tr" + key in milliseconds, 0
 * meaning all days. Ok keeps the day picked, "all days" clears it; either way the listener shows
 * the new date and loads again.
 */
public final class DateDialog implements DialogInterface.OnClickListener {
    public final String key;
    public final Listener listener;
    public final AlertDialog dialog;
    public long selectedDate;

    public DateDialog(Context context, String key, Listener listener) {
        this.key = key;
        this.listener = listener;
        long saved = AppUtils.getLongPref("cur_date_tr" + key, 0L);
        selectedDate = saved != 0L ? saved : System.currentTimeMillis();
        CalendarView calendar = new CalendarView(context);
        calendar.setDate(selectedDate);
        calendar.setOnDateChangeListener(new DispatchHandler(1, this));
        dialog = new MaterialAlertDialogBuilder(context, R.style.Theme_Dialog_Alert_U)
                .setView(calendar)
                .setPositiveButton("Ok", this)
                .setNeutralButton(R.string.alldays, this)
                .setNegativeButton(R.string.cancel, this)
                .show();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) return;
        long date = which == DialogInterface.BUTTON_POSITIVE ? selectedDate : 0L;
        AppUtils.setLongPref("cur_date_tr" + key, date);
        listener.setDateLabel(date);
    }

    /**
     * Shows the date chosen (0 for all days) and loads the page again.
     */
    public interface Listener {
        void setDateLabel(long date);
    }
}
