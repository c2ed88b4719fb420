/*
 * Robolectric tests of InfoTrainPhoto on a fresh copy of stubs/data for each test. The screen
 * lists the photos of a train card, or with "opt" set to "my" the photos of the signed-in user. A
 * long press offers deletion only to the uploader or to a moderator. Deleting removes the database
 * entry and the stored file, and a destroyed screen's TrainInfoViewModel stops following the
 * photos. setUp redirects the database, storage, preferences and cache, and tearDown signs out and
 * resets the static UzdCache flags.
 */
package com.weldalin.uztrains.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import app.callbacks2.InfoTrainPhotoMenuListener;
import app.events.PhotoAdapter;
import app.model.CarInfo;
import app.schedule.AppUtils;
import app.schedule.UzdCache;
import app.trains.TrainInfoViewModel;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/** The photos of the sample data: one of train 91's rolling stock EKr1, uploaded by "sample-user". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Core.class)
public class InfoTrainPhotoTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Application context = RuntimeEnvironment.getApplication();
    private Path data;

    @Before
    public void setUp() throws Exception {
        // The platform installs the image loader's provider from the merged manifest.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Path sample = Paths.get("stubs/data");
        data = folder.getRoot().toPath();
        // skip(1) leaves out the sample root itself; walk yields each folder before its files, so
        // each folder copy makes an empty folder ready to receive them.
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path file : (Iterable<Path>) files.skip(1)::iterator) {
                Files.copy(file, data.resolve(sample.relativize(file).toString()));
            }
        }
        System.setProperty("firebase.database.file", data.resolve("database.json").toString());
        System.setProperty("firebase.storage.dir", data.resolve("storage").toString());
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
        // The trailing slash matches the form of basePath that Core sets.
        AppUtils.basePath = folder.newFolder("cache").getPath() + "/";
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
        // These flags are static; a synced flag left true would let the next test's user delete
        // any photo.
        UzdCache.synced = false;
        UzdCache.ready = false;
    }

    private static void signIn(String uid) {
        // The URL-safe, unpadded middle part carries the "sub" claim, which is the uploader id the
        // screen compares against.
        String claims = Base64.encodeToString(("{\"sub\":\"" + uid + "\"}").getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("h." + claims + ".s", null));
    }

    /**
     * Sets the component here so callers pass only extras, then idles so the database results
     * reach the adapter.
     */
    private InfoTrainPhoto open(Intent intent) {
        InfoTrainPhoto screen = Robolectric.buildActivity(InfoTrainPhoto.class,
                intent.setClass(context, InfoTrainPhoto.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static PhotoAdapter adapter(InfoTrainPhoto screen) {
        return (PhotoAdapter) screen.viewBinding.recycler.getAdapter();
    }

    @Test
    public void listsTheTrainsPhotosOrTheUsersOwn() throws InterruptedException {
        // Train 91's card of EKr1, "Photos".
        InfoTrainPhoto train = ScheduleInfoTest.started(ScheduleInfoTest.chooseOnFirstCard(context, 3), InfoTrainPhoto.class);
        assertEquals(1, adapter(train).getItemCount());
        assertEquals("Train 91 at Lviv", adapter(train).items.get(0).title);
        // The row reads the upload time as yyyyMMddHHmm digits, and code 0 as a status.
        assertEquals("Added: 15 December 2025 11:20\nStatus: \u0434\u043e\u0434\u0430\u043d\u043e\nDetails: 11:20",
                ((PhotoAdapter.PhotoViewHolder) train.viewBinding.recycler.findViewHolderForAdapterPosition(0)).forecastView.getText().toString());
        assertEquals("1", train.viewBinding.counter.getText().toString());

        signIn("sample-user");
        // The "my" list holds the one sample photo for its uploader and nothing for any other
        // account.
        assertEquals(1, adapter(open(new Intent().putExtra("opt", "my"))).getItemCount());
        signIn("someone-else");
        assertEquals(0, adapter(open(new Intent().putExtra("opt", "my"))).getItemCount());
    }

    @Test
    public void onlyTheOwnerOrAModeratorMayDelete() throws Exception {
        CarInfo car = new CarInfo();
        car.code = "EKr1";
        signIn("someone-else");
        InfoTrainPhoto screen = open(new Intent().putExtra("car", car));
        // A long press by someone who is neither the uploader nor a moderator opens no popup menu.
        adapter(screen).longClickHandler.onItemLongClick(screen.viewBinding.recycler, 0);
        assertNull(shadowOf(context).getLatestPopupWindow());

        // A moderator may delete any photo.
        UzdCache.synced = true;
        adapter(screen).longClickHandler.onItemLongClick(screen.viewBinding.recycler, 0);
        assertTrue(shadowOf(context).getLatestPopupWindow().isShowing());
        // Dismissed, so the isShowing check after the owner's long press can only pass on a popup
        // that press opened.
        shadowOf(context).getLatestPopupWindow().dismiss();
        UzdCache.synced = false;

        signIn("sample-user");
        adapter(screen).longClickHandler.onItemLongClick(screen.viewBinding.recycler, 0);
        assertTrue(shadowOf(context).getLatestPopupWindow().isShowing());

        // Item 0 of the row's menu deletes the photo p1, as the checks below show.
        new InfoTrainPhotoMenuListener(screen, adapter(screen).items.get(0), 0).onMenuItemClick(new RoboMenuItem(0));
        ShadowLooper.idleMainLooper();
        // The raw database text no longer contains the key p1, the stored image file is gone, and
        // the adapter is empty.
        assertFalse(new String(Files.readAllBytes(data.resolve("database.json")), StandardCharsets.UTF_8).contains("p1"));
        assertFalse(Files.exists(data.resolve("storage/trinfo/photo/EKr1/p1.jpg")));
        assertEquals(0, adapter(screen).getItemCount());
    }

    @Test
    public void aClosedScreenStopsFollowingThePhotos() {
        signIn("sample-user");
        ActivityController<InfoTrainPhoto> controller = Robolectric.buildActivity(InfoTrainPhoto.class,
                new Intent(context, InfoTrainPhoto.class).putExtra("opt", "my")).setup();
        ShadowLooper.idleMainLooper();
        // The same view model the screen observed; its last state is kept to compare after
        // destroy.
        TrainInfoViewModel model = controller.get().viewModel;
        TrainInfoViewModel.UiState shown = model.state.getValue();
        controller.pause().stop().destroy();

        // Renaming the photo after destroy would post a new UiState if the screen still followed
        // the photos, so the state must stay the same object.
        FirebaseDatabase.getInstance().getReference().child("trinfo/photo/EKr1/p1/n").setValue("Train 91 at Kyiv");
        ShadowLooper.idleMainLooper();
        assertSame(shown, model.state.getValue());
    }
}
