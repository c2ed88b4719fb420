package com.weldalin.uztrains.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.schedule.AppUtils;
import app.trains.TariffViewModel;
import com.google.firebase.database.FirebaseDatabase;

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
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** About on the sample data, whose "info" node counts 3 trains with a tariff of 1 Dec 2025. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Core.class)
public class AboutTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The file is copied anew for every test, because aClosedScreenStopsFollowingTheInfoNode
        // writes info/trn_num into it.
        Path database = folder.getRoot().toPath().resolve("database.json");
        Files.copy(Paths.get("stubs/data/database.json"), database);
        // Must be set before the activity is built, because that is when the database is opened on
        // this file.
        System.setProperty("firebase.database.file", database.toString());
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
    }

    @Test
    public void showsTheVersionAndStoresTheInfoCounters() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        // Runs the database callbacks posted to the main thread, so the texts are filled in before
        // they are read.
        ShadowLooper.idleMainLooper();

        assertEquals("v1.0", about.viewBinding.version.getText().toString());
        assertEquals(View.VISIBLE, about.viewBinding.version.getVisibility());
        assertEquals("3", about.viewBinding.count.getText().toString());
        // The tariff date, stored as the digits 20251201, is shown as "December 01, 2025".
        assertEquals("December 01, 2025", about.viewBinding.tariff.getText().toString());
        // The counters are kept for the next start, under their keys as spelled.
        assertEquals("3", AppUtils.getStringPref("trs.count", ""));
        assertEquals(20251201L, AppUtils.getLongPref("trs.tafiff", 0));
    }

    @Test
    public void aClosedScreenStopsFollowingTheInfoNode() {
        ActivityController<About> controller = Robolectric.buildActivity(About.class).setup();
        ShadowLooper.idleMainLooper();
        // A ViewModelProvider on the same activity returns the instance the screen is observing,
        // not a new one.
        TariffViewModel model = new ViewModelProvider(controller.get()).get(TariffViewModel.class);
        TariffViewModel.TariffData shown = model.tariffData.getValue();
        // The activity is taken down in lifecycle order, so any listeners that are removed on
        // destroy are gone before the write.
        controller.pause().stop().destroy();

        FirebaseDatabase.getInstance().getReference().child("info/trn_num").setValue("4");
        ShadowLooper.idleMainLooper();
        // Had the listener stayed attached, the count change would have posted a new TariffData,
        // and the same object would not remain.
        assertSame(shown, model.tariffData.getValue());
    }
}
