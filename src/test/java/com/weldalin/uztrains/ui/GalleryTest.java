/*
 * Robolectric tests of the Gallery screen. It lists one card per stop of the TRN passed in the
 * "trn" extra, followed by the stops of that train's next train. train() builds trains whose
 * stations carry the same name in both languages. The tests cover the listing and the fallback to
 * Main when there is no train. They also bind one card holder twice, to show that a stop without
 * city or departure clears what the earlier bind set, and check that recreating the screen does
 * not add the next train's stops again.
 */
package com.weldalin.uztrains.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.events.StationGalleryAdapter;
import app.schedule.AppUtils;

import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.data.TRN;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Core.class)
public class GalleryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
    }

    /**
     * The id and the number both take the given number, and each stop's station takes the given
     * name as id and as both names.
     */
    private static TRN train(String number, String... stations) {
        TRN train = new TRN();
        train.setId(number);
        train.setNumber(number);
        ArrayList<STP> stops = new ArrayList<>();
        for (String name : stations) {
            STN station = new STN();
            station.setId(name);
            // Both names, so the stop reads the same in every language Core.language may hold.
            station.setName(name);
            station.setNameEng(name);
            STP stop = new STP();
            stop.setStn(station);
            // Each stop has an arrival of -1 and a departure of 600;
            // aReboundCardDropsTheInfoButtonCityAndTime sets a departure to -1 to get an empty
            // time.
            stop.setInn(-1);
            stop.setOut(600);
            stops.add(stop);
        }
        train.setStops(stops);
        return train;
    }

    @Test
    public void listsTheStationsOfTheTrainAndOfItsNextTrain() {
        TRN train = train("91", "Kyiv", "Vinnytsia");
        train.setNext_train(train("92", "Lviv"));
        Gallery gallery = Robolectric.buildActivity(Gallery.class,
                new Intent(context, Gallery.class).putExtra("trn", train)).setup().get();

        StationGalleryAdapter adapter = (StationGalleryAdapter) gallery.viewBinding.recycler.getAdapter();
        // Two stops of train 91 plus the one stop of train 92 make 3; index 2 is the next train's
        // stop.
        assertEquals(3, adapter.getItemCount());
        assertEquals("Kyiv", adapter.items.get(0).getStn().getName());
        assertEquals("Lviv", adapter.items.get(2).getStn().getName());

        // Without a train the screen gives way to Main.
        Gallery empty = Robolectric.buildActivity(Gallery.class).setup().get();
        assertTrue(empty.isFinishing());
        // The intent Gallery started on its way out names Main.
        assertEquals(Main.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReboundCardDropsTheInfoButtonCityAndTime() {
        TRN train = train("91", "Kyiv", "Fastiv");
        STN kyiv = train.getStops().get(0).getStn();
        // Only the first stop gets a link, a city and a city link, and the second stop has no
        // departure.
        kyiv.setLink("kyiv");
        kyiv.setCity("Kyiv city");
        kyiv.setCitylink("kyiv-city");
        train.getStops().get(1).setOut(-1);
        Gallery gallery = Robolectric.buildActivity(Gallery.class,
                new Intent(context, Gallery.class).putExtra("trn", train)).setup().get();
        RecyclerView recycler = gallery.viewBinding.recycler;
        StationGalleryAdapter adapter = (StationGalleryAdapter) recycler.getAdapter();
        // One holder is made directly and bound to both rows, as recycling would do, so the second
        // bind must hide what the first one showed.
        StationGalleryAdapter.StationViewHolder holder =
                (StationGalleryAdapter.StationViewHolder) adapter.createViewHolder(recycler, 0);

        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.cityView.getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.infoButton.getVisibility());
        assertEquals(View.GONE, holder.cityView.getVisibility());
        // A departure of -1 leaves the time text empty.
        assertEquals("", holder.timeView.getText().toString());
    }

    @Test
    public void recreatingTheScreenKeepsTheNextTrainsStopsOnce() {
        TRN train = train("91", "Kyiv", "Vinnytsia");
        train.setNext_train(train("92", "Lviv"));
        Gallery again = Robolectric.buildActivity(Gallery.class,
                new Intent(context, Gallery.class).putExtra("trn", train)).setup().recreate().get();

        assertEquals(3, again.viewBinding.recycler.getAdapter().getItemCount());
    }
}
