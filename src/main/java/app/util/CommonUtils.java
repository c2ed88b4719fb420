/*
 * Static helpers of several kinds: turning TRN and STN fields and railway codes into localized
 * strings, theme colors and drawable IDs; keeping sync timestamps and filter switches in
 * preferences through AppUtils; turning JSON into Maps and Lists and reading the claims of a
 * dot-separated token; and argument, state and index checks whose messages come from
 * lenientFormat. saveSyncTime and isDataStale share the "data_s_" + key preference, so a key reads
 * as stale until saveSyncTime has stored the current minute for it. isDebounceElapsed shares the
 * static lastClickTime between all its callers. checkSelfPermission combines the manifest
 * permission check with the app-op mode on newer platforms.
 */
package app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.core.util.ObjectsCompat;

import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Core;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.schedule.AppUtils;

import config.ConfigManager;

/**
 * All fields and methods are static, and none of the three constructors stores its argument.
 */
public class CommonUtils {
    /**
     * Value of SystemClock.elapsedRealtime(), in milliseconds, at the last click isDebounceElapsed
     * accepted; it starts at 0 and is shared by every caller.
     */
    public static long lastClickTime;
    /**
     * The defaults of these helpers, which StartupThread registers with ConfigManager at start.
     */
    public static final ConfigManager.Config DEFAULT_CONFIG = new ConfigManager.Config("CommonUtils");

    public CommonUtils() {}

    /**
     * Accepts a click only if more than 500 ms have passed since the last accepted one. Example:
     * accepted at 1000, a call at 1400 gives 400, not over 500, so false; a call at 1600 gives
     * 600, so true and the stored time becomes 1600.
     */
    public static boolean isDebounceElapsed() {
        long lastClick = CommonUtils.lastClickTime;
        if (SystemClock.elapsedRealtime() - lastClick > 500L) {
            // Only accepted clicks move the stored time, so rejected taps do not extend the wait
            // and a burst of taps still lets one through about every 500 ms.
            CommonUtils.lastClickTime = SystemClock.elapsedRealtime();
            return true;
        }
        return false;
    }

