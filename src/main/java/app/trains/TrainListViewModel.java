/*
 * Holds the train list state published through results, plus a comparator that orders schedule
 * entries by rating from highest to lowest.
 */
package app.trains;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Comparator;

import app.model.ScheduleEntry;

public final class TrainListViewModel extends ViewModel {
    public static final class TrainListState {
        public ArrayList<ScheduleEntry> trains = new ArrayList<>();
        public boolean loaded = false;
    }
    public String query = "";
    public final MutableLiveData<TrainListViewModel.TrainListState> results = new MutableLiveData<>();

    public static final class DescendingByWeightComparator
    implements Comparator<ScheduleEntry>
{
  @Override
  public final int compare(ScheduleEntry first, ScheduleEntry second)
  {
    // Swapping the arguments reverses natural order. Ratings 3 and 7 give Integer.compare(7, 3) =
    // 1, so the entry rated 3 sorts after the one rated 7.
    return Integer.compare(second.rating, first.rating);
  }
}

}
