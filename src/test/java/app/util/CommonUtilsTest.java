/*
 * Robolectric tests of CommonUtils against the app's own string and drawable resources. They cover
 * train class names and icons built from a train's class, type, railway and firm, and filter
 * presets written to preferences. They also cover the sync-time staleness check, date formatting
 * by Core.language, and the normalizing of station codes and image URLs. setUp gives every test
 * the "UZT" preferences through the static AppUtils.prefs, and tearDown resets the static
 * Core.language so it does not carry into later tests.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.schedule.AppUtils;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Core;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AppUtils.prefs is static and is read by the preset and sync-time calls, so it must be
        // set before each test uses them.
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // Core.language is static and is changed by datesAndStationsAreNormalized, so it is reset
        // after every test.
        Core.language = "";
    }

    /**
     * Sets only the fields the name and icon lookups are tested on; the firm name stays unset
     * unless a test sets it.
     */
    private static TRN train(String trainClass, int type, String railway) {
        TRN train = new TRN();
        train.setClas(trainClass);
        train.setType(type);
        train.setRailway(railway);
        return train;
    }

    @Test
    public void trainClassNamesAddTheTractionOfListedClasses() {
        // For these listed classes, type 1 adds "electric" and type 9 adds "diesel", while "esub"
        // with type 0 gets no traction word.
        assertEquals("Suburban electric train", CommonUtils.getTrainClassName(context, train("sub", 1, "lw")));
        assertEquals("Regional express diesel train", CommonUtils.getTrainClassName(context, train("reg", 9, "lw")));
        assertEquals("Suburban express", CommonUtils.getTrainClassName(context, train("esub", 0, "lw")));
        // Unlisted classes keep the default kind; an unknown class is named as "sub".
        String defaultKind = " " + context.getString(R.string.c4);
        assertEquals("Passenger" + defaultKind, CommonUtils.getTrainClassName(context, train("pass", 0, "lw")));
        assertEquals("Suburban" + defaultKind, CommonUtils.getTrainClassName(context, train("unknown", 0, "lw")));
        // Railway "lw" with division "5" gives the railway and division name; railway "dn" gives
        // an empty name, as does the unknown railway "xx".
        assertEquals("Lviv Railway, division 5", CommonUtils.getRailwayDivisionName(context, "lw", "5"));
        assertEquals("", CommonUtils.getRailwayDivisionName(context, "dn", "3"));
        assertEquals("", CommonUtils.getRailwayName(context, "xx"));
    }

    @Test
    public void trainIconsFollowTypeClassRailwayAndFirm() {
        // Type 3 turns "sub" into ic_sm, "pass-reg" with type 1 takes the electric icon while
        // plain "pass" does not, and railway "kc" picks the urban icon.
        assertEquals(R.drawable.ic_baseline_train_el, CommonUtils.getTrainIcon(context, train("sub", 0, "lw")));
        assertEquals(R.drawable.ic_sm, CommonUtils.getTrainIcon(context, train("sub", 3, "lw")));
        assertEquals(R.drawable.ic_baseline_train_24, CommonUtils.getTrainIcon(context, train("pass", 1, "lw")));
        assertEquals(R.drawable.ic_baseline_train_el, CommonUtils.getTrainIcon(context, train("pass-reg", 1, "lw")));
        assertEquals(R.drawable.ic_kyiv_urban_electric_train, CommonUtils.getTrainIcon(context, train("city", 0, "kc")));
        TRN wagon = train("city", 0, "kc");
        wagon.setFirmName("Wagon");
        // A firm name of "Wagon" overrides the icon that class "city" on "kc" gets in the line
        // above.
        assertEquals(R.drawable.ic_wagon, CommonUtils.getTrainIcon(context, wagon));
    }

    @Test
    public void filterPresetsSetTheClassFlagsOfOneList() {
        CommonUtils.applyFilterPreset(2, 0);
        CommonUtils.applyFilterPreset(1, 1);
        // The flags checked here come from both calls, so applying a preset to list 1 keeps the
        // flags that the earlier preset on list 0 set.
        assertFalse(AppUtils.getBooleanPref("show_sub2", true));
        assertTrue(AppUtils.getBooleanPref("show_passf2", false));
        assertTrue(AppUtils.getBooleanPref("show_sub1", false));
        assertFalse(AppUtils.getBooleanPref("show_work", true));
        // Preset 3 on list 1 turns show_work on and leaves show_sub2 off.
        CommonUtils.applyFilterPreset(3, 1);
        assertTrue(AppUtils.getBooleanPref("show_work", false));
        assertFalse(AppUtils.getBooleanPref("show_sub2", true));
    }

    @Test
    public void dataStaysFreshForAWhileAfterASync() {
        // No time is stored under "data_s_trnum" yet, so the data counts as stale; saveSyncTime
        // then writes the current minute timestamp.
        assertTrue(CommonUtils.isDataStale("trnum"));
        CommonUtils.saveSyncTime("trnum");
        assertFalse(CommonUtils.isDataStale("trnum"));
        // Moving the stored time back by 300 minutes makes the data stale again, so the freshness
        // window is shorter than that.
        AppUtils.setLongPref("data_s_trnum", AppUtils.currentTimestampMinutes() - 300);
        assertTrue(CommonUtils.isDataStale("trnum"));
    }

    @Test
    public void datesAndStationsAreNormalized() {
        Core.language = "en";
        // An ISO date is read and written in the English pattern; in "uk", a dd.MM.yyyy date reads
        // as "17 May 2024".
        assertEquals("May 17, 2024", CommonUtils.formatDate(context, "2024-05-17"));
        Core.language = "uk";
        assertEquals("17 May 2024", CommonUtils.formatDate(context, "17.05.2024"));
        // Text that does not parse as a date gives "Unknown" rather than an exception.
        assertEquals("Unknown", CommonUtils.formatDate(context, "soon"));

        STN station = new STN();
        station.setCodeSub("37402");
        // Traced from the asserts: codeSub "37402" yields the id "370006" and a codeSub shortened
        // to "3740".
        CommonUtils.normalizeStation(station);
        assertEquals("370006", station.getId());
        assertEquals("3740", station.getCodeSub());
        station.setImage("");
        // With no full image set, the small image is used, and its "$wikita" prefix is expanded
        // into the Wikimedia thumbnail path.
        station.setImageSmall("$wikita/b.jpg");
        assertEquals("https://upload.wikimedia.org/wikipedia/commons/thumb/a/b.jpg", CommonUtils.getStationImageUrl(station));
        station.setImageSmall(null);
        // With no image of either kind, there is no URL.
        assertNull(CommonUtils.getStationImageUrl(station));
    }
}