    /**
     * Equal chars match at once; when ignoreCase is false nothing else matches, otherwise both are
     * compared in upper case and then in the lower case of those upper forms.
     */
    public static final boolean charsEqual(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        // Comparing the lower case of the upper forms as well catches characters whose upper and
        // lower mappings are not symmetric, which the upper-case comparison alone can miss.
        char upperFirst = Character.toUpperCase(first);
        char upperSecond = Character.toUpperCase(second);
        return upperFirst == upperSecond
                || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond);
    }

    /**
     * Picks ResolvableApiException when the Status carries a resolution, so a caller catching it
     * can start that resolution; otherwise a plain ApiException with the same status.
     */
    public static ApiException fromStatus(Status status) {
        if (status.hasResolution()) {
            return new ResolvableApiException(status);
        }
        return new ApiException(status);
    }

    // Builds the display name of a train from its class and traction type.
    public static String getTrainClassName(Context context, TRN train) {
        // The class string is read once and tested against distinct values, so at most one of the
        // following blocks replaces the name. An unknown class keeps R.string.v1, the same string
        // chosen for "sub".
        String trainClass = train.getClas();
        String name = context.getString(com.weldalin.uztrains.R.string.v1);
        if (trainClass.equals("esub")) {
            name = context.getString(com.weldalin.uztrains.R.string.asf);
        }
        if (trainClass.equals("sub")) {
            name = context.getString(com.weldalin.uztrains.R.string.v1);
        }
        if (trainClass.equals("exp")) {
            name = context.getString(com.weldalin.uztrains.R.string.v2);
        }
        if (trainClass.equals("reg")) {
            name = context.getString(com.weldalin.uztrains.R.string.v3);
        }
        if (trainClass.equals("cargo")) {
            name = context.getString(com.weldalin.uztrains.R.string.v4);
        }
        if (trainClass.equals("pass")) {
            name = context.getString(com.weldalin.uztrains.R.string.v5);
        }
        if (trainClass.equals("pass-fast")) {
            name = context.getString(com.weldalin.uztrains.R.string.v6);
        }
        if (trainClass.equals("pass-reg")) {
            name = context.getString(com.weldalin.uztrains.R.string.v7);
        }
        if (trainClass.equals("pass-inter")) {
            name = context.getString(com.weldalin.uztrains.R.string.v8);
        }
        if (trainClass.equals("service")) {
            name = context.getString(com.weldalin.uztrains.R.string.v9);
        }
        if (trainClass.equals("aero")) {
            name = context.getString(com.weldalin.uztrains.R.string.v11);
        }
        if (trainClass.equals("city")) {
            name = context.getString(com.weldalin.uztrains.R.string.v10);
        }
        // c4 is the kind for "pass", "pass-fast" and any class not in the list below, because only
        // the listed classes enter the type checks.
        String kind = context.getString(com.weldalin.uztrains.R.string.c4);
        if (trainClass.equals("pass-inter") || trainClass.equals("pass-reg") || trainClass.equals("sub")
                || trainClass.equals("esub") || trainClass.equals("reg") || trainClass.equals("exp")
                || trainClass.equals("aero") || trainClass.equals("cargo") || trainClass.equals("city")
                || trainClass.equals("service")) {
            // Types 0 and 1 give eltrain, types 2, 3 and 9 give c3, and any other type keeps c4
            // even for a listed class.
            if (train.getType() == 0) {
                kind = context.getString(com.weldalin.uztrains.R.string.eltrain);
            }
            if (train.getType() == 1) {
                kind = context.getString(com.weldalin.uztrains.R.string.eltrain);
            }
            if (train.getType() == 2 || train.getType() == 9) {
                kind = context.getString(com.weldalin.uztrains.R.string.c3);
            }
            if (train.getType() == 3) {
                kind = context.getString(com.weldalin.uztrains.R.string.c3);
            }
            // These three classes drop the kind whatever their type, so their label is the name
            // alone.
            if (trainClass.equals("city") || trainClass.equals("aero") || trainClass.equals("esub")) {
                kind = "";
            }
        }
        // Example: class "reg" with type 2 gives the v3 string, a space and the c3 string; class
        // "city" gives the v10 string with no trailing space.
        return !kind.equals("") ? name + " " + kind : name;
    }

    // Resolves the name of a railway division from the railway code and division number.
    public static String getRailwayDivisionName(Context context, String railway, String division) {
        // Only the division numbers listed under each railway resolve; the comparisons are exact,
        // so "01" or " 1" match nothing.
        boolean isLviv = railway.equals("lw");
        String name = "";
        if (isLviv) {
            if (division.equals("1")) {
                name = context.getString(com.weldalin.uztrains.R.string.lw1);
            }
            if (division.equals("2")) {
                name = context.getString(com.weldalin.uztrains.R.string.lw2);
            }
            if (division.equals("3")) {
                name = context.getString(com.weldalin.uztrains.R.string.lw3);
            }
            if (division.equals("4")) {
                name = context.getString(com.weldalin.uztrains.R.string.lw4);
            }
            if (division.equals("5")) {
                name = context.getString(com.weldalin.uztrains.R.string.lw5);
            }
        }
        if (railway.equals("pd")) {
            if (division.equals("1")) {
                name = context.getString(com.weldalin.uztrains.R.string.pd1);
            }
            if (division.equals("2")) {
                name = context.getString(com.weldalin.uztrains.R.string.pd2);
            }
            if (division.equals("3")) {
                name = context.getString(com.weldalin.uztrains.R.string.pd3);
            }
            if (division.equals("4")) {
                name = context.getString(com.weldalin.uztrains.R.string.pd4);
            }
        }
        if (railway.equals("p")) {
            if (division.equals("1")) {
                name = context.getString(com.weldalin.uztrains.R.string.p1);
            }
            if (division.equals("2")) {
                name = context.getString(com.weldalin.uztrains.R.string.p2);
            }
            if (division.equals("3")) {
                name = context.getString(com.weldalin.uztrains.R.string.p3);
            }
            if (division.equals("4")) {
                name = context.getString(com.weldalin.uztrains.R.string.p4);
            }
        }
        if (railway.equals("pz")) {
            if (division.equals("1")) {
                name = context.getString(com.weldalin.uztrains.R.string.pz1);
            }
            if (division.equals("2")) {
                name = context.getString(com.weldalin.uztrains.R.string.pz2);
            }
            if (division.equals("3")) {
                name = context.getString(com.weldalin.uztrains.R.string.pz3);
            }
            if (division.equals("4")) {
                name = context.getString(com.weldalin.uztrains.R.string.pz4);
            }
            if (division.equals("5")) {
                name = context.getString(com.weldalin.uztrains.R.string.pz5);
            }
        }
        if (railway.equals("od")) {
            if (division.equals("1")) {
                name = context.getString(com.weldalin.uztrains.R.string.od1);
            }
            if (division.equals("2")) {
                name = context.getString(com.weldalin.uztrains.R.string.od2);
            }
            if (division.equals("3")) {
                name = context.getString(com.weldalin.uztrains.R.string.od3);
            }
            if (division.equals("4")) {
                name = context.getString(com.weldalin.uztrains.R.string.od4);
            }
        }
        // "dn" has divisions 1, 2, 4 and 5 but no 3, so ("dn", "3") returns an empty string.
        if (railway.equals("dn")) {
            if (division.equals("1")) {
                name = context.getString(com.weldalin.uztrains.R.string.dn1);
            }
            if (division.equals("2")) {
                name = context.getString(com.weldalin.uztrains.R.string.dn2);
            }
            if (division.equals("4")) {
                name = context.getString(com.weldalin.uztrains.R.string.dn4);
            }
            if (division.equals("5")) {
                name = context.getString(com.weldalin.uztrains.R.string.dn5);
            }
        }
        // Empty when the railway or the division is not listed, so callers must handle "" rather
        // than null.
        return name;
    }

    public static String getRailwayName(Context context, String railway) {
        // A null railway throws NullPointerException here, before the switch is reached.
        railway.getClass();
        switch (railway) {
            case "p":
                return context.getString(com.weldalin.uztrains.R.string.p);
            case "au":
                return context.getString(com.weldalin.uztrains.R.string.au);
            case "dn":
                return context.getString(com.weldalin.uztrains.R.string.dn);
            case "hg":
                return context.getString(com.weldalin.uztrains.R.string.hg);
            case "kc":
                return context.getString(com.weldalin.uztrains.R.string.kc);
            case "lw":
                return context.getString(com.weldalin.uztrains.R.string.lw);
            case "md":
                return context.getString(com.weldalin.uztrains.R.string.md);
            case "ns":
                return context.getString(com.weldalin.uztrains.R.string.ns);
            case "od":
                return context.getString(com.weldalin.uztrains.R.string.od);
            case "pd":
                return context.getString(com.weldalin.uztrains.R.string.pd);
            case "pl":
                return context.getString(com.weldalin.uztrains.R.string.pl);
            case "pz":
                return context.getString(com.weldalin.uztrains.R.string.pz);
            case "sk":
                return context.getString(com.weldalin.uztrains.R.string.sk);
            case "uz":
                return context.getString(com.weldalin.uztrains.R.string.uz);
            case "lwo":
                return context.getString(com.weldalin.uztrains.R.string.lwo);
            // Unknown codes, including different letter case such as "LW", give an empty string.
            default:
                return "";
        }
    }

    // Picks the large or the small station image at random, falling back to the other one.
    public static String getStationImageUrl(STN station) {
        String image;
        if (station != null) {
            // new Random().nextInt(2) is 0 or 1 with even odds, so repeated calls for the same
            // station may return different pictures.
            int variant = new Random().nextInt(2);
            if (variant == 0) {
                // Variant 0 prefers the large image and falls back to the small one when it is
                // null or empty.
                image = station.getImage();
                if (image == null || image.equals("")) {
                    image = station.getImageSmall();
                }
            } else {
                // For variant 1 the empty string is only temporary, as the next block replaces it
                // with the small image or, failing that, the large one.
                image = "";
            }
            if (variant == 1) {
                image = station.getImageSmall();
                if (image == null || image.equals("")) {
                    image = station.getImage();
                }
            }
        } else {
            image = "";
        }
        // Expands the "$wikit" and "$wikis" markers into full Wikimedia prefixes; the thumbnail
        // marker is replaced first, and the two markers never overlap.
        if (image != null && !image.equals("")) {
            image = image.replace("$wikit", "https://upload.wikimedia.org/wikipedia/commons/thumb/")
                    .replace("$wikis", "https://upload.wikimedia.org/wikipedia/");
        }
        // Empty results become null and a null image stays null, so the caller gets either a
        // non-empty string or null, never "".
        return image != null && image.equals("") ? null : image;
    }

    /**
     * Each step keeps the previous color unless its own test matches, so a later test wins. The
     * priority is "exp", "city", "cargo", "aero", "service", "reg", "pass-reg", any class
     * containing "pass", and otherwise the sub color.
     */
    public static int getTrainColor(Context context, TRN train) {
        int subColor = AppUtils.getThemeColor(context, com.weldalin.uztrains.R.attr.colorTrainSub_i);
        int passColor = train.getClas().contains("pass")
                ? AppUtils.getThemeColor(context, com.weldalin.uztrains.R.attr.colorTrainPass_i) : subColor;
        // Example: "pass-reg" contains "pass", so it first takes the pass color, and this equality
        // test then replaces that with the inter color.
        int interColor = train.getClas().equals("pass-reg")
                ? AppUtils.getThemeColor(context, com.weldalin.uztrains.R.attr.colorTrainInter_i) : passColor;
        int expressColor = train.getClas().equals("reg")
                ? AppUtils.getThemeColor(context, com.weldalin.uztrains.R.attr.colorTrainExpress_i) : interColor;
        // "service" uses the same theme attribute as "city".
        int serviceColor = train.getClas().equals("service")
                ? AppUtils.getThemeColor(context, com.weldalin.uztrains.R.attr.colorTrainCity_i) : expressColor;
        int aeroColor = train.getClas().equals("aero")
                ? AppUtils.getThemeColor(context, com.weldalin.uztrains.R.attr.colorTrainAero_i) : serviceColor;
        int cargoColor = train.getClas().equals("cargo")
                ? AppUtils.getThemeColor(context, com.weldalin.uztrains.R.attr.colorTrainCargo_i) : aeroColor;
        int cityColor = train.getClas().equals("city")
                ? AppUtils.getThemeColor(context, com.weldalin.uztrains.R.attr.colorTrainCity_i) : cargoColor;
        return train.getClas().equals("exp")
                ? AppUtils.getThemeColor(context, com.weldalin.uztrains.R.attr.colorTrainFast_i) : cityColor;
    }

    /**
     * Later choices override earlier ones: a firm name equal to R.string.vag wins over all, then
     * "city" on railway "kc", then "pass-reg" with type 0 or 1, then any "pass" class, then type
     * 3, then types 0 and 1, and any other type gets the plain train icon.
     */
    public static int getTrainIcon(Context context, TRN train) {
        int icon = train.getType() != 0 && train.getType() != 1
                ? com.weldalin.uztrains.R.drawable.ic_baseline_train_24
                : com.weldalin.uztrains.R.drawable.ic_baseline_train_el;
        int typeIcon = train.getType() == 3 ? com.weldalin.uztrains.R.drawable.ic_sm : icon;
        int passIcon = !train.getClas().contains("pass") ? typeIcon
                : com.weldalin.uztrains.R.drawable.ic_baseline_train_24;
        // Since && binds tighter than ||, this keeps passIcon unless the class is "pass-reg" and
        // the type is 0 or 1, which restores the electric icon that the "pass" step replaced.
        int regionalIcon = !train.getClas().equals("pass-reg") || train.getType() != 0 && train.getType() != 1
                ? passIcon : com.weldalin.uztrains.R.drawable.ic_baseline_train_el;
        // Both tests are exact, so the urban icon needs class "city" and railway "kc"; a null
        // railway would throw here when the class is "city".
        int cityIcon = train.getClas().equals("city") && train.getRailway().equals("kc")
                ? com.weldalin.uztrains.R.drawable.ic_kyiv_urban_electric_train : regionalIcon;
        // A null firm name skips the wagon check and keeps the class-based icon.
        return train.getFirmName() != null
                && train.getFirmName().equals(context.getString(com.weldalin.uztrains.R.string.vag))
                ? com.weldalin.uztrains.R.drawable.ic_wagon : cityIcon;
    }

    /**
     * Adds up the element hash codes, the same rule Set.hashCode uses, so the result does not
     * depend on the order of iteration; an empty set gives 0.
     */
    public static int estimateNestedSetHashCode(Set<?> entries) {
        int sum = 0;
        for (Object element : entries) {
            // Null elements count as 0, and int addition wraps on overflow rather than failing.
            sum += element != null ? element.hashCode() : 0;
        }
        return sum;
    }

    /**
     * Matches either Java whitespace or a Unicode space separator, so a no-break space, which
     * Character.isWhitespace rejects, still counts.
     */
    public static final boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    // True when the data set was never synced or its last sync is too old.
    public static boolean isDataStale(String key) {
        // Stale when the stored value is 0 (never saved) or lies 240 or more away from the current
        // minute in either direction. Math.abs makes a stored value ahead of it count as well.
        return Math.abs(AppUtils.currentTimestampMinutes() - AppUtils.getLongPref("data_s_" + key, AppUtils.currentTimestampMinutes())) >= 240 || AppUtils.getLongPref("data_s_" + key, 0L) == 0L;
    }

    /**
     * Three outcomes: null for null or empty input, a nested Map for a JSON object, and an empty
     * Map when parsing fails. Callers can therefore tell missing input from bad input.
     */
    public static Map parseJsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object != JSONObject.NULL) {
                return jsonObjectToMap(object);
            }
            return null;
        } catch (Exception e) {
            String message = "Failed to parse JSONObject into Map:\n" + e;
            // Level 3 is Log.DEBUG, so the parse failure is logged only when debug logging is
            // enabled for that tag.
            if (Log.isLoggable("FirebaseAppCheck", 3)) {
                Log.d("FirebaseAppCheck", message, null);
            }
            return Collections.emptyMap();
        }
    }

    /**
     * checkNotEmpty throws for a null or empty token before anything is split. The claims come
     * from the second dot-separated section.
     */
    public static Map parseTokenClaims(String token) {
        Preconditions.checkNotEmpty(token);
        // The limit of -1 keeps trailing empty sections, so "a.b." splits into three parts instead
        // of two.
        String[] sections = token.split("\\.", -1);
        // A token without a dot has a single section and so has no payload to read.
        if (sections.length < 2) {
            Log.e("FirebaseAppCheck", "Invalid token (too few subsections)", null);
            return Collections.emptyMap();
        }
        String payload = sections[1];
        try {
            // Flag 11 is URL_SAFE | NO_WRAP | NO_PADDING, so the payload is decoded from URL-safe
            // Base64 with no padding required.
            Map claims = parseJsonToMap(new String(Base64.decode(payload, 11), "UTF-8"));
            // parseJsonToMap returns null for an empty payload, which becomes an empty map here,
            // so this method does not return null.
            return claims == null ? Collections.emptyMap() : claims;
        } catch (UnsupportedEncodingException e) {
            Log.e("FirebaseAppCheck", "Unable to decode token (charset unknown):\n" + e, null);
            return Collections.emptyMap();
        }
    }

    // Maps the sub-stations of Lviv and Kyiv onto their main station.
    public static void normalizeStation(STN station) {
        // The code is read once before any setter runs, so the later comparisons still use the
        // original value even after setCodeSub has changed it. A null code throws
        // NullPointerException.
        String codeSub = station.getCodeSub();
        // The three codes in this group and the three in the next one each write the same six
        // fields, so normalizing an already normalized station leaves it unchanged.
        if (codeSub.equals("37401")) {
            station.setId("370006");
            station.setCodeSub("3740");
            station.setCodeExpress("2218000");
            station.setName("\u041b\u044c\u0432\u0456\u0432");
            station.setNameEng("Lviv");
            station.setNameR("\u041b\u044c\u0432\u043e\u0432");
        }
        if (codeSub.equals("37402")) {
            station.setId("370006");
            station.setCodeSub("3740");
            station.setCodeExpress("2218000");
            station.setName("\u041b\u044c\u0432\u0456\u0432");
            station.setNameEng("Lviv");
            station.setNameR("\u041b\u044c\u0432\u043e\u0432");
        }
        if (codeSub.equals("3740")) {
            station.setId("370006");
            station.setCodeSub("3740");
            station.setCodeExpress("2218000");
            station.setName("\u041b\u044c\u0432\u0456\u0432");
            station.setNameEng("Lviv");
            station.setNameR("\u041b\u044c\u0432\u043e\u0432");
        }
        // Codes not listed here leave the station untouched.
        if (codeSub.equals("1")) {
            station.setId("320308");
            station.setCodeSub("24");
            station.setCodeExpress("2200001");
            station.setName("\u041a\u0438\u0457\u0432");
            station.setNameEng("Kyiv");
            station.setNameR("\u041a\u0438\u0435\u0432");
        }
        if (codeSub.equals("2")) {
            station.setId("320308");
            station.setCodeSub("24");
            station.setCodeExpress("2200001");
            station.setName("\u041a\u0438\u0457\u0432");
            station.setNameEng("Kyiv");
            station.setNameR("\u041a\u0438\u0435\u0432");
        }
        if (codeSub.equals("24")) {
            station.setId("320308");
            station.setCodeSub("24");
            station.setCodeExpress("2200001");
            station.setName("\u041a\u0438\u0457\u0432");
            station.setNameEng("Kyiv");
            station.setNameR("\u041a\u0438\u0435\u0432");
        }
    }

    // Applies a preset of train class filters to the first or second list.
    public static void applyFilterPreset(int preset, int list) {
        // Presets 0 to 2 set the same ten class switches, with suffix 1 for list 0 and suffix 2
        // for list 1, and clear the shared show_work flag. Preset 3 only sets show_work and leaves
        // the class switches as they were.
        if (preset == 0) {
            if (list == 0) {
                AppUtils.setBooleanPref("show_sub1", true);
                AppUtils.setBooleanPref("show_exp1", true);
                AppUtils.setBooleanPref("show_reg1", true);
                AppUtils.setBooleanPref("show_cargo1", true);
                AppUtils.setBooleanPref("show_pass1", false);
                AppUtils.setBooleanPref("show_passf1", false);
                AppUtils.setBooleanPref("show_passr1", false);
                AppUtils.setBooleanPref("show_serv1", true);
                AppUtils.setBooleanPref("show_city1", true);
                AppUtils.setBooleanPref("show_aero1", true);
            }
            if (list == 1) {
                AppUtils.setBooleanPref("show_sub2", true);
                AppUtils.setBooleanPref("show_exp2", true);
                AppUtils.setBooleanPref("show_reg2", true);
                AppUtils.setBooleanPref("show_cargo2", true);
                AppUtils.setBooleanPref("show_pass2", false);
                AppUtils.setBooleanPref("show_passf2", false);
                AppUtils.setBooleanPref("show_passr2", false);
                AppUtils.setBooleanPref("show_serv2", true);
                AppUtils.setBooleanPref("show_city2", true);
                AppUtils.setBooleanPref("show_aero2", true);
            }
            // show_work has no list suffix, so it is cleared even when list is neither 0 nor 1 and
            // no class switch is written.
            AppUtils.setBooleanPref("show_work", false);
        }
        if (preset == 1) {
            if (list == 0) {
                AppUtils.setBooleanPref("show_sub1", false);
                AppUtils.setBooleanPref("show_exp1", false);
                AppUtils.setBooleanPref("show_reg1", true);
                AppUtils.setBooleanPref("show_cargo1", false);
                AppUtils.setBooleanPref("show_pass1", true);
                AppUtils.setBooleanPref("show_passf1", true);
                AppUtils.setBooleanPref("show_passr1", true);
                AppUtils.setBooleanPref("show_serv1", false);
                AppUtils.setBooleanPref("show_city1", false);
                AppUtils.setBooleanPref("show_aero1", true);
            }
            if (list == 1) {
                AppUtils.setBooleanPref("show_sub2", false);
                AppUtils.setBooleanPref("show_exp2", false);
                AppUtils.setBooleanPref("show_reg2", true);
                AppUtils.setBooleanPref("show_cargo2", false);
                AppUtils.setBooleanPref("show_pass2", true);
                AppUtils.setBooleanPref("show_passf2", true);
                AppUtils.setBooleanPref("show_passr2", true);
                AppUtils.setBooleanPref("show_serv2", false);
                AppUtils.setBooleanPref("show_city2", false);
                AppUtils.setBooleanPref("show_aero2", true);
            }
            AppUtils.setBooleanPref("show_work", false);
        }
        if (preset == 2) {
            if (list == 0) {
                AppUtils.setBooleanPref("show_sub1", true);
                AppUtils.setBooleanPref("show_exp1", true);
                AppUtils.setBooleanPref("show_reg1", true);
                AppUtils.setBooleanPref("show_cargo1", true);
                AppUtils.setBooleanPref("show_pass1", true);
                AppUtils.setBooleanPref("show_passf1", true);
                AppUtils.setBooleanPref("show_passr1", true);
                AppUtils.setBooleanPref("show_serv1", true);
                AppUtils.setBooleanPref("show_city1", true);
                AppUtils.setBooleanPref("show_aero1", true);
            }
            if (list == 1) {
                AppUtils.setBooleanPref("show_sub2", true);
                AppUtils.setBooleanPref("show_exp2", true);
                AppUtils.setBooleanPref("show_reg2", true);
                AppUtils.setBooleanPref("show_cargo2", true);
                AppUtils.setBooleanPref("show_pass2", true);
                AppUtils.setBooleanPref("show_passf2", true);
                AppUtils.setBooleanPref("show_passr2", true);
                AppUtils.setBooleanPref("show_serv2", true);
                AppUtils.setBooleanPref("show_city2", true);
                AppUtils.setBooleanPref("show_aero2", true);
            }
            AppUtils.setBooleanPref("show_work", false);
        }
        // A preset outside 0 to 3 writes nothing at all.
        if (preset == 3) {
            AppUtils.setBooleanPref("show_work", true);
        }
    }

    /**
     * Stores the current minute under the same "data_s_" + key that isDataStale reads, so calling
     * it marks that data set as fresh for the next 240 minutes.
     */
    public static void saveSyncTime(String key) {
        AppUtils.setLongPref("data_s_" + key, AppUtils.currentTimestampMinutes());
    }

    // Formats "yyyy-MM-dd" or "dd.MM.yyyy" dates with localized month names.
    public static String formatDate(Context context, String date) {
        // R.string.unk is returned when the date matches neither pattern.
        String result = context.getString(com.weldalin.uztrains.R.string.unk);
        // Flag 32 is Pattern.DOTALL. The reluctant groups make the first group everything before
        // the first dash, the second the part up to the next dash, and the third the rest up to
        // the end.
        Matcher dashMatcher = Pattern.compile("(.*?)-(.*?)-(.*?)$", 32).matcher(date);
        if (dashMatcher.find()) {
            String year = dashMatcher.group(1);
            String month = dashMatcher.group(2);
            String day = dashMatcher.group(3);
            if (month != null) {
                // Only two-digit, zero-padded months are replaced; a month written as a single
                // digit stays a number.
                month = month.replace("01", context.getString(com.weldalin.uztrains.R.string.q1))
                        .replace("02", context.getString(com.weldalin.uztrains.R.string.q2))
                        .replace("03", context.getString(com.weldalin.uztrains.R.string.q3))
                        .replace("04", context.getString(com.weldalin.uztrains.R.string.q4))
                        .replace("05", context.getString(com.weldalin.uztrains.R.string.q5))
                        .replace("06", context.getString(com.weldalin.uztrains.R.string.q6))
                        .replace("07", context.getString(com.weldalin.uztrains.R.string.q7))
                        .replace("08", context.getString(com.weldalin.uztrains.R.string.q8))
                        .replace("09", context.getString(com.weldalin.uztrains.R.string.q9))
                        .replace("10", context.getString(com.weldalin.uztrains.R.string.q10))
                        .replace("11", context.getString(com.weldalin.uztrains.R.string.q11))
                        .replace("12", context.getString(com.weldalin.uztrains.R.string.q12));
            }
            String formatted = day + " " + month + " " + year;
            // English puts the month first and adds a comma after the day; other languages use
            // day, month, year.
            result = Core.language.equals("en") ? month + " " + day + ", " + year : formatted;
        }
        // This pattern is tried even after a dash match, so input holding both separators ends
        // with the dot result, since it is written last.
        Matcher dotMatcher = Pattern.compile("(.*?)\\.(.*?)\\.(.*?)$", 32).matcher(date);
        if (dotMatcher.find()) {
            // In the dotted form the groups run day, month, year, the reverse of the dashed form.
            String year = dotMatcher.group(3);
            String month = dotMatcher.group(2);
            String day = dotMatcher.group(1);
            if (month != null) {
                month = month.replace("01", context.getString(com.weldalin.uztrains.R.string.q1))
                        .replace("02", context.getString(com.weldalin.uztrains.R.string.q2))
                        .replace("03", context.getString(com.weldalin.uztrains.R.string.q3))
                        .replace("04", context.getString(com.weldalin.uztrains.R.string.q4))
                        .replace("05", context.getString(com.weldalin.uztrains.R.string.q5))
                        .replace("06", context.getString(com.weldalin.uztrains.R.string.q6))
                        .replace("07", context.getString(com.weldalin.uztrains.R.string.q7))
                        .replace("08", context.getString(com.weldalin.uztrains.R.string.q8))
                        .replace("09", context.getString(com.weldalin.uztrains.R.string.q9))
                        .replace("10", context.getString(com.weldalin.uztrains.R.string.q10))
                        .replace("11", context.getString(com.weldalin.uztrains.R.string.q11))
                        .replace("12", context.getString(com.weldalin.uztrains.R.string.q12));
            }
            String formatted = day + " " + month + " " + year;
            result = Core.language.equals("en") ? month + " " + day + ", " + year : formatted;
        }
        return result;
    }

    /**
     * Converts element by element, turning nested arrays into ArrayLists and nested objects into
     * ArrayMaps recursively; other values, including JSONObject.NULL, are added unchanged.
     */
    public static ArrayList jsonArrayToList(JSONArray array) throws JSONException {
        ArrayList list = new ArrayList<>();
        for (int index = 0; index < array.length(); index++) {
            Object value = array.get(index);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Builds an ArrayMap from each key in the object, recursing through nested arrays and objects;
     * the entries follow the order of object.keys().
     */
    public static ArrayMap jsonObjectToMap(JSONObject object) throws JSONException {
        ArrayMap map = new ArrayMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            } else if (value.equals(JSONObject.NULL)) {
                value = null;
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Builds the message for an index already known to be out of range. Example: index 5, size 3,
     * desc "index" gives "index (5) must not be greater than size (3)". A negative size throws
     * IllegalArgumentException instead.
     */
    public static String badPositionIndex(int index, int size, String desc) {
        if (index < 0) {
            return lenientFormat("%s (%s) must not be negative", desc, index);
        }
        if (size < 0) {
            throw new IllegalArgumentException(new StringBuilder(26).append("negative size: ").append(size).toString());
        }
        return lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size);
    }

    /**
     * Fills each "%s" in order with the text of the next argument. Extra placeholders stay as
     * literal "%s", and extra arguments are added in brackets. Example: ("%s and %s", "a") gives
     * "a and %s", and ("%s", 1, 2) gives "1 [2]".
     */
    public static String lenientFormat(String template, Object... args) {
        for (int index = 0; index < args.length; index++) {
            Object arg = args[index];
            if (arg == null) {
                arg = "null";
            } else {
                // A toString that throws does not stop formatting: the failure is logged at
                // WARNING and the argument is shown as its class name, "@" and hex identity hash,
                // plus the exception class.
                try {
                    arg = arg.toString();
                } catch (Exception e) {
                    String objectName = arg.getClass().getName() + "@"
                            + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                            "Exception during lenientFormat for ".concat(objectName), e);
                    arg = new StringBuilder("<").append(objectName).append(" threw ").append(e.getClass().getName()).append(">")
                            .toString();
                }
            }
            // The text replaces the argument in the args array itself, so a caller that passed its
            // own array sees that array changed.
            args[index] = arg;
        }
        // The capacity guesses 16 characters per argument; StringBuilder grows if that is too
        // small.
        StringBuilder builder = new StringBuilder(args.length * 16 + template.length());
        int templateStart = 0;
        int argIndex = 0;
        // The loop stops when arguments run out or no "%s" remains, and templateStart skips the
        // two placeholder characters each time.
        while (argIndex < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[argIndex]);
            templateStart = placeholderStart + 2;
            argIndex++;
        }
        // Whatever follows the last substituted placeholder, including unused "%s" markers, is
        // copied unchanged.
        builder.append(template, templateStart, template.length());
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int index = argIndex + 1; index < args.length; index++) {
                builder.append(", ");
                builder.append(args[index]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Takes the argument before the template and the condition last, and boxes the value and
     * formats the message only when the check fails.
     */
    public static void checkArgument(int arg, String template, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(lenientFormat(template, Integer.valueOf(arg)));
        }
    }

    public static void checkArgument(long arg, String template, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(lenientFormat(template, Long.valueOf(arg)));
        }
    }

    /**
     * Null-safe equality: the same reference, including two nulls, is equal; a null first argument
     * equals only null; otherwise first.equals decides.
     */
    public static boolean objectsEqual(Object first, Object second) {
        if (first != second) {
            if (first == null) {
                return false;
            }
            if (!first.equals(second)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Formats the template with the single argument only when the condition is false.
     */
    public static void checkArgument(Object arg, String template, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(lenientFormat(template, arg));
        }
    }

    /**
     * The message is used exactly as given, with no formatting.
     */
    public static void checkArgument(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Formats the template with both arguments only on failure.
     */
    public static void checkArgument(boolean expression, String template, Object first, Object second) {
        if (!expression) {
            throw new IllegalArgumentException(lenientFormat(template, first, second));
        }
    }

    /**
     * Same behavior as checkArgument(String, boolean).
     */
    public static void checkArgumentMessage(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Zero passes; only negative values throw, with no message.
     */
    public static void checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Valid indexes are 0 to size - 1. Example: index 3, size 3 throws IndexOutOfBoundsException
     * with "index (3) must be less than size (3)".
     */
    public static void checkElementIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return;
        }
        String message;
        if (index >= 0) {
            // A negative size is reported as IllegalArgumentException rather than an index error,
            // but only when the index itself is not negative.
            if (size < 0) {
                String sizeMessage = new StringBuilder(26).append("negative size: ").append(size).toString();
                throw new IllegalArgumentException(sizeMessage);
            }
            message = lenientFormat("%s (%s) must be less than size (%s)", "index", index, size);
        } else {
            message = lenientFormat("%s (%s) must not be negative", "index", index);
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * String.valueOf turns a null message into the text "null", and calls toString on any other
     * object only when the check fails.
     */
    public static void checkNotNull(Object reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
    }

    /**
     * The message is passed as is, so a null message gives an exception with no detail.
     */
    public static void requireNonNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * A position may equal size, one past the last element. Example: index 3 with size 3 passes,
     * while index 4 throws "index (4) must not be greater than size (3)".
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badPositionIndex(index, size, "index"));
        }
    }

    /**
     * Accepts 0 <= start <= end <= size. The message names the first bound that is wrong: an
     * out-of-range start, then an end outside 0 to size, and only then an end before start.
     * Example: start 2, end 1, size 5 gives "end index (1) must not be less than start index (2)".
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start >= 0 && start <= size
                    ? end >= 0 && end <= size
                    ? lenientFormat("end index (%s) must not be less than start index (%s)",
                    Integer.valueOf(end), Integer.valueOf(start)) : badPositionIndex(end, size, "end index")
                    : badPositionIndex(start, size, "start index"));
        }
    }

    /**
     * Accepts radixes from 2 to 36 inclusive; the message shows the range through IntRange's
     * toString as "2..36".
     */
    public static final void checkRadix(int radix) {
        IntProgression range = new IntRange(2, 36);
        if (!(2 <= radix && radix <= range.getLast())) {
            throw new IllegalArgumentException(new StringBuilder("radix ").append(radix).append(" was not in valid range ")
                    .append(new IntRange(2, 36)).toString());
        }
    }

    /**
     * Returns 0 when the permission and its app-op are both allowed, -1 when the permission itself
     * is denied or no package can be found for the uid, and -2 when the permission is held but the
     * app-op mode is not allowed.
     */
    public static int checkSelfPermission(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        int checkPermission = context.checkPermission(permission, pid, uid);
        // -1 is PackageManager.PERMISSION_DENIED; anything else goes on to the app-op check.
        if (checkPermission != -1) {
            int sdkInt = Build.VERSION.SDK_INT;
            String op;
            // Before API 23 no app-op is looked up, so a granted permission returns 0 directly.
            if (sdkInt >= 23) {
                op = AppOpsManager.permissionToOp(permission);
            } else {
                op = null;
            }
            // A permission with no matching app-op is decided by checkPermission alone.
            if (op == null) {
                return 0;
            }
            // Falls back to the first package registered for the uid; with none, the check counts
            // as denied.
            if (packageName == null) {
                String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
                if (packagesForUid == null || packagesForUid.length <= 0) {
                    return -1;
                }
                packageName = packagesForUid[0];
            }
            int ownUid = android.os.Process.myUid();
            String ownPackageName = context.getPackageName();
            // 1 is AppOpsManager.MODE_IGNORED, so the result counts as not allowed unless one of
            // the branches below sets the mode.
            int mode = 1;
            // The branches below differ only by API level when the package is this context's own
            // package.
            if (ownUid == uid && ObjectsCompat.equals(ownPackageName, packageName)) {
                if (sdkInt >= 29) {
                    AppOpsManager manager = context.getSystemService(AppOpsManager.class);
                    // From API 29 the op is checked for the Binder calling uid and, if allowed,
                    // again for this uid with the op package name; both checks must return 0
                    // (MODE_ALLOWED).
                    mode = manager.checkOpNoThrow(op, Binder.getCallingUid(), packageName);
                    if (mode == 0) {
                        mode = manager.checkOpNoThrow(op, uid, context.getOpPackageName());
                    }
                } else if (sdkInt >= 23) {
                    // From API 23 to 28, noteProxyOpNoThrow records the op access as well as
                    // returning its mode.
                    mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
                }
            } else if (sdkInt >= 23) {
                mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
            }
            // 0 is AppOpsManager.MODE_ALLOWED; any other mode, including ignored or errored, maps
            // to -2.
            if (mode == 0) {
                return 0;
            }
            return -2;
        }
        return -1;
    }

    /**
     * Like checkArgument(Object, ...) but throws IllegalStateException, formatting the message
     * only on failure.
     */
    public static void checkState(Object arg, String template, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(lenientFormat(template, arg));
        }
    }

    /**
     * A null message becomes the text "null" through String.valueOf.
     */
    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /**
     * Orders nulls first: the same reference, including two nulls, gives 0; a null first gives -1
     * and a null second gives 1; otherwise compareTo decides.
     */
    public static final int compareValues(Comparable first, Comparable second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }

    /**
     * Checks only the upper bound: a toIndex equal to size passes and a negative value is not
     * rejected here.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    public CommonUtils(long value) {}

    public CommonUtils(int value) {}

    /**
     * Maps 0 to 8 onto 1 to 9, one higher; any other value, such as -1 or 9, gives 0.
     */
    public static int ordinalToNumber(int ordinal) {
        switch (ordinal) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            default:
                return 0;
        }
    }

    /**
     * Same rule as objectsEqual, with the first argument typed as String, so a String never equals
     * a non-String object.
     */
    public static boolean stringEquals(String first, Object second) {
        if (first != second) {
            if (first == null) {
                return false;
            }
            if (!first.equals(second)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps 0 to 6 onto 1 to 7; 7 and above, or any negative value, give 0.
     */
    public static int shortOrdinalToNumber(int ordinal) {
        switch (ordinal) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * True for byte values -64 to 127 and false for -128 to -65, the unsigned range 0x80 to 0xBF
     * that holds the continuation bytes of UTF-8 sequences.
     */
    public static boolean isNotTrailingByte(byte value) {
        return value > -65;
    }
}
