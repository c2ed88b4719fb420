/*
 * Drives the route search page inside PageHost on the sample data that PageData copies into a
 * fresh temporary folder before each test. A test either picks both ends through the station
 * picker or saves a route beforehand with open, then waits until the page's adapter lists trains.
 * It then checks the views, the stored preferences, the saved route read back through fresh STN
 * objects, and the activities started from the host. PageData.pause moves the main looper a second
 * on between taps, so that the app's double-tap guard lets the next tap through.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.StationPickerDialog;
import app.core.TrainLoader;
import app.events.SearchResultAdapter;
import app.events.TrainResultAdapter;
import app.schedule.AppUtils;
import app.schedule.TrainDates;
import app.trains.TrainNotifier;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Core;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Schedule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The route search page on the sample data: train 91 runs Kyiv-Pasazhyrskyi – Kyiv-Volynskyi (26)
 * – 3740 – 3735; from Odesa (4186) to 3735 there is only 105 with a change to 91.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Core.class)
public class SearchFragmentTest {
    /**
     * A new folder for each test, so data files written in one test never reach the next; setUp
     * points the data system properties at it.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private PageHost host;

    /**
     * The sample is copied and the preferences are reset before the activity is built, so the host
     * and its page always start from the same stored state.
     */
    @Before
    public void setUp() throws Exception {
        PageData.copySample(folder.getRoot(), context);
        host = Robolectric.buildActivity(PageHost.class).setup().get();
    }

    /**
     * Each call loads a new STN from the copied data, so the objects compared below are distinct
     * but carry the same fields.
     */
    private STN station(String code) {
        return TrainLoader.loadStation(context, code);
    }

    /** Opens the page on a route already chosen, once its trains are listed. */
    private SearchFragment open(String from, String to) throws InterruptedException {
        // With both ends saved first, the page opens with its route set and searches at once,
        // without any picker.
        station(from).saveSearchFrom();
        station(to).saveSearchTo();
        SearchFragment fragment = host.show(new SearchFragment());
        // The wait gives up after ten seconds without failing, so a load that never arrives shows
        // up as a failed assertion further on rather than as a hang.
        PageData.await(() -> fragment.routeAdapter.trains != null && !fragment.routeAdapter.trains.isEmpty());
        return fragment;
    }

    /** Picks a station in the picker the tap opened. */
    private static void pick(STN station) {
        // This is only valid right after a tap that opened a picker, because the latest dialog
        // must be a StationPickerDialog or the cast fails.
        StationPickerDialog picker = (StationPickerDialog) ShadowDialog.getLatestDialog();
        ((SearchResultAdapter) picker.binding.recycler.getAdapter()).items = new ArrayList<>(List.of(station));
        // The one-element list makes position 0 the wanted station, so the item click picks it
        // without running a text search.
        picker.onItemClick(null, 0);
    }

    /**
     * Keeps the adapter's order, so an assertion compares the whole ordered result, for example
     * the list with just "91" for 26 to 3735.
     */
    private static List<String> ids(SearchFragment fragment) {
        List<String> ids = new ArrayList<>();
        for (TRN train : fragment.routeAdapter.trains) ids.add(train.getId());
        return ids;
    }

    @Test
    public void bothPickersGiveTheRouteItsTrainsAndTheSwapTurnsItRound() throws Exception {
        SearchFragment fragment = host.show(new SearchFragment());
        // No route is saved, so the status line asks for one.
        assertEquals(context.getString(R.string.selroute), fragment.binding.prot.getText().toString());

        fragment.binding.s_from.performClick();
        pick(station("26"));
        // Without this second, the tap on the destination field would fall inside the double-tap
        // guard after the tap on the origin and be ignored.
        PageData.pause();
        fragment.binding.s_to.performClick();
        pick(station("3735"));
        PageData.await(() -> fragment.routeAdapter.trains != null && !fragment.routeAdapter.trains.isEmpty());

        assertEquals(station("26").getName(), fragment.binding.s_from.getText().toString());
        // In the sample, only train 91 serves 26 to 3735.
        assertEquals(List.of("91"), ids(fragment));

        // The swap turns the route into 3735 to 26, which no train in the sample serves, so the
        // wait ends once the status line shows the notrs text.
        fragment.binding.swap.performClick();
        PageData.await(() -> fragment.binding.prot.getText().toString().equals(context.getString(R.string.notrs)));
        assertEquals(station("26").getName(), fragment.binding.s_to.getText().toString());
        // The swap is also stored: a fresh STN loading the saved origin reads 3735.
        STN from = new STN();
        from.loadSearchFrom();
        assertEquals("3735", from.getId());
        assertTrue(fragment.routeAdapter.trains.isEmpty());
    }

    @Test
    public void theTransferOptionsAreKeptAndWithoutTransfersTheChangeIsNotOffered() throws Exception {
        SearchFragment fragment = open("4186", "3735");
        // The only result from 4186 is 105, whose connecting train is 91.
        assertEquals("91", fragment.routeAdapter.trains.get(0).getNext_train().getId());

        fragment.binding.check11.setChecked(false);
        // The checkbox writes only_best as soon as it changes, so no wait is needed before this
        // check.
        assertFalse(AppUtils.getBooleanPref("only_best", true));
        fragment.binding.arrMode.setSelection(2);
        fragment.binding.arrMode2.setSelection(1);
        // The spinners' selection callbacks run through the main looper, so the stored positions
        // (2 for the transfer type, 1 for the transfer time) appear only after the wait.
        PageData.await(() -> AppUtils.getIntPref("sea_transf_type", 0) == 2 && AppUtils.getIntPref("sea_transf_time", 0) == 1);
        assertEquals(2, AppUtils.getIntPref("sea_transf_type", 0));
        assertEquals(1, AppUtils.getIntPref("sea_transf_time", 0));

        fragment.binding.check12.setChecked(false);
        // Without transfers, 4186 to 3735 has no train, so the list empties and the status line
        // comes back.
        PageData.await(() -> fragment.routeAdapter.trains.isEmpty() && fragment.binding.prot.getVisibility() == android.view.View.VISIBLE);
        assertFalse(AppUtils.getBooleanPref("wtransf", true));
        assertTrue(fragment.routeAdapter.trains.isEmpty());
    }

    @Test
    public void theDateIsKeptForThePageAndClearEmptiesTheRoute() throws Exception {
        SearchFragment fragment = open("26", "3735");

        fragment.binding.date.performClick();
        AlertDialog calendar = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ok stores the chosen day under cur_date_tr1, which is the key this page reads.
        PageData.press(calendar, DialogInterface.BUTTON_POSITIVE);
        long date = AppUtils.getLongPref("cur_date_tr1", 0L);
        assertTrue(date != 0L);
        assertEquals(TrainDates.formatDateLocalized(host, date), fragment.binding.date.getText().toString());

        // The page's menu needs an anchor view, and a new navigation bar serves as one here.
        fragment.showPopupMenu(new BottomNavigationView(host), 0);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item with id 0 is the entry that the assertions below show empties the route.
        MenuItem clear = popup.getMenu().findItem(0);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(clear);

        assertEquals(context.getString(R.string.from), fragment.binding.s_from.getText().toString());
        assertEquals(context.getString(R.string.too), fragment.binding.s_to.getText().toString());
        assertEquals(context.getString(R.string.selroute), fragment.binding.prot.getText().toString());
        STN from = new STN();
        from.loadSearchFrom();
        // The saved origin is cleared too, so a fresh STN loads no name.
        assertEquals(null, from.getName());
    }

    @Test
    public void aTapOnATrainOpensItsSchedule() throws Exception {
        SearchFragment fragment = open("26", "3735");

        // Moves the clock a second on so the row tap passes the double-tap guard.
        PageData.pause();
        // Calls the adapter's listener directly, as a tap on row 0 (train 91) would.
        fragment.routeAdapter.clickListener.onItemClick(null, 0);
        // Moves the main looper 20 ms on so that the start posted by the tap runs before the
        // intent is read.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);

        Intent schedule = shadowOf(host).getNextStartedActivity();
        assertEquals(Schedule.class.getName(), schedule.getComponent().getClassName());
        // The train travels to the schedule screen as a parcelable under the trn extra.
        assertEquals("91", ((TRN) schedule.getParcelableExtra("trn")).getId());
    }

    @Test
    public void aReboundTransferRowDropsTheEarlierNamesTimesAndDimming() throws Exception {
        SearchFragment fragment = open("4186", "3735");
        TrainResultAdapter adapter = fragment.routeAdapter;
        TRN train = adapter.trains.get(0);
        // A holder of view type 2 is made outside the RecyclerView so that the same holder can be
        // bound twice, as happens when a row is recycled.
        TrainResultAdapter.SearchViewHolder holder =
                (TrainResultAdapter.SearchViewHolder) adapter.createViewHolder(fragment.binding.recycler, 2);
        TrainNotifier.AlertInfo cancelled = new TrainNotifier.AlertInfo();
        // An alert with code 400, together with the arriving flag, makes the first bind dim the
        // card to 0.6 and show the second route time.
        cancelled.code = 400;
        train.setStateResult(cancelled);
        train.setArriving(true);
        adapter.bindViewHolder(holder, 0);
        assertEquals(0.6f, holder.card.getAlpha(), 0f);
        assertEquals(View.VISIBLE, holder.routeTime2.getVisibility());

        train.setStateResult(null);
        // Setting both legs' from index to -1 and clearing the alert before rebinding means that
        // every value checked below must come from this second bind and not from the first.
        train.setFrom(-1);
        train.getNext_train().setFrom(-1);
        adapter.bindViewHolder(holder, 0);
        assertEquals(1f, holder.card.getAlpha(), 0f);
        assertEquals("", holder.nameStart.getText().toString());
        assertEquals("", holder.nameEnd2.getText().toString());
        assertEquals(View.GONE, holder.routeTime.getVisibility());
        assertEquals("", holder.waitTime.getText().toString());
        assertEquals(View.GONE, holder.routeTime2.getVisibility());
    }
}
