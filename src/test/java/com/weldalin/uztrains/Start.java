package com.weldalin.uztrains;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.maps.internal.CreatorImpl;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.weldalin.uztrains.ui.Core;
import com.weldalin.uztrains.ui.StartupThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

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
 * session left it. The stand-ins read a copy of stubs/data, unless firebase.database.file,
 * firebase.firestore.dir and firebase.storage.dir name other data. Then it launches the launcher
 * activity (Main) as a tap on the app's icon does and prints the texts its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.SignedInCore.class)
public class Start {

    public static class SignedInCore extends Core {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            useCopyOfSampleData();
            String uid = System.getProperty("start.uid", "sample-user");
            if (uid.isEmpty()) return;
            String claims = "{\"sub\":\"" + uid + "\"}";
            String payload = Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
            FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("e30." + payload + ".", null));
        }
    }

    @Test
    public void start() throws Exception {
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
                + ", database: " + System.getProperty("firebase.database.file"));
        System.out.println("bookmarks: " + keys(Bookmarks.getBookmarks().keys()));
        System.out.println("recent stations: " + keys(RecentStations.getCache().keys()));

        // Then the launcher, as a tap on the app's icon starts it. The host hands the map client
        // its renderer, as Play services would on a device (stubs/: it draws nothing).
        CreatorImpl.install();
        // A device also creates the content providers the manifest declares (the image loader
        // takes its context from one); Robolectric leaves them to the host.
        for (ProviderInfo provider : core.getPackageManager().getPackageInfo(core.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        // A device has been up a while when the app starts; the host's clock starts near zero,
        // which the app's tap debounce would take for a tap just made.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        Intent launch = core.getPackageManager().getLaunchIntentForPackage(core.getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("launcher: " + screen.getClass().getName() + ", the screen shows:");
        Set<String> shown = new LinkedHashSet<>();
        collectText(screen.getWindow().getDecorView(), shown);
        for (String text : shown) System.out.println("  " + text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("and over it a dialog:");
            shown.clear();
            collectText(dialog.getWindow().getDecorView(), shown);
            for (String text : shown) System.out.println("  " + text);
        }
    }

    /** Points the stand-ins at a copy of stubs/data unless a setting names other data. */
    private static void useCopyOfSampleData() {
        if (System.getProperty("firebase.database.file") != null) return;
        try {
            Path sample = Paths.get("stubs/data");
            Path copy = Files.createTempDirectory("uzt-data");
            try (Stream<Path> files = Files.walk(sample)) {
                for (Path file : (Iterable<Path>) files.skip(1)::iterator) {
                    Files.copy(file, copy.resolve(sample.relativize(file).toString()));
                }
            }
            System.setProperty("firebase.database.file", copy.resolve("database.json").toString());
            System.setProperty("firebase.firestore.dir", copy.resolve("firestore").toString());
            System.setProperty("firebase.storage.dir", copy.resolve("storage").toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The texts of the views a person sees: shown, and with no hidden parent. */
    private static void collectText(View view, Set<String> shown) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim().replace('\n', ' ');
            if (!text.isEmpty()) shown.add(text);
        } else if (view.getContentDescription() != null && view.isClickable()) {
            shown.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectText(((ViewGroup) view).getChildAt(i), shown);
        }
    }

    private static List<String> keys(java.util.Iterator<String> iterator) {
        List<String> keys = new ArrayList<>();
        iterator.forEachRemaining(keys::add);
        return keys;
    }
}
