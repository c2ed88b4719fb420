/*
 * Reads a train's car statistics from a Firebase snapshot into a CarHeader, then starts a
 * CarLoadTask to build the rated car list. The child keys "m", "n", "p", "r" and "dt" hold counts
 * and a timestamp. The key "t" holds the tally string that CarLoadTask splits into per-car counts.
 * On cancellation, a connectivity check chooses the error message to show.
 */
package app.trains;

import android.content.Context;
import android.os.AsyncTask;

import app.model.CarHeader;
import app.schedule.ConnectivityChecker;
import com.weldalin.uztrains.data.TRN;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class TrainSearchLoader implements ValueEventListener {
  public final CarListViewModel viewModel;
  public final TRN trn;
  public final Context context;

  public TrainSearchLoader(CarListViewModel viewModel, TRN trn, Context context) {
    this.viewModel = viewModel;
    this.trn = trn;
    this.context = context;
  }

  @Override
  public final void onDataChange(DataSnapshot snapshot) {
    CarHeader header = new CarHeader();

    long total = 0;
    String payload = "";
    long ready = 0;
    long pending = 0;
    long rejected = 0;
    long updatedAt = 0;

    // Walk the child nodes of the snapshot
    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
      if (dataSnapshot.getKey() != null && dataSnapshot.getValue() != null) {
        if (dataSnapshot.getKey().equals("m")) {
          // Firebase returns whole numbers as Long, which the cast unboxes.
          total = (long) dataSnapshot.getValue();
        }
        if (dataSnapshot.getKey().equals("n")) {
          ready = (long) dataSnapshot.getValue();
        }
        if (dataSnapshot.getKey().equals("p")) {
          pending = (long) dataSnapshot.getValue();
        }
        if (dataSnapshot.getKey().equals("t")) {
          payload = (String) dataSnapshot.getValue();
        }
        if (dataSnapshot.getKey().equals("r")) {
          rejected = (long) dataSnapshot.getValue();
        }
        if (dataSnapshot.getKey().equals("dt")) {
          updatedAt = (long) dataSnapshot.getValue();
        }
      }
    }

    // Zero or negative values leave the CarHeader defaults in place; positive counts are narrowed
    // to int.
    if (total > 0) {
      header.firstAverage = (int) total;
    }
    if (ready > 0) {
      header.secondAverage = (int) ready;
    }
    if (pending > 0) {
      header.thirdAverage = (int) pending;
    }
    if (rejected > 0) {
      header.reportCount = (int) rejected;
    }
    // The payload becomes the tally unless it equals the marker string "e30=", in which case the
    // header keeps its default tally.
    if (payload != null && !payload.equals("e30=")) {
      header.tally = payload;
    }
    if (updatedAt > 0) {
      header.updatedAt = updatedAt;
    }
    // CarLoadTask is an inner class, so it is created through viewModel to bind it to that view
    // model. The thread pool executor lets loads run in parallel rather than on AsyncTask's serial
    // default executor.
    viewModel.new CarLoadTask(this.trn, this.context, header).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
      , new String[0]);
  }

  @Override
  public final void onCancelled(DatabaseError error) {
    Context context = this.context;
    // NetworkCheckCallback casts its two arguments back to TrainSearchLoader and Context. It
    // reports errload when the check result is true and nonet when it is false.
    NetworkCheckCallback checkCallback = new NetworkCheckCallback(this, context);
    new ConnectivityChecker(checkCallback);
  }
}
