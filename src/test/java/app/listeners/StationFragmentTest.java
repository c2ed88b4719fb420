/*
 * Tests the station page inside PageHost on the copied sample data, where station 24 lists three
 * trains. A test either shows the page with no station saved, which opens the picker first, or
 * saves a station with open and waits for its train list. It then acts through views, the page's
 * popup menu, dialogs and the adapter's listener. It checks the preferences, bookmarks, notice
 * switches, the host's counters and the intents started from the host. Menu entries are reached by
 * item id through a popup anchored on a new navigation bar, and dialogs are found through
 * Robolectric's record of the dialogs it has shown.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.StationMenuDialog;
import app.callbacks.StationPickerDialog;
import app.core.TrainLoader;
import app.events.SearchResultAdapter;
import app.model.ReportItem;
import app.schedule.AppUtils;
import app.schedule.Bookmarks;
import app.schedule.NoticeIds;
import app.schedule.RecentStations;
import app.schedule.TrainDates;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Core;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.PhotoViewer;
import com.weldalin.uztrains.ui.Schedule;
import com.weldalin.uztrains.ui.Wiki;

import org.junit.Before;
import org.junit.Rule;
import items.NamedItem;
import android.view.View;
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
 * The station page on the sample data: Kyiv-Pasazhyrskyi ("24") has the trains 91, 105 and the
 * suburban 6101.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Core.class)
public class StationFragmentTest {
    /**
     * A new folder for each test keeps files written by one test, such as the bookmarks or notice
     * choices, away from the next.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private PageHost host;

    /**
     * Copies the sample and resets the preferences before the activity is built, so every page
     * starts from the same stored state.
     */
    @Before
    public void setUp() throws Exception {
        PageData.copySample(folder.getRoot(), context);
        host = Robolectric.buildActivity(PageHost.class).setup().get();
    }

    /**
     * Each call returns a new STN loaded from the copied data, so a test can change one copy, such
     * as its link or image, without touching the others.
     */
    private static STN kyiv(Context context) {
        return TrainLoader.loadStation(context, "24");
    }

    /** Opens the page on a station already chosen, once its trains are listed. */
    private StationFragment open(STN station) throws InterruptedException {
        // Saving the station and turning fstart off makes the page open straight on this station;
        // the first test shows that with fstart unset the picker opens instead.
        station.saveStation();
        AppUtils.setBooleanPref("fstart", false);
        StationFragment fragment = host.show(new StationFragment());
        // Ends once the list has any trains, or after ten seconds without failing, which leaves it
        // to the following assertions to catch a load that never came.
        PageData.await(() -> fragment.adapter.trains != null && !fragment.adapter.trains.isEmpty());
        return fragment;
    }

    /** Picks an entry of the page's menu (Main opens it from the navigation bar). */
    private static void menu(StationFragment fragment, int itemId) {
        // The popup is built on a new navigation bar used only as its anchor, and it is then found
        // as the latest popup.
        fragment.showPopupMenu(new BottomNavigationView(fragment.requireActivity()), 0);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu items = popup.getMenu();
        MenuItem item = items.findItem(itemId);
        // A missing id fails here, with a clear message, instead of as a null pointer inside the
        // listener.
        assertNotNull(item);
        // Calls the popup's click listener directly, as a tap on the entry would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    /**
     * Searches every dialog shown so far and not only the latest, because on the first start the
     * sign-in prompt is shown after the picker; it returns null when no dialog of the type was
     * shown.
     */
    private static <D extends Dialog> D shown(Class<D> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) return type.cast(dialog);
        }
        return null;
    }

    @Test
    public void theFirstStartOpensThePickerAndThePickedStationShowsItsTrains() throws Exception {
        // With no station saved and fstart unset, the page opens the picker and turns fstart off.
        StationFragment fragment = host.show(new StationFragment());

        StationPickerDialog picker = shown(StationPickerDialog.class);
        assertNotNull(picker);
        assertFalse(AppUtils.getBooleanPref("fstart", true));
        // Without a signed-in user the page also offers the sign-in; its Ok goes to Main.
        AlertDialog signIn = (AlertDialog) ShadowDialog.getLatestDialog();
        PageData.press(signIn, DialogInterface.BUTTON_POSITIVE);
        // The host counts the press through onFilterChanged, so exactly one press must reach it.
        assertEquals(1, host.signIns);

        SearchResultAdapter found = (SearchResultAdapter) picker.binding.recycler.getAdapter();
        // A one-element list puts station 24 at position 0, so the item click picks it without a
        // search.
        found.items = new ArrayList<>(List.of(kyiv(context)));
        picker.onItemClick(null, 0);
        // The wait ends when the three sample trains of station 24 are listed.
        PageData.await(() -> fragment.adapter.trains != null && fragment.adapter.trains.size() == 3);

        assertFalse(picker.isShowing());
        // The pick is kept for the next start, as its city's main station (Kyiv).
        STN saved = new STN();
        saved.loadStation();
        assertEquals("24", saved.getCodeSub());
        assertEquals(saved.getName(), fragment.binding.title.getText().toString());
        assertEquals(3, fragment.adapter.trains.size());
        // The counter shows the number of listed trains as text.
        assertEquals("3", fragment.binding.counter.getText().toString());
    }

    @Test
    public void thePickersOptionsChooseWhetherASearchFindsTrains() throws Exception {
        host.show(new StationFragment());
        StationPickerDialog picker = shown(StationPickerDialog.class);
        SearchResultAdapter found = (SearchResultAdapter) picker.binding.recycler.getAdapter();
        // A search for "91" first returns train rows, which are NamedItem objects.
        picker.performSearch("91");
        PageData.await(() -> found.items.stream().anyMatch(item -> item instanceof NamedItem));

        picker.findViewById(R.id.options).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list marks its checked rows as it lays them out.
        options.getListView().measure(0, 0);
        // The list is measured and laid out at 600 by 600 so it has rows on which to mark their
        // checked state before the tap.
        options.getListView().layout(0, 0, 600, 600);
        // Row 2 is the option stored as sea_trn; the tap turns it off at once.
        options.getListView().performItemClick(null, 2, 2);
        assertFalse(AppUtils.getBooleanPref("sea_trn", true));
        // Emptying the list means the next wait sees only what the rerun search brings.
        found.items.clear();
        // Ok runs the search again: the field is empty, so the stations list comes back.
        PageData.press(options, DialogInterface.BUTTON_POSITIVE);
        PageData.await(() -> !found.items.isEmpty());
        // Trains are switched off and the field is empty, so only stations come back.
        assertTrue(found.items.stream().allMatch(item -> item instanceof STN));

        picker.performSearch("91");
        // With trains switched off, "91" finds nothing: the empty text shows and no train row is
        // left.
        PageData.await(() -> picker.binding.emptyText.getVisibility() == View.VISIBLE);
        assertTrue(found.items.stream().noneMatch(item -> item instanceof NamedItem));
    }

    @Test
    public void thePickersTextSearchFindsTheSuburbanTrainWithItsDatesAndStationsByTheirLatinName() throws Exception {
        host.show(new StationFragment());
        StationPickerDialog picker = shown(StationPickerDialog.class);
        SearchResultAdapter found = (SearchResultAdapter) picker.binding.recycler.getAdapter();
        // The prefix "610" matches the suburban train 6101, and its row's subtitle ends with the
        // range of dates on which it runs.
        picker.performSearch("610");
        PageData.await(() -> found.items.stream().anyMatch(item -> item instanceof NamedItem));
        SearchResultAdapter.ResultViewHolder row = (SearchResultAdapter.ResultViewHolder) picker.binding.recycler.findViewHolderForAdapterPosition(0);
        assertTrue(row.subtitleView.getText().toString().endsWith(" from December 01, 2025 to December 31, 2030"));

        // The Latin spelling still finds station 24.
        picker.performSearch("Kyiv");
        PageData.await(() -> found.items.stream().anyMatch(item -> item instanceof STN && ((STN) item).getId().equals("24")));
        assertTrue(found.items.stream().anyMatch(item -> item instanceof STN && ((STN) item).getId().equals("24")));
    }

    @Test
    public void aTypeChipHidesItsTrainsAndTheDateIsKeptForThePage() throws Exception {
        StationFragment fragment = open(kyiv(context));

        // The suburban chip hides 6101, so the three trains become two and show_sub1 is stored as
        // false.
        fragment.binding.typeSub.performClick();
        PageData.await(() -> fragment.adapter.trains.size() == 2);
        assertFalse(AppUtils.getBooleanPref("show_sub1", true));
        assertFalse(fragment.binding.typeSub.isSelected());
        for (TRN train : fragment.adapter.trains) assertFalse(train.getId().equals("6101"));

        fragment.binding.date.performClick();
        AlertDialog calendar = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ok stores the chosen day under cur_date_tr0, which is this page's key.
        PageData.press(calendar, DialogInterface.BUTTON_POSITIVE);
        long date = AppUtils.getLongPref("cur_date_tr0", 0L);
        assertTrue(date != 0L);
        assertEquals(TrainDates.formatDateLocalized(host, date), fragment.binding.date.getText().toString());
        // The route search page keeps its own date.
        assertEquals(0L, AppUtils.getLongPref("cur_date_tr1", 0L));
    }

    @Test
    public void theBookmarkIconBookmarksTheStationAndTakesTheBookmarkAway() throws Exception {
        StationFragment fragment = open(kyiv(context));

        // The first tap bookmarks station 24 and sets the filled icon; the second tap removes the
        // bookmark and restores the outlined icon.
        fragment.binding.fav.performClick();
        assertTrue(Bookmarks.isBookmarked("24"));
        assertEquals(R.drawable.ic_baseline_bookmark_24, shadowOf(fragment.binding.fav.getDrawable()).getCreatedFromResId());

        fragment.binding.fav.performClick();
        assertFalse(Bookmarks.isBookmarked("24"));
        assertEquals(R.drawable.ic_baseline_bookmark_border_24, shadowOf(fragment.binding.fav.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theStationsNoticesSetTheBadgeAndTheMenuListsThem() throws Exception {
        StationFragment fragment = open(kyiv(context));
        // The same notice is posted twice, so the list has two entries.
        ReportItem notice = new ReportItem();
        notice.title = "91";
        notice.text = "Runs from platform 3";
        notice.source = "";

        // The view model's value is set on the main thread, and the page passes the count of 2 to
        // the host's onTabChanged before the next line runs.
        fragment.sharedViewModel.routesData.setValue(List.of(notice, notice));
        assertEquals(2, host.badge);

        // Menu entry 5 opens the dialog listing the station's notices.
        menu(fragment, 5);
        Dialog notices = ShadowDialog.getLatestDialog();
        String text = ((TextView) notices.findViewById(R.id.text)).getText().toString();
        assertTrue(text.contains("Runs from platform 3"));
    }

    @Test
    public void theBellSwitchesTheStationsNoticesOnAfterTheQuestion() throws Exception {
        StationFragment fragment = open(kyiv(context));
        STN station = kyiv(context);
        // Notices are off for the sample station at the start.
        assertFalse(NoticeIds.isEnabled(station));

        // A second passes so the bell tap is not taken for a double tap.
        PageData.pause();
        fragment.binding.check.performClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // The bell only asks first; the change is made when Ok is pressed.
        PageData.press(question, DialogInterface.BUTTON_POSITIVE);

        assertTrue(NoticeIds.isEnabled(station));
        assertEquals(R.drawable.ic_baseline_notifications_active_24, shadowOf(fragment.binding.check.getDrawable()).getCreatedFromResId());
        // Once switched on, the station is listed in the picker's notices tab.
        assertEquals(List.of("24"), noticesTab(fragment));

        // Switched off, it leaves the tab.
        PageData.pause();
        fragment.binding.check.performClick();
        PageData.press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(NoticeIds.isEnabled(station));
        assertEquals(List.of(), noticesTab(fragment));
    }

    /** The ids that the picker's "With notices" tab lists, opened from the page's title. */
    private static List<String> noticesTab(StationFragment fragment) throws InterruptedException {
        // The caller has just tapped, so a second passes first to let the title tap through the
        // guard.
        PageData.pause();
        fragment.binding.title.performClick();
        StationPickerDialog picker = (StationPickerDialog) ShadowDialog.getLatestDialog();
        picker.binding.noticesTab.performClick();
        // The tab loads in the background, and the progress bar hides once the result is in.
        PageData.await(() -> picker.binding.progress.getVisibility() != View.VISIBLE);
        List<String> ids = new ArrayList<>();
        // The ids are read from the view model's result rather than from the adapter, so the check
        // does not depend on any layout.
        for (Object item : picker.viewModel.result.getValue().stations) ids.add(((STN) item).getId());
        // Dismissed here so that the next getLatestDialog call finds a new dialog and not this
        // picker.
        picker.dismiss();
        return ids;
    }

    @Test
    public void aStationPickedInThePickerIsRemovedFromItsRecents() throws Exception {
        StationFragment fragment = host.show(new StationFragment());
        StationPickerDialog picker = shown(StationPickerDialog.class);
        STN row = kyiv(context);
        ((SearchResultAdapter) picker.binding.recycler.getAdapter()).items = new ArrayList<>(List.of(row));
        // Picking the station also records it among the recent stations, which the recent tab
        // below lists as its single entry.
        picker.onItemClick(null, 0);
        // The row keeps its own id, which its bookmark state is read by.
        assertEquals("24", row.getId());

        PageData.pause();
        fragment.binding.title.performClick();
        StationPickerDialog again = (StationPickerDialog) ShadowDialog.getLatestDialog();
        again.binding.recentTab.performClick();
        SearchResultAdapter recent = (SearchResultAdapter) again.binding.recycler.getAdapter();
        // The recent tab loads asynchronously; the wait ends once its single entry is listed.
        PageData.await(() -> recent.items != null && recent.items.size() == 1);
        // A second passes so the remove button's tap gets past the guard after the tab tap.
        PageData.pause();
        ((SearchResultAdapter.ResultViewHolder) again.binding.recycler.findViewHolderForAdapterPosition(0)).removeButton.performClick();

        // Removing the row empties both the adapter's list and the recent stations cache.
        assertTrue(recent.items.isEmpty());
        assertFalse(RecentStations.cache.keys().hasNext());
    }

    @Test
    public void theMenuOpensTheStationsArticleInTheApp() throws Exception {
        STN station = kyiv(context);
        // The link is saved with the station by open, and the article address is built from it, as
        // the assertion below shows.
        station.setLink("Kyiv-Pasazhyrskyi");
        StationFragment fragment = open(station);

        // Menu entry 1 opens the station's article in the app's Wiki screen.
        menu(fragment, 1);

        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals(Wiki.class.getName(), article.getComponent().getClassName());
        assertEquals("https://uk.wikipedia.org/wiki/Kyiv-Pasazhyrskyi", article.getStringExtra("url"));
    }

    @Test
    public void aRouteFromHereTakesTheStationAndThePickedOneToTheRouteSearch() throws Exception {
        StationFragment fragment = open(kyiv(context));

        PageData.pause();
        // Menu entry 4 opens a dialog of stations reachable from here, loaded asynchronously.
        menu(fragment, 4);
        StationMenuDialog reachable = (StationMenuDialog) ShadowDialog.getLatestDialog();
        PageData.await(() -> reachable.adapter.items != null && !reachable.adapter.items.isEmpty());
        STN destination = (STN) reachable.adapter.items.get(0);
        // Picking the first reachable station saves 24 as the route's origin and the picked
        // station as its destination, then asks the host to reload the search and show the search
        // page, one time each.
        reachable.adapter.clickCallback.onItemClick(null, 0);

        STN from = new STN();
        from.loadSearchFrom();
        STN to = new STN();
        to.loadSearchTo();
        assertEquals("24", from.getId());
        assertEquals(destination.getId(), to.getId());
        assertEquals(1, host.searchReloads);
        assertEquals(1, host.searchPageShown);
    }

    @Test
    public void theHeaderPhotoOpensFullScreen() throws Exception {
        STN station = kyiv(context);
        // The same address is set for both image sizes so the header shows a photo, and the tap
        // passes the full-size address in the url extra.
        station.setImage("https://example.invalid/24.jpg");
        station.setImageSmall("https://example.invalid/24.jpg");
        StationFragment fragment = open(station);

        fragment.binding.image.performClick();

        Intent photo = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoViewer.class.getName(), photo.getComponent().getClassName());
        assertEquals("https://example.invalid/24.jpg", photo.getStringExtra("url"));
    }

    @Test
    public void theRatePromptComesOnceAfterFiftyLaunches() throws Exception {
        // At a count of 50 the page shows no dialog at all; fstart is already off through open, so
        // there is no picker either.
        AppUtils.setIntPref("rate_appqii", 50);
        open(kyiv(context));
        assertNull(ShadowDialog.getLatestDialog());

        AppUtils.setIntPref("rate_appqii", 51);
        // At 51 a new page shows the prompt and sets rate_appq at once, before any button is
        // pressed.
        host.show(new StationFragment());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppUtils.getBooleanPref("rate_appq", false));
        PageData.press(prompt, DialogInterface.BUTTON_POSITIVE);
        // Ok opens the app's store page through a market URI.
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals("market://details?id=com.weldalin.uztrains", store.getData().toString());
    }

    @Test
    public void aTapOnATrainOpensItsSchedule() throws Exception {
        StationFragment fragment = open(kyiv(context));
        // The first listed train is kept so that the intent can be checked against it.
        TRN first = fragment.adapter.trains.get(0);

        PageData.pause();
        fragment.adapter.clickListener.onItemClick(null, 0);
        // Moves the main looper 20 ms on so that the start posted by the tap runs before the
        // intent is read.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);

        Intent schedule = shadowOf(host).getNextStartedActivity();
        assertEquals(Schedule.class.getName(), schedule.getComponent().getClassName());
        assertEquals(first.getId(), ((TRN) schedule.getParcelableExtra("trn")).getId());
    }
}
