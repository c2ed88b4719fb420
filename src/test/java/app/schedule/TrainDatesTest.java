/*
 * Checks the day and date rules of TrainDates against fixed days of May 2024, along with its train
 * availability and date range checks and the date and duration formatters of TrainDates and
 * TimeUtils. Every test reaches preferences through the static AppUtils.prefs, which setUp
 * assigns. The chosen date of list 0 is kept in the long preference "cur_date_tr0", so a test that
 * depends on the weekday calls choose first. tearDown resets Core.language because the formatting
 * test changes it.
 */
package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.trains.TrainNotifier;
import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Core;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrainDatesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AppUtils.prefs is static state that the rules read and write, so it is pointed at the
        // Robolectric application's preferences before every test.
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // Core.language is static and datesAndDurationsAreFormatted sets it, so clearing it keeps
        // later tests from inheriting a language.
        Core.language = "";
    }

    private static Date date(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the minutes, seconds and milliseconds that getInstance took from the clock,
        // so a given day and hour always yield the same instant in the default time zone.
        calendar.clear();
        calendar.set(2024, Calendar.MAY, day, hour, 0);
        return calendar.getTime();
    }

    /** Chooses a day of May 2024 (the 13th is a Monday) as the date of list 0. */
    private static void choose(int day) {
        // The value is stored as epoch milliseconds at noon, and the key ends in "0", the list id
        // that the TrainDates calls below pass.
        AppUtils.setLongPref("cur_date_tr0", date(day, 12).getTime());
    }

    @Test
    public void weekdayRulesUseTheChosenDay() {
        choose(19);
        // The 13th is a Monday, so the 19th is a Sunday, numbered 7 when Monday is 1. Given the
        // same day, day_6,7 accepts it as a running-day rule and rejects it as an exclusion rule.
        assertEquals("7", TrainDates.getWeekdayNumber("0"));
        assertTrue(TrainDates.matchesDayRule("day_6,7", 19, "19052024", new TrainDates.DayFlags(), date(19, 12), "0"));
        assertFalse(TrainDates.matchesDateRule("day_6,7", "19052024", new TrainDates.DayFlags(), date(19, 12), "0"));
        choose(13);
        assertEquals("1", TrainDates.getWeekdayNumber("0"));
        // On Monday the 13th, day_2,3 rejects the day, while the exclusion day_6,7 lets it
        // through.
        assertFalse(TrainDates.matchesDayRule("day_2,3", 13, "13052024", new TrainDates.DayFlags(), date(13, 12), "0"));
        assertTrue(TrainDates.matchesDateRule("day_6,7", "13052024", new TrainDates.DayFlags(), date(13, 12), "0"));
    }

    @Test
    public void runningRulesMatchStartDatesListsRangesAndParity() {
        TrainDates.DayFlags flags = new TrainDates.DayFlags();
        // The from_ start date is inclusive: the 10th is accepted and the 9th rejected.
        assertTrue(TrainDates.matchesDayRule("from_10/05/2024", 10, "10052024", flags, date(10, 15), "0"));
        assertFalse(TrainDates.matchesDayRule("from_10/05/2024", 9, "09052024", flags, date(9, 15), "0"));
        // ond_ with a comma list names single days of 05/2024: 3 and 13 are accepted and 14 is
        // not.
        assertTrue(TrainDates.matchesDayRule("ond_3,13/05/2024", 3, "03052024", flags, date(3, 15), "0"));
        assertFalse(TrainDates.matchesDayRule("ond_3,13/05/2024", 14, "14052024", flags, date(14, 15), "0"));
        // ond_ with an underscore gives a range from 10/05 to 20/05 that includes its end: the
        // 20th is accepted and the 21st is not.
        assertTrue(TrainDates.matchesDayRule("ond_10/05_20/05/2024", 20, "20052024", flags, date(20, 15), "0"));
        assertFalse(TrainDates.matchesDayRule("ond_10/05_20/05/2024", 21, "21052024", flags, date(21, 15), "0"));
        // Counted from 01/05/2024, pp accepts the 14th and rejects the 13th, and np accepts the
        // 13th, so the two rules split the days by parity.
        assertTrue(TrainDates.matchesDayRule("pp_01/05/2024", 14, "14052024", flags, date(14, 15), "0"));
        TrainDates.DayFlags odd = new TrainDates.DayFlags();
        // A day that pp rejects still records in the flags that a rule matched, and which kind it
        // was.
        assertFalse(TrainDates.matchesDayRule("pp_01/05/2024", 13, "13052024", odd, date(13, 15), "0"));
        assertTrue(odd.matched);
        assertEquals("pp", odd.kind);
        assertTrue(TrainDates.matchesDayRule("np_01/05/2024", 13, "13052024", odd, date(13, 15), "0"));
    }

    @Test
    public void exclusionRulesRejectListedDaysAndRanges() {
        TrainDates.DayFlags flags = new TrainDates.DayFlags();
        // The flags object is shared across both calls. A day outside the list 13,20 passes and
        // leaves listed false, and a listed day is rejected and sets listed to true.
        assertTrue(TrainDates.matchesDateRule("13,20/05/2024", "14052024", flags, date(14, 15), "0"));
        assertFalse(flags.listed);
        assertFalse(TrainDates.matchesDateRule("13,20/05/2024", "13052024", flags, date(13, 15), "0"));
        assertTrue(flags.listed);
        // The exclusion range 10/05 to 20/05 rejects the 15th and lets the 21st through.
        assertFalse(TrainDates.matchesDateRule("10/05_20/05/2024", "15052024", new TrainDates.DayFlags(), date(15, 15), "0"));
        assertTrue(TrainDates.matchesDateRule("10/05_20/05/2024", "21052024", new TrainDates.DayFlags(), date(21, 15), "0"));
    }

    @Test
    public void trainAvailabilityCombinesRunningAndExcludedDays() {
        TRN train = new TRN();
        train.setOwner("uz");
        train.setDdo("from_01/05/2024");
        train.setDdw("day_6,7");
        // With the chosen date set to 0, the train is expected to count as available.
        AppUtils.setLongPref("cur_date_tr0", 0L);
        assertTrue(TrainDates.isTrainAvailable(train, "0"));
        // The 17th is a Friday and passes the exclusion day_6,7. The 18th is a Saturday and is
        // refused. Once the exclusion is emptied, the train runs again.
        choose(17);
        assertTrue(TrainDates.isTrainAvailable(train, "0"));
        choose(18);
        assertFalse(TrainDates.isTrainAvailable(train, "0"));
        train.setDdw("");
        assertTrue(TrainDates.isTrainAvailable(train, "0"));

        // A range that starts in the past and ends today counts as in range, and a range entirely
        // in the future does not.
        String today = AppUtils.formatNow("yyyy-MM-dd");
        assertTrue(TrainDates.isDateInRange("2000-01-01", today));
        assertFalse(TrainDates.isDateInRange("2999-01-01", "2999-12-31"));
    }

    @Test
    public void datesAndDurationsAreFormatted() {
        Core.language = "en";
        // The long 20240517 holds a date as yyyyMMdd digits. English puts the month first and
        // Ukrainian puts the day first, and -1 yields "Unknown".
        assertEquals("May 17, 2024", TrainDates.formatCompactDate(context, 20240517L));
        Core.language = "uk";
        assertEquals("17 May 2024", TrainDates.formatCompactDate(context, 20240517L));
        assertEquals("Unknown", TrainDates.formatCompactDate(context, -1L));

        // One minute formats to an empty string, while two minutes format to "2 min".
        assertEquals("", TimeUtils.formatMinutes(context, 1));
        assertEquals("2 min", TimeUtils.formatMinutes(context, 2));
        // StopEntry is an inner class, so it needs an enclosing TrainNotifier instance.
        TrainNotifier.StopEntry stop = new TrainNotifier().new StopEntry();
        // From 1380 (23:00) to 60 (01:00) crosses midnight: 60 + 1440 - 1380 = 120 minutes, shown
        // as "02:00".
        assertEquals("02:00", TimeUtils.durationBetween(stop, 1380, 60));
        stop.firstDayFlag = true;
        // With firstDayFlag set and an extra argument of 200, the span is expected to come out as
        // 80 minutes.
        assertEquals("01:20", TimeUtils.durationWithOffset(stop, 60, 1380, 200));
    }
}
