/*
 * Static holder for the decoded schedule data, loaded lazily from the "data_uzd" preference and
 * replaced by DataListener, alongside the synced and ready flags.
 */
package app.schedule;

import org.json.JSONException;
import org.json.JSONObject;

public final class UzdCache {

    public interface UpdateCallback {
    }

    public interface LoadCallback {
    }

    public static boolean synced;
    public static boolean ready;
    public static JSONObject data;

    /**
     * A preference that does not parse as JSON gives an empty object, so the result is never null.
     */
    public static JSONObject getUzd() {
        if (data != null) return data;
        try {
            data = new JSONObject(AppUtils.base64Decode(AppUtils.getStringPref("data_uzd", "")));
        } catch (JSONException e) {
            e.printStackTrace();
            data = new JSONObject();
        }
        return data;
    }
}
