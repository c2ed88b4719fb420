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

    // Each counter starts at 0, and only positive values are copied into the header. Missing, zero
    // or negative keys leave the header defaults.
    long firstAverage = 0;
    String tally = "";
    long secondAverage = 0;
    long thirdAverage = 0;
    long reportCount = 0;
    long updatedAt = 0;

    // Walk the child nodes of the snapshot
    // Keys match by exact name, and unknown keys are ignored.
    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
      if (dataSnapshot.getKey() != null && dataSnapshot.getValue() != null) {
        if (dataSnapshot.getKey().equals("m")) {
          // Numeric values must be stored as long; any other type throws ClassCastException.
          firstAverage = (long) dataSnapshot.getValue();
        }
        if (dataSnapshot.getKey().equals("n")) {
          secondAverage = (long) dataSnapshot.getValue();
        }
        if (dataSnapshot.getKey().equals("p")) {
          thirdAverage = (long) dataSnapshot.getValue();
        }
        if (dataSnapshot.getKey().equals("t")) {
          tally = (String) dataSnapshot.getValue();
        }
        if (dataSnapshot.getKey().equals("r")) {
          reportCount = (long) dataSnapshot.getValue();
        }
        if (dataSnapshot.getKey().equals("dt")) {
          updatedAt = (long) dataSnapshot.getValue();
        }
      }
    }

    if (firstAverage > 0) {
      // Narrowed to int, so values above Integer.MAX_VALUE wrap.
      header.firstAverage = (int) firstAverage;
    }
    if (secondAverage > 0) {
      header.secondAverage = (int) secondAverage;
    }
    if (thirdAverage > 0) {
      header.thirdAverage = (int) thirdAverage;
    }
    if (reportCount > 0) {
      header.reportCount = (int) reportCount;
    }
    // The e30= value counts as no tally and leaves the header default in place.
    if (tally != null && !tally.equals("e30=")) {
      header.tally = tally;
    }
    if (updatedAt > 0) {
      header.updatedAt = updatedAt;
    }
    // Payload parsing and the cars file run off the main thread; the task posts its state when it
    // finishes.
    viewModel.new CarLoadTask(this.trn, this.context, header).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
      , new String[0]);
  }

  @Override
  public final void onCancelled(DatabaseError error) {
    Context context = this.context;
    // On a read error, connectivity is checked and a message state is posted from the callback.
    NetworkCheckCallback checkCallback = new NetworkCheckCallback(this, context);
    new ConnectivityChecker(checkCallback);
  }
}
