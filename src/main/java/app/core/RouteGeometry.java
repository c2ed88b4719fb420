/*
 * Turns the bundled "dbn" JSON resource into map geometry between stations. loadData must run
 * first: it fills lines, where each entry has a station list "i" and types "t"/"tt", and pathMap.
 * pathMap's keys are "from|to" station pairs, and each "c" array holds "lat,lng" points for that
 * segment. The finders pick the first line holding both stations and walk the stations between
 * them one segment at a time, trying each segment in either key order. appendPath and
 * buildRoutePolyline chain these walks over a train's stops, and before loadData every lookup
 * finds nothing.
 */
package app.core;

import android.content.Context;

import app.schedule.AppUtils;
import app.schedule.MapMarkers;
import app.trains.TrainTracker;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STP;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RouteGeometry {
    public JSONObject pathMap;
    public JSONArray lines;
    public JSONArray lineNames;

    /**
     * Appends one styled polyline for the segment under "id|id2", in stored order when f is true
     * and reversed otherwise. Returns false only when pathMap or the key is missing; a key without
     * "c" still returns true but adds nothing.
     */
    public final boolean appendSegment(Context context, int t, String id, String id2, boolean f, ArrayList<PolylineOptions> points) {
        PolylineOptions polylineOptions2;
        JSONArray ppp;
        if (pathMap != null) {

            JSONObject jsonPP = pathMap.optJSONObject(id + "|" + id2);
            if (jsonPP == null) return false;
            ppp = jsonPP.optJSONArray("c");
            if (ppp != null) {
                polylineOptions2 = new PolylineOptions();
                polylineOptions2.endCap(new RoundCap());
                // Joint type 2 is the Maps SDK's JointType.ROUND, matching the round caps at both
                // ends.
                polylineOptions2.jointType(2);
                polylineOptions2.zIndex(1);
                polylineOptions2.geodesic(true);
                polylineOptions2.clickable(true);
                polylineOptions2.width(context.getResources().getDimensionPixelSize(R.dimen.lineWidth));
                polylineOptions2.startCap(new RoundCap());
                MapMarkers.setPolylineStyle(context, polylineOptions2, t);
                // points are stored as "lat,lng" with an optional third value
                if (f) {
                    for (int k = 0; k < ppp.length(); k++) {
                        String qq = ppp.optString(k);
                        // A point with fewer than two parts throws ArrayIndexOutOfBoundsException,
                        // and a non-numeric part throws NumberFormatException; neither is caught
                        // here.
                        String[] q = qq.split(",");
                        double lat = Double.parseDouble(q[0]);
                        double lng = Double.parseDouble(q[1]);
                        double alt = q.length == 3 ? Double.parseDouble(q[2]) : 0;
                        polylineOptions2.add(new LatLng(lat, lng));
                    }
                } else {
                    for (int k = ppp.length() - 1; k >= 0; k--) {
                        String qq = ppp.optString(k);
                        String[] q = qq.split(",");
                        double lat = Double.parseDouble(q[0]);
                        double lng = Double.parseDouble(q[1]);
                        double alt = q.length == 3 ? Double.parseDouble(q[2]) : 0;
                        polylineOptions2.add(new LatLng(lat, lng));
                    }

                }
                points.add(polylineOptions2);

            }
            return true;
        }
        return false;
    }

    /**
     * Uses the same lookup and direction rule as appendSegment, but appends raw points to one
     * shared list, so consecutive calls build a single continuous sequence.
     */
    public final boolean loadSegmentPoints(String id, String id2, boolean f, ArrayList<LatLng> points) {
        JSONArray ppp;
        if (pathMap != null) {

            JSONObject jsonPP = pathMap.optJSONObject(id + "|" + id2);
            if (jsonPP == null) return false;
            ppp = jsonPP.optJSONArray("c");
            if (ppp != null) {
                if (f) {
                    for (int k = 0; k < ppp.length(); k++) {
                        String qq = ppp.optString(k);
                        String[] q = qq.split(",");
                        double lat = Double.parseDouble(q[0]);
                        double lng = Double.parseDouble(q[1]);
                        double alt = q.length == 3 ? Double.parseDouble(q[2]) : 0;
                        points.add(new LatLng(lat, lng));
                    }
                } else {
                    for (int k = ppp.length() - 1; k >= 0; k--) {
                        String qq = ppp.optString(k);
                        String[] q = qq.split(",");
                        double lat = Double.parseDouble(q[0]);
                        double lng = Double.parseDouble(q[1]);
                        double alt = q.length == 3 ? Double.parseDouble(q[2]) : 0;
                        points.add(new LatLng(lat, lng));
                    }

                }
            }
            return true;
        }
        return false;
    }


    /**
     * Collects points along the first line holding both stations. Points always run from the
     * station earlier in that line's list to the later one, and forward is false when id comes
     * later, leaving the caller to reverse them. The reversed field holds only the outcome of the
     * last segment lookup.
     */
    public final PathResult findRoutePath(String id, String id2, ArrayList<LatLng> points) {
        boolean f = true;
        int type = 2;
        if (lines != null && pathMap != null) {
            for (int i = 0; i < lines.length(); i++) {
                JSONObject obj = lines.optJSONObject(i);
                String idi = obj.optString("i");
                int lt = obj.optInt("t");
                int tt = obj.optInt("tt");
                lt = lt == -1 ? tt : lt;
                // The leading "0," gives the first station a comma before it, so each id matches
                // only with commas on both sides and "12" cannot match inside "112".
                String s = "0," + idi;

                // find a line that contains both stations
                boolean ff = s.contains("," + id + ",");
                boolean ff2 = s.contains("," + id2 + ",");
                if (!ff || !ff2) continue;
                String q = "";
                int t = s.indexOf("," + id + ",");
                int t2 = s.indexOf("," + id2 + ",");
                // Example: idi "5,7,9,12," gives s "0,5,7,9,12,". For id "7" and id2 "12", t is 3
                // and t2 is 7, so substring(6,7) gives q "9,12,", and the walk goes 7 to 9, then 9
                // to 12. Adjacent stations skip the substring, and q is just the far station.
                if (t < t2) {
                    if (id.length() + t + 2 < t2)
                        q = s.substring(id.length() + t + 2, t2) + "," + id2 + ",";
                    else q = id2 + ",";
                    f = true;
                } else {
                    if (id2.length() + t2 + 2 < t)
                        q = s.substring(id2.length() + t2 + 2, t) + "," + id + ",";
                    else q = id + ",";
                    f = false;
                }
                String prev = f ? id : id2;
                boolean q34 = false;
                for (String qqq : q.split(",")) {
                    // A segment is tried as "prev|next" in stored order, then as "next|prev" read
                    // backwards, so either key yields points in walk direction. A segment under
                    // neither key is skipped silently.
                    q34 = loadSegmentPoints(prev, qqq, true, points);
                    if (!q34)
                        q34 = loadSegmentPoints(qqq, prev, false, points);
                    prev = qqq;
                }
                PathResult result = new PathResult(true, f);
                result.type = lt;
                result.reversed = q34;
                return result;
            }
        }
        // With no matching line, points are left untouched and the type defaults to 2.
        PathResult result = new PathResult(false, f);
        result.type = type;
        return result;
    }

    /**
     * Uses the same line search as findRoutePath, but builds one polyline per segment in a private
     * list and copies it into points only on a match. For a backward match the segment order is
     * reversed, while the points inside each segment keep walk order.
     */
    public final PathResult findRoutePolylines(Context context, String id, String id2, ArrayList<PolylineOptions> points) {
        boolean found = false;
        boolean f = true;
        boolean pp = false;
        int x2 = 2;
        ArrayList<PolylineOptions> points2 = new ArrayList<>();

        if (lines != null && pathMap != null) {
            for (int i = 0; i < lines.length(); i++) {
                JSONObject obj = lines.optJSONObject(i);
                String idi = obj.optString("i");
                int t = obj.optInt("t");
                int tt = obj.optInt("tt");
                t = t == -1 ? tt : t;
                // x2 is overwritten for each line before the match test, so without a match the
                // result carries the last line's type, or 2 only when lines is empty.
                x2 = t;
                String s = "0," + idi;

                // find a line that contains both stations
                boolean ff = s.contains("," + id + ",");
                boolean ff2 = s.contains("," + id2 + ",");
                if (!ff || !ff2) continue;
                String q = "";
                int p = s.indexOf("," + id + ",");
                int p2 = s.indexOf("," + id2 + ",");
                if (p < p2) {
                    if (id.length() + p + 2 < p2)
                        q = s.substring(id.length() + p + 2, p2) + "," + id2 + ",";
                    else q = id2 + ",";
                    f = true;
                } else {
                    if (id2.length() + p2 + 2 < p)
                        q = s.substring(id2.length() + p2 + 2, p) + "," + id + ",";
                    else q = id + ",";
                    f = false;
                }
                String prev = f ? id : id2;
                for (String qqq : q.split(",")) {
                    pp = appendSegment(context, t, prev, qqq, true, points2);
                    if (!pp)
                        pp = appendSegment(context, t, qqq, prev, false, points2);
                    prev = qqq;
                }
                found = true;
                break;
            }
        }
        PathResult result = new PathResult(found, f);
        result.type = x2;
        result.reversed = pp;
        if (found) {
            if (f) {
                points.addAll(points2);
            } else {
                for (int i = points2.size() - 1; i >= 0; i--) {
                    points.add(points2.get(i));
                }
            }
        }
        return result;
    }

    /**
     * Appends the points from id to id2, reversing the walk-order list when the line lists id2
     * first; nothing is added without a common line.
     */
    public final void appendPath(String id, String id2, PolylineOptions polylineOptions) {
        ArrayList<LatLng> points = new ArrayList<>();
        PathResult path = findRoutePath(id, id2, points);
        if (path.found) {
            if (path.forward) {
                for (int j = 0; j < points.size(); j++) {
                    polylineOptions.add(points.get(j));
                }
            } else {
                for (int j = points.size() - 1; j >= 0; j--) {
                    polylineOptions.add(points.get(j));
                }
            }
        }
    }

    /**
     * Joins the paths between consecutive stops, with the first stop only seeding prev. A pair
     * with no common line adds nothing, so the drawn line runs straight across that gap.
     */
    public final PolylineOptions buildRoutePolyline(TrainTracker.MapTrain mapTrain) {
        PolylineOptions v = new PolylineOptions();

        v.endCap(new RoundCap());
        v.jointType(2);
        v.startCap(new RoundCap());
        String prev = "";
        for (STP stp : mapTrain.getStops()) {
            if (!prev.equals(""))
                appendPath(prev, stp.getId(), v);
            prev = stp.getId();
        }
        return v;
    }

    public final void loadData(Context context) {
        try {
            // A parse failure is printed and swallowed, leaving the fields as they were, which is
            // null on a first call.
            JSONObject data = new JSONObject(AppUtils.readRawResource(context, "dbn"));
            lineNames = data.optJSONArray("lns");
            lines = data.optJSONArray("l");
            pathMap = data.optJSONObject("p");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final class PathResult {
        public int type;
        public boolean reversed;
        public boolean found;
        public boolean forward;

        public PathResult(boolean found, boolean forward) {
            this.found = found;
            this.forward = forward;
        }
    }
}
