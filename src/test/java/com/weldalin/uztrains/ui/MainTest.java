/*
 * Robolectric tests of Main, the launcher: its two pages, the bottom bar or, in landscape, the
 * rail, the drawer and its actions, the account menu after sign-in, the wait for the location
 * permission, the notice badge and notification taps. setUp copies the whole stubs/data tree into
 * a temporary folder, points the database and firestore system properties at it, and resets static
 * state in AppUtils, UzdCache, Bookmarks and CommonUtils. Each test builds the activity with
 * start, drives its views, then idles the main looper so posted work runs. signIn opens the
 * header's dialog and then passes a built ID token to signInManager; signOut runs after every test
 * so a signed-in user does not carry over to the next one.
 */
package com.weldalin.uztrains.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.lifecycle.ViewModelProvider;

import app.listeners.SearchFragment;
import app.listeners.StationFragment;
import app.model.NavItem;
import app.model.ReportItem;
import app.schedule.AppUtils;
import app.schedule.Bookmarks;
import app.schedule.UzdCache;
import app.trains.RoutesViewModel;
import app.util.CommonUtils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.badge.BadgeDrawable;
import com.google.firebase.auth.FirebaseAuth;
import com.weldalin.uztrains.R;

import org.json.JSONObject;
import org.junit.After;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/** Main, the launcher, on the stand-ins' sample data (no ad is served here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Core.class)
public class MainTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by start and read by every helper below, so a helper may only be called after start.
     */
    private Main main;

    @Before
    public void setUp() throws Exception {
        // The whole sample tree is copied, so that deletions and writes made by a test, such as
        // removing the account data, land in the temporary folder.
        Path sample = new File("stubs/data").toPath();
        Path data = folder.getRoot().toPath();
        // Files.walk yields the root first and each directory before its contents, so skip(1)
        // leaves out the root, which already exists, and Files.copy makes each subdirectory empty
        // before its files are copied into it.
        try (Stream<Path> files = Files.walk(sample)) {
            // Casting the method reference to Iterable lets the stream's iterator be used in a
            // for-each loop.
            for (Path file : (Iterable<Path>) files.skip(1)::iterator) {
                Files.copy(file, data.resolve(sample.relativize(file).toString()));
            }
        }
        // Both properties name files in the copy; the database path is read again at the end of
        // the cloud-data deletion test.
        System.setProperty("firebase.database.file", data.resolve("database.json").toString());
        System.setProperty("firebase.firestore.dir", data.resolve("firestore").toString());
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
        // The cached data is cleared and bookmarks reloaded, so that state left from an earlier
        // test in the same JVM does not leak into this one.
        UzdCache.data = null;
        Bookmarks.reloadBookmarks();
        // Not the first start: the station page's sign-in prompt stays away.
        AppUtils.setBooleanPref("fstart", false);
        // The last click time is set one second back, so a time check against the last recorded
        // click already sees a second gone when the test makes its first tap.
        CommonUtils.lastClickTime = SystemClock.elapsedRealtime() - 1000L;
    }

    @After
    public void signOut() {
        // FirebaseAuth's instance is shared, so a user signed in by one test would still be signed
        // in at the start of the next.
        FirebaseAuth.getInstance().signOut();
    }

    private Main start(Intent intent) {
        // setup() runs create, start and resume and makes the activity visible; the idle that
        // follows runs the work those steps post.
        main = Robolectric.buildActivity(Main.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps a drawer item and lets its action run (it is posted 100 ms later). */
    private void tapDrawerItem(String id) {
        // The item is found by its id rather than its position, so the check does not depend on
        // the drawer's order; performItemClick is given the position as both position and row id.
        for (int i = 0; i < main.views.navMenu1.getAdapter().getCount(); i++) {
            if (((NavItem) main.views.navMenu1.getAdapter().getItem(i)).id.equals(id)) {
                main.views.navMenu1.performItemClick(null, i, i);
            }
        }
        // One second of looper time covers the 100 ms delay of the posted action.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Dialog content is searched from the window's decor view, since the EditText can sit anywhere
     * in the dialog's layout.
     */
    private static EditText editTextOf(AlertDialog dialog) {
        return firstEditText(dialog.getWindow().getDecorView());
    }

    /**
     * A depth-first search that returns the first EditText it meets, or null when the tree has
     * none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the drawer's slide to its end: its steps run as it is drawn, and nothing draws here. */
    private void slideDrawer() {
        // Sixty steps of 16 ms, about 960 ms in total; each computeScroll moves the drawer's
        // scroller one step, as a drawn frame would.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            main.views.drawerLayout.computeScroll();
        }
    }

    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    /** A signed-in user of the sample data, through the sign-in dialog of the drawer header. */
    private void signIn() {
        // The payload is the Base64 URL-safe form of claims with sub "sample-user" and name
        // "Olena"; sub is the key later looked up under accs in the database.
        String claims = Base64.encodeToString("{\"sub\":\"sample-user\",\"name\":\"Olena\"}"
                .getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        // A click on the header while signed out opens the sign-in dialog with the Google button.
        main.views.login.performClick();
        // The Google button: a click reaches its listener through the button drawn inside it.
        ViewGroup google = ShadowDialog.getLatestDialog().findViewById(R.id.bgoo);
        google.getChildAt(0).performClick();
        // Google's sign-in screen is asked for; its answer (the ID token) is handed on as
        // onActivityResult does, since Google's sign-in service is not here.
        assertEquals(720, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // A token shaped as header, payload and signature, joined by dots, carrying the claims
        // built above.
        main.signInManager.firebaseSignIn("e30." + claims + ".sig");
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startsOnTheStationPageWithItsDrawerThatBackClosesFirst() {
        start(new Intent(context, Main.class));

        // Two pages: the station page at position 0 and the search page at position 1.
        assertEquals(2, main.views.container.getAdapter().getItemCount());
        assertEquals(0, main.views.container.getCurrentItem());
        assertTrue(main.getFragmentAt(0) instanceof StationFragment);
        // In portrait the layout has no rail, so this view is null and the bottom bar is used
        // instead.
        assertNull(main.views.navRail);
        // The drawer list holds nine items in this configuration.
        assertEquals(9, main.views.navMenu1.getAdapter().getCount());

        // Selecting the search tab moves the pager and stores the page index in last_active_page.
        main.views.bottomNavigation.setSelectedItemId(R.id.page_sea);
        ShadowLooper.idleMainLooper();
        assertEquals(1, main.views.container.getCurrentItem());
        assertTrue(main.getFragmentAt(1) instanceof SearchFragment);
        assertEquals(1, AppUtils.getIntPref("last_active_page", 0));

        // The menu item of the bottom bar opens the drawer rather than a page, so no page change
        // follows.
        main.views.bottomNavigation.setSelectedItemId(R.id.btn_menu);
        slideDrawer();
        assertTrue(main.views.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Back while the drawer is open closes the drawer and leaves the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        slideDrawer();
        assertFalse(main.views.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeARailLeadsAndTheBannerSitsUnderThePages() {
        // The land qualifier makes Robolectric load the landscape resources, where the rail takes
        // the bottom bar's place.
        start(new Intent(context, Main.class));

        assertNull(main.views.bottomNavigation);
        assertNotNull(main.views.navRail);
        main.views.navRail.setSelectedItemId(R.id.page_sea);
        ShadowLooper.idleMainLooper();
        assertEquals(1, main.views.container.getCurrentItem());

        AdView banner = main.findViewById(R.id.Adview);
        assertNotNull(banner);
        // The pages' bottom is constrained to the top of the banner, so the banner is not drawn
        // over the pages.
        assertEquals(R.id.Adview, ((ConstraintLayout.LayoutParams)
                main.views.container.getLayoutParams()).bottomToTop);
    }

    @Test
    public void aTrainModeSetsTheFiltersOfTheShownPage() {
        start(new Intent(context, Main.class));
        // The "pass" mode turns the passenger filter on and the suburban one off.
        tapDrawerItem("pass");

        assertEquals("pass", AppUtils.getStringPref("last_nav_itemId_new", ""));
        // Each read passes the default opposite to the expected value, so the check fails if the
        // preference was never written.
        assertFalse(AppUtils.getBooleanPref("show_sub1", true));
        assertTrue(AppUtils.getBooleanPref("show_pass1", false));
        // The shown chips follow the new filters.
        assertTrue(((StationFragment) main.getFragmentAt(0)).binding.typePass.isSelected());
        assertFalse(((StationFragment) main.getFragmentAt(0)).binding.typeSub.isSelected());
    }

    /**
     * With no interstitial loaded, the map starts directly instead of waiting for an ad to be
     * shown and closed.
     */
    @Test
    public void theNetworkMapOpensAtOnceWhenNoInterstitialIsLoaded() {
        start(new Intent(context, Main.class));
        assertNull(main.interstitialAd);
        tapDrawerItem("vis");

        // Only the network map is asked for here: its type extra is "network".
        Intent map = nextStarted();
        assertEquals(Map.class.getName(), map.getComponent().getClassName());
        assertEquals("network", map.getStringExtra("type"));
    }

    @Test
    public void theEvacuationLinkOpensInTheBrowser() {
        start(new Intent(context, Main.class));
        tapDrawerItem("lnk");

        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link is opened as an ACTION_VIEW intent whose data is the site's address.
        assertEquals("https://uz-vezemo.com", link.getDataString());
    }

    @Test
    @Config(application = Core.class)
    public void feedbackGoesToTheMailAppWithTheTypedText() {
        start(new Intent(context, Main.class));
        tapDrawerItem("fdbk");

        // The feedback item shows a dialog whose text field is found by editTextOf.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText text = editTextOf(dialog);
        text.setText("The 6101 was on time");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The started intent is a chooser, which carries the mail intent in its EXTRA_INTENT
        // extra.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // A bare mailto: address lets the mail app fill in the recipient.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("The 6101 was on time", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsSponsorAndAboutOpenFromTheDrawer() {
        start(new Intent(context, Main.class));
        // nextStarted removes each intent from the queue as it is read, so every check sees the
        // activity started by the item tapped just before.
        tapDrawerItem("sets");
        assertEquals(Settings.class.getName(), nextStarted().getComponent().getClassName());
        tapDrawerItem("ads");
        assertEquals(Sponsor.class.getName(), nextStarted().getComponent().getClassName());
        tapDrawerItem("about");
        assertEquals(About.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signingInShowsTheNameAndTheAccountMenuRenames() {
        start(new Intent(context, Main.class));
        signIn();
        // After sign-in the header button shows the name taken from the token's claims.
        assertEquals("Olena", main.views.login.getText().toString());

        // The account menu: rename.
        main.views.login.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The account menu offers four items, acted on by id: 1 signs out, 2 renames, 4 deletes
        // the cloud data and 5 opens the user's photos.
        assertEquals(4, menu.getMenu().size());
        menu.getMenu().performIdentifierAction(2, 0);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        editTextOf(rename).setText("Olena K");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The new name is stored on the FirebaseAuth user and shown in the header.
        assertEquals("Olena K", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertEquals("Olena K", main.views.login.getText().toString());

        // My photos.
        main.views.login.performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(5, 0);
        Intent photos = nextStarted();
        assertEquals(InfoTrainPhoto.class.getName(), photos.getComponent().getClassName());
        // Photos open in InfoTrainPhoto with opt "my", its mode for the signed-in user's own
        // photos.
        assertEquals("my", photos.getStringExtra("opt"));
    }

    @Test
    public void deletingTheCloudDataClearsTheAccountAndSignsOut() throws Exception {
        start(new Intent(context, Main.class));
        signIn();

        main.views.login.performClick();
        // Item 4 deletes the cloud data and asks for confirmation first.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(4, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two seconds of looper time let the deletion and the sign-out that follows it finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The database file in the temporary folder is read back to check that the user's account
        // node is gone.
        JSONObject database = new JSONObject(new String(Files.readAllBytes(
                folder.getRoot().toPath().resolve("database.json")), StandardCharsets.UTF_8));
        // The check passes when accs is missing, when sample-user is missing under it, or when
        // that node is empty.
        assertFalse(database.optJSONObject("accs") != null
                && database.getJSONObject("accs").optJSONObject("sample-user") != null
                && database.getJSONObject("accs").getJSONObject("sample-user").length() > 0);
        // Main starts again.
        assertTrue(main.isFinishing());
        // After deletion Main finishes and starts a new Main, leaving the account screen signed
        // out.
        assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signingOutFromTheAccountMenu() {
        start(new Intent(context, Main.class));
        signIn();

        main.views.login.performClick();
        // Item 1 signs out after the user confirms in a dialog.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theNearbySearchWaitsForTheLocationPermission() {
        // With search_prop set to "loc" the station page's title starts a search by location.
        AppUtils.setStringPref("search_prop", "loc");
        start(new Intent(context, Main.class));
        StationFragment page = (StationFragment) main.getFragmentAt(0);
        page.binding.title.performClick();
        ShadowLooper.idleMainLooper();

        // The search waits in pendingLocation while permission request 400 is open.
        assertNotNull(main.pendingLocation);
        assertEquals(400, shadowOf(main).getLastRequestedPermission().requestCode);
        // The shadow grants coarse location, so permission checks made after the result agree with
        // the granted entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Coarse is granted and fine denied: coarse alone is enough for the location search to go
        // on.
        main.onRequestPermissionsResult(400, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        // The pending search now shows its location tab as selected and keeps the "loc"
        // preference.
        assertTrue(main.pendingLocation.locationSearch.binding.locationTab.isSelected());
        assertEquals("loc", AppUtils.getStringPref("search_prop", ""));
    }

    @Test
    public void theNoticeBadgeCountsTheStationNotices() {
        start(new Intent(context, Main.class));
        // The ViewModelProvider of main returns the same RoutesViewModel the activity observes, so
        // setting its data drives the badge.
        RoutesViewModel notices = new ViewModelProvider(main).get(RoutesViewModel.class);
        // Two notices give a visible badge with the number 2 on the notices item.
        notices.routesData.setValue(Arrays.asList(new ReportItem(), new ReportItem()));
        ShadowLooper.idleMainLooper();

        BadgeDrawable badge = main.views.bottomNavigation.getBadge(R.id.btn_ctx);
        assertNotNull(badge);
        assertTrue(badge.isVisible());
        assertEquals(2, badge.getNumber());

        // An empty list removes the badge entirely, so getBadge returns null rather than a badge
        // showing zero.
        notices.routesData.setValue(Arrays.asList());
        ShadowLooper.idleMainLooper();
        assertNull(main.views.bottomNavigation.getBadge(R.id.btn_ctx));
    }

    @Test
    public void aNotificationTapShowsItsMessageAndMarksTheNoticeUnread() {
        // Both preferences are set to non-zero values, so their reset to 0 by the tap is visible.
        AppUtils.setLongPref("data_sm_N7", 123L);
        AppUtils.setLongPref("last_df_v", 456L);
        // The extras are those of a notification tap: type "nts", the notice id and the title and
        // message to show.
        Intent tap = new Intent(context, Main.class)
                .putExtra("type", "nts").putExtra("notice", "N7")
                .putExtra("title", "Schedule change").putExtra("mes", "The 6101 leaves at 7:10");
        start(tap);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message view holds the notification's mes extra.
        assertEquals("The 6101 leaves at 7:10", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0L, AppUtils.getLongPref("data_sm_N7", -1L));
        assertEquals(0L, AppUtils.getLongPref("last_df_v", -1L));
    }

    @Test
    public void aFailedGoogleSignInIsToldToTheUser() {
        start(new Intent(context, Main.class));
        main.views.login.performClick();
        ViewGroup google = ShadowDialog.getLatestDialog().findViewById(R.id.bgoo);
        google.getChildAt(0).performClick();

        // Google's sign-in screen answers OK but without an account.
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        // RESULT_OK with an empty intent is a sign-in result that carries no account.
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();

        // The user is told by the z11 toast and stays signed out.
        assertEquals(context.getString(R.string.z11), ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
