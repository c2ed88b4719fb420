/*
 * Serves four callback interfaces from one object, each of which casts the stored target to the
 * class it serves: a search fragment for the date label, a result row or station page for the bell
 * icon, the main screen for a loaded native ad, and a date dialog for calendar picks. Only
 * updateNotificationIcon reads type. The other callbacks depend on the target class alone.
 */
package app.events;

import android.widget.CalendarView;
import android.widget.TextView;

import java.util.GregorianCalendar;

import app.callbacks.DateDialog;
import app.callbacks.NotificationCallback;
import app.listeners.SearchFragment;
import app.listeners.StationFragment;
import app.schedule.TrainDates;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Main;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Like ViewActionHandler, target's class must match the interface in use. type 0 picks the active
 * icon of a station row, any other type the station page's off icon. (The library kinds R8 merged
 * in stand in DispatchHandlerLibraryParts, out of the build.)
 */
public final class DispatchHandler
        implements NotificationCallback, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener,
                   DateDialog.Listener,
                   CalendarView.OnDateChangeListener {

    /**
     * Cast without a check in every callback, so a handler built with a target of another class
     * throws ClassCastException when that callback fires.
     */
    public final Object target;
    public final int type;

    public DispatchHandler(int type, Object target) {
        this.target = target;
        this.type = type;
    }

    /**
     * A date of 0 means no day is chosen, so the label shows the all-days string. Any other value
     * is formatted as a localized date. updateVisibility runs after the label changes in both
     * cases.
     */
    @Override public final void setDateLabel(long date) {
        SearchFragment fragment = (SearchFragment) target;
        TextView dateText = fragment.binding.date;
        androidx.fragment.app.FragmentActivity activity = fragment.requireActivity();
        String allDays = fragment.getString(R.string.alldays);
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
                ((StationFragment)target).binding.check
                        .setImageResource(R.drawable.ic_baseline_notifications_none_24);
                break;
        }
    }


    @Override public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        Main main = (Main) target;
        // A default-built template style is applied before the ad is handed to the template view.
        main.views.natad.setStyles(new NativeTemplateStyle.Builder().build());
        main.views.natad.setNativeAd(nativeAd);
    }

    /**
     * CalendarView passes a zero-based month, and GregorianCalendar expects one too, so the value
     * passes through unchanged. The stored value is epoch milliseconds at midnight in the default
     * time zone.
     */
    @Override public final void onSelectedDayChange(CalendarView mview, int year, int month, int dayOfMonth) {
        ((DateDialog) target).selectedDate = new GregorianCalendar(year, month, dayOfMonth).getTime().getTime();
    }
}
