/*
 * Decides whether a train runs on a given date and turns dates into display text. Schedules come
 * in two forms. The first is a free-text running note with date bounds, used by isActiveToday and
 * by isTrainAvailable for trains whose owner is not "uz". The second is a pair of
 * semicolon-separated rule lists from getDdo and getDdw, checked through matchesDayRule and
 * matchesDateRule. The checked date is either now or a per-type millisecond value stored under
 * "cur_date_tr" plus the type, where 0 means no date is saved. DayFlags carries side results out
 * of the rule checks.
 */
package app.schedule;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Core;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holder of static helpers only; each method reads the clock, preferences or its arguments and
 * keeps nothing between calls.
 */
public final class TrainDates {

    /**
     * Rewrites the fixed Cyrillic markers in a running note to strings from resources. The
     * replaces run one after another, so a later replace also sees text inserted by an earlier
     * one.
     */
    public static String localizeAbbrev(Context context, String value) {
        return value.replace("пн.", context.getString(R.string.e1)).replace("вт.", context.getString(R.string.e2)).replace("ср.", context.getString(R.string.e3)).replace("чт.", context.getString(R.string.e4)).replace("пт.", context.getString(R.string.e5)).replace("сб.", context.getString(R.string.e6)).replace("нд.", context.getString(R.string.e7)).replace("крім", context.getString(R.string.wth)).replace("з", context.getString(R.string.fromm)).replace("по", context.getString(R.string.toow));
    }

    /**
     * The weekday tokens and the "toow" and "wth" words come from resources here, so the note must
     * use the same wording those resources give.
     */
    public static boolean isActiveToday(Context context, TRN train) {
        String mess = train.getMess();
        boolean notExcluded = true;
        // Formats today's weekday with pattern EEE and maps each resource string w1..w7 to its
        // counterpart e1..e7, which gives the token form the note is searched for.
        String day = AppUtils.formatNow("EEE").replace(context.getString(R.string.w1), context.getString(R.string.e1)).replace(context.getString(R.string.w2), context.getString(R.string.e2)).replace(context.getString(R.string.w3), context.getString(R.string.e3)).replace(context.getString(R.string.w4), context.getString(R.string.e4)).replace(context.getString(R.string.w5), context.getString(R.string.e5)).replace(context.getString(R.string.w6), context.getString(R.string.e6)).replace(context.getString(R.string.w7), context.getString(R.string.e7));
        // Runs today in three cases: there is no note, the note has no "toow" word followed by a
        // space, or the note names today's token.
        boolean runsOnDay = mess == null || !mess.contains(new StringBuilder().append(context.getString(R.string.toow)).append(" ").toString()) || mess.contains(day);
        // A "wth" word plus today's token marks today as an exception, and this overrides
        // runsOnDay.
        if (mess != null && mess.contains(new StringBuilder().append(context.getString(R.string.wth)).append(" ").toString()) && mess.contains(day)) {
            notExcluded = false;
        }
        boolean active = runsOnDay & notExcluded;
        String dateFrom = train.getDateFrom();
        String dateTo = train.getDateTo();
        // Date bounds are checked only when the weekday test passed and both bounds are non-empty;
        // otherwise the weekday result is returned as it is.
        return active && dateFrom != null && dateTo != null && !dateFrom.equals("") && !dateTo.equals("") ? isDateInRange(dateFrom, dateTo) : active;
    }

