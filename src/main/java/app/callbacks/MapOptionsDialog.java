package app.callbacks;

import android.content.Context;

import app.schedule.AppUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Map;
import com.weldalin.uztrains.ui.ScheduleMap;

/**
 * The map options of the map screens: the map_style setting (1 by the app theme, 3 terrain, 4
 * hybrid, 5 day, 6 night), applied to the map at once.
 */
public final class MapOptionsDialog extends MaterialAlertDialogBuilder {
    public static final int[] STYLES = {1, 3, 4, 5, 6};

    public MapOptionsDialog(final Context context, int theme) {
        super(context, theme);
        setTitle(R.string.map_style);
        int checked = 0;
        for (int i = 0; i < STYLES.length; i++) {
            if (STYLES[i] == AppUtils.getIntPref("map_style", 1)) checked = i;
        }
        setSingleChoiceItems(R.array.map_styles, checked, (dialog, which) -> {
            AppUtils.setIntPref("map_style", STYLES[which]);
            if (context instanceof Map) ((Map) context).applyMapStyle();
            if (context instanceof ScheduleMap) ((ScheduleMap) context).applyMapStyle();
            dialog.dismiss();
        });
    }
}
