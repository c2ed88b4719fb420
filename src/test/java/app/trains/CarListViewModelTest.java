/*
 * Feeds a train's report record from a local JSON file to TrainSearchLoader, attached as a
 * one-time listener on the database node tr/railway/number, and checks the car list it publishes
 * through CarListViewModel.carsState. The database reads the file named by the system property
 * firebase.database.file. The test pumps the main looper until a state appears. The record holds
 * numeric fields m, n, p and r and a tilde-separated list t of pipe-separated car entries.
 */
package app.trains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.model.CarInfo;
import app.schedule.AppUtils;
import com.google.firebase.database.FirebaseDatabase;
import com.weldalin.uztrains.data.TRN;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarListViewModelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void ratesTheCarTypesOfATrainFromItsReports() throws Exception {
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
        File database = folder.newFile("database.json");
        // The entries under t carry the reports per car type: EPL9T 3, ER9M 1 and EKr1 4.
        Files.write(database.toPath(), ("{\"tr\":{\"pz\":{\"6001\":{\"m\":4,\"n\":3,\"p\":25,\"r\":7,\"dt\":1700000000,"
                + "\"t\":\"pz|ac|EPL9T|3~pz|ac|ER9M|1~pz|ac|EKr1|4\"}}}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", database.getPath());
        TRN train = new TRN();
        train.setRailway("pz");
        train.setNumber("6001");
        train.setType(0);
        CarListViewModel model = new CarListViewModel();

        FirebaseDatabase.getInstance().getReference().child("tr").child(train.getRailway()).child(train.getNumber())
                .addListenerForSingleValueEvent(new TrainSearchLoader(model, train, context));
        // The result can take several looper turns to arrive, so the loop idles and sleeps up to
        // 100 times, about two seconds in all, before giving up.
        for (int i = 0; i < 100 && model.carsState.getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        CarListViewModel.CarListState state = model.carsState.getValue();
        assertTrue(state.done);
        // The header takes reportCount from r (7) and the three averages from m (4), n (3) and p
        // (25).
        assertEquals(List.of(7, 4, 3, 25), List.of(state.header.reportCount, state.header.firstAverage,
                state.header.secondAverage, state.header.thirdAverage));
        // The cars of the railway's AC list, by share of the tally, highest first.
        List<String> titles = new ArrayList<>();
        List<Integer> ratings = new ArrayList<>();
        for (CarInfo car : state.cars) {
            titles.add(car.title);
            ratings.add(car.rating);
        }
        // EKr1 comes last in the railway's list and gets its share too.
        assertEquals(List.of("EKr1-001", "EPL9T-001", "ER9M-500"), titles);
        // Each share is the type's count over the total of 8 reports, with fractions dropped: EKr1
        // 4/8 = 50, EPL9T 3/8 = 37.5 → 37, ER9M 1/8 = 12.5 → 12.
        assertEquals(List.of(50, 37, 12), ratings);
        // Index 1 is EPL9T with its 3 reports. The feature flags and the manufacturer are taken
        // from the railway's car list, not from the record.
        CarInfo first = state.cars.get(1);
        assertEquals(3, first.ratingCount);
        assertTrue(first.hasToilet && first.hasBicycle && first.hasPower && !first.hasWifi);
        assertEquals("Luhansk works", first.manufacturer);
    }
}
