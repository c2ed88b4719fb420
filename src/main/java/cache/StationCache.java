package cache;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.schedule.AppUtils;

/**
 * The station list (raw resource "stations": station objects keyed by code) and the search names
 * (raw resource "codes_sea": names keyed by code). Each is parsed once and held until a caller
 * drops it by setting the field to null.
 */
public final class StationCache {
    public static JSONObject stationsCache;
    public static JSONObject codesCache;

    /**
     * A file that does not parse gives an empty object.
     */
    public static JSONObject loadStationsJson(Context context) {
        if (stationsCache == null) {
            try {
                stationsCache = new JSONObject(AppUtils.readRawResource(context, "stations"));
            } catch (JSONException e) {
                e.printStackTrace();
                stationsCache = new JSONObject();
            }
        }
        return stationsCache;
    }
}
