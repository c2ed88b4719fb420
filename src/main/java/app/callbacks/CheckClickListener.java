package app.callbacks;

import android.content.Context;
import android.view.View;

import app.events.DispatchHandler;
import app.listeners.ActionDispatcher;
import app.listeners.NoOpClickListener;
import app.listeners.StationFragment;
import app.schedule.NoticeIds;
import app.util.CommonUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;

/**
 * Click listener of the station page; kind picks the action and the type host must have: 2 is
 * the notices bell, which asks before switching the station's notices on or off, as the bell of
 * a station row does (NotifyClickListener).
 */
public final class CheckClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public CheckClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                StationFragment fragment = (StationFragment) host;
                if (!CommonUtils.isDebounceElapsed()) break;
                STN stn = fragment.station;
                Context context = fragment.getActivityContext();
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.Theme_Dialog_Alert_U);
                builder.setTitle(stn.getName());
                if (NoticeIds.isEnabled(stn)) {
                    builder.setMessage(R.string.not_off1);
                    builder.setPositiveButton("Ok", new NotificationToggleListener(context, stn, new DispatchHandler(1, fragment), false));
                } else {
                    builder.setMessage(R.string.not_on1);
                    builder.setPositiveButton("Ok", new NotificationToggleListener(context, stn, new ActionDispatcher(0, fragment), true));
                }
                builder.setNegativeButton(R.string.cancel, new NoOpClickListener());
                builder.show();
                break;
            }
        }
    }
}