    /**
     * Checks the saved date for the given type, not today. On both paths an empty saved date
     * counts as available, so nothing is filtered until a date has been chosen.
     */
    public static boolean isTrainAvailable(TRN train, String type) {
        String savedDate = getSavedDate(type);
        if (!train.getOwner().equals("uz")) {
            if (savedDate.equals(""))
                return true;
            String mess = train.getMess();
            // The saved millis are formatted as EEE, and capitalised names are mapped to the
            // lower-case dotted form the note uses, e.g. "Пн" becomes "пн.".
            String day = AppUtils.formatMillis("EEE", AppUtils.getLongPref("cur_date_tr" + type, 0L)).replace("Пн", "пн.").replace("Вт", "вт.").replace("Ср", "ср.").replace("Чт", "чт.").replace("Пт", "пт.").replace("Сб", "сб.").replace("Нд", "нд.");
            boolean available = true;
            // A note with "по " lists running days, so a day missing from it rules the train out.
            // A note with "крім " lists exceptions, so a day present in it rules the train out.
            if (mess != null && mess.contains("по ") && !mess.contains(day))
                available = false;
            if (mess != null && mess.contains("крім ") && mess.contains(day))
                available = false;
            String dateFrom = train.getDateFrom();
            String dateTo = train.getDateTo();
            // When the weekday test already failed, or either bound is missing or empty, the
            // weekday result is the answer.
            if (!available || dateFrom == null || dateTo == null || dateFrom.equals("") || dateTo.equals(""))
                return available;
            boolean inRange = false;
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date d = df.parse(savedDate);
                Date dFrom = df.parse(dateFrom);
                Date dTo = df.parse(dateTo);
                // Start is inclusive and end exclusive here, but the string check below also
                // accepts the end day. Example: bounds 2024-03-01 to 2024-03-10 accept 03-01
                // through 03-10 and reject 03-11.
                if (d != null && !d.before(dFrom) && d.before(dTo))
                    inRange = true;
                if (savedDate.equals(dateTo))
                    return true;
                return inRange;
            } catch (Exception ex) {
                ex.printStackTrace();
                return inRange;
            }
        }

        DayFlags dayFlags = new DayFlags();
        if (savedDate.equals(""))
            return true;
        // Flag 32 is Pattern.DOTALL. Splitting the saved date as yyyy/MM/dd gives the zero-padded
        // parts of the ddMMyyyy key, e.g. 2024/03/05 gives "05032024" and dayOfMonth 5.
        Matcher matcher = Pattern.compile("^(\\d*)/(\\d*)/(\\d*)$", 32).matcher(AppUtils.formatMillis("yyyy/MM/dd", AppUtils.getLongPref("cur_date_tr" + type, 0L)));
        String day = "";
        String month = "";
        String year = "";
        int dayOfMonth = 0;
        if (matcher.find()) {
            day = matcher.group(3);
            month = matcher.group(2);
            year = matcher.group(1);
            try {
                dayOfMonth = Integer.parseInt(day);
            } catch (Exception ignored) {
            }
        }
        // If the saved date cannot be parsed, the rule checks use the current time instead.
        Date today = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            today = df.parse(savedDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        boolean inRange = false;
        boolean dateSpecific = true;
        // The ddo list is an OR of running rules: once one non-weekday rule matches, the later
        // ones are skipped. Every day_ rule is still evaluated, and the last one seen sets
        // dateSpecific.
        String[] ddo = (train.getDdo() + ";").split(";");
        int length = ddo.length;
        for (int i = 0; i < length; i++) {
            String rule = ddo[i];
            if (!rule.equals("")) {
                if (rule.contains("day_")) {
                    dateSpecific = matchesDayRule(rule, dayOfMonth, day + month + year, dayFlags, today, type);
                } else if (!inRange) {
                    inRange = matchesDayRule(rule, dayOfMonth, day + month + year, dayFlags, today, type);
                }
            }
        }
        // A matching date rule is cancelled when the last day_ rule in ddo does not name the saved
        // weekday.
        if (inRange && !dateSpecific) {
            inRange = false;
        }
        boolean weekdaySpecific = true;
        // The ddw list holds exclusions that run only while the result is still true, so each can
        // only turn it false; after one does, later non-weekday rules are skipped.
        String[] ddw = (train.getDdw() + ";").split(";");
        int length2 = ddw.length;
        for (int i = 0; i < length2; i++) {
            String rule = ddw[i];
            if (!rule.equals("")) {
                if (rule.contains("day_")) {
                    // For day_ rules, matchesDateRule returns false when the weekday is listed, so
                    // a listed weekday excludes the date.
                    weekdaySpecific = matchesDateRule(rule, day + month + year, dayFlags, today, type);
                } else if (inRange) {
                    inRange = matchesDateRule(rule, day + month + year, dayFlags, today, type);
                }
            }
        }
        if (inRange && !weekdaySpecific) {
            inRange = false;
        }
        dayFlags.valid = inRange;
        return inRange;
    }

