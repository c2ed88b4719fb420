package com.weldalin.uztrains.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.schedule.AppUtils;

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
import java.nio.file.StandardCopyOption;

/**
 * The counters of About from the "info" node of the sample Realtime Database of stubs/data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AboutCountersTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        File database = folder.newFile("database.json");
        Files.copy(new File("stubs/data/database.json").toPath(), database.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("firebase.database.file", database.getPath());
        AppUtils.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UZT", Context.MODE_PRIVATE);
    }

    @Test
    public void aboutShowsAndKeepsTheTrainCountAndTariffDateOfTheInfoNode() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("3", about.viewBinding.count.getText().toString());
        assertEquals("3", AppUtils.getStringPref("trs.count", ""));
        assertEquals(1764547200000L, AppUtils.getLongPref("trs.tafiff", 0L));
    }
}
