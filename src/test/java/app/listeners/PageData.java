package app.listeners;

import android.content.Context;
import android.os.SystemClock;

import androidx.appcompat.app.AlertDialog;

import app.schedule.AppUtils;
import app.schedule.Bookmarks;
import app.schedule.UzdCache;
import app.util.CommonUtils;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The sample data of stubs/data copied to a test folder for the Firebase stand-ins, and a wait
 * for the loads that finish on other threads (the main looper's clock moves on meanwhile, so
 * delayed posts run too).
 */
final class PageData {
    private PageData() {
    }

    static void copySample(File folder, Context context) throws IOException {
        Path sample = new File("stubs/data").toPath();
        Path data = folder.toPath();
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path file : (Iterable<Path>) files.skip(1)::iterator) {
                Files.copy(file, data.resolve(sample.relativize(file).toString()));
            }
        }
        System.setProperty("firebase.database.file", data.resolve("database.json").toString());
        System.setProperty("firebase.firestore.dir", data.resolve("firestore").toString());
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
        UzdCache.data = null;
        // The image loader gets its context from its provider, as when the app starts.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // What the app's start does (StartupThread): the bookmarks are read from the preferences.
        Bookmarks.reloadBookmarks();
        // The app's double-tap guard lets the first tap of each test through.
        CommonUtils.lastClickTime = SystemClock.elapsedRealtime() - 1000L;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Lets a second pass, so the next tap is past the app's double-tap guard
     * (CommonUtils.isDebounceElapsed).
     */
    static void pause() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Presses a button of an alert; the alert hands the press on through the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }
}