    /**
     * Runs the same ddo and ddw evaluation as the "uz" branch of isTrainAvailable, but for the
     * current date. The result goes into the caller's DayFlags instead of being returned.
     */
    public static void applyDayRules(TRN train, DayFlags dayFlags, String type) {
        String matches = AppUtils.formatNow("yyyy/MM/dd");
        Matcher matcher = Pattern.compile("^(\\d*)/(\\d*)/(\\d*)$", 32).matcher(matches);
        String day = "";
        String month = "";
        String year = "";
        int dayOfMonth = 0;
        if (matcher.find()) {
            day = matcher.group(3);
            month = matcher.group(2);
            year = matcher.group(1);
            // If the day cannot be parsed, dayOfMonth stays 0, which the parity rules treat as
            // even.
            try {
                dayOfMonth = Integer.parseInt(day);
            } catch (Exception ignored) {
            }
        }

        boolean matched = false;
        boolean dateSpecific = true;
        String[] ddo = (train.getDdo() + ";").split(";");
        int length = ddo.length;
        for (int i = 0; i < length; i++) {
            String rule = ddo[i];
            if (!rule.equals("")) {
                if (rule.contains("day_")) {
                    // Each call gets a new Date because matchesDayRule truncates the Date it
                    // receives in place.
                    dateSpecific = matchesDayRule(rule, dayOfMonth, day + month + year, dayFlags, new Date(), type);
                } else if (!matched) {
                    matched = matchesDayRule(rule, dayOfMonth, day + month + year, dayFlags, new Date(), type);
                }
            }
        }
        // As in isTrainAvailable, a failing day_ rule in ddo overrides a matching date rule.
        if (matched && !dateSpecific) {
            matched = false;
        }
        boolean weekdaySpecific = true;
        String[] ddw = (train.getDdw() + ";").split(";");
        int length2 = ddw.length;
        for (int i = 0; i < length2; i++) {
            String rule = ddw[i];
            if (!rule.equals("")) {
                if (rule.contains("day_")) {
                    weekdaySpecific = matchesDateRule(rule, day + month + year, dayFlags, new Date(), type);
                } else if (matched) {
                    matched = matchesDateRule(rule, day + month + year, dayFlags, new Date(), type);
                }
            }
        }
        if (matched && !weekdaySpecific) {
            matched = false;
        }
        // valid holds the combined result; kind, matched and listed keep whatever the rule checks
        // set on the way.
        dayFlags.valid = matched;
    }

