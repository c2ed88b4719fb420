/*
 * Robolectric tests of Core's start. They check the language, the cache path, night mode, the
 * theme, the registered configs, the reset of the stored dates and the account sync of bookmarks
 * and recent stations. SignedInCore prepares the device in attachBaseContext, which runs before
 * Core.onCreate, by writing a temporary database, stored settings and a sign-in. awaitStartup
 * joins the StartupThread, drains the main looper and polls the preferences the syncs fill.
 * signOut clears the account and the database property after each test, so the next test starts
 * signed out.
 */
package com.weldalin.uztrains.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.weldalin.uztrains.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.schedule.AppUtils;
import app.schedule.Bookmarks;
import app.schedule.RecentStations;
import config.ConfigManager;
import services.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Core on a device where the last session left a dark style, a stored date and a signed-in
     * account whose bookmarks and recent stations are in the database.
     */
    public static class SignedInCore extends Core {
        @Override
        protected void attachBaseContext(Context base) {
            // Everything below is in place before Core.onCreate starts the StartupThread that
            // reads it.
            super.attachBaseContext(base);
            try {
                File database = File.createTempFile("database", ".json");
                database.deleteOnExit();
                // Each station is a JSON string under its id, and the whole object is Base64 text,
                // as the account fields fav_stn and rec_stn hold it.
                String favourites = encode(new JSONObject().put("2200001", "{\"id\":\"2200001\",\"name\":\"Kyiv\"}"));
                String recents = encode(new JSONObject().put("2218000", "{\"id\":\"2218000\",\"rating\":3}"));
                JSONObject account = new JSONObject().put("fav_stn", favourites).put("rec_stn", recents);
                Files.write(database.toPath(), new JSONObject().put("accs", new JSONObject().put("test-user", account))
                        .toString().getBytes(StandardCharsets.UTF_8));
                System.setProperty("firebase.database.file", database.getPath());
            } catch (Exception e) {
                // attachBaseContext cannot throw checked exceptions, so a failed setup fails the
                // test as an AssertionError.
                throw new AssertionError(e);
            }
            // commit writes synchronously, so the values are stored before onCreate reads them;
            // the test below expects theme_mode 2 to give night mode and style_mode 3 to give
            // AppTheme.
            base.getSharedPreferences("UZT", Context.MODE_PRIVATE).edit()
                    .putInt("theme_mode", 2).putInt("style_mode", 3).putLong("cur_date_tr0", 202401011200L).commit();
            // The middle part of the three-part token carries the "sub" claim test-user, which is
            // the account key written into the database above.
            String payload = encode("{\"sub\":\"test-user\"}");
            FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("e30." + payload + ".", null));
        }
    }

    static String encode(Object json) {
        // NO_WRAP keeps the output on one line, with no line breaks inside the stored value.
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Joins the StartupThread that Core.onCreate started, then runs the syncs it set off. */
    static void awaitStartup(String... syncedPrefs) throws InterruptedException {
        // The StartupThread is found among all live threads; the 5-second cap makes a stuck start
        // fail the asserts instead of hanging the run.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof StartupThread) thread.join(5000);
        }
        // Runs the tasks the startup posted to the main thread, which include the syncs it sets
        // off.
        shadowOf(Looper.getMainLooper()).idle();
        // One deadline is shared by all prefs, so the whole wait stays under 5 seconds; with no
        // prefs given, the loop does nothing.
        long deadline = System.currentTimeMillis() + 5000;
        for (String pref : syncedPrefs) {
            while (AppUtils.getStringPref(pref, "").isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
            }
        }
    }

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        // The property would otherwise send the next test to this test's temporary file.
        System.clearProperty("firebase.database.file");
    }

    @Test
    @Config(application = SignedInCore.class, qualifiers = "uk")
    public void startAppliesSettingsResetsDatesAndSyncsTheAccount() throws Exception {
        Core core = (Core) RuntimeEnvironment.getApplication();
        // bookmarks_stn and rec_stn are filled in only once the account sync has finished.
        awaitStartup("bookmarks_stn", "rec_stn");

        assertEquals("uk", Core.language);
        assertEquals(core.getCacheDir().getAbsolutePath() + "/", AppUtils.basePath);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(R.style.AppTheme, (int) ReflectionHelpers.callInstanceMethod(core, "getThemeResId"));
        assertEquals(2, ServiceLocator.getInstance().get(ConfigManager.class).getRegistered().size());
        // The stored 202401011200 is reset to 0 on start; the -1 default tells a reset apart from
        // a missing key.
        assertEquals(0, AppUtils.getLongPref("cur_date_tr0", -1));
        assertEquals(0, AppUtils.getLongPref("cur_date_tr1", -1));
        assertEquals(0, AppUtils.getLongPref("pur_date_tr", -1));
        assertTrue(Bookmarks.isBookmarked("2200001"));
        assertTrue(RecentStations.getCache().has("2218000"));
    }

    @Test
    @Config(qualifiers = "de")
    public void signedOutStartFallsBackToEnglishAndTheWhiteStyleWithoutSync() throws Exception {
        Core core = (Core) RuntimeEnvironment.getApplication();
        awaitStartup();

        assertEquals("en", Core.language);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertEquals(R.style.AppTheme_White, (int) ReflectionHelpers.callInstanceMethod(core, "getThemeResId"));
        assertEquals(0, Bookmarks.getBookmarks().length());
        assertEquals(0, RecentStations.getCache().length());
    }
}
