package app.events;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import ads.p00;

import app.callbacks.DateDialog;
import app.callbacks.NotificationCallback;
import app.callbacks.NotifyButtonHolder;
import app.listeners.SearchFragment;
import app.schedule.TrainDates;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Main;

import y9.u0;

import z2.a_2;

import za.b_2;
import za.n_2;

/**
 * Like ViewActionHandler, target's class must match the interface in use. type 0 picks the active
 * icon, type 5 the database cleanup, and any other type the other branch.
 */
public final class DispatchHandler
        implements NotificationCallback, n_2,
                   DateDialog.Listener,
                   c4.b_2.c_2, k3.s_2.a_2, da.i_2 {

    public final Object target;
    public final int type;

    public DispatchHandler(int type, Object target) {
        this.target = target;
        this.type = type;
    }

    @Override public final void setDateLabel(long date) {
        SearchFragment fragment = (SearchFragment) target;
        TextView dateText = fragment.binding.dateText;
        androidx.fragment.app.t_2 activity = fragment.d0();
        String allDays = fragment.t(R.string.alldays);
        // A date of 0 means no date was picked, and the label then reads "all days".
        dateText.setText(date != 0L ? TrainDates.formatDateLocalized(activity, date) : allDays);
        fragment.updateVisibility();
    }

    @Override public final void updateNotificationIcon() {
        switch (type) {
            case 0:
                ((SearchResultAdapter.ResultViewHolder)target).notifyButton
                        .setImageResource(R.drawable.ic_baseline_notifications_active_24);
                break;

            default:
                ((NotifyButtonHolder)target).binding.notifyIcon
                        .setImageResource(R.drawable.ic_baseline_notifications_none_24);
                break;
        }
    }

    @Override public final Object apply(Object mutState) {
        switch (type) {
            case 5:
                a3.b_2 encoding = k3.s_2.E;
                ((SQLiteDatabase)mutState).compileStatement("DELETE FROM log_event_dropped").execute();
                ((SQLiteDatabase)mutState).compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms="
                        + ((k3.s_2)target).A.a()).execute();
                return null;

            default:
                // Reads column 0 of the current row as an int and column 1 as a blob.
                return ((u0)target).j(((Cursor) mutState).getInt(0), ((Cursor) mutState).getBlob(1));
        }
    }

    @Override public final void b(p00 nativeAd) {
        Main main = (Main) target;
        main.views.adTemplate.setStyles(new a_2());
        main.views.adTemplate.setNativeAd(nativeAd);
    }

    @Override public final void c(b_2 mview) {
        ((DateDialog) target).selectedDate = mview.d().getTime();
    }
}
