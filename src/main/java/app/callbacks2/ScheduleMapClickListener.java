package app.callbacks2;

import android.view.View;

import app.callbacks.MapOptionsDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.weldalin.uztrains.ui.Core;
import com.weldalin.uztrains.ui.ScheduleMap;

/**
 * As MapClickListener, for the route map: mode 0 opens the map options dialog. Any other mode
 * clears the selected train and its highlighted route and hides the bottom sheet.
 */
public final class ScheduleMapClickListener implements View.OnClickListener {

    public final ScheduleMap map;
    public final int mode;

    public ScheduleMapClickListener(ScheduleMap map, int mode) {
        this.map = map;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 0) {
            new MapOptionsDialog(map, Core.getDialogTheme()).show();
            return;
        }
        map.trainViewModel.setFollowed(null, false);
        map.trainViewModel.clearMap();
        map.binding.bottomSheet.setVisibility(View.GONE);
        BottomSheetBehavior.from(map.binding.bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
        if (map.handler != null) {
            map.handler.removeCallbacksAndMessages(null);
        }
    }
}