    // Checks a running-day rule: weekday list, start date, even/odd days or explicit dates
    public static boolean matchesDayRule(String rule, int dayOfMonth, String currentDate, DayFlags dayFlags, Date todayDate, String type) {
        boolean valid = false;
        // Sets the caller's Date to midnight in place but leaves milliseconds. That is why
        // same-day tests below compare toString output, which only resolves to the second.
        todayDate.setHours(0);
        todayDate.setMinutes(0);
        todayDate.setSeconds(0);

        if (rule.contains("day_")) {
            // A day_ rule lists weekday numbers separated by commas or slashes. Example:
            // "day_1,3/5" splits into 1, 3 and 5 and matches Monday, Wednesday or Friday as
            // numbered by getWeekdayNumber.
            String[] split = (rule.replace(",", "/").replace("day_", "") + "/").split("/");
            for (String element : split) {
                if (element.trim().equals(getWeekdayNumber(type))) return true;
            }
            return false;
        }

        // from_D/MM/YYYY passes on and after that date; the day is padded to two digits before
        // parsing as ddMMyyyy.
        if (rule.contains("from_")) {
            Matcher matcher = Pattern.compile("from_(\\d*)/(\\d*)/(\\d*)$", 32).matcher(rule);
            if (matcher.find()) {
                SimpleDateFormat dFrom = new SimpleDateFormat("ddMMyyyy");
                try {
                    Date dTo = dFrom.parse(padTwoDigits(matcher.group(1)) + matcher.group(2) + matcher.group(3));
                    // Equal toString output means the same calendar day, since both sides sit at
                    // midnight.
                    if ((dTo != null && todayDate.toString().equals(dTo.toString())) || todayDate.after(dTo)) {
                        valid = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    valid = false;
                }
            }
        } else {
            valid = false;
        }

        // even days of the month
        if (rule.contains("pp_")) {
            // kind and matched record that a parity rule covered the date even when the parity
            // test fails. This lets a caller tell "rule applied" apart from "rule passed".
            dayFlags.kind = "pp";
            Matcher matcher = Pattern.compile("pp_(\\d*)/(\\d*)/(\\d*)$", 32).matcher(rule);
            if (matcher.find()) {
                SimpleDateFormat dFrom = new SimpleDateFormat("ddMMyyyy");
                try {
                    Date dTo = dFrom.parse(padTwoDigits(matcher.group(1)) + matcher.group(2) + matcher.group(3));
                    if (dTo != null && todayDate.toString().equals(dTo.toString())) {
                        if (dayOfMonth % 2 == 0) valid = true;
                        dayFlags.matched = true;
                    } else if (todayDate.after(dTo)) {
                        if (dayOfMonth % 2 == 0) valid = true;
                        dayFlags.matched = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // The two-date form pp_D1/M1_D2/M2/YYYY uses one year for both ends. Example:
            // "pp_1/03_15/04/2024" covers 01032024 through 15042024, both ends included.
            Matcher matcher2 = Pattern.compile("pp_(\\d*)/(\\d*)_(\\d*)/(\\d*)/(\\d*)$", 32).matcher(rule);
            if (matcher2.find()) {
                SimpleDateFormat dFrom = new SimpleDateFormat("ddMMyyyy");
                try {
                    Date dTo = dFrom.parse(padTwoDigits(matcher2.group(1)) + matcher2.group(2) + matcher2.group(5));
                    if (dTo != null) {
                        boolean afterStart;
                        if (todayDate.toString().equals(dTo.toString())) {
                            if (dayOfMonth % 2 == 0) {
                                valid = true;
                            }
                            dayFlags.matched = true;
                            afterStart = false;
                        } else {
                            afterStart = todayDate.after(dTo);
                        }
                        // The end date is checked only when nothing has passed yet. Dates strictly
                        // between start and end count only when afterStart is true, and afterStart
                        // stays false on the start day itself.
                        if (!valid) {
                            Date dTo2 = dFrom.parse(padTwoDigits(matcher2.group(3)) + matcher2.group(4) + matcher2.group(5));
                            if (todayDate.toString().equals(dTo2.toString())) {
                                if (dayOfMonth % 2 == 0) valid = true;
                                dayFlags.matched = true;
                            } else if (todayDate.before(dTo2) && afterStart) {
                                if (dayOfMonth % 2 == 0) valid = true;
                                dayFlags.matched = true;
                            }
                        }
                    }
                } catch (Exception | AssertionError ex) {
                    ex.printStackTrace();
                }
            }
        }

        // odd days of the month
        if (rule.contains("np_")) {
            // Mirrors the pp_ branch, but passes on odd days of the month.
            dayFlags.kind = "np";
            Matcher matcher = Pattern.compile("np_(\\d*)/(\\d*)/(\\d*)$", 32).matcher(rule);
            if (matcher.find()) {
                SimpleDateFormat dFrom = new SimpleDateFormat("ddMMyyyy");
                try {
                    Date dTo = dFrom.parse(padTwoDigits(matcher.group(1)) + matcher.group(2) + matcher.group(3));
                    if (dTo != null && todayDate.toString().equals(dTo.toString())) {
                        if (dayOfMonth % 2 != 0) valid = true;
                        dayFlags.matched = true;
                    } else if (todayDate.after(dTo)) {
                        if (dayOfMonth % 2 != 0) valid = true;
                        dayFlags.matched = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Odd-day counterpart of the two-date pp_ form, again with one shared year.
            Matcher matcher2 = Pattern.compile("np_(\\d*)/(\\d*)_(\\d*)/(\\d*)/(\\d*)$", 32).matcher(rule);
            if (matcher2.find()) {
                SimpleDateFormat dFrom = new SimpleDateFormat("ddMMyyyy");
                try {
                    Date dTo = dFrom.parse(padTwoDigits(matcher2.group(1)) + matcher2.group(2) + matcher2.group(5));
                    boolean afterStart;
                    if (dTo != null && todayDate.toString().equals(dTo.toString())) {
                        if (dayOfMonth % 2 != 0) {
                            valid = true;
                        }
                        dayFlags.matched = true;
                        afterStart = false;
                    } else {
                        afterStart = todayDate.after(dTo);
                    }
                    if (!valid) {
                        Date dTo2 = dFrom.parse(padTwoDigits(matcher2.group(3)) + matcher2.group(4) + matcher2.group(5));
                        if (dTo2 != null && todayDate.toString().equals(dTo2.toString())) {
                            if (dayOfMonth % 2 != 0) valid = true;
                            dayFlags.matched = true;
                        } else if (todayDate.before(dTo2) && afterStart) {
                            if (dayOfMonth % 2 != 0) valid = true;
                            dayFlags.matched = true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // explicit dates or a date range
        if (rule.contains("ond_")) {
            // ond_ lists explicit days in one month. Example: "ond_5,12/03/2024" checked against
            // currentDate "05032024" pads 5 to "05" and matches.
            Matcher matcher2 = Pattern.compile("ond_([\\d,]*)/(\\d*)/(\\d*)$", 32).matcher(rule);
            if (matcher2.find()) {
                String[] days = (matcher2.group(1) + ",").split(",");
                int length = days.length;
                int i = 0;
                while (true) {
                    if (i < length) {
                        if ((padTwoDigits(days[i]) + matcher2.group(2) + matcher2.group(3)).equals(currentDate)) {
                            valid = true;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
            }

            // If nothing has passed yet, the range form ond_D1/M1_D2/M2/YYYY returns at once. It
            // gives true on either end date or strictly between them, and false otherwise.
            Matcher matcher3 = Pattern.compile("ond_(\\d*)/(\\d*)_(\\d*)/(\\d*)/(\\d*)$", 32).matcher(rule);
            if (matcher3.find()) {
                SimpleDateFormat dFrom = new SimpleDateFormat("ddMMyyyy");
                try {
                    Date dTo = dFrom.parse(padTwoDigits(matcher3.group(1)) + matcher3.group(2) + matcher3.group(5));
                    boolean afterStart = false;
                    if (dTo != null) {
                        if (todayDate.toString().equals(dTo.toString())) {
                            valid = true;
                        } else {
                            afterStart = todayDate.after(dTo);
                        }
                        if (!valid) {
                            Date dTo2 = dFrom.parse(padTwoDigits(matcher3.group(3)) + matcher3.group(4) + matcher3.group(5));
                            if (dTo2 != null && todayDate.toString().equals(dTo2.toString())) {
                                return true;
                            }
                            return todayDate.before(dTo2) && afterStart;
                        }
                    }
                } catch (Exception ex) {
                    // On a parse failure, returns whatever the earlier parts of the rule
                    // established.
                    ex.printStackTrace();
                    return valid;
                }
            }
        }

        return valid;
    }

    // Checks an exclusion rule; returns false when the date is excluded
    public static boolean matchesDateRule(String rule, String currentDate, DayFlags dayFlags, Date todayDate, String type) {
        boolean matched = false;
        // Truncates the caller's Date in place, just as matchesDayRule does.
        todayDate.setHours(0);
        todayDate.setMinutes(0);
        todayDate.setSeconds(0);

        // A day_ rule here is the inverse of matchesDayRule: false when the weekday number is
        // listed, true otherwise.
        if (rule.contains("day_")) {
            String[] split = (rule.replace(",", "/").replace("day_", "") + "/").split("/");
            for (String element : split) {
                if (element.trim().equals(getWeekdayNumber(type))) return matched;
            }
            return true;
        }

        boolean matchesListed = true;
        // A plain D,D/MM/YYYY rule excludes the listed days of that month; a hit sets listed and
        // turns the result false.
        Matcher matcher = Pattern.compile("^([\\d,]*)/(\\d*)/(\\d*)$", 32).matcher(rule);
        if (matcher.find()) {
            String[] days = (matcher.group(1) + ",").split(",");
            int length = days.length;
            int i = 0;
            while (true) {
                if (i < length) {
                    if ((padTwoDigits(days[i]) + matcher.group(2) + matcher.group(3)).equals(currentDate)) {
                        dayFlags.listed = true;
                        matchesListed = false;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
        }

        // A D1/M1_D2/M2/YYYY rule excludes the whole range, both ends included. Example:
        // "1/03_15/04/2024" returns false for every date from 01032024 through 15042024.
        Matcher matcher2 = Pattern.compile("^(\\d*)/(\\d*)_(\\d*)/(\\d*)/(\\d*)$", 32).matcher(rule);
        if (matcher2.find()) {
            SimpleDateFormat dFrom = new SimpleDateFormat("ddMMyyyy");
            try {
                Date dTo = dFrom.parse(padTwoDigits(matcher2.group(1)) + matcher2.group(2) + matcher2.group(5));
                boolean afterStart;
                if (dTo != null && todayDate.toString().equals(dTo.toString())) {
                    dayFlags.listed = true;
                    matchesListed = false;
                    afterStart = false;
                } else {
                    afterStart = todayDate.after(dTo);
                }
                if (matchesListed) {
                    Date dTo2 = dFrom.parse(padTwoDigits(matcher2.group(3)) + matcher2.group(4) + matcher2.group(5));
                    if ((dTo2 != null && todayDate.toString().equals(dTo2.toString()))) {
                        dayFlags.listed = true;
                        return matched;
                    } else if (todayDate.before(dTo2) && afterStart) {
                        dayFlags.listed = true;
                        return matched;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // A parse failure keeps the list result, so an unparsable range excludes nothing
                // beyond the listed days.
                return matchesListed;
            }
        }

        return matchesListed;
    }

    /**
     * Checks the current moment against yyyy-MM-dd bounds. The start day counts from just after
     * its midnight, and the end day counts through the string match with today. Unparsable bounds
     * give false.
     */
    public static boolean isDateInRange(String startDate, String endDate) {
        boolean inRange = false;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dStart = df.parse(startDate);
            Date dEnd = df.parse(endDate);
            if (new Date().after(dStart) && new Date().before(dEnd))
                inRange = true;
            if (AppUtils.formatNow("yyyy-MM-dd").equals(endDate))
                return true;
            return inRange;
        } catch (Exception ex) {
            ex.printStackTrace();
            return inRange;
        }
    }

    /**
     * Renders millis as day, month name from q1..q12, then year. When Core.language is "en" it
     * uses month day, year instead. Example: a time on 2024-03-05 gives "05 " + q3 + " 2024", or
     * q3 + " 05, 2024". If the date does not split, the unk string is returned.
     */
    public static String formatDateLocalized(FragmentActivity activity, long millis) {
        String localized = activity.getString(R.string.unk);
        Matcher matcher = Pattern.compile("(.*?)-(.*?)-(.*?)$", 32).matcher(AppUtils.formatMillis("yyyy-MM-dd", millis));
        if (matcher.find()) {
            String year = matcher.group(1);
            String month = matcher.group(2);
            String day = matcher.group(3);
            String monthLocalized = month
                    .replace("01", activity.getString(R.string.q1))
                    .replace("02", activity.getString(R.string.q2))
                    .replace("03", activity.getString(R.string.q3))
                    .replace("04", activity.getString(R.string.q4))
                    .replace("05", activity.getString(R.string.q5))
                    .replace("06", activity.getString(R.string.q6))
                    .replace("07", activity.getString(R.string.q7))
                    .replace("08", activity.getString(R.string.q8))
                    .replace("09", activity.getString(R.string.q9))
                    .replace("10", activity.getString(R.string.q10))
                    .replace("11", activity.getString(R.string.q11))
                    .replace("12", activity.getString(R.string.q12));
            localized = day + " " + monthLocalized + " " + year;
            if (Core.language.equals("en")) {
                localized = monthLocalized + " " + day + ", " + year;
            }
        }
        return localized;
    }

    /**
     * Reads the decimal digits of the value itself as yyyyMMdd instead of converting it as a time.
     * Example: 20240315 gives day 15, month 03, year 2024. A value whose text does not start with
     * eight digits yields the unk string.
     */
    public static String formatCompactDate(Context context, long millis) {
        String formatted = context.getString(R.string.unk);
        Matcher matcher = Pattern.compile("^(\\d\\d\\d\\d)(\\d\\d)(\\d\\d)", 32).matcher(millis + "");
        if (matcher.find()) {
            String year = matcher.group(1);
            String month = matcher.group(2);
            String day = matcher.group(3);
            String monthLocalized = month
                    .replace("01", context.getString(R.string.q1))
                    .replace("02", context.getString(R.string.q2))
                    .replace("03", context.getString(R.string.q3))
                    .replace("04", context.getString(R.string.q4))
                    .replace("05", context.getString(R.string.q5))
                    .replace("06", context.getString(R.string.q6))
                    .replace("07", context.getString(R.string.q7))
                    .replace("08", context.getString(R.string.q8))
                    .replace("09", context.getString(R.string.q9))
                    .replace("10", context.getString(R.string.q10))
                    .replace("11", context.getString(R.string.q11))
                    .replace("12", context.getString(R.string.q12));
            formatted = day + " " + monthLocalized + " " + year;
            if (Core.language.equals("en")) {
                formatted = monthLocalized + " " + day + ", " + year;
            }
        }
        return formatted;
    }

    /**
     * Returns the saved date for the key as yyyy-MM-dd, or "" when the stored value is 0 or
     * absent. Callers treat "" as no date chosen.
     */
    public static String getSavedDate(String key) {
        return AppUtils.getLongPref("cur_date_tr" + key, 0L) != 0L
                ? AppUtils.formatMillis("yyyy-MM-dd", AppUtils.getLongPref("cur_date_tr" + key, 0L))
                : "";
    }

    /**
     * Uses the same test as getSavedDate, but shows the saved date through formatDateLocalized or
     * returns the caller's fallback.
     */
    public static String getSavedDateLabel(FragmentActivity activity, String key, String fallback) {
        return AppUtils.getLongPref("cur_date_tr" + key, 0L) != 0L
                ? formatDateLocalized(activity, AppUtils.getLongPref("cur_date_tr" + key, 0L))
                : fallback;
    }

    public static String padTwoDigits(String value) {
        // Only a single character is padded: "5" becomes "05", while "" and "12" come back
        // unchanged.
        return value.length() == 1 ? "0" + value : value;
    }

    // Maps Calendar's day of week (Sunday = 1) to a Monday-based number
    public static String getWeekdayNumber(String key) {
        // Uses the saved date for the key when one is set, otherwise now.
        Calendar calendar = Calendar.getInstance();
        if (!getSavedDate(key).equals("")) {
            calendar.setTimeInMillis(AppUtils.getLongPref("cur_date_tr" + key, 0L));
        }
        // Field 7 is Calendar.DAY_OF_WEEK. Example: Sunday (1) gives "7" and Tuesday (3) gives
        // "2"; Monday (2) falls to the default and gives "1".
        switch (calendar.get(7)) {
            case 1:
                return "7";
            case 3:
                return "2";
            case 4:
                return "3";
            case 5:
                return "4";
            case 6:
                return "5";
            case 7:
                return "6";
            default:
                return "1";
        }
    }

    /**
     * Mutable result holder filled in by the rule checks. They never reset it, so flags set by
     * earlier rules stay set.
     */
    public static final class DayFlags {
        /**
         * Set by matchesDateRule when the date falls in a listed day or range.
         */
        public boolean listed;
        /**
         * Combined result written by applyDayRules and by the "uz" path of isTrainAvailable.
         */
        public boolean valid;
        /**
         * Set when a pp_ or np_ window covers the date, whatever its parity.
         */
        public boolean matched;
        /**
         * Becomes "pp" or "np" once a parity rule is seen, and stays empty otherwise.
         */
        public String kind = "";
    }
}
