package app.schedule;

import android.text.TextUtils;

import com.weldalin.uztrains.data.STN;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The stations whose notices are switched on, kept as their sub-codes joined by "," in the
 * "notice_ids" preference. SettingsSync uploads and restores the whole list as it is stored.
 */
public final class NoticeIds {

    public static String getIds() {
        return AppUtils.getStringPref("notice_ids", "");
    }

    public static void setIds(String ids) {
        AppUtils.setStringPref("notice_ids", ids);
    }

    public static boolean isEnabled(STN station) {
        return Arrays.asList(getIds().split(",")).contains(station.getCodeSub());
    }

    public static void setEnabled(STN station, boolean enabled) {
        ArrayList<String> ids = new ArrayList<>(Arrays.asList(getIds().split(",")));
        ids.remove("");
        ids.remove(station.getCodeSub());
        // The station's saved value under "inform_stn_<codeSub>" lists it in the picker's
        // "With notices" tab (StationListViewModel mode 3).
        if (enabled) {
            ids.add(station.getCodeSub());
            AppUtils.setStringPref("inform_stn_" + station.getCodeSub(), station.saveValue());
        } else {
            AppUtils.prefs.edit().remove("inform_stn_" + station.getCodeSub()).apply();
        }
        setIds(TextUtils.join(",", ids));
    }
}
