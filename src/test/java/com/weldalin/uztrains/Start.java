package com.weldalin.uztrains;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.weldalin.uztrains.ui.Core;
import com.weldalin.uztrains.ui.StartupThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.schedule.AppUtils;
import app.schedule.Bookmarks;
import app.schedule.RecentStations;
import config.ConfigManager;
import services.ServiceLocator;

/**
 * Starts the app with Robolectric as the host: Android's start of the Application (Core), then
 * the StartupThread and the syncs it sets off, and prints what they did. Its name is outside
 * surefire's test patterns, so a plain `mvn test` skips it. Run it with
 *   mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.uid=UID]
 * The account UID (default sample-user; empty: signed out) is signed in before the start, as a
 * session left it. The database is the file firebase.database.file names (default
 * stubs/data/database.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.SignedInCore.class)
public class Start {

    public static class SignedInCore extends Core {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            String uid = System.getProperty("start.uid", "sample-user");
            if (uid.isEmpty()) return;
            String claims = "{\"sub\":\"" + uid + "\"}";
            String payload = Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
            FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("e30." + payload + ".", null));
        }
    }

    @Test
    public void start() throws InterruptedException {
        Core core = (Core) RuntimeEnvironment.getApplication();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof StartupThread) thread.join(10000);
        }
        shadowOf(Looper.getMainLooper()).idle();
        boolean signedIn = FirebaseAuth.getInstance().getCurrentUser() != null;
        long deadline = System.currentTimeMillis() + 5000;
        while (signedIn && System.currentTimeMillis() < deadline
                && (AppUtils.getStringPref("bookmarks_stn", "").isEmpty() || AppUtils.getStringPref("rec_stn", "").isEmpty())) {
            Thread.sleep(10);
        }

        int theme = ReflectionHelpers.callInstanceMethod(core, "getThemeResId");
        List<String> configs = new ArrayList<>();
        for (ConfigManager.Config config : ServiceLocator.getInstance().get(ConfigManager.class).getRegistered()) {
            configs.add(config.name);
        }
        System.out.println("Application: " + core.getClass().getSuperclass().getName() + " started");
        System.out.println("language: " + Core.language);
        System.out.println("cache path: " + AppUtils.basePath);
        System.out.println("theme: " + core.getResources().getResourceEntryName(theme)
                + ", night mode: " + AppCompatDelegate.getDefaultNightMode());
        System.out.println("configs registered: " + configs);
        System.out.println("cur_date_tr0 = " + AppUtils.getLongPref("cur_date_tr0", -1)
                + ", cur_date_tr1 = " + AppUtils.getLongPref("cur_date_tr1", -1)
                + ", pur_date_tr = " + AppUtils.getLongPref("pur_date_tr", -1));
        System.out.println("account: " + (signedIn ? FirebaseAuth.getInstance().getCurrentUser().getUid() : "signed out")
                + ", database: " + System.getProperty("firebase.database.file", "stubs/data/database.json"));
        System.out.println("bookmarks: " + keys(Bookmarks.getBookmarks().keys()));
        System.out.println("recent stations: " + keys(RecentStations.getCache().keys()));
    }

    private static List<String> keys(java.util.Iterator<String> iterator) {
        List<String> keys = new ArrayList<>();
        iterator.forEachRemaining(keys::add);
        return keys;
    }
}
