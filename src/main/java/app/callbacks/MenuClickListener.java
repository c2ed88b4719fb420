package app.callbacks;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import app.schedule.AppUtils;

import com.weldalin.uztrains.R;

/**
 * Kind 2 (target the network Map): a menu of the train classes the map shows, one check item per
 * setting that RouteMarkerListener reads (show_*3, show_gps); a tap switches the setting.
 */
public final class MenuClickListener implements View.OnClickListener {
    public static final String[] KEYS = {"show_sub3", "show_exp3", "show_reg3", "show_cargo3", "show_aero3",
            "show_city3", "show_serv3", "show_pass3", "show_passf3", "show_passr3", "show_gps"};

    public final int kind;
    public final Object target;

    public MenuClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        Menu menu = popup.getMenu();
        String[] labels = view.getResources().getStringArray(R.array.map_train_classes);
        for (int i = 0; i < KEYS.length; i++) {
            menu.add(0, i, i, labels[i]).setCheckable(true).setChecked(AppUtils.getBooleanPref(KEYS[i], true));
        }
        popup.setOnMenuItemClickListener(item -> {
            AppUtils.setBooleanPref(KEYS[item.getItemId()], !item.isChecked());
            item.setChecked(!item.isChecked());
            return true;
        });
        popup.show();
    }
}
