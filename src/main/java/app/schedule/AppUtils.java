/*
 * Static helpers shared across the app: reading files and raw resources, reading and writing
 * SharedPreferences through the static prefs field, formatting and parsing dates, times and
 * durations, Base64 string coding, small UI helpers, and Cyrillic-to-Latin transliteration. The
 * prefs and basePath fields are shared state. They must be assigned before the preference or
 * file-path helpers run. Several helpers swallow failures and return a neutral value (an empty
 * string, 0 or -1) instead of throwing.
 */
package app.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppUtils {
    /**
     * Not assigned in this class. Every get/set preference helper and getStationKeys dereferences
     * it, so it must be set before any of them runs.
     */
    public static SharedPreferences prefs;
    /**
     * getFilePath uses this as a plain string prefix, so it should end with a path separator for
     * files to land inside this directory.
     */
    public static String basePath;

    public static String getFilePath(String filename) {
        // mkdir creates only the last directory level, and its result is ignored. The directory is
        // created even when filename is empty.
        File root = new File(basePath);
        if (!root.exists()) {
            root.mkdir();
        }
        String filePath = "";
        // An empty filename gives an empty path rather than the directory itself; "dir/" with
        // "a.json" gives "dir/a.json". A null filename throws here.
        if (!filename.equals("")) {
            filePath = basePath+filename;
        }
        return filePath;
    }

    public static String readFile( String filePath) {
        byte[] buffer = null;
        File check = new File(filePath);
        // A missing file, a read error or a decoding error all end in an empty string, so callers
        // cannot tell them apart from an empty file.
        if (check.exists()) {
            try {
                // The buffer is sized from the file length cast to int, and a single read call
                // fills it.
                int size = (int) check.length();
                byte[] data = new byte[size];
                FileInputStream fileInputStream = new FileInputStream(check);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
                try {
                    bufferedInputStream.read(data, 0, size);
                    // The content is kept once it has been read, even if closing fails
                    buffer = data;
                } finally {
                    bufferedInputStream.close();
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String content = "";
        if ( buffer != null ) {
            try {
                content = new String(buffer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    public static String formatStationDate(String jsonDate, boolean withTime) {
        try {
            String currentDate = "";

            // Expects digits in yyyyMMdd order, followed by HHmm when withTime is true. For
            // example, month characters "03" give index 2, which picks the third name from
            // getMonths().
            String year = jsonDate.substring( 0, 4 );
            String month = jsonDate.substring( 4, 6 );
            String day = jsonDate.substring( 6, 8 );
            // Month names come from the default locale, so the text follows the device language.
            DateFormatSymbols dfs = new DateFormatSymbols();
            String[] months = dfs.getMonths();

            if ( !withTime ) {
                int monthIndex = Integer.parseInt(month)-1;
                // A month outside 01-12 leaves the name blank, with two spaces between day and
                // year, instead of failing. A non-numeric month or a too-short string throws, and
                // the catch returns an empty string.
                currentDate = day + " "+(( monthIndex >= 0 && monthIndex <= 11 )? months[monthIndex] : "")+" "+year;
            } else {
                // Hour and minute are copied as text, not parsed, so they are not range-checked.
                String hour = jsonDate.substring( 8, 10 );
                String minute = jsonDate.substring( 10, 12 );
                int monthIndex = Integer.parseInt(month)-1;
                currentDate = day + " "+(( monthIndex >= 0 && monthIndex <= 11 )? months[monthIndex] : "")+" "+year + " "+hour + ":" + minute;
            }
            return currentDate;
        } catch ( Exception e ) {
            return "";
        }
    }

    public static String base64Decode(String input) {
        // Converting between String and bytes uses the platform default charset in both
        // directions.
        return new String(Base64.decode(input, Base64.DEFAULT));
    }

    public static String base64Encode(String input) {
        // With Base64.DEFAULT the encoded text is wrapped with line breaks on long input.
        // base64Decode uses the same flag, so it reads that text back.
        return new String(Base64.encode(input.getBytes(), Base64.DEFAULT));
    }

    public static int getThemeColor(Context context, int attributeColor) {
        if (context != null) {
            TypedValue value = new TypedValue();
            // value.data is 0 here because the TypedValue is freshly created, so no explicit style
            // resource id is passed.
            TypedArray a = context.obtainStyledAttributes(value.data, new int[]{attributeColor});
            // A missing attribute yields the default of 0.
            int color = a.getColor(0, 0);
            // recycle hands the TypedArray back to the framework, so the color has to be read
            // before this call.
            a.recycle();
            return color;
        }
        return 0;
    }

    public static String formatMillis ( String format, long millis ) {
        // Pattern letters follow the default locale, and millis counts from the Unix epoch.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = new Date();
        date.setTime(millis);
        return formatter.format(date);
    }

    public static ArrayList getStationKeys () {
        ArrayList list = new ArrayList();
        Map<String, ?> allPrefs = prefs.getAll();
        Set<String> set = allPrefs.keySet();
        Iterator<String> itr = set.iterator();
        while (itr.hasNext()) {
            String key = itr.next();
            // The marker is matched anywhere in the key, not only as a prefix. The result order
            // follows the preference map's key set, which is unspecified.
            if ( key.contains("inform_stn_") ) {
                list.add(key);
            }
        }
        return list;
    }

    public static int getIntPref(String key, int def ) {
        try {
            // getInt throws ClassCastException when the key holds a long. The catch then rereads
            // it as a long and narrows it, which drops the high 32 bits.
            return prefs.getInt(key, def);
        } catch (Exception e) {
            return (int)prefs.getLong(key, def);
        }
    }

    public static long getLongPref(String key, long def ) {
        try {
            // Mirror of getIntPref: a value stored as an int makes getLong throw, and reading it
            // as an int widens it without loss.
            return prefs.getLong(key, def);
        } catch (Exception e) {
            return prefs.getInt(key, (int)def);
        }
    }

    public static String getStringPref(String key, String def) {
        return prefs.getString(key, def);
    }

    public static boolean getBooleanPref(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static String formatNow(String format) {
        return (new SimpleDateFormat(format)).format(new Date());
    }

    public static long currentTimestamp () {
        // The 14 digits run from year down to second, so a larger number is always a later time
        // and values compare directly. currentTimestampMinutes does the same with 12 digits.
        return Long.parseLong((new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date()));
    }

    public static long currentTimestampMinutes () {
        return Long.parseLong((new SimpleDateFormat("yyyyMMddHHmm")).format(new Date()));
    }

    public static void hideKeyboard(Context ctx, SearchView searchView) {
        // ctx must be an Activity or the cast throws. "input_method" is the system service name
        // for the input method manager.
        InputMethodManager inputManager = (InputMethodManager) ((Activity) (ctx)).getSystemService("input_method");
        inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    public static String formatDuration(int totalMinutes) {
        if (totalMinutes > -1) {
            // Example with 125 minutes: hours = floor(2.083) = 2 and minutes = 125 - 120 = 5,
            // giving "02:05". Hours above 99 print in full, so 6000 gives "100:00". Zero gives
            // "00:00" and negatives give an empty string.
            int hours = (int) Math.floor(totalMinutes / 60f);
            int minutes = (int) Math.floor(totalMinutes - hours * 60);
            String hoursString = hours < 10 ? "0" + hours : "" + hours;
            String minutesString = minutes < 10 ? "0" + minutes : "" + minutes;
            return hoursString + ":" + minutesString;
        }
        return "";
    }

    public static String readRawResource(Context context, String rawResourceName) {
        byte[] buffer;
        String res = "";
        try {
            // The raw resource is looked up by name in this package. Only IOException is caught,
            // so a name that resolves to id 0 makes openRawResource throw out of this method.
            InputStream inputStream = context.getResources().openRawResource(context.getResources().getIdentifier(rawResourceName,
                    "raw", context.getPackageName()));

            try {
                // The buffer is sized from available() and filled with one read. The bytes then
                // decode with the platform default charset.
                int size = inputStream.available();
                buffer = new byte[size];
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                bufferedInputStream.read(buffer, 0, size);
                res = new String(buffer);
                bufferedInputStream.close();
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static void animateClick(View view) {
        // Shrinks the view to 70% about its centre over 100 ms. setFillAfter(false) snaps it back
        // to full size when the animation ends.
        final Animation myAnim = new ScaleAnimation(1f, .7f, 1f, .7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        myAnim.setFillAfter(false);
        myAnim.setDuration(100);
        view.startAnimation(myAnim);
    }

    public static void setIntPref(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following get already sees the value.
        editor.apply();
    }

    public static void setLongPref(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void setStringPref(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setBooleanPref(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static int parseDurationSeconds(String time) {
        // Three or more parts, separated by runs of '.' or ':', are read as h:m:s, and the lazy
        // first group splits at the first separator. For example, "1:02:03" gives 3600 + 120 + 3 =
        // 3723.
        Pattern dotPattern = Pattern.compile("^(.*?)[.:]+([^.:]+)[.:]+(.*?)$", Pattern.DOTALL);
        Matcher dotMatcher = dotPattern.matcher(time);
        if (dotMatcher.find()) {
            try {
                // Any group that is not a plain integer returns -1. Examples are the empty first
                // part in ":02:03", or "1:2:3:4", where group 3 is "3:4".
                int hours = Integer.parseInt(dotMatcher.group(1)) * 3600;
                int minutes = Integer.parseInt(dotMatcher.group(2)) * 60;
                int seconds = Integer.parseInt(dotMatcher.group(3));
                return hours + minutes + seconds;
            } catch (Exception ignored) {
                return -1;
            }
        } else {
            // Two parts are read as m:s, so "2.30" gives 120 + 30 = 150.
            Pattern dotPattern0 = Pattern.compile("^(.*?)[.:]+(.*?)$", Pattern.DOTALL);
            Matcher dotMatcher0 = dotPattern0.matcher(time);
            if (dotMatcher0.find()) {
                try {
                    int minutes = Integer.parseInt(dotMatcher0.group(1)) * 60;
                    int seconds = Integer.parseInt(dotMatcher0.group(2));
                    return minutes + seconds;
                } catch (Exception ignored) {
                    return -1;
                }
            } else {
                try {
                    // With no separator the text is a plain second count, so "45" gives 45.
                    // Anything unparsable gives -1.
                    return Integer.parseInt(time);
                } catch (Exception ignored) {
                    return -1;
                }
            }
        }
    }

    public static String transliterate (String message){
        StringBuilder result = new StringBuilder();

        for (int i = 0; i<message.length(); i++) {
            // Works one UTF-16 unit at a time. A character that changes under toLowerCase counts
            // as uppercase and is matched by its lowercase form.
            String ch = message.substring(i, i+1);
            boolean isUpperCase = !ch.equals(ch.toLowerCase());
            // Characters with no case below, such as Latin letters, digits and punctuation, pass
            // through unchanged.
            switch (ch.toLowerCase()) {
                case "а":
                    ch = "a";
                    break;
                case "б":
                    ch = "b";
                    break;
                case "в":
                    ch = "v";
                    break;
                case "г":
                    ch = "g";
                    break;
                case "д":
                    ch = "d";
                    break;
                case "е":
                    ch = "e";
                    break;
                case "є":
                    ch = "ye";
                    break;
                case "ж":
                    ch = "zh";
                    break;
                case "з":
                    ch = "z";
                    break;
                case "и":
                    ch = "y";
                    break;
                case "й":
                case "і":
                case "ї":
                    ch = "i";
                    break;
                case "к":
                    ch = "k";
                    break;
                case "л":
                    ch = "l";
                    break;
                case "м":
                    ch = "m";
                    break;
                case "н":
                    ch = "n";
                    break;
                case "о":
                    ch = "o";
                    break;
                case "п":
                    ch = "p";
                    break;
                case "р":
                    ch = "r";
                    break;
                case "с":
                    ch = "s";
                    break;
                case "т":
                    ch = "t";
                    break;
                case "у":
                case "ю":
                    ch = "u";
                    break;
                case "ф":
                    ch = "f";
                    break;
                // Only this letter depends on case: uppercase gives "Kh" and lowercase gives "h".
                case "х": ch = isUpperCase ? "kh" : "h"; break;
                case "ц":
                    ch = "ts";
                    break;
                case "ч":
                    ch = "ch";
                    break;
                case "ш":
                    ch = "sh";
                    break;
                case "щ":
                    ch = "shch";
                    break;
                case "ь":
                    ch = "";
                    break;
                case "я":
                    ch = "ia";
                    break;
            }
            if (isUpperCase) {
                // Multi-letter results capitalize only their first letter, so "Ж" becomes "Zh" and
                // "Щ" becomes "Shch".
                ch = ch.length() == 1 ? ch.toUpperCase() : ch.substring(0, 1).toUpperCase() + ch.substring(1);
            }
            result.append(ch);
        }

        return result.toString();
    }
}
