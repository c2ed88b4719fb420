/*
 * Robolectric tests of the InfoTrain screen, which shows a car type's HTML description in a
 * WebView or a notice when there is none. setUp copies the sample database from stubs/data into a
 * temporary folder and names it in the firebase.database.file property. The test first reaches the
 * screen from train 91's card through ScheduleInfoTest's helpers, then builds it directly with
 * open for a code that is absent from the data.
 */
package com.weldalin.uztrains.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.model.CarInfo;
import app.schedule.AppUtils;

import com.weldalin.uztrains.R;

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

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** InfoTrain on the sample data, which describes the car type EKr1 under trinfo/info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Core.class)
public class InfoTrainTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Path database = folder.getRoot().toPath().resolve("database.json");
        // A copy, so that anything the screens write goes into the temporary folder and the sample
        // file stays the same for every run.
        Files.copy(Paths.get("stubs/data/database.json"), database);
        System.setProperty("firebase.database.file", database.toString());
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
    }

    /**
     * Builds InfoTrain from an intent whose only extra is a CarInfo with just its code set, then
     * idles the main looper so the description lookup can finish.
     */
    private InfoTrain open(String code) {
        CarInfo car = new CarInfo();
        car.code = code;
        InfoTrain info = Robolectric.buildActivity(InfoTrain.class,
                new Intent(context, InfoTrain.class).putExtra("car", car)).setup().get();
        ShadowLooper.idleMainLooper();
        return info;
    }

    @Test
    public void showsTheHtmlOfTheCarOrANotice() throws InterruptedException {
        // Train 91's card of EKr1, "About this rolling stock".
        InfoTrain info = ScheduleInfoTest.started(ScheduleInfoTest.chooseOnFirstCard(context, 1), InfoTrain.class);
        // Robolectric's WebView shadow records the last loadData call, so the HTML taken from the
        // data can be compared as a string.
        assertEquals("<p>Electric train EKr1.</p>", shadowOf(info.viewBinding.webView).getLastLoadData().data);
        assertEquals(View.VISIBLE, info.viewBinding.webView.getVisibility());

        // "XX0" has no entry in the sample data, so the screen must take its empty branch.
        InfoTrain unknown = open("XX0");
        assertEquals(View.VISIBLE, unknown.viewBinding.emptyMessage.getVisibility());
        // The notice is the ni string resource, compared through the context so the check holds in
        // any locale.
        assertEquals(context.getString(R.string.ni), unknown.viewBinding.emptyMessage.getText().toString());
    }
}
