/*
 * Checks how TrainRouteViewModel.loadTrain prices and measures the stops of a ride from the fare
 * tables in the static UzdCache.data, and which row of the published list it highlights. Stops
 * carry an id, a distance from the route's start and a total. Trains carry the boarding and
 * leaving indexes, from and to. tearDown clears UzdCache.data because it is static.
 */
package app.trains;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.schedule.UzdCache;
import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.data.TRN;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrainRouteViewModelTest {
    @After
    public void tearDown() {
        UzdCache.data = null;
    }

    private static STP stop(String id, double distance, int total) {
        STP stop = new STP();
        stop.setId(id);
        stop.setDistance(distance);
        stop.setTotal(total);
        stop.setStop(1);
        return stop;
    }

    @Test
    public void pricesTheStopsOfTheRideByDistanceFromBoarding() throws Exception {
        // The pz table maps distance thresholds 0, 30 and 60 to fares.
        UzdCache.data = new JSONObject("{\"currency\":{\"pz\":{\"0\":\"8\",\"30\":\"12.5\",\"60\":\"15\"}}}");
        TRN train = new TRN();
        train.setId("6001");
        train.setClas("sub");
        train.setRailway("pz");
        train.setDirection("1");
        train.setStops(new ArrayList<>(List.of(stop("24", 0, 0), stop("26", 10, 12), stop("27", 45, 40), stop("25", 80, 70))));
        train.setFrom(1);
        train.setTo(3);
        TrainRouteViewModel model = new TrainRouteViewModel();

        model.loadTrain(train, true);

        TrainRouteViewModel.RouteState state = model.state.getValue();
        List<String> prices = new ArrayList<>();
        List<Double> distances = new ArrayList<>();
        for (STP stop : state.stops) {
            prices.add(stop.getPrice());
            distances.add(stop.getDistance());
        }
        // Boarding at the second stop: the first one is not part of the ride.
        assertEquals(List.of("0", "8", "12.5", "15"), prices);
        assertEquals(List.of(0.0, 0.0, 35.0, 70.0), distances);
        assertEquals(1, state.activeIndex);
        // The train's own last stop keeps 80 while the listed one shows 70.
        assertEquals(80.0, train.getStops().get(3).getDistance(), 0);
    }

    private static TRN train(String id, String clas, String railway, int from, int to, STP... stops) {
        TRN train = new TRN();
        train.setId(id);
        train.setClas(clas);
        train.setRailway(railway);
        train.setStops(new ArrayList<>(List.of(stops)));
        train.setFrom(from);
        train.setTo(to);
        return train;
    }

    @Test
    public void fractionalFaresKeepTheirDecimals() throws Exception {
        // The sub train on pz takes its fare from the pz table. The city train on railway kc takes
        // the plain "city" value. Both keep the fraction 12.4.
        UzdCache.data = new JSONObject("{\"currency\":{\"pz\":{\"0\":\"12.4\"},\"city\":\"12.4\"}}");
        TrainRouteViewModel model = new TrainRouteViewModel();
        model.loadTrain(train("6001", "sub", "pz", 0, 1, stop("24", 0, 0), stop("26", 10, 12)), true);
        assertEquals("12.4", model.state.getValue().stops.get(1).getPrice());

        model.loadTrain(train("6002", "city", "kc", 0, 1, stop("24", 0, 0), stop("26", 10, 12)), true);
        assertEquals("12.4", model.state.getValue().stops.get(1).getPrice());
    }

    @Test
    public void theHighlightMarksTheFirstActiveStopOfTheJoinedList() throws Exception {
        UzdCache.data = new JSONObject("{}");
        // Joined list: 24, 26, the blank joint, then 26 and 27 of the next train.
        TRN trip = train("6001", "sub", "pz", 1, 1, stop("24", 0, 0), stop("26", 10, 12));
        trip.setNext_train(train("6101", "sub", "pz", 0, 1, stop("26", 10, 12), stop("27", 45, 40)));
        TrainRouteViewModel model = new TrainRouteViewModel();
        model.loadTrain(trip, true);
        // Boarding at index 1 of the first train highlights row 1.
        assertEquals(1, model.state.getValue().activeIndex);

        // Boarding only on the next train highlights its first stop.
        trip.setId("6002");
        // from and to of 2 lie past the first train's two stops, so row 3 is highlighted: the next
        // train's first stop, after the blank joint at row 2.
        trip.setFrom(2);
        trip.setTo(2);
        model.loadTrain(trip, true);
        assertEquals(3, model.state.getValue().activeIndex);
    }
}
