/*
 * Robolectric tests of the PhotoViewer screen: a two-finger spread enlarges the image matrix, and
 * the screen shows a picture given as a URL, fetches a stored photo into the app's files and
 * reuses that copy, or hands over to Main when given neither. setUp places the sample picture
 * under a fresh storage folder named by the firebase.storage.dir property, and points AppUtils
 * preferences and base path at the test's own folders. open then polls the main looper until a
 * drawable appears, the viewer finishes, or ten seconds pass.
 */
package com.weldalin.uztrains.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.MotionEvent;

import app.model.PhotoRef;
import app.schedule.AppUtils;

import com.google.firebase.storage.FirebaseStorage;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Core.class)
public class PhotoViewerTest {
    /**
     * Each test gets new folders, removed afterwards, so a copy fetched in one test cannot satisfy
     * the local-copy case of another.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The platform installs the image loader's provider from the merged manifest.
        Robolectric.setupContentProvider(PicassoProvider.class);
        File storage = folder.newFolder("storage");
        // Files.copy does not create parent directories, so the photo folder must exist first or
        // the copy throws.
        new File(storage, "trinfo/photo/EKr1").mkdirs();
        Files.copy(Paths.get("stubs/data/storage/trinfo/photo/EKr1/p1.jpg"), new File(storage, "trinfo/photo/EKr1/p1.jpg").toPath());
        // Set before any screen opens, so the first storage access already sees this folder.
        System.setProperty("firebase.storage.dir", storage.getPath());
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
        // Fetched photos land under this per-test cache folder, where the test later looks for
        // them through AppUtils.getFilePath.
        AppUtils.basePath = folder.newFolder("cache").getPath() + "/";
    }

    // The image loader decodes on its own threads and hands the picture to the main thread.
    private static PhotoViewer open(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so loading has begun when
        // the polling starts.
        PhotoViewer viewer = Robolectric.buildActivity(PhotoViewer.class, intent).setup().get();
        // The loop ends on a drawable, on finishing (the redirect to Main), or at the ten-second
        // deadline; it never fails by itself, so the callers' assertions report a timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!viewer.isFinishing() && viewer.binding.image.getDrawable() == null && System.currentTimeMillis() < end) {
            // The loader hands results over in batches after a delay on the clock.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // The short sleep gives the loader's own threads time to finish before the next pass.
            Thread.sleep(10);
        }
        return viewer;
    }

    // A touch of fingers 0, 1, ... at the given x, all at y 200.
    private static MotionEvent touch(int action, float... xs) {
        // Pointer ids equal their index, so finger 1 is always the second x given.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        // Remaining arguments are zero times, no meta or button state, precision 1 and no device,
        // edge, source or flags; for example touch(ACTION_MOVE, 0, 400) gives fingers at (0, 200)
        // and (400, 200).
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float scale(PhotoViewer viewer) {
        float[] values = new float[9];
        viewer.binding.image.getImageMatrix().getValues(values);
        // Only the horizontal scale factor is read, enough to tell whether the picture grew.
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void twoFingersSpreadZoomsIn() throws Exception {
        File sample = new File("stubs/data/storage/trinfo/photo/EKr1/p1.jpg").getAbsoluteFile();
        PhotoViewer viewer = open(new Intent(context, PhotoViewer.class).putExtra("url", Uri.fromFile(sample).toString()));
        float before = scale(viewer);
        viewer.binding.image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        // The pointer index 1 is packed above ACTION_POINTER_INDEX_SHIFT, so this puts the second
        // finger down at x 300 while the first stays at 0.
        viewer.binding.image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 300));
        // The second finger moves 400, 500 up to 900, so the gap between fingers triples from 300
        // to 900, and the test asks only for more than twice the starting scale.
        for (int x = 400; x <= 900; x += 100) {
            viewer.binding.image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, x));
        }
        assertTrue(scale(viewer) > before * 2);
    }

    @Test
    public void showsAnAddressALocalCopyOrTheStoredPhoto() throws Exception {
        File sample = new File("stubs/data/storage/trinfo/photo/EKr1/p1.jpg").getAbsoluteFile();
        // Uri.fromFile gives a file: address to the absolute sample path, so no storage lookup is
        // involved.
        PhotoViewer byUrl = open(new Intent(context, PhotoViewer.class).putExtra("url", Uri.fromFile(sample).toString()));
        assertNotNull(byUrl.binding.image.getDrawable());

        // Without a local copy the stored photo is downloaded next to the others, then shown.
        PhotoRef photo = new PhotoRef();
        photo.fileName = "p1.jpg";
        // This reference names the same path that setUp copied into the storage folder.
        photo.storageRef = FirebaseStorage.getInstance().getReference().child("trinfo/photo/EKr1/p1.jpg");
        PhotoViewer stored = open(new Intent(context, PhotoViewer.class).putExtra("photo", photo));
        // The fetched copy is expected at getFilePath("p1.jpg") with a further ".jpg" appended.
        assertTrue(new File(AppUtils.getFilePath("p1.jpg") + ".jpg").exists());
        assertNotNull(stored.binding.image.getDrawable());
        // Later opens show the local copy, even once the stored photo is gone.
        photo.storageRef.delete();
        assertNotNull(open(new Intent(context, PhotoViewer.class).putExtra("photo", photo)).binding.image.getDrawable());

        // Neither an address nor a photo: Main opens instead.
        PhotoViewer empty = open(new Intent(context, PhotoViewer.class));
        assertTrue(empty.isFinishing());
        // getNextStartedActivity takes the intent the viewer launched, whose target class must be
        // Main.
        assertEquals(Main.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }
}
