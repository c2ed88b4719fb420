package app.events;

import android.content.Context;
import android.view.View;

import ads.rc0;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;

import app.callbacks.DialogCancelListener;
import app.callbacks.NotificationToggleListener;

import app.util.CommonUtils;

/**
 * Asks for confirmation before changing notifications for a station. Taps arriving before the
 * debounce interval has passed are ignored.
 */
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

        if (CommonUtils.isDebounceElapsed()) {
            STN stn = (STN) obj;
            // When rc0.o is true (the state the row shows with the active icon), Ok passes false
            // to NotificationToggleListener. Otherwise it passes true.
            if (rc0.o(stn)) {
                // Each direction gets its own handler on the same holder: ViewActionHandler when
                // turning off, DispatchHandler when turning on.
                ViewActionHandler viewActionHandler = new ViewActionHandler(0, resultViewHolder);
                t6.b_2 alertBuilder1 = new t6.b_2(context, R.style.Theme_Dialog_Alert_U);
                alertBuilder1.a.d = stn.getName();
                alertBuilder1.c(R.string.not_off1);
                alertBuilder1.f("Ok", new NotificationToggleListener(context, stn, viewActionHandler, false));
                // Cancel closes the dialog without changing anything.
                alertBuilder1.d(R.string.cancel, new DialogCancelListener(0));
                alertBuilder1.b();
                // Returning here keeps the turn-on dialog from opening as well.
                return;
            }
            DispatchHandler dispatchHandler = new DispatchHandler(0, resultViewHolder);
            t6.b_2 alertBuilder2 = new t6.b_2(context, R.style.Theme_Dialog_Alert_U);
            alertBuilder2.a.d = stn.getName();
            alertBuilder2.c(R.string.not_on1);
            alertBuilder2.f("Ok", new NotificationToggleListener(context, stn, dispatchHandler, true));
            alertBuilder2.d(R.string.cancel, new DialogCancelListener(0));
            alertBuilder2.b();
        }
    }
}
