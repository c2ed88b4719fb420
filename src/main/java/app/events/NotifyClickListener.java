/*
 * Handles the notification bell on a station row. After a debounce check it shows a confirmation
 * dialog that switches notices for that station off or on, depending on NoticeIds.isEnabled. Ok
 * hands the context, station, new state and a row-updating handler to NotificationToggleListener,
 * and Cancel does nothing.
 */
package app.events;

import android.content.Context;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;

import app.callbacks.NotificationToggleListener;
import app.schedule.NoticeIds;

import app.util.CommonUtils;
import app.listeners.NoOpClickListener;

public final class NotifyClickListener implements View.OnClickListener {
    public final SearchResultAdapter.ResultViewHolder holder;
    public final Object station;
    public final Context context;

    public NotifyClickListener(SearchResultAdapter.ResultViewHolder resultViewHolder, Object obj, Context context2) {
        this.holder = resultViewHolder;
        this.station = obj;
        this.context = context2;
    }

    @Override
    public final void onClick(View view) {
        SearchResultAdapter.ResultViewHolder resultViewHolder = this.holder;
        Object obj = this.station;
        Context context = this.context;

        // Taps that arrive before the debounce interval has elapsed are ignored, and no dialog
        // opens.
        if (CommonUtils.isDebounceElapsed()) {
            STN stn = (STN) obj;
            // When NoticeIds.isEnabled is true (the state the row shows with the active icon), Ok passes false
            // to NotificationToggleListener. Otherwise it passes true.
            if (NoticeIds.isEnabled(stn)) {
                // Switching off gives NotificationToggleListener a ViewActionHandler of kind 0,
                // and switching on gives it a DispatchHandler of kind 0; each wraps the same row
                // holder.
                ViewActionHandler viewActionHandler = new ViewActionHandler(0, resultViewHolder);
                MaterialAlertDialogBuilder alertBuilder1 = new MaterialAlertDialogBuilder(context, R.style.Theme_Dialog_Alert_U);
                alertBuilder1.setTitle(stn.getName());
                alertBuilder1.setMessage(R.string.not_off1);
                alertBuilder1.setPositiveButton("Ok", new NotificationToggleListener(context, stn, viewActionHandler, false));
                alertBuilder1.setNegativeButton(R.string.cancel, new NoOpClickListener());
                alertBuilder1.show();
                // The return keeps the switch-on dialog below from opening as well.
                return;
            }
            DispatchHandler dispatchHandler = new DispatchHandler(0, resultViewHolder);
            MaterialAlertDialogBuilder alertBuilder2 = new MaterialAlertDialogBuilder(context, R.style.Theme_Dialog_Alert_U);
            alertBuilder2.setTitle(stn.getName());
            alertBuilder2.setMessage(R.string.not_on1);
            alertBuilder2.setPositiveButton("Ok", new NotificationToggleListener(context, stn, dispatchHandler, true));
            alertBuilder2.setNegativeButton(R.string.cancel, new NoOpClickListener());
            alertBuilder2.show();
        }
    }
}
